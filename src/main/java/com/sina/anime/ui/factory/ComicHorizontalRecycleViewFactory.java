/*
 * Supplies a row for square beans of type 2 that holds a sideways-scrolling list of comic cards.
 * Each row builds its own inner adapter with one ComicItemVirticalFactory, and on bind copies the
 * bean's comics into a list that adapter already owns. The factory-level flag and counter are
 * shared by every row it creates. reset marks all rows stale, and each row then refills once when
 * bound and keeps its cards on later binds.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.comic.RecommendComicBean;
import com.sina.anime.bean.comic.RecommendSquareBean;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 横向列表
 */

public class ComicHorizontalRecycleViewFactory extends AssemblyRecyclerItemFactory {

    /**
     * Gate for the bind below. The inner list is refilled only once this is true. Each row then
     * refills when its bean or reloadGeneration changes, so later binds keep the current rows.
     */
    boolean needsReload;

    /**
     * Bumped by every reset so that each row refills once.
     */
    int reloadGeneration;

    /**
     * The next bind refills the inner list.
     */
    public void reset() {
        // Both steps are needed: the flag opens the gate in onSetData, and the bump makes rows
        // that already loaded a bean see a stale generation.
        needsReload = true;
        // For example, a second reset moves the counter from 1 to 2, so a row that recorded 1
        // refills on its next bind even when its bean is the same object.
        reloadGeneration++;
    }

    // 创建条目视图
    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup finder) {
        return createItem(finder);
    }

    /**
     * Every row inflates the same layout, and the concrete MyItem type is returned so callers can
     * use it directly.
     */
    public ComicHorizontalRecycleViewFactory.MyItem createItem(ViewGroup finder) {
        return new ComicHorizontalRecycleViewFactory.MyItem(R.layout.fl, finder);
    }

    // 匹配数据类型
    @Override
    public boolean isTarget(Object data) {
        // Only a RecommendSquareBean with squareType 2 matches; other objects and squares of other
        // types are left for the adapter's other factories.
        if (data instanceof RecommendSquareBean) {
            RecommendSquareBean bean = (RecommendSquareBean) data;
            if (bean.squareType == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inner, not static, so its bind can read the factory's needsReload and reloadGeneration.
     */
    public class MyItem extends AssemblyRecyclerItem<RecommendSquareBean> {
        @BindView(R.id.kk)
        RecyclerView recyclerView;
        private Context context;
        private AssemblyRecyclerAdapter adapter;
        private ComicItemVirticalFactory verticalFactory;
        /**
         * This one list instance is handed to the adapter in onConfigViews and refilled in place
         * on each reload.
         */
        private List<RecommendComicBean> comicList = new ArrayList<>();
        private RecommendSquareBean loadedBean;
        /**
         * Starts at -1 while reloadGeneration starts at 0 and only grows, so a new row's first
         * bind with the gate open always refills.
         */
        private int loadedGeneration = -1;

        public MyItem(int layoutId, ViewGroup finder) {
            super(layoutId, finder);
        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView field before onConfigViews uses recyclerView.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            /** 启用横向布局 **/
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // Horizontal orientation makes the inner cards scroll sideways within the row.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            /*** 添加item间的间隔 ***/
            recyclerView.addItemDecoration(new Y_DividerItemDecoration(recyclerView.getContext()) {
                @Override
                public Y_Divider getDivider(int position) {
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    // Each inner item gets a transparent line on its right side, which shows as a
                    // gap between cards rather than a visible divider.
                    builder.setRightSideLine(true, Color.TRANSPARENT, 1, 0, 0);
                    return builder.create();
                }
            });

            // The adapter is built once per row over comicList, so later refills change its
            // contents without creating a new adapter.
            adapter = new AssemblyRecyclerAdapter(comicList);
            // Kept in a field so onSetData can pass each bean's location to it before refilling.
            verticalFactory = new ComicItemVirticalFactory();
            adapter.addItemFactory(verticalFactory);
            recyclerView.setAdapter(adapter);
        }

        @Override
        protected void onSetData(int position, RecommendSquareBean horizontalbean) {
            // A null bean or a null comicList leaves the previous rows untouched.
            if (needsReload && horizontalbean != null && horizontalbean.comicList != null
                    && (horizontalbean != loadedBean || loadedGeneration != reloadGeneration)) {
                // Set before the list changes so taps on the new cards log this bean's location;
                // each row has its own vertical factory, so other rows are unaffected.
                verticalFactory.setLocation(horizontalbean.location_id, horizontalbean.location_cn);
                // Clearing and then adding copies the bean's comics into the row's own list, so
                // later adds or removes on the bean's list do not reach the adapter.
                comicList.clear();
                comicList.addAll(horizontalbean.comicList);
                // Hands the refilled list back to the adapter so it picks up the new contents.
                adapter.setDataList(comicList);
                // Recording the bean and generation is what stops repeat binds of the same bean
                // from refilling until the next reset.
                loadedBean = horizontalbean;
                loadedGeneration = reloadGeneration;
            }
        }
    }
}
