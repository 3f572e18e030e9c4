package com.sina.anime.ui.factory;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.support.v7.widget.ag;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.ui.listener.RechargeListener;
import com.sina.anime.utils.ScreenUtils;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.d;
import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

/**
 * 类描述：嵌套式的recyclerView
 */

public class RechargeBodyFactory extends f {
    //购买监听器
    private RechargeListener listener;

    //绑定监听器
    public RechargeBodyFactory setListener(RechargeListener listener) {
        this.listener = listener;
        return this;
    }

    //创建item
    @Override
    public e b(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    //判断对应的对象是不是列表型
    @Override
    public boolean a(Object data) {
        // Any ArrayList matches, whatever it holds. Its elements are later added to a list of
        // RechargeItem.
        return data instanceof ArrayList;
    }

    //创建item实体
    public MyItem createItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.d1, viewGroup);
    }

    //item实体
    class MyItem extends e<ArrayList> {
        private Context context;
        //内嵌recyclerView
        @BindView(R.id.pe)
        RecyclerView recyclerView;

        //充值内容列表
        private List<RechargeItem> items = new ArrayList<>();
        //列表适配器
        private d adapter;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void A() {
            ButterKnife.bind(this, D());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            //动画
            recyclerView.setItemAnimator(new ag());
            // recyclerView初始化，禁止纵向滚动
            GridLayoutManager manager = new GridLayoutManager(context, 3) {
                @Override
                public boolean g() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(manager);
            //分隔线
            recyclerView.a(new com.yanyusong.y_divideritemdecoration.d(recyclerView.getContext()) {
                @Override
                public com.yanyusong.y_divideritemdecoration.b a(int i) {
                    com.yanyusong.y_divideritemdecoration.c builder = new com.yanyusong.y_divideritemdecoration.c();
                    builder
                            .a(true, 0, 10, 0, 0)
                            .d(true, 0, 5, 0, 0)
                            .b(true, 0, 5, 0, 0)
                    ;
                    return builder.a();
                }
            });
            // 设置右边距
            RecyclerView.j layoutParams = (RecyclerView.j) recyclerView.getLayoutParams();
            layoutParams.rightMargin = ScreenUtils.dp2px(10);
            recyclerView.setLayoutParams(layoutParams);
            // The adapter keeps this same items list, and each bind refills it in place.
            adapter = new d(items);
            adapter.a(new RechargeItemFactory()
                    .setListener(new RechargeListener() {
                        @Override
                        public void onRecharge(RechargeItem item) {
                            if (listener != null) {
                                listener.onRecharge(item);
                            }
                        }
                    }));
            recyclerView.setAdapter(adapter);
        }

        @Override
        protected void a(int i, ArrayList arrayList) {
            // The isEmpty check only skips clearing an empty list. Each bind replaces the whole
            // content with the new list's elements.
            if (!items.isEmpty()) {
                items.clear();
            }
            items.addAll(arrayList);

            adapter.a(items);
        }
    }
}
