/*
 * Message item that is legal only with a non-empty id, action_type 3 as tested by isZanItem, and
 * all four superclass ids present.
 */
package com.sina.anime.bean.msg;

import com.sina.anime.utils.StringUtils;

import org.json.JSONObject;

public class ZanMessageItemBean extends MessageItemSuperBean {

    public ZanMessageItemBean(JSONObject mainObject) {
        super(mainObject);
    }

    @Override
    public boolean isLegal() {

        return !StringUtils.isEmpty(getId()) && isZanItem() && super.isLegal();
    }
}
