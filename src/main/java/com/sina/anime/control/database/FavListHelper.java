/*
 * Reads or clears every stored FavListBean row through DbHelper, logging database errors and not
 * rethrowing them.
 */
package com.sina.anime.control.database;

import data.orm.DbHelper;

import com.sina.anime.db.FavListBean;
import com.tortetor.common.utils.LogUtils;

import java.util.List;

public class FavListHelper {

    public static List<FavListBean> getFavListData() {
        try {
            // Returns null rather than an empty list when the read fails, so callers must check
            // for null.
            return DbHelper.listAll(FavListBean.class);
        } catch (Exception e) {
            LogUtils.error(e.getMessage() + "--FavListBean--\u6570\u636e\u5e93\u5220\u9664\u5931\u8d25");
            return null;
        }
    }

    public static void removeData() {
        try {
            // Deletes every row of the table; on failure it only logs, so the caller cannot tell
            // whether the rows are gone.
            DbHelper.deleteAll(FavListBean.class);
        } catch (Exception e) {
            LogUtils.error(e.getMessage() + "--FavListBean--\u6570\u636e\u5e93\u5220\u9664\u5931\u8d25");
        }
    }

}
