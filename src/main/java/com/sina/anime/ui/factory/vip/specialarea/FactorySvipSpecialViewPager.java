/*
 * Supplies a RecyclerView row for a SvipMineLocationBean at one of two locations, showing a title,
 * subtitle, a more button and a looping ViewPager of recommendation pages. onConfigViews runs once
 * per Item to size the pager, build its adapter over the Item's mData list, install the fading
 * page transformer and set click handlers. onSetData then refills that same list, re-sets the
 * adapter and jumps to the loop's start index. Once per waiting listener, a pre-draw hook reports
 * the row's top to OnMoreShowedListener after the row is seen while scrolling is idle. The
 * transformer fades background images that FactorySvipSpecialViewPagerItem stores in each page's
 * tag and places in backgroundViewGroup.
 */
package com.sina.anime.ui.factory.vip.specialarea;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.svip.mine.SvipMineLocationBean;
import com.sina.anime.ui.activity.MoreActivity;
import com.sina.anime.ui.activity.SvipMineActivity;
import com.sina.anime.utils.LoopViewPagerUtils;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyPagerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FactorySvipSpecialViewPager extends AssemblyRecyclerItemFactory<FactorySvipSpecialViewPager.Item> {

    /**
     * Read by every Item's pre-draw check for scroll state and visible height.
     */
    private RecyclerView mRecyclerView;

    private OnMoreShowedListener mOnMoreShowedListener;

    public FactorySvipSpecialViewPager(RecyclerView recyclerView, OnMoreShowedListener listener) {
        this.mRecyclerView = recyclerView;
        mOnMoreShowedListener = listener;
    }

    @Override
    public boolean isTarget(Object data) {
        // Only beans for which isLocationEn returns true for the two location keys get this row
        // type.
        return data instanceof SvipMineLocationBean
                && ((SvipMineLocationBean) data).isLocationEn("recommend_vip_home_comic", "recommend_vip_comic");
    }

    @Override
    public FactorySvipSpecialViewPager.Item createAssemblyItem(ViewGroup parent) {
        return new FactorySvipSpecialViewPager.Item(R.layout.factory_svip_special_view_pager_item, parent);
    }

    /**
     * Told the pixel top of the row the first time it settles inside the visible range.
     */
    public interface OnMoreShowedListener {
        void onMoreShowed(int top);
    }

    /**
     * Inner class so each Item reaches the factory's RecyclerView and listener.
     */
    public class Item extends AssemblyRecyclerItem<SvipMineLocationBean> {

        @BindView(R.id.textVip)
        TextView textVip;

        @BindView(R.id.title)
        TextView titleView;

        @BindView(R.id.subTitle)
        TextView subTitleView;

        @BindView(R.id.more)
        View mBtnMore;

        @BindView(R.id.viewpager)
        ViewPager viewpager;

        @BindView(R.id.backgroundViewGroup)
        FrameLayout backgroundViewGroup;

        AssemblyPagerAdapter mAdapter;

        Context mContext;

        /**
         * The adapter is built over this exact list once, so binds refill it in place instead of
         * replacing it.
         */
        List<Object> mData = new ArrayList<>();

        /**
         * Non-null means a listener is registered on the view tree and has not fired yet.
         */
        ViewTreeObserver.OnPreDrawListener mPreDrawListener;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView fields through the matching binding class; onConfigViews relies
            // on them being set.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, SvipMineLocationBean svipMineLocationBean) {
            if (svipMineLocationBean != null) {
                titleView.setText(svipMineLocationBean.location_cn);
                subTitleView.setText(svipMineLocationBean.location_remark);
                mData.clear();
                mData.addAll(svipMineLocationBean.mList);
                // Setting the adapter again makes the ViewPager drop pages built from the previous
                // bean and rebuild from the refilled list.
                viewpager.setAdapter(mAdapter);
                // Starts at the index LoopViewPagerUtils gives for this list, without a scroll
                // animation.
                viewpager.setCurrentItem(LoopViewPagerUtils.getInitIndex(svipMineLocationBean.mList), false);

                // A bind adds a listener unless the previous one is still waiting. It stays registered
                // until the row is seen while scrolling is idle with its top in [0, height - 150dp).
                if (mPreDrawListener == null) {
                    mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            try {
                                if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                                    int top = getItemView().getTop();
                                    // Example: with a RecyclerView height of 1920 and
                                    // dpToPxInt(150) giving 450, only tops from 0 to 1469 count.
                                    if (top >= 0 && top < (mRecyclerView.getHeight() - ScreenUtils.dpToPxInt(150))) {
                                        if (null != mOnMoreShowedListener) {
                                            mOnMoreShowedListener.onMoreShowed(top);
                                        }
                                        // Removing itself and clearing the field lets a later bind
                                        // register a fresh listener.
                                        getItemView().getViewTreeObserver().removeOnPreDrawListener(this);
                                        mPreDrawListener = null;
                                    }
                                }
                                // Returning true lets the frame draw whether or not the row was
                                // reported.
                                return true;
                            } catch (Exception e) {

                            }
                            return true;
                        }

                    };
                    getItemView().getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
                }

            }
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            int padding = viewpager.getResources().getDimensionPixelOffset(R.dimen.svip_vipager_item_padding);
            // Left padding p and right padding 2p, with clipping turned off, let neighbouring
            // pages show inside the padding.
            viewpager.setPadding(padding, 0, 2 * padding, 0);
            viewpager.setClipChildren(false);
            viewpager.setClipToPadding(false);

            ViewGroup.LayoutParams params = viewpager.getLayoutParams();
            int width = ScreenUtils.getScreenWidth();
            // Height is (W - 4p) * 66 / 343 + (W - 4p) + 46dp; for W = 1080, p = 30 and 46dp = 138
            // this gives 184.72 + 960 + 138, truncated to 1282.
            int h = (int) ((width - padding * 4) * 66f / 343 + (ScreenUtils.getScreenWidth() - padding * 4) + ScreenUtils.dpToPxInt(46));
            params.height = h;
            viewpager.setLayoutParams(params);
            // Count and positions go through LoopViewPagerUtils, and Item.this.mData is read on
            // each call, so later refills are seen.
            mAdapter = new AssemblyPagerAdapter(mData) {
                @Override
                public int getCount() {
                    return LoopViewPagerUtils.getCount(Item.this.mData);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // The pager's virtual position is mapped to an index into mData before the
                    // page factory builds the page.
                    return super.instantiateItem(container, LoopViewPagerUtils.getRealPosition(position, Item.this.mData));
                }
            };
            mAdapter.addItemFactory(new FactorySvipSpecialViewPagerItem(backgroundViewGroup));
            // One page kept alive on each side, so neighbouring background images exist while
            // fading between pages.
            viewpager.setOffscreenPageLimit(1);
            viewpager.setPageTransformer(false, (ViewPager.PageTransformer) (page, position) -> {
                // Every page must carry its background ImageView under this tag key, as
                // FactorySvipSpecialViewPagerItem sets it.
                View view = (View) page.getTag(R.string.app_name);
                // Alpha is 1 - |position|: the centred page is opaque, a page at -0.25 gets 0.75,
                // and pages one width away or farther are hidden.
                if (position <= -1.0f || position >= 1.0f) {
                    view.setAlpha(0.0f);
                } else if (position == 0.0f) {
                    view.setAlpha(1.0f);
                } else {
                    // position is between -1.0F & 0.0F OR 0.0F & 1.0F
                    if (position < 0) {
                        float x = 1 - Math.abs(position);
                        view.setAlpha(x);
                    } else if (position < 1) {
                        float x = 1 - Math.abs(position);
                        view.setAlpha(x);
                    }
                }
            });
            textVip.setOnClickListener((v) -> {
                // isFastClick filters rapid repeat taps so the activity is not opened twice.
                if (!ClickUtils.isFastClick()) {
                    SvipMineActivity.start(mContext);
                    PointLog.upload(new String[]{"to"}, new String[]{"mine_vip"}, "02", "029", "001");
                }
            });
            // openMore reads getData() when clicked, so it uses whichever bean was bound last.
            mBtnMore.setOnClickListener(this::openMore);
        }

        private void openMore(View view) {
            MoreActivity.launchVipMore(view.getContext(),
                    getData().location_cn,
                    getData().location_en,
                    getData().location_id,
                    getData().location_index);
        }

    }
}
