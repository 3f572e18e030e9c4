/*
 * Parses one page of reading-page danmaku into a list of ComicDanmakuBean. The response wraps its
 * data in a single keyed object; parse unwraps it, reads the page counters and the shared
 * site_image and user_list, and hands each danmaku entry with those shared values to
 * ComicDanmakuBean.parse.
 */
package com.sina.anime.bean.danmaku;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 漫画阅读页弹幕
 */
public class ComicDanmakuListBean implements Parser<ComicDanmakuListBean> {

    /**
     * Entries are appended and never cleared, so calling parse twice on one instance accumulates
     * both pages.
     */
    public List<ComicDanmakuBean> mList = new ArrayList<>();

    public int page_num;
    public int page_total;

    public ComicDanmakuListBean() {
    }

    @Override
    public ComicDanmakuListBean parse(Object object, Object... objects) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject jSonObj = (JSONObject) object;
            // Only the first key the iterator yields is used; any further top-level keys are
            // ignored, and an empty object leaves the bean unchanged.
            Iterator<String> jsIterator = jSonObj.keys();

            if (jsIterator.hasNext()) {
                JSONObject joData = jSonObj.optJSONObject(jsIterator.next());// 返回相应数据

                JSONArray daArray = joData.optJSONArray("danmu_list");
                JSONObject joUserList = joData.optJSONObject("user_list");
                String siteImage = joData.optString("site_image");
                page_num = joData.optInt("page_num");
                page_total = joData.optInt("page_total");

                // An absent or empty danmu_list still sets page_num and page_total but adds
                // nothing to mList.
                if (daArray != null && daArray.length() > 0) {
                    for (int i = 0; i < daArray.length(); i++) {
                        JSONObject joDanmaku = daArray.optJSONObject(i);
                        ComicDanmakuBean bean = ComicDanmakuBean.parse(joDanmaku, joUserList, siteImage);
                        mList.add(bean);
                    }
                }
            }
        }

        return this;
    }
}
