/*
 * Supplies the list header when the header data is a String, showing that string as its title. The
 * row height is set to the status bar height plus the title view's layout height, and the
 * background view extends 55 dp beyond the row.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.utils.StatusBarUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class MoreActivityHeaderFactory extends AssemblyRecyclerItemFactory<MoreActivityHeaderFactory.MyItem> {
    @Override
    public boolean isTarget(Object o) {
        // Any String in the adapter data matches, so every string item becomes this header.
        return o instanceof String;
    }

    @Override
    public MyItem createAssemblyItem(@NonNull ViewGroup parent) {
        return new MyItem(R.layout.item_more_activity_header, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<String> {

        @BindView(R.id.bg_more)
        View mBgMore;
        @BindView(R.id.textView)
        TextView mTextView;

        MyItem(int itemFactory, @NonNull ViewGroup parent) {
            super(itemFactory, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Relies on mTextView already being bound by onFindViews. Example: a 24 px status bar
            // and a 44 px title give a 68 px row and a background of 68 px plus 55 dp.
            getItemView().getLayoutParams().height = StatusBarUtils.getStatusBarHeight(WeiBoAnimeApplication.gContext) + mTextView.getLayoutParams().height;
            mBgMore.getLayoutParams().height = getItemView().getLayoutParams().height + ScreenUtils.dpToPxInt(55);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, String s) {
            mTextView.setText(s);
        }
    }
}
