package com.sina.anime.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.math.MathUtils;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.cpm.CpmBean;
import com.sina.anime.bean.credit.MyCreditBean;
import com.sina.anime.bean.touwei.TwFeedDetailBean;
import com.sina.anime.bean.user.FavBean;
import com.sina.anime.control.ChildModeHelper;
import com.sina.anime.control.ColorEggsHelper;
import com.sina.anime.control.ComicUpdateManager;
import com.sina.anime.control.FileHelper;
import com.sina.anime.control.ReaderTimerControler;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.app.NetBroadcastReceiver;
import com.sina.anime.control.jump.DetailyWelfareLogHelper;
import com.sina.anime.control.pay.ComicBuyVipControl;
import com.sina.anime.control.pay.ReaderOpenVipInterface;
import com.sina.anime.control.reader.ReaderAdsHelper;
import com.sina.anime.control.reader.ReaderErrorImageHelper;
import com.sina.anime.control.reader.ReaderRewardCpmManager;
import com.sina.anime.control.reader.ReaderSetting;
import com.sina.anime.danmaku.ComicDanmakuSource;
import com.sina.anime.danmaku.DanmakuSendView;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.db.ReadStatistics;
import com.sina.anime.db.SectionBean;
import com.sina.anime.rxbus.EventAdvLocks;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.rxbus.EventFiristCoupon;
import com.sina.anime.rxbus.EventOpenVipSuccess;
import com.sina.anime.rxbus.EventOrderedLocks;
import com.sina.anime.rxbus.EventPay;
import com.sina.anime.rxbus.EventPayAdUnlock;
import com.sina.anime.rxbus.EventPayCoupon;
import com.sina.anime.rxbus.EventReadIds;
import com.sina.anime.rxbus.EventTwSus;
import com.sina.anime.rxbus.EventWait;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.rxbus.EventshareLocks;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.ui.activity.ChapterListActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.dialog.DayOrNightLoadingDialog;
import com.sina.anime.ui.dialog.NormalDialog;
import com.sina.anime.ui.dialog.ReaderEvaluateDialog;
import com.sina.anime.ui.dialog.TwReaderDialog;
import com.sina.anime.ui.dialog.WaitFreePromitDialog;
import com.sina.anime.ui.dialog.pay.reader.ChapterPayDialog;
import com.sina.anime.ui.dialog.reader.ReaderCommentSendDialog;
import com.sina.anime.ui.helper.UpdateIconHelper;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.ui.helper.ZanHelper;
import com.sina.anime.ui.listener.ReaderActivityListener;
import com.sina.anime.ui.listener.ZanChangedListener;
import com.sina.anime.utils.AppBrightnessUtils;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.LikeNumberHelper;
import com.sina.anime.utils.tu.PointLogComicUtils;
import com.sina.anime.utils.tu.PointLogFavUtils;
import com.sina.anime.view.EggFloatView;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.download.bean.DaoManager;
import com.sina.anime.widget.pay.PayHelper;
import com.sina.anime.widget.pay.PayMoBiManager;
import com.sina.anime.widget.reader.ListReaderMenuView;
import com.sina.anime.widget.reader.ReaderBatteryFloatView;
import com.sina.anime.widget.reader.ReaderWindowAdView;
import com.sina.anime.widget.reader.footer.ListReaderAdFooter;
import com.sina.anime.widget.reader.footer.ListReaderFooter;
import com.sina.anime.widget.reader.footer.ListReaderFooterData;
import com.sina.app.comicreader.ChapterQueue;
import com.sina.app.comicreader.comic.listview.ReaderListView;
import com.sina.app.comicreader.comic.listview.adapter.ReaderAdapter;
import com.sina.app.comicreader.comic.listview.data.ChapterFooterItemData;
import com.sina.app.comicreader.comic.listview.data.ItemData;
import com.sina.app.comicreader.comic.listview.holder.ItemHolder;
import com.sina.app.comicreader.comic.listview.image.ReaderImageItemView;
import com.sina.app.comicreader.comic.messages.Chapter;
import com.sina.app.comicreader.comic.messages.Section;
import com.sina.app.comicreader.danmaku.DanmakuSettings;
import com.sina.app.comicreader.danmaku.info.BubbleDanmaku;
import com.tortetor.ad.cache.AdPreloader;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.guard.WindowHelper;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.event.ToggleState;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.widget.statusbar.StatusBarHelper;

import callback.ParserSubscriber;
import app.api.ComicRequest;
import app.api.DanmakuApi;
import app.api.FavApi;
import app.api.FeedApi;
import app.api.PayApi;
import app.api.UserRequest;

import data.orm.DbHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 漫画阅读器
 */
public class ReaderActivity extends BaseAndroidActivity
        implements ReaderActivityListener, ReaderOpenVipInterface, ChapterPayDialog.Callback {
    /**
     * Extra keys shared by the launch Intent and the saved-instance Bundle, so parseIntent reads
     * both with the same names; when the activity is recreated, the saved values override the
     * Intent values.
     */
    public static final String KEY_CHAPTER_ID = "KEY_CHAPTER_ID";
    public static final String KEY_COMIC_ID = "KEY_COMIC_ID";
    public static final String KEY_IS_LOCAL = "KEY_IS_LOCAL";


    /**
     * The section list extra lets the chapter opened from the float reader show without a section
     * request, because parseIntent puts its sections straight into the section cache; the
     * from-type value, one of the two constants below, tells setCurPositionFromFloatReader to move
     * to the previous or next chapter.
     */
    public static final String KEY_FLOAT_READER_SECTION_LIST_BEAN = "KEY_FLOAT_READER_SECTION_LIST_BEAN";
    public static final String KEY_FLOAT_READER_FROM = "KEY_FLOAT_READER_FROM";
    public static final String FROM_FLOAT_READER_PRE = "FROM_FLOAT_READER_PRE";
    public static final String FROM_FLOAT_READER_NEXT = "FROM_FLOAT_READER_NEXT";

    /**
     * Read only in parseIntent, and then in loadInitData, where true triggers an egg-info request
     * for the comic as soon as the reader loads.
     */
    public static final String KEY_IS_FROM_DETAIL_ORDERED = "KEY_IS_FROM_DETAIL_ORDERED";
    /**
     * Passed as the delay argument to every loading-layout call of the empty layout.
     */
    private static final long MIN_LOADING_TIME = 500;
    private static final boolean PRE_LOAD_CHAPTER_ENABLE = true;//预加载

    /**
     * Detail request types. Each value is also a key in isRequesting, so a second request of the
     * same type is dropped while one runs, yet requests of different types may overlap; the type
     * also chooses what requestComicDetail does on success and on error.
     */
    private static final int TYPE_LOAD_DETIAL_INIT = 0;
    private static final int TYPE_LOAD_DETAIL_SHOW_MENU = 1;
    private static final int TYPE_LOAD_DETAIL_SHARE = 2;
    private static final int TYPE_LOAD_DETAIL_ONLY = 3;

    private final static int TYPE_LOAD_DETAIL_AFTER_LOGIN_PAY = 4;
    private final static int TYPE_LOAD_DETAIL_NETWORK_CONNECT = 5; //连网后再加载漫画信息
    /**
     * Image load types, stored in the same isRequesting array as the detail types, so their values
     * must stay distinct from those. RELOAD replaces the adapter contents and cancels other image
     * loads, PRE inserts a chapter above the list and NEXT appends one below.
     */
    private final static int TYPE_LOAD_IMAGE_RELOAD = 10;
    private final static int TYPE_LOAD_IMAGE_PRE = 11; //预加载
    private final static int TYPE_LOAD_IMAGE_NEXT = 12; //预加载


    /* ---MEMO SAVE BEGIN--- */
    public String mComicId;
    /**
     * Chapter the reader treats as current; set from the Intent or saved state, then by the
     * position setters once chapters are known and by onPageChanged as the user scrolls, and read
     * by history saving, danmaku checks, logging and menu updates.
     */
    public String mCurChapterId;
    /**
     * onPageChanged copies the old current id here just before overwriting it, so after a chapter
     * switch this holds the chapter just left, whose history is then saved.
     */
    public String mPreChapterId; //上一个ChapterId,用于切换下一章时，阅读上一章记录
    /**
     * Image index inside the current chapter; taken from a history record's current_page, reset to
     * 0 when a chapter is chosen directly, and passed to the adapter as the starting item on a
     * reload.
     */
    private int mCurSectionPosition; //当前章节阅读到的图片位置
    /**
     * When true, loadInitData reads the downloaded chapter list first; a TYPE_LOAD_DETIAL_INIT
     * detail request sets it back to false, and saveHistoryAndUploadStatistics writes history to
     * the database whenever it is true, even for logged-in users.
     */
    private boolean isLocal; //是在本地读取即离线阅读
    private boolean isFromDetailOrdered;

    /**
     * Set from the Intent or saved state and cleared to an empty string once
     * setCurPositionFromFloatReader has run, so later initial detail loads do not shift the
     * chapter a second time.
     */
    private String mFloatReaderFromType; //FLOAT READER FROM NEXT OR PRE
    /* ---MEMO SAVE END--- */
    /* ---DATA BEGIN--- */
    public ComicDetailBean mComicBean;
    /**
     * Request helpers, each built with this activity as its argument; the feed service below
     * starts as null and is created on first use by requestTwInfo, then reused.
     */
    public ComicRequest mComicService = new ComicRequest(this);
    public FavApi mFavService = new FavApi(this);
    private UserRequest mUserService = new UserRequest(this);
    private DanmakuApi mDanmakuService = new DanmakuApi(this);
    private FeedApi touWeiService;

    /**
     * Per-type "request running" flags: a type's flag is put before its request starts and deleted
     * in each success and error path, and clearImageRequest deletes the three image flags when
     * image loads are cancelled. The history set declared next records chapter ids already passed
     * to saveHistory; entries are only added, and onPageChanged saves a chapter that is left only
     * when its id is not yet in the set.
     */
    private SparseBooleanArray isRequesting = new SparseBooleanArray(10); //是否正在加载
    //历史记录
    private Set<String> mHistorySavedArray = new HashSet<String>();

    /**
     * Ordered chapter list, looked up by id or index and walked with next and pre.
     * setComicDetailBean writes the queue's data back into the detail's chapter array, and after
     * each lock, pay, VIP or coupon change the queue is refreshed from that array with updateData.
     * The first map declared next caches sections per chapter id and is checked first by
     * requestImages; the second collects, per chapter id, the item positions seen in
     * onVisibleItemChanged, and its set sizes feed the picture-count log and read statistics.
     */
    private ChapterQueue<ChapterBean> mChapterQueue = new ChapterQueue<ChapterBean>();//章节列表

    //图片列表
    private Map<String, List<SectionBean>> mSections = new HashMap<String, List<SectionBean>>();

    /**
     * key为chapter_id;
     * value为当前阅读过的position列表
     */
    private HashMap<String, HashSet<Integer>> mReadedMap = new HashMap<String, HashSet<Integer>>();


    /**
     * Footer data shared by all chapter footers; parseIntent gives it the comic id, and
     * initFooterData registers listeners that push feed-count and credit changes to the visible
     * footers.
     */
    public ListReaderFooterData mFooterData = new ListReaderFooterData();
    /**
     * Each footer created by the adapter adds its ad footer here; the list only grows, each entry
     * is told when the preloaded ad feed arrives, and every entry is destroyed in
     * activityFinished.
     */
    public List<ListReaderAdFooter> mReaderAdFooter = new ArrayList<ListReaderAdFooter>();


    /* ---DATA END--- */
    /* ---UI BEGIN--- */

    @BindView(R.id.eggView)
    public EggFloatView eggView;

    /**
     * Bound list that shows the images and chapter footers; createAdapter attaches the adapter,
     * and its attached children are walked by the footer and danmaku helpers.
     */
    @BindView(R.id.readerListView)
    public ReaderListView mListView;

    /**
     * Anonymous ReaderAdapter subclass built in createAdapter; its callbacks drive page tracking,
     * preloading, danmaku checks and menu visibility.
     */
    public ReaderAdapter mAdapter;
    /**
     * Created in initMenuGroupView and null before configViews runs, which is why many callers
     * check it; setFavView, onSettingChanged and sendDanmaku use it without a check.
     */
    public ListReaderMenuView mMenuView;
    @BindView(R.id.menuGroup)
    public FrameLayout mMenuGroup;

    /**
     * Visible only while the BOTTOM reader switch is off; initSetting and onSettingChanged both
     * apply that rule.
     */
    @BindView(R.id.batteryFloatView)
    ReaderBatteryFloatView mBatteryFloatView;

    /**
     * 阅读器闹钟
     */
    public ReaderTimerControler mTimerControler;

    /**
     * Refreshed with each successful section-list result once the adapter holds items.
     */
    @BindView(R.id.adView)
    public ReaderWindowAdView mAdView;

    /**
     * Shows the loading, empty, failed and pay-empty states over the list; several flows queue
     * one-shot dismiss listeners on it so dialogs, menus and tips appear only after it hides.
     */
    @BindView(R.id.emptyLayout)
    public EmptyLayoutView mEmptyLayout;

    @BindView(R.id.maskPay)
    public View mMaskPayView;
    /* ---UI END--- */


    @BindView(R.id.danmakuSendView)
    DanmakuSendView mDanmakuSendView;

    /**
     * Holds the result of the last ReaderEvaluateDialog.show call, so the evaluation dialog is
     * tried again on later footers until it reports that it was shown.
     */
    private boolean readerEvaluateDialogShowed;

    /**
     * 暂存延迟加载的参数，解除支付后加载
     */
    private ChapterBean mDelayChapter = null;
    /**
     * Load type and image index used when a parked chapter is resumed; showPayDialog stores them
     * together with mDelayChapter, declared just above, and the pay, VIP, ad-unlock and post-login
     * detail handlers pass all three to requestImages and then clear the chapter.
     */
    private int mDelayLoadImageType = TYPE_LOAD_IMAGE_RELOAD;
    private int mDelaySectionIndex = 0;


    /**
     * 当前章节开始阅读的时间，用于彩蛋触发计时
     */
    private long mReadChapterStartTime = 0;

    /**
     * Both created on first use in getComicBuyVipControl and reused afterwards.
     */
    ComicBuyVipControl mComicBuyVipControl;
    PayApi mPayService;

    /**
     * 章节切换提示
     */
    private boolean showReaderChangeChapterTip = true;

    /**
     * Adapter positions of the first and last visible items, -1 until onVisibleItemChanged first
     * runs; the danmaku loops do nothing while either one is negative.
     */
    private int mFirstVisiblePostion = -1;
    private int mLastVisiblePostion = -1;

    private ReaderAdsHelper mReaderAdsHelper = new ReaderAdsHelper();

    /**
     * 漫画是否下架
     */
    boolean isComicPullOff = false;

    /*无网络时候重试漫画详情的broadcast*/
    private NetBroadcastReceiver mReceiver;
    /**
     * Full-screen view added to the window manager whose black alpha dims the reader; it is
     * created once in onAttachedToWindow, recoloured by updateBrightnessMask and removed in
     * onDetachedFromWindow.
     */
    private View mReaderMaskView;

    /**
     * Kept as fields so showSystemUI and hideSystemUI can remove whichever one is still pending
     * before posting their own; only the most recent request then reaches the decor view.
     */
    private Runnable mSowSystemUiRunnable = () -> applyShowSystemUi();
    private Runnable mHideSystemUiRunnable = () -> applyHideSystemUi();

    /**
     * Every start overload ends in the seven-argument start below.
     */
    public static void start(@NonNull Context context, @NonNull String comicId) {
        start(context, comicId, null, false);
    }


    /**
     * 从详情开始读。
     *
     * @param comicId
     * @param chapterBean
     */
    public static void startFromComicDetail(@NonNull Context context, String comicId, ChapterBean chapterBean, boolean isFromDetailOrdered) {
        // Without a chapter the detail decides the position from history; with one, the chapter's
        // downloaded flag becomes the offline flag, so a downloaded chapter is read from local
        // files first.
        if (chapterBean == null) {
            start(context, comicId, null, false, null, null, isFromDetailOrdered);
        } else {
            start(context, comicId, chapterBean.chapter_id, chapterBean.isDownloaded, null, null, isFromDetailOrdered);
        }
    }

    /**
     * 从浮层阅读器中打开
     *
     * @param context
     * @param sectionListBean
     * @param fromReadertype
     */
    public static void startFromFloatReader(@NonNull Context context, @NonNull SectionListBean sectionListBean, @NonNull String fromReadertype) {
        // Comic and chapter ids come from the float reader's section list, which is passed along
        // so its images need no second request; offline reading is off.
        start(context, sectionListBean.mComic.comic_id, sectionListBean.mChapterBean.chapter_id, false, sectionListBean, fromReadertype, false);
    }

    public static void start(@NonNull Context context, @NonNull String comicId, String chapterId) {
        start(context, comicId, chapterId, false);
    }

    public static void start(@NonNull Context context, @NonNull String comicId, String chapterId, boolean isLocal) {
        start(context, comicId, chapterId, isLocal, null, null, false);
    }

    public static void start(@NonNull Context context, @NonNull String comicId, String chapterId, boolean isLocal, SectionListBean sectionListBean, String fromReadertype, boolean isFromDetailOrdered) {
        // The launch is refused only when all four hold: offline mode, no network, a chapter id
        // given and that chapter's directory missing. Example: a downloaded chapter whose files
        // were deleted, opened without network, shows a toast and no reader opens.
        if (isLocal && !NetworkUtils.isConnected() && !TextUtils.isEmpty(chapterId) && !FileHelper.checkChapterDir(chapterId)) {
            //文件被删除，无网络状态，提示
            ToastUtils.showRes(R.string.error_no_net_and_file_deleted);
            return;
        }

        // Finishes a reader that is already running before starting the new one.
        closeExistInstance();

        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra(KEY_COMIC_ID, comicId);
        intent.putExtra(KEY_CHAPTER_ID, chapterId);
        intent.putExtra(KEY_IS_LOCAL, isLocal);
        // The section list travels as a Serializable extra, which parseIntent reads back with
        // getSerializableExtra.
        intent.putExtra(KEY_FLOAT_READER_SECTION_LIST_BEAN, sectionListBean);
        intent.putExtra(KEY_FLOAT_READER_FROM, fromReadertype);
        intent.putExtra(KEY_IS_FROM_DETAIL_ORDERED, isFromDetailOrdered);
        context.startActivity(intent);
    }

    /**
     * Walks the app's activity stack and finishes the first reader that is not already finishing,
     * then stops; returns at once when the stack is missing or empty.
     */
    private static void closeExistInstance() {
        //防止有竞态情况时，有多个对象
        LinkedList<AppCompatActivity> appCompatActivityList = AppManager.getAppManager().getActivityStack();
        if (appCompatActivityList == null || appCompatActivityList.isEmpty()) return;

        Iterator<AppCompatActivity> iterator = appCompatActivityList.iterator();
        Activity activity;
        while (iterator.hasNext()) {
            activity = iterator.next();
            if (activity instanceof ReaderActivity && !activity.isFinishing()) {
                activity.finish();
                break;
            }
        }
    }

    /**
     * Order matters: the timer controller must exist before detail callbacks use it, the menu and
     * footer data before events reach them, and the adapter before loadInitData, because
     * addSections drops sections while mAdapter is null.
     */
    @Override
    protected void configViews() {
        DanmakuSettings.initConfig();
        // The chapter-change tip is shown once per app version: the stored int is compared with
        // the current version code, and onVisibleItemChanged writes the version code after showing
        // the tip.
        showReaderChangeChapterTip = SpUtils.getInstance().getInt("KEY_READER_ACTIVITY_CHANGE_CHAPTER_TIP") != AppUtils.getVersionCode();

        mEmptyLayout.showBackIcon();
        mEmptyLayout.setOnReTryListener(this);
        mTimerControler = new ReaderTimerControler(this);

        initSetting();
        initMenuGroupView();
        initFooterData();
        createAdapter();
        initRxbus();
        loadInitData(); //调用requestComicDetail加载数据，然后再加载数据
        // Applies the current child-mode state once here; later changes arrive as ToggleState
        // events.
        updateChildMode(ChildModeManager.getInstance().isChildModeOn());
    }

    private void initSetting() {
        mBatteryFloatView.setVisibility(ReaderSetting.getSwitch(ReaderSetting.Switch.BOTTOM) ? View.GONE : View.VISIBLE);
    }

    /**
     * 重新刷新一下Footer View数据
     */
    private void initFooterData() {
        // Footer data callbacks: a feed-count change refreshes the free counts of visible footers,
        // a credit change restarts the read-award view and notifies the comment footers.
        mFooterData.setTwDataChangeListener((twCount) -> refreshFooterTwCount(twCount));

        ListReaderFooterData.requestMyCredit(this);

        mFooterData.setCreditDataChangeListener((bean) -> onCreditChanged(bean));
    }

    private void refreshFooterTwCount(TwFeedDetailBean twCount) {
        // The new value is not handed on; each visible footer re-reads its own count.
        forEachFooter((listReaderFooter) -> listReaderFooter.setVipFreeTwCount());
    }

    private void onCreditChanged(MyCreditBean bean) {
        // The award view is restarted only while the page counts as started.
        if (mMenuView != null && isPageStarted()) {
            mMenuView.mReadAwardView.notifyReaderStart();
        }
        forEachFooter((listReaderFooter) -> listReaderFooter.mCommentFooter.notifyMyCreditChanged());
    }

    /**
     * Visits only footers currently attached to the list; a footer scrolled off screen gets fresh
     * data when the adapter binds it again.
     */
    private void forEachFooter(Consumer<ListReaderFooter> consumer) {
        if (mListView != null && mListView.getChildCount() > 0) {
            for (int i = 0; i < mListView.getChildCount(); i++) {
                View v = mListView.getChildAt(i);
                if (v instanceof ListReaderFooter) {
                    consumer.accept((ListReaderFooter) v);
                }
            }
        }
    }

    private void initMenuGroupView() {
        // Clearing the group first means a repeated call replaces the menu instead of stacking a
        // second one.
        if (mMenuGroup == null || isFinishing() || isViewDestoried()) return;
        mMenuGroup.removeAllViews();
        mMenuView = new ListReaderMenuView(this);
        mMenuGroup.addView(mMenuView);

        // At this point the current chapter may come only from the Intent or from a detail reused
        // in parseIntent; getCurChapter falls back to the queue's first chapter.
        mMenuView.setCurrentChapter(getCurChapter(), mCurSectionPosition);

        mMenuView.setListener(this);
    }

    private void initRxbus() {
        // A single subscription receives every bus event and hands it to onRxEvent; it is
        // registered through addDisposable.
        Disposable disposable = RxBus.observe()
                .subscribe(this::onRxEvent);
        addDisposable(disposable);
    }

    /**
     * 如果章节列表已有缓存的数据，就不需要再
     * 请求一次网络。
     * <p>
     * 如果没有缓存数据，只能网络加载了
     */
    private void loadInitData() {
        // Three start paths: an already filled queue, for example from a detail reused in
        // parseIntent, goes straight to the current chapter's images; offline mode reads the
        // downloaded chapter list while a TYPE_LOAD_DETAIL_ONLY request refreshes data without
        // moving the reader; otherwise a TYPE_LOAD_DETIAL_INIT request loads the detail, sets the
        // position and then loads images. Also runs as the retry of the empty layout.
        if (isViewDestoried() || isFinishing()) return;

        loadinglayout(MIN_LOADING_TIME);
        if (mChapterQueue == null || mChapterQueue.isEmpty()) {
            //没有数据
            if (isLocal) {
                readLocal();
                //同时在后台请求漫画详情
                requestComicDetail(mComicId, TYPE_LOAD_DETAIL_ONLY);
            } else {
                requestComicDetail(mComicId, TYPE_LOAD_DETIAL_INIT);
            }
        } else {
            requestImages(getCurChapter(), TYPE_LOAD_IMAGE_RELOAD, mCurSectionPosition);
        }

        // The feed info, and for readers opened from an ordered detail the egg info, are requested
        // on every run, including each retry.
        requestTwInfo(mComicId);

        if (isFromDetailOrdered) {
            ColorEggsHelper.getInstance().requestEggInfo(this, mComicId, 1, 0L);
        }

    }

    private void loadinglayout(long delayTime) {
        // Any pay dialog is closed so it does not sit above the loading state.
        dismissChapterPayDialog();
        if (null != mEmptyLayout) {
            mEmptyLayout.loadingLayout(delayTime);
        }
    }

    private void requestTwInfo(String comicId) {
        if (touWeiService == null) {
            touWeiService = new FeedApi(this);
        }
        // Success stores the result in the shared footer data; errors are ignored.
        touWeiService.getFeedDetail(comicId, new ParserSubscriber<TwFeedDetailBean>(this) {
            @Override
            protected void onSuccess(@NonNull TwFeedDetailBean twFeedDetailBean, CodeMsgBean codeMsgBean) {
                ListReaderFooterData.setTwInfoData(twFeedDetailBean);
            }

            @Override
            protected void onError(@NonNull ApiException error) {
            }
        });
    }

    /**
     * Dispatches bus events by class; events that arrive after the view is destroyed or while
     * finishing are ignored.
     */
    private void onRxEvent(Object event) throws Exception {
        if (isViewDestoried() || isFinishing()) return;
        if (event instanceof ResponseStatus) {
            ResponseStatus responseStatus = (ResponseStatus) event;
            // A status whose message is not this activity's tag reloads the detail: with INIT when
            // the empty layout shows, so the reader starts over, or with ONLY otherwise, so data
            // updates without moving; visible footers are then told the login changed.
            if (!responseStatus.isMessageEqual(getTAG())) {
                if (isEmptyLayoutShowing()) {
                    requestComicDetail(mComicId, TYPE_LOAD_DETIAL_INIT);
                } else {
                    requestComicDetail(mComicId, TYPE_LOAD_DETAIL_ONLY);
                }
                if (mListView != null && mListView.getChildCount() > 0) {
                    for (int i = 0; i < mListView.getChildCount(); i++) {
                        View v = mListView.getChildAt(i);
                        if (v instanceof ListReaderFooter) {
                            ((ListReaderFooter) v).notifyLoginChanged();
                        }
                    }
                }
            }
            // The reward cpm is requested again unless the status came from the cpm manager
            // itself, so that manager's own status does not start another request.
            if (responseStatus.isLoginRequired() &&
                    !responseStatus.isMessageEqual(ReaderRewardCpmManager.class.getSimpleName())) {
                //重新请求一遍
                ReaderRewardCpmManager.getInstance().requestUpdateCpm(this, mComicId, getCurChapterId(), null);
            }
            // A login-required status also refreshes the feed info and the user's credit.
            if (responseStatus.isLoginRequired()) {
                requestTwInfo(mComicId);
                ListReaderFooterData.requestMyCredit(this);
            }
        } else if (event instanceof EventPay) {
            EventPay payEvent = (EventPay) event;
            handlePayEvent(payEvent);
        } else if (event instanceof EventPayAdUnlock) {
            EventPayAdUnlock eventPayAdUnlock = (EventPayAdUnlock) event;
            handlePayAdUnlockEvent(eventPayAdUnlock);
        } else if (event instanceof EventOpenVipSuccess) {
            // Footers refresh their free counts, the VIP handler updates chapters and resumes a
            // parked chapter, then footers get the login-changed notice.
            forEachFooter((listReaderFooter) -> listReaderFooter.setVipFreeTwCount());
            handleOpenVipEvent((EventOpenVipSuccess) event);
            if (mListView != null && mListView.getChildCount() > 0) {
                for (int i = 0; i < mListView.getChildCount(); i++) {
                    View v = mListView.getChildAt(i);
                    if (v instanceof ListReaderFooter) {
                        ((ListReaderFooter) v).notifyLoginChanged();
                    }
                }
            }
        } else if (event instanceof EventComment) {
            // Comment events update the shared footer data and the visible footers only while the
            // list has children.
            if (mListView != null && mListView.getChildCount() > 0) {
                mFooterData.notifyCommentEvent(mComicId, (EventComment) event);
                forEachFooter((listReaderFooter) -> listReaderFooter.notifyCommentEvent((EventComment) event));
            }
        } else if (event instanceof EventZan && event != null) {
            EventZan eventZan = ((EventZan) event);
            // Only like events with object type 3, the type sendZan posts for chapter likes, and
            // whose id is in the queue mark the chapter liked and add one to its count.
            if (eventZan.getObjType() == 3 && mChapterQueue != null) {
                ChapterBean chapterBean = mChapterQueue.get(eventZan.getObjId());
                if (chapterBean != null) {
                    // The view that sent the like, named by the event tag, already updated itself,
                    // so footers are skipped when the tag names the footer class and the menu when
                    // it names the menu class.
                    chapterBean.isLike = true;
                    chapterBean.zanNum++;
                    //界面显示改变
                    if (!TextUtils.equals(ListReaderFooter.class.getSimpleName(), eventZan.getTag()))
                        forEachFooter((listReaderFooter) -> {
                            listReaderFooter.notifyChapterZan(chapterBean.chapter_id, chapterBean.zanNum, chapterBean.isShowZanNumber);
                        });

                    if (mMenuView != null && !TextUtils.equals(ListReaderMenuView.class.getSimpleName(), eventZan.getTag())) {
                        mMenuView.setCurrentChapter(getCurChapter(), getCurrentSectionPosition());
                    }

                }
            }
        } else if (event instanceof AdPreloader) {
            //预加载消息
            if (!mReaderAdFooter.isEmpty()) {
                // Each ad footer created so far is told that the preloaded ad feed is ready.
                for (ListReaderAdFooter adFooter : mReaderAdFooter) {
                    adFooter.onAdFeedCacheLoaded();
                }
            }
        } else if (event instanceof EventTwSus) {
            // Refreshes each visible footer's feed section, when it has one.
            forEachFooter((footer) -> {
                if (footer.mTwFooter != null) {
                    footer.mTwFooter.refreshData();
                }
            });
        } else if (event instanceof ToggleState) {
            ToggleState toggleState = (ToggleState) event;
            // Only a selected toggle changes child mode; its enabled value is the new state.
            if (toggleState.isSelected()) {
                updateChildMode(toggleState.isEnabled());
            }
        }
    }

    /**
     * Runs the database query on an io thread and handles the result on the main thread; any error
     * falls back to the network detail request.
     */
    private void readLocal() {
        if (isFinishing() || isViewDestoried()) return;
        Disposable disposable = Observable.create(emitter -> queryLocalChapters(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onLocalChaptersLoaded(data),
                        throwable -> fallbackToNetworkDetail(throwable));
        addDisposable(disposable);
    }

    private void queryLocalChapters(ObservableEmitter emitter) throws Exception {
        // When a target chapter is known but has no entry or its files are gone, an empty list is
        // emitted so the result handler switches to the network detail.
        if (mCurChapterId != null) {
            ChapterEntry ce = DaoManager.queryChapterById(mCurChapterId);
            if (ce == null || !ce.isFileExists()) {
                emitter.onNext(new ArrayList<ChapterEntry>());
                emitter.onComplete();
                return;
            }
        }
        List<ChapterEntry> list = DaoManager.queryChapterListByComicId(mComicId);
        emitter.onNext(list);
        emitter.onComplete();
    }

    /**
     * Keeps only chapters that finished downloading and still have files; if none survive, or the
     * query returned nothing, the network detail is requested instead. Example: three entries, one
     * still downloading and one with deleted files, leave one chapter in the queue.
     */
    private void onLocalChaptersLoaded(Object data) throws Exception {
        if (isViewDestoried() || isFinishing()) return;
        List<ChapterEntry> list = (List<ChapterEntry>) data;

        if (list == null || list.isEmpty()) {
            requestComicDetail(mComicId, TYPE_LOAD_DETIAL_INIT);
            return;
        }

        List<ChapterBean> chapterList = new ArrayList<>();
        for (ChapterEntry ce : list) {
            if (ce.isFinish() && ce.isFileExists()) {
                chapterList.add(ce.getChapter());
            }
        }

        mChapterQueue.updateData(chapterList);
        // The position goes to the requested chapter when it is among the local chapters,
        // otherwise to the comic's stored history.
        setCurPositionWithLocalChapter(mCurChapterId);

        if (mChapterQueue.isEmpty()) {
            requestComicDetail(mComicId, TYPE_LOAD_DETIAL_INIT);
        } else {
            requestImages(getCurChapter(), TYPE_LOAD_IMAGE_RELOAD, mCurSectionPosition);
        }
    }

    /**
     * The error itself is not inspected; every failure takes the same network path.
     */
    private void fallbackToNetworkDetail(Throwable throwable) throws Exception {
        requestComicDetail(mComicId, TYPE_LOAD_DETIAL_INIT);
    }


    /**
     * Falls back to the comic's stored history when the id is empty or not among the loaded
     * chapters; an empty queue leaves the position unchanged.
     */
    private void setCurPositionWithLocalChapter(String localChapterId) {
        if (mChapterQueue == null || mChapterQueue.isEmpty()) return;

        if (TextUtils.isEmpty(localChapterId) || !mChapterQueue.contains(localChapterId)) {
            HistoryBean historyBean = HistoryBean.findWithComicId(mComicId);
            setCurPositionWithHistory(historyBean);
        } else {
            mCurChapterId = localChapterId;
            mCurSectionPosition = 0;
        }
    }


    /**
     * 注册无网重试broadcast
     */
    private void regitstNetBroadcastReceiver() {
        // Registers at most once; a non-null receiver means one is already listening.
        if (mReceiver != null || isViewDestoried() || isFinishing()) return;

        mReceiver = NetBroadcastReceiver.regist(this, (context, intent) -> onNetworkConnectivityChanged(context, intent));
    }

    private void onNetworkConnectivityChanged(Context context, Intent intent) {
        // When the network returns and no detail is held yet, a NETWORK_CONNECT detail request is
        // posted with a 1000 ms delay.
        if (NetworkUtils.isConnected()) {
            if (mComicBean == null) {
                mRootView.postDelayed(() -> requestDetailOnNetworkConnect(), 1000);
            }
        }
    }

    private void unregisterReceiver() {
        // Nulled after unregistering, so the later calls from detail success, onPause and
        // onDestroy do nothing.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * 检查当前是否可以发送弹幕
     */

    private void checkDanmakuSendEnable() {
        // Enables danmaku sending only when danmaku is on, no empty layout shows, and a visible
        // image of the current chapter shows more height than the send view's text; the scan stops
        // at the first current-chapter item that is not an image view. Example: positions 5 to 7
        // visible, position 5 an image with 30 px showing against a text height of 40, position 6
        // with 300 px showing: sending is enabled at 6.
        if (mMenuView == null) return; // error control
        if (DanmakuSettings.sEnable && !isEmptyLayoutShowing() && mAdapter != null
                && mListView != null && mCurChapterId != null && mFirstVisiblePostion >= 0
                && mLastVisiblePostion >= 0) {
            for (int i = mFirstVisiblePostion; i <= mLastVisiblePostion; i++) {
                if (mCurChapterId.equals(mAdapter.getChapterId(i))) {
                    View view = mListView.getChild(i);
                    if (!(view instanceof ReaderImageItemView)) {
                        break;
                    }
                    int visibleHeight = ((ReaderImageItemView) view).getVisibleRect().height();
                    int minHeight = mDanmakuSendView.getTextHeight();
                    if (visibleHeight > minHeight) {
                        mMenuView.setDanmakuSendEnable(true);
                        return;
                    }
                }
            }
        }
        mMenuView.setDanmakuSendEnable(false);
    }

    private void checkDanmakuShow() {
        if (mListView != null && mListView.getChildCount() > 0) {
            for (int index = 0; index < mListView.getChildCount(); index++) {
                View view = mListView.getChildAt(index);
                if (view instanceof ReaderImageItemView) {
                    ((ReaderImageItemView) view).checkDanmakuShow();
                }
            }
        }
    }


    /**
     * Cancels running image loads and clears all three image flags, so the reload that follows is
     * not blocked by flags of loads that will now never finish.
     */
    private void clearImageRequest() {
        disposeRequestImages();
        if (null != isRequesting) {
            isRequesting.delete(TYPE_LOAD_IMAGE_NEXT);
            isRequesting.delete(TYPE_LOAD_IMAGE_PRE);
            isRequesting.delete(TYPE_LOAD_IMAGE_RELOAD);
        }
    }

    /**
     * Image subscriptions are kept apart from the activity's other disposables so a reload can
     * cancel only them.
     */
    protected CompositeDisposable mImagesDisposable;

    private void disposeRequestImages() {
        if (mImagesDisposable != null && !mImagesDisposable.isDisposed()) {
            // Nulled after disposing because a disposed CompositeDisposable disposes anything
            // added later; the next add creates a fresh one.
            mImagesDisposable.dispose();
            mImagesDisposable = null;
        }
    }

    private void addRequestIamgesDispasable(Disposable disposable) {
        if (mImagesDisposable == null) {
            mImagesDisposable = new CompositeDisposable();
        }
        mImagesDisposable.add(disposable);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        WeiBoAnimeApplication.gContext.isDesc = false;
        disposeRequestImages();
        unregisterReceiver();
        // Reports the reader's brightness value once as the activity is destroyed.
        PointLog.upload(new String[]{"num"}, new String[]{AppBrightnessUtils.getReaderRealBrightness()}, "99", "080", "003");
    }

    @Override
    protected void activityFinished() {
        // Final cleanup: releases the reward cpm manager, destroys every tracked ad footer, lets
        // the error-image helper finish, and returns Glide to the NORMAL memory category after the
        // LOW setting made in onCreate.
        super.activityFinished();
        ReaderRewardCpmManager.getInstance().release();
        if (!mReaderAdFooter.isEmpty()) {
            for (ListReaderAdFooter adFooter : mReaderAdFooter) {
                adFooter.destroyAd();
            }
        }
        ReaderErrorImageHelper.onActivityFinish();
        Glide.get(this).setMemoryCategory(MemoryCategory.NORMAL);
    }

    @Override
    public void onMultiFunction(int type) {
        // Type 12 opens the VIP page; any other type reloads the detail when no chapters are held,
        // or otherwise reopens the pay flow for the current chapter.
        if (type == 12) {
            OpenVIPActivity.launch(this);
        } else {
            if (mChapterQueue == null || mChapterQueue.isEmpty()) {
                requestComicDetail(mComicId, TYPE_LOAD_DETIAL_INIT);
            } else {
                ChapterBean chapterBean = getCurChapter(); //避免当前chaptser有问题
                if (chapterBean != null) {
                    showPayDialog(chapterBean, TYPE_LOAD_IMAGE_RELOAD, mCurSectionPosition);
                }
            }
        }
    }

    /**
     * 连网后，重新加载漫画详情信息
     */
    private void requestDetailOnNetworkConnect() {
        // Runs from the delayed network callback and is skipped when a detail arrived in the
        // meantime.
        if (isViewDestoried() || isFinishing()) return;
        if (mComicBean == null) {
            requestComicDetail(mComicId, TYPE_LOAD_DETAIL_NETWORK_CONNECT);
        }
    }

    /**
     * 请求漫画详情
     *
     * @param comicId
     */
    private void requestComicDetail(String comicId, final int type) {
        // Drops the call while the activity is going away or a request of the same type is still
        // running.
        if (isFinishing() || isViewDestoried() || isRequesting == null
                || isRequesting.get(type)) return;

        isRequesting.put(type, true);
        // INIT shows the full loading layout and clears offline mode; SHOW_MENU, SHARE and
        // AFTER_LOGIN_PAY show a small loading state and stop the timer controller from showing
        // its dialogs over the pending action.
        if (type == TYPE_LOAD_DETIAL_INIT) {
            loadinglayout(MIN_LOADING_TIME);
            isLocal = false;
        } else if (type == TYPE_LOAD_DETAIL_SHOW_MENU
                || type == TYPE_LOAD_DETAIL_SHARE
                || type == TYPE_LOAD_DETAIL_AFTER_LOGIN_PAY) {
            //分享和弹出浮层的时候，重新获取一下详情信息。
            showLoading();
            if (mTimerControler != null) {
                mTimerControler.ignoreShowDialogAfterTimer();
                mTimerControler.ignoreShowFavAfterUrge(true);
            }
        }

        mComicService.getComicDetail(comicId, new ParserSubscriber<ComicDetailBean>(this) {
            @Override
            protected void onSuccess(ComicDetailBean comicDetailBean, CodeMsgBean codeMsgBean) {
                if (isViewDestoried() || isFinishing()) return;
                // On success the flag is cleared, the network receiver dropped, and the detail
                // stored before anything reads the queue.
                dismissLoadingDelay();
                isRequesting.delete(type);
                unregisterReceiver();

                setComicDetailBean(comicDetailBean);

                // Visible footers learn whether the comic is finished, that is whether is_end
                // equals 1.
                if (mListView != null && mListView.getChildCount() > 0) {
                    for (int i = 0; i < mListView.getChildCount(); i++) {
                        View v = mListView.getChildAt(i);
                        if (v instanceof ListReaderFooter) {
                            ((ListReaderFooter) v).notifyComicShowRequested(comicDetailBean.mComic.is_end == 1);
                        }
                    }
                }

                // The follow state is pushed to footers and menu; a followed comic also suppresses
                // the timer's dialog.
                setFavView(comicDetailBean.mComic.isFavComic, "requestComicDetail");
                if (isFollowed() && mTimerControler != null) {
                    mTimerControler.ignoreShowDialogAfterTimer();
                }

                switch (type) {
                    case TYPE_LOAD_DETIAL_INIT:
                        // INIT positions the reader from the float-reader data when that path
                        // applies, otherwise from the chapter id and history, then loads that
                        // chapter's images, or shows the empty layout when the detail has no
                        // chapters.
                        if (isFromFloatReader(mCurChapterId)) {
                            setCurPositionFromFloatReader(comicDetailBean.mComic.mHistoryBean, mCurChapterId);
                        } else {
                            setCurPositionWithChapter(comicDetailBean.mComic.mHistoryBean, mCurChapterId);
                        }

                        if (mChapterQueue.isEmpty()) {
                            emptyLayout();
                        } else {
                            requestImages(getCurChapter(), TYPE_LOAD_IMAGE_RELOAD, mCurSectionPosition);
                        }
                        break;
                    // SHARE and SHOW_MENU repeat the action that needed the detail, now that
                    // mComicBean is set.
                    case TYPE_LOAD_DETAIL_SHARE:
                        //分享
                        onShare("flayer");
                        break;
                    case TYPE_LOAD_DETAIL_SHOW_MENU:
                        onListMenuClicked();
                        break;
                    case TYPE_LOAD_DETAIL_AFTER_LOGIN_PAY:
                        // Resumes a chapter parked by the pay flow now that the detail reflects
                        // the login; nothing happens when none is parked.
                        if (mDelayChapter != null) {
                            showLoading();
                            requestImages(mDelayChapter, mDelayLoadImageType, mDelaySectionIndex);
                            mDelayChapter = null;
                        }
                        break;
                }
                // Tells the chapter list screen which detail and chapter to show next time it
                // opens.
                ChapterListActivity.setData(comicDetailBean, mCurChapterId);
            }

            @Override
            protected void onError(ApiException error) {
                if (isViewDestoried() || isFinishing()) return;
                dismissLoading();

                //没有漫画信息于缓存时，进行无网重试
                if (mComicBean == null) {
                    regitstNetBroadcastReceiver();
                }


                isRequesting.delete(type);

                switch (type) {
                    case TYPE_LOAD_DETIAL_INIT:
                        failedLayout(error);
                        break;
                    // A NETWORK_CONNECT failure tries once more as ONLY, whose own failure does
                    // nothing; the receiver stays registered for later connectivity changes.
                    case TYPE_LOAD_DETAIL_NETWORK_CONNECT:
                        requestComicDetail(mComicId, TYPE_LOAD_DETAIL_ONLY);
                        break;
                    case TYPE_LOAD_DETAIL_SHARE:
                    case TYPE_LOAD_DETAIL_SHOW_MENU:
                        ToastUtils.showText(error.getMessage(true));
                        break;
                    case TYPE_LOAD_DETAIL_AFTER_LOGIN_PAY:
                        // A failure after a pay login shows a non-cancelable dialog whose two
                        // callbacks either repeat the same request type or finish the reader.
                        NormalDialog.Setting settings = new NormalDialog.Setting();
                        settings.text1 = "数据刷新失败，请重新加载";
                        settings.showRightClose = false;
                        settings.showBottomClose = true;
                        settings.btn1 = "退出";
                        settings.btn2 = "重试";
                        NormalDialog reDialog = NormalDialog.newInstance(settings, view -> retryRequest(type, view), (view -> exitOnClose(view)));
                        reDialog.setCancelable(false);
                        reDialog.show(getSupportFragmentManager(), NormalDialog.class.getSimpleName());

                        if (mTimerControler != null) {
                            mTimerControler.ignoreShowDialogAfterTimer();
                            mTimerControler.ignoreShowFavAfterUrge(true);
                        }
                        break;
                    case TYPE_LOAD_DETAIL_ONLY:
                        //do nothing
                        break;
                }
            }

            private void retryRequest(final int type, View view1) {
                requestComicDetail(mComicId, type);
            }

            private void exitOnClose(View view) {
                finish();
            }
        });
    }

    /**
     * Reads the launch extras, then lets saved-instance values override the ids, the offline flag
     * and the from-type. A valid float-reader section list is cached under its chapter id. When
     * the detail screen for the same comic is open with its data loaded, that detail is reused and
     * the position set from it, so loadInitData can skip the network detail.
     */
    private void parseIntent(Bundle savedInstanceState) {
        if (getIntent() != null) {
            mComicId = getIntent().getStringExtra(KEY_COMIC_ID);
            mCurChapterId = getIntent().getStringExtra(KEY_CHAPTER_ID);
            isLocal = getIntent().getBooleanExtra(KEY_IS_LOCAL, false);
            mFloatReaderFromType = getIntent().getStringExtra(KEY_FLOAT_READER_FROM);
            SectionListBean s = (SectionListBean) getIntent().getSerializableExtra(KEY_FLOAT_READER_SECTION_LIST_BEAN);
            if (s != null && s.isValide()) {
                mSections.put(s.mChapterBean.chapter_id, s.mSections);
            }
            isFromDetailOrdered = getIntent().getBooleanExtra(KEY_IS_FROM_DETAIL_ORDERED, false);
        }
        // The footer data receives the Intent's comic id, before any saved value is applied.
        mFooterData.setComicId(mComicId);

        if (savedInstanceState != null) {
            mComicId = savedInstanceState.getString(KEY_COMIC_ID);
            mCurChapterId = savedInstanceState.getString(KEY_CHAPTER_ID);
            isLocal = savedInstanceState.getBoolean(KEY_IS_LOCAL);
            mFloatReaderFromType = savedInstanceState.getString(KEY_FLOAT_READER_FROM);
        }

        ComicDetailActivity comicDetailActivity = AppManager.getAppManager().getComicDetailActivity();
        if (comicDetailActivity != null
                && TextUtils.equals(comicDetailActivity.comicId, mComicId)
                && comicDetailActivity.mDetailInfo != null) {
            setComicDetailBean(comicDetailActivity.mDetailInfo);
            setCurPositionWithChapter(comicDetailActivity.mDetailInfo.mComic.mHistoryBean, mCurChapterId);
        }
    }

    private void pointLogFav(boolean isFav, String tag) {
        // Follows started from the menu are logged as "chapter_read_right", all others as
        // "special".
        String type = ListReaderMenuView.class.getSimpleName().equals(tag) ? "chapter_read_right" : "special";
        PointLogFavUtils.comic_fav_click(mComicId, mCurChapterId, isFav, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reader;
    }

    @Override
    public String getPageName() {
        return "漫画阅读页";
    }

    @Override
    public String getAttachInfo() {
        // Adds comic id, chapter id, a fixed type, the day or night state and whether the comic
        // has an egg to the base attach info; any exception, including one from a detail not
        // loaded yet, is swallowed and null is returned.
        String attachinfo = null;
        try {
            JSONObject jo = new JSONObject(super.getAttachInfo());
            jo.put("comic_id", mComicId);
            jo.put("chapter_id", mCurChapterId);
            jo.put("type", "common");
            jo.put("status", (SpUtils.getInstance().getBoolean("isnight")) ? "night" : "daytime");
            boolean isEggFloat = mComicBean.mComic.eggs_id != 0;
            jo.put("setPacket", isEggFloat);
            attachinfo = jo.toString();
        } catch (Exception e) {
        }
        return attachinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Glide runs with the LOW memory category while the reader lives; activityFinished
        // restores NORMAL.
        Glide.get(this).setMemoryCategory(MemoryCategory.LOW);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Below API 19 the window is simply fullscreen; from 19 the status bar is styled and shown
        // through the system-UI flags, and from API 28 content may extend into short-edge cutouts.
        if (Build.VERSION.SDK_INT < 19) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            StatusBarHelper.applyStatusBarLightMode(this, true, false);
            showSystemUI();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                com.tortetor.common.app.StatusBarHelper.setCutoutMode(getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            }
        }
        // parseIntent runs before super.onCreate, so the ids, the cached sections and any reused
        // detail are already set when the base class starts.
        parseIntent(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Only an all-digit id is parsed, so Long.valueOf is not handed an empty or non-numeric
        // string; for example "1024" marks that comic's update icon.
        if (!TextUtils.isEmpty(mComicId) && TextUtils.isDigitsOnly(mComicId)) {
            UpdateIconHelper.setShowUpdateIcon(Long.valueOf(mComicId));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only ids and flags are saved; after recreation the detail and sections are loaded again.
        outState.putString(KEY_COMIC_ID, mComicId);
        outState.putSerializable(KEY_CHAPTER_ID, mCurChapterId);
        outState.putBoolean(KEY_IS_LOCAL, isLocal);
        outState.putString(KEY_FLOAT_READER_FROM, mFloatReaderFromType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Leaves only when the timer controller exists and its showFollowDialogAfterClose returns
        // false; otherwise the press is consumed.
        if (mTimerControler != null && !mTimerControler.showFollowDialogAfterClose()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Up logs the ids, then finishes under the same rule as the back key; the item is
            // reported as handled either way.
            PointLog.upload(new String[]{"comic_id", "chapter_id"}, new String[]{getComicId(), getCurChapterId()}, "99",
                    "060", "001");
            if (mTimerControler != null && !mTimerControler.showFollowDialogAfterClose()) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fav-dialog timer restarts only once images are shown.
        if (isImageLoaded() && mTimerControler != null) {
            mTimerControler.startFavDialogTimer();
        }
        if (!isEmptyLayoutShowing() && null != mMenuView) {
            mMenuView.mReadAwardView.notifyReaderStart();
        }
        if (mMenuView != null) {
            mMenuView.updateDanmakuSwitcher();
        }
        checkDanmakuShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause saves history for the current chapter with postEvent true, which writes to
        // the database for guests and offline reading.
        saveHistory(mCurChapterId, true);
        if (mTimerControler != null) {
            mTimerControler.cancelFavDialogTimer();
        }

        if (mMenuView != null) {
            mMenuView.mReadAwardView.notifyReadStop();
        }

        // When finishing, image loads and the receiver are released here instead of waiting for
        // onDestroy.
        if (isFinishing()) {
            disposeRequestImages();
            unregisterReceiver();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopDanmaku();
    }

    private void stopDanmaku() {
        // Stops danmaku on the image items within the last known visible range.
        if (mAdapter != null && mListView != null && mCurChapterId != null
                && mFirstVisiblePostion >= 0 && mLastVisiblePostion >= 0) {
            for (int i = mFirstVisiblePostion; i <= mLastVisiblePostion; i++) {
                View view = mListView.getChild(i);
                if (view instanceof ReaderImageItemView) {
                    ((ReaderImageItemView) view).stopDanmaku();
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // After focus returns, for example when a dialog closes, the system bars follow the menu:
        // shown with it, hidden without it; nothing changes while the menu animates.
        if (hasFocus && mMenuView != null && !mMenuView.isAnimating()) {
            if (mMenuView != null && !mMenuView.isMenuHide()) {
                showSystemUI();
            } else {
                hideSystemUI();
            }
        }
    }

    @Override
    public void showSystemUI() {
        // Posting instead of applying at once, after removing both pending runnables, means only
        // the latest show or hide request takes effect.
        if (Build.VERSION.SDK_INT >= 19 && getWindow() != null && getWindow().getDecorView() != null && !isFinishing()) {
            getWindow().getDecorView().removeCallbacks(mSowSystemUiRunnable);
            getWindow().getDecorView().removeCallbacks(mHideSystemUiRunnable);
            getWindow().getDecorView().post(mSowSystemUiRunnable);
        }
    }

    @Override
    public void hideSystemUI() {
        if (Build.VERSION.SDK_INT >= 19 && getWindow() != null && getWindow().getDecorView() != null && !isFinishing()) {
            getWindow().getDecorView().removeCallbacks(mSowSystemUiRunnable);
            getWindow().getDecorView().removeCallbacks(mHideSystemUiRunnable);
            getWindow().getDecorView().post(mHideSystemUiRunnable);
        }
    }

    // 显示状态栏：LAYOUT_STABLE | LAYOUT_FULLSCREEN
    private void applyShowSystemUi() {
        if (getWindow() != null && getWindow().getDecorView() != null && !isFinishing()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    // 沉浸式隐藏状态栏：LAYOUT_STABLE | LAYOUT_FULLSCREEN | IMMERSIVE | FULLSCREEN
    private void applyHideSystemUi() {
        if (getWindow() != null && getWindow().getDecorView() != null && !isFinishing()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initBrightnessMask();
    }

    private void initBrightnessMask() {
        // Added to the window once; later brightness changes only recolour it through
        // updateBrightnessMask.
        if (mReaderMaskView == null) {
            mReaderMaskView = new View(this);
            mReaderMaskView.setBackgroundColor(Color.argb(AppBrightnessUtils.getReaderMaskAlpha(), 0, 0, 0));
            WindowHelper.addFullScreenView(getWindowManager(), mReaderMaskView);
        }
    }

    public void updateBrightnessMask() {
        if (mReaderMaskView != null) {
            mReaderMaskView.setBackgroundColor(Color.argb(AppBrightnessUtils.getReaderMaskAlpha(), 0, 0, 0));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeBrightnessMask();
    }

    private void removeBrightnessMask() {
        if (mReaderMaskView != null) {
            try {
                // Errors from removing the view are ignored.
                getWindowManager().removeView(mReaderMaskView);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * 解除广告锁之后，前端发送的EventPayAdUnlock
     *
     * @param eventPayAdUnlock
     */
    private void handlePayAdUnlockEvent(EventPayAdUnlock eventPayAdUnlock) {
        // Resumes the parked chapter only when a detail and a parked chapter exist and the event's
        // tag equals this activity's tag, then clears the parked chapter.
        if (isViewDestoried() || isFinishing()) return;
        if (mComicBean == null) return;
        if (mDelayChapter == null) return;
        if (getTAG().equals(eventPayAdUnlock.tag)) {
            showLoading();
            requestImages(mDelayChapter, mDelayLoadImageType, mDelaySectionIndex);
            mDelayChapter = null;
        }

    }

    @Override
    protected void emptyLayout() {
        // Any pay dialog is closed and the menu hidden at once behind the empty state.
        dismissChapterPayDialog();
        if (null != mEmptyLayout) {
            mEmptyLayout.emptyLayout(null);
            if (mMenuView != null) {
                mMenuView.hideMenu(0, false);
            }
        }
    }

    @Override
    protected void loadinglayout() {
        dismissChapterPayDialog();
        if (null != mEmptyLayout) {
            mEmptyLayout.loadingLayout(MIN_LOADING_TIME);
        }
    }

    @Override
    protected void failedLayout(ApiException error) {
        // Like the empty state, but the menu is hidden through the three-argument hideMenu.
        dismissChapterPayDialog();
        if (null != mEmptyLayout) {
            mEmptyLayout.failedLayout(error);
            if (mMenuView != null) {
                mMenuView.hideMenu(0, false, true);
            }
        }
    }

    @Override
    public boolean isEmptyLayoutShowing() {
        return mEmptyLayout != null && mEmptyLayout.isVisible();
    }

    private boolean isEmptyShowing() {
        return mEmptyLayout != null && mEmptyLayout.isVisible();
    }

    private boolean isPayEmpty() {
        // True only for the empty layout's pay variant, which showPayEmpty shows.
        return mEmptyLayout != null && mEmptyLayout.isVisible() && mEmptyLayout.isPayEmpty();
    }


    /**
     * 弹出支付框
     *
     * @param chapterBean
     */
    private void showPayDialog(ChapterBean chapterBean, int nextAloadImageType, int nextSectionIndex) {
        // Three outcomes: when isAutoBuy allows, the chapter is paid directly; when the empty
        // layout is visible, a one-shot dismiss listener calls this method again later; otherwise
        // a pay dialog opens, or an already visible one refreshes its auto-buy state. In every
        // case the chapter is parked in mDelayChapter first, so a successful pay can reload it.
        if (chapterBean == null || isFinishing() || isViewDestoried() || mComicBean == null) return;

        // Timer dialogs are suppressed while payment is pending.
        if (mTimerControler != null) {
            mTimerControler.ignoreShowDialogAfterTimer();
            mTimerControler.ignoreShowFavAfterUrge(true);
        }
        mDelayChapter = chapterBean;
        mDelayLoadImageType = nextAloadImageType;
        mDelaySectionIndex = nextSectionIndex;
        mDelayLoadImageType = TYPE_LOAD_IMAGE_RELOAD;
        mDelaySectionIndex = 0;
        if (isAutoBuy(chapterBean)) {
            ComicBean comicBean = mComicBean.mComic;
            // Auto-buy passes the chapter price twice, plus the first-look and wait-free days, to
            // the coin pay manager.
            PayMoBiManager payMoBiManager = PayMoBiManager.getInstance(this, comicBean.comic_id, chapterBean.chapter_id,
                    PayHelper.AUTO_BUY, comicBean.autobuy_status, chapterBean.getChapterPayVcoin(),
                    chapterBean.firstLookLeftDay, chapterBean.waitFreeLeftDay, "", 0, chapterBean.getChapterPayVcoin());
            payMoBiManager.pay();
        } else {
            if (isEmptyLayoutShowing()) {
                mEmptyLayout.addOnDismissListener((iterator) -> showPayDialogAfterEmpty(chapterBean, nextAloadImageType, nextSectionIndex, iterator));
            } else {
                String autoBuyState = mComicBean != null ? mComicBean.mComic.autobuy_status : "";
                ChapterPayDialog chapterPayDialog = getChapterPayDialog();
                if (chapterPayDialog == null) {
                    chapterPayDialog = ChapterPayDialog.newInstance(chapterBean, autoBuyState, 0);
                    chapterPayDialog.show(getSupportFragmentManager(), ChapterPayDialog.class.getSimpleName());
                    // The menu is shown with the dialog, matching shouldShowMenuAlways, which is
                    // true while a pay dialog is visible.
                    if (mMenuView != null) {
                        mMenuView.hideProgressDialog();
                        mMenuView.showMenu();
                    }
                } else {
                    chapterPayDialog.refreshAutoPayState(autoBuyState);
                }
            }
        }
    }

    private void showPayDialogAfterEmpty(ChapterBean chapterBean, int nextAloadImageType, int nextSectionIndex, Iterator iterator) {
        // The listener removes itself before re-entering, so it fires once.
        iterator.remove();
        showPayDialog(chapterBean, nextAloadImageType, nextSectionIndex);
    }

    /**
     * Maps a chapter returned by the section request to an unlock event: an ordered locked chapter
     * gets the order unlock, and a chapter readable through an unlock history gets the share or ad
     * unlock by its type "1" or "2"; any other chapter posts nothing.
     */
    public void sendLockEvent(ChapterBean returnChapterBean) {
        if (returnChapterBean.isOrdered() && returnChapterBean.isLockChapter) {
            //订阅漫画的解锁逻辑
            handOrderLock(returnChapterBean);
        } else if (returnChapterBean.isUnlockHistoryCanRead()) {
            if (TextUtils.equals(returnChapterBean.unlockSurplusChapterType, "1")) {
                //分享锁
                handShareLockEvent(returnChapterBean);
            } else if (TextUtils.equals(returnChapterBean.unlockSurplusChapterType, "2")) {
                //广告锁
                handleAdLockEvent(returnChapterBean, true);
            }
        }
    }

    /**
     * 处理订阅漫画的解锁事件。
     *
     * @param returnChapterBean
     */
    private void handOrderLock(ChapterBean returnChapterBean) {
        // Each unlock handler posts its event for other screens, then applies the same event to
        // the held detail and refreshes the queue from the detail's chapter array, so this reader
        // shows the same lock state.
        EventOrderedLocks eventOrderedLocks = new EventOrderedLocks(returnChapterBean.chapter_id);
        eventOrderedLocks.sendRxBus();
        if (mComicBean != null) {
            mComicBean.setOrderLocksData(eventOrderedLocks);
            mChapterQueue.updateData(mComicBean.mChapterArray);
        }
    }

    /**
     * 处理分享解锁事件
     *
     * @param returnChapterBean
     */
    private void handShareLockEvent(ChapterBean returnChapterBean) {
        EventshareLocks eventshareLocks = new EventshareLocks(returnChapterBean.chapter_id,
                returnChapterBean.unLockChapterCanReadRealEndTime, returnChapterBean.share_unlock_period);
        eventshareLocks.sendRxBus();
        if (mComicBean != null) {
            mComicBean.setShareLocksData(eventshareLocks);
            mChapterQueue.updateData(mComicBean.mChapterArray);
        }
    }

    /**
     * 处理广告解锁事件
     *
     * @param returnChapterBean
     */
    public void handleAdLockEvent(ChapterBean returnChapterBean, boolean isNeedCheckLocks) {
        CpmBean cpmBean = returnChapterBean.getAdPlayInfo();
        // The event carries this class's simple name as its tag.
        EventAdvLocks eventAdvLocks = new EventAdvLocks(returnChapterBean.chapter_id, cpmBean.cpm_id,
                isNeedCheckLocks, returnChapterBean.unLockChapterCanReadRealEndTime, returnChapterBean.ad_unlock_period, getClass().getSimpleName());
        eventAdvLocks.sendRxBus();
        if (mComicBean != null) {
            mComicBean.setAdvLocksData(eventAdvLocks);
            mChapterQueue.updateData(mComicBean.mChapterArray);
        }
    }

    private void sendVipReadEevnt(SectionListBean sectionListBean) {
        // Posted only when the pay status lists at least one read chapter id.
        if (sectionListBean != null && sectionListBean.payStatus != null
                && sectionListBean.payStatus.readChapterIdList.size() > 0) {
            EventReadIds eventReadIds = new EventReadIds(sectionListBean.payStatus.is_chapter_read, sectionListBean.payStatus.readChapterIdList);
            eventReadIds.sendRxBus();
            if (mComicBean != null) {
                mComicBean.setExcVipReadsData(eventReadIds);
                mChapterQueue.updateData(mComicBean.mChapterArray);
            }
        }
    }

    /**
     * 是否是从悬浮阅读器过来
     *
     * @param curChapterId
     * @return
     */
    public boolean isFromFloatReader(String curChapterId) {
        // True only when the reader came from the float reader, PRE or NEXT, and non-empty
        // sections for the given chapter are cached.
        if (FROM_FLOAT_READER_PRE.equals(mFloatReaderFromType) || FROM_FLOAT_READER_NEXT.equals(mFloatReaderFromType)) {
            List<SectionBean> list = mSections.get(curChapterId);
            if (list != null && !list.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否需要自动购买
     *
     * @param chapterBean
     * @return
     */
    private boolean isAutoBuy(ChapterBean chapterBean) {
        // All five must hold: logged in, enough coins, auto-buy on for the comic, not a first-look
        // chapter, and no coupons. Example: a user holding one coupon always gets the dialog
        // instead of an automatic payment.
        if (!LoginHelper.isLogin()) return false;
        if (!PayHelper.isMoBiEnough(chapterBean)) return false;
        if (!PayHelper.isAutoBuy(mComicBean)) return false;
        if (chapterBean.isFirstLook()) return false;
        if (LoginHelper.getUserCouponNum() > 0) return false;
        return true;
    }

    private void handleOpenVipEvent(EventOpenVipSuccess event) {
        // A VIP purchase only changes chapters when the comic is not flagged vip_not_free; a
        // parked chapter is then reloaded through the detail's paid copy.
        if (isViewDestoried() || isFinishing() || mComicBean == null) return;
        if (!mComicBean.vip_not_free) {

            mComicBean.setOpenVipSuccess();
            mChapterQueue.updateData(mComicBean.mChapterArray);
            if (mDelayChapter != null) {
                requestImages(mComicBean.getPayedChapter(mDelayChapter), mDelayLoadImageType, mDelaySectionIndex);
                mDelayChapter = null;
            }
        }
    }


    private void handlePayEvent(EventPay payEvent) {
        if (isViewDestoried() || isFinishing() || mComicBean == null) return;
        // Any successful pay accepted by the detail refreshes the queue; only an event for this
        // page with handleDelayThings set resumes the parked chapter, and a non-zero price on a
        // comic with eggs also requests egg info.
        if (payEvent.isSuccess() && mComicBean.pay(payEvent)) {
            mChapterQueue.updateData(mComicBean.mChapterArray);
        }

        if (payEvent.isCurrentPage(mComicId, getTAG()) && payEvent.isSuccess() && mDelayChapter != null && payEvent.handleDelayThings) {
            showLoading();
            requestImages(mComicBean.getPayedChapter(mDelayChapter), mDelayLoadImageType, mDelaySectionIndex);
            mDelayChapter = null;
            if (mComicBean.mComic.eggs_id != 0 && payEvent.finalPrice != 0) {
                //显示彩蛋界面
                ColorEggsHelper.getInstance().requestEggInfo(this, mComicId, 1, 0L);
            }
        }
    }

    private void requestChapterEggInfo() {
        ChapterBean chapterBean = getCurChapter();
        // Requests the chapter's egg when the time since the chapter started reaches
        // trigger_egg_time seconds, then always restarts the clock. Example: started at 100000 ms,
        // now 170000 ms, trigger 60: 70000 >= 60000, so the request is sent. A zero start time, as
        // on the first page, only starts the clock.
        if (mReadChapterStartTime > 0 &&
                chapterBean != null
                && chapterBean.trigger_egg_time > 0
                && (SystemClock.elapsedRealtime() - mReadChapterStartTime >= chapterBean.trigger_egg_time * 1000)) {
            ColorEggsHelper.getInstance().requestEggInfo(this, chapterBean.chapter_id, 9, chapterBean.trigger_egg_time);
        }
        mReadChapterStartTime = SystemClock.elapsedRealtime();
    }

    private void setComicDetailBean(ComicDetailBean comicDetailBean) {
        if (comicDetailBean == null) {
            return;
        }
        // The first detail replaces the queue data, later ones go through updateData; the queue's
        // data is then written back into the detail's chapter array before the detail is stored.
        comicDetailBean.setDefaultDesc(false);
        if (mComicBean == null) {
            mChapterQueue.setData(comicDetailBean.mChapterArray);
        } else {
            mChapterQueue.updateData(comicDetailBean.mChapterArray);
        }
        comicDetailBean.mChapterArray = mChapterQueue.getData();
        mComicBean = comicDetailBean;

        // Registers the latest chapter id for update tracking, then applies the screenshot rule
        // for the current chapter and the pull-off state.
        if (!TextUtils.isEmpty(mComicId) && !TextUtils.isEmpty(mComicBean.mComic.last_chapter_id)) {
            ComicUpdateManager.addUpdateComic(mComicId, mComicBean.mComic.last_chapter_id);
        }
        //防截屏功能
        setScreenshotEnable(mCurChapterId);
        if (isPullOff()) {
            setPullOff();
        }
    }

    /**
     * 从悬浮阅读器中打开时设置位置
     *
     * @param historyBean
     * @param dataChapterId
     */
    private void setCurPositionFromFloatReader(HistoryBean historyBean, String dataChapterId) {
        // With no chapters the from-type is cleared and the position left alone.
        if (mChapterQueue == null || mChapterQueue.isEmpty()) {
            mFloatReaderFromType = "";
            return;
        }
        ChapterBean chapterBean = mChapterQueue.get(dataChapterId);
        if (chapterBean != null) {
            // The cached float-reader sections give the chapter its image count.
            chapterBean.image_num = mSections.get((dataChapterId)).size();
        }
        // The reader opens the chapter before or after the float reader's chapter; when that
        // neighbour does not exist, the chapter id and history decide instead.
        if (FROM_FLOAT_READER_PRE.equals(mFloatReaderFromType)) {
            chapterBean = mChapterQueue.pre(dataChapterId);
        } else if (FROM_FLOAT_READER_NEXT.equals(mFloatReaderFromType)) {
            chapterBean = mChapterQueue.next(dataChapterId);
        }
        mFloatReaderFromType = "";
        if (chapterBean != null) {
            mCurChapterId = chapterBean.chapter_id;
            mCurSectionPosition = 0;
            if (mTimerControler != null) {
                mTimerControler.increaseSwitchChapterCount();
            }
        } else {
            setCurPositionWithChapter(historyBean, dataChapterId);
        }
    }

    /**
     * 根据章节或历史记录设置当前阅读位置
     *
     * @param chapterId
     */
    private void setCurPositionWithChapter(HistoryBean historyBean, String chapterId) {
        // Checked in order: a given id that differs from the history chapter opens at image 0 when
        // the queue has it; a given id equal to the history chapter resumes at the history page;
        // anything else uses the history, loaded from the database when none was passed. Example:
        // history at "c5" page 12; a request for "c5" resumes at 12, a request for "c6" opens at
        // 0.
        if (mChapterQueue == null || mChapterQueue.isEmpty()) return;
        if (!TextUtils.isEmpty(chapterId)) {
            if (historyBean == null || !TextUtils.equals(historyBean.chapter_id, chapterId)) {
                if (mChapterQueue.contains(chapterId)) {
                    this.mCurChapterId = chapterId;
                    this.mCurSectionPosition = 0;
                    return;
                }
            } else {
                setCurPositionWithHistory(historyBean);
                return;
            }
        }
        setCurPositionWithHistory(historyBean == null ? HistoryBean.findWithComicId(mComicId) : historyBean);
    }

    //取上次历史结束的位置
    private void setCurPositionWithHistory(HistoryBean historyBean) {
        // Missing history, or history pointing at a chapter not in the queue, starts at the first
        // chapter's first image.
        if (mChapterQueue.isEmpty()) return;
        if (historyBean == null || TextUtils.isEmpty(historyBean.chapter_id) || mChapterQueue.get(historyBean.chapter_id) == null) {
            mCurChapterId = mChapterQueue.get(0).chapter_id;
            mCurSectionPosition = 0;
        } else {
            mCurChapterId = historyBean.chapter_id;
            mCurSectionPosition = historyBean.current_page;
        }
    }


    private ChapterPayDialog getChapterPayDialog() {
        // Returns only a pay dialog that is currently visible; one that is added but not visible
        // counts as absent.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof ChapterPayDialog) {
                    if (((ChapterPayDialog) fragment).isVisible()) {
                        return (ChapterPayDialog) fragment;
                    }
                }
            }
        }
        return null;
    }

    private void dismissChapterPayDialog() {
        BaseDialog dialog = getChapterPayDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void addSections(String chapterId, @NonNull List<SectionBean> list, boolean isReaderOrPreload, int type, int sectionIndex, boolean isPreviewPayDialog) {
        if (list == null || mAdapter == null || isViewDestoried() || isFinishing()) return;
        // The start index is clamped to the list; for example 25 with 20 images becomes 19.
        sectionIndex = MathUtils.clamp(sectionIndex, 0, list.size() - 1);
        // Preview sections shown behind a pay dialog are not cached, so the chapter is fetched
        // again once paid.
        if (!isPreviewPayDialog) {
            mSections.put(chapterId, list);
        }
        switch (type) {
            case TYPE_LOAD_IMAGE_RELOAD:
                // RELOAD: an empty list gives a toast when images are already shown and no pay
                // dialog is open, otherwise the empty layout; a non-empty list runs
                // onDataInitialize on the very first load, replaces the adapter data and hides the
                // empty layout, and only a normal load also closes the pay dialog.
                if (list.isEmpty()) {
                    if (isImageLoaded() && getChapterPayDialog() == null) {
                        ToastUtils.showRes(R.string.empty_normal);
                    } else {
                        emptyLayout();
                    }
                } else {
                    if (!isImageLoaded()) {
                        //列表第一次被加载
                        onDataInitialize();
                    }
                    mAdapter.setData(list, sectionIndex);
                    dismissEmpty();
                    if (!isPreviewPayDialog) {
                        dismissChapterPayDialog();
                    }
                }
                break;
            // PRE and NEXT add above or below; an empty list gives a toast only for a load the
            // user asked for, not for a preload.
            case TYPE_LOAD_IMAGE_PRE:
                if (list.isEmpty()) {
                    if (!isReaderOrPreload) {
                        ToastUtils.showRes(R.string.empty_normal);
                    }
                } else {
                    mAdapter.addTopData(list);
                }
                break;
            case TYPE_LOAD_IMAGE_NEXT:
                if (list.isEmpty()) {
                    if (!isReaderOrPreload) {
                        ToastUtils.showRes(R.string.empty_normal);
                    }
                } else {
                    mAdapter.addBottomData(list);
                }
                break;
        }
    }

    /**
     * 保存历史
     *
     * @param chapterId
     */

    private void saveHistory(String chapterId, boolean postEvent) {
        try {
            // Nothing is saved before images are shown. Values are copied on the main thread and
            // the save runs on an io thread; any exception here is swallowed.
            if (!isImageLoaded()) return;
            mHistorySavedArray.add(chapterId);
            ChapterBean cb = mChapterQueue.get(mCurChapterId);
            cb.isReaded = true;
            if (cb != null) {
                String comicId = mComicId;
                String chapterName = cb.chapter_name;
                int sectionPosition = mCurSectionPosition;
                HashSet<Integer> hs = mReadedMap.get(cb.chapter_id);
                int imageNum = cb.image_num;
                int downLoadProgress = hs == null ? 0 : hs.size();
                Disposable disposable = Observable.create(emitter -> saveHistoryAndUploadStatistics(comicId, chapterId, chapterName, sectionPosition, postEvent, imageNum, downLoadProgress, emitter))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(response -> {
                        }, throwable -> {
                        });
                // Only saves with postEvent false are tied to the activity's disposables; the
                // pause-time save is left to finish on its own.
                if (!postEvent) {
                    addDisposable(disposable);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 上传章节阅读记录，和阅读章节统计
     *
     * @param comicId
     * @param chapterId
     * @param chapterName
     * @param pos
     * @param postEvent
     * @param emitter
     * @throws Exception
     */
    private void saveHistoryAndUploadStatistics(String comicId, String chapterId, String chapterName, int pos, boolean postEvent, int imageNum, int downLoadProgress, ObservableEmitter emitter) throws Exception {
        // Always posts the history record on the bus and uploads read statistics; the record is
        // saved to the database only for pause-time saves by guests or in offline mode. The
        // welfare helper receives the number of chapters seen so far.
        HistoryBean historyBean = new HistoryBean(comicId, chapterId, chapterName, pos);
        RxBus.post(historyBean);
        if (postEvent && (!LoginHelper.isLogin() || isLocal)) {
            historyBean.save();
        }
        ReadStatistics.upload(comicId, chapterId, imageNum, pos, downLoadProgress, null, mComicBean, historyBean);
        DetailyWelfareLogHelper.getInstance().upDataChapter(4, comicId, mReadedMap.size());
        emitter.onComplete();
    }

    /**************************漫画详情信息初始化**************************/

    /**
     * 列表第一次加载图片时调用
     */
    public void onDataInitialize() {
        // Runs on the first successful image load: for guests the fav dialog is ignored, for
        // logged-in users the after-60 login dialog, the timer starts, the menu opens once the
        // empty layout hides, and a chapter-in log is sent.
        if (isViewDestoried() || isFinishing()) return;

        if (mTimerControler != null) {
            if (!LoginHelper.isLogin()) {
                mTimerControler.ignoreShowFavDialog();
            } else {
                mTimerControler.ignoreShowLoginAfter60Dialog();
            }
            mTimerControler.startFavDialogTimer();
        }

        mEmptyLayout.addOnDismissListener((iterator) -> showMenuOnFirstOpen(iterator));


        //打开阅读器计点
        PointLogComicUtils.chapterIn(mComicId, getCurChapter());
    }

    /**
     * 阅读器打开后显示菜单栏
     *
     * @param iterator
     */
    private void showMenuOnFirstOpen(Iterator iterator) {
        //第一次进入，默认显示菜单
        if (mMenuView != null) {
            // The menu shows at once and auto-hides only when all three first-open flags are
            // already false; each defaults to true, so on a fresh install the menu stays visible.
            mMenuView.showMenu(0);
            if (!SpUtils.getInstance().getBooleanWithDefault("KEY_FIRSRT_OPEN_READER_ACTIVITY", true)
                    && !SpUtils.getInstance().getBooleanWithDefault("KEY_FIRSRT_OPEN_READER_ACTIVITY_795", true)
                    && !SpUtils.getInstance().getBooleanWithDefault("KEY_FIRST_OPEN_READER_ACTIVITY_870", true)
            ) {
                mMenuView.hideMenuDelay();
            }
            mMenuView.mReadAwardView.notifyReaderStart();
        }
        iterator.remove();
    }

    @Override
    protected void dismissEmpty() {
        // Once the loading layout finishes, a one-shot listener rechecks danmaku sending and
        // display for the images now visible.
        if (null != mEmptyLayout && mEmptyLayout.isVisible()) {
            mEmptyLayout.finishLoadingLayout();
            mEmptyLayout.addOnDismissListener(new EmptyLayoutView.OnDismissListener() {
                @Override
                public void onDismiss(Iterator<EmptyLayoutView.OnDismissListener> iterator) {
                    iterator.remove();
                    checkDanmakuSendEnable();
                    checkDanmakuShow();
                }
            });
        }
    }

    @Override
    public void onCommentDialogAttach() {
        // While the comment dialog is attached the menu container is pushed down by its own
        // height, and timer dialogs are suppressed.
        if (mMenuView != null && mMenuView.isMenuShow()) {
            mMenuView.mMenuContainer.setTranslationY(mMenuView.mMenuContainer.getMeasuredHeight());
        }
        if (mTimerControler != null) {
            mTimerControler.ignoreShowDialogAfterTimer();
            mTimerControler.ignoreShowFavAfterUrge(true);
        }
    }

    @Override
    public void onCommentDialogDetach() {
        // The menu comes back after the dialog only when the toolbar is still showing.
        if (mMenuView != null && mMenuView.isToolbarShow()) {
            mMenuView.showMenu();
        }

    }

    @Override
    public boolean dismissCommentDialog() {
        if (isFinishing() || isViewDestoried()) return false;
        // Returns true only when a comment send dialog was showing and got dismissed.
        ReaderCommentSendDialog dialog = (ReaderCommentSendDialog) getSupportFragmentManager().findFragmentByTag(ReaderCommentSendDialog.class.getSimpleName());
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    private void createAdapter() {
        mAdapter = new ReaderAdapter(4) {
            @Override
            public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
                int viewType = getItemViewType(position);
                ItemHolder holder = null;
                switch (viewType) {
                    case ReaderAdapter.TYPE_IMAGE:
                        ReaderImageItemView imageView = new ReaderImageItemView(ReaderActivity.this);
                        imageView.intDanmakuView(new ComicDanmakuSource(mDanmakuService));
                        holder = new ItemHolder(imageView, viewType);
                        imageView.setListener((section, errorType, errorCode) -> reportErrorImage(section, errorType, errorCode));
                        break;
                    case ReaderAdapter.TYPE_FOOTER:
                        ListReaderFooter footer = new ListReaderFooter(ReaderActivity.this, mComicId);
                        footer.setListener(ReaderActivity.this);

                        holder = new ItemHolder(footer, viewType);
                        // Each new footer's ad part is tracked for ad-feed notices and
                        // destruction.
                        mReaderAdFooter.add(footer.mAdFooter);
                        break;
                }
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
                int type = getItemViewType(position);
                switch (type) {
                    case ReaderAdapter.TYPE_IMAGE:
                        Section section = (Section) getItemData(position);
                        ((ReaderImageItemView) holder.getItemView()).setSection(section, mListView.getWidth(), mListView.getHeight());
                        break;
                    case ReaderAdapter.TYPE_FOOTER:
                        ListReaderFooter listReaderFooter = ((ListReaderFooter) holder.getItemView());
                        // Footers get the chapter's first and last status, the finished flag and
                        // the follow count, and hide their content when the comic is pulled off or
                        // the chapter needs payment.
                        String chapterId = getItemData(position).getChapterId();
                        boolean isFinishComic = false;
                        boolean isFirstChapter = mChapterQueue.isFirst(chapterId);
                        boolean isLastChapter = mChapterQueue.isLast(chapterId);
                        if (mComicBean != null && mComicBean.mComic.is_end == 1) {
                            isFinishComic = true;
                        }
                        boolean isFav = false;
                        if (mComicBean != null) {
                            isFav = mComicBean.mComic.isFavComic;
                        }

                        ChapterBean chapterBean = null;
                        if (mChapterQueue != null) {
                            chapterBean = mChapterQueue.get(chapterId);
                            if (chapterBean != null) {
                                listReaderFooter.setChapterId(chapterBean, isFirstChapter, isLastChapter, isFinishComic);
                            }
                        }

                        if (mComicBean != null) {
                            listReaderFooter.setFavView(isFav, mComicBean.mComic.comic_like_num, true);
                        } else {
                            listReaderFooter.setFavView(isFav, 0, false);
                        }
                        boolean isHideFooter = isPullOff() || (chapterBean != null && chapterBean.needPay());
                        ((ChapterFooterItemData) getItemData(position)).setHideFooter(isHideFooter);
                        break;
                }
            }

            private void reportErrorImage(Section section, int errorType, String errorCode) {
                ReaderErrorImageHelper.add(getComicId(), section, errorType, errorCode);
            }

            @Override
            public void onPageChanged(ItemData itemData) {
                // Runs when the adapter reports a new current item. Order matters: egg timing
                // reads the old current chapter, history and logs for the left chapter run before
                // the ids move, and preloading uses the new position.
                if (isViewDestoried() || isFinishing()) return;
                if (itemData == null) {
                    return;
                }
                boolean chapterChanged = !itemData.getChapterId().equals(mCurChapterId);
                // The egg clock restarts on every chapter change and on the very first page.
                if (chapterChanged || mReadChapterStartTime == 0) {
                    requestChapterEggInfo();
                }
                // The evaluation dialog is offered at a footer of a chapter with index 9 or more,
                // to logged-in users when admire_no is 0, until one show succeeds.
                if (!readerEvaluateDialogShowed &&
                        mComicBean != null &&
                        mComicBean.headBean.evaluate.admire_no == 0 &&
                        itemData instanceof ChapterFooterItemData &&
                        LoginHelper.isLogin()
                ) {

                    Chapter chapterBean = mChapterQueue.get(itemData.getChapterId());
                    if (chapterBean != null) {
                        if (chapterBean.chapterIndex >= 9) {
                            readerEvaluateDialogShowed = ReaderEvaluateDialog.show(mComicBean.headBean.evaluate, getSupportFragmentManager());

                        }
                    }
                }

                if (chapterChanged) {
                    // Only while scrolling, a move into the next or previous chapter of the old
                    // current one is logged as down or up.
                    if (mListView.getCurrentScrollState() != ReaderListView.SCROLL_STATE_IDLE) {
                        Chapter nextChapter = mChapterQueue.next(mCurChapterId);
                        Chapter preChapter = mChapterQueue.pre(mCurChapterId);
                        if (nextChapter != null && TextUtils.equals(nextChapter.chapter_id, itemData.getChapterId())) {
                            PointLog.upload(new String[]{"type"}, new String[]{"down"}, "99", "076", "004");
                        } else if (preChapter != null && TextUtils.equals(preChapter.chapter_id, itemData.getChapterId())) {
                            PointLog.upload(new String[]{"type"}, new String[]{"up"}, "99", "076", "004");
                        }
                    }
                    //上次的Chapter不在历史记录中
                    if ((mPreChapterId != null) && !mHistorySavedArray.contains(mPreChapterId)) {
                        saveHistory(mPreChapterId, false);

                        //阅读章节，阅读计数，
                        if (mReadedMap.containsKey(mPreChapterId)) {
                            HashSet<Integer> readedArray = mReadedMap.get(mPreChapterId);
                            PointLog.upload(new String[]{"picture_count", "chapter_id", "comic_type"},
                                    new Object[]{readedArray.size(), mPreChapterId, 1},
                                    "99", "042", "001");
                        }
                    }


                    // Chapter switches are also counted by the timer, recorded for the chapter
                    // list screen, added to child-mode usage and logged as entering the new
                    // chapter.
                    if (null != mTimerControler) {
                        mTimerControler.increaseSwitchChapterCount();
                    }

                    /*
                    切换章节之后，记录一下新的章节，
                    ChapterListActivity再次启动的时候才知道应该开始在哪一章。
                     */
                    ChapterListActivity.setData(mComicBean, itemData.getChapterId());
                    //childmodel 方案
                    ChildModeManager.getInstance().accumulateUsage();
                    ChildModeHelper.checkChildOverTime(ReaderActivity.this);

                    PointLogComicUtils.chapterIn(mComicId, mChapterQueue.get(itemData.getChapterId()));
                }
                //防截屏功能
                if (mPreChapterId == null || chapterChanged) {
                    setScreenshotEnable(itemData.getChapterId());
                }

                // The old id moves to mPreChapterId before the new one is set.
                mPreChapterId = mCurChapterId;
                mCurChapterId = itemData.getChapterId();
                mCurSectionPosition = itemData.getSectionBeanPosition();

                if (null != mMenuView) {
                    if (chapterChanged) {
                        mMenuView.notifyProgressChapterChanged();
                    }
                }

                // Preloading needs a readable current chapter, no pull-off and no running reload.
                // Reaching the first chapter in the list loads the previous one above it, reaching
                // the last loads the next one below it, each type once at a time. Example: the
                // list holds chapters 4 and 5 and the user enters 5: chapter 6 is appended if
                // canPreLoad allows.
                if (getCurChapter() != null && !getCurChapter().needPay() && !isPullOff()) {
                    if (!isRequesting.get(TYPE_LOAD_IMAGE_RELOAD)) {
                        if (!isRequesting.get(TYPE_LOAD_IMAGE_PRE)
                                && itemData.getChapterId().equals(getFirstChapterId())) {
                            //顶端加载
                            ChapterBean chapterBean = getPreChapter(itemData.getChapterId());
                            if (chapterBean != null && chapterBean.canPreLoad()) {
                                if (mComicBean != null) {
                                    // The true flag marks a preload, so an empty or failed result
                                    // stays silent.
                                    requestImages(chapterBean, true, TYPE_LOAD_IMAGE_PRE, 0);
                                }
                            }
                        }

                        if (!isRequesting.get(TYPE_LOAD_IMAGE_NEXT)
                                && itemData.getChapterId().equals(getLastChapterId())) {
                            //预加载下一章
                            ChapterBean chapterBean = getNextChapter(itemData.getChapterId());
                            if (chapterBean != null && chapterBean.canPreLoad()) {
                                if (mComicBean != null) {
                                    requestImages(chapterBean, true, TYPE_LOAD_IMAGE_NEXT, 0);
                                }
                            }
                        }

                    }
                }

                if (mMenuView != null) {
                    mMenuView.setCurrentChapter(getCurChapter(), itemData.getSectionBeanPosition());
                }
                mBatteryFloatView.setCurrentChapter(getCurChapter(), itemData.getSectionBeanPosition());
            }

            @Override
            public void onSingleTap() {
                if (isViewDestoried() || isFinishing()) return;
                if (mMenuView != null) {
                    if (mMenuView.isMenuHide()) {
                        mMenuView.showMenu();
                    } else {
                        mMenuView.hideMenu();
                    }
                }
            }

            /**
             * 重新加载下一章
             * @param chapterId
             */
            @Override
            public void onReloadNextChapter(String chapterId) {
                // Footer reload buttons insert or append the neighbour with PRE or NEXT, unlike
                // onNextChapter and onPreChapter, which replace the list; fast repeated taps and
                // pulled-off comics are ignored.
                if (isViewDestoried() || isFinishing() || ClickUtils.isFastClick()) return;
                if (isPullOff()) return;
                if (!isRequesting.get(TYPE_LOAD_IMAGE_RELOAD)) {
                    ChapterBean cb = getNextChapter(chapterId);
                    if (cb != null) {
                        requestImages(cb, TYPE_LOAD_IMAGE_NEXT, 0);
                    } else {
                        ToastUtils.showText("后面没有了哦");
                    }
                }
            }

            /**
             * 重新加载上一章
             * @param chapterId
             */
            @Override
            public void onReloadPreChapter(String chapterId) {
                if (isViewDestoried() || isFinishing() || ClickUtils.isFastClick()) return;
                if (isPullOff()) return;
                if (!isRequesting.get(TYPE_LOAD_IMAGE_RELOAD)) {
                    ChapterBean cb = getPreChapter(chapterId);
                    if (cb != null) {
                        requestImages(cb, TYPE_LOAD_IMAGE_PRE, 0);
                    } else {
                        ToastUtils.showText("前面没有了哦");
                    }
                }
            }


            @Override
            public void onScrollStateChanged(int scrollState) {
                // Scrolling hides the menu and dims the read-award view to half opacity; going
                // idle restores full opacity and rechecks danmaku display.
                if (isViewDestoried() || isFinishing()) return;
                if (mMenuView != null) {
                    if (scrollState != ReaderListView.SCROLL_STATE_IDLE && mMenuView != null) {
                        mMenuView.hideMenu();
                    }
                    if (scrollState == ReaderListView.SCROLL_STATE_IDLE) {
                        checkDanmakuShow();
                    }
                    if (mMenuView != null) {
                        if (scrollState == ReaderListView.SCROLL_STATE_IDLE) {
                            mMenuView.mReadAwardView.setAlpha(1.0f);
                        } else {
                            mMenuView.mReadAwardView.setAlpha(0.5f);
                        }
                    }
                }
            }

            @Override
            public void onVisibleItemChanged(int fromPosition, int toPosition) {
                if (isViewDestoried() || isFinishing()) return;

                // Stores the visible range, keeps the menu shown while shouldShowMenuAlways is
                // true or hides it during scrolling, and rechecks danmaku sending.
                mFirstVisiblePostion = fromPosition;
                mLastVisiblePostion = toPosition;

                if (mMenuView != null && mEmptyLayout != null && !mEmptyLayout.isVisible()) {
                    if (shouldShowMenuAlways()) {
                        mMenuView.showMenu();
                    } else if (mListView.getCurrentScrollState() != ReaderListView.SCROLL_STATE_IDLE) {
                        mMenuView.hideMenu();
                    }
                }
                //检查是否可以发送弹幕
                checkDanmakuSendEnable();

                //记录每章已阅读过的位置
                if (fromPosition >= 0 && toPosition < getCount()) {
                    for (int index = fromPosition; index <= toPosition; index++) {
                        ItemData footerItemData = getItemData(index);
                        String chapterId = footerItemData.getChapterId();
                        int position = footerItemData.getSectionBeanPosition();
                        HashSet<Integer> readedArray = mReadedMap.get(chapterId);
                        if (readedArray == null) {
                            readedArray = new HashSet<Integer>();
                            mReadedMap.put(chapterId, readedArray);
                        }
                        readedArray.add(position);
                    }

                    // The chapter-change tip appears when the last visible item is a chapter
                    // footer and the current chapter is not the last; while the empty layout
                    // shows, the toast waits for its dismissal.
                    if (showReaderChangeChapterTip
                            && !TextUtils.isEmpty(mCurChapterId)
                            && getItemData(toPosition) instanceof ChapterFooterItemData) {
                        if (!isLastChapter()) {
                            LogUtils.log("阅读器：切换章节，弹出提示");
                            if (mEmptyLayout != null && mEmptyLayout.isVisible()) {
                                mEmptyLayout.addOnDismissListener(new EmptyLayoutView.OnDismissListener() {
                                    @Override
                                    public void onDismiss(Iterator<EmptyLayoutView.OnDismissListener> iterator) {
                                        ToastUtils.showRes(R.string.reader_change_chapter_tip);
                                        iterator.remove();
                                    }
                                });
                            } else {
                                ToastUtils.showRes(R.string.reader_change_chapter_tip);
                            }
                            showReaderChangeChapterTip = false;
                            SpUtils.getInstance().putInt("KEY_READER_ACTIVITY_CHANGE_CHAPTER_TIP", (int) AppUtils.getVersionCode());
                        }
                    }

                }
            }
        };
        mListView.setAdapter(mAdapter);
    }

    @Override
    public ChapterBean getCurChapter() {
        // Looks up the current id in the queue, then in the download database, then falls back to
        // the first queued chapter; the result can still be null, so callers check it.
        ChapterBean chapterBean = null;
        if (null != mChapterQueue) {
            if (!TextUtils.isEmpty(mCurChapterId)) {
                chapterBean = mChapterQueue.get(mCurChapterId);
                if (chapterBean == null) {
                    ChapterEntry chapterEntry = DaoManager.queryChapterById(mCurChapterId);
                    if (chapterEntry != null) {
                        chapterBean = chapterEntry.getChapter();
                    }
                }
            }
            if (chapterBean == null) {
                chapterBean = mChapterQueue.get(0);
            }
        }
        return chapterBean;
    }


    public ChapterBean getNextChapter(@NonNull String chapterId) {
        if (mChapterQueue == null) return null;
        return mChapterQueue.next(chapterId);
    }

    public ChapterBean getPreChapter(@NonNull String chapterId) {
        if (mChapterQueue == null) return null;
        return mChapterQueue.pre(chapterId);
    }

    @Override
    public String getCurChapterId() {
        return mCurChapterId;
    }

    @Override
    public int getCurrentSectionPosition() {
        return mCurSectionPosition;
    }

    @Override
    public boolean isFollowed() {
        return mComicBean != null && mComicBean.isFav();
    }

    /**
     * 是否是第一章
     *
     * @return
     */
    @Override
    public boolean isFirstChapter() {
        return mChapterQueue != null && mChapterQueue.isFirst(mCurChapterId);
    }

    /**
     * 是否是最后章
     *
     * @return
     */
    @Override
    public boolean isLastChapter() {
        return mChapterQueue != null && mChapterQueue.isLast(mCurChapterId);
    }

    @Override
    public boolean isImageLoaded() {
        // True only when the adapter has items and the list has attached children.
        return mListView != null && mAdapter != null && mAdapter.getCount() > 0 && mListView.getChildCount() > 0;
    }

    public boolean isPullOff() {
        // Pulled off when setPullOff has run or the detail says so.
        return isComicPullOff || (mComicBean != null && mComicBean.mComic.isPullOff);
    }


    @Override
    public String getComicId() {
        return mComicId;
    }

    @Override
    public ComicDetailBean getComicDetail() {
        return mComicBean;
    }

    /*菜单栏动作*/

    @Override
    public void onNextChapter(String chapterId) {
        // onNextChapter and onPreChapter replace the list with the neighbour from its first image;
        // they are ignored while an INIT detail load runs or the comic is pulled off.
        if (isViewDestoried() || isFinishing()) return;
        if (isPullOff()) return;
        if (!isRequesting.get(TYPE_LOAD_DETIAL_INIT)) {
            ChapterBean cb = getNextChapter(chapterId);
            if (cb != null) {
                requestImages(cb, TYPE_LOAD_IMAGE_RELOAD, 0);
            } else {
                ToastUtils.showText("后面没有了哦");
            }
        }
    }

    @Override
    public void onPreChapter(String chapterId) {
        if (isViewDestoried() || isFinishing()) return;
        if (isPullOff()) return;
        if (!isRequesting.get(TYPE_LOAD_DETIAL_INIT)) {
            ChapterBean cb = getPreChapter(chapterId);
            if (cb != null) {
                requestImages(cb, TYPE_LOAD_IMAGE_RELOAD, 0);
            } else {
                ToastUtils.showText("前面没有了哦");
            }
        }
    }

    @Override
    public void onRetry() {
        loadInitData();
    }


    /**
     * 点赞章节
     *
     * @param chapterId
     * @param from      点赞入口
     */
    @Override
    public void onLike(String chapterId, String from) {
        // Guests are sent to login first, and the like is retried after a successful login.
        if (isViewDestoried() || isFinishing()) return;
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(this, null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    onLike(chapterId, from);
                }
            });
        } else {
            requestLike(chapterId, from);
        }
    }

    /**
     * 请求like章节。
     *
     * @param chapterId
     */
    private void requestLike(String chapterId, final String from) {
        // Already liked chapters are skipped; the click is logged before the network check, so
        // offline taps are still logged.
        if (mChapterQueue == null || mChapterQueue.get(chapterId) == null) return;

        final ChapterBean chapterBean = mChapterQueue.get(chapterId);
        if (chapterBean.isLike) return;

        String type = TextUtils.equals(ListReaderMenuView.class.getSimpleName(), from) ? "chapter_read_right" : "common_bottom";
        PointLogComicUtils.zanClick(mComicId, chapterId, type);
        if (!NetworkUtils.isAvailable()) {
            ToastUtils.showText(getString(R.string.error_net_unavailable));
            return;
        }
        // Likes from the menu animate right away and switch the like view after 1000 ms, before
        // the server answers.
        if (mMenuView != null && TextUtils.equals(ListReaderMenuView.class.getSimpleName(), from)) {
            LikeNumberHelper.getInstance().shotReaderLike(mMenuView.mLikeView);
            mMenuView.setLikeStyle(true);
            mMenuView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMenuView.setLikeView(true);
                }
            }, 1000);
        }
        ZanHelper.doAddChapterLike(this, mComicService, mComicId, chapterBean.chapter_id, 0, new ZanChangedListener() {
            @Override
            public void onZanFailed(String zanType, String message, int id) {
                // On failure a like from a footer resets the zan state of all visible footers, and
                // the message is shown.
                chapterBean.isRequest = false;
                if (TextUtils.equals(ListReaderFooter.class.getSimpleName(), from)) {
                    if (mListView != null && mListView.getChildCount() > 0) {
                        for (int i = 0; i < mListView.getChildCount(); i++) {
                            View v = mListView.getChildAt(i);
                            if (v instanceof ListReaderFooter) {
                                ((ListReaderFooter) v).resetZan();
                            }
                        }
                    }
                }
                ToastUtils.showText(message);
            }

            @Override
            public void onZanSuccess(String zanType, int id) {
                chapterBean.isRequest = false;
                chapterBean.isLike = true;
                // The posted like event carries the origin tag, so onRxEvent can skip the view
                // that started it.
                sendZan(from, chapterBean.chapter_id);
            }

            @Override
            public void onDelZan(String zanType, int id) {
                chapterBean.isRequest = false;
            }

            @Override
            public void onZanDouble(String zanType, int id) {
                chapterBean.isRequest = false;
                // A double like is handled as a success.
                onZanSuccess(zanType, id);
            }
        });
    }

    /**
     * 收藏/取消收藏漫画
     *
     * @param from
     */
    @Override
    public void onFav(String from) {
        // Guests log in first; then the current follow state decides between follow and unfollow.
        if (isViewDestoried() || isFinishing()) return;
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(this, null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    onFav(from);
                }
            });
        } else {
            if (isFollowed()) {
                requestComicUnFav(from);
            } else {
                requestComicFav(from);
            }
        }
    }

    public boolean isFavLoading = false;

    private void requestComicFav(final String from) {
        if (isFavLoading) return;
        mFavService.addFav(new ParserSubscriber<FavBean>(null) {
            @Override
            protected void onSuccess(FavBean bean, CodeMsgBean codeMsgBean) {

                // A successful follow requests egg info, adds one to the comic's count, updates
                // the views, posts the follow event, may show a credit dialog and logs the click.
                ColorEggsHelper.getInstance().requestEggInfo(ReaderActivity.this, "", 7, 0L);

                isFavLoading = false;

                if (mComicBean != null) {
                    mComicBean.mComic.comic_like_num++;
                }

                setFavView(true, from);
                sendFavState();
                WelfareCreditDialogShowHelper.showCreditDialog(bean.welfareCreditBean, R.string.add_subscription_comic, "关注");

                pointLogFav(true, from);
            }

            @Override
            protected void onError(ApiException error) {
                isFavLoading = false;
                // Error code 3 is handled like a success, except that the count is left unchanged.
                if (error.code == 3) { //已经关注过
                    setFavView(true, from);
                    sendFavState();
                    ToastUtils.showRes(R.string.add_subscription_comic);
                    pointLogFav(true, from);
                } else {
                    ToastUtils.showText(error.getMessage());
                }
            }
        }, mComicId);
    }

    /**
     * 取消漫画关注
     */
    private void requestComicUnFav(final String from) {
        if (isFavLoading) return;
        mFavService.deleteFav(new ParserSubscriber<FavBean>(null) {
            @Override
            protected void onSuccess(FavBean bean, CodeMsgBean codeMsgBean) {
                isFavLoading = false;

                // An unfollow subtracts one from the count, updates the views, posts the unfollow
                // event and shows a toast.
                if (mComicBean != null) {
                    mComicBean.mComic.comic_like_num--;
                }

                setFavView(false, from);
                sendUnFavState();
                ToastUtils.showRes(R.string.cancel_subscription_comic);
                pointLogFav(false, from);
            }

            @Override
            protected void onError(ApiException error) {
                isFavLoading = false;
                ToastUtils.showText(error.getMessage());
            }
        }, mComicId);
    }

    @Override
    public void onChapterPayLoginSuccess() {
        // After logging in from the pay dialog the detail is refreshed with AFTER_LOGIN_PAY, whose
        // success reloads the parked chapter.
        requestComicDetail(mComicId, TYPE_LOAD_DETAIL_AFTER_LOGIN_PAY);
    }

    @Override
    public void setFavView(boolean isFav, String tag) {
        // Stores the flag on the detail, then pushes it with the current count to visible footers
        // and the menu; without a detail, footers get a zero count and a false data flag.
        if (isViewDestoried() || isFinishing()) return;
        long favNum = 0;
        boolean isDataNotNull = false;
        if (mComicBean != null) {
            isDataNotNull = true;
            mComicBean.mComic.isFavComic = isFav;
            favNum = mComicBean.mComic.comic_like_num;
        }

        if (mListView != null && mListView.getChildCount() > 0) {
            for (int i = 0; i < mListView.getChildCount(); i++) {
                View v = mListView.getChildAt(i);
                if (v instanceof ListReaderFooter) {
                    ((ListReaderFooter) v).setFavView(isFav, favNum, isDataNotNull);
                }
            }
        }
        mMenuView.setFollowed(isFav, tag);
    }

    /**
     * 发送弹幕
     *
     * @param content
     */
    @Override
    public void sendDanmaku(String content) {
        if (mDanmakuSendView == null) return;

        // Without window focus the call is retried every 100 ms until focus returns.
        if (!hasWindowFocus()) {
            mRootView.postDelayed(() -> sendDanmakuDelayed(content), 100);
            return;
        }

        // Collects the visible areas of the current chapter's images as targets, stopping at its
        // first non-image item; the list's zoom is reset and the menu hidden while the send view
        // shows.
        mDanmakuSendView.clearRect();
        if (mAdapter != null && mListView != null && mCurChapterId != null && mFirstVisiblePostion >= 0 &&
                mLastVisiblePostion >= 0) {
            for (int i = mFirstVisiblePostion; i <= mLastVisiblePostion; i++) {
                if (mCurChapterId.equals(mAdapter.getChapterId(i))) {
                    View view = mListView.getChild(i);
                    if (!(view instanceof ReaderImageItemView)) {
                        break;
                    }
                    ReaderImageItemView v = (ReaderImageItemView) view;
                    if (v.getVisibleRect().height() > 0) {
                        mDanmakuSendView.addVisibleRect(v.getSection(), v.getVisibleRect(), v.getLocationRect());
                    }
                }
            }
        }
        mDanmakuSendView.show(content, mDanmakuService);
        mListView.resetScale();
        mMenuView.hideMenu(0, false, true);
    }

    private void sendDanmakuDelayed(String content) {
        sendDanmaku(content);
    }


    @Override
    public void onDanmakuSend(BubbleDanmaku bubbleDanmaku, String chapterId) {
        if (mDanmakuSendView == null) return;
        // A null bubble means sending ended without a danmaku: the send view hides and the menu
        // returns if it must stay visible. Otherwise the bubble goes to the visible image with the
        // same image id, and the chapter's danmaku count rises by one, refreshing the menu count
        // for the current chapter.
        if (bubbleDanmaku == null) {
            mDanmakuSendView.hide();
            if (mMenuView != null && mEmptyLayout != null && !mEmptyLayout.isVisible() && shouldShowMenuAlways()) {
                mMenuView.showMenu();
            }
        } else {
            if (mAdapter != null && mListView != null && mCurChapterId != null
                    && mFirstVisiblePostion >= 0 && mLastVisiblePostion >= 0) {
                for (int i = mFirstVisiblePostion; i <= mLastVisiblePostion; i++) {
                    View view = mListView.getChild(i);
                    if (view instanceof ReaderImageItemView) {
                        ReaderImageItemView v = (ReaderImageItemView) view;
                        if (TextUtils.equals(v.getSection().image_id, bubbleDanmaku.getImageId())) {
                            v.addLocalDanmaku(bubbleDanmaku);
                            break;
                        }
                    }
                }
            }

            if (mChapterQueue != null) {
                ChapterBean chapterBean = mChapterQueue.get(chapterId);
                if (chapterBean != null) {
                    chapterBean.danmu_total_num++;
                }
                if (mMenuView != null && TextUtils.equals(chapterId, mCurChapterId) && getCurChapter() != null) {
                    mMenuView.updateDanmakuCount(getCurChapter().danmu_total_num);
                }
            }
        }
    }

    @Override
    public void onDanmakuSwitchChanged() {
        checkDanmakuSendEnable();
        checkDanmakuShow();
    }

    public void onSettingChanged(ReaderSetting.Switch settingSwitch) {
        // Forwards a setting change to footers and menu; the BOTTOM switch also toggles the
        // battery view.
        forEachFooter((listReaderFooter) -> listReaderFooter.notifySettingChanged(settingSwitch));
        mMenuView.updateSettingConfig(settingSwitch);
        ReaderSetting.Switch bottomSwitch = ReaderSetting.Switch.BOTTOM;
        if (settingSwitch == bottomSwitch) {
            mBatteryFloatView.setVisibility(ReaderSetting.getSwitch(bottomSwitch) ? View.GONE : View.VISIBLE);
        }
    }

    private void updateChildMode(boolean isChildMode) {
        // Footers are notified only when child mode turns on; the menu follows both ways.
        if (isChildMode) {
            forEachFooter((listReaderFooter) -> listReaderFooter.notifyChildModeChanged(true));
        }
        if (mMenuView != null) {
            mMenuView.updateChildMode(isChildMode);
        }
    }

    /**
     * 发送关注事件
     */
    private void sendFavState() {
        // Follow posts event type 1 and unfollow event type 2, both tagged with this activity's
        // tag and the comic id.
        EventFav fav = new EventFav()
                .setTag(getTAG())
                .setFavType(FavView.FAV_COMIC)
                .setEventType(1)
                .setObjectId(mComicId);
        RxBus.post(fav);
    }

    /**
     * 发送取消关注事件
     */
    private void sendUnFavState() {
        EventFav fav = new EventFav()
                .setTag(getTAG())
                .setFavType(FavView.FAV_COMIC)
                .setEventType(2)
                .setObjectId(mComicId);
        RxBus.post(fav);
    }

    private void sendZan(String from, String chapterId) {
        // Chapter likes use object type 3, the type onRxEvent reacts to.
        RxBus.post(new EventZan().setObjectType(3)
                .setObjectId(chapterId)
                .setTag(from)
                .setIsZan(true));
    }


    private void requestImages(ChapterBean chapterBean, int type, int sectionPosition) {
        requestImages(chapterBean, false, type, sectionPosition);
    }

    /**
     * 加载章节图片，优先使用缓存，其次本地下载，最后网络。
     *
     * @param chapterBean
     * @param isReaderNextChapter
     * @param type
     * @param sectionPosition
     */
    private void requestImages(ChapterBean chapterBean, boolean isReaderNextChapter, int type, int sectionPosition) {
        // Sources in order: the section cache, the downloaded sections of a downloaded chapter,
        // then the network. A RELOAD is dropped while another reload runs, and otherwise first
        // cancels every image load in flight.
        if (chapterBean == null || isFinishing() || isViewDestoried()) return;

        if (type == TYPE_LOAD_IMAGE_RELOAD) {
            if (isRequesting.get(type)) {
                return;
            }
            clearImageRequest();
        }

        List<SectionBean> list = mSections.get(chapterBean.chapter_id);
        if (list != null && !list.isEmpty()) {
            addSections(chapterBean.chapter_id, list, isReaderNextChapter, type, sectionPosition, false);
        } else if (chapterBean.isDownloaded) {
            requestLocal(chapterBean, isReaderNextChapter, type, sectionPosition);
        } else {
            requestImagesNet(chapterBean.chapter_id, isReaderNextChapter, type, sectionPosition);
        }
    }


    private void requestLocal(ChapterBean chapterBean, boolean isReaderPreloadChapter, int type, int sectionPosition) {
        if (chapterBean == null) return;

        // The type flag blocks duplicate local loads; the query runs on io and the result returns
        // on the main thread.
        if (null == isRequesting || isRequesting.get(type)) return;
        isRequesting.put(type, true);
        Disposable disposable = Observable.create(emitter -> {
            List<SectionBean> list = DaoManager.querySectionListByChapterId(chapterBean.chapter_id);
            emitter.onNext(list);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onLocalSectionsLoaded(type, chapterBean, isReaderPreloadChapter, sectionPosition, (List<SectionBean>) data),
                        throwable -> onLocalSectionsFailed(type, chapterBean, isReaderPreloadChapter, sectionPosition, throwable));
        addRequestIamgesDispasable(disposable);

    }

    private void onLocalSectionsLoaded(int type, ChapterBean chapterBean, boolean isReaderPreloadChapter, int sectionPosition, List list) throws Exception {
        // The flag is cleared before any fallback, so the network request it starts is not
        // blocked. An empty local read marks the chapter not downloaded and re-enters
        // requestImages, which then goes to the network.
        isRequesting.delete(type);
        if (list == null || list.isEmpty()) {
            //没有本地数据，显示网络数据
            chapterBean.isDownloaded = false;
            requestImages(chapterBean, isReaderPreloadChapter, type, sectionPosition);
        } else {
            // Local sections get positions 0 to n-1 in list order, and the chapter's image count
            // becomes n.
            for (int index = 0; index < list.size(); index++) {
                ((SectionBean) list.get(index)).position = index;
            }
            chapterBean.image_num = list.size();
            addSections(chapterBean.chapter_id, list, isReaderPreloadChapter, type, sectionPosition, false);
        }
    }

    private void onLocalSectionsFailed(int type, ChapterBean chapterBean, boolean isReaderPreloadChapter, int sectionPosition, Throwable throwable) throws Exception {
        // A failed local read takes the same network fallback as an empty one.
        isRequesting.delete(type);
        //没有本地数据，显示网络数据
        chapterBean.isDownloaded = false;
        requestImages(chapterBean, isReaderPreloadChapter, type, sectionPosition);
    }

    /**
     * 请求图片加载接口。
     *
     * @param chapterId
     */
    public void requestImagesNet(final String chapterId, final boolean isReaderPreloadChapter, final int type, final int sectionPosition) {
        // The request runs under its type flag, and its subscription joins the image disposables
        // so a reload can cancel it.
        LogUtils.logWithTag("ReaderActivity", "请求comic_play " + chapterId + " " + isReaderPreloadChapter);
        if (chapterId == null) return;
        if (null == isRequesting || isRequesting.get(type)) return;
        isRequesting.put(type, true);

        Disposable disposable = mComicService.getSectionList(mComicId, chapterId, false, new ParserSubscriber<SectionListBean>(this) {
            @Override
            protected void onSuccess(SectionListBean sectionListBean, CodeMsgBean codeMsgBean) {

                if (isViewDestoried() || isFinishing()) return;
                dismissLoading();
                // On success, ad data and chapter id are applied, VIP-read and lock events posted,
                // and the returned chapter replaces the queued and detail copies while keeping the
                // queued copy's index and last-chapter flag.
                ListReaderFooterData.setAdData(ReaderActivity.this, sectionListBean);

                isRequesting.delete(type);
                sectionListBean.setChapterId(chapterId);
                ChapterBean chapterBean = sectionListBean.mChapterBean;


                sendVipReadEevnt(sectionListBean);

                sendLockEvent(chapterBean);

                ChapterBean originChapter = mChapterQueue.get(chapterId);
                if (originChapter != null) {
                    chapterBean.chapterIndex = originChapter.chapterIndex;
                    chapterBean.isLastChapter = originChapter.isLastChapter;
                }

                /**
                 * 用接口返回的章节数据替换本地缓存的章节数据
                 */

                if (mComicBean != null) {
                    mComicBean.replaceChapter(chapterBean);
                }
                mChapterQueue.replaceChapter(chapterBean);

                // A chapter that needs payment shows its preview sections through a RELOAD-type
                // preview load, unless auto-buy will pay at once, and then opens the pay flow;
                // other chapters load normally and may show wait-free and coupon dialogs.
                if (chapterBean.needShowPayDialog()) {
                    if (!isAutoBuy(chapterBean)) {
                        addSections(chapterBean.chapter_id, sectionListBean.mSections, isReaderPreloadChapter, TYPE_LOAD_IMAGE_RELOAD, 0, true);
                    }
                    //加载预览图片后再显示payDialog
                    showPayDialog(chapterBean, type, 0);
                } else {
                    addSections(chapterBean.chapter_id, sectionListBean.mSections, isReaderPreloadChapter, type, sectionPosition, false);
                    showWaitDialog(sectionListBean, true);
                    showReadCouponDialog(sectionListBean, true);
                }

                // The window ad and the egg timing update after every success.
                if (!mAdapter.isEmpty()) {
                    mAdView.update(sectionListBean);
                }

                //初始化扭蛋
                ColorEggsHelper.getInstance().setRequireTime(sectionListBean.mComic.trigger_param);
                ColorEggsHelper.getInstance().setReadFloatTime(sectionListBean.mComic.readFloatRealEndTime);
                ColorEggsHelper.getInstance().showFloatViewOrStartTime(ReaderActivity.this);
            }

            @Override
            protected void onError(ApiException error) {
                if (isViewDestoried() || isFinishing()) return;
                dismissLoading();
                isRequesting.delete(type);

                switch (type) {
                    case TYPE_LOAD_IMAGE_RELOAD:
                        // A reload failing with server error code -99 marks the comic pulled off.
                        // With images already showing, no empty layout and no pay dialog, only a
                        // toast appears; otherwise the pay empty page or the failed layout shows
                        // and the failing chapter becomes current, so retry and menu act on it.
                        boolean isComicPullOff = error.isServerError() && error.code == -99;
                        if (isComicPullOff) {
                            setPullOff();
                        }
                        if (isImageLoaded() && !isEmptyShowing() && getChapterPayDialog() == null) {
                            //已经加载过图片了
                            ToastUtils.showText(error.getMessage());
                        } else {
                            if (isComicPullOff) {
                                showPayEmpty(new ChapterBean());
                            } else {
                                failedLayout(error);
                            }
                            if (!chapterId.equals(mCurChapterId)) {
                                mCurChapterId = chapterId;
                                mCurSectionPosition = 0;
                            }
                            if (null != mMenuView) {
                                mMenuView.setCurrentChapter(getCurChapter(), mCurSectionPosition);
                            }
                        }
                        break;
                    case TYPE_LOAD_IMAGE_PRE:
                        // Preload failures stay silent; failures of loads the user asked for show
                        // a toast.
                        if (!isReaderPreloadChapter) {
                            ToastUtils.showText(error.getMessage());
                        }
                        break;
                    case TYPE_LOAD_IMAGE_NEXT:
                        if (!isReaderPreloadChapter) {
                            ToastUtils.showText(error.getMessage());
                        }
                        break;
                }

            }
        });
        addRequestIamgesDispasable(disposable);

    }

    private void showPayEmpty(ChapterBean chapterBean) {
        // Shows the empty layout in the pay variant chosen by getPayType and keeps the menu
        // visible.
        dismissChapterPayDialog();
        if (null != mEmptyLayout) {
            int payType = getPayType(chapterBean);
            mEmptyLayout.emptyLayout(payType, null);
            if (mMenuView != null) {
                mMenuView.showMenu(0);
            }
        }
    }

    private int getPayType(ChapterBean returnChapterBean) {
        // Branch order: a pulled-off chapter or comic that is not ordered, then a first-look
        // chapter needing pay, then exclusive chapters, otherwise the default code.
        if ((returnChapterBean.isPullOff || isPullOff()) && !returnChapterBean.isOrdered()) {
            return 13;
        } else if (returnChapterBean.isFristLookNeedPay()) {
            return 11;
        } else if (returnChapterBean.isNormalExclusive() || returnChapterBean.isExclusiveNeedPay()) {
            return 12;
        } else {
            return 3;
        }
    }

    public void setPullOff() {
        // Runs once: marks every chapter pulled off, updates the menu, and reselects the visible
        // position so footers rebind. Example: the first visible item is a footer at position 10
        // of 20 items, so position 11 is selected at that child's top offset.
        if (!isComicPullOff) {
            isComicPullOff = true;
            for (ChapterBean chapterBean : mChapterQueue.getData()) {
                chapterBean.isPullOff = true;
            }
            if (null != mMenuView) {
                mMenuView.setPullOff();
            }
            setListViewPadding(false);
            //当有图片的时候要刷新一下图片列表，让图片的footer正常显示
            if (isImageLoaded()) {
                int position = mListView.getFirstVisiblePosition();
                if (mAdapter.getItemData(position) instanceof ChapterFooterItemData) {
                    if (position < mAdapter.getCount() - 1) {
                        position++;
                    }
                }
                View childView = mListView.getChild(position);
                int top = childView != null ? childView.getTop() : 0;
                mListView.setSelection(position, top);
            }
        }
    }

    /**
     * 判断是否应该一直显示菜单
     * true: 显示支付空页或支付弹窗时
     * false: 其他情况
     *
     * @return
     */
    @Override
    public boolean shouldShowMenuAlways() {
        if (isPayEmpty() || getChapterPayDialog() != null) {
            return true;
        }
        if (mDanmakuSendView != null && mDanmakuSendView.isVisible()) {
        }

        return false;
    }

    public void setScreenshotEnable(String cId) {
        ChapterBean bean = mChapterQueue == null ? null : mChapterQueue.get(cId);
        // The secure flag is cleared first and added back only when the chapter forbids
        // screenshots; an unknown chapter leaves screenshots allowed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if (bean != null && !bean.isScreenshotEnable()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private void showReadCouponDialog(SectionListBean sectionListBean, boolean isRequstDetailCallback) {
        // Read coupon types 1 and 2 each pick a message; with isRequstDetailCallback true the
        // matching event is posted, applied to the detail and logged, and when the empty layout is
        // visible the dialog waits for its dismissal and is then shown through a call with false,
        // so the event is not posted twice.
        if (isViewDestoried() || isFinishing() || sectionListBean == null) return;
        if (sectionListBean.readCouponsType == 1) {
            if (isRequstDetailCallback) {
                EventFiristCoupon eventFiristCoupon = new EventFiristCoupon(sectionListBean.mChapterBean.chapter_id);
                eventFiristCoupon.sendRxBus();
                if (mComicBean != null) {
                    mComicBean.setFirstCouponData(eventFiristCoupon);
                    mChapterQueue.updateData(mComicBean.mChapterArray);
                }
                PointLog.upload(new String[]{"comic_id", "chapter_id", "type"}, new String[]{mComicId, mCurChapterId, "first_ticket"},
                        "99", "077", "004");
            }
            if (mEmptyLayout.isVisible()) {
                mEmptyLayout.addOnDismissListener((iterator) -> showFirstCouponAfterEmpty(sectionListBean, iterator));
            } else {
                WaitFreePromitDialog.newInstance(getResources().getString(R.string.coupon_frist_look), getResources().getString(R.string.coupon_detail))
                        .show(getSupportFragmentManager(), WaitFreePromitDialog.class.getSimpleName());
            }
        } else if (sectionListBean.readCouponsType == 2) {
            if (isRequstDetailCallback) {
                EventPayCoupon eventPayCoupon = new EventPayCoupon(sectionListBean.mChapterBean.chapter_id, sectionListBean.payCouponsChapterCanReadRealEndTime);
                eventPayCoupon.sendRxBus();
                if (mComicBean != null) {
                    mComicBean.setPayCouponsData(eventPayCoupon, true);
                    mChapterQueue.updateData(mComicBean.mChapterArray);
                }
                PointLog.upload(new String[]{"comic_id", "chapter_id", "type"}, new String[]{mComicId, mCurChapterId, "free_ticket"},
                        "99", "077", "004");
            }
            if (mEmptyLayout.isVisible()) {
                mEmptyLayout.addOnDismissListener((iterator) -> showPayCouponAfterEmpty(sectionListBean, iterator));
            } else {
                WaitFreePromitDialog.newInstance(getResources().getString(R.string.coupon_pay), getResources().getString(R.string.coupon_detail))
                        .show(getSupportFragmentManager(), WaitFreePromitDialog.class.getSimpleName());
            }
        }
    }

    private void showFirstCouponAfterEmpty(SectionListBean sectionListBean, Iterator iterator) {
        showReadCouponDialog(sectionListBean, false);
        iterator.remove();
    }

    private void showPayCouponAfterEmpty(SectionListBean sectionListBean, Iterator iterator) {
        showReadCouponDialog(sectionListBean, false);
        iterator.remove();
    }


    /**
     * 显示等待免费提示弹窗
     *
     * @param sectionListBean
     * @param isRequstDetailCallback
     */
    private void showWaitDialog(SectionListBean sectionListBean, boolean isRequstDetailCallback) {
        if (isViewDestoried() || isFinishing() || sectionListBean == null) return;
        // Only a wait-free chapter flagged to show the dialog qualifies; event posting and
        // deferral work as in the coupon dialog. The message replaces "|" in the template with
        // wait_days, so "3" fills in the day count; an empty wait_days shows nothing.
        if (sectionListBean.mChapterBean.isWaitFree() && sectionListBean.mChapterBean.isWaitFreeNeedShowDialog()) {
            if (isRequstDetailCallback) {
                ChapterBean chapterBean = sectionListBean.mChapterBean;
                EventWait eventWait = new EventWait(chapterBean.chapter_id, chapterBean.waitFreeEndTime, chapterBean.waitFreeChapterCanReadRealEndTime);
                eventWait.sendRxBus();
                if (mComicBean != null) {
                    mComicBean.setWaitFreeData(eventWait);
                    mChapterQueue.updateData(mComicBean.mChapterArray);
                }
            }
            if (mEmptyLayout.isVisible()) {
                mEmptyLayout.addOnDismissListener((iterator) -> showWaitDialogAfterEmpty(sectionListBean, iterator));
            } else if (!TextUtils.isEmpty(sectionListBean.mChapterBean.wait_days)) {
                String mConduns = getResources().getString(R.string.wait_free_read_three);
                String title = getResources().getString(R.string.wait_free_read_begain);
                WaitFreePromitDialog.newInstance(mConduns.replace("|", sectionListBean.mChapterBean.wait_days), title)
                        .show(getSupportFragmentManager(), WaitFreePromitDialog.class.getSimpleName());
            }
        }
    }

    private void showWaitDialogAfterEmpty(SectionListBean sectionListBean, Iterator iterator) {
        showWaitDialog(sectionListBean, false);
        iterator.remove();
    }

    @Override
    public void showCommentSendDialog(String chapterId, BaseCommentItemBean replyBean) {
        ReaderCommentSendDialog.newInstance(chapterId, replyBean).show(getSupportFragmentManager(), ReaderCommentSendDialog.class.getSimpleName());
    }

    @Override
    public void onShare(String tag) {
        // Sharing is blocked while a pay dialog is visible. With a detail the comic is shared;
        // without one the first comic entry in the database is used; with neither, a SHARE detail
        // request runs and calls this method again on success.
        if (isViewDestoried() || isFinishing()) return;
        ChapterPayDialog chapterPayDialog = getChapterPayDialog();
        if (chapterPayDialog != null) return;

        if (mMenuView != null && mEmptyLayout != null && !mEmptyLayout.isVisible()) {
            mMenuView.hideMenu(0, false);
        }

        if (mComicBean != null) {
            if (getCurChapter() != null) {
                String sectionName = getCurChapter().chapter_name;
                ShareManager.shareComicChapter(this, mComicBean.mComic, mCurChapterId, tag, sectionName);
            }
        } else {
            //漫画详情为空时，用本地数据库中的漫画数据代替分享
            ComicEntry comicEntry = DbHelper.first(ComicEntry.class);
            if (comicEntry != null) {
                if (getCurChapter() != null) {
                    String sectionName = getCurChapter().chapter_name;
                    ShareManager.shareComicChapter(this, comicEntry, mCurChapterId, tag, sectionName);
                }
            } else {
                //说明没有数据，请求一次网络
                requestComicDetail(mComicId, TYPE_LOAD_DETAIL_SHARE);
            }
        }

        if (mTimerControler != null) {
            mTimerControler.ignoreShowDialogAfterTimer();
            mTimerControler.ignoreShowFavAfterUrge(true);
        }
    }

    @Override
    public void onListMenuClicked() {
        // Without a detail, a SHOW_MENU request fetches it and calls this method again; otherwise
        // the menu hides and the chapter list opens at the current chapter.
        if (mComicBean == null) {
            requestComicDetail(mComicId, TYPE_LOAD_DETAIL_SHOW_MENU);
        } else {
            if (null != mMenuView) {
                mMenuView.hideMenu(0, false, true);
            }
            ChapterListActivity.start(this, mComicId, mCurChapterId);
        }
    }


    /**
     * 投喂
     */
    @Override
    public void onFeed() {
        if (TextUtils.isEmpty(mComicId)) return;
        // The comic header is passed only when a detail is held.
        ComicHeadBean comicHeadBean = null;
        if (mComicBean != null) {
            comicHeadBean = mComicBean.headBean;
        }

        TwReaderDialog.newInstance(mComicId, getCurChapterId(), ListReaderFooterData.getTwInfoData(), comicHeadBean)
                .show(getSupportFragmentManager(), ReaderActivity.class.getSimpleName());
    }

    /**
     * 夜間模式
     */
    @Override
    public void onNight() {
        // Reads the current night flag, shows the transition dialog for the opposite mode, and
        // after 500 ms calls day or night and updates the menu text.
        final boolean isNight = SpUtils.getInstance().getBoolean("isnight");
        PointLogComicUtils.night(mComicId, mCurChapterId, isNight);
        DayOrNightLoadingDialog.newInstance(!isNight)
                .show(getSupportFragmentManager(), ReaderActivity.class.getSimpleName());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNight) {
                    day();
                } else {
                    night();
                }

                if (mMenuView != null) {
                    mMenuView.setNightText();
                }
            }
        }, 500);
    }

    @Override
    public void setCurrentSection(int sectionPosition) {
        // Rebuilds the list from the cached sections of the current chapter, starting at the given
        // image; does nothing when that chapter is not cached.
        if (isViewDestoried() || isFinishing() || mListView == null) return;
        if (mSections.get(mCurChapterId) == null) return;
        mAdapter.setData(mSections.get(mCurChapterId), sectionPosition);
    }


    @Override
    public ComicBuyVipControl getComicBuyVipControl(String comicId, String chapterId, String upEventPage, String upTitle) {
        // Control and pay service are created once; each call only updates the comic and chapter
        // ids.
        if (null == mPayService) {
            mPayService = new PayApi(this);
        }
        if (mComicBuyVipControl == null) {
            mComicBuyVipControl = new ComicBuyVipControl(this, mPayService, upEventPage, upTitle);
        }
        mComicBuyVipControl.setFreeComicId(comicId, chapterId);
        return mComicBuyVipControl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 102, a returned "chapter" extra is reloaded from its first image and
        // the feed info refreshed; the menu is then shown again if it must stay visible.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK && (data != null && data.getExtras() != null)) {
                if (data.getExtras().containsKey("chapter")) {
                    ChapterBean chapterBean = (ChapterBean) data.getExtras().getSerializable("chapter");
                    requestImages(chapterBean, false, TYPE_LOAD_IMAGE_RELOAD, 0);
                    requestTwInfo(mComicId);
                }
            }
            if (shouldShowMenuAlways()) {
                mMenuView.showMenu();
            }
        }
    }

    private void setListViewPadding(boolean isMenuShow) {
        if (mMenuView == null || null == mListView) return;
        int realPadding = 0;
        setListViewPadding(realPadding);
    }

    private void setListViewPadding(int bottomPadding) {
        // The padding is set only when it differs from the current value.
        if (bottomPadding != mListView.getPaddingBottom()) {
            mListView.setPadding(0, 0, 0, bottomPadding);
        }
    }

    @Override
    public void startPageLog() {
        // Starts exposure logging for the on-screen comment and ad parts of visible footers and
        // for the window ad, then tries to show the egg float view.
        super.startPageLog();
        if (mListView != null && mListView.getChildCount() > 0) {
            for (int i = 0; i < mListView.getChildCount(); i++) {
                View v = mListView.getChildAt(i);
                if (v instanceof ListReaderFooter && v.getVisibility() == View.VISIBLE
                        && v.getHeight() > 0) {
                    ListReaderFooter footer = (ListReaderFooter) v;
                    if (footer.isCommentViewOnScreen()) {
                        footer.mCommentFooter.startExpose();
                    }
                    if (footer.isRecommendAdViewOnScreen()) {
                        footer.mAdFooter.startExpose();
                    }
                }
            }
        }
        if (mAdView != null) {
            mAdView.startExpose();
        }

        //尝试显示扭蛋
        ColorEggsHelper.getInstance().showFloatViewOrStartTime(this);
    }

    @Override
    public void stopPageLog() {
        // Stops exposure logging on every attached footer and the window ad, resets the
        // recommend-exposed flag, pauses egg timing and runs the chapter egg check, so the time
        // read so far counts before the clock restarts.
        super.stopPageLog();
        if (mListView != null && mListView.getChildCount() > 0) {
            for (int i = 0; i < mListView.getChildCount(); i++) {
                View v = mListView.getChildAt(i);
                if (v instanceof ListReaderFooter) {
                    ListReaderFooter footer = (ListReaderFooter) v;
                    footer.mCommentFooter.stopExpose(true);
                    footer.mAdFooter.stopExpose();
                }
            }
        }
        ListReaderFooterData.setRecommendExposed(false);

        if (mAdView != null) {
            mAdView.stopExpose();
        }
        ColorEggsHelper.getInstance().stopTime();
        requestChapterEggInfo();
    }
}
