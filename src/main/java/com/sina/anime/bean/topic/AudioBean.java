/*
 * Describes one audio clip attached to a post; parse fills it from a JSON object, prefixing the
 * audio path with the image host, and returns this, or null when the object is null.
 */
package com.sina.anime.bean.topic;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AudioBean implements Serializable {
	
	/**
	 * String fields start empty rather than null before parse runs.
	 */
	public String post_id = "";
	public String audio_url = "";
	public String create_time = "";
	public int audio_size = 0;
	
	public int id;
	public long updateTime;
	
	/**解析*/
	public AudioBean parse(JSONObject audioObject, String site_image) {
		if(audioObject == null) {
			return null;
		}
		this.post_id = audioObject.optString("post_id");
		this.audio_url = audioObject.optString("audio_url");
		this.audio_url = ImageUrlUtils.prependHost(audio_url,site_image);
		this.create_time = audioObject.optString("create_time");
		this.audio_size = audioObject.optInt("audio_size");
		this.id = audioObject.optInt("id");
		this.updateTime = audioObject.optLong("update_time");
		return this;
	}
}
