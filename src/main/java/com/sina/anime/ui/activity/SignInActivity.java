/*
 * Drives the daily check-in screen: it loads a check-in calendar, fills three seven-column grids
 * (default, VIP one, VIP two) from the same item list, and lets the user check in for today or
 * fill in a missed day by tapping the sign image. Each check-in result updates the calendar held
 * in mData in place, refreshes the grids and hint texts, and then picks a reward dialog chain
 * (lucky draw, success dialog, rewarded ad or mini-program link) from the user's VIP state and the
 * day's award list type. Opening VIP from a dialog stores the day and check-in type in
 * openVipIndexDay/openVipCheckStatus; the RxBus open-VIP event later uses them to claim that day's
 * VIP award. A separate flow reads and toggles the sign-reminder push switch. The rule panel at
 * the bottom slides up and down with a dimming background.
 */
package com.sina.anime.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.newSign.AwardBean;
import com.sina.anime.bean.newSign.SignCalendarBean;
import com.sina.anime.bean.newSign.SignItemBean;
import com.sina.anime.bean.newSign.SignResultBean;
import com.sina.anime.bean.user.PushConfigBean;
import com.sina.anime.control.sign.SignUiHelper;
import com.sina.anime.gt.PushUtils;
import com.sina.anime.rxbus.EventCheckIn;
import com.sina.anime.rxbus.EventGetVipSuccess;
import com.sina.anime.rxbus.EventOpenVipSuccess;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.dialog.normal.NormalNewDialog;
import com.sina.anime.ui.dialog.normal.NormalNewDialogBuilder;
import com.sina.anime.ui.dialog.sign.SignLuckyDrawDialog;
import com.sina.anime.ui.factory.sign.SignItemFactory;
import com.sina.anime.utils.AnimationUtil;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.CheckInStateUtils;
import com.sina.anime.utils.UserInfoRequestUtil;
import com.sina.anime.view.NewSignGuideView;
import com.tortetor.ad.AdManager;
import com.tortetor.ad.cache.RewardServiceCallback;
import com.tortetor.ad.enumeration.AdErrorType;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.listener.RewardAdListener;
import com.tortetor.ad.provider.base.AdProvider;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.statebutton.StateButton;

import app.api.SignApi;
import app.api.UserRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 签到入口
 */
public class SignInActivity extends BaseAndroidActivity {

    @BindView(R.id.topContainer)
    ConstraintLayout mTopContainer;
    @BindView(R.id.textPop)
    TextView mTextPop;
    @BindView(R.id.imgSign)
    ImageView mImgSign;
    @BindView(R.id.textVipHint)
    TextView mTextVipHint;
    @BindView(R.id.signContainer)
    ConstraintLayout mSignContainer;
    @BindView(R.id.textBottomTitle)
    TextView mTextBottomTitle;
    @BindView(R.id.commonGiftContainer)
    LinearLayout mCommonGiftContainer;//普通礼物
    @BindView(R.id.vipGiftContainer)
    LinearLayout mVipGiftContainer;//vip礼物
    @BindView(R.id.textSignGiftHint)
    TextView mTextSignGiftHint;
    @BindView(R.id.recyclerViewCommon)
    RecyclerView mRecyclerViewCommon;
    @BindView(R.id.recyclerViewVipOne)
    RecyclerView mRecyclerViewVipOne;
    @BindView(R.id.recyclerViewVipTwo)
    RecyclerView mRecyclerViewVipTwo;
    @BindView(R.id.textBottom)
    StateButton mTextBottom;
    @BindView(R.id.signInfoBottom)
    ConstraintLayout mSignInfoBottom;
    @BindView(R.id.textDesc)
    TextView mTextDesc;
    @BindView(R.id.textPush)
    StateButton mTextPush;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.lottieSignView)
    LottieAnimationView mLottieSignView;
    @BindView(R.id.signGuideView)
    NewSignGuideView mSignGuideView;
    @BindView(R.id.imgBack)
    ImageView mImgBack;
    @BindView(R.id.guideLineBottom)
    Guideline mGuideLineBottom;
    @BindView(R.id.viewDarkBg)
    View mViewDarkBg;

    private AssemblyRecyclerAdapter commonAdapter;
    private AssemblyRecyclerAdapter vipOneAdapter;
    private AssemblyRecyclerAdapter vipTwoAdapter;

    /**
     * Local copy of the server's sign-reminder switch. It only becomes true while loading the push
     * config, and each successful toggle request flips it. The push button reads "close" only when
     * this and system notifications are both on.
     */
    private boolean isSignPushOpen;

    private SignApi signService;

    /**
     * Calendar from the last successful load; it stays null until then. Check-in handlers mutate
     * its items in place rather than reloading it, so the grids and dialogs read the updated
     * statuses.
     */
    private SignCalendarBean mData;

    /**
     * Only one slide animation runs at a time; translateBottom cancels the previous one before
     * creating a new one.
     */
    private ObjectAnimator bottomAnimator;//底部展开动画
    private float lastBottomScrollY;
    /**
     * Created in startSignShake and restarted by resetAnimator when fill-in days remain; cancelled
     * on tap and when the activity finishes.
     */
    private ValueAnimator signShakeAnimator;
    /**
     * Check-in type (1 = today, 2 = fill-in) saved when the user leaves a reward dialog to open
     * VIP; reused when the open-VIP event arrives.
     */
    private int openVipCheckStatus;
    /**
     * Day index saved together with openVipCheckStatus; the initial 0 makes checkHasNoAward ignore
     * open-VIP events that no dialog started.
     */
    private int openVipIndexDay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void configViews() {
        // The API object must exist before loadData runs, since every request in this screen goes
        // through it.
        signService = new SignApi(this);
        initView();
        initRecyclerView();
        loadData();
        getSignPushStatus();
        initRxBus();
    }

    private void initRxBus() {
        // The subscription is registered with addDisposable so it follows the activity's
        // lifecycle; every bus event is routed to onRxEvent, which ignores types it does not
        // handle.
        addDisposable(RxBus.observe()
                .subscribe(o -> onRxEvent(o)));
    }

    /**
     * rxBus相关处理
     */
    private void onRxEvent(Object o) throws Exception {
        if (o == null) return;
        // An open-VIP success carries an order number; without one the pending VIP award cannot be
        // claimed, so empty numbers are skipped.
        if (o instanceof EventOpenVipSuccess) {
            String order_num = ((EventOpenVipSuccess) o).order_no;
            if (!TextUtils.isEmpty(order_num)) {
                checkHasNoAward(order_num);
            }
        } else if (o instanceof EventGetVipSuccess) {
            // A VIP grant from elsewhere marks the user as VIP locally first, so the adapters'
            // rebind and the user-info refresh see the new state.
            LoginHelper.setUserVipTemp();
            refreshUserInfoIfHasVip();
        }
    }

    private void initView() {
        // The lottie view stays hidden until the sign image is tapped; the assets folder must be
        // set before the animation JSON so its image references resolve.
        mEmptyLayoutView.showBackIcon();
        //接入动画
        mLottieSignView.setImageAssetsFolder("lottie/sign/images");
        mLottieSignView.setAnimation("lottie/sign/sign_anim.json");
        mLottieSignView.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        // All three adapters start with no data; updateSignViews later gives each the same
        // signItemList. The factory type (1 default, 2 VIP one, 3 VIP two) selects which award row
        // each cell shows, and seven columns lay out one week per row.
        commonAdapter = new AssemblyRecyclerAdapter((List) null);
        commonAdapter.addItemFactory(new SignItemFactory().setCurrentType(1));
        mRecyclerViewCommon.setLayoutManager(new GridLayoutManager(this, 7));
        mRecyclerViewCommon.setAdapter(commonAdapter);

        vipOneAdapter = new AssemblyRecyclerAdapter((List) null);
        vipOneAdapter.addItemFactory(new SignItemFactory().setCurrentType(2));
        mRecyclerViewVipOne.setLayoutManager(new GridLayoutManager(this, 7));
        mRecyclerViewVipOne.setAdapter(vipOneAdapter);

        vipTwoAdapter = new AssemblyRecyclerAdapter((List) null);
        vipTwoAdapter.addItemFactory(new SignItemFactory().setCurrentType(3));
        mRecyclerViewVipTwo.setLayoutManager(new GridLayoutManager(this, 7));
        mRecyclerViewVipTwo.setAdapter(vipTwoAdapter);
    }

    /**
     * 请求获取签到信息
     */
    private void loadData() {
        signService.fetchCheckinCalendar(new ParserSubscriber<SignCalendarBean>() {
            @Override
            protected void onSuccess(@NonNull SignCalendarBean signCalendarBean, CodeMsgBean status) {
                // An empty item list is treated like a network failure and shows the retry layout,
                // so later code can assume mData has items.
                if (signCalendarBean == null || signCalendarBean.signItemList.isEmpty()) {
                    failedLayout(getString(R.string.error_net_unavailable));
                    return;
                }
                dismissEmpty();
                mData = signCalendarBean;
                // Order matters: views are made visible and resized before their content is set,
                // and dealSignImg posts its layout pass so it runs after the new content is
                // measured.
                resetViewsWhenSuccess();
                updateSignViews(signCalendarBean);
                dealSignImg();
                //如果当天已签到且有vip礼物没领取
                checkHasVipGiftNotTake();
            }

            @Override
            protected void onError(@NonNull ApiException ae) {
                failedLayout(ae.getMessage());
            }
        });
    }

    /**
     * 处理签到当天vip礼物没领取的情况
     */
    private void checkHasVipGiftNotTake() {
        // A day already checked but still holding unused lottery draws (for example lottery_num =
        // 2) reopens the lucky-draw dialog with check-in type 1 on every load, until the draws are
        // used.
        boolean hasVipNotGet = mData.isTodayChecked
                && mData.getItemBean(mData.todayIndex).lottery_num > 0;

        if (hasVipNotGet) {
            SignItemBean itemBean = mData.getItemBean(mData.todayIndex);
            checkShowLuckyDialog(itemBean, 1,
                    mData.getItemBean(mData.todayIndex).lottery_num, null);
        }
    }

    /**
     * 处理签到相关的视图
     */
    private void updateSignViews(SignCalendarBean bean) {

        //更新默认签到模块
        if (bean.isShowDefault && commonAdapter != null) {
            // The adapter is filled only when the server asks for the default row; otherwise the
            // grid is hidden. The VIP container is hidden as a whole only when neither VIP row is
            // shown.
            commonAdapter.setDataList(bean.signItemList);
        } else {
            gone(mRecyclerViewCommon);
        }

        //vip1 2模块
        if (!bean.isShowVipOne && !bean.isShowVipTwo) {
            gone(mVipGiftContainer);
        } else {
            if (bean.isShowVipOne && vipOneAdapter != null) {
                vipOneAdapter.setDataList(bean.signItemList);
            } else {
                gone(mRecyclerViewVipOne);
            }
            if (bean.isShowVipTwo && vipTwoAdapter != null) {
                vipTwoAdapter.setDataList(bean.signItemList);
            } else {
                gone(mRecyclerViewVipTwo);
            }
        }

        //底部规则
        mSignInfoBottom.setVisibility(TextUtils.isEmpty(bean.checkin_rule) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(bean.checkin_rule)) {
            mTextDesc.setText(bean.checkin_rule);
        }
        updateTopTextHint(bean);
        updateTextPop(bean);
    }

    private void updateTextPop(SignCalendarBean bean) {
        // The pop hint has three states: checked with fill-in days left shows the repair message,
        // checked with nothing left shows the end message, and unchecked always shows the local
        // "not signed" string. Empty server messages hide the pop.
        if (bean.isTodayChecked) {
            if (bean.hasNoSignCanFill()) {
                //可以补签状态
                mTextPop.setVisibility(TextUtils.isEmpty(bean.checkin_repair_msg) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(bean.checkin_repair_msg)) {
                    mTextPop.setText(bean.checkin_repair_msg);
                }
            } else {
                //已领取完所有
                mTextPop.setVisibility(TextUtils.isEmpty(bean.checkin_end_msg) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(bean.checkin_end_msg)) {
                    mTextPop.setText(bean.checkin_end_msg);
                }
            }
        } else {
            //没签到
            mTextPop.setVisibility(View.VISIBLE);
            mTextPop.setText(getString(R.string.sign_gift_pop_hint_no_sign));
        }
    }

    /**
     * 填充文案内容
     */
    private void updateTopTextHint(SignCalendarBean bean) {
        String awardName = "";
        SpannableString spannableString;
        if (bean.isTodayChecked) {
            int days = bean.getCheckInDays();
            // Day index 7 is the last day of the weekly row, so no next-day award is shown there.
            if (bean.todayIndex == 7) {
                mTextBottom.setText("" + days + "天，明天有更多惊喜哦!");
            } else {
                SignItemBean nextItemBean = bean.getNextDefaultItemBean();
                if (nextItemBean != null) {
                    awardName = SignUiHelper.getAwardDesc(nextItemBean);
                }
                String content = "" + days + "天啦！继续加油明天签到可获得" + awardName;
                spannableString = new SpannableString(content);
                // The highlight covers the award name at the end of the text. With a 13-character
                // prefix and a 4-character award name, the content is 17 characters, so oldLen =
                // 13 and the span is 13..17.
                int oldLen = content.length() - awardName.length();
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFBC71)),
                        oldLen, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTextBottom.setText(spannableString);
            }
        } else {
            // When today is not checked, the hint names today's default award. awardName stays ""
            // if the item is missing.
            SignItemBean todayItemBean = bean.getTodayDefaultItemBean();
            if (todayItemBean != null) {
                awardName = SignUiHelper.getAwardDesc(todayItemBean);
            }
            String content = "" + awardName + "还没有领哦！快来签到领取吧～";
            spannableString = new SpannableString(content);
            int oldLen = awardName.length();
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFBC71)),
                    4, oldLen + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextBottom.setText(spannableString);
        }
    }

    /**
     * 控件初始化/ 请求成功 置回来
     */
    private void resetViewsWhenSuccess() {
        // Loading may have hidden these views or collapsed the gift containers; a successful load
        // restores them before data is applied.
        visible(mTextBottom, mImgSign, mTextPop, mTextVipHint);
        mCommonGiftContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mVipGiftContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void getSignPushStatus() {
        new UserRequest(this).loadPushConfig(new ParserSubscriber<PushConfigBean>() {
            @Override
            protected void onSuccess(@NonNull PushConfigBean pushSwitchBean, CodeMsgBean status) {
                // A null or empty switch list hides the push button entirely; load errors are
                // ignored and leave the button as laid out.
                if (pushSwitchBean == null || pushSwitchBean.switchList.isEmpty()) {
                    //隐藏push按钮
                    gone(mTextPush);
                    return;
                }
                // The switch counts as open if any entry in the list reports the sign push on.
                for (int i = 0; i < pushSwitchBean.switchList.size(); i++) {
                    if (pushSwitchBean.switchList.get(i).isUserSignPushOpen()) {
                        isSignPushOpen = true;
                    }
                }
                visible(mTextPush);
                //根据通知和switch字段综合判定按钮显示
                boolean isOpen = PushUtils.isNotificationEnabled(SignInActivity.this) && isSignPushOpen;
                mTextPush.setText(getString(isOpen ? R.string.sign_close_push : R.string.sign_open_push));
            }

            @Override
            protected void onError(@NonNull ApiException ae) {

            }
        });
    }

    /**
     * ClickUtils.isFastClick drops rapid repeat taps on all these views, so one tap cannot start
     * two check-in requests.
     */
    @OnClick({R.id.imgBack, R.id.imgSign, R.id.textPush, R.id.viewDarkBg, R.id.signInfoBottom, R.id.textBottomTitle})
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgSign:
                //签到 & 补签     签到规则校验
                mImgSign.setEnabled(isSignImgEnable());
                doCheckIn();
                // Tapping stops the idle shake and resets the rotation, so the lottie and scale
                // feedback play from an upright image.
                if (signShakeAnimator != null && signShakeAnimator.isRunning()) {
                    signShakeAnimator.cancel();
                    mImgSign.setRotation(0);
                }
                mLottieSignView.setVisibility(View.VISIBLE);
                mLottieSignView.playAnimation();
                AnimationUtil.scalingAnimRun(mImgSign, 0.95f, 1.00f, 0.95f, 1.00f, 50);
                break;
            case R.id.textBottomTitle:
            case R.id.signInfoBottom:
                // Posted so the panel's translation and size are read after any pending layout
                // pass.
                mSignInfoBottom.post(() -> toggleBottomPanel());
                break;
            case R.id.viewDarkBg:
                mSignInfoBottom.post(() -> hideBottomPanel());
                break;
            case R.id.textPush:
                // 未授权通知的，点击跳转到设置页面
                if (!PushUtils.isNotificationEnabled(this)) {
                    showOpenPushDialog();
                } else {
                    requestChangePushStatus(!isSignPushOpen, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 签到底部展开 & 收放
     */
    private void toggleBottomPanel() {
        // A translationY of 0 means collapsed: the panel slides up by the full scroll distance.
        // Any other value, including mid-animation, slides it back to 0.
        if (mSignInfoBottom.getTranslationY() == 0) {
            translateBottom(0, -getBottomScrollDistance());
        } else {
            translateBottom(mSignInfoBottom.getTranslationY(), 0);
        }
    }

    private void hideBottomPanel() {
        translateBottom(mSignInfoBottom.getTranslationY(), 0);
    }

    /**
     * 根据设置按钮文字设置通知按钮文案
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, because the user may have changed the system notification
        // permission on the settings page.
        boolean isOpen = PushUtils.isNotificationEnabled(this) && isSignPushOpen;
        mTextPush.setText(getString(isOpen ? R.string.sign_close_push : R.string.sign_open_push));
    }

    /**
     * 免费签到
     */
    private void doCheckIn() {
        // Nothing happens before the calendar loads. When today is checked and no day can be
        // filled in, the tap sends no request.
        if (mData == null) return;
        if (mData.isTodayChecked) {
            //已签到状态
            if (mData.hasNoSignCanFill()) {
                //若有可补签的 且 手调进补签
                SignItemBean itemBean = mData.getLatestNoSignDay();
                if (itemBean != null) {
                    requestCheckIn(2, itemBean.index_day, itemBean.checkin_day);
                }
            }

        } else {
            //手调进签到
            requestCheckIn(1, mData.todayIndex, mData.todayCheckInDay);
        }
    }

    /**
     * 免费签到
     *
     * @param checkin_status 签到 还是补签
     */
    private void requestCheckIn(int checkin_status, int indexDay, int checkin_day) {
        // Passing the activity to ParserSubscriber ties the request to this screen. checkin_status
        // and checkin_day are the request parameters; indexDay only travels into the result
        // handling.
        signService.fetchNewCheckin(new ParserSubscriber<SignResultBean>(this) {
            @Override
            protected void onError(@NonNull ApiException ae) {
                // Error code 2 is handled like a success with no result body and the retry flag
                // set. In that case showVipSignSuccessDialog skips the crit and double-sign
                // branches, which need result data.
                if (ae.code == 2) {
                    updateWhenSignSuccess(null, checkin_status, indexDay, checkin_day, true);
                } else {
                    ToastUtils.showShort(ae.getMessage());
                }
            }

            @Override
            protected void onSuccess(@NonNull SignResultBean signResultBean, CodeMsgBean status) {
                updateWhenSignSuccess(signResultBean, checkin_status, indexDay, checkin_day, false);
            }
        }, checkin_status, checkin_day);
    }

    /**
     * 签到/补签成功后的一系列动作
     * 更新视图 存储数据  弹窗提示等等。。。
     */
    private void updateWhenSignSuccess(SignResultBean signResultBean, int checkinStatus, int checkInDay, int indexDay, boolean retrySuccess) {
        //数据更新
        updateDataAfterSignSuccess(checkinStatus, checkInDay, indexDay);
        //视图更新
        updateRecyclerView(checkInDay);
        updateTopTextHint(mData);
        updateTextPop(mData);

        //按钮动画在补签状态下重启
        resetAnimator();

        //弹窗展示 & 逻辑

        if (LoginHelper.isFormalSvip()) {
            //vip用户
            // 开通过激活过vip用户（补签等） 领取所有
            SignItemBean newSignItemBean = mData.getItemBean(checkInDay);
            // Formal SVIP users get the award list for every tier. Type 1 shows only the lucky
            // draw, type 2 shows the draw and then the VIP success dialog when it closes, and type
            // 3 shows the success dialog directly.
            switch (newSignItemBean.getAwardListType(newSignItemBean.getAllAwardList())) {
                case 1:
                    checkShowLuckyDialog(newSignItemBean, checkinStatus, newSignItemBean.getAllLuckyCount(), null);
                    break;
                case 2:
                    //若既有盲抽又有毯毯 盲抽弹窗关闭回调毯毯弹窗
                    checkShowLuckyDialog(newSignItemBean, checkinStatus, newSignItemBean.getAllLuckyCount(),
                            dialog -> onVipSignDialogDismiss(signResultBean, checkinStatus, checkInDay,
                                    newSignItemBean, retrySuccess, dialog));
                    break;
                case 3:
                    //全是毯毯
                    showVipSignSuccessDialog(signResultBean, checkinStatus, checkInDay, newSignItemBean, retrySuccess);
                    break;
            }

        } else {
            // 普通用户 领取普通奖励
            SignItemBean newSignItemBean = mData.getItemBean(checkInDay);
            // Non-VIP users are judged on the default award list; only types 1 (draw only) and 3
            // (no draw) open a dialog here.
            switch (newSignItemBean.getAwardListType(newSignItemBean.getDefaultAwardList())) {
                case 1:
                    checkShowLuckyDialog(newSignItemBean, checkinStatus, newSignItemBean.getDefaultLuckyCount(), null);
                    break;
                case 3:
                    showSignSuccessDialog(checkinStatus, checkInDay, newSignItemBean);
                    break;
            }
        }


        // Only a today check-in (status 1) broadcasts EventCheckIn; a fill-in does not.
        if (checkinStatus == 1) {
            RxBus.post(new EventCheckIn().setEventType(true));
        }

        //vip礼物直接存userVip
        if (!LoginHelper.isFormalSvip() && mData.getItemBean(checkInDay).hasVipGift()) {
            LoginHelper.setUserVipTemp();
            refreshUserInfoIfHasVip();
        }
        pointLogWhenSignSuccess(checkinStatus, checkInDay, signResultBean);
        // The check-in state request and the analytics call run for both the success and the
        // code-2 paths.
        CheckInStateUtils.requestCheckInState(true);
    }

    /**
     * 签到成功后更新本地数据
     */
    private void updateDataAfterSignSuccess(int checkinStatus, int checkInDay, int indexDay) {
        // Only a check-in on today's index sets isTodayChecked. A fill-in on an earlier day leaves
        // it untouched but recalculates the no-sign index, so the next fill-in picks a different
        // day.
        if (checkInDay == mData.todayIndex) {
            mData.isTodayChecked = true;
        }
        SignItemBean signItemBean = mData.getItemBean(checkInDay);
        if (signItemBean != null) {
            // Item status becomes 2 for a today check-in and 4 for a fill-in. Formal SVIP users
            // also get award_status 2, since their VIP awards are granted together with the
            // check-in.
            if (checkinStatus == 1) {
                signItemBean.checkin_status = 2;
            } else {
                signItemBean.checkin_status = 4;
                mData.updateNoSignIndex();
            }

            if (LoginHelper.isFormalSvip()) {
                signItemBean.award_status = 2;
            }
        }
    }

    /**
     * 开通会员后请求领取未领取的VIP礼包
     */
    private void checkHasNoAward(String order_no) {
        // openVipIndexDay < 1 means no reward dialog sent the user to open VIP, so the event has
        // no day to claim for. Data not yet loaded is ignored too.
        if (mData == null || openVipIndexDay < 1) return;
        SignItemBean itemBean = mData.getItemBean(openVipIndexDay);

        if (itemBean != null) {
            requestCheckAwardAfterOpenVip(order_no, openVipCheckStatus, openVipIndexDay, itemBean.checkin_day);
        }

    }

    /**
     * 开通vip领取签到礼物
     */
    private void requestCheckAwardAfterOpenVip(String orderNum, int checkin_status, int indexDay, int checkin_day) {
        // Claims the VIP award for the stored day using the payment order number. On success the
        // user is marked VIP, and the local data is updated before the award list type is read.
        signService.fetchCheckinAward(new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onSuccess(@NonNull ObjectBean o, CodeMsgBean status) {
                //领取成功
                LoginHelper.setUserVipTemp();
                //动态更新数据
                updateDataAfterSignSuccess(checkin_status, indexDay, checkin_day);
                refreshUserInfoIfHasVip();
                SignItemBean itemBean = mData.getItemBean(indexDay);
                // This uses the VIP-only award list. Type 2 chains the draw dialog into a success
                // dialog that lists only the non-draw VIP awards.
                switch (itemBean.getAwardListType(itemBean.getVipAwardList())) {
                    case 1:
                        //vip只有盲抽
                        checkShowLuckyDialog(itemBean, checkin_status, itemBean.getVipLuckyCount(), null);
                        break;
                    case 2:
                        //vip盲抽和毯毯
                        checkShowLuckyDialog(itemBean, checkin_status, itemBean.getVipLuckyCount(),
                                dialogInterface -> showVipDialogAfterLucky(checkin_status, itemBean, dialogInterface));
                        break;
                    case 3:
                        //vip每日礼物
                        showOpenVipSuccessDialog(checkin_status, mData.getItemBean(indexDay).getVipAwardList());
                        break;
                }

            }

            private void showVipDialogAfterLucky(int checkinType, SignItemBean itemBean, DialogInterface dialogInterface) {
                showOpenVipSuccessDialog(checkinType, itemBean.getVipUnLuckyAwardList());
            }

            @Override
            protected void onError(@NonNull ApiException ae) {
                // Any failure shows the retry dialog with fromVipOrder true, so retrying repeats
                // this claim instead of the check-in.
                showAwardRetryDialog(orderNum, checkin_status, indexDay, checkin_day, true);
            }
        }, orderNum, checkin_status, checkin_day);
    }

    //region dialog处理

    /**
     * 签到后显示弹窗
     *
     * @param checkinType 是否是当前天签到
     */
    private void showSignSuccessDialog(int checkinType, int indexDay, SignItemBean signItemBean) {
        String awardName = SignUiHelper.getDefaultAwardDesc(signItemBean);
        String vipAwardName = SignUiHelper.getVipAwardDesc(signItemBean);

        // The second line highlights the VIP award name from character 8, the length of the fixed
        // prefix "开通会员后额外领", for vipAwardName.length() characters. Button 2 leads to the open-VIP
        // page for this day.
        final NormalNewDialog signDialog = NormalNewDialogBuilder.create()
                .setText1(checkinType == 1 ?
                        "签到成功获得" + awardName : "补签成功获得" + awardName)
                .setText2("开通会员后额外领" + vipAwardName,
                        -39296,
                        8, vipAwardName.length())
                .setBtn1Text("")
                .setBtn2Text("")
                .build()
                .setBtn2ClickListener(v -> goToOpenVipFromDialog(indexDay, checkinType, v));
        signDialog
                .setOnDismissListener(dialog -> new PointLogBuilder("")
                        .setKeys("type", "status")
                        .setValues(checkinType == 1 ? 0 : 1, signDialog.mClickBtn2 ? 0 : 1)
                        .upload())
                .show(getSupportFragmentManager(), NormalNewDialog.class.getSimpleName());
    }

    /**
     * vip用户签到盲抽弹窗 & 签到/补签回调监听 签到成功
     */
    private void checkShowLuckyDialog(SignItemBean signItemBean, int checkinType, int luckyDrawCount, DialogInterface.OnDismissListener onDismissListener) {
        if (signItemBean == null) return;
        // A null signItemBean shows nothing. The advance message is passed only when the calendar
        // is loaded.
        final SignLuckyDrawDialog luckyDrawDialog = SignLuckyDrawDialog.newInstance(
                mData != null ? mData.award_advance_msg : null,
                signItemBean,
                luckyDrawCount, LoginHelper.isFormalSvip());
        luckyDrawDialog.setOnGoToOpenViplistener(() -> goToOpenVipFromDraw(signItemBean, checkinType, luckyDrawDialog));
        // Back key and outside touches cannot close the draw dialog, so it closes through its own
        // controls. The supplied dismiss listener, which may be null, then chains the follow-up
        // dialog.
        luckyDrawDialog.setCancelableKeycodeBack(false);
        luckyDrawDialog.setCanceledOnTouchOutside(false);
        luckyDrawDialog.setOnDismissListener(onDismissListener);
        luckyDrawDialog.show(getSupportFragmentManager(), SignLuckyDrawDialog.class.getSimpleName());
    }

    /**
     * 打开开通会员入口
     */
    private void goToOpenVipFromDraw(SignItemBean signItemBean, int checkinType, SignLuckyDrawDialog luckyDrawDialog) {
        // The day and type are stored before leaving, so the later open-VIP event can claim this
        // day's award; the draw dialog is closed as the user goes.
        openVipIndexDay = signItemBean.index_day;
        openVipCheckStatus = checkinType;
        OpenVIPActivity.launch(this, "", "1", true);
        luckyDrawDialog.dismiss();

    }

    private void goToOpenVipFromDialog(int indexDay, int checkin_type, NormalNewDialog dialog) {
        openVipIndexDay = indexDay;
        openVipCheckStatus = checkin_type;
        OpenVIPActivity.launch(this, "", "1", true);
    }

    /**
     * 跳转小程序领取双签礼包
     */
    private void goToMiniGift(int indexDay, NormalNewDialog dialog) {
        // The mini-program takes the day index minus one; for example, index day 3 is sent as 2.
        AppUtils.jumpToMiniGift(this, indexDay - 1);
    }

    /**
     * 开通vip之后签到成功弹窗
     */
    private void showOpenVipSuccessDialog(int checkinType, List<AwardBean> awards) {
        String giftStr = SignUiHelper.getMergeStr(awards);
        NormalNewDialogBuilder.create()
                .setText1("开通会员获得" + giftStr)
                .setText2("开通会员奖励已领取到您的账户")
                .setBtn2Text("")
                .build()
                .setOnDismissListener(dialog -> new PointLogBuilder("")
                        .setKeys("type", "status")
                        .setValues(checkinType == 1 ? 0 : 1, 1).upload())
                .show(getSupportFragmentManager(), NormalNewDialog.class.getSimpleName());
    }

    /**
     * 暴击倍数对应的额外奖励描述
     */
    private String getMultiGiftStr(int multiple, List<AwardBean> awards) {
        // Extra reward for a crit multiple: each award_num is multiplied by multiple - 1, so a 3x
        // crit on 10 coins gives 20 extra. A multiple below 2, or a null or empty list, returns
        // "".
        if (multiple >= 2 && awards != null && !awards.isEmpty()) {
            List<AwardBean> multiAwards = new ArrayList<>(awards);
            for (int i = 0; i < multiAwards.size(); i++) {
                multiAwards.get(i).award_num *= multiple - 1;
            }
            return SignUiHelper.getMergeStr(multiAwards);
        }
        return "";
    }

    /**
     * 签到成功 vip用户弹窗  可能有广告
     */
    private void showVipSignSuccessDialog(SignResultBean signResultBean, int checkinType, int indexDay, SignItemBean newSignItemBean, boolean retryRequest) {
        // A crit needs both the server result flag and the calendar flag. A null result, as on the
        // code-2 path, means no crit, no double check-in and an empty bonus string.
        boolean isCrit = isCheckInCrit(signResultBean, mData);
        boolean isDoubleCheckIn = signResultBean != null ? signResultBean.hasDoubleCheckIn : false;
        //vip礼物描述
        String giftAwardName = SignUiHelper.getMergeStr(newSignItemBean.getUnLuckyAwardList());
        String defaultAwardName = SignUiHelper.getDefaultAwardDesc(newSignItemBean);
        String vipAwardName = SignUiHelper.getVipAwardDesc(newSignItemBean);
        String giftStr = "";
        if (signResultBean != null) {
            giftStr = getMultiGiftStr(signResultBean.crit_multiple, newSignItemBean.getUnLuckyAwardList());
        }
        NormalNewDialogBuilder builder = NormalNewDialogBuilder.create();
        NormalNewDialog.OnBtnClickListener clickListener = null;

        // The crit branch keeps the dialog open after button 2 (setBtn2ClickDismiss(false)), so
        // showRewardAd can close it only after the server grants the reward. The highlight starts
        // at 7, the length of "看个视频额外领".
        if (!retryRequest && isCrit) {
            //暴击而且发请求无误
            builder.setText1(checkinType == 1 ?
                    "签到成功获得" + giftAwardName : "补签成功获得" + giftAwardName)
                    .setText2("看个视频额外领" + giftStr,
                            -39296,
                            7, giftStr.length())
                    .setBtn1Text("")
                    .setBtn2Text("")
                    .setBtn2ClickDismiss(false);
            //是否暴击  可能有广告 dialog可能会暂时不关
            String finalGiftStr = giftStr;
            clickListener = v -> showRewardAd(finalGiftStr, v);
        } else if (!retryRequest && isDoubleCheckIn) {
            //双签
            builder.setText1(checkinType == 1 ?
                    "签到成功获得" + defaultAwardName : "补签成功获得" + defaultAwardName)
                    .setText2("会员额外奖励" + vipAwardName,
                            -39296,
                            6, vipAwardName.length())
                    .setBtn1Text("")
                    .setBtn2Text("我是会员大佬，去小程序领双签礼包");
            clickListener = v -> goToMiniGift(indexDay, v);
        } else {
            builder.setText1(checkinType == 1 ?
                    "签到成功获得" + defaultAwardName : "补签成功获得" + defaultAwardName)
                    .setText2("会员额外奖励" + vipAwardName,
                            -39296,
                            6, vipAwardName.length())
                    .setBtn2Text("");
        }
        builder.build()
                .setBtn2ClickListener(clickListener)
                .setOnDismissListener(dialog -> new PointLogBuilder("")
                        .setKeys("type", "status")
                        .setValues(checkinType == 1 ? 0 : 1, 1).upload())
                .show(getSupportFragmentManager(), NormalNewDialog.class.getSimpleName());
    }

    /**
     * 盲抽弹窗关闭后展示vip签到成功弹窗
     */
    private void onVipSignDialogDismiss(SignResultBean signResultBean, int checkinType, int indexDay, SignItemBean newSignItemBean, boolean retryRequest, DialogInterface dialog) {
        showVipSignSuccessDialog(signResultBean, checkinType, indexDay, newSignItemBean, retryRequest);
    }

    /**
     * 弹出广告
     */
    private void showRewardAd(String giftStr, DialogFragment dialog) {
        // The ad provider is created once and reused for later crit dialogs; activityFinished
        // resets it.
        if (mAd == null) {
            mAd = AdManager.getProvider("");
        }
        mAd.loadRewardAd(this, new RewardAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoCached() {

            }

            @Override
            public void onAdRewardVerify(Object adObj) {
                ToastUtils.showShort(!TextUtils.isEmpty(giftStr)
                        ? giftStr + "奖励领取成功" : "奖励领取成功");
                new PointLogBuilder("").setKeys("origin", "")
                        .setValues(6, mData.android_ad_id).upload();
            }

            @Override
            public void requestServiceReward(Object adObj, RewardServiceCallback listener) {
                // The crit award is granted by the server here. Its outcome is reported back to
                // the ad SDK, and only a success closes the crit dialog that was kept open.
                signService.fetchReceiveCritAward(new ParserSubscriber<ObjectBean>() {
                    @Override
                    protected void onError(@NonNull ApiException ae) {
                        if (listener != null) {
                            // Server-side failures and other failures are reported as different ad
                            // error types; both pass through the API code and message.
                            if (ae.isServerError()) {
                                listener.onError(AdErrorType.AD_ADV_CALLBACK_SERVER_ERROR,
                                        ae.code, ae.getMessage());
                            } else {
                                listener.onError(AdErrorType.AD_ADV_CALLBACK,
                                        ae.code, ae.getMessage());
                            }

                        }
                    }

                    @Override
                    protected void onSuccess(@NonNull ObjectBean response, CodeMsgBean msg) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAdError(Object adObj, AdErrorInfo error) {
                error.showErrorToast();
            }

            @Override
            public void onAdClose(Object adObj) {

            }
        }, "", "");
    }

    /**
     * 签到领取礼包失败的重试弹窗
     */
    private void showAwardRetryDialog(String orderNum, int checkinType, int checkinDay, int indexDay, boolean fromVipOrder) {
        // The retry dialog cannot be cancelled, so the user either retries or leaves the claim
        // pending. Button 2 repeats whichever request failed, chosen by fromVipOrder.
        NormalNewDialogBuilder.create()
                .setText1("")
                .setText2("您的网络不太好，请重新获取")
                .setBtn2Text("")
                .setImgRes(R.mipmap.ic_dialog_new_img_2)
                .setCancelable(false)
                .build()
                .setBtn2ClickListener(dialog ->
                        retryAwardRequest(fromVipOrder, orderNum, checkinType, checkinDay, indexDay, dialog))
                .show(getSupportFragmentManager(), NormalNewDialog.class.getSimpleName());
    }

    /**
     * 打开推送
     */
    private void showOpenPushDialog() {
        // Shown when system notifications are off; button 2 opens the push settings page, and
        // onResume refreshes the button text on return.
        NormalNewDialogBuilder.create()
                .setText1("是否开启签到提醒推送")
                .setText2("开启后，第一时间获取签到提醒！")
                .setBtn1Text("")
                .setBtn2Text("")
                .setImgRes(R.mipmap.ic_dialog_new_img_3)
                .build()
                .setBtn2ClickListener(dialog -> onPushSettingClick(dialog))
                .show(getSupportFragmentManager(), NormalNewDialog.class.getSimpleName());
    }

    /**
     * 领取重试弹窗
     */
    private void retryAwardRequest(boolean fromVipOrder, String order_no, int checkinType, int checkinDay, int indexDay, NormalNewDialog normalNewDialog) {
        if (fromVipOrder) {
            requestCheckAwardAfterOpenVip(order_no, checkinType, checkinDay, indexDay);
        } else {
            requestCheckIn(checkinType, checkinDay, indexDay);
        }
    }

    /**
     * 推送开关点击
     */
    private void onPushSettingClick(NormalNewDialog dialog) {
        gotoSet();
    }

    /**
     * 推送开关按钮点击动作
     */
    private void gotoSet() {
        PushUtils.goToPushSettingPage(this);
    }

    /**
     * 推送 开关的请求
     */
    private void requestChangePushStatus(boolean pushSwitch, boolean showDialog) {
        new UserRequest(this)
                .togglePush(new ParserSubscriber<ObjectBean>() {
                    @Override
                    protected void onError(@NonNull ApiException ae) {
                        // As with check-in, error code 2 is treated as a success.
                        if (ae.code == 2) {
                            onSuccess(null, null);
                        } else {
                            ToastUtils.showShort(ae.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean msg) {
                        // The local flag is flipped instead of set from the requested value, so it
                        // stays in step because the request always asks for the opposite of the
                        // current flag.
                        isSignPushOpen = !isSignPushOpen;
                        mTextPush.setText(getString(isSignPushOpen ? R.string.sign_close_push : R.string.sign_open_push));
                        if (showDialog) {
                            showPushDialog();
                        }
                    }
                }, pushSwitch, 3);
    }

    /**
     * 推送开关  弹窗
     */
    private void showPushDialog() {
        NormalNewDialogBuilder.create()
                .setText1(isSignPushOpen ? "签到提醒开启成功" : "签到提醒关闭成功")
                .setText2(isSignPushOpen ? "" : "签到提醒已关闭")
                .setBtn2Text("")
                .setImgRes(isSignPushOpen ? R.mipmap.ic_dialog_new_img_1 : R.mipmap.ic_dialog_new_img_3)
                .show(getSupportFragmentManager());
    }
    //endregion dialog 相关

    /**
     * 构造跳入方法
     *
     * @param ctx Context
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, SignInActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and removes the
        // activities above it, so repeated entries do not stack copies of this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    /**
     * 控制底部展开 & 收起
     */
    private void translateBottom(float pro, float tarProgress) {
        if (bottomAnimator != null && bottomAnimator.isRunning()) {
            bottomAnimator.cancel();
        }

        // The distance is captured once per animation, so every update in this run divides by the
        // same value.
        float moveHeight = getBottomScrollDistance();


        bottomAnimator = ObjectAnimator.ofFloat(mSignInfoBottom, "translationY", pro, tarProgress);
        bottomAnimator.addUpdateListener(animation -> updateDarkBgAlpha(moveHeight, animation));
        bottomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The dark background is hidden only after a slide back to 0. An opening slide
                // leaves it visible as the tap target that closes the panel.
                if (tarProgress == 0) {
                    mViewDarkBg.setVisibility(View.GONE);
                }
                mScrollView.scrollTo(0, 0);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The dark background starts fully transparent and fades in with the slide. The
                // scroll view is reset at start and end so the panel's content lines up with the
                // slide.
                mViewDarkBg.setAlpha(0);
                mViewDarkBg.setVisibility(View.VISIBLE);
                mScrollView.scrollTo(0, 0);
            }
        });
        bottomAnimator.setDuration(500);
        bottomAnimator.setInterpolator(new DecelerateInterpolator());
        bottomAnimator.start();
    }

    private float getBottomScrollDistance() {
        // Scales 474/375 of the screen width and subtracts 33dp. On a 750px-wide screen at density
        // 2 this gives 750 * 474 / 375 = 948, minus 66, so 882px.
        return ScreenUtils.getScreenWidth() * 474.0F / 375.0F - ScreenUtils.dpToPx(33.0F);
    }

    /**
     * 更新暗色背景的透明度
     */
    private void updateDarkBgAlpha(float moveHeight, ValueAnimator animate) {
        float currentY = (float) animate.getAnimatedValue();
        // Alpha follows the slide: at translationY -441 with moveHeight 882 it is 0.5, reaching 1
        // when fully open and 0 when collapsed.
        float progress = Math.abs(currentY) / moveHeight;
        mViewDarkBg.setAlpha(progress);
    }


    /**
     * 签到按钮图片在各个机型上的适配
     */
    private void dealSignImg() {
        // Posted so the container's measured height is available; before layout, getHeight returns
        // 0.
        mSignContainer.post(() -> layoutSignImg());
    }

    private void layoutSignImg() {
        // The image fills the container height minus a 34dp top gap, and its width keeps a fixed
        // ratio: a 372px column gives a width of (int)(372 * 0.6317204) = 235px.
        int realColHeight = mSignContainer.getHeight() -
                ScreenUtils.dpToPx(34.0F);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mImgSign.getLayoutParams();
        // The bottom constraint is cleared and the top pinned to the parent, so the 34dp top
        // margin decides its position.
        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.width = (int) (realColHeight * 0.6317204F);
        params.height = realColHeight;
        params.topMargin = ScreenUtils.dpToPx(34.0F);
        mImgSign.setBackgroundResource(R.mipmap.icon_sign_cat_hand);
        mImgSign.setLayoutParams(params);

        ConstraintLayout.LayoutParams textPopParams = (ConstraintLayout.LayoutParams) mTextPop.getLayoutParams();
        // getTop here comes from the previous layout pass, because the new params only take effect
        // on the next one.
        textPopParams.topMargin = mImgSign.getTop() - ScreenUtils.dpToPx(34.0F);
        mTextPop.setLayoutParams(textPopParams);
        mImgSign.setEnabled(isSignImgEnable());
        // Only an image that can still be tapped gets the shake. The guide check runs last, after
        // the views it points at are laid out.
        if (isSignImgEnable()) {
            playSignIngAnimation();
        }
        checkShowGuide();
    }

    private boolean isCheckInCrit(SignResultBean signResultBean, SignCalendarBean mData) {
        return signResultBean != null
                && mData != null
                && signResultBean.hasCrit
                && mData.isCrit;
    }

    /**
     * 签到按钮是否可点击
     */
    private boolean isSignImgEnable() {
        // Tappable when data is loaded and either today is unchecked or a missed day can still be
        // filled in. Before loading, this returns false.
        return mData != null &&
                (!mData.isTodayChecked || mData.hasNoSignCanFill());
    }

    /**
     * 可点按钮摇晃动画
     */
    private void playSignIngAnimation() {
        mImgSign.post(() -> startSignShake());
    }

    private void startSignShake() {

        // Pivot at the bottom centre makes the image sway from its base.
        mImgSign.setPivotX(mImgSign.getWidth() / 2);
        mImgSign.setPivotY(mImgSign.getHeight());
        // Goes 0 → 10 → 0 → -10 → 0 degrees over 3000 ms; with four linear segments, each takes
        // 750 ms, and the cycle restarts without end.
        signShakeAnimator = ValueAnimator.ofFloat(
                0.f, 10.f, 0.f, -10.f, 0.f
        );
        signShakeAnimator.addUpdateListener(animation -> updateSignRotation(animation));
        signShakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        signShakeAnimator.setDuration(3000);
        signShakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        signShakeAnimator.setInterpolator(new LinearInterpolator());
        signShakeAnimator.start();
    }

    private void updateSignRotation(ValueAnimator animation) {
        float current = (float) animation.getAnimatedValue();
        // The null check covers update callbacks that arrive while the view is being torn down.
        if (mImgSign != null) {
            mImgSign.setRotation(current);
        }
    }

    /**
     * 签到页的新手指引图
     */
    private void checkShowGuide() {
        // The guide overlay is positioned over the two gift containers, the sign area and the push
        // button while this preference is false or unset.
        if (!SpUtils.getInstance().getBoolean("HAS_SHOW_GIGN_GUIDE_PAGE")) {
            mSignGuideView.disPLayViewPosAndShow(
                    mCommonGiftContainer,
                    mVipGiftContainer,
                    mSignContainer,
                    mTextPush);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        setStatusBar(false);
    }

    /**
     * 重试加载数据
     */
    @Override
    public void onRetry() {
        super.onRetry();
        // After the base retry handling, the calendar is fetched again; push status and RxBus are
        // not re-requested.
        loadData();
    }

    /**
     * 签到以后需要刷新的数据  userInfo里vip字段
     */
    private void refreshUserInfoIfHasVip() {
        // Rebinding the three grids lets the cells reflect the local VIP state before the
        // user-info refresh returns.
        if (commonAdapter != null
                && vipOneAdapter != null
                && vipTwoAdapter != null) {
            commonAdapter.notifyDataSetChanged();
            vipOneAdapter.notifyDataSetChanged();
            vipTwoAdapter.notifyDataSetChanged();
        }
        UserInfoRequestUtil.requestRefreshUserInfo(null, null);
    }

    /**
     * 重置动画规则
     * 用于补签的时候按钮动画重启
     */
    private void resetAnimator() {
        // A fill-in may leave more missed days, so the shake restarts only while one remains, and
        // the image's enabled state is recomputed after the data change.
        if (mData != null && mData.hasNoSignCanFill()) {
            if (signShakeAnimator != null) {
                signShakeAnimator.start();
            }
        }
        mImgSign.setEnabled(isSignImgEnable());
    }

    /**
     * 签到信息修改后刷新所有列表
     */
    private void updateRecyclerView(int checkInDay) {
        // checkInDay < 1 is not a valid day index, so the grids are not rebound for it.
        if (commonAdapter != null
                && vipOneAdapter != null
                && vipTwoAdapter != null
                && checkInDay >= 1) {
            commonAdapter.notifyDataSetChanged();
            vipOneAdapter.notifyDataSetChanged();
            vipTwoAdapter.notifyDataSetChanged();
        }
    }

    AdProvider mAd;

    @Override
    protected void activityFinished() {
        super.activityFinished();
        // Releases the ad provider and stops the endless shake animation, since both would
        // otherwise run on after the screen closes.
        if (mAd != null) {
            mAd.reset();
        }
        if (signShakeAnimator != null) {
            signShakeAnimator.cancel();
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    void pointLogWhenSignSuccess(int checkinType, int indexDay, SignResultBean signResultBean) {
        // Type 0 means a today check-in and 1 a fill-in; user_type 0 means formal SVIP, 1
        // otherwise.
        String type = checkinType == 1 ?
                String.valueOf(0) : String.valueOf(1);
        String userType = LoginHelper.isFormalSvip() ? String.valueOf(0) : String.valueOf(1);
        String date = mData.getItemBean(indexDay).start_day;
        try {
            if (!TextUtils.isEmpty(date)) {
                // A compact date string is reformatted for the log. If parsing throws, the
                // exception is ignored and the raw start_day is logged.
                date = DateTimeUtils.formatDate(DateTimeUtils.parseCompactDate(date));
            }
        } catch (Exception e) {

        }
        new PointLogBuilder("").setKeys("type", "user_type", "start_date", "have_bj")
                .setValues(type, userType, date, isCheckInCrit(signResultBean, mData))
                .upload();
    }
}
