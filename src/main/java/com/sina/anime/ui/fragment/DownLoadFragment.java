/*
 * Lists the comics stored for offline reading and lets the user select and delete them.
 * configViews subscribes to the app event bus, builds the list from the local download database
 * through getData, and registers a download listener. That listener's callbacks either patch one
 * row or reload the whole list. Delete mode is switched on and off by bookshelf events from
 * outside; while it is on, a bottom bar with select-all and delete buttons appears and the list
 * gets bottom padding. Deleting stops each comic's download, deletes on an IO thread, then
 * refreshes on the main thread, and onDestroyView tears all of this down.
 */
package com.sina.anime.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.rxbus.EventBookShelf;
import com.sina.anime.rxbus.EventDownLoad;
import com.sina.anime.ui.adapter.DownLoadControlAdapter;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.widget.download.OkDown;
import com.sina.anime.widget.download.bean.DaoManager;
import com.sina.anime.widget.download.listener.ComicDownLoadListener;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadFragment extends BaseAndroidFragment{
    private String TAG = DownLoadFragment.class.getSimpleName();

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    @BindView(R.id.exe_down)
    ImageView exeDown;
    @BindView(R.id.selecte_all)
    TextView mSelectedAllView;
    @BindView(R.id.page_chapters)
    ConstraintLayout mPageChapters;


    private DownLoadControlAdapter mAdapter;
    private Disposable mDisposable;

    /**
     * Backing list given to the adapter; getData clears and refills this same instance rather than
     * replacing it, so the adapter and getComicIdList read the same object.
     */
    private List<ComicEntry> comicEntryList=new ArrayList<>();
    private String title = "";

    /**
     * initRecyclerView creates mAdapter before initOkDown registers the listener, because a
     * deletion callback reaches getData, which calls mAdapter without a null check.
     */
    @Override
    protected void configViews() {
        initRxBus();
        loadinglayout(5);
        initRecyclerView();
        initOkDown();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    public boolean shouldPageStatistic() {
        return true;
    }

    @Override
    public String getPageName() {
        return "下载页";
    }

    /**
     * Adds the downloaded comic ids to the parent's statistics JSON; if the parent's string cannot
     * be parsed as a JSON object, this returns null instead.
     */
    @Override
    public String getAttachInfo() {
        try {
            JSONObject jsonObject = new JSONObject(super.getAttachInfo());
            jsonObject.put("comic_id_list",getComicIdList());
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Builds a JSON array string of the comic ids in list order, so three entries give a
     * three-element array; an empty list gives an empty string rather than an empty array.
     */
    public String getComicIdList(){
        if (comicEntryList != null && comicEntryList.size() > 0){
            JSONArray array = new JSONArray();
            for (int i = 0; i < comicEntryList.size();i++){
                array.put(comicEntryList.get(i).getComicId());
            }
            return array.toString();
        }
        return "";
    }

    /**
     * Kept in a field so onDestroyView can unregister the exact instance that was added to OkDown.
     */
    private ComicDownLoadListener mComicDownLoadListener;
    /**
     * Progress, completion, error and pause callbacks all go through setData, which updates a
     * single row or reloads. A deletion reports only an id, so that callback reloads the whole
     * list.
     */
    private void initOkDown() {
        mComicDownLoadListener = new ComicDownLoadListener() {
            @Override
            public void onProgress(ComicEntry info) {
                setData(info);

            }

            @Override
            public void onComplete(ComicEntry info) {
                setData(info);
                // After a download finishes, tells other bus subscribers to set the toggle button
                // state to false.
                RxBus.post(new EventDownLoad().sendData(EventDownLoad.EVENT_SET_TOGGLE_BUTTON_STATE, false));
            }

            @Override
            public void onError(ComicEntry info) {
                setData(info);
            }

            @Override
            public void onPause(ComicEntry info) {
                setData(info);
            }

            @Override
            public void onDelete(String comicId) {
                getData();
            }
        };
        OkDown.get().addComicDownLoadListener(mComicDownLoadListener);
    }


    /**
     * Turning off change animations removes the crossfade that each progress-driven row change
     * would otherwise play. from falls back to FROM_MINE only when the fragment has no arguments.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(layoutManager);
        int from = DownLoadControlAdapter.FROM_MINE;
        if (getArguments() != null) {
            from = getArguments().getInt("from");
        }
        mAdapter = new DownLoadControlAdapter(getActivity(), from);
        mRecyclerView.setAdapter(mAdapter);
        // Whenever the adapter fires this callback, the select-all label and the delete button
        // state are worked out again.
        mAdapter.setOnDelClickListener(() -> updateBottomView());

        // The title is read straight from the arguments, so this line expects the fragment to have
        // been built through newInstance.
        title = getArguments().getString("title");
        mRecyclerView.setRefresh(false);
        addRecyclerTitleListener(mRecyclerView);
        addRecyclerHeader(mRecyclerView, title);
        exeDown.setImageResource(R.mipmap.download_del);
        // The delete button starts disabled; updateBottomView enables it once at least one row is
        // selected.
        changeDelBtnEnabled(false);
        getData();
    }

    private void initRxBus() {
        addDisposable(RxBus.observe()
                .subscribe(obj -> handleRxEvent(obj))
                );
    }

    private Dialog dialog;

    /**
     * Does nothing when no row is selected; otherwise the deletion only starts from the
     * confirmation dialog's callback.
     */
    private void delSelect() {
        List<ComicEntry> selectItems = mAdapter.getSelectItems();
        if (selectItems != null && !selectItems.isEmpty()) {
            DiaLogHelper.showNotification(getActivity(), getResources().getString(R.string.delete_hint), v -> onDeleteConfirmed(selectItems, v));
        }
    }

    private void onDeleteConfirmed(List<ComicEntry> selectItems, View view) {
        doDeleteComic(selectItems);
    }

    /**
     * The loading dialog is created once and reused for later deletions; it is shown in
     * onSubscribe and dismissed on completion or on error.
     */
    private void doDeleteComic(List<ComicEntry> items) {
        if (dialog == null){
            dialog = DiaLogHelper.showLoadingDialog(getActivity(), R.string.loading_text_delete_downloaded_comic);
            dialog.setCanceledOnTouchOutside(false);
        }
        //先停止再删除
        for (ComicEntry entry : items) {
            OkDown.get().stopComic(entry.getComicId());
        }
        // The deletes run inside the observable so they execute on the IO scheduler; the emitted
        // value only signals that every delete returned.
        Observable observable = Observable.create(emitter -> {
            try {
                for (ComicEntry entry : items) {
                    OkDown.get().deleteComic(entry.getComicId());
                }
                emitter.onNext("hello");
                emitter.onComplete();
            } catch (Exception e) {
                // The first delete that throws ends the loop, so comics later in the selection are
                // not deleted, and onNext with its reload is skipped.
                emitter.onError(e);
            }
        });

        Observer observer = new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                if (dialog != null){
                    dialog.show();
                }
                // Stored so onDestroyView can dispose a deletion that is still running when the
                // view goes away.
                mDisposable=d;
            }

            @Override
            public void onNext(Object result) {
                // Runs on the main thread once every delete succeeded; chapter lists are notified
                // before getData reads the database again.
                for (ComicEntry entry : items) {
                    OkDown.get().notifyChapterListAfterDelete(entry.getComicId());
                }
                getData();
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError: e" + e.getMessage());
                ToastUtils.showShort("删除出错了");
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
        };
        // Database and file work stays on the IO scheduler, while the dialog and list updates run
        // on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Only bookshelf events with position 2 concern this page: type 1 enters delete mode, type 2
     * leaves it, and other types are ignored. An add-new-task download event reloads the list.
     */
    private void handleRxEvent(Object obj) throws Exception {
        if (obj instanceof EventBookShelf) {
            EventBookShelf event = (EventBookShelf) obj;
            if (event.getPosition() != 2) {
                return;
            }
            switch (event.getEventType()) {
                case 1:
                    showDel();
                    break;
                case 2:
                    cancelDel();
                    break;
            }

        }  else if (obj instanceof EventDownLoad){
            EventDownLoad event = (EventDownLoad)obj;
            switch (event.getEventType()){
                case EventDownLoad.Event_ADD_NEW_TASK:
                    getData();
                    break;
            }
        }
    }

    /**
     * Leaves delete mode first, which clears any selection. A non-empty database result shows the
     * list and posts bookshelf data (4, 2); an empty or null result hides it, posts (3, 2) and
     * shows the empty layout.
     */
    private void getData() {
        cancelDel();
        if (comicEntryList != null) {
            if (!comicEntryList.isEmpty()) {
                comicEntryList.clear();
            }
            if (DaoManager.queryComicDownLoadList()!= null) {
                comicEntryList.addAll(DaoManager.queryComicDownLoadList());
            }
        }
        if (comicEntryList != null && !comicEntryList.isEmpty()) {
            dismissEmpty();
            visible(mRecyclerView);
            mAdapter.setDataList(comicEntryList);
            RxBus.post(new EventBookShelf().sendBookData(4, 2));
        } else {
            gone(mRecyclerView);
            RxBus.post(new EventBookShelf().sendBookData(3, 2));
            emptyLayout(4, getString(R.string.empty_download));
        }
    }

    /**
     * Hides the bottom bar, turns off selection, drops the selected items and removes the padding
     * that showDel added, then refreshes the bar's label and button.
     */
    private void cancelDel() {
        gone(mPageChapters);
        if (mAdapter != null) {
            mAdapter.setSelectModeEnable(false);
            mAdapter.cleanSelectItems();
        }
        if (mRecyclerView != null) {
            mRecyclerView.setClipToPadding(false);
        }
        removePadding();
        updateBottomView();
    }


    private void removePadding() {
        if (mRecyclerView != null) {
            mRecyclerView.setPadding(0, 0, 0, 0);
        }
    }

    public static DownLoadFragment newInstance(int from, String title) {
        final Bundle args = new Bundle();
        DownLoadFragment fragment = new DownLoadFragment();
        args.putInt("from", from);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An entry that contains does not find triggers a full reload. Otherwise the loop keeps the
     * index of the last entry with the same comic id, and that slot is replaced by the new entry.
     */
    private void setData(ComicEntry info) {

        if (!comicEntryList.contains(info)){
            getData();
        } else {
            if (comicEntryList.size()>0){
                int position = 0;
                for (int i = 0; i<comicEntryList.size();i++){
                    if (comicEntryList.get(i).getComicId().equals(info.getComicId())){
                        position = i;
                    }
                }
                comicEntryList.set(position,info);
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(position);
                    // notifyDataSetChanged redraws every row on top of the single-row change.
                    mAdapter.notifyDataSetChanged();

                }
            }
        }

    }


    @OnClick({R.id.exe_down, R.id.selecte_all})
    public void onViewClicked(View view) {
        // Taps that come too fast are dropped before either button is handled.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.selecte_all://全选
                showSelectAll();
                break;
            case R.id.exe_down:
                delSelect();
                break;
        }
    }

    /**
     * Selects every row unless all are already selected, in which case it clears them; the bottom
     * bar is refreshed either way.
     */
    private void showSelectAll() {
        if (mAdapter != null) {
            if (!mAdapter.isSelectAll()) {
                mAdapter.setSelectAll();
            } else {
                mAdapter.cancelSelectAll();
            }
            updateBottomView();
        }
    }

    /**
     * The label shows one text when every row is selected and the other text otherwise; the delete
     * button is enabled only when at least one row is selected.
     */
    private void updateBottomView() {
        if (mAdapter != null) {
            if (mSelectedAllView != null) {
                if (mSelectedAllView != null) {
                    if (mAdapter.isSelectAll()) {
                        mSelectedAllView.setText("取消全选");
                    } else {
                        mSelectedAllView.setText("全选");
                    }
                }
                boolean hasItems = mAdapter.hasSelectItems();
                changeDelBtnEnabled(hasItems);
            }
        }
    }

    /**
     * The disabled state is also shown by drawing the button at half opacity.
     */
    public void changeDelBtnEnabled(boolean enable) {
        if (enable) {
            exeDown.setAlpha(1);
        } else {
            exeDown.setAlpha(0.5f);
        }
        exeDown.setEnabled(enable);
    }

    /**
     * Shows the bar, enables selection and redraws the rows. It then pads the bottom of the list
     * by the bar's height so the last row can scroll clear of the bar, and raises the delete
     * button above sibling views.
     */
    private void showDel() {
        exeDown.setImageResource(R.mipmap.download_del);
        visible(mPageChapters);
        if (mAdapter != null) {
            mAdapter.setSelectModeEnable(true);
            mAdapter.notifyDataSetChanged();
        }
        setPadding();
        exeDown.bringToFront();
        updateBottomView();
    }

    private void setPadding() {
        if (mRecyclerView != null) {
            mRecyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.delete_tab_group_height));
        }
    }

    /**
     * Disposes an unfinished deletion so its callbacks no longer touch views that are gone,
     * dismisses the loading dialog, and unregisters the download listener so OkDown stops calling
     * into this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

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
        OkDown.get().releaseComicDownLoadListener(mComicDownLoadListener);
    }


}
