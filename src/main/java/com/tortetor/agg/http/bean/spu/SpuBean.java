/*
 * Models a product (SPU) list or detail entry parsed from server JSON, with optional flash-sale
 * data, and turns its prices and times into display strings. parse fills the raw fields, then
 * derives the pre-sale countdown, tags, categories, covers and flash-sale flag. After that,
 * getSpuShowPrice picks one of several pricing layouts. All time checks compare against the server
 * current_time stored by parse, read as seconds. Countdowns are stored as
 * SystemClock.elapsedRealtime deadlines in milliseconds. parseActInfo, getPriceAfterRunTime and
 * getPriceAfterFutureRunTime change the flash-sale state later. Only the last two recompute the
 * display strings.
 */
package com.tortetor.agg.http.bean.spu;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tortetor.agg.http.bean.coupon.CouponBean;
import com.tortetor.agg.http.bean.image.ImageBean;
import com.tortetor.agg.http.bean.sort.CateBean;
import com.tortetor.agg.ui.base.FragmentHost;
import com.tortetor.agg.ui.fragment.detail.DetailFragmentFactory;
import com.tortetor.agg.ui.fragment.detail.AggFragment;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.FormatUtils;
import com.tortetor.common.utils.TimeUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpuBean implements Serializable {
    public String spu_id = "";
    public String spu_sn;
    public String spu_title;
    public String spu_subtitle;
    public String spu_cover;
    public int spu_type;
    public int spu_arrive_status;
    public int spu_box_type;
    public long spu_arrived_time;
    public long spu_online_time;
    public long spu_sale_time;
    public long spu_offline_time;
    public int spu_audit_status;
    public long spu_hot_total;
    public int spu_sale_total;
    public int spu_fav_total;
    public int sale_type;//0.含所有状态 1.立即购买 2.取拍 3.盲盒
    public String dery_tpl_id;
    public String sort_num;
    public long create_time;
    public long update_time;
    public String spu_desc;
    public long add_es_time;
    public long sku_price_min;
    public long sku_price_max;
    public long sku_deposit_min;
    public long sku_deposit_max;
    public long sku_act_price_min;
    public long sku_act_price_max;
    public long sku_tail_price_min;
    public long sku_tail_price_max;
    /**
     * These lists start empty and parse appends to them without clearing. Parsing the same bean
     * twice therefore adds tags, covers and coupons again; parseCate replaces its list instead.
     */
    public ArrayList<TagBean> mTagList = new ArrayList<>();
    public ArrayList<CateBean> mCateList = new ArrayList<>();
    public ArrayList<ImageBean> mCoverList = new ArrayList<>();

    public int index;//位置 从0开始
    public int spu_stock_total;//库存总数量
    public String sku_code;
    public int box_sku_status;//盲盒sku的状态
    public int spu_act_stock_total;//活动价库存

    /**
     * Filled only by getSpuShowPrice. It stays null until parse or a price refresh runs it.
     */
    public String showSpuPrice;//价格区间,多个之间用-连接
    public String showTailPrice = "";//现货:空字符串;尾款:"尾款:¥{x,xxx}"
    public String showDepositHint = "";//空字符串,"定金","秒杀价","全款预定"
    public String showOriginalDelinePrice = "";//无活动为空"";有活动为划线价
    public String showItemSpuPrice;//最低价格
    /**
     * An elapsedRealtime-based deadline in milliseconds, not a duration. The remaining time is
     * this value minus the current elapsedRealtime.
     */
    public long limitLeftTime;
    public long leftSaleTime;
    /**
     * Computed only while the sale time is still ahead. After that it keeps its previous value,
     * which is 0 on a fresh bean.
     */
    public int leftDay;//开售剩余时间(天)
    public boolean isSaleLeftOneDay;//开售剩余时间是否不足一天

    public boolean isCancoupon;
    public boolean isLimit;
    public boolean isFutureLimit;
    public boolean isNeedPurRight;// 是否需要预约购买权限
    public long leftFutureTime;
    public long current_time;
    public ArrayList<CouponBean> mCouponList = new ArrayList<>();
    public int current_limit_id;//当前秒杀的id
    public int future_limit_id;//未来的id
    public String site_image;
    public static final String VIEW_TOP = "spubean_top";
    public String mViewTop;

    public int can_coupon;
    public int can_prebuy;

    /**
     * goodsJson must not be null, because it is read directly. rushJson and the array keys may be
     * absent. site_image and current_time are stored first, because the helper calls below read
     * them.
     */
    public void parse(JSONObject goodsJson, JSONObject rushJson, String site_image, long current_time) {
        this.site_image = site_image;
        this.current_time = current_time;
        spu_id = goodsJson.optString("spu_id");
        spu_sn = goodsJson.optString("spu_sn");
        spu_title = goodsJson.optString("spu_title");
        spu_subtitle = goodsJson.optString("spu_subtitle");
        spu_cover = goodsJson.optString("spu_cover");
        spu_cover = ImageUrlUtils.getImageUrl(spu_cover, site_image);
        spu_type = goodsJson.optInt("spu_type");
        spu_arrive_status = goodsJson.optInt("spu_arrive_status");
        spu_box_type = goodsJson.optInt("spu_box_type");
        // The box type is clamped to at least 2, so a missing value (0) or 1 becomes 2 and 5 stays
        // 5.
        spu_box_type = Math.max(2, spu_box_type);
        spu_arrived_time = goodsJson.optLong("spu_arrived_time");
        spu_online_time = goodsJson.optLong("spu_online_time");
        spu_sale_time = goodsJson.optLong("spu_sale_time");
        spu_offline_time = goodsJson.optLong("spu_offline_time");
        spu_audit_status = goodsJson.optInt("spu_audit_status");
        spu_hot_total = goodsJson.optLong("spu_hot_total");
        spu_sale_total = goodsJson.optInt("spu_sale_total");
        spu_fav_total = goodsJson.optInt("spu_fav_total");
        sale_type = goodsJson.optInt("sale_type");
        dery_tpl_id = goodsJson.optString("dery_tpl_id");
        sort_num = goodsJson.optString("sort_num");
        create_time = goodsJson.optLong("create_time");
        update_time = goodsJson.optLong("update_time");
        spu_desc = goodsJson.optString("spu_desc");
        add_es_time = goodsJson.optLong("add_es_time");
        sku_price_min = goodsJson.optLong("sku_price_min");
        sku_price_max = goodsJson.optLong("sku_price_max");
        sku_deposit_min = goodsJson.optLong("sku_deposit_min");
        sku_deposit_max = goodsJson.optLong("sku_deposit_max");
        sku_act_price_min = goodsJson.optLong("sku_act_price_min");
        sku_act_price_max = goodsJson.optLong("sku_act_price_max");
        sku_tail_price_min = goodsJson.optLong("sku_tail_price_min");
        sku_tail_price_max = goodsJson.optLong("sku_tail_price_max");
        spu_stock_total = goodsJson.optInt("spu_stock_total");
        sku_code = goodsJson.optString("sku_code");
        box_sku_status = goodsJson.optInt("box_sku_status");
        spu_act_stock_total = goodsJson.optInt("spu_act_stock_total");
        //重要属性
        can_coupon = goodsJson.optInt("can_coupon");//是否能使用优惠券
        isCancoupon = (can_coupon == 1);
        can_prebuy = goodsJson.optInt("can_prebuy");//是否可以预购
        isNeedPurRight = (can_prebuy == 1);

        // Must follow the reads of spu_sale_time and current_time, because it compares the two.
        getScaleLeftDay();
        parseTag(goodsJson.optJSONArray("tag_list"));
        parseCate(goodsJson.optJSONArray("cate_list"), site_image);
        parseCovers(goodsJson.optJSONArray("cover_list"));
        // Flash-sale detection runs before getSpuShowPrice, because the price layout depends on
        // isLimit through isActive.
        parseLimitInfo(rushJson);
        getSpuShowPrice();
        //优惠券
        JSONArray coupons = goodsJson.optJSONArray("coupon_list");
        if (coupons != null && coupons.length() > 0) {
            // Only the first two coupons are kept. For example, an array of 5 adds entries 0 and
            // 1.
            for (int i = 0; i < Math.min(2, coupons.length()); i++) {//最多保存2条
                CouponBean couponBean = new CouponBean();
                couponBean.parse(coupons.optJSONObject(i),current_time);
                mCouponList.add(couponBean);
            }
        }
    }

    /**
     * Times are in seconds. With a sale 90000 s ahead, isSaleLeftOneDay is false, leftDay is
     * ceil(90000 / 86400) = 2, and leftSaleTime is now + 90,000,000 ms on the elapsedRealtime
     * clock. This clock is not affected by wall-clock changes.
     */
    private void getScaleLeftDay() {
        if (!isScaled()) {
            isSaleLeftOneDay = (spu_sale_time - current_time) <= 24 * 60 * 60L;
            leftSaleTime = SystemClock.elapsedRealtime() + (spu_sale_time - current_time) * 1000;
            leftDay = (int) Math.ceil((spu_sale_time - current_time) / (24 * 60 * 60 * 1f));
        }
    }

    /**
     * Replaces mCateList with the list built by CateBean, but only for a non-empty array.
     * Otherwise the existing list is kept.
     */
    private void parseCate(JSONArray cateList, String site_image) {
        if (cateList != null && cateList.length() > 0) {
            mCateList = CateBean.parse(cateList, site_image);
        }
    }

    /**
     * Null array slots are skipped. Each cover URL is resolved against the stored site_image,
     * which parse sets before calling this.
     */
    public void parseCovers(JSONArray covers) {
        if (covers != null && covers.length() > 0) {
            for (int i = 0; i < covers.length(); i++) {
                JSONObject jsonObject = covers.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                String spuCover = jsonObject.optString("spu_cover");
                spuCover = ImageUrlUtils.getImageUrl(spuCover, site_image);

                ImageBean imageBean = new ImageBean();
                imageBean.img_url = spuCover;
                mCoverList.add(imageBean);
            }
        }
    }

    /**
     * Adds one TagBean per array slot, in array order, each parsed from the slot's object.
     */
    public void parseTag(JSONArray tag_list) {
        if (tag_list != null && tag_list.length() > 0) {
            for (int i = 0; i < tag_list.length(); i++) {
                JSONObject jsonObject = tag_list.optJSONObject(i);
                TagBean tagBean = new TagBean();
                tagBean.parse(jsonObject);
                mTagList.add(tagBean);
            }
        }
    }

    public String setTime(long endLTime) {
        return TimeUtils.formatTime(endLTime);
    }

    public long limit_starttime;
    public long limit_endtime;

    /**
     * A null object leaves every flash-sale field as it was. Otherwise the start and end times are
     * stored even when this SPU is not in the list.
     */
    public void parseLimitInfo(JSONObject limitJson) {
        if (limitJson != null) {
            limit_starttime = limitJson.optLong("limit_starttime");
            limit_endtime = limitJson.optLong("limit_endtime");
            JSONArray limit_spulist = limitJson.optJSONArray("limit_spulist");
            // Both bounds are strict, so a current_time equal to the start or end does not count.
            // parseActInfo uses inclusive bounds instead.
            if (current_time > limit_starttime && current_time < limit_endtime) {
                if (limit_spulist != null) {
                    for (int i = 0; i < limit_spulist.length(); i++) {
                        if (spu_id.equals(limit_spulist.optString(i))) {
                            //秒杀活动处于正常时间进度中 显示秒杀价格
                            isLimit = true;
                            // For example, an end 600 s after current_time gives a deadline of
                            // elapsedRealtime + 600,000 ms. The loop stops at the first matching
                            // id.
                            limitLeftTime = (limit_endtime - current_time) * 1000 + SystemClock.elapsedRealtime();//动态剩余时间
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 已到开售时间了吗
     */
    public boolean isScaled() {
        // Inclusive, so the SPU counts as on sale from the exact second of spu_sale_time.
        return current_time >= spu_sale_time;
    }

    /**
     * 下架了吗
     */
    public boolean isOffline() {
        // A missing offline time parses as 0, which makes this true whenever current_time is
        // positive.
        return spu_offline_time < current_time;
    }

    /**
     * 是否是新品
     */
    public boolean isNewSpu() {
        // 7 * 24 * 60 * 60 = 604800 s, so a SPU counts as new for seven days after its sale time,
        // both ends included.
        return current_time >= spu_sale_time && current_time <= spu_sale_time + 7 * 24 * 60 * 60;
    }

    /**
     * 是否预售中
     */
    public boolean isDeposit() {
        // Arrival status 2 (full reservation) and 3 (partial reservation) both count as pre-sale.
        // Status 1 is stock, checked by isStock.
        return spu_arrive_status == 2 || spu_arrive_status == 3;
    }

    /**
     * 部分预约
     */
    public boolean isPartDeposit() {
        return spu_arrive_status == 3;
    }

    public boolean isWholeDeposit() {
        return spu_arrive_status == 2;
    }

    public boolean isStock() {
        return spu_arrive_status == 1;
    }

    public boolean isActive() {
        return isLimit;
    }

    /**
     * 是否有优惠券
     */
    public boolean isHasCoupon() {
        return mCouponList.size() > 0;
    }

    /**
     * True if either tail bound is 0, so one missing bound hides the tail price.
     */
    public boolean hasNoTail() {//没有尾款
        return sku_tail_price_max == 0 || sku_tail_price_min == 0;
    }

    /**
     * 商品原价
     */
    public String getOriginalPrice() {
        // Equal bounds give one formatted value. Otherwise the result is "min-max", where only the
        // minimum uses the ¥ pattern. Negative values are raised to 0 before formatting.
        return sku_price_max == sku_price_min ? FormatUtils.format(Math.max(0, sku_price_min), "¥0.##")
                : FormatUtils.format(Math.max(0, sku_price_min), "¥0.##") + "-" + FormatUtils.format(Math.max(0, sku_price_max), "0.##");
    }

    /**
     * 划线价
     * sku最高原价
     */
    public String getGiveLinePrice() {
        return FormatUtils.format(Math.max(0, sku_price_max), "¥0.##");
    }

    /**
     * 定金
     * sku定金的区间
     */
    public String getDepositPrice() {
        return sku_deposit_max == sku_deposit_min ? FormatUtils.format(Math.max(0, sku_deposit_min), "¥0.##")
                : FormatUtils.format(Math.max(0, sku_deposit_min), "¥0.##") + "-" + FormatUtils.format(Math.max(0, sku_deposit_max), "0.##");
    }

    /**
     * 秒杀价
     * sku秒杀价的区间
     */
    public String getActivePrice() {
        return sku_act_price_max == sku_act_price_min ? FormatUtils.format(Math.max(0, sku_act_price_min), "¥0.##")
                : FormatUtils.format(Math.max(0, sku_act_price_min), "¥0.##") + "-" + FormatUtils.format(Math.max(0, sku_act_price_max), "0.##");
    }

    /**
     * 最低秒杀价
     */
    public String getMinActivePrice() {
        return FormatUtils.format(Math.max(0, sku_act_price_min), "¥0.##");
    }

    /**
     * 获取尾款金额(取最小值)
     */
    public String getTailPrice() {
        // Uses only the minimum tail price and returns an empty string when it is 0 or less.
        long tPrice = Math.max(0, sku_tail_price_min);
        return tPrice > 0 ? FormatUtils.format(tPrice, "¥0.##") : "";
    }

    /**
     * The branches test pre-sale versus on-sale, then arrival status (stock, partial or whole
     * reservation), then the flash-sale flag. The first match sets the range, the lowest price,
     * the hint, the tail text and the struck-through price. An unmatched arrival status falls to
     * the final default, which shows the original price.
     */
    public void getSpuShowPrice() {
        if (!isScaled() && isStock()) {//	未开预售+现货	原价显示
            showSpuPrice = getOriginalPrice();
            showItemSpuPrice = FormatUtils.format(Math.max(0, sku_price_min), "¥0.##");
            showDepositHint = "";
            showTailPrice = "";
            showOriginalDelinePrice = "";
            // Before the sale time the flash-sale flag is forced off, so isActive stays false
            // until a later refresh sets it again.
            isLimit = false;
        } else if (!isScaled() && isPartDeposit()) {//	未开预售+部分预定	定金价格显示,剩余金额显示
            showSpuPrice = getDepositPrice();
            showItemSpuPrice = FormatUtils.format(Math.max(0, sku_deposit_min), "¥0.##");
            showOriginalDelinePrice = "";
            isLimit = false;
            String tailP = getTailPrice();
            // The tail text is written only when a tail exists. Otherwise showTailPrice keeps its
            // earlier value, which is "" on a fresh bean.
            if (!hasNoTail() && !TextUtils.isEmpty(tailP)) {
                showTailPrice = "尾款:" + tailP;
            }
            showDepositHint = "定金";
        } else if (!isScaled() && isWholeDeposit()) {//	未开预售+全款预定	定金价格显示
            showSpuPrice = getDepositPrice();
            showItemSpuPrice = FormatUtils.format(Math.max(0, sku_deposit_min), "¥0.##");
            showOriginalDelinePrice = "";
            isLimit = false;
            showDepositHint = "全款预定";
            showTailPrice = "";
        } else if (isScaled() && isStock() && isActive()) {//开预售+现货+活动(秒杀价)	秒杀区间,显示划线价,显示秒杀价
            showSpuPrice = getActivePrice();
            showItemSpuPrice = FormatUtils.format(Math.max(0, sku_act_price_min), "¥0.##");
            // Only sale type 1 gets the flash-sale hint. Other sale types keep whatever
            // showDepositHint already held.
            if (sale_type == 1) {//立即购买为秒杀
                showDepositHint = "秒杀价";
            }
            showTailPrice = "";
            showOriginalDelinePrice = getGiveLinePrice();
        } else if (isScaled() && isStock() && !isActive()) {//开预售+现货+不活动	原价显示
            showSpuPrice = getOriginalPrice();
            showItemSpuPrice = FormatUtils.format(Math.max(0, sku_price_min), "¥0.##");
            showDepositHint = "";
            showTailPrice = "";
            showOriginalDelinePrice = "";
        } else if (isScaled() && isWholeDeposit() && isActive()) {//开预售+全款预定+处于活动(秒杀价)	秒杀区间,显示划线价
            showSpuPrice = getActivePrice();
            showItemSpuPrice = FormatUtils.format(Math.max(0, sku_act_price_min), "¥0.##");
            showDepositHint = "全款预定";
            showTailPrice = "";
            showOriginalDelinePrice = getGiveLinePrice();
        } else if (isScaled() && isWholeDeposit() && !isActive()) {//开预售+全款预定+不处于活动	显示全款定金
            showSpuPrice = getDepositPrice();
            showItemSpuPrice = FormatUtils.format(Math.max(0, sku_deposit_min), "¥0.##");
            showDepositHint = "全款预定";
            showTailPrice = "";
            showOriginalDelinePrice = "";
        } else if (isScaled() && isPartDeposit() && isActive()) {//开预售+部分预定+处于活动	显示定金,显示划线价
            showSpuPrice = getDepositPrice();
            showItemSpuPrice = FormatUtils.format(Math.max(0, sku_deposit_min), "¥0.##");
            showDepositHint = "定金";
            String tailP = getTailPrice();
            if (!hasNoTail() && !TextUtils.isEmpty(tailP)) {
                showTailPrice = "尾款:" + tailP;
            }
            showOriginalDelinePrice = getGiveLinePrice();
        } else if (isScaled() && isPartDeposit() && !isActive()) {//开预售+部分预定+不处于活动	显示定金
            showSpuPrice = getDepositPrice();
            showItemSpuPrice = FormatUtils.format(Math.max(0, sku_deposit_min), "¥0.##");
            String tailP = getTailPrice();
            if (!hasNoTail() && !TextUtils.isEmpty(tailP)) {
                showTailPrice = "尾款:" + tailP;
            }
            showDepositHint = "定金";
            showOriginalDelinePrice = "";
        } else {//默认显示 原价
            showSpuPrice = getOriginalPrice();
            showItemSpuPrice = FormatUtils.format(Math.max(0, sku_price_min), "¥0.##");
            showDepositHint = "";
            showTailPrice = "";
            showOriginalDelinePrice = "";
        }
    }

    /**
     * Clears the flash-sale flag and recomputes the display strings, so on-sale branches fall back
     * to their non-flash-sale layouts.
     */
    public void getPriceAfterRunTime() {
        isLimit = false;
        getSpuShowPrice();
    }

    public void getPriceAfterFutureRunTime() {
        isLimit = true;
        isFutureLimit = false;
        // The deadline is set to the full length of the future window from now. For example, a
        // start of 1000 and an end of 4600 give elapsedRealtime + 3,600,000 ms. It does not use
        // current_time.
        limitLeftTime = (limit_future_endtime - limit_future_starttime) * 1000 + SystemClock.elapsedRealtime();//动态剩余时间
        getSpuShowPrice();
    }

    public long limit_future_starttime;//未来limit开始时间
    public long limit_future_endtime;//未来limit结束时间

    public void startFragment(FragmentHost fragmentHost) {
        startDetailFragment(spu_id, sale_type, fragmentHost);
    }

    /**
     * Does nothing when ClickUtils.isFastClick() reports true or the parent host is null. Unlike
     * SkuBean's version, AggFragment receives the parent host's class.
     */
    public static void startDetailFragment(String spuId, int saleType, FragmentHost fragmentHost) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        FragmentHost startFragment = fragmentHost.getParentHost();
        if (startFragment != null) {
            if (saleType == 1) {
                startFragment.start((ISupportFragment) DetailFragmentFactory.newInstance(spuId));
            } else if (saleType == 2) {
                startFragment.start((ISupportFragment) AggFragment.newInstance(1, spuId, startFragment.getClass()));
            } else if (saleType == 3) {
                startFragment.start((ISupportFragment) AggFragment.newInstance(2, spuId, startFragment.getClass()));
            }
        }
    }

    /**
     * Updates the flags and deadlines only; the display strings stay as they are until
     * getSpuShowPrice runs again. A null argument leaves that half of the state unchanged.
     */
    public void parseActInfo(JSONObject active, JSONObject futureActive, long current_time) {
        if (active != null) {//正在进行的秒杀
            current_limit_id = active.optInt("id");
            limit_starttime = active.optLong("starttime");
            limit_endtime = active.optLong("endtime");
            limitLeftTime = (limit_endtime - current_time) * 1000 + SystemClock.elapsedRealtime();//活动结束时间
            // The flag needs a positive id and a current_time inside the inclusive window. For
            // example, an id of 0 keeps it false even during the window.
            isLimit = current_limit_id > 0 && (current_time >= limit_starttime && current_time <= limit_endtime);
        }
        if (futureActive != null) {//未来的可以开始秒杀
            future_limit_id = futureActive.optInt("id");
            limit_future_starttime = futureActive.optLong("starttime");
            limit_future_endtime = futureActive.optLong("endtime");
            leftFutureTime = (limit_future_starttime - current_time) * 1000 + SystemClock.elapsedRealtime();//开始时间
            // A future sale counts only with a positive id and a start still ahead. leftFutureTime
            // is the elapsedRealtime deadline for that start.
            isFutureLimit = future_limit_id > 0 && current_time < limit_future_starttime;
        }
    }


    public void setTag(int index) {
        setTag(1, 0, index);
    }

    /**
     * Only showType 1 with index 0 or 1 marks the item with VIEW_TOP. Every other combination
     * clears the mark.
     */
    public void setTag(int showType, int showParam, int index) {
        if (showType == 1 && (index == 0 || index == 1)) {//左右 相同列的前两个
            mViewTop = VIEW_TOP;
        } else {
            mViewTop = null;
        }
    }

    /**
     * Returns a new list on each call, skipping coupons whose tag is empty. With parse's cap of
     * two coupons, it holds at most two tags.
     */
    public List<String> getCouponTags() {
        List<String> tags = new ArrayList<>();
        if (mCouponList.size() > 0) {
            for (CouponBean couponBean : mCouponList) {
                if (!TextUtils.isEmpty(couponBean.coupon_tag)) {
                    tags.add(couponBean.coupon_tag);
                }
            }
        }
        return tags;
    }
}
