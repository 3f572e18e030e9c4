/*
 * Builds one vote and its options from three JSON sources: the vote object keyed by vote id, a
 * flat array of options that may belong to several votes, and a map of the user's selections keyed
 * by option id. parse fills the fields in place and returns this, so it is meant for a fresh
 * instance; a second call would append the options again and add to allNumber again. If the vote
 * id is absent from voteJson, every field keeps its default and the bean comes back unchanged.
 */
package com.sina.anime.bean.vote;

import android.text.TextUtils;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 整个投票的封装
 */
public class VoteItemBean implements Serializable {

    public String end_time;
    public String currentTime;
    public String start_time;
    public String show_type;
    public String vote_title;
    public String vote_id;
    public boolean isPoll = false;
    public String selected_option_id;
    public boolean isImageVote = false;

    public List<VoteOptionBean> optionBeans = new ArrayList<>();
    public long allNumber;

    public VoteItemBean parse(String voteId, JSONObject voteJson, JSONArray optionArray, JSONObject selectedJson, String host) {
        JSONObject obj = null;
        if (voteJson != null) {
            obj = voteJson.optJSONObject(voteId);
        }
        if (obj != null) {
            vote_id = obj.optString("vote_id");
            vote_title = obj.optString("vote_title");
            show_type = obj.optString("show_type");
            start_time = obj.optString("start_time");
            end_time = obj.optString("end_time");
            // Options of other votes are skipped by comparing each option's vote_id with this
            // vote's. allNumber sums option_user_num of the kept ones, e.g. counts 3 and 5 give 8.
            if (optionArray != null && optionArray.length() > 0) {
                for (int i = 0; i < optionArray.length(); i++) {
                    JSONObject optionJson = optionArray.optJSONObject(i);
                    if (optionJson != null && TextUtils.equals(optionJson.optString("vote_id"), vote_id)) {
                        VoteOptionBean optionBean = new VoteOptionBean();
                        optionBean.option_id = optionJson.optString("option_id");
                        optionBean.vote_id = optionJson.optString("vote_id");
                        optionBean.option_title = optionJson.optString("option_title");
                        optionBean.option_image = ImageUrlUtils.prependHost(optionJson.optString("option_image"), host);
                        optionBean.option_user_num = optionJson.optLong("option_user_num");
                        optionBeans.add(optionBean);
                        allNumber += optionBean.option_user_num;
                    }
                }
            }

            // The first option in array order whose id maps to an object in selectedJson marks the
            // vote as polled, and later matches are ignored; obj is reused here, so it no longer
            // holds the vote object.
            if (selectedJson != null && !optionBeans.isEmpty()) {
                for (VoteOptionBean optionBean : optionBeans) {
                    obj = selectedJson.optJSONObject(optionBean.option_id);
                    if (obj != null) {
                        isPoll = true;
                        selected_option_id = optionBean.option_id;
                        break;
                    }
                }
            }

            // Only show_type "2" marks an image vote; any other value, including an empty one,
            // leaves it false.
            isImageVote = TextUtils.equals(this.show_type, "2");
        }
        return this;
    }

}
