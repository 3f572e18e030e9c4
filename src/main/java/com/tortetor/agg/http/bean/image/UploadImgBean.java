/*
 * Parses an upload response by reading upload_id and image_url from a JSON object; any other input
 * leaves both fields null.
 */
package com.tortetor.agg.http.bean.image;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 *  上传图片
 */

public class UploadImgBean implements Parser<UploadImgBean>{
    public String upload_id;
    public String image_url;

    @Override
    public UploadImgBean parse(Object jsonData, Object... extra) throws Exception {
        if (jsonData != null && jsonData instanceof JSONObject){
            JSONObject jsonObject = (JSONObject) jsonData;
            // optString gives an empty string, not null, for a missing key.
            this.upload_id = jsonObject.optString("upload_id");
            this.image_url = jsonObject.optString("image_url");
        }
        return this;
    }
}
