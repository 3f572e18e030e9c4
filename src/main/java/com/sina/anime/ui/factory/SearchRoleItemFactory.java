/*
 * Builds the role row for search results from a SearchRoleItemBean using item_search_role: an
 * avatar, a FavView, and name and description lines with the search word highlighted. The factory
 * holds the search word and click listener, set through chained setters and read by every holder
 * it creates. Each bind reconfigures the FavView from the bean, so a recycled row takes the new
 * bean's user and state. Clicks on the row report the adapter position and bean to the listener.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.search.SearchRoleItemBean;
import com.sina.anime.ui.listener.OnSuperItemClickListener;
import com.sina.anime.utils.TextSpanUtils;
import com.sina.anime.view.FavView;

import app.image.ImageLoader;
import app.api.FavApi;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SearchRoleItemFactory extends AssemblyRecyclerItemFactory<SearchRoleItemFactory.MyItem> {

    private OnSuperItemClickListener onSuperItemClickListener;
    private String searchWord;

    public SearchRoleItemFactory setOnSuperItemClickListener(OnSuperItemClickListener onSuperItemClickListener) {
        this.onSuperItemClickListener = onSuperItemClickListener;
        return this;
    }

    public SearchRoleItemFactory setSearchWord(String searchWord) {
        this.searchWord = searchWord;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_search_role, parent);
    }

    @Override
    public boolean isTarget(Object itemObject) {
        return (itemObject instanceof SearchRoleItemBean); //判断数据类型
    }

    public class MyItem extends AssemblyRecyclerItem<SearchRoleItemBean> {
        private Context mContext;

        @BindView(R.id.img_bg)
        ImageView mImgBg;
        @BindView(R.id.favView)
        FavView mFavView;
        @BindView(R.id.text_title)
        TextView mTextTitle;
        @BindView(R.id.textHint)
        TextView mTextHint;
        @BindView(R.id.leftText)
        ConstraintLayout mLeftText;

        MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);
            getItemView().setOnClickListener(v -> {
                notifyItemClicked(v);
            });
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, SearchRoleItemBean searchRoleItemBean) {
            ImageLoader.loadBitmap(getItemView().getContext(), searchRoleItemBean.role_avatar, R.mipmap.bg_avatar_normal, mImgBg);
            // The holder's context must be a BaseActivity. It is cast here both to build the
            // FavApi and to read the tag, so any other context throws ClassCastException on bind.
            // The FavView is keyed by the bean's user_id.
            mFavView.initFavConfiguration(new FavApi((BaseActivity) mContext), ((BaseActivity) mContext).getTAG(), 2, searchRoleItemBean.user_id, "favSolid", "authorpage");
            // The displayed state comes from the bean's isFav at bind time.
            mFavView.setState(searchRoleItemBean.isFav);

            TextSpanUtils.setHighLightColorSpan(mTextTitle, ContextCompat.getColor(mContext, R.color.color_F75D79), searchRoleItemBean.role_name, searchWord);
            // The second line shows role_desc, highlighted the same way as the name.
            TextSpanUtils.setHighLightColorSpan(mTextHint, ContextCompat.getColor(mContext, R.color.color_F75D79), searchRoleItemBean.role_desc, searchWord);
        }


        /**
         * No-op without a listener.
         */
        private void notifyItemClicked(View view) {
            if (onSuperItemClickListener != null) {
                onSuperItemClickListener.onItemClicked(getAdapterPosition(), getData());
            }
        }
    }
}
