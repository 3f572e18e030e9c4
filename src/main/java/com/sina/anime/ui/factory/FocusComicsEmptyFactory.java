/*
 * Shows one empty-state row whenever the adapter holds the string DATA_BEAN_EMPTY. Builder-style
 * setters choose the message, the button text, the row height and a listener. All of them are read
 * at bind time, so they take effect for rows bound after the call. The row's EmptyLayoutView
 * reports to the item, which passes only multi-function actions on to the listener.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.view.EmptyLayoutView;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FocusComicsEmptyFactory extends AssemblyRecyclerItemFactory<FocusComicsEmptyFactory.Item> {

    /**
     * Marker item; isTarget compares with equals, so any equal string in the list gets this row.
     */
    public static String DATA_BEAN_EMPTY = "empty_item";

    private String emptyButtonText;
    private String emptyText;
    /**
     * Used directly as the row height; -1 is ViewGroup.LayoutParams.MATCH_PARENT, -2 would wrap
     * the content and a positive value is a pixel height.
     */
    private int sizeType = -1;
    private EmptyLayoutView.OnReTryListener mOnReTryListener;

    @Override
    public boolean isTarget(Object o) {
        // The instanceof check also rejects null before equals is called.
        return o instanceof String && o.equals(DATA_BEAN_EMPTY);
    }


    /**
     * Null or empty values fall back to string resources when the row binds.
     */
    public FocusComicsEmptyFactory setButtonText(String emptyButtonText, String emptyText){
        this.emptyButtonText = emptyButtonText;
        this.emptyText = emptyText;
        return this;
    }

    public FocusComicsEmptyFactory setOnReTryListener(EmptyLayoutView.OnReTryListener onReTryListener){
        this.mOnReTryListener = onReTryListener;
        return this;
    }

    public FocusComicsEmptyFactory setSizeType(int sizeType){
        this.sizeType = sizeType;
        return this;
    }

    @Override
    public FocusComicsEmptyFactory.Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_sort_empty, parent);
    }

    public class Item extends AssemblyRecyclerItem<String> implements EmptyLayoutView.OnReTryListener{

        @BindView(R.id.emptyLayout)
        EmptyLayoutView mEmptyLayout;
        @BindView(R.id.fragmentEmpty)
        FrameLayout fragmentEmpty;
        Context mContext;

        public Item(View itemView) {
            super(itemView);
        }

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            // The item itself receives the layout's callbacks and decides what to forward.
            mEmptyLayout.setOnReTryListener(this);
        }

        @Override
        protected void onFindViews() {
            // Unlike the reader header, the views are bound onto this item.
            ButterKnife.bind(this,getItemView());
        }

        @Override
        protected void onSetData(int i, String data) {

            // Replaces any existing params with plain ViewGroup.LayoutParams, width filling the
            // parent.
            fragmentEmpty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,sizeType));

            // An empty emptyText falls back to R.string.empty_focus_works and an empty button text
            // to R.string.empty_hint_no_fan.
            mEmptyLayout.emptyLayout(View.GONE,
                    TextUtils.isEmpty(emptyText) ?
                            AppUtils.getString(R.string.empty_focus_works) : emptyText,
                    TextUtils.isEmpty(emptyButtonText) ?
                            AppUtils.getString(R.string.empty_hint_no_fan) : emptyButtonText);
        }

        /**
         * Does nothing, so retry callbacks are not passed to mOnReTryListener.
         */
        @Override
        public void onRetry() {
        }

        @Override
        public void onMultiFunction(int type) {
            // Passes type through unchanged, and only when a listener has been set.
            if (mOnReTryListener != null){
                mOnReTryListener.onMultiFunction(type);
            }
        }
    }

}
