/*
 * Creates one cell per KolAuthorBean in the horizontal author strip, showing a square avatar, the
 * nickname and a verified badge. The avatar size is set once per cell in onConfigViews, from the
 * value given to setAvatarSize. Each bind then sets the name, the image and the badge. The setters
 * return the factory, so the host can chain them when it builds the factory.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.kol.KolAuthorBean;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import app.image.ImageLoader;

public class KolAuthorItemFactory extends AssemblyRecyclerItemFactory {

    /**
     * Size in px for both width and height. It stays 0 unless setAvatarSize is called before cells
     * are configured.
     */
    private float avatarSize = 0;
    private boolean compactMode = false;
    private int displayCount = 0;

    public KolAuthorItemFactory setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
        return this;
    }

    public KolAuthorItemFactory setDisplayCount(int count) {
        this.displayCount = count;
        return this;
    }

    public KolAuthorItemFactory setAvatarSize(float size) {
        this.avatarSize = size;
        return this;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof KolAuthorBean;
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup root) {
        return createItem(root);
    }

    public MyItem createItem(ViewGroup root) {
        return new MyItem(R.layout.factory_kolauthor_item, root);
    }

    public class MyItem extends AssemblyRecyclerItem<KolAuthorBean> {

        @BindView(R.id.ivKolAuthorAvatar)
        ImageView mIvKolAuthorAvatar;
        @BindView(R.id.tvKolAvatarName)
        TextView mTvKolAvatarName;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
        private Context context;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;

            ViewGroup.LayoutParams lp = mIvKolAuthorAvatar.getLayoutParams();
            // The cast truncates, so 164.7 becomes 164. Because this runs once at configuration
            // time, changing avatarSize later has no effect on cells already created.
            lp.width = (int)avatarSize;
            lp.height = (int)avatarSize;
            mIvKolAuthorAvatar.setLayoutParams(lp);

            getItemView().setOnClickListener(v -> {
                getData();
            });
        }

        @Override
        protected void onSetData(int i, KolAuthorBean kolAuthorBean) {
            mTvKolAvatarName.setText(kolAuthorBean.user_nickname);
            // The default avatar mipmap is shown until the image loads, or when it fails.
            ImageLoader.loadCenterCrop(context, kolAuthorBean.user_avatar, R.mipmap.bg_image_avatar_default, mIvKolAuthorAvatar);
            // The badge is set to VISIBLE or GONE explicitly on every bind, so a recycled cell
            // never keeps the badge from the author it showed before.
            if(kolAuthorBean.isBigV()) {
                ivBigV.setVisibility(View.VISIBLE);
            } else {
                ivBigV.setVisibility(View.GONE);
            }
        }
    }
}
