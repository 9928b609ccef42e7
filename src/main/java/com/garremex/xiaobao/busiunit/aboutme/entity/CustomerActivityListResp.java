/*
 * Carries an enrollNum count alongside a list of ActListResp entries; the list starts empty, so it
 * is non-null unless reassigned.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.busiunit.clubact.entity.ActListResp;
import com.garremex.xiaobao.util.BaseEntity;

import java.util.ArrayList;

public class CustomerActivityListResp extends BaseEntity {

	private static final long serialVersionUID = 3043186447060000219L;
	
	public int enrollNum;
	
	public ArrayList<ActListResp> customerActivityList = new ArrayList<ActListResp>();

}
