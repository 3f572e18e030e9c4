/*
 * Copies the welfare string from the reply. It is empty when the key is missing and stays null
 * when the reply is not a JSONObject.
 */
package com.sina.anime.bean.user;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 版本升级福利：奖励的墨币数量，空表示没有福利
 */
public class UpgradeWelfareBean implements Parser<UpgradeWelfareBean> {
    public String welfare;

    @Override
    public UpgradeWelfareBean parse(Object object, Object... objects) throws Exception {
        if (object instanceof JSONObject) {
            welfare = ((JSONObject) object).optString("welfare");
        }
        return this;
    }
}
