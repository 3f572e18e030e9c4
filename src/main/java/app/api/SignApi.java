/*
 * Client for check-in, newcomer task and welfare endpoints. Each public method maps its arguments
 * onto one SignService call, passes the Flowable with a ParserSubscriber to BaseApi.subscribe, and
 * returns the DisposableSubscriber. A few methods shape their arguments first. fetchNewCheckin
 * picks between two requests to checkin/new_checkin by status, and fetchReceiveChest reads the
 * gender from SexSkinUtils. fetchCheckinComeBack turns a flag into an action string, and sign
 * always posts the checkin action to credit/add.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.newSign.LotteryBean;
import com.sina.anime.bean.newSign.SignCalendarBean;
import com.sina.anime.bean.newSign.SignResultBean;
import com.sina.anime.bean.sign.RecommendComic;
import com.sina.anime.bean.sign.SignBean;
import com.sina.anime.bean.sign.WelfareListBean;
import com.sina.anime.bean.user.UserReturnBean;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.widget.chest.ChestBoxReceiveBean;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.credit.WelfareCreditBean;

import callback.ParserSubscriber;
import app.network.RetrofitProvider;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;

import sources.retrofit2.bean.customparser.ParserBean;

public class SignApi extends BaseApi {
    SignService service;

    /**
     * The host may be null; it is only handed to BaseApi.
     */
    public SignApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
        service = RetrofitProvider.getRetrofit().create(SignService.class);
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchCheckinAward(ParserSubscriber<ObjectBean> subscriber, String chestOrderId, int checkinStatus, int checkinDay) {
        // chestOrderId goes out as order_no, with the status and day as checkin_status and
        // checkin_day.
        return subscribe(service.checkinAward(chestOrderId, checkinStatus, checkinDay), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchCheckinCalendar(ParserSubscriber<SignCalendarBean> subscriber) {
        return subscribe(service.checkinCalendar(), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchTodayStatus(ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(service.todayStatus(), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchReceiveCritAward(ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(service.receiveCritAward(), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchCheckinLottery(ParserSubscriber<LotteryBean> subscriber, int checkinDay) {
        // checkinDay is sent as given, with no range check here.
        return subscribe(service.checkinLottery(checkinDay), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchNewcomerCheckin(ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(service.newcomerCheckin(), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber completeTask(ParserSubscriber<ObjectBean> subscriber,int taskType) {
        // taskType is posted as task_type to newcomer/complete_task.
        return subscribe(service.completeTask(taskType), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchNewCheckin(ParserSubscriber<SignResultBean> subscriber, int checkinStatus, int checkinDay) {
        // Status 1 sends only checkin_status and ignores checkinDay. Any other status posts both
        // fields; for example, 0 with day 3 sends checkin_status=0 and checkin_day=3. Both
        // branches target the same checkin/new_checkin path.
        if (checkinStatus == 1) {
            return subscribe(service.newCheckinStatus(checkinStatus), subscriber);
        }
        else {
            return subscribe(service.newCheckin(checkinStatus, checkinDay), subscriber);
        }
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchReceiveChest(ParserSubscriber<ChestBoxReceiveBean> subscriber) {
        // render_type is read from SexSkinUtils.getGender() at call time, so the current setting
        // decides the value sent.
        return subscribe(service.receiveChest(SexSkinUtils.getGender()), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchCheckinComeBack(boolean isCheckinInBack, ParserSubscriber<UserReturnBean> subscriber) {
        // A false flag yields a null action, and Retrofit omits null @Field values, so the form
        // then goes out without an action field.
        return subscribe(service.checkinComeBack(isCheckinInBack ? "checkin" : null), subscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber fetchWelfareList(ParserSubscriber<WelfareListBean> subscriber) {
        return subscribe(service.welfareList(), subscriber);
    }

    /**
     * 签到页：七日签到、签到说明与宝箱
     */
    public io.reactivex.subscribers.DisposableSubscriber getSignInfo(ParserSubscriber<SignBean> subscriber) {
        // Plain GET with no parameters, parsed as SignBean.
        return subscribe(service.signInfo(), subscriber);
    }

    /**
     * 已签到后点猫，推荐一部漫画
     */
    public io.reactivex.subscribers.DisposableSubscriber getRecommendComic(ParserSubscriber<RecommendComic> subscriber) {
        return subscribe(service.recommendComic(), subscriber);
    }

    /**
     * 签到：积分任务checkin，结果为所得积分
     */
    public io.reactivex.subscribers.DisposableSubscriber sign(ParserSubscriber<WelfareCreditBean> subscriber) {
        // update_action is fixed to checkin, so this call always records the check-in credit
        // action.
        return subscribe(service.sign("checkin"), subscriber);
    }

    /**
     * checkin/new_checkin is declared twice with different field sets: newCheckinStatus sends only
     * checkin_status, and newCheckin adds checkin_day.
     */
    public interface SignService {

        @GET("checkin/checkin_info")
        Flowable<ParserBean<SignBean>> signInfo();

        @GET("checkin/recommend_comic")
        Flowable<ParserBean<RecommendComic>> recommendComic();

        @retrofit2.http.FormUrlEncoded
        @POST("credit/add")
        Flowable<ParserBean<WelfareCreditBean>> sign(@Field("update_action") String updateAction);
        @GET("checkin/checkin_calendar")
        Flowable<ParserBean<SignCalendarBean>> checkinCalendar();

        @GET("checkin/today_status")
        Flowable<ParserBean<ObjectBean>> todayStatus();

        @retrofit2.http.FormUrlEncoded
        @POST("checkin/checkin_award")
        Flowable<ParserBean<ObjectBean>> checkinAward(@Field("order_no") String order_no,
                                                 @Field("checkin_status") int checkin_status,
                                                 @Field("checkin_day") int checkin_day);

        @retrofit2.http.FormUrlEncoded
        @POST("checkin/new_checkin")
        Flowable<ParserBean<SignResultBean>> newCheckinStatus(@Field("checkin_status") int checkin_status);

        @retrofit2.http.FormUrlEncoded
        @POST("checkin/checkin_lottery")
        Flowable<ParserBean<LotteryBean>> checkinLottery(@Field("checkin_day") int checkin_day);

        /**
         * Declared without FormUrlEncoded and without parameters, so this POST carries no form
         * fields.
         */
        @POST("checkin/receive_crit_award")
        Flowable<ParserBean<ObjectBean>> receiveCritAward();

        @retrofit2.http.FormUrlEncoded
        @POST("checkin/new_checkin")
        Flowable<ParserBean<SignResultBean>> newCheckin(@Field("checkin_status") int checkin_status,
                                                 @Field("checkin_day") int checkin_day);

        /**
         * action is the only field and may be null, as fetchCheckinComeBack passes.
         */
        @retrofit2.http.FormUrlEncoded
        @POST("checkin/checkin_come_back")
        Flowable<ParserBean<UserReturnBean>> checkinComeBack(@Field("action") String action);

        @retrofit2.http.FormUrlEncoded
        @POST("checkin/receive_chest")
        Flowable<ParserBean<ChestBoxReceiveBean>> receiveChest(@Field("render_type") String render_type);

        /**
         * A plain GET with no parameters.
         */
        @GET("newcomer/checkin")
        Flowable<ParserBean<ObjectBean>> newcomerCheckin();

        @retrofit2.http.FormUrlEncoded
        @POST("newcomer/complete_task")
        Flowable<ParserBean<ObjectBean>> completeTask(@Field("task_type") int taskType);

        @GET("newcomer/welfare_list")
        Flowable<ParserBean<WelfareListBean>> welfareList();
    }
}
