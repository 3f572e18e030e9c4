/*
 * One recommendation row: its slot, its list of sub-items and the state used by the change button.
 * parse reads the slot, builds one sub-item per JSON object, replaces the list with the result of
 * a.a for the slot style, and then uses the first remaining item's image as the blurred
 * background. replaceSubList swaps in a refreshed list, keeps only the window that
 * clickReplaceCount selects, and re-links each item to this row's slot.
 */
package com.sina.anime.bean.recommend;

import com.sina.anime.control.i.a;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐位以及推荐位数据  item
 */
public class RecommendItemBean implements Serializable {
    public int index;//当前item(在dataList中的Index)
    public LocationBean locationBean = new LocationBean();
    public long updateTime;
    public String blurBgImgUrl; //背景模糊的封面图
    public List<RecommendSubItemBean> mRecommendSubItemList = new ArrayList<>();

    /**
     * Sets the starting offset that sliceListWhenReplace cuts from.
     */
    public int clickReplaceCount; //点击换一换的次数

    /**
     * The slot is parsed first because each sub-item reads its style while parsing. A null
     * locationObject keeps any slot set earlier through setLocationBean.
     */
    public void parse(JSONObject locationObject, JSONArray subListObject, String site_imag) {
        // 解析Location
        locationBean.parse(locationObject);

        updateTime = System.currentTimeMillis();

        if (subListObject != null && subListObject.length() > 0) {
            for (int i = 0; i < subListObject.length(); i++) {
                // Null array entries are skipped, so the sub-item index values follow array
                // positions and can have gaps.
                if (subListObject.optJSONObject(i) != null) {
                    RecommendSubItemBean subItemBean = new RecommendSubItemBean();
                    subItemBean.parse(i, subListObject.optJSONObject(i), locationBean, site_imag);
                    mRecommendSubItemList.add(subItemBean);
                }
            }
        }
        mRecommendSubItemList = a.a(locationBean.location_style, mRecommendSubItemList);

        if (mRecommendSubItemList.size() > 0 && mRecommendSubItemList.get(0) != null) {
            blurBgImgUrl = mRecommendSubItemList.get(0).displayImgUrl;
        }
    }

    public void setLocationBean(LocationBean locationBean) {
        this.locationBean = locationBean;
    }

    public void replaceSubList(List<RecommendSubItemBean> replaceList) {
        if (replaceList == null) {
            return;
        }
        updateTime = System.currentTimeMillis();
        this.mRecommendSubItemList = replaceList;
        // Each item gets its new position before setLocationBean runs, because the image chosen
        // for style 11 depends on whether index is 0.
        this.mRecommendSubItemList = sliceListWhenReplace(this.mRecommendSubItemList);
        for (int i = 0; i < mRecommendSubItemList.size(); i++) {
            mRecommendSubItemList.get(i).index = i;
            mRecommendSubItemList.get(i).setLocationBean(locationBean);
        }
    }


    //处理获取更多数据的转换，以提供给当前的模块展示
    private List<RecommendSubItemBean> sliceListWhenReplace(List<RecommendSubItemBean> originList) {
        if (originList.isEmpty()) {
            return originList;
        }
        List<RecommendSubItemBean> resultList = new ArrayList<>();

        //一次展示可以容纳的数量
        int presentCanShowCount = a.a(locationBean.location_style);

        //原来数据的总数
        int listCount = originList.size();

        //截取的index
        int sliceIndex = (clickReplaceCount * presentCanShowCount) % listCount;
        //剩余数据不足一次展示时，从头补齐
        if (sliceIndex < listCount && sliceIndex + presentCanShowCount >= listCount) {
            List<RecommendSubItemBean> subList = originList.subList(sliceIndex, listCount);
            resultList = new ArrayList<>(subList);
            //加上第一条的，补齐
            resultList.addAll(originList.subList(0, Math.min(presentCanShowCount - resultList.size(), sliceIndex)));
        } else if (sliceIndex + presentCanShowCount < listCount) {
            List<RecommendSubItemBean> subList = originList.subList(sliceIndex, (sliceIndex + presentCanShowCount));
            resultList = new ArrayList<>(subList);
        }

        return resultList;
    }
}
