/*
 * Fills the share-unlock progress from a server object: whether share_lock_row is present decides
 * isNeedCreat, and the two counts are read only when that row exists.
 */
package com.sina.anime.bean.comic;

import org.json.JSONObject;

import java.io.Serializable;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Progress of a chapter's share-to-unlock task. isNeedCreat is true while no task exists yet.
 */
public class ShareLoackStatusBean implements Parser<ShareLoackStatusBean>, Serializable {

    public boolean isNeedCreat = true;
    public int unlocked_num;
    public int unlock_need_num;

    @Override
    public ShareLoackStatusBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            JSONObject row = obj.optJSONObject("share_lock_row");
            // A missing or non-object share_lock_row sets isNeedCreat to true and leaves both
            // counts as they were, which is 0 on a fresh bean.
            isNeedCreat = row == null;
            if (row != null) {
                unlocked_num = row.optInt("unlocked_num");
                unlock_need_num = row.optInt("unlock_need_num");
            }
        }
        return this;
    }
}
