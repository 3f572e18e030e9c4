/*
 * A list-row factory that claims only the item equal to its own simple class name and shows a
 * fixed header whose "more" button opens the topic detail screen for the topicId given at
 * construction. The row ignores its bound data, so all behaviour sits in the click handler.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.anime.R;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.ui.fragment.DetailPostsFragment;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ComicPostHeaderTitleFactory extends AssemblyRecyclerItemFactory<ComicPostHeaderTitleFactory.MyItem> {
    int topicId;

    public ComicPostHeaderTitleFactory(int topicId) {
        this.topicId = topicId;
    }

    @Override
    public boolean isTarget(Object itemData) {
        // Matches only a String equal to "ComicPostHeaderTitleFactory", so the list must hold that
        // exact string for this row to appear; null or any other value is rejected.
        return ComicPostHeaderTitleFactory.class.getSimpleName().equals(itemData);
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_comic_post_header_title, parent);
    }

    class MyItem extends AssemblyRecyclerItem<String> {
        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        public MyItem(View itemView) {
            super(itemView);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Set once when the row's views are configured, not on every bind, so the listener
            // keeps this first context for the row's whole life.
            getItemView().findViewById(R.id.more_topic)
                    .setOnClickListener(v -> openTopicDetailPosts(context, v));
        }

        /**
         * Nothing to bind: the header is static and the String item only selects this factory.
         */
        @Override
        protected void onSetData(int i, String s) {
        }

        //概览更多帖子
        private void openTopicDetailPosts(Context context, View v) {
            // If no activity can be found for the context, the click does nothing and no tracking
            // point is logged.
            AppCompatActivity activity = AppUtils.getActivity(context);
            if (activity != null) {
                // The source tag is ComicDetailActivity's simple name when the host is that
                // activity, and DetailPostsFragment's otherwise; the trailing 0 is passed through
                // unchanged.
                TopicDetailActivity.launcher(activity, activity instanceof ComicDetailActivity ?
                        ComicDetailActivity.class.getSimpleName() : DetailPostsFragment.class.getSimpleName(),
                        topicId, 0);
                PointLogTopicUtils.topic_comic_detail_all_post();
            }
        }
    }
}
