/*
 * Parses a pay-info response from three optional sections: user balances, ad reward settings and a
 * comic free-chapter offer. It also reads one recommended comic. Each section is read only when
 * present, so a missing one leaves its fields at their defaults of 0 or empty strings. The bean
 * mutates and returns itself for any input.
 */
package com.sina.anime.bean.user;

import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class UserPayInfoBean implements Parser<UserPayInfoBean>, Serializable {
    public String user_id = "";
    public int user_total_vcoin = 0;//V币
    public int user_ios_total_vcoin = 0;
    public int reward_type = 0;
    public int receive_times = 0;
    public int receive_num = 0;
    public int coupon_id = 0;
    public int today_rewarded_times = 0;//已领取次数

    //漫画id
    public int comic_id;
    //免费话数
    public int free_chapter_num;
    //实际免费话数
    public int actual_free_chapter_num;

    public String pop_tip_intro = "";// 弹框说明描述
    public String pop_btn_txt = "";// 弹框按钮相关引导信息
    //推荐漫画
    public BaseRecommendItemBean mRecommendBean=new BaseRecommendItemBean();

    @Override
    public UserPayInfoBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            JSONObject user_info = jsonObject.optJSONObject("user_info");
            // Inside a present section, missing keys still overwrite: optInt gives 0 and optString
            // gives "".
            if (user_info != null) {
                this.user_id = user_info.optString("user_id");
                this.user_total_vcoin = user_info.optInt("user_total_vcoin");
                this.user_ios_total_vcoin = user_info.optInt("user_ios_total_vcoin");
            }
            JSONObject cpm_config_info = jsonObject.optJSONObject("cpm_config_info");
            if (cpm_config_info != null) {
                this.reward_type = cpm_config_info.optInt("reward_type");
                this.receive_times = cpm_config_info.optInt("receive_times");
                this.receive_num = cpm_config_info.optInt("receive_num");
                this.coupon_id = cpm_config_info.optInt("coupon_id");
                this.today_rewarded_times = cpm_config_info.optInt("today_rewarded_times");
                this.pop_tip_intro = cpm_config_info.optString("pop_tip_intro");
                this.pop_btn_txt = cpm_config_info.optString("pop_btn_txt");
            }

            JSONObject data=jsonObject.optJSONObject("comic_vip_free");
            if (data!=null){
                comic_id=data.optInt("comic_id");
                free_chapter_num=data.optInt("free_chapter_num");
                actual_free_chapter_num=data.optInt("actual_free_chapter_num");
            }

            // The get calls throw when recommend_list, the named array or its first item is
            // missing, or the array is empty. The catch absorbs this so the parse still returns,
            // and mRecommendBean keeps its default instance.
            try {
                JSONObject object1=jsonObject.getJSONObject("recommend_list");
                JSONArray array=object1.getJSONArray("app_recommend_other_comic_vip_free_trigger_entry_image");
                // Only the first array element is used; later entries are ignored.
                mRecommendBean.parse(array.getJSONObject(0));
            }catch (Exception e){
            }
        }
        return this;
    }
}
