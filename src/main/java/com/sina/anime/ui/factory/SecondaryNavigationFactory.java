/*
 * Supplies the recycler row for RecommendSquareNavBean entries in an AssemblyAdapter list. The
 * adapter asks isTarget which factory handles an entry, then createAssemblyItem builds a MyItem
 * from a fixed layout. Each MyItem binds its views once through ButterKnife and wires the
 * more-link click once in onConfigViews. On every bind it shows the bean's location_cn as the
 * title. The click reads the item's current data when the tap happens, so a recycled row acts on
 * the entry it now shows.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.comic.RecommendSquareNavBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.control.log.ClickLogHelper;
import com.sina.anime.ui.activity.MoreActivity;
import com.tortetor.common.utils.ClickUtils;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SecondaryNavigationFactory extends AssemblyRecyclerItemFactory {

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup viewGroup) {
        return createNavigationItem(viewGroup);
    }

    @Override
    public boolean isTarget(Object data) {
        // A null entry is not matched, since instanceof is false for null.
        return data instanceof RecommendSquareNavBean;
    }

    public MyItem createNavigationItem(ViewGroup parent) {
        return new MyItem(R.layout.e6, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<RecommendSquareNavBean> {

        @BindView(R.id.a9e)
        TextView tvNavMore;

        @BindView(R.id.a9f)
        TextView tvNavTitle;

        Context context;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            // Fast repeat taps are ignored; otherwise the tap is logged, MoreActivity is launched
            // with location_cn, location_en and location_id, and a point log is uploaded, in that
            // order.
            tvNavMore.setOnClickListener(v -> {
                if (!ClickUtils.isFastClick()) {
                    ClickLogHelper.logClick(getData().location_cn + context.getString(R.string.h3));
                    MoreActivity.launch(context,
                            getData().location_cn, getData().location_en,
                            getData().location_id);
                    // The key array and the value array are paired by index, so location_id goes
                    // with the first value and location_cn with the second; the three trailing
                    // code strings are fixed.
                    PointLog.upload(
                            new String[]{
                                    "location_id",
                                    "location_cn"},
                            new Object[]{getData().location_id, getData().location_cn},
                            "02",
                            "001",
                            "008");
                }
            });
        }

        @Override
        protected void onSetData(int position, RecommendSquareNavBean data) {
            tvNavTitle.setText(data.location_cn);
        }
    }
}
