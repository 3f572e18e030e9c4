/*
 * Shows the title row above the replies of a comment. A factory-level isEmpty flag decides whether
 * the no-replies text under the title is visible. setEmpty stores the flag and, when the factory
 * already belongs to an adapter, redraws the whole list so the title that is already bound picks
 * up the change.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.anime.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 评论回复页中主评论下的“全部回复”标题行（数据为占位的 Integer）；没有回复时在标题下显示暂无回复
 */
public class CommentResponseTitleFactory extends AssemblyRecyclerItemFactory<CommentResponseTitleFactory.MyItem> {

    private boolean isEmpty;

    public void setEmpty(boolean empty) {
        isEmpty = empty;
        // Before the factory joins an adapter there is nothing to redraw, so the flag takes effect
        // at the first bind.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof Integer;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_comment_response_title, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<Integer> {
        TextView mTextEmpty;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            mTextEmpty = (TextView) findViewById(R.id.textEmpty);
        }

        @Override
        protected void onConfigViews(Context context) {
        }

        @Override
        protected void onSetData(int position, Integer data) {
            // The Integer data is ignored; only the factory's isEmpty flag is used.
            mTextEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }
}
