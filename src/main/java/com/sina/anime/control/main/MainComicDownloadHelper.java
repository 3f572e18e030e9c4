package com.sina.anime.control.main;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.rxbus.EventDownLoad;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.widget.download.OkDown;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

/**
 * 根据网络类型，提示更改下载状态
 */
public class MainComicDownloadHelper {

    /**
     * 网络状态改变
     **/
    public static void notifyNetChanged(BaseActivity context) {
        // When offline and a download is running, all tasks stop at
        // once. Subscribers receive an EventDownLoad of type 3 and a toast is shown.
        if (!NetworkUtils.isConnected() && OkDown.get().hasTaskDownLoading()) {
            ToastUtils.showShort("网络环境变化，已暂停下载！");
            RxBus.post(new EventDownLoad().sendType(EventDownLoad.Event_NO_WIFI_CUT));
            OkDown.get().stopAllTask();
        } else if (NetworkUtils.isConnected() && !NetworkUtils.isWifi()
                && OkDown.get().hasTaskDownLoading()) {
            DiaLogHelper.showNotification(context, context.getString(R.string.download_no_wifi_pause_tip), true, view -> {
                RxBus.post(new EventDownLoad().sendType(EventDownLoad.Event_NO_WIFI_CUT));
                OkDown.get().stopAllTask();
            });
        }
    }
}
