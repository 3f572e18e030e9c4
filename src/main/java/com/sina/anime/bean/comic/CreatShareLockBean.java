/*
 * Reads the share_lock_id of a newly created share-to-unlock task. Input other than a JSONObject
 * leaves the id null.
 */
package com.sina.anime.bean.comic;

import org.json.JSONObject;

import java.io.Serializable;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Answer to creating a share-to-unlock task for a chapter.
 */
public class CreatShareLockBean implements Parser<CreatShareLockBean>, Serializable {

    public String share_lock_id;

    @Override
    public CreatShareLockBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            share_lock_id = ((JSONObject) json).optString("share_lock_id");
        }
        return this;
    }
}
