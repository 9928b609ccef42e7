/*
 * Carries one activity's detail response: its page URL, share data, id, and its enrollment and
 * expiry status codes.
 */
package com.garremex.xiaobao.busiunit.clubact.entity;

import com.garremex.xiaobao.busiunit.other.entity.ShareDataResp;
import com.garremex.xiaobao.util.BaseEntity;

public class ActDetailResp extends BaseEntity {

	private static final long serialVersionUID = -2819088224332419137L;

	public ShareDataResp shareData;

	public String url;

	public int activityId;

	public int enrollStatus;

	public int expiryStatus;

}
