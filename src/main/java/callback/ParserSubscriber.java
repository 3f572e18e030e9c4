/*
 * Base subscriber that turns a ParserBean stream into onSuccess and onError calls on subclasses,
 * dropping results while the context's activity is finishing. With a shared list, onStart appends
 * this subscriber, and a result is delivered only by the subscriber that is last in the list;
 * earlier ones remove themselves silently. Example: list [A, B]; A finishes at index 0 < 1, so it
 * is removed and its result dropped; B then sits at index 0 of [B], 0 < 0 fails, so B delivers.
 */
package callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.utils.AppUtils;
import com.tortetor.common.R;
import com.tortetor.common.guard.LogoutHelper;
import com.tortetor.common.utils.AppContext;

import java.util.List;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.exception.ApiException;

public abstract class ParserSubscriber<T extends Parser> extends io.reactivex.subscribers.DisposableSubscriber<ParserBean<T>> {
    protected Context context;
    private List<ParserSubscriber> mSubscriberList;

    public ParserSubscriber(Context context) {
        this.context = context;
    }

    public ParserSubscriber(Context context, String url) {
        this.context = context;
    }

    public ParserSubscriber() {
    }

    public ParserSubscriber(Context context, List<ParserSubscriber> subscriberList) {
        this.context = context;
        mSubscriberList = subscriberList;
    }

    protected abstract void onSuccess(@NonNull T response, CodeMsgBean codeMsgBean);

    protected abstract void onError(@NonNull ApiException apiException);

    /**
     * True only if the context resolves to an activity that is finishing; a null activity counts
     * as alive.
     */
    private boolean checkActivityViewDestory() {
        Activity activity = AppUtils.getActivity(context);
        if (activity != null && (activity.isFinishing())) {
            return true;
        }
        return false;
    }

    /**
     * For an expired cookie, supplies a default message when none exists, then logs out; onError
     * runs this before the list check, so even a subscriber whose result is dropped triggers
     * logout.
     */
    protected void handleCookieExprie(ApiException e) {
        if (e.isCookieExpire()) {
            if (TextUtils.isEmpty(e.getMessage())) {
                AppContext.init();
                e.setMsg(AppContext.getContext().getString(R.string.login_cookie_expire));
            }
            LogoutHelper.logout();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (checkActivityViewDestory()) {
            return;
        }
        // Errors other than ApiException are wrapped as unknown-type with code -103.
        ApiException apiException = (e instanceof ApiException) ? (ApiException) e : new ApiException(e, ApiException.TYPE_UNKNOWN_ERROR, -103, R.string.error_http_fail_place_holder);
        handleCookieExprie(apiException);
        if (mSubscriberList != null && (mSubscriberList.indexOf(this) < mSubscriberList.size() - 1)) { //当前报错了，且不是队列中最后一个，则移除
            mSubscriberList.remove(this);
        } else {
            onError(apiException);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mSubscriberList != null) {
            mSubscriberList.add(this);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ParserBean<T> bean) {
        if (checkActivityViewDestory()) {
            return;
        }
        if (mSubscriberList != null && (mSubscriberList.indexOf(this) < mSubscriberList.size() - 1)) { //当前成功了，且不是队列中最后一个，则移除
            mSubscriberList.remove(this);
        } else {
            onSuccess(bean.mData, bean.mCodeMsgBean);
        }
    }
}
