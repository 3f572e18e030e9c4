/*
 * Renders each RechargeItem in a recycler list as a card with a cover image rounded at the top and
 * a price button. Tapping the price passes the row's current item to the RechargeListener set
 * through setListener. A logged-out user is first sent through LoginHelper, and the listener is
 * then called from the login success callback with whatever item the holder holds at that moment.
 * With no listener set, a tap only runs the login flow when needed and otherwise does nothing.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.listener.RechargeListener;
import com.tortetor.common.utils.ClickUtils;
import com.weibo.comic.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import app.image.ImageLoader;

public class RechargeItemFactory extends AssemblyRecyclerItemFactory {

    /**
     * Read at click time rather than bind time, so setListener may be called after rows already
     * exist; while it is null, taps are silent.
     */
    private RechargeListener listener;

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return a(parent);
    }

    @Override
    public boolean isTarget(Object o) {
        // Only RechargeItem instances are taken by this factory, so other types in the same
        // adapter need their own factories.
        return o instanceof RechargeItem;
    }

    public MyItem a(ViewGroup parent) {
        return new MyItem(R.layout.d4, parent);
    }

    class MyItem extends AssemblyRecyclerItem<RechargeItem> {
        @BindView(R.id.j9)
        ImageView mImgCover;
        @BindView(R.id.qt)
        TextView mSbRecharge;

        private Context context;

        public MyItem(int resId, ViewGroup parent) {
            super(resId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            // The listener is attached once per holder. getData() is evaluated when the click happens,
            // not when the listener is set.
            mSbRecharge.setOnClickListener(v -> {
                // Rapid repeated taps are dropped before the login check.
                if (ClickUtils.isFastClick()) return;
                if (LoginHelper.isLogin()) {
                    if (listener != null) {
                        listener.onRecharge(getData());
                    }
                } else {
                    // The context is cast to BaseActivity; any other context throws
                    // ClassCastException here.
                    LoginHelper.launch(context, ((BaseActivity) context).getTAG(), new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            if (listener != null) {
                                // getData() runs when login succeeds, so if the holder was rebound
                                // in the meantime it returns the item now bound to it, not the one
                                // that was tapped.
                                listener.onRecharge(getData());
                            }
                        }
                    });
                }
            });
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int position, RechargeItem data) {
            // Only the top corners are rounded, with radius argument 4.
            ImageLoader.loadRoundedWithType(context, data.productCover, 4, R.mipmap.ch, mImgCover, RoundedCornersTransformation.CornerType.TOP);
            // The price is shown unformatted after a yen sign and a space, e.g. a productPrice of
            // 6 displays as "¥ 6".
            mSbRecharge.setText("¥ " + data.productPrice);
        }

    }

    /*===========public method=============*/
    public RechargeItemFactory setListener(RechargeListener listener) {
        // Returns this so the call can be chained onto construction.
        this.listener = listener;
        return this;
    }

}
