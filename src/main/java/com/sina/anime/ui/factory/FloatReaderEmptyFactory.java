/*
 * Supplies the float reader's empty-state row, which is matched by the string holding this class's
 * simple name. The views are bound onto the factory rather than the item. This lets setErrorMsg
 * switch a row already on screen to its failure state, while onSetData reads the stored message on
 * later binds. A null message shows loading, and a retry clears the message and asks the activity
 * to reload. Both the close button and the empty area finish the activity.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.ui.activity.FloatReaderActivity;
import com.sina.anime.view.EmptyLayoutView;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FloatReaderEmptyFactory extends AssemblyRecyclerItemFactory<FloatReaderEmptyFactory.HeaderFactory> {
    /**
     * Filled by onFindViews of whichever HeaderFactory was created last, so a second item would
     * take over these fields.
     */
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.emptyView)
    public View mEmptyView;
    @BindView(R.id.emptyLayout)
    EmptyLayoutView mEmptyLayout;
    public FloatReaderActivity mActivity;
    private String errorMsg;
    public View mItemView;

    public FloatReaderEmptyFactory(FloatReaderActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public boolean isTarget(Object data) {
        return FloatReaderEmptyFactory.class.getSimpleName().equals(data);
    }

    public void setErrorMsg(String msg) {
        errorMsg = msg;
        // Before the row is bound the layout is still null, so the message is only stored and
        // shown later by onSetData.
        if (mEmptyLayout != null) {
            mEmptyLayout.failedLayout(msg);
        }
    }

    @Override
    public HeaderFactory createAssemblyItem(ViewGroup parent) {
        return new HeaderFactory(R.layout.empty_float_reader, parent);
    }

    class HeaderFactory extends AssemblyRecyclerItem<String> {


        public HeaderFactory(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mClose.setOnClickListener(v -> onCloseClick(v));
            mEmptyView.setOnClickListener(v -> onEmptyClick(v));
            mEmptyLayout.setClickable(false);
            mEmptyLayout.setBackgroundResource(0);

            mEmptyLayout.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
                @Override
                public void onRetry() {
                    if (mActivity != null) {
                        // Cleared first so the next bind shows loading rather than the old
                        // failure.
                        errorMsg = null;
                        mActivity.onRetry();
                    }
                }

                @Override
                public void onMultiFunction(int type) {

                }
            });
        }

        private void onCloseClick(View v) {
            mActivity.finish(true);
        }

        private void onEmptyClick(View v) {
            mActivity.finish(true);
        }

        @Override
        protected void onFindViews() {
            mItemView = getItemView();
            ButterKnife.bind(FloatReaderEmptyFactory.this, getItemView());
        }

        @Override
        protected void onSetData(int i, String s) {
            if (errorMsg == null) {
                mEmptyLayout.loadingLayout();
            } else {
                mEmptyLayout.failedLayout(errorMsg);
            }
        }
    }
}
