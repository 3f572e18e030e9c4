package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.newSign.LotteryBean;
import com.sina.anime.bean.newSign.SignCalendarBean;
import com.sina.anime.bean.newSign.SignResultBean;
import com.sina.anime.bean.sign.WelfareListBean;
import com.sina.anime.bean.user.UserReturnBean;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.widget.chest.ChestBoxReceiveBean;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import callback.ParserSubscriber;
import app.network.RetrofitProvider;

import io.reactivex.e_2;

import retrofit2.q.c_2;
import retrofit2.q.f;
import retrofit2.q.o;

import sources.retrofit2.bean.customparser.ParserBean;

public class SignApi extends BaseApi {
    SignService service;

    /**
     * The host may be null.
     */
    public SignApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
        service = RetrofitProvider.getRetrofit().d(SignService.class);
    }

    /**
     * chestOrderId is sent as order_no, along with the check-in status and day.
     */
    public io.reactivex.subscribers.a_2 fetchCheckinAward(ParserSubscriber<ObjectBean> subscriber, String chestOrderId, int checkinStatus, int checkinDay) {
        return subscribe(service.checkinAward(chestOrderId, checkinStatus, checkinDay), subscriber);
    }

    public io.reactivex.subscribers.a_2 fetchCheckinCalendar(ParserSubscriber<SignCalendarBean> subscriber) {
        return subscribe(service.checkinCalendar(), subscriber);
    }

    public io.reactivex.subscribers.a_2 fetchTodayStatus(ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(service.todayStatus(), subscriber);
    }

    public io.reactivex.subscribers.a_2 fetchReceiveCritAward(ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(service.receiveCritAward(), subscriber);
    }

    public io.reactivex.subscribers.a_2 fetchCheckinLottery(ParserSubscriber<LotteryBean> subscriber, int checkinDay) {
        return subscribe(service.checkinLottery(checkinDay), subscriber);
    }

    public io.reactivex.subscribers.a_2 fetchNewcomerCheckin(ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(service.newcomerCheckin(), subscriber);
    }

    public io.reactivex.subscribers.a_2 completeTask(ParserSubscriber<ObjectBean> subscriber,int taskType) {
        return subscribe(service.completeTask(taskType), subscriber);
    }

    /**
     * Status 1 goes to new_checkin with only checkin_status, so checkinDay is dropped. Any other
     * status sends both fields to the same endpoint.
     */
    public io.reactivex.subscribers.a_2 fetchNewCheckin(ParserSubscriber<SignResultBean> subscriber, int checkinStatus, int checkinDay) {
        if (checkinStatus == 1) {
            return subscribe(service.newCheckinStatus(checkinStatus), subscriber);
        }
        else {
            return subscribe(service.newCheckin(checkinStatus, checkinDay), subscriber);
        }
    }

    /**
     * The render_type field carries SexSkinUtils.getGender(), not a caller argument.
     */
    public io.reactivex.subscribers.a_2 fetchReceiveChest(ParserSubscriber<ChestBoxReceiveBean> subscriber) {
        return subscribe(service.receiveChest(SexSkinUtils.getGender()), subscriber);
    }

    /**
     * This method takes the subscriber last, unlike the others here. When isCheckinInBack is
     * false, action is passed as null instead of "checkin".
     */
    public io.reactivex.subscribers.a_2 fetchCheckinComeBack(boolean isCheckinInBack, ParserSubscriber<UserReturnBean> subscriber) {
        return subscribe(service.checkinComeBack(isCheckinInBack ? "checkin" : null), subscriber);
    }

    public io.reactivex.subscribers.a_2 fetchWelfareList(ParserSubscriber<WelfareListBean> subscriber) {
        return subscribe(service.welfareList(), subscriber);
    }

    public interface SignService {
        @f("checkin/checkin_calendar")
        e_2<ParserBean<SignCalendarBean>> checkinCalendar();

        @f("checkin/today_status")
        e_2<ParserBean<ObjectBean>> todayStatus();

        @retrofit2.q.e_2
        @o("checkin/checkin_award")
        e_2<ParserBean<ObjectBean>> checkinAward(@c_2("order_no") String order_no,
                                                 @c_2("checkin_status") int checkin_status,
                                                 @c_2("checkin_day") int checkin_day);

        @retrofit2.q.e_2
        @o("checkin/new_checkin")
        e_2<ParserBean<SignResultBean>> newCheckinStatus(@c_2("checkin_status") int checkin_status);

        @retrofit2.q.e_2
        @o("checkin/checkin_lottery")
        e_2<ParserBean<LotteryBean>> checkinLottery(@c_2("checkin_day") int checkin_day);

        @o("checkin/receive_crit_award")
        e_2<ParserBean<ObjectBean>> receiveCritAward();

        /**
         * Shares its path with newCheckinStatus. The two differ only in whether checkin_day is
         * sent.
         */
        @retrofit2.q.e_2
        @o("checkin/new_checkin")
        e_2<ParserBean<SignResultBean>> newCheckin(@c_2("checkin_status") int checkin_status,
                                                 @c_2("checkin_day") int checkin_day);

        @retrofit2.q.e_2
        @o("checkin/checkin_come_back")
        e_2<ParserBean<UserReturnBean>> checkinComeBack(@c_2("action") String action);

        @retrofit2.q.e_2
        @o("checkin/receive_chest")
        e_2<ParserBean<ChestBoxReceiveBean>> receiveChest(@c_2("render_type") String render_type);

        @f("newcomer/checkin")
        e_2<ParserBean<ObjectBean>> newcomerCheckin();

        @retrofit2.q.e_2
        @o("newcomer/complete_task")
        e_2<ParserBean<ObjectBean>> completeTask(@c_2("task_type") int taskType);

        @f("newcomer/welfare_list")
        e_2<ParserBean<WelfareListBean>> welfareList();
    }
}
