/*
 * Polls the blind-box queue on the main thread: each run of `pollTask` replaces any request still
 * in flight, fires a new `getBoxQueue` call and reschedules itself one period later. `stop` clears
 * the shared `stopped`, `pollTask` and `request` state, so `startQueue` calls it before setting up
 * a new round. Results that arrive after `stop` are not passed to the callback.
 */
package com.tortetor.agg.control;

import android.os.Handler;
import android.os.Looper;

import com.tortetor.agg.http.api.BlindBoxApi;
import com.tortetor.agg.http.bean.spu.BlindBoxQueueBean;
import com.tortetor.common.base.lifecycle.DisposableHost;

import callback.ParserSubscriber;

import io.reactivex.subscribers.DisposableSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 盲盒排队：每隔一个轮询周期（wheel_training_time 秒）向服务端取一次本盒的排队信息，直到 stop。
 */
public class BlindBoxQueueController {
    /**
     * A main-looper handler makes both the polling and the callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, so `isStopped` reports true until `startQueue` runs.
     */
    private boolean stopped = true;
    private BlindBoxApi api;
    private DisposableSubscriber request;
    private Runnable pollTask;

    /**
     * 开始排队；已在排队时先停掉上一轮。animation 为 true 时（页面恢复）立即取一次，否则等一个周期再取。
     */
    public void startQueue(DisposableHost host, String spuId, int boxId, int wheelTrainingTime, boolean animation,
                           BlindBoxQueueCallback callback) {
        // Clears any pending task and request from a previous round, so only one poll loop runs.
        stop();
        stopped = false;
        api = new BlindBoxApi(host);
        // 周期至少 1 秒
        long period = Math.max(1, wheelTrainingTime) * 1000L;
        // Example: a `wheelTrainingTime` of 0 gives a period of 1000 ms, and 3 gives 3000 ms.
        pollTask = new Runnable() {
            @Override
            public void run() {
                if (request != null) {
                    // Disposing the previous request keeps at most one queue request outstanding.
                    request.dispose();
                }
                request = api.getBoxQueue(boxId, new ParserSubscriber<BlindBoxQueueBean>() {
                    @Override
                    protected void onSuccess(BlindBoxQueueBean bean, CodeMsgBean codeMsgBean) {
                        // Guards against a response that lands after `stop` reaching a page that
                        // has left the queue.
                        if (!stopped) {
                            callback.onQueueSuccess(bean, codeMsgBean);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (!stopped) {
                            callback.onQueueError(e);
                        }
                    }
                });
                if (!stopped) {
                    // `this` is the runnable itself, so the loop continues until `stop` removes
                    // it.
                    handler.postDelayed(this, period);
                }
            }
        };
        if (animation) {
            handler.post(pollTask);
        } else {
            handler.postDelayed(pollTask, period);
        }
    }

    public void stop() {
        stopped = true;
        if (pollTask != null) {
            // Removing the callbacks cancels a poll that is waiting on the handler; the `stopped`
            // flag covers a run already in progress.
            handler.removeCallbacks(pollTask);
            pollTask = null;
        }
        if (request != null) {
            request.dispose();
            request = null;
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public interface BlindBoxQueueCallback {
        void onQueueSuccess(BlindBoxQueueBean blindBoxQueueBean, CodeMsgBean result);

        void onQueueError(ApiException e);
    }
}
