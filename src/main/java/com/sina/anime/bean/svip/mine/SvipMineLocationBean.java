/*
 * Represents one recommendation block and parses its header fields and items from the shared
 * response. parse first checks location_en against the caller's page level, then chooses an item
 * source by key. The anli column and normal blocks read recommend_info_list as an object keyed by
 * location_id; the anli walls read it as an array; the welfare block reads vip_activity_list.
 * parse throws on an unsupported key, or when a block other than a wall ends with no items, and
 * callers treat the throw as "drop this block". The level block returns early with no items.
 */
package com.sina.anime.bean.svip.mine;

import android.text.TextUtils;

import com.sina.anime.bean.svip.specialarea.SvipSpecialAnliWallBean;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SvipMineLocationBean implements Serializable {
    public String location_id;
    public String location_en = "";
    public String location_cn;
    public int type; // 1：普通 2：专属
    public int sort_num;
    public int change_status;//	换一行置顶状态，1：可换；0：不可换（针对type=2专属）
    public String location_remark;//	版块说明（针对type=2专属）
    public String location_icon;//	版块icon地址，没有则为空（针对type=2专属）
    public int location_style;//	0：默认

    /**
     * A 1-based position, set by SvipMineBean after the final ordering.
     */
    public int location_index;

    /**
     * The item type depends on the block: SvipSpecialAnliWallBean, SvipVipWelfareRecommnedInfo,
     * SvipNormalRecommnedInfo, or, for the level block, the SvipMineBean added by its caller.
     */
    public List<Object> mList = new ArrayList<>();

    /**
     * Set only for the two anli wall keys, which exempts them from the empty-items throw.
     */
    private boolean isRecommend;

    /**
     * Filled by SvipMineBean, and only for the monthly free block.
     */
    public String free_rule_txt = "";

    public boolean canChanged() {
        return this.change_status == 1;
    }

    /**
     * True when any argument equals location_en. TextUtils.equals counts two nulls as equal, and
     * calling with no arguments gives false.
     */
    public boolean isLocationEn(String... endNames) {
        for (String name : endNames) {
            if (TextUtils.equals(name, this.location_en)) {
                return true;
            }
        }
        return false;
    }

    public SvipMineLocationBean() {

    }

    public SvipMineLocationBean parse(JSONObject jsonObject, JSONObject dataObj, int fromLevel, String url) throws Exception {
        location_id = jsonObject.optString("location_id", "");
        location_en = jsonObject.optString("location_en", "");
        location_cn = jsonObject.optString("location_cn", "");
        type = jsonObject.optInt("type", 0);
        sort_num = jsonObject.optInt("sort_num", 0);
        location_remark = jsonObject.optString("location_remark", "");
        location_id = jsonObject.optString("location_id", "");
        location_icon = jsonObject.optString("location_icon", "1");
        // url is the fallback host, used only when the root lacks site_image. Anli wall items
        // receive this resolved host too.
        String site_image = url;
        if (dataObj.has("site_image"))
            site_image = dataObj.optString("site_image");
        location_icon = ImageUrlUtils.prependHost(location_icon, site_image);
        location_style = jsonObject.optInt("location_style", 0);
        change_status = jsonObject.optInt("change_status", 0);

        JSONObject recommendInfoList;
        JSONArray jsonArray;

        // Validation runs after the header fields are set, so a throw discards a partly filled
        // instance in the caller.
        if (!SvipLocationEn.isValidLocation(location_en, fromLevel)) {
            throw new RuntimeException("location_en类型不支持");
        }

        if (SvipLocationEn.RECOMMEND_VIP_HOME_ANLI.equals(this.location_en)) {
            //制造安利里的安利栏
            recommendInfoList = dataObj.getJSONObject("recommend_info_list");
            // Strict getters: if recommend_info_list or the entry for this location_id is missing,
            // parse throws and the block is dropped. A bad item skips only itself.
            jsonArray = recommendInfoList.getJSONArray(location_id);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    SvipSpecialAnliWallBean bean = new SvipSpecialAnliWallBean().parse(this, jsonArray.getJSONObject(i), dataObj, null);
                    mList.add(bean);
                } catch (Exception e) {
                }
            }
        } else if (SvipLocationEn.RECOMMEND_MALE_HOME_ANLI.equals(this.location_en) ||
                SvipLocationEn.RECOMMEND_FEMALE_HOME_ANLI.equals(this.location_en)) {
            //安利街
            isRecommend = true;
            // For walls, recommend_info_list is read as an array. If it is missing or empty, the
            // wall stays empty but is still kept, because isRecommend is true.
            jsonArray = dataObj.optJSONArray("recommend_info_list");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    try {
                        SvipSpecialAnliWallBean anliBean = new SvipSpecialAnliWallBean().parse(this, jsonArray.getJSONObject(j), dataObj, site_image);
                        mList.add(anliBean);
                    } catch (Exception e) {

                    }
                }
            }
        } else if (SvipLocationEn.RECOMMEND_VIP_HOME_USER_WELFARE.equals(location_en)) {
            //VIP专属福利板块
            JSONArray jsonArrayFlag = dataObj.getJSONArray("vip_activity_list");
            List<SvipVipWelfareRecommnedInfo> receiveList = new ArrayList<>();
            for (int j = 0; j < jsonArrayFlag.length(); j++) {
                try {
                    //recommend_vip_home_user_welfare
                    SvipVipWelfareRecommnedInfo bean = new SvipVipWelfareRecommnedInfo().parse(this, jsonArrayFlag.getJSONObject(j), dataObj);
                    // Unclaimed items go into mList first, in response order; claimed ones are
                    // held back and appended after sorting.
                    if (bean.hasReceive()) {
                        receiveList.add(bean);
                    } else {
                        mList.add(bean);
                    }
                } catch (Exception e) {

                }
            }

            if (!receiveList.isEmpty()) {
                //已领取：按领取时间升序排列，放在未领取之后
                Collections.sort(receiveList, new Comparator<SvipVipWelfareRecommnedInfo>() {
                    @Override
                    public int compare(SvipVipWelfareRecommnedInfo o1, SvipVipWelfareRecommnedInfo o2) {
                        long time1 = o1.last_receive_time;
                        long time2 = o2.last_receive_time;
                        if (time1 > time2) {
                            return 1;
                        } else if (time1 < time2) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });

                mList.addAll(receiveList);
            }

        } else {
            // The level block returns before the empty check and is kept with no items;
            // SvipMineBean adds its own item.
            if (SvipLocationEn.RECOMMEND_VIP_LEVEL.equals(location_en)) {
                return this;
            }

            //其他普通板块
            recommendInfoList = dataObj.getJSONObject("recommend_info_list");
            jsonArray = recommendInfoList.getJSONArray(location_id);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    SvipNormalRecommnedInfo bean = new SvipNormalRecommnedInfo().parse(this, jsonArray.getJSONObject(i), dataObj);
                    mList.add(bean);
                } catch (Exception e) {
                }
            }
        }

        // For example, a normal block whose items all failed to parse throws here and is left out
        // by the caller.
        if (!isRecommend && mList.isEmpty()) {
            //不是推荐类型，且数据空，无意义
            throw new RuntimeException("数据空");
        }

        return this;
    }

    public void setLocation_index(int location_index) {
        this.location_index = location_index;
    }
}
