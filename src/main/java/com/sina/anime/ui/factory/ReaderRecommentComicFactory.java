/*
 * Binds the recommended-comic cards shown at the end of the reader, each with a rounded cover, a
 * title and a short description. When the preferred bean field for a display value is empty, the
 * card falls back to another field. Tapping a card opens that comic's detail page and records a
 * statistics event with the parent comic id from setParentComicId. It then finishes the reader
 * activity, and also a previous detail activity if one is present.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.comic.RecommendComicBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.listener.ReaderActivityListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.bean.statistic.PointLog;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ReaderRecommentComicFactory extends AssemblyRecyclerItemFactory<ReaderRecommentComicFactory.Item> {
    /**
     * Parent comic id sent in the click log. It starts empty and is set through the chaining
     * setter.
     */
    public String parentComicIdForTongji = "";

    @Override
    public boolean isTarget(Object data) {
        return data instanceof RecommendComicBean;
    }

    public ReaderRecommentComicFactory setParentComicId(String parentComicIdForTongji) {
        this.parentComicIdForTongji = parentComicIdForTongji;
        return this;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_reader_recommend_comic, parent);
    }

    class Item extends AssemblyRecyclerItem<RecommendComicBean> {
        Context mContext;
        ImageView mImageView;
        TextView mTitle;
        TextView mDes;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onSetData(int i, RecommendComicBean recommendComicBean) {
            // Each value uses its first field and falls back to the second only when the first is
            // empty; for example, an empty title shows comicName instead.
            String title = !StringUtils.isEmpty(recommendComicBean.title) ? recommendComicBean.title : recommendComicBean.comicName;
            String des = !StringUtils.isEmpty(recommendComicBean.watching_focus) ? recommendComicBean.watching_focus : recommendComicBean.description;
            String cover = !StringUtils.isEmpty(recommendComicBean.imageExtUrl) ? recommendComicBean.imageExtUrl : recommendComicBean.hcover;

            ImageLoader.loadRounded(mContext, cover,
                    4, R.mipmap.ic_holder_comic_hcover, mImageView);

            mTitle.setText(title);
            mDes.setText(des);
        }

        @Override
        protected void onConfigViews(Context mContext) {
            // Kept for onSetData, which loads the cover with this context.
            this.mContext = mContext;
            mImageView = getItemView().findViewById(R.id.imgCover);
            mTitle = getItemView().findViewById(R.id.txtTitle);
            mDes = getItemView().findViewById(R.id.txtDes);

            getItemView().setOnClickListener(v -> {
                launchComicDetail(mContext, v);
            });
        }

        private void launchComicDetail(Context context, View v) {
            // Opens by comicId, or by object_id when comicId is empty; the log below still sends
            // comicId.
            ComicDetailActivity.launcher(context, !TextUtils.isEmpty(getData().comicId) ? getData().comicId : getData().object_id);
            PointLog.upload(new String[]{"recom_type", "fcomic_id", "scomic_ids"}, new String[]{"end", parentComicIdForTongji, getData().comicId}, "99", "052", "001");

            // When the host implements ReaderActivityListener it is finished, so back from the new
            // detail page does not return to the reader. The isFinishing check avoids finishing it
            // twice.
            Activity activity = AppUtils.getActivity(context);
            if (activity instanceof ReaderActivityListener && !activity.isFinishing()) {
                activity.finish();
            }

            // In the same way, a detail page that AppManager reports as the previous activity is
            // closed, leaving only the new detail page.
            Activity preActivity = AppManager.getAppManager().preActivity();
            if (preActivity instanceof ComicDetailActivity && !preActivity.isFinishing()) {
                preActivity.finish();
            }
        }
    }
}
