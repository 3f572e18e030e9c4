/*
 * Describes one reward-ad slot parsed from JSON. receive_count is not part of the JSON and is set
 * separately through setReceive_count. shouldShowCpm compares that count with the limit, and
 * getToast builds the reward message from award_type and award_num. Two beans are equal when their
 * cpm_id matches.
 */
package com.sina.anime.bean.cpm;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;

import org.json.JSONObject;

public class CpmBean implements Serializable{
    public String cpm_id;
    public int cpm_type;
    public int cpm_adv_type;  //	广告类型(1激励视频 2信息流广告)
    public int receive_limit; //最多可领取次数
    public int award_type;    //奖励类型 1:墨币 2:抵扣券 3:代金券
    public int award_num;     //领取一次的奖励数额
    public String android_adv_id; //android对应的广告ID
    public int receive_count;   //该广告位领取次数

    /**
     * 是否是广告奖励
     */
    public boolean isRewardAd() {
        return cpm_adv_type == 1;
    }

    /**
     * 是不是信息流广告
     */
    public boolean isFeedAd() {
        return cpm_adv_type == 2;
    }

    /**
     * 是否应该展示
     */
    public boolean shouldShowCpm() {
        // Example: limit 3 and count 2 shows the slot, while count 3 hides it. A limit of 0
        // (missing in JSON) never shows it.
        return receive_count < receive_limit;
    }

    public String getToast() {
        switch (award_type) {
            case 1:
                return award_num + "墨币已经领取到您的账户";
            case 2:
                return award_num + "张抵扣券已经领取到您的账户";
            case 3:
                return award_num + "张代金券已经领取到您的账户";
        }
        // Any award_type other than 1, 2 or 3 yields null, so callers must handle a missing
        // message.
        return null;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        return obj instanceof CpmBean && TextUtils.equals(((CpmBean) obj).cpm_id, this.cpm_id);
    }

    public CpmBean parse(JSONObject json) throws Exception{

        this.cpm_id = json.optString("cpm_id");
        // A missing or empty cpm_id is rejected, so every parsed bean has the id that equals
        // relies on.
        if (TextUtils.isEmpty(this.cpm_id)) {
            throw new NullPointerException("cpm_id is null");
        }
        this.cpm_type = json.optInt("cpm_type");
        this.cpm_adv_type = json.optInt("cpm_adv_type");
        this.receive_limit = json.optInt("receive_limit");
        this.award_type = json.optInt("award_type");
        this.award_num = json.optInt("award_num");
        this.android_adv_id = json.optString("android_adv_id");
        return this;
    }

    public void setReceive_count(int receive_count) {
        this.receive_count = receive_count;
    }
}
