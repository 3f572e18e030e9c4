/*
 * Shows one row of filter choices as a horizontal RecyclerView of plain TextViews, with one
 * selected position that starts at 0. The constructor sets the layout manager, forces full width
 * and 36dp height, and attaches the inner adapter. A tap stores the position in SelectState and
 * rebinds the row so colour and bold follow the choice. It then passes the item and its tag to the
 * listener; getSelectedItem reads the same position.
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

import com.sina.anime.base.ItemClickListener;
import com.sina.anime.bean.comic.FilterItemBean;
import com.sina.anime.utils.ScreenUtils;

import java.util.List;

/**
 * 筛选栏的一行：横向列出一组选项，单选，默认选中第一项
 */
public class FilterRowHolder {

    /**
     * Public and mutable: a caller may set selectedPosition and then call notifyDataSetChanged to
     * redraw the row.
     */
    public final SelectState selectState = new SelectState();
    private final List<FilterItemBean> items;
    private final RowAdapter adapter;
    private ItemClickListener onItemClickListener;

    public FilterRowHolder(RecyclerView recyclerView, List<FilterItemBean> items) {
        this.items = items;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        // Without existing params new ones are made; otherwise they are changed in place and set
        // again so the new size applies.
        if (lp == null) {
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(36)));
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ScreenUtils.dpToPx(36);
            recyclerView.setLayoutParams(lp);
        }
        adapter = new RowAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public FilterItemBean getSelectedItem() {
        // Returns null for a null list or an out-of-range position, e.g. position 2 in a two-item
        // list, or any position in an empty list.
        if (items == null || selectState.selectedPosition < 0 || selectState.selectedPosition >= items.size()) {
            return null;
        }
        return items.get(selectState.selectedPosition);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public static class SelectState {
        public int selectedPosition = 0;
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int padding = ScreenUtils.dpToPx(12);
            textView.setPadding(padding, 0, padding, 0);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FilterItemBean item = items.get(position);
            TextView textView = (TextView) holder.itemView;
            boolean selected = position == selectState.selectedPosition;
            textView.setText(item.name);
            textView.setTextColor(selected ? Color.parseColor("#FF6680") : Color.parseColor("#666666"));
            textView.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
            textView.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind, so it stays
                // correct after items move; NO_POSITION means the view is being removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                selectState.selectedPosition = pos;
                // Rebinds every item so the old choice loses its colour and bold.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    FilterItemBean bean = items.get(pos);
                    onItemClickListener.onItemClick(v, pos, bean, bean.tag);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
