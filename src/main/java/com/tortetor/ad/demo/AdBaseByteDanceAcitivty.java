/*
 * Demo activity that, on creation, loads 3 ByteDance feed ads at screen width into a RecyclerView.
 * The adapter and the anonymous listener share one list. Prepared ads are appended to it and the
 * whole list is refreshed. A closed ad is removed by its index with a single-item removal notice.
 * Errors and exposures are only logged, and clicks are ignored.
 */
package com.tortetor.ad.demo;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetor.ad.AdManager;
import com.tortetor.ad.R;
import com.tortetor.ad.bean.AdFeedData;
import com.tortetor.ad.enumeration.AdVendor;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.listener.AdFeedListener;
import com.tortetor.ad.loader.AdLoader;
import com.tortetor.ad.view.AdFeedItemFactory;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

public class AdBaseByteDanceAcitivty extends AppCompatActivity implements AdDemoCallback {
    private void loadFeedAds() {
        AssemblyRecyclerAdapter adapter;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reads this list directly, so each change to it must be followed by a notify
        // call on the adapter for the RecyclerView to redraw.
        List<AdFeedData> feedList = new ArrayList<>();
        adapter = new AssemblyRecyclerAdapter(feedList);
        // Registers the item factory that renders AdFeedData entries; without it the adapter has
        // no view type for these items.
        adapter.addItemFactory(new AdFeedItemFactory());
        recyclerView.setAdapter(adapter);
        AdLoader loader = AdManager.createAdLoader(AdVendor.ByteDance);
        loader.setPlacementId("BYTEDANCE_FEED_PLACEMENT_ID");
        // Requests 3 ads sized to the full screen width; results arrive asynchronously through the
        // listener below.
        loader.loadFeedAd(this, ScreenUtils.getScreenWidth(), 3, new AdFeedListener() {
            @Override
            public void onViewPrepared(List<AdFeedData> dataList) {
                // Appends rather than replaces, so a second callback adds its ads after the first
                // batch.
                feedList.addAll(dataList);
                adapter.notifyDataSetChanged();
                LogUtils.log("AdByteDanceAcitivty", "加载");
            }

            @Override
            public void onAdError(AdFeedData adFeedData, AdErrorInfo adError) {
                LogUtils.log("AdByteDanceAcitivty", "错误:" + adError);
            }

            @Override
            public void onAdExpose(AdFeedData adFeedData) {
                LogUtils.log("AdByteDanceAcitivty", "曝光" + adFeedData);
            }

            @Override
            public void onAdClicked(AdFeedData adFeedData) {

            }

            @Override
            public void onAdClose(AdFeedData adFeedData) {
                LogUtils.log("AdByteDanceAcitivty", "关闭");
                // indexOf matches with equals; an ad that is not in the list gives -1 and is
                // skipped. Example: closing the ad at position 1 of 3 leaves 2 items and notifies
                // removal at 1.
                int index = feedList.indexOf(adFeedData);
                if (index >= 0) {
                    feedList.remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_byte_dance);
        // Runs after setContentView because loadFeedAds looks up the RecyclerView in the inflated
        // layout.
        loadFeedAds();
    }
}
