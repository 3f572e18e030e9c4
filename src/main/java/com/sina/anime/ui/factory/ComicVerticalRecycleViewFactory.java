package com.sina.anime.ui.factory;

import android.content.Context;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.comic.ComicSectionBean;
import com.sina.anime.bean.statistics.ClickStatistics;
import com.sina.anime.ui.activity.RecommendMoreActivity;
import com.tendcloud.tenddata.TCAgent;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.d;
import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

/**
 * 水平展示item 垂直展示recycleview
 */
public class ComicVerticalRecycleViewFactory extends f {

    @Override
    public ComicVerticalRecycleViewFactory.MyItem b(ViewGroup parent) {
        return new MyItem(R.layout.factory_v_h_recycleview, parent);
    }

    @Override
    public boolean a(Object data) {
        // Only section types 3 and 4 use this two-column grid.
        if (data instanceof ComicSectionBean)
        {
            ComicSectionBean type = (ComicSectionBean) data;
            if (type.sectionType == 3
                    || type.sectionType == 4)
                return true;
        }
        return false;
    }

    public class MyItem extends e<ComicSectionBean> {

        @BindView(R.id.headRecyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.llMore)
        LinearLayout llMore;//更多

        private d adapter;
        private ComicItemHorizontalFactory horizontalFactory;
        private List<ComicItemBean> dataList = new ArrayList<>();
        private Context context;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(int i, ComicSectionBean dataBean) {

            // The field is replaced with the bean's own list on each bind.
            dataList = dataBean.comicList;
            adapter.a(dataList);
            horizontalFactory.setLocation(dataBean.locationId, dataBean.title);

        }

        @Override
        protected void a(Context context) {
            this.context = context;
            llMore.setOnClickListener(view -> {
                // Event names are the section title plus the jumpMore string.
                TCAgent.onEvent(WeiBoAnimeApplication.rxBus,
                        C().title + context.getString(R.string.jumpMore));
                Answers.getInstance().logCustom(new CustomEvent(
                        C().title + context.getString(R.string.jumpMore)));

                RecommendMoreActivity.start(context,
                        C().title, C().dataType, C().locationId);

                ClickStatistics
                        .logClick(new String[]{"location_id", "location_cn"},
                                new Object[]{C().locationId, C().title},
                                "02", "001", "008");
            });
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // Two columns, with vertical scrolling off so the grid does not scroll inside its
            // parent list.
            final GridLayoutManager layoutManager = new GridLayoutManager(this.context, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In type 3 the first item spans both columns, and every other item takes one.
                    if (position == 0 && C().sectionType == 3)
                        return layoutManager.getSpanCount();
                    return 1;
                }
            });

            //分割线
            recyclerView.addItemDecoration(new com.yanyusong.y_divideritemdecoration.d(recyclerView.getContext()) {
                @Override
                public com.yanyusong.y_divideritemdecoration.b a(int parentPosition) {
                    com.yanyusong.y_divideritemdecoration.c builder = new com.yanyusong.y_divideritemdecoration.c();
                    // Returns the default setting when no item has been bound yet.
                    if (C() == null) {
                        return builder.a();
                    }
                    // In type 3, item 0 is full width, so items 1, 2, 3, 4 fall into the left,
                    // right, left and right columns, and even positions are the right column. In
                    // type 4, odd positions are the right column. Only right-column items get the
                    // 1F setting.
                    if (C().sectionType == 3) {
                        if (parentPosition == 0) {
                            return builder.a();
                        } else if (parentPosition % 2 == 0) {
                            //负数取余结果为负
                            builder.a(true, 0, 1F, 0F, 0F);
                        } else {
                            return builder.a();
                        }
                    } else if (parentPosition % 2 == 1) {
                        builder.a(true, 0, 1F, 0F, 0F);
                    } else {
                        return builder.a();
                    }
                    return builder.a();
                }

            });

            // Starts with an empty list; each bind passes in the section's own list.
            adapter = new d(dataList);
            horizontalFactory = new ComicItemHorizontalFactory();
            adapter.a(horizontalFactory);
            recyclerView.setAdapter(adapter);
        }
    }
}
