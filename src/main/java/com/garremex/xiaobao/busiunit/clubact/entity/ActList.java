/*
 * Holds one page of the activity list together with the query date the server returns for later
 * pages.
 */
package com.garremex.xiaobao.busiunit.clubact.entity;

import com.garremex.xiaobao.util.BaseEntity;

import java.util.ArrayList;

public class ActList extends BaseEntity {

	private static final long serialVersionUID = -1238968600154467703L;

	public ArrayList<ActListResp> activityResponseList = new ArrayList<ActListResp>();

	public String queryDate;

}
