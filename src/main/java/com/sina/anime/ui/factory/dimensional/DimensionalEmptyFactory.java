/*
 * Shows one status row for the dimensional detail list: loading, failure with retry, an empty
 * message, or nothing. What it shows comes from mState and exception held on the factory, not from
 * the bound bean. Every Item reads these fields when it is bound, so a change takes effect only
 * after the adapter rebinds the row. Retry taps are forwarded to the listener set on the factory.
 */
package com.sina.anime.ui.factory.dimensional;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.dimensional.DimensionalDetailBean;
import com.sina.anime.ui.listener.EmptyRefreshListener;
import com.sina.anime.view.EmptyLayoutView;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import sources.retrofit2.exception.ApiException;

public class DimensionalEmptyFactory extends AssemblyRecyclerItemFactory<DimensionalEmptyFactory.Item> {

    /**
     * Valid values for mState; any other value makes onSetData leave the row as it was.
     */
    public static final int LOADING = 0;
    public static final int ERROR = 1;
    public static final int GONE = 2;
    public static final int EMPTY = 3;

    /**
     * New factories start in LOADING, so the first bind shows the loading layout.
     */
    private int mState = LOADING;

    private ApiException exception;

    private EmptyRefreshListener mListener;

    @Override
    public boolean isTarget(Object o) {
        // Claims every DimensionalDetailBean, though onSetData ignores the bean's contents.
        return o instanceof DimensionalDetailBean;
    }

    public DimensionalEmptyFactory setException(ApiException exception) {
        this.exception = exception;
        return this;
    }

    public DimensionalEmptyFactory setOnEmptyRefreshListener(EmptyRefreshListener listener) {
        this.mListener = listener;
        return this;
    }

    public DimensionalEmptyFactory setState(int mState) {
        this.mState = mState;
        // The stored exception is dropped: setState(ERROR).setException(e) keeps e, but
        // setException(e).setState(ERROR) leaves exception null for failedLayout.
        this.exception = null;
        return this;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_dimensional_detail_list_empty, parent);
    }

    class Item extends AssemblyRecyclerItem<DimensionalDetailBean> {

        @BindView(R.id.emptyLayout)
        EmptyLayoutView mEmptyLayout;

        Context mContext;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        public Item(View view) {
            super(view);
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
            // Uses mEmptyLayout, so ButterKnife binding in onFindViews must already have happened.
            mEmptyLayout.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
                @Override
                public void onRetry() {
                    // mListener is read at tap time, so a listener set after the row was created
                    // still receives retries; with none set the tap does nothing.
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }

                @Override
                public void onMultiFunction(int i) {

                }
            });
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, DimensionalDetailBean listBean) {
            if (mState == LOADING) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.loadingLayout();
            } else if (mState == GONE) {
                mEmptyLayout.setVisibility(View.GONE);
            } else if (mState == EMPTY) {
                // Uses the no-button empty style with the dimensional empty-text resource.
                mEmptyLayout.emptyLayout(EmptyLayoutView.EMPTY_NOTHING_AND_NO_BTN_TOPIC, mContext.getString(R.string.empty_dimensional));
            } else if (mState == ERROR) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                // Passes the exception stored on the factory, which is null when setState came
                // after setException.
                mEmptyLayout.failedLayout(exception);
            }
        }
    }
}
