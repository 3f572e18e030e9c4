package com.sina.anime.bean.topic;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Answer to an audio upload: the id the post refers to it by.
 */
public class UploadAudioBean implements Parser<UploadAudioBean> {

    public String audio_id;

    @Override
    public UploadAudioBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            audio_id = ((JSONObject) json).optString("audio_id");
        }
        return this;
    }
}
