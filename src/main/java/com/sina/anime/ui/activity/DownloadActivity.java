/*
 * Lets the user pick chapters of one comic and queue them for download. The comic detail comes
 * from the start intent or from a request keyed by comicId. The adapter holds the selection, and
 * checkDownloadable keeps the select-all label and the download icon in step with it. Pressing
 * download runs a chain: storage permission, login, a pay dialog for paid chapters, a network and
 * Wi-Fi check, then a background OkDown call whose result refreshes the list and adds the comic to
 * the shelf. RxBus pay and VIP events and OkDown finish callbacks update the shared detail bean
 * and adapter.
 */
package com.sina.anime.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.user.FavBean;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.rxbus.EventDownLoad;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.rxbus.EventOpenVipSuccess;
import com.sina.anime.rxbus.EventPay;
import com.sina.anime.rxbus.EventPayMobi;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.adapter.ComicChapterAdapter;
import com.sina.anime.ui.dialog.pay.reader.ChapterPayDialog;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.download.OkDown;
import com.sina.anime.widget.download.listener.ChapterDownLoadListener;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.ComicRequest;
import app.api.FavApi;

import callback.ParserSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * The activity is also the pay dialog's callback and receives permission results from
 * EasyPermissions.
 */
public class DownloadActivity extends BaseAndroidActivity implements ChapterPayDialog.Callback,
        EasyPermissions.PermissionCallbacks {

    @BindView(R.id.selecte_all)
    TextView selecteAllChapter;
    @BindView(R.id.exe_down)
    ImageView exeDownload;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.page_chapters)
    View mBottomView;
    @BindView(R.id.emptyLayout)
    EmptyLayoutView mEmptyLayoutView;
    private Disposable mDisposable;
    private ComicRequest mComicService;
    private FavApi favService = new FavApi(this);
    /**
     * Mirrors whether every undownloaded chapter is selected; checkDownloadable recomputes it from
     * the adapter counts after each selection change.
     */
    private boolean isSelectedAll = false;
    private ComicChapterAdapter mAdapter;
    /**
     * Shared comic detail read by the adapter, the pay handling and the download path; null until
     * the intent or a successful requestData supplies it.
     */
    private ComicDetailBean mDetailBean;
    private String comicId;
    /**
     * Kept so onDestroy can unregister the same listener instance from OkDown.
     */
    private ChapterDownLoadListener mChapterDownLoadListener;

    public static final int REQUEST_PERMISSION_CODE = 1;

    /**
     * comicId is needed by requestData; detailBean may be null, and then the page loads the detail
     * itself.
     */
    public static void start(Activity activity, String comicId, @Nullable ComicDetailBean detailBean) {
        Intent intent = new Intent(activity, DownloadActivity.class);
        intent.putExtra("objId", comicId);
        intent.putExtra("detailBean", detailBean);
        activity.startActivity(intent);
    }

    @OnClick({R.id.selecte_all, R.id.exe_down})
    public void onClick(View v) {
        // Drops rapid repeat clicks; code that replays the download click calls
        // ClickUtils.resetClickTime first so the replay is not swallowed here.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.selecte_all:
                // Flips the flag and applies it to the adapter; checkDownloadable then forces it
                // back to false when nothing is left to download.
                isSelectedAll = !isSelectedAll;
                mAdapter.selectAll(isSelectedAll);
                checkDownloadable();
                break;
            case R.id.exe_down:
                // An empty selection does nothing; storage read and write are both required, and a
                // grant that arrives later resumes through onPermissionsGranted.
                if (mAdapter != null && !mAdapter.getSelectedChapters().isEmpty()) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    if (EasyPermissions.hasPermissions(this, permissions)) {
                        doDownload();
                    } else {
                        EasyPermissions.requestPermissions(this, getResources().getString(R.string.download_need_permission),
                                REQUEST_PERMISSION_CODE, permissions);
                    }
                }
                break;
        }
    }

    /**
     * Derives button state from adapter counts: with zero undownloaded chapters select-all is
     * greyed and reset; otherwise select-all counts as on when selected is at least undownloaded,
     * e.g. 5 selected of 5 undownloaded shows the deselect label, 3 of 5 shows the select label.
     */
    private void checkDownloadable() {
        int count = mAdapter.getUnDownloadCount();
        int selectedCount = mAdapter.getSelectedCount();
        if (count <= 0) {
            isSelectedAll = false;
            selecteAllChapter.setText("全选");
            exeDownload.setImageResource(R.mipmap.icon_download_gray);
            selecteAllChapter.setTextColor(getResources().getColor(R.color.normal_font_tertiary));
        } else {
            isSelectedAll = (selectedCount >= count);
            String text = (isSelectedAll ? "取消全选" : "全选");
            selecteAllChapter.setText(text);
            exeDownload.setImageResource(R.mipmap.icon_download_dark);
            selecteAllChapter.setTextColor(getResources().getColor(R.color.normal_font_primary));
        }

    }

    /**
     * Offline only shows a toast; with the Wi-Fi-only preference set on a non-Wi-Fi connection a
     * confirm dialog decides through onWifiConfirm; otherwise queuing starts at once.
     */
    private void checkNetWork() {
        boolean isWifiDownLoad = SpUtils.getInstance().getBoolean("isWifiDownLoad");
        boolean hasNetWork = NetworkUtils.isConnected();
        boolean isWifi = NetworkUtils.isWifi();
        if (!hasNetWork) {
            ToastUtils.showShortRes(R.string.download_no_net);
        } else if (isWifiDownLoad && !isWifi) {
            DiaLogHelper.showNotification(this, getResources().getString(R.string.download_no_wifi_is_download), true, this::onWifiConfirm);
        } else {
            downLoadSelectChapters();
        }
    }

    /**
     * Gates run in order: login first, then paid chapters go to the pay dialog instead of
     * downloading, and only an all-free selection reaches the network check.
     */
    private void doDownload() {
        if (!LoginHelper.isLogin()) {
            DiaLogHelper.showSingleButtonDialog(this, this.getString(R.string.login_to_download), this.getString(R.string.login_app), true, this::onLoginConfirm);
            return;
        }
        if (mAdapter.isPayInSelected()) {
            ArrayList<ChapterBean> payChapters = (ArrayList<ChapterBean>) mAdapter.getSelectedPayChapters();
            // More than 30 paid chapters only shows a notice whose two buttons do nothing, so the
            // user has to shrink the selection.
            if (payChapters != null && payChapters.size() > 30) {
                DiaLogHelper.showNotification(this, this.getString(R.string.pay_most_count), "", this.getString(R.string.confirm), this.getString(R.string.cancel), true, false, view -> {
                }, view -> {
                });
            } else {
                // The purchase result comes back over RxBus as EventPay or EventPayMobi, and
                // onRxBusEvent replays the download click.
                ChapterPayDialog.newInstance(payChapters, mDetailBean.mComic.autobuy_status, 1).show(getSupportFragmentManager(), ChapterPayDialog.class.getSimpleName());
            }
        } else {
            checkNetWork();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            doDownload();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            ToastUtils.showShortRes(R.string.download_need_permission);
        }
    }

    /**
     * Queues the chapters through OkDown on the io scheduler behind a non-cancelable loading
     * dialog, with results delivered on the main thread.
     */
    private void downLoadSelectChapters() {
        List<ChapterBean> chapters = mAdapter.getSelectedChapters();
        if (chapters != null && !chapters.isEmpty()) {
            Dialog dialog = DiaLogHelper.showLoadingDialog(this, R.string.loading_text_download_comic);
            dialog.setCancelable(false);
            Observable<String> observer = Observable.create(
                    emitter -> downloadChaptersInBackground(chapters, emitter));
            // The disposable is stored so onDestroy can stop delivery; the isFinishing checks keep
            // the dialog untouched once the activity is finishing.
            observer.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onComplete() {
                    if (dialog != null && !((Activity) mContext).isFinishing()) dialog.dismiss();
                    // After queuing, the comic is added to the shelf unless it is already
                    // favourited.
                    putToBookShelf();
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(getString(R.string.download_error));
                    if (dialog != null && !((Activity) mContext).isFinishing()) dialog.dismiss();
                }

                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable = d;
                    if (dialog != null && !((Activity) mContext).isFinishing()) dialog.show();
                }

                @Override
                public void onNext(String comicId) {
                    OkDown.get().startTaskAndNotify(comicId);
                    ToastUtils.showShort(getString(R.string.download_add_success));
                    RxBus.post(new EventDownLoad().sendData(EventDownLoad.Event_ADD_NEW_TASK, comicId));
                    mDetailBean.checkDownload();
                    mAdapter.notifyDataSetChanged();
                    isSelectedAll = false;
                    mAdapter.selectAll(isSelectedAll);
                    checkDownloadable();
                }

            });
        }
    }

    private void onWifiConfirm(View view) {
        downLoadSelectChapters();
    }

    /**
     * Only code 1 counts as success and posts a fav event for comicId so other pages can update;
     * any other code shows nothing.
     */
    private void favResult(int code, String msg) {
        if (code == 1) {
            ToastUtils.showShortRes(R.string.add_subscription_comic);
            RxBus.post(new EventFav()
                    .setFavType(FavView.FAV_COMIC)
                    .setEventType(1)
                    .setObjectId(comicId));
        }
    }

    /**
     * After login the detail is reloaded with auto download, so entitlement state matches the new
     * user and the download click is replayed.
     */
    private void onLoginConfirm(View view) {
        LoginHelper.launch(this, null, new LoginListenerImpl() {
            @Override
            public void onLoginSuccess() {
                super.onLoginSuccess();
                requestData(true);
            }
        });
    }

    /**
     * On a successful payment the bean applies it and the adapter is rebound only when pay reports
     * a change; if the event belongs to this page and asks for deferred work, the download click
     * is replayed.
     */
    private void handleEventPay(EventPay event) {
        if (mDetailBean != null) {
            if (event.isSuccess()) {
                if (mDetailBean.pay(event) && mAdapter != null) {
                    mAdapter.setComicData(mDetailBean);
                }
                if (event.isCurrentPage(mDetailBean, getTAG()) && event.handleDelayThings) {
                    ClickUtils.resetClickTime();
                    exeDownload.performClick();
                }
            }
        }
    }

    /**
     * Without a preloaded bean it shows the loading state and fetches, with retry fetching again;
     * with one it hides the empty view and checks the pulled-off state.
     */
    private void initData() {
        if (mDetailBean == null) {
            mEmptyLayoutView.loadingLayout(EmptyLayoutView.LOADING_DOWN_MANAGEMENT);
            mEmptyLayoutView.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
                @Override
                public void onRetry() {
                    requestData(false);
                }

                @Override
                public void onMultiFunction(int multiFunctionId) {
                }
            });
            requestData(false);
        } else {
            mEmptyLayoutView.dismissEmpty();
            setPullOff();
        }
    }

    private void initOkDown() {
        // Only onFinish acts: it marks the matching chapter as downloaded by id and redraws the
        // list; the other callbacks do nothing.
        mChapterDownLoadListener = new ChapterDownLoadListener() {
            @Override
            public void onQueue(ChapterEntry item) {
            }

            @Override
            public void onConnecting(ChapterEntry item) {
            }

            @Override
            public void onStart(ChapterEntry item) {
            }

            @Override
            public void onPause(ChapterEntry item) {
            }

            @Override
            public void onCancel(ChapterEntry item) {
            }

            @Override
            public void onError(ChapterEntry item, int errorLocation) {
            }

            @Override
            public void onFinish(ChapterEntry item) {
                if (mDetailBean != null) {
                    List<ChapterBean> chapters = mDetailBean.mChapterArray;
                    if (!chapters.isEmpty()) {
                        for (ChapterBean chapter : chapters) {
                            // Stops at the first chapter whose id matches the finished entry.
                            if (chapter.chapter_id.equals(item.getChapterId())) {
                                chapter.isDownloaded = true;
                                break;
                            }
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onBatchPause(String comicId) {
            }

            @Override
            public void onBatchStart(String comicId) {

            }
        };
        OkDown.get().addChapterDownLoadListener(mChapterDownLoadListener);
    }

    private void initRecyclerView() {
        // Built in configViews even when mDetailBean is still null; requestData later supplies the
        // data through setComicData.
        mAdapter = new ComicChapterAdapter(mRecyclerView, mDetailBean, 2);
        mAdapter.setOnSelectableOnItemClickListener(this::onSelectableItemClick);
        mBottomView.setVisibility(View.VISIBLE);
        checkDownloadable();
    }

    private void initRxBus() {
        // Receives every RxBus event, and onRxBusEvent filters them by type.
        addDisposable(RxBus.observe().subscribe(this::onRxBusEvent));
    }

    /**
     * Any exception from OkDown becomes onError, which toasts and hides the dialog; on success the
     * comic id is emitted once, then the stream completes.
     */
    private void downloadChaptersInBackground(List<ChapterBean> chapters, ObservableEmitter<String> emitter) throws Exception {
        try {
            OkDown.get().downLoadChapterList(mDetailBean.mComic, chapters);
            emitter.onNext(mDetailBean.mComic.comic_id);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private boolean onSelectableItemClick(View view, int position, ChapterBean data, Object[] extras) {
        checkDownloadable();
        return true;
    }


    private void onRxBusEvent(Object next) throws Exception {
        if (next instanceof EventPay) {
            handleEventPay((EventPay) next);
        } else if (next instanceof EventPayMobi) {
            if (exeDownload != null) {
                EventPayMobi event = (EventPayMobi) next;
                // Mobile payment status 3 on this page replays the download click, with the
                // debounce reset first.
                if (event.payStatus == 3 && event.isCurrentPage(getTAG())) {
                    ClickUtils.resetClickTime();
                    exeDownload.performClick();
                }
            }
        } else if (next instanceof EventOpenVipSuccess) {
            // Opening VIP updates the bean only when vip_not_free is false, then rebinds the
            // adapter.
            if (mAdapter != null && mDetailBean != null && !mDetailBean.vip_not_free) {
                mDetailBean.setOpenVipSuccess();
                mAdapter.setComicData(mDetailBean);
            }
        }
    }


    /**
     * Both the success and the error path report through favResult; success may also show a
     * welfare credit dialog.
     */
    private void putToBookShelf() {
        if (!mDetailBean.mComic.isFavComic) {
            favService.addFav(new ParserSubscriber<FavBean>(this) {

                @Override
                protected void onError(ApiException ex) {
                    favResult(ex.code, ex.getMessage(true));
                }

                @Override
                protected void onSuccess(FavBean data, CodeMsgBean socketCode) {
                    if (data != null) {
                        WelfareCreditDialogShowHelper.showCreditDialog(data.welfareCreditBean, 0, "");
                    }
                    favResult(socketCode.code, socketCode.message);
                }
            }, mDetailBean.mComic.comic_id);
        }
    }

    /**
     * isAutoDownload is true after a login: it shows loading, toasts errors when data already
     * exists, and clicks download on success. With no detail held yet, an error replaces the list
     * with the failure view.
     */
    private void requestData(final boolean isAutoDownload) {
        if (mComicService == null) mComicService = new ComicRequest(this);
        if (isAutoDownload && !((Activity) mContext).isFinishing())
            showLoading();
        mComicService.getComicDetail(comicId, new ParserSubscriber<ComicDetailBean>(this) {
            @Override
            protected void onError(ApiException ex) {
                dismissLoading();
                if (mDetailBean == null) {
                    gone(mRecyclerView);
                    mEmptyLayoutView.failedLayout(ex);

                } else if (isAutoDownload) {
                    ToastUtils.showShort(ex.getMessage());
                }
            }

            @Override
            protected void onSuccess(ComicDetailBean data, CodeMsgBean socketCode) {
                dismissLoading();
                mDetailBean = data;
                setBaseToolBar(mDetailBean.mComic.comic_name);
                mEmptyLayoutView.dismissEmpty();
                visible(mRecyclerView);
                // mAdapter already exists because configViews builds it before initData can
                // request data.
                mAdapter.setComicData(data);
                checkDownloadable();
                if (isAutoDownload)
                    exeDownload.performClick();
                setPullOff();
            }
        });
    }

    private void setPullOff() {
        // A pulled-off comic covers the list with the empty layout, so no further chapters can be
        // chosen.
        if (mDetailBean != null && mDetailBean.mComic.isPullOff) {
            mEmptyLayoutView.emptyLayout(EmptyLayoutView.EMPTY_COMIC_PULL_OFF, "主人，该作品已下架\n没办法下载更多章节了哦~");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void configViews() {
        // Order matters: the adapter must exist before initData, whose request success calls into
        // mAdapter.
        setBaseToolBar(mDetailBean == null ? "" : mDetailBean.mComic.comic_name);
        initRecyclerView();
        initData();
        initOkDown();
        initRxBus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so mDetailBean and comicId are already set when
        // the base class's onCreate runs.
        mDetailBean = (ComicDetailBean) getIntent().getSerializableExtra("detailBean");
        if (mDetailBean != null) {
            mDetailBean.setDefaultDesc(false);
        }
        comicId = getIntent().getStringExtra("objId");

        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPageName() {
        return "下载选择页";
    }

    @Override
    public void onChapterPayLoginSuccess() {
        // A login made from inside the pay dialog reloads the data and replays the download.
        requestData(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery of queuing results to a destroyed activity and removes the finish
        // listener added in initOkDown.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        OkDown.get().releaseChapterDownloadListener(mChapterDownLoadListener);
    }

}
