/*
 * Connects the main activity to MainDialogService and shows the dialogs the service reports.
 * bindMainDialogService binds the service and registers a destroy observer. On connection,
 * initServiceBinder stores the binder, registers two callbacks and runs activityResume, which
 * requests the recall share plan and checks the clipboard. A command detail becomes a
 * ComicCommandDialog on the current activity, with a landscape reader turned to portrait first. A
 * fission plan becomes a FissionDialog queued through DialogQueue. The binder field is the shared
 * state: null before connection and after destroy.
 */
package com.sina.anime.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.svip.CommandShareDetailBean;
import com.sina.anime.bean.svip.FissionDetailBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.control.dialog.DialogQueueBundle;
import com.sina.anime.control.home.MainDialogService;
import com.sina.anime.control.pay.VipRecallControl;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.dialog.command.ComicCommandDialog;
import com.sina.anime.ui.dialog.fission.FissionDialog;
import com.sina.anime.ui.dialog.fission.FissionSecondConfirmDialog;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.SpUtils;

public class NativeMainRecallCommandControl {
    /**
     * Set on connection and cleared on destroy. Null means the service is out of reach, and the
     * guarded calls are skipped.
     */
    private MainDialogService.MainDialogBinder mainDialogBinder = null;
    private NativeMainActivity nativeMainActivity;
    /**
     * Kept as fields, so the same callback instances are handed to the service on each connection.
     */
    private MainDialogService.ShareCommandDetailCallback shareCommandDetailCallback =
            commandShareDetailBean -> showCommandDialog(commandShareDetailBean);

    private MainDialogService.RecallSharePlanCallback planCallback =
            shareDetailBean -> showFissionDialog(shareDetailBean);

    /**
     * Registered in bindMainDialogService, so the binding is released when the activity is
     * destroyed.
     */
    private final LifecycleEventObserver destroyObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            unbindMainDialogService();
        }
    };


    public NativeMainRecallCommandControl(NativeMainActivity activity) {
        nativeMainActivity = activity;
    }

    /**
     * 服务中检查剪切板
     */
    private void checkClipboardOnService() {
        // Dereferences the binder directly, so callers check mainDialogBinder first.
        mainDialogBinder.getService().checkClipBoard();
    }

    /**
     * 口令弹窗关闭回调
     */
    private void onCommandDialogDismissed(DialogInterface dialog) {
        // Makes the service clear its stored command data once the dialog closes. This is skipped
        // if the service is already unbound.
        if (mainDialogBinder != null) {
            mainDialogBinder.getService().clearLocalCommandData();
        }
    }

    /**
     * 清空剪切板
     */
    private void clearClipboard() {
        // Dereferences the binder directly; showCommandDialog posts it only while a binder is set.
        mainDialogBinder.getService().clipboardUtils.clearClipboard();
    }

    /**
     * Activity展示口令弹窗
     *
     * @param commandDialog 口令弹窗
     */
    private void showCommandDialogInActivity(ComicCommandDialog commandDialog) {
        showDialogByCurrentActivity(commandDialog, false);
    }

    /**
     * 裂变弹出框，关闭回调，点击了关闭后，根据二次弹窗状态进行判断
     */
    private void onFissionDialogDismissed(FissionDialog fissionDialog, FissionDetailBean shareDetailBean, DialogInterface dialog) {
        // Only a dismissal the dialog flagged as cancel is handled. Status 1 defers the choice to
        // the second confirm dialog, and any other status sends the reject at once.
        if (fissionDialog.isCancel) {
            if (shareDetailBean.second_pop_status == 1) {  //需要展示二次弹窗
                showFissionSecondConfirmDialog(shareDetailBean);
            } else {
                VipRecallControl.getInstance().sendRejectSharePlanMessage(shareDetailBean.share_id);
            }
        }
    }

    /**
     * 绑定服务成功回调
     */
    private void initServiceBinder(IBinder iBinder) {
        // The cast relies on the service returning a MainDialogBinder. A null binder skips
        // callback registration, but activityResume still runs.
        mainDialogBinder = (MainDialogService.MainDialogBinder) iBinder;
        if (mainDialogBinder != null) {
            mainDialogBinder.getService().setShareCommandDetailCallback(shareCommandDetailCallback);
            mainDialogBinder.getService().setRecallSharePlanCallback(planCallback);
        }
        // Repeats the resume work because an activityResume call made before connection found no
        // binder and skipped the service calls.
        activityResume();
    }



    /**
     * 提示框循环中的二次弹窗，回调结果
     */
    private void onSecondConfirmResult(FissionDetailBean shareDetailBean, boolean result) {
        // false opens the share link in a web page, and true sends the reject. The upload records
        // click_type 1 for false and 0 for true. It records user_type 0 when plan_type is 2, else
        // 1.
        if (!result) {
            WebViewActivity.launch(nativeMainActivity, shareDetailBean.share_link);
        } else {
            VipRecallControl.getInstance().sendRejectSharePlanMessage(shareDetailBean.share_id);
        }
        PointLog.upload(new String[]{"location", "user_type","click_type"},
                new String[]{"menu_page", shareDetailBean.plan_type == 2 ? "0" : "1", !result ? "1" : "0" },
                "99", "082", "007");
    }


    /**
     * 展示口令弹窗
     */
    private void showCommandDialog(CommandShareDetailBean commandShareDetailBean) {
        // A missing bean or an empty share link leaves nothing to show.
        if (commandShareDetailBean == null || TextUtils.isEmpty(commandShareDetailBean.shareLink) ) { //口令没有数据返回
            return;
        }
        ComicCommandDialog commandDialog = ComicCommandDialog.newInstance(commandShareDetailBean);
        commandDialog.setOnDismissListener(dialog -> onCommandDialogDismissed(dialog));
        showCommandDialogCheckReader(commandDialog);
        //清空剪切板
        if (mainDialogBinder != null) {
            // Posted on the current thread's Looper, so the clipboard is cleared after this method
            // returns.
            new Handler().post(() -> clearClipboard());
        }
    }

    /**
     * 检查阅读器做处理
     */
    private void showCommandDialogCheckReader(ComicCommandDialog commandDialog) {
        // A landscape reader is switched to portrait before showing. A portrait reader or any
        // other activity gets the dialog directly.
        if (AppManager.getAppManager().currentActivity() instanceof ReaderActivity) {  //当前为阅读器时，需要按横竖屏的不同做处理
            if (AppManager.getAppManager().currentActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                showCommandDialogToReaderActivity(commandDialog);
            } else {
                showDialogByCurrentActivity(commandDialog, false);
            }
        } else {
            showDialogByCurrentActivity(commandDialog, false);
        }
    }

    /**
     * 横屏阅读器中展示口令弹窗
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void showCommandDialogToReaderActivity(ComicCommandDialog commandDialog) {
        SpUtils.getInstance().putInt("KEY_ORINATION", 1); //切换为竖屏
        AppManager.getAppManager().currentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PointLog.upload(new String[]{"click_type"}, new String[]{"1"}, "99",
                "046", "001");

        // The 800 ms delay lets the orientation change happen first. The dialog then goes to
        // whichever activity is current when the delay ends.
        new Handler().postDelayed(() -> showCommandDialogInActivity(commandDialog), 800);
    }


    /**
     * Falls back to the previous activity when the current one is null or finishing; with neither,
     * the dialog is dropped. isQueueAdd true sends it through DialogQueue instead, and every
     * caller here passes false.
     */
    private void showDialogByCurrentActivity(BaseDialog dialog, boolean isQueueAdd) {
        AppCompatActivity currentActivity = AppManager.getAppManager().currentActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            currentActivity = AppManager.getAppManager().preActivity();
        }
        if (currentActivity == null) {
            return;
        }

        if (isQueueAdd) {
            DialogQueue.getInstance().add(dialog).show();
        } else {
            dialog.show(currentActivity.getSupportFragmentManager(), "");
        }
    }

    /**
     * 展示裂变的弹出框
     */
    private void showFissionDialog(FissionDetailBean shareDetailBean) {
        // Nothing is shown without a plan id or a logged-in user.
        if (shareDetailBean == null || TextUtils.isEmpty(shareDetailBean.plan_id)) { //没有弹窗需要返回
            return;
        }

        if (!LoginHelper.isLogin()) {  //未登录不展示
            return;
        }
        FissionDialog fissionDialog = FissionDialog.newInstance(shareDetailBean);
        fissionDialog.setOnDismissListener(dialog -> onFissionDialogDismissed(fissionDialog, shareDetailBean, dialog));
        // The bundle names NativeMainActivity as its included activity before the dialog joins
        // DialogQueue.
        DialogQueueBundle bundle = new DialogQueueBundle(fissionDialog);
        bundle.setIncludeActivity(NativeMainActivity.class.getSimpleName());
        DialogQueue.getInstance().add(bundle).show();
    }


    /**
     * 裂变弹出框中二次弹窗
     */
    private void showFissionSecondConfirmDialog(FissionDetailBean shareDetailBean) {
        BaseDialog secondConfirmDialog = FissionSecondConfirmDialog.newInstance(shareDetailBean.cancel_button_text, shareDetailBean.confirm_button_text, shareDetailBean.pop_tips,
                result -> onSecondConfirmResult(shareDetailBean, result));
        // Outside touches and the back key cannot close it, so the choice has to come from its
        // buttons.
        secondConfirmDialog.setCanceledOnTouchOutside(false);
        secondConfirmDialog.setCancelableKeycodeBack(false);
        // Shown on the current activity directly, not through DialogQueue.
        secondConfirmDialog.show(AppManager.getAppManager().currentActivity().getSupportFragmentManager(), FissionSecondConfirmDialog.class.getSimpleName());
    }

    /**
     * Activity 的resume时调用
     */
    public void activityResume() {
        // Before connection the plan request and the clipboard check are both skipped.
        // initServiceBinder calls this again once bound, and the clipboard check runs on the UI
        // thread.
        requestRecallSharePlan();
        if (mainDialogBinder != null) {
            nativeMainActivity.runOnUiThread(() -> checkClipboardOnService());
        }
    }

    /**
     * 绑定服务
     */
    public void bindMainDialogService() {
        Intent intent = new Intent(nativeMainActivity, MainDialogService.class);
        // BIND_AUTO_CREATE starts the service if needed, and the binder arrives later through
        // mainDialogServiceConnection.
        nativeMainActivity.bindService(intent, mainDialogServiceConnection, Activity.BIND_AUTO_CREATE);
        nativeMainActivity.getLifecycle().addObserver(destroyObserver);
    }

    private void unbindMainDialogService() {
        // The binder is cleared first so later calls skip the service. An IllegalArgumentException
        // from unbinding a connection that is no longer registered is ignored.
        mainDialogBinder = null;
        try {
            nativeMainActivity.unbindService(mainDialogServiceConnection);
        } catch (IllegalArgumentException ignored) {
        }
    }


    /**
     * Passes the binder to initServiceBinder on connection and unbinds on disconnection.
     */
    private ServiceConnection mainDialogServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            initServiceBinder(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            nativeMainActivity.unbindService(mainDialogServiceConnection);
        }
    };

    /**
     * 回召引流用户计划请求回召
     */
    public void requestRecallSharePlan() {
        // Does nothing until the service is connected.
        if (mainDialogBinder != null) {
            mainDialogBinder.getService().requestRecallSharePlan();
        }
    }
}
