/*
 * Shows feed ads in a RecyclerView through an assembly adapter: isTarget claims AdFeedData items,
 * createAssemblyItem wraps a new AdFeedView in an AdFeedItem, and onSetData binds each AdFeedData
 * to that view.
 */
package com.tortetor.ad.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tortetor.ad.bean.AdFeedData;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class AdFeedItemFactory extends AssemblyRecyclerItemFactory<AdFeedItemFactory.AdFeedItem> {

    @Override
    public AdFeedItem createAssemblyItem(ViewGroup viewGroup) {
        // Each item view is an AdFeedView, and the cast in onSetData relies on this.
        return new AdFeedItem(new AdFeedView(viewGroup.getContext()));
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof AdFeedData;
    }

    public class AdFeedItem extends AssemblyRecyclerItem<AdFeedData> {

        public AdFeedItem(View itemView) {
            super(itemView);
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
        }

        @Override
        protected void onConfigViews(Context context) {
            // The item spans the list's full width while the ad content decides its height.
            getItemView().setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onSetData(int i, AdFeedData feedData) {
            ((AdFeedView)getItemView()).bindFeedAd(feedData);
        }
    }
}
