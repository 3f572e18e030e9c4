/*
 * Provides the footer at the end of a horizontal footprint list that shows loading, no-more or
 * tap-to-retry. The adapter routes the exact string "footer" here. Callers push a new state with
 * notifyState, which the factory stores and applies at once to the item it last created; each bind
 * reapplies it too. Taps call the retry listener only while the state is tap-to-retry.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class HomeUserFootPrintHorizontalFooterFactory extends AssemblyRecyclerItemFactory<HomeUserFootPrintHorizontalFooterFactory.MyItem> {

    public static final String DATA_STR = "footer";

    /**
     * 加载中
     */
    public static final int STARE_LOADING = 1;
    /**
     * 没有更多
     */
    public static final int STARE_NO_MORE = 2;
    /**
     * 点击加载
     */
    public static final int STARE_CLICK_LOAD = 3;
    /**
     * Only the most recently created item is kept, so notifyState refreshes that one directly and
     * others catch up when rebound.
     */
    private MyItem myItem;

    /**
     * 当前状态
     */
    private int mState = STARE_LOADING;
    private View.OnClickListener mListener;


    @Override
    public boolean isTarget(Object o) {
        // String equals with the constant first, so null simply does not match.
        return DATA_STR.equals(o);
    }


    /**
     * 通知状态
     */
    public void notifyState(int currentState) {
        // Storing the state first means a later bind shows it even when no item exists yet and the
        // refresh below is skipped.
        mState = currentState;
        if (myItem != null) {
            myItem.notifyLoadState();
        }
    }

    public void setRetryListener(View.OnClickListener listener) {
        mListener = listener;
    }


    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        myItem = new MyItem(R.layout.factory_user_foot_print_horizontal_footer, viewGroup);
        return myItem;
    }

    protected class MyItem extends AssemblyRecyclerItem<String> {

        @BindView(R.id.imgLoading)
        ProgressBar barLoading;
        @BindView(R.id.textLoading)
        TextView textLoading;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // The click handler is attached once per item, so it always reads the current mState
            // and mListener rather than values from creation time.
            getItemView().setOnClickListener(this::onRetryClick);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, String s) {
            notifyLoadState();
        }

        private void onRetryClick(View view) {
            // Taps in the loading or no-more state are ignored, which keeps a retry from starting
            // while a load is running or after the end.
            if (mState == STARE_CLICK_LOAD) {
                if (mListener != null) {
                    // The listener receives null, not the tapped view, so it must not rely on its
                    // argument.
                    mListener.onClick(null);
                }
            }
        }

        /**
         * Any state other than no-more or tap-to-retry, including unknown values, shows the
         * spinner and the loading text.
         */
        private void notifyLoadState() {
            if (mState == STARE_NO_MORE) {
                barLoading.setVisibility(View.GONE);
                textLoading.setText("没有更多了…");
            } else if (mState == STARE_CLICK_LOAD) {
                barLoading.setVisibility(View.GONE);
                textLoading.setText("点击重试…");
            } else {
                barLoading.setVisibility(View.VISIBLE);
                textLoading.setText("正在加载…");
            }
        }

    }
}
