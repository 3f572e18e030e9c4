/*
 * Gets the device OAID and reports it to one callback. A value already cached in SpUtils is
 * returned at once. Otherwise UMConfigure.getOaid is asked while a three-second timer runs
 * alongside it. Whichever of the listener and the timer first claims the callback through
 * takeCallback delivers the outcome, and the other finds null and stays silent. The listener
 * caches a non-empty OAID for later instances and disposes the timer once it has answered.
 */
package com.tortetor.common.app;

import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.tortetor.common.utils.AppContext;
import com.tortetor.common.utils.SpUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * OAID 获取工具类，成功/失败/超时均通过回调返回结果
 */
public class OaidFetcher {

    public interface OaidCallback {
        void onSuccess(String oaid);
        void onError(int errorCode);
    }

    private OaidCallback callback;
    private Disposable disposable;
    private boolean oaidFetched = false;

    public OaidFetcher(OaidCallback callback) {
        String savedOaid = SpUtils.getInstance().getString("KEY_OAID");
        if (!TextUtils.isEmpty(savedOaid) || oaidFetched) {
            callback.onSuccess(savedOaid);
            return;
        }
        synchronized (this) {
            this.callback = callback;
        }
        UMConfigure.getOaid(AppContext.getContext(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                oaidFetched = true;
                if (!TextUtils.isEmpty(oaid)) {
                    SpUtils.getInstance().putString("KEY_OAID", oaid);
                }
                OaidCallback cb = takeCallback();
                if (cb != null) {
                    cb.onSuccess(oaid);
                }

                if (OaidFetcher.this.disposable != null && !OaidFetcher.this.disposable.isDisposed()) {
                    OaidFetcher.this.disposable.dispose();
                    OaidFetcher.this.disposable = null;
                }
            }
        });
        //3秒超时
        disposable = Flowable.timer(3L, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    OaidCallback cb = takeCallback();
                    if (cb != null) {
                        cb.onError(-3);
                    }
                });


    }

    /**
     * Hands out the callback once and clears it under the object lock, so the listener and the
     * timer thread cannot both report.
     */
    private synchronized OaidCallback takeCallback() {
        OaidCallback cb = callback;
        callback = null;
        return cb;
    }

}
