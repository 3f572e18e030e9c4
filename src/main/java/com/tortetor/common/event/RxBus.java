/*
 * Lazily created, process-wide event bus over one PublishSubject: post pushes any object to the
 * current subscribers, and observe and its aliases return a stream that is subscribed on the io
 * scheduler and delivered on the Android main thread.
 */
package com.tortetor.common.event;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class RxBus {

    private PublishSubject<Object> subject = PublishSubject.create();
    private static volatile RxBus instance;

    /**
     * Double-checked locking on a volatile field, so concurrent first calls still share one
     * instance.
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 观察者模式
     */
    public static Observable<Object> observe() {
        return getInstance().subject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static RxBus getDefault() {
        return getInstance();
    }

    public static Observable<Object> toObservable() {
        return observe();
    }

    public Disposable observe(Consumer<Object> consumer) {
        return subscribe(consumer);
    }

    /**
     * Delivers on the main thread, as observe() does.
     */
    public Disposable subscribe(Consumer<Object> consumer) {
        return observe().subscribe(consumer);
    }

    /**
     * 发射方法
     */
    public static void post(Object event) {
        // Only subscribers present at this moment receive the event; later subscribers never see
        // it.
        getInstance().subject.onNext(event);
    }
}
