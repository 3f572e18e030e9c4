/*
 * Wraps the box endpoints behind the blind box and capsule detail page: detail, queue, leaving the
 * queue and bullet comments. Each method builds a call from BlindBoxService and passes it, with
 * the caller's ParserSubscriber, to the inherited subscribe. It returns the subscriber so the
 * caller can cancel it. The queue calls take the box id as box_id, while the detail call sends the
 * current box as queue_id.
 */
package com.tortetor.agg.http.api;

import androidx.annotation.Nullable;

import com.tortetor.agg.http.bean.danMu.DamMuListBean;
import com.tortetor.agg.http.bean.spu.BlindBoxQueueBean;
import com.tortetor.agg.http.bean.spu.SpuDetailBean;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import app.api.BaseApi;
import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * 盲盒/扭蛋接口：详情、排队
 */
public class BlindBoxApi extends BaseApi {

    BlindBoxService service = RetrofitProvider.getRetrofit().create(BlindBoxService.class);

    public BlindBoxApi(@Nullable DisposableHost host) {
        super(host);
    }

    /**
     * 详情。boxType "blind" 或 "egg"；queueId 为当前盒子的ID，0 换一盒
     */
    public DisposableSubscriber getSpuDetail(String boxType, String spuId, int queueId, ParserSubscriber<SpuDetailBean> callback) {
        // boxType is sent as box_type exactly as given; nothing here checks that it is one of the
        // two documented values.
        return subscribe(service.fetchSpuDetail(boxType, spuId, queueId), callback);
    }

    /**
     * 排队信息
     */
    public DisposableSubscriber getBoxQueue(int boxId, ParserSubscriber<BlindBoxQueueBean> callback) {
        return subscribe(service.fetchBoxQueue(boxId), callback);
    }

    /**
     * 退出排队
     */
    public DisposableSubscriber quitQueue(String spuId, int boxId, ParserSubscriber<ObjectBean> callback) {
        // quitQueue sends both the SPU id and the box id, so the caller must keep the spuId of the
        // box it queued for.
        return subscribe(service.quitQueue(spuId, boxId), callback);
    }

    /**
     * 弹幕列表。objType 1 为 SPU
     */
    public DisposableSubscriber getDanmuList(int objType, String objId, int pageNum, ParserSubscriber<DamMuListBean> callback) {
        // Only page_num is sent, with no rows_num unlike the mall lists, so the server decides the
        // page size.
        return subscribe(service.fetchDanmuList(objType, objId, pageNum), callback);
    }

    /**
     * 发送弹幕
     */
    public DisposableSubscriber sendDanmu(int objType, String objId, String content, ParserSubscriber<ObjectBean> callback) {
        // The text goes to danmu_content unchanged; no length or emptiness check is made here.
        return subscribe(service.sendDanmu(objType, objId, content), callback);
    }

    /**
     * Paths are relative to the base URL of the Retrofit from RetrofitProvider. GET methods use
     * query parameters and POST methods use form-encoded fields.
     */
    public interface BlindBoxService {
        @GET("box/danmu_list")
        Flowable<ParserBean<DamMuListBean>> fetchDanmuList(@Query("obj_type") int objType,
                                                          @Query("obj_id") String objId,
                                                          @Query("page_num") int pageNum);

        @FormUrlEncoded
        @POST("box/danmu_add")
        Flowable<ParserBean<ObjectBean>> sendDanmu(@Field("obj_type") int objType,
                                                   @Field("obj_id") String objId,
                                                   @Field("danmu_content") String content);

        @GET("box/spu_detail")
        Flowable<ParserBean<SpuDetailBean>> fetchSpuDetail(@Query("box_type") String boxType,
                                                           @Query("spu_id") String spuId,
                                                           @Query("queue_id") int queueId);

        @GET("box/box_queue")
        Flowable<ParserBean<BlindBoxQueueBean>> fetchBoxQueue(@Query("box_id") int boxId);

        @FormUrlEncoded
        @POST("box/quit_queue")
        Flowable<ParserBean<ObjectBean>> quitQueue(@Field("spu_id") String spuId, @Field("box_id") int boxId);
    }
}
