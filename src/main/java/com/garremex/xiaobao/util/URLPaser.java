/*
 * Converts a raw JSON response into a typed object chosen by the request ID. The switch picks an
 * entity class, and a response whose code is not "0" is returned untouched as the raw string.
 * Otherwise fastjson builds the object and its own parse method is then given the full text. If
 * object parsing fails, an array of the same class is tried, and if that fails too, or no class
 * was chosen, the raw string is returned. Callers therefore receive a String, an entity instance
 * or a List.
 */
package com.garremex.xiaobao.util;

import com.alibaba.fastjson.JSON;
import com.cl.util.CLLog;
import com.cl.util.common.CLBasePaser;
import com.garremex.xiaobao.busiunit.aboutme.entity.CustomerActivityListResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.CustomerInfoResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.CustomerMessageResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.CustomerTopicResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.DynamicDetailResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.EnrollDetailResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.EnrollResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.MessageAlertResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.PublishTeamSpaceTopicResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.SignInResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.SignOutResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceDetailResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceDiaryResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceImage;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceMemberResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.UpdateCustomerResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.VcodeResp;
import com.garremex.xiaobao.busiunit.circle.entity.EditionDetailResp;
import com.garremex.xiaobao.busiunit.circle.entity.EditionListResp;
import com.garremex.xiaobao.busiunit.circle.entity.PublishEditionTopicResp;
import com.garremex.xiaobao.busiunit.circle.entity.Topic;
import com.garremex.xiaobao.busiunit.clubact.entity.ActDetailResp;
import com.garremex.xiaobao.busiunit.clubact.entity.ActList;
import com.garremex.xiaobao.busiunit.clubinfo.entity.InfoDetailResp;
import com.garremex.xiaobao.busiunit.clubinfo.entity.InfoListResp;
import com.garremex.xiaobao.busiunit.other.entity.CustomerIDResp;
import com.garremex.xiaobao.busiunit.other.entity.LocationResp;
import com.garremex.xiaobao.busiunit.other.entity.ShareDataResp;
import com.garremex.xiaobao.busiunit.other.entity.SystemMessage;
import com.garremex.xiaobao.busiunit.other.entity.TagListResp;

public class URLPaser extends CLBasePaser {

	/**
	 * Several request IDs share one class. An ID not listed leaves entityClass null, so its
	 * response comes back as the raw string.
	 */
	@Override
	public Object paser(int requestID, String entity) {
		Class<?> entityClass = null;
		// This default is what the caller gets whenever no typed result is produced.
		Object result = entity;
		switch (requestID) {
		case URLUtil.ID_GET_REGIONS:
			entityClass = LocationResp.class;
			break;
		case URLUtil.ID_GET_LIST:
			entityClass = ActList.class;
			break;
		case URLUtil.ID_GET_DETAIL:
			entityClass = ActDetailResp.class;
			break;
		case URLUtil.ID_GET_NEWS_LIST:
			entityClass = InfoListResp.class;
			break;
		case URLUtil.ID_GET_NEWS_DETAIL:
			entityClass = InfoDetailResp.class;
			break;
		case URLUtil.ID_GET_CUSTOMER_LIST:
			entityClass = CustomerActivityListResp.class;
			break;
		case URLUtil.ID_GET_ENROLL:
			entityClass = EnrollResp.class;
			break;
		case URLUtil.ID_GET_ENROLL_DETAIL:
			entityClass = EnrollDetailResp.class;
			break;
		case URLUtil.ID_GET_SIGN_IN:
			entityClass = SignInResp.class;
			break;
		case URLUtil.ID_GET_SIGN_OUT:
			entityClass = SignOutResp.class;
			break;
		case URLUtil.ID_GET_CUSTOMER_ID:
			entityClass = CustomerIDResp.class;
			break;
		case URLUtil.ID_GET_VCODE:
			entityClass = VcodeResp.class;
			break;
		case URLUtil.ID_GET_EDITION_LIST:
			entityClass = EditionListResp.class;
			break;
		case URLUtil.ID_GET_EDITION_DETAIL:
			entityClass = EditionDetailResp.class;
			break;
		case URLUtil.ID_GET_EDITION_TOPIC_DETAIL: //帖子列表
			entityClass = Topic.class;
			break;
		case URLUtil.ID_GET_TEAM_SPACE_PHOTO: //空间相册
			entityClass = SpaceImage.class;
			break;
		case URLUtil.ID_DELETE_TEAM_SPACE_PHOTO: //点赞
			entityClass = BaseEntity.class;
			break;
		case URLUtil.ID_PUBLISH_EDITION_TOPIC: //发版块帖子
			entityClass = PublishEditionTopicResp.class;
			break;
		case URLUtil.ID_GET_TAG: //获取帖子标签
			entityClass = TagListResp.class;
			break;
		case URLUtil.ID_DELETE_TOPIC: //回复
		case URLUtil.ID_GET_DELETE_TEAM_SPACE_TOPIC: //删除空间帖子
			entityClass = BaseEntity.class;
			break;
		case URLUtil.ID_GET_TOPIC_SHARE: //分享数据
			entityClass = ShareDataResp.class;
			break;
		case URLUtil.ID_GET_TEAM_SPACE_DETAIL: //空间主页
			entityClass = SpaceDetailResp.class;
			break;
		case URLUtil.ID_GET_CUSTOMER_INFO: //空间用户详情
			entityClass = CustomerInfoResp.class;
			break;
		case URLUtil.ID_GET_TEAM_SPACE_MEMBERS: //空间成员列表
			entityClass = SpaceMemberResp.class;
			break;
		case URLUtil.ID_GET_UPDATE_CUSTOMER_NAME: //关注
		case URLUtil.ID_GET_UPDATE_AVATAR: //取关
			entityClass = UpdateCustomerResp.class;
			break;
		case URLUtil.ID_GET_TEAM_SPACE_DIARIES: //空间待办
			entityClass = SpaceDiaryResp.class;
			break;
		case URLUtil.ID_GET_CUSTOMER_MESSAGE_LIST: //个人主页
		case URLUtil.ID_GET_MESSAGE_LIST: //查看其他用户信息
			entityClass = CustomerMessageResp.class;
			break;
		case URLUtil.ID_GET_CUSTOMER_TOPIC_LIST: //我的帖子
			entityClass = CustomerTopicResp.class;
			break;
		case URLUtil.ID_GET_PUBLISH_TOPIC_ALL: //发空间帖子
		case URLUtil.ID_GET_PUBLISH_TOPIC_PIC_ONLY: //回复帖子
		case URLUtil.ID_GET_PUBLISH_TOPIC_REPLY_TOPIC: //评论回复
			entityClass = PublishTeamSpaceTopicResp.class;
			break;
		case URLUtil.ID_GET_CUSTOMER_ALERT_LOGINED: //关注消息提示
		case URLUtil.ID_GET_CUSTOMER_ALERT_UNLOGINED: //评论消息提示
			entityClass = MessageAlertResp.class;
			break;
		case URLUtil.ID_GET_SPACE_TOPIC_DETAIL: //获取帖子详情
			entityClass = DynamicDetailResp.class;
			break;
		case URLUtil.ID_GET_SPACE_DIARY_SHARE_DATA: //分享数据
			entityClass = ShareDataResp.class;
			break;
		}
		Object ret = null;

		try {
			// A response without a code field, or with any code other than "0", is returned as the
			// raw string. Any exception here, including a null result from parseObject, is ignored
			// so that array bodies and other shapes still reach the typed parsing below.
			SystemMessage sm = JSON.parseObject(entity, SystemMessage.class);
			if (!"0".equals(sm.code)) {
				return entity;
			}
		} catch (Exception e) {
		}

		// 验证是不是实体对象
		try {
			if (entityClass != null)
				ret = JSON.parseObject(entity, entityClass);
			// Every mapped class must be a BaseEntity; otherwise the cast throws and control goes
			// to the array fallback.
			if (ret != null)
				((BaseEntity) ret).parse(entity);

		} catch (Exception e) {
			CLLog.e("URLPaser", e.getMessage());
			// This is reached only with a non-null entityClass, because a null class never throws
			// above.
			try {
				
				// 验证是不是List<Object>
				return JSON.parseArray(entity, entityClass);
			} catch (Exception e1) {
				CLLog.e("URLPaser", e1.getMessage());
				// This clears any object built before parse threw, so a partly filled entity is
				// not returned.
				ret = null;
			}
		}

		// Only a successfully parsed entity replaces the raw string.
		if (ret != null) {
			result = ret;
		}

		return result;
	}
}
