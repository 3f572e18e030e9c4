/*
 * Selection works on two lists: mMedias, the folder on screen that the adapter shows, and the
 * factory's selected list, which is the real selection and the one that leaves the page. Folders
 * arrive asynchronously from MediaLoader. Until then the grid is empty, and when they arrive the
 * caller's earlier picks are matched against folder 0 and moved into the factory. Preview changes
 * come back as RxBus events and are applied to the factory. Both Next and an OK preview result
 * return the factory's list.
 */
package com.sina.anime.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.rxbus.EventPictureSelected;
import com.sina.anime.ui.factory.MediaSelectorFactory;
import com.sina.anime.ui.listener.OnPhotoSelectChangedListener;
import com.tortetor.common.event.RxBus;

import java.util.ArrayList;
import java.util.List;

import app.selector.loader.MediaLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import selector.core.manager.MediaSelectionManager;
import sources.selector.bean.MediaBean;
import sources.selector.bean.MediaFolderBean;

/**
 * 发帖选图：按相册目录列出手机里的图片，最多选 9 张；点图片或“预览”进入大图预览（在那里也可选/取消），
 * “下一步”把选中的图片（extra "data"）交回调用页。进入时带着调用页已选的图片（extra "data"）
 */
public class MediaSelctorActivity extends BaseAndroidActivity implements OnPhotoSelectChangedListener {
    private static final int REQUEST_PREVIEW = 10509;
    /**
     * Cap on the selection; onFoldersLoaded applies it to the restored picks, and it is the
     * denominator of the Next label.
     */
    private static final int MAX_SELECT = 9;
    private static final int SPAN_COUNT = 4;

    TextView mToolbarCancle;
    Button mToolbarTitle;
    TextView mToolbarNext;
    TextView mTvPrview;
    RecyclerView mRecyclerView;

    /**
     * A final list held by the adapter; showFolder refills it in place, so the adapter's reference
     * stays valid.
     */
    private final List<MediaBean> mMedias = new ArrayList<>();
    private List<MediaFolderBean> mFolders = new ArrayList<>();
    private MediaSelectorFactory mFactory;
    private AssemblyRecyclerAdapter mAdapter;
    private MediaLoader mMediaLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_selector;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void configViews() {
        ArrayList<MediaBean> preSelected = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("data")) {
            preSelected = (ArrayList<MediaBean>) extras.getSerializable("data");
        }
        // From here on this is never null, so onFoldersLoaded can iterate it directly.
        final ArrayList<MediaBean> selectedBefore = preSelected == null ? new ArrayList<>() : preSelected;

        mFactory = new MediaSelectorFactory();
        mFactory.setOnPhotoSelectChangedListener(this);
        mAdapter = new AssemblyRecyclerAdapter(mMedias);
        mAdapter.addItemFactory(mFactory);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        mRecyclerView.setAdapter(mAdapter);
        // Sets the Next and Preview state once, before any pictures load.
        onSelecteChanged(mFactory.getSelectedPhotos());

        addDisposable(RxBus.observe().subscribe(this::onRxEvent));

        mMediaLoader = new MediaLoader(this);
        // Folders arrive later through this callback, which also restores the earlier picks.
        mMediaLoader.load(folders -> onFoldersLoaded(folders, selectedBefore));
    }

    /**
     * 已选的图片换成读出的同一图片，保持原先的选择顺序，再显示第一个目录（全部图片）
     */
    private void onFoldersLoaded(List<MediaFolderBean> folders, List<MediaBean> selectedBefore) {
        // A null result becomes an empty list, which leaves the grid empty and makes the folder
        // dialog do nothing.
        mFolders = folders == null ? new ArrayList<>() : folders;
        ArrayList<MediaBean> selected = new ArrayList<>();
        if (!mFolders.isEmpty()) {
            List<MediaBean> all = mFolders.get(0).medias;
            for (MediaBean before : selectedBefore) {
                // Matching uses indexOf, so it follows MediaBean's equals. Picks not in folder 0
                // are dropped, as are any beyond nine: 11 matched picks keep the first 9, in their
                // original order.
                int index = all.indexOf(before);
                if (index >= 0 && selected.size() < MAX_SELECT) {
                    MediaBean media = all.get(index);
                    media.setChecked(true);
                    // The loaded object replaces the earlier one, but the earlier upload_id is
                    // carried over onto it.
                    media.upload_id = before.upload_id;
                    selected.add(media);
                }
            }
        }
        mFactory.setSelectedPhotos(selected);
        showFolder(0);
        onSelecteChanged(selected);
    }

    private void showFolder(int position) {
        // An out-of-range position leaves the grid empty and the title unchanged.
        mMedias.clear();
        if (position >= 0 && position < mFolders.size()) {
            MediaFolderBean folder = mFolders.get(position);
            mMedias.addAll(folder.medias);
            mToolbarTitle.setText(folder.name);
        }
        MediaSelectionManager.getInstance().setAllMedia(mMedias);
        mAdapter.notifyDataSetChanged();
    }

    private void chooseFolder() {
        if (mFolders.isEmpty()) {
            return;
        }
        String[] names = new String[mFolders.size()];
        for (int i = 0; i < names.length; i++) {
            MediaFolderBean folder = mFolders.get(i);
            // Each entry shows the folder name and its picture count, so a folder named Camera
            // with 12 pictures reads Camera (12); the chosen index goes to showFolder.
            names[i] = folder.name + " (" + folder.medias.size() + ")";
        }
        new AlertDialog.Builder(this)
                .setItems(names, (dialog, which) -> showFolder(which))
                .show();
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.toolbarCancle) {
            finish();
        } else if (id == R.id.toolbarTitle) {
            chooseFolder();
        } else if (id == R.id.toolbarNext) {
            returnSelected();
        } else if (id == R.id.mTvPrview) {
            // The selection preview opens at its first picture, and only when something is
            // selected.
            if (!mFactory.getSelectedPhotos().isEmpty()) {
                LocalPicturePreviewActivity.startPrevire(this, 0, true, mFactory.getSelectedPhotos());
            }
        }
    }

    @Override
    public void onSelecteChanged(List<MediaBean> selectedPhotos) {
        // Null counts as zero. With 3 picks the label is formatted with 3 and 9, and Next and
        // Preview are enabled only when at least one picture is picked.
        int num = selectedPhotos == null ? 0 : selectedPhotos.size();
        mToolbarNext.setText(getString(R.string.media_selector_next, num, MAX_SELECT));
        mToolbarNext.setEnabled(num > 0);
        mTvPrview.setEnabled(num > 0);
    }

    @Override
    public void onPictureClicked(int position) {
        // A grid tap passes the tapped position within the shown folder, along with the current
        // selection.
        LocalPicturePreviewActivity.startPrevire(this, position, false, mFactory.getSelectedPhotos());
    }

    /**
     * 大图预览里选中/取消的图片，同步到本页的同一张图片
     */
    private void onRxEvent(Object event) {
        if (!(event instanceof EventPictureSelected) || ((EventPictureSelected) event).media == null) {
            return;
        }
        MediaBean changed = ((EventPictureSelected) event).media;
        // Only pictures in the folder on screen are looked up; a change to a picture outside it is
        // ignored here.
        int index = mMedias.indexOf(changed);
        if (index < 0) {
            return;
        }
        MediaBean media = mMedias.get(index);
        // 预览页与本页共用同一批图片对象，勾选状态已被改过，以本页已选列表为准
        boolean selected = mFactory.getSelectedPhotos().contains(media);
        // The picture is added or removed only when the event disagrees with the selected list, so
        // a repeated event cannot add the same picture twice.
        if (changed.isChecked() && !selected) {
            mFactory.addPicture(media);
        } else if (!changed.isChecked() && selected) {
            mFactory.removePicture(media);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the preview returns the selection just as Next does.
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK) {
            returnSelected();
        }
    }

    private void returnSelected() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // A new ArrayList goes into the bundle, so the result does not share the factory's list
        // object.
        bundle.putSerializable("data", new ArrayList<>(mFactory.getSelectedPhotos()));
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before configViews has created the loader.
        if (mMediaLoader != null) {
            mMediaLoader.release();
        }
    }

    @Override
    public String getPageName() {
        return "相册选图页";
    }
}
