/*
 * Holds one home section: its location, the items shown, a parse or replace time, a background
 * image URL and its position in the feed. parse builds items from a JSON array and trims them with
 * RecommendUiHelper.sliceList. replaceSubList swaps in a new batch, shows a window that moves with
 * clickReplaceCount, and renumbers the items.
 */
package com.sina.anime.bean.recommend.home;

import com.sina.anime.control.recommend.RecommendUiHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRecommendItemBean implements Serializable {
    public HomeLocationBean locationBean = new HomeLocationBean();
    public List<HomeRecommendSubItemBean> mRecommendSubItemList = new ArrayList<>();
    public long updateTime;
    public String blurBgImgUrl;// 背景图链接
    public int index;// 该数据所在 homeBean数据列表中的下标
    /**
     * Sets the window start in sliceListWhenReplace; nothing in this class changes it.
     */
    public int clickReplaceCount;//点击换一批的次数

    /**
     * Picks a wrapping window of cardNum items. Example: 7 items, cardNum 3, count 2 gives start 6
     * and end 9, so items 6, 0, 1; count 1 gives items 3 to 5. When cardNum is not positive, or is
     * at least the list size, the whole list is copied.
     */
    private List<HomeRecommendSubItemBean> sliceListWhenReplace(List<HomeRecommendSubItemBean> list) {
        List<HomeRecommendSubItemBean> ret = new ArrayList<>();
        //获取此换一换的卡片数量
        int cardNum = RecommendUiHelper.getItemCount(locationBean.location_style);
        //截取后的数量
        if (cardNum > 0 && cardNum < list.size()) {
            int start = (clickReplaceCount * cardNum) % list.size();
            int end = start + cardNum;
            // The modulo keeps start below size, so this branch runs whenever end reaches size.
            // When end equals size exactly, the second slice is empty.
            if (start < list.size() && end >= list.size()) {
                ret = new ArrayList<>(list.subList(start, list.size()));
                List<HomeRecommendSubItemBean> temp = list.subList(0, cardNum - ret.size());
                ret.addAll(temp);
            } else if (end < list.size()) {
                ret = new ArrayList<HomeRecommendSubItemBean>(list.subList(start, end));
            }
        } else {
            ret.addAll(list);
        }
        return ret;
    }

    /**
     * Copies only id, names, style and change-button flag into a new HomeLocationBean. The item
     * list and clickReplaceCount are not copied, and the other location fields stay null.
     */
    public void copy(HomeRecommendItemBean homeRecommendItemBean) {

        HomeLocationBean mHomeLocationBean = new HomeLocationBean();
        mHomeLocationBean.location_id = homeRecommendItemBean.locationBean.location_id;
        mHomeLocationBean.location_en = homeRecommendItemBean.locationBean.location_en;
        mHomeLocationBean.location_cn = homeRecommendItemBean.locationBean.location_cn;
        mHomeLocationBean.location_style = homeRecommendItemBean.locationBean.location_style;
        mHomeLocationBean.hasChangeButton = homeRecommendItemBean.locationBean.hasChangeButton;
        this.locationBean = mHomeLocationBean;
        this.blurBgImgUrl = homeRecommendItemBean.blurBgImgUrl;
        this.updateTime = homeRecommendItemBean.updateTime;
        this.index = homeRecommendItemBean.index;

    }

    public void parse(JSONObject jsonObject, JSONArray jsonArray, String site_image, int user_type) {
        // Null JSON leaves a location set earlier through setLocationBean unchanged.
        locationBean.parse(jsonObject);
        updateTime = System.currentTimeMillis();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements that are not objects are skipped, but their position i is still passed,
                // so parsed items keep their array positions.
                if (jsonArray.optJSONObject(i) != null) {
                    HomeRecommendSubItemBean itemBean = new HomeRecommendSubItemBean();
                    itemBean.parse(i, jsonArray.optJSONObject(i), locationBean, site_image, user_type);
                    mRecommendSubItemList.add(itemBean);
                }
            }
        }
        //将数据裁剪
        List<HomeRecommendSubItemBean> tempList = RecommendUiHelper.sliceList(locationBean.location_style, mRecommendSubItemList);
        //解析完后数据赋值，截取后的
        mRecommendSubItemList = tempList;
        //首个data 图片地址
        if (mRecommendSubItemList.size() > 0 && mRecommendSubItemList.get(0) != null) {
            // The background comes from the first item left after trimming.
            blurBgImgUrl = mRecommendSubItemList.get(0).displayImgUrl;
        }
    }

    public void replaceSubList(List<HomeRecommendSubItemBean> mRecommendSubItemBeans) {
        if (mRecommendSubItemBeans != null) {
            updateTime = System.currentTimeMillis();
            mRecommendSubItemList = mRecommendSubItemBeans;
            // Only the sliced window is kept, not the full batch passed in.
            mRecommendSubItemList = sliceListWhenReplace(mRecommendSubItemBeans);
            for (int i = 0; i < mRecommendSubItemList.size(); i++) {
                // Items are renumbered from 0 and linked to this section's location, because the
                // new batch may come from elsewhere.
                mRecommendSubItemList.get(i).index = i;
                mRecommendSubItemList.get(i).setLocationBean(locationBean);
            }

        }
    }

    public void setLocationBean(HomeLocationBean mLocationBean) {
        this.locationBean = mLocationBean;
    }
}
