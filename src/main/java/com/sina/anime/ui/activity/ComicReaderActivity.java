/*
 * Runs a full-screen comic reader. Static launchers check that the comic can be opened, online or
 * from downloads, finish any other reader and start this activity. On start it applies the saved
 * screen orientation and embeds a reader fragment. That fragment calls back into openSection,
 * goToNext/PrevSection and the preload hooks, which decide what loads next. The chapter list comes
 * from a comic detail request or the local database and is held in chapterQueue. Pages come from
 * the database for downloaded chapters or from the network, and applySections hands them to the
 * reader. Menus slide in and out by translation, payment is driven by RxBus events, and read
 * history and reading time are saved on pause.
 */
package com.sina.anime.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.sign.CreditBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.control.app.NetBroadcastReceiver;
import com.tortetor.common.app.AppActivityStack;
import com.sina.anime.control.reader.ComicReaderDelegate;
import com.sina.anime.control.reader.ReaderController;
import com.sina.anime.control.jump.DetailyWelfareLogHelper;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.db.ReadStatistics;
import com.sina.anime.db.SectionBean;
import com.sina.anime.rxbus.CommentEvent;
import com.sina.anime.rxbus.EventPay;
import com.sina.anime.rxbus.EventPayMobi;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.ui.listener.ReaderPayCallback;
import com.sina.anime.ui.dialog.pay.PayMoBiDialog;
import com.sina.anime.ui.dialog.reader.ReaderDialog;
import com.sina.anime.ui.helper.UpdateIconHelper;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.tortetor.common.app.LoadingDialogs;
import com.sina.anime.utils.AppUtils;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.utils.DeviceUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.SpUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.download.DownloadUtils;
import com.sina.anime.widget.download.bean.DaoManager;
import com.sina.anime.widget.pay.PayMoBiManager;
import com.sina.anime.widget.pay.PayHelper;
import com.sina.anime.widget.reader.ReaderCommentView;
import com.tortetor.common.widget.statusbar.StatusBarHelper;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.sina.app.comicreader.ChapterQueue;
import com.sina.app.comicreader.comic.base.ComicReaderCallback;
import com.sina.app.comicreader.comic.base.ComicReaderView;
import com.sina.app.comicreader.comic.base.ReaderAdapter;
import com.sina.app.comicreader.comic.base.Status;
import com.sina.app.comicreader.comic.fragment.ComicReaderFragment;
import com.sina.app.comicreader.comic.messages.Chapter;
import com.sina.app.comicreader.comic.messages.Section;
import com.sina.app.comicreader.tucao.TucaoController;
import com.weibo.comic.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ComicRequest;
import app.api.CreditApi;
import app.api.FavApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 漫画阅读器
 */
public class ComicReaderActivity extends BaseAndroidActivity implements View.OnClickListener,
        ReaderController.ReaderControllerCallback, ReaderDialog.ReaderDialogCallback,
        EmptyLayoutView.OnReTryListener, ComicReaderCallback {

    /**
     * Passes no chapter, so the chapter is picked after the detail loads: from reading history, or
     * the first chapter.
     */
    public static void startReader(Context context, String comicId) {
        startReaderWithChapter(context, comicId, null);
    }

    public static void startReaderWithChapter(Context context, String comicId, ChapterBean bean) {
        startReaderWithOptions(context, comicId, bean, false);
    }

    /**
     * isLocal is true only when a chapter is given and flagged as downloaded. The launch goes
     * ahead when ignoreCache is set, the chapter is not local, its files are on disk, or the
     * network is up; otherwise a toast is shown. For example, a downloaded chapter whose files are
     * gone while offline gets the toast.
     */
    public static void startReaderWithOptions(Context context, String comicId, ChapterBean bean, boolean ignoreCache) {
        final boolean isLocal = (bean == null || !bean.isDownloaded) ? false : true;
        if (ignoreCache || !isLocal || DownloadUtils.isChapterDownloaded(bean.comic_id, bean.chapter_id)
                || NetworkUtils.isConnected()) {
            // Any reader instance still in the activity stack is finished first, so the new one
            // does not stack on top of it.
            finishOtherReaders();
            Intent intent = new Intent(context, ComicReaderActivity.class);
            intent.putExtra(KEY_COMIC_ID, comicId);
            intent.putExtra(KEY_CHAPTER, bean);
            intent.putExtra(KEY_IS_LOCAL, isLocal);

            if (isLocal) {
                // The stored comic entry goes with the intent so shareComic can share from it
                // while comicDetail has not loaded.
                ComicEntry entry = DaoManager.queryComicEntryById(bean.comic_id);
                if (entry != null) {
                    intent.putExtra(KEY_COMIC_ENTRY, entry);
                }
            }

            context.startActivity(intent);
        } else {
            ToastUtils.show(R.string.dy);
        }
    }

    /**
     * Opens from a downloaded chapter record. It launches when the network is up or the chapter
     * file exists, and it always marks the reader as local.
     */
    public static void startLocalReader(Context context, ChapterEntry entry) {
        if (entry == null) {
            return;
        }

        if (NetworkUtils.isConnected() || entry.isFileExists()) {
            finishOtherReaders();
            Intent intent = new Intent(context, ComicReaderActivity.class);
            intent.putExtra(KEY_COMIC_ID, entry.getComicId());
            // The chapter is passed only for a finished download; otherwise chapter stays null and
            // selectChapter later falls back to local history or the first chapter.
            if (entry.isFinish()) {
                intent.putExtra(KEY_CHAPTER, entry.getChapter());
            }

            ComicEntry comicEntry = DaoManager.queryComicEntryById(entry.getComicId());
            if (comicEntry != null) {
                intent.putExtra(KEY_COMIC_ENTRY, comicEntry);
            }

            intent.putExtra(KEY_IS_LOCAL, true);
            context.startActivity(intent);
        } else {
            ToastUtils.show(R.string.dy);
        }
    }

    /**
     * Opens a downloaded comic as a whole, with no chapter extra, so the starting chapter is
     * chosen from history or the first local chapter.
     */
    public static void startLocalComicReader(Context context, ComicEntry entry) {
        if (entry == null) {
            return;
        }

        if (DownloadUtils.isComicDownloaded(entry.getComicId()) || NetworkUtils.isConnected()) {
            finishOtherReaders();
            Intent intent = new Intent(context, ComicReaderActivity.class);
            intent.putExtra(KEY_COMIC_ID, entry.getComicId());
            intent.putExtra(KEY_COMIC_ENTRY, entry);
            intent.putExtra(KEY_IS_LOCAL, true);
            context.startActivity(intent);
        } else {
            ToastUtils.show(R.string.dy);
        }
    }


    @BindView(R.id.ce)
    View mBtnShare;
    @BindView(R.id.f7)
    FavView mFavView;

    @BindView(R.id.p6)
    ViewGroup mContainerViewGroup;
    @BindView(R.id.p8)
    ViewGroup mMenuContainer;
    @BindView(R.id.eu)
    EmptyLayoutView mEmptyLayout;
    /**
     * Covers the screen when the orientation changes without a request from this activity;
     * onConfigurationChanged and onResume hide it again.
     */
    @BindView(R.id.by)
    View mBlankView;

    /**
     * Main-thread handler for the delayed menu hide, the page-ready delay and the network retry;
     * onDestroy clears all of its callbacks.
     */
    private Handler handler = new Handler();

    /**
     * Stays null until a detail request succeeds. Sharing, the chapter list, edge navigation and
     * the network receiver each branch on whether it is set.
     */
    public ComicDetailBean comicDetail;
    public String comicId;
    public ComicEntry comicEntry;
    public ComicRequest comicApi = new ComicRequest(this);
    /**
     * chapter is the chapter being read; null means none chosen yet, and getCurrentChapter then
     * falls back to the queue head.
     */
    public ChapterBean chapter;
    public SectionBean section;
    /**
     * Zero-based page inside chapter. updateTitle shows it plus one, and it is passed back when a
     * chapter is reloaded.
     */
    public int pageIndex;

    private ComicReaderView reader;

    /**
     * currentOrientation is the last orientation the reader was built for. Compared with each new
     * configuration, it tells real rotations from repeat events.
     */
    private int currentOrientation;
    /**
     * True from the moment an orientation change is requested until onConfigurationChanged handles
     * it; while it is true, initFragment does nothing.
     */
    private boolean isRotating;

    private ReaderController readerController;
    private ReaderDialog readerDialog;
    private ReaderCommentView commentView;
    TextView orientationButton;
    View chapterListButton;
    TextView prevChapterButton;
    TextView nextChapterButton;

    /**
     * Marks which request types are in flight so a second call of the same type is dropped. Detail
     * types 0 to 5 and section types 10 to 12 share this array, and each entry is deleted on
     * success or failure.
     */
    private SparseBooleanArray loadingRequests = new SparseBooleanArray(6);
    private Dialog errorDialog = null;
    private Dialog loadingDialog = null;
    /**
     * Makes sure the fallback toast in loadLocalChapters is shown at most once per activity.
     */
    private boolean toastShown = false;
    private static final String KEY_COMIC_ID = "KEY_COMIC_ID";
    private static final String KEY_CHAPTER = "KEY_CHAPTER";
    private static final String KEY_IS_LOCAL = "KEY_IS_LOCAL";
    private static final String KEY_COMIC_ENTRY = "KEY_COMIC_ENTRY";

    /**
     * Request kinds for requestDetail. Each one picks the loading UI and what runs after success
     * or failure.
     */
    private static final int TYPE_LOAD_CHAPTER = 0;
    private static final int TYPE_OPEN_CHAPTER_LIST = 1;
    private static final int TYPE_OPEN_SHARE = 2;
    private static final int TYPE_RELOAD_DATA = 3;
    private static final int TYPE_RECHECK = 4;
    private static final int TYPE_RELOAD_SILENT = 5;

    /**
     * Ordered chapter list used for neighbour lookups. It is replaced on every detail load and
     * refilled with finished downloads in loadLocalChapters.
     */
    private ChapterQueue<ChapterBean> chapterQueue = new ChapterQueue<>();
    /**
     * Maps a chapter id to the page positions the reader has loaded. A set's size is the read
     * count in history uploads, and the map's size goes to the welfare log.
     */
    private HashMap<String, HashSet<Integer>> sectionPositions = new HashMap<>();
    private boolean isLocal;
    /**
     * Positions gathered for the page log; stopPageLog uploads their count and clears the set.
     */
    private Set readPositions = new HashSet();
    View readerMenuView;
    /**
     * Chapter to open once payment succeeds. It is set only for pay-then-read flows, and
     * handlePayEvent clears it for events aimed at this page.
     */
    private ChapterBean pendingPayChapter = null;

    /**
     * Stays zero until the first page is ready; uploadReadTime measures from it and onResume moves
     * it forward.
     */
    private long readStartTime = 0;
    private CreditApi creditApi;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private NetBroadcastReceiver networkReceiver;

    private FavApi favCallback = new FavApi(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so window setup runs
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Below KitKat a plain fullscreen flag is used; from KitKat on, the status bar is made
        // transparent and layout extends under it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            StatusBarHelper.setTransparentStatusBar(this);
            showSystemUi();
        }

        currentOrientation = getResources().getConfiguration().orientation;
        // Reads the saved orientation, defaulting to the current one. While the first-open flag
        // reads true, portrait is stored and used instead.
        int orientation = SpUtils.getInstance().getInt("KEY_ORINATION", currentOrientation);
        if (SpUtils.getInstance().getBoolean("KEY_FIRSRT_OPEN_READER_ACTIVITY", true)) {
            SpUtils.getInstance().putInt("KEY_ORINATION", Configuration.ORIENTATION_PORTRAIT);
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }

        // 保存的方向与当前不同时，等待方向切换完成后再加载阅读器
        if (orientation != currentOrientation) {
            isRotating = true;
        }

        // Any saved value other than portrait maps to landscape.
        setRequestedOrientation(orientation != Configuration.ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        readExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Saved state overrides the intent for comicId, chapter and isLocal. comicEntry is never
     * saved, so it comes only from the intent.
     */
    private void readExtras(Bundle savedInstanceState) {
        if (getIntent() != null) {
            comicId = getIntent().getStringExtra(KEY_COMIC_ID);
            comicEntry = (ComicEntry) getIntent().getSerializableExtra(KEY_COMIC_ENTRY);
            chapter = (ChapterBean) getIntent().getSerializableExtra(KEY_CHAPTER);
            isLocal = getIntent().getBooleanExtra(KEY_IS_LOCAL, false);
        }

        if (savedInstanceState != null) {
            comicId = savedInstanceState.getString(KEY_COMIC_ID);
            chapter = (ChapterBean) savedInstanceState.getSerializable(KEY_CHAPTER);
            isLocal = savedInstanceState.getBoolean(KEY_IS_LOCAL, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // pageIndex and comicEntry are not written here, so after recreation only the chapter,
        // comic and local flag come back.
        outState.putString(KEY_COMIC_ID, comicId);
        outState.putSerializable(KEY_CHAPTER, chapter);
        outState.putBoolean(KEY_IS_LOCAL, isLocal);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void configViews() {
        setupViews();
        initFragment();
        reportComicHit();
    }

    private void reportComicHit() {
        // Skipped when comicId is empty; otherwise the id is parsed as a long for the update-icon
        // helper.
        if (!StringUtils.isEmpty(comicId)) {
            UpdateIconHelper.setShowUpdateIcon(Long.valueOf(comicId));
        }
    }

    private void setupViews() {
        // When the loading or empty layout goes away, the menu is shown at once and hidden one
        // second later. The runnable is stored in hideMenuRunnable so a later show or hide can
        // cancel it, and remove is then called on the iterator passed in.
        mEmptyLayout.addOnDismissListener(iterator -> {
            showMenuAnimated(0);
            // 延迟一秒后隐藏菜单栏
            hideMenuRunnable = () -> hideMenu(false);
            handler.postDelayed(hideMenuRunnable, 1000L);
            iterator.remove();
        });

        mEmptyLayout.setReader();
        // Local reading shows the loading view after 500 ms instead of 2000 ms.
        mEmptyLayout.loadingLayout(isLocal ? 500L : 2000L);
        mEmptyLayout.setOnReTryListener(this);

        updateTitle();
        setBaseToolBar("");

        mBtnShare.setOnClickListener(this);

        readerDialog = new ReaderDialog();
        mFavView.initFavConfiguration(favCallback, getTAG(), 1, comicId, "favSolid", "common");
    }

    /**
     * Rebuilds the reader fragment. While a rotation is pending it returns at once, because
     * onConfigurationChanged calls it again after the switch.
     */
    private void initFragment() {
        if (isRotating) {
            return;
        }

        initMenuViews();
        setBaseToolBar(mToolbar, true);
        subscribeEvents();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment left under the same tag is removed, and its readerState is copied into the
        // new one so the position survives the rebuild.
        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag("BaseReader");
        reader = ComicReaderFragment.newInstance(false);
        if (oldFragment != null) {
            transaction.remove(oldFragment);
            ((ComicReaderFragment) reader).restoreState(((ComicReaderFragment) oldFragment).readerState);
        }
        // commitAllowingStateLoss lets the transaction go through even after state has been saved.
        transaction.add(R.id.p6, (Fragment) reader, "BaseReader").commitAllowingStateLoss();
    }

    private void initMenuViews() {
        // Cleared first because this runs again after each rotation and inflates into the same
        // container.
        mMenuContainer.removeAllViews();
        // The one-shot layout listener hides the menu instantly once sizes are known, since hiding
        // moves views by their measured heights. It leaves the menu alone while the empty layout
        // is visible and unregisters itself after the first pass.
        final View readerMenu = LayoutInflater.from(this).inflate(R.layout.gt, mMenuContainer, true);

        // 菜单布局完成后再执行初始隐藏菜单的动画
        readerMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!mEmptyLayout.isVisible()) {
                    hideMenuAnimated(0, false, true);
                }
                readerMenu.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        readerMenuView = readerMenu.findViewById(R.id.p9);
        orientationButton = (TextView) readerMenu.findViewById(R.id.p5);
        chapterListButton = readerMenu.findViewById(R.id.p4);
        prevChapterButton = (TextView) readerMenu.findViewById(R.id.pa);
        nextChapterButton = (TextView) readerMenu.findViewById(R.id.p_);

        orientationButton.setOnClickListener(this);
        chapterListButton.setOnClickListener(this);
        prevChapterButton.setOnClickListener(this);
        nextChapterButton.setOnClickListener(this);

        updateOrientationText();

        commentView = (ReaderCommentView) readerMenu.findViewById(R.id.p2);
        // Gets null while no chapter is chosen; updateTitle sets it again later.
        commentView.setChapterId(getChapterId());
    }

    private void updateOrientationText() {
        // The button shows the orientation it will switch to, and its selected state is true in
        // landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationButton.setSelected(false);
            orientationButton.setText("横屏");
        } else {
            orientationButton.setSelected(true);
            orientationButton.setText("竖屏");
        }
    }

    private void subscribeEvents() {
        // One RxBus subscription sorts events by type. Codes 10001 and 10004 reload the detail
        // unless the event's message matches this page's tag, and they always tell the controller
        // about the login change.
        addDisposable(RxBus.getInstance().subscribe((Consumer<Object>) event -> {
            if (event instanceof ResponseStatus) {
                final ResponseStatus e = (ResponseStatus) event;
                int code = e.getCode();
                if (code == 10001 || code == 10004) {
                    if (!e.isMessageEqual(getTAG())) {
                        requestDetail(comicId, TYPE_RELOAD_DATA);
                    }

                    if (readerController != null) {
                        readerController.onLoginChanged();
                    }
                }
            } else if (event instanceof CommentEvent) {
                if (readerController != null) {
                    final CommentEvent ce = (CommentEvent) event;
                    // Comment events reach the controller only when they match type 3, this comic
                    // and the controller's chapter.
                    if (ce.matches(3, comicId, readerController.getChapterId())) {
                        readerController.onCommentEvent(ce);
                    }
                }
            } else if (event instanceof EventPay) {
                final EventPay ep = (EventPay) event;
                handlePayEvent(ep);
            } else if (event instanceof EventPayMobi) {
                final EventPayMobi e = (EventPayMobi) event;
                // Pay status 3 aimed at this page reopens the pay dialog for the chapter still
                // waiting for payment.
                if (e.payStatus == 3 && e.isCurrentPage(getTAG())) {
                    if (pendingPayChapter != null) {
                        showPayDialog(pendingPayChapter, false);
                    }
                }
            }
        }));
    }

    /**
     * Does nothing until detail is loaded. A successful payment is applied to comicDetail; if pay
     * reports a change, the queue is rebuilt so needPay reflects what was bought.
     */
    private void handlePayEvent(EventPay ep) {
        if (comicDetail != null) {
            if (ep.isSuccess()) {
                if (comicDetail.pay(ep)) {
                    chapterQueue.setData(comicDetail.mChapterArray);
                }
            }

            // For events aimed at this comic and page, success opens the waiting chapter, or
            // refreshes the reader if none is waiting. The pending chapter is cleared whether or
            // not the payment succeeded.
            if (ep.isCurrentPage(comicId, getTAG())) {
                if (ep.isSuccess()) {
                    if (pendingPayChapter != null) {
                        loadChapter(comicDetail.getPayedChapter(pendingPayChapter), 0);
                    } else {
                        resetReader();
                        stopReader();
                    }
                }

                pendingPayChapter = null;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a9;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are ignored for every button.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ce: shareComic();
                break;
            case R.id.p4:
                PointLog.upload("99", "047", "001");
                // Without detail, the chapter list is requested first; the TYPE_OPEN_CHAPTER_LIST
                // success path clicks this button again once comicDetail is set.
                if (comicDetail == null) {
                    requestDetail(comicId, TYPE_OPEN_CHAPTER_LIST);
                } else {
                    ChapterListActivity.start(this, comicId, chapter == null ? null : chapter.chapter_id);
                }
                break;
            case R.id.p5:
                // Setting isRotating makes onConfigurationChanged rebuild the fragment. The new
                // orientation is saved so onCreate applies it next time.
                isRotating = true;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    SpUtils.getInstance().putInt("KEY_ORINATION", Configuration.ORIENTATION_PORTRAIT);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    PointLog.upload(new String[]{"click_type"}, new String[]{"1"}, "99", "046", "001");
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    SpUtils.getInstance().putInt("KEY_ORINATION", Configuration.ORIENTATION_LANDSCAPE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    PointLog.upload(new String[]{"click_type"}, new String[]{"0"}, "99", "046", "001");
                }
                break;
            case R.id.p_:
                // While pages are shown, the button scrolls inside the reader. With an empty
                // reader or a visible empty layout it loads the next chapter from page 0 instead,
                // and the return skips the click log.
                if (reader != null) {
                    if (!reader.isEmpty() && !mEmptyLayout.isVisible()) {
                        reader.scrollToNext(); // 滚动到下一页
                    } else {
                        ChapterBean current = getCurrentChapter();
                        if (current != null) {
                            ChapterBean next = getNextChapter(current.chapter_id);
                            if (next != null) {
                                loadChapter(next, 0);
                                return;
                            }
                            ToastUtils.show((CharSequence) "后面没有了哦");
                        }
                    }
                }
                PointLog.upload(new String[]{"click_type"}, new String[]{"down"}, "99", "049", "001");
                break;
            case R.id.pa:
                // Same rules as the next button, run toward the previous chapter.
                if (reader != null) {
                    if (!reader.isEmpty() && !mEmptyLayout.isVisible()) {
                        reader.scrollToPrev(); // 滚动到上一页
                    } else {
                        ChapterBean current = getCurrentChapter();
                        if (current != null) {
                            ChapterBean prev = getPreChapter(current.chapter_id);
                            if (prev != null) {
                                loadChapter(prev, 0);
                                return;
                            }
                            ToastUtils.show((CharSequence) "前面没有了哦");
                        }
                    }
                }
                PointLog.upload(new String[]{"click_type"}, new String[]{"down"}, "99", "048", "001");
                break;
        }
    }

    /**
     * With an empty queue, local mode reads chapters from the database and also refreshes the
     * detail quietly; online mode loads the detail and then a chapter. With chapters known, a paid
     * chapter shows the pay error and a free one opens at pageIndex.
     */
    @Override
    public void loadCurrentChapter() {
        if (chapterQueue == null || chapterQueue.isEmpty()) {
            if (isLocal) {
                loadLocalChapters(null);
                requestDetail(comicId, TYPE_RELOAD_DATA);
            } else {
                requestDetail(comicId, TYPE_LOAD_CHAPTER);
            }
        } else {
            final ChapterBean current = getCurrentChapter();
            if (current.needPay()) {
                showPayError();
            } else {
                loadChapter(current, pageIndex);
            }
        }
    }

    @Override
    public void onPageReady() {
        // Runs 100 ms later and only if the activity is still alive. The first call starts the
        // reading timer, then onNetRetry dismisses the empty layout and refreshes the reader.
        handler.postDelayed(() -> {
            if (!isViewDestoried() && !isFinishing()) {
                if (readStartTime == 0) {
                    readStartTime = System.currentTimeMillis();
                }

                onNetRetry();
            }
        }, 100L);
    }

    @Override
    public void openSection(Section section, int type) {
        // The reader passes generic Section objects, and these overrides cast them to SectionBean
        // for the typed methods below.
        openSection((SectionBean) section, type);
    }

    @Override
    public void preloadPrevPay(Section section) {
        preloadPrevPay((SectionBean) section);
    }

    @Override
    public void preloadNextPay(Section section) {
        preloadNextPay((SectionBean) section);
    }

    @Override
    public void goToPrevSection(Section msg, boolean byUser) {
        goToPrevSection((SectionBean) msg, byUser);
    }

    @Override
    public void goToNextSection(Section msg, boolean byUser) {
        goToNextSection((SectionBean) msg, byUser);
    }

    /**
     * At the first chapter a local reader without detail knows only downloaded chapters. If online
     * it fetches the detail so the queue can grow, and it shows a different toast.
     */
    public void goToPrevSection(SectionBean section, boolean byUser) {
        final ChapterBean prev = getPreChapter(section.chapter_id);
        if (prev == null) {
            if (isLocal && comicDetail == null) {
                if (NetworkUtils.isConnected()) {
                    requestDetail(comicId, TYPE_RELOAD_DATA);
                }

                ToastUtils.show((CharSequence) "前面没有已下载的漫画了哦");
            } else {
                ToastUtils.show((CharSequence) "前面没有了哦");
            }
        } else {
            loadChapter(prev, 0);
        }
    }

    @Override
    public Chapter getNextChapterItem(String chapterId) {
        return getNextChapter(chapterId);
    }

    @Override
    public Chapter getPreChapterItem(String chapterId) {
        return getPreChapter(chapterId);
    }

    /**
     * Mirror of goToPrevSection at the last chapter; otherwise it opens the next chapter from page
     * 0.
     */
    public void goToNextSection(SectionBean section, boolean byUser) {
        ChapterBean next = getNextChapter(section.chapter_id);
        if (next == null) {
            if (isLocal && comicDetail == null) {
                if (NetworkUtils.isConnected()) {
                    requestDetail(comicId, TYPE_RELOAD_DATA);
                }

                ToastUtils.show((CharSequence) "后面没有已下载的漫画了哦");
            } else {
                ToastUtils.show((CharSequence) "后面没有了哦");
            }
        } else {
            loadChapter(next, 0);
        }
    }

    public ChapterBean getCurrentChapter() {
        // Falls back to the head of the queue while no chapter has been chosen.
        return chapter == null ? chapterQueue.get(0) : chapter;
    }

    public ChapterBean getPreChapter(String currentChapterId) {
        // Neighbour lookups by chapter id in chapterQueue; callers treat null as no neighbour.
        return chapterQueue.pre(currentChapterId);
    }

    public ChapterBean getNextChapter(String currentChapterId) {
        return chapterQueue.next(currentChapterId);
    }

    /**
     * Shows the pay dialog early for a previous chapter that needs payment, with payImmediately
     * false, so no pending chapter is recorded.
     */
    public void preloadPrevPay(SectionBean section) {
        if (section != null) {
            final ChapterBean prev = getPreChapter(section.chapter_id);
            if (prev != null && prev.needPay()) {
                showPayDialog(prev, false);
            }
        }
    }

    public void preloadNextPay(SectionBean section) {
        if (section != null) {
            final ChapterBean next = getNextChapter(section.chapter_id);
            if (next != null && next.needPay()) {
                showPayDialog(next, false);
            }
        }
    }

    /**
     * 显示付费弹窗
     *
     * @param payImmediately 付费成功后直接加载
     */
    private void showPayDialog(final ChapterBean target, final boolean payImmediately) {
        if (target == null || this == null || isFinishing()) {
            return;
        }

        // Only pay-then-read flows record the target, so a successful payment in handlePayEvent or
        // TYPE_RECHECK opens it.
        if (payImmediately) {
            pendingPayChapter = target;
        }

        // A logged-in user with enough coins and auto-buy on for this comic is charged straight
        // away through the pay manager. Everyone else gets the dialog.
        if (LoginHelper.isLogin() && PayHelper.isMoBiEnough(target) && PayHelper.isAutoBuy(comicDetail)) {
            PayMoBiManager.getInstance(this, comicDetail.mComic.comic_id,
                    target.chapter_id, PayHelper.AUTO_BUY,
                    comicDetail.mComic.autobuy_status,
                    target.getChapterPayVcoin(), target.firstLookLeftDay, target.waitFreeLeftDay, "", 0, target.getChapterPayVcoin()).pay();

        } else {
            // 展示摩币支付弹窗
            PayMoBiDialog dialog = PayMoBiDialog.newInstance(comicDetail, target, getTAG());
            dialog.show(getSupportFragmentManager(), PayMoBiDialog.class.getSimpleName());
            // After a dialog payment the target is recorded again and the detail is re-requested
            // with TYPE_RECHECK, so pay flags are fresh before the chapter opens.
            dialog.setPayCallback(new ReaderPayCallback() {
                @Override
                public void onPaySuccess() {
                    super.onPaySuccess();
                    if (payImmediately) {
                        pendingPayChapter = target;
                    }

                    requestDetail(comicId, TYPE_RECHECK);
                }
            });

        }
    }

    /**
     * The reader calls this as a section becomes current, and the section's position becomes
     * pageIndex.
     */
    public void openSection(SectionBean section, int type) {
        this.section = section;
        this.pageIndex = section.position;

        ChapterBean data = chapterQueue.get(section.chapter_id);
        // On a chapter change the page log is stopped while chapter still names the old chapter,
        // so stopPageLog uploads under the old id; the new chapter's log then starts.
        if (data != null && (chapter == null || !chapter.chapter_id.equals(data.chapter_id))) {
            stopPageLog();

            // 跳转新章节
            chapter = data;
            startPageLog();
        }

        // Assigned again outside the check, so an id missing from the queue leaves chapter null
        // and skips the title update.
        chapter = data;
        if (chapter != null) {
            updateTitle();
        }
    }

    @Override
    public void onSectionsLoaded(List sections) {
        // Example: sections at positions 0, 1 and 2 of chapter "a" give sectionPositions {"a": {0,
        // 1, 2}}, and readPositions gains 0, 1 and 2.
        if (!sections.isEmpty()) {
            for (Object object : sections) {
                SectionBean section = (SectionBean) object;
                HashSet<Integer> positions = sectionPositions.get(section.chapter_id);
                if (positions == null) {
                    positions = new HashSet<>();
                    sectionPositions.put(section.chapter_id, positions);
                }

                positions.add(section.position);
                readPositions.add(section.position);
            }
        }
    }

    @Override
    public void onMenuToggle(Boolean show) {
        if (show) {
            showMenu();
        } else {
            hideMenu(false);
        }
    }

    @Override
    public ReaderAdapter createDelegate() {
        return new ComicReaderDelegate(this);
    }

    /**
     * The controller built here is what the fragment uses as its reader adapter. It gets this
     * activity as callback, and its bottom padding waits for the menu's height.
     */
    @Override
    public ReaderAdapter createReader() {
        readerController = new ReaderController(this, comicId);
        readerController.setCallback(this);
        applyMenuPadding();
        return readerController;
    }

    private void applyMenuPadding() {
        if (readerController != null) {
            // The listener stays registered until the menu container has a height, then pads the
            // reader view's bottom by that height once.
            readerController.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 底部留出菜单高度的padding
                    if (mMenuContainer.getHeight() > 0) {
                        View readerView = readerController.getView();
                        readerView.setPadding(readerView.getPaddingLeft(), readerView.getPaddingTop(),
                                readerView.getPaddingRight(), mMenuContainer.getHeight());

                        readerController.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Central chapter-opening point. It ignores null chapters and a closing activity; a paid
     * chapter goes to pay-then-read, and a free one replaces the reader content as type 10.
     */
    private void loadChapter(ChapterBean chapter, int pageIndex) {
        if (isViewDestoried() || isFinishing() || chapter == null) {
            return;
        }

        if (chapter.needPay()) {
            showPayDialog(chapter, true);
        } else {
            openChapter(chapter, 10, pageIndex);
        }
    }

    /**
     * Drops a call whose type is already in flight. TYPE_LOAD_CHAPTER shows the empty-layout
     * loading after 2 s; chapter list, share and recheck show a blocking dialog; the reload types
     * run quietly.
     */
    private void requestDetail(final String comicId, final int type) {
        if (loadingRequests.get(type)) {
            return;
        }

        loadingRequests.put(type, true);

        if (type == TYPE_LOAD_CHAPTER) {
            showLoadingDelayed(2000L);
        } else if (type == TYPE_OPEN_CHAPTER_LIST || type == TYPE_OPEN_SHARE
                || type == TYPE_RECHECK) {
            // 先弹loading
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogs.createLoadingDialog(this);
                loadingDialog.setCanceledOnTouchOutside(false);
            }

            loadingDialog.show();
        }

        comicApi.getComicDetail(comicId, new ParserSubscriber<ComicDetailBean>(this) {
            @Override
            protected void onSuccess(ComicDetailBean parser, CodeMsgBean result) {
                handleDetail(parser, result);
            }

            protected void handleDetail(ComicDetailBean detail, CodeMsgBean result) {
                LogUtils.debug(ComicReaderActivity.this.getTAG(), "request detail" + result.message);
                // loading隐藏
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // The in-flight flag is cleared before any follow-up, because those may start the
                // same request type again.
                loadingRequests.delete(type);

                // The network receiver is only there to refetch the detail after going offline, so
                // it is dropped once detail arrives.
                unregisterNetworkReceiver();

                detail.setDefaultDesc(false);

                // Detail and queue are replaced before the branch below, because every case reads
                // chapterQueue or comicDetail.
                comicDetail = detail;
                chapterQueue.setData(detail.mChapterArray);

                mFavView.setState(detail.mComic.isFavComic);

                switch (type) {
                    case TYPE_LOAD_CHAPTER:
                        // History wins when no chapter was requested or the requested one is the
                        // history chapter; otherwise selectChapter looks up the requested id in
                        // the fresh list.
                        if (chapter == null || (detail.mComic.mHistoryBean != null
                                && chapter.chapter_id != null
                                && chapter.chapter_id.equals(detail.mComic.mHistoryBean.chapter_id))) {
                            // 恢复上次阅读记录
                            restoreHistoryPosition(detail);
                        } else {
                            // 重新选择章节
                            selectChapter(detail.mChapterArray, chapter == null ? null : chapter.chapter_id);
                        }
                        updateTitle();
                        if (chapterQueue.isEmpty()) {
                            onNoData();
                        } else {
                            loadCurrentChapter();
                        }
                        break;
                    // Calls resetReader, then the click handler again; comicDetail is now set, so
                    // the chapter list opens.
                    case TYPE_OPEN_CHAPTER_LIST:
                        resetReader();
                        // 直接打开，重用逻辑
                        chapterListButton.performClick();
                        break;
                    case TYPE_OPEN_SHARE:
                        resetReader();
                        shareComic();
                        break;
                    // Both reload kinds only reset and refresh the reader with the new data.
                    case TYPE_RELOAD_DATA:
                    case TYPE_RELOAD_SILENT:
                        resetReader();
                        stopReader();
                        break;
                    case TYPE_RECHECK:
                        // The pending chapter is taken from the new queue so its pay state is
                        // current; an id missing there yields null, which loadChapter ignores.
                        if (pendingPayChapter != null) {
                            ChapterBean chapterBean = chapterQueue.get(pendingPayChapter.chapter_id);
                            loadChapter(chapterBean, 0);
                        } else {
                            resetReader();
                            stopReader();
                        }
                        break;
                }
            }


            @Override
            protected void onError(ApiException e) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                loadingRequests.delete(type);

                switch (type) {
                    case TYPE_LOAD_CHAPTER:
                        // A local reader falls back to downloaded chapters and passes the error
                        // on, so it is shown only if nothing local can be read.
                        if (isLocal) {
                            loadLocalChapters(e);
                        } else {
                            showError(e);
                        }
                        break;
                    case TYPE_OPEN_CHAPTER_LIST:
                    case TYPE_OPEN_SHARE:
                        ToastUtils.show((CharSequence) e.getMessage(true));
                        break;
                    case TYPE_RECHECK:
                        // A failed recheck blocks the screen with a dialog that can't be
                        // cancelled: retry repeats the same request type, exit finishes the
                        // activity.
                        errorDialog = DiaLogHelper.showNotification(ComicReaderActivity.this, "数据刷新失败，请重新加载", "", "重试", "退出", true, false,
                                view -> {
                                    errorDialog.dismiss();
                                    requestDetail(ComicReaderActivity.this.comicId, type);
                                }, view -> {
                                    errorDialog.dismiss();
                                    finish();
                                });
                        errorDialog.setCancelable(false);
                        break;
                    // A failed silent reload retries once as TYPE_RELOAD_DATA, which has no error
                    // case here, so a second failure changes nothing.
                    case TYPE_RELOAD_SILENT:
                        requestDetail(ComicReaderActivity.this.comicId, TYPE_RELOAD_DATA);
                        break;
                }
            }
        });
    }

    /**
     * Runs the database work on a computation thread and handles the result on the main thread.
     * With a requested chapter that is not downloaded, it skips the database and emits the given
     * error, or an empty list when there is none.
     */
    private void loadLocalChapters(ApiException e) {
        addDisposable(Observable.create((ObservableOnSubscribe<List>) emitter -> {
            // 当前章节未下载时不读取本地章节列表
            if (chapter != null) {
                ChapterEntry entry = DaoManager.queryChapterById(chapter.chapter_id);
                if (entry == null || !DownloadUtils.isChapterDownloaded(comicId, entry.getChapterId())) {
                    if (e != null) {
                        emitter.onError(e);
                    } else {
                        emitter.onNext(new ArrayList<>());
                        emitter.onComplete();
                    }
                    return;
                }
            }

            emitter.onNext(DaoManager.queryChapterListByComicId(comicId));
            emitter.onComplete();
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<List>) list -> {
            // Only finished downloads whose files exist go into the queue. If nothing survives,
            // the error is shown (toast once) when there is one; otherwise the detail is
            // requested. Whenever the database returned rows, the network receiver is registered
            // so the detail can load once a connection returns.
            if (list != null && !list.isEmpty()) {
                // 过滤文件不存在的及未下载完成的
                chapterQueue.clear();
                for (Object o : list) {
                    ChapterEntry entry = (ChapterEntry) o;
                    if (entry.isFinish() && entry.isFileExists()) {
                        chapterQueue.add(entry.getChapter());
                    }
                }

                selectChapter(chapterQueue.getData(), chapter == null ? null : chapter.chapter_id);
                updateTitle();

                if (chapterQueue.isEmpty()) {
                    if (e != null) {
                        showError(e);

                        if (!toastShown) {
                            ToastUtils.show(R.string.ds);
                            toastShown = true;
                        }
                    } else {
                        requestDetail(comicId, TYPE_LOAD_CHAPTER);
                    }
                } else {
                    loadCurrentChapter();
                }

                registerNetworkReceiver();
            } else {
                // No local rows: a given error is shown, otherwise the online detail path is
                // tried.
                if (e != null) {
                    showError(e);
                } else {
                    requestDetail(comicId, TYPE_LOAD_CHAPTER);
                }
            }
        }, (Consumer<Throwable>) throwable -> {
            // The error passed in is shown with the one-time toast. Any other failure requests the
            // detail when none was passed, or toasts otherwise.
            if (throwable == e) {
                showError(e);

                if (!toastShown) {
                    ToastUtils.show(R.string.ds);
                    toastShown = true;
                }
            } else {
                if (e == null) {
                    requestDetail(comicId, TYPE_LOAD_CHAPTER);
                } else {
                    ToastUtils.show(AppUtils.getString(R.string.dx));
                }
            }
        }));

    }

    /**
     * The type says where sections go: 10 replaces the content, 11 prepends the previous chapter
     * and 12 appends the next one, as applySections shows. Downloaded chapters read from the
     * database, and others request from the network with a loading view for type 10.
     */
    private void openChapter(ChapterBean chapter, int type, int pageIndex) {
        if (chapter.isDownloaded) {
            if (type == 10) {
                if (mEmptyLayout.isVisible()) {
                    hideMenuAnimated(0, false, true);
                } else {
                    hideMenu(true);
                }
            }

            loadDownloadedSections(chapter, type, pageIndex);
        } else {
            if (type == 10) {
                showLoadingDelayed(2000L);
            }

            requestSections(chapter, type, pageIndex);
        }
    }

    /**
     * Shares in-flight tracking with requestSections through the same type key.
     */
    private void loadDownloadedSections(final ChapterBean chapter, final int type, final int pageIndex) {
        if (chapter == null || loadingRequests.get(type)) {
            return;
        }

        loadingRequests.put(type, true);
        addDisposable(Observable.create((ObservableOnSubscribe<List>) emitter -> {
            emitter.onNext(DaoManager.querySectionListByChapterId(chapter.chapter_id));
            emitter.onComplete();
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<List>) list -> {
            loadingRequests.delete(type);
            if (list != null && !list.isEmpty()) {
                // Positions are reassigned 0 to n-1 in database order so they match page indexes.
                for (int i = 0; i < list.size(); i++) {
                    ((SectionBean) list.get(i)).position = i;
                }

                applySections(list, type, pageIndex);
            } else {
                // An empty or failed read clears isDownloaded on the chapter object, so calling
                // openChapter again falls through to the network request. For example, a chapter
                // with no stored sections loads online.
                chapter.isDownloaded = false;
                openChapter(chapter, type, pageIndex);
            }
        }, (Consumer<Throwable>) throwable -> {
            loadingRequests.delete(type);
            chapter.isDownloaded = false;
            openChapter(chapter, type, pageIndex);
        }));
    }

    public void requestSections(final ChapterBean chapter, final int type, final int pageIndex) {
        if (chapter == null || loadingRequests.get(type)) {
            return;
        }

        loadingRequests.put(type, true);

        // An empty chapter id is sent as an empty string.
        comicApi.getChapterSections(comicId, StringUtils.isEmpty(chapter.chapter_id) ? "" : chapter.chapter_id, false, new ParserSubscriber<SectionListBean>(this) {
            @Override
            protected void onSuccess(SectionListBean parser, CodeMsgBean result) {
                handleSections(parser, result);
            }

            protected void handleSections(SectionListBean list, CodeMsgBean msg) {
                loadingRequests.delete(type);
                // The chapter's page count is set from the response so the title's total matches
                // what was loaded.
                chapter.image_num = list.mSections.size();

                applySections(list.mSections, type, pageIndex);
            }

            @Override
            protected void onError(ApiException e) {
                loadingRequests.delete(type);

                switch (type) {
                    // For a full load, the chapter and page are recorded before the error shows,
                    // so onRetry and loadCurrentChapter reopen that same chapter and page.
                    case 10:
                        ComicReaderActivity.this.chapter = chapter;
                        ComicReaderActivity.this.pageIndex = pageIndex;

                        updateTitle();
                        showError(e);
                        break;
                    case 11:
                        // Failures loading a neighbour only mark that edge of the reader as
                        // errored; the current content stays.
                        reader.setPrevStatus(Status.Error, e.getMessage());
                        break;
                    case 12:
                        reader.setNextStatus(Status.Error, e.getMessage());
                        break;
                }
            }
        });
    }

    private void applySections(final List<SectionBean> list, final int type, final int pageIndex) {
        // Results that arrive after the reader is gone or the activity is closing are dropped.
        if (reader == null || isViewDestoried() || isFinishing()) {
            return;
        }

        switch (type) {
            case 10:
                if (list.isEmpty()) {
                    onNoData();
                } else {
                    // History for the chapter being left is saved before the content is replaced;
                    // chapter still names it until openSection runs.
                    if (!reader.isEmpty()) {
                        saveReadHistory(false);
                    }

                    // The page is clamped to the last section. Example: pageIndex 25 with 20
                    // sections opens at 19.
                    int position = pageIndex >= list.size() ? list.size() - 1 : pageIndex;
                    reader.setSections(list, position);
                }
                break;
            case 11:
                saveReadHistory(false);
                reader.addPrevSections(list);
                reader.setPrevStatus(Status.Ready, null);
                break;
            case 12:
                saveReadHistory(false);
                reader.addNextSections(list);
                reader.setNextStatus(Status.Ready, null);
                break;
        }
    }

    /**
     * Finds the history chapter in the list and clamps its page into range. Example: current_page
     * 30 with image_num 24 gives 23; image_num 0 gives -1, then 0. Nothing changes when the
     * history or its chapter is missing.
     */
    private void restoreHistoryPosition(ComicDetailBean detail) {
        if (detail.mChapterArray.isEmpty()) {
            return;
        }

        HistoryBean history = detail.mComic.mHistoryBean;
        if (history == null || history.chapter_id == null) {
            return;
        }

        for (int i = 0; i < detail.mChapterArray.size(); i++) {
            if (history.chapter_id.equals(detail.mChapterArray.get(i).chapter_id)) {
                chapter = detail.mChapterArray.get(i);
                pageIndex = history.current_page;
                if (pageIndex >= chapter.image_num) {
                    pageIndex = chapter.image_num - 1;
                }
                if (pageIndex < 0) {
                    pageIndex = 0;
                }

                break;
            }
        }
    }

    /**
     * With an id, a matching chapter is picked and true returned; no match returns false and
     * leaves chapter unchanged. Without an id, a local reader first tries its saved history and
     * takes that page; otherwise the first chapter is used, though false is still returned.
     */
    private boolean selectChapter(List<ChapterBean> chapterList, String currentChapterId) {
        if (chapterList.isEmpty()) {
            return false;
        }

        if (!TextUtils.isEmpty(currentChapterId)) {
            for (int i = 0; i < chapterList.size(); i++) {
                if (currentChapterId.equals(chapterList.get(i).chapter_id)) {
                    chapter = chapterList.get(i);
                    return true;
                }
            }
        } else {
            if (isLocal) {
                HistoryBean bean = HistoryBean.findWithComicId(comicId);
                if (bean != null) {
                    if (selectChapter(chapterList, bean.chapter_id)) {
                        pageIndex = bean.current_page;
                        return true;
                    }
                }
            }

            chapter = chapterList.get(0);
        }

        return false;
    }

    private void updateTitle() {
        if (mToolbar != null) {
            if (chapter != null) {
                // Example: pageIndex 4 with image_num 20 gives "name 5/20"; with no known page
                // count only the name is shown.
                String title = (chapter.image_num <= 0) ? "" : " " + (pageIndex + 1) + "/" + chapter.image_num;
                mToolbarTitle.setText(chapter.chapter_name + title);
            } else {
                mToolbarTitle.setText(null);
            }
        }

        // The chapter id is pushed to the controller and comment view so their chapter-scoped data
        // follows the current chapter.
        if (readerController != null && chapter != null) {
            readerController.setChapterId(chapter.chapter_id);
        }

        if (commentView != null) {
            commentView.setChapterId(getChapterId());
        }

        updateNavButtons();
    }

    /**
     * Clears the reader's content and refreshes the nav buttons, which may have changed after a
     * data reload.
     */
    private void resetReader() {
        if (reader != null) {
            reader.reset();
        }

        updateNavButtons();
    }

    private void updateNavButtons() {
        if (chapter != null) {
            ChapterBean prev = getPreChapter(chapter.chapter_id);
            ChapterBean next = getNextChapter(chapter.chapter_id);

            if (prevChapterButton != null && nextChapterButton != null) {
                // A selected button marks a missing neighbour; the controller receives the
                // opposite, as availability.
                prevChapterButton.setSelected(prev == null);
                nextChapterButton.setSelected(next == null);
            }

            if (readerController != null) {
                readerController.setNavigationState(prev != null, next != null);
            }
        }
    }

    /**
     * Read from translations: the menu counts as shown when the bottom bar is at or above its rest
     * position and the toolbar at or below its own.
     */
    private boolean isMenuShown() {
        return mMenuContainer != null && mToolbar != null
                && mMenuContainer.getTranslationY() <= 0
                && mToolbar.getTranslationY() >= 0;
    }

    private boolean isMenuHidden() {
        // Hidden means both bars are moved by at least their full measured height; missing views
        // count as hidden.
        return mMenuContainer == null || mToolbar == null
                || (mMenuContainer.getTranslationY() >= mMenuContainer.getMeasuredHeight()
                && mToolbar.getTranslationY() <= -mToolbar.getMeasuredHeight());
    }

    private void showMenu() {
        showMenuAnimated(300);
    }

    /**
     * Cancels any pending auto-hide first. It then does nothing if the menu is already shown or a
     * show is running; otherwise it cancels a running hide and animates from the current
     * translations to zero, so an interrupted hide reverses smoothly. A duration of 0 shows it at
     * once.
     */
    private void showMenuAnimated(int duration) {
        if (handler != null && hideMenuRunnable != null) {
            handler.removeCallbacks(hideMenuRunnable);
            hideMenuRunnable = null;
        }

        if (readerMenuView != null && mToolbar != null && mMenuContainer != null && !isMenuShown()
                && (showAnimator == null || !showAnimator.isRunning())) {
            mToolbar.setVisibility(View.VISIBLE);
            mMenuContainer.setVisibility(View.VISIBLE);

            if (hideAnimator != null && hideAnimator.isRunning()) {
                hideAnimator.cancel();
                hideAnimator = null;
            }

            if (reader != null) {
                reader.setMenuShown(true, false);
            }

            final ObjectAnimator toolbarAnim = ObjectAnimator.ofFloat(mToolbar, "translationY",
                    new float[]{mToolbar.getTranslationY(), 0.0F});
            final ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(mMenuContainer, "translationY",
                    new float[]{mMenuContainer.getTranslationY(), 0.0F});

            showAnimator = new AnimatorSet();
            showAnimator.setDuration(duration);
            showAnimator.playTogether(toolbarAnim, bottomAnim);
            showAnimator.start();

            showSystemUi();
        }
    }

    /**
     * The flag is passed as the instant argument: true hides even when the reader says the menu
     * can't hide, and turns reading back on.
     */
    private void hideMenu(boolean animat) {
        hideMenuAnimated(300, true, animat);
    }

    /**
     * The first argument becomes resetCache and the second becomes instant.
     */
    private void hideMenuAndSave(boolean animat, boolean instant) {
        hideMenuAnimated(300, animat, instant);
    }

    /**
     * Default auto-hide task. Show and hide set it to null after cancelling, and setupViews
     * replaces it.
     */
    private Runnable hideMenuRunnable = () -> hideMenu(false);

    private void hideMenuAnimated(int duration, boolean resetCache, boolean instant) {
        if (handler != null && hideMenuRunnable != null) {
            handler.removeCallbacks(hideMenuRunnable);
            hideMenuRunnable = null;
        }

        if (readerMenuView != null && mToolbar != null && mMenuContainer != null
                && !isMenuHidden() && (hideAnimator == null || !hideAnimator.isRunning())
                && (reader == null || reader.canHideMenu() || instant)) {
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel();
                showAnimator = null;
            }

            if (reader != null) {
                if (instant) {
                    reader.setReadingEnabled(true);
                }

                reader.setMenuShown(false, false);
            }

            final ObjectAnimator toolbarAnim = ObjectAnimator.ofFloat(mToolbar, "translationY",
                    new float[]{mToolbar.getTranslationY(), -mToolbar.getMeasuredHeight()});

            // With resetCache the bottom bar slides from where it is now; without it, it starts
            // from fully hidden, so it is placed off-screen without a visible slide.
            final float currentTranslation = resetCache ? mMenuContainer.getTranslationY() : mMenuContainer.getMeasuredHeight();
            final ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(mMenuContainer, "translationY",
                    new float[]{currentTranslation, mMenuContainer.getMeasuredHeight()});

            hideAnimator = new AnimatorSet();
            hideAnimator.setDuration(duration);
            hideAnimator.playTogether(toolbarAnim, bottomAnim);
            hideAnimator.start();

            // The system bars stay visible while the empty layout shows, so error and loading
            // screens keep the status bar.
            if (!mEmptyLayout.isVisible()) {
                hideSystemUi();
            }
        }
    }

    @Override
    public void onRetry() {
        loadCurrentChapter();
    }

    @Override
    public void onMultiFunction(int count) {
        // Only a count of 3 reloads, using the current chapter if the queue has one, otherwise the
        // comic detail.
        if (count == 3) {
            // 重新加载
            if (chapterQueue != null && !chapterQueue.isEmpty()) {
                loadChapter(getCurrentChapter(), pageIndex);
            } else {
                requestDetail(comicId, TYPE_LOAD_CHAPTER);
            }
        }
    }

    /**
     * Shows the empty state and moves the menu off-screen at once.
     */
    protected void onNoData() {
        if (mEmptyLayout != null) {
            mEmptyLayout.emptyLayout(null);
            hideMenuAnimated(0, false, true);
        }
    }

    /**
     * Shows the paid-chapter empty state, turns reading off and shows the menu at once so the user
     * can still navigate.
     */
    private void showPayError() {
        if (mEmptyLayout != null) {
            mEmptyLayout.emptyLayout(3, null);

            if (reader != null) {
                reader.setReadingEnabled(false);
            }

            showMenuAnimated(0);
        }
    }

    /**
     * The menu hides instantly if the empty layout was covering the reader, and animated
     * otherwise; the reader is then refreshed.
     */
    protected void onNetRetry() {
        if (mEmptyLayout != null) {
            if (mEmptyLayout.isVisible()) {
                hideMenuAnimated(0, false, true);
            } else {
                hideMenu(true);
            }

            mEmptyLayout.dismissEmpty();
            stopReader();
        }
    }

    /**
     * Shows the failure state for the error and moves the menu off-screen at once.
     */
    protected void showError(ApiException e) {
        if (mEmptyLayout != null) {
            mEmptyLayout.failedLayout(e);
            hideMenuAnimated(0, false, true);
        }
    }

    @Override
    public void showLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.loadingLayout(2000L);
            hideMenuAnimated(0, false, true);
        }
    }

    /**
     * Like showLoading, but with the caller's delay before the loading view appears.
     */
    private void showLoadingDelayed(long delay) {
        if (mEmptyLayout != null) {
            mEmptyLayout.loadingLayout(delay);
            hideMenuAnimated(0, false, true);
        }
    }

    @Override
    public void scrollPrev() {
        if (reader != null) {
            reader.scrollToPrev();
        }
    }

    @Override
    public void scrollNext() {
        if (reader != null) {
            reader.scrollToNext();
        }
    }

    @Override
    public ReaderCommentView getCommentView() {
        return commentView;
    }

    @Override
    public String getComicId() {
        return comicId;
    }

    @Override
    public String getChapterId() {
        return chapter != null ? chapter.chapter_id : null;
    }

    @Override
    public void hideMenuTranslate() {
        if (mMenuContainer != null) {
            mMenuContainer.setTranslationY(mMenuContainer.getMeasuredHeight());
        }
    }

    @Override
    public void showMenuFromComment() {
        showMenu();
    }

    public void showComment(BaseCommentItemBean comment) {
        if (readerDialog != null) {
            // The dialog is shown before the comment is set on it.
            readerDialog.show(getSupportFragmentManager(), readerDialog.getTag());
            readerDialog.setComment(comment, true);
        }
    }

    private void shareComic() {
        // Tucks the menu away when reader content is visible before sharing.
        if (reader != null && mEmptyLayout != null && !mEmptyLayout.isVisible()) {
            hideMenuAndSave(false, false);
        }

        // Shares from the loaded detail, then from the offline comic entry. With neither, it
        // fetches the detail under TYPE_OPEN_SHARE, and its success calls this method again.
        if (comicDetail != null) {
            ShareManager.shareComic(this, comicDetail.mComic, chapter != null ? chapter.chapter_id : null, "common");
        } else if (comicEntry != null) {
            ShareManager.shareComic(this, comicEntry, chapter != null ? chapter.chapter_id : null, "common");
        } else {
            requestDetail(comicId, TYPE_OPEN_SHARE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A change this activity requested rebuilds the fragment behind a 500 ms loading view. Any
        // other change leaves currentOrientation alone and covers the screen with the blank view
        // until the orientation matches again.
        if (currentOrientation != newConfig.orientation) {
            // 主动切换横竖屏，需要重新加载
            if (isRotating) {
                isRotating = false;
                currentOrientation = newConfig.orientation;
                if (!isViewDestoried()) {
                    showLoadingDelayed(500L);
                    initFragment();
                }
            } else {
                // 非主动切换的方向变化，用空白视图遮挡
                if (mBlankView != null) {
                    mBlankView.setVisibility(View.VISIBLE);
                }
            }
        } else if (mBlankView != null) {
            mBlankView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBlankView.setVisibility(View.GONE);

        // Resets the timer only after reading has started, so paused time is left out; onPause has
        // already reported the time before the pause.
        if (readStartTime > 0) {
            readStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forces a redraw of the root view when focus returns in landscape on devices that
        // DeviceUtils flags.
        if (hasFocus && mRootView != null && hasFocus && currentOrientation == Configuration.ORIENTATION_LANDSCAPE
                && DeviceUtils.isSpecialDevice()) {
            mRootView.postInvalidate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // History is saved with upload true, which also stores it locally for logged-out or local
        // reading, then reading time is reported.
        saveReadHistory(true);

        uploadReadTime();
    }

    private void saveReadHistory(final boolean upload) {
        try {
            // Skipped when there is no chapter or it still needs payment.
            if (chapter != null && !chapter.needPay()) {
                // The values are copied on the calling thread so the background task records the
                // chapter as it was at this moment.
                final String comicId = this.comicId;
                final String chapterId = chapter.chapter_id;
                final String chapterName = chapter.chapter_name;
                final int position = pageIndex;
                final HashSet<Integer> set = sectionPositions.get(chapter.chapter_id);
                final int picCount = chapter.image_num;
                final int readCount = set == null ? 0 : set.size();

                // The history is always posted on the bus and uploaded to statistics; it is also
                // saved locally when uploading for a logged-out user or a local reader. Errors in
                // the stream are ignored.
                Disposable d = Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    HistoryBean historyBean = new HistoryBean(comicId, chapterId, chapterName, position);
                    // 保存阅读记录
                    RxBus.post(historyBean);
                    if (upload && (!LoginHelper.isLogin() || isLocal)) {
                        // 未登录或本地阅读时额外保存
                        historyBean.save();
                    }

                    ReadStatistics.upload(comicId, chapterId, picCount, position, readCount, null, comicDetail, historyBean);
                    DetailyWelfareLogHelper.getInstance().upDataChapter(4, comicId, sectionPositions.size());
                    emitter.onComplete();
                }).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe((Consumer<String>) s -> {
                }, (Consumer<Throwable>) e -> {
                });

                // Only the non-upload saves are tracked with addDisposable.
                if (!upload) {
                    addDisposable(d);
                }
            }
        } catch (Exception e) {
        }
    }

    private void uploadReadTime() {
        if (readStartTime > 0) {
            // Whole seconds since the timer started; example: 95,400 ms gives 95.
            final int seconds = (int) ((System.currentTimeMillis() - readStartTime) / 1000);
            if (creditApi == null) {
                creditApi = new CreditApi(this);
            }

            if (LoginHelper.isLogin()) {
                // 登录才有积分上报
                creditApi.reportReadTime(seconds, new ParserSubscriber<CreditBean>(null) {
                    @Override
                    protected void onSuccess(CreditBean parser, CodeMsgBean result) {
                        handleCredit(parser, result);
                    }

                    protected void handleCredit(CreditBean body, CodeMsgBean msg) {
                        if (body != null) {
                            String message = body.message;
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.show(message);
                            }
                        }
                        DetailyWelfareLogHelper.getInstance().upDataReadTime(seconds, comicId);
                    }

                    @Override
                    protected void onError(ApiException e) {
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 102 with a "chapter" extra, that chapter is opened from page 0.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("chapter")) {
                ChapterBean chapterBean = (ChapterBean) data.getExtras().getSerializable("chapter");
                loadChapter(chapterBean, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Receiver, dialogs and pending handler tasks are released so no delayed request or menu
        // runnable runs after destruction.
        unregisterNetworkReceiver();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (errorDialog != null) {
            errorDialog.cancel();
        }

        handler.removeCallbacksAndMessages(null);
    }

    public void stopReader() {
        // Only calls notifyChanged, so the reader refreshes against current data.
        if (reader != null) {
            reader.notifyChanged();
        }
    }

    /**
     * Finishes every reader instance in the app's activity stack that is not already finishing.
     */
    private static void finishOtherReaders() {
        final LinkedList<AppCompatActivity> activities = AppActivityStack.getInstance().getActivities();
        if (activities == null || activities.isEmpty()) {
            return;
        }

        for (Activity activity : activities) {
            if (activity instanceof ComicReaderActivity) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    private void registerNetworkReceiver() {
        // Registers at most once. Each connectivity change while online and still without detail
        // schedules a silent detail reload 1 s later, checked again when it runs.
        if (networkReceiver == null) {
            networkReceiver = NetBroadcastReceiver.regist(this, (context, intent) -> {
                if (NetworkUtils.isConnected() && comicDetail == null) {
                    handler.postDelayed(() -> {
                        if (!isViewDestoried() && !isFinishing() && comicDetail == null) {
                            requestDetail(comicId, TYPE_RELOAD_SILENT);
                        }
                    }, 1000L);
                }
            });
        }
    }

    /**
     * Also called on detail success, so the receiver lives only while the detail is missing.
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public String getAttachInfo() {
        // Adds comic and chapter ids to the base attach JSON, and returns null if the JSON can't
        // be built.
        try {
            JSONObject object = new JSONObject(super.getAttachInfo());
            object.put("comic_id", comicId);
            if (chapter != null) {
                object.put("chapter_id", chapter.chapter_id);
            }

            return object.toString();
        } catch (JSONException e) {
            // ignore
        }
        return null;
    }

    @Override
    public TucaoController getTucaoController() {
        return null;
    }

    @Override
    public String getPageName() {
        return "漫画阅读页";
    }

    @Override
    public void stopPageLog() {
        super.stopPageLog();
        // Uploads how many distinct positions were seen under the current chapter id, then clears
        // the set for the next chapter.
        if (chapter != null && readPositions != null) {
            PointLog.upload(
                    new String[]{"picture_count", "chapter_id", "comic_type"},
                    new Object[]{readPositions.size(), chapter.chapter_id, 1},
                    "99",
                    "042",
                    "001");
            readPositions.clear();
        }
    }

    private void hideSystemUi() {
        // Immersive fullscreen: status bar hidden, layout stable under it, bars return only on
        // user gesture.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void showSystemUi() {
        // Keeps the layout under the status bar but makes the bar visible again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

}
