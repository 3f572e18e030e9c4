package com.sina.anime.rxbus;

import com.sina.anime.bean.follow.TabBean;

import java.util.List;

/**
 * The day tabs of the update list changed.
 */
public class EventRefreshUpdatePubDay {

    public List<TabBean> mTabList;

    public EventRefreshUpdatePubDay setTabList(List<TabBean> tabList) {
        this.mTabList = tabList;
        return this;
    }
}
