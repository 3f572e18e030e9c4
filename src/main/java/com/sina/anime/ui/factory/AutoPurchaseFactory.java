/*
 * Builds the rows of an auto-purchase list for an assembly adapter, claiming ComicItemBean items
 * and inflating factory_auto_purchase for each row. MyItem binds its views through ButterKnife in
 * onFindViews, wires two click handlers in onConfigViews and fills cover, name, author and read
 * progress in onSetData. A tap on the cancel button goes to the listener set with
 * setOnItemCancelClickListener, while a tap elsewhere on the row opens the comic's detail screen.
 * Both log a PointLog event with the comic and history chapter ids.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.helper.ComicViewHelper;
import com.sina.anime.ui.listener.OnAutoPurchaseItemCancelClickListener;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class AutoPurchaseFactory extends AssemblyRecyclerItemFactory<AutoPurchaseFactory.MyItem> {

    private OnAutoPurchaseItemCancelClickListener mItemClickListener;

    @Override
    public boolean isTarget(Object object) {
        return object instanceof ComicItemBean;
    }

    /**
     * Returns this so the call can be chained where the factory is created; with no listener set,
     * cancel taps do nothing.
     */
    public AutoPurchaseFactory setOnItemCancelClickListener(OnAutoPurchaseItemCancelClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    @Override
    public AutoPurchaseFactory.MyItem createAssemblyItem(ViewGroup parent) {
        return new AutoPurchaseFactory.MyItem(R.layout.factory_auto_purchase, parent);
    }

    class MyItem extends AssemblyRecyclerItem<ComicItemBean> {

        @BindView(R.id.btnCancle)
        TextView btnCancle;

        @BindView(R.id.imgCover)
        ImageView imgCover;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvAuthor)
        TextView tvAuthor;
        @BindView(R.id.tvReadProgress)
        TextView tvReadProgress;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        /**
         * Ignores rapid repeated taps. The log and the callback run only when a listener is set,
         * and the listener receives the comic id plus the row's current adapter position.
         */
        private void onCancelClick(View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }

            if (mItemClickListener != null) {
                // This event and the one in openComicDetail share their first two codes and differ
                // only in the last, 001 here and 002 there.
                PointLog.upload(new String[]{"comic_id", "chapter_id"},
                        new String[]{getData().comic_id, getData().history_chapter_id},
                        "04", "036", "001");
                mItemClickListener.onItemCancle(getData().comic_id, getAdapterPosition());
            }

        }

        private void openComicDetail(Context context, View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            PointLog.upload(new String[]{"comic_id", "chapter_id"},
                    new String[]{getData().comic_id, getData().history_chapter_id},
                    "04", "036", "002");
            ComicDetailActivity.launcher(context, getData().comic_id);
        }

        @Override
        protected void onConfigViews(Context context) {
            getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);
            btnCancle.setOnClickListener(this::onCancelClick);
            // Captures the context passed to onConfigViews so that openComicDetail can later
            // launch the detail screen with it.
            getItemView().setOnClickListener(v -> openComicDetail(context, v));
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, ComicItemBean comicItemBean) {
            ImageLoader.loadSimple(getItemView().getContext(),
                    comicItemBean.comic_hcover,
                    R.mipmap.ic_holder_comic_hcover,
                    imgCover);

            tvName.setText(comicItemBean.comic_name);
            ComicViewHelper.setAuthorText(tvAuthor, comicItemBean.sina_nickname);

            // An empty history chapter name, null included, means the comic has no reading record,
            // so a fixed not-yet-read label replaces the history text.
            if (!TextUtils.isEmpty(comicItemBean.history_chapter_name)) {
                ComicViewHelper.setHistoryText(tvReadProgress, comicItemBean.history_chapter_name);
            } else {
                tvReadProgress.setText("暂未阅读");
            }

        }
    }
}
