/*
 * Builds the recycler row for recommend entries of type 1. The adapter uses isTarget to choose
 * this factory and createAssemblyItem to inflate the layout. The item then finds its views, sets
 * them up once and fills them on each bind. Every bind uploads one point-log event, and a tap on
 * the button uploads another and opens the login flow.
 */
package com.sina.anime.ui.factory.recommend;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.recommend.TextRecommendBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.bean.statistic.PointLogBuilder;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class RecommendRegisterWelfareFactory extends AssemblyRecyclerItemFactory<RecommendRegisterWelfareFactory.Item> {

    /**
     * The constant 1 is compared with TextRecommendBean.type in isTarget.
     */
    public static int getType() {
        return 1;
    }

    @Override
    public boolean isTarget(Object data) {
        // The cast runs only after instanceof passes, and the type check leaves TextRecommendBean
        // entries of other types to other factories.
        return (data instanceof TextRecommendBean) && ((TextRecommendBean) data).type == getType();
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_recommend_register_welfare, parent);
    }

    public class Item extends AssemblyRecyclerItem<TextRecommendBean> {
        TextView title, subTitle;
        TextView button;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Fake bold is set once per created view, so a recycled row keeps it.
            subTitle.getPaint().setFakeBoldText(true);
            // The listener is set once, not on each bind, because the action depends only on the
            // context and never on the bound bean.
            button.setOnClickListener(v -> {
                PointLogBuilder.build("02023101").upload();
                LoginHelper.launch(context);
            });
        }

        @Override
        protected void onFindViews() {
            this.title = (TextView) findViewById(R.id.title);
            this.subTitle = (TextView) findViewById(R.id.subTitle);
            this.button = (TextView) findViewById(R.id.button);
        }

        @Override
        protected void onSetData(int i, TextRecommendBean customRecommendBean) {
            // The empty string is passed as the default for a missing key, so an absent field
            // clears text left over from an earlier bind.
            title.setText(customRecommendBean.getText("newcomer_welfare_title", ""));
            subTitle.setText(customRecommendBean.getText("newcomer_welfare_desc", ""));
            // This exposure event fires on every bind, so scrolling a row back into view uploads
            // it again.
            PointLogBuilder.build("02023100").upload();
        }
    }
}
