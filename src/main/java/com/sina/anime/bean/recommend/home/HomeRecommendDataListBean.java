/*
 * Builds the home recommend feed from the "data" JSON object. It reads mode and switch flags and
 * the check-in cover, then makes one section per slot in location_list that has a matching
 * top-level array. It puts the pinned home-activity section first and numbers every entry. It
 * pulls the banner out of the list and builds the reading-history section from recent reads.
 * insertWelfareList and updateHistoryList later update footer rows and static ReaderConstant tips
 * from the flags and welfareText that parse leaves behind, so parse must run first.
 */
package com.sina.anime.bean.recommend.home;

import android.text.TextUtils;

import com.sina.anime.bean.recommend.TextRecommendBean;
import com.sina.anime.bean.sign.WelfareListBean;
import com.sina.anime.bean.svip.mine.SvipLocationEn;
import com.sina.anime.bean.svip.mine.SvipMineLocationBean;
import com.sina.anime.control.RecentReadeManager;
import com.sina.anime.db.BrowsingBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.recommend.RecommendRegisterWelfareFactory;
import com.sina.app.comicreader.comic.base.ReaderConstant;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class HomeRecommendDataListBean implements Parser<HomeRecommendDataListBean> {
    /**
     * The raw JSON object last passed to parse.
     */
    public Object cacheObj;
    public boolean isChildMode;
    public boolean hasChecked;
    public boolean isShowHistory;
    public boolean isShowSevenDaysWelfare;
    public boolean isShowNewComerWelfare;
    public HomeRecommendItemBean banner;
    public HomeRecommendItemBean history;
    /**
     * Declared as a list of Object; the numbering pass in parse also handles SvipMineLocationBean
     * entries.
     */
    public List<Object> mDataList = new ArrayList<>();
    private String site_image;
    public String checkInCover;
    public int user_type;   // 用户类型
    public String recommendSexValue;
    /**
     * The location_remark of the newcomer-welfare slot, kept as JSON text for TextRecommendBean.
     */
    public String welfareText;

    public HomeRecommendDataListBean() {

    }

    /**
     * 将福利列表插入到列表中
     *
     * @param welfareListBean
     */
    public void insertWelfareList(FixedRecyclerItemInfo footerItem, WelfareListBean welfareListBean) {
        // The footer ends up disabled unless the seven-day branch finds a non-empty welfare list.
        boolean isUpdateSuccess = false;
        if (mDataList != null && !isChildMode) {
            // Both static tips are cleared first, so values from an earlier call do not survive
            // when the branches below do not set them again.
            ReaderConstant.FIRST_OPEN_VIP_TIP = null;
            ReaderConstant.NEWCOMMER_WELFARE_READER = null;
            TextRecommendBean textRecommendBean = null;
            //更新列表
            UserBean mUserBean = LoginHelper.getUserData();
            boolean isLogin = mUserBean != null && mUserBean.isLogin();
            // Seven-day welfare is shown only to logged-in users, and newcomer welfare only to
            // logged-out users; any other mix leaves the footer disabled.
            if (isShowSevenDaysWelfare && isLogin) {
                isUpdateSuccess = welfareListBean != null && !welfareListBean.welfareItemBeanList.isEmpty();
                if (isUpdateSuccess) {
                    footerItem.setData(welfareListBean);
                }
            } else if (isShowNewComerWelfare && !isLogin) {
                isUpdateSuccess = false;
                // Keeps this bean so the VIP check below reuses it instead of parsing welfareText
                // again.
                textRecommendBean = new TextRecommendBean(RecommendRegisterWelfareFactory.getType()).parse(welfareText);
                ReaderConstant.NEWCOMMER_WELFARE_READER = textRecommendBean.getText("newcomer_welfare_reader", "新用户福利");
            } else {
                isUpdateSuccess = false;
            }
            //首次开通VIP提示语
            if (textRecommendBean == null) {
                // If welfareText is missing or not valid JSON, the parse failure is swallowed,
                // every getText returns its default, and no VIP tip is set.
                textRecommendBean = new TextRecommendBean(0).parse(welfareText);
            }
            // The tip is set only when the stored value is exactly "1"; the key is spelled as it
            // stands.
            boolean isShowFirstVipWelfare = textRecommendBean.getText("fist_open_vip_welfare_show", "").equals("1");
            if (isShowFirstVipWelfare) {
                ReaderConstant.FIRST_OPEN_VIP_TIP = textRecommendBean.getText("fist_open_vip_welfare_reader_tip", "");
            }
        }
        // Called on every path, including child mode, where the footer is always disabled.
        footerItem.setEnabled(isUpdateSuccess);
    }

    @Override
    public HomeRecommendDataListBean parse(Object object, Object... args) throws Exception {
        if (object != null) {
            if (object instanceof JSONObject) {
                cacheObj = object;
                JSONObject jsonObject = (JSONObject) object;
                // Each flag is true only for the value 1.
                isChildMode = jsonObject.optInt("young_mode") == 1;
                hasChecked = jsonObject.optInt("today_checkin_status") == 1;
                site_image = jsonObject.optString("site_image");
                user_type = jsonObject.optInt("user_type");
                JSONObject mSwitchJson = jsonObject.optJSONObject("switch_config");
                if (mSwitchJson != null) {
                    // History is shown only for the exact value "on".
                    this.isShowHistory = "on".equals(mSwitchJson.optString("history_switch"));
                    String newcomer_switch = mSwitchJson.optString("newcomer_switch");
                    if ("on".equals(newcomer_switch)) {
                        JSONObject newcomerConfig = mSwitchJson.optJSONObject("newcomer_config");
                        if (newcomerConfig != null) {
                            //7日福利
                            this.isShowSevenDaysWelfare = newcomerConfig.optInt("activity_type") == 1;
                            //新用户福利
                            this.isShowNewComerWelfare = newcomerConfig.optInt("activity_type") == 2;
                        }
                    }
                }
                JSONObject checkInConfig = jsonObject.optJSONObject("checkin_config");
                if (checkInConfig != null) {
                    this.checkInCover = checkInConfig.optString("ink_img_1");
                    // The ink_img_1 path is joined with the site_image host.
                    this.checkInCover = ImageUrlUtils.prependHost(this.checkInCover, site_image);
                }
                JSONArray locationArray = jsonObject.optJSONArray("location_list");
                // Stays -1 when no banner section is found, which the check after the numbering
                // pass relies on.
                int locationStyleBanner = -1;
                if (locationArray != null && locationArray.length() > 0) {
                    // Counts ad sections in feed order, starting from 0. Only sections that keep
                    // at least one item are counted, so the first kept ad gets 0 and the second
                    // gets 1.
                    int adIndex = -1;
                    for (int i = 0; i < locationArray.length(); i++) {
                        JSONObject locationJSONObject = locationArray.optJSONObject(i);
                        String location_en = locationJSONObject.optString("location_en");
                        // The newcomer-welfare slot never becomes a section; only its remark is
                        // kept, and a later such slot overwrites an earlier one.
                        if ("recommend_male_newcomer_welfare".equals(location_en)
                                || "recommend_female_newcomer_welfare".equals(location_en)) {
                            //新用户福利
                            welfareText = locationJSONObject.optString("location_remark");
                        } else if (!TextUtils.isEmpty(location_en) && jsonObject.has(location_en)) {
                            // 过滤会员推荐位
                            if (SvipLocationEn.isValidLocation(location_en, 3)) continue;
                            HomeRecommendItemBean mHomeRecommendItemBean = new HomeRecommendItemBean();
                            JSONArray jsonArray = jsonObject.optJSONArray(location_en);
                            mHomeRecommendItemBean.parse(locationJSONObject, jsonArray, site_image, user_type);
                            // Sections left with no items after parsing and trimming are dropped.
                            if (!mHomeRecommendItemBean.mRecommendSubItemList.isEmpty()) {
                                if (mHomeRecommendItemBean.locationBean.isAd()) {
                                    ++adIndex;
                                    // The ad number is stored only on the first item of the
                                    // section.
                                    mHomeRecommendItemBean.mRecommendSubItemList.get(0).adIndex = adIndex;
                                }
                                mDataList.add(mHomeRecommendItemBean);
                            }
                        }
                    }
                }
                //置顶活动
                JSONArray jsonArray = jsonObject.optJSONArray("recommend_home_activity");
                if (jsonArray != null && jsonArray.length() > 0) {
                    HomeRecommendItemBean mHomeRecommendItemBean = new HomeRecommendItemBean();
                    HomeLocationBean location = new HomeLocationBean().setLocationStyle(-1).setLocationEn("recommend_home_activity");
                    mHomeRecommendItemBean.setLocationBean(location);
                    // Passing null location JSON keeps the preset style -1 and name, because
                    // HomeLocationBean.parse ignores null.
                    mHomeRecommendItemBean.parse(null, jsonArray, site_image, user_type);
                    if (!mHomeRecommendItemBean.mRecommendSubItemList.isEmpty()) {
                        //设置用户类型
                        mHomeRecommendItemBean.mRecommendSubItemList.get(0).user_type = user_type;
                    }
                    // Put at position 0 even when its item list is empty, which moves every other
                    // section one place down.
                    mDataList.add(0, mHomeRecommendItemBean);
                }
                //增加对 类型的判断
                for (int k = 0; k < mDataList.size(); k++) {
                    Object objTemp = mDataList.get(k);
                    if (objTemp instanceof HomeRecommendItemBean) {
                        HomeRecommendItemBean item = (HomeRecommendItemBean) objTemp;
                        if (item.locationBean.isBanner()) {
                            // When more than one banner exists, the last one's position is kept.
                            locationStyleBanner = k;
                        }
                        item.index = k;
                        if (!item.mRecommendSubItemList.isEmpty()) {
                            for (int m = 0; m < item.mRecommendSubItemList.size(); m++) {
                                HomeRecommendSubItemBean subItemBean = item.mRecommendSubItemList.get(m);
                                subItemBean.parentIndex = k;
                            }
                        }
                    } else if (objTemp instanceof SvipMineLocationBean) {
                        ((SvipMineLocationBean) objTemp).setLocation_index(k);
                    }
                }
                if (locationStyleBanner >= 0) {
                    // The banner is removed after numbering. Example: with the banner at 1, the
                    // section at 2 keeps index 2 but now sits at position 1.
                    banner = (HomeRecommendItemBean) mDataList.remove(locationStyleBanner);
                } else if (!isChildMode) {
                    // Outside child mode, a feed with no banner gets a placeholder banner holding
                    // one empty item. In child mode the banner field is left as it was.
                    banner = new HomeRecommendItemBean();
                    banner.locationBean.setBanner();
                    banner.mRecommendSubItemList.add(new HomeRecommendSubItemBean());
                }

                if (isShowHistory && !isChildMode) {
                    // Builds the history section now, with no footer row to update.
                    updateHistoryList(null);
                }
            }
        }
        return this;
    }

    public void updateHistoryList(FixedRecyclerItemInfo footerItem) {
        // Checks the flags again, so calls from outside parse also respect child mode and the
        // history switch; at most 5 recent entries are read.
        List<BrowsingBean> tempList = isShowHistory && !isChildMode ? RecentReadeManager.getManger().getList(5) : null;
        if (tempList != null && tempList.size() > 0) {
            this.history = new HomeRecommendItemBean();
            HomeLocationBean mHomeLocationBean = new HomeLocationBean()
                    .setLocationStyle(-2).setLocationEn("recommend_history_list").setLocationCn("阅读足迹");
            this.history.setLocationBean(mHomeLocationBean);
            List<HomeRecommendSubItemBean> mHomeRecommendSubItemBeans = new ArrayList<>(tempList.size());
            for (int i = 0; i < tempList.size(); i++) {
                BrowsingBean mBrowsingBean = tempList.get(i);
                HomeRecommendSubItemBean homeRecommendSubItemBean = new HomeRecommendSubItemBean();
                // Each entry is passed the shared history location and its position in the list.
                homeRecommendSubItemBean.parseHistoryItem(mBrowsingBean, mHomeLocationBean, i);
                homeRecommendSubItemBean.setHistoryItemClickType();
                mHomeRecommendSubItemBeans.add(homeRecommendSubItemBean);
            }
            this.history.mRecommendSubItemList = mHomeRecommendSubItemBeans;
            // 将其注入到 数据列表中
            if (footerItem != null) {
                footerItem.setData(history);
                footerItem.setEnabled(true);
            }
        } else {
            // Clears any earlier history so an empty recent-read list hides the section.
            this.history = null;
            if (footerItem != null) {
                footerItem.setEnabled(false);
            }
        }
    }
}
