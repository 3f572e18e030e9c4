/*
 * Shows an ad or recommendation at the end of a chapter, chosen from ListReaderFooterData's
 * chapter-end item. update() is the entry point: it hides everything, tears down earlier ad state,
 * then shows a cached native feed ad, an image that starts a reward ad, or an image that jumps
 * through the item's push bean. When the feed cache is empty, shouldLoadFeedAd records the miss so
 * that onAdFeedCacheLoaded can retry later. startExpose logs exposure at most once until
 * stopExpose or a detach resets it. destroyAd releases the feed view, the ad provider and the
 * reward listener together.
 */
package com.sina.anime.widget.reader.footer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.sina.anime.R;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.control.reader.ReaderRewardCpmManager;
import com.sina.anime.control.reader.ReaderSetting;
import com.sina.anime.gt.PushBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.abtest.ABTestUtils;
import com.sina.anime.widget.reader.cpm.ReaderAdRewardListener;
import com.tortetor.ad.AdManager;
import com.tortetor.ad.cache.NativeAdCache;
import com.tortetor.ad.listener.NativeAdInteractionListener;
import com.tortetor.ad.nativead.NativeAdHolder;
import com.tortetor.ad.provider.base.AdProvider;
import com.tortetor.ad.view.AdFeedView;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListReaderAdFooter extends FrameLayout {

    public AdFeedView mAdFeedView;
    /**
     * Read by update() to skip rebuilding a feed ad already shown for the same chapter; this file
     * only ever clears it, in destroyAd.
     */
    public boolean feedViewExposed;
    /**
     * 是否需要在Feed广告加载成功后尝试加载
     */
    public boolean shouldLoadFeedAd;
    /**
     * 广告管理类
     */
    private AdProvider mAd;
    private ImageView mImageView;
    /**
     * Guards startExpose so one exposure is logged per showing; it is reset by stopExpose and by
     * detaching from the window.
     */
    private boolean exposed = false;
    /**
     * Created lazily by requestReward and reused across clicks until destroyAd releases it and
     * sets it to null.
     */
    public ReaderAdRewardListener rewardListener;
    public String comicId, chapterId;


    public ListReaderAdFooter(Context context) {
        this(context, null);
    }

    public ListReaderAdFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListReaderAdFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void clickImageIfVisible() {
        // Used as the post-login callback: the click is replayed only if the footer is still
        // attached and the image still shown, so a login finishing after the footer changed does
        // nothing.
        if (getWindowToken() != null) {
            if (mImageView != null) {
                if (mImageView.getVisibility() == View.VISIBLE) {
                    mImageView.performClick();
                }
            }
        }
    }

    private void onImageClicked(BaseRecommendItemBean data, View v) {
        //do check click fast
        if (ClickUtils.isFastClick()) {
            return;
        }
        // This goes straight to requestReward; the click statistic for reward entries is not
        // uploaded here.
        requestReward(data);
    }

    private void onFeedClicked(BaseRecommendItemBean data, String comicId, View v) {
        //do check click fast
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Only the first push bean is used, both for the jump and for the logged click fields.
        PushBean pushBean = data.getPushBean(0);
        PushTransferHelper.jumpActivity(getContext(), pushBean);
        new PointLogBuilder("")
                .setKeys("location", "click_type", "", "extraId", "url")
                .setValues("2", pushBean.clickType, pushBean.objId, pushBean.sid, pushBean.url)
                .upload();
        ABTestUtils.abTestPointLogClick(ABTestUtils.getReaderChapterEndAd(comicId, data.user_type));
    }

    private void init(Context context) {
        inflate(context, R.layout.include_reader_ad_footer, this);
        mAdFeedView = findViewById(R.id.adFeedView);
        mImageView = findViewById(R.id.adImageView);
        // The image spans the screen less 32dp and keeps an 82:343 ratio; e.g. a 1080px screen at
        // density 3 gives width 984 and height 235.
        mImageView.getLayoutParams().width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(32);
        mImageView.getLayoutParams().height = (int) (mImageView.getLayoutParams().width * 82f / 343f);
        mAdFeedView.getLayoutParams().width = ScreenUtils.getScreenWidth();
    }

    private void requestFeedAd() {
        // comicId is passed to the cache lookup, so update() must have stored it before this runs.
        NativeAdCache cache = NativeAdCache.getInstanceByVendor(AppUtils.getActivity(getContext()), comicId);
        // pollAd takes the ad out of the cache, so each ad is shown at most once; if none is
        // cached the miss is recorded for onAdFeedCacheLoaded.
        final NativeAdHolder cachedAd = cache.pollAd();
        if (cachedAd == null) {
            shouldLoadFeedAd = true;
            return;
        }
        shouldLoadFeedAd = false;
        // A cached holder that is not a native ad is consumed without being rendered, and the
        // footer stays hidden.
        if (cachedAd.isNativeAd()) {
            cachedAd.render2(AppUtils.getActivity(getContext()), new NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    // The recommendation is read again at click time because this listener can
                    // outlive the update() that created it.
                    BaseRecommendItemBean data = ListReaderFooterData.getChapterEndRecommendData();
                    if (data != null) {
                        PushBean pushBean = data.getPushBean(0);
                        new PointLogBuilder("")
                            .setKeys("location", "click_type", "", "extraId", "url")
                            .setValues("2", pushBean.clickType, pushBean.objId, pushBean.sid, pushBean.url)
                            .upload();
                        ABTestUtils.abTestPointLogClick(ABTestUtils.getReaderChapterEndAd(comicId, data.user_type));
                    }
                }

                @Override
                public void onRecycle() {
                    // A recycled ad also hides the footer and releases the reward state through
                    // destroyAd.
                    destroyAd();
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    //show ad feed view
                    setVisibility(VISIBLE);
                    mAdFeedView.setVisibility(VISIBLE);
                    mAdFeedView.bindFeedAd(cachedAd);
                    // forceLayout plus requestLayout makes the parent measure again now that the
                    // footer has gone from GONE to visible.
                    forceLayout();
                    requestLayout();
                }
            });
        }
    }

    public void destroyAd() {
        // Hiding comes first, so a recycle or a chapter change never leaves a released feed view
        // on screen.
        setVisibility(GONE);
        shouldLoadFeedAd = false;
        feedViewExposed = false;
        if (mAdFeedView != null) {
            mAdFeedView.release();
        }
        if (mAd != null) {
            mAd.reset();
            mAd = null;
        }
        if (rewardListener != null) {
            rewardListener.release();
            rewardListener = null;
        }
    }

    public void onAdFeedCacheLoaded() {
        //如果尚未展示Feed广告 直接尝试展示
        if (!feedViewExposed && shouldLoadFeedAd && ViewCompat.isAttachedToWindow(this)) {
            requestFeedAd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        exposed = false;
    }

    public void requestReward(BaseRecommendItemBean data) {
        if (LoginHelper.isLogin()) {
            // The provider and listener are built on the first request and then reused; setData
            // refreshes the listener's counters and ids on every request.
            if (mAd == null) {
                mAd = AdManager.getProvider("");
            }
            if (rewardListener == null) {
                rewardListener = new ReaderAdRewardListener(this);
            }
            rewardListener.setData(data, comicId, chapterId);
            mAd.loadRewardAd(getContext(),
                    rewardListener, data.cpmBean.cpm_id, "");
        } else {
            // When not logged in, no ad is loaded; after login, clickImageIfVisible runs the click
            // again, which passes through the fast-click check again.
            ReaderRewardCpmManager.login(getContext(), () -> clickImageIfVisible());
        }
    }

    public void startExpose() {
        if (exposed) {
            return;
        }
        // The flag is set before the try, so a showing whose logging throws still counts as
        // exposed.
        exposed = true;
        try {
            // Logs only when one of the two ad views is shown; any exception, such as a missing
            // recommendation, is caught and nothing is uploaded.
            if (mImageView.getVisibility() == View.VISIBLE ||
                mAdFeedView.getVisibility() == View.VISIBLE) {
                BaseRecommendItemBean data = ListReaderFooterData.getChapterEndRecommendData();
                PushBean pushBean = data.getPushBean(0);
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("location", 2);
                jsonObject.put("click_type", pushBean.clickType);
                jsonObject.put("", pushBean.objId);
                jsonObject.put("extraId", pushBean.sid);
                jsonObject.put("url", pushBean.url);
                jsonArray.put(jsonObject);
                new PointLogBuilder("")
                    .setKeys("list")
                    .setValues(jsonArray.toString())
                    .upload();
                ABTestUtils.abTestPointLogExposure(ABTestUtils.getReaderChapterEndAd(comicId, data.user_type));
            }
        } catch (Exception e) {

        }
    }

    public void stopExpose() {
        // Clearing the flag lets the next startExpose log a fresh exposure for the same content.
        exposed = false;
    }

    public void update(String comicId, String chapterId) {
        // In child mode or with the AD switch on, the footer is hidden without storing the ids or
        // tearing down the current ad.
        if (ChildModeManager.getInstance().isChildModeOn() ||
            ReaderSetting.getSwitch(ReaderSetting.Switch.AD)) {
            setVisibility(View.GONE);
            return;
        }
        boolean changed = !TextUtils.equals(chapterId, this.chapterId);
        this.comicId = comicId;
        this.chapterId = chapterId;
        BaseRecommendItemBean data = ListReaderFooterData.getChapterEndRecommendData();
        // A feed ad already exposed for the same chapter is kept as is; anything else is rebuilt
        // from scratch below.
        if (!changed && data != null && data.isCpm() && data.cpmBean.isFeedAd() && feedViewExposed) {
            //曝光过且同一章节 不用处理
            return;
        }
        // Teardown and hiding run before any branch, so a branch that shows nothing leaves the
        // footer fully hidden.
        destroyAd();
        forceLayout();
        setVisibility(View.GONE);
        mAdFeedView.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        mImageView.setOnClickListener(null);
        if (data != null) {
            if (data.isCpm()) {
                // An item with an empty android_adv_id shows nothing; otherwise cpm_adv_type 2
                // means a feed ad and type 1 a reward entry.
                if (TextUtils.isEmpty(data.cpmBean.android_adv_id)) {
                    //do nothing
                } else if (data.cpmBean.cpm_adv_type == 2) {
                    requestFeedAd();
                } else if (data.cpmBean.cpm_adv_type == 1 &&
                    data.cpmBean.receive_limit > data.cpmBean.receive_count) {
                    // Registering the bean lets the reward listener find it by cpm_id through
                    // getCpm and update the same counts.
                    ReaderRewardCpmManager.getInstance().setCpm(data.cpmBean);
                    setVisibility(VISIBLE);
                    mImageView.setVisibility(VISIBLE);
                    ImageLoader.loadRounded(getContext(), data.getAbTestImageUrl(
                            ABTestUtils.getReaderChapterEndAd(comicId, data.user_type)), 4, 0, mImageView);
                    mImageView.setOnClickListener((v) -> onImageClicked(data, v));
                }
            } else {
                // An item that is not a cpm entry is shown as a plain recommendation image whose
                // click jumps through onFeedClicked.
                setVisibility(View.VISIBLE);
                mImageView.setVisibility(VISIBLE);
                ImageLoader.loadRounded(getContext(), data.getAbTestImageUrl(
                        ABTestUtils.getReaderChapterEndAd(comicId, data.user_type)), 4, 0, mImageView);
                mImageView.setOnClickListener((v) -> onFeedClicked(data, comicId, v));
            }
        }
    }
}
