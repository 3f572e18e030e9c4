package com.sina.anime.bean.topic;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Answer to an image upload: the id the post refers to it by.
 */
public class UploadImgBean implements Parser<UploadImgBean> {

    public String upload_id;

    @Override
    public UploadImgBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            upload_id = ((JSONObject) json).optString("upload_id");
        }
        return this;
    }
}
