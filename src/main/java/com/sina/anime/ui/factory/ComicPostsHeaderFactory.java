/*
 * Supplies the header row of a comic posts list to an AssemblyRecyclerAdapter: isTarget claims any
 * ComicHeadBean, and createAssemblyItem builds a MyItem for it. Each MyItem binds its views with
 * ButterKnife and forwards taps on the more-topic text to the listener set on the factory. It
 * shows the bean's description and a horizontal list of authors drawn by
 * ComicDetailHeaderAuthorFactory, and fills that list only once per item.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.bean.comic.ComicNewAuthorBean;
import com.weibo.comic.R;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 漫画帖子列表头部
 */
public class ComicPostsHeaderFactory extends AssemblyRecyclerItemFactory {
    public boolean hasHeaderClick = false;
    private View.OnClickListener moreClickListener;

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return createItem(parent);
    }

    /**
     * Returns the factory so calls can be chained. The listener is read at click time, so setting
     * it after items exist still takes effect.
     */
    public ComicPostsHeaderFactory setMoreClickListener(View.OnClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
        return this;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof ComicHeadBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.cj, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<ComicHeadBean> {
        @BindView(R.id.u4)
        TextView textDescription;
        @BindView(R.id.wt)
        TextView mTopicTitle;
        @BindView(R.id.n1)
        TextView mMoreTopic;
        @BindView(R.id.bg)
        RecyclerView authorRecycler;
        @BindView(R.id.bf)
        LinearLayout authorLayout;
        Context context;
        private AssemblyRecyclerAdapter authorAdapter;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context_) {
            context = context_;
            mMoreTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap does nothing; the listener receives mMoreTopic as
                    // its view.
                    if (moreClickListener != null) {
                        moreClickListener.onClick(mMoreTopic);
                    }
                }
            });

            // Starts hidden, so the author row stays out of view until onSetData finds authors.
            authorLayout.setVisibility(View.GONE);
            LinearLayoutManager mg = new LinearLayoutManager(context);
            mg.setOrientation(LinearLayoutManager.HORIZONTAL);
            authorRecycler.setLayoutManager(mg);
            authorRecycler.setItemAnimator(new DefaultItemAnimator());
            // The adapter wraps the authors list itself, so addAll followed by
            // notifyDataSetChanged in onSetData is enough to show new entries.
            authorAdapter = new AssemblyRecyclerAdapter(authors);
            authorAdapter.addItemFactory(new ComicDetailHeaderAuthorFactory());
            authorRecycler.setAdapter(authorAdapter);
        }

        private ArrayList<ComicNewAuthorBean> authors = new ArrayList<>();
        /**
         * Set after the first onSetData call, whether or not any authors were found.
         */
        private boolean authorsLoaded = false;

        @Override
        protected void onSetData(int position, ComicHeadBean bean) {
            // The description is updated on every bind.
            textDescription.setText(bean.des);
            // Later binds of this item leave the author row and list as the first bean set them,
            // so rebinding does not append the same authors again. A null or empty array keeps the
            // row hidden.
            if (!authorsLoaded) {
                if (bean.mNewAuthorArray != null && bean.mNewAuthorArray.size() > 0) {
                    authorLayout.setVisibility(View.VISIBLE);
                    authors.addAll(bean.mNewAuthorArray);
                    authorAdapter.notifyDataSetChanged();
                } else {
                    authorLayout.setVisibility(View.GONE);
                }
                authorsLoaded = true;
            }
        }
    }
}
