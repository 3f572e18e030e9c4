/*
 * Routes RecyclerView's three adapter callbacks straight to abstract methods, so subclasses supply
 * only the row count and the creation and binding of data rows. No header or footer rows are
 * added, so the positions passed on are the adapter's own.
 */
package com.sina.anime.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 适配器基类：子类只提供数据条数、创建和绑定数据行
 */
public abstract class BaseRvAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected abstract int getItemCountNum();

    protected abstract VH onCreateDataViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDataViewHolder(VH holder, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateDataViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindDataViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getItemCountNum();
    }
}
