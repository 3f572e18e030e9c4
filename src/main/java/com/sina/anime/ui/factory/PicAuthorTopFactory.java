/*
 * Builds a header row with a title naming an author's works and a favourite button, for Integer
 * items. setData stores the id, name and favourite state on the factory, and each bind reads them.
 * Call setData before the row is bound, and rebind to show new values. The favourite view is set
 * up again on every bind, with an API object wrapping the hosting activity.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.base.BaseActivity;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.FavView;
import com.weibo.comic.R;

import app.api.FavApi;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class PicAuthorTopFactory extends AssemblyRecyclerItemFactory {
    private String favId;
    private String authorName;
    private boolean favorite;

    private String tag = getClass().getSimpleName();

    public Item createItem(ViewGroup parent) {
        return new Item(R.layout.heard_info_author, parent);
    }

    /**
     * Values apply to every row of this factory on its next bind; favState becomes the state the
     * button shows.
     */
    public void setData(String favId, String authorName,boolean favState){
        this.favId = favId;
        this.authorName = authorName;
        this.favorite = favState;
    }

    @Override
    public boolean isTarget(Object data) {
        return (data instanceof Integer);
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return createItem(parent);
    }

    public class Item extends AssemblyRecyclerItem<Integer> {

        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.textHint)
        TextView mTextHint;
        @BindView(R.id.favView)
        FavView mFavView;
        Context context;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onSetData(final int position, final Integer data) {
            // A name that StringUtils.isEmpty reports as empty gives an empty title; otherwise the
            // suffix is appended, so a name A gives A的作品.
            mTextTitle.setText(StringUtils.isEmpty(authorName) ? "" : authorName + "的作品");
            // context must be a BaseActivity or both casts throw ClassCastException. The value 2
            // and favId are passed with the solid style.
            mFavView.initFavConfiguration(new FavApi((BaseActivity) context), ((BaseActivity) context).getTAG(), 2, favId, FavView.STYLE_SOLID, null);

            // Set after initFavConfiguration, so the button shows the state stored by setData.
            mFavView.setState(favorite);
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;

        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }
    }
}
