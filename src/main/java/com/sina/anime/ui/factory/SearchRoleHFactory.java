/*
 * Builds a role tile for search results from a SearchRoleItemBean with item_search_role_h: an
 * avatar image and the role name with the search word highlighted. The factory carries the search
 * word and click listener, set through chained setters, and every holder reads them when binding
 * or clicking. Unlike the other search rows, this holder sets no touch background. It also offers
 * a constructor that wraps an already inflated view.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.search.SearchRoleItemBean;
import com.sina.anime.ui.listener.OnSuperItemClickListener;
import com.sina.anime.utils.TextSpanUtils;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SearchRoleHFactory extends AssemblyRecyclerItemFactory<SearchRoleHFactory.MyItem> {

    private OnSuperItemClickListener onSuperItemClickListener;
    private String searchWord;


    public SearchRoleHFactory setOnSuperItemClickListener(OnSuperItemClickListener onSuperItemClickListener) {
        this.onSuperItemClickListener = onSuperItemClickListener;
        return this;
    }

    public SearchRoleHFactory setSearchWord(String searchWord) {
        this.searchWord = searchWord;
        return this;
    }


    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_search_role_h, parent);
    }

    @Override
    public boolean isTarget(Object itemObject) {
        return (itemObject instanceof SearchRoleItemBean); //判断数据类型
    }

    public class MyItem extends AssemblyRecyclerItem<SearchRoleItemBean> {
        @BindView(R.id.imgPoster)
        ImageView mImgPoster;
        @BindView(R.id.textDes)
        TextView mTextDes;
        @BindView(R.id.viewSquare)
        View mViewSquare;

        private Context mContext;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }
        /**
         * Wraps an existing view instead of inflating a layout; the factory itself uses only the
         * layout constructor.
         */
        public MyItem(View itemView) {
            super(itemView);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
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
            // Uses the context stored in onConfigViews, so that hook must have run before the
            // first bind.
            ImageLoader.loadSimple(mContext, searchRoleItemBean.role_avatar, 0, mImgPoster);
            // Only role_name is highlighted, using the factory's current searchWord.
            TextSpanUtils.setHighLightColorSpan(mTextDes, ContextCompat.getColor(mContext, R.color.color_F75D79), searchRoleItemBean.role_name, searchWord);
        }

        /**
         * Reports the holder's adapter position at click time and the bound bean; it is ignored
         * when no listener is set.
         */
        private void notifyItemClicked(View view) {
            if (onSuperItemClickListener != null) {
                onSuperItemClickListener.onItemClicked(getAdapterPosition(), getData());
            }
        }
    }
}
