/*
 * Reads a share response object into public fields: the web URL, share text, title and image, an
 * optional credit message, and the welfare credit details parsed from the same object.
 */
package com.sina.anime.sharesdk.share;

import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class ShareBean implements Parser<ShareBean> {
    public String shareContent;
    public String shareTitle;
    public String shareImg;
    public String mysrc;
    public String message;//获得漫豆提示信息

    public WelfareCreditBean welfareCreditBean = new WelfareCreditBean();

    @Override
    public ShareBean parse(Object rawData, Object... args) throws Exception {
        // Null or any input that is not a JSONObject leaves all fields as they were.
        if (rawData != null && rawData instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) rawData;
            mysrc = jsonObject.optString("wap_url");
            shareContent = jsonObject.optString("message");
            shareTitle = jsonObject.optString("share_title");
            shareImg = ImageUrlUtils.prependHost(jsonObject.optString("share_img"), jsonObject.optString("site_image"));
            // message is only set when a credit_row object is present; otherwise it keeps its
            // previous value, which is null on a fresh bean.
            JSONObject jsonObjectCr = jsonObject.optJSONObject("credit_row");
            if (jsonObjectCr != null) {
                message = jsonObjectCr.optString("message");
            }

            welfareCreditBean.parse(jsonObject);
        }
        return null;
    }
}
