/*
 * Binds avatar-only rows for the users in the reader's urge list, loading each avatar with a
 * default placeholder. A tap only logs a statistics event with the parent comic id and chapter id.
 * setParentComicId stores those ids on the factory, so every row shares them.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sina.anime.R;
import com.sina.anime.bean.comic.UrgeUserBean;
import com.tortetor.common.bean.statistic.PointLog;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ReaderUrgeUserFactory extends AssemblyRecyclerItemFactory<ReaderUrgeUserFactory.Item> {
    private String mChapterId;
    private String parentComicIdForTongji;

    @Override
    public boolean isTarget(Object data) {
        return data instanceof UrgeUserBean;
    }

    /**
     * Must be called before any tap, or the log sends null ids; it returns this for chaining.
     */
    public ReaderUrgeUserFactory setParentComicId(String parentComicIdForTongji, String chapterId) {
        this.parentComicIdForTongji = parentComicIdForTongji;
        this.mChapterId = chapterId;
        return this;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_reader_urge_user, parent);
    }

    class Item extends AssemblyRecyclerItem<UrgeUserBean> {
        Context mContext;
        ImageView mImageView;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onSetData(int i, UrgeUserBean urgeUserBean) {
            // Reads userInfoBean directly, so each bean must carry a non-null user info object.
            ImageLoader.loadCenterCrop(mContext, urgeUserBean.userInfoBean.userAvatar, R.mipmap.bg_avatar_normal, mImageView);
        }

        @Override
        protected void onConfigViews(Context mContext) {
            this.mContext = mContext;
            // The context stored here is the one onSetData passes to ImageLoader.
            mImageView = getItemView().findViewById(R.id.imgAvatar);
            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PointLog.upload(new String[]{"comic_id",
                            "chapter_id",},
                            new String[]{parentComicIdForTongji, mChapterId}, "99", "060", "012");
                }
            });
        }
    }
}
