/*
 * Builds recommendation cards for SmilarComicBean items, sizing each card from the screen width
 * and the per-row count given to setMode. Each card shows a rounded cover, the title, an optional
 * B or C tag and a red-bag overlay placed at the cover's top-right. Tapping a card logs the click
 * with its position, the ids of every item in the adapter and the source comic id, then opens
 * ComicDetailActivity for that comic. setMode has to run before rows are bound, because onSetData
 * divides the screen width by size.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.comic.SmilarComicBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.tu.PointLogComicUtils;
import com.sina.anime.view.redbag.ComicRedBagImageManager;
import app.image.ImageLoader;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import org.json.JSONArray;

public class SmilarComicFactory extends AssemblyRecyclerItemFactory<SmilarComicFactory.Item> {

    /**
     * Id of the comic this list belongs to, sent as the last argument of the click log.
     */
    private String comicId;
    private boolean isHor;
    private int size;

    public SmilarComicFactory(String comicId) {
        this.comicId = comicId;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof SmilarComicBean;
    }

    /**
     * size is how many cards share the screen width; fewer than 3 switches to the horizontal cover
     * through isHor.
     */
    public void setMode(int size) {
        this.isHor = size < 3;
        this.size = size;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_smilar_comic, parent);
    }

    class Item extends AssemblyRecyclerItem<SmilarComicBean> {

        ImageView mImageView;
        TextView mTitle;
        TextView txtTag;
        ImageView mRedBagImageView;
        Context mContext;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            mImageView = getItemView().findViewById(R.id.imgCover);
            mTitle = getItemView().findViewById(R.id.txtTitle);
            txtTag = getItemView().findViewById(R.id.txtTag);
            getItemView().setOnClickListener(v -> openComicDetail(context, v));

        }

        @Override
        protected void onSetData(int i, SmilarComicBean bean) {
            // Card width is the screen width minus 14dp on each side, split by size; e.g. a 1080px
            // screen at density 3 gives (1080 - 42 * 2) / 3 = 332px.
            int width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(14.0F) * 2) / size;
            int dh = 0;
            // The height ratio depends on size: 1 card gives 0.66 of the width, 2 gives 0.78, and
            // 3 or more give 1.6 for tall covers, so 332px wide becomes 531px high.
            if (size == 1) {
                dh = (int)((double)width * 0.66);
            } else if (size == 2) {
                dh = (int)((double)width * 0.78);
            } else {
                dh = (int)((double)width * 1.6);
            }

            // Writes the height into the row's existing layout params, which the inflater has
            // already set.
            getItemView().getLayoutParams().height = dh;

            // Uses comic_hcover when isHor is set (one or two per row) and comic_cover otherwise.
            ImageLoader.loadRounded(mContext, isHor ? bean.comic_hcover : bean.comic_cover, 4, R.mipmap.ic_holder_comic_hcover, mImageView);
            mTitle.setText(bean.comic_name);

            // B and C comics differ only in tag background, and each shows the tag only when tips
            // is non-empty; every other comic hides it, so a recycled row never keeps an old tag.
            if (bean.isComicB()) {//是B漫
                txtTag.setVisibility(TextUtils.isEmpty(bean.tips) ? View.GONE : View.VISIBLE);
                txtTag.setBackgroundResource(R.drawable.bg_comic_tagb);
                txtTag.setText(bean.tips);
            } else if (bean.isComicC()) {//是C漫
                txtTag.setVisibility(TextUtils.isEmpty(bean.tips) ? View.GONE : View.VISIBLE);
                txtTag.setBackgroundResource(R.drawable.bg_comic_tag);
                txtTag.setText(bean.tips);
            } else {
                txtTag.setVisibility(View.GONE);
            }

            // The callbacks place the red-bag image at the cover's top-right corner, inset by
            // comic_cover_red_bag_padding from both the right and top edges.
            ComicRedBagImageManager.setupRedBagImageView(bean.eggs_id, (ViewGroup)getItemView(), mImageView, mRedBagImageView, new ComicRedBagImageManager.RedBagImageIndexListener() {
                @Override
                public int getX(int redBagWidth) {
                    return mImageView.getRight() - redBagWidth - getItemView().getResources().getDimensionPixelOffset(R.dimen.comic_cover_red_bag_padding);
                }

                @Override
                public int getY(int redBagHeight) {
                    return mImageView.getTop() + getItemView().getResources().getDimensionPixelOffset(R.dimen.comic_cover_red_bag_padding);
                }
            });

        }

        private void openComicDetail(Context context, View v) {
            // Adapter position is sent as a string, together with the JSON list from getIds and
            // the source comicId.
            PointLogComicUtils.recommemdComicClick(getData().comic_id, getAdapterPosition() + "", getIds(), comicId);
            ComicDetailActivity.launcher(context, getData().comic_id);
        }

        /**
         * Puts the comic_id of every item in the adapter's data list into a JSON array string, or
         * returns an empty string when the list is null or empty.
         */
        public String getIds() {
            JSONArray jsonArray = new JSONArray();
            ArrayList<SmilarComicBean> list = (ArrayList<SmilarComicBean>) getAdapter().getDataList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    jsonArray.put(list.get(i).comic_id);
                }
                return jsonArray.toString();
            } else {
                return "";
            }
        }
    }

}
