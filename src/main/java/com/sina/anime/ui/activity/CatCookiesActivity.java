/*
 * Shows the user's cat-cookie balance, an optional banner and a list of credit tasks fetched
 * through CreditApi. configViews styles a transparent toolbar, starts the progress animation,
 * shows the locally stored count for a logged-in user, then calls loadCatCookies, whose success
 * handler fills in the count, banner and task rows. Scrolling the NestedScrollView fades a white
 * toolbar background in until the scroll reaches the toolbar's bottom, where the dark style takes
 * over. Tapping a task row opens SignActivity with request code 1, and a RESULT_OK return reloads
 * the data with check-in rows flagged.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.credit.BannerBean;
import com.sina.anime.bean.credit.CatCookieInfoBean;
import com.sina.anime.bean.credit.CreditItemBean;
import com.sina.anime.bean.stats.ClickStatistics;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.DynamicHeightImageView;
import com.sina.anime.view.DynamicHeightRelativeLayout;
import com.sina.anime.view.SettingItemLayout;
import com.sina.anime.widget.numrunning.NumberRunningTextView;
import com.weibo.comic.R;

import java.util.List;

import app.api.CreditApi;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class CatCookiesActivity extends BaseAndroidActivity {

    @BindView(R.id.textCatCookieCount)
    NumberRunningTextView mTextCatCookieCount;
    @BindView(R.id.textCatCookieCountDes)
    TextView mTextCatCookieCountDes;
    @BindView(R.id.llContent)
    LinearLayout mLlContent;
    @BindView(R.id.progressAnimation)
    ImageView mProgressAnimation;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.toolbarMenu)
    ImageView mToolbarMenu;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rlHeaderContainer)
    DynamicHeightRelativeLayout mRlHeaderContainer;
    @BindView(R.id.imgBanner)
    DynamicHeightImageView mImgBanner;
    @BindView(R.id.textCatDetails)
    TextView mTextCatDetails;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.llContainer)
    LinearLayout mLlContainer;

    /**
     * Built during field initialization with this activity as its context; loadCatCookies is its
     * only user here.
     */
    private CreditApi apiRequest = new CreditApi(this);

    /**
     * Runs first from configViews, before any network call. The progress image's drawable must be
     * an AnimationDrawable, or the cast throws ClassCastException; a null drawable just skips the
     * start.
     */
    private void initView() {
        setBaseToolBar("我的喵饼");
        initToolbarStyle();

        AnimationDrawable animationDrawable = (AnimationDrawable) mProgressAnimation.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        //头部测量完成后调整空布局高度
        mRlHeaderContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustEmptyLayoutHeight();
                // The listener removes itself after the first layout pass, so the empty-view
                // height is computed once from the measured header rather than again on every
                // later layout.
                mRlHeaderContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Shows the locally held count at once so the number is not blank while the request runs;
        // the server's count replaces it in handleResult when it is non-empty.
        if (LoginHelper.isLogin()) {
            int count = LoginHelper.getUserCatCookie();
            mTextCatCookieCount.setContent(String.valueOf(count));
        }
    }

    /**
     * 调整EMPTY_VIEW高度
     */
    private void adjustEmptyLayoutHeight() {
        // Must run after the header is measured, because getMeasuredHeight is 0 before that; this
        // is why it is called from onGlobalLayout. mEmptyLayoutView comes from the base class, and
        // its parent must give it FrameLayout.LayoutParams or the cast fails.
        int screenHeight = ScreenUtils.getScreenHeight();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        int itemLayoutHeight = mRlHeaderContainer.getMeasuredHeight();
        FrameLayout.LayoutParams params;
        params = (FrameLayout.LayoutParams) mEmptyLayoutView.getLayoutParams();
        // Example: screen 1920, header 600 and status bar 72 give 1320 on API 19 and up, and 1248
        // below 19, where the status bar height is also taken off.
        params.height = Build.VERSION.SDK_INT >= 19 ? (screenHeight - itemLayoutHeight) : (screenHeight - itemLayoutHeight - statusBarHeight);
        mEmptyLayoutView.setLayoutParams(params);
    }

    private void setListeners() {
        // Toolbar滚动
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade runs over the toolbar's height. With a toolbar bottom of 200 and
                // scrollY 50, ratio is 0.25 and alpha is (int)(63.75) = 63. From scrollY 200 on,
                // the ratio is at least 1 and the dark style is applied instead.
                float ratio = scrollY / (float) mToolbar.getBottom();
                if (ratio >= 1) {
                    updateToolbarStyle(true);
                } else {
                    updateToolbarStyle(false);
                    // mutate gives this background its own state, so changing its alpha does not
                    // change other users of the same drawable. Alpha must be set after
                    // updateToolbarStyle, because that call installs a fresh background.
                    mToolbar.getBackground().mutate().setAlpha((int) (255 * ratio));
                }
            }
        });
        //详情
        mTextCatDetails.setOnClickListener((View v) -> {
            // Opens the detail page for this same balance.
            CatCookieDetailsActivity.start(CatCookiesActivity.this);
        });
    }

    /**
     * 初始化toolbar样式
     */
    private void initToolbarStyle() {
        // Same look as the light branch of updateToolbarStyle, except that the background starts
        // fully transparent rather than white.
        mToolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        mToolbarMenu.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_ic_questions));
    }

    /**
     * Starts the screen with an explicit intent that carries no extras.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, CatCookiesActivity.class);
        context.startActivity(intent);
    }

    /**
     * 加载广告位
     */
    private void loadBanner(final BannerBean banner) {
        // The banner is drawn only when both image dimensions are positive and a URL is present;
        // otherwise the view is hidden. Checking the width also keeps the division below away from
        // zero.
        if (banner.image_width > 0 && banner.image_height > 0 && !TextUtils.isEmpty(banner.image_url)) {
            //按图片比例设置高度
            float ratio = (float) banner.image_height / banner.image_width;
            mImgBanner.setHeightRatio(ratio);
            //图片
            Glide.with(CatCookiesActivity.this)
                    .asBitmap()
                    .load(banner.image_url)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                            // The click handler is attached only once the bitmap has arrived, so
                            // an unloaded banner does not react to taps.
                            mImgBanner.setImageBitmap(bitmap);
                            //onClick
                            mImgBanner.setOnClickListener((View v) -> {
                                // Reports the click statistic before opening banner.link_url in
                                // WebViewActivity.
                                ClickStatistics.report(new String[]{"04", "014", "001"});
                                WebViewActivity.launch(CatCookiesActivity.this, banner.link_url);
                            });
                        }
                    });
        } else {
            hideViews(new View[]{mImgBanner});
        }
    }

    /**
     * Flags every item whose config_en_name is "checkin". A null config_en_name throws
     * NullPointerException, because equals is called on it.
     */
    private void markCheckIn(List<CreditItemBean> creditItems) {
        for (CreditItemBean creditItem : creditItems) {
            if (creditItem.config_en_name.equals("checkin")) {
                creditItem.isCheckIn = true;
            }
        }
    }

    /**
     * 展示任务列表
     */
    private void showCreditItems(List<CreditItemBean> creditItems) {
        //清空
        if (mLlContainer != null && mLlContainer.getChildCount() > 0) {
            // Clearing first keeps repeated loads from stacking duplicate rows.
            mLlContainer.removeAllViews();
        }
        for (int i = 0; i < creditItems.size(); i++) {
            final CreditItemBean creditItem = creditItems.get(i);

            // One SettingItemLayout is built per item, in list order. Every row's right-hand text
            // opens SignActivity with request code 1, which onActivityResult checks for.
            SettingItemLayout layout = new SettingItemLayout(this);
            layout.setData(creditItem);
            layout.setOnTextRightClickListener((View v) -> {
                //跳转页面
                SignActivity.start(CatCookiesActivity.this, 1);
            });
            mLlContainer.addView(layout);
        }
    }

    /**
     * 加载喵饼数据
     */
    private void loadCatCookies(boolean isCheckIn) {
        // isCheckIn is captured by the subscriber and only takes effect when the response has
        // tasks. An error hands the message to failedLayout.
        apiRequest.getCatCookieInfo(new ParserSubscriber<CatCookieInfoBean>(this) {
            @Override
            protected void onError(ApiException ex) {
                CatCookiesActivity.this.failedLayout(ex.getMessage());
            }

            @Override
            protected void onSuccess(CatCookieInfoBean result, CodeMsgBean codeMsgBean) {
                handleResult(result, codeMsgBean);
            }

            protected void handleResult(CatCookieInfoBean result, CodeMsgBean codeMsgBean) {
                // A null result updates nothing; dismissEmpty is not called and the old views
                // stay.
                if (result != null) {
                    dismissEmpty();
                    //喵饼数量
                    if (!TextUtils.isEmpty(result.count)) {
                        mTextCatCookieCount.setContent(result.count);
                    }
                    //广告位
                    if (result.banner != null) {
                        showViews(new View[]{mImgBanner});
                        loadBanner(result.banner);
                    } else {
                        hideViews(new View[]{mImgBanner});
                    }
                    //任务
                    if (result.creditItems != null && !result.creditItems.isEmpty()) {
                        if (isCheckIn) {
                            markCheckIn(result.creditItems);
                        }
                        showCreditItems(result.creditItems);
                    }
                }
            }
        });
    }

    /**
     * Called on every scroll event. true gives a dark title, back icon and menu icon on white;
     * false gives white title and icons on a white background, whose alpha the scroll listener
     * then lowers.
     */
    private void updateToolbarStyle(boolean isDark) {
        if (isDark) {
            mToolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.normal_font_primary));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            mToolbarMenu.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_recharge_introduce_dark));
        } else {
            mToolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            mToolbarMenu.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_ic_questions));
        }
    }

    @Override
    public String getPageName() {
        return "喵饼页";
    }

    @Override
    public void onRetry() {
        // Clears the task rows before the reload and does not flag check-in rows.
        super.onRetry();
        //清空
        if (mLlContainer != null && mLlContainer.getChildCount() > 0) {
            mLlContainer.removeAllViews();
        }
        loadCatCookies(false);
    }

    @Override
    protected void configViews() {
        // The views are styled and the listeners set before the loading layout appears and the
        // first request starts.
        initView();
        setListeners();

        loadinglayout();
        loadCatCookies(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cat_cookie;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one given to SignActivity in showCreditItems. On RESULT_OK
        // the data is reloaded with check-in items flagged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadinglayout();
            loadCatCookies(true);
        }
    }

    @OnClick({R.id.toolbarMenu})
    public void onClick(View v) {
        // Called through the binding class's debouncing listener; the menu opens the help page in
        // WebViewActivity.
        switch (v.getId()) {
            case R.id.toolbarMenu:
                WebViewActivity.launch(CatCookiesActivity.this, "http://comic.example/space/user/credit_help?header=hidden");
                break;
        }
    }
}
