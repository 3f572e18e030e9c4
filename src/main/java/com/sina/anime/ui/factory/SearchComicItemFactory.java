/*
 * Builds the row for one comic in search results: the factory claims SearchComicItemBean entries
 * and inflates item_search_comic, and its inner holder fills in the cover, title, nickname line
 * and category tags. The search word and click listener are set on the factory through chained
 * setters. Every holder it creates reads them, so a new word applies to rows bound after the
 * change. ButterKnife fills the holder's view fields in onFindViews, and onConfigViews builds the
 * tag adapter once per holder; onSetData depends on both. Clicks go back through the factory's
 * listener with the adapter position and the bound bean.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.sina.anime.R;
import com.sina.anime.bean.search.SearchComicItemBean;
import com.sina.anime.ui.listener.OnSuperItemClickListener;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.TextSpanUtils;
import com.sina.anime.view.flexBox.FlexAdapter;
import com.sina.anime.view.flexBox.FlexLayoutView;
import com.sina.anime.view.redbag.ComicRedBagImageManager;
import com.tortetor.common.view.statebutton.StateButton;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SearchComicItemFactory extends AssemblyRecyclerItemFactory<SearchComicItemFactory.MyItem> {

    private OnSuperItemClickListener onSuperItemClickListener;
    private String searchWord;

    public SearchComicItemFactory setOnSuperItemClickListener(OnSuperItemClickListener onSuperItemClickListener) {
        this.onSuperItemClickListener = onSuperItemClickListener;
        return this;
    }

    public SearchComicItemFactory setSearchWord(String searchWord) {
        this.searchWord = searchWord;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_search_comic, parent);
    }

    @Override
    public boolean isTarget(Object itemObject) {
        return (itemObject instanceof SearchComicItemBean); //判断数据类型
    }

    public class MyItem extends AssemblyRecyclerItem<SearchComicItemBean> {
        private Context mContext;
        @BindView(R.id.img_bg)
        ImageView mImgBg;
        @BindView(R.id.text_title)
        TextView mTextTitle;
        @BindView(R.id.textHint)
        TextView mTextHint;
        @BindView(R.id.text_progress)
        TextView mTextProgress;
        @BindView(R.id.flexLayout)
        FlexLayoutView mFlexLayout;

        ImageView mRedBagImageView;

        /**
         * One adapter per holder, created in onConfigViews and refilled on every bind, so a
         * recycled row reuses it instead of creating a new one.
         */
        private FlexAdapter<String> cateAdapter;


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

            cateAdapter = new FlexAdapter<String>() {
                @Override
                public View getItemView(int pos, String str) {
                    StateButton btnTag = new StateButton(MyItem.this.mContext);
                    btnTag.setTextSize(10);
                    btnTag.setMaxLines(1);
                    btnTag.setPadding(ScreenUtils.dpToPxInt(6.0f), ScreenUtils.dpToPxInt(0.0f), ScreenUtils.dpToPxInt(6), ScreenUtils.dpToPxInt(0.0f));

                    FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPxInt(16.0f));
                    params.setMargins(ScreenUtils.dpToPxInt(3), ScreenUtils.dpToPxInt(0.0f), ScreenUtils.dpToPxInt(3), ScreenUtils.dpToPxInt(0.0f));
                    btnTag.setLayoutParams(params);
                    btnTag.setGravity(Gravity.CENTER);


                    // Both colours are looked up from the category text itself and used for all
                    // three button states, so a tag looks the same whether or not it is pressed.
                    int bgColor = ContextCompat.getColor(MyItem.this.mContext, CateIconUtils.getCateBgColor(str));
                    int textColor = ContextCompat.getColor(MyItem.this.mContext, CateIconUtils.getCateTextColor(str));
                    btnTag.setStateBackgroundColor(bgColor, bgColor, bgColor);
                    btnTag.setStateTextColor(textColor, textColor, textColor);
                    btnTag.setRound(true);
                    btnTag.setText(str);
                    return btnTag;
                }
            };
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, SearchComicItemBean searchComicItemBean) {
            ImageLoader.loadRounded(getItemView().getContext(), searchComicItemBean.cover, 4, R.mipmap.ic_holder_follow_v, mImgBg);

            // The hint line is shown only when the comic name is non-empty; with an empty name it
            // collapses.
            mTextHint.setVisibility(TextUtils.isEmpty(searchComicItemBean.name) ? View.GONE : View.VISIBLE);

            // Both lines mark occurrences of searchWord in the highlight colour, using the
            // factory's current word at bind time.
            TextSpanUtils.setHighLightColorSpan(mTextTitle, ContextCompat.getColor(mContext, R.color.color_F75D79), searchComicItemBean.name, searchWord);
            TextSpanUtils.setHighLightColorSpan(mTextProgress, ContextCompat.getColor(mContext, R.color.color_F75D79), searchComicItemBean.sina_nickname, searchWord);

            // The list is swapped before the adapter is set again, so the flex layout draws this
            // bean's categories and not those of the row's previous bean.
            cateAdapter.setDataList(searchComicItemBean.catesList);
            mFlexLayout.setAdapter(cateAdapter);

            ComicRedBagImageManager.setupRedBagImageView(searchComicItemBean.eggs_id, (ViewGroup) getItemView(), mImgBg, mRedBagImageView);
        }

        /**
         * Does nothing when no listener was set. The reported position is the holder's adapter
         * position at the moment of the click.
         */
        private void notifyItemClicked(View view) {
            if (onSuperItemClickListener != null) {
                onSuperItemClickListener.onItemClicked(getAdapterPosition(), getData());
            }
        }
    }
}
