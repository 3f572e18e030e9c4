/*
 * Shows one comic chapter as a vertically scrolling list of section images, opened by sliding in
 * from the bottom. configViews reads the comic and chapter ids from the Intent, builds the
 * RecyclerView, and requests the chapter's sections; the response fills the header, image and
 * footer rows. Touch and scroll listeners slide the toolbar in and out and switch the system bars
 * to match. When the chapter must be paid for, a pay panel appears once the list reaches its end.
 * Favourite, like, chapter-arrow and pay actions then hand off to the full reader, the detail page
 * or network calls. On pause the activity saves history and reading time.
 */
package com.sina.anime.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.bean.user.FavBean;
import com.sina.anime.control.ColorEggsHelper;
import com.sina.anime.control.jump.DetailyWelfareLogHelper;
import com.sina.anime.control.reader.ReaderErrorImageHelper;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.db.ReadStatistics;
import com.sina.anime.db.SectionBean;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.dialog.WaitFreePromitDialog;
import com.sina.anime.ui.dialog.pay.reader.ChapterPayDialogRecommendHelper;
import com.sina.anime.ui.factory.FloatReaderEmptyFactory;
import com.sina.anime.ui.factory.FloatReaderFooterFactory;
import com.sina.anime.ui.factory.FloatReaderHeaderFactory;
import com.sina.anime.ui.factory.FloatReaderImageFactory;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.ui.helper.ZanHelper;
import com.sina.anime.ui.listener.RecyclerOnItemClickListener;
import com.sina.anime.ui.listener.ZanChangedListener;
import com.sina.anime.utils.LikeNumberHelper;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.tu.PointLogComicUtils;
import com.sina.anime.utils.tu.PointLogFavUtils;
import com.sina.anime.view.FavView;
import com.sina.app.comicreader.comic.base.ReaderConstant;
import com.sina.app.comicreader.comic.messages.Chapter;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.widget.statusbar.StatusBarHelper;

import app.api.ComicRequest;
import app.api.FavApi;
import app.api.UserRequest;
import callback.ParserSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 上下滚动的阅读器
 */
public class FloatReaderActivity extends BaseAndroidActivity implements FloatReaderFooterFactory.OnClickListener {


    @BindView(R.id.payBtn)
    TextView payBtn;

    @BindView(R.id.vipTip)
    TextView vipTip;

    @BindView(R.id.payChapterName)
    TextView payChapterName;

    @BindView(R.id.payTitle)
    TextView payTitle;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.toolbarPress)
    TextView mToolbarPress;

    /**
     * Panel shown over the end of a locked chapter; canShowTitle treats its visibility as a reason
     * to keep the toolbar available.
     */
    @BindView(R.id.payGroup)
    View mPayGroup;

    @BindView(R.id.maskPay)
    View maskPay;

    /**
     * Both chapter flags are set only in requestData's success callback and stay false until then,
     * so the arrow handlers treat an unloaded chapter as neither first nor last.
     */
    private boolean isFirstChapter;

    private boolean isLastChapter;

    public String mComicId;

    public String mChapterId;

    private UserRequest mUserService;

    private FavApi mFavService = new FavApi(null);

    private FloatReaderFooterFactory footerFactory;

    private ComicRequest comicService = new ComicRequest(this);

    private AssemblyRecyclerAdapter mAdapter;

    /**
     * Null until the first successful load, so every method that reads it returns early while it
     * is still null.
     */
    private SectionListBean mSectionListBean;

    /**
     * Returns silently for an empty comic id and shows a toast with no request when the network is
     * down. For logged-out users it resumes at the chapter stored in local history, which
     * saveHistoryRecord writes only for logged-out users. Logged-in users pass a null chapter id.
     */
    public static void start(BaseActivity context, String comicId) {
        if (TextUtils.isEmpty(comicId))
            return;
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
            return;
        }

        String chapterId = null;
        if (!LoginHelper.isLogin()) {
            HistoryBean historyBean = HistoryBean.findWithComicId(comicId);
            chapterId = historyBean != null ? historyBean.chapter_id : null;
        }

        start(context, comicId, chapterId);
    }

    /**
     * Private overload that carries both ids as Intent extras and replaces the enter animation
     * with a slide up from the bottom.
     */
    private static void start(BaseActivity context, String comicId, String chapterId) {
        Intent intent = new Intent(context, FloatReaderActivity.class);
        intent.putExtra("comicId", comicId);
        intent.putExtra("chapterId", chapterId);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.translate_bottom_in, 0);
    }


    /**
     * Adapter handles for the fixed header, footer and empty rows; their enabled flags decide
     * which of these rows the list shows.
     */
    private FixedRecyclerItemInfo mHeaderInfo;

    private FloatReaderHeaderFactory mFloatReaderHeaderFactory;

    private FixedRecyclerItemInfo mFooterInfo;

    private FixedRecyclerItemInfo mEmptyInfo;

    private FloatReaderEmptyFactory mFloatReaderEmptyFactory;

    /**
     * The order matters: the RecyclerView and its header and empty factories must exist before
     * requestData, because its callbacks write straight into them.
     */
    @Override
    protected void configViews() {
        mComicId = getIntent().getStringExtra("comicId");
        mChapterId = getIntent().getStringExtra("chapterId");

        initToolbar();
        initRecyclerView();
        initRxBus();
        requestData();
    }

    private void initRxBus() {
        // Every object on the bus is passed to handleFavEvent, which ignores anything that is not
        // a favourite event.
        addDisposable(RxBus.observe().subscribe(this::handleFavEvent));
    }

    private void initToolbar() {
        setBaseToolBar("", "作品详情");
        mToolbar.setBackgroundColor(0xD8000000);
        findViewById(R.id.readerShareBtn).setVisibility(View.GONE);
        // The toolbar starts invisible and, once it has a real height, is shifted up by that
        // height, so showTooblar can slide it down from fully hidden. The listener removes itself
        // only after a height greater than zero is measured, so layout passes where the height is
        // still zero are skipped.
        mToolbar.setVisibility(View.INVISIBLE);
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mToolbar.getHeight() > 0) {
                    mToolbar.setTranslationY(-mToolbar.getMeasuredHeight());
                    mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void requestData() {
        // A null mChapterId is allowed here; the success callback replaces it with the id of the
        // chapter the response actually returns.
        comicService.getChapterSections(mComicId, mChapterId, true, new ParserSubscriber<SectionListBean>(this) {
            @Override
            protected void onError(ApiException e) {
                // A failure only passes the message to the empty row, which stays enabled; onRetry
                // later calls this method again.
                mFloatReaderEmptyFactory.setErrorMsg(e.getMessage());
            }

            @Override
            protected void onSuccess(SectionListBean bean, CodeMsgBean codeMsgBean) {
                mSectionListBean = bean;
                // From here on mChapterId is the chapter the server returned, and the first and
                // last flags compare against it.
                mChapterId = bean.mChapterBean.chapter_id;
                isFirstChapter = TextUtils.equals(mChapterId, mSectionListBean.mComic.first_chapter_id);
                isLastChapter = TextUtils.equals(mChapterId, mSectionListBean.mComic.last_chapter_id);

                // For a locked chapter the footer is disabled and the pay panel's text is filled
                // in instead. The panel itself becomes visible only when scrolling reaches the
                // end.
                if (mSectionListBean.mChapterBean.needShowPayDialog()){
                    mFooterInfo.setEnabled(false);
                }

                mHeaderInfo.setData(bean);
                mHeaderInfo.setEnabled(true);
                mEmptyInfo.setEnabled(false);
                mToolbarTitle.setText(mSectionListBean.mChapterBean.chapter_name);

                if (mSectionListBean.mChapterBean.needShowPayDialog()){
                    initPayGroup();
                } else {
                    mFooterInfo.setData(bean);
                    mFooterInfo.setEnabled(true);
                }
                mAdapter.setDataList(bean.mSections);
                // FLAG_SECURE blocks screenshots and screen recording of this window when the
                // chapter does not allow screenshots.
                if (!mSectionListBean.mChapterBean.isScreenshotEnable()) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
                showWaitDialog(mSectionListBean);
                showReadCouponDialog(mSectionListBean);
                PointLogComicUtils.floatReaderShow(mComicId, mChapterId);
                ChapterPayDialogRecommendHelper.downloadImages();
            }
        });
    }

    private void initPayGroup() {
        payChapterName.setText(mSectionListBean.mChapterBean.chapter_name);
        // Chooses the panel text by login state. The new-user welfare tip shows only for
        // logged-out users and only when that constant is non-empty.
        if (!LoginHelper.isLogin()){
            payTitle.setText("主人！登录后才可观看哦~");
            payBtn.setText("立即登录");
            if (!TextUtils.isEmpty(ReaderConstant.NEWCOMMER_WELFARE_READER)){
                vipTip.setText(ReaderConstant.NEWCOMMER_WELFARE_READER);
                vipTip.setVisibility(View.VISIBLE);
            } else {
                vipTip.setVisibility(View.GONE);
            }
        } else {
            payTitle.setText("主人！该章节解锁后才可观看哦~");
            payBtn.setText("去解锁");
            vipTip.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // Row order: header item, empty item, image rows from mSections, then the footer. The
        // header and footer start disabled and the empty item starts enabled, so only a
        // placeholder shows until data arrives.
        mAdapter = new AssemblyRecyclerAdapter(new ArrayList<>(1));
        mAdapter.addItemFactory(new FloatReaderImageFactory(mComicId, mRecyclerView));
        mFloatReaderHeaderFactory = new FloatReaderHeaderFactory(this, mFavService);
        mHeaderInfo = mAdapter.addHeaderItem(mFloatReaderHeaderFactory, null);
        mHeaderInfo.setEnabled(false);

        footerFactory = new FloatReaderFooterFactory(isFirstChapter, isLastChapter, this);
        mFooterInfo = mAdapter.addFooterItem(footerFactory, null);
        mFooterInfo.setEnabled(false);

        mFloatReaderEmptyFactory = new FloatReaderEmptyFactory(this);
        // The empty and error row is registered as a second header, tagged with the factory's
        // class name.
        mEmptyInfo = mAdapter.addHeaderItem(mFloatReaderEmptyFactory, FloatReaderEmptyFactory.class.getSimpleName());
        mEmptyInfo.setEnabled(true);

        // A tap on an image row toggles the toolbar. Taps before data has loaded, during a running
        // toolbar animation, on other rows, or while the title may not be shown or the list is at
        // its end do nothing.
        mRecyclerView.addOnItemTouchListener(new RecyclerOnItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                if (mSectionListBean == null){
                    return;
                }
                if (isViewDestoried() || isFinishing()) {
                    return;
                }
                if (!(holder instanceof FloatReaderImageFactory.ImageItem))
                    return;
                if ((mToolbarHideAnimator != null && mToolbarHideAnimator.isRunning()) || (mToolbarShowAnimator != null && mToolbarShowAnimator.isRunning()))
                    return;

                if (!canShowTitle() || isScrolledToBottom())
                    return;

                if (mToolbar != null) {
                    // A toolbar counts as shown if it is visible and not yet shifted by its full
                    // height, so a tap on a partly slid toolbar hides it.
                    if (mToolbar.getVisibility() == View.VISIBLE && (mToolbar.getTranslationY() > -mToolbar.getMeasuredHeight()))
                        hideTooblar();
                    else
                        showTooblar();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // scrollYOffset holds pixels scrolled in the current direction. triggerOffsetDp is the
            // distance, in dp, that must pass before the toolbar reacts.
            int scrollYOffset = 0;
            int triggerOffsetDp = 10;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each new drag starts counting from zero, so distance left over from an earlier
                // gesture cannot trigger the toolbar.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrollYOffset = 0;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mSectionListBean == null){
                    return;
                }
                try {
                    // At the end of a locked chapter the scroll is stopped, the mask and pay panel
                    // are shown, and the toolbar is brought back. A log event is then uploaded
                    // with a different code for logged-in and logged-out users.
                    if (!recyclerView.canScrollVertically(1) && mSectionListBean.mChapterBean.needShowPayDialog()){
                        recyclerView.stopScroll();
                        visible(maskPay, mPayGroup);
                        // The panel's height is known only after layout. It is then moved down by
                        // that height and animated up to zero over 300 ms, and the listener
                        // removes itself once that height is positive.
                        mPayGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (mPayGroup.getHeight() > 0){
                                    mPayGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    mPayGroup.setTranslationY(mPayGroup.getHeight());
                                    mPayGroup.animate().translationY(0).setDuration(300).start();
                                }
                            }
                        });
                        showTooblar();
                        if (!LoginHelper.isLogin()) {
                            PointLogBuilder.build("07010001").setKeys("comic_id", "chapter_id").setValues(mComicId, mChapterId).upload();
                        } else {
                            PointLogBuilder.build("07020001").setKeys("comic_id", "chapter_id").setValues(mComicId, mChapterId).upload();
                        }
                    } else if (Math.abs(dy) > 0) {
                        // A change of direction resets the total to zero without adding that
                        // event's dy. Example: after +30 the total is 30; a dy of -5 resets it to
                        // 0, and the next -5 makes it -5.
                        if ((dy > 0 && scrollYOffset < 0) || dy < 0 && scrollYOffset > 0)
                            scrollYOffset = 0;
                        else
                            scrollYOffset += dy;
                        // With a density of 2, the trigger is 20 px. Scrolling up by more than
                        // that shows the toolbar, and so does reaching the end, provided
                        // canShowTitle allows it. Any other run past the trigger hides the
                        // toolbar.
                        if (Math.abs(scrollYOffset) > ScreenUtils.dpToPxInt(triggerOffsetDp)) {
                            if (canShowTitle() && (scrollYOffset < 0 || isScrolledToBottom()))
                                showTooblar();
                            else
                                hideTooblar();
                        }
                    }

                    // Runs on every scroll event, marking each visible section as read and
                    // updating the title from the first section that crosses the middle of the
                    // list.
                    LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int firstVisibleItemPosition = lm.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                    if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < firstVisibleItemPosition)
                        return;
                    boolean isSetTitled = false;

                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        if (mAdapter.getItem(i) instanceof SectionBean) {
                            // Stores the section index, the adapter position minus one for the
                            // header row ahead of the sections. As a set, it counts each section
                            // once however often it scrolls past.
                            mReadedMap.add(i - 1);
                            if (!isSetTitled) {
                                isSetTitled = updateTitle(i, lm);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Takes the section at this position only if its view crosses the list's vertical midpoint.
     * With a height of 2000 the midpoint is 1000, so a view from 800 to 1400 qualifies. When it
     * does, the method sets the toolbar title and the page counter, refreshes the header's
     * progress, and returns true so the caller stops looking.
     */
    private boolean updateTitle(int position, LinearLayoutManager lm) {
        View view = lm.findViewByPosition(position);
        if (view == null)
            return false;
        if (view.getTop() < mRecyclerView.getHeight() * 0.5 && view.getBottom() >= mRecyclerView.getHeight() * 0.5) {
            mToolbarTitle.setText(mSectionListBean.mChapterBean.chapter_name);
            // Uses the adapter position, so the first section after the header shows as "1/20" in
            // a chapter of 20 sections.
            mToolbarPress.setText(position + "" + "/" + mSectionListBean.mSections.size());
            if (mToolbarPress.getWidth() <= 0)
                mToolbarPress.requestLayout();
            if (mFloatReaderHeaderFactory != null) {
                mFloatReaderHeaderFactory.setProgress(getProgress());
            }
            return true;
        }
        return false;
    }

    /**
     * Only one toolbar animator runs at a time: each method cancels the opposite animator before
     * starting its own.
     */
    ObjectAnimator mToolbarHideAnimator, mToolbarShowAnimator;

    static private int ANIMATION_DURATION = 200;

    /**
     * Does nothing if a hide is already running or the toolbar is already shifted by its full
     * height. It animates from the current offset, so reversing a show midway continues from where
     * the toolbar is. It also hides the system bars.
     */
    private void hideTooblar() {
        if (mToolbar == null)
            return;
        if (mToolbarHideAnimator != null && mToolbarHideAnimator.isRunning())
            return;
        if (mToolbar.getTranslationY() == -mToolbar.getMeasuredHeight())
            return;
        if (mToolbarShowAnimator != null && mToolbarShowAnimator.isRunning())
            mToolbarShowAnimator.cancel();
        mToolbarHideAnimator = ObjectAnimator.ofFloat(mToolbar, "translationY",
                mToolbar.getTranslationY(), -mToolbar.getMeasuredHeight());
        mToolbarHideAnimator.setDuration(ANIMATION_DURATION);
        mToolbarHideAnimator.start();
        hideSystemUI();
    }

    /**
     * Mirrors hideTooblar toward an offset of zero. It also makes the toolbar visible, because
     * initToolbar left it invisible, and restores the system bars.
     */
    private void showTooblar() {
        if (mToolbar == null)
            return;
        if (mToolbarShowAnimator != null && mToolbarShowAnimator.isRunning())
            return;
        if (mToolbar.getTranslationY() == 0)
            return;
        if (mToolbarHideAnimator != null && mToolbarHideAnimator.isRunning())
            mToolbarHideAnimator.cancel();
        if (mToolbar != null) {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbarShowAnimator = ObjectAnimator.ofFloat(mToolbar, "translationY",
                    mToolbar.getTranslationY(), 0);
            mToolbarShowAnimator.setDuration(ANIMATION_DURATION);
            mToolbarShowAnimator.start();
        }
        showSystemUI();
    }

    /**
     * Allows the toolbar when the pay panel is showing. It refuses when the adapter is empty, and
     * allows it when the header view is not attached to the list, meaning it has scrolled out.
     * Otherwise it allows it only once the header's chapter title has scrolled to or past the top
     * edge of the list.
     */
    private boolean canShowTitle() {
        if (mPayGroup.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (mAdapter == null || mAdapter.getItemCount() <= 0)
            return false;
        View headerView = mFloatReaderHeaderFactory.mItemView;
        if (headerView == null || headerView.getParent() != mRecyclerView)
            return true;
        // The title's top in list coordinates: the header's top, plus the height of the header's
        // empty view, plus the title's top within its parent.
        int top = headerView.getTop() + mFloatReaderHeaderFactory.mEmptyView.getHeight() + mFloatReaderHeaderFactory.mChapterTitle.getTop();
        if (top > 0) {
            return false;
        }
        return true;
    }

    private boolean isScrolledToBottom() {
        return mRecyclerView != null && !mRecyclerView.canScrollVertically(1);
    }

    /**
     * On regaining focus the system bars are set to match the toolbar. On losing focus they are
     * hidden.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (mToolbar.getVisibility() == View.VISIBLE) {
                showSystemUI();
            } else {
                hideSystemUI();
            }
        } else {
            hideSystemUI();
        }
    }

    /**
     * The system-bar changes run as posted runnables on the decor view. Before posting,
     * showSystemUI and hideSystemUI remove both pending runnables, so only the most recent request
     * takes effect.
     */
    private Runnable mSowSystemUiRunnable = this::showSystemUiNow;

    private Runnable mHideSystemUiRunnable = this::hideSystemUiNow;

    private void showSystemUiNow() {
        if (getWindow() == null || getWindow().getDecorView() == null || isFinishing())
            return;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void hideSystemUiNow() {
        if (getWindow() == null || getWindow().getDecorView() == null || isFinishing())
            return;
        // IMMERSIVE together with FULLSCREEN hides the status bar until the user swipes. The
        // LAYOUT flags keep the content laid out the same way whether the bars are shown or
        // hidden.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }

    public void showSystemUI() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;
        if (getWindow() == null || getWindow().getDecorView() == null || isFinishing())
            return;
        getWindow().getDecorView().removeCallbacks(mSowSystemUiRunnable);
        getWindow().getDecorView().removeCallbacks(mHideSystemUiRunnable);
        getWindow().getDecorView().post(mSowSystemUiRunnable);
    }

    public void hideSystemUI() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;

        if (getWindow() == null || getWindow().getDecorView() == null || isFinishing())
            return;
        getWindow().getDecorView().removeCallbacks(mSowSystemUiRunnable);
        getWindow().getDecorView().removeCallbacks(mHideSystemUiRunnable);
        getWindow().getDecorView().post(mHideSystemUiRunnable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_float_reader;
    }

    /**
     * Adds the comic and chapter ids, a fixed type, and day or night mode to the parent's
     * attach-info JSON. It returns null if the JSON cannot be parsed or built.
     */
    @Override
    public String getAttachInfo() {
        try {
            JSONObject jsonObject = new JSONObject(super.getAttachInfo());
            jsonObject.put("comic_id", mComicId);
            jsonObject.put("chapter_id", mChapterId);
            jsonObject.put("type", "flayer");
            jsonObject.put("status", SpUtils.getInstance().getBoolean("isnight") ? "night" : "daytime");
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String getPageName() {
        return "漫画阅读页";
    }

    @Override
    public boolean shouldPageStatistic() {
        return true;
    }

    /**
     * Indices of every section seen during this visit. getProgress and saveHistory use its size.
     */
    private HashSet<Integer> mReadedMap = new HashSet<>();

    /**
     * The share of sections seen, rounded half-up to two places. Example: 7 seen of 20 gives 0.35,
     * and 2 of 3 gives 0.67. An empty or missing list returns 0 and so never reaches a divide by
     * zero.
     */
    private double getProgress() {
        if (mSectionListBean == null || mSectionListBean.mSections.size() <= 0) {
            return 0f;
        }
        return div(mReadedMap.size(), mSectionListBean.mSections.size(), 2);
    }

    @Override
    protected void activityFinished() {
        super.activityFinished();
        ReaderErrorImageHelper.onActivityFinish();
    }

    /**
     * Set on each resume. addReadDuration measures from it on pause.
     */
    private long mReadStartTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        mReadStartTime = System.currentTimeMillis();
    }

    /**
     * Only for logged-in users with a recorded start time. It reports whole seconds since the last
     * resume, truncated, so 95,400 ms becomes 95. The time goes to the daily welfare log and to
     * the server, and a credit dialog is shown if the server returns one.
     */
    private void addReadDuration() {
        if (mReadStartTime <= 0 || !LoginHelper.isLogin())
            return;
        int addTime = (int) ((System.currentTimeMillis() - mReadStartTime) / 1000);
        DetailyWelfareLogHelper.getInstance().upDataReadTime(addTime, mComicId);
        if (mUserService == null) {
            mUserService = new UserRequest(this);
        }
        mUserService.reportReadTime(addTime, new ParserSubscriber<WelfareCreditBean>(null) {
            @Override
            protected void onSuccess(@NonNull WelfareCreditBean welfareCreditBean, CodeMsgBean codeMsgBean) {
                if (welfareCreditBean != null) {
                    WelfareCreditDialogShowHelper.showCreditDialog(welfareCreditBean, 0, "");
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllAnimator();
    }

    /**
     * requestWindowFeature must be called before the window's content is added, so it and the
     * flags run before super.onCreate. Below KitKat a plain fullscreen flag is set; from KitKat
     * the immersive system-UI path is used; from P the layout also extends into the display
     * cutout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            StatusBarHelper.applyStatusBarLightMode(this, true, false);
            hideSystemUI();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                com.tortetor.common.app.StatusBarHelper.setCutoutMode(getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The pay button opens the full reader at this chapter when logged in. Otherwise it opens
     * login first and does the same on success. Both paths log an event with a different code. The
     * detail button opens the comic page and logs a dismiss event with the current progress.
     */
    @OnClick({R.id.payBtn, R.id.readerDetailBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.payBtn:
                if (LoginHelper.isLogin()){
                    ReaderActivity.start(this, mComicId, mChapterId);
                    finish(false);
                    PointLogBuilder.build("07020002").setKeys("comic_id", "chapter_id").setValues(mComicId, mChapterId).upload();
                } else {
                    LoginHelper.launch(this, null, new LoginListenerImpl(){
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            ReaderActivity.start(FloatReaderActivity.this, mComicId, mChapterId);
                            finish(false);
                        }
                    });
                    PointLogBuilder.build("07010002").setKeys("comic_id", "chapter_id").setValues(mComicId, mChapterId).upload();
                }
                break;

            case R.id.readerDetailBtn:
                ComicDetailActivity.launcher(this, mComicId, 0);
                PointLogComicUtils.floatReaderDismiss(mComicId, mChapterId, "2", getProgress() + "");
                finish(false);
                break;
        }
    }

    /**
     * Runs on every pause, not only on exit, so history and reading time are saved each time the
     * screen leaves the foreground. Animators are cancelled only when the activity is finishing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            cancelAllAnimator();
        }
        saveHistory();
        addReadDuration();
    }

    /**
     * Collects the values on the calling thread, then writes the record on an IO thread. Any
     * error, whether thrown while collecting or emitted by the stream, is dropped.
     */
    private void saveHistory() {
        if (mSectionListBean == null){
            return;
        }
        try {
            Chapter data = mSectionListBean.mChapterBean;
            if (data != null) {
                String comicId = mComicId;
                String chapterName = data.chapter_name;
                // The first visible adapter position minus one for the header, clamped at zero.
                // With the header on screen this gives 0; with position 5 at the top it gives 4.
                int progress = Math.max(0, ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() - 1);
                int imageNum = data.image_num;
                int readPage = mReadedMap.size();
                Observable.create(e -> saveHistoryRecord(comicId, chapterName, progress, imageNum, readPage, e))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(result -> {
                        }, throwable -> {
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores history in the local database only for logged-out users, matching the lookup in
     * start. It always uploads reading statistics and updates the daily chapter log, then
     * completes the emitter.
     */
    private void saveHistoryRecord(String comicId, String chapterName, int progress, int imageNum, int readPage, ObservableEmitter e) throws Exception {
        HistoryBean historyBean = new HistoryBean(comicId, mChapterId, chapterName, progress);
        if (!LoginHelper.isLogin()) {
            historyBean.save();
        }

        ReadStatistics.upload(comicId, mChapterId, imageNum, progress, readPage, mSectionListBean, null, historyBean);
        DetailyWelfareLogHelper.getInstance().upDataChapter(4, comicId, mReadedMap.size());
        e.onComplete();
    }

    /**
     * Closes with the slide-down exit animation and logs a dismiss event with its own reason code.
     */
    @Override
    public void onBackPressed() {
        finish(true);
        PointLogComicUtils.floatReaderDismiss(mComicId, mChapterId, "4", "" + getProgress());
    }

    public void finish(boolean animotion, boolean load) {
        PointLogComicUtils.floatReaderDismiss(mComicId, mChapterId, "3", "" + getProgress());
        finish();
        if (animotion)
            overridePendingTransition(0, R.anim.bootom_dialog_out);
    }

    /**
     * Closes the activity and plays the slide-down exit animation only when asked. Paths that hand
     * off to another screen pass false.
     */
    public void finish(boolean animotion) {
        finish();
        if (animotion)
            overridePendingTransition(0, R.anim.bootom_dialog_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from the empty row after a failed load to run the whole request again.
     */
    @Override
    public void onRetry() {
        requestData();
    }

    /**
     * True while a favourite or unfavourite request is in flight. It blocks a second request of
     * either kind until the first one's callback clears it.
     */
    public boolean isFavLoading = false;

    /**
     * Logged-out users go to login first, and on success this method runs again. For logged-in
     * users it unfavourites or favourites depending on the comic's current flag.
     */
    @Override
    public void onFavClick() {
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(this, null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    onFavClick();
                }
            });
            return;
        }
        if (isFav()) {
            requestComicUnFav();
        } else {
            requestComicFav();
        }
    }

    public boolean isFav() {
        if (mSectionListBean != null) {
            return mSectionListBean.mComic.isFavComic;
        }
        return false;
    }

    @Override
    public void onLikeClick(View view) {
        if (isViewDestoried() || isFinishing()) {
            return;
        }
        if (!LoginHelper.isLogin()) {
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtils.showShortRes(R.string.error_net_unavailable);
                return;
            }
            LoginHelper.launch(this, null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    onLikeClick(view);
                }
            });
            return;
        } else if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
            return;
        }
        requestLike(view);
    }

    @Override
    public void onArrowLeftClick() {
        if (isFirstChapter) {
            ToastUtils.showShort("前面没有了哦");
        } else if (mSectionListBean != null) {
            ReaderActivity.startFromFloatReader(this, mSectionListBean, "FROM_FLOAT_READER_PRE");
            PointLogComicUtils.floatReaderDismiss(mComicId, mChapterId, "0", "1.00");
            finish(false);
        }
    }

    @Override
    public void onArrowRightClick() {
        if (isLastChapter) {
            ToastUtils.showShort("后面没有了哦");
        } else if (mSectionListBean != null) {
            // Moving on to the next chapter also favourites the comic when the user is logged in
            // and has not favourited it yet. The request outlives this finishing activity, and
            // setFavView returns early once the activity is finishing.
            if (LoginHelper.isLogin() && !isFav()) {
                requestComicFav();
            }
            ReaderActivity.startFromFloatReader(this, mSectionListBean, "FROM_FLOAT_READER_NEXT");
            PointLogComicUtils.floatReaderDismiss(mComicId, mChapterId, "1", "1.00");
            finish(false);
        }
    }

    /**
     * Unfavourites the comic. On success it updates the header, posts an unfavourite event and
     * logs the click. On failure it clears the loading flag and shows the error text.
     */
    private void requestComicUnFav() {
        if (isFavLoading) {
            return;
        }
        isFavLoading = true;
        mFavService.deleteFav(new ParserSubscriber<FavBean>(null) {
            @Override
            protected void onError(ApiException e) {
                isFavLoading = false;
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            protected void onSuccess(FavBean favBean, CodeMsgBean codeMsgBean) {
                isFavLoading = false;
                setFavView(false, true);
                sendUnFavState();
                ToastUtils.showShortRes(R.string.cancel_subscription_comic);
                PointLogFavUtils.comic_fav_click(mComicId, mChapterId, false, "card_readerp_end");
            }
        }, mComicId);
    }

    private void requestComicFav() {
        if (isFavLoading) {
            return;
        }
        isFavLoading = true;
        mFavService.addFav(new ParserSubscriber<FavBean>(null) {
            @Override
            protected void onError(ApiException e) {
                isFavLoading = false;
                // An error with code 3 gets the same handling as success: the view is updated, the
                // event is posted and the toast is shown. No credit dialog is shown in that case.
                if (e.code == 3) {
                    setFavView(true, true);
                    sendFavState();
                    ToastUtils.showShortRes(R.string.add_subscription_comic);
                    PointLogFavUtils.comic_fav_click(mComicId, mChapterId, true, "card_readerp_end");
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            protected void onSuccess(FavBean favBean, CodeMsgBean codeMsgBean) {
                isFavLoading = false;
                sendFavState();

                setFavView(true, true);
                WelfareCreditDialogShowHelper.showCreditDialog(favBean.welfareCreditBean, R.string.add_subscription_comic,"关注");
                PointLogFavUtils.comic_fav_click(mComicId, mChapterId, true, "card_readerp_end");
            }
        }, mComicId);
    }

    /**
     * Stores the new state on the loaded comic, then updates one view. isHeader true updates the
     * header factory, used for this activity's own requests. false updates the footer, used for
     * bus events, and also requests colour-egg info when the comic is now favourited.
     */
    public void setFavView(boolean fav, boolean isHeader) {
        if (isViewDestoried() || isFinishing()){
            return;
        }
        if (mSectionListBean == null || footerFactory == null) {
            return;
        }
        mSectionListBean.mComic.isFavComic = fav;
        if (isHeader) {
            if (mFloatReaderHeaderFactory != null) {
                mFloatReaderHeaderFactory.setFavView(fav);
            }
        } else {
            if (fav) {
                ColorEggsHelper.getInstance().requestEggInfo(this, "", 7, 0);
            }
            if (footerFactory != null) {
                footerFactory.setFavView(fav);
            }
        }
    }

    private void sendFavState() {
        EventFav favEvent = new EventFav()
                .setTag(getTAG())
                .setFavType(FavView.FAV_COMIC)
                .setEventType(1)
                .setObjectId(mComicId);
        RxBus.post(favEvent);
    }

    private void sendUnFavState() {
        EventFav favEvent = new EventFav()
                .setTag(getTAG())
                .setFavType(FavView.FAV_COMIC)
                .setEventType(2)
                .setObjectId(mComicId);
        RxBus.post(favEvent);
    }

    private void showWaitDialog(SectionListBean data) {
        if (isViewDestoried() || isFinishing())
            return;
        // Shows the wait-free dialog only when the chapter is wait-free, asks for the dialog and
        // has a non-empty wait_days value.
        if (data != null && data.mChapterBean.isWaitFree() && data.mChapterBean.isWaitFreeNeedShowDialog() && !TextUtils.isEmpty(data.mChapterBean.wait_days)) {
            String title = getResources().getString(R.string.wait_free_read_three);
            // Every "|" in the title resource is replaced by wait_days, so a value of "3" is
            // inserted at each such mark.
            title = title.replace("|", data.mChapterBean.wait_days);
            String desc = getResources().getString(R.string.wait_free_read_begain);
            WaitFreePromitDialog.newInstance(title, desc)
                    .show(getSupportFragmentManager(), WaitFreePromitDialog.class.getSimpleName());
        }
    }

    private void showReadCouponDialog(SectionListBean data) {
        if (isViewDestoried() || isFinishing()) {
            return;
        }
        if (data == null) {
            return;
        }
        // Types 1 and 2 choose different title resources with the same description. Any other
        // value shows no dialog.
        if (data.readCouponsType == 1) {
            String title = getResources().getString(R.string.coupon_frist_look);
            String desc = getResources().getString(R.string.coupon_detail);
            WaitFreePromitDialog.newInstance(title, desc)
                    .show(getSupportFragmentManager(), WaitFreePromitDialog.class.getSimpleName());
        } else if (data.readCouponsType == 2) {
            String title = getResources().getString(R.string.coupon_pay);
            String desc = getResources().getString(R.string.coupon_detail);
            WaitFreePromitDialog.newInstance(title, desc)
                    .show(getSupportFragmentManager(), WaitFreePromitDialog.class.getSimpleName());
        }
    }

    /**
     * Reacts only to comic favourite events after data has loaded and only for this comic's id. It
     * sets the flag and moves comic_like_num up or down by one, then refreshes the footer through
     * setFavView.
     */
    private void handleFavEvent(Object event) throws Exception {
        if (event instanceof EventFav) {
            if (mSectionListBean == null) {
                return;
            }
            EventFav fav = (EventFav) event;
            if (!fav.isComic()) {
                return;
            }
            String comicId = fav.getObjectId();
            if (mSectionListBean.mComic.comic_id.equals(comicId)) {
                mSectionListBean.mComic.isFavComic = fav.isAdd();
                if (fav.isAdd()) {
                    mSectionListBean.mComic.comic_like_num += 1;
                } else {
                    mSectionListBean.mComic.comic_like_num -= 1;
                }
                setFavView(mSectionListBean.mComic.isFavComic, false);
            }
        }
    }

    /**
     * Cancels any running toolbar animation and drops both references, so neither animator updates
     * the toolbar after the activity is gone.
     */
    private void cancelAllAnimator() {
        cancelAnimator(mToolbarHideAnimator);
        cancelAnimator(mToolbarShowAnimator);
        mToolbarHideAnimator = null;
        mToolbarShowAnimator = null;
    }

    private void cancelAnimator(ObjectAnimator animator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Does nothing if the chapter is already liked. The like is shown at once, before the request,
     * with a burst animation and the footer updated. Only a failure sets it back and shows the
     * message; success, double-like and delete callbacks only clear isRequest.
     */
    private void requestLike(final View view) {
        if (mSectionListBean == null) {
            return;
        }
        final ChapterBean data = mSectionListBean.mChapterBean;
        if (data == null || data.isLike) {
            return;
        }

        PointLogComicUtils.zanClick(mComicId, mChapterId, "flayer");
        LikeNumberHelper.getInstance().shotReaderLike(view);
        setZanState(true);
        ZanHelper.doAddChapterLike(this, comicService, mComicId, data.chapter_id, 0, new ZanChangedListener() {
            @Override
            public void onZanSuccess(String chapterId, int responseCode) {
                data.isRequest = false;
            }

            @Override
            public void onZanDouble(String chapterId, int responseCode) {
                data.isRequest = false;
                onZanSuccess(chapterId, responseCode);
            }

            @Override
            public void onZanFailed(String chapterId, String msg, int responseCode) {
                data.isRequest = false;
                setZanState(false);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onDelZan(String chapterId, int responseCode) {
                data.isRequest = false;
            }
        });
    }

    /**
     * Writes the like flag on the loaded chapter and rebinds the footer. It then refreshes the
     * last adapter row, which is the footer when the footer is enabled.
     */
    private void setZanState(boolean zan) {
        if (mSectionListBean != null) {
            mSectionListBean.mChapterBean.isLike = zan;
            mFooterInfo.setData(mSectionListBean);
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * Each double is converted through its decimal string so the division works on the printed
     * value rather than the binary fraction. The result is rounded half-up to scale places. A zero
     * divisor throws ArithmeticException, which is why getProgress checks for an empty list first.
     */
    public double div(double value1, double value2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
