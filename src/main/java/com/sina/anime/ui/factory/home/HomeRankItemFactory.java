/*
 * Supplies recycler rows for HomeRankComicBean entries in a rank list. isTarget picks the beans,
 * createAssemblyItem inflates the row layout, and HomeRankItem binds its views through ButterKnife
 * and then fills the cover, title, up to three category names, chapter text, a rank badge and, for
 * one rank type, a feed count. The three constructor strings are shared by every row this factory
 * creates. rankType decides whether the count shows, while tabName and locationName go into the
 * click log. A click logs the event and opens the comic's detail page.
 */
package com.sina.anime.ui.factory.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.home.rank.HomeRankComicBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateUtils;
import app.image.ImageLoader;

import java.math.RoundingMode;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 排行单个子item
 */
public class HomeRankItemFactory extends AssemblyRecyclerItemFactory<HomeRankItemFactory.HomeRankItem> {

    private String tabName;
    /**
     * Only the value "feed_week" makes rows show the feed count group.
     */
    private String rankType;
    private String locationName;

    public HomeRankItemFactory(String rankType, String tabName, String locationName) {
        this.rankType = rankType;
        this.tabName = tabName;
        this.locationName = locationName;
    }

    /**
     * Returns a fresh array on each call. It is passed as the third argument of PointLog.upload in
     * the click handler.
     */
    public static String[] getTypePointIndex() {
        return new String[]{"02", "025", "005"};
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof HomeRankComicBean;
    }

    @Override
    public HomeRankItem createAssemblyItem(ViewGroup viewGroup) {
        return new HomeRankItem(R.layout.item_home_rank_comic, viewGroup);
    }

    /**
     * Non-static inner class, so each row reads the factory's tabName, locationName and rankType
     * directly.
     */
    class HomeRankItem extends AssemblyRecyclerItem<HomeRankComicBean> {
        @BindView(R.id.image_comic)
        ImageView image_comic;
        @BindView(R.id.tv_comic_title)
        TextView tv_comic_title;
        @BindView(R.id.tv_comic_cate)
        TextView tv_comic_cate;
        @BindView(R.id.tv_comic_update)
        TextView tv_comic_update;
        @BindView(R.id.tv_rank_number)
        TextView tv_rank_number;
        @BindView(R.id.gp_feed)
        View gp_feed;
        @BindView(R.id.tv_feed_num)
        TextView tv_feed_num;
        @BindView(R.id.tv_feed_num_w)
        TextView tv_feed_num_w;
        @BindView(R.id.img_rank)
        ImageView img_rank;

        HomeRankItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);

            // Runs after super has inflated the layout, so the generated binding can find every
            // @BindView id in the item view.
            ButterKnife.bind(this, getItemView());
        }

        private void handleItemClick(View view) {
            // Drops rapid repeat taps so a double tap does not log twice or open two detail pages.
            if (ClickUtils.isFastClick()) {
                return;
            }

            // Keys and values are paired by position. The index value is the adapter position
            // turned into a string, so the third row logs "2".
            PointLog.upload(new String[]{
                            "tab",
                            "comic_id",
                            "index",
                            "location"},
                    new String[]{
                            tabName,
                            getData().comic_id,
                            getAdapterPosition() + "",
                            locationName},
                    getTypePointIndex());
            ComicDetailActivity.launcher(getItemView().getContext(), getData().comic_id);
        }

        private Drawable getBgDrawable(String text) {
            int backColor = getItemView().getContext().getResources().getColor(CateIconUtils.getCateBgColor(text));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(backColor);
            gradientDrawable.setCornerRadius(50);
            return gradientDrawable;
        }

        @SuppressLint("SetTextI18n")
        private TextView getCateView(String text) {
            TextView done = new TextView(getItemView().getContext());
            LinearLayout.LayoutParams flex = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(getItemView().getContext(), 16.0F));
            flex.setMarginEnd(ScreenUtils.dip2px(getItemView().getContext(), 6.0F));
            done.setTextSize(10);
            done.setTextColor(getItemView().getContext().getResources().getColor(CateIconUtils.getCateTextColor(text)));
            done.setText("   " + text + "   ");
            done.setGravity(Gravity.CENTER);
            done.setLayoutParams(flex);
            done.setBackground(getBgDrawable(text));
            return done;
        }

        @Override
        protected void onConfigViews(Context context) {
            // The listener is attached once per row and reads getData at click time, so it always
            // uses the bean bound most recently.
            getItemView().setOnClickListener(this::handleItemClick);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int position, HomeRankComicBean item) {
            ImageLoader.loadRounded(
                    getItemView().getContext(),
                    item.comic_cover,
                    6,
                    0,
                    image_comic);

            tv_comic_title.setText(item.comic_name);

            StringBuilder cateString = new StringBuilder();
            // Takes at most the first three categories, each followed by two spaces. With five
            // categories A to E the text becomes "A  B  C" after trim removes the trailing spaces.
            // An empty list gives empty text.
            for (int i = 0; i < Math.min(3, item.cateBeans.size()); i++) {
                cateString.append(item.cateBeans.get(i).cate_cn_name + "  ");
            }
            tv_comic_cate.setText(cateString.toString().trim());
            // Cleared first because rows are recycled. Without this, a finished comic with zero
            // chapters would keep the previous row's chapter text.
            tv_comic_update.setText(null);
            // is_end 1 or 3 shows the total "全N话", but only when chapter_num is positive. Every
            // other value shows "更新到N话" even when the count is 0.
            if (item.is_end == 1 || item.is_end == 3) {
                if (item.chapter_num > 0) {
                    tv_comic_update.setText("全" + item.chapter_num + "话");
                }
            } else {
                tv_comic_update.setText("更新到" + item.chapter_num + "话");
            }
            // The first three positions get medal images and hide the number. From position 3
            // onward a two-digit number shows: position 3 gives "04" and position 9 gives "10",
            // because the padding test uses position + 1.
            if (position == 0) {
                img_rank.setImageResource(R.mipmap.icon_rank_no_1);
                img_rank.setVisibility(View.VISIBLE);
                tv_rank_number.setVisibility(View.GONE);
            } else if (position == 1) {
                img_rank.setImageResource(R.mipmap.icon_rank_no_2);
                img_rank.setVisibility(View.VISIBLE);
                tv_rank_number.setVisibility(View.GONE);
            } else if (position == 2) {
                img_rank.setImageResource(R.mipmap.icon_rank_no_3);
                img_rank.setVisibility(View.VISIBLE);
                tv_rank_number.setVisibility(View.GONE);
            } else {
                tv_rank_number.setText(position + 1 < 10 ? "0" + (position + 1) : String.valueOf(position + 1));
                tv_rank_number.setVisibility(View.VISIBLE);
                img_rank.setVisibility(View.GONE);
            }

            if ("feed_week".equals(rankType)) {
                // The unit suffix is chosen here with the same thresholds as the two NumberUnit
                // divisors below. Those units carry empty labels, so the unit text appears only in
                // tv_feed_num_w. For example, 123456 passes 9999 but not 99999999 and gets "万".
                if (item.rank_value > 99999999) {
                    tv_feed_num_w.setText("亿");
                    tv_feed_num_w.setVisibility(View.VISIBLE);
                } else if (item.rank_value > 9999) {
                    tv_feed_num_w.setText("万");
                    tv_feed_num_w.setVisibility(View.VISIBLE);
                } else {
                    tv_feed_num_w.setVisibility(View.GONE);
                }
                String num = DateUtils.formatNumber(item.rank_value, RoundingMode.HALF_UP, "0.##", new DateUtils.NumberUnit(10000L, ""), new DateUtils.NumberUnit(100000000L, ""));
                tv_feed_num.setText(num);
                // The group is shown or hidden on every bind, in both branches, because a recycled
                // row may come from the other rank type.
                gp_feed.setVisibility(View.VISIBLE);
            } else {
                gp_feed.setVisibility(View.GONE);
            }
        }
    }
}
