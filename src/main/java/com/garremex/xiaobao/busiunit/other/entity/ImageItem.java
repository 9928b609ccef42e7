/*
 * Serializable holder for one image's id, thumbnail path and full path, with a selection flag that
 * starts false.
 */
package com.garremex.xiaobao.busiunit.other.entity;

import java.io.Serializable;

/**
 * 传递图片的实体类
 *
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 7491902323363595462L;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
