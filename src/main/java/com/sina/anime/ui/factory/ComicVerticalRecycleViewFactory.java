/*
 * Renders a comic section as a non-scrolling two-column grid of comics with a "more" link. Each
 * item builds its nested adapter, grid layout and dividers once in onConfigViews. onSetData then
 * swaps in the section's comic list and passes the section's location on to
 * ComicItemHorizontalFactory. Section type 3 shows its first comic across both columns; type 4
 * uses a plain two-column grid. The "more" tap logs the click to several analytics sinks and opens
 * MoreActivity for the section.
 */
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
import com.sina.anime.bean.stats.ClickStatistics;
import com.sina.anime.ui.activity.MoreActivity;
import com.tendcloud.tenddata.TCAgent;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 水平展示item 垂直展示recycleview
 */
public class ComicVerticalRecycleViewFactory extends AssemblyRecyclerItemFactory {

    @Override
    public ComicVerticalRecycleViewFactory.MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_v_h_recycleview, parent);
    }

    @Override
    public boolean isTarget(Object data) {
        // Only section types 3 and 4 are claimed; other types and other classes return false and
        // fall to other factories.
        if (data instanceof ComicSectionBean)
        {
            ComicSectionBean type = (ComicSectionBean) data;
            if (type.sectionType == 3
                    || type.sectionType == 4)
                return true;
        }
        return false;
    }

    public class MyItem extends AssemblyRecyclerItem<ComicSectionBean> {

        @BindView(R.id.headRecyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.llMore)
        LinearLayout llMore;//更多

        private AssemblyRecyclerAdapter adapter;
        private ComicItemHorizontalFactory horizontalFactory;
        /**
         * Starts as an empty list so the nested adapter has something to wrap; onSetData replaces
         * it with the section's own list.
         */
        private List<ComicItemBean> dataList = new ArrayList<>();
        private Context context;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, ComicSectionBean dataBean) {

            // The adapter takes the section's comicList directly, so later changes to that list
            // show up here. This relies on onConfigViews having already created adapter and
            // horizontalFactory.
            dataList = dataBean.comicList;
            adapter.setDataList(dataList);
            horizontalFactory.setLocation(dataBean.locationId, dataBean.title);

        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            // getData() is read when the tap happens, so the logged title and the opened page
            // belong to the section bound at that moment.
            llMore.setOnClickListener(view -> {
                TCAgent.onEvent(WeiBoAnimeApplication.gContext,
                        getData().title + context.getString(R.string.jumpMore));
                Answers.getInstance().logCustom(new CustomEvent(
                        getData().title + context.getString(R.string.jumpMore)));

                MoreActivity.launch(context,
                        getData().title, getData().dataType, getData().locationId);

                ClickStatistics
                        .logClick(new String[]{"location_id", "location_cn"},
                                new Object[]{getData().locationId, getData().title},
                                "02", "001", "008");
            });
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // Vertical scrolling is turned off so the outer list does all the scrolling and this
            // grid lays out all of its rows.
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
                    // In type 3, position 0 takes the full span count of 2 and the rest take 1
                    // each; with five comics that gives rows [0], [1,2], [3,4].
                    if (position == 0 && getData().sectionType == 3)
                        return layoutManager.getSpanCount();
                    return 1;
                }
            });

            //分割线
            recyclerView.addItemDecoration(new com.sina.anime.widget.divider.Y_DividerItemDecoration(recyclerView.getContext()) {
                @Override
                public com.sina.anime.widget.divider.Y_Divider getDivider(int parentPosition) {
                    com.sina.anime.widget.divider.Y_DividerBuilder builder = new com.sina.anime.widget.divider.Y_DividerBuilder();
                    // No divider before a section is bound.
                    if (getData() == null) {
                        return builder.create();
                    }
                    // In type 3, item 0 fills the top row, so the even positions 2, 4 and so on
                    // sit in the right column and get the left line between the columns; position
                    // 0 and the odd positions get none.
                    if (getData().sectionType == 3) {
                        if (parentPosition == 0) {
                            return builder.create();
                        } else if (parentPosition % 2 == 0) {
                            //负数取余结果为负
                            builder.setLeftSideLine(true, 0, 1F, 0F, 0F);
                        } else {
                            return builder.create();
                        }
                    } else if (parentPosition % 2 == 1) {
                        builder.setLeftSideLine(true, 0, 1F, 0F, 0F);
                    } else {
                        return builder.create();
                    }
                    return builder.create();
                }

            });

            // The nested adapter and its single item factory are built once for this row and
            // reused on every rebind, with only the data list swapped.
            adapter = new AssemblyRecyclerAdapter(dataList);
            horizontalFactory = new ComicItemHorizontalFactory();
            adapter.addItemFactory(horizontalFactory);
            recyclerView.setAdapter(adapter);
        }
    }
}
