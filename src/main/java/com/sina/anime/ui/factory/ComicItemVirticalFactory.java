/*
 * Supplies tappable comic cards for RecommendComicBean items, and serves as the inner card factory
 * of the horizontal square row. A card shows the bean's cover, name and watching-focus text. A tap
 * opens the comic's detail screen and sends a click log carrying the location id and name last
 * passed to setLocation. Those two fields are shared by every card the factory has created.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.comic.RecommendComicBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.control.log.ClickLogHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.tortetor.common.utils.ClickUtils;
import app.image.ImageLoader;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ComicItemVirticalFactory extends AssemblyRecyclerItemFactory {
    /**
     * These defaults are what the click log sends if setLocation is never called.
     */
    private String locationId = "";
    private String locationCn = "";

    // 创建条目视图
    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup finder) {
        return createItem(finder);
    }

    /**
     * Cards read these fields at tap time, so each call changes the logged location for every card
     * already made, not just for later ones.
     */
    public void setLocation(String locationId, String locationCn) {
        this.locationId = locationId;
        this.locationCn = locationCn;
    }

    public ComicItemVirticalFactory.MyItem createItem(ViewGroup finder) {
        return new ComicItemVirticalFactory.MyItem(R.layout.e2, finder);
    }

    // 匹配数据类型
    @Override
    public boolean isTarget(Object data) {
        if (data instanceof RecommendComicBean) {
            return true;
        }
        return false;
    }

    /**
     * Inner class so tap handlers read the factory's location fields directly.
     */
    public class MyItem extends AssemblyRecyclerItem<RecommendComicBean> {
        @BindView(R.id.ps)
        LinearLayout layout;
        @BindView(R.id.mw)
        ImageView imgComicCover;
        @BindView(R.id.a7i)
        TextView tvComicName;
        @BindView(R.id.a7j)
        TextView tvComicTypeOrDes;
        private Context context;

        public MyItem(int layoutId, ViewGroup finder) {
            super(layoutId, finder);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            getItemView().setOnClickListener(v -> {
                // Fast repeated taps are ignored entirely.
                if (!ClickUtils.isFastClick()) {
                    ClickLogHelper.showToast(R.string.c7);
                    ComicDetailActivity.launcher(context, getData().comicId);
                    // The index is the raw adapter position in the inner list, and the comic id
                    // comes from the bean bound at tap time.
                    PointLog.upload(new String[]{"location_id", "location_cn", "comic_id", "index"}, new Object[]{locationId, locationCn, getData().comicId, getAdapterPosition()}, "02", "001", "007");
                }
            });
        }

        @Override
        protected void onSetData(int position, RecommendComicBean horizontalComicBeanItem) {
            // The bean must be non-null here, since its fields are read without a check.
            ImageLoader.loadSimple(context, horizontalComicBeanItem.imageExtUrl, R.mipmap.ck, imgComicCover);
            tvComicName.setText(horizontalComicBeanItem.comicName);
            tvComicTypeOrDes.setText(horizontalComicBeanItem.watching_focus);
        }
    }
}
