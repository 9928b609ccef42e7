package com.garremex.xiaobao.busiunit.circle.entity;

import com.garremex.xiaobao.util.BaseEntity;

/**
 * 详细数据
 */
public class Topic extends BaseEntity {

	/**
	 * Unlike the int fields, replyCustomerId is a boxed Integer and may be null, so check it
	 * before unboxing.
	 */
	private static final long serialVersionUID = 4976265370965053633L;
	/** 帖子id */
	public int topicId;
	/** 帖子内容 */
	public String content;

	/** 用户类型 */
	public int customerType;
	/** 本客户的 id */
	public int customerId;
	/** 用户名 */
	public String customerName;
	/** 用户头像 */
	public String avatarUrl;
	/** 创建日期 */
	public String createDate;

	/** 回复数 */
	public int replyNum;

	/** 图片url */
	public String imageUrls;
	/** 回复名字 */
	public String replyCustomerName;
	/** 回复评论员工id */
	public Integer replyCustomerId;
	/** 回复员工头像地址 */
	public String replyCustomerAvatarUrl;

	/** 本地id */
	public int localId;
}
