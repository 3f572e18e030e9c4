/*
 * Supplies a status row for a topic list, matched by any Integer item in the adapter data. The
 * factory holds one shared mode and an optional message; setMode stores them, and a row reads them
 * only in onSetData. A caller that changes the mode therefore has to rebind the row for the change
 * to show. Retry taps on the layout are passed to the EmptyRefreshListener when one is set.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.ui.listener.EmptyRefreshListener;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.EmptyLayoutView;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class TopicEmptyFactory extends AssemblyRecyclerItemFactory<TopicEmptyFactory.TopicItem> {
    /**
     * Modes read by onSetData; the starting mode is LOADING, and any other value leaves the layout
     * as it was.
     */
    public static final int EMPTY = 1;
    public static final int LOADING = 2;
    public static final int FAILED = 3;
    public static final int TOPIC_EMPTY = 4;

    private int mode = LOADING;
    private EmptyRefreshListener mListener;
    private String message;
    @Override
    public boolean isTarget(Object data) {
        return data instanceof Integer;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }


    public void setOnEmptyRefreshListener(EmptyRefreshListener listener) {
        this.mListener = listener;
    }

    @Override
    public TopicItem createAssemblyItem(ViewGroup parent) {
        return new TopicItem(R.layout.factory_sort_empty, parent);
    }

    /**
     * Stores both values; message is used only in FAILED mode, where a null or empty message falls
     * back to the error_topic_post_list string.
     */
    public void setMode(int emptyFailed, String message) {
        this.mode = emptyFailed;
        this.message = message;
    }

    class TopicItem extends AssemblyRecyclerItem<Integer> {
        @BindView(R.id.emptyLayout)
        EmptyLayoutView mEmptyLayout;
        Context mContext;
        public TopicItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        public TopicItem(View itemView) {
            super(itemView);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            int actAndStatus = ScreenUtils.getStatusBarHeight(mContext);
            int statusHeight = actAndStatus;
            // The height is the screen height minus its 1/2.25 share, plus the status bar. For a
            // 1920 px screen and a 60 px bar, 1920 - 853.33 = 1066.67, which is cast to 1066, and
            // adding 60 gives 1126.
            int emptyHeight = (int) (ScreenUtils.getScreenHeight() - (ScreenUtils.getScreenHeight() / 2.25f)) + statusHeight;
            // The cast needs emptyLayout's parent in factory_sort_empty to be a FrameLayout; any
            // other parent type throws ClassCastException here.
            FrameLayout.LayoutParams emptyLP = (FrameLayout.LayoutParams) mEmptyLayout.getLayoutParams();
            emptyLP.height = emptyHeight;
            mEmptyLayout.setLayoutParams(emptyLP);
            mEmptyLayout.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
                @Override
                public void onRetry() {
                    // mListener is read at tap time, so a listener set after the row was
                    // configured still receives retries.
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }

                @Override
                public void onMultiFunction(int which) {

                }
            });
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }
        @Override
        protected void onSetData(int i, Integer o) {
            if(mode == LOADING) {
                mEmptyLayout.loadingLayout();
            } else if(mode == FAILED) {
                mEmptyLayout.failedLayout(StringUtils.isEmpty(message)
                        ?mContext.getString(R.string.error_topic_post_list)
                        :message);
            } else if(mode == EMPTY) {
                // EMPTY and TOPIC_EMPTY show the same empty_comment text and differ only in the
                // empty-layout style constant.
                mEmptyLayout.emptyLayout(EmptyLayoutView.EMPTY_NOTHING_AND_NO_BTN,mContext.getString(R.string.empty_comment));
            }else if(mode== TOPIC_EMPTY){
                mEmptyLayout.emptyLayout(EmptyLayoutView.EMPTY_NOTHING_AND_NO_BTN_TOPIC,mContext.getString(R.string.empty_comment));
            }
        }
    }

}
