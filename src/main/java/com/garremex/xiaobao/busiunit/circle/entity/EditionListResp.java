/*
 * Holds one row of the circle list. CircleFragment shows these fields in each row and uses
 * editionId to skip duplicates across pages.
 */
package com.garremex.xiaobao.busiunit.circle.entity;

import com.garremex.xiaobao.util.BaseEntity;

/**
 * 圈子列表
 */
public class EditionListResp extends BaseEntity {

	private static final long serialVersionUID = -2445328520949374789L;
	/** 板块id */
	public int editionId;
	/** 名称 */
	public String name;

	/** 标题栏模糊后图片地址 */
	public String blurTitleImageUrl;

	/** 最新回复的板块标题 */
	public String latestTopic;
	/** 帖子数 */
	public int topicNum;
	/** 最后回复时间 */
	public String latestDate;
}
