/*
 * Lets RxJava subscriptions be registered with an owner that also supplies a Context.
 */
package com.tortetor.common.base.lifecycle;

import android.content.Context;

import io.reactivex.disposables.Disposable;

public interface DisposableHost {
    void addDisposable(Disposable d);

    Context getDisposableContext();
}
