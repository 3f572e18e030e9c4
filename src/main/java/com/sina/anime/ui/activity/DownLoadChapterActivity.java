/*
 * Shows the download state of one comic's chapters, identified by the "objId" extra, and lets the
 * user pause, resume or delete them. Chapter rows are read from DaoManager into chapterList, which
 * backs DownLoadChapterAdapter. The screen switches between a normal mode (start/pause toggle,
 * download-more and delete icons) and a select mode for batch deletion. A ChapterDownLoadListener
 * registered with OkDown and an RxBus subscription keep rows and the toggle in step with download
 * progress. The isNeedCallBack flag mutes batch callbacks while a delete runs, and onDestroy
 * releases the listener and any pending delete.
 */
package com.sina.anime.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.rxbus.EventDownLoad;
import com.sina.anime.ui.adapter.DownLoadChapterAdapter;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.download.OkDown;
import com.sina.anime.widget.download.bean.DaoManager;
import com.sina.anime.widget.download.listener.ChapterDownLoadListener;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载详情界面
 */
public class DownLoadChapterActivity extends BaseAndroidActivity {

    //管理view
    @BindView(R.id.llToggleButton)
    ConstraintLayout mLlToggleButton;
    //选择view
    @BindView(R.id.page_chapters)
    ConstraintLayout mLlSetting;
    //取消选择
    @BindView(R.id.textCancel)
    TextView mTextCancel;
    //删除按钮
    @BindView(R.id.exe_down)
    ImageView mTextDelete;
    //全选
    @BindView(R.id.selecte_all)
    TextView mTextSelectAll;
    //开始按钮
    @BindView(R.id.btnToggle)
    ImageView mToggleButton;
    //toolbar
    @BindView(R.id.rlTop)
    ConstraintLayout mRlTop;
    //toolbar标题
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.imgDownLoadMore)
    ImageView mImgDownLoadMore;
    @BindView(R.id.imgDel)
    ImageView mImgDel;
    //返回按钮
    @BindView(R.id.imgBack)
    ImageView mImgBack;
    //recyclerView
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    //空布局
    @BindView(R.id.emptyLayout)
    EmptyLayoutView mEmptyLayout;

    //漫画的id
    private String comicID;
    /**
     * Backing list for the adapter. getData and makeAllStartOrStop clear it and refill it from the
     * database, setItemData replaces entries in place by chapter id, and checkIsNotFinish and
     * setNormalMode read it to decide which controls to show.
     */
    private List<ChapterEntry> chapterList = new ArrayList<>();
    //适配器
    private DownLoadChapterAdapter mAdapter;
    /**
     * Kept in a field so that onDestroy can pass this same instance to
     * releaseChapterDownloadListener.
     */
    private ChapterDownLoadListener mChapterDownLoadListener;
    //删除期间为false，屏蔽批量开始/暂停回调
    private boolean isNeedCallBack = true;
    /**
     * Holds the delete pipeline's subscription, captured in onSubscribe, so onDestroy can dispose
     * a deletion that is still running; the RxBus subscription is tracked separately through
     * addDisposable.
     */
    private Disposable mDisposable;
    /**
     * Loading dialog, created on the first delete and reused after that; it is shown in
     * onSubscribe and dismissed in onComplete, in onError or in onDestroy.
     */
    private Dialog dialog;

    /**
     * 启动界面入口
     */
    public static void launch(Context context, String id) {
        // The id is stored under "objId", the same key that initToolBarAndConfig reads back.
        Intent intent = new Intent();
        intent.putExtra("objId", id);
        intent.setClass(context, DownLoadChapterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_chapter;
    }

    @Override
    public String getPageName() {
        return "下载管理详情页";
    }

    @Override
    protected void configViews() {
        // Order matters here. initToolBarAndConfig sets comicID, which getData and the OkDown
        // calls use. initRecyclerView creates mAdapter, which getData calls without a null check.
        // checkIsNotFinish only sees chapters once getData has filled chapterList.
        initToolBarAndConfig();
        initRxBus();
        initRecyclerView();
        getData();
        initOkDown();
        if (checkIsNotFinish()) {
            visible(mLlToggleButton);
        }
        // Called again after the data has loaded, so the delete icon reflects whether chapterList
        // is empty; the earlier call inside initToolBarAndConfig ran while the list was still
        // empty.
        setNormalMode();
    }

    @Override
    public String getAttachInfo() {
        try {
            // Adds comic_id to the parent's JSON attach info; if that string isn't valid JSON, the
            // error is logged and the parent's string is returned unchanged.
            return new JSONObject(super.getAttachInfo()).put("comic_id", comicID).toString();
        } catch (JSONException e) {
            Log.e(TAG, "getAttachInfo: " + e.getMessage());
        }
        return super.getAttachInfo();
    }

    @OnClick({R.id.imgBack,
            R.id.textCancel,
            R.id.btnToggle,
            R.id.imgDel,
            R.id.imgDownLoadMore,
            R.id.exe_down,
            R.id.selecte_all})
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.textCancel://取消选择
                setNormalMode();
                break;
            case R.id.btnToggle: {
                // A selected toggle means downloads are running, so a tap deselects it and pauses
                // the whole comic.
                if (mToggleButton.isSelected()) {
                    mToggleButton.setSelected(!mToggleButton.isSelected());
                    doStop();
                } else {
                    // Before starting, a missing network only shows a toast. If the
                    // "isWifiDownLoad" preference is on and Wi-Fi isn't connected, a confirmation
                    // dialog appears and confirmStart does the flip and start. Otherwise the
                    // toggle flips and downloads start at once.
                    boolean isWifiOnly = SpUtils.getInstance().getBoolean("isWifiDownLoad");
                    boolean hasNet = NetworkUtils.isNetworkConnected();
                    boolean isWifi = NetworkUtils.isWifiConnected();
                    if (!hasNet) {
                        ToastUtils.showShortRes(R.string.download_no_net);
                        return;
                    } else if (isWifiOnly && !isWifi) {
                        DiaLogHelper.showNotification(this, getResources().getString(R.string.download_no_wifi_is_download), true, view1 -> {
                            confirmStart(view1);
                        });
                        return;
                    }

                    mToggleButton.setSelected(!mToggleButton.isSelected());
                    doStart();
                }
                break;
            }
            case R.id.exe_down://删除
                // The confirmation is shown only when the adapter reports selected items; a tap
                // with nothing selected does nothing.
                if (mAdapter != null && mAdapter.hasSelectItems()) {

                    DiaLogHelper.showNotification(this, getResources().getString(R.string.delete_hint), view1 -> {
                        confirmDelete(view1);
                    });
                }
                break;
            case R.id.imgDel: {
                setSelectMode();
                break;
            }
            case R.id.imgDownLoadMore:
                DownloadActivity.start(this, comicID, null);
                break;
            // Flips between select-all and unselect-all based on the adapter's current state, then
            // relabels the button and enables or dims the delete icon.
            case R.id.selecte_all: {
                if (mAdapter != null) {
                    if (!mAdapter.isSelectAll()) {
                        mAdapter.setSelectAll();
                    } else {
                        mAdapter.setUnSelectAll();
                    }
                    updateBottomView();
                }
                break;
            }
        }
    }

    /**
     * Start and stop act on the whole comic through OkDown, not on single chapters.
     */
    private void doStart() {
        OkDown.get().startComic(comicID);
    }

    private void doStop() {
        OkDown.get().stopComic(comicID);
    }

    private void doDelete() {
        // This flag stays false until onNext or onError of the pipeline below resets it.
        isNeedCallBack = false;
        List<ChapterEntry> selectItems = mAdapter.getSelectItems();

        if (selectItems == null || selectItems.size() == 0) {
            ToastUtils.showShort("请选择要删除的章节");
            return;
        }
        if (dialog == null) {
            dialog = DiaLogHelper.showLoadingDialog(this, R.string.loading_text_delete_downloaded_comic);
            dialog.setCanceledOnTouchOutside(false);
        }

        // The selected chapters are paused on the main thread before the deletion runs on the io
        // thread. The comic id is read from the first item now, while the list is still intact,
        // for use after deletion.
        OkDown.get().pauseChapterList(selectItems);
        //删除章节
        String comicId = selectItems.get(0).getComicId();
        // Deletion runs on the io scheduler and its result is handled on the main thread. The
        // dialog is shown on subscribe and closed in onComplete or onError; onError also shows the
        // exception message as a toast.
        Observable.create(emitter -> {
            try {
                OkDown.get().deleteChapterList(selectItems);
                emitter.onNext(selectItems);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (dialog != null) {
                            dialog.show();
                        }
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        isNeedCallBack = true;
                        // After deleting, OkDown is notified for this comic and chapterList is
                        // reloaded from the database, which may show the empty layout. Then the
                        // screen leaves select mode.
                        OkDown.get().notifyChapterListAfterDelete(comicId);
                        getData();
                        setNormalMode();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError: e" + e.getMessage());
                        isNeedCallBack = true;
                        ToastUtils.showShort(e.getMessage());
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    private void initRxBus() {
        // Every RxBus object is routed to onEventDownLoad, which ignores anything that isn't an
        // EventDownLoad.
        addDisposable(RxBus.observe().subscribe(o -> DownLoadChapterActivity.this.onEventDownLoad(o)));
    }

    /**
     * Handles three event types. The toggle-state event shows or hides the start/pause bar. A new
     * task clears the empty view, reveals the bar and the delete icon, marks the toggle as running
     * and starts the comic's tasks. The no-Wi-Fi event only deselects the toggle, without calling
     * OkDown.
     */
    private void onEventDownLoad(Object o) throws Exception {
        if (o instanceof EventDownLoad) {
            EventDownLoad event = (EventDownLoad) o;
            if (event.getEventType() == EventDownLoad.EVENT_SET_TOGGLE_BUTTON_STATE) {
                if (event.isOpen()) {
                    visible(mLlToggleButton);
                } else {
                    gone(mLlToggleButton);
                }
            } else if (event.getEventType() == EventDownLoad.Event_ADD_NEW_TASK) {
                dismissEmpty();
                visible(mLlToggleButton);
                visible(mImgDel);
                mToggleButton.setSelected(true);
                OkDown.get().startComicTask(comicID);

            } else if (event.getEventType() == EventDownLoad.Event_NO_WIFI_CUT) {
                mToggleButton.setSelected(false);
            }
        }
    }

    //初始化toolbar
    private void initToolBarAndConfig() {
        // Everything else in the activity is keyed off this id, written by launch.
        comicID = getIntent().getStringExtra("objId");
        ComicEntry comicEntry = DaoManager.queryComicEntryById(comicID);
        // The title falls back to "下载" only when a stored comic has a null name; if no comic row
        // exists, comicName stays the empty string it starts as.
        String comicName = "";
        if (comicEntry != null) {
            comicName = comicEntry.getComicName();
        }
        if (comicName == null) {
            comicName = "下载";
        }
        mToolbarTitle.setText(comicName);
        setNormalMode();
        mToggleButton.setSelected(false);
        mTextDelete.setSelected(false);
        // Sets the initial toggle from the comic's stored status: 3 selects it, 5 deselects it,
        // and 8 hides the whole bar. Any other value leaves the toggle deselected, as set just
        // above.
        int comicStatus = OkDown.get().getComicStatus(comicID);
        if (comicStatus == 3) {
            mToggleButton.setSelected(true);
        } else if (comicStatus == 5) {
            mToggleButton.setSelected(false);
        } else if (comicStatus == 8) {
            gone(mLlToggleButton);
        }
    }

    // 获取数据库的数据
    private void getData() {
        // Reloads from the database every time. setDataList is called only when rows exist;
        // otherwise the toggle bar is hidden and the empty layout is shown.
        chapterList.clear();
        List<ChapterEntry> chapterEntries = DaoManager.queryChapterListByComicId(comicID);
        chapterList.addAll(chapterEntries);
        if (chapterList != null && chapterList.size() > 0) {
            mAdapter.setDataList(chapterList);
            dismissEmpty();
        } else {
            gone(mLlToggleButton);
            emptyLayout(4, getString(R.string.empty_download));
        }
    }

    /**
     * Called after select-all and from the adapter's selection callback, so the label and the
     * delete icon follow the current selection.
     */
    private void updateBottomView() {
        if (mAdapter == null)
            return;
        if (mAdapter.isSelectAll()) {
            mTextSelectAll.setText("取消全选");
        } else {
            mTextSelectAll.setText("全选");
        }
        changeDelBtnEnabled(mAdapter.hasSelectItems());
    }


    /**
     * tag starts at 1, and any chapter that fails the check multiplies it to 0, so it stays 1 only
     * if every chapter passes. When the toggle is selected, every chapter must have status 5 or 8;
     * then the toggle is deselected and stopComicTask runs. When it is deselected, no chapter may
     * have status 5; then the toggle is selected and startComicTask runs. Example: deselected with
     * statuses [8, 1] gives tag 1 and starts; [8, 5] gives 0 and does nothing. An empty list keeps
     * tag at 1, so it flips.
     */
    private void checkAllStatus(String comicID) {
        //true表示当前是开始模式
        boolean selected = mToggleButton.isSelected();
        int tag = 1;
        List<ChapterEntry> list = DaoManager.queryChapterListByComicId(comicID);
        for (int i = 0; i < list.size(); i++) {
            ChapterEntry chapterEntry = list.get(i);
            if (selected) {
                if (chapterEntry.getTaskStatus() == 5 || chapterEntry.getTaskStatus() == 8) {
                    tag *= 1;
                } else {
                    tag *= 0;
                }
            } else {
                if (chapterEntry.getTaskStatus() == 5) {
                    tag *= 0;
                } else {
                    tag *= 1;
                }
            }
        }
        if (tag == 1) {
            if (selected) {
                mToggleButton.setSelected(false);
                OkDown.get().stopComicTask(comicID);
            } else {
                mToggleButton.setSelected(true);
                OkDown.get().startComicTask(comicID);
            }
        }

    }

    private void initOkDown() {
        // onQueue may reload the whole list for a chapter it hasn't seen, while onStart, onFinish
        // and onError refresh a single row. Only onQueue and onPause also re-derive the toggle
        // through checkAllStatus; onConnecting and onCancel do nothing.
        mChapterDownLoadListener = new ChapterDownLoadListener() {
            @Override
            public void onConnecting(ChapterEntry chapterEntry) {

            }

            @Override
            public void onQueue(ChapterEntry chapterEntry) {
                setData(chapterEntry);
                checkAllStatus(chapterEntry.getComicId());
            }

            @Override
            public void onStart(ChapterEntry chapterEntry) {
                setItemData(chapterEntry);
            }

            @Override
            public void onPause(ChapterEntry chapterEntry) {
                setItemData(chapterEntry);
                checkAllStatus(chapterEntry.getComicId());
            }

            @Override
            public void onFinish(ChapterEntry chapterEntry) {
                setItemData(chapterEntry);
            }

            @Override
            public void onError(ChapterEntry chapterEntry, int errorCode) {
                setItemData(chapterEntry);
            }

            @Override
            public void onCancel(ChapterEntry chapterEntry) {

            }

            @Override
            public void onBatchStart(String comicID) {
                // When not muted, a batch callback first rewrites statuses in memory for an
                // immediate redraw, then persists them on a background thread.
                if (isNeedCallBack) {
                    Log.i(TAG, "onBatchStart: 开始");
                    makeAllStartOrStop(true);
                    storeDataAndNotify(comicID, true);
                }
            }

            @Override
            public void onBatchPause(String comicID) {
                if (isNeedCallBack) {
                    makeAllStartOrStop(false);
                    storeDataAndNotify(comicID, false);
                }
            }
        };
        // Registered once here and released in onDestroy.
        OkDown.get().addChapterDownLoadListener(mChapterDownLoadListener);
    }

    /**
     * 开始下载 暂停下载
     */
    private void makeAllStartOrStop(boolean isStart) {
        // Rebuilds chapterList from the database and changes statuses only in memory. Chapters at
        // status 8 are skipped; the rest become 1 on start or 5 on pause, matching what
        // storeDataAndNotify writes.
        chapterList.clear();
        List<ChapterEntry> chapterEntries = DaoManager.queryChapterListByComicId(comicID);
        chapterList.addAll(chapterEntries);
        for (ChapterEntry entry : chapterList) {
            if (entry.getTaskStatus() == 8)
                continue;
            if (isStart) {
                entry.setTaskStatus(1);
            } else {
                entry.setTaskStatus(5);
            }
        }
        if (mAdapter != null) {
            mAdapter.setDataList(chapterList);
        }
    }

    /**
     * 更新漫画状态 暂停或开始
     */
    private void storeDataAndNotify(String comicID, boolean isStart) {
        // Runs on the io thread. Unless the comic is already at status 8, it is set to 3 on start
        // or 5 on pause. Chapters not at 8 become 1 or 5. The start branch writes back only the
        // chapters it changed, while the pause branch writes back every chapter. The emitted value
        // only leads to a log line, and onError takes no action.
        Observable.create(emitter -> {
            if (isStart) {
                ComicEntry comicEntry = DaoManager.queryComicEntryById(comicID);
                if (comicEntry.getTaskStatus() != 8) {
                    comicEntry.setTaskStatus(3);
                    DaoManager.insertOrUpdateComicEntry(comicEntry);
                }

                List<ChapterEntry> chapterEntries = DaoManager.queryChapterListByComicId(comicID);
                for (ChapterEntry chapterEntry : chapterEntries) {
                    if (chapterEntry.getTaskStatus() != 8) {
                        chapterEntry.setTaskStatus(1);
                        DaoManager.updateChapterEntry(chapterEntry);
                    }
                }
            } else {
                ComicEntry comicEntry = DaoManager.queryComicEntryById(comicID);
                if (comicEntry.getTaskStatus() != 8) {
                    comicEntry.setTaskStatus(5);
                    DaoManager.insertOrUpdateComicEntry(comicEntry);
                }

                List<ChapterEntry> chapterEntries = DaoManager.queryChapterListByComicId(comicID);
                for (ChapterEntry chapterEntry : chapterEntries) {
                    if (chapterEntry.getTaskStatus() != 8) {
                        chapterEntry.setTaskStatus(5);
                    }
                    DaoManager.updateChapterEntry(chapterEntry);
                }
            }
            emitter.onNext("HelloWorld");
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers
                        .mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        Log.i(TAG, "onNext: 批量修改完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void setData(ChapterEntry chapterEntry) {
        // A chapter not already in the list triggers a full reload, so newly queued chapters
        // appear; otherwise only its row is refreshed.
        if (chapterList.contains(chapterEntry)) {
            setItemData(chapterEntry);
        } else {
            getData();
        }
    }

    private void setItemData(ChapterEntry chapterEntry) {
        // Matches entries by chapter id and replaces the stored entry with the callback's object.
        // If no id matches, index stays 0, and the notifyDataSetChanged that follows redraws every
        // row anyway.
        int index = 0;
        for (int i = 0; i < chapterList.size(); i++) {
            if (chapterList.get(i).getChapterId().equals(chapterEntry.getChapterId())) {
                chapterList.set(i, chapterEntry);
                index = i;
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(index);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setNormalMode() {
        // Normal mode hides the selection bar and the cancel button and resets the select-all
        // label. It shows the toggle bar only when some chapter is unfinished.
        gone(mLlSetting, mTextCancel);
        if (mTextSelectAll != null) {
            if (mTextSelectAll.getText() != null) {
                if (!"全选".equals(mTextSelectAll.getText().toString())) {
                    mTextSelectAll.setText("全选");
                }
            } else {
                mTextSelectAll.setText("全选");
            }
        }
        if (checkIsNotFinish()) {
            visible(mLlToggleButton);
        }
        visible(mImgDownLoadMore, mImgDel);
        if (mAdapter != null) {
            mAdapter.setSelectModeEnable(false);
            mAdapter.notifyDataSetChanged();
        }

        // Hides the delete icon again when there are no chapters, overriding the visible call
        // above.
        if (chapterList != null && chapterList.size() > 0) {
            visible(mImgDel);
        } else {
            gone(mImgDel);
        }
    }

    /**
     * 切换到选择模式
     */
    private void setSelectMode() {
        // Select mode hides download-more, the toggle bar and the delete icon, leaving only the
        // selection controls, and puts the adapter into its selection mode.
        gone(mImgDownLoadMore, mLlToggleButton, mImgDel);
        visible(mLlSetting, mTextCancel);
        if (mAdapter != null) {
            mAdapter.setSelectModeEnable(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void confirmStart(View v) {
        // Reached from the Wi-Fi-only dialog, where it does the same flip and start as the direct
        // path.
        mToggleButton.setSelected(!mToggleButton.isSelected());
        doStart();
    }

    private void confirmDelete(View v) {
        doDelete();
    }

    /**
     * A disabled delete icon is drawn at half opacity.
     */
    public void changeDelBtnEnabled(boolean enabled) {
        if (enabled) {
            mTextDelete.setAlpha(1.0f);
        } else {
            mTextDelete.setAlpha(0.5f);
        }
        mTextDelete.setEnabled(enabled);
    }

    /**
     * 判断有无未完成状态
     */
    public boolean checkIsNotFinish() {
        // Returns true as soon as any non-null chapter isn't finished. For an empty list it
        // returns false, so callers don't show the toggle bar.
        for (ChapterEntry chapterEntry : chapterList) {
            if (chapterEntry != null && !chapterEntry.isFinish()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The cast assumes the view's item animator is a DefaultItemAnimator. Change animations
        // are switched off because setItemData notifies rows on every progress callback.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        //防止动画
        itemAnimator.setSupportsChangeAnimations(false);
        mAdapter = new DownLoadChapterAdapter(this);
        mAdapter.setOnDelClickListener(() -> DownLoadChapterActivity.this.updateBottomView());
        mRecyclerView.setAdapter(mAdapter);
        mTextDelete.setImageResource(R.mipmap.download_del);
        changeDelBtnEnabled(false);
        addRecyclerTitleListener(mRecyclerView);
        // The header reuses the toolbar text, so initToolBarAndConfig must already have set the
        // title.
        String title = mToolbarTitle.getText().toString();
        addRecyclerHeader(mRecyclerView, title);
        // Pull-to-refresh is turned off.
        mRecyclerView.setRefresh(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        // Disposes a delete that is still running so its observer doesn't touch views after
        // destruction; the dialog is dismissed and the listener is released for the same reason.
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        OkDown.get().releaseChapterDownloadListener(mChapterDownLoadListener);
    }
}
