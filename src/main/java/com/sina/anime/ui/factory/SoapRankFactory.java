/*
 * Builds rank rows for SoapRankListBean.SoapRankBean items, showing the user's avatar, name and
 * ticket count, with the rank column taken from the row position. Positions 0 to 2 show a medal
 * image and later positions a two-digit number. ButterKnife fills the fields in onFindViews, and
 * the context kept in onConfigViews is used to load the medal drawables.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.vote.SoapRankListBean;
import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SoapRankFactory extends AssemblyRecyclerItemFactory<SoapRankFactory.MyItem> {

    @Override
    public boolean isTarget(Object o) {
        return o instanceof SoapRankListBean.SoapRankBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_soap_rank, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<SoapRankListBean.SoapRankBean> {

        @BindView(R.id.useravaer)
        ImageView mUserAvaer;
        @BindView(R.id.username)
        TextView mUsername;
        @BindView(R.id.userrank)
        TextView mUserRank;
        @BindView(R.id.usersoapnum)
        TextView mUserSoapNum;

        private Context context;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        /**
         * Item view kept from onFindViews; each bind sets its click listener again.
         */
        View rootView;

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
        }

        @Override
        protected void onFindViews() {
            rootView = getItemView();
            ButterKnife.bind(this, rootView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, SoapRankListBean.SoapRankBean item) {
            rootView.setOnClickListener((View.OnClickListener) v -> {

            });
            //图片
            ImageLoader.loadCenterCrop(getItemView().getContext(), item.imageUrl, R.mipmap.bg_avatar_normal, mUserAvaer);
            //用户名
            mUsername.setText(item.userName);
            //节操卷数量
            mUserSoapNum.setText("节操卷：" + item.ticketCount);
            // Stays null for positions 3 and up, which selects the numeric branch below.
            Drawable drawable = null;
            //用户排行
            if (i == 0) {
                drawable = context.getResources().getDrawable(R.mipmap.soap_rank_1);
            } else if (i == 1) {
                drawable = context.getResources().getDrawable(R.mipmap.soap_rank_2);
            } else if (i == 2) {
                drawable = context.getResources().getDrawable(R.mipmap.soap_rank_3);
            }

            if (drawable != null) {
                // setCompoundDrawables draws nothing without bounds, so the medal is sized to its
                // own minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mUserRank.setCompoundDrawables(drawable, null, null, null);
                // Clears any number left by a recycled row so only the medal shows.
                mUserRank.setText("");
            } else {
                // Rank is position plus one, padded to two digits: position 3 shows "04" and
                // position 10 shows "11"; three-digit ranks print unpadded.
                String userrank = String.format("%02d", i + 1);
                mUserRank.setText(userrank);
                // Removes a medal left by a recycled top-three row.
                mUserRank.setCompoundDrawables(null, null, null, null);
            }

        }
    }
}
