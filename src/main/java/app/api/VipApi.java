package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.svip.CommandShareDetailBean;
import com.sina.anime.bean.svip.FissionDetailBean;
import com.sina.anime.bean.svip.grow.SvipGrowBean;
import com.sina.anime.bean.svip.grow.SvipGrowthLogListBean;
import com.sina.anime.bean.svip.mine.SVipReceiveFreeOrderBean;
import com.sina.anime.bean.svip.mine.SvipMineBean;
import com.sina.anime.bean.svip.mine.SvipRightListBean;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import callback.ParserSubscriber;
import app.network.RetrofitProvider;

import io.reactivex.e_2;

import retrofit2.q.c_2;
import retrofit2.q.f;
import retrofit2.q.o;
import retrofit2.q.t;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * Membership endpoints. The host may be null.
 */
public class VipApi extends BaseApi {
    VipService service;

    public VipApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
        service = RetrofitProvider.getRetrofit().d(VipService.class);
    }

    public io.reactivex.subscribers.a_2 fetchFissionDetail(ParserSubscriber<FissionDetailBean> subscriber) {
        return subscribe(service.recallPlanShow(), subscriber);
    }

    public io.reactivex.subscribers.a_2 requestFreeOrder(ParserSubscriber<SVipReceiveFreeOrderBean> subscriber) {
        return subscribe(service.receiveFreeOrder(), subscriber);
    }

    public io.reactivex.subscribers.a_2 fetchGrowth(ParserSubscriber<SvipGrowBean> subscriber) {
        return subscribe(service.growthHome(), subscriber);
    }

    /**
     * The page size is always CommonConstants.pageSize. Only the page number varies.
     */
    public io.reactivex.subscribers.a_2 fetchGrowthLogs(ParserSubscriber<SvipGrowthLogListBean> subscriber, int pageNum) {
        return subscribe(service.growthLogList(pageNum, CommonConstants.pageSize), subscriber);
    }

    /**
     * Sends rewardId as reward_id. updateLevelRewardAddress takes the same arguments but sends
     * rewardId as log_id.
     */
    public io.reactivex.subscribers.a_2 receiveLevelReward(ParserSubscriber<ObjectBean> subscriber, String rewardId, String addressId) {
        return subscribe(service.receiveLevelReward(rewardId, addressId), subscriber);
    }

    public io.reactivex.subscribers.a_2 parseClipboard(String content, ParserSubscriber<CommandShareDetailBean> subscriber) {
        return subscribe(service.parseClipboardContent(content), subscriber);
    }

    // 会员福利领取
    public io.reactivex.subscribers.a_2 receiveWelfare(String rewardId, int rewardType, ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(service.receiveWelfare(rewardId, rewardType), subscriber);
    }

    //会员中心信息请求
    public io.reactivex.subscribers.a_2 fetchSvipMine(ParserSubscriber<SvipMineBean> subscriber, String locationId) {
        return subscribe(service.vipHome(locationId), subscriber);
    }

    //会员中心信息权益列表请求
    public io.reactivex.subscribers.a_2 fetchRightList(ParserSubscriber<SvipRightListBean> subscriber) {
        return subscribe(service.recommendList("recommend_vip_home_rights"), subscriber);
    }

    //svip等级奖励设置|更新地址
    public io.reactivex.subscribers.a_2 updateLevelRewardAddress(ParserSubscriber<ObjectBean> subscriber, String rewardId, String addressId) {
        return subscribe(service.updateLevelRewardAddress(rewardId, addressId), subscriber);
    }

    public interface VipService {
        @f("vip_recall/recall_plan_show")
        e_2<ParserBean<FissionDetailBean>> recallPlanShow();

        /**
         * A POST with no parameters. The server decides what order is granted.
         */
        @o("vip/receive_free_order")
        e_2<ParserBean<SVipReceiveFreeOrderBean>> receiveFreeOrder();

        @f("vip_growth/growth_home")
        e_2<ParserBean<SvipGrowBean>> growthHome();

        @f("vip_growth/growth_log_list")
        e_2<ParserBean<SvipGrowthLogListBean>> growthLogList(@t("page_num") int pageNum, @t("rows_num") int rowNum);

        @retrofit2.q.e_2
        @o("vip_growth/receive_level_reward")
        e_2<ParserBean<ObjectBean>> receiveLevelReward(@c_2("reward_id") String rewardId,@c_2("address_id") String addressId);

        @retrofit2.q.e_2
        @o("weixin/parse_clipboard_content")
        e_2<ParserBean<CommandShareDetailBean>> parseClipboardContent(@c_2("clipboard_content") String clipboardContent);

        @retrofit2.q.e_2
        @o("vip/receive_welfare")
        e_2<ParserBean<ObjectBean>> receiveWelfare(@c_2("activity_id") String activityId, @c_2("reward_type") int rewardType);

        @f("vip/vip_home")
        e_2<ParserBean<SvipMineBean>> vipHome(@t("location_id") String location_id);

        @f("home/recommend_list")
        e_2<ParserBean<SvipRightListBean>> recommendList(@t("location_en") String location_en);

        @retrofit2.q.e_2
        @o("vip_growth/update_level_reward_address")
        e_2<ParserBean<ObjectBean>> updateLevelRewardAddress(@c_2("log_id") String logId, @c_2("address_id") String addressId);
    }
}
