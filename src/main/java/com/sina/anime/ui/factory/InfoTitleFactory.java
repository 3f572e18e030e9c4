/*
 * Builds the header row of a comment list for Integer items. When the factory's empty flag is set,
 * the row shows only its empty prompt. Otherwise it shows a title whose text and weight depend on
 * the Integer: 1 gives the bold newest-comments heading, and any other value the plain
 * all-comments heading.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class InfoTitleFactory extends AssemblyRecyclerItemFactory {
    private boolean empty;

    public Item createItem(ViewGroup parent) {
        return new Item(R.layout.item_info_titile, parent);
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    @Override
    public boolean isTarget(Object data) {
        // Uses the same Integer test as the other header factories here, so isTarget alone cannot
        // tell them apart within one adapter.
        return (data instanceof Integer);
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return createItem(parent);
    }

    public class Item extends AssemblyRecyclerItem<Integer> {

        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.textEmpty)
        TextView mTextEmpty;
        Context context;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onSetData(final int position, final Integer data) {
            // Both views are toggled in each branch, so a recycled row never shows both the prompt
            // and the title.
            if(empty){
                mTextEmpty.setVisibility(View.VISIBLE);
                mTextTitle.setVisibility(View.GONE);
            }else{
                mTextEmpty.setVisibility(View.GONE);
                mTextTitle.setVisibility(View.VISIBLE);
                // Unboxing makes a null item throw NullPointerException. For example, 1 gives bold
                // 新鲜的评论 and 2 gives plain 全部评论. Bold is set in both branches because a recycled
                // view keeps its Paint.
                if(data == 1){
                    mTextTitle.getPaint().setFakeBoldText(true);
                    mTextTitle.setText("新鲜的评论");
                }else{
                    mTextTitle.getPaint().setFakeBoldText(false);
                    mTextTitle.setText("全部评论");
                }
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }
    }
}
