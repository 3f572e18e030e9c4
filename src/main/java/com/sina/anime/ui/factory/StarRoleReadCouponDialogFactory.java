/*
 * Builds RecyclerView rows for UserInfoBean items, each showing the user's avatar, a status tag
 * icon and the nickname. ButterKnife fills the three view fields in onFindViews through the
 * matching MyItem binding class, onConfigViews has nothing to set up, and onSetData sets all three
 * views on every bind, so a recycled row keeps nothing from its previous user.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.user.UserInfoBean;
import com.sina.anime.utils.CateIconUtils;
import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class StarRoleReadCouponDialogFactory extends AssemblyRecyclerItemFactory<StarRoleReadCouponDialogFactory.MyItem> {
    @Override
    public boolean isTarget(Object data) {
        return data instanceof UserInfoBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.item_star_role_read_coupon_dialog, viewGroup);
    }

    class MyItem extends AssemblyRecyclerItem<UserInfoBean> {

        @BindView(R.id.imgAvatar)
        ImageView imgAvatar;
        @BindView(R.id.imgTag)
        ImageView imgTag;
        @BindView(R.id.textName)
        TextView textName;

        /**
         * Package-private, so within this class rows are created only through createAssemblyItem.
         */
        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            // Fills imgAvatar, imgTag and textName, which onSetData reads without null checks.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, UserInfoBean userInfoBean) {
            // Avatar is loaded center-cropped from userAvatar, passing the ic_ink resource along.
            ImageLoader.loadCenterCrop(getItemView().getContext(), userInfoBean.userAvatar, R.mipmap.ic_ink, imgAvatar);
            // CateIconUtils picks the tag icon from userSpecialStatus.
            CateIconUtils.setUserTagIcon(imgTag, userInfoBean.userSpecialStatus);
            textName.setText(userInfoBean.userNickName);
        }


    }

}
