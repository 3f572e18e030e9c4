/*
 * Common base for the app's screens. On create it registers the activity with AppManager, and it
 * runs a single teardown, activityFinished, guarded by a flag so that whichever of finish, onPause
 * while finishing or onDestroy comes first performs it. Page logging starts in onResume and stops
 * in onPause; it drives PageTracker, child-mode usage timing, the night-mode prompt and any
 * registered PageLogCallback listeners. Night mode is a translucent full-screen view added through
 * the window manager and remembered in the "isnight" preference, and it is reapplied on create and
 * resume. RxJava subscriptions go into a lazily created CompositeDisposable that teardown
 * disposes.
 */
package com.sina.anime.base;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.microquation.linkedme.android.LinkedME;
import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.control.ChildModeHelper;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.control.jump.MainJumpPosition;
import com.sina.anime.rxbus.EventAppResume;
import com.sina.anime.ui.activity.ChildFindPswActivity;
import com.sina.anime.ui.activity.ChildPswActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.dialog.NightPromitDialog;
import com.sina.anime.ui.fragment.MineFragment;
import com.sina.anime.ui.listener.ReaderActivityListener;
import com.sina.anime.utils.LikeNumberHelper;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.tortetor.ad.cache.NativeAdCache;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.guard.WindowHelper;
import com.tortetor.common.app.StatusBarHelper;
import com.tortetor.common.statistic.AnalyticsHelper;
import com.tortetor.common.statistic.PageTracker;
import com.tortetor.common.statistic.TouchStatHelper;
import com.tortetor.common.pay.PayManager;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.KeyboardUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.SpUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity
        implements DisposableHost, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    /**
     * Set at the start of teardown. finish, onPause and onDestroy check it so that
     * activityFinished runs at most once.
     */
    protected boolean activityFinished;
    protected Context mContext;
    protected CompositeDisposable mCompositeDisposable;
    /**
     * Filled during field initialization from the runtime class's simple name, so each subclass
     * gets its own tag without overriding.
     */
    protected String TAG = getTAG();
    public View mRootView;
    public View titleViewLine;
    protected EmptyLayoutView mEmptyLayoutView;
    /**
     * dispose sets this to null, so anything touching it after teardown must expect null.
     */
    public List<ParserSubscriber> mSubscriberList = new ArrayList<>();
    public List<PageTracker.PageLogCallback> pageLogContextListeners;
    StatusBarHelper mStatusBarHelper;

    /**
     * Static, so they are shared across all activities. startTime is the latest page start and
     * endTime the latest page stop, both from elapsedRealtime, which lets the gap between pages be
     * measured across screens.
     */
    private static long startTime;
    private static long endTime;

    /**
     * True between startPageLog and stopPageLog. A listener added while it is true is started
     * immediately.
     */
    private boolean pageStarted;
    private boolean attachedToWindow;

    /**
     * Switches night mode off, then, if the main activity's MINE fragment is a MineFragment,
     * updates its night button so it matches the preference.
     */
    private void refreshMineNightBtn() {
        day();
        NativeMainActivity mainActivity = AppManager.getAppManager().getMainActivity();
        if (mainActivity != null) {
            Fragment fragment = mainActivity.getFragment(MainJumpPosition.MINE);
            if (fragment != null && fragment instanceof MineFragment) {
                ((MineFragment) fragment).updateNightBtn();
            }
        }
    }

    private void checkChildMode() {
        // The two child-mode password screens are exempt; every other page runs the child-mode
        // time check on each page start.
        if (!(this instanceof ChildPswActivity || this instanceof ChildFindPswActivity)) {
            // 判断是不是超出范围 是否需要弹出时间锁页面
            ChildModeHelper.checkChildOverTime(this);
        }
    }

    private void updataChildTime() {
        if (!(this instanceof ChildPswActivity || this instanceof ChildFindPswActivity)) {
            // Usage is accumulated on each page stop, with the same two screens excluded.
            ChildModeManager.getInstance().accumulateUsage();
        }
    }

    /**
     * 别的activity里的finish即便被override了，也会走这里，所以还是放在这里统一处理
     * 所以需要close的页面直接调用finish就好，不要调用activityFinished()
     */
    protected void activityFinished() {
        // The flag is set first, so a nested finish call made during teardown does not start
        // teardown again.
        activityFinished = true;

        AppManager.getAppManager().removeActivity(this);
        LikeNumberHelper.getInstance().clear();

        dispose();
        DialogQueue.getInstance().removeDialog(this);
        // After this activity's dialogs are dropped, the remaining queue is shown again with the
        // arguments 300 and false, unless a subclass returns false from showQueueDialog.
        if (showQueueDialog()) {
            DialogQueue.getInstance().show(300, false);
        }

        if (mActivityLifecycleCallbacks != null && !mActivityLifecycleCallbacks.isEmpty()) {
            for (ActivityLifecycleCallbacks callback : mActivityLifecycleCallbacks) {
                callback.onFinish();
            }
            // The list is set to null after onFinish is delivered, so a later
            // registerActivityLifecycleCallbacks creates a new list.
            mActivityLifecycleCallbacks.clear();
            mActivityLifecycleCallbacks = null;
        }

        PayManager.getInstance().clear();

        if (pageLogContextListeners != null && !pageLogContextListeners.isEmpty()) {
            for (PageTracker.PageLogCallback callback : pageLogContextListeners) {
                callback.onDestroy();
            }
        }

        //广告相关
        NativeAdCache.release(this);

        // The night overlay belongs to this activity's window and is removed here. Removal errors
        // are swallowed, and view stays set if removal throws.
        if (view != null && getWindowManager() != null) {
            try {
                getWindowManager().removeViewImmediate(view);
                view = null;
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * rxjava的关联，每个activity都有它自己的rxjava dispose容器
     */
    @Override
    public void addDisposable(Disposable subscription) {
        // Created lazily. After dispose has set the container to null, a later add creates a fresh
        // one.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    public void addPageLogContextListeners(PageTracker.PageLogCallback listener) {
        if (pageLogContextListeners == null) {
            pageLogContextListeners = new ArrayList<>();
        }
        // Duplicate listeners are ignored. A listener added after the page has already started
        // missed startPageLog, so it is started right away.
        if (!pageLogContextListeners.contains(listener)) {
            pageLogContextListeners.add(listener);
        }
        if (isPageStarted()) {
            listener.startPageLog();
        }
    }

    public void checkNight() {
        if (SpUtils.getInstance().getBoolean("isnight")) {
            night();
        } else {
            day();
        }
    }

    public void checkNightDialog() {
        boolean isNight = SpUtils.getInstance().getBoolean("isnight");
        // The dialog appears only when night mode is on and the current time lies in the range
        // DateTimeUtils checks for the arguments 6, 1, 19, 59. Confirming turns night mode off
        // through refreshMineNightBtn.
        boolean isTimeByTime = DateTimeUtils.isCurrentTimeInRange(6, 1, 19, 59);
        if (isNight && isTimeByTime) {
            NightPromitDialog dialog = NightPromitDialog.newInstance();
            dialog.show(getSupportFragmentManager(), BaseActivity.class.getSimpleName());
            dialog.setOnConfirmListenser(() -> refreshMineNightBtn());
        }
    }

    public void day() {
        // The preference is set to false even if there was no overlay or its removal failed.
        if (view != null && getWindowManager() != null) {
            try {
                getWindowManager().removeViewImmediate(view);
                view = null;
            } catch (Exception ignored) {

            }
        }
        SpUtils.getInstance().putBoolean("isnight", false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        TouchStatHelper.getInstance().handleTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * rxjava 在退出时取消订阅
     */
    public void dispose() {
        // Disposes every collected subscription and sets the container to null. It also clears
        // mSubscriberList and sets it to null.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }

        if (mSubscriberList != null) {
            mSubscriberList.clear();
            mSubscriberList = null;
        }
    }

    @Override
    public void finish() {
        // The system finish runs first, then teardown; the flag keeps the later onPause and
        // onDestroy from repeating it.
        super.finish();

        if (!activityFinished) {
            activityFinished();
        }
    }

    public boolean isAttachedToWindow() {
        return this.attachedToWindow;
    }

    public String getAttachInfo() {
        JSONObject attachInfo = new JSONObject();
        try {
            // For example, this yields {"gender":"1"} when SexSkinUtils reports boys and
            // {"gender":"2"} otherwise; the string goes with each uploaded page log.
            attachInfo.put("gender", SexSkinUtils.isBoys() ? "1" : "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attachInfo.toString();
    }

    public CompositeDisposable getCompositeDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }

        return mCompositeDisposable;
    }

    public String getTAG() {
        return this.getClass().getSimpleName();
    }

    public boolean isPageStarted() {
        return pageStarted;
    }

    public boolean isViewDestoried() {
        // Returns false once a root view is cached. Otherwise it tries to cache the first child of
        // android.R.id.content and returns true when there is no window, no content frame, or the
        // frame has no child.
        if (mRootView != null) {
            return false;
        } else {
            if (getWindow() != null) {
                ViewGroup contentFrameLayout = getWindow().findViewById(android.R.id.content);
                if (contentFrameLayout != null) {
                    mRootView = contentFrameLayout.getChildAt(0);
                    return mRootView == null;
                } else {
                    return true;
                }
            }
            return true;
        }
    }

    private View view;

    public void night() {
        // The overlay is added only once per activity. The color is read through mContext, so this
        // requires onCreate to have run.
        if (view == null) {
            view = new View(this);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.black_60));
            WindowHelper.addFullScreenView(getWindowManager(), view);
        }
        SpUtils.getInstance().putBoolean("isnight", true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attachedToWindow = true;

        // Forwards window attachment to every registered callback, in registration order.
        if (mActivityLifecycleCallbacks != null && !mActivityLifecycleCallbacks.isEmpty()) {
            for (ActivityLifecycleCallbacks callback : mActivityLifecycleCallbacks) {
                callback.onAttachedToWindow();
            }
        }
    }

    protected void onAppOnForeground() {
        // Posts EventAppResume on the RxBus unless a subclass returns false from
        // isSendAppResumeEvent.
        if (isSendAppResumeEvent()) {
            RxBus.post(new EventAppResume());
        }
    }

    public boolean isSendAppResumeEvent(){
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before checkNight, because night() reads resources through it. The
        // StatusBarHelper created here is later used in onStart.
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        mStatusBarHelper = new StatusBarHelper(this);
        checkNight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!activityFinished) {
            activityFinished();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attachedToWindow = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //点击toolbar返回
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        KeyboardUtils.hideKeyboard(this);
        // Page logging stops before any teardown. When the activity is finishing and teardown has
        // not yet run, it runs here, ahead of onDestroy.
        stopPageLog();
        if (isFinishing() && !activityFinished) {
            activityFinished();
        }

        // Analytics page timing is reported only after the application's init2 flag has been set
        // true elsewhere. The same check guards startPage in onResume.
        if (WeiBoAnimeApplication.gContext.init2) {
            AnalyticsHelper.endPage(this, shouldPageStatistic());
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.debug("base", "onPermissionsDenied");
        onBasePermissionsDenied();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.debug("base", "onPermissionsGranted");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.debug("base", "onRequestPermissionsResult");
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (LinkedME.getInstance() != null) {
            // Only applied when a LinkedME instance exists.
            LinkedME.getInstance().setImmediate(true);  // 即启
            LogUtils.log("linkeme setImmediate");
        }
        startPageLog();

        if (WeiBoAnimeApplication.gContext.init2) {
            AnalyticsHelper.startPage(this, shouldPageStatistic());
        }

        // Night state is reapplied from the preference on each resume, so a change made in another
        // activity shows here.
        checkNight();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Activities implementing ReaderActivityListener skip the status bar refresh.
        if(!(this instanceof ReaderActivityListener)) {
            mStatusBarHelper.refreshStatusBar();
        }
    }


    List<ActivityLifecycleCallbacks> mActivityLifecycleCallbacks;

    public void registerActivityLifecycleCallbacks(BaseActivity.ActivityLifecycleCallbacks listener) {
        // No duplicate check is made, so a listener registered twice receives each call twice.
        if (mActivityLifecycleCallbacks == null) {
            mActivityLifecycleCallbacks = new ArrayList<>();
        }
        mActivityLifecycleCallbacks.add(listener);
    }

    public void removePageLogContextListeners(PageTracker.PageLogCallback listener) {
        if (pageLogContextListeners != null) {
            this.pageLogContextListeners.remove(listener);
        }
    }

    public void setStatusBar(boolean isShow){
        if(mStatusBarHelper != null){
            mStatusBarHelper.setStatusBarEnabled(isShow);
        }
    }

    public abstract boolean shouldPageStatistic();

    protected boolean showQueueDialog() {
        return true;
    }

    @CallSuper
    public void startPageLog() {
        pageStarted = true;
        if (shouldPageStatistic()) {
            PageTracker.getInstance().setPageName(getPageName());
        }

        // startTime is set before the gap check, while endTime comes from the previous stopPageLog
        // of any activity. For example, a stop at 1,000,000 ms and a start at 1,400,000 ms give a
        // gap of 400,000 ms, which is over 300,000, so the night prompt check runs unless this is
        // SplashActivity. Before any page has stopped, endTime is 0 and the gap equals the full
        // uptime.
        startTime = SystemClock.elapsedRealtime();

        checkChildMode();

        //超过设定时间，弹出夜间模式对话框
        if (startTime - endTime > 5 * 60 * 1000 && !(this instanceof SplashActivity)) {
            checkNightDialog();
        }

        if (!(this instanceof ChildPswActivity || this instanceof ChildFindPswActivity)) {
            ChildModeManager.getInstance().startTimer();
        }

        if (pageLogContextListeners != null && !pageLogContextListeners.isEmpty()) {
            for (PageTracker.PageLogCallback callback : pageLogContextListeners) {
                callback.startPageLog();
            }
        }
    }

    public String getPageName() {
        return "";
    }

    @CallSuper
    public void stopPageLog() {
        pageStarted = false;
        if (shouldPageStatistic()) {
            PageTracker.getInstance().uploadPageLog(getPageName(), getAttachInfo());
        }
        endTime = SystemClock.elapsedRealtime();
        updataChildTime();

        if (pageLogContextListeners != null && !pageLogContextListeners.isEmpty()) {
            // An index loop is used so each listener can be told whether it is last. With three
            // listeners, the calls pass false, false, true.
            for (int i = 0; i < pageLogContextListeners.size(); i++) {
                PageTracker.PageLogCallback callback = pageLogContextListeners.get(i);
                callback.stopPageLog(i == pageLogContextListeners.size() - 1);
            }
        }
    }

    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks listener) {
        if (mActivityLifecycleCallbacks != null) {
            mActivityLifecycleCallbacks.remove(listener);
        }
    }

    protected void onBasePermissionsDenied() {
    }

    /**
     * dispose单个订阅的
     */
    public void dispose(Disposable disposable) {
        // CompositeDisposable.remove also disposes the removed subscription. Nothing happens if
        // the container is null or has already been released.
        if (disposable != null && mCompositeDisposable != null) {
            mCompositeDisposable.remove(disposable);
        }
    }

    @Override
    public Context getDisposableContext() {
        return this;
    }

    /**
     * Per-activity hooks, separate from the framework's. onAttachedToWindow is forwarded from the
     * window callback, and onFinish is called once during teardown before the list is dropped.
     */
    public interface ActivityLifecycleCallbacks {
        void onAttachedToWindow();
        void onFinish();
    }
}
