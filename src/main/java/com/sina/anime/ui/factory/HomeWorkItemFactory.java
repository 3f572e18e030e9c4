/*
 * Renders a single comic card inside the works grid and opens that comic's detail page when
 * tapped. The factory claims ComicItemBean items and builds each MyItem from
 * factory_home_work_item_v. MyItem is an inner class, so its click handler reads the factory's
 * user_id for event logging. Views are bound in onFindViews, the click is wired in onConfigViews,
 * and onSetData fills the cover, name and description.
 */
package com.sina.anime.ui.factory;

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
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class HomeWorkItemFactory extends AssemblyRecyclerItemFactory<HomeWorkItemFactory.MyItem> {
    private String user_id;

    public HomeWorkItemFactory(String user_id) {
        this.user_id = user_id;
    }


    /**
     * 判断是否是目标类型
     *
     * @param o 要处理的数据
     */
    @Override
    public boolean isTarget(Object o) {
        return o instanceof ComicItemBean;
    }


    public class MyItem extends AssemblyRecyclerItem<ComicItemBean> {
        @BindView(R.id.imgComicCover)
        ImageView imgComicCover;
        @BindView(R.id.tvComicName)
        TextView tvComicName;
        @BindView(R.id.tvComicDes)
        TextView tvComicDes;

        private Context mContext;

        public MyItem(int staticViewLayoutId, ViewGroup parent) {
            super(staticViewLayoutId, parent);
        }

        /**
         * A fast repeated tap is ignored. Otherwise it opens the detail page for the bound comic
         * and then logs two events. The first is a comic event with the adapter position; the
         * second is a user event carrying user_id, comic_id and that position as a string index.
         */
        private void openComicDetail(Context context, View view) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            ComicDetailActivity.launcher(context, getData().comic_id);
            PointLog.uploadComic(getData().comic_id, getAdapterPosition(), new String[]{"99", "057", "001"});

            PointLog.upload(new String[]{"user_id", "comic_id", "index"}, new String[]{user_id, getData().comic_id, String.valueOf(getAdapterPosition())}, "99", "075", "006");
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            getItemView().setOnClickListener((view) -> {
                openComicDetail(context, view);
            });
        }

        @Override
        protected void onFindViews() {
            // Fills the three @BindView fields through HomeWorkItemFactory$MyItem_ViewBinding;
            // these must be set before onSetData writes to them.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, ComicItemBean bean) {
            // Uses comic_hcover and falls back to comic_cover only when it is empty; the load uses
            // mContext, which onConfigViews has to have set first.
            String coverUrl = StringUtils.isEmpty(bean.comic_hcover) ? bean.comic_cover : bean.comic_hcover;
            ImageLoader.loadRounded(mContext, coverUrl, 4, 0, imgComicCover);
            tvComicName.setText(bean.comic_name);
            tvComicDes.setText(bean.comic_desc);
        }

        /**
         * Builds the item around an existing view; the fields are still bound only when
         * onFindViews runs.
         */
        public MyItem(View view) {
            super(view);
        }
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_home_work_item_v, parent);
    }
}
