/*
 * Renders one row of a vertical list as a nested horizontal strip of KOL author avatars. Each row
 * item builds its own inner adapter and a KolAuthorItemFactory once, in onConfigViews, and sizes
 * every avatar so that five and a half fit across the screen. On each bind, the row's author list
 * is copied into a list that the inner adapter shares. compactMode and displayCount are handed to
 * the inner factory when it is built.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.kol.KolAuthorBean;
import com.sina.anime.bean.kol.KolAuthorListBean;
import com.sina.anime.utils.ScreenUtils;
import com.weibo.comic.R;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class KolAuthorHorizontalListFactory extends AssemblyRecyclerItemFactory {
    /**
     * Gap in dp to the right of each avatar. It is also used in the avatar width calculation
     * below.
     */
    private float itemSpacing = 10;
    /**
     * Left padding in dp, applied to the inner list and subtracted from the width available to
     * avatars.
     */
    private float paddingLeft = 8;
    private boolean compactMode = false;
    private int displayCount = 0;

    private KolAuthorItemFactory itemFactory;

    public KolAuthorHorizontalListFactory setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
        return this;
    }

    /**
     * itemFactory holds the inner factory of the most recently configured row, so a call made
     * after rows exist reaches only that row. Rows configured later pick up the new value when
     * they are built.
     */
    public KolAuthorHorizontalListFactory setDisplayCount(int count) {
        this.displayCount = count;

        if(itemFactory != null) {
            itemFactory.setDisplayCount(displayCount);
        }

        return this;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof KolAuthorListBean;
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup root) {
        return createItem(root);
    }

    public MyItem createItem(ViewGroup root) {
        return new MyItem(R.layout.factory_v_h_recycleview, root);
    }

    public class MyItem extends AssemblyRecyclerItem<KolAuthorListBean> {

        @BindView(R.id.headRecyclerView)
        RecyclerView mRecyclerView;
        @BindView(R.id.viewEmpty)
        View viewEmpty;
        private Context context;
        private List<KolAuthorBean> authors = new ArrayList<>();
        private AssemblyRecyclerAdapter adapter;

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
            // The empty view stays hidden; nothing in this row ever shows it.
            viewEmpty.setVisibility(View.GONE);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            // transparent divider between the avatars
            mRecyclerView.addItemDecoration(new com.sina.anime.widget.divider.Y_DividerItemDecoration(mRecyclerView.getContext()) {
                @Override
                public Y_Divider getDivider(int position) {
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    // A transparent right-side line of width itemSpacing acts purely as spacing
                    // between avatars.
                    builder.setRightSideLine(true, MyItem.this.context.getResources().getColor(R.color.transparent), itemSpacing, 0f, 0f);

                    return builder.create();
                }
            });

            // With clipToPadding off, avatars scroll through the left padding instead of being cut
            // at its edge.
            mRecyclerView.setPadding(ScreenUtils.dpToPxInt(paddingLeft), 0, 0, 0);
            mRecyclerView.setClipToPadding(false);
            // Example: on a 1080 px wide screen where dpToPx multiplies by 3, this gives (1080 -
            // 24 - 150) / 5.5 ≈ 164.7 px per avatar.
            float itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(paddingLeft) - ScreenUtils.dpToPx(itemSpacing * 5)) / 5.5f;
            adapter = new AssemblyRecyclerAdapter(authors);
            itemFactory = new KolAuthorItemFactory()
                    .setAvatarSize(itemWidth)
                    .setCompactMode(compactMode)
                    .setDisplayCount(displayCount);
            adapter.addItemFactory(itemFactory);

            mRecyclerView.setAdapter(adapter);
        }

        @Override
        protected void onSetData(int i, KolAuthorListBean kolAuthorListBean) {
            // The list is cleared and refilled in place, so the adapter keeps the same list object
            // it was created with.
            authors.clear();
            authors.addAll(kolAuthorListBean.authorList);
            adapter.setDataList(authors);
        }
    }
}
