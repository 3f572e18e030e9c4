/*
 * Parses a JSON array of push switch entries into switchList, one PushSwitchBean per element,
 * appending to whatever the list already holds.
 */
package com.sina.anime.bean.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import sources.retrofit2.bean.customparser.Parser;

public class PushConfigBean implements Parser<PushConfigBean> {

    public List<PushSwitchBean> switchList = new ArrayList<>();

    @Override
    public PushConfigBean parse(Object object, Object... args) throws Exception {
        if (object != null && object instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) object;
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for a non-object element; PushSwitchBean.parse accepts
                // that, so a default bean (type 0, off) is still added.
                PushSwitchBean bean = new PushSwitchBean().parse(jsonArray.optJSONObject(i));
                switchList.add(bean);
            }
        }
        return null;
    }
}
