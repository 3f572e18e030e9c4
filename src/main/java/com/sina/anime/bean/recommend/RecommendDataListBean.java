/*
 * Builds the ordered list of home recommendation rows from the page JSON and keeps it current when
 * reading history changes. parse walks "location_list", pairing each slot with the top-level entry
 * of the same name. It then prepends the activity row and, for paying users, the reading-history
 * row, moves the first banner row to the front, and stamps every row and sub-item with its list
 * position. updateHistoryList later rebuilds only the history row and renumbers, so every index
 * must be refreshed after any insert or removal in mDataList.
 */
package com.sina.anime.bean.recommend;

import android.text.TextUtils;

import com.sina.anime.bean.svip.mine.SvipLocationEn;
import com.sina.anime.bean.svip.mine.SvipMineLocationBean;
import com.sina.anime.control.RecentReadeManager;
import com.sina.anime.db.BrowsingBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class RecommendDataListBean implements Parser<RecommendDataListBean> {
    public Object cacheObj;
    public boolean hasChecked; //是否已签到
    public String checkInCover; //签到弹窗背景
    public String recommendSexValue;
    private String site_image; //图片前缀
    /**
     * Holds RecommendItemBean and SvipMineLocationBean rows in display order; each row's index
     * must match its position here.
     */
    public List<Object> mDataList = new ArrayList<>();

    @Override
    public RecommendDataListBean parse(Object obj, Object... args) throws Exception {
        // Anything other than a JSONObject returns this instance unchanged.
        if (obj == null || !(obj instanceof JSONObject)) {
            return this;
        }
        cacheObj = obj;

        JSONObject jsonObject = (JSONObject) obj;
        hasChecked = (jsonObject.optInt("today_checkin_status") == 1);

        /** 图片前缀 */
        site_image = jsonObject.optString("site_image");

        /** 签到背景图 */
        JSONObject checkInObj = jsonObject.optJSONObject("checkin_config");
        if (null != checkInObj) {
            checkInCover = checkInObj.optString("ink_img_1");
            // The path goes through ImageUrlUtils.prependHost with the site_image prefix, which is
            // why site_image is read first.
            checkInCover = ImageUrlUtils.prependHost(checkInCover, site_image);
        }

        JSONArray recommendListObject = jsonObject.optJSONArray("location_list");
        if (recommendListObject != null && recommendListObject.length() > 0) {
            for (int i = 0; i < recommendListObject.length(); i++) {
                JSONObject itemObject = recommendListObject.optJSONObject(i);
                String location_en = itemObject.optString("location_en");
                if (!TextUtils.isEmpty(location_en)) {
                    // A slot whose key has no top-level entry is skipped, so a slot listed without
                    // data produces no row.
                    if (!jsonObject.has(location_en)) {
                        continue;
                    }
                    // SvipLocationEn.isValidLocation with 3 picks the parser. When it returns
                    // false, the key's value is read as an array of sub-items; otherwise it is
                    // read as an object handed to SvipMineLocationBean. Either row is added only
                    // if it has at least one item.
                    if (!SvipLocationEn.isValidLocation(location_en, 3)) {
                        RecommendItemBean itemBean = new RecommendItemBean();
                        itemBean.parse(itemObject, jsonObject.optJSONArray(location_en), site_image);
                        if (!itemBean.mRecommendSubItemList.isEmpty()) {
                            mDataList.add(itemBean);
                        }
                    } else {
                        JSONObject svipObject = jsonObject.optJSONObject(location_en);
                        if (svipObject != null) {
                            SvipMineLocationBean locationBean = new SvipMineLocationBean();
                            locationBean.parse(itemObject, svipObject, 3, site_image);
                            if (!locationBean.mList.isEmpty()) {
                                mDataList.add(locationBean);
                            }
                        }
                    }

                }
            }
        }

        //添加推荐位活动
        JSONArray activityRecommend = jsonObject.optJSONArray("recommend_home_activity");
        if (activityRecommend != null && activityRecommend.length() > 0) {
            RecommendItemBean recommendItemBean = new RecommendItemBean();
            LocationBean locationBean = new LocationBean()
                    .setLocationStyle(-1)
                    .setLocationEn("recommend_home_activity");
            recommendItemBean.setLocationBean(locationBean);
            recommendItemBean.parse(null, activityRecommend, site_image);
            // The slot is set to style -1 before parse is called with a null slot object;
            // LocationBean.parse ignores null, so the style and key set here survive.
            mDataList.add(0, recommendItemBean);
        }

        //添加阅读足迹
        List<BrowsingBean> hList = RecentReadeManager.getManger().getList(5);
        RecommendItemBean historyBean = new RecommendItemBean();
        LocationBean historyLocation;
        // The history row is built only when RecentReadeManager.getManger().getList(5) gives a non-empty list.
        if (hList != null && hList.size() > 0) {
            historyLocation = new LocationBean()
                    .setLocationStyle(-2)
                    .setLocationEn("recommend_history_list")
                    .setLocationCn("阅读足迹");
            historyBean.setLocationBean(historyLocation);
            List<RecommendSubItemBean> historyListItem = new ArrayList<>(hList.size());
            for (int i = 0; i < hList.size(); i++) {
                RecommendSubItemBean itemBean = new RecommendSubItemBean();
                itemBean.parseHistoryItem(hList.get(i), historyLocation, i);
                // Each history entry gets position i and click type 2, whatever the record held.
                itemBean.makeComicDetailClickType();
                historyListItem.add(itemBean);
            }
            historyBean.mRecommendSubItemList = historyListItem;

            //付费用户推荐页面显示历史记录
            if (LoginHelper.isPayUser()) {
                // This insert at 0 comes after the activity insert, so history lands ahead of
                // activity. Non-paying users get no history row from parse even when records
                // exist.
                mDataList.add(0, historyBean);
            }
        }

        //banner置顶显示
        for (int i = 0; i < mDataList.size(); i++) {
            Object item = mDataList.get(i);
            if (null != item && item instanceof RecommendItemBean && ((RecommendItemBean) item).locationBean.isBanner()) {
                mDataList.remove(item);
                mDataList.add(0, item);
                break;
            }
        }

        //添加位置IndexPos
        for (int i = 0; i < mDataList.size(); i++) {
            Object item = mDataList.get(i);
            if (null == item) {
                continue;
            }
            if (item instanceof RecommendItemBean) {
                RecommendItemBean itemBean = (RecommendItemBean) item;
                itemBean.index = i;
                if (!itemBean.mRecommendSubItemList.isEmpty()) {
                    for (int j = 0; j < itemBean.mRecommendSubItemList.size(); j++) {
                        itemBean.mRecommendSubItemList.get(j).parentIndex = i;
                    }
                }
            } else if (item instanceof SvipMineLocationBean) {
                SvipMineLocationBean svipMineLocationBean = (SvipMineLocationBean) item;
                svipMineLocationBean.setLocation_index(i);
            }
        }

        return this;
    }

    //更新阅读记录
    public int updateHistoryList() {
        // Returns the position of the row that was replaced, inserted or removed, or 0 when there
        // was nothing to change; -1 from the lookup means no history row exists yet.
        int pos = getHistoryItemPos();
        List<BrowsingBean> hList = RecentReadeManager.getManger().getList(5);
        RecommendItemBean historyBean = new RecommendItemBean();
        LocationBean historyLocation;
        if (hList != null && hList.size() > 0) {
            historyLocation = new LocationBean()
                    .setLocationStyle(-2)
                    .setLocationEn("recommend_history_list")
                    .setLocationCn("阅读足迹");
            historyBean.setLocationBean(historyLocation);
            List<RecommendSubItemBean> historyListItem = new ArrayList<>(hList.size());
            for (int i = 0; i < hList.size(); i++) {
                RecommendSubItemBean itemBean = new RecommendSubItemBean();
                itemBean.parseHistoryItem(hList.get(i), historyLocation, i);
                itemBean.makeComicDetailClickType();
                historyListItem.add(itemBean);
            }
            historyBean.mRecommendSubItemList = historyListItem;
            // An existing row is replaced in place even for users who are not paying; only
            // creating a new row checks LoginHelper.isPayUser.
            if (pos >= 0) {
                mDataList.set(pos, historyBean);
            } else if (LoginHelper.isPayUser()) {
                // The row goes to position 1 so that a leading banner stays first. Example: with 4
                // rows it goes to 1, with 0 rows it goes to 0.
                pos = Math.min(1, mDataList.size());
                mDataList.add(pos, historyBean);
            } else {
                pos = 0;
            }
        } else {
            // With no history left, an existing row is removed; the size check guards the removal.
            if (pos >= 0 && mDataList.size() > pos) {
                mDataList.remove(pos);
            } else {
                pos = 0;
            }
        }
        // An insert or removal shifts every later row, so all indices are reassigned.
        updateIndexPos();
        return pos;
    }

    // 重新计算位置IndexPos
    private void updateIndexPos() {
        // Gives each row its list position as index and each of its sub-items that position as
        // parentIndex; SVIP rows get it through setLocation_index.
        for (int i = 0; i < mDataList.size(); i++) {
            Object item = mDataList.get(i);
            if (item instanceof RecommendItemBean) {
                RecommendItemBean itemBean = (RecommendItemBean) item;
                itemBean.index = i;
                for (int j = 0; j < itemBean.mRecommendSubItemList.size(); j++) {
                    itemBean.mRecommendSubItemList.get(j).parentIndex = i;
                }
            } else if (item instanceof SvipMineLocationBean) {
                ((SvipMineLocationBean) item).setLocation_index(i);
            }
        }
    }

    // 阅读足迹的position
    private int getHistoryItemPos() {
        int pos = -1;
        // Returns the first row whose slot key is the reading-history key, or -1; null entries are
        // skipped.
        for (int i = 0; i < mDataList.size(); i++) {
            Object item = mDataList.get(i);
            if (null == item) {
                continue;
            }
            if (item instanceof RecommendItemBean) {
                RecommendItemBean itemBean = (RecommendItemBean) item;
                if (itemBean.locationBean.isRecommendHistory()) {
                    return i;
                }
            }
        }
        return pos;
    }
}
