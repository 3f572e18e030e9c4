package com.tortetor.agg.http.api;

import androidx.annotation.Nullable;

import com.tortetor.agg.http.bean.pay.PayInfoBean;
import com.tortetor.agg.http.bean.sort.CateListBean;
import com.tortetor.agg.http.bean.spu.SpuListBean;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.base.lifecycle.DisposableHost;

import app.api.BaseApi;
import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.GET;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * 商城接口
 */
public class AggApi extends BaseApi {

    AggService service = RetrofitProvider.getRetrofit().create(AggService.class);

    public AggApi(@Nullable DisposableHost host) {
        super(host);
    }

    /**
     * 商城首页分类
     */
    public DisposableSubscriber getCateList(ParserSubscriber<CateListBean> callback) {
        return subscribe(service.fetchCateList(), callback);
    }

    /**
     * 分类下的商品，分页
     */
    public DisposableSubscriber getCateSpuList(String cateId, int pageNum, ParserSubscriber<SpuListBean> callback) {
        return subscribe(service.fetchCateSpuList(cateId, pageNum, CommonConstants.pageSize), callback);
    }

    /**
     * 下单信息：商品、可选规格、优惠券和钱包余额。productType 2 盲盒，3 扭蛋
     */
    public DisposableSubscriber getPayInfo(ParserSubscriber<PayInfoBean> callback, String spuId, String subIds, int productType) {
        return subscribe(service.fetchPayInfo(spuId, subIds, productType), callback);
    }

    public interface AggService {
        @GET("mall/cate_list")
        Flowable<ParserBean<CateListBean>> fetchCateList();

        @GET("mall/cate_spu_list")
        Flowable<ParserBean<SpuListBean>> fetchCateSpuList(@Query("cate_id") String cateId,
                                                           @Query("page_num") int pageNum,
                                                           @Query("rows_num") int rowsNum);

        @GET("mall/pay_info")
        Flowable<ParserBean<PayInfoBean>> fetchPayInfo(@Query("spu_id") String spuId,
                                                       @Query("sub_ids") String subIds,
                                                       @Query("product_type") int productType);
    }
}
