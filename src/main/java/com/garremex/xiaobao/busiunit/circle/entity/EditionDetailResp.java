/*
 * Holds one edition's details, including its name, topic and reply counts and title image,
 * together with the topics listed under it.
 */
package com.garremex.xiaobao.busiunit.circle.entity;

import com.garremex.xiaobao.util.BaseEntity;

import java.util.ArrayList;

/**
 * 板块详细信息
 */
public class EditionDetailResp extends BaseEntity {

	private static final long serialVersionUID = -635174403601663934L;
	public int editionId;
	/** 板块名称 */
	public String name;
	/** 帖子数 */
	public int topicNum;
	/** 当前总回复数 */
	public int replyNum;
	/** 标题栏图片地址 */
	public String titleImageUrl;

	/**
	 * Starts empty rather than null, so callers can add or iterate topics straight away.
	 */
	public ArrayList<EditionTopic> editionTopicList = new ArrayList<EditionTopic>();
}
