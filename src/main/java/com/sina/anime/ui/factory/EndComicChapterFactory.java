/*
 * Supplies cards for EndComicChapterItemBean items, reusing the card layout of
 * ComicItemHorizontalFactory. When a bean carries an extraBean, its comic id, name and cover are
 * used. Otherwise the bean's own object_id and title are used and the placeholder cover is shown.
 * onConfigViews fixes which text lines show and installs a tap handler that opens the comic's
 * detail screen and logs the click, while onSetData fills in the name, first category, a fixed
 * date text and the cover.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sina.anime.bean.comic.EndComicChapterItemBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.control.log.ClickLogHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.CateIconUtils;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.view.DynamicHeightImageView;
import app.image.ImageLoader;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class EndComicChapterFactory extends AssemblyRecyclerItemFactory {
    // 创建条目视图
    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup finder) {
        return createItem(finder);
    }

    public EndComicChapterFactory.MyItem createItem(ViewGroup finder) {
        // Same layout as ComicItemHorizontalFactory's cards, so it must hold every id bound here,
        // including the date and category views.
        return new EndComicChapterFactory.MyItem(R.layout.e1, finder);
    }

    // 匹配数据类型
    @Override
    public boolean isTarget(Object data) {
        return data instanceof EndComicChapterItemBean;
    }


    /**
     * Inner class like the other factories' items, though it reads no factory state.
     */
    class MyItem extends AssemblyRecyclerItem<EndComicChapterItemBean> {
        @BindView(R.id.mw)
        DynamicHeightImageView mImgComicCover;
        @BindView(R.id.a7i)
        TextView mTvComicName;
        @BindView(R.id.a7j)
        TextView mTvComicTypeOrDes;
        @BindView(R.id.a2i)
        TextView mTvCate;
        @BindView(R.id.a2z)
        TextView mTvDate;

        private Context context;

        MyItem(int $layoutResId, ViewGroup $parent) {
            super($layoutResId, $parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            // Visibility is fixed here once per card because onSetData never changes it, so the
            // date line always shows and the description never does.
            mTvDate.setVisibility(View.VISIBLE);
            mTvComicTypeOrDes.setVisibility(View.GONE);
            getItemView().setBackgroundResource(R.drawable.hq);
            getItemView().setOnClickListener(v -> {
                if (!ClickUtils.isFastClick()) {
                    ClickLogHelper.showToast(R.string.a);
                    // The comic id comes from extraBean when present and from object_id otherwise;
                    // the log repeats the same choice, so both name the same comic.
                    ComicDetailActivity.launcher(context, getData().extraBean != null ? getData().extraBean.comic_id : getData().object_id);
                    // The logged index is the adapter position minus one, so position 1 logs 0.
                    PointLog.uploadComic(getData().extraBean != null ? getData().extraBean.comic_id : getData().object_id, getAdapterPosition() - 1,
                            new String[]{"02", "018", "001"});
                }
            });
        }

        @Override
        protected void onSetData(int position, EndComicChapterItemBean rankBean) {
            //名称
            mTvComicName.setText(rankBean.extraBean != null ? rankBean.extraBean.name : rankBean.title);
            //类型
            if (rankBean.cateList != null && !rankBean.cateList.isEmpty()) {
                // Only the first category is shown; a null or empty list hides the tag.
                mTvCate.setVisibility(View.VISIBLE);
                mTvCate.setText(rankBean.cateList.get(0).cate_cn_name);
                // CateIconUtils picks the tag's background from the category name, so the tag's
                // look follows its text.
                mTvCate.setBackgroundResource(CateIconUtils.getCateIcon(rankBean.cateList.get(0).cate_cn_name));
            } else {
                mTvCate.setVisibility(View.GONE);
            }
            //更新描述
            mTvDate.setText(R.string.eo);
            //封面
            if (rankBean.extraBean != null) {
                // Without extraBean no cover is loaded, so a reused view shows the placeholder.
                ImageLoader.loadSimple(context, rankBean.extraBean.hcover,
                        R.mipmap.ck,
                        mImgComicCover);
            } else {
                // Clearing first cancels any cover request still running for this recycled view,
                // so it cannot replace the placeholder set next.
                Glide.with(context).clear(mImgComicCover);
                mImgComicCover.setImageResource(R.mipmap.ck);
            }
        }
    }
}
