/*
 * Lists chapter download entries. Each row shows the chapter name, a status text or progress bar
 * and an action icon, plus a checkbox in select mode. The action icon sends the chapter's task to
 * OkDown according to its current status. A row tap toggles the checkbox in select mode, or opens
 * the reader for a finished chapter otherwise. The picked entries are kept in a HashSet that is
 * cleared on new data or a mode change. OnDelClickListener is called after each checkbox click,
 * and setSelectModeEnable does not redraw, so rows show the new mode only when they are next
 * bound.
 */
package com.sina.anime.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.base.BaseRvAdapter;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.widget.download.DownLoadTask;
import com.sina.anime.widget.download.OkDown;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownLoadChapterAdapter extends BaseRvAdapter<DownLoadChapterAdapter.ItemViewHolder> {

    private Context mContext;
    private List<ChapterEntry> mData;
    /**
     * Hash-based, so membership uses ChapterEntry's equals and hashCode; getSelectItems returns
     * entries in no set order.
     */
    private Set<ChapterEntry> selectStatus = new HashSet<>();
    private boolean isSelectMode;
    private OnDelClickListener onDelClickListener;

    public DownLoadChapterAdapter(Context context) {
        mContext = context;
    }

    /**
     * The argument is cast without an element check. The selection is cleared because its entries
     * may not be in the new list.
     */
    public void setDataList(Object dataList) {
        mData = (List<ChapterEntry>)dataList;
        selectStatus.clear();
        notifyDataSetChanged();
    }

    @Override
    protected int getItemCountNum() {
        // With no data set the list shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    protected ItemViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_downlload_chapter, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(ItemViewHolder holder, int position) {
        // All listeners are re-created on every bind with the current entry, so a recycled holder
        // never acts on the entry it showed before.
        final ChapterEntry entry = mData.get(position);

        initMode(holder, entry);

        holder.chapterId = entry.getChapterId();

        holder.itemView.setTag(entry.getChapterId());

        holder.mTextChapterName.setText(entry.getChapterName());

        setUI(entry, holder);

        holder.mImgStatus.setOnClickListener(v -> onDownloadClick(entry, v));

        holder.itemView.setOnClickListener(v -> onItemClick(holder, entry, v));
    }

    //初始下模式
    private void initMode(ItemViewHolder holder, final ChapterEntry entry) {
        // In select mode the icon is INVISIBLE rather than GONE, so it still takes up space. In
        // normal mode the icon is hidden for finished entries.
        if (isSelectMode) {
            holder.mCheckbox.setVisibility(View.VISIBLE);
            holder.mImgStatus.setVisibility(View.INVISIBLE);
        } else {
            holder.mCheckbox.setVisibility(View.GONE);

            if (entry.isFinish()) {
                holder.mImgStatus.setVisibility(View.GONE);
            } else {
                holder.mImgStatus.setVisibility(View.VISIBLE);
            }
        }
        // The change listener is removed before the checked state is restored from selectStatus.
        // Selection is updated only from the click listener, so this programmatic setChecked
        // leaves selectStatus untouched.
        holder.mCheckbox.setOnCheckedChangeListener(null);
        holder.mCheckbox.setChecked(selectStatus.contains(entry));
        holder.mCheckbox.setOnClickListener(v -> onCheckboxClick(holder, entry, v));
    }

    /**
     * tag is the task's status. Statuses shown by setUI as waiting, connecting or downloading
     * pause the task, and paused resumes it. Failed adds it again, but only with a network
     * connection, otherwise it shows a toast. Completed opens the reader. 0, 4 and 7 add the task,
     * and any other value does nothing.
     */
    private void setClick(int tag, DownLoadTask task) {
        switch (tag) {
            case 0:
                OkDown.get().addTask(task);
                break;
            case 1:
                OkDown.get().pauseTask(task);
                break;
            case 2:
                OkDown.get().pauseTask(task);
                break;
            case 3:
                OkDown.get().pauseTask(task);
                break;
            case 4:
                OkDown.get().addTask(task);
                break;
            case 5:
                OkDown.get().resumeTask(task);
                break;
            case 6:
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.showShortRes(R.string.download_no_net);
                    break;
                }
                OkDown.get().addTask(task);
                break;
            case 7:
                OkDown.get().addTask(task);
                break;
            case 8:
                ReaderActivity.start(mContext, task.getChapterEntry().getComicId(),
                        task.getChapterEntry().getChapterId(), true);
                break;
        }
    }

    private void setUI(ChapterEntry entry, ItemViewHolder holder) {
        int status = entry.getTaskStatus();
        int progress = entry.getProgress();
        // The colour is reset on every bind because holders are recycled; only the failed case
        // changes it.
        holder.mTextStatus.setTextColor(mContext.getResources().getColor(R.color.text_legal_topic));
        // Statuses 1, 2, 3 and 5 show the progress bar with the status text hidden, 6 and 8 show
        // the text without the bar, and any other status shows neither. Only status 2 sets the
        // icon's visibility; the other cases keep what initMode set.
        switch (status) {
            case 1:
                holder.mTextStatus.setText("等待中");
                holder.mTextStatus.setVisibility(View.GONE);
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setProgress(progress);
                holder.mImgStatus.setImageResource(R.mipmap.icon_download_stop);
                break;
            case 2:
                holder.mTextStatus.setText("连接中");
                holder.mTextStatus.setVisibility(View.GONE);
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setProgress(progress);
                holder.mImgStatus.setVisibility(isSelectMode ? View.INVISIBLE : View.VISIBLE);
                holder.mImgStatus.setImageResource(R.mipmap.icon_download_stop);
                break;
            case 3:
                holder.mTextStatus.setText("下载中");
                holder.mTextStatus.setVisibility(View.GONE);
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setProgress(progress);
                holder.mImgStatus.setImageResource(R.mipmap.icon_download_stop);
                break;
            case 5:
                holder.mTextStatus.setText("已暂停");
                holder.mTextStatus.setVisibility(View.GONE);
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setProgress(progress);
                holder.mImgStatus.setImageResource(R.mipmap.icon_download_start);
                break;
            case 6:
                holder.mTextStatus.setText("下载失败");
                holder.mTextStatus.setTextColor(mContext.getResources().getColor(R.color.btn_bg_color));
                holder.mTextStatus.setVisibility(View.VISIBLE);
                holder.mProgress.setVisibility(View.GONE);
                holder.mProgress.setProgress(progress);
                holder.mImgStatus.setImageResource(R.mipmap.icon_download_refresh);
                break;
            case 8:
                holder.mTextStatus.setText("已下载完成");
                holder.mTextStatus.setVisibility(View.VISIBLE);
                holder.mProgress.setVisibility(View.GONE);
                holder.mProgress.setProgress(progress);
                holder.mImgStatus.setImageResource(R.mipmap.icon_download_reader);
                break;
            default:
                holder.mTextStatus.setText("");
                holder.mTextStatus.setVisibility(View.GONE);
                holder.mProgress.setVisibility(View.GONE);
                holder.mProgress.setProgress(progress);
                holder.mImgStatus.setImageResource(R.mipmap.icon_download_start);
                break;
        }
    }

    //下载state
    private void onDownloadClick(ChapterEntry entry, View v) {
        // The task is looked up by chapter id. If there is none, a new task is created and added;
        // otherwise the dispatch uses the task's own entry status rather than the bound entry,
        // which may be older.
        DownLoadTask task = OkDown.get().getTask(entry.getChapterId());
        if (task == null) {
            final DownLoadTask tempTask = new DownLoadTask(entry);
            OkDown.get().addTask(tempTask);
        } else {
            setClick(task.getChapterEntry().getTaskStatus(), task);
        }
    }

    //item监听：selectmode-click checkbox；normalmode-click enter reader
    private void onItemClick(ItemViewHolder holder, final ChapterEntry entry, View v) {
        // performClick toggles the checkbox and runs onCheckboxClick, so row taps and checkbox
        // taps update the selection in the same way. In normal mode, taps on unfinished entries
        // are ignored.
        if (isSelectMode) {
            holder.mCheckbox.performClick();
        } else {
            if (entry.isFinish()) {
                ReaderActivity.start(mContext, entry.getComicId(), entry.getChapterId(), true);
            }
        }
    }

    //checkbox click
    private void onCheckboxClick(ItemViewHolder holder, final ChapterEntry entry, View v) {
        // By the time its click listener runs, the checkbox has already toggled, so isChecked is
        // the new state.
        if (holder.mCheckbox.isChecked()) {
            selectStatus.add(entry);
        } else {
            selectStatus.remove(entry);
        }
        if (null != onDelClickListener) {
            onDelClickListener.onClick();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textChapterName)
        TextView mTextChapterName;
        @BindView(R.id.textStatus)
        TextView mTextStatus;
        @BindView(R.id.progress)
        ProgressBar mProgress;
        @BindView(R.id.imgStatus)
        ImageView mImgStatus;
        @BindView(R.id.checkbox)
        CheckBox mCheckbox;

        String chapterId;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Switching modes empties the selection but does not redraw the rows.
     */
    public void setSelectModeEnable(boolean b) {
        isSelectMode = b;
        selectStatus.clear();
    }

    public boolean isSelectAll() {
        // True only when something is selected and the selection count equals the entry count, for
        // example 5 of 5; empty data gives false.
        return mData != null && !selectStatus.isEmpty() && selectStatus.size() == mData.size();
    }

    /**
     * Selects every current entry and redraws so all checkboxes show as checked.
     */
    public void setSelectAll() {
        selectStatus.clear();
        if (mData != null) {
            selectStatus.addAll(mData);
        }
        notifyDataSetChanged();
    }

    public void setUnSelectAll() {
        selectStatus.clear();
        notifyDataSetChanged();
    }

    public boolean hasSelectItems() {
        return !selectStatus.isEmpty();
    }

    public List<ChapterEntry> getSelectItems() {
        // Returns a copy, so changing it does not affect the adapter's selection.
        return new ArrayList<>(selectStatus);
    }

    public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    /**
     * Called after every checkbox click, once selectStatus has been updated.
     */
    public interface OnDelClickListener {
        void onClick();
    }
}
