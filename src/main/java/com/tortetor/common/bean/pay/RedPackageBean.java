/*
 * Holds red-package popup data parsed from a JSON section, with its image URL built against a site
 * image value.
 */
package com.tortetor.common.bean.pay;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class RedPackageBean implements Serializable {

    /**
     * parse never sets page_type or isAfterRecharge.
     */
    public int page_type = 0;

    public boolean isAfterRecharge = false;
    public String package_float_img;
    public String package_float_title;//标题
    public String package_float_intro;//描述
    public long show_time_remain;
    public String product_price;//金额
    public String package_share_url;
    public String orderNum;


    public void parse(String orderNum, String siteImage, JSONObject object) {
        this.orderNum = orderNum;
        // orderNum is set even when the section is null; the other fields then keep their earlier
        // values.
        if (object != null) {
            package_float_img = ImageUrlUtils.prependHost(object.optString("package_float_img"), siteImage);
            package_float_title = object.optString("package_float_title");
            package_float_intro = object.optString("package_float_intro");
            show_time_remain = object.optLong("show_time_remain");
            package_share_url = object.optString("package_share_url");
        }
    }



    /**
     * Only a positive remaining time shows it; e.g. 0 from a missing key gives false.
     */
    public boolean shouldShowRedPkg() {
        return show_time_remain > 0;
    }


}
