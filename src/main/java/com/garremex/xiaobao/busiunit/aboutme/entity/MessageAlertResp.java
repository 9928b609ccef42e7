/*
 * Holds three integer alert values and a teamSpaceIds string as plain public fields.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class MessageAlertResp extends BaseEntity{

	private static final long serialVersionUID = -5222816059251638396L;

	public int messageAlert;
	public int customerTopicAlert;
	public int teamSpaceAlert;
	
	public String teamSpaceIds;
}
