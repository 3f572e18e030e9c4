/*
 * Shows a horizontal row of text tabs built in code, one per FilterItemBean, and styles each tab
 * by its isSelect flag. The constructor installs a horizontal LinearLayoutManager and attaches
 * this adapter to the given RecyclerView, so callers only need to construct it. A click sets
 * isSelect on every bean so that only the clicked one is true, redraws the row, and then reports
 * the position to the optional OnTabSelectListener. The selection lives in the caller's own beans,
 * because the list is kept by reference.
 */
package com.sina.anime.ui.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.bean.comic.FilterItemBean;
import com.sina.anime.utils.ScreenUtils;

import java.util.List;

/**
 * 排序标签：横向一排，选中项由 FilterItemBean.isSelect 决定，点击时交给 OnTabSelectListener
 */
public class FilterTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept by reference. The click handler writes isSelect into these beans, so the
     * caller's list shows the new selection.
     */
    private final List<FilterItemBean> dataList;
    private OnTabSelectListener onTabSelectListener;

    /**
     * The adapter attaches itself here, so the RecyclerView is ready when the constructor returns.
     */
    public FilterTabAdapter(RecyclerView recyclerView, List<FilterItemBean> dataList) {
        this.dataList = dataList;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(this);
    }

    public List<FilterItemBean> getDataList() {
        return dataList;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.onTabSelectListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No layout file is used. Each cell is a bare TextView, which onBindViewHolder casts
        // holder.itemView back to.
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = ScreenUtils.dpToPx(12);
        textView.setPadding(padding, 0, padding, 0);
        // Width wraps the text plus the 12dp side padding, and height is fixed at 36dp.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(36)));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterItemBean item = dataList.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(item.name);
        // Both the color and the weight are set in both branches, so a recycled view never keeps
        // an old tab's selected style.
        textView.setTextColor(item.isSelect ? Color.parseColor("#FF6680") : Color.parseColor("#666666"));
        textView.setTypeface(Typeface.defaultFromStyle(item.isSelect ? Typeface.BOLD : Typeface.NORMAL));
        textView.setOnClickListener(v -> {
            // The position is read when the click happens, not taken from the bind, because rows
            // may move after binding. NO_POSITION means the view is leaving the list, so the click
            // is dropped.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // For example, with three tabs and a click on position 1, the flags become false,
            // true, false. Clicking the tab that is already selected still redraws the row and
            // still notifies the listener.
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).isSelect = i == pos;
            }
            // The whole list is refreshed because both the old and the new selected rows change.
            notifyDataSetChanged();
            if (onTabSelectListener != null) {
                onTabSelectListener.onTabSelect(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);
    }
}
