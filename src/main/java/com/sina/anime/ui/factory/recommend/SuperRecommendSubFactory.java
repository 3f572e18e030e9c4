/*
 * Builds and binds item views for HomeRecommendSubItemBean entries in a home recommendation list
 * driven by an AssemblyRecyclerAdapter. The factory claims every item of that bean type and
 * creates a MyItem per view. MyItem binds its views through ButterKnife in onFindViews and keeps
 * the context in onConfigViews. In onSetData it restyles itself from a per-position config that
 * depends on the adapter's item count. A click is ignored for placeholders; otherwise it attaches
 * exposure data, opens the target and uploads a click log chosen by location type.
 */
package com.sina.anime.ui.factory.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.recommend.home.HomeRecommendItemViewConfigBean;
import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;
import com.sina.anime.control.exposure.ExposureManager;
import com.sina.anime.control.recommend.RecommendUiHelper;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.abtest.ABTestUtils;
import com.sina.anime.view.redbag.ComicRedBagImageManager;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.exposure.DeviceInfoUtils;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.view.InkImageView;

import app.image.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperRecommendSubFactory extends AssemblyRecyclerItemFactory<SuperRecommendSubFactory.MyItem> {
    /**
     * Read only for its item count, which feeds the per-position layout config in onSetData.
     */
    AssemblyRecyclerAdapter adapter;
    /**
     * Defaults to 0 and is only read in the category click branch, where 0 adds a skin-based
     * prefix to the reported sort name.
     */
    int position = 0;

    public SuperRecommendSubFactory(AssemblyRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public SuperRecommendSubFactory(AssemblyRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean isTarget(Object itemData) {
        // The adapter asks each factory per item, so every HomeRecommendSubItemBean, placeholder
        // or not, is rendered by MyItem.
        return itemData instanceof HomeRecommendSubItemBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_recommed_comic, parent);
    }

    /**
     * One recycled row. The BindView fields are filled by the generated binding in onFindViews, so
     * they are null before that call.
     */
    public class MyItem extends AssemblyRecyclerItem<HomeRecommendSubItemBean> {
        @BindView(R.id.imgCover)
        InkImageView mImgCover;
        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.textDes)
        TextView mTextDes;
        @BindView(R.id.bgText)
        View mBgText;
        @BindView(R.id.new_comic)
        TextView mNewComic;
        ImageView redImg;
        private Context mContext;
        /**
         * 10dp in pixels, computed once per holder; used as the side inset of the text when the
         * text background is shown.
         */
        private int dimen10dp = ScreenUtils.dpToPxInt(10.0F);

        public MyItem(View itemView) {
            super(itemView);
        }

        public MyItem(int resId, ViewGroup parent) {
            super(resId, parent);
        }

        /**
         * Wraps the bound item's showTitle in a JSON string for exposure reporting. If put fails,
         * the stack trace is printed and the object is returned without the title.
         */
        public DeviceInfoUtils getExposureData(){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("title", getData().showTitle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new DeviceInfoUtils(jsonObject.toString());
        }


        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            // The listener is set once per holder but reads getData() at click time, so it acts on
            // whichever item is currently bound.
            getItemView().setOnClickListener((view) -> onItemClick(context, view));

        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            // Binding here must happen before any onSetData call, which dereferences these views.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, HomeRecommendSubItemBean data) {
            boolean isRedBgItem = false;
            // The config takes the position and total count, so the same bean can be styled
            // differently depending on where it sits in the list.
            HomeRecommendItemViewConfigBean itemViewConfigBean = RecommendUiHelper.getItemViewConfig(mContext, i, adapter.getItemCount(), data.locationBean);

            // Colors, visibility, margins and cover size are reapplied on every bind, because a
            // recycled holder may still carry another item's settings.
            if (itemViewConfigBean.isLightMode) {
                mTextTitle.setTextColor(ContextCompat.getColor(mContext, R.color.normal_font_primary));
                mTextDes.setTextColor(ContextCompat.getColor(mContext, R.color.normal_font_tertiary));
            } else {
                mTextTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mTextDes.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            }

            mTextTitle.setVisibility(itemViewConfigBean.isShowName ? View.VISIBLE : View.GONE);
            mTextDes.setVisibility(itemViewConfigBean.isShowDes ? View.VISIBLE : View.GONE);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) getItemView().getLayoutParams();
            // Only indices 2 and 3 of the margin array are applied, as right and bottom margins;
            // left and top keep whatever the view already had.
            layoutParams.rightMargin = itemViewConfigBean.inSideItemViewMargins[2];
            layoutParams.bottomMargin = itemViewConfigBean.inSideItemViewMargins[3];
            getItemView().setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams covrParams = (ConstraintLayout.LayoutParams) mImgCover.getLayoutParams();
            covrParams.width = itemViewConfigBean.imgWidth;
            covrParams.height = itemViewConfigBean.imgHeight;
            mImgCover.setLayoutParams(covrParams);

            // Placeholders show blank text blocks with holder backgrounds and a holder cover
            // drawable, with no tag, no text background and no image load.
            if (getData().isHolder()) {
                setTextMargin(0);
                mNewComic.setVisibility(View.GONE);
                mBgText.setVisibility(View.GONE);
                mTextTitle.setText("");
                mTextDes.setText("");
                mTextTitle.setBackgroundResource(R.drawable.bg_holder_recommend_item_text);
                mTextDes.setBackgroundResource(R.drawable.bg_holder_recommend_item_text);
                mImgCover.setImageResource(R.drawable.bg_holder_recommend_item_cover);
            } else {
                mNewComic.setVisibility(!TextUtils.isEmpty(getData().comic_hot_tag) ? View.VISIBLE : View.GONE);
                mNewComic.setText(getData().comic_hot_tag);

                // Clears any holder backgrounds that an earlier placeholder bind left on this
                // recycled view.
                mTextTitle.setBackgroundResource(0);
                mTextDes.setBackgroundResource(0);
                mTextTitle.setText(data.showTitle);
                mTextDes.setText(data.desc);
                String displayImgUrl = data.displayImgUrl;
                //广告ABTest
                if (data.locationBean.isAd()) {
                    if (ABTestUtils.isB(ABTestUtils.getRecommendAdName(data.adIndex, data.user_type))) {
                        LogUtils.log("我是用户B");
                        displayImgUrl = data.image_ext_url;
                    } else {
                        LogUtils.log("我是用户A或者我没参加实验");
                        displayImgUrl = data.image_url;
                    }
                }

                // With a text background, only the top cover corners are rounded so the cover
                // joins the background below, and the text gets a 10dp inset. Otherwise all four
                // corners are rounded and the inset is 0.
                if (itemViewConfigBean.isShowTextBackground) {
                    mImgCover.setCorners(itemViewConfigBean.imgRoundRadius, itemViewConfigBean.imgRoundRadius, 0, 0);
                    mBgText.setVisibility(View.VISIBLE);
                    ImageLoader.loadRoundedWithType(mContext, displayImgUrl,
                            itemViewConfigBean.imgRoundRadius, 0, mImgCover, RoundedCornersTransformation.CornerType.TOP);
                    setTextMargin(dimen10dp);
                } else {
                    mImgCover.setCorners(itemViewConfigBean.imgRoundRadius, itemViewConfigBean.imgRoundRadius, itemViewConfigBean.imgRoundRadius, itemViewConfigBean.imgRoundRadius);
                    mBgText.setVisibility(View.GONE);
                    ImageLoader.loadRounded(mContext, displayImgUrl, itemViewConfigBean.imgRoundRadius, 0, mImgCover);
                    setTextMargin(0);
                }

                // isRedBgItem starts false on each bind and is set only for recommend slots whose
                // comic has a nonzero eggs_id.
                if (data.locationBean.isRecommend() && data.comicBean.eggs_id != 0) {
                    isRedBgItem = true;
                }

                ComicRedBagImageManager.setupRedBagImageView(isRedBgItem, (ViewGroup) getItemView(), mImgCover, redImg);

            }
        }

        /**
         * item 点击操作
         *
         * @param view
         */
        private void onItemClick(Context context, View view) {
            // Fast repeated taps and placeholder items do nothing.
            if (ClickUtils.isFastClick() || getData().isHolder()) {
                return;
            }

            HomeRecommendSubItemBean data = getData();
            if (data == null) {
                return;
            }

            //埋点
            if (data.locationBean.isRecommendHistory()) {
                // The else-if order picks the exposure key. A location matching several checks is
                // reported under the first match, in the order history, recommend, h-scroll, ad,
                // category.
                ExposureManager.getInstance().attachItemWhenClick("home_exposure_history", data);
            } else if (data.locationBean.isRecommend()) {
                ExposureManager.getInstance().attachItemWhenClick("home_exposure_recommend", data);
            } else if (data.locationBean.isHScroll()) {
                ExposureManager.getInstance().attachItemWhenClick("home_exposure_h_scroll", data);
            } else if (data.locationBean.isAd()) {
                ExposureManager.getInstance().attachItemWhenClick("home_exposure_ad", data);
            } else if (data.locationBean.isCategory()) {
                String sort = "";
                // Example: in the factory built with position 0 on the boys skin, a location_cn of
                // X is reported as the prefix followed by X. Any other position, or the other
                // skin, reports X alone.
                if (position == 0) {
                    String prefix = SexSkinUtils.isBoys() ? "男版" : "";
                    sort = prefix + getData().locationBean.location_cn;
                } else {
                    sort = getData().locationBean.location_cn;
                }

                //分类选项卡点击
                PointLogBuilder.build("02023108")
                        .setKeys("sort", "order")
                        .setValues(sort, getData().index)
                        .upload();
            }

            // Navigation is started before pointLog, so the click log is uploaded only after
            // jumpToPush returns.
            data.jumpToPush(context);

            pointLog(data);

        }

        private void pointLog(HomeRecommendSubItemBean data) {
            // At most one branch runs, tested in this order. The order differs from the exposure
            // chain in onItemClick, so a location matching several checks may be classed
            // differently in each.
            if (data.locationBean.isRecommendHomeActivity()) {
                new PointLogBuilder("03001015")
                        .setKeys("click_type", "comic_id", "update_time", "adv_id", "index", "location")
                        .setValues(data.click_type, data.comicBean.comic_id, data.updateTime, data.adv_id, data.index, "推荐")
                        .upload();

                // Besides the click log, this branch reports an A/B exposure for the ad name and a
                // click for the activity name. Both names are derived from the item's fields.
                String recommendAdName = ABTestUtils.getRecommendAdName(data.adIndex, data.user_type);
                ABTestUtils.abTestPointLogExposure(recommendAdName);
                String activityADName = ABTestUtils.getRecommendActivityADName(data.user_type);
                //活动入口点击量
                ABTestUtils.abTestPointLogClick(activityADName);
            } else if (data.locationBean.isAd()) {
                new PointLogBuilder("02024002")
                        .setKeys("id", "url", "index", "update_time", "location")
                        .setValues(data.object_id, data.link_url, data.parentIndex, data.updateTime, "推荐").upload();
                // Ad clicks are also counted against the A/B ad name built from adIndex and
                // user_type. onSetData uses the same name to choose the cover image.
                String recommendAdName = ABTestUtils.getRecommendAdName(data.adIndex, data.user_type);
                //广告位点击量
                ABTestUtils.abTestPointLogClick(recommendAdName);
            } else if (data.locationBean.isRecommendHistory()) {
                new PointLogBuilder("02027002").setKeys("comic_id", "chapter_id", "index", "location")
                        .setValues(data.comicBean.comic_id, data.comicBean.last_chapter_id, data.index, "推荐").upload();
            } else if (data.locationBean.isRecommend()) {
                new PointLogBuilder("02001007").setKeys("location_en", "location_id", "location_cn", "id", "url", "index", "update_time", "location")
                        .setValues(data.locationBean.location_en, data.locationBean.location_id, data.locationBean.location_cn, data.object_id, data.link_url, data.parentIndex, data.updateTime, "推荐")
                        .upload();
            }
        }

        /**
         * 给标题和描述设置左右边距
         *
         * @param size
         */
        private void setTextMargin(int size) {
            ((ViewGroup.MarginLayoutParams) mTextTitle.getLayoutParams()).leftMargin = size;
            ((ViewGroup.MarginLayoutParams) mTextTitle.getLayoutParams()).rightMargin = size;
            ((ViewGroup.MarginLayoutParams) mTextDes.getLayoutParams()).leftMargin = size;
            ((ViewGroup.MarginLayoutParams) mTextDes.getLayoutParams()).rightMargin = size;
        }
    }
}
