/*
 * Shows the text part of a picture post: content, author avatar, name, description and a follow
 * button. isTarget takes PicItemBean objects not flagged isTopData, leaving the flagged ones to
 * PicTopFactory. onConfigViews wires the author bar once per row and reads the bound bean at tap
 * time, while onSetData fills the views and re-wires the avatar for each bean. The context must be
 * a BaseActivity, because the follow button is configured from it.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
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
import com.sina.anime.view.FavView;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import app.api.FavApi;
import app.image.ImageLoader;

public class PicTopTextFactory extends AssemblyRecyclerItemFactory {
    @Override
    public boolean isTarget(Object o) {
        return o instanceof PicItemBean && !((PicItemBean) o).isTopData;
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return createItem(parent);
    }

    public Item createItem(ViewGroup parent) {
        return new Item(R.layout.item_pic_top_text, parent);
    }

    public class Item extends AssemblyRecyclerItem<PicItemBean> {
        Context context;


        @BindView(R.id.textContent)
        TextView mTextContent;
        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;
        @BindView(R.id.textName)
        TextView mTextName;
        @BindView(R.id.textTime)
        TextView mTextTime;
        @BindView(R.id.favView)
        FavView mFavView;
        @BindView(R.id.rlBottom)
        RelativeLayout mRlBottom;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context=context;
           getItemView().setOnClickListener(v -> {});
           // getData() is read when the bar is tapped, so the click opens the author of whichever
           // bean is bound at that moment rather than the one present at creation.
           mRlBottom.setOnClickListener(v->{
               PicAuthorActivity.start(this.context,getData().author_id,getData().author_name,getData().is_fav_author);
           });
        }

        @Override
        protected void onSetData(int i, PicItemBean picItemBean) {
            if(picItemBean!=null){
                // Visibility is restored here because a null bean hides the whole row, and the row
                // may be reused.
                getItemView().setVisibility(View.VISIBLE);
                // An empty weibo_content clears mTextContent.
                if(!TextUtils.isEmpty(picItemBean.weibo_content)){
                    mTextContent.setText(picItemBean.weibo_content);
                }else{
                    mTextContent.setText("");
                }
                ImageLoader.loadCenterCrop(context,picItemBean.photo,R.mipmap.bg_image_avatar_default,mImgAvatar);
                mTextName.setText(picItemBean.author_name);
                mTextTime.setText(picItemBean.author_des);
                // The follow button is configured again on each bind with the bean's author_id,
                // then set to its current follow state.
                mFavView.initFavConfiguration(new FavApi((BaseActivity) context), ((BaseActivity) context).getTAG(), 2, picItemBean.author_id, FavView.STYLE_HOLLOW, null);
                mFavView.setState(picItemBean.is_fav_author);
                mImgAvatar.setOnClickListener(v->{
                    PicAuthorActivity.start(context,picItemBean.author_id,picItemBean.author_name,picItemBean.is_fav_author);
                });
                // Without an author id, the whole author bar, including the follow button, is
                // hidden.
                if(TextUtils.isEmpty(picItemBean.author_id)){
                    mRlBottom.setVisibility(View.GONE);
                }else{
                    mRlBottom.setVisibility(View.VISIBLE);
                }
            }else{
                getItemView().setVisibility(View.GONE);
            }
        }
    }
}
