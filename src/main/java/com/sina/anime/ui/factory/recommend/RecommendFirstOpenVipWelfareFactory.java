/*
 * Supplies the first-open VIP welfare row for TextRecommendBean entries whose type equals
 * getType(). onFindViews looks up the row's text views. onConfigViews makes the button open the
 * VIP screen and log the tap. onSetData fills the subtitle and button text from the bean by key,
 * with an empty default, and logs an event.
 */
package com.sina.anime.ui.factory.recommend;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.sina.anime.R;
import com.sina.anime.bean.recommend.TextRecommendBean;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.tortetor.common.bean.statistic.PointLogBuilder;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class RecommendFirstOpenVipWelfareFactory extends AssemblyRecyclerItemFactory<RecommendFirstOpenVipWelfareFactory.Item> {


    @Override
    public boolean isTarget(Object o) {
        return o instanceof TextRecommendBean && ((TextRecommendBean) o).type == getType();
    }

    @Override
    public Item createAssemblyItem(ViewGroup viewGroup) {
        return new Item(R.layout.item_recommend_first_open_vip_welfare, viewGroup);
    }

    /**
     * The single type code used by isTarget to pick beans for this row.
     */
    public static int getType() {
        return 2;
    }

    public class Item extends AssemblyRecyclerItem<TextRecommendBean> {
        TextView title;
        TextView subTitle;
        TextView button;

        public Item(@LayoutRes int itemLayoutId, @Nullable ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // The listener is set on button, so it relies on onFindViews having already assigned
            // that field.
            button.setOnClickListener(v -> {
                OpenVIPActivity.launch(context, "", "2",false);

                PointLogBuilder.build("02023103").upload();
            });
        }

        @Override
        protected void onFindViews() {
            title = (TextView) findViewById(R.id.title);
            subTitle = (TextView) findViewById(R.id.subTitle);
            button = (TextView) findViewById(R.id.button);
        }

        @Override
        protected void onSetData(int position, TextRecommendBean item) {
            // Text is looked up by key on the bean, with an empty string as the fallback.
            subTitle.setText(item.getText("fist_open_vip_welfare_desc", ""));
            button.setText(item.getText("fist_open_vip_welfare_button", ""));

            // Logs an event each time the row is bound, including rebinds after recycling.
            PointLogBuilder.build("02023102").upload();
        }
    }
}
