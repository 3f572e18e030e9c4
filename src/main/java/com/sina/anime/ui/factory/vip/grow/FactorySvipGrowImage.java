/*
 * Builds a titled image row for SvipGrowLocationBean rows whose location_en counts as an image
 * location. onSetData sets the title and subtitle, sizes the image from the first entry's
 * dimensions and loads it, and shows that entry's remark for the growth-value intro location only.
 * The title button appears only for the growth-value intro and level intro locations; its click,
 * read from the currently bound bean, opens the growth log or a rules web page.
 */
package com.sina.anime.ui.factory.vip.grow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.bean.svip.grow.SvipGrowLocationBean;
import com.sina.anime.bean.svip.grow.SvipGrowLocationEn;
import com.sina.anime.ui.activity.SvipGrowLogActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.view.InkImageView;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FactorySvipGrowImage extends AssemblyRecyclerItemFactory<FactorySvipGrowImage.Item> {

    @Override
    public boolean isTarget(Object data) {
        return data instanceof SvipGrowLocationBean && SvipGrowLocationEn.isImageLocation(((SvipGrowLocationBean) data).location_en);
    }

    @Override
    public FactorySvipGrowImage.Item createAssemblyItem(ViewGroup parent) {
        return new FactorySvipGrowImage.Item(R.layout.item_svip_grow_image_location, parent);
    }

    class Item extends AssemblyRecyclerItem<SvipGrowLocationBean> {

        @BindView(R.id.titleIcon)
        ImageView mTitleIcon;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.titleBtn)
        TextView mTitleBtn;
        @BindView(R.id.subTitle)
        TextView mSubTitle;
        @BindView(R.id.img)
        InkImageView mImg;
        @BindView(R.id.remark)
        TextView mRemark;

        public Item(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        private Context getContext() {
            return getItemView().getContext();
        }

        /**
         * Whatever showTitleBtn returns, the branch below sets the button's final visibility and
         * text from location_en.
         */
        private void setTitle(SvipGrowLocationBean bean) {
            mTitle.setText(bean.location_cn);
            mSubTitle.setText(bean.location_remark);

            mTitleBtn.setVisibility(SvipGrowLocationEn.showTitleBtn(bean.location_en) ? View.VISIBLE : View.GONE);
            mSubTitle.setVisibility(SvipGrowLocationEn.showSubTitle(bean.location_en) ? View.VISIBLE : View.GONE);
            if (bean.isLocationEn("recommend_vip_growth_system_growth_value_intro")) {
                mTitleBtn.setText("查看明细");
                mTitleBtn.setVisibility(View.VISIBLE);
            } else if (bean.isLocationEn("recommend_vip_growth_system_vip_level_intro")) {
                mTitleBtn.setText("查看详情");
                mTitleBtn.setVisibility(View.VISIBLE);
            } else {
                mTitleBtn.setVisibility(View.GONE);
            }
        }

        private void setBtn(SvipGrowLocationBean bean) {

        }

        @Override
        protected void onConfigViews(Context context) {
            // The click handler reads getData() when tapped, so it acts on whichever bean is bound
            // at that moment.
            mTitleBtn.setOnClickListener(v -> onTitleBtnClick(context, v));
        }

        /**
         * Any location other than the two intro keys does nothing on click.
         */
        private void onTitleBtnClick(Context context, View v) {
            if (getData().isLocationEn("recommend_vip_growth_system_growth_value_intro")) {
                SvipGrowLogActivity.start(context);
            } else if (getData().isLocationEn("recommend_vip_growth_system_vip_level_intro")) {
                // Opens the growth rules page in the in-app web view, titled with the
                // svip_grow_des string.
                WebViewActivity.launchTortetor(context, "https://comics.example/app/vip/growth_show#/rule", AppUtils.getString(R.string.svip_grow_des));
            }
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, SvipGrowLocationBean bean) {
            setTitle(bean);
            // Only the first entry of bean.mList is used; it must be a BaseRecommendItemBean, or
            // the cast throws.
            if (bean.mList.isEmpty() == false) {
                BaseRecommendItemBean firstItem = (BaseRecommendItemBean) bean.mList.get(0);
                // Both dimensions must be positive; the ratio is written as height:width with a w
                // prefix, so 750 wide by 300 high gives "w,300:750". Otherwise the image is
                // cleared and nothing is loaded.
                if (firstItem.image_width  > 0 && firstItem.image_height  > 0){
                    ((ConstraintLayout.LayoutParams) mImg.getLayoutParams()).dimensionRatio = "w," + firstItem.image_height  + ":" + firstItem.image_width ;
                    ImageLoader.loadSimple(getContext(), firstItem.image_url, 0, mImg);
                } else {
                    mImg.setImageDrawable(null);
                }

                // The remark shows only for the growth-value intro location and only when
                // non-empty; every other case hides it.
                if ("recommend_vip_growth_system_growth_value_intro".equals(bean.location_en) &&
                        !TextUtils.isEmpty(firstItem.remark)) {
                    mRemark.setText(firstItem.remark);
                    mRemark.setVisibility(View.VISIBLE);
                } else {
                    mRemark.setVisibility(View.GONE);
                }
            } else {
                // With an empty list the image is cleared and the remark hidden, so a reused row
                // keeps nothing from its previous bean.
                mImg.setImageDrawable(null);
                mRemark.setVisibility(View.GONE);
            }
        }
    }
}
