/*
 * Builds a section row for a RecyclerView: a header with an icon, a title, a subtitle and
 * more/change buttons sits above a nested list whose cells come from an inner item factory. The
 * outer adapter picks this factory for a SvipMineLocationBean whose list is empty or whose first
 * element the inner factory accepts. Each Item owns a nested adapter over its own list and refills
 * it from the bean in onSetData. Button taps go to a change listener, an anli-wall screen or a
 * more screen. The inner factory supplies the layout manager, decoration and padding, and every
 * Item this factory creates shares it.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.R;
import com.sina.anime.bean.svip.mine.SvipMineLocationBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.MoreActivity;
import com.sina.anime.ui.activity.SvipAnliActivity;
import com.sina.anime.ui.activity.SvipMineActivity;
import com.sina.anime.ui.factory.vip.specialarea.FactorySvipSpecialAnliItem;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.tu.SvipLogUtils;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import app.image.EmptyTarget;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FactorySvipMineRecyclerView extends AssemblyRecyclerItemFactory<FactorySvipMineRecyclerView.Item> {

    /**
     * Shared by all Items: it is registered in every nested adapter, and onSetData hands it the
     * current location index before the nested list refreshes.
     */
    private BaseFactorySvipMineRecyclerItem mInnerFactory;
    /**
     * Called from the change button with the section's location_id; there is no null check before
     * the call, so it must be non-null wherever a change button can be shown.
     */
    OnChangeListener mOnChangeListener;
    /**
     * onConfigViews reads this once per Item, so it must be set before items are created to change
     * their layout. It also picks the location value logged for anli taps.
     */
    private boolean isRecommendPage;

    public FactorySvipMineRecyclerView(BaseFactorySvipMineRecyclerItem factory, OnChangeListener onChangeListener) {
        this.mInnerFactory = factory;
        this.mOnChangeListener = onChangeListener;
    }

    @Override
    public boolean isTarget(Object o) {
        // Only the first element is tested, so a mixed list is routed by its head; mList must be
        // non-null. An empty list matches whatever the inner factory is, so an empty section still
        // gets this row.
        if (o instanceof SvipMineLocationBean) {
            SvipMineLocationBean bean = (SvipMineLocationBean) o;
            if (bean.mList.isEmpty() || mInnerFactory.isTarget(bean.mList.get(0))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public FactorySvipMineRecyclerView setRecommendPage(boolean recommend) {
        isRecommendPage = recommend;
        return this;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_svip_mine_recycler_view, parent);
    }

    /**
     * Receives the location_id of the section whose change button was tapped.
     */
    public interface OnChangeListener {
        void onChanged(String locationId);
    }

    class Item extends AssemblyRecyclerItem<SvipMineLocationBean> {

        @BindView(R.id.titleIcon)
        ImageView mTitleIcon;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.subTitle)
        TextView mSubTitle;
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;
        @BindView(R.id.btnMore)
        View mBtnMore;
        @BindView(R.id.btnChange)
        View mBtnChange;

        AssemblyRecyclerAdapter mAdapter;
        /**
         * Owned by this Item and handed to its nested adapter; onSetData refills it in place, so
         * the adapter always reads this same list.
         */
        List<Object> mData = new ArrayList<>();
        /**
         * Holds the latest icon load so that a late callback from an earlier bind can be told
         * apart from the current one.
         */
        EmptyTarget<Drawable> mIconTarget;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            ButterKnife.bind(this, getItemView());
            // In recommend mode the subtitle moves from below the title to its right on the same
            // line, aligned to the title's top and bottom, and the title wraps its text instead of
            // stretching to the right edge.
            ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) mTitle.getLayoutParams();
            ConstraintLayout.LayoutParams subTitleParams = (ConstraintLayout.LayoutParams) mSubTitle.getLayoutParams();
            if (isRecommendPage) {
                titleParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                titleParams.topMargin = ScreenUtils.dpToPxInt(24.0F);
                titleParams.rightMargin = ScreenUtils.dpToPxInt(10.0F);
                titleParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                titleParams.goneLeftMargin = ScreenUtils.dpToPxInt(8.0F);
                subTitleParams.leftMargin = ScreenUtils.dpToPxInt(10.0F);
                subTitleParams.rightMargin = ScreenUtils.dpToPxInt(10.0F);
                subTitleParams.leftToRight = R.id.title;
                subTitleParams.topToTop = R.id.title;
                subTitleParams.bottomToBottom = R.id.title;
                subTitleParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                subTitleParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            }

            mRecyclerView.setLayoutManager(mInnerFactory.getLayoutManager(context));
            mAdapter = new AssemblyRecyclerAdapter(mData) {
                @Override
                public int getItemCount() {
                    // 按内部工厂类型限制显示的条目数
                    if (mInnerFactory instanceof FactorySvipMineRecyclerCoverItem) {
                        // Cover sections show at most one cell and anli sections at most five,
                        // e.g. eight anli items give a count of 5; any other inner factory shows
                        // every item.
                        return Math.min(1, super.getItemCount());
                    } else if (mInnerFactory instanceof FactorySvipSpecialAnliItem) {
                        return Math.min(5, super.getItemCount());
                    }

                    return super.getItemCount();
                }
            };
            mAdapter.addItemFactory(mInnerFactory);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addItemDecoration(mInnerFactory.getItemDecoration(context));
            // The values are dp in setPadding order (left, top, right, bottom) and are converted
            // to pixels here.
            int[] padding = mInnerFactory.getPadding();
            mRecyclerView.setPadding(ScreenUtils.dpToPxInt(padding[0]), ScreenUtils.dpToPxInt(padding[1])
                    , ScreenUtils.dpToPxInt(padding[2]), ScreenUtils.dpToPxInt(padding[3]));
            // The listeners capture the Context given at configuration and read the bean through
            // getData at tap time, so they follow each rebind.
            mBtnChange.setOnClickListener(v -> onChangeClicked(context, v));
            mBtnMore.setOnClickListener(v -> onMoreClicked(context, v));
        }

        private void onChangeClicked(Context context, View v) {
            // Fast repeated taps are dropped before the listener call or the log upload runs.
            if (ClickUtils.isFastClick()) return;

            mOnChangeListener.onChanged(getData().location_id);

            PointLog.upload(
                    new String[]{"origin_page", "location", "location_index", "type", "is_vip"},
                    new String[]{SvipLogUtils.getOriginPage(context), getData().location_cn, "" + getData().location_index, "update", SvipLogUtils.getSvipTyp()}
                    , "02", "028", "008");
        }

        private void onMoreClicked(Context context, View v) {
            if (ClickUtils.isFastClick()) return;

            // Anli-wall locations open the anli screen and log with their own event codes. Every
            // other location logs first and then opens the more screen with its name, key, id and
            // index.
            switch (getData().location_en) {
                case "recommend_male_anli_wall":
                case "recommend_female_anli_wall":
                case "recommend_vip_home_anli":
                    SvipAnliActivity.start(context, "anli_wall");

                    PointLog.upload(
                            new String[]{"is_vip", "location"},
                            new String[]{LoginHelper.isSvip() ? "0" : "1", isRecommendPage ? "menu_page" : "vip_page"}
                            , "02", "028", "003");
                    break;
                default:
                    PointLog.upload(
                            new String[]{"origin_page", "location", "location_index", "type", "is_vip"},
                            new String[]{SvipLogUtils.getOriginPage(context), getData().location_cn, "" + getData().location_index, "more", SvipLogUtils.getSvipTyp()}
                            , "02", "028", "008");

                    MoreActivity.launchVipMore(context, getData().location_cn, getData().location_en, getData().location_id, getData().location_index);
                    break;
            }

        }

        @Override
        protected void onSetData(int i, SvipMineLocationBean svipMineLocationBean) {
            // The grid or cover factory gets the location index before the nested adapter is
            // refreshed below, so the rebound cells see the new index.
            if (mInnerFactory instanceof FactorySvipMineRecyclerGridItem) {
                ((FactorySvipMineRecyclerGridItem) mInnerFactory).setLocationIndex(mRecyclerView, svipMineLocationBean.location_index);
            } else if (mInnerFactory instanceof FactorySvipMineRecyclerCoverItem) {
                ((FactorySvipMineRecyclerCoverItem) mInnerFactory).setLocationIndex(mRecyclerView, svipMineLocationBean.location_index);
            }
            mTitle.setText(svipMineLocationBean.location_cn);
            mSubTitle.setText(svipMineLocationBean.location_remark);

            // The icon is hidden and then loaded only inside SvipMineActivity. A placeholder and
            // error of 0 give no fallback image, so the icon stays hidden unless the load
            // succeeds; elsewhere its visibility is left as it is.
            if (AppUtils.getActivity(getItemView().getContext()) instanceof SvipMineActivity) {
                mTitleIcon.setVisibility(View.GONE);
                Glide.with(getItemView().getContext())
                        .load(svipMineLocationBean.location_icon)
                        .placeholder(0)
                        .error(0)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mIconTarget = new EmptyTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // Ignores a result for a holder that has since been rebound (a
                                // newer target replaced this one) or unbound.
                                if (mTitleIcon != null && mIconTarget == this) {
                                    mTitleIcon.setVisibility(View.VISIBLE);
                                    mTitleIcon.setImageDrawable(resource);
                                }
                            }
                        });
            }

            // Copies the bean's list into the Item's own list rather than swapping the reference,
            // then refreshes the whole nested list.
            mData.clear();
            mData.addAll(svipMineLocationBean.mList);
            mAdapter.notifyDataSetChanged();

            // Every branch sets both buttons, because a recycled row may still carry their state
            // from an earlier section.
            switch (svipMineLocationBean.location_en) {
                case "recommend_male_anli_wall":
                case "recommend_female_anli_wall":
                case "recommend_vip_home_anli":
                    mBtnChange.setVisibility(View.GONE);
                    // Uses the full list size, not the capped count of five, so six items show the
                    // button while only five cells appear.
                    mBtnMore.setVisibility(svipMineLocationBean.mList.size() >= 5 ? View.VISIBLE : View.GONE);
                    break;
                case "recommend_vip_home_free":
                case "recommend_vip_hot_comic":
                case "recommend_vip_free_comic":
                case "recommend_vip_home_hot":
                    mBtnMore.setVisibility(View.VISIBLE);
                    // For these locations the more button always shows, while the change button
                    // depends on canChanged of the bean.
                    mBtnChange.setVisibility(svipMineLocationBean.canChanged() ? View.VISIBLE : View.GONE);
                    break;
                default:
                    mBtnChange.setVisibility(View.GONE);
                    mBtnMore.setVisibility(View.GONE);
                    break;
            }
        }

        public Item(View itemView) {
            super(itemView);
        }
    }

}
