/*
 * Holds one popup's configuration for a member type, read from a JSON object. The image path is
 * completed with the site's image host, and two helpers turn pop_type and show_type_limit into
 * flags.
 */
package com.sina.anime.bean.svip;

import android.text.TextUtils;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class VipWxQrInfoBean implements Serializable {
    public String site_image;
    public String pop_name = "";   //弹窗名称
    public String pop_type = "";   // 1：显示二维码
    public String pop_tips = "";//弹窗文案
    public String pop_image = ""; //二维码图片
    public String pop_desc = "";  //二维码下面配置文案
    public String pop_status = ""; //弹窗状态
    public String pop_source = "";    //弹窗来源
    public String user_vip_type;  //用户会员类型
    public int show_type_limit;    //弹框类型限制,1只显示设定的类型

    public boolean isShowImg() {
        return TextUtils.equals("1", pop_type);
    }

    public boolean isShowOnly() {
        return show_type_limit == 1;
    }

    /**
     * site_image and vipType are stored before the null check, so a null object still records them
     * while the pop fields keep their defaults.
     */
    public void parse(JSONObject jsonObject, String site_image, String vipType) {
        this.site_image = site_image;
        user_vip_type = vipType;
        if (jsonObject == null) {
            return;
        }
        pop_name = jsonObject.optString("pop_name");
        pop_type = jsonObject.optString("pop_type");
        pop_tips = jsonObject.optString("pop_tips");
        pop_image = jsonObject.optString("pop_image");
        // Replaces the raw path with the result of prependHost.
        pop_image = ImageUrlUtils.prependHost(pop_image, site_image);
        pop_desc = jsonObject.optString("pop_desc");
        pop_status = jsonObject.optString("pop_status");
        pop_source = jsonObject.optString("pop_source");
        // A missing key reads as 0, so isShowOnly is false by default.
        show_type_limit = jsonObject.optInt("show_type_limit");

    }
}
