package app.api;

import androidx.annotation.Nullable;

import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.subscribers.a_2;

import retrofit2.q.c_2;
import retrofit2.q.e_2;
import retrofit2.q.o;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * Wraps the young-mode password endpoints. Every call posts one or two form fields and reports
 * through the given subscriber.
 */
public class YoungModeRequest extends BaseApi {
    YoungModeApi api;

    public YoungModeRequest(@Nullable DisposableHost host) {
        super(host);
        api = RetrofitProvider.getRetrofit().d(YoungModeApi.class);
    }

    public a_2 closeYoungMode(ParserSubscriber<ObjectBean> subscriber, String newPsw) {
        return subscribe(api.closeYoungMode(newPsw), subscriber);
    }
    /**
     * Opening and closing both send the password in the same pwd field. Only the path differs.
     */
    public a_2 openYoungMode(ParserSubscriber<ObjectBean> subscriber, String newPsw) {
        return subscribe(api.openYoungMode(newPsw), subscriber);
    }

    /**
     * The old password goes as old_pwd and the new one as pwd.
     */
    public a_2 editYoungModePassword(ParserSubscriber<ObjectBean> subscriber, String oldPsw, String newPsw) {
        return subscribe(api.editYoungModePassword(oldPsw, newPsw), subscriber);
    }

    /**
     * The password being checked is sent as pwd, the same field that open and close use.
     */
    public a_2 verifyYoungModePassword(ParserSubscriber<ObjectBean> subscriber, String oldPsw) {
        return subscribe(api.verifyYoungModePassword(oldPsw), subscriber);
    }

    public interface YoungModeApi {
        @o("young_mode/close_young_mode")
        @e_2
        io.reactivex.e_2<ParserBean<ObjectBean>> closeYoungMode(
                @c_2("pwd") String content
        );
        @o("young_mode/open_young_mode")
        @e_2
        io.reactivex.e_2<ParserBean<ObjectBean>> openYoungMode(
                @c_2("pwd") String content
        );

        @o("young_mode/edit_user_pwd")
        @e_2
        io.reactivex.e_2<ParserBean<ObjectBean>> editYoungModePassword(
                @c_2("old_pwd") String oldPwd,
                @c_2("pwd") String newPwd
        );

        @o("young_mode/verify_user_pwd")
        @e_2
        io.reactivex.e_2<ParserBean<ObjectBean>> verifyYoungModePassword(
                @c_2("pwd") String oldPwd
        );
    }
}
