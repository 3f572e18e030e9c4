/*
 * Builds the rows of a followed-comics list for an assembly RecyclerView adapter. The factory
 * claims ComicItemBean entries that have no cpmObj and inflates one MyItem for each row. Each
 * MyItem binds its views in onFindViews, wires its clicks in onConfigViews and fills the row in
 * onSetData. Every row shares the factory's edit flag and delete listener. Tapping a row opens the
 * reader and logs the click, while tapping the X passes the comic to the listener.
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
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogFollowUtils;
import com.sina.anime.view.InkImageView;
import com.sina.anime.view.redbag.ComicRedBagImageManager;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FanComicFactory extends AssemblyRecyclerItemFactory<FanComicFactory.MyItem> {


    /**
     * Read by every row: onSetData uses it to show or hide the delete controls, and onItemClick
     * ignores taps while it is true. Changing it does not redraw any row; each row follows the new
     * value when it is next bound.
     */
    private boolean isEdit;
    private OnDelClickListenser onDelClickListenser;

    @Override
    public boolean isTarget(Object data) {
        // Entries with a non-null cpmObj are not claimed here, so each row this factory builds is
        // a plain comic.
        return data instanceof ComicItemBean && ((ComicItemBean) data).cpmObj == null;
    }

    public void setEditState(boolean edit) {
        isEdit = edit;
    }

    public void setOnDelClickListenser(OnDelClickListenser onDelClickListenser) {
        this.onDelClickListenser = onDelClickListenser;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_fan_comic, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<ComicItemBean> {

        @BindView(R.id.imgComicCover)
        InkImageView mImgComicCover;
        @BindView(R.id.tvComicName)
        TextView mTvComicName;
        @BindView(R.id.tvComicTypeOrDes)
        TextView mTvComicTypeOrDes;
        @BindView(R.id.imgX)
        ImageView imgX;
        @BindView(R.id.iv_tag)
        ImageView iv_tag;
        @BindView(R.id.bgEdit)
        View bgEdit;


        Context mContext;

        ImageView mRedBagImageView;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        public MyItem(View itemView) {
            super(itemView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onSetData(int i, ComicItemBean comic) {
            mTvComicName.setText(comic.comic_name);
            // INVISIBLE rather than GONE keeps the line's space in the layout when there is no
            // last-read chapter.
            if (StringUtils.isEmpty(comic.history_chapter_name)) {
                mTvComicTypeOrDes.setVisibility(View.INVISIBLE);
            } else {
                mTvComicTypeOrDes.setVisibility(View.VISIBLE);
                mTvComicTypeOrDes.setText(comic.history_chapter_name);
            }

            if (isEdit) {
                imgX.setVisibility(View.VISIBLE);
                bgEdit.setVisibility(View.VISIBLE);
            } else {
                imgX.setVisibility(View.GONE);
                bgEdit.setVisibility(View.GONE);
            }

            // Tag order: recommend wins over update, and update shows only while the last chapter
            // is unread. Otherwise the image is cleared but the view stays visible. getType
            // follows the same order for logging.
            if (comic.isRecommend) {
                iv_tag.setImageResource(R.mipmap.ic_my_focus_comics_tag_recommend);
                iv_tag.setVisibility(View.VISIBLE);
            } else if (!comic.isReadLastChapter) {
                iv_tag.setImageResource(R.mipmap.ic_my_focus_comics_tag_update);
                iv_tag.setVisibility(View.VISIBLE);
            } else {
                iv_tag.setImageResource(0);
                iv_tag.setVisibility(View.VISIBLE);
            }

            String coverUrl = ImageUrlUtils.firstNonEmpty(comic.comic_cover, comic.comic_hcover);
            // mContext is set only in onConfigViews, so this cover load relies on that having run
            // before the bind.
            ImageLoader.loadRounded(mContext, coverUrl, 4, 0, mImgComicCover);
            ComicRedBagImageManager.setupRedBagImageView(comic.eggs_id, (ViewGroup) getItemView(), mImgComicCover, mRedBagImageView);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            getItemView().setOnClickListener(v -> onItemClick(v));
            imgX.setOnClickListener(v -> onDelClick(v));
        }

        private void onItemClick(View view) {
            if (ClickUtils.isFastClick()) return;
            // While editing, a tap on the row does nothing; only the X still reacts.
            if (isEdit) return;
            if (getData() == null) return;
            String type = getType(getData());

            // Tapping an update row marks its last chapter as read and hides the tag at once, so a
            // later bind of the same bean shows no update tag.
            if (getData().isRecommend) {
                iv_tag.setImageResource(R.mipmap.ic_my_focus_comics_tag_recommend);
                iv_tag.setVisibility(View.VISIBLE);
            } else if (!getData().isReadLastChapter) {
                iv_tag.setImageResource(0);
                iv_tag.setVisibility(View.GONE);
                getData().isReadLastChapter = true;
            } else {
                iv_tag.setImageResource(0);
                iv_tag.setVisibility(View.GONE);
            }

            ReaderActivity.start(mContext, getData().comic_id);

            // The type is taken before isReadLastChapter is set to true, so a tapped "update" row
            // is logged as "update". The logged position is the adapter position minus one,
            // so position 3 is logged as 2.
            PointLogFollowUtils.follow_follow_fan_comic_click(type, getData().comic_id, getAdapterPosition() - 1);
        }

        /**
         * Fast repeat taps are dropped, and nothing is sent when no listener is set or the row has
         * no data yet.
         */
        private void onDelClick(View view) {
            if (ClickUtils.isFastClick()) return;
            if (onDelClickListenser != null && getData() != null) {
               onDelClickListenser.favDel(getData());
            }
        }

        /**
         * Returns "" for null, otherwise "recommend", "update" or "common", in the same order as
         * the tag in onSetData.
         */
        private String getType(ComicItemBean comicItemBean) {
            if (comicItemBean == null) return "";
            else return comicItemBean.isRecommend ? "recommend" : !comicItemBean.isReadLastChapter ? "update" : "common";
        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView fields through the generated MyItem binding, which is why those
            // fields are not private.
            ButterKnife.bind(this, getItemView());
        }
    }

    public interface OnDelClickListenser {
        void favDel(ComicItemBean itemBean);
    }
}
