/*
 * Builds the header row of a category list: a grid of category tags, a horizontal row of
 * completion-status tags, a row of payment-status tags, three sort radio buttons and an
 * empty/loading panel. HomeCategoryHeaderItem gives each tag row its own adapter and a
 * HomeCategoryHeaderItemFactory. The factory's type (0 category, 1 end status, 2 pay status) picks
 * which selected index it reads and writes. The selected indices and the sort choice live in
 * fields of the outer factory and are shared by every tag item and the header item. Each tag click
 * or sort change calls cateClick, which reads the data of the most recently created header item
 * and reports the ids, names and sort key of the current selections to the registered listener.
 */
package com.sina.anime.ui.factory.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comic.CateBean;
import com.sina.anime.bean.home.category.HomeCateListBean;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.EmptyLayoutView;

import java.util.Collections;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class HomeCategoryHeaderFactory extends AssemblyRecyclerItemFactory<HomeCategoryHeaderFactory.HomeCategoryHeaderItem> {
    /**
     * Values passed to setEmptyLoading to choose which panel state is shown.
     */
    private static final int LOADING_STATUS_LOADING = 1;
    public static final int LOADING_STATUS_ERROR = 2;
    public static final int LOADING_STATUS_EMPTY = 3;

    /**
     * Columns in the category grid; it is also the divisor for the per-cell width computed in
     * onConfigViews.
     */
    private int spanCount = 7;

    /**
     * Fixed cell width in pixels, and the side padding used when a tag wraps its content instead;
     * both are set in onConfigViews.
     */
    private int itemWidth;
    private int itemPaddingLeft;

    /**
     * Indices into the category, pay-status, sort and end-status lists; they are shared by all
     * inner tag items, so a click in one row is seen when any row binds or cateClick reports.
     */
    private int selectedCatePosition;
    private int selectedPayPosition;
    private int selectedSortPosition;
    private int selectedEndPosition;
    /**
     * Parallel arrays indexed by selectedSortPosition: the key and the display name sent to the
     * listener for sort1, sort2 and sort3.
     */
    private String[] sortType = new String[]{"sort_num,comic_read_num,update_time", "new_chapter_time", "create_time"};
    private String[] sortName = new String[]{"默认排序", "最近更新", "最新上架"};

    /**
     * Holds only the last header item created; cateClick reads that item's data.
     */
    private HomeCategoryHeaderItem item;

    class HomeCategoryHeaderItemFactory extends AssemblyRecyclerItemFactory<HomeCategoryHeaderItemFactory.HomeCategoryHeaderCateItem> {
        /**
         * 0, 1 or 2 selects the category, end-status or pay-status index; any other value reads
         * the category index and stores nothing on click.
         */
        private int type;

        HomeCategoryHeaderItemFactory(int type) {
            this.type = type;
        }

        @Override
        public HomeCategoryHeaderCateItem createAssemblyItem(ViewGroup parent) {
            return new HomeCategoryHeaderCateItem(R.layout.item_home_category_tag, parent);
        }

        @Override
        public boolean isTarget(Object o) {
            // Each list given to these adapters holds one kind of bean, so every entry uses this
            // factory.
            return true;
        }

        class HomeCategoryHeaderCateItem extends AssemblyRecyclerItem<Object> {

            TextView title;

            public HomeCategoryHeaderCateItem(int itemLayoutId, ViewGroup parent) {
                super(itemLayoutId, parent);
            }

            @Override
            protected void onConfigViews(Context context) {
                title = (TextView) findViewById(R.id.tv);
            }

            @Override
            protected void onSetData(int i, Object cateBean) {
                // The label comes from whichever of the three bean kinds this is; any other object
                // gets an empty label.
                String cateName = "";
                if (cateBean instanceof CateBean) {
                    cateName = ((CateBean) cateBean).cate_cn_name;
                } else if (cateBean instanceof HomeCateListBean.EndStatusBean) {
                    cateName = ((HomeCateListBean.EndStatusBean) cateBean).end_status_name;
                } else if (cateBean instanceof HomeCateListBean.PayStatusBean) {
                    cateName = ((HomeCateListBean.PayStatusBean) cateBean).comic_pay_status_name;
                }

                // Longer names in the end/pay rows wrap their content instead of using the fixed cell width
                if (cateName != null && cateName.length() > 2 && type != 0) {
                    // For example, a three-character name in row type 1 wraps with itemPaddingLeft
                    // on each side, while every name in the category grid keeps the fixed
                    // itemWidth.
                    title.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    title.setPadding(itemPaddingLeft, 0, itemPaddingLeft, 0);
                } else {
                    title.getLayoutParams().width = itemWidth;
                    title.setPadding(0, 0, 0, 0);
                }
                // The layout params were changed in place, so a new layout pass is requested to
                // apply them.
                title.requestLayout();
                title.setText(cateName);

                getItemView().setBackgroundColor(getItemView().getContext().getResources().getColor(R.color.white));
                // Only the position equal to the shared index for this row type is drawn selected
                // and bold.
                if (i == getSelectedPositionByType(type)) {
                    title.setSelected(true);
                    title.getPaint().setFakeBoldText(true);
                } else {
                    title.setSelected(false);
                    title.getPaint().setFakeBoldText(false);
                }
                // The listener closes over this holder, so onTagClick reads the holder's adapter
                // position at click time rather than the bound i.
                title.setOnClickListener(view -> {
                    onTagClick(view);
                });
            }

            private void onTagClick(View view) {
                // The index is stored first, then the whole row is redrawn so the old and new tags
                // swap their styling, and then the full selection is reported.
                setPositionByType(type);
                HomeCategoryHeaderItemFactory.this.getAdapter().notifyDataSetChanged();
                cateClick();
            }

            private int getSelectedPositionByType(int type) {
                switch (type) {
                    case 0:
                        return selectedCatePosition;
                    case 1:
                        return selectedEndPosition;
                    case 2:
                        return selectedPayPosition;
                    default:
                        return selectedCatePosition;
                }
            }

            private void setPositionByType(int type) {
                switch (type) {
                    case 0:
                        selectedCatePosition = getAdapterPosition();
                        break;
                    case 1:
                        selectedEndPosition = getAdapterPosition();
                        break;
                    case 2:
                        selectedPayPosition = getAdapterPosition();
                        break;
                }
            }
        }
    }

    private void cateClick() {
        // Nothing is reported until the header item exists, has data and a listener is set. Each
        // index must lie within its list or get throws; fitted in onSetData resets indices when
        // lists shrink.
        if (item != null && item.getData() != null && cateClickListener != null) {
            cateClickListener.cateClick(item.getData().cateBeans.get(selectedCatePosition).cate_id,
                    item.getData().endStatusBeans.get(selectedEndPosition).end_status,
                    item.getData().payStatusBeans.get(selectedPayPosition).comic_pay_status,
                    item.getData().cateBeans.get(selectedCatePosition).cate_cn_name,
                    item.getData().endStatusBeans.get(selectedEndPosition).end_status_name,
                    item.getData().payStatusBeans.get(selectedPayPosition).comic_pay_status_name,
                    sortType[selectedSortPosition],
                    sortName[selectedSortPosition]);
        }
    }

    public HomeCategoryHeaderItem getItem() {
        return this.item;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof HomeCateListBean;
    }

    private CateClickListener cateClickListener;

    public void setCateClickListener(CateClickListener cateClickListener) {
        this.cateClickListener = cateClickListener;
    }

    @Override
    public HomeCategoryHeaderItem createAssemblyItem(ViewGroup parent) {
        // Kept so that cateClick and getItem can reach this header's data and views.
        this.item = new HomeCategoryHeaderItem(R.layout.item_home_category_header, parent);
        return this.item;
    }

    public class HomeCategoryHeaderItem extends AssemblyRecyclerItem<HomeCateListBean> {
        @BindView(R.id.line)
        View line;
        @BindView(R.id.rv_cate_list)
        RecyclerView rv_cate_list;
        @BindView(R.id.rv_cate_end_list)
        RecyclerView rv_cate_end_list;
        @BindView(R.id.rv_cate_pay_list)
        RecyclerView rv_cate_pay_list;
        @BindView(R.id.emptyLayout)
        EmptyLayoutView emptyLayout;
        @BindView(R.id.sort_list)
        RadioGroup mSortList;
        @BindView(R.id.sort1)
        RadioButton sort1;
        @BindView(R.id.sort2)
        RadioButton sort2;
        @BindView(R.id.sort3)
        RadioButton sort3;

        private AssemblyRecyclerAdapter cate_adapter;
        private AssemblyRecyclerAdapter end_cate_adapter;
        private AssemblyRecyclerAdapter pay_cate_adapter;

        HomeCategoryHeaderItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            // Each row gets its own adapter, which starts empty and is filled by onSetData; the
            // factory type ties the row to its selected index.
            rv_cate_list.setLayoutManager(new GridLayoutManager(context, spanCount));
            cate_adapter = new AssemblyRecyclerAdapter(Collections.emptyList());
            cate_adapter.addItemFactory(new HomeCategoryHeaderItemFactory(0));
            rv_cate_list.setAdapter(cate_adapter);

            rv_cate_end_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            end_cate_adapter = new AssemblyRecyclerAdapter(Collections.emptyList());
            end_cate_adapter.addItemFactory(new HomeCategoryHeaderItemFactory(1));
            rv_cate_end_list.setAdapter(end_cate_adapter);

            rv_cate_pay_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            pay_cate_adapter = new AssemblyRecyclerAdapter(Collections.emptyList());
            pay_cate_adapter.addItemFactory(new HomeCategoryHeaderItemFactory(2));
            rv_cate_pay_list.setAdapter(pay_cate_adapter);

            // The empty/loading panel takes 65% of the screen height.
            emptyLayout.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight() * 0.65);
            // Round the cell width to the nearest pixel so the grid spans the screen width
            itemWidth = ScreenUtils.getScreenWidth() / spanCount;
            // spanCount / 2 is 3. For example, 1080 px / 7 gives 154 remainder 2, which is not
            // above 3, so cells are 154 and the row is 1078 px. 1440 px / 7 gives 205 remainder 5,
            // so cells are 206 and the row is 1442 px.
            if (ScreenUtils.getScreenWidth() % spanCount > (spanCount / 2)) {
                itemWidth++;
            }
            // The header is set to exactly spanCount cells wide, which may be a few pixels
            // narrower or wider than the screen.
            getItemView().getLayoutParams().width = itemWidth * spanCount;
            getItemView().setLayoutParams(getItemView().getLayoutParams());

            // Half the space left after the measured sample label, so text in a wrapped tag starts
            // where text in a fixed-width cell would; it is reused as the left margin of sort1 and
            // the side margins of line.
            itemPaddingLeft = (int) ((itemWidth - sort1.getPaint().measureText("全部")) / 2f);

            configSort();
        }

        /**
         * Records the sort index and bolds only the checked button; ids other than the three leave
         * the index unchanged. The change is reported through cateClick, just like a tag click.
         */
        private void onSortChecked(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.sort1: {
                    selectedSortPosition = 0;
                    sort1.getPaint().setFakeBoldText(true);
                    sort2.getPaint().setFakeBoldText(false);
                    sort3.getPaint().setFakeBoldText(false);
                }
                break;
                case R.id.sort2: {
                    selectedSortPosition = 1;
                    sort1.getPaint().setFakeBoldText(false);
                    sort2.getPaint().setFakeBoldText(true);
                    sort3.getPaint().setFakeBoldText(false);
                }
                break;
                case R.id.sort3: {
                    selectedSortPosition = 2;
                    sort1.getPaint().setFakeBoldText(false);
                    sort2.getPaint().setFakeBoldText(false);
                    sort3.getPaint().setFakeBoldText(true);
                }
                break;
            }
            group.<RadioButton>findViewById(checkedId).getPaint().setFakeBoldText(true);
            cateClick();
        }

        private void configSort() {
            // The listener is set before the initial check, so the default sort also runs through
            // onSortChecked, which bolds sort1 and sets index 0.
            mSortList.setOnCheckedChangeListener((group, checkedId) -> onSortChecked(group, checkedId));
            mSortList.check(R.id.sort1);

            ((ViewGroup.MarginLayoutParams) sort1.getLayoutParams()).leftMargin = itemPaddingLeft;
            ((ViewGroup.MarginLayoutParams) line.getLayoutParams()).leftMargin = itemPaddingLeft;
            ((ViewGroup.MarginLayoutParams) line.getLayoutParams()).rightMargin = itemPaddingLeft;
        }

        @Override
        protected void onSetData(int i, HomeCateListBean homeCateListBean) {
            // Replacing lists keeps the stored selections, unless an index no longer fits its new
            // list, in which case it returns to 0.
            selectedCatePosition = fitted(selectedCatePosition, homeCateListBean.cateBeans);
            cate_adapter.setDataList(homeCateListBean.cateBeans);

            // When isEndActivity is true, the end-status row is hidden and its adapter is not
            // updated. The index still points at the entry with the literal name, so cateClick
            // reports that status.
            if (homeCateListBean.isEndActivity) {
                selectedEndPosition = getEndPosition(homeCateListBean.endStatusBeans);
                rv_cate_end_list.setVisibility(View.GONE);
            } else {
                rv_cate_end_list.setVisibility(View.VISIBLE);
                selectedEndPosition = fitted(selectedEndPosition, homeCateListBean.endStatusBeans);
                end_cate_adapter.setDataList(homeCateListBean.endStatusBeans);
            }
            selectedPayPosition = fitted(selectedPayPosition, homeCateListBean.payStatusBeans);
            pay_cate_adapter.setDataList(homeCateListBean.payStatusBeans);


        }

        /** The stored selection, or 0 when it is past the end of its new list. */
        private int fitted(int position, List<?> list) {
            // A null list leaves the index as it is. Otherwise, index 4 with a new three-entry
            // list becomes 0, while index 2 stays 2.
            return list != null && position >= list.size() ? 0 : position;
        }

        /**
         * Returns the first entry whose end_status_name equals the literal, or 0 when none does.
         */
        private int getEndPosition(List<HomeCateListBean.EndStatusBean> endStatusBeans) {
            for (int i = 0; i < endStatusBeans.size(); i++) {
                if (TextUtils.equals(endStatusBeans.get(i).end_status_name, "完结")) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * The panel state is chosen by loadingStatus, and text is used only for the error state.
         * Unknown values keep the current state but still make the panel visible.
         */
        public void setEmptyLoading(int loadingStatus, @Nullable String text) {
            switch (loadingStatus) {
                case LOADING_STATUS_LOADING:
                    emptyLayout.loadingLayout();
                    break;
                case LOADING_STATUS_ERROR:
                    emptyLayout.failedLayout(text);
                    break;
                case LOADING_STATUS_EMPTY:
                    emptyLayout.emptyLayout("");
                    break;
            }
            emptyLayout.setVisibility(View.VISIBLE);
        }

        public void dismissEmptyLoading() {
            emptyLayout.setVisibility(View.GONE);
        }

        public void setOnRetryListener(EmptyLayoutView.OnReTryListener onReTryListener) {
            emptyLayout.setOnReTryListener(onReTryListener);
        }
    }

    /**
     * Receives the ids and then the names for category, end status and pay status, followed by the
     * sort key and sort name, all read from the current selections.
     */
    public interface CateClickListener {
        void cateClick(String categoryId, String endCategoryId, String payCategoryId, String cateName, String endCategoryName, String payCategoryName, String sortType, String sortName);
    }
}
