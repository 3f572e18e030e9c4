/*
 * RecyclerView adapter that keeps a reference to the RecyclerView it is attached to and creates a
 * new ListGifPlayUtil on each attach, exposing both through getters.
 */
package com.sina.anime.view.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.utils.adapter.ListGifPlayUtil;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

public class PostAssemblyRecyclerAdapter extends AssemblyRecyclerAdapter {
    private RecyclerView mRecyclerView = null;

    private ListGifPlayUtil listGifPlayUtil;

    public int toolbarHeight = 0;

    public PostAssemblyRecyclerAdapter(List dataList) {
        super(dataList);
    }

    public PostAssemblyRecyclerAdapter(Object[] dataArray) {
        super(dataArray);
    }

    public ListGifPlayUtil getListGifPlayUtil() {
        return listGifPlayUtil;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The view is held only while attached, so getRecyclerView returns null before attach and
        // after detach.
        mRecyclerView = recyclerView;
        listGifPlayUtil = new ListGifPlayUtil();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // listGifPlayUtil is not cleared here, so it stays reachable after detach until the next
        // attach replaces it.
        mRecyclerView = null;
    }
}
