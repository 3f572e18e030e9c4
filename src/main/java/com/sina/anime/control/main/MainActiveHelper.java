/*
 * Reports device info to the server while the first-enter flag in SpUtils is still true, then
 * uploads a statistics event. The event carries four "|"-joined activation flags plus imei1 and
 * imei2. setDevInfo must run before upload does anything. Slot 0 marks a first ("1") or
 * post-reconnect ("2") attempt, slot 1 marks a reupload, slot 2 records the phone-state permission
 * and slot 3 holds the response code. A failed request logs its flags and schedules upload(false)
 * 5 s later on the Handler. onActivityResume flushes flags left pending for more than two minutes.
 */
package com.sina.anime.control.main;

import android.Manifest;
import android.os.Handler;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.dev.info.DevInfo;
import com.sina.anime.dev.utils.ImeiUtils;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.SpUtils;

import app.api.UserRequest;

import callback.ParserSubscriber;

import pub.devrel.easypermissions.EasyPermissions;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class MainActiveHelper {

    private UserRequest mUserService;

    /**
     * Set when upload found no network, so that a later upload(true) sends the request with slots
     * 0 and 1 set to "2".
     */
    private boolean reuploadAddUseraAtivatedLog;
    private String[] mAddUseraAtivatedLog;
    /**
     * Time of the last setLog call. It starts at -1 and is reset to 0 after the flags are
     * uploaded.
     */
    private long mAddUseraAtivatedLogTime = -1;

    private DevInfo mDevInfo;

    private Handler mHandler;

    private long ONE_MINUTE = 60 * 1000;

    BaseActivity mBaseActivity;

    public MainActiveHelper(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
        this.mUserService = new UserRequest(baseActivity);
        mHandler = new Handler();
    }

    /**
     * @param reupload 是否是重连后的重新激活
     */
    public void upload(boolean reupload) {
        // The stored flag defaults to true and is set to false only in onSuccess, so the
        // activation report stops after the first success.
        if (!SpUtils.getInstance().getBoolean("app_is_frirst_enter", true))
            return;
        if (null == mDevInfo)
            return;

        if (reupload && reuploadAddUseraAtivatedLog) {
            setLog(0, "2");
            setLog(1, "2");
            request();
        } else {
            if (NetworkUtils.isConnected()) {
                setLog(0, "1");
                request();
            } else {
                reuploadAddUseraAtivatedLog = true;
            }
        }
    }

    public void onActivityResume() {
        // Pending flags older than two minutes (120000 ms) are uploaded even if no response has
        // arrived.
        if (null != mAddUseraAtivatedLog && System.currentTimeMillis() - mAddUseraAtivatedLogTime > ONE_MINUTE * 2) {
            uploadAddUseraAtivatedLog();
        }
    }

    /**
     * The index must be 0 to 3 because the array has four slots. Each call also refreshes the
     * timestamp that onActivityResume checks.
     */
    public void setLog(int index, String value) {
        if (mAddUseraAtivatedLog == null)
            mAddUseraAtivatedLog = new String[4];
        mAddUseraAtivatedLog[index] = value;
        mAddUseraAtivatedLogTime = System.currentTimeMillis();
    }

    private void request() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE};

        if (EasyPermissions.hasPermissions(WeiBoAnimeApplication.gContext, perms)) {
            setLog(2, "1");
        } else {
            setLog(2, "0");
        }

        if (mDevInfo != null)
            mUserService.reportDeviceInfo(new ParserSubscriber<ObjectBean>(mBaseActivity) {
                @Override
                protected void onError(ApiException e) {
                    setLog(3, e.code + "");
                    uploadAddUseraAtivatedLog();
                    retryRequestUseraAtivated();
                }

                @Override
                protected void onSuccess(ObjectBean objectBean, CodeMsgBean status) {
                    SpUtils.getInstance().putBoolean("app_is_frirst_enter", false);
                    if (null != status) {
                        setLog(3, status.code + "");
                    }
                    uploadAddUseraAtivatedLog();
                }
            }, mDevInfo);
    }

    /**
     * 5s后重传
     */
    private void retryRequestUseraAtivated() {
        // Removing the callback first keeps at most one retry pending, even when failures repeat.
        mHandler.removeCallbacks(mRetryRunnable);
        mHandler.postDelayed(mRetryRunnable, 5000);
    }

    private Runnable mRetryRunnable = new Runnable() {
        @Override
        public void run() {
            // The retry is skipped once the owning activity is finishing.
            if (mBaseActivity.isFinishing())
                return;
            MainActiveHelper.this.upload(false);
        }
    };


    private void uploadAddUseraAtivatedLog() {
        // While offline, the flags are kept for a later attempt.
        if (mAddUseraAtivatedLog == null || !NetworkUtils.isConnected())
            return;

        StringBuilder builder = new StringBuilder();
        // Unset slots are appended as "null". For example, a first online upload without the
        // permission and a server code of 1 gives "1|null|0|1".
        for (int i = 0; i < mAddUseraAtivatedLog.length; i++) {
            if (i != 0) {
                builder.append("|");
            }
            builder.append(mAddUseraAtivatedLog[i]);
        }

        if (mDevInfo == null) {
            // With no cached device info, the IMEI is fetched through a callback.
            // uploadActivationLog then caches it and uploads the joined flags.
            ImeiUtils.getImei(info -> uploadActivationLog(builder, info));
        } else {
            String[] keyList = new String[]{"flags", "imei1", "imei2"};
            String[] valueList = new String[]{builder.toString(), mDevInfo.imei1, mDevInfo.imei2};
            PointLog.upload(keyList, valueList, "100", "001", "001");
            mAddUseraAtivatedLog = null;
            mAddUseraAtivatedLogTime = 0;
        }
    }

    private void uploadActivationLog(StringBuilder builder, DevInfo devInfo) {
        mDevInfo = devInfo;
        String[] keyList = new String[]{"flags", "imei1", "imei2"};
        String[] valueList = new String[]{builder.toString(), devInfo.imei1, devInfo.imei2};
        PointLog.upload(keyList, valueList, "100", "001", "001");
        mAddUseraAtivatedLog = null;
        mAddUseraAtivatedLogTime = 0;
    }

    public void setDevInfo(DevInfo devInfo) {
        mDevInfo = devInfo;
    }

}
