/*
 * Models one purchasable variant (SKU) parsed from a server JSON object, and derives a sellable
 * state and a displayed price from it. parse fills the public fields, builds the cover URL with
 * the site image base and computes the available stock. It then calls mergeSkuState, which maps
 * the sale type, code and sale status onto the STATE_* constants in sku_state. getSkuSelPrice
 * picks which stored price to show, based on the parent SpuBean's sale-time, arrival and
 * flash-sale flags. startFragment opens a detail screen chosen by sale_type.
 */
package com.tortetor.agg.http.bean.spu;

import android.text.TextUtils;

import com.tortetor.agg.ui.base.FragmentHost;
import com.tortetor.agg.ui.fragment.detail.DetailFragmentFactory;
import com.tortetor.agg.ui.fragment.detail.AggFragment;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import me.yokeyword.fragmentation.ISupportFragment;

import org.json.JSONObject;

public class SkuBean implements Serializable {
    public String spu_id;
    public String spu_title;
    public String sku_id;
    public String sku_sn;
    public String sku_title;
    public String sku_cover;
    public String sku_spec;
    public long sku_price;
    public long sku_cost;
    public long sku_deposit;
    public long sku_act_price;
    public long sku_pay_price;
    public long sku_avg_price;
    public long sku_tail_price;
    public int sku_act_total;
    public int sku_freeze_total;
    public int sku_revise_total;
    public int sku_stock_total;
    /**
     * Derived in parse as sku_stock_total minus sku_freeze_total. For example, a stock of 10 with
     * 3 frozen gives 7. The result goes negative when more is frozen than stocked.
     */
    public int skuStockNum;//库存数量
    public int sku_status;
    public int sort_num;
    public int sku_num;
    public String sku_code;
    public int sku_sale_status;
    public boolean isBlindBox;//是否是盲盒
    public int sale_type;//0.含所有状态 1.立即购买 2.取拍 3.盲盒

    /**
     * Stays STATE_EMPTY until mergeSkuState matches one of its cases. A sku_sale_status of 0
     * matches no case and leaves the current value in place.
     */
    public int sku_state = STATE_EMPTY;//sku状态 可售卖:开售/关售，不可售卖:卖完
    public static final int STATE_CLOSE = 0;//关售
    public static final int STATE_OPEN = 1;//开售
    public static final int STATE_EMPTY = 2;//无货/超过售卖时间
    public static final int STATE_CLOSE_WITH_TIME = 3;//超过售卖时间
    public static final int STATE_ALREADY_SALE = 4;//已抽完(盲盒专用)
    private String site_image;

    /**
     * Re-runs mergeSkuState with the fields already held, so the state follows a sale type changed
     * after parsing.
     */
    public void setSaleType(int saleType) {
        this.sale_type = saleType;
        mergeSkuState();
    }

    public void setSkuState(int skuState) {
        this.sku_state = skuState;
    }

    public void setCover(String cover) {
        this.sku_cover = cover;
    }

    /**
     * Returns this in every case, so calls can be chained. A null object leaves every field
     * untouched, including site_image.
     */
    public SkuBean parse(JSONObject jsonObject, String site_image) {
        if (jsonObject == null) {
            return this;
        }
        this.site_image = site_image;
        spu_id = jsonObject.optString("spu_id");
        spu_title = jsonObject.optString("spu_title");
        sku_id = jsonObject.optString("sku_id");
        sku_sn = jsonObject.optString("sku_sn");
        sku_title = jsonObject.optString("sku_title");
        sku_cover = jsonObject.optString("sku_cover");
        // The raw cover value is resolved against the site image base passed in, so the stored
        // sku_cover is the result of ImageUrlUtils rather than the JSON text.
        sku_cover = ImageUrlUtils.getImageUrl(sku_cover, site_image);
        sku_spec = jsonObject.optString("sku_spec");
        sku_price = jsonObject.optLong("sku_price");
        sku_cost = jsonObject.optLong("sku_cost");
        sku_deposit = jsonObject.optLong("sku_deposit");
        sku_act_price = jsonObject.optLong("sku_act_price");
        sku_pay_price = jsonObject.optLong("sku_pay_price");
        sku_avg_price = jsonObject.optLong("sku_avg_price");
        sku_tail_price = jsonObject.optLong("sku_tail_price");
        sku_act_total = jsonObject.optInt("sku_act_total");
        sku_freeze_total = jsonObject.optInt("sku_freeze_total");
        sku_revise_total = jsonObject.optInt("sku_revise_total");
        sku_stock_total = jsonObject.optInt("sku_stock_total");
        skuStockNum = sku_stock_total - sku_freeze_total;
        sku_status = jsonObject.optInt("sku_status");
        sort_num = jsonObject.optInt("sort_num");
        sku_num = jsonObject.optInt("sku_num");
        sku_code = jsonObject.optString("sku_code");
        sku_sale_status = jsonObject.optInt("sku_sale_status");
        sale_type = jsonObject.optInt("sale_type");
        // Runs after sale_type, sku_code and sku_sale_status are read, because mergeSkuState
        // decides from all three.
        mergeSkuState();
        return this;
    }

    /**
     * Divides by 100 and returns a float, so 1999 gives 19.99. It returns a value and does not
     * store anything.
     */
    public float setPrice(int price) {
        return price * 1.0f / 100;
    }

    public boolean isOpen() {
        return sku_state == SkuBean.STATE_OPEN;
    }

    /**
     * True only when sku_state is 0 (STATE_CLOSE). mergeSkuState writes 0 for blind boxes and for
     * sku_sale_status 1.
     */
    public boolean canSkuOpen() {//可售卖
        return sku_state == SkuBean.STATE_CLOSE;
    }

    /**
     * The checks run in order and the first match wins. Sale type 3 sets 0 even with an empty
     * code. An empty sku_code then gives STATE_EMPTY, sale status 1 gives 0 and sale status 2
     * gives STATE_ALREADY_SALE.
     */
    private void mergeSkuState() {
        if (sale_type == 3) {//盲盒
            setSkuState(0);
        } else if (TextUtils.isEmpty(sku_code)) {
            setSkuState(STATE_EMPTY);
        } else if (sku_sale_status == 1) {//正常0:关闭(无货),1:开启(正常),2:已抽完,
            setSkuState(0);
        } else if (sku_sale_status == 2) {//正常0:关闭(无货),1:开启(正常),2:已抽完,
            setSkuState(STATE_ALREADY_SALE);
        }
    }

    /**
     * 是否是相同sku
     */
    public boolean isSameSku(SkuBean skuBean) {
        // False when either code is empty or the other bean is null, so two beans that both lack a
        // code never count as the same.
        boolean isSameSku = !TextUtils.isEmpty(sku_code) && skuBean != null && !TextUtils.isEmpty(skuBean.sku_code) && sku_code.equals(skuBean.sku_code);
        return isSameSku;
    }

    /**
     * Starts from sku_price and keeps it when spuBean is null or no branch matches. For example, a
     * SPU that is on sale, fully reserved and in a flash sale returns sku_act_price. The same SPU
     * outside a flash sale returns sku_deposit.
     */
    public long getSkuSelPrice(SpuBean spuBean) {
        long skuShowPriceMin = sku_price;
        if (spuBean != null) {
            if (!spuBean.isScaled() && spuBean.isStock()) {//	未开预售+现货
                skuShowPriceMin = sku_price;
            } else if (!spuBean.isScaled() && spuBean.isDeposit()) {//未开预售+预定
                skuShowPriceMin = sku_deposit;
            } else if (spuBean.isScaled() && spuBean.isStock() && !spuBean.isActive()) {//开预售+现货+不活动
                skuShowPriceMin = sku_price;
            } else if (spuBean.isScaled() && spuBean.isStock() && spuBean.isActive()) {//开预售+现货+活动(秒杀价)
                skuShowPriceMin = sku_act_price;
            } else if (spuBean.isScaled() && spuBean.isPartDeposit() && !spuBean.isActive()) {//开预售+部分预定+不处于活动
                skuShowPriceMin = sku_deposit;
            } else if (spuBean.isScaled() && spuBean.isWholeDeposit() && !spuBean.isActive()) {//开预售+全款预定+不处于活动
                skuShowPriceMin = sku_deposit;
            } else if (spuBean.isScaled() && spuBean.isPartDeposit() && spuBean.isActive()) {//开预售+部分预定+处于活动
                skuShowPriceMin = sku_deposit;
            } else if (spuBean.isScaled() && spuBean.isWholeDeposit() && spuBean.isActive()) {//开预售+全款预定+处于活动(秒杀价)
                skuShowPriceMin = sku_act_price;
            }
        }
        return skuShowPriceMin;
    }

    public void startFragment(FragmentHost fragmentHost) {
        startDetailFragment(spu_id, sale_type, fragmentHost);
    }

    /**
     * Navigation runs on the host's parent, and nothing happens when that parent is null. Sale
     * type 1 opens the factory detail page. Types 2 and 3 open AggFragment with mode 1 or 2 and
     * the passed host's class. Any other type opens nothing.
     */
    public static void startDetailFragment(String spuId, int saleType, FragmentHost fragmentHost) {
        FragmentHost startFragment = fragmentHost.getParentHost();
        if (startFragment != null) {
            if (saleType == 1) {
                startFragment.start((ISupportFragment) DetailFragmentFactory.newInstance(spuId));
            } else if (saleType == 2) {//取拍
                startFragment.start((ISupportFragment) AggFragment.newInstance(1, spuId, fragmentHost.getClass()));
            } else if (saleType == 3) {//盲盒
                startFragment.start((ISupportFragment) AggFragment.newInstance(2, spuId, fragmentHost.getClass()));
            }
        }
    }

}
