package com.sina.anime.rxbus;

import java.util.Map;

/**
 * The sort filter's chosen request parameters (cate_id, end_status, ...).
 */
public class SortFilterEvent {

    private Map<String, String> params;

    public SortFilterEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
