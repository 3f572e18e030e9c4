/*
 * Abstract fragment base that sets up its bound XRecyclerView once the view exists: a vertical
 * linear layout, the default item animator, an optional vertical divider decoration, and this
 * fragment as loading listener. Refresh and load-more callbacks forward to refreshData and
 * loadMoreData, and subclasses shape the divider through getItemDivider, isShowDivider and
 * isAdapterEnabled.
 */
package com.sina.anime.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.control.LinearDivider;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

/**
 * 底层RV类
 */
public abstract class BaseRvFragment extends BaseAndroidFragment implements XRecyclerView.LoadingListener {
    @BindView(R.id.recyclerView)
    protected XRecyclerView mXRecyclerView;

    /**
     * Holds the divider decoration; it is null until setup runs and stays null when
     * isAdapterEnabled returns false.
     */
    protected LinearDivider mAdapter;

    private void initRecyclerView() {
        // With no recyclerView in the layout, the field is null and all setup is skipped.
        if (mXRecyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mXRecyclerView.setLayoutManager(layoutManager);
            mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
            if (isAdapterEnabled()) {
                mAdapter = new LinearDivider(getActivity(), LinearLayoutManager.VERTICAL);
                mAdapter.setEnabled(true);
                // A null drawable leaves the divider's drawable unset.
                if (getItemDivider() != null) {
                    mAdapter.setDrawable(getItemDivider());
                }
                mAdapter.setShowDivider(isShowDivider());
                mXRecyclerView.addItemDecoration(mAdapter);
            }
            mXRecyclerView.setLoadingListener(this);
        }
    }

    /** 提供一个drawable */
    protected Drawable getItemDivider() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs for each created view, after the superclass hook.
        initRecyclerView();
    }

    protected boolean isShowDivider() {
        return false;
    }

    /**
     * Returning false skips the divider entirely, so isShowDivider and getItemDivider are then
     * ignored.
     */
    protected boolean isAdapterEnabled() {
        return true;
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    protected abstract void refreshData();

    protected abstract void loadMoreData();
}
