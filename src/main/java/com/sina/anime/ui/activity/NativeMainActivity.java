/*
 * Hosts the app's three-page home screen: a ViewPager of recommend, follow and mine fragments
 * switched by bottom tabs with Lottie icons. configViews builds the pager right away, then posts
 * delayInit to the root view, so intent parsing, the network receiver, home-screen shortcuts, the
 * RxBus subscription and a long run of startup requests happen after the first layout pass. Launch
 * and new intents carry either a position/sectionPosition pair or a serialized push bean, and
 * parseIntent consumes and removes those extras. Bus events drive the red dots, the pull-down
 * image and child mode, which hides the follow tab and moves the pager off it. Back press shows
 * one of two exit dialogs, and both can end the app through AppManager.
 */
package com.sina.anime.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.base.behavior.Switchable;
import com.sina.anime.bean.statistic.DevLog;
import com.sina.anime.bean.svip.FissionDetailBean;
import com.sina.anime.control.ChildModeHelper;
import com.sina.anime.control.NativeMainRecallCommandControl;
import com.sina.anime.control.NewUserShareRewardControl;
import com.sina.anime.control.RecentReadeManager;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.app.NetBroadcastReceiver;
import com.sina.anime.control.credit.LoginAddCreditHelper;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.control.init.ApplicationInit;
import com.sina.anime.control.jump.MainJumpPosition;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.control.main.MainActiveHelper;
import com.sina.anime.control.main.MainAdsHelper;
import com.sina.anime.control.main.MainCheckAppointmentHelper;
import com.sina.anime.control.main.MainComicDownloadHelper;
import com.sina.anime.control.main.MainNotifyPushSettingHelper;
import com.sina.anime.control.main.MainSplashDelayDialogHelper;
import com.sina.anime.control.main.NewRecommendListHelper;
import com.sina.anime.control.update.AppUpgradeHelper;
import com.sina.anime.db.ReadStatistics;
import com.sina.anime.dev.info.DevInfo;
import com.sina.anime.dev.utils.ImeiUtils;
import com.sina.anime.gt.PushBean;
import com.sina.anime.rxbus.EventFollowDot;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.rxbus.EventNewRecommend;
import com.sina.anime.rxbus.EventSexChanged;
import com.sina.anime.rxbus.RxBusEvent;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.dialog.AppOutRewardDialog;
import com.sina.anime.ui.dialog.NormalDialog;
import com.sina.anime.ui.dialog.update.UpdateCouponRequestManager;
import com.sina.anime.ui.fragment.FollowFragment;
import com.sina.anime.ui.fragment.MineFragment;
import com.sina.anime.ui.fragment.recommend.RecommendParentFragment;
import com.sina.anime.utils.CheckInStateUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.UnreadFollowRequestUtils;
import com.sina.anime.utils.UnreadMessageRequestUtils;
import com.sina.anime.utils.alarm.AlarmLocalUtils;
import com.sina.anime.view.RecommendGuideView;
import com.sina.anime.widget.download.OkDown;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.event.ToggleState;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.NetworkUtils;

import app.api.UserRequest;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class NativeMainActivity extends BaseAndroidActivity {
    /**
     * Icons and labels run tab1, tab2, tab4 and are indexed 0 to 2 in setSelectTab, matching pager
     * pages 0 to 2.
     */
    @BindView(R.id.lottieTab1)
    LottieAnimationView mLottieTab1;
    @BindView(R.id.lottieTab2)
    LottieAnimationView mLottieTab2;
    @BindView(R.id.lottieTab4)
    LottieAnimationView mLottieTab4;
    @BindView(R.id.textTab1)
    TextView mTextTab1;
    @BindView(R.id.textTab2)
    TextView mTextTab2;
    @BindView(R.id.textTab4)
    TextView mTextTab4;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.recommendGuideView)
    public RecommendGuideView mRecommendGuideView;
    /**
     * Container of the follow tab; updateChildMode hides it while child mode is on.
     */
    @BindView(R.id.tab2)
    View mTab2;
    /**
     * Receives the pull-down refresh image that displayBigRefreshImg loads with Glide.
     */
    @BindView(R.id.imgBig)
    public ImageView mImgBig;

    /**
     * followDot follows EventFollowDot and mineDot follows EventMessageDot, both through
     * onRxBusEvent.
     */
    @BindView(R.id.followDot)
    View followDot;
    @BindView(R.id.mineDot)
    View mineDot;

    private BaseFragmentPagerAdapter mAdapter;
    /**
     * Set from outside through setMainTabListener; after each tab click it is told whether the
     * recommend page is now current.
     */
    private com.sina.anime.ui.listener.MainTabListener mMainTabListener;
    /**
     * Ads are requested in delayInit and cancelled on a push jump, or on pause or stop while
     * another activity is current.
     */
    public MainAdsHelper mAdsHelper = new MainAdsHelper();
    private MainActiveHelper mAtivatedLogHelper = new MainActiveHelper(this);
    private NativeMainRecallCommandControl mNativeMainRecallCommandControl = new NativeMainRecallCommandControl(this);

    /**
     * Last target accepted by setCurrentPosition; the adapter's getItem reads both fields when it
     * creates a page, so a page built later still opens at the requested section.
     */
    private int position = 0;
    private int sectionPosition = 0;

    /**
     * Pending local-notification statistic; onNetworkChanged uploads it once the network is
     * available and then clears it.
     */
    public static PointLog localNotificationPoint; //本地推送的统计

    public static FissionDetailBean fissionDetailBean;

    public static String CLIPBOARD_COMMAND = "";

    /**
     * Picks the male or female key from SexSkinUtils.isBoys and looks up its image URL; a null or
     * empty URL leaves the current image as it is. Runs in delayInit and again on EventSexChanged
     * and EventNewRecommend.
     */
    private void displayBigRefreshImg(){
        String key;
        if (SexSkinUtils.isBoys()){
            key = "recommend_male_drop_down";
        }else {
            key = "recommend_female_drop_down";
        }
        String url = NewRecommendListHelper.getInstance().getPullDownImage(key);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this)
                    .load(url)
                    .into(mImgBig);
        }
    }

    /**
     * Becomes true when delayInit starts its work and stays true; it is public.
     */
    public boolean delayInit = false;
    private void delayInit() {
        //判断activity是否销毁
        if(isFinishing())return;
        delayInit = true;
        // The pager and adapter already exist at this point, so a position carried by the launch
        // intent can be applied.
        parseIntent(getIntent());
        // Records permission state and starts the device-info lookup; it does not ask the user for
        // anything.
        requestPermission();
        initNetReciver();
        initHomeList();
        initRxbus();
        mNativeMainRecallCommandControl.bindMainDialogService();
        displayBigRefreshImg();
        //开启童锁显示可关闭
        ChildModeHelper.showChildModeDialog();
        //同步服务器收藏到本地
        RecentReadeManager.getManger().requestSync();
        new UserRequest(null).receiveUpgradeReward();
        //展示弹窗
        DialogQueue.getInstance().show();
        //是否显示开通通知弹窗
        MainNotifyPushSettingHelper.checkNotifySetting(this);
        checkNightDialog();
        //是否展示登录赠送升级弹窗
        MainSplashDelayDialogHelper.showLoginAddCreditDialog(this);
        MainCheckAppointmentHelper.checkAppointment(this);
        LoginAddCreditHelper.refreshLoginAddCredit();
        mAdsHelper.requestAds(this);
        //更新优惠券info
        UpdateCouponRequestManager.getInstance().requestUpdateCoupon();
        //新人分享奖励
        NewUserShareRewardControl.request();
        //本地提醒相关初始化
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        AlarmLocalUtils.setupAlarm(this, alarmManager);
    }

    private PushBean mPushBean;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_main;
    }

    /**
     * isReceiver turns true only on the first network callback, and onDestroy unregisters
     * mReceiver only after that.
     */
    private NetBroadcastReceiver mReceiver;
    private boolean isReceiver;

    @SuppressLint("RestrictedApi")
    private void initView(){
    }

    /**
     * Every connectivity broadcast is forwarded to onNetworkChanged.
     */
    private void initNetReciver(){
        //监听网络状态，决定是否上传积分
        mReceiver = NetBroadcastReceiver.regist(this, (context, intent) -> {
            onNetworkChanged(context, intent);
        });
    }

    /**
     * The subscription goes into the activity's disposables through addDisposable, and every bus
     * event is dispatched by onRxBusEvent.
     */
    private void initRxbus() {
        addDisposable(RxBus.observe().subscribe(o -> onRxBusEvent(o)));
    }

    /**
     * The three empty titles give three pages, whose fragments are created on demand in getItem.
     */
    private void initViewPager() {
        mAdapter = new BaseFragmentPagerAdapter(mViewPager, getSupportFragmentManager(), new String[]{"", "", ""}) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        // Page 0 opens at the stored section only if the stored position is 0 and
                        // the section is not negative; for example start(ctx, 0, 2) gives
                        // newInstance(2), while a section of -1 gives newInstance(0).
                        int sp = 0;
                        if (NativeMainActivity.this.position == position && NativeMainActivity.this.sectionPosition >= 0){
                            sp =NativeMainActivity.this.sectionPosition;
                        }
                        return RecommendParentFragment.newInstance(sp);
                    case 1:
                        // Page 1 follows the same rule but falls back to the no-argument factory
                        // instead of passing 0.
                        if (NativeMainActivity.this.position == position && NativeMainActivity.this.sectionPosition >= 0){
                            return FollowFragment.newInstance(NativeMainActivity.this.sectionPosition);
                        }
                        return FollowFragment.newInstance();
                    case 2:
                        return new MineFragment();
                }
                // Indices outside 0 to 2 get a blank Fragment.
                return new Fragment();
            }
        };
        // With three pages, a limit of 3 keeps every created page attached, so switching tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
        // The first page is set without a smooth scroll, its tab is drawn without animation, and
        // the recommend tab view is logged.
        mViewPager.setCurrentItem(0,false);
        setSelectTab(0, false);
        pointLogTabChanged(MainJumpPosition.RECOMMEND);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, by swipe or by code, asks the recall control for the share
                // plan.
                if (mNativeMainRecallCommandControl != null){
                    mNativeMainRecallCommandControl.requestRecallSharePlan();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean shouldPageStatistic() {
        // Turns off the base page statistic for this activity; tab views are logged by
        // pointLogTabChanged.
        return false;
    }

    @Override
    protected void configViews() {
        // The order matters: updateChildMode reads the current item and may call
        // setCurrentPosition, which needs the adapter that initViewPager creates.
        initView();
        initViewPager();
        updateChildMode(ChildModeManager.getInstance().isChildModeOn());
        // Posting to the root view defers the heavy startup work until after the current layout
        // pass.
        mRootView.post(() -> runDelayedInit());
    }

    private void runDelayedInit() {
        delayInit();
    }

    /**
     * Writes "0" to activation-log slot 1 when READ_PHONE_STATE is granted and "1" when it is not,
     * then fetches device info in both cases.
     */
    private void requestPermission(){
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            if (mAtivatedLogHelper != null){
                mAtivatedLogHelper.setLog(1,"0");
            }
        } else {
            if (mAtivatedLogHelper != null){
                mAtivatedLogHelper.setLog(1,"1");
            }
        }
        getDevInfo();
    }

    /**
     * The result goes to onDevInfoGeted; this also runs again from onRequestPermissionsResult for
     * request code 126.
     */
    private void getDevInfo(){
        ImeiUtils.getImeiAndDeviceInfo(new ImeiUtils.CallBack() {
            @Override
            public void onCallBack(DevInfo info) {
                onDevInfoGeted(info);
            }
        });
    }

    /**
     * 有待处理的刷新（页签进入时处理并清掉）
     */
    public boolean hasPendingRefresh = false;

    /**
     * 弹层（如话题排序）打开时盖住主页的遮罩
     */
    public void setMaskVisible(boolean visible) {
        // The mask is looked up on every call, and a layout without mainMask is ignored.
        View mask = findViewById(R.id.mainMask);
        if (mask != null) {
            mask.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public int getCurrentPosition() {
        // Returns 0 while the pager is not bound yet.
        return mViewPager != null ? mViewPager.getCurrentItem() : 0;
    }

    public Fragment getFragment(MainJumpPosition position) {
        // Null before initViewPager has created the adapter; otherwise the adapter's fragment at
        // the enum's page index.
        if (mAdapter == null) {
            return null;
        }

        return mAdapter.getFragment(position.position);
    }

    public void setCurrentPosition(int position, int sectionPosition) {
        // Child mode turns a follow request into the recommend position and its section; for
        // example (1, 3) becomes (RECOMMEND.position, RECOMMEND.sectionPosition).
        if (ChildModeManager.getInstance().isChildModeOn() && position == MainJumpPosition.FOLLOW.position){
            position = MainJumpPosition.RECOMMEND.position;
            sectionPosition = MainJumpPosition.RECOMMEND.sectionPosition;
        }
        // An index outside 0 to count-1, or no adapter, changes nothing, not even the stored
        // fields.
        if (position >= 0 && mViewPager != null && mViewPager.getAdapter() != null && position < mViewPager.getAdapter().getCount()) {
            this.position = position;
            this.sectionPosition = sectionPosition;
            mViewPager.setCurrentItem(position, false);
            setSelectTab(position, false);
            // A negative section, such as the -1 default read from an intent, keeps the page's
            // current section; otherwise an existing Switchable fragment is switched directly,
            // since getItem covers only fragments not yet created.
            if (this.sectionPosition >= 0) {
                Fragment fragment = mAdapter.getFragment(position);
                if (fragment instanceof Switchable) {
                    Switchable switchable = (Switchable) fragment;
                    switchable.switchPosition(this.sectionPosition);
                }
            }
        }
    }

    private void setCurrentPosition(Intent intent){
        if (intent != null && intent.hasExtra("position")){
            int position = intent.getIntExtra("position", 0);
            // A missing sectionPosition becomes -1, so no section switch happens.
            int sectionPosition = intent.getIntExtra("sectionPosition",-1);
            // Removing both extras after reading means a later parse of this same Intent object
            // finds nothing to apply.
            intent.removeExtra("position");
            intent.removeExtra("sectionPosition");
            setCurrentPosition(position,sectionPosition);
        }
    }

    private void jumpPushBean(Intent intent){
        if (intent != null && intent.hasExtra("pushBean")){
            mPushBean = (PushBean) intent.getSerializableExtra("pushBean");
            // The extra is removed so the same Intent does not trigger the push jump twice.
            intent.removeExtra("pushBean");
            if (mPushBean != null){
                // Ads are cancelled before the push target is opened.
                mAdsHelper.cancel();
                PushTransferHelper.jumpActivity(this, mPushBean);
            }
        }
    }

    /**
     * Maps a tab view to its page index; any other view gives -1, which never equals a current
     * item.
     */
    private int getTargetPosition(View view) {
        switch (view.getId()) {
            case R.id.tab1:
                return MainJumpPosition.RECOMMEND.position;
            case R.id.tab2:
                return MainJumpPosition.FOLLOW.position;
            case R.id.tab4:
                return MainJumpPosition.MINE.position;
        }

        return -1;
    }

    @OnClick({R.id.tab1, R.id.tab2, R.id.tab4})
    public void onViewClicked(View view) {
        // Tapping the tab that is already current asks its fragment to refresh if it is
        // Refreshable; the move below then stays on the same page.
        if (mViewPager.getCurrentItem() == getTargetPosition(view)) {
            Fragment fragment = mAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment instanceof Refreshable) {
                ((Refreshable) fragment).refreshIfNeeded();
            }
        }

        switch (view.getId()) {
            case R.id.tab1:
                MainJumpPosition position = MainJumpPosition.RECOMMEND;
                pointLogTabChanged(position);
                // The animation flag is worked out before setCurrentItem, so it is true only when
                // moving to a different page, and tapping the current tab shows a static icon.
                setSelectTab(position.position, mViewPager.getCurrentItem() != position.position);
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.tab2:
                position = MainJumpPosition.FOLLOW;
                pointLogTabChanged(position);
                setSelectTab(position.position, mViewPager.getCurrentItem() != position.position);
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.tab4:
                position = MainJumpPosition.MINE;
                pointLogTabChanged(position);
                setSelectTab(position.position, mViewPager.getCurrentItem() != position.position);
                mViewPager.setCurrentItem(2, false);
                break;
        }
        // Runs after every tab click, whichever tab was tapped.
        if (mMainTabListener != null) {
            mMainTabListener.onMainTabChanged(mViewPager.getCurrentItem() == MainJumpPosition.RECOMMEND.position);
        }
    }

    public void setMainTabListener(com.sina.anime.ui.listener.MainTabListener listener) {
        mMainTabListener = listener;
    }

    /**
     * Each call also requests the unread follow count and the unread message count, with the
     * message flag true only for pages 0 and 2. The chosen label is marked selected; its Lottie
     * either plays the full 0 to 1 range or is pinned at 1, and the other two are clamped to range
     * 0 to 0.
     */
    private void setSelectTab(int position, boolean anima) {
        UnreadFollowRequestUtils.requestUnreadFollowNumber();
        UnreadMessageRequestUtils.requestUnreadMessageNumber(position == 2 || position == 0);
        LottieAnimationView[] lottieAnimationViews = new LottieAnimationView[]{mLottieTab1, mLottieTab2, mLottieTab4};
        TextView[] textViews = new TextView[]{mTextTab1, mTextTab2, mTextTab4};
        // The loop is fixed at 3 to match the three view arrays built just above.
        for (int i=0; i<3; i++){
            textViews[i].setSelected(i==position);
            if (i==position){
                if (anima){
                    lottieAnimationViews[i].setMinAndMaxProgress(0, 1);
                    lottieAnimationViews[position].playAnimation();
                }else {
                    lottieAnimationViews[i].setMinAndMaxProgress(1, 1);
                    lottieAnimationViews[position].setProgress(1);
                }
            }else {
                lottieAnimationViews[i].setMinAndMaxProgress(0, 0);
                lottieAnimationViews[position].setProgress(0);
            }
        }
    }

    private void refreshOnResume(){
        // Posted from onResume, so it can run after finish() has been called.
        if (isFinishing()) return;
        initPush();
        DevLog.uploadProp();
        mAtivatedLogHelper.onActivityResume();
        mNativeMainRecallCommandControl.activityResume();
        UnreadFollowRequestUtils.requestUnreadFollowNumber();
        UnreadMessageRequestUtils.requestUnreadMessageNumber(true);
        // The flag is set by the login event in onRxBusEvent and used up here once, so the
        // new-user reward request runs again after a login.
        if (NewUserShareRewardControl.isLoginRequest){
            NewUserShareRewardControl.isLoginRequest = false;
            NewUserShareRewardControl.request();
        }
    }

    /**
     * The extras are read back by setCurrentPosition(Intent).
     */
    public static void start(Context context, int position, int sectionPosition) {
        Intent intent = new Intent(context, NativeMainActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("sectionPosition", sectionPosition);
        context.startActivity(intent);
    }

    /**
     * Uses the enum's page index and section as the two extras.
     */
    public static void start(Context context, MainJumpPosition position) {
        Intent intent = new Intent(context, NativeMainActivity.class);
        intent.putExtra("position", position.position);
        intent.putExtra("sectionPosition", position.sectionPosition);
        context.startActivity(intent);
    }

    /**
     * The push bean is read back by jumpPushBean.
     */
    public static void start(Context context, PushBean pushBean) {
        Intent intent = new Intent(context, NativeMainActivity.class);
        intent.putExtra("pushBean", pushBean);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NativeMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * The pushBean extra is handled by jumpPushBean the same way as in start(Context, PushBean).
     */
    public static void splashStart(Context context, PushBean pushBean, WelfareCreditBean welfareCreditBean) {
        Intent intent = new Intent(context, NativeMainActivity.class);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("welfareCreditBean", welfareCreditBean);
        context.startActivity(intent);
    }

    @Override
    protected void onAppOnForeground() {
        super.onAppOnForeground();
        // The login credit state is refreshed each time the app returns to the foreground.
        LoginAddCreditHelper.refreshLoginAddCredit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted so the resume work runs after the current frame.
        mRootView.post(()->refreshOnResume());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The passed intent is parsed directly; setIntent is not called, so getIntent() still
        // returns the earlier one.
        parseIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The reward exit dialog needs child mode off, a logged-in user, and at least one of a
        // pending reward count, a followed-comic update or no check-in yet; otherwise a plain
        // confirmation is shown. Neither branch calls super, so back never just finishes the
        // activity.
        if (!ChildModeManager.getInstance().isChildModeOn() && LoginHelper.isLogin() && (AppOutRewardDialog.reward_number > 0 || AppOutRewardDialog.isFollowUpdate || !AppOutRewardDialog.isSign)) {
            AppOutRewardDialog dialog = AppOutRewardDialog.newInstance();
            dialog.setOnDismissListener(dialogInterface -> onExitDialogDismissed(dialog, dialogInterface));
            dialog.show(getSupportFragmentManager(), "exit");
        } else {
            NormalDialog.Setting setting = new NormalDialog.Setting();
            setting.text1 = getString(R.string.out_app_hint);
            setting.btn1 = "再看看";
            setting.btn2 = "确定";
            setting.textColor1 = 0xff666666;
            setting.isHint = true;
            setting.showRightClose = false;
            setting.redButtonLeft = true;
            setting.showBottomClose = false;

            // The click listener is passed as the third argument of newInstance, and when called
            // it exits the app.
            NormalDialog exitDialog = NormalDialog.newInstance(setting, null, view -> onExitConfirmed(view));
            // Touching outside the dialog cannot dismiss it.
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.show(getSupportFragmentManager(), "exit");
        }
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            // Position is applied before the push jump, so both extras in one intent are handled
            // in that order.
            setCurrentPosition(intent);
            jumpPushBean(intent);
        }
    }

    private void onExitDialogDismissed(AppOutRewardDialog dialog, DialogInterface dialogInterface) {
        // Only a dismissal that leaves isCancel true exits the app; any other dismissal keeps the
        // user on the home screen.
        if (dialog.isCancel) {
            AppManager.getAppManager().appExit(this);
        }
    }

    private void onExitConfirmed(View view) {
        AppManager.getAppManager().appExit(this);
    }

    private void onNetworkChanged(Context context, Intent intent) {
        // Marks the receiver as registered and working, which onDestroy checks before
        // unregistering.
        isReceiver = true;
        // With a network, local read statistics, the activation log and the check-in state are
        // uploaded or requested, and the pending notification statistic is sent once and then
        // cleared.
        if (NetworkUtils.isNetworkAvailable()) {
            ReadStatistics.uploadLocal(false);
            if (mAtivatedLogHelper != null) {
                this.mAtivatedLogHelper.upload(true);
            }
            CheckInStateUtils.requestCheckInState(false);
            if (localNotificationPoint != null) {
                localNotificationPoint.upload();
                localNotificationPoint = null;
            }
        }
        // The download helper is told of every change, with or without a network.
        MainComicDownloadHelper.notifyNetChanged(this);
        // While logged out, phone info is fetched ahead for one-tap login, and its result is
        // ignored here.
        if (!LoginHelper.isLogin()){
            OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> {
            });
        }
    }

    private void onDevInfoGeted(DevInfo info) {
        // The upgrade check runs with the fetched device info; the activation log then gets the
        // info and is uploaded with false.
        AppUpgradeHelper.requestUpdateVersion(this, info, false, null);
        if (mAtivatedLogHelper != null) {
            this.mAtivatedLogHelper.setDevInfo(info);
            this.mAtivatedLogHelper.upload(false);
        }
    }

    private void initPush(){
        ApplicationInit.initPush(getApplication());
    }

    private void initHomeList(){
        String[] shortcutTitles;
        int[] shortcutIcons;
        int[] clickTypes;
        // Dynamic shortcuts exist only from API 25, so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            // Child mode clears every dynamic shortcut; otherwise four shortcuts replace the whole
            // set.
            if(ChildModeManager.getInstance().isChildModeOn()){
                shortcutManager.removeAllDynamicShortcuts();
            }else {
                List<ShortcutInfo> shortcutInfos = new ArrayList<>();
                shortcutTitles = new String[]{"每日福利", "领取大量免费墨币", "每日签到", "我的收藏"};
                shortcutIcons = new int[]{R.mipmap.icon_shortcut_welfare, R.mipmap.icon_shortcut_gift, R.mipmap.icon_shortcut_sign, R.mipmap.icon_shortcut_collect};
                // The three arrays line up by index, so shortcut i takes title i, icon i and click
                // type i.
                clickTypes = new int[]{-2, 4, 26, 30};
                for (int i = 0; i < 4; i++) {
                    Intent intent = new Intent(this, ShortcutActivity.class);
                    intent.putExtra("clickType", clickTypes[i]);
                    intent.putExtra("from", 2);
                    intent.putExtra("title", shortcutTitles[i]);
                    // Only the second shortcut also carries a link URL extra.
                    if (i == 1) {
                        intent.putExtra("linkUrl", "https://comic.example/app/vip/hidden_welfare");
                    }
                    // The shortcut framework rejects intents with no action, so ACTION_VIEW is set
                    // on each one.
                    intent.setAction(Intent.ACTION_VIEW);
                    // Fixed ids "id0" to "id3" let a rebuild after a child-mode toggle replace the
                    // same shortcuts.
                    ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(this, "id" + i)
                            .setShortLabel(shortcutTitles[i])
                            .setLongLabel(shortcutTitles[i])
                            .setIcon(Icon.createWithResource(mContext, shortcutIcons[i]))
                            .setIntent(intent)
                            .build();
                    shortcutInfos.add(shortcutInfo);
                }
                shortcutManager.setDynamicShortcuts(shortcutInfos);
            }
        }
    }

    private void pointLogTabChanged(MainJumpPosition position) {
        String code = "";
        String value = "";

        // Each of the three tabs has its own event code and tab value; any other enum value leaves
        // the code empty.
        switch (position) {
            case RECOMMEND:
                code = "02001000";
                value = "comic_tab";
                break;
            case FOLLOW:
                code = "01000000";
                value = "focus_tab";
                break;
            case MINE:
                code = "04001000";
                value = "mine_tab";
                break;
        }

        // With an empty code nothing is uploaded.
        if (!TextUtils.isEmpty(code)) {
            new PointLogBuilder(code).setKeys("tab").setValues(value).upload();
        }
    }

    /**
     * Dispatches on the event's runtime type, and only the first matching branch runs.
     */
    private void onRxBusEvent(Object event) throws Exception {
        if (event instanceof ResponseStatus){
            ResponseStatus status = (ResponseStatus) event;
            // 10001: login succeeded
            if (status.getCode() == 10001){
                UnreadFollowRequestUtils.requestUnreadFollowNumber();
                UnreadMessageRequestUtils.requestUnreadMessageNumber(true);
                // Only sets the flag; the reward request itself runs in the next refreshOnResume.
                NewUserShareRewardControl.isLoginRequest = true;
            }
        }else if (event instanceof EventFollowDot){
            EventFollowDot dot = (EventFollowDot) event;
            showFollow(dot);
        }else if (event instanceof EventMessageDot){
            EventMessageDot dot = (EventMessageDot) event;
            showMineDot(dot);
        } else if (event instanceof EventSexChanged) {
            displayBigRefreshImg();
        } else if (event instanceof EventNewRecommend) {
            displayBigRefreshImg();
        } else if (event instanceof ToggleState) {
            ToggleState state = (ToggleState) event;
            // Only a selected toggle acts: isEnabled becomes the child-mode state, and the
            // shortcut list is rebuilt to match.
            if (state.isSelected()){
                updateChildMode(state.isEnabled());
                initHomeList();
            }
        } else if (event instanceof RxBusEvent && ((RxBusEvent) event).eventType == 0) {
            // 极光推送通知被点开：按推送类型跳转
            com.sina.anime.jg.PushBean push = (com.sina.anime.jg.PushBean) ((RxBusEvent) event).data;
            // The bus payload is cast to the other PushBean type and rebuilt with setValue and
            // FROM_PUSH before the jump.
            PushTransferHelper.jumpActivity(this, PushBean.setValue(push.clickType, push.title, push.comicId, push.url, push.sid, PushBean.FROM_PUSH));
        }
    }



    @OnClick({R.id.imgBack})
    public void onBtnWelfareClick() {
        // The welfare page opens only after a login succeeds.
        LoginHelper.launch(this, null, new LoginListenerImpl(){
            @Override
            public void onLoginSuccess() {
                WebViewActivity.launchTortetor(NativeMainActivity.this, "http://comic.example/special/day_welfare/index", "福利中心");
            }
        });
    }

    private void showFollow(EventFollowDot event){
        if (event != null){
            // This static flag is read by onBackPressed to decide whether the reward exit dialog
            // is shown.
            AppOutRewardDialog.isFollowUpdate = event.getComicNum()>0;
            // The dot is shown only for a logged-in user with a total count above zero; a null
            // event changes nothing.
            if (!LoginHelper.isLogin()){
                followDot.setVisibility(View.GONE);
            }else {
                if (event.getAllNum() > 0){
                    followDot.setVisibility(View.VISIBLE);
                }else {
                    followDot.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showMineDot(EventMessageDot event){
        if (event != null){
            // Visible exactly when the mine count is above zero; a null event leaves the dot as it
            // is.
            if (event.getMineAllNum()>0){
                mineDot.setVisibility(View.VISIBLE);
            }else {
                mineDot.setVisibility(View.GONE);
            }
        }
    }

    private void updateChildMode(boolean isChildMode) {
        if (isChildMode) {
            mTab2.setVisibility(View.GONE);
            // If the follow page is current, the pager moves to the recommend page through
            // setCurrentPosition, which also redraws the tabs.
            if (mViewPager.getCurrentItem() == MainJumpPosition.FOLLOW.position) {
                MainJumpPosition position = MainJumpPosition.RECOMMEND;
                setCurrentPosition(position.position, position.sectionPosition);
            }
        } else {
            // Turning child mode off only shows the tab again and does not move the pager.
            mTab2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mViewPager != null){
            // Redraws the tab icons and labels for the restored page, without animation.
            setSelectTab(mViewPager.getCurrentItem(),false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ads are cancelled only when AppManager reports another activity as current.
        if (AppManager.getAppManager().currentActivity() != this && mAdsHelper != null){
            mAdsHelper.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The same check as in onPause, run again at stop.
        if (AppManager.getAppManager().currentActivity() != this && mAdsHelper != null){
            mAdsHelper.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every download task is stopped when this activity is destroyed.
        OkDown.get().stopAllTask();
        // The receiver is unregistered only after at least one network callback has set
        // isReceiver.
        if (mReceiver != null && isReceiver) {
            unregisterReceiver(mReceiver);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 126 runs the device-info lookup again.
        if (requestCode == 126){
            getDevInfo();
        }
    }
}
