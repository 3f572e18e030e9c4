/*
 * Turns plain String tags into one row that shows a hottest or newest section title, a link to
 * more hot posts, or the loading, empty or error state of an EmptyLayoutView. isTarget accepts any
 * String, so a string that matches none of the six tags binds a row with all four views hidden.
 * Each bind hides all four views, then reveals the one that matches the tag. The error text and
 * retry listener live on the factory and are shared by all its rows. setError must run before an
 * error row binds, because visible reads them only at bind time.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.ui.fragment.DetailPostsFragment;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.sina.anime.view.EmptyLayoutView;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 主要处理 post emptyPage或HeaderTitle
 */
public class ComicPostsEmptyAndTitleFactory extends AssemblyRecyclerItemFactory<ComicPostsEmptyAndTitleFactory.MyItem> {

    public static final String DATA_TAG_HOTTEST_TITLE = "hottest_title";
    public static final String DATA_TAG_NEWEST_TITLE = "newest_title";
    public static final String DATA_TAG_HOTTEST_LOOK_MORE = "hottest_look_more";
    public static final String DATA_TAG_LOADING = "newest_loading";
    public static final String DATA_TAG_EMPTY = "newest_empty";
    public static final String DATA_TAG_ERROR = "newest_error";

    /**
     * Shared by every row, and null until setError is called.
     */
    private EmptyLayoutView.OnReTryListener mOnReTryListener;
    private String errorMes;

    private int topicId;

    public ComicPostsEmptyAndTitleFactory(int topicId) {
        this.topicId = topicId;
    }

    @Override
    public boolean isTarget(Object itemData) {
        // null fails instanceof, so onSetData never gets a null tag.
        return itemData instanceof String;
    }

    public void setError(String errorMes, EmptyLayoutView.OnReTryListener retryListener) {
        this.errorMes = errorMes;
        this.mOnReTryListener = retryListener;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_comic_post_empty_and_title, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<String> {
        @BindView(R.id.hotPost)
        TextView hotPost;
        @BindView(R.id.newPost)
        TextView newPost;

        @BindView(R.id.morePostLayout)
        LinearLayout morePostLayout;
        @BindView(R.id.emptyLayout)
        EmptyLayoutView emptyLayout;

        Context mContext;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            // gone() and the listener setup in onConfigViews dereference these fields, so they
            // must be bound first.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
            gone();
            morePostLayout.setOnClickListener(v -> openHotPostsDetail(v));
        }

        @Override
        protected void onSetData(int i, String s) {
            // Rows are recycled. Without this reset, a row that once showed hotPost would still
            // show it after being rebound as, say, "newest_title".
            gone();
            visible(s);
        }

        private void gone() {
            hotPost.setVisibility(View.GONE);
            newPost.setVisibility(View.GONE);

            morePostLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }

        private void visible(String tag) {
            // Example: the tag "newest_error" reaches the last branch, which applies the current
            // errorMes and listener. Both are null if setError was never called.
            if (tag.equals(DATA_TAG_HOTTEST_TITLE)) {
                hotPost.setVisibility(View.VISIBLE);
            } else if (tag.equals(DATA_TAG_NEWEST_TITLE)) {
                newPost.setVisibility(View.VISIBLE);
            } else if (tag.equals(DATA_TAG_HOTTEST_LOOK_MORE)) {
                morePostLayout.setVisibility(View.VISIBLE);
            } else if (tag.equals(DATA_TAG_LOADING)) {
                emptyLayout.loadingLayout();
            } else if (tag.equals(DATA_TAG_EMPTY)) {
                // mContext is only set in onConfigViews, so this branch depends on that having
                // run.
                emptyLayout.emptyLayout(EmptyLayoutView.EMPTY_NOTHING_AND_NO_BTN_TOPIC, mContext.getString(R.string.empty_post));
            } else if (tag.equals(DATA_TAG_ERROR)) {
                emptyLayout.failedLayout(errorMes);
                emptyLayout.setOnReTryListener(mOnReTryListener);
            }
        }

        private void openHotPostsDetail(View v) {
            AppCompatActivity activity = AppUtils.getActivity(mContext);
            // With no activity found, the click is ignored and nothing is logged.
            if (activity != null) {
                TopicDetailActivity.launcher(activity, activity instanceof ComicDetailActivity ?
                                ComicDetailActivity.class.getSimpleName() : DetailPostsFragment.class.getSimpleName(),
                        topicId, 0);
                // Logs the hot-posts "more" point, a different point from the header row's "all
                // posts" click.
                PointLogTopicUtils.topic_comic_detail_more_hot_post();
            }
        }
    }

}
