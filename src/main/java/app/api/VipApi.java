/*
 * Client for membership endpoints: recall plan, free order, growth levels and their rewards,
 * clipboard command parsing, welfare, the member home and the special area. Each public method
 * forwards to one VipService call and subscribes it through BaseApi with the caller's
 * ParserSubscriber. Only a few methods fix arguments themselves: fetchGrowthLogs uses
 * CommonConstants.pageSize as the page size, and fetchRightList asks home/recommend_list for a
 * fixed location key.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.svip.CommandShareDetailBean;
import com.sina.anime.bean.svip.FissionDetailBean;
import com.sina.anime.bean.svip.grow.SvipGrowBean;
import com.sina.anime.bean.svip.grow.SvipGrowthLogListBean;
import com.sina.anime.bean.svip.mine.SVipReceiveFreeOrderBean;
import com.sina.anime.bean.svip.mine.SvipMineBean;
import com.sina.anime.bean.svip.mine.SvipRightListBean;
import com.sina.anime.bean.svip.specialarea.SvipSpecialBean;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import callback.ParserSubscriber;
import app.network.RetrofitProvider;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.ParserBean;

public class VipApi extends BaseApi {
    VipService service;

    /**
     * The host may be null; it is only passed on to BaseApi.
     */
    public VipApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
        service = RetrofitProvider.getRetrofit().create(VipService.class);
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchFissionDetail(ParserSubscriber<FissionDetailBean> subscriber) {
        // The recall plan request takes no parameters, and its reply is parsed as
        // FissionDetailBean.
        return subscribe(service.recallPlanShow(), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber requestFreeOrder(ParserSubscriber<SVipReceiveFreeOrderBean> subscriber) {
        // receiveFreeOrder is a POST with no parameters or form fields.
        return subscribe(service.receiveFreeOrder(), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchGrowth(ParserSubscriber<SvipGrowBean> subscriber) {
        return subscribe(service.growthHome(), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchGrowthLogs(ParserSubscriber<SvipGrowthLogListBean> subscriber, int pageNum) {
        // The page size comes from CommonConstants.pageSize, so callers choose only the page;
        // pageNum 2 sends page_num=2 and rows_num set to that constant.
        return subscribe(service.growthLogList(pageNum, CommonConstants.pageSize), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber receiveLevelReward(ParserSubscriber<ObjectBean> subscriber, String rewardId, String addressId) {
        // rewardId and addressId are posted as reward_id and address_id.
        return subscribe(service.receiveLevelReward(rewardId, addressId), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber parseClipboard(String content, ParserSubscriber<CommandShareDetailBean> subscriber) {
        // The clipboard text is posted unchanged as clipboard_content, and the reply is parsed as
        // CommandShareDetailBean.
        return subscribe(service.parseClipboardContent(content), subscriber);
    }

    // 会员福利领取
    public io.reactivex.subscribers.DisposableSubscriber receiveWelfare(String rewardId, int rewardType, ParserSubscriber<ObjectBean> subscriber) {
        // rewardId travels under the field name activity_id, with rewardType as reward_type.
        return subscribe(service.receiveWelfare(rewardId, rewardType), subscriber);
    }

    //会员中心信息请求
    public io.reactivex.subscribers.DisposableSubscriber fetchSvipMine(ParserSubscriber<SvipMineBean> subscriber, String locationId) {
        // locationId is sent as the location_id query parameter of vip/vip_home.
        return subscribe(service.vipHome(locationId), subscriber);
    }

    //会员中心信息权益列表请求
    public io.reactivex.subscribers.DisposableSubscriber fetchRightList(ParserSubscriber<SvipRightListBean> subscriber) {
        // location_en is fixed to the member-rights key, so callers cannot pick another slot
        // through this method.
        return subscribe(service.recommendList("recommend_vip_home_rights"), subscriber);
    }

    //svip等级奖励设置|更新地址
    public io.reactivex.subscribers.DisposableSubscriber updateLevelRewardAddress(ParserSubscriber<ObjectBean> subscriber, String rewardId, String addressId) {
        // rewardId is sent as log_id here, whereas receiveLevelReward sends the same argument as
        // reward_id.
        return subscribe(service.updateLevelRewardAddress(rewardId, addressId), subscriber);
    }

    //会员专区：location为空时返回全部推荐位
    public io.reactivex.subscribers.DisposableSubscriber requestSvipSpecialArea(ParserSubscriber<SvipSpecialBean> subscriber, String location) {
        // A null location makes Retrofit drop location_en from the query entirely.
        return subscribe(service.svipSpecialArea(location), subscriber);
    }

    /**
     * Mixes form-encoded POSTs, one POST without fields (receiveFreeOrder) and GETs with query
     * parameters.
     */
    public interface VipService {
        @GET("vip_recall/recall_plan_show")
        Flowable<ParserBean<FissionDetailBean>> recallPlanShow();

        @POST("vip/receive_free_order")
        Flowable<ParserBean<SVipReceiveFreeOrderBean>> receiveFreeOrder();

        @GET("vip_growth/growth_home")
        Flowable<ParserBean<SvipGrowBean>> growthHome();

        @GET("vip_growth/growth_log_list")
        Flowable<ParserBean<SvipGrowthLogListBean>> growthLogList(@Query("page_num") int pageNum, @Query("rows_num") int rowNum);

        @retrofit2.http.FormUrlEncoded
        @POST("vip_growth/receive_level_reward")
        Flowable<ParserBean<ObjectBean>> receiveLevelReward(@Field("reward_id") String rewardId,@Field("address_id") String addressId);

        @retrofit2.http.FormUrlEncoded
        @POST("weixin/parse_clipboard_content")
        Flowable<ParserBean<CommandShareDetailBean>> parseClipboardContent(@Field("clipboard_content") String clipboardContent);

        @retrofit2.http.FormUrlEncoded
        @POST("vip/receive_welfare")
        Flowable<ParserBean<ObjectBean>> receiveWelfare(@Field("activity_id") String activityId, @Field("reward_type") int rewardType);

        @GET("vip/svip_special_area")
        Flowable<ParserBean<SvipSpecialBean>> svipSpecialArea(@Query("location_en") String location_en);

        @GET("vip/vip_home")
        Flowable<ParserBean<SvipMineBean>> vipHome(@Query("location_id") String location_id);

        @GET("home/recommend_list")
        Flowable<ParserBean<SvipRightListBean>> recommendList(@Query("location_en") String location_en);

        @retrofit2.http.FormUrlEncoded
        @POST("vip_growth/update_level_reward_address")
        Flowable<ParserBean<ObjectBean>> updateLevelRewardAddress(@Field("log_id") String logId, @Field("address_id") String addressId);
    }
}
