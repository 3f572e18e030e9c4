package app.api;

import androidx.annotation.Nullable;

import com.tortetor.common.base.lifecycle.DisposableHost;

import callback.ParserTransformer;

import io.reactivex.e_2;
import io.reactivex.subscribers.a_2;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * This holds an optional host that subscribers are registered with. A null host turns registration
 * off for every method.
 */
public class BaseApi {
    DisposableHost disposables;

    public BaseApi(@Nullable DisposableHost disposable) {
        this.disposables = disposable;
    }

    /**
     * The subscriber is registered only when a host exists. The same subscriber object is
     * returned.
     */
    public <T, K extends a_2<ParserBean<T>>> a_2 subscribe(e_2<ParserBean<T>> observable, K subscriber) {
        observable.C(io.reactivex.b0.a_2.b()).o(io.reactivex.android.b.a_2.a())
                .b(ParserTransformer.getInstance())
                .E(subscriber);
        if (disposables != null)
            disposables.addDisposable(subscriber);
        return subscriber;
    }

    /**
     * This behaves like subscribe, but needDisposable=false keeps the subscriber out of the host
     * even when one exists.
     */
    public <T, K extends a_2<ParserBean<T>>> a_2 subscribeIf(e_2<ParserBean<T>> observable, boolean needDisposable, K subscriber) {
        observable.C(io.reactivex.b0.a_2.b()).o(io.reactivex.android.b.a_2.a())
                .b(ParserTransformer.getInstance())
                .E(subscriber);
        if (disposables != null && needDisposable)
            disposables.addDisposable(subscriber);
        return subscriber;
    }

    // Subscribes without switching schedulers
    public <T, K extends a_2<ParserBean<T>>> a_2 subscribeNoObserve(e_2<ParserBean<T>> observable, boolean needDisposable, K subscriber) {
        // The chain has only the ParserTransformer step. Registration follows the same rule as
        // subscribeIf.
        observable
                .b(ParserTransformer.getInstance())
                .E(subscriber);
        if (disposables != null && needDisposable)
            disposables.addDisposable(subscriber);
        return subscriber;
    }

}
