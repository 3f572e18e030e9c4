/*
 * Shows React Native child views in a vertical list: the constructor installs a
 * LinearLayoutManager and this class's own adapter, and callers add or remove item views through
 * getRecyclerAdapter. The adapter keeps the items in order and, on each bind, moves the item view
 * into a new or recycled FrameLayout holder, so an item view moves between holders instead of
 * being added twice.
 */
package com.sina.anime.rn.view.recyclerView;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 给 RN 用的竖向 RecyclerView：子控件（ReactRecyclerItemView）交给 adapter 按顺序显示
 */
public class ReactRecyclerView extends RecyclerView {
    private final RecyclerAdapter mAdapter = new RecyclerAdapter();

    public ReactRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(mAdapter);
    }

    public RecyclerAdapter getRecyclerAdapter() {
        return mAdapter;
    }

    public static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ReactRecyclerItemView> mItems = new ArrayList<>();

        public void addItem(int index, ReactRecyclerItemView item) {
            // Clamps the index into 0..size, so an out-of-range index prepends or appends instead
            // of throwing; for example, index 7 with 3 items inserts at position 3, and index -2
            // inserts at 0.
            int position = Math.min(Math.max(index, 0), mItems.size());
            mItems.add(position, item);
            notifyItemInserted(position);
        }

        public void removeItem(ReactRecyclerItemView item) {
            // Looks the item up with equals; an item not in the list is ignored and no notify call
            // is made.
            int position = mItems.indexOf(item);
            if (position >= 0) {
                mItems.remove(position);
                notifyItemRemoved(position);
            }
        }

        /**
         * No bounds check here: an index outside 0..size-1 throws from List.remove before any
         * notify call.
         */
        public void removeItemAt(int index) {
            mItems.remove(index);
            notifyItemRemoved(index);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder starts as an empty wrapper; the item view itself is attached in
            // onBindViewHolder, because one item view can be bound to different holders over time.
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(container) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameLayout container = (FrameLayout) holder.itemView;
            // Clears whatever item this recycled holder showed before, so a holder never shows two
            // items.
            container.removeAllViews();
            ReactRecyclerItemView item = mItems.get(position);
            // A View can have only one parent, so an item still attached to another holder must be
            // detached first or addView throws.
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            container.addView(item);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
