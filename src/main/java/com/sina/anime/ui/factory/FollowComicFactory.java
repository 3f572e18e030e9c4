/*
 * Builds comic rows from the factory_comic_item_h layout for ComicItemBean data, and logs clicks
 * differently by a page name. setTongjiParams stores that page name and a hot-tab index on the
 * factory. Every MyItem reads them at click time, so they can be set after rows exist. With the
 * defaults, an empty name and 0, a click opens the detail screen and logs nothing. onSetData fills
 * the first category tag, name, update date, latest chapter and cover.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogFollowUtils;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 关注主页
 */
public class FollowComicFactory extends AssemblyRecyclerItemFactory<FollowComicFactory.MyItem> {
    /**
     * Page names compared with tjPageName in onComicClick to choose a click log.
     */
    public static final String PAGE_NAME_HOT = "hot";
    public static final String PAGE_NAME_FAN = "fan";
    public static final String PAGE_NAME_HOT_RECOMMEND = "page_name_hot_recommend";

    /**
     * Starts as "", which matches none of the page names. onComicClick calls equals on it, so it
     * must not be null.
     */
    private String tjPageName = "";
    private int tjHotFragmentIndex=0;

    @Override
    public boolean isTarget(Object o) {
        return o instanceof ComicItemBean;
    }

    /**
     * Returns this, so it can be chained after construction. pageName must be non-null for clicks
     * to work.
     */
    public FollowComicFactory setTongjiParams(String pageName,int hotFragmentIndex) {
        tjPageName = pageName;
        tjHotFragmentIndex=hotFragmentIndex;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.factory_comic_item_h, viewGroup);
    }

    public class MyItem extends AssemblyRecyclerItem<ComicItemBean> {
        @BindView(R.id.imgComicCover)
        ImageView mImgComicCover;
        @BindView(R.id.textCate)
        TextView mTvCate;
        @BindView(R.id.tvComicName)

        TextView mTvComicName;
        @BindView(R.id.textDate)
        TextView mTvDate;
        @BindView(R.id.tvComicTypeOrDes)
        TextView mTvComicTypeOrDes;
        Context mContext;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        /**
         * Wraps an existing view instead of inflating a layout. onFindViews binds against that
         * view the same way.
         */
        public MyItem(View view) {
            super(view);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
            getItemView().setOnClickListener(v -> onComicClick(v));
        }

        /**
         * The getData null check skips both the launch and the log. The fan page logs a type from
         * getType. The hot and hot-recommend pages make the same call with the hot-tab index.
         * Every logged position is the adapter position minus one.
         */
        private void onComicClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (getData() != null && getData() instanceof ComicItemBean) {
                ComicDetailActivity.launcher(mContext, getData().comic_id);
                if (tjPageName.equals(PAGE_NAME_FAN)) {
                    PointLogFollowUtils.follow_follow_fan_comic_click(getType(getData()),getData().comic_id,getAdapterPosition()-1);
                }else if (tjPageName.equals(PAGE_NAME_HOT)){
                    PointLogFollowUtils.follow_hot_comic_click(getData().comic_id,getAdapterPosition()-1,tjHotFragmentIndex);
                }else if (tjPageName.equals(PAGE_NAME_HOT_RECOMMEND)){
                    PointLogFollowUtils.follow_hot_comic_click(getData().comic_id,getAdapterPosition()-1,tjHotFragmentIndex);
                }
            }
        }

        /**
         * isRecommend is tested first, so a bean with both flags set gives "recommend". A bean
         * with neither flag gives "update", and a null bean gives "".
         */
        private String getType(ComicItemBean comicItemBean) {
            if (comicItemBean == null) return "";
            if (comicItemBean.isRecommend) {
                return "recommend";
            } else if (comicItemBean.isReadLastChapter) {
                return "common";
            } else {
                return "update";
            }
        }


        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, ComicItemBean bean) {
            // Only the first category is shown, and its background is chosen from that category's
            // Chinese name. A null or empty list hides the tag.
            if (bean != null && bean.mCateBeans != null && !bean.mCateBeans.isEmpty()) {
                mTvCate.setVisibility(View.VISIBLE);
                mTvCate.setText(bean.mCateBeans.get(0).cate_cn_name);
                mTvCate.setBackgroundResource(CateIconUtils.getCateIcon(bean.mCateBeans.get(0).cate_cn_name));
            } else {
                mTvCate.setVisibility(View.GONE);
            }
            mTvComicName.setText(bean.comic_name);
            // A time of 0 hides the date. Any other value is formatted by DateTimeUtils.
            if (bean.new_chapter_time == 0) {
                mTvDate.setVisibility(View.GONE);
            } else {
                mTvDate.setVisibility(View.VISIBLE);
                mTvDate.setText(DateTimeUtils.formatDate(bean.new_chapter_time));
            }

            // INVISIBLE, not GONE, keeps the line's space in the layout when there is no chapter
            // name.
            if (StringUtils.isEmpty(bean.last_chapter_name)) {
                mTvComicTypeOrDes.setVisibility(View.INVISIBLE);
            } else {
                mTvComicTypeOrDes.setVisibility(View.VISIBLE);
                mTvComicTypeOrDes.setText(bean.last_chapter_name);
            }
            // The cover falls back from comic_hcover to comic_cover, and it is loaded with the
            // context stored in onConfigViews.
            String cover = ImageUrlUtils.firstNonEmpty(bean.comic_hcover, bean.comic_cover);
            ImageLoader.loadSimple(mContext, cover, R.mipmap.ic_holder_comic_hcover, mImgComicCover);

        }
    }
}
