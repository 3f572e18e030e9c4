/*
 * Builds a point log carrying device information and uploads it at most once. uploadProp returns
 * early if it already ran or the network is down. Otherwise it fetches device info through a
 * callback. If a main activity is present to host the subscription, one DevLog is emitted and
 * uploaded on the io scheduler, and any error is discarded.
 */
package com.sina.anime.bean.statistic;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.dev.utils.ImeiUtils;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class DevLog extends PointLog {

    public DevLog(String info) {
        super(new String[]{"99","013","000"}, null, null);
        attach_info = info;
    }

    private static boolean uploadedProp = false;

    public static void uploadProp(){
        if(uploadedProp || !NetworkUtils.isNetworkAvailable()){
            return;
        }
        // Set before the device info arrives. If no main activity exists at that point, nothing is
        // uploaded, and later calls still return early.
        uploadedProp = true;
        ImeiUtils.getImeiAndDeviceInfo(deviceInfo -> {
            DisposableHost lifecycleObserver = AppManager.getAppManager().getMainActivity();
            if (lifecycleObserver != null) {
                lifecycleObserver.addDisposable(
                        Observable.<DevLog>create(e -> {
                                    e.onNext(new DevLog(deviceInfo.deviceInfo));
                                    e.onComplete();
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(PointLog::upload, e -> {})
                );
            }
        });

    }
}
