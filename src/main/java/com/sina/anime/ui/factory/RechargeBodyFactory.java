/*
 * Turns any ArrayList in a recharge list into one row holding a non-scrolling three-column grid of
 * RechargeItem entries. Each row owns an inner adapter built once in onConfigViews over its own
 * items list, and onSetData copies the bound list into that list. Taps on an entry reach the
 * factory's listener through a wrapper that reads the field at tap time, so setListener may be
 * called before or after rows exist.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.ui.listener.RechargeListener;
import com.sina.anime.utils.ScreenUtils;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 类描述：嵌套式的recyclerView
 */

public class RechargeBodyFactory extends AssemblyRecyclerItemFactory {
    //购买监听器
    private RechargeListener listener;

    //绑定监听器
    public RechargeBodyFactory setListener(RechargeListener listener) {
        this.listener = listener;
        return this;
    }

    //创建item
    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    //判断对应的对象是不是列表型
    @Override
    public boolean isTarget(Object data) {
        // This matches every ArrayList whatever its element type. The elements are handed on to
        // RechargeItemFactory, so they must be what that factory accepts.
        return data instanceof ArrayList;
    }

    //创建item实体
    public MyItem createItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.d1, viewGroup);
    }

    //item实体
    class MyItem extends AssemblyRecyclerItem<ArrayList> {
        private Context context;
        //内嵌recyclerView
        @BindView(R.id.pe)
        RecyclerView recyclerView;

        //充值内容列表
        private List<RechargeItem> items = new ArrayList<>();
        //列表适配器
        private AssemblyRecyclerAdapter adapter;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            //动画
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // recyclerView初始化，禁止纵向滚动
            GridLayoutManager manager = new GridLayoutManager(context, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(manager);
            //分隔线
            recyclerView.addItemDecoration(new com.sina.anime.widget.divider.Y_DividerItemDecoration(recyclerView.getContext()) {
                @Override
                public com.sina.anime.widget.divider.Y_Divider getDivider(int i) {
                    com.sina.anime.widget.divider.Y_DividerBuilder builder = new com.sina.anime.widget.divider.Y_DividerBuilder();
                    builder
                            .setLeftSideLine(true, 0, 10, 0, 0)
                            .setBottomSideLine(true, 0, 5, 0, 0)
                            .setTopSideLine(true, 0, 5, 0, 0)
                    ;
                    return builder.create();
                }
            });
            // 设置右边距
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.rightMargin = ScreenUtils.dp2px(10);
            recyclerView.setLayoutParams(layoutParams);
            adapter = new AssemblyRecyclerAdapter(items);
            adapter.addItemFactory(new RechargeItemFactory()
                    .setListener(new RechargeListener() {
                        @Override
                        public void onRecharge(RechargeItem item) {
                            // With no listener set, a tap on an entry is ignored.
                            if (listener != null) {
                                listener.onRecharge(item);
                            }
                        }
                    }));
            recyclerView.setAdapter(adapter);
        }

        @Override
        protected void onSetData(int i, ArrayList arrayList) {
            // Clearing and then refilling reuses the list the inner adapter was built on, and
            // arrayList must be non-null. setDataList then makes the grid show the new entries.
            if (!items.isEmpty()) {
                items.clear();
            }
            items.addAll(arrayList);

            adapter.setDataList(items);
        }
    }
}
