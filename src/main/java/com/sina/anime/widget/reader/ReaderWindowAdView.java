/*
 * Shows a floating reader ad for the first windowAdv entry of a chapter, with a once-per-day
 * dismissal, reward-ad claiming for CPM entries, and click and exposure logging. update hides the
 * view, picks the entry, skips it if it was dismissed today, and loads its image; the view becomes
 * visible only when Glide reports the image ready and calls show. A click either loads a reward ad
 * through an AdProvider and a ReaderWindowAdRewardListener, after a login if needed, or jumps to
 * the entry's push target; clicks and closes both upload point logs. exposeStartTime tracks
 * visible time so that an exposure is uploaded only after more than 2 s on screen.
 */
package com.sina.anime.widget.reader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sina.anime.R;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.bean.cpm.CpmBean;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.control.cpm.ComicRewardCacheManager;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.control.reader.ReaderRewardCpmManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.abtest.ABTestUtils;
import com.sina.anime.widget.reader.cpm.ReaderWindowAdRewardListener;
import com.tortetor.ad.AdManager;
import com.tortetor.ad.provider.base.AdProvider;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateUtils;
import com.tortetor.common.utils.SpUtils;

public class ReaderWindowAdView extends RelativeLayout implements View.OnClickListener {

    View btnClose;
    ImageView imageView;
    TextView textView;

    public String comicId;
    public BaseRecommendItemBean recommendBean;
    private AdProvider mAd;
    private ReaderWindowAdRewardListener rewardListener;

    /**
     * 0 means no exposure is being timed. clickExpose sets it to Long.MAX_VALUE, which makes the
     * elapsed time negative, so stopExpose does not upload again until startExpose or show
     * restarts the timer.
     */
    private long exposeStartTime;

    public ReaderWindowAdView(Context context) {
        this(context, null);
    }

    public ReaderWindowAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderWindowAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_reader_window_ad, this);
        btnClose = findViewById(R.id.close);
        imageView = findViewById(R.id.image);
        textView = findViewById(R.id.text);
        btnClose.setOnClickListener(v -> {
            onCloseClicked(v);
        });
        this.setOnClickListener(this);
    }

    /**
     * Fast repeat taps are ignored. The dismissal is stored as info_id plus today's date under one
     * key named after this class, so update skips that entry until the date changes; dismissing
     * another entry replaces the earlier record.
     */
    private void onCloseClicked(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (recommendBean != null) {
            String date = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
            SpUtils.getInstance().putString(ReaderWindowAdView.class.getSimpleName(), recommendBean.info_id + date);
            setVisibility(GONE);
            new PointLogBuilder("")
                    .setKeys("location", "click_type", "", "extraId", "url", "update_time")
                    .setValues("comic_readerp"
                            , recommendBean.click_type
                            , recommendBean.object_id
                            , recommendBean.mExtraBean.comic_id
                            , recommendBean.link_url
                            , null).upload();
            //上报AB测试数据
            ABTestUtils.abTestPointLogClick(ABTestUtils.getReaderWindowAd(comicId, recommendBean.user_type));
            clickExpose();
        }
    }

    /**
     * Hides the view first so a stale banner does not stay up while the new image loads or when
     * the entry is skipped.
     */
    public void update(SectionListBean sectionListBean) {
        comicId = sectionListBean.mChapterBean.comic_id;
        setVisibility(GONE);
        recommendBean = sectionListBean.windowAdv != null && !sectionListBean.windowAdv.isEmpty() ? sectionListBean.windowAdv.get(0) : null;
        if (recommendBean == null) {
            return;
        }
        String date = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        // Uses the same date format as onCloseClicked, so the stored value matches only on the day
        // it was written.
        if ((recommendBean.info_id + date).equals(SpUtils.getInstance().getString(ReaderWindowAdView.class.getSimpleName()))) {
            return;
        }
        textView.setVisibility(TextUtils.isEmpty(recommendBean.title) ? GONE : VISIBLE);
        textView.setText(recommendBean.title);
        String imgUrl = recommendBean.getAbTestImageUrl(ABTestUtils.getReaderWindowAd(sectionListBean.mChapterBean.comic_id, recommendBean.user_type));
        // An entry without an image URL stays hidden.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // onLoadFailed returns false and never calls show, so a failed image load leaves the
        // banner GONE.
        Glide.with(getContext()).load(imgUrl)
                .placeholder(0)
                .error(0)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        show(recommendBean);
                        return false;
                    }
                })
                .into(imageView);

        // Runs for every entry that passes the checks above, CPM or not.
        ComicRewardCacheManager.preLoadingGroMoreReaderWindow(getContext());
    }

    /**
     * A CPM entry appears only when cpm_adv_type is 1 and receive_count is below receive_limit
     * (limit 3 with count 3 stays hidden), and its cpmBean is then handed to
     * ReaderRewardCpmManager; other entries always appear. The exposure timer starts only if it is
     * not already running.
     */
    private void show(BaseRecommendItemBean recommendBean) {
        if (recommendBean.isCpm()) {
            CpmBean cpmBean = recommendBean.cpmBean;
            if (cpmBean.cpm_adv_type == 1 && cpmBean.receive_limit > cpmBean.receive_count) {
                setVisibility(VISIBLE);
                ReaderRewardCpmManager.getInstance().setCpm(recommendBean.cpmBean);
            }
        } else {
            setVisibility(VISIBLE);
        }
        if (exposeStartTime == 0L && getVisibility() == VISIBLE) {
            exposeStartTime = System.currentTimeMillis();
        }
    }

    /**
     * The reward branch uses the same CPM condition as show; everything else jumps to the entry's
     * push target. Both branches then log the click and the exposure.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (recommendBean != null) {
            if (recommendBean.isCpm() && recommendBean.cpmBean.cpm_adv_type == 1 && recommendBean.cpmBean.receive_limit > recommendBean.cpmBean.receive_count) {
                requestReward(recommendBean);
            } else {
                PushTransferHelper.jumpActivity(getContext(), recommendBean.getPushBean(0));
            }
            new PointLogBuilder("")
                    .setKeys("location", "click_type", "", "extraId", "url", "update_time")
                    .setValues("comic_readerp"
                            , recommendBean.click_type
                            , recommendBean.object_id
                            , recommendBean.mExtraBean.comic_id
                            , recommendBean.link_url
                            , null).upload();
            //上报AB测试数据
            ABTestUtils.abTestPointLogClick(ABTestUtils.getReaderWindowAd(comicId, recommendBean.user_type));
            clickExpose();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyAd();
    }

    /**
     * Both references are cleared, so requestReward creates fresh ones on its next call.
     */
    public void destroyAd() {
        if (mAd != null) {
            mAd.reset();
            mAd = null;
        }
        if (rewardListener != null) {
            rewardListener.release();
            rewardListener = null;
        }
    }

    /**
     * The provider and listener are created lazily and reused; the listener receives the field
     * recommendBean, not the parameter. A user who is not logged in goes through login first, and
     * clickIfVisible then repeats the click.
     */
    public void requestReward(BaseRecommendItemBean recommendBean) {
        if (LoginHelper.isLogin()) {
            if (mAd == null) {
                mAd = AdManager.getProvider("");
            }
            if (rewardListener == null) {
                rewardListener = new ReaderWindowAdRewardListener(this);
            }
            rewardListener.setData(this.recommendBean);
            mAd.loadRewardAd(getContext(), rewardListener, recommendBean.cpmBean.cpm_id, "");
        } else {
            ReaderRewardCpmManager.login(getContext(), this::clickIfVisible);
        }
    }


    /**
     * Passing the flag to the close button means disabling clicks blocks both the banner and its
     * close action.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        btnClose.setClickable(clickable);
    }

    /**
     * The click is repeated only if the view is still attached and visible after login.
     */
    private void clickIfVisible() {
        if (getWindowToken() != null && getVisibility() == VISIBLE) {
            performClick();
        }
    }

    public void startExpose() {
        if (getVisibility() == VISIBLE) {
            exposeStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Uploads only when the banner was visible for more than 2 s (2500 ms uploads, exactly 2000
     * does not), then always resets the timer.
     */
    public void stopExpose() {
        if (exposeStartTime > 0 && (System.currentTimeMillis() - exposeStartTime) > 2000) {
            uploadExpose();
        }
        exposeStartTime = 0L;
    }

    /**
     * Uploads on every call; when more than 2 s have passed, the timer is parked at Long.MAX_VALUE
     * so the following stopExpose does not upload the same exposure again.
     */
    public void clickExpose() {
        if (exposeStartTime > 0 && (System.currentTimeMillis() - exposeStartTime) > 2000) {
            exposeStartTime = Long.MAX_VALUE;
        }
        uploadExpose();
    }

    /**
     * Does nothing when there is no current entry.
     */
    public void uploadExpose() {
        if (recommendBean != null) {
            new PointLogBuilder("")
                    .setKeys("location", "click_type", "", "extraId", "url", "update_time")
                    .setValues("comic_readerp"
                            , recommendBean.click_type
                            , recommendBean.object_id
                            , recommendBean.mExtraBean.comic_id
                            , recommendBean.link_url
                            , null).upload();
            //上报AB测试数据
            ABTestUtils.abTestPointLogExposure(ABTestUtils.getReaderWindowAd(comicId, recommendBean.user_type));
        }
    }



}
