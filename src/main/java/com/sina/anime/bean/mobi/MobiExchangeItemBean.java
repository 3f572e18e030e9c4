/*
 * Holds one exchangeable product parsed from a JSON object, with its cover URL prefixed by the
 * image host passed in; isSelected is UI state that parse never touches.
 */
package com.sina.anime.bean.mobi;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

public class MobiExchangeItemBean {
    public String productId = "";
    public String productName;
    public String productCover;
    public int productVcoinNum;
    public int productCreditNum;
    public int sort_num;
    public long create_time;

    public boolean isSelected = false;

    /**
     * A null object keeps the defaults, so productId stays an empty string rather than null.
     */
    public MobiExchangeItemBean parse(JSONObject object, String siteImage){
        if(object != null){
            productId = object.optString("product_id");
            productName = object.optString("product_name");
            productCover = object.optString("product_cover");
            productCover = ImageUrlUtils.prependHost(productCover,siteImage);
            productVcoinNum = object.optInt("product_vcoin_num");
            productCreditNum = object.optInt("product_credit_num");
            sort_num = object.optInt("sort_num");
            create_time = object.optLong("create_time");
        }
        return this;
    }
}
