/*
 * Response that holds two separate lists of TagResp entries, each of which starts as an empty
 * list.
 */
package com.garremex.xiaobao.busiunit.other.entity;

import com.garremex.xiaobao.util.BaseEntity;

import java.util.ArrayList;

public class TagListResp extends BaseEntity {
	
	private static final long serialVersionUID = -1550673621644167660L;
	public ArrayList<TagResp> tagZeroList = new ArrayList<TagResp>();
	public ArrayList<TagResp> tagOneList = new ArrayList<TagResp>();
	
}
