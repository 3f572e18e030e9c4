/*
 * Shows one comic's detail screen. The comic id and page options come from the launching intent.
 * Once the app bar has a real height, a similar-comics request and a detail request run in
 * parallel and share completion flags, so whichever callback finishes second merges the similar
 * list into the header bean. The detail result fills the header, read buttons, progress text and
 * favourite state, builds a two-page pager (detail or comments first, chapter list second) and may
 * fetch a recommendation list. App bar scrolling drives toolbar alpha, the title, the bottom read
 * bar and the fast-back calls on the current page, and RxBus events update the favourite animation
 * and child mode.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.base.behavior.FastBackBehavior;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.SmiliarListBean;
import com.sina.anime.bean.recommend.NewRecommendList;
import com.sina.anime.control.ComicUpdateManager;
import com.sina.anime.control.main.NewRecommendListHelper;
import com.sina.anime.control.pay.ComicBuyVipControl;
import com.sina.anime.control.pay.ReaderOpenVipInterface;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.dialog.AppointMentDialog;
import com.sina.anime.ui.dialog.pay.reader.ChapterPayDialogRecommendHelper;
import com.sina.anime.ui.fragment.DetailChapterFragment;
import com.sina.anime.ui.fragment.DetailCommentsFragment;
import com.sina.anime.ui.fragment.DetailPostsFragment;
import com.sina.anime.ui.fragment.DetailPullOffFragment;
import com.sina.anime.ui.helper.ComicViewHelper;
import com.sina.anime.ui.helper.UpdateIconHelper;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogComicUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.sina.anime.view.ComicDetailNewHeader;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.ToggleState;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.ComicRequest;
import app.api.CreditApi;
import app.api.FavApi;
import app.api.PayApi;
import callback.ParserSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 漫画详情
 */
public class ComicDetailActivity extends BaseAndroidActivity implements FastBackBehavior, ReaderOpenVipInterface {

    /**
     * Passes position -1, which initFragment treats as out of range, so the first page opens.
     */
    public static void launcher(Context context, String comicId) {
        launcher(context, comicId, -1);
    }

    /**
     * The position is copied into mCustomPosition in onCreate; only 0 and 1 choose a page, and any
     * other value opens page 0.
     */
    public static void launcher(Context context, String comicId, int position) {
        Intent intent = new Intent(context, ComicDetailActivity.class);
        intent.putExtra("COMIC_ID", comicId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Always asks for the chapter page (position 1). toHistory is handed to DetailChapterFragment
     * and also makes initFragment collapse the app bar.
     */
    public static void launcher(Context context, String comicId, boolean toHistory) {
        Intent intent = new Intent(context, ComicDetailActivity.class);
        intent.putExtra("COMIC_ID", comicId);
        intent.putExtra("position", 1);
        intent.putExtra("toHistory", toHistory);
        context.startActivity(intent);
    }

    /**
     * No position extra is set, so onCreate reads -1 and page 0 opens; className is later compared
     * with AppointMentDialog's simple name by isFromAppointment.
     */
    public static void launcherFromAppointment(Context context, String comicId, String className, boolean isFav) {
        Intent intent = new Intent(context, ComicDetailActivity.class);
        intent.putExtra("COMIC_ID", comicId);
        intent.putExtra("className", className);
        intent.putExtra("isFavSus", isFav);
        context.startActivity(intent);
    }

    /**
     * Only sets the flag. loadData switches to the chapter page with isToHistory only when the
     * returned bean has a history chapter; otherwise page 0 opens.
     */
    public static void launcherScrollToHistoryIfNecessary(Context context, String comicId) {
        Intent intent = new Intent(context, ComicDetailActivity.class);
        intent.putExtra("COMIC_ID", comicId);
        intent.putExtra("scrollToHistoryIfNecessary", true);
        context.startActivity(intent);
    }

    /**
     * Created lazily by getComicBuyVipControl and then reused.
     */
    PayApi mPayService;

    /**
     * One instance per activity: later getComicBuyVipControl calls only update the free comic and
     * chapter ids, so payFrom and payFromArea keep the values from the first call.
     */
    ComicBuyVipControl mComicBuyVipControl;

    /**
     * Returns null until initFragment has created the adapter; callers either test for null or use
     * instanceof, which is false for null.
     */
    private Fragment getCurrentFragment() {
        return mPagerAdapter != null && mViewpager != null ? mPagerAdapter.getFragment(mViewpager.getCurrentItem()) : null;
    }

    /**
     * Read from the intent in onCreate; when it is null, loadData shows the failure layout without
     * any request.
     */
    public String comicId;

    private ComicRequest mComicService = new ComicRequest(this);

    /**
     * Set by updateData; null until the first successful detail response, and several handlers
     * return early while it is null.
     */
    public ComicDetailBean mDetailInfo;
    private SmiliarListBean mSmiliarList;
    /**
     * Both are reset to false by loadData and set to true by each request's success or error
     * callback; together they decide which callback does the similar-comics merge.
     */
    private boolean isComicRequestfinish, isSmiliarRequestfinish;

    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * -1 means no page was asked for; see the range check in initFragment.
     */
    private int mCustomPosition = -1;
    private boolean isToHistory;
    private boolean scrollToHistoryIfNecessary;

    /**
     * 0.95 × 255 = 242.25, which matches the alpha of 242 used in onHeaderOffsetChanged.
     */
    public static final float TOOBAR_TAB_ALPHA = 0.95f;
    /**
     * True when the absolute offset reaches the full scroll range, that is, the header is fully
     * collapsed; updated only in onHeaderOffsetChanged.
     */
    private boolean mHeaderCollapsed;
    /**
     * Set to true in updateData when topicId > 0 and never reset; it decides whether page 0 is the
     * posts fragment or the comments fragment.
     */
    private boolean canShowTopic = false;
    private String className;
    private boolean isFavSus;

    @Override
    protected void configViews() {
        initView();
        saveComicUpdateIcon();
        // loadData waits until appBarLayout has a nonzero height, so the pager's negative top
        // margin can be taken from a real height. The listener removes itself after that pass, so
        // this path loads only once; later loads come from the retry callback.
        appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (appBarLayout.getHeight() > 0) {
                    loadData();
                    ((CoordinatorLayout.LayoutParams) mViewpager.getLayoutParams()).topMargin = -appBarLayout.getHeight();

                    appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * comicId is parsed as a long. A non-numeric id throws NumberFormatException, which is caught
     * and logged, so the screen still opens without marking the icon.
     */
    private void saveComicUpdateIcon() {
        if (!StringUtils.isEmpty(comicId)) {
            try {
                UpdateIconHelper.setShowUpdateIcon(Long.valueOf(comicId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @BindView(R.id.tabLayout)
    SmartTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewpager;
    @BindView(R.id.appBarLayout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.comicHeader)
    ComicDetailNewHeader mDetailNewHeader;

    //顶部
    @BindView(R.id.tabLayoutGroup)
    View tabLayoutGroup;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.textTitle)
    TextView mTextTitle;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btnFastBack)
    ImageView mBtnFastBack;
    @BindView(R.id.sendTopicPost)
    ImageView sendTopicPost;

    @BindView(R.id.fastCur)
    ImageView fastCur;
    @BindView(R.id.line)
    View mHeaderDividerLine;

    //空布局
    @BindView(R.id.empty_layout)
    EmptyLayoutView mEmptyLayout;

    //底部
    @BindView(R.id.bottomReadGroup)
    View bottomReadGroup;
    //开始阅读
    @BindView(R.id.detailHeaderReadBtn)
    TextView mDetailheaderReadBtn;
    @BindView(R.id.btnRead)
    TextView btnRead;
    //进度
    @BindView(R.id.textReadProgress)
    TextView textReadProgress;
    //收藏
    @BindView(R.id.favView)
    public FavView mFavView;
    @BindView(R.id.llReaderAndFav)
    LinearLayout llReaderAndFav;

    /**
     * A favourite event updates the header follow button for any object id, but the FavView
     * animation plays only when the event id equals this comicId. A ToggleState is applied only
     * when it is selected, and its enabled flag becomes the child-mode state.
     */
    private void handleRxEvent(Object o) throws Exception {
        if (o instanceof EventFav) {
            if (mDetailNewHeader != null) {
                mDetailNewHeader.updateFollowBtn(((EventFav) o).getObjectId(), ((EventFav) o).isAdd());
            }
            if (mFavView != null && TextUtils.equals(((EventFav) o).getObjectId(), comicId)) {
                if (((EventFav) o).isAdd()) {
                    mFavView.lottieAddComplete();
                } else {
                    mFavView.lottieRemoveComplete();
                }
            }
        } else if (o instanceof ToggleState) {
            final ToggleState toggleState = (ToggleState) o;
            if (toggleState.isSelected()) {
                updateChildMode(toggleState.isEnabled());
            }
        }
    }


    private void initRxbus() {
        // Every object posted on the bus reaches handleRxEvent; types other than EventFav and
        // ToggleState are ignored.
        addDisposable(RxBus.observe().subscribe(o -> handleRxEvent(o)));
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Absent extras fall back to defaults: position -1, false for the boolean flags, and null
        // for the strings.
        Intent intent = getIntent();
        if (intent != null) {
            comicId = intent.getStringExtra("COMIC_ID");
            mCustomPosition = intent.getIntExtra("position", -1);
            isToHistory = intent.getBooleanExtra("toHistory", false);
            scrollToHistoryIfNecessary = intent.getBooleanExtra("scrollToHistoryIfNecessary", false);
            className = intent.getStringExtra("className");
            isFavSus = intent.getBooleanExtra("isFavSus", false);
        }
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        gone(mBtnFastBack);
        mEmptyLayout.showBackIcon();
        // The screen starts in the loading state. loadData's success path dismisses it and its
        // failure paths switch it to failedLayout.
        mEmptyLayout.loadingLayout(EmptyLayoutView.LOADING_COMIC_DETAIL);
        mEmptyLayout.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
            @Override
            public void onRetry() {
                // A retry reruns loadData, which resets both completion flags and sends both
                // requests again.
                loadData();
            }

            @Override
            public void onMultiFunction(int mode) {
            }
        });
        mFavView.initFavConfiguration(mFavService, getTAG(), 1, comicId, "favHollow", "common");
        // mutate() stops these alpha changes from affecting other views that share the same
        // drawable state. Both backgrounds start fully transparent and onHeaderOffsetChanged
        // raises them as the header scrolls.
        mToolbar.getBackground().mutate().setAlpha(0);
        tabLayoutGroup.getBackground().mutate().setAlpha(0);
        setStatusBar(false);
        // The header's isFavLoading flag follows the state of the favourite request so the two
        // controls stay in step.
        mFavView.setFavLoadingListener(new FavView.FavLoadingListener() {
            @Override
            public void complete() {
                if (mDetailNewHeader != null) {
                    mDetailNewHeader.isFavLoading = false;
                }
            }

            @Override
            public void loading() {
                if (mDetailNewHeader != null) {
                    mDetailNewHeader.isFavLoading = true;
                }
            }
        });
        initRxbus();
        // Applies the current child mode at once; later changes arrive as ToggleState events.
        updateChildMode(ChildModeManager.getInstance().isChildModeOn());
    }

    @Override
    public ComicBuyVipControl getComicBuyVipControl(final String comicId, final String chapterId, final String payFrom,final String payFromArea) {
        // Both objects are created on first use; the same control is returned each time with only
        // its free comic and chapter ids replaced.
        if(mPayService == null){
            mPayService = new PayApi(this);
        }
        if (mComicBuyVipControl == null) {
            mComicBuyVipControl = new ComicBuyVipControl(this, mPayService,payFrom,payFromArea);
        }
        mComicBuyVipControl.setFreeComicId(comicId,chapterId);
        return mComicBuyVipControl;
    }

    /**
     * On error only the flag is set, so the header keeps the similar list that came with the
     * detail bean. On success the list is merged here only if the detail response has already
     * arrived; otherwise updateData merges it later.
     */
    private void requestSmiliar() {
        mComicService.getSimilarComic(comicId, new ParserSubscriber<SmiliarListBean>() {

            @Override
            protected void onError(@NonNull ApiException e) {
                isSmiliarRequestfinish = true;
            }

            @Override
            protected void onSuccess(@NonNull SmiliarListBean bean, CodeMsgBean codeMsg) {
                mSmiliarList = bean;
                isSmiliarRequestfinish = true;
                if (isComicRequestfinish && mDetailInfo != null) {
                    // The list is cleared before adding, so merging from both callbacks, or after
                    // a retry, never duplicates entries.
                    mDetailInfo.headBean.smilarComicArray.clear();
                    mDetailInfo.headBean.smilarComicArray.addAll(mSmiliarList.smilarComicBeans);
                    updateSmiliar(mDetailInfo);
                }
            }
        });
    }

    private void loadData() {
        // A null id shows the failure layout straight away with no request.
        if (comicId == null) {
            error(null);
            return;
        }
        isComicRequestfinish = false;
        isSmiliarRequestfinish = false;

        // The similar request starts first, but the two requests run at the same time and either
        // callback may arrive first.
        requestSmiliar();

        mComicService.getComicDetail(comicId, new ParserSubscriber<ComicDetailBean>(this) {
            @Override
            protected void onError(ApiException e) {
                isComicRequestfinish = true;
                error(e);
                // For error code -1 the multi-function button is hidden and the empty icon is
                // replaced, on top of the normal failure layout.
                if (e.code == -1) {
                    mEmptyLayout.mBtnMultiFunction.setVisibility(View.GONE);
                    mEmptyLayout.mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_nothing, 0, 0);
                }
            }

            @Override
            protected void onSuccess(ComicDetailBean bean, CodeMsgBean codeMsg) {
                isComicRequestfinish = true;
                // A null bean or a non-success codeMsg is treated as a failure and shows the
                // failure layout.
                if (bean == null || !codeMsg.isSuccess()) {
                    error(null);
                    return;
                }
                // This must run before initFragment, which reads isToHistory and mCustomPosition
                // to pick the opening page and to collapse the app bar.
                if (scrollToHistoryIfNecessary) {
                    if (bean.getHistoryChapter(false) != null) {
                        isToHistory = true;
                        mCustomPosition = 1;
                    }
                }
                bean.setDefaultDesc(bean.getHistoryChapter(false) != null);
                mEmptyLayout.dismissEmpty();
                // updateData must run before initFragment, because initFragment reads mDetailInfo
                // and canShowTopic, which updateData sets; requsetAd comes after it because
                // isPullOff reads mDetailInfo.
                updateData(bean, true);
                initFragment();
                requsetAd();
            }
        });
    }

    /**
     * Skipped for pulled-off comics and when the last stored fetch time is less than ten minutes
     * old (600000 ms). Example: a time stored 5 minutes ago gives a difference of 300000, so the
     * method returns; a stored time in the future gives a difference of zero or less, so the
     * request goes ahead.
     */
    private void requsetAd() {
        //付费下架不显示
        if (isPullOff()) {
            return;
        }
        //十分钟以内不在请求广告
        long adShowTime = NewRecommendListHelper.getInstance().getCurrentTime();
        long currentTime = System.currentTimeMillis();
        if (currentTime - adShowTime > 0 && currentTime - adShowTime <= 10 * 60 * 1000) {
            return;
        }
        new ComicRequest(null).getNewRecommendList(new ParserSubscriber<NewRecommendList>(null) {
            @Override
            protected void onError(ApiException e) {

            }

            @Override
            protected void onSuccess(NewRecommendList bean, CodeMsgBean codeMsg) {

                // The time is stored only on success, so a failed request is tried again on the
                // next open.
                NewRecommendListHelper.getInstance().setCurrentTime(System.currentTimeMillis());
                NewRecommendListHelper.getInstance().setNewRecommendList(bean);
                if (mDetailNewHeader != null) {
                    mDetailNewHeader.setAdInfo();
                }
                //下载一波图片
                ChapterPayDialogRecommendHelper.downloadImages();
            }
        }, NewRecommendListHelper.getNewRecommendListENList());
    }

    /**
     * e may be null, which both the null-id and the bad-response paths pass.
     */
    private void error(ApiException e) {
        mEmptyLayout.failedLayout(e);
    }


    public void updateData(ComicDetailBean detailInfo) {
        updateData(detailInfo, false);
    }

    /**
     * 更新头布局 相关信息刷新, 评论信息
     */
    public void updateData(ComicDetailBean detailInfo, boolean isFromInit) {
        if (detailInfo == null || isFinishing()) return;
        mDetailInfo = detailInfo;
        if (detailInfo.mComic.topicId > 0) {
            canShowTopic = true;
        }
        // Covers the case where the similar request finished first; the reverse order is handled
        // in requestSmiliar.
        if (isSmiliarRequestfinish && mSmiliarList != null) {
            detailInfo.headBean.smilarComicArray.clear();
            mDetailInfo.headBean.smilarComicArray.addAll(mSmiliarList.smilarComicBeans);
        }
        mDetailNewHeader.setIsFromAppiontment(isFromAppointment());
        mDetailNewHeader.setData(mDetailInfo,isFromInit);
        //阅读按钮和进度相关
        if (detailInfo.mComic.mHistoryBean != null && detailInfo.mComic.mHistoryBean.chapter_id != null) {
            btnRead.setText(getResources().getString(R.string.read_more));
            // The empty-list test runs before getLastChapterId, so an empty chapter list goes to
            // the history-name branch instead of the read-to-end text.
            if (!detailInfo.mChapterArray.isEmpty() && detailInfo.getLastChapterId().equals(detailInfo.mComic.mHistoryBean.chapter_id)) {
                textReadProgress.setText("已阅读完");
            } else {
                ComicViewHelper.setHistoryText(textReadProgress, detailInfo.mComic.mHistoryBean.chapter_name);
            }
            mDetailheaderReadBtn.setText(getResources().getString(R.string.read_more));
        } else {
            textReadProgress.setText("暂未阅读");
            btnRead.setText(getResources().getString(R.string.read_begin));
            mDetailheaderReadBtn.setText(getResources().getString(R.string.read_begin));
        }

        mFavView.setState(mDetailInfo.isFav());
        if (isFromInit) {
            // The credit request runs only on the initial load, not on later refreshes.
            requestCreditAdd(mDetailInfo.isFav(), mDetailInfo.mComic.isChallengeComic);
        }
        // Records the last chapter id for the comic, but only when both ids are non-empty.
        if (!TextUtils.isEmpty(comicId) && !TextUtils.isEmpty(mDetailInfo.mComic.last_chapter_id)) {
            ComicUpdateManager.addUpdateComic(comicId, mDetailInfo.mComic.last_chapter_id);
        }
        updateEvaluate(mDetailInfo);

        //付费下架逻辑处理
        if (isPullOff()) {
            hideView(mFavView);
            hideView(ivDownload);
            hideView(ivShare);
            if (mDetailNewHeader != null) {
                mDetailNewHeader.setPullOff();
            }
            btnRead.setEnabled(false);
            btnRead.setText("作品已下架");
            btnRead.setBackgroundColor(0xFFD6D6D6);
        }
    }

    /**
     * Asks for credit only when the comic is a favourite, is a challenge comic and the user is
     * logged in; CreditApi is created on first use. A null bean shows no dialog, and errors are
     * ignored.
     */
    private void requestCreditAdd(boolean isFav, boolean isChallengeComic) {
        if (isFav && isChallengeComic && LoginHelper.isLogin()) {
            if (mCreditService == null)
                mCreditService = new CreditApi(this);

            mCreditService.addCredit(new ParserSubscriber<WelfareCreditBean>(this) {
                @Override
                protected void onSuccess(@NonNull WelfareCreditBean bean, CodeMsgBean codeMsg) {
                    if (bean != null) {
                        WelfareCreditDialogShowHelper.showCreditDialog(bean, 0, "");
                    }
                }

                @Override
                protected void onError(@NonNull ApiException e) {
                }
            }, "fav_comic", comicId);
        }
    }

    /**
     * Views without layout params are left unchanged.
     */
    private void hideView(View view) {
        if (view != null) {
            if (view.getLayoutParams() != null) {
                view.getLayoutParams().width = 0;
                view.requestLayout();
            }
        }

    }

    private boolean isPullOff() {
        return mDetailInfo != null && mDetailInfo.mComic.isPullOff;
    }

    private void initFragment() {
        if (mDetailInfo == null) {
            return;
        }
        // Tab titles come from a string array resource.
        String[] comicNames = getResources().getStringArray(R.array.personal_arrays);

        (mPagerAdapter = new BaseFragmentPagerAdapter(mViewpager, getSupportFragmentManager(), comicNames) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 is the pulled-off fragment when the comic is pulled off (the send-post
                // button is also hidden), the posts fragment when a topic exists, and the comments
                // fragment otherwise. Page 1 is the chapter list; any other position returns null.
                switch (position) {
                    case 0:
                        PointLogComicUtils.tabSelect("detail");
                        if (isPullOff()) {
                            gone(sendTopicPost);
                            return DetailPullOffFragment.newInstance(mDetailInfo.headBean);
                        } else {
                            if (canShowTopic) {
                                return DetailPostsFragment.newInstance(mDetailInfo.mComic.comic_id, mDetailInfo.mComic.topicId, mDetailInfo.headBean, mDetailInfo.topicInfo.post_type);
                            } else {
                                return DetailCommentsFragment.newInstance(mDetailInfo.mComic.comic_id, mDetailInfo.mComic.cover, mDetailInfo.headBean);
                            }
                        }
                    case 1:
                        return DetailChapterFragment.newInstance(isToHistory);
                }
                return null;
            }
        }).clearFragment();
        mViewpager.setAdapter(mPagerAdapter);

        int position = 0;
        // Only 0 and 1 are honoured: -1 gives page 0, 1 gives page 1, and 5 gives page 0.
        if (mCustomPosition >= 0 && mCustomPosition < 2) {
            position = mCustomPosition;
        }
        mViewpager.setCurrentItem(position);

        mTabLayout.setViewPager(mViewpager);
        setTabBold(position, true);

        // onHeaderOffsetChanged returns early while mDetailInfo is null, and this listener is
        // added only after the detail has loaded.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, offset) -> {
            onHeaderOffsetChanged(appBarLayout, offset);
        });

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                checkFastBackShowState();
                // While the header is not fully collapsed, the newly selected page is scrolled to
                // its top so it lines up under the header.
                if (!mHeaderCollapsed) {
                    scrollFragmentToTop();
                }

                // On pulled-off comics the send-post button stays as getItem left it, and no tab
                // log is sent.
                if (!isPullOff()) {
                    if (i == 0) {
                        PointLogComicUtils.tabSelect("detail");
                        visible(sendTopicPost);
                    } else {
                        PointLogComicUtils.tabSelect("catelog");
                        gone(sendTopicPost);
                    }
                }

                // Only the selected tab is bold; every other tab is reset to normal.
                for (int j = 0; j < mPagerAdapter.getCount(); j++) {
                    setTabBold(j, j == i);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Collapses without animation so the chapter list opens already scrolled past the header.
        if (isToHistory) {
            appBarLayout.setExpanded(false, false);
        }
    }


    public void scrollFragmentToTop() {
        if (mPagerAdapter == null || mViewpager == null) {
            return;
        }
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof FastBackBehavior) {
            ((FastBackBehavior) fragment).fastBack(false);
        }
    }

    /**
     * Resets the behavior's offset to 0, the fully expanded position. onHeaderOffsetChanged is
     * then called directly with 0 so the toolbar, title and bottom bar match the expanded state;
     * nothing happens if the offset is already 0.
     */
    public void scrollHeaderToTop() {
        if (appBarLayout != null) {
            appBarLayout.offsetTopAndBottom(0);
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)
                    appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = lp.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior =
                        (AppBarLayout.Behavior) behavior;
                if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                    onHeaderOffsetChanged(appBarLayout, 0);
                }
            }
        }
    }

    /**
     * AppBarLayout offsets are zero or negative. Toolbar alpha reaches its cap within the first
     * 20% of the scroll range. Example: with a range of 500 and an offset of -50, 50 / 100 × 255 =
     * 127, which is above 123, so the icons switch to the selected state; an offset of -40 gives
     * 102 and they do not.
     */
    private void onHeaderOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (mDetailNewHeader == null || mDetailInfo == null) return;

        mHeaderCollapsed = Math.abs(offset) >= appBarLayout.getTotalScrollRange();
        mDetailNewHeader.setAlpha(mHeaderCollapsed ? 0 : 1);

        int tabLayoutGroupAlpha = 242;
        tabLayoutGroup.getBackground().mutate().setAlpha(tabLayoutGroupAlpha);
        int toolbarAlpha = (int) (Math.abs(offset) / ((float) appBarLayout.getTotalScrollRange() * 0.2f) * 255);
        // Capped at the tab group's alpha of 242, so the toolbar never becomes more opaque than
        // the tabs.
        toolbarAlpha = Math.min(tabLayoutGroupAlpha, toolbarAlpha);
        mToolbar.getBackground().mutate().setAlpha(toolbarAlpha);
        final boolean isToolBarAlpha = toolbarAlpha > 123;
        ivBack.setSelected(isToolBarAlpha);
        ivDownload.setSelected(isToolBarAlpha);
        ivShare.setSelected(isToolBarAlpha);
        setStatusBar(isToolBarAlpha);

        //标题
        if (!mHeaderCollapsed) {
            // The toolbar title appears once the centre of the header's title group moves above
            // the toolbar's bottom edge. Example: with the centre at 300 and a toolbar height of
            // 100, an offset of -150 gives 150 (title empty) and an offset of -250 gives 50 (name
            // shown).
            int textTitleTop = mDetailNewHeader.mTitleGroup.getTop() + mDetailNewHeader.mTitleGroup.getHeight() / 2;
            if (textTitleTop + offset >= mToolbar.getHeight()) {
                mTextTitle.setText("");
            } else {
                mTextTitle.setText(mDetailInfo.mComic.comic_name);
            }
        } else {
            mTextTitle.setText(mDetailInfo.mComic.comic_name);
        }

        //底部阅读条

        if (!mHeaderCollapsed) {
            // Uses the same test for the bottom read bar: it is hidden while the centre of
            // llReaderAndFav is still at or below the toolbar's bottom edge, and shown once that
            // row has scrolled above it.
            int textBottomReadTop = llReaderAndFav.getTop() + llReaderAndFav.getHeight() / 2;
            if (textBottomReadTop + offset >= mToolbar.getHeight()) {
                bottomReadGroup.setVisibility(View.GONE);
                mFavView.setVisibility(View.GONE);
            } else {
                bottomReadGroup.setVisibility(View.VISIBLE);
                mFavView.setVisibility(View.VISIBLE);
            }
        } else {
            bottomReadGroup.setVisibility(View.VISIBLE);
            mFavView.setVisibility(View.VISIBLE);
        }
        // This runs on every offset change while the header is not collapsed, so the current page
        // stays at its top until the header folds away.
        if (!mHeaderCollapsed) {
            scrollFragmentToTop();
        }

    }


    /**
     * Assumes each tab view is a ViewGroup whose first child is a TextView; a null view or a
     * failed cast is swallowed and the typeface stays unchanged.
     */
    private void setTabBold(int position, boolean isBold) {
        try {
            View v = mTabLayout.getTabAt(position);
            ViewGroup vg = (ViewGroup) v;
            TextView tab = (TextView) vg.getChildAt(0);
            tab.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
        } catch (Exception e) {
        }
    }


    private void updateEvaluate(ComicDetailBean info) {
        // This activity's own bus handler ignores this object.
        RxBus.post(info.headBean.evaluate);
    }

    /**
     * Only the current page is updated, and only if it is the posts or comments fragment; the
     * chapter page and the pulled-off page are not touched.
     */
    private void updateSmiliar(ComicDetailBean info) {
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof DetailPostsFragment) {
            ((DetailPostsFragment) fragment).updateSmiliar(info);
        }
        if (fragment != null && fragment instanceof DetailCommentsFragment) {
            ((DetailCommentsFragment) fragment).updateSmiliar(info);
        }
    }

    @OnClick(value = {R.id.iv_share, R.id.iv_back,
            R.id.detailHeaderReadBtn, R.id.btnRead, R.id.iv_download,
            R.id.btnFastBack})
    public void toolBarClick(View view) {
        // Rapid repeated taps are dropped before any branch runs.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_share:
                if (mDetailInfo == null) {
                    ToastUtils.showShort("暂无要分享的内容");
                    return;
                }
                // Shares the history chapter if there is one, else the first chapter, else no
                // chapter.
                String chapterId = null;
                if (mDetailInfo.mComic.mHistoryBean != null) {
                    chapterId = mDetailInfo.mComic.mHistoryBean.chapter_id;
                } else if (!mDetailInfo.mChapterArray.isEmpty()) {
                    chapterId = mDetailInfo.getFirstChapterId();
                }
                ShareManager.shareComic(this, mDetailInfo.mComic, chapterId, "common");
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_download:
                PointLog.upload("99", "068", "006");
                // mDetailInfo may still be null here if the detail has not loaded.
                DownloadActivity.start(this, comicId, mDetailInfo);
                break;
            case R.id.btnRead:
            case R.id.detailHeaderReadBtn:
                jumpComicReader();
                break;
            case R.id.btnFastBack:
                // The page is scrolled back first, then the header is expanded.
                fastBack(true);
                scrollHeaderToTop();
                PointLogTopicUtils.topic_comic_detail_fastback();
                break;
        }
    }

    /**
     * With loaded chapters, the history chapter is opened through the chapter fragment when that
     * fragment exists and its view is alive; otherwise the reader starts from the comic id. An
     * empty chapter list only shows a toast, while a null detail opens the reader directly. The
     * log is uploaded in every case, including the toast case.
     */
    private void jumpComicReader() {
        if (mDetailInfo != null) {
            if (!mDetailInfo.mChapterArray.isEmpty()) {
                ChapterBean chapterBean = mDetailInfo.getHistoryChapter(true);
                // The cast below relies on page 1 always being a DetailChapterFragment, as getItem
                // builds it.
                Fragment fragment = mPagerAdapter.getFragment(1);
                if (chapterBean == null || fragment == null) {
                    ReaderActivity.start(this, comicId);
                } else {
                    if (((DetailChapterFragment) fragment).isViewDestoried()) {
                        ReaderActivity.start(this, comicId);
                    } else {
                        ((DetailChapterFragment) fragment).openChapter(chapterBean, true, false);
                    }
                }
            } else {
                ToastUtils.showShortRes(R.string.empty_normal);
            }

        } else {
            ReaderActivity.start(this, comicId);
        }
        PointLog.uploadComic(comicId, "99", "011", "001");
    }


    /**
     * All three listed fragment classes set the same drawable; any other class leaves the current
     * image in place.
     */
    public void visibilityFastBack(boolean visibility, Class<?> className) {
        if (className == DetailChapterFragment.class) {
            mBtnFastBack.setImageResource(R.drawable.selector_fast_back);
        } else if (className == DetailCommentsFragment.class) {
            mBtnFastBack.setImageResource(R.drawable.selector_fast_back);
        } else if (className == DetailPostsFragment.class) {
            mBtnFastBack.setImageResource(R.drawable.selector_fast_back);
        }
        if (visibility) {
            FabBtnUtils.showFastBtn(mBtnFastBack);
        } else {
            FabBtnUtils.hideFastBtn(mBtnFastBack);
        }
    }

    public void visibilityFastCurBtn(boolean visibility) {
        // The current-chapter button is shown only when asked for and the header is fully
        // collapsed.
        if (visibility && mHeaderCollapsed) {
            FabBtnUtils.showFastBtn(fastCur);
        } else {
            FabBtnUtils.hideFastBtn(fastCur);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comic_detail;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public String getAttachInfo() {
        // Adds comic_id to the base class's JSON; if that text fails to parse, a JSONException is
        // caught and null is returned.
        try {
            JSONObject obj = new JSONObject(super.getAttachInfo());
            obj.put("comic_id", comicId);
            return obj.toString();
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Switches to the chapter page and collapses the app bar with animation.
     */
    public void setChapterAndExpand() {
        if (mViewpager == null || appBarLayout == null) return;
        mViewpager.setCurrentItem(1);
        appBarLayout.setExpanded(false);
    }

    @Override
    public boolean shouldShowFastBack() {
        return false;
    }

    @Override
    public void fastBack(boolean show) {
        // Both overrides forward to the current page only when it implements FastBackBehavior;
        // otherwise nothing happens.
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof FastBackBehavior) {
            ((FastBackBehavior) fragment).fastBack(show);
        }
    }

    @Override
    public void checkFastBackShowState() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof FastBackBehavior) {
            ((FastBackBehavior) fragment).checkFastBackShowState();
        }
    }

    /**
     * The top padding equals the app bar height, which offsets the pager's negative top margin,
     * and the bottom padding leaves room for the read bar. If the height is still 0, it waits for
     * a layout pass, calls itself again, and then removes its listener.
     */
    public void fixFragmentPadding(View rv) {
        if (getAppBarLayoutHeight() > 0) {
            rv.setPadding(
                    0, getAppBarLayoutHeight(), 0,
                    getResources().getDimensionPixelOffset(R.dimen.comimc_detail_read_group_heigt));
            if (rv instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) rv;
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
            }
        } else {
            final View view = rv;
            rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getAppBarLayoutHeight() > 0) {
                        if (view != null) {
                            fixFragmentPadding(view);
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }
    }

    public String getComicId() {
        return comicId;
    }

    public int getAppBarLayoutHeight() {
        return appBarLayout == null ? 0 : appBarLayout.getHeight();
    }

    public ImageView getFastCurButton() {
        return this.fastCur;
    }

    public ImageView getTopicSendButton() {
        return this.sendTopicPost;
    }

    /**
     * 订阅
     */
    private FavApi mFavService = new FavApi(this);

    /**
     * 积分
     */
    private CreditApi mCreditService;

    /**
     * Download and share are hidden in child mode. The VIP row is shifted 10000 pixels sideways
     * instead of changing its visibility, and is moved back to 0 when child mode is off.
     */
    private void updateChildMode(boolean isChildModeOn) {
        ivDownload.setVisibility(isChildModeOn ? View.GONE : View.VISIBLE);
        ivShare.setVisibility(isChildModeOn ? View.GONE : View.VISIBLE);
        if (mDetailNewHeader != null) {
            mDetailNewHeader.rlVip.setTranslationX(isChildModeOn ? 10000 : 0);
            mDetailNewHeader.rlVip.postInvalidate();
        }
    }

    /**
     * Returns false when className is null.
     */
    public boolean isFromAppointment() {
        return TextUtils.equals(className, AppointMentDialog.class.getSimpleName());
    }
}
