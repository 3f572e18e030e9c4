/*
 * A search home page fragment that supplies its layout and a page name to the base class and opts
 * out of page statistics; configViews is empty, so the hot-list adapter, counter and list fields
 * keep their initial values.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.search.SearchHotItemBean;
import com.sina.anime.view.flexBox.FlexAdapter;

import java.util.List;

public class SearchHomeFragment extends BaseAndroidFragment {
    private FlexAdapter<SearchHotItemBean> hotAdapter;
    private int refreshHotListCounter = 0;
    private static final int ITEM_HOT_ARRAY_LENGTH = 12;
    private List sumHotList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_home;
    }

    /**
     * Creates the fragment with an empty argument Bundle, the usual Android pattern that lets the
     * system recreate it through the no-argument constructor.
     */
    public static SearchHomeFragment newInstance() {
        Bundle args = new Bundle();
        SearchHomeFragment fragment = new SearchHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void configViews() {
    }

    @Override
    public String getPageName() {
        return "SearchHome";
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

}
