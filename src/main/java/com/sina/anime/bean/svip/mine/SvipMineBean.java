/*
 * Builds the model behind the VIP "mine" page from one JSON response: login info, VIP status, the
 * growth-level table, the free-reading activity state, and an ordered list of recommendation
 * blocks. parse reads the sections in a fixed order because later steps depend on earlier ones.
 * VIP info must be parsed before the level list, which is matched on vip_level, and before the
 * blocks, whose placement depends on isVip. The level list must also be filled before the level
 * block is considered. The top rights block is flattened into mRightsInfo; every other accepted
 * block goes into mList, which is then reordered and numbered from 1.
 */
package com.sina.anime.bean.svip.mine;

import android.text.TextUtils;

import com.sina.anime.bean.svip.SvipInfo;
import com.sina.anime.bean.svip.grow.SvipGrowthLevelBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SvipMineBean implements Parser<SvipMineBean>, Serializable {
    public long current_time; //当前服务器时间
    public String userId;
    public String userName;
    public String userAvatar;
    /**
     * Fields are created up front so the is*Vip delegates and parse never see null, even when a
     * response section is missing.
     */
    public SvipInfo mSvipInfo = new SvipInfo();
    public ArrayList<SvipNormalRecommnedInfo> mRightsInfo = new ArrayList<>();
    public List<SvipMineLocationBean> mList = new ArrayList<>();
    public String free_rule_txt = ""; // 每月赠送免费阅读：VIP福利
    public SVipFreeLogBean freeLogBean = new SVipFreeLogBean(); //VIP漫画免费阅读活动

    /**
     * Stays -1 when no level's level_no equals the user's vip_level; vip_level_growth_num then
     * stays 0.
     */
    public int my_level_position = -1;
    public int vip_level_growth_num;
    public List<SvipGrowthLevelBean> mLevlList = new ArrayList<>();

    public SvipMineBean() {

    }

    public boolean isLogin() {
        // True only when login_user_info supplied a non-empty user_id. userId is null when that
        // section or key is absent.
        return !TextUtils.isEmpty(userId);
    }

    public boolean isExperienceVip() {
        return this.mSvipInfo.isExperienceVip();
    }

    public boolean isNormalVip() {
        return this.mSvipInfo.isNormalVip();
    }

    public boolean isVip() {
        return this.mSvipInfo.isVip();
    }

    public boolean isOverdueVip() {
        return this.mSvipInfo.isOverdueVip();
    }

    /**
     * An out-of-range index falls back to the last level's value; for example, index 7 with 5
     * levels returns level 5's number. With an empty list, the fallback call throws as well.
     */
    public int getGrowthNum(int index) {
        try {
            return mLevlList.get(index).level_growth_num;
        } catch (Exception e) {
            return mLevlList.get(mLevlList.size() - 1).level_growth_num;
        }
    }

    @Override
    public SvipMineBean parse(Object data, Object... args) throws Exception {
        // The cast requires a JSONObject; any other payload throws ClassCastException out of
        // parse.
        JSONObject dataObj = (JSONObject) data;

        current_time = dataObj.optLong("current_time");

        //登录信息
        JSONObject userObj = dataObj.optJSONObject("login_user_info");
        if (userObj != null) {
            // The null fallback keeps userId null when user_id is missing, so isLogin reports
            // false.
            userId = userObj.optString("user_id", null);
            userName = userObj.optString("user_nickname", null);
            userAvatar = userObj.optString("user_avatar", "");
            // site_image is read from the root object, not from the user object, and passed with
            // the avatar path to ImageUrlUtils.prependHost.
            String site_image = dataObj.optString("site_image");
            userAvatar = ImageUrlUtils.prependHost(userAvatar, site_image);
        }

        JSONObject vipObj = dataObj.optJSONObject("login_vip_user");

        //个人vip信息
        mSvipInfo.parseVipUserList(vipObj, current_time);
        // Runs after parseVipUserList so that LoginHelper receives the status parsed from this
        // response.
        LoginHelper.setUserVip(mSvipInfo);
        // Strict getters: if any key on this path is missing, the exception is swallowed and
        // daily_growth_decline_num keeps whatever SvipInfo already held.
        try {
            JSONObject jsonObject = dataObj.getJSONObject("syc_config_list");
            jsonObject = jsonObject.getJSONObject("vip_growth_system_setting");
            jsonObject = jsonObject.getJSONObject("config_value");
            mSvipInfo.daily_growth_decline_num = jsonObject.getInt("daily_growth_decline_num");
        } catch (Exception e) {
        }

        //vip专享福利配置信息
        JSONObject sycConfigList = dataObj.optJSONObject("syc_config_list");
        // Reads the same syc_config_list again with opt getters. Missing keys leave free_rule_txt
        // as "" and consume_times as 0.
        if (sycConfigList != null) {
            JSONObject freePrivilegeSetting = sycConfigList.optJSONObject("vip_free_privilege_setting");
            if (freePrivilegeSetting != null) {
                JSONObject configValue = freePrivilegeSetting.optJSONObject("config_value");
                if (configValue != null) {
                    //vip福利配置时，规则文案和漫话免费阅读次数
                    free_rule_txt = configValue.optString("free_rule_txt");
                    freeLogBean.consume_times = configValue.optInt("consume_times");
                }
            }
        }

        JSONObject vipOrderObj = dataObj.optJSONObject("vip_free_order_log");
        if (vipOrderObj != null) {
            freeLogBean.log_id = vipOrderObj.optString("log_id");
            freeLogBean.free_status = vipOrderObj.optInt("free_status");
            freeLogBean.free_map_ids = vipOrderObj.optString("free_map_ids");

            // schedule counts the comma-separated IDs, so "12,45,78" gives 3. String.split drops
            // trailing empty parts, so "12,45," gives 2. An empty value leaves 0.
            if (!TextUtils.isEmpty(freeLogBean.free_map_ids)) {
                freeLogBean.schedule = freeLogBean.free_map_ids.split(",").length;
            }
        }

        //等级
        JSONArray levelList = dataObj.optJSONArray("vip_growth_level_list");
        if (levelList != null && levelList.length() > 0) {
            for (int i = 0; i < levelList.length(); i++) {
                SvipGrowthLevelBean bean = SvipGrowthLevelBean.parse(levelList.getJSONObject(i));
                // If several levels share the user's vip_level, the last match wins.
                if (bean.level_no == mSvipInfo.vip_level) {
                    my_level_position = i;
                    vip_level_growth_num = bean.level_growth_num;
                }

                mLevlList.add(bean);
            }
        }

        //推荐区域
        JSONArray recommandLocationList = dataObj.optJSONArray("recommend_location_list");
        if (recommandLocationList != null) {
            for (int i = 0; i < recommandLocationList.length(); i++) {
                try {
                    // Each entry has its own try. A missing location_en, or a block whose parse
                    // throws (unsupported key or no items), skips only that entry.
                    String location_en = recommandLocationList.getJSONObject(i).getString("location_en");

                    // The rights block is flattened into mRightsInfo. The cast holds because
                    // SvipMineLocationBean fills rights blocks with SvipNormalRecommnedInfo items.
                    if (SvipLocationEn.RECOMMEND_VIP_HOME_RIGHTS.equals(location_en)) {
                        //顶部权益
                        SvipMineLocationBean locationBean = new SvipMineLocationBean().parse(recommandLocationList.getJSONObject(i), dataObj, SvipLocationEn.FROM_SVIP_MINE, null);
                        for (Object obj : locationBean.mList) {
                            mRightsInfo.add((SvipNormalRecommnedInfo) obj);
                        }
                    } else {
                        // For VIP users the welfare block goes to index 0. For non-VIP users it
                        // falls through to the final branch and keeps its response position.
                        if (mSvipInfo.isVip() && SvipLocationEn.RECOMMEND_VIP_HOME_USER_WELFARE.equals(location_en)) {
                            //在最上面放VIP用户福利
                            mList.add(0, new SvipMineLocationBean().parse(recommandLocationList.getJSONObject(i), dataObj, SvipLocationEn.FROM_SVIP_MINE, null));
                        } else if (SvipLocationEn.RECOMMEND_VIP_LEVEL.equals(location_en)) {
                            // The level block is kept only when levels were parsed. Its parse
                            // returns with no items, and this whole bean is added as its single
                            // item so the view can read mLevlList.
                            if (!mLevlList.isEmpty()) {
                                SvipMineLocationBean mineBean = new SvipMineLocationBean().parse(recommandLocationList.getJSONObject(i), dataObj, SvipLocationEn.FROM_SVIP_MINE, null);
                                mineBean.mList.add(this);
                                mList.add(mineBean);
                            }
                        } else if (mSvipInfo.isVip() &&
                                SvipLocationEn.RECOMMEND_VIP_MONTH_FREE.equals(location_en)) {
                            //在最上面每月赠送免费阅读
                            mList.add(0, new SvipMineLocationBean().parse(recommandLocationList.getJSONObject(i), dataObj, SvipLocationEn.FROM_SVIP_MINE, null));
                        } else {
                            // All other keys are appended in response order, including the monthly
                            // free block for non-VIP users.
                            mList.add(new SvipMineLocationBean().parse(recommandLocationList.getJSONObject(i), dataObj, SvipLocationEn.FROM_SVIP_MINE, null));
                        }
                    }
                } catch (Exception e) {

                }
            }

            //每月赠送免费阅读：VIP福利规则
            SvipMineLocationBean locationBean = null;
            // Runs after every block is placed, and for any user moves the first monthly free
            // block to index 0, above a welfare block. For example, a VIP response ordered
            // [month_free, welfare, comic] becomes [welfare, month_free, comic] in the loop, then
            // [month_free, welfare, comic] here.
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).location_en.equals(SvipLocationEn.RECOMMEND_VIP_MONTH_FREE)) {
                    locationBean = mList.remove(i);
                    // The rule text is copied only when the config supplied one, so the block
                    // otherwise keeps its own default "".
                    if (!TextUtils.isEmpty(free_rule_txt)) {
                        locationBean.free_rule_txt = free_rule_txt;
                    }
                    break;
                }
            }
            if (locationBean != null) {
                mList.add(0, locationBean);
            }

            // Positions are 1-based in the final order, so the third block gets 3. This step runs
            // only when recommend_location_list was present.
            if (!mList.isEmpty()) {
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setLocation_index(i + 1);
                }
            }
        }

        return this;
    }
}
