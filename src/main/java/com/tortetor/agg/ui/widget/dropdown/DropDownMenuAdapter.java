/*
 * Adapter that builds each row in code as a plain TextView and binds one string of the supplied
 * list to it. The selected index lives in the adapter and sets each row's selected state at bind
 * time. A tap passes the row's current position to the listener.
 */
package com.tortetor.agg.ui.widget.dropdown;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetor.common.utils.ScreenUtils;

import java.util.List;

/**
 * Rows of a DropDownMenu: one text per item; the selected row is marked selected.
 */
public class DropDownMenuAdapter extends RecyclerView.Adapter<DropDownMenuAdapter.ItemHolder> {
    private final Context context;
    private final List<String> items;
    private final OnItemClickListener listener;
    /**
     * Starts at 0, so the first row shows as selected until a position is set.
     */
    private int selectedPosition;

    public DropDownMenuAdapter(Context context, List<String> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Only stores the index; rows already on screen change only when the caller rebinds them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        int padding = ScreenUtils.dpToPxInt(12);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(items.get(position));
        textView.setSelected(position == selectedPosition);
        textView.setOnClickListener(v -> {
            if (listener != null) {
                // Read at tap time rather than captured at bind, so it follows any moves since
                // binding.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
