/*
 * Loads every stored UpdateVersionBean through DbHelper and returns the first one, or null when
 * there are none or when the query throws. The upgrade dialog treats null as no update.
 */
package com.sina.anime.control.update;

import data.orm.DbHelper;

import com.sina.anime.db.UpdateVersionBean;
import com.tortetor.common.utils.LogUtils;

import java.util.List;

public class UpdateVersionHelper {
    /**
     * 获取本地升级存储的内容
     */
    public static UpdateVersionBean getData() {
        try {
            List<UpdateVersionBean> elements = DbHelper.listAll(UpdateVersionBean.class);
            if (null != elements && !elements.isEmpty()) {
                return elements.get(0);
            }
        } catch (Exception e) {
            LogUtils.logTag("UpdateVersionHelper--getData()", e.getMessage());
        }
        return null;
    }

}
