/*
 * Holds one image of a show post: its id, size, full URL and tags. It also computes a
 * width-to-height ratio string for the staggered grid, which fixes the width and clamps the height
 * to a narrow range.
 */
package com.tortetor.agg.http.bean.purchaser;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaserShowImageBean implements Serializable {
	public String xiu_id;//秀图id
	public String image_id;//图片id
	public int img_width;//宽
	public int img_height;//高
	public String img_url;//原图url

	public List<PurchaserShowTagBean> mTags = new ArrayList<>();

	public PurchaserShowImageBean parse(JSONObject object, JSONObject tags,JSONObject tagList, String site_image) throws Exception {
		xiu_id = object.optString("xiu_id");
		image_id = object.optString("image_id");
		img_width = object.optInt("img_width");
		img_height = object.optInt("img_height");
		// When img_url is absent, the placeholder "1" is passed to completeUrl along with the
		// image prefix.
		img_url = object.optString("img_url", "1");

		img_url = ImageUrlUtils.completeUrl(img_url, site_image);

		if(null != tags){
			// The tag references for this image are found in the tag map under image_id.
			JSONArray tagsArray = tags.optJSONArray(image_id);
			if(null != tagsArray && tagsArray.length() > 0){
				for (int i = 0; i < tagsArray.length(); i++) {
					// Per-tag try: a reference without tag_id, an id missing from tagList, or a
					// null tagList drops only that tag.
					try {
						JSONObject json = tagsArray.getJSONObject(i);
						String tag_id = json.getString("tag_id");
						JSONObject tagObj = tagList.getJSONObject(tag_id);
						PurchaserShowTagBean bean = new PurchaserShowTagBean().parse(json, tagObj);
						mTags.add(bean);
					}catch (Exception e){

					}
				}
			}
		}

		return this;
	}

	/**
	 * Width is fixed at 176 and the height is scaled by the image's aspect ratio, then clamped to
	 * 176..209. For example, 1000x1500 gives 264, clamped to 209, so the result is "w, 209: 176".
	 * 1000x500 gives 88, raised to 176. A width or height of zero or less gives "w, 1:1".
	 */
	public String getStaggeredGridLayoutRatio() {
		if (img_width > 0 && img_height > 0) {
			float defaultWidth = 176f;
			int layoutWidth = 176;
			float scale = defaultWidth / (float) img_width;
			int height = (int) (img_height * scale);
			int maxHeight = 209;
			int minHeight = 176;
			if (height > maxHeight) {
				height = maxHeight;
			} else if (height < minHeight) {
				height = minHeight;
			}
			return "w, " + height + ": " + layoutWidth;
		}
		return "w, 1:1";
	}
}
