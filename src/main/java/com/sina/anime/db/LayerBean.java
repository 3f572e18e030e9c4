/*
 * Parses one A/B-test layer assignment from JSON into string fields. Each entry of the target_list
 * object becomes a TargetBean, with the key as target_id and the value as target_name. The list
 * itself is excluded from the table, so it is written as Gson JSON into two string fields.
 */
package com.sina.anime.db;

import androidx.annotation.NonNull;

import data.orm.DbHelper;

import com.google.gson.Gson;
import com.orm.dsl.Ignore;
import com.sina.anime.bean.ab_test.TargetBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class LayerBean extends DbHelper implements Serializable {

    public String layer_id;
    public String layer_name;
    public String test_id;
    public String test_name;
    public String group_id;
    public String group_name;

    /**
     * Not stored; the targets survive only as the JSON in targetLists and targetListStr.
     */
    @Ignore
    public List<TargetBean> target_list = new ArrayList<>();
    public String targetListStr;
    public String targetLists;
    /**
     * parse never assigns layerKey.
     */
    public String layerKey;

    public LayerBean parse(@NonNull JSONObject layerData) {
        this.layer_id = layerData.optString("layer_id");
        this.layer_name = layerData.optString("layer_name");
        this.test_id = layerData.optString("test_id");
        this.test_name = layerData.optString("test_name");
        this.group_id = layerData.optString("group_id");
        this.group_name = layerData.optString("group_name");

        JSONObject targetListData = layerData.optJSONObject("target_list");
        if (targetListData != null) {
            Iterator<String> iterator = targetListData.keys();
            while (iterator.hasNext()) {
                TargetBean targetBean = new TargetBean();
                targetBean.target_id = iterator.next();
                targetBean.target_name = targetListData.optString(targetBean.target_id);
                target_list.add(targetBean);
            }

            // With no targets, both string fields keep their previous values, which on a new
            // instance are null.
            if (!target_list.isEmpty()) {
                targetLists = new Gson().toJson(target_list);
                targetListStr = new Gson().toJson(target_list);
            }
        }

        return this;
    }
}
