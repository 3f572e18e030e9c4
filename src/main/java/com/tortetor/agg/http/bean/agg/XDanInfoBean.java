/*
 * Holds one list or detail entry and derives its display values during parse. The cover path is
 * resolved against site_image, create_time becomes format_date, and both prices become strings
 * using the ¥0.## pattern. leftDay counts whole days, rounded up, from the caller's current_time
 * to cost_start_time. currentNum starts equal to xdan_num, while isChecked and index are left for
 * callers to set.
 */
package com.tortetor.agg.http.bean.agg;

import com.tortetor.common.utils.FormatUtils;
import com.tortetor.common.utils.TimeUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 爱逛bean
 *
 */
public class XDanInfoBean implements Serializable {

    public boolean isChecked;
    public int index;
    public String format_date;
    public String xdan_id;
    public String sell_uid;//卖家ID

    public long current_time;
    public String xdan_cover;//封面图
    public String xdan_name;//商品标题
    public String xdan_sku_title;//爱逛名称(skuname)

    public long xdan_price;//现价
    public long xdan_show_price;//原价

    public int xdan_status;//状态
    public int xdan_type;//(类型 1单品爱逛 2组合爱逛)
    public int xdan_num;//(几款)
    public int xdan_comment_total;//(评论数)
    public int xdan_share_total;//(分享数)
    public int xdan_fav_total;//(收藏数)
    public int xdan_weight;//(权重)

    public long create_time;//(创建时间)
    public long cost_start_time;//(成本开始时间)

    public String showXdanPrice;//实价
    public String showXdanOriginalPrice;//原价

    public int currentNum;

    public XDanInfoBean parse(Object result, long current_time, String site_image) throws Exception {
        // The cast is unchecked, so a null or non-object result throws before any field is set.
        JSONObject data = (JSONObject) result;

        // current_time must be stored before getLeftDay runs at the end of parse.
        this.current_time = current_time;
        sell_uid = data.optString("sell_uid");//sell_uid
        xdan_id = data.optString("xdan_id");//xdan_id
        xdan_name = data.optString("xdan_name");//商品标题
        xdan_cover = data.optString("xdan_cover");//封面
        xdan_cover = ImageUrlUtils.getFullUrl(xdan_cover, site_image);
        xdan_sku_title = data.optString("xdan_sku_title");//sku name
        xdan_price = data.optLong("xdan_price");//价格
        xdan_show_price = data.optLong("xdan_show_price");

        xdan_status = data.optInt("xdan_status");//商品上架状态
        xdan_type = data.optInt("xdan_type");//单品爱逛或组合爱逛
        xdan_num = data.optInt("xdan_num");//几款
        // Starts as a copy of xdan_num, so later changes to currentNum do not touch the parsed
        // count.
        currentNum = xdan_num;
        xdan_comment_total = data.optInt("xdan_comment_total");//商品评论数
        xdan_share_total = data.optInt("xdan_share_total");//商品分享数
        xdan_fav_total = data.optInt("xdan_fav_total");//商品收藏数
        xdan_weight = data.optInt("xdan_weight");//权重

        create_time = data.optLong("create_time");//创建爱逛时间
        cost_start_time = data.optLong("cost_start_time");//爱逛计时
        format_date = TimeUtils.formatDate(create_time);

        getXdanPrice();
        getLeftDay();

        return this;
    }

    private void getXdanPrice() {
        showXdanPrice = FormatUtils.formatNumber((double)xdan_price,"¥0.##");
        showXdanOriginalPrice = FormatUtils.formatNumber((double)xdan_show_price,"¥0.##");
    }

    public int leftDay;

    //自带创建单品爱逛到上线剩余天数
    public void getLeftDay() {
        // Times are taken as seconds: 90000 seconds ahead gives 1.04, rounded up to 2; 3600
        // seconds in the past gives -0.04, which rounds up to 0.
        leftDay = (int) Math.ceil((cost_start_time - current_time)/ 86400.0F);
    }

    /**
     * 爱逛类型-组合才有
     */
    public boolean isMultiAgg() {
        // Only type 2 counts here, whereas XDanDetailBean treats every type except 1 as a
        // combination.
        return xdan_type == 2;
    }
}
