/*
 * Supplies the rows of a menu-style list from MineItemBean data. Each row shows the bean's icon
 * and title and takes its click listener from the bean. A dot view appears depending on the bean's
 * dot count, and a tip view depending on its type. The view fields are bound in onConfigViews,
 * which must run before onSetData uses them.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.mine.MineItemBean;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FactoryMineItem extends AssemblyRecyclerItemFactory<FactoryMineItem.MineItem> {
    @Override
    public boolean isTarget(Object o) {
        return o instanceof MineItemBean;
    }

    @Override
    public MineItem createAssemblyItem(ViewGroup viewGroup) {
        return new MineItem(R.layout.include_mine_item, viewGroup);
    }

    class MineItem extends AssemblyRecyclerItem<MineItemBean> {
        @BindView(R.id.img)
        ImageView mImg;
        @BindView(R.id.txt)
        TextView mTxt;
        @BindView(R.id.dot)
        View mDotView;
        @BindView(R.id.tip)
        View mTip;

        public MineItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        public MineItem(View view) {
            super(view);
        }

        @Override
        protected void onConfigViews(Context context) {
            // ButterKnife looks up the matching binding class and writes the four view fields.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, MineItemBean mineItemBean) {
            // The listener is set on every bind, so a recycled row drops the previous bean's
            // listener when the new bean has none.
            getItemView().setOnClickListener(mineItemBean.mOnClickListener);
            mImg.setImageResource(mineItemBean.imgRes);
            mTxt.setText(mineItemBean.title);
            // Rows without a listener get resource 0, meaning no background, so only clickable
            // rows show the touch background.
            if (mineItemBean.mOnClickListener == null) {
                getItemView().setBackgroundResource(0);
            } else {
                getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);
            }

            // Any positive count shows the dot; zero or a negative count hides it.
            if (mineItemBean.dotNum > 0) {
                mDotView.setVisibility(View.VISIBLE);
            } else {
                mDotView.setVisibility(View.GONE);
            }

            // Only TYPE_BALLOON rows show the tip view.
            if (mineItemBean.type == MineItemBean.TYPE_BALLOON) {
                mTip.setVisibility(View.VISIBLE);
            } else {
                mTip.setVisibility(View.GONE);
            }
        }
    }
}
