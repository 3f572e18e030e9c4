/*
 * Supplies recycler rows for HomeAuthor data in a user-home list. The adapter asks isTarget which
 * data this factory handles, then createAssemblyItem inflates a row whose constructor binds its
 * views. Each row is sized to half of the usable screen width. It shows the nickname, a status
 * icon and the avatar, and opens the author's page when the avatar is tapped.
 */
package com.sina.anime.ui.factory.user.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.home.HomeAuthor;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.activity.user.UserHomeActivity;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class UserHomeLikeAuthorItemFactory extends AssemblyRecyclerItemFactory<UserHomeLikeAuthorItemFactory.Item> {

    @Override
    public boolean isTarget(@NonNull Object o) {
        // Any HomeAuthor instance, subclasses included, is claimed here; other objects are left
        // for the adapter's other factories.
        return o instanceof HomeAuthor;
    }

    @NonNull
    @Override
    public Item createAssemblyItem(@NonNull ViewGroup parent) {
        return new Item(R.layout.item_user_home_like_author_item, parent);
    }

    class Item extends AssemblyRecyclerItem<HomeAuthor> {
        @BindView(R.id.user_avatar)
        ImageView user_avatar;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
        @BindView(R.id.author_name)
        TextView author_name;

        Item(@LayoutRes int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
            // Binding runs after super has inflated the layout, so getItemView() already holds the
            // views to look up.
            ButterKnife.bind(this, getItemView());
        }

        private void onAvatarClick(View view) {
            jumpHome();
        }

        /**
         * Rapid repeat taps are dropped before anything else, and the method then needs data with
         * a user_id. The point log is sent before navigating. A user_special_status of 6 opens
         * StarRoleActivity, which needs the item view's context to be an Activity for the cast;
         * every other status opens UserHomeActivity.
         */
        private void jumpHome() {
            if (ClickUtils.isFastClick()) return;
            // getData() is read at tap time, so the tap uses the item's current data rather than
            // the data present when the listener was set.
            if (getData() == null) return;
            if (getData().user_id == null) return;
            PointLogTopicUtils.jumpHomeClick(getData().user_id, "authorpage");
            if (getData().user_special_status == 6) {
                StarRoleActivity.launch((Activity) getItemView().getContext(), getData().user_id, true);
            } else {
                UserHomeActivity.start(getItemView().getContext(), getData().user_id);
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            // Two columns share the width left after two 16dp margins and a 1dp gap. On a 1080px
            // screen at 3x density, (1080 - 96 - 3) / 2 gives 490px by integer division.
            getItemView().getLayoutParams().width = (ScreenUtils.getScreenWidth() - context.getResources().getDimensionPixelOffset(R.dimen.dimen_16dp) * 2 - context.getResources().getDimensionPixelOffset(R.dimen.dimen_1dp)) / 2;
            // Requests a new layout pass so the changed width takes effect.
            getItemView().requestLayout();
        }

        @Override
        protected void onSetData(int i, HomeAuthor authorSubscribe) {
            // A null item skips every update, leaving the row with whatever it displayed last.
            if (authorSubscribe != null) {
                author_name.setText(authorSubscribe.user_nickname);
                CateIconUtils.setUserTagIcon(ivBigV, authorSubscribe.user_special_status);
                ImageLoader.loadCenterCrop(getItemView().getContext(), authorSubscribe.user_avatar, R.mipmap.bg_avatar_normal, user_avatar);
                // The listener is replaced on each bind, so a view holds one listener, and that
                // listener routes through jumpHome.
                user_avatar.setOnClickListener(v -> onAvatarClick(v));
            }
        }
    }
}
