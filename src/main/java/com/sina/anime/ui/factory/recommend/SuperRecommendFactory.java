/*
 * Builds the rows of the home recommendation list, where each row is a titled section holding its
 * own nested list of sub-items. The factory decides which HomeRecommendItemBean entries it takes
 * and creates a MyItem for each row. MyItem binds its views, sets up a nested adapter fed by
 * SuperRecommendSubFactory, and on each bind applies a layout config from RecommendUiHelper. Click
 * handlers open more-content screens, ask the shared OnRecommendItemClickListener to replace the
 * section's content, and upload point logs. The nested adapter reports sub-items entering and
 * leaving the window to ExposureManager.
 */
package com.sina.anime.ui.factory.recommend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.recommend.home.HomeRecommendItemBean;
import com.sina.anime.bean.recommend.home.HomeRecommendItemViewConfigBean;
import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;
import com.sina.anime.control.TouchViewHelper;
import com.sina.anime.control.exposure.ExposureManager;
import com.sina.anime.control.recommend.RecommendUiHelper;
import com.sina.anime.ui.activity.MoreActivity;
import com.sina.anime.ui.activity.user.BrowsingActivity;
import com.sina.anime.ui.fragment.recommend.RecommendFragment;
import com.sina.anime.ui.listener.OnRecommendItemClickListener;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.ClickUtils;
import app.image.ImageLoader;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SuperRecommendFactory extends AssemblyRecyclerItemFactory<SuperRecommendFactory.MyItem> {
    public RecommendFragment recommendFragment;
    private OnRecommendItemClickListener onRecommendItemClickListener;
    /**
     * When non-null, restricts the factory to sections with this exact location_en; when null, any
     * location is accepted.
     */
    private String locationEn;


    /**
     * Only HomeRecommendItemBean entries qualify, and banner and category sections are always
     * refused, even when their location_en matches. Example: with locationEn set to X, a section
     * whose location_en is Y is rejected at once; with locationEn null, only the banner and
     * category checks apply.
     */
    @Override
    public boolean isTarget(Object data) {
        if (data instanceof HomeRecommendItemBean) {
            if (locationEn != null && !locationEn.equals(((HomeRecommendItemBean) data).locationBean.location_en)) {
                return false;
            } else {
                return !((HomeRecommendItemBean) data).locationBean.isBanner() && !((HomeRecommendItemBean) data).locationBean.isCategory();
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the factory so the call can be chained after the constructor. Without a listener,
     * replace clicks are still logged but never start the spinner.
     */
    public SuperRecommendFactory setOnRecommendItemClickListener(OnRecommendItemClickListener onRecommendItemClickListener) {
        this.onRecommendItemClickListener = onRecommendItemClickListener;
        return this;
    }

    public SuperRecommendFactory(RecommendFragment recommendFragment) {
        this.recommendFragment = recommendFragment;
    }

    /**
     * Dedicates the factory to one location; the one-argument form leaves locationEn null.
     */
    public SuperRecommendFactory(RecommendFragment recommendFragment, String locationEn) {
        this.recommendFragment = recommendFragment;
        this.locationEn = locationEn;
    }


    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        // Every row inflates the same layout; the differences between sections come from the
        // config applied in onSetData.
        return new MyItem(R.layout.item_recommed_sq, parent);
    }


    public class MyItem extends AssemblyRecyclerItem<HomeRecommendItemBean> {

        /**
         * Captured in onConfigViews and used for colors, image loading and launching screens, so
         * it stays null until that method runs.
         */
        private Context mContext;
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;
        /**
         * Created once per row; its data list is replaced on every bind.
         */
        private AssemblyRecyclerAdapter adapter;
        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.imgReplace)
        View mImageReplace;
        @BindView(R.id.textReplace)
        View mTextReplace;
        @BindView(R.id.textMore)
        View mTextMore;
        @BindView(R.id.viewDark)
        View mViewDark;
        @BindView(R.id.imgBlurBg)
        ImageView mImgBlurBg;
        @BindView(R.id.textTitleDes)
        TextView mTextTitleDes;
        @BindView(R.id.textTitleMore)
        TextView mTextTitleMore;

        public MyItem(View itemView) {
            super(itemView);
        }

        public MyItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }


        @Override
        protected void onFindViews() {
            super.onFindViews();
            // Fills the @BindView fields through the matching binding class; those fields are null
            // before this call.
            ButterKnife.bind(this, getItemView());
        }

        /**
         * One-time setup per row. onSetData relies on mContext and adapter being set here, so this
         * must run before any bind.
         */
        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;

            TouchViewHelper.makeHalfAlphaView(mTextMore, mTextReplace, mTextTitleMore);

            // Keeps at most one off-screen sub-item view cached and enables high-quality drawing
            // caching for the nested list.
            mRecyclerView.setItemViewCacheSize(1);
            mRecyclerView.setDrawingCacheEnabled(true);
            mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // Starts with no data; the cast picks the List-taking constructor. The overrides route
            // exposure tracking by sub-item kind: horizontal-scroll items and browsing-history
            // items each use their own ExposureManager key, and any other kind is not tracked.
            adapter = new AssemblyRecyclerAdapter((List) null) {
                @Override
                public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                    super.onViewAttachedToWindow(holder);
                    if (holder instanceof SuperRecommendSubFactory.MyItem) {
                        HomeRecommendSubItemBean itemBean = ((SuperRecommendSubFactory.MyItem) holder).getData();
                        if (itemBean != null) {
                            //横滑
                            if (itemBean.locationBean.isHScroll()) {
                                // On attach, the key is resumed against this row's nested list,
                                // the item is attached, and the list is reset on that key; the
                                // history branch makes the same three calls in the same order.
                                ExposureManager.getInstance().onPageResume("home_exposure_h_scroll", mRecyclerView);
                                ExposureManager.getInstance().attachItem("home_exposure_h_scroll", itemBean);
                                ExposureManager.getInstance().resetRecyclerView("home_exposure_h_scroll", mRecyclerView);
                            }
                            //浏览
                            else if (itemBean.locationBean.isRecommendHistory()) {
                                ExposureManager.getInstance().onPageResume("home_exposure_history", mRecyclerView);
                                ExposureManager.getInstance().attachItem("home_exposure_history", itemBean);
                                ExposureManager.getInstance().resetRecyclerView("home_exposure_history", mRecyclerView);
                            }
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                    super.onViewDetachedFromWindow(holder);
                    if (holder instanceof SuperRecommendSubFactory.MyItem) {
                        HomeRecommendSubItemBean itemBean = ((SuperRecommendSubFactory.MyItem) holder).getData();
                        if (itemBean != null) {
                            //横滑
                            if (itemBean.locationBean.isHScroll()) {
                                // Detach only removes the item; no pause or reset happens here.
                                ExposureManager.getInstance().detachItem("home_exposure_h_scroll", itemBean);
                            }
                            //浏览
                            else if (itemBean.locationBean.isRecommendHistory()) {
                                ExposureManager.getInstance().detachItem("home_exposure_history", itemBean);
                            }
                        }
                    }
                }
            };
            // SuperRecommendSubFactory is the only factory, so it builds every sub-item row; it is
            // given the adapter it belongs to.
            adapter.addItemFactory(new SuperRecommendSubFactory(adapter));
            mRecyclerView.setAdapter(adapter);

            // The top title link and the bottom more button lead to the same screen for
            // non-history sections, but they log different location_more values.
            mTextTitleMore.setOnClickListener(v -> onTitleMoreClick(mContext, v));
            mTextMore.setOnClickListener((v) -> onMoreClick(mContext, v));
            mTextReplace.setOnClickListener(this::onReplaceClick);

        }

        private void onTitleMoreClick(Context context, View v) {
            // Fast repeated taps are dropped before any navigation or logging. History sections
            // open the browsing record screen; every other section opens MoreActivity for its own
            // location.
            if (ClickUtils.isFastClick()) return;
            if (getData().locationBean.isRecommendHistory()) {
                //推荐点击浏览记录
                BrowsingActivity.start(context);
                new PointLogBuilder("02027003").setKeys("location").setValues("推荐").upload();
            } else {
                MoreActivity.launch(context, getData().locationBean.location_cn, getData().locationBean.location_en, getData().locationBean.location_id);
                new PointLogBuilder("02001008")
                        .setKeys("location_id", "location_cn", "location_en", "location_more", "update_time", "location")
                        .setValues(getData().locationBean.location_id, getData().locationBean.location_cn, getData().locationBean.location_en, "up", getData().updateTime, "推荐")
                        .upload();
            }
        }

        /**
         * Created lazily on the first accepted replace click and reused by this row afterwards; it
         * is cancelled on every rebind.
         */
        private ObjectAnimator mReplaceAnimator;

        private void onMoreClick(Context context, View v) {
            if (ClickUtils.isFastClick()) return;
            // Unlike the title link, this does not branch on history sections, and it logs
            // location_more "down" instead of "up".
            MoreActivity.launch(context, getData().locationBean.location_cn, getData().locationBean.location_en, getData().locationBean.location_id);
            new PointLogBuilder("02001008")
                    .setKeys("location_id", "location_cn", "location_en", "location_more", "update_time", "location")
                    .setValues(getData().locationBean.location_id, getData().locationBean.location_cn, getData().locationBean.location_en, "down", getData().updateTime, "推荐")
                    .upload();
        }

        private void onReplaceClick(View v) {
            if (ClickUtils.isFastClick()) return;
            // The spinner starts only when a listener exists and returns true for this section at
            // its current adapter position. The point log below is uploaded for every click that
            // is not too fast, whether or not the replace was accepted.
            if (onRecommendItemClickListener != null && onRecommendItemClickListener.onReplaceClicked(getData(), getAdapterPosition())) {
                //开始动画
                if (mReplaceAnimator == null) {
                    // One full turn takes 700 ms and repeats 100 more times after the first. An
                    // uninterrupted run therefore lasts 101 turns, about 70.7 seconds, at constant
                    // speed.
                    mReplaceAnimator = ObjectAnimator.ofFloat(mImageReplace, "rotation", 0, 360);
                    mReplaceAnimator.setDuration(700);
                    mReplaceAnimator.setRepeatCount(100);
                    mReplaceAnimator.setInterpolator(new LinearInterpolator());
                    mReplaceAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Cancelling also ends the animator, so both a finished run and the
                            // cancel in onSetData bring the icon back upright.
                            mImageReplace.setRotation(0F);
                        }
                    });
                }
                mReplaceAnimator.start();
            }
            new PointLogBuilder("02026002")
                    .setKeys("location_id", "location_cn", "location_en", "location")
                    .setValues(getData().locationBean.location_id, getData().locationBean.location_cn, getData().locationBean.location_en, "推荐")
                    .upload();
        }


        @Override
        protected void onSetData(int position, HomeRecommendItemBean data) {
            // This stops any ViewPropertyAnimator on the icon; the ObjectAnimator spinner is
            // cancelled separately further down.
            mImageReplace.animate().cancel();
            // Every per-section layout decision comes from this config, computed from the position
            // and the section's location. Because rows are reused across sections, each branch
            // below sets both the shown and the hidden state.
            final HomeRecommendItemViewConfigBean config = RecommendUiHelper.getItemViewConfig(mRecyclerView.getContext(), position, data.locationBean);
            if (config.isLightMode) {
                mTextTitle.setTextColor(ContextCompat.getColor(mContext, R.color.normal_font_primary));
                mTextTitleMore.setTextColor(ContextCompat.getColor(mContext, R.color.normal_font_tertiary));
            } else {
                mTextTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mTextTitleMore.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            }
            mTextTitleMore.setText(config.textTitleMore);
            mTextTitleMore.setVisibility(config.isShowTitleMore ? View.VISIBLE : View.GONE);
            if (config.isShowTitleMoreArrow) {
                mTextTitleMore.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_recommend_title_more_arrow, 0);
            } else {
                mTextTitleMore.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            this.mTextTitle.setVisibility(config.isShowTitle ? View.VISIBLE : View.GONE);
            this.mTextTitleDes.setVisibility(config.isShowTitleDes ? View.VISIBLE : View.GONE);
            // The padding arrays are read as left, top, right, bottom, matching the argument order
            // of setPadding.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.mTextTitle.getLayoutParams();
            params.leftMargin = config.textTitlePadding[0];
            params.topMargin = config.textTitlePadding[1];
            params.rightMargin = config.textTitlePadding[2];
            params.bottomMargin = config.textTitlePadding[3];
            // With a description beside it, the title wraps its content and is capped at 10 ems.
            // Without one, a width of 0 lets the constraints size it, and the ems cap is lifted.
            if (config.isShowTitleDes) {
                params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                this.mTextTitle.setMaxEms(10);
            } else {
                params.width = 0;
                this.mTextTitle.setMaxEms(Integer.MAX_VALUE);
            }
            // Stops a spinner left running from an earlier section bound to this reused row; the
            // end listener then resets its rotation.
            if (mReplaceAnimator != null) mReplaceAnimator.cancel();
            mTextMore.setVisibility(config.isShowBottomButton ? View.VISIBLE : View.GONE);
            // The replace button needs both flags; the more button needs only the bottom-button
            // flag.
            mTextReplace.setVisibility(config.isShowBottomButton && config.isShowChangeButton ? View.VISIBLE : View.GONE);
            this.getItemView().setPadding(config.outSideItemViewPadding[0], config.outSideItemViewPadding[1], config.outSideItemViewPadding[2], config.outSideItemViewPadding[3]);

            mImgBlurBg.setVisibility(config.isShowBackGroundBlurImage ? View.VISIBLE : View.GONE);
            // The dark overlay is shown exactly when the blurred background is. The background is
            // sized from the config's width and height before its image loads.
            if (config.isShowBackGroundBlurImage) {
                ConstraintLayout.LayoutParams blurImgParams = (ConstraintLayout.LayoutParams) mImgBlurBg.getLayoutParams();
                blurImgParams.width = config.outSideBlurImgParams[0];
                blurImgParams.height = config.outSideBlurImgParams[1];
                // Loads the blurred image from the section's blurBgImgUrl, showing the square
                // placeholder until it arrives.
                ImageLoader.loadBlurred(mContext, data.blurBgImgUrl, 20, R.mipmap.ic_holder_square, mImgBlurBg);
                mViewDark.setVisibility(View.VISIBLE);
            } else {
                mViewDark.setVisibility(View.GONE);
            }
            this.mRecyclerView.setPadding(config.recyclerViewPadding[0], config.recyclerViewPadding[1], config.recyclerViewPadding[2], config.recyclerViewPadding[3]);
            // The layout manager instance is taken from the config on every bind.
            this.mRecyclerView.setLayoutManager(config.layoutManager);
            mTextTitle.setText(data.locationBean.location_cn);
            mTextTitleDes.setText(data.locationBean.location_remark);
            // Setting the nested list last means the sub-items are laid out with the padding and
            // layout manager just applied.
            adapter.setDataList(data.mRecommendSubItemList);
        }
    }

}
