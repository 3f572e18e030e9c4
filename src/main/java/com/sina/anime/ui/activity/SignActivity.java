/*
 * Runs the daily sign-in page: it makes sure the user is logged in, loads the sign info, binds it
 * to the day strip, the tips and the chest box, and lets a tap on the cat image either sign in or
 * show a recommended comic once today is signed. The todaySigned and canSign flags, set from the
 * loaded bean and from sign results, decide what each tap does. A successful sign posts EventSign
 * and WelfareUpdateEvent on RxBus. The page's own RxBus subscriber rebinds from an EventSign only
 * while the page is not resumed. Scrolling fades the toolbar in from fully transparent.
 */
package com.sina.anime.ui.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.sign.DayItem;
import com.sina.anime.bean.sign.RecommendComic;
import com.sina.anime.bean.sign.SignBean;
import com.sina.anime.control.jump.DetailyWelfareLogHelper;
import com.sina.anime.rxbus.EventSign;
import com.sina.anime.rxbus.WelfareUpdateEvent;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.dialog.WelfareAndLevelDialog;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.utils.AnimationUtil;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.sina.anime.view.SignDayLayout;
import com.sina.anime.widget.chest.ChestBoxView;
import com.sina.anime.widget.chest.ChestBoxListener;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.weibo.comic.R;

import io.reactivex.functions.Consumer;

import app.api.SignApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class SignActivity extends BaseAndroidActivity {

    @BindView(com.tortetor.agg.R.id.scrollView)
    NestedScrollView mScrollview;
    @BindView(R.id.ao4)
    SignDayLayout mSignDayLayout;
    @BindView(R.id.azc)
    TextView mTvSignInstruction;
    @BindView(R.id.a3j)
    RelativeLayout mRlInstrution;
    @BindView(R.id.a2z)
    ImageView mImgCatBaw;
    @BindView(R.id.a31)
    ImageView mImgCloud;
    @BindView(R.id.a3x)
    TextView mProSign;
    @BindView(R.id.a3y)
    TextView mUpdataDays;
    @BindView(R.id.qm)
    LottieAnimationView animSign;
    @BindView(R.id.am6)
    FrameLayout rootView;
    @BindView(R.id.vu)
    ChestBoxView chestView;

    private String className = "";
    private String webUrl = "";

    @BindView(R.id.b1x)
    TextView tv_recommend_tips;
    /**
     * Last bean bound by bindSignData; null until the first load succeeds, so taps and RxBus
     * events check it first.
     */
    private SignBean signBean;
    /**
     * True between onResume and onPause; the RxBus handler uses it to skip events while this page
     * is in front.
     */
    private boolean resumed;
    /**
     * Copied from the bean in bindSignData and set true after a sign; it picks between signing and
     * recommending, and drives the tip texts.
     */
    private boolean todaySigned = false;
    private SignApi apiRequester = new SignApi(this);
    /**
     * Kept so a second recommend dialog is not opened while one is showing.
     */
    private Dialog recommendDialog;
    /**
     * Set false while a sign request is in flight so repeat taps send nothing; set back to true
     * when the request completes.
     */
    private boolean canSign = true;
    /**
     * Counters sent as the index of each recommend show and click log; each starts at 0 and goes
     * up by one per log.
     */
    private int recommendShowCount = 0;
    private int recommendClickCount = 0;
    /**
     * Cached copy of the first-visit preference, read in updateRecommendTips and cleared on the
     * first sign tap.
     */
    private boolean firstSignEnter;

    /**
     * 打开签到页，结果回到调用页的 onActivityResult(requestCode)
     */
    public static void start(android.app.Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SignActivity.class), requestCode);
    }

    /**
     * 打开签到页，source 为来源
     */
    public static void start(android.content.Context context, String source) {
        context.startActivity(new Intent(context, SignActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bs;
    }


    @Override
    protected void configViews() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            className = mIntent.getStringExtra("class_name");
            webUrl = mIntent.getStringExtra("web_url");
        }

        setBaseToolBar(getString(R.string.ay), getResources().getString(R.string.l9));
        mToolbar.setShadow(false);
        mToolbarMenuTxt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.px, 0, 0, 0);
        // The sign animation is loaded here but hidden and stopped until playSignAnimation shows
        // it.
        animSign.setImageAssetsFolder("lottie/sign/images");
        animSign.setAnimation("lottie/sign/sign_anim.json");
        animSign.cancelAnimation();
        animSign.setVisibility(View.GONE);
        // The toolbar starts fully transparent over the background image; the scroll listener
        // fades it in.
        setToolbarAlpha(0);
        rootView.setBackgroundResource(R.mipmap.dw);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSignDayLayout.getLayoutParams();
        // Pushes the day strip down by the status bar height so it is not drawn under the status
        // bar.
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        mSignDayLayout.setLayoutParams(params);
        setListeners();

        loadSignInfo(false);
        registerRxBus();

        if (mToolbarMenuTxt != null) {
            mToolbarMenuTxt.setBackgroundResource(com.tortetor.agg.R.drawable.touch_transparent_bg);
        }
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.setBackgroundColor(getResources().getColor(R.color.ox));
        }

        mScrollview.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Runs once after layout: it makes the header spacer as tall as the scroll
                    // view and pulls the instruction card up, then removes itself so later layouts
                    // don't apply the negative margin again.
                    @Override
                    public void onGlobalLayout() {
                        int height = mScrollview.getMeasuredHeight();
                        // Height is 0 before the scroll view is measured; the spacer keeps its
                        // height in that case.
                        if (height > 0) {
                            View headerEmptyView = findViewById(R.id.a3d);
                            ViewGroup.LayoutParams layoutParams = headerEmptyView.getLayoutParams();
                            layoutParams.height = height;
                        }
                        int imgHeight = mImgCloud.getMeasuredHeight();
                        //将说明卡片上移云朵图片的高度
                        LinearLayout.LayoutParams paramsTemp = (LinearLayout.LayoutParams) mRlInstrution.getLayoutParams();
                        paramsTemp.setMargins(0, -imgHeight, 0, 0);
                        mRlInstrution.setLayoutParams(paramsTemp);

                        mScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        // When the chest box asks for a refresh, only the chest is reloaded, not the whole page.
        chestView.setReceiveListener(new ChestBoxListener() {
            @Override
            public void refreshChestList() {
                loadChest();
            }
        });
    }

    /**
     * The subscription goes to addDisposable, which holds it alongside the page's other
     * disposables.
     */
    private void registerRxBus() {
        addDisposable(RxBus.getInstance().subscribe((Consumer<Object>) o -> {
            if (o == null) {
                return;
            }

            if (o instanceof EventSign) {
                if (((EventSign) o).status == 1) {
                    // While this page is in front it is not rebound here; doSign refreshes the UI
                    // itself before it posts the event. The bean is reset to its signed state and
                    // stored, so later reads see it.
                    if (!resumed && signBean != null) {
                        signBean = signBean.resetTodaySignedData();
                        bindSignData(signBean);
                    }
                }
            }
        }));
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadSignInfo(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (chestView != null) {
            chestView.onResume();
        }
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (chestView != null) {
            chestView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (chestView != null) {
            chestView.onDestory();
        }
        super.onDestroy();
    }

    /**
     * Order matters only in that updateProSign and updateRecommendTips read todaySigned, which
     * callers set before calling this.
     */
    private void updateSignUi(SignBean signBean) {
        setToolbarAlpha(0);
        setSurplusDays(signBean.surplusDays);
        setSevenDays(signBean.sevenDays);
        setConfigDesc(signBean.config_desc);
        updateProSign();
        updateRecommendTips();
    }

    /**
     * Values above 1 are clamped. Example: scrollY 120 with the toolbar bottom at 200 gives 0.6,
     * so background alpha 153 and the light title, menu and back icon; scrollY 400 gives 2.0,
     * clamped to 1, alpha 255 and the dark set, which is used above 0.8.
     */
    private void setToolbarAlpha(float alpha) {
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        mToolbar.getBackground().mutate().setAlpha((int) (255 * alpha));
        if (alpha > 0.8) {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.l6));
            mToolbarMenuTxt.setTextColor(getResources().getColor(R.color.l6));
            mToolbar.setNavigationIcon(com.tortetor.agg.R.mipmap.icon_back_black);
        } else {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.pa));
            mToolbarMenuTxt.setTextColor(getResources().getColor(R.color.pa));
            mToolbar.setNavigationIcon(R.mipmap.ja);
        }
    }

    /**
     * Every "|" in the template string is replaced with the day count, e.g. 3 gives the template
     * with "3" in place of each bar.
     */
    private void setSurplusDays(int day) {
        String tips = getResources().getString(R.string.wa).replace("|", day + "");
        mUpdataDays.setText(tips);
    }

    private void setSevenDays(DayItem[] sevenDays) {
        mSignDayLayout.setDays(sevenDays);
    }

    private void setConfigDesc(String configDesc) {
        showViews(new View[]{mTvSignInstruction});
        mTvSignInstruction.setText(configDesc);
    }

    private void updateProSign() {
        if (todaySigned) {
            mProSign.setVisibility(View.VISIBLE);
            mProSign.setText(getResources().getString(R.string.wb));
        } else {
            // INVISIBLE rather than GONE, so the layout keeps its space whether signed or not.
            mProSign.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Three cases: on a first visit while not yet signed, the first-visit tip; once signed, the
     * server's rcmdSignedTips or a built-in text when it is empty; otherwise the tip is hidden and
     * cleared.
     */
    private void updateRecommendTips() {
        firstSignEnter = SpUtils.getInstance().getBoolean("app_is_frirst_sign_enter", true);
        if (firstSignEnter && !todaySigned) {
            tv_recommend_tips.setVisibility(View.VISIBLE);
            tv_recommend_tips.setText(getResources().getString(R.string.w7));
        } else if (todaySigned) {
            tv_recommend_tips.setVisibility(View.VISIBLE);
            if (signBean != null && signBean.rcmdSignedTips != null && !StringUtils.isEmpty(signBean.rcmdSignedTips)) {
                tv_recommend_tips.setText(signBean.rcmdSignedTips);
            } else {
                tv_recommend_tips.setText(getResources().getString(R.string.w5));
            }
        } else {
            tv_recommend_tips.setVisibility(View.GONE);
            tv_recommend_tips.setText("");
        }
    }

    /**
     * Called when today is already signed: it plays the tap animation, blocks the screen with a
     * loading dialog that can't be dismissed by the user, and fetches a comic to recommend.
     */
    private void loadRecommend() {
        playSignAnimation();
        Dialog dialog = DiaLogHelper.showLoadingDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        apiRequester.getRecommendComic(new ParserSubscriber(this) {

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                handleRecommend((RecommendComic) parser, codeMsg);
            }

            protected void handleRecommend(RecommendComic recommendComic, CodeMsgBean codeMsg) {
                // The reply can come after the page is closed; nothing is touched then, and the
                // loading dialog is left alone.
                if (isViewDestoried() || isFinishing()) {
                    return;
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A reply without a comic id shows nothing; the loading dialog has already been
                // closed above.
                if (recommendComic == null
                        || recommendComic.comicBean == null || StringUtils.isEmpty(recommendComic.comicBean.comic_id)) {
                    return;
                }

                // Post-increment, so the first show is logged with index 0, the next with 1, and
                // so on for the life of the page.
                PointLog.upload(new String[]{"index", "comic_id"}, new String[]{
                                String.valueOf(recommendShowCount++), recommendComic.comicBean.comic_id},
                        "04", "043", "001");

                // Only one recommend dialog at a time; a new reply while one is open is logged but
                // not shown.
                if (recommendDialog == null || !recommendDialog.isShowing()) {
                    // The click handler logs the click index the same way, then opens the comic
                    // detail page.
                    recommendDialog = DiaLogHelper.showSignRcmdComicDialog(mContext, recommendComic.comicBean, recommendComic.reommendTips, v -> {
                        PointLog.upload(new String[]{"index", "comic_id"}, new String[]{
                                        String.valueOf(recommendClickCount++), recommendComic.comicBean.comic_id},
                                "04", "043", "002");
                        ComicDetailActivity.launcher(SignActivity.this, recommendComic.comicBean.comic_id);
                    });
                }

            }

            @Override
            protected void onError(ApiException e) {
                if (isViewDestoried() || isFinishing()) {
                    return;
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.show(e.getMessage());
            }
        });
    }


    /**
     * Without a login it opens the login flow and calls itself again with the same flag on
     * success; with a login it fetches the sign info and binds it.
     */
    private void loadSignInfo(final boolean isFromSign) {
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(this, getTAG(), new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    loadSignInfo(isFromSign);
                }
            });
        } else {
            apiRequester.getSignInfo(new ParserSubscriber(this) {

                @Override
                protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                    handleSignInfo((SignBean) parser, codeMsg);
                }

                protected void handleSignInfo(SignBean signBean, CodeMsgBean codeMsg) {

                    // A missing or empty bean shows the empty layout on a plain background instead
                    // of the image.
                    if (signBean == null || signBean.isObjNull) {
                        if (mEmptyLayoutView != null) {
                            mEmptyLayoutView.setBackgroundColor(getResources().getColor(R.color.pa));
                        }
                        rootView.setBackgroundResource(R.color.pa);
                        emptyLayout(getString(com.tortetor.agg.R.string.empty_sign));
                        return;
                    }

                    bindSignData(signBean);

                    // The cloud height here comes from the layout already measured, the same value
                    // used for the card's negative margin in configViews.
                    float imgHeight = mImgCloud.getMeasuredHeight();
                    AnimationUtil.translateAndRotate(mRlInstrution, mImgCatBaw, imgHeight, 0, 60, 0, 600);
                }

                @Override
                protected void onError(ApiException e) {
                    if (mEmptyLayoutView != null) {
                        mEmptyLayoutView.setBackgroundColor(getResources().getColor(R.color.pa));
                    }
                    // The plain background uses the same color as the toolbar's light text, so the
                    // toolbar is made opaque, which switches it to the dark text and icon.
                    rootView.setBackgroundResource(R.color.pa);
                    setToolbarAlpha(1);
                    failedLayout(e.getMessage());
                }
            });
        }
    }

    /**
     * Restores the image background and hides the empty view, both of which an earlier failed load
     * may have changed, then copies the signed flag before the UI update that reads it.
     */
    private void bindSignData(SignBean signBean) {
        this.signBean = signBean;
        rootView.setBackgroundResource(R.mipmap.dw);
        dismissEmpty();
        todaySigned = signBean.isTodaySigned;
        updateSignUi(this.signBean);
        updateChestView(signBean);
    }

    /**
     * canSign stays false until a reply or error comes back, so taps in between send nothing.
     */
    private void doSign() {
        canSign = false;
        apiRequester.sign(new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleSign((WelfareCreditBean) parser, codeMsgBean);
            }

            protected void handleSign(WelfareCreditBean welfareCreditBean, CodeMsgBean codeMsgBean) {
                // On success the reward dialog is shown, the welfare log count is updated, the
                // page switches to its signed state, and EventSign(1) and a welfare refresh are
                // posted.
                if (codeMsgBean != null && codeMsgBean.isSuccess() && welfareCreditBean != null) {
                    todaySigned = true;
                    canSign = true;
                    WelfareAndLevelDialog.newInstance(welfareCreditBean).show(getSupportFragmentManager(), "签到");
                    DetailyWelfareLogHelper.getInstance().upDataCount(2, "");
                    if (signBean != null) {
                        // The UI is drawn from the reset bean, but the signBean field itself is
                        // left as it was.
                        updateSignUi(signBean.resetTodaySignedData());
                    }
                    new EventSign(1).sendRxBus();
                    new WelfareUpdateEvent().setNeedRefresh(true).sendRxBus();
                } else {
                    canSign = true;
                    ToastUtils.show(codeMsgBean.message);
                }
            }

            @Override
            protected void onError(ApiException e) {
                canSign = true;
                // Error code 2 is handled like a success, except that no reward dialog is shown;
                // other errors only show their message.
                if (e.code == 2) {
                    todaySigned = true;
                    DetailyWelfareLogHelper.getInstance().upDataCount(2, "");
                    new WelfareUpdateEvent().setNeedRefresh(true).sendRxBus();
                    if (signBean != null) {
                        updateSignUi(signBean.resetTodaySignedData());
                    }
                    new EventSign(1).sendRxBus();
                } else {
                    ToastUtils.show(e.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the full sign info again but uses it only for the chest box; on error the chest view
     * is updated with no argument.
     */
    private void loadChest() {
        apiRequester.getSignInfo(new ParserSubscriber(this) {


            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                handleChest((SignBean) parser, codeMsg);
            }

            protected void handleChest(SignBean signBean, CodeMsgBean codeMsg) {
                updateChestView(signBean);
            }

            @Override
            protected void onError(ApiException e) {
                if (chestView != null) {
                    chestView.updateView();
                }
            }
        });
    }

    private void updateChestView(SignBean signBean) {
        if (chestView != null) {
            // Any missing bean, empty bean or missing chest gives updateView(null).
            if (signBean != null && !signBean.isObjNull && signBean.mChestBean != null) {

                chestView.updateView(signBean.mChestBean);
            } else {
                chestView.updateView(null);
            }
        }
    }

    private void setListeners() {
        // Taps come in quick succession are dropped. Without a login, a successful login replays
        // the tap through performClick, so the same checks run again.
        mImgCatBaw.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!LoginHelper.isLogin()) {
                LoginHelper.launch(this, getTAG(), new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        super.onLoginSuccess();
                        mImgCatBaw.performClick();
                    }
                });
            } else {
                // Once signed, each tap shows a recommendation instead of signing again.
                if (todaySigned) {
                    loadRecommend();
                    return;
                }

                if (canSign) {
                    // With no bean loaded, the three logged values are empty strings.
                    String continuousTimes = signBean == null ? "" : signBean.signHistory.continuous_times + "";
                    String cycleStartDay = signBean == null ? "" : signBean.signHistory.cycle_start_day + "";
                    String cycleContinuousTimes = signBean == null ? "" : signBean.signHistory.cycle_continuous_times + "";
                    PointLog.upload(new String[]{"continuous_times", "cycle_start_day", "cycle_continuous_times"}, new String[]{continuousTimes, cycleStartDay, cycleContinuousTimes}, "04", "013", "001");

                    // The first-visit flag is cleared both in preferences and in memory on the
                    // first sign tap, so the first-visit tip is not chosen again.
                    if (firstSignEnter) {
                        SpUtils.getInstance().putBoolean("app_is_frirst_sign_enter", false);
                        firstSignEnter = false;
                    }
                    playSignAnimation();
                    doSign();
                }
            }
        });

        mToolbarMenuTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The help tap is logged before the login check, so it is counted even when the
                // user must log in first.
                PointLog.upload("04", "013", "002");

                String title = getResources().getString(R.string.l9);
                if (LoginHelper.isLogin()) {
                    WebViewActivity.launch(SignActivity.this, 0, "http://comic.example/special/day_welfare/index", title);
                } else {
                    LoginHelper.launch(SignActivity.this, getTAG(), new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            WebViewActivity.launch(SignActivity.this, 0, "http://comic.example/special/day_welfare/index", title);
                        }
                    });
                }
            }
        });


        mScrollview.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The fade reaches 1 once the scroll distance equals the toolbar's bottom edge; see
            // setToolbarAlpha for the clamp.
            float alpha = (float) scrollY / mToolbar.getBottom();
            setToolbarAlpha(alpha);
        });
    }

    /**
     * Shows and starts the sign animation, and presses the cat image to 95% over 50 ms, then
     * scales it back to full size when that ends.
     */
    private void playSignAnimation() {
        animSign.setVisibility(View.VISIBLE);
        animSign.playAnimation();
        AnimationUtil.scalingAnimRunListenser(mImgCatBaw, 1, .95f, 1, .95f, 50, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimationUtil.scalingAnimRun(mImgCatBaw, .95f, 1, .95f, 1, 50);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public String getPageName() {
        return "签到页";
    }
}
