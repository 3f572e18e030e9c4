/*
 * Demo activity for Tencent ads driven by three buttons. The reward button creates a new Tencent
 * loader on each click and requests a reward ad whose callbacks are all empty. The feed button
 * calls loadFeedAds, which builds a new list, adapter and loader on every press and sets that
 * adapter on the RecyclerView. Each earlier listener keeps its own list and adapter, which are no
 * longer the ones on screen. The third button has an empty click handler.
 */
package com.tortetor.ad.demo;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetor.ad.AdManager;
import com.tortetor.ad.R;
import com.tortetor.ad.bean.AdFeedData;
import com.tortetor.ad.enumeration.AdVendor;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.listener.AdFeedListener;
import com.tortetor.ad.listener.RewardAdListener;
import com.tortetor.ad.loader.AdLoader;
import com.tortetor.ad.cache.RewardServiceCallback;
import com.tortetor.ad.view.AdFeedItemFactory;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

public class AdTencentActivity extends AppCompatActivity implements AdDemoCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_tencent);
        // Each click makes its own loader and request; nothing is cached between taps.
        findViewById(R.id.btn_tencent_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLoader loader = AdManager.createAdLoader( AdVendor.Tencent);
                loader.setPlacementId("TENCENT_REWARD_PLACEMENT_ID");
                // Passes the fixed strings "cpm_id" and "chapter_id" with the request; every
                // listener method below has an empty body.
                loader.loadRewardAd(AdTencentActivity.this, new RewardAdListener() {
                    @Override
                    public void requestServiceReward(Object adData, RewardServiceCallback serverReward) {

                    }

                    @Override
                    public void onAdVideoCached() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdRewardVerify(Object adData) {

                    }

                    @Override
                    public void onAdClose(Object t) {

                    }

                    @Override
                    public void onAdError(Object adData, AdErrorInfo error) {

                    }
                }, "cpm_id", "chapter_id");
            }
        });
        // Feed ads load only on this button press, not in onCreate, so the list starts empty.
        findViewById(R.id.btn_load_feed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFeedAds();
            }
        });
        // The click handler is empty, so pressing this button changes nothing.
        findViewById(R.id.btn_noop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Each call replaces the RecyclerView's layout manager and adapter, so ads from a previous
     * press disappear from the screen even though their old list still holds them.
     */
    private void loadFeedAds() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Local to this call and captured by the listener, so callbacks from an earlier load
        // update only that load's list and adapter.
        List<AdFeedData> feedList = new ArrayList<>();
        AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(feedList);
        adapter.addItemFactory(new AdFeedItemFactory());
        recyclerView.setAdapter(adapter);
        AdLoader loader = AdManager.createAdLoader(AdVendor.Tencent);
        loader.setPlacementId("TENCENT_FEED_PLACEMENT_ID");
        // Asks for 3 ads at full screen width; they arrive through onViewPrepared.
        loader.loadFeedAd(this, ScreenUtils.getScreenWidth(), 3, new AdFeedListener() {
            @Override
            public void onViewPrepared(List<AdFeedData> dataList) {
                // Appends the batch and refreshes the whole adapter; a second batch for the same
                // load goes after the first.
                feedList.addAll(dataList);
                adapter.notifyDataSetChanged();
                LogUtils.log("AdTencentActivity", "加载");
            }

            @Override
            public void onAdError(AdFeedData adFeedData, AdErrorInfo adError) {
                LogUtils.log("AdTencentActivity", "错误:" + adError);
            }

            @Override
            public void onAdExpose(AdFeedData adFeedData) {
                LogUtils.log("AdTencentActivity", "曝光" + adFeedData);
            }

            @Override
            public void onAdClicked(AdFeedData adFeedData) {

            }

            @Override
            public void onAdClose(AdFeedData adFeedData) {
                LogUtils.log("AdTencentActivity", "关闭");
                // Finds the closed ad's row with equals; if it is absent, indexOf returns -1 and
                // nothing is removed. Example: closing the last of 3 ads removes index 2.
                int index = feedList.indexOf(adFeedData);
                if (index >= 0) {
                    feedList.remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }
        });
    }
}
