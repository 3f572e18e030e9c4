/*
 * Holds one sku of an entry. parse reads its ids, count, price and times, derives showXdanPrice
 * and leftDay, and stores site_image and current_time so that parseSpuInfo and parseSkuInfo can
 * pass them on later. XDanDetailBean calls parse first, then the two info methods with the spu and
 * sku objects it finds by spu_id and sku_id.
 */
package com.tortetor.agg.http.bean.agg;

import com.tortetor.agg.http.bean.spu.SkuBean;
import com.tortetor.agg.http.bean.spu.SpuBean;
import com.tortetor.common.utils.FormatUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * SkuBean
 *
 */
public class XDanSkuBean implements Serializable {

    public String showXdanPrice;
    public String id;

    public String xdan_id;
    public String sell_uid;
    public String spu_id;

    public String sku_id;
    public int xdan_sku_num;
    public long xdan_sku_price;
    public int xdan_sku_status;
    public long cost_start_time;
    public long create_time;

    public int leftDay;
    private long current_time;
    private String site_image;

    /**
     * spu信息bean
     */
    public SpuBean mSpuBean = new SpuBean();

    /**
     * sku信息bean
     */
    public SkuBean mSkuBean = new SkuBean();

    public XDanSkuBean parse(Object result, String site_image, long current_time) throws Exception {
        // Stored before the null check, so even a null result keeps them for the later info calls.
        this.site_image = site_image;
        this.current_time = current_time;
        // With a null result the ids stay null and leftDay stays 0; a non-null result that is not
        // a JSONObject fails the cast.
        if (result != null) {
            JSONObject data = (JSONObject) result;
            id = data.optString("id");
            xdan_id = data.optString("xdan_id");
            sell_uid = data.optString("sell_uid");
            spu_id = data.optString("spu_id");
            sku_id = data.optString("sku_id");
            xdan_sku_num = data.optInt("xdan_sku_num");
            xdan_sku_price = data.optLong("xdan_sku_price");
            xdan_sku_status = data.optInt("xdan_sku_status");
            cost_start_time = data.optLong("cost_start_time");
            create_time = data.optLong("create_time");


            getXdanPrice();
            getLeftDay();

        }
        return this;
    }

    /**
     * 解析spuinfo接口
     */
    public void parseSpuInfo(JSONObject spu_info) {
        if (spu_info != null) {
            // Passes null as the second argument, as XDanDetailBean does for its single spu, along
            // with the stored site_image and current_time.
            mSpuBean.parse(spu_info, null, site_image, current_time);
        }
    }

    /**
     * 解析skuinfo接口
     */
    public void parseSkuInfo(JSONObject sku_info) {
        if (sku_info != null) {
            // Uses the site_image stored by parse, so parse must run first.
            mSkuBean.parse(sku_info, site_image);
        }
    }

    private void getXdanPrice(){
        showXdanPrice = FormatUtils.formatNumber((double)xdan_sku_price,"¥0.##");
    }

    public void getLeftDay() {
        // Whole days until cost_start_time, rounded up: 172800 seconds ahead gives exactly 2, and
        // 172801 gives 3; XDanDetailBean takes the smallest of these as combLeftTime.
        leftDay = (int) Math.ceil((cost_start_time - current_time)/ 86400.0F);
    }

}
