/*
 * Parses order-check bodies through ParserBean and voucher offers through
 * PayBeforePackage.parseCoupon. The order check is tried on a paid order, an unpaid one, a refused
 * one and a body with no code. The paid bean is also sent through Java serialization and read
 * back. The voucher test joins a package map, a coupon map and a category map by id, then checks
 * which voucher is picked and when it counts as usable.
 */
package com.sina.anime.bean;

import com.sina.anime.bean.mobi.CouponItemBean;
import com.sina.anime.bean.pay.PayBeforePackage;
import com.tortetor.common.bean.pay.CheckOrderBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.exception.ApiException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Pay beans as the API hands them on: the order check after a payment, and the vouchers of a
 * pre-sale package offered with a product.
 */
@RunWith(RobolectricTestRunner.class)
public class PayParseTest {

    /**
     * Each call parses into a fresh bean of its own. An ApiException thrown by parse reaches the
     * caller.
     */
    private static ParserBean<CheckOrderBean> checkOrder(String json) throws Exception {
        ParserBean<CheckOrderBean> bean = new ParserBean<>();
        bean.mData = new CheckOrderBean();
        bean.parse(new JSONObject(json));
        return bean;
    }

    @Test
    public void orderCheckReadsPaidOrderAndRejectsBrokenEnvelope() throws Exception {
        // vip_end_time sits in vip_user_row rather than order_row, yet it lands on the same bean
        // as the order fields.
        ParserBean<CheckOrderBean> paid = checkOrder("{\"code\":1,\"message\":\"ok\",\"data\":{\"site_image\":\"http://img/\","
                + "\"order_row\":{\"order_no\":\"A1\",\"pay_status\":\"2\",\"product_vcoin_num\":60},"
                + "\"vip_user_row\":{\"vip_end_time\":1700000000}}}");
        assertTrue(paid.isSuccess());
        assertEquals("A1", paid.mData.order_no);
        // pay_status "2" sets isPaySuccess; the unpaid case below shows that "1" leaves it false.
        assertTrue(paid.mData.isPaySuccess);
        assertEquals(60, paid.mData.product_vcoin_num);
        assertEquals(1700000000L, paid.mData.vip_end_time);

        ParserBean<CheckOrderBean> unpaid = checkOrder("{\"code\":1,\"data\":{\"order_row\":{\"order_no\":\"A2\",\"pay_status\":\"1\"}}}");
        assertFalse(unpaid.mData.isPaySuccess);

        // A failure with its own message is handed back, not thrown; its data is not read.
        ParserBean<CheckOrderBean> refused = checkOrder("{\"code\":3,\"message\":\"订单不存在\",\"data\":{\"order_row\":{\"order_no\":\"A3\"}}}");
        // Code 3 makes isSuccess false, and order_no stays null although the body's data holds A3.
        assertFalse(refused.isSuccess());
        assertNull(refused.mData.order_no);

        // A body lacking code is not handed back like the refused one; it is thrown as an
        // ApiException with code -101.
        try {
            checkOrder("{\"data\":{}}");
            fail("a body without code is malformed");
        } catch (ApiException e) {
            assertEquals(-101, e.code);
        }
    }

    @Test
    public void paidOrderSurvivesBeingSavedWithTheSuccessDialog() throws Exception {
        CheckOrderBean paid = checkOrder("{\"code\":1,\"data\":{\"order_row\":{\"order_no\":\"A1\",\"pay_status\":\"2\","
                + "\"product_vcoin_num\":60}}}").mData;
        // The recharge success dialog keeps the order as a serializable argument, written out
        // when the app goes to the background.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Round-trips the parsed bean through ObjectOutputStream. writeObject throws
        // NotSerializableException if the bean or any field it holds is not serializable.
        new ObjectOutputStream(bytes).writeObject(paid);
        CheckOrderBean saved = (CheckOrderBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("A1", saved.order_no);
        assertEquals(60, saved.product_vcoin_num);
    }

    /**
     * c3 needs a minimum of 99900, which is above what this product costs, so it cannot be used.
     * c1 (500) and c2 (800) share the same minimum and the same VIP products, so the larger
     * voucher_price wins and the picked entry is m2. All three coupons still stay in couponList.
     */
    @Test
    public void presalePackagePicksBestUsableVoucher() throws Exception {
        JSONObject packages = new JSONObject("{\"p1\":{\"package_name\":\"一键开通\",\"package_price\":100,"
                + "\"coupon_list\":[{\"coupon_id\":\"c1\",\"coupon_type\":2,\"coupon_map_id\":\"m1\"},"
                + "{\"coupon_id\":\"c2\",\"coupon_type\":2,\"coupon_map_id\":\"m2\"},"
                + "{\"coupon_id\":\"c3\",\"coupon_type\":2,\"coupon_map_id\":\"m3\"}]}}");
        JSONObject coupons = new JSONObject("{"
                + "\"c1\":{\"coupon_name\":\"5元\",\"voucher_info\":{\"cate_id\":\"v\",\"voucher_price\":500,\"voucher_min_price\":1000,\"voucher_vip_product\":\"1,2\"}},"
                + "\"c2\":{\"coupon_name\":\"8元\",\"voucher_info\":{\"cate_id\":\"v\",\"voucher_price\":800,\"voucher_min_price\":1000,\"voucher_vip_product\":\"1,2\"}},"
                // too dear for this product: its minimum is above the price
                + "\"c3\":{\"coupon_name\":\"20元\",\"voucher_info\":{\"cate_id\":\"v\",\"voucher_price\":2000,\"voucher_min_price\":99900,\"voucher_vip_product\":\"1,2\"}}}");
        JSONObject cates = new JSONObject("{\"v\":{\"cate_id\":\"v\",\"cate_name\":\"代金券\"}}");

        // The fourth argument is the page type: 2 here, against the coin page's 0 further down.
        PayBeforePackage pkg = new PayBeforePackage().parseCoupon("p1", "15.00", "2", 2, packages, coupons, cates, null);
        assertEquals("一键开通", pkg.package_name);
        assertEquals(100, pkg.package_price);
        assertEquals(3, pkg.couponList.size());
        // currentVoucherPos is the picked voucher's index in couponList.
        CouponItemBean best = pkg.getVoucherByPos(pkg.currentVoucherPos);
        assertEquals("m2", best.coupon_map_id);
        assertTrue(pkg.canUseVoucher());

        // The user's switch turns vouchers off without hiding that one would fit.
        pkg.userVoucherEnable = false;
        // canUseVoucher needs both a fitting voucher and userVoucherEnable. hasCanUseVoucher looks
        // only at the vouchers.
        assertFalse(pkg.canUseVoucher());
        assertTrue(pkg.hasCanUseVoucher());

        // On a coin page (type 0) the VIP vouchers do not apply; an unknown package has none.
        assertFalse(new PayBeforePackage().parseCoupon("p1", "15.00", "2", 0, packages, coupons, cates, null).hasCanUseVoucher());
        // p9 is not in the package map, so the position is -1, and asking for that position gives
        // null rather than throwing.
        PayBeforePackage none = new PayBeforePackage().parseCoupon("p9", "15.00", "2", 2, packages, coupons, cates, null);
        assertEquals(-1, none.currentVoucherPos);
        assertNull(none.getVoucherByPos(none.currentVoucherPos));
    }
}
