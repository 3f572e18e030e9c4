/*
 * Shows a comic's chapter list as a full-screen page that another activity opens for a result, and
 * hands the tapped chapter back through setResult. Chapter data comes either from a ReaderActivity
 * already showing the same comic, taken in onCreate, or from a ComicRequest detail call. Both
 * paths end in updateData, which fills the header and the mData list the adapter shows. The sort
 * order is the global gContext.isDesc flag, so flipping it here also changes the order the next
 * time the list is built. scrollHistory positions the list near the chapter id passed in, and a
 * dimming mask view is added over the window once it is attached.
 */
package com.sina.anime.ui.activity;

import static com.sina.anime.WeiBoAnimeApplication.gContext;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.factory.ChapterListFooterFactory;
import com.sina.anime.ui.factory.ComicChapterListFactory;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.utils.AppBrightnessUtils;
import com.sina.anime.utils.tu.PointLogComicUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.guard.WindowHelper;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.ComicRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ChapterListActivity extends BaseAndroidActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.emptyLayout)
    EmptyLayoutView mEmptyLayoutView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.textComicState)
    TextView textComicState;
    @BindView(R.id.textChapterNum)
    TextView textChapterNum;
    @BindView(R.id.viewOrder)
    ImageView viewOrder;
    @BindView(R.id.imgCur)
    ImageView imgCur;
    @BindView(R.id.imgTopOrbtm)
    ImageView imgTopOrbtm;
    @BindView(R.id.view)
    View view;

    /**
     * Direction of the next top/bottom jump: false jumps to the end, true to the start;
     * setUpOrDown flips it after each jump and mirrors it in imgTopOrbtm's selected state.
     */
    public boolean isUp;

    private ComicRequest mComicService;
    /**
     * Same list instance the adapter was built on, so every change must be followed by
     * notifyDataSetChanged.
     */
    public List<Object> mData = new ArrayList<>();
    private Dialog loadingDialog;
    /**
     * Null until data arrives. In requestData, null selects the full-page loading and failure
     * layouts; non-null selects a dialog and a toast instead.
     */
    private ComicDetailBean mDetailBean;
    private ComicChapterListFactory chapterListFactory;

    private String comicId;
    private String mHistoryChapterId;

    private AssemblyRecyclerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chapter_list;
    }

    @Override
    protected void configViews() {
        // Set before init() because scrollHistory, which init calls when data is already cached,
        // picks its row offset from this flag.
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        init();
    }

    @OnClick({R.id.viewOrder, R.id.imgCur,
            R.id.imgTopOrbtm, R.id.view})
    public void onClick(View view) {
        // Drops rapid repeat taps, so one tap cannot toggle order or scroll twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.viewOrder:
                setOrder();
                break;
            case R.id.imgCur:
                PointLogComicUtils.chapterListCurClic(comicId, mHistoryChapterId);
                scrollHistory();
                break;
            case R.id.imgTopOrbtm:
                PointLogComicUtils.chapterListTopOrBtmClic(comicId, mHistoryChapterId);
                setUpOrDown();
                break;
            case R.id.view:
                // The backdrop view closes the page with the slide-out animation.
                finish(true);
                break;
            default:
                break;
        }
    }

    /**
     * Sets immersive full-screen flags on the decor view; skipped when the window or decor view is
     * missing or the activity is finishing. It runs posted from hideSystemUI.
     */
    private void runDismissLoading() {
        if (getWindow() != null
                && getWindow().getDecorView() != null
                && !isFinishing()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Passes the comic id as objId and the current chapter id as historyChapterId, with request
     * code 102, so the caller receives the picked chapter in onActivityResult; the page slides in
     * from the right.
     */
    public static void start(Activity activity, String comicId, String mHistoryChapterId) {
        Intent intentActivity = new Intent(activity, ChapterListActivity.class);
        intentActivity.putExtra("objId", comicId);
        intentActivity.putExtra("historyChapterId", mHistoryChapterId);
        activity.startActivityForResult(intentActivity, 102);
        activity.overridePendingTransition(R.anim.translate_right_in, 0);
    }

    /**
     * Tapping the chapter already being read just closes the page without setting a result; any
     * other chapter goes through openChapter. It always returns true.
     */
    private boolean onChapterItemClick(View v, int pos, ChapterBean data, Object... obj) {
        if (data.chapter_id.equals(mHistoryChapterId)) {
            finish();
            return true;
        }

        openChapter(data);
        return true;
    }

    /**
     * With no detail yet, it shows the loading layout, wires retry to a new request and fetches
     * with a scroll afterwards. With detail taken from the reader, it fills the list at once and
     * scrolls to the current chapter.
     */
    private void init() {
        initRecyclerView();


        if (mDetailBean == null) {
            //无缓存
            mEmptyLayoutView.loadingLayout();
            mEmptyLayoutView.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
                @Override
                public void onRetry() {
                    requestData(null, true);
                }

                @Override
                public void onMultiFunction(int type) {

                }
            });
            requestData(null, true);
        } else {
            mEmptyLayoutView.dismissEmpty();
            updateData(mDetailBean, mHistoryChapterId);
            scrollHistory();
        }
    }

    private View mReaderMaskView;

    /**
     * 添加阅读黑幕
     */
    private void initBrightnessMask() {
        // The null check keeps repeated attach calls from stacking masks. The view is black with
        // the alpha from the brightness setting, so it dims the whole window.
        if (mReaderMaskView == null) {
            mReaderMaskView = new View(this);
            mReaderMaskView.setBackgroundColor(Color.argb(AppBrightnessUtils.getReaderMaskAlpha(), 0, 0, 0));
            WindowHelper.addFullScreenView(getWindowManager(), mReaderMaskView);
        }
    }


    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new AssemblyRecyclerAdapter(mData);
        chapterListFactory = new ComicChapterListFactory();
        adapter.addItemFactory(chapterListFactory);
        // The footer follows the chapter rows and carries the chapter count as its data; it stays
        // disabled until setChapterList has chapters to show.
        footerItem = adapter.addFooterItem(new ChapterListFooterFactory(), mData.size());
        footerItem.setEnabled(false);


        chapterListFactory.setListener((view, index, data, obj) -> onChapterItemClick(view, index, data, obj));
        mRecyclerView.setAdapter(adapter);
    }


    /**
     * Returns the chapter as the "chapter" extra with RESULT_OK and closes. A null chapter, or one
     * for which isPullOffChapterAndNotDownload is true, does nothing and leaves the page open.
     */
    private void openChapter(ChapterBean readChapter) {
        if (readChapter == null) {
            return;
        }
        if (!readChapter.isPullOffChapterAndNotDownload()) {
            PointLog.uploadComicChapterClick(readChapter.comic_id, "comic_readerp",
                    "99", "012", "001");
            Intent intent = new Intent();
            intent.putExtra("chapter", readChapter);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private FixedRecyclerItemInfo footerItem;


    /**
     * Fetches the detail for comicId. A first load uses the full-page loading layout, and a
     * refresh for a given chapter uses a modal dialog. A refresh with no chapter while data is
     * shown displays no loading UI.
     */
    private void requestData(ChapterBean readChapter, boolean isScroll) {
        if (mComicService == null) {
            mComicService = new ComicRequest(this);
        }

        if (mDetailBean == null) {
            mEmptyLayoutView.loadingLayout();
        } else if (readChapter != null) {
            // The dialog is created once and reused on later calls; touches outside it do not
            // cancel it.
            if (loadingDialog == null) {
                loadingDialog = DiaLogHelper.showLoadingDialog(this);
                loadingDialog.setCanceledOnTouchOutside(false);
            } else {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

            }
        }

        mComicService.getComicDetail(comicId, new ParserSubscriber<ComicDetailBean>(this) {
            @Override
            protected void onError(ApiException ex) {
                // The failure layout is used only when nothing has been shown yet; otherwise the
                // current list stays and the error message is toasted.
                if (mDetailBean == null) {
                    mEmptyLayoutView.failedLayout(ex);
                } else {
                    ToastUtils.showShort(ex.getMessage());
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            protected void onSuccess(ComicDetailBean data, CodeMsgBean codeMsgBean) {
                mEmptyLayoutView.dismissEmpty();

                mDetailBean = data;
                updateData(mDetailBean, mHistoryChapterId);

                // Hands the refreshed entry for readChapter back to the caller; openChapter
                // ignores a null result.
                openChapter(mDetailBean.getNewChapter(readChapter));

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // Scrolls only when the caller asked for it.
                if (isScroll) {
                    scrollHistory();
                }
            }
        });
    }

    private void scrollToIndex(final int pos) {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(pos);
        }
    }

    /**
     * 滚动到章节的位置，如果有已读，则滚动到已读位置
     */
    public void scrollHistory() {
        // Needs a history id and more than one entry in the data list; with zero or one entry
        // nothing is scrolled.
        if (mHistoryChapterId == null
                || mRecyclerView == null
                || adapter == null
                || mRecyclerView.getLayoutManager() == null
                || adapter.getDataList() == null
                || adapter.getDataList().size() <= 1) {
            return;
        }

        int size = adapter.getDataList().size();
        // Linear search for the first ChapterBean whose chapter_id matches; entries of other types
        // are skipped.
        for (int i = 0; i < size; i++) {
            Object object = adapter.getDataList().get(i);
            if (object instanceof ChapterBean) {
                ChapterBean mHistoryChapterBean = (ChapterBean) object;

                if (mHistoryChapterId.equals(mHistoryChapterBean.chapter_id)) {
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {

                        // Places the match a few rows below the top: 3 rows earlier in portrait, 2
                        // in landscape.
                        int minus = isPortrait ? 3 : 2;
                        int currentIndex;
                        // Example with size 50: i=3 gives 0; i=47 gives 49, since 47 >= 46; i=20
                        // in portrait gives 17, which is then pinned at offset 0.
                        if (i <= 4) {
                            //  防溢出，顶部
                            currentIndex = 0;
                        } else if (i >= size - 4) {
                            // 防溢出，底部
                            currentIndex = size - 1;
                        } else {
                            currentIndex = i - minus;
                        }
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(currentIndex, 0);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Fills the state text from end_text and the count from the chapter array, and shows the order
     * icon selected when descending.
     */
    private void setHeader() {
        if (mDetailBean == null) {
            return;
        }

        String stateText = mDetailBean.mComic.end_text;
        // Counts every entry in the array: 120 chapters gives 共120话.
        String numText = "共" + mDetailBean.mChapterArray.size() + "话";
        textComicState.setText(stateText);
        textChapterNum.setText(numText);
        viewOrder.setSelected(gContext.isDesc);
    }

    private boolean isPortrait;

    /**
     * Rebuilds mData from the detail's array, then marks the current chapter and redraws.
     */
    private void setChapterList() {
        if (mDetailBean == null) {
            return;
        }
        mData.clear();
        mData.addAll(mDetailBean.mChapterArray);
        // Reverses only when the global flag differs from the array's stored order. For example,
        // with isDefaultDesc false and isDesc true, the list is flipped into descending order.
        if (gContext.isDesc != mDetailBean.isDefaultDesc) {
            Collections.reverse(mData);
        }
        // With an empty array the footer keeps its earlier state and data.
        if (mData.size() > 0) {
            if (footerItem != null) {
                footerItem.setEnabled(true);
                footerItem.setData(mData.size());
            }
        }
        if (chapterListFactory != null) {
            // The factory receives the history id to use when it binds rows.
            chapterListFactory.setCurrentChapterId(mHistoryChapterId);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Also reached from setData while the page is open. It returns early when views are not bound
     * (tvTitle null), and otherwise replaces both the detail and the history id, then redraws the
     * header and list without scrolling.
     */
    public void updateData(ComicDetailBean detailBean, String mHistoryChapterId) {
        if (tvTitle == null) {
            return;
        }
        mDetailBean = detailBean;
        this.mHistoryChapterId = mHistoryChapterId;
        tvTitle.setText(mDetailBean == null ? "" : mDetailBean.mComic.comic_name);
        setHeader();
        setChapterList();
    }

    /**
     * Pushes new detail only into the activity AppManager reports as current, and only if it is
     * this page and not finishing; otherwise the data is dropped.
     */
    public static void setData(ComicDetailBean mDetailBean, String mHistoryChapterId) {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity instanceof ChapterListActivity && !activity.isFinishing()) {
            ((ChapterListActivity) activity).updateData(mDetailBean, mHistoryChapterId);
        }
    }


    /**
     * Flips the global flag and reverses mData in place instead of rebuilding. Since the list
     * already matches the old flag, the result equals what setChapterList would produce for the
     * new one.
     */
    private void setOrder() {
        gContext.isDesc = !gContext.isDesc;
        PointLogComicUtils.orderSelect(gContext.isDesc ? "1" : "0",
                "comic_readerp", comicId, mHistoryChapterId);
        viewOrder.setSelected(gContext.isDesc);
        Collections.reverse(mData);
        adapter.notifyDataSetChanged();
    }


    public String getComicId() {
        return comicId;
    }


    /**
     * Removing before posting keeps repeated calls down to a single queued run.
     */
    public void hideSystemUI() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                && getWindow() != null
                && getWindow().getDecorView() != null
                && !isFinishing()) {
            getWindow().getDecorView().removeCallbacks(mHideSystemUiRunnable);
            getWindow().getDecorView().post(mHideSystemUiRunnable);
        }
    }

    private Runnable mHideSystemUiRunnable = new Runnable() {
        @Override
        public void run() {
            runDismissLoading();
        }
    };

    /**
     * Pre-KitKat devices get plain FLAG_FULLSCREEN. Newer ones get light status-bar mode and
     * immersive flags, and from Android P the layout extends into short-edge display cutouts.
     */
    private void setBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            com.tortetor.common.widget.statusbar.StatusBarHelper
                    .applyStatusBarLightMode(this, true, false);
            hideSystemUI();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                com.tortetor.common.app.StatusBarHelper.setCutoutMode(getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, so the bar setup comes
        // before super.onCreate.
        setBar();
        comicId = getIntent().getStringExtra("objId");
        mHistoryChapterId = getIntent().getStringExtra("historyChapterId");
        // Reuses the detail a reader already loaded for the same comic, so init can skip the
        // network request.
        ReaderActivity readerActivity = AppManager.getAppManager().getReaderActivity();
        if (readerActivity != null && TextUtils.equals(readerActivity.getComicId(), comicId)) {
            mDetailBean = readerActivity.getComicDetail();
            // Marks the array as not descending, so setChapterList reverses it exactly when isDesc
            // is true.
            mDetailBean.setDefaultDesc(false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initBrightnessMask();
    }

    @Override
    protected void onDestroy() {
        // The mask was added through the window manager, not the layout, so it must be removed
        // here; the parent check skips a mask that was never attached.
        if (mReaderMaskView != null && mReaderMaskView.getParent() != null) {
            getWindowManager().removeViewImmediate(mReaderMaskView);
        }
        mReaderMaskView = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the exit uses the slide-out animation.
        finish(true);
    }

    public void finish(boolean isAnim) {
        finish();
        if (isAnim) {
            overridePendingTransition(0, R.anim.translate_right_out);
        }
    }

    private void setUpOrDown() {
        if (mData != null && mData.size() > 0) {
            // mData.size() is one past the last chapter row, the footer's position, so the
            // downward jump shows the footer.
            scrollToIndex(isUp ? 0 : mData.size());
            isUp = !isUp;
            imgTopOrbtm.setSelected(isUp);
        }
    }

    @Override
    public String getPageName() {
        return "漫画章节选择页";
    }
}
