/*
 * Bottom dialog that asks the reader to unlock paid chapters. It reads a chapter list and an
 * auto-buy state from its arguments, then checkShowType picks which options to show from login
 * state, VIP status, ad lock and coin balance. Each button leads to login, VIP purchase, a
 * rewarded-ad unlock, or a coin payment or recharge, and each logs a point event. EventPayMobi
 * events on RxBus and later resumes run checkShowType again, so the buttons keep up with the
 * balance. The reader's pay mask is shown when the view is built and hidden when it is destroyed.
 */
package com.sina.anime.ui.dialog.pay.reader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.cpm.CpmBean;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.cpm.ComicCpmRewardListener;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.control.main.NewRecommendListHelper;
import com.sina.anime.rxbus.EventPayAdUnlock;
import com.sina.anime.rxbus.EventPayMobi;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.activity.DownloadActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogCPMUtils;
import com.sina.anime.widget.pay.PayHelper;
import com.sina.anime.widget.pay.PayMoBiManager;
import com.sina.app.comicreader.comic.base.ReaderConstant;
import com.tortetor.ad.AdManager;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.provider.base.AdProvider;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.ViewUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.statebutton.StateButton;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 阅读器购买dialog
 */
public class ChapterPayDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTvPayAuto;
    private TextView mTvMobiLeft;
    private TextView mTv1;
    private TextView mTextMobi;
    private TextView mTextYuan;
    private StateButton mBtnAd;
    private StateButton mBtnMobi;
    private StateButton mBtnLogin;
    private AppCompatTextView mBtnLoginTip;
    private StateButton mBtnOpenVip;
    private AppCompatTextView mBtnOpenVipTip;
    private LinearLayoutCompat mBtns;
    private ImageView mImgLogo;
    private ImageView mRecommendView;
    /**
     * Chapters being paid for, taken from the "chapter" argument; many checks treat index 0 as the
     * one that stands for the whole list.
     */
    private ArrayList<ChapterBean> mChapterBean;

    int payType;
    /**
     * Auto-buy state passed in or refreshed by refreshAutoPayState; used only when the user has
     * not toggled the switch in this dialog.
     */
    String cloudAutoState;
    /**
     * Set only by tapping tv_pay_auto, to AUTO_BUY or NO_AUTO_BUY; once non-empty it overrides
     * cloudAutoState and makes refreshAutoPayState a no-op.
     */
    String manualCloudAutoState;//手动设置的开关，默认空
    /**
     * Stays null unless setRecommend finds a recommendation for its slot; getRecommendId then logs
     * "0".
     */
    BaseRecommendItemBean mRecommendBean;//默认没有推荐
    /**
     * True after configView has already rendered, so the first onResume does not render and log
     * the exposure a second time.
     */
    boolean ignoreResume;

    /**
     * Packs the chapter list, auto-buy state and pay type into the Bundle that configView reads
     * back; the list goes in as a Serializable.
     */
    public static ChapterPayDialog newInstance(ArrayList<ChapterBean> bean, String cloudAutoState, int payType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("chapter", bean);
        bundle.putString("cloudAutoState", cloudAutoState);
        bundle.putInt("payType", payType);
        ChapterPayDialog dialog = new ChapterPayDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Single-chapter form that wraps the bean in a one-element list.
     */
    public static ChapterPayDialog newInstance(ChapterBean bean, String cloudAutoState, int payType) {
        ArrayList<ChapterBean> beans = new ArrayList<>();
        beans.add(bean);
        return newInstance(beans, cloudAutoState, payType);
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    @Override
    protected int getDialogTheme() {
        return R.style.ChapterPayDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chapter_pay;
    }

    @Override
    protected void configWindow(Window window) {
        // In the reader the dialog dims nothing and takes no focus; FLAG_NOT_FOCUSABLE also lets
        // touches outside the window reach the reader behind, and back or outside taps cannot
        // dismiss it.
        setShowBottomLocation(window);
        if (isReaderActivity()) {
            window.setDimAmount((float) 0.0);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            setCancelable(false);
        }
    }

    @Override
    protected void configView(View view) {
        if (getActivity() instanceof Callback) {
        }

        // The "chapter" argument must hold a non-empty list: checkShowType reads its first element
        // with no null check.
        mChapterBean = (ArrayList<ChapterBean>) getArguments().getSerializable("chapter");
        payType = getArguments().getInt("payType", 0);
        cloudAutoState = getArguments().getString("cloudAutoState");
        // Views must be bound before checkShowType runs, since it writes into all of them.
        findView(view);
        initRxBus();
        showReaderMaskView();
        checkShowType();
        pointShow();
        ignoreResume = true;
    }

    private void findView(View view) {
        mBtns = view.findViewById(R.id.btns);
        mBtnOpenVip = view.findViewById(R.id.btn_open_vip);
        mBtnOpenVipTip = view.findViewById(R.id.btn_open_vip_tip);
        mBtnAd = view.findViewById(R.id.btn_ad);
        mBtnMobi = view.findViewById(R.id.btn_mobi);
        mBtnLogin = view.findViewById(R.id.btn_login);
        mBtnLoginTip = view.findViewById(R.id.btn_login_tip);
        mTvPayAuto = view.findViewById(R.id.tv_pay_auto);
        mTvMobiLeft = view.findViewById(R.id.tv_mobi_left);
        mTv1 = view.findViewById(R.id.tv_1);
        mTextMobi = view.findViewById(R.id.text_mobi);
        mTextYuan = view.findViewById(R.id.text_yuan);
        mRecommendView = view.findViewById(R.id.recommend);
        mImgLogo = view.findViewById(R.id.img_logo);
        mBtnOpenVip.setOnClickListener(this);
        mBtnAd.setOnClickListener(this);
        mBtnMobi.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTvPayAuto.setOnClickListener(this);
        mRecommendView.setOnClickListener(this);
    }

    /**
     * Attached only by setRecommend, and only when mRecommendBean is non-null, so the bean can be
     * read here without a check.
     */
    private void onRecommendClick(View view) {
        if (ClickUtils.isFastClick()) return;

        PushTransferHelper.jumpActivity(getActivity(), mRecommendBean.getPushBean(0));
        PointLogBuilder.build("")
                .setKeys("user_type", "", "comic_id", "chapter_id")
                .setValues(LoginHelper.isLogin() ? "0" : "1", mRecommendBean.info_id, getComicId(), getChapterListToIdStr())
                .upload();

        // In the download screen the dialog is closed after the jump. In the reader it stays open.
        if (isDownloadActivity()) {
            dismiss();
        }
    }

    private void initRxBus() {
        // Every RxBus event reaches onPayEvent; the subscription is handed to addDisposable.
        addDisposable(RxBus.observe().subscribe(o -> onPayEvent(o)));
    }

    private void onPayEvent(Object o) throws Exception {
        // Only coin-payment events cause a re-render; all other event types are ignored.
        if (o instanceof EventPayMobi) {
            checkShowType();
        }
    }

    private void showReaderMaskView() {
        if (getActivity() instanceof ReaderActivity) {
            ((ReaderActivity) getActivity()).mMaskPayView.setVisibility(View.VISIBLE);
        }
    }


    private void hideReaderMaskView() {
        if (getActivity() instanceof ReaderActivity) {
            ((ReaderActivity) getActivity()).mMaskPayView.setVisibility(View.GONE);
        }
    }


    /**
     * 判断显示四个按钮，
     */
    public void checkShowType() {
        // Can run many times, so it first hides every button row, then shows the ones that apply.
        // The top padding is reset to 34dp because the tip branches below drop it to 20dp.
        ViewUtils.hideChildren(mBtns);
        //重置padding
        mBtns.setPadding(mBtns.getPaddingLeft(), ScreenUtils.dpToPxInt(34), mBtns.getPaddingRight(), mBtns.getPaddingBottom());

        // Chapters VIP does not cover get the non-VIP logo and no recommendation, login text or
        // VIP button.
        boolean vip_not_free = getChapterFist().vip_not_free;

        UserBean userBean = LoginHelper.getUserData();
        // Logged in means user data exists with a non-empty userId; everything after the early
        // return below relies on userBean being non-null.
        boolean isLogin = userBean != null && !StringUtils.isEmpty(userBean.userId);

        if (vip_not_free) {
            mImgLogo.setImageResource(R.mipmap.ic_dialog_chapter_pay_no_vip);
        } else {
            mImgLogo.setImageResource(R.mipmap.ic_dialog_chapter_pay);
            // The first-open-VIP recommendation goes to guests and to users who never paid for
            // VIP. Everyone else gets the normal slot.
            boolean isFirstOpen = !isLogin || !userBean.isPayVip;//1.没有开过会员，2.没有登录
            setRecommend(isFirstOpen);
        }

        int chapterListTotalVcoin = getChapterListTotalVcoin();
        mTextMobi.setText(chapterListTotalVcoin + "");
        DecimalFormat yuanFormat = new DecimalFormat("0.00");
        // Coins are divided by 100 to get yuan at two decimals, e.g. 250 coins gives 2.5,
        // formatted as "2.50".
        mTextYuan.setText(String.format("", yuanFormat.format(chapterListTotalVcoin / 100.0)));

        String info = "";
        info += isLogin ? ("" + userBean.userTotalVcoin + "" + userBean.userGiveVcoin) : "墨币余额：登录后查看";
        mTvMobiLeft.setText(info);

        // A manual toggle wins over the passed-in state. The switch shows selected for both
        // AUTO_BUY and NEVER_BUY.
        String state = !TextUtils.isEmpty(manualCloudAutoState) ? manualCloudAutoState : this.cloudAutoState;
        mTvPayAuto.setSelected(PayHelper.AUTO_BUY.equals(state) || PayHelper.NEVER_BUY.equals(state));
        // The switch is shown and clickable only in the reader; INVISIBLE keeps its space so the
        // layout does not shift elsewhere.
        mTvPayAuto.setVisibility(isReaderActivity() ? View.VISIBLE : View.INVISIBLE);
        mTvPayAuto.setClickable(isReaderActivity());

        // Guests see only the login row and return early, so the VIP, ad and coin buttons stay
        // hidden.
        if (!isLogin) {
            mBtnLogin.setVisibility(View.VISIBLE);
            ((ViewGroup) mBtnLogin.getParent()).setVisibility(View.VISIBLE);
            mBtnLogin.setText(!vip_not_free ? "登录领会员 免费看漫画" : "");
            // The newcomer tip appears only for VIP-readable chapters and non-empty tip text; the
            // padding shrinks to 20dp to make room for it.
            if (!vip_not_free && !TextUtils.isEmpty(ReaderConstant.NEWCOMMER_WELFARE_READER)) {
                //设置padding
                mBtnLoginTip.setVisibility(View.VISIBLE);
                mBtnLoginTip.setText(ReaderConstant.NEWCOMMER_WELFARE_READER);
                mBtns.setPadding(mBtns.getPaddingLeft(), ScreenUtils.dpToPxInt(20), mBtns.getPaddingRight(), mBtns.getPaddingBottom());
            }
            return;
        }

        //显示开通vip
        if (!userBean.isVip() && !vip_not_free) {
            mBtnOpenVip.setVisibility(View.VISIBLE);
            ((ViewGroup) mBtnOpenVip.getParent()).setVisibility(View.VISIBLE);
            // The first-open tip is limited to users who have never paid for VIP.
            if (!userBean.isPayVip && !TextUtils.isEmpty(ReaderConstant.FIRST_OPEN_VIP_TIP)) {
                //设置padding
                mBtnOpenVipTip.setVisibility(View.VISIBLE);
                mBtnOpenVipTip.setText(ReaderConstant.FIRST_OPEN_VIP_TIP);
                mBtns.setPadding(mBtns.getPaddingLeft(), ScreenUtils.dpToPxInt(20), mBtns.getPaddingRight(), mBtns.getPaddingBottom());
            }
        }

        //判断广告按钮显示不显示
        boolean isAdShow = false;
        // Ad unlock is offered only for exactly one chapter, ad-locked, and not in the download
        // screen; batch purchases always pay.
        if (mChapterBean.size() == 1 && mChapterBean.get(0).isAdvLock()) {
            if (!isDownloadActivity()) {
                isAdShow = true;
            }
        }
        mBtnAd.setVisibility(isAdShow ? View.VISIBLE : View.GONE);

        //墨币按钮
        mBtnMobi.setVisibility(View.VISIBLE);

        // Enough coins switches the button to buying; too few turns it into a recharge entry.
        // onClick checks the balance again when tapped.
        boolean mobiEnough = userBean.getAllCoinNum() >= chapterListTotalVcoin;
        if (mobiEnough) {
            mBtnMobi.setText(vip_not_free ? "" : "墨币购买本章节");
        } else {
            //墨币不足
            mBtnMobi.setText("余额不足，去充值");
        }
    }

    /**
     * Checks the top activity from AppManager rather than getActivity(), so the result follows
     * whatever screen is in front.
     */
    boolean isDownloadActivity() {
        return AppManager.getAppManager().currentActivity() instanceof DownloadActivity;
    }

    boolean isReaderActivity() {
        return AppManager.getAppManager().currentActivity() instanceof ReaderActivity;
    }

    AdProvider mAd;

    /**
     * Logs the dialog exposure. Logged-in users add pay type ("0" ad lock, "1" purchase), balance
     * status ("0" enough, "1" short) and recommendation id. Guests send only the comic and chapter
     * ids.
     */
    private void pointShow() {
        PointLogBuilder builder;
        if (LoginHelper.isLogin()) {
            builder = PointLogBuilder.build("")
                    .setKeys("pay_type", "status", "", "comic_id", "chapter_id")
                    .setValues(isAdvLock() ? "0" : "1", isMobiEnough() ? "0" : "1", getRecommendId(), getComicId(), getChapterListToIdStr());
        } else {
            builder = PointLogBuilder.build("")
                    .setKeys("comic_id", "chapter_id")
                    .setValues(getComicId(), getChapterListToIdStr());
        }
        builder.upload();
    }

    private String getRecommendId() {
        return mRecommendBean != null ? String.valueOf(mRecommendBean.info_id) : "0";
    }

    /**
     * 设置推荐的数据
     *
     * @param isFirstOpen true 开通会员
     */
    private void setRecommend(boolean isFirstOpen) {
        // Picks the recommendation slot from isFirstOpen and uses the locally stored image file
        // when there is one, else the bundled drawable for that slot. Nothing is loaded or made
        // clickable if the slot has no recommendation.
        int drawableRes;
        Object image;
        if (isFirstOpen) {
            mRecommendBean = NewRecommendListHelper.getInstance().getRecommend("chapter_show_pay_dialog_first_open_vip");
            image = mRecommendBean != null ? ChapterPayDialogRecommendHelper.getImageFile(mRecommendBean.image_url) : null;
            drawableRes = R.mipmap.chapter_show_pay_dialog_first_open_vip;
        } else {
            mRecommendBean = NewRecommendListHelper.getInstance().getRecommend("chapter_show_pay_dialog_normal");
            image = mRecommendBean != null ? ChapterPayDialogRecommendHelper.getImageFile(mRecommendBean.image_url) : null;
            drawableRes = R.mipmap.chapter_show_pay_dialog_normal;
        }

        if (image == null) {
            image = drawableRes;
        }

        if (mRecommendBean != null && mRecommendView != null) {
            // The disk cache is off, so the image is read fresh from its source each time.
            Glide.with(mRecommendView.getContext())
                    .load(image)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(mRecommendView);
            // Replaces the dialog-level listener set in findView; onClick has no case for this
            // view, so without a recommendation a tap does nothing.
            mRecommendView.setOnClickListener(view -> onRecommendClick(view));
        }
    }

    @Override
    public void onClick(View v) {
        // Shared fast-click guard that drops repeated taps on any button.
        if (ClickUtils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.tv_pay_auto:
                v.setSelected(!v.isSelected());
                // The manual state can only become AUTO_BUY or NO_AUTO_BUY, never NEVER_BUY.
                manualCloudAutoState = v.isSelected() ? PayHelper.AUTO_BUY : PayHelper.NO_AUTO_BUY;
                break;
            case R.id.btn_login:
                // In the download screen the dialog closes before opening login, VIP or recharge.
                // In the reader it stays up and resume refreshes it.
                if (isDownloadActivity()) {
                    dismiss();
                }
                login();
                PointLogBuilder.build("").setKeys("comic_id", "chapter_id").setValues(getComicId(), getChapterListToIdStr()).upload();
                break;
            case R.id.btn_open_vip:
                if (isDownloadActivity()) {
                    dismiss();
                }
                OpenVIPActivity.launch(getContext(), "", "0", false);
                PointLogBuilder.build("").setKeys("pay_type", "status", "", "comic_id", "chapter_id")
                        .setValues(isAdvLock() ? "0" : "1", isMobiEnough() ? "0" : "1", getRecommendId(), getComicId(), getChapterListToIdStr())
                        .upload();
                break;
            case R.id.btn_ad:
                startAdLock();
                PointLogBuilder.build("").setKeys("status", "", "comic_id", "chapter_id")
                        .setValues(isMobiEnough() ? "0" : "1", getRecommendId(), getComicId(), getChapterListToIdStr())
                        .upload();
                break;
            case R.id.btn_mobi:
                if (isDownloadActivity()) {
                    dismiss();
                }

                // Recheck uses LoginHelper's live total rather than the userBean read in
                // checkShowType, so a balance change since rendering picks the right path.
                if (isMobiEnough()) {
                    startMobiPay();
                    PointLogBuilder.build("").setKeys("", "comic_id", "chapter_id").setValues(getRecommendId(), getComicId(), getChapterListToIdStr()).upload();
                } else {
                    MobiRechargeActivity.start(getActivity(), getComicId(), getChapterListToIdStr(), ChapterPayDialog.class.getSimpleName());
                    PointLogBuilder.build("").setKeys("", "comic_id", "chapter_id").setValues(getRecommendId(), getComicId(), getChapterListToIdStr()).upload();
                }
                break;
        }
    }

    /**
     * 广告锁，播放激励视频。
     */
    private void startAdLock() {
        // The host must be a BaseAndroidActivity: its tag marks the unlock event, and in the
        // reader it receives reward errors.
        BaseAndroidActivity activity = (BaseAndroidActivity) getActivity();
        ChapterBean itemData = getChapterFist();
        if (itemData == null) return;

        CpmBean adPlayInfo = itemData.getAdPlayInfo();
        if (adPlayInfo != null) {
            // Once the server-side play count reaches its limit, a toast is shown and no ad is
            // loaded.
            if (!adPlayInfo.shouldShowCpm()) {
                ToastUtils.showShort("已达到播放上限");
                return;
            }
            PointLogCPMUtils.CPMPLay("2", adPlayInfo.receive_count, adPlayInfo.receive_limit, itemData.comic_id, itemData.chapter_id);

            // One provider is created lazily, kept for later clicks and reset in onDestroyView.
            if (mAd == null) {
                mAd = AdManager.getProvider("");
            }
            mAd.loadRewardAd(getActivity(), new ComicCpmRewardListener(adPlayInfo.cpm_id, itemData.chapter_id) {
                @Override
                public void onAdError(Object adProvider, AdErrorInfo error) {
                    // A missing error is ignored. No ad fill is treated as a granted reward so the
                    // user is not stuck. Other errors show a toast, and reward-callback errors are
                    // also passed to the reader as a failed unlock.
                    if (error == null) return;
                    if (error.isNoFillError()) {
                        //没有广告填充时直接按奖励处理
                        onAdRewardVerify(null);
                    } else {
                        error.showErrorToast();
                        if (error.isRewardCallbackError()) {
                            if (activity instanceof ReaderActivity) {
                                //错误也需要处理
                                ((ReaderActivity) activity).handleAdLockEvent(itemData, false);
                            }
                        }
                    }
                }

                @Override
                public void onAdClose(Object adProvider) {
                    PointLogCPMUtils.CPMClose("2", adPlayInfo.receive_count, adPlayInfo.receive_limit, itemData.comic_id, itemData.chapter_id, adPlayInfo.cpm_id);
                }

                @Override
                public void onAdShow() {
                    PointLogCPMUtils.CPMVideoPlay(adPlayInfo.cpm_id);
                }

                @Override
                public void onAdRewardVerify(Object adProvider) {
                    //发送解锁事件
                    new EventPayAdUnlock(activity.getTAG()).sendRxBus();
                }

                @Override
                public void onAdVideoCached() {

                }
            }, adPlayInfo.cpm_id, itemData.chapter_id);
        }
    }

    private void login() {
        BaseActivity activity = (BaseAndroidActivity) getActivity();
        // The host activity's tag is passed so the login flow can tell which screen started it.
        LoginHelper.launch(activity, activity.getTAG(), new LoginListenerImpl() {
            @Override
            public void onLoginSuccess() {
                super.onLoginSuccess();
                // getActivity() is read again when login finishes, because the host may have
                // changed or gone by then; only a host implementing Callback is told.
                if (ChapterPayDialog.this.getActivity() instanceof Callback) {
                    ((Callback) ChapterPayDialog.this.getActivity()).onChapterPayLoginSuccess();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The mask is hidden first, while getActivity() can still be a ReaderActivity. The ad
        // provider is then reset and dropped.
        hideReaderMaskView();
        super.onDestroyView();
        if (mAd != null) {
            mAd.reset();
            mAd = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the resume that follows configView; later resumes, e.g. after returning from
        // login, VIP or recharge, re-render and log again.
        if (!ignoreResume) {
            checkShowType();
            pointShow();
        }
        ignoreResume = false;
    }

    public void refreshAutoPayState(String cloudAutoState) {
        // Host updates are ignored once the user has toggled the switch by hand, so the user's
        // choice is kept.
        if (TextUtils.isEmpty(manualCloudAutoState)) {
            this.cloudAutoState = cloudAutoState;
            mTvPayAuto.setSelected(PayHelper.AUTO_BUY.equals(cloudAutoState) || PayHelper.NEVER_BUY.equals(cloudAutoState));
        }
    }

    /**
     * @return 是否是广告锁(只有是广告锁的情况下才能进行广告解锁，其他情况都一律购买)
     */
    public boolean isAdvLock() {
        // Ad unlock depends on the first chapter alone.
        return getChapterFist() != null && getChapterFist().isAdvLock();
    }

    /**
     * 判断墨币是否足够
     *
     * @return 是否足够
     */
    public boolean isMobiEnough() {
        // Compares the user's total coins with the summed price of all chapters in the list.
        return LoginHelper.getUserAllVcoin() >= getChapterListTotalVcoin();
    }

    public int getChapterListTotalVcoin() {
        return PayHelper.getChapterListTotalVcoin(mChapterBean);
    }

    public ChapterBean getChapterFist() {
        // Null only when the list is null; an empty list throws instead.
        return mChapterBean != null ? mChapterBean.get(0) : null;
    }

    public String getChapterListToIdStr() {
        return PayHelper.getChapterListToIdStr(mChapterBean);
    }

    public String getComicId() {
        // The comic id comes from the first chapter; it falls back to an empty string for a null
        // or empty list.
        return mChapterBean != null && !mChapterBean.isEmpty() ? mChapterBean.get(0).comic_id : "";
    }

    public int getChapterCount() {
        return mChapterBean != null ? mChapterBean.size() : 0;
    }

    public void startMobiPay() {
        String cloudAutoState = this.cloudAutoState;
        // The visible switch, shown only in the reader, decides auto-buy; elsewhere the passed-in
        // state is sent unchanged. The original state is always passed alongside it.
        if (mTvPayAuto.getVisibility() == View.VISIBLE) {
            cloudAutoState = mTvPayAuto.isSelected() ? PayHelper.AUTO_BUY : PayHelper.NO_AUTO_BUY;
        }

        String firstLookLeftDay = "";
        String waitFreeLeftDay = "";

        //只有单章才去判断
        if (getChapterCount() == 1) {
            firstLookLeftDay = getChapterFist().firstLookLeftDay;
            waitFreeLeftDay = getChapterFist().waitFreeLeftDay;
        }
        // Creates the coin payment for these chapters with the total price and starts it at once.
        PayMoBiManager.getInstance((BaseAndroidActivity) getActivity(),
                this.getComicId(), this.getChapterListToIdStr(), cloudAutoState, this.cloudAutoState,
                getChapterListTotalVcoin(), firstLookLeftDay, waitFreeLeftDay, "", 0, getChapterListTotalVcoin())
                .pay();
    }

    /**
     * Implemented by a host activity that wants to know when login started from this dialog
     * succeeds.
     */
    public interface Callback {
        void onChapterPayLoginSuccess();
    }
}
