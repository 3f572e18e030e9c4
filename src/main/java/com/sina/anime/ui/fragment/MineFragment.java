/*
 * Drives the user's profile tab: a header with avatar, nickname, coin balance, membership card and
 * check-in icon, a four-column grid of entry items, and a night-mode switch with a sun or moon
 * animation. User data comes in two ways. startPageLog binds the cached user and then a network
 * refresh through bindUserBean. An RxBus subscription, set up on first load, feeds onRxEvent with
 * login-status, message-count, check-in, profile-update and child-mode events. Most entries pass
 * through login(), which runs the action at once for a signed-in user or after a successful login.
 * Child mode trims the grid and hides the settings group and the check-in entry.
 */
package com.sina.anime.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.mine.MineItemBean;
import com.sina.anime.bean.svip.SvipInfo;
import com.sina.anime.control.DocumentListHelper;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.db.MenuSettingBean;
import com.sina.anime.rxbus.EventCheckIn;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.rxbus.EventUpdateUserInfo;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.ui.activity.AvatarFrameActivity;
import com.sina.anime.ui.activity.ChildDesActivity;
import com.sina.anime.ui.activity.DownLoadControlActivity;
import com.sina.anime.ui.activity.SettingActivity;
import com.sina.anime.ui.activity.SignInActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.msg.MyMessagesActivity;
import com.sina.anime.ui.activity.user.AlreadyActivity;
import com.sina.anime.ui.activity.user.BrowsingActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.ui.activity.user.MyFocusActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.activity.user.UserHomeActivity;
import com.sina.anime.ui.adapter.DownLoadControlAdapter;
import com.sina.anime.ui.factory.FactoryMineItem;
import com.sina.anime.ui.listener.UserInfoCallback;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.CheckInStateUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.UserInfoRequestUtil;
import com.sina.anime.view.AvatarFrameView;
import com.sina.anime.widget.svipVp.SuperVipLogoView;
import com.sina.anime.widget.switchbutton.SwitchButton;
import com.tencent.mmkv.MMKV;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.event.ToggleState;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.NotchToolbar;
import com.youzan.YouzanActivity;

import app.api.SignApi;
import app.api.UserRequest;
import app.image.ImageLoader;
import callback.ParserSubscriber;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class MineFragment extends BaseAndroidFragment {

    /**
     * Last message-count event received; null until setPoint first runs, and read later by
     * openMessages and openFeedback.
     */
    EventMessageDot mMessageDot;
    SignApi mSignService = new SignApi(this);
    AssemblyRecyclerAdapter mAdapter;
    @BindView(R.id.toolbar)
    public NotchToolbar mToolbar;
    @BindView(R.id.checkInImage)
    ImageView mCheckInImage;//签到
    @BindView(R.id.modeNightSky)
    ImageView mModeNightSky;
    @BindView(R.id.modeNightMoon)
    ImageView mModeNightMoon;
    @BindView(R.id.switchBtnNight)
    SwitchButton mSwitchBtnNight;//夜间模式
    @BindView(R.id.modeDaySky)
    ImageView mModeDaySky;
    @BindView(R.id.modeDaySun)
    ImageView mModeDaySun;

    @BindView(R.id.switchBtnSex)
    SwitchButton mSwitchBtnSex;

    @BindView(R.id.groupSetting)
    View mGroupSetting;//设置组

    @BindView(R.id.itemRecyclerView)
    RecyclerView mItemRecyclerView;

    @BindView(R.id.loginAvatar)
    ImageView mLoginAvatar;
    @BindView(R.id.loginAvatarV)
    ImageView mLoginAvatarV;
    @BindView(R.id.loginNickName)
    TextView mLoginNickName;
    @BindView(R.id.loginSvipLogo)
    SuperVipLogoView mLoginSvipLogo;
    @BindView(R.id.pointMsg)
    TextView mPointMsg;
    @BindView(R.id.btnMsg)
    View mBtnMsg;
    @BindView(R.id.tvVcoin)
    TextView mTvVcoin;
    @BindView(R.id.titleUserInfo)
    View mTitleUserInfo;
    @BindView(R.id.scrollView)
    View mScrollView;
    @BindView(R.id.noLoginBtn)
    View mNoLoginBtn;

    @BindView(R.id.avatarVipHead)
    AvatarFrameView mAvatarVipHead;

    //会员卡的背景
    @BindView(R.id.cardBg)
    ImageView mCardBg;
    //查看我的会员
    @BindView(R.id.cardVipArrow)
    View mCardVipArrow;
    //会员卡状态文本
    @BindView(R.id.cardVipText)
    TextView mCardVipText;
    //开通会员按钮
    @BindView(R.id.cardVipBtn)
    TextView mCardVipBtn;

    //邀请好友模块
    @BindView(R.id.btnInvitation)
    View btnInvitation;
    @BindView(R.id.tvInvitationTitle)
    TextView tvInvitationTitle;
    @BindView(R.id.tvInvitationDes)
    TextView tvInvitationDes;

    /**
     * Kept so onNightSwitchChanged can tell whether a transition is still playing and reject a new
     * toggle.
     */
    private AnimatorSet mChangeNightAnimator;

    /**
     * Shared state handed to ClickUtils.isFastClick, so every button routed through onViewClicked
     * shares one debounce.
     */
    private AtomicLong fastClick = new AtomicLong(0);
    /**
     * Child-mode value the settings group and check-in entry currently reflect; lets
     * updateChildMode skip re-applying the same state.
     */
    private boolean isChildModeCheckInUI;
    /**
     * Child-mode value the grid list was last built for; getMinItemBean writes it each time it
     * builds a list.
     */
    private boolean isChildModeItemUi;

    private void onFeedbackClick(View view) {
        login(() -> {
            openFeedback();
        });
    }

    private void onPartnerClick(View view) {
        // Opens a fixed page with no login check, unlike most grid entries.
        WebViewActivity.launch(getContext(), "https://comics.example/special/activity/tianyin");
    }

    private void onSettingClick(View view) {
        PointLogBuilder.upload("04044002");
        SettingActivity.start(getContext());
    }

    private void onHistoryClick(View view) {
        PointLogBuilder.upload("04004001");
        BrowsingActivity.start(getContext());
    }

    private void onDownloadClick(View view) {
        PointLogBuilder.upload("04003001");
        DownLoadControlActivity.launch(getContext(), DownLoadControlAdapter.FROM_MINE);
    }

    /**
     * Central RxBus handler; each branch refreshes only the part of the screen the event concerns,
     * and unknown event types are ignored.
     */
    private void onRxEvent(Object event) throws Exception {
        if (event instanceof ResponseStatus) {
            ResponseStatus status = (ResponseStatus) event;
            // When login is required only the check-in state is re-requested. Otherwise the user
            // is reloaded so the membership card matches the new status.
            if (status.isLoginRequired()) {
                CheckInStateUtils.requestCheckInState(true);
            } else {
                new UserRequest(null).loadUserInfo(new ParserSubscriber<UserBean>(null) {
                    @Override
                    protected void onError(ApiException e) {
                        // A failed load passes null, which setVipCard treats as logged out and so
                        // shows the non-member card.
                        setVipCard(null);
                    }

                    @Override
                    protected void onSuccess(UserBean userBean, CodeMsgBean codeMsgBean) {
                        setVipCard(userBean);
                    }
                });
            }
            // Runs for both branches so the check-in icon follows the login status right away.
            setCheckInState();
        } else if (event instanceof EventMessageDot) {
            EventMessageDot eventBean = (EventMessageDot) event;
            setPoint(eventBean);
        } else if (event instanceof EventCheckIn) {
            // Guarded because this event can arrive before the views are bound.
            if (mCheckInImage != null)
                setCheckInState();
        } else if (event instanceof EventUpdateUserInfo) {
            // A profile change triggers a full re-fetch, and the result rebinds header, coins and
            // card together; failures leave the screen as it was.
            UserInfoRequestUtil.requestRefreshUserInfo(this, new UserInfoCallback() {
                @Override
                public void onSuccess(UserBean userBean) {
                    bindUserBean(userBean, true);
                }

                @Override
                public void onError(ApiException e) {

                }
            });
        } else if (event instanceof ToggleState) {
            ToggleState toggleState = (ToggleState) event;
            // Only selected toggles act, and they force a rebuild so the grid and header match
            // even if the stored mode already agreed.
            if (toggleState.isSelected()) {
                updateChildMode(toggleState.isEnabled(), true);
            }
        }
    }

    //打开头像框
    private void openAvatarFrame() {
        AvatarFrameActivity.start(getContext());
    }

    //好友分享得V币（活动）
    private void openShareVcoin(MenuSettingBean bannerData) {
        // The banner's config_id is appended as the query value, so each configured campaign opens
        // its own page.
        WebViewActivity.launchTortetor(getContext(), "https://comics.example/special/activity/share_vcoin_index?active_id=" + bannerData.config_id, null);
    }

    //签到
    private void openSignIn() {
        SignInActivity.start(getActivity());
    }

    //福利中心
    private void openWelfare() {
        WebViewActivity.launchTortetor(getContext(), "http://comics.example/special/day_welfare/index", "福利中心");
    }

    private void openMessages() {
        PointLogBuilder.upload("04029001");
        MyMessagesActivity.start(getContext(), mMessageDot);
    }

    private void openRecharge() {
        PointLogBuilder.upload("04025002");
        MobiRechargeActivity.start(getContext(), "mine_mvcoin_recharge");
    }

    //夜间模式响应
    private void onNightSwitchChanged(CompoundButton compoundButton, boolean b) {
        // While the day/night animation runs, the switch is flipped back to its previous value, so
        // the stored mode and the animation stay in step.
        if (mChangeNightAnimator != null && mChangeNightAnimator.isRunning()) {
            compoundButton.setChecked(!b);
        } else {
            // The preference is read before changeNight flips it, so a stored night value logs a
            // switch to daytime and vice versa.
            new PointLogBuilder("04043003")
                    .setKeys("to_type")
                    .setValues(SpUtils.getInstance().getBoolean("isnight") ? "daytime" : "night")
                    .upload();
            changeNight();
        }
    }

    private void openFocus() {
        PointLogBuilder.upload("04028001");
        MyFocusActivity.start(getContext());
    }

    /**
     * Each of the three steps handles a null or logged-out user itself, so callers may pass the
     * cached user even when nobody is signed in.
     */
    private void bindUserBean(UserBean bean, boolean refresh) {
        //只能登录状态的信息
        updateLoginInfo(bean);
        //虚拟币
        updateVconAndCredit(bean);
        //SVIP和头像框
        setVipCard(bean);
    }

    private void onFollowClick(View view) {
        login(() -> openFocus());
    }

    private void openPurchased() {
        PointLogBuilder.upload("04036004");
        AlreadyActivity.start(getContext());
    }

    private void onPurchasedClick(View view) {
        login(() -> openPurchased());
    }

    private void onBalloonClick(MenuSettingBean menuSettingBean, View view) {
        // Opens the configured URL without a login check; the item only exists when the balloon
        // setting is present and enabled.
        WebViewActivity.launchTortetor(getContext(), menuSettingBean.getMineConfigValue().click_url, "");
    }

    private void initItems() {
        // The initial list follows the current child-mode flag; updateChildMode later swaps the
        // data list rather than the adapter.
        mAdapter = new AssemblyRecyclerAdapter(getMinItemBean(ChildModeManager.getInstance().isChildModeOn()));
        mAdapter.addItemFactory(new FactoryMineItem());

        // Four columns: with every optional entry enabled normal mode has twelve items, which is
        // three rows, while child mode has four items, which is one row.
        mItemRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mItemRecyclerView.setAdapter(mAdapter);
    }

    private void initRxBus() {
        // Registered through addDisposable so the subscription is kept with the fragment's other
        // disposables.
        addDisposable(RxBus.getInstance().subscribe(o -> onRxEvent(o)));
    }

    private void initViews() {
        // Top padding equal to the status bar height keeps the scroll content below it.
        mScrollView.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);

        // Checked means not the boys' skin. Any toggle calls changeSex regardless of the new
        // value, so the switch and the stored skin must start in agreement.
        mSwitchBtnSex.setChecked(!SexSkinUtils.isBoys());
        mSwitchBtnSex.setOnCheckedChangeListener((compoundButton, b) -> SexSkinUtils.changeSex());
    }

    private void openMenuWebView(MenuSettingBean menuSettingBean) {
        WebViewActivity.launch(getContext(), 5, menuSettingBean.getMineConfigValue().click_url, "");
    }

    /**
     * Gate for actions that need an account: runs immediately when signed in, otherwise after a
     * successful login; a cancelled login drops the action.
     */
    private void login(Runnable runnable) {
        if (LoginHelper.isLogin()) {
            runnable.run();
        } else {
            LoginHelper.launch(getContext(), getTAG(), new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    runnable.run();
                }

                @Override
                public void onLoginCancel() {

                }
            });
        }
    }

    private void onNftClick(MenuSettingBean menuSettingBean, View view) {
        login(() -> openMenuWebView(menuSettingBean));
    }

    private void onYouzanClick(MenuSettingBean menuSettingBean, View view) {
        // Opened without a login check, unlike the NFT entry, which goes through login().
        YouzanActivity.start(getContext(), menuSettingBean.getMineConfigValue().click_url);
    }

    private void openExchange() {
        PointLogBuilder.upload("04001005");
        WebViewActivity.launchTortetor(getContext(), "http://comics.example/app/code/exchange.html", "好礼兑换");
    }

    private void onExchangeClick(View view) {
        login(() -> openExchange());
    }

    //设置签到状态
    private void setCheckInState() {
        // The checked-in icon shows only when a user is signed in and today's status is true;
        // logged out always shows the plain icon.
        if (LoginHelper.isLogin() && CheckInStateUtils.getTodayCheckinStatus()) {
            mCheckInImage.setImageResource(R.mipmap.ic_mine_checkin_s);
        } else {
            mCheckInImage.setImageResource(R.mipmap.ic_mine_checkin);
        }
    }

    /**
     * Matches the feedback entry by type, not position, so it works whatever optional items
     * precede it; it notifies each row it visits.
     */
    private void setFeedbackPoint(int num) {
        if (mAdapter != null && mAdapter.getDataCount() > 0) {
            for (int i = 0; i < mAdapter.getDataCount(); i++) {
                if (((MineItemBean) mAdapter.getDataList().get(i)).type == MineItemBean.TYPE_FEED_BACK) {
                    ((MineItemBean) mAdapter.getDataList().get(i)).dotNum = num;
                }
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    private void setPoint(EventMessageDot pointBean) {
        // Stored before the null check, so a null event also clears the dot used by openMessages
        // and openFeedback.
        mMessageDot = pointBean;
        if (pointBean != null) {
            // Hidden at zero; counts above 99 are capped, so 150 shows as "99+" and 42 shows as
            // "42".
            mPointMsg.setVisibility(pointBean.getAllMsgNum() > 0 ? View.VISIBLE : View.GONE);
            String msgCount;
            if (pointBean.getAllMsgNum() > 99) {
                msgCount = "99+";
            } else {
                msgCount = String.valueOf(pointBean.getAllMsgNum());
            }
            mPointMsg.setText(msgCount);
            // Also pushes the feedback count into the grid so that item can show its own dot.
            setFeedbackPoint(pointBean.feedBackNum);
        }
    }

    private void setVipCard(UserBean user) {
        // All the card views are skipped together when this view is null.
        if (mCardVipText == null) {
            return;
        }
        // A null user or an empty userId both count as logged out, and membership is only checked
        // for a logged-in user.
        boolean isLogin = user != null && !StringUtils.isEmpty(user.userId);
        boolean isSvip = isLogin && user.isVip();
        if (isSvip) {
            visible(mCardVipArrow);
            gone(mCardVipBtn);
        } else {
            gone(mCardVipArrow);
            visible(mCardVipBtn);
            // Zero, which MMKV returns for a missing key, falls back to the fixed label instead of
            // a price.
            int price = MMKV.defaultMMKV().decodeInt("open_vip_price");
            if (price > 0) {
                mCardVipBtn.setText(DateUtils.formatNumber(price, "0.##") + "元开通");
            } else {
                mCardVipBtn.setText("立即开通");
            }
        }

        mCardVipText.setText(DocumentListHelper.getVipDocument(user));
        // Members get dimmed, regular-weight text; non-members get full-opacity fake-bold text to
        // draw attention to the offer.
        mCardVipText.setAlpha(isSvip ? 0.8f : 1.0f);
        mCardVipText.getPaint().setFakeBoldText(!isSvip);

        SvipInfo superVipInfo = null;
        // Logged-out users pass null to the logo view instead of a membership built from empty
        // fields.
        if (isLogin) {
            superVipInfo = new SvipInfo(user.vipType, user.vipEndTime, user.vipLevel, user.current_time, user.vipGrowthNum);
        }
        mLoginSvipLogo.setMineVipState(superVipInfo);
        // The avatar frame is refreshed on every card update, so it changes together with
        // membership status.
        mAvatarVipHead.update(mLoginAvatar, null, user);
    }

    //打开青少年模式说明
    private void openChildDesc() {
        ChildDesActivity.newInstance(getContext());
    }

    private void onChildModeClick(View view) {
        login(() -> openChildDesc());
    }

    /**
     * Rebuilds only what is out of step with childMode unless force is set; with no adapter yet
     * nothing happens, so it must run after initItems.
     */
    private void updateChildMode(boolean childMode, boolean force) {
        if (mAdapter != null) {
            // Replacing the data list also updates isChildModeItemUi through getMinItemBean.
            if (force || isChildModeItemUi != childMode) {
                mAdapter.setDataList(getMinItemBean(childMode));
            }
            if (force || isChildModeCheckInUI != childMode) {
                mGroupSetting.setVisibility(childMode ? View.GONE : View.VISIBLE);
                // move the check-in entry off screen in child mode
                mCheckInImage.setTranslationX(childMode ? 10000 : 0);
                // Translation alone may not repaint, so a redraw is posted.
                mCheckInImage.postInvalidate();
                isChildModeCheckInUI = childMode;
            }
        }
    }

    //只能登录状态的信息
    private void updateLoginInfo(UserBean user) {
        // A null user or one whose isLogin() is false shows the login button; the avatar drawable
        // is cleared so a previous user's face does not linger.
        if (user == null || !user.isLogin()) {
            visible(mNoLoginBtn);
            gone(mTitleUserInfo, mLoginAvatarV, mBtnMsg, mLoginNickName);
            mLoginAvatar.setImageResource(0);
        } else {
            visible(mLoginAvatarV, mBtnMsg, mTitleUserInfo, mLoginNickName);
            gone(mNoLoginBtn);
            // By Java precedence this reads as (no drawable) OR (stored URL differs). The avatar
            // reloads only when the image is empty or the URL has changed, so repeated binds skip
            // the reload.
            if (mLoginAvatar != null && mLoginAvatar.getDrawable() == null
                    || !TextUtils.equals(user.userAvatar, (CharSequence) mLoginAvatar.getTag(R.string.app_name))) {
                ImageLoader.loadCenterCrop(getContext(), user.userAvatar, 0, mLoginAvatar);
                // The loaded URL is cached in the view tag under the app_name key and compared on
                // the next bind.
                mLoginAvatar.setTag(R.string.app_name, user.userAvatar);
            }
            CateIconUtils.setUserTagIcon(mLoginAvatarV, user.userSpecialStatus);
            mLoginNickName.setText(user.userNickname);
        }
    }

    //虚拟币
    private void updateVconAndCredit(UserBean user) {
        // Logged-out users always see "0" rather than a stale balance.
        if (user == null || StringUtils.isEmpty(user.userId)) {
            mTvVcoin.setText("0");
        } else {
            // Two unit thresholds, ten thousand and one hundred million, are passed with a
            // one-decimal pattern and DOWN rounding.
            DateUtils.NumberUnit numberUnit1 = new DateUtils.NumberUnit(10000L, "万");
            DateUtils.NumberUnit numberUnit2 = new DateUtils.NumberUnit(100000000L, "亿");
            mTvVcoin.setText(DateUtils.formatWithUnits(user.getAllCoinNum(), RoundingMode.DOWN, "0.0", numberUnit1, numberUnit2));
        }
    }

    private void openFeedback() {
        // With unread feedback replies the record page opens; otherwise, including when no event
        // has arrived yet, the problem-report page opens.
        if (mMessageDot != null && mMessageDot.getFeedbackNum() > 0) {
            WebViewActivity.launch(getContext(), CommonConstants.feedbackRecordUrl);
        } else {
            WebViewActivity.launch(getContext(), CommonConstants.feedbackProblemUrl);
        }
        if (mMessageDot != null) {
            // The count is reset and rebroadcast through sendRxBus. If that reaches RxBus,
            // onRxEvent feeds it back through setPoint and clears the feedback dot.
            mMessageDot.setFeedBackNum(0);
            mMessageDot.sendRxBus();
        }
    }

    //切换夜间模式
    public void changeNight() {
        // Flips the stored mode first and asks the main activity to apply it, then plays the
        // transition; isNight keeps the old value for choosing views.
        boolean isNight = SpUtils.getInstance().getBoolean("isnight");
        SpUtils.getInstance().putBoolean("isnight", !isNight);
        AppManager.getAppManager().getMainActivity().checkNight();

        // Leaving night mode animates the day sun and sky, leaving day mode animates the night
        // moon and sky.
        final View viewSunOrMoon = isNight ? mModeDaySun : mModeNightMoon;
        final View viewSky = isNight ? mModeDaySky : mModeNightSky;

        // The sun or moon starts offset up and left by its own size, then slides back to its
        // layout position.
        viewSunOrMoon.setTranslationX(-viewSunOrMoon.getWidth());
        viewSunOrMoon.setTranslationY(-viewSunOrMoon.getHeight());
        viewSunOrMoon.setAlpha(1f);
        viewSky.setAlpha(0f);

        // Timeline: the sky fades in over 0-300 ms and the sun or moon slides in over 100-600 ms.
        // After the slide ends, both wait 150 ms and fade out from 750 to 1250 ms.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(viewSky, "alpha", 1);
        anim1.setDuration(300);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(viewSunOrMoon, "translationX", 0);
        anim2.setStartDelay(100);
        anim2.setDuration(500);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(viewSunOrMoon, "translationY", 0);
        anim3.setStartDelay(100);
        anim3.setDuration(500);

        ObjectAnimator anim6 = ObjectAnimator.ofFloat(viewSunOrMoon, "alpha", 0);
        anim6.setStartDelay(150);
        anim6.setDuration(500);
        ObjectAnimator anim7 = ObjectAnimator.ofFloat(viewSky, "alpha", 0);
        anim7.setStartDelay(150);
        anim7.setDuration(500);

        mChangeNightAnimator = new AnimatorSet();
        mChangeNightAnimator.playTogether(anim1, anim2, anim3);
        // Chained after anim2 rather than the whole set, so the fade-out is timed from the end of
        // the slide.
        mChangeNightAnimator.play(anim6).with(anim7).after(anim2);
        // The views show only during the animation and are hidden again whether it ends or is
        // cancelled.
        mChangeNightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                viewSunOrMoon.setVisibility(View.VISIBLE);
                viewSky.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewSunOrMoon.setVisibility(View.INVISIBLE);
                viewSky.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                viewSunOrMoon.setVisibility(View.INVISIBLE);
                viewSky.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mChangeNightAnimator.start();
        // Re-syncs the switch to the new stored value without re-triggering onNightSwitchChanged.
        updateNightBtn();
    }

    @Override
    protected void configViews() {
        initViews();
    }

    /**
     * Builds the grid entries and records childMode in isChildModeItemUi as a side effect. Child
     * mode keeps only the last four fixed entries.
     */
    public List<MineItemBean> getMinItemBean(boolean childMode) {
        isChildModeItemUi = childMode;
        List<MineItemBean> itemList = new ArrayList<>();
        if (!childMode) {
            itemList.add(new MineItemBean(R.mipmap.ic_mine_item_history, "阅读历史", view -> onHistoryClick(view)));
            itemList.add(new MineItemBean(R.mipmap.ic_mine_item_download, "离线缓存", view -> onDownloadClick(view)));
            itemList.add(new MineItemBean(R.mipmap.ic_mine_item_follow, "我的关注", view -> onFollowClick(view)));
            itemList.add(new MineItemBean(R.mipmap.ic_mine_item_buy, "已购作品", view -> onPurchasedClick(view)));

            // Each optional entry appears only when its menu setting exists and its config says
            // show; the label falls back to the given default name.
            MenuSettingBean balloonSettingData = MenuSettingBean.getMenuSetting("activity_setting");
            if (balloonSettingData != null && balloonSettingData.getMineConfigValue().show()) {
                itemList.add(new MineItemBean(R.mipmap.ic_mine_item_balloon, balloonSettingData.getMineConfigValue().getName("气球商店"),
                        MineItemBean.TYPE_BALLOON, view -> onBalloonClick(balloonSettingData, view)));
            }

            MenuSettingBean menuSettingNft = MenuSettingBean.getMenuSetting("nft_setting");
            if (menuSettingNft != null && menuSettingNft.getMineConfigValue().show()) {
                itemList.add(new MineItemBean(R.mipmap.ic_mine_item_nft, menuSettingNft.getMineConfigValue().getName("NFT商城"), view -> onNftClick(menuSettingNft, view)));
            }

            MenuSettingBean menuSettingYouzan = MenuSettingBean.getMenuSetting("youzan_setting");
            if (menuSettingYouzan != null && menuSettingYouzan.getMineConfigValue().show()) {
                itemList.add(new MineItemBean(R.mipmap.ic_mine_item_shop, menuSettingYouzan.getMineConfigValue().getName("周边商城"), view -> onYouzanClick(menuSettingYouzan, view)));
            }

            itemList.add(new MineItemBean(R.mipmap.ic_mine_item_exchange, "好礼兑换", view -> onExchangeClick(view)));
        }
        // These four entries appear in both modes; the feedback one carries TYPE_FEED_BACK so
        // setFeedbackPoint can find it.
        itemList.add(new MineItemBean(R.mipmap.ic_mine_item_child, "青少年模式", view -> onChildModeClick(view)));
        itemList.add(new MineItemBean(R.mipmap.ic_mine_item_feedback, "意见反馈", MineItemBean.TYPE_FEED_BACK, view -> onFeedbackClick(view)));
        itemList.add(new MineItemBean(R.mipmap.ic_mine_item_partner, "合作伙伴", view -> onPartnerClick(view)));
        itemList.add(new MineItemBean(R.mipmap.ic_mine_item_setting, "更多设置", view -> onSettingClick(view)));
        return itemList;
    }


    @Override
    public void onFirstLoadFragment() {
        super.onFirstLoadFragment();
        // The order matters: initItems creates mAdapter before RxBus events or updateChildMode can
        // touch it.
        setCheckInState();
        initItems();
        initRxBus();
        // Forced because isChildModeCheckInUI starts false, so without force the check-in and
        // settings state would not be applied in normal mode.
        updateChildMode(ChildModeManager.getInstance().isChildModeOn(), true);
    }

    @Override
    public void onTabChanged() {
        super.onTabChanged();
        PointLog.upload("04", "001", "000");
    }

    @Override
    public boolean isLazyLoadFragment() {
        return true;
    }

    @OnClick({2131362157, 2131362943, 2131362945, 2131362182, 2131362160, 2131362106, 2131362078, 2131362059,
            2131363073, 2131362104, 2131363811, 2131362054, 2131362072})
    public void onViewClicked(View view) {
        // Repeated taps within the debounce window are dropped before any branch runs.
        if (ClickUtils.isFastClick(fastClick)) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnChargeVcoin://充值按钮
            case R.id.btnVcoin:
                login(() -> openRecharge());
                break;
            case R.id.loginAvatar://登录头像
            case R.id.avatarVipHead:
            case R.id.noLoginBtn:
            case R.id.loginNickName:
            case R.id.titleUserInfo:
                // Profile taps open the user's home page when signed in, else plain login with no
                // follow-up action.
                if (LoginHelper.isLogin()) {
                    PointLogBuilder.upload("04037003");
                    UserHomeActivity.start(getContext(), LoginHelper.getUserId());
                } else {
                    LoginHelper.launch(getContext());
                }
                break;
            case R.id.btnMsg:
                login(() -> openMessages());
                break;
            case R.id.checkInImage:
                PointLogBuilder.upload("04001002");
                login(() -> openSignIn());
                break;
            case R.id.btnWelfare:
                // Welfare, avatar frame and invitation are refused in child mode with a toast,
                // before any log is sent.
                if (ChildModeManager.getInstance().isChildModeOn()) {
                    ToastUtils.showShortRes(R.string.child_mode_nonsupport);
                    return;
                }
                PointLogBuilder.upload("04020001");
                login(() -> openWelfare());
                break;
            case R.id.btnAvatarFrame:
                if (ChildModeManager.getInstance().isChildModeOn()) {
                    ToastUtils.showShortRes(R.string.child_mode_nonsupport);
                    return;
                }
                PointLogBuilder.upload("04048001");
                login(() -> openAvatarFrame());
                break;
            case R.id.cardBg:
                // user_type is "0" for SVIP users and "1" otherwise; the card background and the
                // open button differ only in the source passed to OpenVIPActivity.
                new PointLogBuilder("04044014").setKeys("user_type").setValues(LoginHelper.isSvip() ? "0" : "1").upload();
                OpenVIPActivity.launch(getContext(), "", "6", false);
                break;
            case R.id.cardVipBtn:
                new PointLogBuilder("04044014").setKeys("user_type").setValues(LoginHelper.isSvip() ? "0" : "1").upload();
                OpenVIPActivity.launch(getContext(), "04044005", "6", false);
                break;
            case R.id.btnInvitation:
                if (ChildModeManager.getInstance().isChildModeOn()) {
                    ToastUtils.showShortRes(R.string.child_mode_nonsupport);
                    return;
                }
                // The module only acts once startPageLog has made it visible, and only if the
                // share setting still exists.
                if (view.getVisibility() == View.VISIBLE) {
                    MenuSettingBean bannerData = MenuSettingBean.getMenuSetting("special_share_vcoin");
                    if (bannerData != null) {
                        login(() -> openShareVcoin(bannerData));
                    }
                }
                break;
        }
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Runs on each page show: binds the cached user at once for a quick paint, then overwrites
        // it when the network refresh succeeds.
        updateNightBtn();
        bindUserBean(LoginHelper.getUserData(), false);
        UserInfoRequestUtil.requestRefreshUserInfo(this, new UserInfoCallback() {
            @Override
            public void onSuccess(UserBean userBean) {
                bindUserBean(userBean, true);
            }

            @Override
            public void onError(ApiException e) {

            }
        });
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setStatusBar(true);
        }
        // Requests today's check-in status with false, unlike the login-required path in
        // onRxEvent, which passes true.
        CheckInStateUtils.requestCheckInState(false);

        // The invitation block is filled once, the first time the share setting is found; later
        // shows skip it while it stays visible.
        if (btnInvitation.getVisibility() != View.VISIBLE) {
            MenuSettingBean bannerData = MenuSettingBean.getMenuSetting("special_share_vcoin");
            if (bannerData != null) {
                btnInvitation.setVisibility(View.VISIBLE);
                tvInvitationTitle.setText(bannerData.config_value);
                tvInvitationDes.setText(bannerData.config_des);
            }
        }
    }

    public void updateNightBtn() {
        // The listener is detached while syncing, otherwise setChecked would fire
        // onNightSwitchChanged and toggle night mode again.
        mSwitchBtnNight.setOnCheckedChangeListener(null);
        mSwitchBtnNight.setChecked(SpUtils.getInstance().getBoolean("isnight"));
        mSwitchBtnNight.setOnCheckedChangeListener(this::onNightSwitchChanged);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public String getPageName() {
        return "我的页面";
    }
}
