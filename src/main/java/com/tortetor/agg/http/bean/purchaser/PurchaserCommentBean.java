/*
 * Holds one comment on a buyer's show post, together with its author and the post it belongs to.
 * parse fills it from a comment row plus the shared page object, which maps content, likes, users
 * and posts by id. parseComment fills only the row fields. parseSendComment builds a bean from the
 * send-comment response and takes the author's avatar and nickname from the logged-in user.
 */
package com.tortetor.agg.http.bean.purchaser;

import com.tortetor.agg.user.UserDataHelper;
import com.tortetor.agg.http.bean.AggUserInfo;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.db.UserBean;

import java.io.Serializable;

import org.json.JSONObject;

public class PurchaserCommentBean implements Serializable {
	public String comment_id;//评论ID
	public String user_id;//评论者
	public String xiu_id;//秀图id
	public int comment_status;//评论状态
	public String comment_content;//评论内容
	public int comment_audit_status;//评论审核状态
	public long comment_like_num;//评论的赞数
	public int top_status;//置顶状态
	public long create_time;//创建时间

	public AggUserInfo mAggUserInfo = new AggUserInfo();
	public PurchaserShowBean mPurchaserShowBean = new PurchaserShowBean();

	public boolean isLike;
	public boolean isExpand;
	
	/**
	 * Both arguments must be non-null. A missing comment_id becomes an empty string, and every
	 * lookup below then uses "" as the key.
	 */
	public PurchaserCommentBean parse(JSONObject object, JSONObject obj) throws Exception {
		comment_id = object.optString("comment_id", "");
		user_id = object.optString("user_id", "");
		xiu_id = object.optString("xiu_id", "");
		comment_status = object.optInt("comment_status");
		comment_audit_status = object.optInt("comment_audit_status");
		comment_like_num = object.optLong("comment_like_num");
		top_status = object.optInt("top_status");
		create_time = object.optLong("create_time");

		String site_image = obj.optString("site_image");
		JSONObject content_list = obj.optJSONObject("content_list");
		if (null != content_list) {
			// The comment text is not in the row; it is looked up in content_list under comment_id
			// and stays null when absent.
			JSONObject content = content_list.optJSONObject(comment_id);
			if (null != content) {
				comment_content = content.optString("comment_content");
			}
		}

		JSONObject commentLikeList = obj.optJSONObject("xiu_comment_like_list");
		// Only the presence of comment_id as a key in the like list matters; the stored value is
		// ignored.
		isLike = null != commentLikeList && commentLikeList.has(comment_id);

		JSONObject user_list = obj.optJSONObject("user_list");
		// parseUserInfo looks the author up by user_id, so it must run after user_id is assigned
		// above.
		parseUserInfo(user_list, site_image);
		JSONObject list = obj.optJSONObject("xiu_list");
		if(null != list){
			JSONObject showObject = list.optJSONObject(xiu_id);
			// parseList reads showObject without a null check, so a xiu_list without an entry for
			// xiu_id makes this method throw.
			mPurchaserShowBean.parseList(showObject, obj);
		}
		return this;
	}

	public void parseUserInfo(JSONObject jsonObject, String site_image) throws Exception {
		if (null != jsonObject) {
			// The author entry is found in user_list under this comment's user_id.
			JSONObject json = jsonObject.optJSONObject(user_id);
			mAggUserInfo.parse(json, site_image);
		}
	}

	/**
	 * Null input returns this unchanged. Content text, like state and author info are never set by
	 * this method.
	 */
	public PurchaserCommentBean parseComment(JSONObject object) {
		if(null == object){
			return this;
		}
		comment_id = object.optString("comment_id", "");
		user_id = object.optString("user_id", "");
		xiu_id = object.optString("xiu_id", "");
		comment_status = object.optInt("comment_status");
		comment_audit_status = object.optInt("comment_audit_status");
		comment_like_num = object.optLong("comment_like_num");
		top_status = object.optInt("top_status");
		create_time = object.optLong("create_time");
		return this;
	}


	/**
	 * data.mObject must be a JSONObject with "comment" and "content" objects; getJSONObject throws
	 * JSONException if either is missing. The id and text come from content and the rest from
	 * comment. The author's avatar and nickname come from the current user's stored profile, not
	 * from the response.
	 */
	public static PurchaserCommentBean parseSendComment(ObjectBean data) throws Exception {
		PurchaserCommentBean commentBean = new PurchaserCommentBean();
		JSONObject object = ((JSONObject)data.mObject).getJSONObject("comment");
		JSONObject content = ((JSONObject)data.mObject).getJSONObject("content");

		commentBean.comment_id = content.optString("comment_id");
		commentBean.comment_content = content.optString("comment_content");
		commentBean.user_id = object.optString("user_id");
		commentBean.xiu_id = object.optString("xiu_id");
		commentBean.comment_status = object.optInt("comment_status");
		commentBean.create_time = object.optLong("create_time");

		UserBean userBean = UserDataHelper.getUserBean();

		commentBean.mAggUserInfo.user_id = commentBean.user_id;
		commentBean.mAggUserInfo.user_avatar = userBean.userAvatar;
		commentBean.mAggUserInfo.user_nickname = userBean.userNickname;
		return commentBean;
	}
}
