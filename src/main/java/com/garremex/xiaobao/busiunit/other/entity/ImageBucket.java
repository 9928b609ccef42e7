/*
 * Groups ImageItem entries under a bucket name, with a count that starts at zero.
 */
package com.garremex.xiaobao.busiunit.other.entity;

import java.util.ArrayList;

public class ImageBucket {

  public int count = 0;
  public String bucketName;
  public ArrayList<ImageItem> imageList;

}
