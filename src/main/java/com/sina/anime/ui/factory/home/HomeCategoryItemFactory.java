/*
 * Builds rows for comics in a category listing. Each row shows a cover, name and description, or
 * coloured placeholder blocks when the bean is a holder. The factory keeps the current filter
 * labels set through updatePointData, and each row reads them at click time to open the comic's
 * detail screen and log the click. updatePointData must be called whenever the filters change so
 * that later clicks report the current ones.
 */
package com.sina.anime.ui.factory.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.sina.anime.R;
import com.sina.anime.bean.home.category.HomeCategoryBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class HomeCategoryItemFactory extends AssemblyRecyclerItemFactory<HomeCategoryItemFactory.CategoryItem> {

    /**
     * These labels are read only by the click log and do not change what rows display.
     */
    private String cate_id;
    private String cate_name;
    private String end_name;
    private String pay_name;
    private String sort_name;
    private String locationName;
    private boolean isEndActivity;

    @Override
    public boolean isTarget(Object o) {
        return o instanceof HomeCategoryBean.CategoryComicBean;
    }

    public void updatePointData(boolean isEndActivity, String cate_id, String cate_name, String end_name, String pay_name, String sort_name, String locationName) {
        this.isEndActivity = isEndActivity;
        this.cate_id = cate_id;
        this.cate_name = cate_name;
        this.end_name = end_name;
        this.pay_name = pay_name;
        this.sort_name = sort_name;
        this.locationName = locationName;
    }

    @NonNull
    @Override
    public CategoryItem createAssemblyItem(@NonNull ViewGroup parent) {
        return new CategoryItem(R.layout.item_home_category_comic, parent);
    }

    public class CategoryItem extends AssemblyRecyclerItem<HomeCategoryBean.CategoryComicBean> {
        @BindView(R.id.imgCover)
        ImageView image_comic;
        @BindView(R.id.tv_comic_name)
        TextView tv_comic_name;
        @BindView(R.id.tv_comic_desc)
        TextView tv_comic_desc;

        CategoryItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            getItemView().setOnClickListener(this::onComicClick);
        }

        @Override
        protected void onSetData(int i, HomeCategoryBean.CategoryComicBean data) {
            // Holder rows first clear any Glide request on the cover, so a late image from a
            // recycled row cannot replace the placeholder; then they blank both texts and colour
            // all three blocks.
            if (data.isHolder) {
                Glide.with(getItemView().getContext()).clear(image_comic);
                image_comic.setImageResource(R.color.color_item_holder);
                tv_comic_name.setBackgroundResource(R.color.color_item_holder);
                tv_comic_desc.setBackgroundResource(R.color.color_item_holder);
                tv_comic_name.setText("");
                tv_comic_desc.setText("");
                return;
            }

            // Resetting the backgrounds to 0 removes the placeholder colour that a recycled holder
            // row may have left.
            tv_comic_name.setBackgroundResource(0);
            tv_comic_desc.setBackgroundResource(0);
            tv_comic_name.setText(data.comic_name);
            tv_comic_desc.setText(data.comic_desc);
            // Loads a bitmap in ARGB_8888, caching on disk with DiskCacheStrategy.ALL,
            // centre-cropped and then rounded with a 4dp radius; dontAnimate skips the fade when
            // rows rebind.
            Glide.with(getItemView().getContext()).asBitmap().load(data.comic_cover)
                    .format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dpToPxInt(4.0F)))
                    .into(image_comic);
        }

        private void onComicClick(View v) {
            // Quick repeated taps are dropped, and holder rows ignore clicks.
            if (ClickUtils.isFastClick()) return;

            HomeCategoryBean.CategoryComicBean comic = getData();
            if (comic.isHolder) return;
            ComicDetailActivity.launcher(getItemView().getContext(), getData().comic_id);
            // The logged index is the adapter position minus 2, e.g. position 2 logs "0"; tab is
            // end_page or cate_page depending on isEndActivity.
            PointLog.upload(new String[]{"tab", "comic_id", "index", "cate_id", "cate_name", "end_status_name", "comic_pay_status_name", "order_status_name", "location"},
                    new String[]{isEndActivity ? "end_page" : "cate_page", comic.comic_id, getAdapterPosition() - 2 + "", cate_id, cate_name, end_name, pay_name, sort_name, locationName},
                    "02", "006", "001");
        }
    }
}
