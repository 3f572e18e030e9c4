/*
 * Extracts a post's share info from the "data" object of a response and expands the image path
 * into a full URL using site_image. Fields start as empty strings, so a non-object input or a
 * missing "data" leaves every field empty instead of null.
 */
package com.tortetor.agg.http.bean.share;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class AggXiuShareInfoBean implements Parser<AggXiuShareInfoBean> {

    public String xiu_id = "";
    public String spu_title = "";
    public String xiu_content = "";
    public String xiu_img_url = "";
    public String site_image = "";
    public String h5_address = "";
    public String share_text = "";

    @Override
    public AggXiuShareInfoBean parse(Object obj, Object... objects) throws Exception {
        if(obj instanceof JSONObject){
            JSONObject dataObject = ((JSONObject)obj).optJSONObject("data");
            if(dataObject!=null){
                xiu_id = dataObject.optString("xiu_id");
                spu_title = dataObject.optString("spu_title");
                xiu_content = dataObject.optString("xiu_content");
                site_image = dataObject.optString("site_image");
                xiu_img_url = dataObject.optString("xiu_img_url");
                // Depends on site_image having been read just above.
                xiu_img_url = ImageUrlUtils.fullUrl(xiu_img_url,site_image);
                site_image = dataObject.optString("site_image");
                h5_address = dataObject.optString("h5_address");
                share_text = dataObject.optString("share_text");
            }
        }
        return this;
    }
}
