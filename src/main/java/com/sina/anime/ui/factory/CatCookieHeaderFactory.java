/*
 * Supplies the header row of a recycler list, which shows an integer count and two image buttons.
 * One button opens the exchange screen and the other opens a welfare web page. The adapter uses
 * this factory for each Integer item and creates a MyItem from the header layout. MyItem binds its
 * views, wires the clicks, then shows the number with setContent or, when animation was switched
 * off, with plain setText. setTextWithNoAnim affects only the next bind, because onSetData sets
 * the flag back to true right after using it.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.user.MobiExchangeActivity;
import com.sina.anime.view.DynamicHeightRelativeLayout;
import com.sina.anime.widget.numrunning.NumberRunningTextView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class CatCookieHeaderFactory extends AssemblyRecyclerItemFactory<CatCookieHeaderFactory.MyItem> {
    private Class<?> parent;
    /**
     * This flag is shared by every item the factory creates. setTextWithNoAnim clears it, and the
     * next onSetData that finds it cleared sets it again.
     */
    private boolean isAnim = true;

    public CatCookieHeaderFactory(Class<?> parent) {
        this.parent = parent;
    }

    @Override
    public boolean isTarget(Object itemData) {
        // Any Integer in the adapter data matches, whatever its value.
        return itemData instanceof Integer;
    }

    /**
     * Only the next bound item skips setContent. After that, binding goes back to the animated
     * path.
     */
    public void setTextWithNoAnim() {
        isAnim = false;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_catcookie_header, parent);
    }


    class MyItem extends AssemblyRecyclerItem<Integer> implements View.OnClickListener {
        private Context mContext;
        @BindView(R.id.tvCatNum)
        NumberRunningTextView tvCatNum;
        @BindView(R.id.rl)
        DynamicHeightRelativeLayout rlTop;
        @BindView(R.id.id_btn_welfare)
        ImageView mBtnWelfare;
        @BindView(R.id.id_btn_exchange)
        ImageView mExchange;


        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            rlTop.setHeightRatio(0.68d);


            mBtnWelfare.setOnClickListener(this);
            mExchange.setOnClickListener(this);
        }


        @Override
        protected void onFindViews() {
            // This fills the @BindView fields through the generated MyItem_ViewBinding. It throws
            // if the layout lacks one of the four ids.
            ButterKnife.bind(this, getItemView());
        }


        @Override
        protected void onSetData(int position, Integer o) {
            // With the flag set, the value goes through setContent. Otherwise it goes through
            // setText and the flag is restored. For example, setTextWithNoAnim followed by two
            // binds gives one setText call and then one setContent call.
            if (isAnim) {
                tvCatNum.setContent(String.valueOf(o));
            } else {
                tvCatNum.setText(String.valueOf(o));
                isAnim = true;
            }
        }

        @Override
        public void onClick(View v) {
            // A click that ClickUtils.isFastClick flags is dropped, so neither screen is opened
            // and nothing is logged.
            if (ClickUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.id_btn_exchange:
                    // The exchange branch logs the statistic point before starting the screen. The
                    // welfare branch logs it after launching the web view.
                    PointLog.upload("04", "039", "007");
                    MobiExchangeActivity.start(mContext);
                    break;
                case R.id.id_btn_welfare:
                    WebViewActivity.launch(mContext,0,"http://comics.example/special/day_welfare/index","福利中心");
                    PointLog.upload("04", "027", "002");
                    break;
            }
        }

    }
}
