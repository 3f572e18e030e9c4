/*
 * Holds one buyer's show post: counters, status, text, images with their tags, the author, and
 * whether the current user liked it. parseList reads a row from a list page and parseDetail reads
 * the detail response. Both resolve text, images, tags and author from side tables in the second
 * argument, keyed by xiu_id or user_id.
 */
package com.tortetor.agg.http.bean.purchaser;

import com.tortetor.agg.http.bean.AggUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaserShowBean implements Serializable {
	/**
	 * Starts as an empty string rather than null, so lookups by xiu_id on a bean that was never
	 * parsed do not receive null.
	 */
	public String xiu_id = "";//秀图id
	public String spu_id;//商品id
	public String user_id;//用户id
	public long xiu_like_num;//秀图的赞数
	public long xiu_share_num;//秀图分享数
	public long xiu_comment_num;//秀图评论数
	public long xiu_popular_value;//人气值
	public String xiu_status;//秀图状态
	public int xiu_audit_status;//审核状态
	public String top_status; //置顶状态
	public long create_time;//创建时间

	/**
	 * Set only through setFakeData; neither parse method changes it.
	 */
	public boolean isFakeData;//是否是替代数据

	public boolean isLike;
	public AggUserInfo mAggUserInfo = new AggUserInfo();

	public String xiu_content;

	public int xiu_image_num;
	/**
	 * Neither parse method clears this list, so parsing twice appends the images again.
	 */
	public List<PurchaserShowImageBean> mImages = new ArrayList<>();

	public PurchaserShowBean setFakeData(boolean fakeData) {
		isFakeData = fakeData;
		return this;
	}

	/**
	 * object is the post row and jsonObject is the page object holding the side tables. The row
	 * must be non-null, because its fields are read without a check.
	 */
	public PurchaserShowBean parseList(JSONObject object, JSONObject jsonObject) throws Exception {
		xiu_id = object.optString("xiu_id", "");
		spu_id = object.optString("spu_id");
		user_id = object.optString("user_id");
		xiu_like_num = object.optLong("xiu_like_num");
		xiu_share_num = object.optLong("xiu_share_num");
		xiu_comment_num = object.optLong("xiu_comment_num");
		xiu_popular_value = object.optLong("xiu_popular_value");
		xiu_status = object.optString("xiu_status");
		xiu_audit_status = object.optInt("xiu_audit_status");
		top_status = object.optString("top_status");
		create_time = object.optLong("create_time");

		xiu_image_num = object.optInt("xiu_image_num");

		String site_image = jsonObject.optString("site_image");

		JSONObject xiu_content_list = null;
		// A missing xiu_content_list, or no entry for this xiu_id, throws inside the try and is
		// swallowed, leaving xiu_content null.
		try {
			xiu_content_list = jsonObject.optJSONObject("xiu_content_list");
			JSONObject contentObj = xiu_content_list.optJSONObject(xiu_id);
			xiu_content = contentObj.optString("xiu_content");
		} catch (Exception e) {
		}

		try {
			JSONObject xiu_image_list = jsonObject.optJSONObject("xiu_image_list");
			// getJSONArray throws when the post has no image entry; the outer catch then leaves
			// mImages empty.
			JSONArray array = xiu_image_list.getJSONArray(xiu_id);

			JSONObject tagList = jsonObject.optJSONObject("xiu_post_tag_list");
			JSONObject xiu_post_tag_map = jsonObject.optJSONObject("xiu_post_tag_map");
			if (null != array && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					// The inner catch drops only the image that failed, so the other images of the
					// post are still added.
					try {
						JSONObject imageObject = array.optJSONObject(i);
						// Each image receives the tag map (image_id to tag references) and the tag
						// list (tag_id to tag data) in order to build its tags.
						PurchaserShowImageBean imageBean = new PurchaserShowImageBean().parse(imageObject, xiu_post_tag_map, tagList, site_image);
						mImages.add(imageBean);
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
		}

		JSONObject user_list = jsonObject.optJSONObject("user_list");
		if (null != user_list) {
			JSONObject json = user_list.optJSONObject(user_id);
			mAggUserInfo.parse(json, site_image);
		}

		JSONObject xiu_like_list = jsonObject.optJSONObject("xiu_like_list");
		isLike = null != xiu_like_list && xiu_like_list.has(xiu_id);
		// If the current user liked the post but the count is 0 or negative, the count is raised
		// to 1, e.g. liked with xiu_like_num 0 gives 1. parseDetail does not apply this.
		if(isLike && xiu_like_num <= 0){
			xiu_like_num = 1;
		}
		return this;
	}

	/**
	 * Unlike parseList: getString makes a missing xiu_id throw JSONException, the text comes from
	 * a single xiu_post_content object, the author comes from user_row, xiu_image_num is not read,
	 * and the like count is not raised.
	 */
	public PurchaserShowBean parseDetail(JSONObject object, JSONObject jsonObject) throws Exception {
		xiu_id = object.getString("xiu_id");
		spu_id = object.optString("spu_id");
		user_id = object.optString("user_id");
		xiu_like_num = object.optLong("xiu_like_num");
		xiu_share_num = object.optLong("xiu_share_num");
		xiu_comment_num = object.optLong("xiu_comment_num");
		xiu_popular_value = object.optLong("xiu_popular_value");
		xiu_status = object.optString("xiu_status");
		xiu_audit_status = object.optInt("xiu_audit_status");
		top_status = object.optString("top_status");
		create_time = object.optLong("create_time");

		String site_image = jsonObject.optString("site_image");

		JSONObject xiu_content_list = null;
		try {
			xiu_content_list = jsonObject.optJSONObject("xiu_post_content");
			xiu_content = xiu_content_list.optString("xiu_content");
		} catch (Exception e) {
		}

		try {
			JSONObject array = jsonObject.optJSONObject("xiu_image_list");
			// optJSONArray returns null instead of throwing when the post has no images, and the
			// null check below then skips the loop.
			JSONArray jsonArray = array.optJSONArray(xiu_id);

			JSONObject tagList = jsonObject.optJSONObject("xiu_post_tag_list");
			JSONObject xiu_post_tag_map = jsonObject.optJSONObject("xiu_post_tag_map");

			if (null != jsonArray && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject imageObject = jsonArray.optJSONObject(i);
						PurchaserShowImageBean imageBean = new PurchaserShowImageBean().parse(imageObject, xiu_post_tag_map, tagList, site_image);
						mImages.add(imageBean);
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
		}

		JSONObject user_row = jsonObject.optJSONObject("user_row");
		if (null != user_row) {
			mAggUserInfo.parse(user_row, site_image);
		}

		JSONObject xiu_like_list = jsonObject.optJSONObject("xiu_like_list");
		isLike = null != xiu_like_list && xiu_like_list.has(xiu_id);
		return this;
	}
}
