/*
 * Supplies the header row of the exchange list: any String in the adapter data is matched by this
 * factory, and its item shows the user's cat-cookie total from LoginHelper beside an icon, with
 * the String as the button label. The factory keeps the most recently created item so that
 * refreshCatCookie can update the total without a rebind. Calling refreshCatCookie before any item
 * exists does nothing.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.sina.anime.R;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.ScreenUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 喵币兑换头布局
 */
public class MobiExchangeHeaderFactory extends AssemblyRecyclerItemFactory<MobiExchangeHeaderFactory.MyItem> {

    /**
     * Matches every String in the data list, so each String becomes a header row labelled with
     * that text.
     */
    @Override
    public boolean isTarget(Object data) {
        return data instanceof String;
    }

    /**
     * Holds only the last item created, so if several headers were ever created, a refresh reaches
     * only that one.
     */
    private MyItem myItem;
    public void refreshCatCookie(){
        if (myItem != null)myItem.refreshCatCookie();
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        myItem = new MyItem(R.layout.factory_miaobing_exchange_header, parent);
        return  myItem;
    }

    class MyItem extends AssemblyRecyclerItem<String> {

        TextView mTv;
        TextView mBtn;

        public MyItem(@LayoutRes int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        private void refreshCatCookie(){
            mTv.setText("喵饼总额: "+ LoginHelper.getUserCatCookie());
        }

        @Override
        protected void onConfigViews(Context context) {
            // From KitKat on, the top padding is the action bar size plus the status bar height:
            // with a 56 px action bar and a 24 px status bar that is 80 px, so the content clears
            // both bars. Older releases pad by the action bar alone.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                getItemView().setPadding(0,
                        ScreenUtils.getActionBarSize(context) + ScreenUtils.getStatusBarHeight(context),//使Toolbar距离顶部一个状态栏的距离
                        0, 0);
            } else {
                getItemView().setPadding(0, ScreenUtils.getActionBarSize(context), 0, 0);
            }


            mTv = getItemView().findViewById(R.id.tv);
            mTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_mobi_exchange_header_ink,0,0,0);

            mBtn = getItemView().findViewById(R.id.btn);
        }

        /**
         * Re-reads the total on every bind, then labels the button with the bound String.
         */
        @Override
        protected void onSetData(int position, String data) {
            refreshCatCookie();
            mBtn.setText(data);
        }
    }
}
