/*
 * Renders a String in a recharge list as a footer row. The string is shown as a hint and hidden
 * when empty, and a link opens the recharge record screen.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.ui.activity.MobiRecordActivity;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.utils.StringUtils;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class RechargeFooterFactory extends AssemblyRecyclerItemFactory {

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean isTarget(Object data) {
        // Every String item, wherever it sits in the list, becomes a footer row.
        return data instanceof String;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.d2, parent);
    }

    class MyItem extends AssemblyRecyclerItem<String> {

        //底部提示
        @BindView(R.id.xa)
        TextView tvDes;
        //查看明细
        @BindView(R.id.t_)
        TextView texVcoinDetails;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            //跳转到充值记录
            texVcoinDetails.setOnClickListener(view -> {
                if (ClickUtils.isFastDoubleClick()) return;

                MobiRecordActivity.start(context);
            });
        }

        @Override
        protected void onSetData(int i, String s) {
            //提示文本为空时隐藏
            if (StringUtils.isEmpty(s)) {
                tvDes.setVisibility(View.GONE);
            } else {
                tvDes.setVisibility(View.VISIBLE);
                tvDes.setText(s);
            }
        }
    }
}
