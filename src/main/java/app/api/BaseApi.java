/*
 * Gives the API classes one way to run a Retrofit Flowable: move the work to the io scheduler,
 * deliver results on the Android main thread, apply the shared ParserTransformer, and subscribe
 * the given listener. The optional host collected at construction receives each subscriber, so its
 * owner can dispose pending requests together.
 */
package app.api;

import androidx.annotation.Nullable;

import com.tortetor.common.base.lifecycle.DisposableHost;

import callback.ParserTransformer;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.bean.customparser.ParserBean;

public class BaseApi {
    /**
     * May be null. Every helper checks for null before registering a subscriber.
     */
    DisposableHost disposables;

    public BaseApi(@Nullable DisposableHost disposable) {
        this.disposables = disposable;
    }

    /**
     * Returns the same subscriber it was given, so a caller can dispose just this request.
     * Registration with the host happens only after subscribing.
     */
    public <T extends Parser, K extends DisposableSubscriber<ParserBean<T>>> DisposableSubscriber subscribe(Flowable<? extends ParserBean<? extends T>> observable, K subscriber) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(ParserTransformer.getInstance())
                .subscribeWith(subscriber);
        if (disposables != null)
            disposables.addDisposable(subscriber);
        return subscriber;
    }

    /**
     * Uses the same pipeline as subscribe, but passing needDisposable=false keeps the subscriber
     * out of the host, so the host never holds it.
     */
    public <T extends Parser, K extends DisposableSubscriber<ParserBean<T>>> DisposableSubscriber subscribeIf(Flowable<? extends ParserBean<? extends T>> observable, boolean needDisposable, K subscriber) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(ParserTransformer.getInstance())
                .subscribeWith(subscriber);
        if (disposables != null && needDisposable)
            disposables.addDisposable(subscriber);
        return subscriber;
    }

    // Subscribes without switching schedulers
    public <T extends Parser, K extends DisposableSubscriber<ParserBean<T>>> DisposableSubscriber subscribeNoObserve(Flowable<? extends ParserBean<? extends T>> observable, boolean needDisposable, K subscriber) {
        // Still applies the transformer and the optional registration. Results arrive on whatever
        // thread the source emits on rather than on the main thread.
        observable
                .compose(ParserTransformer.getInstance())
                .subscribeWith(subscriber);
        if (disposables != null && needDisposable)
            disposables.addDisposable(subscriber);
        return subscriber;
    }

}
