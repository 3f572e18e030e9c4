/*
 * Supplies cards for RecommendComicBean items: each card shows a cover, a name and a
 * watching-focus line, and opens the comic's detail screen when tapped. The factory holds a
 * location id and name set through setLocation, and every card it creates reads them at tap time.
 * It sends them in a click log along with the comic id and the card's position. Layout tweaks and
 * the tap handler are set once per card in onConfigViews, while onSetData only fills in content.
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
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.utils.ClickUtils;
import app.image.ImageLoader;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ComicItemHorizontalFactory extends AssemblyRecyclerItemFactory {
    /**
     * Both stay null until setLocation is called, and the click log then sends null for them.
     */
    private String locationId;
    private String locationCn;

    public void setLocation(String locationId, String locationCn) {
        this.locationId = locationId;
        this.locationCn = locationCn;
    }

    // 创建条目视图
    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup finder) {
        return createItem(finder);
    }

    public ComicItemHorizontalFactory.MyItem createItem(ViewGroup finder) {
        return new ComicItemHorizontalFactory.MyItem(R.layout.e1, finder);
    }

    // 匹配数据类型
    @Override
    public boolean isTarget(Object data) {
        return data instanceof RecommendComicBean;
    }

    /**
     * Inner class so its tap handler reads the factory's current location values.
     */
    public class MyItem extends AssemblyRecyclerItem<RecommendComicBean> {

        @BindView(R.id.ul)
        LinearLayout parentLayout;
        @BindView(R.id.mw)
        ImageView imgComicCover;
        @BindView(R.id.a7i)
        TextView tvComicName;
        @BindView(R.id.a7j)
        TextView tvComicTypeOrDes;
        @BindView(R.id.a2i)
        TextView mTextCate;
        @BindView(R.id.a2z)
        TextView mTextDate;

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
            // Adds 8dp of bottom padding to each card, converted to pixels for the current screen.
            parentLayout.setPadding(0, 0, 0, ScreenUtils.dp2px(8));
            /**描述和简介下移* **/
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tvComicTypeOrDes.getLayoutParams(); //取控件当前布局参数
            // The cast requires the text view's parent to be a LinearLayout; the 2dp top margin
            // moves the text down, and setLayoutParams applies the change.
            linearParams.topMargin = ScreenUtils.dp2px(2);
            tvComicTypeOrDes.setLayoutParams(linearParams);

            getItemView().setOnClickListener(v -> {
                // Taps that the fast-click check rejects are dropped with no toast, launch or log.
                if (!ClickUtils.isFastClick()) {
                    ClickLogHelper.showToast(R.string.c7);
                    // getData is read at tap time, so the comic opened is the bean the recycled
                    // card shows now.
                    ComicDetailActivity.launcher(context, getData().comicId);
                    // Unlike the ranking factory, the logged index is the raw adapter position
                    // with no offset.
                    PointLog.upload(new String[]{"location_id", "location_cn", "comic_id", "index"}, new Object[]{locationId, locationCn, getData().comicId, getAdapterPosition()}, "02", "001", "007");
                }
            });
        }

        @Override
        protected void onSetData(int position, RecommendComicBean horizontalComicBeanItem) {
            // A null bean leaves the previous cover and texts in place.
            if (horizontalComicBeanItem != null) {
                ImageLoader.loadSimple(context, horizontalComicBeanItem.imageExtUrl, R.mipmap.ck, imgComicCover);
                tvComicName.setText(horizontalComicBeanItem.comicName);
                tvComicTypeOrDes.setText(horizontalComicBeanItem.watching_focus);
            }
        }
    }
}
