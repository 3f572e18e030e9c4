/*
 * Provides the recycler row that shows VIP growth: a title, an optional icon, the growth value
 * against the next level's number, a progress bar between two level labels, and a daily decline
 * text. isTarget selects this factory for the location bean with one fixed location_en key, and
 * createAssemblyItem inflates the row. Item binds its views in onFindViews, wires the clicks in
 * onConfigViews and fills everything from the bean in onSetData. Both the button and the progress
 * group open SvipGrowActivity.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.math.MathUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.R;
import com.sina.anime.bean.svip.mine.SvipMineBean;
import com.sina.anime.bean.svip.mine.SvipMineLocationBean;
import com.sina.anime.ui.activity.SvipGrowActivity;
import com.sina.anime.ui.activity.SvipMineActivity;
import com.sina.anime.utils.AppUtils;

import app.image.EmptyTarget;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FactorySvipMineLevel extends AssemblyRecyclerItemFactory<FactorySvipMineLevel.Item> {
    @Override
    public boolean isTarget(Object o) {
        // Only SvipMineLocationBean items qualify. Calling equals on the literal means a null
        // location_en returns false instead of throwing.
        if(o instanceof SvipMineLocationBean){
            SvipMineLocationBean bean=(SvipMineLocationBean)o;
            return "recommend_vip_home_vip_growth_level".equals(bean.location_en);
        }
        return false;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_svip_mine_level, parent);
    }


    class Item extends AssemblyRecyclerItem<SvipMineLocationBean> {
        @BindView(R.id.btn)
        View mBtn;
        @BindView(R.id.tvVipdeclineNum)
        TextView mTvVipdeclineNum;
        @BindView(R.id.groupProgress)
        View mGroupProgress;
        @BindView(R.id.tvLevel1)
        TextView mTvLevel1;
        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;
        @BindView(R.id.tvLevel2)
        TextView mTvLevel2;
        @BindView(R.id.tvGrowValue)
        TextView mTvGrowValue;
        @BindView(R.id.titleIcon)
        ImageView mTitleIcon;
        @BindView(R.id.title)
        TextView mTitle;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        private Context getContext() {
            return getItemView().getContext();
        }


        @Override
        protected void onConfigViews(Context context) {
            View.OnClickListener listener=(v)->{
                SvipGrowActivity.start(context);
            };
            mBtn.setOnClickListener(listener);
            mGroupProgress.setOnClickListener(listener);
        }

        @Override
        protected void onFindViews() {
            // Views are bound here because onConfigViews dereferences mBtn and mGroupProgress, so
            // those fields must be set before it runs.
            super.onFindViews();
            ButterKnife.bind(this,getItemView());
        }

        @Override
        protected void onSetData(int i, SvipMineLocationBean location) {
            mTitle.setText(location.location_cn);
            Activity activity=AppUtils.getActivity(getItemView().getContext());
            // The icon is loaded only inside SvipMineActivity; elsewhere its visibility stays as
            // it was. Inside, it stays hidden until Glide delivers a drawable, so a failed load
            // leaves no empty icon.
            if(activity instanceof SvipMineActivity){
                mTitleIcon.setVisibility(View.GONE);
                Glide.with(getItemView().getContext())
                        .load(location.location_icon)
                        .placeholder(0)
                        .error(0)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new EmptyTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // The load completes asynchronously and unbind nulls mTitleIcon,
                                // so the field is checked before use.
                                if(mTitleIcon!=null){
                                    mTitleIcon.setVisibility(View.VISIBLE);
                                    mTitleIcon.setImageDrawable(resource);
                                }
                            }
                        });
            }

            // Requires mList to be non-empty with a SvipMineBean first; otherwise get or the cast
            // throws. levelGrowthNum is what getGrowthNum returns for the position after
            // my_level_position.
            SvipMineBean bean=(SvipMineBean) location.mList.get(0);
            int vipLevel= bean.mSvipInfo.vip_level;
            int vip_growth_num= bean.mSvipInfo.vip_growth_num;
            int vip_level_growth_num= bean.vip_level_growth_num;
            int my_level_position= bean.my_level_position;
            int levelGrowthNum=bean.getGrowthNum(my_level_position+1);

            mTvGrowValue.setText("成长值："+vip_growth_num+"/"+levelGrowthNum);
            int maxProgress=1;
            int progress=1;
            // At the last index of mLevlList there is no next level, so the bar is drawn full at 1
            // of 1 and the labels show the previous and current level. Otherwise the bar spans
            // only vip_level_growth_num to levelGrowthNum. For example, 600 and 1000 with
            // vip_growth_num 750 give a max of 400 and a progress of 150, and a growth value below
            // 600 clamps to 0.
            if(bean.my_level_position==bean.mLevlList.size()-1){
                maxProgress=1;progress=1;
                mTvLevel1.setText("V"+(vipLevel-1));
                mTvLevel2.setText("V"+vipLevel);
            }else{
                mTvLevel1.setText("V"+vipLevel);
                mTvLevel2.setText("V"+(vipLevel+1));
                // If levelGrowthNum does not exceed vip_level_growth_num, the span clamps to 0,
                // which also forces progress to 0.
                int maxGrouthNum= MathUtils.clamp(levelGrowthNum-vip_level_growth_num,0,levelGrowthNum);
                maxProgress=maxGrouthNum;
                progress= MathUtils.clamp(vip_growth_num-vip_level_growth_num,0,maxProgress);
            }
            mProgressBar.setMax(maxProgress);

            // Members see real progress. For everyone else the primary bar is zeroed and the same
            // amount is shown as secondary progress, and only overdue members get the per-day
            // decline text.
            if(bean.mSvipInfo.isVip()){
                mProgressBar.setProgress(progress);
                mTvVipdeclineNum.setVisibility(View.GONE);
            }else{
                mProgressBar.setProgress(0);
                mProgressBar.setSecondaryProgress(progress);
                if(bean.mSvipInfo.isOverdueVip()){
                    mTvVipdeclineNum.setText("成长值-"+bean.mSvipInfo.daily_growth_decline_num+"/天");
                    mTvVipdeclineNum.setVisibility(View.VISIBLE);
                }else{
                    mTvVipdeclineNum.setVisibility(View.GONE);
                }
            }

        }
    }
}
