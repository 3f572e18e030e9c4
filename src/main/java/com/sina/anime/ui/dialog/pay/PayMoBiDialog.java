/*
 * Shows the coin-payment dialog for one or several comic chapters, and in a separate mode the
 * result of a recharge. configView reads the arguments set by a newInstance factory in initData,
 * derives currentMode from login state, exclusivity flags, balance and final price, loads coupons,
 * then renders that mode in dispenseModeUI. Coupon picks, recharge events from RxBus and the
 * once-a-second wait-free timer all feed back through dispenseMode and the text setters. Prices
 * come from vCoinCount, the member discount rates and the selected coupon via getFinalPrice, and
 * the confirm button acts on whatever currentMode holds at click time. Cancel and dismiss paths
 * upload analytics and, for reader or chapter-fragment sources, can lead to a member offer or CPM
 * tips.
 */
package com.sina.anime.ui.dialog.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.user.BaseCouponBean;
import com.sina.anime.bean.user.DiscountCouponBean;
import com.sina.anime.bean.user.DiscountCouponListBean;
import com.sina.anime.bean.user.UserPayInfoBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.cpm.TortetorCPMManager;
import com.sina.anime.rxbus.EventMobiRecharge;
import com.sina.anime.rxbus.EventWait;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.activity.ChapterListActivity;
import com.sina.anime.ui.activity.DownloadActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.dialog.ReaderOpenVipDialog;
import com.sina.anime.ui.fragment.DetailChapterFragment;
import com.sina.anime.utils.tu.PointLogComicUtils;
import com.sina.anime.utils.tu.PointLogPayUtils;
import com.sina.anime.widget.pay.PayHelper;
import com.sina.anime.widget.pay.PayMoBiManager;
import com.sina.anime.widget.pay.VoucherHelper;
import com.tortetor.common.bean.pay.CheckOrderBean;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.utils.DateTimeUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * @description 墨币支付
 */
public class PayMoBiDialog extends BaseDialog {

    //未登录
    public static final int MODE_NO_LOGIN = 1;
    //登录且有钱
    public static final int MODE_LOGIN_HAVE_MONEY = 2;
    //登录但没钱
    public static final int MODE_LOGIN_NO_MONEY = 3;
    //账户有钱且来自下载界面
    public static final int MODE_DOWNLOAD_HAVE_MONEY = 4;
    //没钱充值来自下载界面
    public static final int MODE_DOWNLOAD_NO_MONEY = 5;
    /**
     * Set only through the factories; this mode shows the recharged amount and a confirm button
     * that just closes the dialog.
     */
    public static final int MODE_CHARGE_SUCCESS = 6;
    /**
     * Chapter readable only by members; confirm opens the member page instead of paying.
     */
    public static final int MODE_NORMAL_EXCLUSIVE = 7;
    /**
     * Experience-member exclusive chapter: the price area and confirm text are hidden and the btns
     * row is shown instead.
     */
    public static final int MODE_EXPER_EXCLUSIVE = 8;


    @BindView(R.id.textTitle)
    TextView mTextTitle;
    @BindView(R.id.textCount)
    TextView mTextCount;
    @BindView(R.id.textAutoPay)
    TextView mTextAutoPay;
    @BindView(R.id.textConfirm)
    TextView mTextConfirm;
    @BindView(R.id.btnCloseBottom)
    ImageView btnCloseBottom;
    @BindView(R.id.freeCount)
    TextView mVipFreeCount;
    @BindView(R.id.rlBottom)
    ViewGroup mRlBottom;
    @BindView(R.id.btns)
    LinearLayout btns;
    @BindView(R.id.imgClose)
    ImageView mImgClose;
    @BindView(R.id.iv_top_logo)
    ImageView mImgDialogIcon;
    @BindView(R.id.llCoupon)
    ConstraintLayout mLlCoupon;
    @BindView(R.id.llCouponInner)
    ConstraintLayout mLlCouponInner;
    /**
     * Recommendation banner, made visible only by displayOpenVipLayout after CPM info arrives and
     * showOpenVip passes; tapping it opens ReaderOpenVipDialog.
     */
    @BindView(R.id.openVipLayout)
    View mOpenVipLayout;

    //优惠券相关
    @BindView(R.id.coupons)
    TextView coupons;
    @BindView(R.id.imgUpOrDown)
    ImageView imgUpOrDown;
    /**
     * Unused discount coupons from the last successful request; showPop may append one
     * isCurrentEmpty entry at the end.
     */
    private List<DiscountCouponBean> couponList = new ArrayList<>();
    /**
     * Subtracted from the price by every price getter; stays 0 until a coupon that has an infoBean
     * is applied.
     */
    private int mCouponsCoinCount;// 优惠券的金额

    @BindView(R.id.llPay)
    LinearLayout llPay;
    @BindView(R.id.llBreaks)
    LinearLayout mLlBreaks;
    @BindView(R.id.textAccount)
    TextView mTextAccount;
    @BindView(R.id.tvVipOpen)
    TextView mTvVipOpen;
    @BindView(R.id.tvVipDiscount)
    TextView mTvVipDiscount;
    @BindView(R.id.tvVipPrice)
    TextView mTvVipPrice;

    /**
     * Bundle keys used by the newInstance factories and initData; CHAPTER_COUNT carries the
     * CheckOrderBean of a recharge, not a count.
     */
    private static String CHAPTER_BEAN = "CHAPTER_BEAN";
    private static String CHAPTER_COUNT = "CHAPTER_COUNT";
    private static String CHAPTER_LIST = "CHAPTER_LIST";
    private static String TAG = "TAG";
    private static String MODE = "MODE";
    private static String COMIC_DETAIL_BEAN = "COMIC_DETAIL_BEAN";

    private String comicId = "";
    /**
     * One chapter id, or for a multi-chapter buy the id string joined by PayHelper.
     */
    private String chapter_ids = "";
    /**
     * Undiscounted price: one chapter's pay coins, or the sum over the chapter list.
     */
    private int vCoinCount;
    private ComicDetailBean comicDetailBean;
    private ChapterBean chapterBean;
    private ArrayList<ChapterBean> chapterList;
    private String sourceTag;
    private int moneyBalance;// 用户墨币
    /**
     * 章节购买模式
     */
    private int currentMode;

    //autoBuy
    private String userAutoState;
    /**
     * Auto-buy status read from the comic; userAutoState starts equal to it and then follows the
     * toggle, while doPayChapters falls back to this value whenever the toggle is hidden.
     */
    private String cloudAutoState;
    private Timer waitFreeTimer;
    private TimerTask waitFreeTimerTask;
    /**
     * End of the wait-free period, compared directly against SystemClock.elapsedRealtime in
     * setWaitFreeText, so it has to be expressed on that clock.
     */
    private long waitFreeEndRealTime;
    private String waitFreeTimeText = "";
    private String waitFreeBuyText;
    private String waitFreeLeftDay, waitFreeLookLeftDay;
    /**
     * Whether the cached coupon count was positive when initCoupons ran; passed to the analytics
     * calls.
     */
    private boolean isHasCoupons;
    /**
     * When true the title is a countdown that the timer refreshes every second.
     */
    private boolean isWaitFreeNeedPay;

    //是否为VIP章节
    private boolean isNoVip;
    private boolean isExperVip;
    private boolean isSvip;
    /**
     * Price multipliers such as 0.8; a value of 0 or less leaves the price at vCoinCount in the
     * matching getter.
     */
    private double vip_discount;
    private double svip_discount;
    //是否为专属状态
    private boolean exclusiveNormal;
    private boolean exclusiveExperVip;
    //限免界面
    private boolean limitNeedPay;

    /**
     * Recharge result for the charge-success dialog; its coin and reward counts drive the success
     * text.
     */
    private CheckOrderBean order;


    private LoginListener mLoginListener;
    private DiscountCouponBean currentCoupon;
    private UserRequest userService;
    private UserPayInfoBean mUserPayInfoBean;//限免界面推荐信息
    /**
     * -1 means nothing to report on dismiss, 1 that the open-member banner was shown, 0 that it
     * was tapped; onDismiss uploads the value when it is not negative.
     */
    private  int readerOpenVipDismissStatus = -1;


    @Override
    protected void onAttachToContext(Context context) {
    }

    /**
     * Cancel listener target; showCPMTipsDialog itself decides whether tips appear, only for the
     * two login pay modes from a reader or chapter-fragment source.
     */
    private void showTipsOnCancel(DialogInterface dialog) {
        showCPMTipsDialog();
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_mobi;
    }

    /**
     * Stops the wait-free countdown; any throwable is swallowed so it can run before rescheduling
     * and from onDestroyView without failing.
     */
    private void cancelTimer() {
        try {
            if (waitFreeTimerTask != null) {
                waitFreeTimerTask.cancel();
            }
            if (waitFreeTimer != null) {
                waitFreeTimer.cancel();
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Appends one isCurrentEmpty entry to a non-empty coupon list unless the last entry already is
     * one, so opening the popup repeatedly never stacks extras; an empty list stays empty.
     */
    private void checkHasEmptyItem() {
        if (!couponList.isEmpty()) {
            DiscountCouponBean couponBean = couponList.get(couponList.size() - 1);
            if (!couponBean.isCurrentEmpty()) {
                DiscountCouponBean bean = new DiscountCouponBean();
                bean.setCurrentEmpty();
                couponList.add(bean);
            }
        }
    }

    /**
     * Acts on a confirm tap by currentMode. The auto-buy state is read from the toggle first so
     * doPayChapters sees the latest choice. The no-money modes open recharge without dismissing,
     * so a later EventMobiRecharge can refresh this dialog through update; MODE_EXPER_EXCLUSIVE
     * does nothing here.
     */
    private void dispenseConfirmFunction() {
        userAutoState = mTextAutoPay.isSelected() ? PayHelper.AUTO_BUY : PayHelper.NO_AUTO_BUY;
        switch (currentMode) {
            case MODE_NO_LOGIN:
                doLogin();
                dismiss();
                break;
            case MODE_LOGIN_HAVE_MONEY:
            case MODE_DOWNLOAD_HAVE_MONEY:
                doPayChapters();
                dismiss();
                break;
            case MODE_LOGIN_NO_MONEY:
                // The chapter-aware variant passes comic and chapter ids to the recharge screen;
                // the download variant passes only the source name.
                startRecharge(true);
                break;
            case MODE_DOWNLOAD_NO_MONEY:
                startRecharge(false);
                break;
            case MODE_CHARGE_SUCCESS:
                dismiss();
                break;
            case MODE_NORMAL_EXCLUSIVE:
                //单本专享漫
                PointLogComicUtils.payDialogOpenVip(getType(), comicId, chapter_ids, LoginHelper.isSvip() ? "0" : "1");
                OpenVIPActivity.launch(getActivity());
                dismiss();
                break;
            case MODE_EXPER_EXCLUSIVE:
                break;
        }
    }

    /**
     * 获取当前的状态
     */
    private void dispenseMode() {
        // Charge-success comes from the factory and is never recomputed.
        if (currentMode == MODE_CHARGE_SUCCESS) {
            return;
        }

        // 正常模式
        //特权独享版独立控制
        if (exclusiveNormal) {
            // The exclusive flags are filled only on the single-chapter path of initData, so a
            // multi-chapter purchase never reaches these modes.
            currentMode = MODE_NORMAL_EXCLUSIVE;
            return;
        } else if (exclusiveExperVip) {
            //VIP体验独享版独立控制
            currentMode = MODE_EXPER_EXCLUSIVE;
            return;
        }

        // Balance is compared with getFinalPrice, which already includes member discount and
        // coupon. Example: balance 80, price 100 with a 20-coin coupon gives 80 ≥ 80, a have-money
        // mode.
        if (!LoginHelper.isLogin()) {
            currentMode = MODE_NO_LOGIN;
        } else {
            if (moneyBalance >= getFinalPrice()) {
                // Here the download source is matched by substring, whereas isDownLoadActivity
                // elsewhere requires an exact match.
                if (sourceTag != null && sourceTag.contains(DownloadActivity.class.getSimpleName())) {
                    currentMode = MODE_DOWNLOAD_HAVE_MONEY;
                } else {
                    currentMode = MODE_LOGIN_HAVE_MONEY;
                }

            } else if (moneyBalance < getFinalPrice()) {
                if (sourceTag != null && sourceTag.contains(DownloadActivity.class.getSimpleName())) {
                    currentMode = MODE_DOWNLOAD_NO_MONEY;
                } else {
                    currentMode = MODE_LOGIN_NO_MONEY;
                }

            }
        }
    }

    /**
     * 设置当前UI
     */
    @SuppressLint("SetTextI18n")
    private void dispenseModeUI() {
        // update can call this before the view exists; nothing is drawn then.
        if (mRootView == null) {
            return;
        }
        if (currentMode == MODE_CHARGE_SUCCESS) {
            mImgDialogIcon.setImageResource(R.mipmap.dialog_notification_hint_update);
            mRlBottom.setVisibility(View.GONE);
            mImgClose.setVisibility(View.GONE);
            btns.setVisibility(View.GONE);
            mTextConfirm.setVisibility(View.VISIBLE);
            mTextTitle.setText("充值成功");

            // The amount line appears only for a positive purchased amount, otherwise it is
            // hidden; reward coins take precedence over reward credits when both are set.
            if (order != null && order.product_vcoin_num > 0) {
                String nums = null;
                if (order.activity_reward_vcoin_num > 0) {
                    nums = "" + order.activity_reward_vcoin_num + "墨币";
                } else if (order.activity_reward_credit_num > 0) {
                    nums = "" + order.activity_reward_credit_num + "喵饼";
                }
                if (TextUtils.isEmpty(nums)) {
                    mTextCount.setText("" + order.product_vcoin_num + "墨币");
                } else {
                    String chargeCount = order.product_vcoin_num + "墨币";
                    // Greys the two-character lead word at 0..2 and the three-character joiner
                    // after the amount. Example: product_vcoin_num 100 makes chargeCount five
                    // characters long, so the second span covers 7..10.
                    SpannableString spannableString = new SpannableString("充值" + chargeCount + "，赠送" + nums);
                    spannableString.setSpan(new ForegroundColorSpan(0xFF666666), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(0xFF666666), 2 + chargeCount.length(), 2 + chargeCount.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTextCount.setText(spannableString);
                }
            } else {
                mTextCount.setVisibility(View.GONE);
            }
        } else if (currentMode == MODE_NORMAL_EXCLUSIVE) {
            //专享版特权漫
            mRlBottom.setVisibility(View.GONE);
            mImgClose.setVisibility(View.GONE);
            llPay.setVisibility(View.GONE);
            mLlBreaks.setVisibility(View.VISIBLE);
            mTvVipOpen.setVisibility(View.VISIBLE);
            mTextConfirm.setVisibility(View.VISIBLE);
            btns.setVisibility(View.GONE);
            mTvVipDiscount.setVisibility(View.GONE);
            mTvVipOpen.setText("开通会员看免费专属作品");
            mTvVipOpen.setTextColor(0xFFFF6680);
            mTvVipOpen.setClickable(false);
            // The member-exclusive layout swaps the price block for the member hint and leaves one
            // confirm button labelled by setConfirmText.
            mTextTitle.setText("主人，成为会员才能阅读本章哦~");
        } else if (currentMode == MODE_EXPER_EXCLUSIVE) {
            //专享版、体验会员
            mImgDialogIcon.setImageResource(R.mipmap.icon_dialog_top_normal);
            mRlBottom.setVisibility(View.GONE);
            mImgClose.setVisibility(View.GONE);
            llPay.setVisibility(View.GONE);
            btns.setVisibility(View.VISIBLE);
            mTextConfirm.setVisibility(View.GONE);
            mLlBreaks.setVisibility(View.GONE);
            mTextTitle.setText("您现在是体验会员，阅读章节已达上限！开通超级会员后即可畅读啦！");
        } else {
            //正常普通付费漫
            mImgDialogIcon.setImageResource(R.mipmap.dialog_pay_mobi_head);
            // Normal paid chapter: rebuilds price, title, member price and member hint from the
            // current fields before writing the balance line for the specific mode.
            mRlBottom.setVisibility(View.VISIBLE);
            setClose();
            btns.setVisibility(View.GONE);
            mTextConfirm.setVisibility(View.VISIBLE);
            setPayText("应付：");
            //set title
            setTitleText();
            setVipPayText();
            setVipHint();

            switch (currentMode) {
                case MODE_NO_LOGIN:
                    //没有登录状态
                    mTextAccount.setText("墨币余额：请登录后查看");
                    mTextAutoPay.setVisibility(View.GONE);
                    break;
                case MODE_LOGIN_HAVE_MONEY:
                    mTextAccount.setText("墨币余额：" + moneyBalance);
                    mTextAutoPay.setVisibility(this.currentMode == MODE_DOWNLOAD_HAVE_MONEY ? View.GONE : View.VISIBLE);
                    // The toggle shows as checked for both AUTO_BUY and NEVER_BUY states.
                    mTextAutoPay.setSelected(PayHelper.AUTO_BUY.equals(userAutoState) || PayHelper.NEVER_BUY.equals(userAutoState));
                    break;
                case MODE_DOWNLOAD_HAVE_MONEY:
                    mTextAccount.setText("墨币余额：" + moneyBalance);
                    mTextAutoPay.setVisibility(this.currentMode == MODE_DOWNLOAD_HAVE_MONEY ? View.GONE : View.VISIBLE);
                    mTextAutoPay.setSelected(PayHelper.AUTO_BUY.equals(userAutoState) || PayHelper.NEVER_BUY.equals(userAutoState));
                    break;
                case MODE_LOGIN_NO_MONEY:
                case MODE_DOWNLOAD_NO_MONEY:
                    mTextAccount.setText("墨币余额：" + moneyBalance);
                    mTextAutoPay.setVisibility(this.currentMode == MODE_DOWNLOAD_HAVE_MONEY ? View.GONE : View.VISIBLE);
                    mTextAutoPay.setSelected(PayHelper.AUTO_BUY.equals(userAutoState) || PayHelper.NEVER_BUY.equals(userAutoState));
                    String textNoMoney = "余额不足：" + "去充值";

                    SpannableString spBuyCnt = new SpannableString(textNoMoney);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    spBuyCnt.setSpan(styleSpan, 5, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
            }
        }
        // Runs after every branch, so the toggle's final visibility depends only on an exact
        // download-source match; doPayChapters reads this visibility to choose which auto-buy
        // value to send.
        mTextAutoPay.setVisibility(isDownLoadActivity() ? View.GONE : View.VISIBLE);
        // The confirm label depends on currentMode and getFinalPrice, so it is rebuilt on each
        // render.
        setConfirmText();

    }


    /**
     * Called from the Glide callbacks with the loaded banner, or null when loading failed;
     * showOpenVip is checked again at display time, and status 1 makes onDismiss report that the
     * banner was shown.
     */
    private void displayOpenVipLayout(Drawable drawable) {
        if (showOpenVip()) {
            readerOpenVipDismissStatus = 1;
            if (drawable != null){
                mOpenVipLayout.setBackground(drawable);
            }
            mOpenVipLayout.setVisibility(View.VISIBLE);
            // Example: actual_free_chapter_num 3 produces the free-count text with 3 in it.
            String continueReadShowString = "免费看" + mUserPayInfoBean.actual_free_chapter_num + "话";
            mVipFreeCount.setText(continueReadShowString);
            mOpenVipLayout.setOnClickListener(this::onOpenVipLayoutClick);
        }
    }

    private void doLogin() {
        // Casts the host to BaseActivity to get its tag; mLoginListener is whatever
        // setOnLogInListener stored, null if it was never called.
        LoginHelper.launch(getActivity(), ((BaseActivity) getActivity()).getTAG(), mLoginListener);
    }

    /**
     * Sends the purchase to PayMoBiManager. The auto-buy value is the user's toggle choice only
     * while the toggle is visible, else the comic's stored status.
     */
    private void doPayChapters() {
        String auto;
        if (mTextAutoPay.getVisibility() == View.VISIBLE) {
            auto = userAutoState;
        } else {
            auto = cloudAutoState;
        }
        int conponsCoinCount;
        // Example: price 100 with a 30-coin coupon gives 70; a 120-coin coupon would give -10,
        // which is clamped to 0.
        int realCoinCount = vCoinCount - mCouponsCoinCount;
        if (realCoinCount < 0) {
            conponsCoinCount = 0;
        } else {
            conponsCoinCount = realCoinCount;
        }
        // Passes both the coupon-only amount and getFinalPrice, which can also include a member
        // discount; the coupon id is sent only when a real coupon is selected.
        PayMoBiManager.getInstance((BaseAndroidActivity) getActivity(), comicId, chapter_ids, auto, cloudAutoState, conponsCoinCount,
                "", waitFreeLeftDay, isUseConpons() ? getCurConponsId() : "", mCouponsCoinCount, getFinalPrice()).pay();
    }

    /**
     * Re-shows this same dialog instance on whichever activity is current when ReaderOpenVipDialog
     * closes, and only when that activity is a BaseActivity that is not finishing.
     */
    private void showCurrentActivityDialog(DialogInterface dialogInterface) {
        AppCompatActivity currentActivity = (AppCompatActivity) AppManager.getAppManager().currentActivity();
        if (currentActivity instanceof BaseActivity) {
            if (!currentActivity.isFinishing()) {
                show(currentActivity.getSupportFragmentManager(), PayMoBiDialog.class.getSimpleName());
            }
        }
    }

    /**
     * Prefetches voucher data for the member page, opens ReaderOpenVipDialog with the CPM info,
     * sets status 0 and dismisses, so onDismiss uploads 0; closing the member dialog brings this
     * one back via showCurrentActivityDialog.
     */
    private void onOpenVipLayoutClick(View view) {
        //预拉取开通会员数据信息，开通页面展示所用
        VoucherHelper.getInstance().getVoucherData((BaseActivity) getActivity(), "1", true);
        ReaderOpenVipDialog.show(PayMoBiDialog.this.getActivity(), mUserPayInfoBean, PayMoBiDialog.this.comicId
                , chapter_ids, sourceTag, dialogInterface -> {
                  showCurrentActivityDialog(dialogInterface);
                });
        readerOpenVipDismissStatus = 0;//表示显示了开通会员
        dismiss();
    }

    /**
     * Empty string when nothing is selected; doPayChapters calls this only when isUseConpons is
     * true.
     */
    private String getCurConponsId() {
        if (currentCoupon != null) {
            return currentCoupon.coupon_id;
        }
        return "";
    }

    private int getCurConponsVcoins() {
        if (currentCoupon != null) {
            return currentCoupon.coupon_value;
        }
        return 0;
    }

    /**
     * Experience members pay the vip_discount price, super members the svip_discount price,
     * everyone else vCoinCount minus the coupon; the result is clamped at 0. Example: 100 coins,
     * svip_discount 0.8 and a 10-coin coupon give ceil(80) - 10 = 70 for a super member and 100 -
     * 10 = 90 without member status.
     */
    private int getFinalPrice() {
        int finalPrice = 0;
        if (isExperVip) {
            finalPrice = getVipDiscountPrice();
        } else if (isSvip) {
            finalPrice = getSVipDiscountPrice();
        } else {
            finalPrice = vCoinCount - mCouponsCoinCount;
        }

        if (finalPrice <= 0) {
            return 0;
        }
        return finalPrice;
    }

    /**
     * 0 for an empty list; the value goes only to the analytics calls.
     */
    private int getMaxCouponVcion() {
        DiscountCouponBean bean = getMaxVcoinCoupon();
        if (bean != null) {
            return bean.coupon_value;
        } else {
            return 0;
        }
    }


    /**
     * Linear scan that keeps the first coupon with the highest coupon_value, so ties keep the
     * earlier entry; returns null for an empty list.
     */
    private DiscountCouponBean getMaxVcoinCoupon() {
        if (couponList.size() > 0) {
            DiscountCouponBean temp = couponList.get(0);
            for (int i = 0; i < couponList.size(); i++) {
                if (temp.coupon_value < couponList.get(i).coupon_value) {
                    temp = couponList.get(i);
                }
            }
            return temp;
        } else {
            return null;
        }
    }


    /**
     * Rounds the discounted price up before subtracting the coupon. Example: 13 coins at 0.8 gives
     * ceil(10.4) = 11. With a rate of 0 or less the full price is returned and the coupon is not
     * subtracted.
     */
    private int getSVipDiscountPrice() {
        int value = vCoinCount;
        if (svip_discount > 0.0d) {
            value = (int) Math.ceil(vCoinCount * svip_discount);
            value = value - mCouponsCoinCount;
        }
        if (value <= 0) {
            return 0;
        }
        return value;
    }

    /**
     * Analytics type code: "2" when isFristLook is set, else "1" for isLimitExemption, else "3"
     * for a VIP-exclusive comic that needs no payment, otherwise "0".
     */
    private String getType() {
        String type = "0";
        if (comicDetailBean != null) {
            if (comicDetailBean.isFristLook) {
                type = "2";
            } else if (comicDetailBean.isLimitExemption) {
                type = "1";
            } else if (!comicDetailBean.isNeedPay && comicDetailBean.isVipExclusive) {
                type = "3";
            }
        }
        return type;
    }

    /**
     * Same rounding as getSVipDiscountPrice, using vip_discount for experience members.
     */
    private int getVipDiscountPrice() {
        int value = vCoinCount;
        if (vip_discount > 0.0d) {
            value = (int) Math.ceil(vCoinCount * vip_discount);
            value = value - mCouponsCoinCount;
        }
        if (value <= 0) {
            return 0;
        }
        return value;
    }

    /**
     * Full price minus the member price; because the member price already has the coupon removed,
     * the coupon counts toward the saving. Example: 100 coins, 0.8, 10-coin coupon gives 100 - 70
     * = 30. Non-members get 0.
     */
    private int getVipSaveCount() {
        int saveCount = 0;
        if (isExperVip) {
            saveCount = vCoinCount - getVipDiscountPrice();
        } else if (isSvip) {
            saveCount = vCoinCount - getSVipDiscountPrice();
        }
        return saveCount;
    }


    /**
     * Any EventMobiRecharge re-reads the balance and re-renders, so a dialog left open during
     * recharge can move to a have-money mode.
     */
    private void onRechargeEvent(Object object) throws Exception {
        if (object instanceof EventMobiRecharge && object != null) {
            PayMoBiDialog.this.update();
        }
    }

    /**
     * Resets the coupon line, caches whether coupons exist and requests the list; the
     * charge-success and both exclusive modes skip the request, so their show analytics are never
     * logged.
     */
    private void initCoupons() {
        if (currentMode == MODE_CHARGE_SUCCESS) {
            //充值成功
            return;
        }
        setCouponsUneanble();
        // Based on the count LoginHelper holds, not on the list fetched afterwards.
        isHasCoupons = LoginHelper.getUserCouponNum() > 0;

        if (currentMode == MODE_EXPER_EXCLUSIVE || currentMode == MODE_NORMAL_EXCLUSIVE) {
            return;
        }

        requestCouponData();
    }

    /**
     * Loads balance and arguments into fields and must finish before dispenseMode, which needs
     * price, flags and sourceTag. Without comicDetailBean only the balance and the bundled mode
     * are used.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void initData() {
        moneyBalance = LoginHelper.getUserAllVcoin();

        Bundle bundle = PayMoBiDialog.this.getArguments();
        if (bundle != null) {
            comicDetailBean = (ComicDetailBean) bundle.getSerializable(COMIC_DETAIL_BEAN);
            chapterBean = (ChapterBean) bundle.getSerializable(CHAPTER_BEAN);
            chapterList = (ArrayList<ChapterBean>) bundle.getSerializable(CHAPTER_LIST);
            sourceTag = bundle.getString(TAG);
            // getInt yields 0 when MODE is absent, as with the chapter factories; dispenseMode
            // then derives the real mode.
            currentMode = bundle.getInt(MODE);
            order = (CheckOrderBean) bundle.getSerializable(CHAPTER_COUNT);

            if (comicDetailBean != null) {
                ComicBean comic = comicDetailBean.mComic;
                comicId = comic.comic_id;
                // Both start from the comic's stored status; userAutoState later follows the
                // toggle.
                userAutoState = cloudAutoState = comic.autobuy_status;
                waitFreeTimeText = comicDetailBean.waitFreeTimeText;
                waitFreeBuyText = comicDetailBean.waitBuyText;
                if (chapterList != null && !chapterList.isEmpty()) {
                    int listSize = chapterList.size();
                    // Several chapters: ids are joined and prices summed, member and discount
                    // flags come from the first chapter alone, and wait-free and exclusive fields
                    // stay unset.
                    if (listSize > 1) {
                        //购买多章
                        chapter_ids = PayHelper.getChapterListToIdStr(chapterList);
                        vCoinCount = PayHelper.getChapterListTotalVcoin(chapterList);
                        //获得属性
                        ChapterBean firstChapter = chapterList.get(0);
                        if (firstChapter != null) {
                            isNoVip = firstChapter.isNoVip();
                            isExperVip = firstChapter.isExperVip();
                            isSvip = firstChapter.isSvip();
                            svip_discount = firstChapter.svip_discount;
                            vip_discount = firstChapter.vip_discount;
                        }
                    } else {
                        // A one-element list is handled exactly like a single chapterBean argument
                        // below.
                        chapterBean = chapterList.get(0);
                    }
                }
                // The single-chapter path also loads wait-free timing, exclusivity and
                // limitNeedPay, then starts the countdown when the chapter needs it.
                if (chapterBean != null) {
                    //购买单章
                    chapter_ids = chapterBean.chapter_id;
                    vCoinCount = chapterBean.getChapterPayVcoin();

                    isWaitFreeNeedPay = chapterBean.isWaitFreeNeedPay();
                    waitFreeEndRealTime = chapterBean.waitFreeEndTime;
                    waitFreeLeftDay = chapterBean.waitFreeLeftDay;
                    waitFreeLookLeftDay = chapterBean.waitFreeChapterCanReadLeftDay;
                    isNoVip = chapterBean.isNoVip();
                    isExperVip = chapterBean.isExperVip();
                    isSvip = chapterBean.isSvip();
                    svip_discount = chapterBean.svip_discount;
                    vip_discount = chapterBean.vip_discount;
                    exclusiveNormal = chapterBean.isNormalExclusive();
                    exclusiveExperVip = chapterBean.isExclusiveNeedPay();
                    limitNeedPay = chapterBean.isLimitNeedPay();

                    scheduleTimerTask();
                }
            }
        }
        //获取模式(数据都初始化完毕之后)
        dispenseMode();
    }

    /**
     * Receives every bus event; onRechargeEvent filters for recharge results, and the subscription
     * is registered through addDisposable.
     */
    private void initRxBus() {
        addDisposable(RxBus.observe().subscribe(this::onRechargeEvent));
    }

    /**
     * False both when nothing is selected and when the placeholder entry from checkHasEmptyItem is
     * selected.
     */
    private boolean isUseConpons() {
        if (currentCoupon != null) {
            return !currentCoupon.isCurrentEmpty();
        } else {
            return false;
        }
    }

    /**
     * Popup items arrive as BaseCouponBean; only discount coupons are applied.
     */
    private void onCouponSelected(BaseCouponBean bean) {
        if (bean instanceof DiscountCouponBean) {
            updatCouponsData((DiscountCouponBean) bean);
        }
    }

    /**
     * Factory for buying one chapter; MODE is left out so it is computed.
     */
    public static PayMoBiDialog newInstance(ComicDetailBean comicDetailBean, ChapterBean chapterBean, String tag) {
        Bundle args = new Bundle();
        args.putSerializable(COMIC_DETAIL_BEAN, comicDetailBean);
        args.putSerializable(CHAPTER_BEAN, chapterBean);
        args.putString(TAG, tag);
        PayMoBiDialog payMoBiDialog = new PayMoBiDialog();
        payMoBiDialog.setArguments(args);
        return payMoBiDialog;
    }

    /**
     * Factory for buying a chapter list, used for example from download.
     */
    public static PayMoBiDialog newInstance(ComicDetailBean comicDetailBean, ArrayList<ChapterBean> chapterList, String tag) {
        Bundle args = new Bundle();
        args.putSerializable(COMIC_DETAIL_BEAN, comicDetailBean);
        args.putSerializable(CHAPTER_LIST, chapterList);
        args.putString(TAG, tag);
        PayMoBiDialog payMoBiDialog = new PayMoBiDialog();
        payMoBiDialog.setArguments(args);
        return payMoBiDialog;
    }

    /**
     * Factory for a fixed mode with an order, normally MODE_CHARGE_SUCCESS; no comic data is
     * bundled.
     */
    public static PayMoBiDialog newInstance(int mode, CheckOrderBean order, String tag) {
        Bundle args = new Bundle();
        args.putInt(MODE, mode);
        args.putString(TAG, tag);
        args.putSerializable(CHAPTER_COUNT, order);
        PayMoBiDialog payMoBiDialog = new PayMoBiDialog();
        payMoBiDialog.setArguments(args);
        return payMoBiDialog;

    }

    /**
     * 充值结果框：vcoinNum为本次充值所得墨币
     */
    public static PayMoBiDialog newInstance(int mode, int vcoinNum) {
        // Only product_vcoin_num is set on the order; an amount of 0 or less hides the amount
        // line.
        CheckOrderBean order = new CheckOrderBean();
        order.product_vcoin_num = vcoinNum;
        return newInstance(mode, order, null);
    }

    /**
     * 弹框关闭时回调onPayFinished
     */
    public void setPayCallback(com.sina.anime.ui.listener.ReaderPayCallback callback) {
        // The callback is tied to the dismiss listener, so it fires however the dialog closes.
        setOnDismissListener(dialog -> callback.onPayFinished());
    }

    /**
     * 弹框关闭时回调onClose
     */
    public void setListener(com.sina.anime.ui.listener.PayMoBiDialogListener listener) {
        // Also tied to the dismiss listener.
        setOnDismissListener(dialog -> listener.onClose());
    }

    /**
     * Logs that the dialog was shown; called only after the coupon request ends, either way, so
     * the log carries the coupon data.
     */
    private void prointShowUpdata() {
        if (isDownLoadActivity()) {
            if (chapterList != null && chapterList.size() > 0) {
                int min = PayHelper.getMinFirstLookEndTimeIndex(chapterList);
                String key2 = "";
                // A negative index from getMinFirstLookEndTimeIndex leaves the key empty.
                if (min >= 0) {
                    key2 = chapterList.get(min).firstLookLeftDay;
                }
                PointLogPayUtils.downDoadPayDialogShow(comicId, "" + chapterList.size(), key2, isHasCoupons,
                        String.valueOf(getMaxCouponVcion()));
                return;
            }
        }
        // Outside the download path, logs single-chapter shows unless the source is the recharge
        // screen.
        if (!isMobiRechargeActivity()) {
            if (chapterBean != null) {
                PointLogPayUtils.readerPayDialogShow(comicId, chapterBean.chapter_id, sourceTag, chapterBean.firstLookLeftDay, chapterBean.waitFreeLeftDay, isHasCoupons,
                        String.valueOf(getMaxCouponVcion()));
            }
        }
    }

    /**
     * The request object is created once and reused for later calls.
     */
    private void requestCouponData() {
        if (userService == null) {
            userService = new UserRequest(this);
        }
        // Requests page 1 of the user's unused coupons.
        userService.loadDiscountCoupons("unused", 1, new ParserSubscriber<DiscountCouponListBean>(getActivity()) {
            @Override
            protected void onError(ApiException ex) {
                prointShowUpdata();
            }

            @Override
            protected void onSuccess(DiscountCouponListBean data, CodeMsgBean status) {
                if (data != null) {
                    couponList.clear();
                    couponList.addAll(data.discountCouponList);
                    // The coupon row is shown only when coupons exist, and the most valuable one
                    // is applied straight away.
                    mLlCoupon.setVisibility(couponList.isEmpty() ? View.GONE : View.VISIBLE);
                    if (couponList.size() > 0) {
                        DiscountCouponBean bestVcoinCoupon = getMaxVcoinCoupon();
                        setMaxConpons(bestVcoinCoupon);
                    }
                }
                prointShowUpdata();
            }
        });
    }

    /**
     * Clears every selection flag so only the coupon chosen next stays marked.
     */
    private void resetSelectPos() {
        if (!couponList.isEmpty()) {
            for (DiscountCouponBean item : couponList) {
                item.isSelect = false;
            }
        }
    }

    /**
     * Cancels any previous timer first, so a second call never leaves two countdowns. The task
     * runs on the Timer thread each second after a one-second delay and posts setWaitFreeText to
     * the UI thread, skipping ticks once the host activity is gone or finishing.
     */
    private void scheduleTimerTask() {
        cancelTimer();
        if (isWaitFreeNeedPay) {
            waitFreeTimer = new Timer();
            waitFreeTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isWaitFreeNeedPay) {
                                setWaitFreeText();
                            }
                        }
                    });
                }
            };
            waitFreeTimer.scheduleAtFixedRate(waitFreeTimerTask, 1000, 1000);
        }
    }

    /**
     * Portrait uses the bottom close button and pads the root by the navigation bar height on
     * KitKat and later; landscape uses the top close icon instead.
     */
    private void setClose() {
        boolean isPortrait = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            btnCloseBottom.setVisibility(View.VISIBLE);
            mImgClose.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int height = StatusBarUtils.getNavigationBarHeight(getActivity());
                mRootView.setPadding(0, 0, 0, height);
            }
        } else {
            btnCloseBottom.setVisibility(View.GONE);
            mImgClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the confirm label from currentMode and the final price. Example: balance 50 and final
     * price 70 give the no-money label containing 70 with a recharge prompt.
     */
    private void setConfirmText() {
        String content;
        int finalPrice = getFinalPrice();

        switch (currentMode) {
            case MODE_NO_LOGIN:
                content = "登录后支付";
                mTextConfirm.setText(content);
                break;
            case MODE_LOGIN_HAVE_MONEY:
            case MODE_DOWNLOAD_HAVE_MONEY:
                if (finalPrice < 0) {
                    finalPrice = 0;
                }
                content = "立即支付" + finalPrice + "墨币";
                mTextConfirm.setText(content);
                break;
            case MODE_DOWNLOAD_NO_MONEY:
            case MODE_LOGIN_NO_MONEY:
                content = "余额不足" + finalPrice + "墨币 " + "立即充值";
                if (finalPrice < 0) {
                    content = "余额不足 " + "马上充值";
                }
                mTextConfirm.setText(content);
                break;
            case MODE_CHARGE_SUCCESS:
                content = "确认";
                mTextConfirm.setText(content);
                break;
            case MODE_NORMAL_EXCLUSIVE:
                content = "成为会员";
                mTextConfirm.setText(content);
                break;
            case MODE_EXPER_EXCLUSIVE:
                break;
        }
    }

    /**
     * Resets the coupon line to the no-coupon text from resources.
     */
    private void setCouponsUneanble() {
        coupons.setText(getActivity().getResources().getString(R.string.coupon_has_none));
    }

    /**
     * Applies the most valuable coupon after loading; the amount is taken only when the coupon has
     * an infoBean.
     */
    private void setMaxConpons(DiscountCouponBean bestVcoinCoupon) {
        if (bestVcoinCoupon != null) {
            String infoString = getActivity().getResources().getString(R.string.coupon_has_none);
            if (bestVcoinCoupon != null) {
                if (bestVcoinCoupon.infoBean != null) {
                    infoString = bestVcoinCoupon.infoBean.coupon_name + "-" + bestVcoinCoupon.coupon_value + "墨币";
                    mCouponsCoinCount = bestVcoinCoupon.coupon_value;
                }
            }
            currentCoupon = bestVcoinCoupon;
            bestVcoinCoupon.isSelect = true;
            coupons.setText(infoString);
            // The mode is recomputed because the coupon can bring the price under the balance.
            // Example: balance 80, price 90, 20-coin coupon gives 70 and a have-money mode; only
            // the price and confirm texts refresh here, not the full layout.
            dispenseMode();
            setPayText("应付：");
            setVipPayText();
            setConfirmText();
        }
    }

    /**
     * Greys only the hint prefix; an empty hint shows the bare price.
     */
    private void setPayText(String hint) {
        if (TextUtils.isEmpty(hint)) {
            mTextCount.setText(getFinalPrice() + " 墨币");
        } else {
            SpannableString spanString = new SpannableString(hint + getFinalPrice() + " 墨币");
            spanString.setSpan(new ForegroundColorSpan(0xFF666666), 0, hint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTextCount.setText(spanString);
        }
    }

    /**
     * Download source wins over the wait-free countdown, which wins over the default pay hint.
     */
    private void setTitleText() {
        if (isDownLoadActivity()) {
            mTextTitle.setText("主人，下载作品需要付费的哦～");
        } else if (isWaitFreeNeedPay) {
            setWaitFreeText();
        } else {
            mTextTitle.setText(R.string.pay_hint);
        }
    }

    /**
     * Super members see the discount and their saving; others see an offer that is clickable.
     * Example: svip_discount 0.8 becomes getDoubleString(8.0), shown as 8.
     */
    private void setVipHint() {
        mLlBreaks.setVisibility(View.VISIBLE);
        if (isSvip) {
            mTvVipDiscount.setVisibility(View.VISIBLE);
            mTvVipDiscount.setText("会员" + getDoubleString(svip_discount * 10) + "折");
            mTvVipOpen.setText("原价" + vCoinCount + "墨币，会员优惠已减" + getVipSaveCount() + "墨币");
            mTvVipOpen.setClickable(false);
        } else {
            mTvVipDiscount.setVisibility(View.GONE);
            // Limited-free chapters show a free-reading prompt instead of the discount.
            String openVip = limitNeedPay ? "开通会员，限时免费看" : ("开通会员，享" + getDoubleString(svip_discount * 10) + "折优惠");
            mTvVipOpen.setText(openVip);
            mTvVipOpen.setTextColor(0xFFFF6680);
            mTvVipOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_right_red, 0);
            mTvVipOpen.setClickable(true);
        }
    }

    /**
     * Non-members see the super-member price, shown as 0 for limited-free chapters; experience
     * members see their vip_discount price; super members see no extra line.
     */
    private void setVipPayText() {
        if (isNoVip) {
            int vipPrice = getSVipDiscountPrice();
            vipPrice = limitNeedPay ? 0 : vipPrice;
            mTvVipPrice.setVisibility(View.VISIBLE);
            mTvVipPrice.setText("会员价：" + vipPrice + "墨币");
        } else if (isExperVip) {
            int vipPrice = getVipDiscountPrice();
            mTvVipPrice.setVisibility(View.VISIBLE);
            mTvVipPrice.setText("体验价：" + vipPrice + "墨币");
        } else {
            mTvVipPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Guards let timer ticks arriving after teardown or without chapter data return quietly.
     */
    private void setWaitFreeText() {
        if (mTextTitle == null) {
            return;
        }

        if (chapter_ids == null) {
            return;
        }

        if (!isWaitFreeNeedPay) {
            return;
        }

        // Reloads the template from resources each tick, replacing the text copied from the comic
        // in initData.
        waitFreeTimeText = getActivity().getResources().getString(R.string.wait_free_time_hint);
        long time = SystemClock.elapsedRealtime();
        // Within one second of the end, broadcasts EventWait for these chapters and closes rather
        // than showing a zero countdown.
        if (waitFreeEndRealTime - 1000 <= time) {
            new EventWait(chapter_ids, 0, 0).sendRxBus();
            dismiss();
        } else {
            String nextUpdateTime = DateTimeUtils.formatDuration(waitFreeEndRealTime);
            String timeHint = new String(waitFreeTimeText);
            // The index is taken before replacement, so the highlight starts where the placeholder
            // was and covers the inserted duration text.
            int startIndex = timeHint.indexOf("{$time}");
            timeHint = timeHint.replace("{$time}", nextUpdateTime);

            SpannableString sp = new SpannableString(timeHint);
            if (startIndex >= 0) {
                if (!TextUtils.isEmpty(nextUpdateTime)) {
                    sp.setSpan(new ForegroundColorSpan(0xFFF75D79), startIndex, startIndex + nextUpdateTime.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            mTextTitle.setText(sp);
        }
    }

    /**
     * Only the two login pay modes from the chapter fragment ("0") or the reader ("2") trigger the
     * tips.
     */
    private void showCPMTipsDialog() {
        if (currentMode == PayMoBiDialog.MODE_LOGIN_HAVE_MONEY || currentMode == PayMoBiDialog.MODE_LOGIN_NO_MONEY) {
            if (isReaderActivity() || isDetailChapterFragment()) {
                String fromType = "";
                if (isDetailChapterFragment()) {
                    fromType = "0";
                } else if (isReaderActivity()) {
                    fromType = "2";
                }
                TortetorCPMManager.showCPMTipsDialog(fromType, comicId, chapter_ids);
            }
        }
    }

    /**
     * Requires a logged-in user with a non-empty id who is not a normal VIP, the banner view, CPM
     * info with a positive free-chapter count, and a reader or chapter-fragment source.
     */
    private boolean showOpenVip() {
        UserBean userBean = LoginHelper.getUserData();
        boolean showOpenVip = userBean != null && !TextUtils.isEmpty(userBean.userId) && !userBean.isNormalVip()
                && mOpenVipLayout != null && mUserPayInfoBean != null && mUserPayInfoBean.actual_free_chapter_num > 0
                && sourceTag != null &&  (isReaderActivity() || isDetailChapterFragment());
        return showOpenVip;
    }

    /**
     * The placeholder entry is appended before the list is handed to the popup so it can be chosen
     * too.
     */
    private void showPop() {
        checkHasEmptyItem();
        VoucherPopupWindow window = new VoucherPopupWindow(getActivity(), mLlCouponInner);
        window.setDataDiscount(couponList);
        window.setOnItemClickListener((BaseCouponBean bean) -> {
            onCouponSelected(bean);
        });
        // Clears the coupon line's background when the popup closes.
        window.setOnDismissListener(() -> {
            clearCouponsBackground();
        });
        window.showAsDropDown(coupons);
    }

    /**
     * true passes comic and chapter ids to the recharge screen; false passes only the source name.
     */
    private void startRecharge(boolean fromChapterList) {
        if (fromChapterList) {
            MobiRechargeActivity.start(getActivity(), comicId, chapter_ids, PayMoBiDialog.class.getSimpleName());
        } else {
            MobiRechargeActivity.start(getActivity(), PayMoBiDialog.class.getSimpleName());
        }
    }

    /**
     * Marks the chosen coupon, shows its name with value, or the name alone for the placeholder,
     * then recomputes mode and refreshes the price texts as setMaxConpons does.
     */
    private void updatCouponsData(DiscountCouponBean discountCouponBean) {
        if (discountCouponBean != null) {
            currentCoupon = discountCouponBean;
            resetSelectPos();
            currentCoupon.isSelect = true;
            String infoString = getActivity().getResources().getString(R.string.coupon_has_none);
            if (discountCouponBean.infoBean != null) {
                if (!discountCouponBean.isCurrentEmpty()) {
                    infoString = discountCouponBean.infoBean.coupon_name + "-" + discountCouponBean.coupon_value + "墨币";
                } else {
                    infoString = discountCouponBean.infoBean.coupon_name;
                }
                // Only updated when infoBean exists, so a coupon without it keeps the previous
                // amount.
                mCouponsCoinCount = discountCouponBean.coupon_value;
            }
            coupons.setText(infoString);
            dispenseMode();
            setPayText("应付：");
            setVipPayText();
            setConfirmText();
        }
    }

    /**
     * Order matters: initData fills the fields and mode, initCoupons needs the mode, and
     * dispenseModeUI needs both before the bus subscription can call update.
     */
    @Override
    protected void configView(View mRootView) {
        setClose();
        initData();
        initCoupons();
        initDialogWidth();
        dispenseModeUI();
        initRxBus();
        setCanceledOnTouchOutside(false);//点击外部dialog不消失
        setOnCancelListener(dialog -> {
            showTipsOnCancel(dialog);
        });
        // CPM info is requested only in the two login pay modes; on success the banner image
        // loads, and either Glide outcome reaches displayOpenVipLayout.
        if (currentMode == PayMoBiDialog.MODE_LOGIN_HAVE_MONEY || currentMode == PayMoBiDialog.MODE_LOGIN_NO_MONEY) {
            TortetorCPMManager.requestCPMNumber(comicId, chapter_ids, false, "", new TortetorCPMManager.RequestListener() {
                @Override
                public void onSuccess(UserPayInfoBean infoBean) {
                    mUserPayInfoBean = infoBean;
                    if (showOpenVip()) {
                        Glide.with(mOpenVipLayout).load(mUserPayInfoBean.mRecommendBean.image_url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                displayOpenVipLayout(null);
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                displayOpenVipLayout(resource);
                            }
                        });
                    }
                }
            });
        } 
        // Resets to "nothing to report"; only displayOpenVipLayout or a banner tap change it
        // afterwards.
        readerOpenVipDismissStatus = -1;
    }

    /**
     * Landscape makes the window full screen and full size; portrait keeps the theme's window.
     */
    @Override
    protected void configWindow(Window window) {
        boolean isPortrait = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!isPortrait) {
            setFullScreen(window);
            setFullSize(window);
        }
    }

    /**
     * Whole numbers print without decimals, others with one. Example: 8.0 gives i*100 = 800 =
     * (int)800.0, so "8"; 7.5 gives 700 against 750, so DecimalFormat yields "7.5".
     */
    public String getDoubleString(double paramDouble) {
        int i = (int) paramDouble;
        return i * 100 == (int) (paramDouble * 100) ? String
                .valueOf(i) : new DecimalFormat("0.0").format(paramDouble);
    }


    /**
     * Each source check compares exact simple class names with sourceTag; a null tag yields false.
     */
    public boolean isChapterListActivity() {
        return ChapterListActivity.class.getSimpleName().equals(sourceTag);
    }

    public boolean isDetailChapterFragment() {
        return DetailChapterFragment.class.getSimpleName().equals(sourceTag);
    }

    public boolean isDownLoadActivity() {
        return DownloadActivity.class.getSimpleName().equals(sourceTag);
    }

    public boolean isMobiRechargeActivity() {
        return MobiRechargeActivity.class.getSimpleName().equals(sourceTag);
    }

    public boolean isReaderActivity() {
        return ReaderActivity.class.getSimpleName().equals(sourceTag);
    }

    /**
     * Uploads a dismiss-without-success event for every mode except charge success.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (currentMode != MODE_CHARGE_SUCCESS) {
            PointLogPayUtils
                    .payDialogDimissBynoSus(comicId, chapter_ids, currentMode, "", waitFreeLeftDay, isHasCoupons, String.valueOf(getMaxCouponVcion()));
        }
    }

    /**
     * Stops the countdown along with the view so ticks do not run against a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelTimer();
    }

    /**
     * Uploads the open-member banner status only when it was shown or tapped during this display.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (readerOpenVipDismissStatus >= 0) {
            new PointLogBuilder("99084004")
                    .setKeys("comic_id", "chapter_id", "status")
                    .setValues(comicId, chapter_ids, readerOpenVipDismissStatus)
                    .upload();
        }
    }

    /**
     * Member buttons log and open the member page, the toggle flips the auto-buy choice, the
     * coupon line opens the popup, and confirm logs then hands off to dispenseConfirmFunction.
     */
    @OnClick({R.id.btnConfirm, R.id.textAutoPay, R.id.btnRefuse, R.id.tvVipOpen, R.id.coupons, R.id.imgUpOrDown, R.id.imgClose, R.id.btnCloseBottom, R.id.textConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvVipOpen:
            case R.id.btnConfirm:
                PointLogComicUtils.payDialogOpenVip(getType(), comicId, chapter_ids, LoginHelper.isSvip() ? "0" : "1");
                OpenVIPActivity.launch(getActivity());
                dismiss();
                break;
            case R.id.textAutoPay: {
                mTextAutoPay.setSelected(!mTextAutoPay.isSelected());
                // The new state is kept so a later confirm and doPayChapters send it.
                userAutoState = mTextAutoPay.isSelected() ? PayHelper.AUTO_BUY : PayHelper.NO_AUTO_BUY;
                break;
            }
            case R.id.coupons:
            case R.id.imgUpOrDown:
                showPop();
                break;
            case R.id.btnRefuse:
                dismiss();
                break;
            case R.id.textConfirm:
                // The logged auto-buy flag is false whenever the toggle is hidden, regardless of
                // its selected state.
                PointLogPayUtils.payDialogOnclick(comicId, chapter_ids, currentMode, String.valueOf(vCoinCount), mTextAutoPay
                        .getVisibility() == View.VISIBLE ? mTextAutoPay.isSelected() : false, waitFreeLeftDay, isHasCoupons, String.valueOf(mCouponsCoinCount));
                dispenseConfirmFunction();
                break;
            case R.id.imgClose:
            case R.id.btnCloseBottom:
                // The close buttons cancel rather than dismiss, unlike the confirm and refuse
                // paths.
                PayMoBiDialog.super.cancel();
                break;
        }
    }

    public void setOnLogInListener(LoginListener loginListener) {
        this.mLoginListener = loginListener;
    }

    /**
     * Re-reads the balance and re-renders with the current coupon and prices.
     */
    public void update() {
        moneyBalance = LoginHelper.getUserAllVcoin();
        dispenseMode();
        dispenseModeUI();
    }

    private void initDialogWidth() {
    }

    private void clearCouponsBackground() {
        coupons.setBackgroundResource(0);
    }
}
