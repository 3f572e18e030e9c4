/*
 * Supplies the comic-detail header row for a ComicNewAuthorBean. The factory claims beans of that
 * type and inflates the row, and MyItem binds its views through ButterKnife. On each bind it fills
 * the tag icon, nickname and avatar; on tap it opens either the star-role page or the user home
 * page. The context kept at configuration time is reused for image loading and for the home-page
 * launch.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ComicNewAuthorBean;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.utils.CateIconUtils;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ComicDetailHeaderAuthorFactory extends AssemblyRecyclerItemFactory<ComicDetailHeaderAuthorFactory.MyItem> {


    @Override
    public ComicDetailHeaderAuthorFactory.MyItem createAssemblyItem(ViewGroup parent) {
        return new ComicDetailHeaderAuthorFactory.MyItem(R.layout.factory_comic_detail_header_author, parent);
    }


    @Override
    public boolean isTarget(Object o) {
        return o instanceof ComicNewAuthorBean;
    }

    public class MyItem extends AssemblyRecyclerItem<ComicNewAuthorBean> {
        @BindView(R.id.author_avatar)
        ImageView author_avatar;
        @BindView(R.id.author_v)
        ImageView author_v;
        @BindView(R.id.author_name)
        TextView author_name;
        private Context mContext;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext=context;
            // The listener is attached once per holder and reads getData() at tap time, so it acts
            // on whichever bean is bound at that moment.
            getItemView().setOnClickListener(this::openAuthorProfile);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int position, ComicNewAuthorBean data) {
            // The same user_special_status that picks this tag icon also decides where
            // openAuthorProfile navigates.
            CateIconUtils.setUserTagIcon(author_v, data.user_special_status);
            author_name.setText(data.sina_nickname);
            ImageLoader.loadCenterCrop(mContext, data.user_avatar, R.mipmap.bg_avatar_normal, author_avatar);

        }


        private void openAuthorProfile(View view) {
            // Ignores taps before any bean is bound and repeated taps that ClickUtils reports as
            // too fast.
            if (getData() == null || ClickUtils.isFastClick())
                return;
            // status 6 opens the star role page instead of the user home page
            if (getData().user_special_status == 6) {
                // The cast requires the row's context to be an Activity; this row passes true with
                // the user_id, while the related-author row passes false.
                StarRoleActivity.launch((Activity) getItemView().getContext(), getData().user_id, true);
            } else {
                HomeActivity.start(mContext, getData().user_id);
            }
        }
    }
}
