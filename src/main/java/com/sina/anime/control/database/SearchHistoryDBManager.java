package com.sina.anime.control.database;

import android.text.TextUtils;

import data.orm.DbHelper;

import com.sina.anime.db.SearchHistoryItem;

import java.util.List;

/**
 * 搜索记录历史管理
 */
public class SearchHistoryDBManager {
    private static final int LIMIT_OF_SEARCH_HISTORY = 20;
    private static final String HISTORY_KEY = "searchHistory";

    /**
     * 根据搜索内容更新历史列表
     *
     * @param searchContent 搜索的内容
     */
    public static void updateSearchHistoryList(String searchContent) {

        // Null or empty text is not stored.
        if (TextUtils.isEmpty(searchContent)) {
            return;
        }

        List<SearchHistoryItem> tempList = DbHelper.listAll(SearchHistoryItem.class);
        boolean removedDuplicate = false;

        if (tempList != null && tempList.size() > 0) {
            // Existing entries with the same text are deleted, so the new save moves that text to
            // the end.
            for (SearchHistoryItem temp : tempList) {
                if (temp!= null && !TextUtils.isEmpty(temp.getSearchContent()) && temp.getSearchContent().equals(searchContent)) {
                    //如果存在相同的记录，就删除，重新保存
                    temp.delete();
                    removedDuplicate = true;
                }
            }
        }

        // Size comes from the list loaded before deletions. With 20 entries and no duplicate, the
        // first is deleted and the new one saved, keeping 20.
        if (!removedDuplicate && tempList.size() >= LIMIT_OF_SEARCH_HISTORY) {
            //超过限制长度，就删除第一条，然后将最新的保存到最后
            tempList.get(0).delete();
        }

        SearchHistoryItem saveItem = new SearchHistoryItem();
        saveItem.setSearchContent(searchContent);
        saveItem.save();
    }
}
