/*
 * Builds the category block of the recommend feed. isTarget accepts HomeRecommendItemBean entries
 * whose location is a category. Each row shows a title, a "more" link, and a TabLayout paired with
 * a ViewPager2 whose pages are fragments hosted by the RecommendFragment given to the constructor.
 * onConfigViews sizes the views from a fixed style-21 config and installs the listeners. onSetData
 * rebuilds cateBeanList, with the item first and then categories parsed from location_remark,
 * after which setViewPager2 creates a fresh adapter and tab mediator from that list.
 */
package com.sina.anime.ui.factory.recommend;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sina.anime.R;
import com.sina.anime.bean.comic.CateBean;
import com.sina.anime.bean.recommend.home.HomeLocationBean;
import com.sina.anime.bean.recommend.home.HomeRecommendItemBean;
import com.sina.anime.bean.recommend.home.HomeRecommendItemViewConfigBean;
import com.sina.anime.control.TouchViewHelper;
import com.sina.anime.control.recommend.RecommendUiHelper;
import com.sina.anime.ui.activity.home.category.HomeCategoryActivity;
import com.sina.anime.ui.fragment.RecommendCategoryFragment;
import com.sina.anime.ui.fragment.recommend.RecommendFragment;
import com.sina.anime.utils.SexSkinUtils;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.ClickUtils;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 分类条目
 */
public class RecommendCategoryFactory extends AssemblyRecyclerItemFactory<RecommendCategoryFactory.Item> {

    /**
     * The FragmentStateAdapter is built on this fragment, so the page fragments belong to its
     * child fragment manager.
     */
    RecommendFragment recommendFragment;


    public RecommendCategoryFactory(RecommendFragment recommendFragment) {
        this.recommendFragment = recommendFragment;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof HomeRecommendItemBean && ((HomeRecommendItemBean) o).locationBean.isCategory();
    }

    @Override
    public Item createAssemblyItem(ViewGroup viewGroup) {
        return new Item(R.layout.item_recommed_category, viewGroup);
    }

    /**
     * Shared by every row this factory creates. While false, swiping between pages is disabled and
     * tab clicks switch pages without animation.
     */
    boolean smoothScroll = false;

    public class Item extends AssemblyRecyclerItem<HomeRecommendItemBean> {
        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.viewPager)
        ViewPager2 viewPager2;
        @BindView(R.id.textTitleMore)
        TextView mTextTitleMore;
        @BindView(R.id.tabLayout)
        TabLayout tabLayout;

        /**
         * Index 0 holds the HomeRecommendItemBean itself and later indexes hold CateBean objects.
         * The same list object is handed to every page fragment together with its index.
         */
        ArrayList<Object> cateBeanList = new ArrayList<>();

        /**
         * Kept so the previous mediator can be detached before a rebind attaches a new one.
         */
        TabLayoutMediator tabLayoutMediator;

        public Item(@LayoutRes int itemLayoutId, @Nullable ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        private void handleMoreClick(Context context, View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }

            // Opens the category screen for this location's Chinese name, then logs the tap with
            // fixed "up" and "推荐" values alongside the location fields.
            HomeCategoryActivity.launch(context, false, getData().locationBean.location_cn);
            new PointLogBuilder("02001008")
                    .setKeys("location_id", "location_cn", "location_en", "location_more", "update_time", "location")
                    .setValues(getData().locationBean.location_id, getData().locationBean.location_cn, getData().locationBean.location_en, "up", getData().updateTime, "推荐")
                    .upload();
        }

        /**
         * 设置tabLayout的标题
         */
        private void bindTabTitle(TabLayout.Tab tab, int position) {
            // Position 0 is always the item bean and is titled "推荐". Any other position is cast to
            // CateBean and shows its Chinese name.
            Object object = cateBeanList.get(position);
            if (object instanceof HomeRecommendItemBean) {
                tab.setText("推荐");
            } else {
                CateBean cateBean = (CateBean) object;
                tab.setText(cateBean.cate_cn_name);
            }
        }


        private void setViewPager2() {
            // Detaching removes the old mediator's listeners from the tab layout and pager, so
            // tabs from the previous adapter do not stay linked after a rebind.
            if (tabLayoutMediator != null) tabLayoutMediator.detach();
            // A new adapter on every bind makes the pager recreate its pages from the current
            // contents of cateBeanList.
            viewPager2.setAdapter(new FragmentStateAdapter(recommendFragment) {

                @Override
                public int getItemCount() {
                    return cateBeanList.size();
                }

                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    // Each page receives the whole list and its own position, so page 0 gets the
                    // item bean and the later pages get categories.
                    return RecommendCategoryFragment.newInstance(cateBeanList, position);
                }
            });


            // The autoRefresh argument is true, so the tabs are repopulated whenever the adapter's
            // data changes.
            tabLayoutMediator = new TabLayoutMediator(tabLayout,
                    viewPager2,
                    true,
                    smoothScroll,
                    (tab, position) -> bindTabTitle(tab, position)
            );
            tabLayoutMediator.attach();
        }


        @Override
        protected void onConfigViews(Context context) {
            TouchViewHelper.makeHalfAlphaView(mTextTitleMore);

            HomeLocationBean locationBean = new HomeLocationBean();
            // Uses a fixed style 21 rather than the bound item's style, because the layout is
            // configured once, before any data arrives.
            locationBean.location_style = 21;
            HomeRecommendItemViewConfigBean configBean = RecommendUiHelper.getItemViewConfig(getItemView().getContext(), 0, locationBean);

            {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mTextTitle.getLayoutParams();
                // The four padding values are applied as margins in left, top, right, bottom
                // order.
                marginLayoutParams.leftMargin = configBean.textTitlePadding[0];
                marginLayoutParams.topMargin = configBean.textTitlePadding[1];
                marginLayoutParams.rightMargin = configBean.textTitlePadding[2];
                marginLayoutParams.bottomMargin = configBean.textTitlePadding[3];
                mTextTitle.setLayoutParams(marginLayoutParams);
            }

            {
                // The tab strip takes only the horizontal values, so it lines up with the title.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
                marginLayoutParams.leftMargin = configBean.textTitlePadding[0];
                marginLayoutParams.rightMargin = configBean.textTitlePadding[2];
                tabLayout.setLayoutParams(marginLayoutParams);
            }
            mTextTitleMore.setText(configBean.textTitleMore);

            getItemView().setPadding(configBean.outSideItemViewPadding[0],
                    configBean.outSideItemViewPadding[1],
                    configBean.outSideItemViewPadding[2],
                    configBean.outSideItemViewPadding[3]);


            // Pager height is its bottom padding, plus twice the image height with its top and
            // bottom inner margins, plus two text heights, the recycler's vertical padding and the
            // buttons height. For example, padding 0, image 100, margins 5 and 5, text 20,
            // recycler padding 10 and 10, and buttons 40 give 0 + 220 + 40 + 20 + 40 = 320 px.
            int itemHeight = viewPager2.getPaddingBottom()
                    + (configBean.imgHeight
                    + configBean.inSideItemViewMargins[1]
                    + configBean.inSideItemViewMargins[3]) * 2
                    + RecommendUiHelper.size.itemTextHeight * 2
                    + configBean.recyclerViewPadding[1]
                    + configBean.recyclerViewPadding[3]
                    + RecommendUiHelper.size.buttonsHeight;
            {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewPager2.getLayoutParams();
                marginLayoutParams.height = itemHeight;
                viewPager2.setLayoutParams(marginLayoutParams);
            }
            {
                // The outer margins are applied to the row's own layout params, which must
                // therefore be MarginLayoutParams.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getItemView().getLayoutParams();
                marginLayoutParams.leftMargin = configBean.outSideItemViewMargin[0];
                marginLayoutParams.topMargin = configBean.outSideItemViewMargin[1];
                marginLayoutParams.rightMargin = configBean.outSideItemViewMargin[2];
                marginLayoutParams.bottomMargin = configBean.outSideItemViewMargin[3];
                getItemView().setLayoutParams(marginLayoutParams);
            }

            viewPager2.setUserInputEnabled(smoothScroll);
            ((RecyclerView) viewPager2.getChildAt(0)).getLayoutManager().setItemPrefetchEnabled(false);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The text is rewrapped in a bold span when a tab is selected and in a normal
                    // span when it is unselected. trim strips surrounding spaces before the span
                    // is laid over the whole string.
                    if (tab != null && tab.getText() != null) {
                        String content = tab.getText().toString().trim();
                        SpannableString ss = new SpannableString(content);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tab.setText(ss);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab != null && tab.getText() != null) {
                        String content = tab.getText().toString().trim();
                        SpannableString ss = new SpannableString(content);
                        ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tab.setText(ss);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // The context passed to onConfigViews is captured by the listener and used for the
            // launch.
            mTextTitleMore.setOnClickListener(view -> handleMoreClick(context, view));
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            // Binding happens here, and onConfigViews uses the bound fields.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int position, HomeRecommendItemBean item) {
            // The list is cleared because rows are reused. The item is added first so that
            // position 0 maps to the "推荐" tab.
            cateBeanList.clear();
            cateBeanList.add(item);

            // If parsing throws, the exception is swallowed. Entries added before the failure stay
            // in the list, and the pager is still built, at least with the item tab.
            try {
                JSONArray jsonArray = new JSONArray(item.locationBean.location_remark);
                for (int i = 0; i < jsonArray.length(); i++) {
                    CateBean cateBean = new CateBean().parse(jsonArray.optJSONObject(i));
                    cateBeanList.add(cateBean);
                }
            } catch (JSONException e) {

            }

            // Runs only after the list is complete, because the adapter and tab titles read
            // cateBeanList directly.
            setViewPager2();

            mTextTitle.setText(item.locationBean.location_cn);

            // The background and the selected tab colour follow the current skin, blue for boys
            // and pink otherwise, while unselected tabs are dark grey in both.
            getItemView().setBackgroundResource(SexSkinUtils.isBoys() ? R.drawable.bg_recommend_category_boy : R.drawable.bg_recommend_category_girl);
            if (SexSkinUtils.isBoys()) tabLayout.setTabTextColors(0xff333333, 0xff78c5ff);
            else tabLayout.setTabTextColors(0xff333333, 0xffff6680);

            // Logs an event on every bind, including rebinds of recycled rows.
            PointLogBuilder.build("02023107").upload();
        }
    }
}
