/*
 * Builds the header row above a list of replies and claims Integer items. One empty flag, shared
 * by all rows of the factory, decides at bind time whether the row asks for a first reply or
 * titles the full reply list. The Integer itself is never read.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class InfoResponseTitleFactory extends AssemblyRecyclerItemFactory {
    /**
     * Read in onSetData, so a change reaches rows bound after setEmpty, not rows already on
     * screen.
     */
    private boolean empty;
    private boolean showLine = true;

    public Item createItem(ViewGroup parent) {
        return new Item(R.layout.item_info_response_titile, parent);
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    @Override
    public boolean isTarget(Object data) {
        return (data instanceof Integer);
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return createItem(parent);
    }

    public class Item extends AssemblyRecyclerItem<Integer> {

        @BindView(R.id.textEmpty)
        TextView mTextEmpty;
        @BindView(R.id.viewLine)
        View mViewLine;
        Context context;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onSetData(final int position, final Integer data) {
            // Gravity is set in both branches, so a recycled row never keeps the alignment of the
            // other state.
            if(empty){
                mTextEmpty.setGravity(Gravity.CENTER_HORIZONTAL);
                mTextEmpty.setText("抢先评论一个吧~");
            }else{
                mTextEmpty.setGravity(Gravity.LEFT);
                mTextEmpty.setText("全部回复");
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;

            // Divider visibility is fixed once, when the row is configured, not on each bind.
            if(showLine){
                mViewLine.setVisibility(View.VISIBLE);
            }else{
                mViewLine.setVisibility(View.GONE);
            }
            mTextEmpty.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }
    }
}
