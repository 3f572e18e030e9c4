/*
 * Renders the status row at the top of a comment list from an Integer state: loading, error with
 * errorMsg, empty, or hidden. The bound item writes the state it shows back into the factory's
 * public state field, so other code can read what the list is currently showing. Retry taps on the
 * EmptyLayoutView go to the listener set on the factory. That listener is read at tap time, so it
 * can be set or replaced after items already exist.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 评论列表头部的空页面，数据为状态：0 加载中，1 加载失败（显示 errorMsg，可重试），2 暂无评论，3 有评论（隐藏）
 */
public class CommentEmptyFactory extends AssemblyRecyclerItemFactory<CommentEmptyFactory.MyItem> {

    public static final int STATE_LOADING = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_HIDE = 3;

    /**
     * 最近一次显示的状态
     */
    public int state = STATE_LOADING;
    /**
     * Read on each bind in the error state, so set it before the adapter redraws.
     */
    public String errorMsg;
    private EmptyLayoutView.OnReTryListener mOnReTryListener;

    public void setOnReTryListener(EmptyLayoutView.OnReTryListener onReTryListener) {
        mOnReTryListener = onReTryListener;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof Integer;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.include_empty_layout, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<Integer> {

        EmptyLayoutView emptyLayout;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            emptyLayout = (EmptyLayoutView) findViewById(R.id.emptyLayout);
        }

        @Override
        protected void onConfigViews(Context context) {
            // This is wired once for each created item. The indirection lets setOnReTryListener
            // take effect without binding the item again.
            emptyLayout.setOnReTryListener(() -> {
                if (mOnReTryListener != null) {
                    mOnReTryListener.onRetry();
                }
            });
        }

        @Override
        protected void onSetData(int position, Integer data) {
            // A null state hides the row. Any value other than 0, 1 or 2 also reaches dismissEmpty
            // through the default branch, and the stored state keeps that value.
            state = data == null ? STATE_HIDE : data;
            switch (state) {
                case STATE_LOADING:
                    emptyLayout.loadingLayout();
                    break;
                case STATE_ERROR:
                    emptyLayout.failedLayout(errorMsg);
                    break;
                case STATE_EMPTY:
                    emptyLayout.emptyLayout(null);
                    break;
                default:
                    emptyLayout.dismissEmpty();
                    break;
            }
        }
    }
}
