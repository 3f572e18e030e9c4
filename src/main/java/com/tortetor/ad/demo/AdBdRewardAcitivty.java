/*
 * Demo activity for Baidu ads with two flows. On creation it loads 3 feed ads at screen width into
 * a RecyclerView, keeping the adapter's list in step with the listener: prepared ads are appended,
 * and a closed ad is removed by index. It also wires a button that, on each click, creates a new
 * Baidu loader and requests a reward ad. Every reward callback has an empty body, so the reward
 * request's outcome only shows in whatever the loader itself displays.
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

public class AdBdRewardAcitivty extends AppCompatActivity implements AdDemoCallback {
    private void loadFeedAds() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Shared by the adapter and the listener closure; each mutation below is paired with an
        // adapter notify call.
        List<AdFeedData> feedList = new ArrayList<>();
        AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(feedList);
        adapter.addItemFactory(new AdFeedItemFactory());
        recyclerView.setAdapter(adapter);
        AdLoader loader = AdManager.createAdLoader(AdVendor.BaiDu);
        loader.setPlacementId("BAIDU_FEED_PLACEMENT_ID");
        // The count 3 and the screen width set how many ads are requested and how wide they are
        // laid out.
        loader.loadFeedAd(this, ScreenUtils.getScreenWidth(), 3, new AdFeedListener() {
            @Override
            public void onViewPrepared(List<AdFeedData> dataList) {
                // Adds every prepared ad to the end of the list, then refreshes all rows rather
                // than only the new range.
                feedList.addAll(dataList);
                adapter.notifyDataSetChanged();
                LogUtils.log("AdBdRewardAcitivty", "加载");
            }

            @Override
            public void onAdError(AdFeedData adFeedData, AdErrorInfo adError) {
                LogUtils.log("AdBdRewardAcitivty", "错误:" + adError);
            }

            @Override
            public void onAdExpose(AdFeedData adFeedData) {
                LogUtils.log("AdBdRewardAcitivty", "曝光" + adFeedData);
            }

            @Override
            public void onAdClicked(AdFeedData adFeedData) {

            }

            @Override
            public void onAdClose(AdFeedData adFeedData) {
                LogUtils.log("AdBdRewardAcitivty", "关闭");
                // Removal is by position so notifyItemRemoved can animate the right row; -1 from
                // indexOf means the ad is not shown, and nothing changes.
                int index = feedList.indexOf(adFeedData);
                if (index >= 0) {
                    feedList.remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }
        });
    }


    /**
     * Needs the layout already inflated, since it looks up the reward button by id.
     */
    private void bindRewardButton() {
        this.findViewById(R.id.btn_bd_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new loader is created on every click, so repeated taps issue separate reward
                // requests.
                AdLoader loader = AdManager.createAdLoader(AdVendor.BaiDu);
                loader.setPlacementId("BAIDU_REWARD_PLACEMENT_ID");
                // The last two arguments are the fixed strings "cpm_id" and "chapter_id", passed
                // through to the reward load.
                loader.loadRewardAd(AdBdRewardAcitivty.this, new RewardAdListener() {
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
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_bd_reward);
        // Both calls depend on setContentView having run first, because each finds its views in
        // activity_ad_bd_reward.
        bindRewardButton();
        loadFeedAds();
    }


}
