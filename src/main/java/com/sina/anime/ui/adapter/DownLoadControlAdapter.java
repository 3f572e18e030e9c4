/*
 * Lists downloaded comics in a RecyclerView and lets the user pick rows for deletion. setDataList
 * supplies the entries, and onBindDataViewHolder fills each row from its ComicEntry, sets up the
 * checkbox or status icon through initMode, and attaches click handlers for the row, the poster
 * and the icon. setSelectModeEnable switches row taps between opening screens and toggling
 * checkboxes. selectEntry holds the picked entries across rebinds and is read back through
 * hasSelectItems, isSelectAll and getSelectItems. Every checkbox tap calls the OnDelClickListener
 * so the host can re-read the selection.
 */
package com.sina.anime.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseRvAdapter;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.DownLoadChapterActivity;
import com.sina.anime.utils.AppUtils;
import com.tortetor.common.bean.statistic.PointLog;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownLoadControlAdapter extends BaseRvAdapter<DownLoadControlAdapter.ItemViewHolder> {
    /**
     * Compared with mFrom to choose which PointLog code array a click uploads; FROM_FAN matches
     * neither branch, so clicks from that source upload nothing.
     */
    public static int FROM_SUPER_FOLLOW = 1;
    public static int FROM_MINE = 2;
    public static int FROM_FAN = 3;
    private int mFrom = -1;
    private Context mContext;
    private List<ComicEntry> mData;
    private String TAG = "DownLoadControlAdapter";
    /**
     * Survives rebinding and scrolling; membership depends on ComicEntry's equals and hashCode.
     */
    private Set<ComicEntry> selectEntry = new HashSet<>();

    public DownLoadControlAdapter(Context context, int from) {
        this.mContext = context;
        // The tag is BaseActivity's getTAG when the host is one, otherwise the activity's
        // toString. If no activity is found, the field keeps its initial empty string, which is
        // assigned before this body runs.
        AppCompatActivity activity = AppUtils.getActivity(context);
        if (activity != null) {
            if (activity instanceof BaseActivity) {
                mDownloadListenerTag =  ((BaseActivity) activity).getTAG();
            } else {
                mDownloadListenerTag = activity.toString();
            }
        }
        Log.i(TAG, "DownLoadControlAdapter: " + mDownloadListenerTag);
        mFrom = from;
    }

    public void setDataList(Object o) {
        // Unchecked cast: a non-List argument fails here with ClassCastException, and null leaves
        // the adapter empty. The selection is cleared because its entries may not belong to the
        // new list.
        mData = (List<ComicEntry>) o;
        selectEntry.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCountNum() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ItemViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_downlload_control, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindDataViewHolder(ItemViewHolder holder, int position) {
        ComicEntry entity = mData.get(position);
        // initMode runs first so visibility and checked state match the current mode before the
        // content is filled in.
        initMode(holder, position, entity);
        holder.itemView.setTag(entity.getComicId());
        holder.mTextComicName.setText(entity.getComicName());
        // task status: 3 = downloading, 5 = paused, 8 = complete
        switch (entity.getTaskStatus()) {
            case 3:
                holder.mTextStatus.setText("下载管理");
                holder.mTextDownLoadProgress.setText(entity.getCompleteSize() + "/" + entity.getTotalSize());
                holder.mIvDownloadStatus.setImageResource(R.mipmap.icon_download_files);
                break;
            case 5:
                holder.mTextStatus.setText("下载管理");
                holder.mTextDownLoadProgress.setText("已暂停");
                holder.mIvDownloadStatus.setImageResource(R.mipmap.icon_download_files);
                break;
            case 8:
                holder.mTextDownLoadProgress.setText("已下载完成");
                holder.mIvDownloadStatus.setImageResource(R.mipmap.icon_download_reader);
                holder.mTextStatus.setText("开始阅读");
                break;
            default:
                holder.mTextStatus.setText("下载管理");
                holder.mTextDownLoadProgress.setText(entity.getCompleteSize() + "/" + entity.getTotalSize());
                holder.mIvDownloadStatus.setImageResource(R.mipmap.icon_download_files);
                break;
        }
        ImageLoader.loadSimple(mContext, entity.getComicCover(), R.mipmap.ic_holder_comic_hcover, holder.mImgPoster);
        holder.comicId = entity.getComicId();
        // Listeners are reattached on every bind because holders are recycled; each lambda
        // captures this bind's entity and position.
        holder.mIvDownloadStatus.setOnClickListener(view -> onDownloadIconClick(holder, entity, position, view));
        holder.mImgPoster.setOnClickListener(view -> onPosterClick(entity, position, view));
        holder.itemView.setOnClickListener(view -> onItemClick(holder, entity, position, view));
    }

    private void onItemClick(ItemViewHolder holder, ComicEntry entity, int position, View view) {
        // In select mode a row tap goes to the checkbox. Its performClick toggles the box and then
        // runs the click listener set in initMode, so onCheckClick sees the new state.
        if (isSelectMode) {
            holder.mCheckbox.performClick();
            return;
        }
        DownLoadChapterActivity.launch(mContext, entity.getComicId());
        if (mFrom == FROM_SUPER_FOLLOW) {
            PointLog.uploadComic(entity.getComicId(), position, new String[]{"01", "004", "002"});
        } else if (mFrom == FROM_MINE) {
            PointLog.uploadComic(entity.getComicId(), position, new String[]{"04", "003", "002"});
        }
    }

    private void onPosterClick(ComicEntry entity, int position, View view) {
        // This does not check isSelectMode, so poster taps open the detail screen in either mode.
        ComicDetailActivity.launcher(mContext, entity.getComicId());
        if (mFrom == FROM_SUPER_FOLLOW) {
            PointLog.uploadComic(entity.getComicId(), position, new String[]{"01", "004", "002"});
        } else if (mFrom == FROM_MINE) {
            PointLog.uploadComic(entity.getComicId(), position, new String[]{"04", "003", "002"});
        }
    }

    /**
     * The branch is chosen by comparing the status label text, not the task status. Every status
     * but 8 opens the chapter list only while its label equals R.string.download_manager; anything
     * else opens the reader and logs.
     */
    private void onDownloadIconClick(ItemViewHolder holder, ComicEntry entity, int position, View view) {
        if (mContext.getResources().getString(R.string.download_manager).equals(holder.mTextStatus.getText())) {
            DownLoadChapterActivity.launch(mContext, entity.getComicId());
        } else {
            ReaderActivity.start(mContext, entity.getComicId(), null, true);
            if (mFrom == FROM_SUPER_FOLLOW) {
                PointLog.uploadComic(entity.getComicId(), position, new String[]{"01", "004", "002"});
            } else if (mFrom == FROM_MINE) {
                PointLog.uploadComic(entity.getComicId(), position, new String[]{"04", "003", "002"});
            }
        }
    }

    private void initMode(ItemViewHolder holder, int position, ComicEntry entity) {
        if (isSelectMode) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout while the checkbox
            // is shown.
            holder.mCheckbox.setVisibility(View.VISIBLE);
            holder.mIvDownloadStatus.setVisibility(View.INVISIBLE);
        } else {
            holder.mCheckbox.setVisibility(View.GONE);
            holder.mIvDownloadStatus.setVisibility(View.VISIBLE);
        }

        // Removing any check-change listener before setChecked keeps the restored state of a
        // recycled holder from being reported as a change.
        holder.mCheckbox.setOnCheckedChangeListener(null);
        holder.mCheckbox.setChecked(this.selectEntry.contains(entity));
        // The selection is driven by a click listener, not a check-change listener, so only taps
        // or performClick update selectEntry.
        holder.mCheckbox.setOnClickListener((View v) -> onCheckClick(holder, entity, v));
        // The empty click listener makes the status label clickable, so taps on it are consumed
        // there and never reach the row's own listener.
        holder.mTextStatus.setOnClickListener(view -> {
        });
    }

    private boolean isSelectMode;

    public void setSelectModeEnable(boolean enable) {
        // Rebinding every row is what shows or hides all checkboxes; selectEntry is left
        // untouched.
        this.isSelectMode = enable;
        notifyDataSetChanged();
    }

    private void onCheckClick(ItemViewHolder holder, ComicEntry entity, View v) {
        // isChecked already holds the toggled state when this click runs, so the set follows what
        // the user sees.
        if (holder.mCheckbox.isChecked()) {
            selectEntry.add(entity);
        } else {
            selectEntry.remove(entity);
        }
        if (this.onDelClickListener != null) {
            this.onDelClickListener.onClick();
        }
    }

    public void cancelSelectAll() {
        this.selectEntry.clear();
        notifyDataSetChanged();
    }

    public boolean hasSelectItems() {
        return !selectEntry.isEmpty();
    }

    /**
     * Returns a fresh list, so callers can change it without affecting the selection; its order
     * follows HashSet iteration, not the data list.
     */
    public List<ComicEntry> getSelectItems() {
        return new ArrayList<>(selectEntry);
    }

    public void cleanSelectItems() {
        this.selectEntry.clear();
        notifyDataSetChanged();
    }

    public boolean isSelectAll() {
        // True only when the set is non-empty and its size equals the data size, e.g. 5 picked out
        // of 5 rows; an empty data list never counts as fully selected.
        if (!this.selectEntry.isEmpty() && this.selectEntry != null && this.selectEntry.size() == mData.size()) {
            return true;
        }
        return false;
    }

    public void setSelectAll() {
        // Clearing first makes the result exactly the current data; entries that are equal to each
        // other collapse into one set element.
        this.selectEntry.clear();
        if (mData != null) {
            this.selectEntry.addAll(mData);
        }
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgPoster)
        ImageView mImgPoster;
        @BindView(R.id.textComicName)
        TextView mTextComicName;
        @BindView(R.id.textStatus)
        TextView mTextStatus;
        @BindView(R.id.textDownLoadProgress)
        TextView mTextDownLoadProgress;
        @BindView(R.id.checkbox)
        CheckBox mCheckbox;
        @BindView(R.id.iv_download_status)
        ImageView mIvDownloadStatus;
        String comicId;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Assigned in the constructor and logged there; nothing else in this class reads it.
     */
    private String mDownloadListenerTag = "";

    private OnDelClickListener onDelClickListener;

    public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    public interface OnDelClickListener {
        void onClick();
    }

}
