/*
 * Draws one AuthorBean as a grid cell: a circular avatar, the nickname, and a tag icon chosen from
 * userSpecialStatus. A tap with a non-empty user_id opens StarRoleActivity when the status is 6
 * and HomeActivity otherwise. Both onSetData and the click handler depend on the context stored in
 * onConfigViews.
 */
package com.sina.anime.ui.factory.dimensional;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.sina.anime.R;
import com.sina.anime.bean.user.AuthorBean;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.StringUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class DimensionalStartItemFactory extends AssemblyRecyclerItemFactory<DimensionalStartItemFactory.Item> {

    @Override
    public boolean isTarget(Object o) {
        return o instanceof AuthorBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_dimension_detail_star_item, parent);
    }

    public class Item extends AssemblyRecyclerItem<AuthorBean> {
        @BindView(R.id.ivStarCover)
        ImageView ivStarCover;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
        @BindView(R.id.tv_star_name)
        TextView mStarName;

        Context mContext;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);

        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
            // The listener reads getData() when tapped, so it always acts on the bean currently
            // bound to this recycled cell.
            getItemView().setOnClickListener((view) -> onStarClick(view));
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onSetData(int i, AuthorBean bean) {
            // There is no null check, so the bound bean and its userInfoBean must be non-null; ALL
            // caches both source and transformed images, and CircleCrop clips the avatar to a
            // circle.
            Glide.with(mContext).load(bean.userInfoBean.userAvatar).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CircleCrop()).into(ivStarCover);
            mStarName.setText(bean.userInfoBean.userNickName);

            // The badge image for the status value is chosen inside CateIconUtils.
            CateIconUtils.setUserTagIcon(ivBigV, bean.userInfoBean.userSpecialStatus);
        }

        /**
         * 作者点击
         */
        private void onStarClick(View view) {
            // A null bean or empty user_id makes the tap do nothing; userInfoBean is then
            // dereferenced without a check.
            if (getData() != null && !StringUtils.isEmpty(getData().user_id)) {
                // Status 6 goes to StarRoleActivity, which requires mContext to be an Activity;
                // every other status calls HomeActivity.start with the plain context.
                if (getData().userInfoBean.userSpecialStatus == 6) {
                    StarRoleActivity.launch((Activity) mContext, getData().user_id, true);
                } else {
                    HomeActivity.start(mContext, getData().user_id);
                }
            }
        }
    }
}
