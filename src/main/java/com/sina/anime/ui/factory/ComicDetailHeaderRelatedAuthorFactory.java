/*
 * Supplies the grid cells of related star roles in the comic-detail header. The factory claims
 * RelatedAuthorBean items and may carry a comic id given at construction. Each MyItem sizes itself
 * to half the usable screen width and shows the role name and a capped daily rank. It also loads a
 * clip-top avatar over a rank-dependent background, and on tap it logs a click event and opens the
 * star-role page. The comicId field is read only by the chapter branch of that log.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comic.RelatedAuthorBean;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ComicDetailHeaderRelatedAuthorFactory extends AssemblyRecyclerItemFactory<ComicDetailHeaderRelatedAuthorFactory.MyItem> {
    /**
     * Stays null under the no-argument constructor, and is then passed as the comic_id value of
     * the chapter-branch click log.
     */
    public String comicId;

    @Override
    public boolean isTarget(Object obj) {
        return obj instanceof RelatedAuthorBean;
    }

    public ComicDetailHeaderRelatedAuthorFactory() {
    }


    public ComicDetailHeaderRelatedAuthorFactory(String str) {
        this.comicId = str;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.factory_comic_detail_header_related_author, viewGroup);
    }


    public class MyItem extends AssemblyRecyclerItem<RelatedAuthorBean> {
        Context mContext;
        @BindView(R.id.background)
        ImageView background;
        @BindView(R.id.role_name)
        TextView role_name;
        @BindView(R.id.star_role_image)
        ImageView star_role_image;
        @BindView(R.id.tv_rank_no)
        TextView tv_rank_no;

        public MyItem(int i, ViewGroup viewGroup) {
            super(i, viewGroup);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            // Two cells fit per row. For a 1080 px screen at density 3, 30 dp is 90 px, so each
            // cell gets (1080 - 90) / 2 = 495 px.
            getItemView().getLayoutParams().width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(30.0f)) / 2;
            getItemView().setOnClickListener(this::onRelatedAuthorClick);
        }

        @SuppressLint({"SetTextI18n"})
        @Override
        protected void onSetData(int position, RelatedAuthorBean relatedAuthorBean) {
            role_name.setText(relatedAuthorBean.role_name);
            // The label clamps to 999, so rank 1500 reads as Top 999. The background below uses
            // the unclamped rank_no, which only matters for ranks 1 to 3.
            int shownRank = relatedAuthorBean.rank_no;
            if (shownRank > 999) {
                shownRank = 999;
            }
            tv_rank_no.setText("日榜Top:" + shownRank);
            ImageLoader.loadClipTop(getItemView().getContext(), relatedAuthorBean.role_avatar, 0, star_role_image);
            int rankNo = relatedAuthorBean.rank_no;
            // Ranks 1, 2 and 3 get their own short backgrounds. Every other value, including 0 or
            // negatives, falls to the normal one.
            if (rankNo == 1) {
                background.setBackgroundResource(R.mipmap.bg_item_star_role_one_short);
            } else if (rankNo == 2) {
                background.setBackgroundResource(R.mipmap.bg_item_star_role_two_short);
            } else if (rankNo == 3) {
                background.setBackgroundResource(R.mipmap.bg_item_star_role_three_short);
            } else {
                background.setBackgroundResource(R.mipmap.bg_item_star_role_normal_short);
            }
        }

        private void onRelatedAuthorClick(View view) {
            if (getData() == null || ClickUtils.isFastClick()) {
                return;
            }
            // A bean with a comic_id logs event 001 with its own comic id. Failing that, a bean
            // with a chapter_id logs 002 using the factory's comicId. If both are empty nothing is
            // logged, but the page still opens.
            if (!StringUtils.isEmpty(getData().comic_id)) {
                PointLog.upload(new String[]{"comic_id", "user_id", "index"}, new String[]{getData().comic_id, getData().role_id, String.valueOf(getLayoutPosition())}, "99", "074", "001");
            } else if (!StringUtils.isEmpty(getData().chapter_id)) {
                PointLog.upload(new String[]{"comic_id", "chapter_id", "user_id", "index"}, new String[]{ComicDetailHeaderRelatedAuthorFactory.this.comicId, getData().chapter_id, getData().role_id, String.valueOf(getLayoutPosition())}, "99", "074", "002");
            }
            // Passes role_id with false and casts the item view's context, so the row must live in
            // an Activity.
            StarRoleActivity.launch((Activity) getItemView().getContext(), getData().role_id, false);
        }
    }
}
