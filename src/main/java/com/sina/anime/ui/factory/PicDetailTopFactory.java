/*
 * Renders a PicItemBean as the top block of a picture detail page: author avatar, name and
 * description, a follow button, the post text and a three-column grid of its images. onFindViews
 * binds the views, and onConfigViews sets up the grid, its divider and the click handlers once per
 * holder. onSetData fills everything for each item and hands the image list to a nested adapter
 * built by bindImages. The hosting context is cast to BaseActivity for both the follow API and its
 * tag, so this factory works only inside such an activity.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.ui.activity.PicAuthorActivity;
import com.sina.anime.utils.NineGridUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.FavView;
import com.weibo.comic.R;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;

import app.api.FavApi;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;
import app.image.ImageLoader;

public class PicDetailTopFactory extends AssemblyRecyclerItemFactory {

    public PicDetailTopFactory.MyItem createItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.factory_detail_pic, viewGroup);
    }

    @Override
    public boolean isTarget(Object object) {
        return object instanceof PicItemBean;
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    public class MyItem extends AssemblyRecyclerItem<PicItemBean> {
        Context context;
        @BindView(R.id.imgUserAvatar)
        ImageView mImgUserAvatar;
        @BindView(R.id.tvUserName)
        TextView mTvUserName;
        @BindView(R.id.favView)
        FavView mFavView;
        @BindView(R.id.textContent)
        TextView mTextContent;
        @BindView(R.id.nineGrid)
        RecyclerView mNineGrid;
        @BindView(R.id.relTitle)
        RelativeLayout mRelTitle;
        @BindView(R.id.tvTime)
        TextView mTvTime;
        /**
         * Set once in onConfigViews, so the grid always keeps three columns.
         */
        GridLayoutManager layoutManager;

        public MyItem(int layout, ViewGroup viewGroup) {
            super(layout, viewGroup);
        }


        /**
         * Does nothing when the model, or its image list, is null or empty. Otherwise
         * NineGridUtils sizes the grid for the image count, and then a new adapter with
         * PicImageFactory is attached. Each image cell can then read the total count from that
         * adapter.
         */
        private void bindImages(RecyclerView mRecyclerNineGrid, PicItemBean owner) {

            if (owner == null
                    || owner.imgList == null
                    || owner.imgList.size() <= 0) {
                return;
            }

            NineGridUtils.setPicDetailAndTopicDetailNineGridRecyclerViewParams(mRecyclerNineGrid, owner.imgList.size());

            AssemblyRecyclerAdapter imageAdapter = new AssemblyRecyclerAdapter(owner.imgList);
            imageAdapter.addItemFactory(new PicImageFactory());
            mRecyclerNineGrid.setAdapter(imageAdapter);
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onSetData(int position, PicItemBean model) {
            ImageLoader.loadSimple(context, model.photo, R.mipmap.bg_image_avatar_default, mImgUserAvatar);
            // 用户名称
            mTvUserName.setText(model.author_name);
            mTvTime.setText(model.author_des);
            // 关注
            mFavView.initFavConfiguration(new FavApi((BaseActivity) context), ((BaseActivity) context).getTAG(), 2, model.author_id, FavView.STYLE_HOLLOW, null);
            mFavView.setState(model.is_fav_author);
            // 内容
            if(model.weibo_content!=null){
                mTextContent.setText(model.weibo_content);
            }

            // mRelTitle is hidden when author_id is null or empty; its click handler opens the
            // author page with that same id.
            mRelTitle.setVisibility(TextUtils.isEmpty(model.author_id) ? View.GONE : View.VISIBLE);
            // 九宫格
            bindImages(mNineGrid, model);
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;

            // Runs once per holder and relies on onFindViews having already bound mNineGrid.
            // Nested scrolling is turned off, so the grid does not scroll on its own inside the
            // outer list.
            layoutManager = new GridLayoutManager(this.context, 3);
            mNineGrid.setLayoutManager(layoutManager);
            mNineGrid.setNestedScrollingEnabled(false);
            mNineGrid.addItemDecoration(new com.sina.anime.widget.divider.Y_DividerItemDecoration(mNineGrid.getContext()) {
                @Override
                public Y_Divider getDivider(int position) {
                    // Every cell position gets the same divider, drawn only on its right side.
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    builder.setRightSideLine(true, 0, 1.0F, 0.0F, 0.0F);
                    return builder.create();
                }
            });

            // Swallow clicks on the item itself
            getItemView().setOnClickListener(view -> {

            });

            // getData() is read when the tap happens, so this handler, set only once, always uses
            // the item currently bound to the holder.
            mRelTitle.setOnClickListener(view -> PicAuthorActivity.start(context,
                    getData().author_id, getData().author_name, getData().is_fav_author));
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }
    }
}
