/*
 * A full-screen RelativeLayout overlay that puts a screen into one of several states: a loading
 * indicator or a per-screen skeleton, an error message, an empty message with an optional action
 * button, a black cover, or hidden. Each state method toggles the same bound child views and
 * records the state code in currentFunction, which later decides what the action button does:
 * retry, or hand the code to OnReTryListener. Reader mode, set up by setReader, adds a seek bar
 * that is animated in two phases. loadingLayout(long) fills it to 80% of MAX over 80% of the
 * duration, then finishLoadingLayout runs the remaining 20% and hides the overlay. Dismissal is
 * reported to OnDismissListener objects, which receive the live iterator.
 */
package com.sina.anime.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.dialog.reader.ReaderHelpDialog;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.animutils.AnimationsContainer;
import com.sina.anime.view.span.SimplifySpanBuild;
import com.sina.anime.view.span.unit.SpecialImageUnit;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.view.statebutton.StateButton;

import java.util.ArrayList;
import java.util.Iterator;

import sources.retrofit2.exception.ApiException;
import sources.retrofit2.exception.ErrorMessages;

public class EmptyLayoutView extends RelativeLayout {
    /**
     * EMPTY_* codes are written to currentFunction. The two-argument emptyLayout has no case for
     * EMPTY_ERROR, EMPTY_GOTO_BLOG_AUTHOR, EMPTY_GOTO_FAN or the read-coupon codes: EMPTY_ERROR is
     * set by failedLayout, and the others are handled only by the three-argument emptyLayout.
     */
    public static final int EMPTY_ERROR = -1;//错误信息
    public static final int EMPTY_NOTHING = 0;//空内容[暂无更新漫画]
    public static final int EMPTY_LOGIN = 1;//未登录
    public static final int EMPTY_GOTO_PAY = 3;//去付费
    public static final int EMPTY_NOTHING_AND_NO_BTN = 4;//空内容无按钮
    public static final int EMPTY_NOTHING_AND_NO_BTN_TOPIC = 5;//空话题
    public static final int EMPTY_GOTO_BLOG_AUTHOR = 6;//暂无作者
    public static final int EMPTY_HOT_COMIC_TODY = 7;//发现-》最热今日为空
    public static final int EMPTY_GOTO_FAN = 8;//去追帖精选中追漫

    /**
     * Both read-coupon codes go through readCouponEmpty, which drops the icon and the button and
     * shows the hint row instead.
     */
    public static final int EMPTY_NEW_READ_COUPON = 9;//新的阅读券空
    public static final int EMPTY_OLD_READ_COUPON = 10;//旧的阅读券空
    public static final int EMPTY_GOTO_PAY_FIRST_LOOK = 11; //超前看的空
    public static final int EMPTY_GOTO_PAY_EXCLUSIVE = 12;// 看作者专属
    public static final int EMPTY_COMIC_PULL_OFF = 13; //漫画已下架
    public static final int EMPTY_RECOMMEND_FIND = 14; //发现页-发现推荐空页面

    /**
     * LOADING_* codes only select a skeleton layout in loadingLayout(int). Every value must stay
     * distinct, because they are used as case labels in one switch and duplicate labels do not
     * compile. The values do not follow declaration order, for example LOADING_HOT is 0x006 while
     * LOADING_HOME is 0x00b.
     */
    public static final int LOADING_TOPIC_DETAIL = 0x001;
    public static final int LOADING_COMIC_DETAIL = 0x002;
    public static final int LOADING_BROWSING = 0x007;
    public static final int LOADING_DOWN_MANAGEMENT = 0x004;
    public static final int LOADING_DOWN_MANAGEMENT_IMG = 0x005;
    public static final int LOADING_AUTO_PURCHASE = 0x008;
    public static final int LOADING_POST_DETAIL = 0x009;
    public static final int LOADING_PIC_DETAIL = 0x00a;
    public static final int LOADING_HOME = 0x00b;
    public static final int LOADING_HOT = 0x006;
    public static final int LOADING_ALREADY = 0x00e;
    public static final int LOADING_AUTO_ALL_COMMENT = 0x00c;
    public static final int LOADING_AUTO_ALL_RESPONSE = 0x00d;
    public static final int LOADING_BLOG_AUTHOR = 0x00f;
    public static final int LOADING_RECHARGE_RECORD = 0x010;
    public static final int LOADING_AUTHOR = 0x011;
    public static final int LOADING_SUPER_HOT = 0x012;
    public static final int LOADING_FAN = 0x013;
    public static final int LOADING_HOME_MORE_WORK = 0x014;
    public static final int LOADING_STAR_ROLE_HOME = 0x015;
    public static final int LOADING_DIMENSIONAL_DETAIL = 0x016;
    public static final int LOADING_READ_COUPON = 0x017;
    public static final int LOADING_DISCOUNT_COUPON = 0x018;
    public static final int LOADING_TOUWEI_DETAIL = 0x019;
    public static final int LOADING_FOCUS_COMICS = 0x01a;

    public static final int LOADING_HOME_RANK = 0x01b;
    public static final int LOADING_HOME_CATEGORY = 0x01c;
    public static final int LOADING_SEARCH_REQUEST = 0x01d;
    public static final int LOADING_MORE = 0x01e;
    public static final int LOADING_SVIP_SPECIAL_AREA = 0x01f; //超前看的特权专区
    public static final int LOADING_SVIP_MINE = 0x020;
    public static final int LOADING_ANLI_WAIL = 0x021;
    public static final int LOADING_ANLI_DETAIL = 0x022;
    public static final int LOADING_SVIP_RIGHTS = 0x023;
    public static final int LOADING_STAR_HOME_DIM = 0x024;

    public static final int LOADING_STAR_HOME_PIC_LIST = 0x025;
    public static final int LOADING_STAR_HOME_ACTIVITY = 0x026;
    public static final int LOADING_RECOMMEND = 0x027; //发现-发现-推荐
    public static final int LOADING_UPDATE = 0x028; //发现-发现-首页全部
    public static final int LOADING_SUB_UPDATE = 0x029; //发现-发现-分区全部

    /**
     * Frame animation on the reader progress image. It is created only in setReader and stays null
     * otherwise, so every state method checks it for null before starting or stopping it.
     */
    private AnimationsContainer.FramesSequenceAnimation comicAnimation;
    /**
     * Code of the state shown most recently. It is not reset by dismissEmpty or by the loading
     * methods, so isPayEmpty and onRetryClick see the last empty or error state even after the
     * overlay is hidden.
     */
    public int currentFunction = EMPTY_NOTHING_AND_NO_BTN;
    private OnReTryListener mOnReTryListener;
    /**
     * Created lazily by addOnDismissListener and null until the first listener is added.
     */
    private ArrayList<OnDismissListener> mOnDismissListener;

    /**
     * Set once the first skeleton is added to mLLLoading and never cleared. For example,
     * loadingLayout(LOADING_HOME) followed by loadingLayout(LOADING_HOT) shows the home skeleton
     * again, because the second layout is never inflated.
     */
    private boolean isAddLoadingView = false;

    @BindView(R.id.loading_comic)
    public LinearLayout mLLLoading;
    @BindView(R.id.emptyGroup)
    View mEmptyGroupView;
    @BindView(R.id.textEmpty)
    public TextView mTextEmpty;
    @BindView(R.id.btnMultiFunction)
    public StateButton mBtnMultiFunction;
    @BindView(R.id.llHintMessage)
    public LinearLayout mLLHintMessage;
    @BindView(R.id.textHintMessage)
    public TextView mTextHintMessage;
    @BindView(R.id.blackView)
    View mBlackView;
    @BindView(R.id.progressBar)
    public View mProgressBar;
    @BindView(R.id.imgBack)
    View mImgBack;
    /**
     * mTextLoading and mSeekBar are assigned only in setReader. The seek-bar methods and
     * setSeekBarText therefore depend on setReader having run.
     */
    TextView mTextLoading;
    SeekBar mSeekBar;
    /**
     * Return value of inflating with attachToRoot true, which is the root passed in, this view
     * itself. The setAlpha call in dismissEmpty therefore acts on the whole overlay.
     */
    private View inflate;
    /**
     * True while a skeleton shown by loadingLayout(int) may still be visible. animLoading and
     * dismissEmpty clear it and hide mLLLoading.
     */
    private boolean isInitLoading;
    /**
     * Read from the first EmptyLayoutView styleable attribute. It decides whether a retry click
     * shows the plain progress or the seek-bar progress. Calling setReader directly does not set
     * it.
     */
    private boolean mIsReader;
    private ValueAnimator mValueAnimator;
    /**
     * Duration last given to loadingLayout(long), replaced by 500 ms when non-positive, and reused
     * when the retry button restarts reader loading. It is 0 until the first call, and that call
     * then maps 0 to 500.
     */
    private long mLoadDuration;
    /**
     * Set when finishLoadingLayout runs before the first phase reaches 1600. The update listener
     * then starts the finishing phase as soon as the first phase ends, and the finishing listener
     * clears the flag again.
     */
    private boolean delayFinishLoading = false;


    public EmptyLayoutView(Context context) {
        this(context, null);
    }

    public EmptyLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: views are inflated and bound before the click listeners are set, because the
     * bound fields are null until ButterKnife.bind returns.
     */
    public EmptyLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        ButterKnife.bind(inflate);
        // A white background is applied only when XML set none. Being clickable lets the overlay
        // consume taps so that views underneath do not react, unless onAttachedToWindow later
        // turns this off.
        if (getBackground() == null) {
            setBackgroundColor(0xffffffff);
        }
        setClickable(true);
        mBtnMultiFunction.setOnClickListener(this::onRetryClick);
        mLLHintMessage.setOnClickListener(this::onHintMessageClick);
        if (attrs != null) {
            // Index 0 is the first attribute declared in the EmptyLayoutView styleable, so
            // reordering that declaration changes which attribute is read here.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyLayoutView);
            mIsReader = ta.getBoolean(0, false);
            if (mIsReader) {
                setReader();
            }
            ta.recycle();
        }
    }

    /**
     * Seek-bar scale and the share taken by the first phase. With MAX 2000 and ratio 0.8, loading
     * stops at 1600. For a 500 ms duration the first phase takes 400 ms and the finishing phase
     * the remaining 100 ms.
     */
    private static final int MAX = 2000;
    private static final float MAX_BLOCK_RATIO = 0.8f;

    /**
     * Swaps the default progress view for the reader progress layout. The old view is removed
     * first so only one progress view exists, and mProgressBar is re-pointed so every state method
     * toggles the new one. The seek bar is scaled to MAX and the frame animation is built from the
     * comic_reader_loading frame array.
     */
    public void setReader() {
        EmptyLayoutView.this.removeView(mProgressBar);
        inflate(getContext(), R.layout.progress_comic_reader, this);
        mProgressBar = findViewById(R.id.progressReader);
        mProgressBar.setVisibility(GONE);
        mTextLoading = findViewById(R.id.tvLoading);
        mSeekBar = findViewById(R.id.seekBar);
        mSeekBar.setMax(MAX);
        ImageView ivComic = findViewById(R.id.progressImage);
        comicAnimation = AnimationsContainer.getInstance(R.array.comic_reader_loading, 15).createProgressDialogAnim(ivComic);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }


    /**
     * True only when the overlay is visible and the black cover is up, which holds from
     * blackLayout until any loading, failed, empty or dismiss call hides the cover again.
     */
    public boolean isBlackLayout() {
        return getVisibility() == VISIBLE && mBlackView.getVisibility() == VISIBLE;
    }

    /**
     * Shows the back icon, which finishes the host Activity when tapped. On API 19 and later, when
     * the window lacks FLAG_FULLSCREEN, the icon is pushed down by a top margin equal to the
     * status-bar height so it sits below the bar. The cast is to the inherited
     * RelativeLayout.LayoutParams type.
     */
    public void showBackIcon() {
        mImgBack.setVisibility(VISIBLE);
        mImgBack.setOnClickListener(this::onBackClick);
        if (Build.VERSION.SDK_INT >= 19) {
            Activity activity = AppUtils.getActivity(getContext());
            // Bitwise test. The branch runs only when the FLAG_FULLSCREEN bit is clear in the
            // window attributes.
            if (activity != null && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                LayoutParams layoutParams = (LayoutParams) mImgBack.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                layoutParams.topMargin = ScreenUtils.getStatusBarHeight(getContext());
                mImgBack.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 加载数据失败
     */
    public void failedLayout(String error) {
        // Delegates with null button text, so the button is shown and falls back to the default
        // refresh label.
        this.failedLayout(error, null);
    }

    /**
     * 加载数据失败
     */
    public void failedLayout(String error, boolean showButton) {
        // Stops the reader animation and hides any skeleton before switching to the error state.
        // The button text is set only when the button is shown. A null or empty error shows the
        // unknown-error message. mLLHintMessage is left as earlier calls set it, and only
        // mTextHintMessage is hidden.
        if (comicAnimation != null) {
            comicAnimation.stop();
        }
        animLoading();
        // EMPTY_ERROR makes a button click take the retry path in onRetryClick instead of
        // onMultiFunction.
        currentFunction = EMPTY_ERROR;
        setVisibility(VISIBLE);
        mLLLoading.setVisibility(GONE);
        mBlackView.setVisibility(GONE);

        mProgressBar.setVisibility(GONE);
        mTextHintMessage.setVisibility(GONE);
        mEmptyGroupView.setVisibility(VISIBLE);
        if (showButton) {
            mBtnMultiFunction.setVisibility(VISIBLE);
        } else {
            mBtnMultiFunction.setVisibility(GONE);
        }
        mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_net_error, 0, 0);
        if (!TextUtils.isEmpty(error)) {
            mTextEmpty.setText(error);
        } else {
            mTextEmpty.setText(ErrorMessages.getUnknownErrorMessage());
        }

        if (showButton) {
            mBtnMultiFunction.setText(R.string.empty_refresh);
        }
    }

    /**
     * 加载数据失败
     */
    public void failedLayout(String error, String btnText) {
        // Same error state, but the button is always visible. A null or empty btnText falls back
        // to the refresh label.
        if (comicAnimation != null) {
            comicAnimation.stop();
        }
        animLoading();
        currentFunction = EMPTY_ERROR;
        setVisibility(VISIBLE);
        mLLLoading.setVisibility(GONE);
        mBlackView.setVisibility(GONE);

        mProgressBar.setVisibility(GONE);
        mTextHintMessage.setVisibility(GONE);
        mEmptyGroupView.setVisibility(VISIBLE);
        mBtnMultiFunction.setVisibility(VISIBLE);
        mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_net_error, 0, 0);
        if (!TextUtils.isEmpty(error)) {
            mTextEmpty.setText(error);
        } else {
            mTextEmpty.setText(ErrorMessages.getUnknownErrorMessage());
        }

        if (!TextUtils.isEmpty(btnText)) {
            mBtnMultiFunction.setText(btnText);
        } else {
            mBtnMultiFunction.setText(R.string.empty_refresh);
        }
    }

    /**
     * 加载数据失败
     */
    public void failedLayout(ApiException exception) {
        // A null exception, or one with an empty message, shows the unknown-error message. The
        // button always reads refresh.
        if (comicAnimation != null) {
            comicAnimation.stop();
        }
        animLoading();
        currentFunction = EMPTY_ERROR;
        setVisibility(VISIBLE);
        mLLLoading.setVisibility(GONE);
        mBlackView.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mTextHintMessage.setVisibility(GONE);
        mEmptyGroupView.setVisibility(VISIBLE);
        mBtnMultiFunction.setVisibility(VISIBLE);
        mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_net_error, 0, 0);

        if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
            mTextEmpty.setText(exception.getMessage());
        } else {
            mTextEmpty.setText(ErrorMessages.getUnknownErrorMessage());
        }

        mBtnMultiFunction.setText(R.string.empty_refresh);
    }

    /**
     * 加载中
     */
    public void loadingLayout() {
        // Generic loading indicator. It starts the frame animation (reader mode only) and hides
        // the skeleton container and the message group. It does not touch isInitLoading or
        // currentFunction.
        if (comicAnimation != null) {
            comicAnimation.start();
        }
        setVisibility(VISIBLE);
        mBlackView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        mEmptyGroupView.setVisibility(GONE);
        mLLLoading.setVisibility(GONE);
    }

    /**
     * Chooses a skeleton layout from loadType. An unknown code leaves inflayyId at 0 and falls
     * back to the same display as loadingLayout(). isInitLoading is set in both cases, so a later
     * failed or empty state hides mLLLoading.
     */
    public void loadingLayout(@NonNull int loadType) {
        // Only a running frame animation is stopped, because skeleton loading does not use the
        // reader progress.
        if (comicAnimation != null && comicAnimation.isRunning()) {
            comicAnimation.stop();
        }
        setVisibility(VISIBLE);
        mBlackView.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mEmptyGroupView.setVisibility(GONE);

        isInitLoading = true;
        int inflayyId = 0;
        switch (loadType) {
            case LOADING_TOPIC_DETAIL://话题详情
                inflayyId = R.layout.loading_topic_detail;
                break;
            case LOADING_COMIC_DETAIL://漫画详情
                inflayyId = R.layout.loading_comic_detail;
                break;
            case LOADING_BROWSING://浏览记录
                inflayyId = R.layout.loading_browsing;
                break;
            case LOADING_ANLI_DETAIL:
                inflayyId = R.layout.loading_anli_detail;
                break;
            case LOADING_DOWN_MANAGEMENT://下载漫画

                inflayyId = R.layout.loading_down;
                break;
            case LOADING_DOWN_MANAGEMENT_IMG://下载界面
                inflayyId = R.layout.loading_down_img;
                break;
            case LOADING_HOT://热门
                inflayyId = R.layout.loading_hot;
                break;
            case LOADING_AUTO_PURCHASE://自动购买
                inflayyId = R.layout.loading_auto_purchase;
                break;
            case LOADING_POST_DETAIL://帖子详情
                inflayyId = R.layout.loading_post_detail;
                break;
            case LOADING_PIC_DETAIL://图片详情
                inflayyId = R.layout.loading_pic_detail;
                break;
            case LOADING_HOME://精彩首页
                inflayyId = R.layout.loading_home;
                break;

            case LOADING_ALREADY:
                inflayyId = R.layout.loading_already;
                break;
            case LOADING_AUTO_ALL_COMMENT:
                inflayyId = R.layout.loading_auto_all_comment;
                break;

            case LOADING_AUTO_ALL_RESPONSE:
                inflayyId = R.layout.loading_auto_all_response;
                break;

            case LOADING_BLOG_AUTHOR://作家列表，无头像
                inflayyId = R.layout.loading_blog_author_item;
                break;
            case LOADING_RECHARGE_RECORD://充值记录
                inflayyId = R.layout.loading_recharge_record;
                break;
            case LOADING_AUTHOR://签约作家
                inflayyId = R.layout.loading_author;
                break;
            case LOADING_SUPER_HOT://最热
                inflayyId = R.layout.loading_super_hot;
                break;
            case LOADING_FAN://追漫
                inflayyId = R.layout.loading_fan;
                break;
            case LOADING_HOME_MORE_WORK://首页更多作品
                inflayyId = R.layout.loading_home_more_works;
                break;
            case LOADING_STAR_ROLE_HOME:
                inflayyId = R.layout.loading_star_role_home;
                break;
            case LOADING_DIMENSIONAL_DETAIL://次元漫画详情界面
                inflayyId = R.layout.loading_dimensional_detail;
                break;
            case LOADING_READ_COUPON://我的优惠券列表
                inflayyId = R.layout.loading_read_coupon;
                break;
            case LOADING_DISCOUNT_COUPON://我的优惠券列表
                inflayyId = R.layout.loading_discount_coupon;
                break;
            case LOADING_TOUWEI_DETAIL:
                inflayyId = R.layout.loading_touwei_detail;
                break;
            case LOADING_FOCUS_COMICS://热门追漫
                inflayyId = R.layout.loading_focus_comics;
                break;
            case LOADING_HOME_RANK: //排行榜
                inflayyId = R.layout.loading_home_rank;
                break;
            case LOADING_HOME_CATEGORY: //分类
                inflayyId = R.layout.loading_home_category;
                break;
            case LOADING_SEARCH_REQUEST: //搜索
                inflayyId = R.layout.loading_search_request;
                break;

            case LOADING_MORE:
                inflayyId = R.layout.loading_more;
                break;
            case LOADING_SVIP_SPECIAL_AREA:
                inflayyId = R.layout.loading_special_area;
                break;
            case LOADING_SVIP_MINE:
                inflayyId = R.layout.loading_svip_mine;
                break;

            case LOADING_ANLI_WAIL:
                inflayyId = R.layout.loading_anli_wail;
                break;
            case LOADING_SVIP_RIGHTS:
                inflayyId = R.layout.loading_svip_rights;
                break;
            case LOADING_STAR_HOME_DIM:
                inflayyId = R.layout.loading_star_dim_home;
                break;
            case LOADING_STAR_HOME_PIC_LIST:
                inflayyId = R.layout.loading_star_home_pic_list;
                break;
            case LOADING_STAR_HOME_ACTIVITY:
                inflayyId = R.layout.loading_star_home_activity;
                break;
            case LOADING_RECOMMEND:
                inflayyId = R.layout.loading_recommend;
                break;
            case LOADING_UPDATE:
                inflayyId = R.layout.loading_update;
                break;
            case LOADING_SUB_UPDATE:
                inflayyId = R.layout.loading_sub_update;
                break;
        }
        // Resource ids generated by Android are never 0, so 0 marks "no skeleton found".
        if (inflayyId == 0) {
            if (comicAnimation != null) {
                comicAnimation.start();
            }
            setVisibility(VISIBLE);
            mBlackView.setVisibility(GONE);
            mProgressBar.setVisibility(VISIBLE);
            mEmptyGroupView.setVisibility(GONE);
            mLLLoading.setVisibility(GONE);
        } else {
            if (!isAddLoadingView) {
                // Inflated with a null root, so the layout_* attributes on the skeleton's root are
                // not applied and mLLLoading gives it default parameters when it is added.
                View loadingView = inflate(getContext(), inflayyId, null);
                mLLLoading.addView(loadingView);
                isAddLoadingView = true;
                // The comic detail screen draws under the status bar, so the skeleton's v1 view is
                // shifted down by the status-bar height plus 8 dp. The params object is changed in
                // place before the first layout pass, so the new margin takes effect when the view
                // is first laid out.
                if (inflayyId == R.layout.loading_comic_detail) {
                    //当前是沉浸布局
                    ConstraintLayout.LayoutParams layoutLayout = (ConstraintLayout.LayoutParams) loadingView.findViewById(R.id.v1).getLayoutParams();
                    layoutLayout.topMargin = StatusBarUtils.getStatusBarHeight(getContext()) + ScreenUtils.dpToPxInt(8);
                }
            }
            mLLLoading.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the skeleton only if loadingLayout(int) showed it, and clears the flag. The failed and
     * empty states call this so a skeleton never stays under the message.
     */
    private void animLoading() {
        if (isInitLoading) {
            isInitLoading = false;
            mLLLoading.setVisibility(GONE);
        }
    }

    /**
     * 加载空布局
     */
    public void emptyLayout(String message) {
        // Defaults to the no-button empty state, with the default empty text when message is null
        // or empty.
        this.emptyLayout(EMPTY_NOTHING_AND_NO_BTN, message);
    }

    /**
     * 加载空布局
     */
    public void emptyLayout(int emptyLayout, @Nullable String message) {
        // Each case sets the icon, text and button for one code, then the shared tail hides the
        // loaders and shows the message group. A code with no case still updates currentFunction
        // and shows the group, but keeps whatever icon, text and button an earlier call left.
        if (comicAnimation != null) {
            comicAnimation.stop();
        }
        setVisibility(VISIBLE);
        mBlackView.setVisibility(GONE);
        // Stored before the switch. onRetryClick sends any code other than EMPTY_NOTHING and
        // EMPTY_ERROR to onMultiFunction. For example, tapping "login" in EMPTY_LOGIN calls
        // onMultiFunction(1).
        this.currentFunction = emptyLayout;
        animLoading();
        switch (emptyLayout) {
            case EMPTY_LOGIN://登录
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_login, 0, 0);
                mTextEmpty.setText(AppUtils.getString(R.string.empty_login));

                mLLHintMessage.setVisibility(GONE);
                mBtnMultiFunction.setText(R.string.login);
                mBtnMultiFunction.setVisibility(VISIBLE);
                break;
            case EMPTY_NOTHING://什么都没有，显示刷新按钮
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_nothing, 0, 0);
                mTextEmpty.setText(TextUtils.isEmpty(message) ? AppUtils.getString(R.string.empty_normal) : message);

                mLLHintMessage.setVisibility(GONE);
                mBtnMultiFunction.setVisibility(VISIBLE);
                mBtnMultiFunction.setText(R.string.empty_refresh);
                break;
            // The three payment cases hide only mTextHintMessage, not the hint row mLLHintMessage,
            // unlike the other cases.
            case EMPTY_GOTO_PAY_FIRST_LOOK: //超前看去看看
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_pay, 0, 0);
                mTextEmpty.setText(AppUtils.getString(R.string.empty_go_pay_fist_look));

                mTextHintMessage.setVisibility(GONE);
                mBtnMultiFunction.setText(R.string.open_super_vip);
                mBtnMultiFunction.setVisibility(VISIBLE);
                break;
            case EMPTY_GOTO_PAY_EXCLUSIVE://开通会员专享漫画阅读权限
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_pay, 0, 0);
                mTextEmpty.setText(AppUtils.getString(R.string.empty_go_pay_exclusive));

                mTextHintMessage.setVisibility(GONE);
                mBtnMultiFunction.setText(R.string.open_super_vip);
                mBtnMultiFunction.setVisibility(VISIBLE);
                break;
            case EMPTY_GOTO_PAY://去付费
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_pay, 0, 0);
                mTextEmpty.setText(AppUtils.getString(R.string.empty_go_pay));

                mTextHintMessage.setVisibility(GONE);
                mBtnMultiFunction.setText(R.string.empty_pay);
                mBtnMultiFunction.setVisibility(VISIBLE);
                break;
            case EMPTY_NOTHING_AND_NO_BTN://什么都没有，不显示按钮
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_nothing, 0, 0);
                mTextEmpty.setText(TextUtils.isEmpty(message) ? AppUtils.getString(R.string.empty_normal) : message);

                mLLHintMessage.setVisibility(GONE);
                mBtnMultiFunction.setVisibility(GONE);
                break;
            case EMPTY_NOTHING_AND_NO_BTN_TOPIC://什么都没有，不显示按钮
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_topic, 0, 0);
                mTextEmpty.setText(TextUtils.isEmpty(message) ? AppUtils.getString(R.string.empty_normal) : message);

                mLLHintMessage.setVisibility(GONE);
                mBtnMultiFunction.setVisibility(GONE);
                break;
            case EMPTY_HOT_COMIC_TODY:
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_tody, 0, 0);
                mTextEmpty.setText(AppUtils.getString(R.string.empty_hot));

                mLLHintMessage.setVisibility(GONE);
                mBtnMultiFunction.setVisibility(GONE);
                break;
            case EMPTY_COMIC_PULL_OFF: //漫画下架了
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empy_pull_off, 0, 0);
                // A null or empty message falls back to the literal "主人，该作品已下架" (the work has been
                // taken down).
                mTextEmpty.setText(TextUtils.isEmpty(message) ? "主人，该作品已下架" : message);

                mLLHintMessage.setVisibility(GONE);
                mBtnMultiFunction.setVisibility(GONE);
                break;
            // The button click reaches onMultiFunction with EMPTY_RECOMMEND_FIND, since that code
            // is neither EMPTY_NOTHING nor EMPTY_ERROR.
            case EMPTY_RECOMMEND_FIND:
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_nothing, 0, 0);
                mTextEmpty.setText("暂无推荐漫画");

                mLLHintMessage.setVisibility(GONE);
                mBtnMultiFunction.setText("查看所有漫画");
                mBtnMultiFunction.setVisibility(VISIBLE);
                break;

        }
        // Shared tail for every code, matched or not.
        mLLLoading.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mEmptyGroupView.setVisibility(VISIBLE);
    }

    /**
     * Coupon empty style: no top icon, 14 sp text, no button, and a visible hint row in the
     * tertiary font color. The caller sets the hint text before calling this.
     */
    private void readCouponEmpty(@Nullable String message, String hintMessage) {
        mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTextEmpty.setText(message);
        mTextEmpty.setTextSize(14);
        mBtnMultiFunction.setVisibility(GONE);

        mTextHintMessage.setTextSize(14);
        mTextHintMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_font_tertiary));
        mLLHintMessage.setVisibility(VISIBLE);
    }

    /**
     * 空布局消失
     */
    public void dismissEmpty() {
        if (comicAnimation != null) {
            comicAnimation.stop();
        }
        if (isInitLoading) {
            isInitLoading = false;
            inflate.setAlpha(1);
            mLLLoading.setVisibility(GONE);//消失
            setVisibility(GONE);
            mBlackView.setVisibility(GONE);
            onDismiss();
        } else {
            mLLLoading.setVisibility(GONE);
            setVisibility(GONE);
            mBlackView.setVisibility(GONE);
            onDismiss();
        }
    }

    /**
     * Raises the black cover over whatever the child views currently show. It does not stop
     * animations or change currentFunction.
     */
    public void blackLayout() {
        setVisibility(VISIBLE);
        mBlackView.setVisibility(VISIBLE);
    }

    /**
     * True for the three payment codes and the taken-down code. Because currentFunction survives
     * dismissEmpty, the result reflects the last empty state even when the overlay is hidden.
     */
    public boolean isPayEmpty() {
        return currentFunction == EMPTY_GOTO_PAY_FIRST_LOOK || currentFunction == EMPTY_GOTO_PAY
                || currentFunction == EMPTY_GOTO_PAY_EXCLUSIVE || currentFunction == EMPTY_COMIC_PULL_OFF;
    }

    /**
     * Variant for states that need a second string. EMPTY_GOTO_BLOG_AUTHOR shows hintMessage in
     * the hint row with no button. EMPTY_GOTO_FAN uses hintMessage as the button label and keeps
     * the hint row visible with its text hidden. Codes without a case only update currentFunction
     * and the shared tail.
     */
    public void emptyLayout(int emptyLayout, @Nullable String message, String hintMessage) {
        if (comicAnimation != null) {
            comicAnimation.stop();
        }

        setVisibility(VISIBLE);
        mBlackView.setVisibility(GONE);
        this.currentFunction = emptyLayout;
        animLoading();
        switch (emptyLayout) {
            case EMPTY_GOTO_BLOG_AUTHOR://暂无作家
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_nothing, 0, 0);
                mTextEmpty.setText(message);

                mBtnMultiFunction.setVisibility(GONE);

                mTextHintMessage.setText(hintMessage);
                mLLHintMessage.setVisibility(VISIBLE);
                mTextHintMessage.setVisibility(VISIBLE);
                break;
            case EMPTY_GOTO_FAN://去精选追漫
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_nothing, 0, 0);
                mTextEmpty.setText(message);

                mBtnMultiFunction.setVisibility(VISIBLE);
                mBtnMultiFunction.setText(hintMessage);

                mTextHintMessage.setVisibility(GONE);
                mLLHintMessage.setVisibility(VISIBLE);
                break;
            case EMPTY_OLD_READ_COUPON://旧的优惠券空布局
                // The hint text is set before readCouponEmpty, which only styles it and shows the
                // row.
                mTextHintMessage.setText(hintMessage);
                readCouponEmpty(message, hintMessage);
                break;

            case EMPTY_NEW_READ_COUPON://新的优惠券空布局
                if (!TextUtils.isEmpty(hintMessage) && hintMessage.contains("$") && !hintMessage.endsWith("$")) {
                    // "$" marks where the hint icon is inserted
                    SimplifySpanBuild builder = new SimplifySpanBuild();
                    // Only the first "$" is used. For example "abc$def" shows "abc", then the
                    // icon, then "def". Any later "$" stays as text. The branch above requires a
                    // hint that holds a "$" and does not end with it.
                    int index = hintMessage.indexOf("$");
                    CharSequence textBeforeIcon = hintMessage.subSequence(0, index);
                    CharSequence textAfterIcon = hintMessage.subSequence(index + 1, hintMessage.length());
                    builder.append(String.valueOf(textBeforeIcon));
                    // The icon bitmap is decoded from resources on every call and wrapped as an
                    // image unit between the two text parts.
                    SpecialImageUnit specialImageUnit = new SpecialImageUnit(getContext(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_read_coupon_empty_hint));
                    builder.append(specialImageUnit);
                    builder.append(String.valueOf(textAfterIcon));
                    mTextHintMessage.setText(builder.build());
                } else {
                    mTextHintMessage.setText(hintMessage);
                }
                readCouponEmpty(message, hintMessage);
                break;
        }
        mLLLoading.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mEmptyGroupView.setVisibility(VISIBLE);
    }


    /**
     * Replaces the top drawable of the message text. Any later failed or empty call sets its own
     * icon and overwrites this one.
     */
    public void setImage(int resId) {
        mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    /**
     * 无网络的时候，点击刷新
     */
    private void onRetryClick(View view) {
        // Rapid repeated taps are ignored, as decided by ClickUtils.isFastClick.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Only EMPTY_NOTHING and EMPTY_ERROR mean "reload". In that case the overlay switches to
        // loading before onRetry is called, so the listener starts from a loading screen. Every
        // other code is passed to onMultiFunction unchanged.
        if (currentFunction != EMPTY_NOTHING && currentFunction != EMPTY_ERROR) {
            if (mOnReTryListener != null) {
                mOnReTryListener.onMultiFunction(currentFunction);
            }
        } else {
            if (!mIsReader) {
                loadingLayout();
            } else {
                // Reader mode restarts the seek-bar progress with the last duration. That duration
                // is 0 before any call, which loadingLayout(long) maps to 500 ms.
                loadingLayout(mLoadDuration);
            }
            if (mOnReTryListener != null) {
                mOnReTryListener.onRetry();
            }
        }
    }

    /**
     * The hint row forwards the current code the same way as a non-retry button click, including
     * for EMPTY_NOTHING and EMPTY_ERROR.
     */
    private void onHintMessageClick(View view) {
        if (mOnReTryListener != null) {
            mOnReTryListener.onMultiFunction(currentFunction);
        }
    }

    /**
     * Finishes the Activity resolved from this view's context.
     */
    private void onBackClick(View view) {
        AppUtils.getActivity(getContext()).finish();
    }

    public int getLayoutId() {
        return R.layout.load_state_layout;
    }

    /**
     * Returns early while the progress is already showing on a visible overlay, so repeated calls
     * do not restart the bar. Otherwise it shows the progress, resets the seek bar and animates it
     * from 0 to 1600 over 80% of the duration with ease-in-out. It relies on setReader having
     * created mSeekBar.
     */
    public void loadingLayout(long loadDuration) {
        if (mProgressBar.getVisibility() == VISIBLE && getVisibility() == VISIBLE) {
            return;
        } else {
            loadingLayout();
            delayFinishLoading = false;
            mLoadDuration = loadDuration > 0 ? loadDuration : 500;
            mSeekBar.setProgress(0);
            mValueAnimator = ValueAnimator.ofInt(0, (int) (MAX * MAX_BLOCK_RATIO));
            mValueAnimator.setDuration((long) (mLoadDuration * MAX_BLOCK_RATIO));
            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mValueAnimator.addUpdateListener(this::onLoadingProgressUpdate);
            mValueAnimator.start();
        }
    }

    /**
     * Updates the bar and its caption on every frame. When the first phase lands on 1600 and a
     * finish was requested meanwhile, it starts the finishing phase.
     */
    private void onLoadingProgressUpdate(ValueAnimator it) {
        int value = (int) it.getAnimatedValue();
        mSeekBar.setProgress(value);
        setSeekBarText();
        // The int value is compared with the float 1600.0. ofInt delivers its exact end value on
        // the last frame, so the test matches once, at the end of the first phase.
        if (value == MAX * MAX_BLOCK_RATIO && delayFinishLoading) {
            finishLoadingLayout();
        }
    }

    /**
     * Three cases. If the progress or the overlay is hidden, it dismisses at once. If the bar
     * already sits at 1600, it animates from 1600 to 2000 over 20% of the duration with an
     * accelerating curve (100 ms for 500 ms). Otherwise it sets delayFinishLoading so the first
     * phase's listener starts the finish when it reaches 1600.
     */
    public void finishLoadingLayout() {
        if (mProgressBar.getVisibility() != VISIBLE || getVisibility() != VISIBLE) {
            dismissEmpty();
            return;
        } else if (mSeekBar.getProgress() == MAX * MAX_BLOCK_RATIO) {
            delayFinishLoading = false;
            mValueAnimator = ValueAnimator.ofInt((int) (MAX * MAX_BLOCK_RATIO), MAX);
            mValueAnimator.setDuration((long) (mLoadDuration * (1 - MAX_BLOCK_RATIO)));
            mValueAnimator.setInterpolator(new AccelerateInterpolator());
            mValueAnimator.addUpdateListener(this::onFinishProgressUpdate);
            mValueAnimator.start();
            return;
        }
        delayFinishLoading = true;
    }

    /**
     * At 2000 the overlay is dismissed. A help dialog is then opened if any of the three
     * first-open flags is still true and the context is a ReaderActivity that is not finishing.
     * Absent keys default to true. The flags are not written here.
     */
    private void onFinishProgressUpdate(ValueAnimator it) {
        int value = (int) it.getAnimatedValue();
        mSeekBar.setProgress(value);
        setSeekBarText();
        if (value == MAX) {
            dismissEmpty();
            if (SpUtils.getInstance().getBoolean("KEY_FIRSRT_OPEN_READER_ACTIVITY", true) ||
                    SpUtils.getInstance().getBoolean("KEY_FIRSRT_OPEN_READER_ACTIVITY_795", true) ||
                    SpUtils.getInstance().getBoolean("KEY_FIRST_OPEN_READER_ACTIVITY_870", true)) {
                if (getContext() instanceof ReaderActivity && !((ReaderActivity) getContext()).isFinishing()) {
                    ReaderHelpDialog.start((BaseActivity) getContext());
                }
            }
        }
        // Cleared on every finishing frame, so a request made during this phase does not start a
        // second finish.
        delayFinishLoading = false;

    }

    /**
     * Maps progress to one of five captions: 0–499, 500–999, 1000–1499, 1500–1899, and 1900 and
     * above. The first phase stops at 1600, so it ends on the fourth caption, and the fifth
     * appears only during the finishing phase.
     */
    private void setSeekBarText() {
        int progress = mSeekBar.getProgress();
        if (progress >= 0 && progress < 500) {
            mTextLoading.setText(R.string.reader_loading_1);
        } else if (progress < 1000) {
            mTextLoading.setText(R.string.reader_loading_2);
        } else if (progress < 1500) {
            mTextLoading.setText(R.string.reader_loading_3);
        } else if (progress < 1900) {
            mTextLoading.setText(R.string.reader_loading_4);
        } else {
            mTextLoading.setText(R.string.reader_loading_5);
        }
    }

    /**
     * Walks up the ancestors. If any of them is a CoordinatorLayout, the overlay becomes
     * non-clickable, so it stops consuming taps and they reach the views beneath.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof CoordinatorLayout)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            setClickable(false);
        }
    }

    /**
     * Cancelling stops further update callbacks. A cancelled ValueAnimator does not deliver its
     * end value, so onFinishProgressUpdate will not dismiss or open the help dialog after
     * detachment.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }

    /**
     * Passes the live iterator so a listener can unregister itself with iterator.remove() during
     * dispatch. Removing from the list directly would make the next iterator.next() throw
     * ConcurrentModificationException.
     */
    private void onDismiss() {
        if (mOnDismissListener != null && !mOnDismissListener.isEmpty()) {
            Iterator<OnDismissListener> iterator = mOnDismissListener.iterator();
            while (iterator.hasNext()) {
                OnDismissListener listener = iterator.next();
                listener.onDismiss(iterator);
            }
        }
    }

    /**
     * Holds a single listener. A new call replaces the previous one, and null stops all callbacks.
     */
    public void setOnReTryListener(OnReTryListener onReTryListener) {
        this.mOnReTryListener = onReTryListener;
    }

    /**
     * Duplicates, as judged by equals, are ignored, so a listener registered twice is notified
     * once per dismissal.
     */
    public void addOnDismissListener(OnDismissListener listener) {
        if (mOnDismissListener == null) {
            mOnDismissListener = new ArrayList<>();
        }
        if (!mOnDismissListener.contains(listener)) {
            mOnDismissListener.add(listener);
        }
    }

    /**
     * onRetry is called after the overlay has switched to loading. onMultiFunction is a no-op by
     * default, so a listener that implements only onRetry ignores taps in the login, pay and other
     * action states.
     */
    public interface OnReTryListener {
        void onRetry();

        default void onMultiFunction(int currentFunction) {
        }
    }

    /**
     * The iterator is the one driving dispatch. Calling remove() on it drops the current listener
     * from future dismissals.
     */
    public interface OnDismissListener {
        void onDismiss(Iterator<OnDismissListener> iterator);
    }

}
