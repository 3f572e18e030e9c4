/*
 * Describes one speed-up entry on the VIP growth page: a product with an icon, a description,
 * button text and the growth value it grants. parse builds the entry and rejects unsupported
 * product types by throwing, which SvipGrowBean catches so it can drop that entry.
 */
package com.sina.anime.bean.svip.grow;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * VIP运营位成长值加速
 */
public class SvipGrowSpeedUpBean implements Serializable {
    //"config_icon":图标,
    public String config_icon;
    //"config_cn_name":中文名称,
    public String config_cn_name;
    //"config_product_type":产品类型,
    public int config_product_type;
    //"incr_growth_num":获取到的成长值,string
    public String incr_growth_num;
    //"config_intro":商品说明,
    public String config_intro;
    //"config_btn_txt":按钮文字
    public String config_btn_txt;

    /**
     * The icon URL is combined with siteImage through ImageUrlUtils.prependHost. All other fields
     * are copied as they arrive, with optString and optInt defaults when absent.
     */
    public static SvipGrowSpeedUpBean parse(JSONObject jo, String siteImage) throws Exception {
        SvipGrowSpeedUpBean bean = new SvipGrowSpeedUpBean();
        bean.config_cn_name = jo.optString("config_cn_name");
        bean.config_product_type = jo.optInt("config_product_type");

        bean.config_icon = jo.optString("config_icon");
        bean.config_icon = ImageUrlUtils.prependHost(bean.config_icon, siteImage);

        bean.config_intro = jo.optString("config_intro");
        bean.config_btn_txt = jo.optString("config_btn_txt");

        // incr_growth_num is kept as a string, not parsed as a number.
        bean.incr_growth_num = jo.optString("incr_growth_num");
        if (!bean.isOpenVipSpeedUp()) {
            throw new RuntimeException("不支持的类型");
        }

        return bean;
    }

    public boolean isOpenVipSpeedUp() {
        // Only product types 1, 2, 3, 4 and 6 are accepted. Type 5, and every other value, makes
        // parse throw.
        return (config_product_type == 1) || (config_product_type == 2) || (config_product_type == 3) || (config_product_type == 4) || (config_product_type == 6);
    }
}
