/*
 * Shows a recommended comic section as a RecyclerView row that holds a paged ViewPager. The
 * factory keeps the outer RecyclerView and a listener, and all of its rows share them. Each Item
 * builds its pager adapter once in onConfigViews and refills the same data list on every bind. A
 * pre-draw hook waits for the list to settle and reports where the row landed. Each bind also
 * cancels the previous bind's title icon request before starting a new one.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.R;
import com.sina.anime.bean.svip.mine.SvipMineLocationBean;
import com.sina.anime.ui.activity.MoreActivity;
import com.sina.anime.utils.LoopViewPagerUtils;
import com.sina.anime.utils.ScreenUtils;

import app.image.EmptyTarget;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyPagerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

//svip推荐漫画或者vip推荐漫画
public class FactorySvipMineViewPager extends AssemblyRecyclerItemFactory<FactorySvipMineViewPager.Item> {
    /**
     * Every row's pre-draw hook reads this to skip frames while the list scrolls and to bound the
     * visible range.
     */
    private RecyclerView mRecyclerView;
    private OnMoreShowedListener mOnMoreShowedListener;

    public interface OnMoreShowedListener{
        void onMoreShowed(int height);
    }
    public FactorySvipMineViewPager(RecyclerView recyclerView, OnMoreShowedListener listener) {
        mRecyclerView = recyclerView;
        mOnMoreShowedListener = listener;
    }

    @Override
    public boolean isTarget(Object data) {
        // Beans with either location key get this same row layout.
        return data instanceof SvipMineLocationBean && ((SvipMineLocationBean)data).isLocationEn("recommend_vip_home_comic", "recommend_vip_comic");
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_svip_mine_view_pager, parent);
    }

    class Item extends AssemblyRecyclerItem<SvipMineLocationBean> {
        AssemblyPagerAdapter mAdapter;
        List<Object> mData = new ArrayList<>();
        /**
         * Holds the latest icon request so that the next bind can cancel it.
         */
        EmptyTarget<Drawable> mIconTarget;

        @BindView(R.id.titleIcon)
        ImageView mTitleIcon;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.subTitle)
        TextView mSubTitle;
        @BindView(R.id.more)
        View mBtnMore;
        @BindView(R.id.viewPager)
        ViewPager mViewPager;
        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        private void launchMore(final View v) {
            // getData() is read at click time, so the More screen receives the bean bound last.
            MoreActivity.launchVipMore(v.getContext(), getData().location_cn,
                    getData().location_en, getData().location_id, getData().location_index);
        }

        @Override
        protected void onConfigViews(Context context) {
            ButterKnife.bind(this, getItemView());
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.svip_vipager_item_padding);
            // The right padding is twice the left, and with clipping off, neighbouring pages are
            // drawn inside it. The pager height is the screen width minus four paddings, scaled by
            // 479/343. For example, a 1080 px screen with 40 px padding gives (1080 - 160) * 479 /
            // 343 ≈ 1284 px.
            mViewPager.setPadding(padding,0,padding * 2,0);
            mViewPager.setClipChildren(false);
            mViewPager.setClipToPadding(false);
            ((ConstraintLayout.LayoutParams) mViewPager.getLayoutParams()).height = (int)((ScreenUtils.getScreenWidth() - padding * 4)* 479f / 343f);
            (mAdapter = new AssemblyPagerAdapter(mData) {

                // The page count and the position mapping both come from LoopViewPagerUtils.
                // instantiateItem turns the pager position into a data index with getRealPosition
                // before the base adapter picks the item and its factory.
                @Override
                public int getCount() {
                    return LoopViewPagerUtils.getCount(getDataList());
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    return super.instantiateItem(container, LoopViewPagerUtils.getRealPosition(position, getDataList()));
                }
            }).addItemFactory(new FactorySvipMineViewPagerItem());
            mBtnMore.setOnClickListener(v -> launchMore(v));

            getItemView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    try {
                        // Nothing is measured while the list scrolls, so the reported top comes
                        // from a settled position.
                        if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                            return true;
                        }
                        int top = getItemView().getTop();
                        // Only a top between 120 dp and the RecyclerView's height counts. In that
                        // case the top is reported and the hook removes itself, so it fires at
                        // most once. A top of 2000 px in a list 1800 px tall is skipped and
                        // checked again on later frames.
                        if (top < ScreenUtils.dpToPxInt(120) || top >= mRecyclerView.getHeight()) {
                        } else {
                            if (mOnMoreShowedListener != null) {
                                mOnMoreShowedListener.onMoreShowed(top);
                            }
                            getItemView().getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                    } catch (Exception e) {}
                    // Returning true lets every frame draw, whether or not the hook fired.
                    return true;
                }
            });
        }

        @Override
        protected void onSetData(int i, SvipMineLocationBean bean) {
            mTitle.setText(bean.location_cn);
            mSubTitle.setText(bean.location_remark);

            // mData is the list given to mAdapter. It is refilled in place, and setting the
            // adapter again makes the pager read the new count.
            mData.clear();
            mData.addAll(bean.mList);
            mViewPager.setAdapter(mAdapter);
            // The pager jumps without animation to the start index that LoopViewPagerUtils picks
            // for this list.
            mViewPager.setCurrentItem(LoopViewPagerUtils.getInitIndex(mData),false);
            //小标题左侧icon
            mTitleIcon.setVisibility(View.GONE);
            // Cancelling the previous bind's request keeps a late result from showing an old icon
            // in this recycled row.
            if (mIconTarget != null) {
                Glide.with(getItemView().getContext()).clear(mIconTarget);
            }
            Glide.with(getItemView().getContext()).load(bean.location_icon).placeholder(0).error(0).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIconTarget = new EmptyTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (mTitleIcon != null) {
                        mTitleIcon.setVisibility(View.VISIBLE);
                        mTitleIcon.setImageDrawable(resource);
                    }
                }
            });
        }
    }
}
