/*
 * Holds the parameters of one blind box or capsule order and sends them to the box order payment
 * call. A caller fills the fields with prepare, which returns the same object, and then calls
 * submit. submit reads those fields and passes them to AggApi.payBoxOrder. A successful response
 * goes to the PayCallback's onBuildPayInfo, and a failure goes to its onFinish.
 */
package com.tortetor.agg.control;

import android.text.TextUtils;

import com.tortetor.agg.callback.PayCallback;
import com.tortetor.agg.http.api.AggApi;
import com.tortetor.agg.http.bean.pay.PayBean;
import com.tortetor.agg.http.bean.spu.SkuBean;

import java.util.List;

import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 盲盒/扭蛋下单：prepare 填好订单参数，submit 提交并用钱包支付，结果交给 PayCallback。
 */
public class OrderRequest {
    private final AggApi api;
    private String userId, spuId, couponIds, subIds, relId;
    private int productType, timeLimitId;

    public OrderRequest(AggApi api) {
        this.api = api;
    }

    /**
     * 要开的盒子的 sku_code，逗号分隔，例如 "a1,b2"；没有编码的格子不算
     */
    public static String buildSkuIds(List<SkuBean> skuBeans) {
        // Null entries and entries with an empty code are skipped, and a null list gives an empty
        // result. A comma is added only when the builder already holds a code, so there is never a
        // leading or trailing comma: for a list of null and then "a1" the result is "a1".
        StringBuilder ids = new StringBuilder();
        if (skuBeans != null) {
            for (SkuBean skuBean : skuBeans) {
                if (skuBean != null && !TextUtils.isEmpty(skuBean.sku_code)) {
                    if (ids.length() > 0) {
                        ids.append(',');
                    }
                    ids.append(skuBean.sku_code);
                }
            }
        }
        return ids.toString();
    }

    public OrderRequest prepare(String userId, String spuId, String couponIds, String subIds, int productType,
                                String relId, int timeLimitId) {
        this.userId = userId;
        this.spuId = spuId;
        this.couponIds = couponIds;
        this.subIds = subIds;
        this.productType = productType;
        this.relId = relId;
        this.timeLimitId = timeLimitId;
        // Returns this so the call can chain straight into submit.
        return this;
    }

    public void submit(PayCallback callback) {
        // Sends whatever prepare stored; if prepare was never called, the strings go out as null
        // and the ints as 0.
        api.payBoxOrder(new ParserSubscriber<PayBean>() {
            @Override
            protected void onSuccess(PayBean bean, CodeMsgBean codeMsgBean) {
                callback.onBuildPayInfo(bean, codeMsgBean);
            }

            @Override
            protected void onError(ApiException e) {
                callback.onFinish(e);
            }
        }, userId, spuId, couponIds, subIds, productType, relId, timeLimitId);
    }
}
