/*
 * Renders a header cell that shows a balance number, laid out according to the activity that owns
 * the list. The activity class passed to the constructor chooses the header height ratio and
 * whether the pay controls are shown. When the pay button opens the recharge screen, that class's
 * simple name is passed along as the source. The cell is chosen for Integer items and shows the
 * value either with a running animation or as plain text.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.ui.activity.MobiDetailsActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.view.DynamicHeightRelativeLayout;
import com.sina.anime.widget.numrunning.NumberRunningTextView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class MobiDetailHeaderFactory extends AssemblyRecyclerItemFactory<MobiDetailHeaderFactory.MyItem> {

    /**
     * Compared by identity with the known activity classes; any other class gets the 0.60 ratio
     * and visible pay controls.
     */
    private Class<?> parent;
    private boolean isAnim = true;

    public MobiDetailHeaderFactory(Class<?> parent) {
        this.parent = parent;
    }

    private boolean isMobiDetails() {
        return parent == MobiDetailsActivity.class;
    }

    private boolean isAddMobi() {
        return parent == MobiRechargeActivity.class;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof Integer;
    }

    /**
     * Works once: only the next onSetData skips the animation, and then the flag returns to true.
     */
    public void setTextWithNoAnim() {
        isAnim = false;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.factory_mobi_detail_header, viewGroup);
    }

    class MyItem extends AssemblyRecyclerItem<Integer> implements View.OnClickListener {
        @BindView(R.id.tvMobiNum)
        NumberRunningTextView tvMobiNum;
        @BindView(R.id.rl)
        DynamicHeightRelativeLayout rlTop;
        @BindView(R.id.id_btn_mobi_pay)
        ImageView mBtnMobiPay;
        @BindView(R.id.viewEmpty)
        View mViewEmpty;
        @BindView(R.id.relPay)
        RelativeLayout mRelPay;

        private Context mContext;

        public MyItem(int i, ViewGroup viewGroup) {
            super(i, viewGroup);
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
            if (isMobiDetails()) {
                // Height ratio given to DynamicHeightRelativeLayout: 0.68 for the details screen
                // and 0.60 for every other screen.
                rlTop.setHeightRatio(0.68);
            } else {
                rlTop.setHeightRatio(0.60);
            }
            mBtnMobiPay.setOnClickListener(this);
            // On the recharge screen itself, the pay button and pay row are hidden and an empty
            // spacer is shown instead.
            if (isAddMobi()) {
                mBtnMobiPay.setVisibility(View.GONE);
                mRelPay.setVisibility(View.GONE);
                mViewEmpty.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, Integer num) {
            if (isAnim) {
                tvMobiNum.setContent(String.valueOf(num));
            } else {
                tvMobiNum.setText(String.valueOf(num));
                // Animation is switched back on so later binds animate again.
                isAnim = true;
            }
        }

        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.id_btn_mobi_pay:
                    PointLog.upload("04", "025", "002"
                    );
                    // The owning class's simple name is passed to the recharge screen.
                    MobiRechargeActivity.start(mContext, parent.getSimpleName());
                    break;
            }
        }
    }
}
