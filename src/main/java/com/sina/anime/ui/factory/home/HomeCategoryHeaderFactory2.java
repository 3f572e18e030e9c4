/*
 * Drives the filter header of a category listing. One header row holds three grids of text chips
 * (category, completion status, pay status), a radio group of three sort orders, and a
 * loading/error/empty panel. The outer factory keeps the selected index of each grid and of the
 * sort, shared by the header item and every chip. A chip tap stores its position by type, calls
 * cateClick and refreshes the outer adapter. cateClick reads the ids and names at those indexes
 * from the header's current HomeCateListBean and passes them, with the sort key and label, to the
 * CateClickListener.
 */
package com.sina.anime.ui.factory.home;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class HomeCategoryHeaderFactory2 extends AssemblyRecyclerItemFactory<HomeCategoryHeaderFactory2.HomeCategoryHeaderItem> {

    /**
     * Status codes for setEmptyLoading; any other value leaves the panel content unchanged but
     * still makes it visible.
     */
    private static final int LOADING_STATUS_LOADING = 1;
    public static final int LOADING_STATUS_ERROR = 2;
    public static final int LOADING_STATUS_EMPTY = 3;

    private CateClickListener cateClickListener;
    /**
     * Only the most recently created header item is kept, and cateClick reads its data.
     */
    private HomeCategoryHeaderItem item;
    /**
     * Column count for all three grids and for the sort margin calculation in configSort.
     */
    private int spanCount = 7;
    /**
     * Selected indexes start at 0, so the first entry of each list is chosen until a tap changes
     * it.
     */
    private int selectedCatePosition;
    private int selectedPayPosition;
    private int selectedEndPosition;
    private int selectedSortPosition;

    /**
     * Sort keys passed as order_by, indexed by selectedSortPosition 0..2 to match sort1..sort3.
     * sortName holds the matching labels (default order, recently updated, newly listed) and must
     * keep the same length and order.
     */
    private String[] sortType = new String[]{
            "sort_num,comic_read_num,update_time",
            "new_chapter_time",
            "create_time"
    };
    private String[] sortName = new String[]{"默认排序", "最近更新", "最新上架"};

    public HomeCategoryHeaderItem getItem() {
        return item;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof HomeCateListBean;
    }

    public void setCateClickListener(CateClickListener cateClickListener) {
        this.cateClickListener = cateClickListener;
    }

    @NonNull
    @Override
    public HomeCategoryHeaderItem createAssemblyItem(@NonNull ViewGroup parent) {
        // Each new header replaces the stored one, so if several are created only the last drives
        // cateClick.
        item = new HomeCategoryHeaderItem(R.layout.item_home_category_header, parent);
        return item;
    }

    public class HomeCategoryHeaderItem extends AssemblyRecyclerItem<HomeCateListBean> {

        private List<String> cateData = new ArrayList<>();
        @BindView(R.id.line)
        View line;
        @BindView(R.id.rv_cate_list)
        RecyclerView rv_cate_list;
        @BindView(R.id.rv_cate_end_list)
        RecyclerView rv_cate_end_list;
        @BindView(R.id.rv_cate_pay_list)
        RecyclerView rv_cate_pay_list;
        private AssemblyRecyclerAdapter cate_adapter;
        private AssemblyRecyclerAdapter pay_cate_adapter;
        private AssemblyRecyclerAdapter end_cate_adapter;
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

        HomeCategoryHeaderItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            // Type 0 makes these chips read and write selectedCatePosition. This grid's adapter is
            // built once here over cateData; the other two grids are rebuilt on every bind.
            cate_adapter = new AssemblyRecyclerAdapter(cateData);
            cate_adapter.addItemFactory(new HomeCategoryHeaderItemFactory(0));
            rv_cate_list.setLayoutManager(new GridLayoutManager(getItemView().getContext(), spanCount, LinearLayoutManager.VERTICAL, false));
            rv_cate_list.setAdapter(cate_adapter);

            ViewGroup.LayoutParams layoutParams = emptyLayout.getLayoutParams();
            // The empty panel is sized to 65% of screen height, e.g. 1300px on a 2000px screen;
            // the params object is changed in place and applies at the next layout.
            layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.65);

            configSort();
        }

        @Override
        protected void onSetData(int i, HomeCateListBean data) {
            initCateList(data.cateBeans);

            // On the completion-status screen the end grid is hidden and the choice is fixed to
            // the entry named 完结 (completed), or to index 0 if no entry matches.
            if(data.isEndActivity) {
                selectedEndPosition = getEndPosition(data.endStatusBeans);
                rv_cate_end_list.setVisibility(View.GONE);
            } else {
                rv_cate_end_list.setVisibility(View.VISIBLE);
                initEndCateList(data.endStatusBeans);
            }

            initPayCateList(data.payStatusBeans);
        }

        /**
         * Linear search where the first match wins; TextUtils.equals treats a null name as not
         * matching rather than throwing.
         */
        private int getEndPosition(List<HomeCateListBean.EndStatusBean> endStatusBeans) {
            for(int index = 0; index < endStatusBeans.size(); index ++) {
                if(TextUtils.equals(endStatusBeans.get(index).end_status_name, "完结")) {
                    return index;
                }
            }
            return 0;
        }

        private void initCateList(List<CateBean> cateBeans) {
            List<String> tmpCate = new ArrayList<>();
            for (CateBean cateBean : cateBeans) {
                tmpCate.add(cateBean.cate_cn_name);
            }
            // Clearing and refilling the same list keeps cate_adapter's reference valid before it
            // is notified.
            cateData.clear();
            cateData.addAll(tmpCate);
            cate_adapter.notifyDataSetChanged();
        }

        private void initEndCateList(List<HomeCateListBean.EndStatusBean> beans) {
            List<String> tmpCate = new ArrayList<>();
            for (HomeCateListBean.EndStatusBean status : beans) {
                tmpCate.add(status.end_status_name);
            }

            // A fresh layout manager and adapter are set on each bind; type 1 makes these chips
            // read and write selectedEndPosition.
            rv_cate_end_list.setLayoutManager(new GridLayoutManager(getItemView().getContext(), spanCount, LinearLayoutManager.VERTICAL, false));
            end_cate_adapter = new AssemblyRecyclerAdapter(tmpCate);
            end_cate_adapter.addItemFactory(new HomeCategoryHeaderItemFactory(1));
            rv_cate_end_list.setAdapter(end_cate_adapter);
        }

        private void initPayCateList(List<HomeCateListBean.PayStatusBean> beans) {
            List<String> tmpCate = new ArrayList<>();
            for (HomeCateListBean.PayStatusBean status : beans) {
                tmpCate.add(status.comic_pay_status_name);
            }

            rv_cate_pay_list.setLayoutManager(new GridLayoutManager(getItemView().getContext(), spanCount, LinearLayoutManager.VERTICAL, false));
            // Type 2 ties these chips to selectedPayPosition.
            pay_cate_adapter = new AssemblyRecyclerAdapter(tmpCate);
            pay_cate_adapter.addItemFactory(new HomeCategoryHeaderItemFactory(2));
            rv_cate_pay_list.setAdapter(pay_cate_adapter);
        }

        private void configSort() {
            // Each check change records the sort index, bolds only the checked button, and then
            // reports the whole filter through cateClick.
            mSortList.setOnCheckedChangeListener((radioGroup, radioId) -> {
                switch (radioId) {
                    case R.id.sort1:
                        selectedSortPosition = 0;
                        sort1.getPaint().setFakeBoldText(true);
                        sort2.getPaint().setFakeBoldText(false);
                        sort3.getPaint().setFakeBoldText(false);
                        break;
                    case R.id.sort2:
                        selectedSortPosition = 1;
                        sort1.getPaint().setFakeBoldText(false);
                        sort2.getPaint().setFakeBoldText(true);
                        sort3.getPaint().setFakeBoldText(false);
                        break;
                    case R.id.sort3:
                        selectedSortPosition = 2;
                        sort1.getPaint().setFakeBoldText(false);
                        sort2.getPaint().setFakeBoldText(false);
                        sort3.getPaint().setFakeBoldText(true);
                        break;
                }
                // The checked button is bolded again through a lookup in the group; for
                // sort1..sort3 this repeats what the switch already did.
                RadioButton button = radioGroup.findViewById(radioId);
                button.getPaint().setFakeBoldText(true);
                cateClick();

            });
            // Checking sort1 fires the listener once, which sets index 0 and bold text; its
            // cateClick returns early while the item or its data is not set.
            mSortList.check(R.id.sort1);
            // 计算margin
            float gridWidth = (float) ScreenUtils.getScreenWidth() / spanCount;
            float sort1Width = sort1.getPaint().measureText("全部");
            int margin = (int) ((gridWidth - sort1Width) / 2);
            ((ViewGroup.MarginLayoutParams) sort1.getLayoutParams()).leftMargin = margin;
            ((ViewGroup.MarginLayoutParams) line.getLayoutParams()).leftMargin = margin;
            ((ViewGroup.MarginLayoutParams) line.getLayoutParams()).rightMargin  = margin;
        }

        //--------------------------------------------- loading status ----------------------------------------

        public void setEmptyLoading(int status, @Nullable String errorMsg) {
            switch (status) {
                case LOADING_STATUS_LOADING:
                    emptyLayout.loadingLayout();
                    break;
                case LOADING_STATUS_ERROR:
                    emptyLayout.failedLayout(errorMsg);
                    break;
                case LOADING_STATUS_EMPTY:
                    emptyLayout.emptyLayout("");
                    break;
            }
            emptyLayout.setVisibility(View.VISIBLE);
        }

        public void dismissEmptyLoading() {
            // GONE also frees the panel's space in the header.
            emptyLayout.setVisibility(View.GONE);
        }

        public void setOnRetryListener(EmptyLayoutView.OnReTryListener onRetryListener) {
            emptyLayout.setOnReTryListener(onRetryListener);
        }

    }

    /**
     * Maps a chip type to its selection: 0 category, 1 end status, 2 pay status; any other type
     * falls back to the category index.
     */
    private int getSelectedPositionByType(int type) {
        switch (type) {
            case 0: return selectedCatePosition;
            case 1: return selectedEndPosition;
            case 2: return selectedPayPosition;
            default: return selectedCatePosition;
        }
    }

    /**
     * Any other type is ignored here, whereas the getter falls back to the category index.
     */
    private void setPositionByType(int position, int type) {
        switch (type) {
            case 0:
                selectedCatePosition = position;
                break;
            case 1:
                selectedEndPosition = position;
                break;
            case 2:
                selectedPayPosition = position;
                break;
        }
    }

    /**
     * Builds the chips for one grid; each chip reads this factory's type to find which selection
     * it shows and updates.
     */
    class HomeCategoryHeaderItemFactory extends AssemblyRecyclerItemFactory<HomeCategoryHeaderCateItem> {

        private int type;

        HomeCategoryHeaderItemFactory(int type) {
            this.type = type;
        }

        @Override
        public boolean isTarget(Object o) {
            return o instanceof String;
        }

        @NonNull
        @Override
        public HomeCategoryHeaderCateItem createAssemblyItem(@NonNull ViewGroup parent) {
            // Each chip starts as a bare LinearLayout, and the chip constructor adds its TextView
            // to it.
            return new HomeCategoryHeaderCateItem(new LinearLayout(parent.getContext()), this);
        }
    }

    class HomeCategoryHeaderCateItem extends AssemblyRecyclerItem<String> {

        HomeCategoryHeaderItemFactory factory;
        TextView title;

        HomeCategoryHeaderCateItem(@NonNull View itemView,
                                   HomeCategoryHeaderItemFactory factory) {
            super(itemView);
            this.factory = factory;
            // Title is 32dp tall, 13sp and one line, and a LengthFilter of 4 also cuts text passed
            // to setText, so a 6-character name shows only its first 4 characters.
            title = new TextView(itemView.getContext());
            int itemHeight = ScreenUtils.dpToPxInt(32.0F);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
            layoutParams.gravity = Gravity.CENTER;
            title.setLayoutParams(layoutParams);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(13);
            // The colour comes from a state list, so setSelected below switches the text colour.
            title.setTextColor(itemView.getContext().getResources().getColorStateList(R.color.selector_home_category_title));
            title.setSelected(false);
            title.setMaxLines(1);
            title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            ((LinearLayout) getItemView()).addView(title);
        }

        @Override
        protected void onConfigViews(Context context) {

        }

        @Override
        protected void onSetData(int i, String data) {
            title.setText(data);
            getItemView().setBackgroundColor(getItemView().getContext().getResources().getColor(R.color.white));
            // A chip is highlighted when its position equals the stored selection for its type;
            // each rebind recomputes this, so a tap only needs a refresh.
            if(i == getSelectedPositionByType(factory.type)) {
                title.setSelected(true);
                title.getPaint().setFakeBoldText(true);
            } else {
                title.setSelected(false);
                title.getPaint().setFakeBoldText(false);
            }

            // The listener is set again on each bind and reads getAdapterPosition at tap time. It
            // stores that position, reports the filter, then refreshes the whole outer list so
            // every grid redraws its highlight.
            title.setOnClickListener(view -> {
                setPositionByType(getAdapterPosition(), factory.type);
                cateClick();
                HomeCategoryHeaderFactory2.this.getAdapter().notifyDataSetChanged();
            });
        }

    }

    /**
     * Receives the ids and display names of the three chosen filters plus the sort key and label;
     * called on each chip tap and sort change.
     */
    public interface CateClickListener {
        void cateClick(String cate_id, String end_status, String comic_pay_status, String cate_cn_name, String end_status_name, String comic_pay_status_name, String order_by, String sort_name);
    }

    /**
     * Returns silently until a header is bound with data. Each selection index goes straight into
     * its bean list, so all indexes must lie within the current data's lists; the sort index picks
     * both order_by and its label.
     */
    private void cateClick() {
        if (item == null || item.getData() == null) return;
        if (cateClickListener != null) {
            cateClickListener.cateClick(
                    item.getData().cateBeans.get(selectedCatePosition).cate_id,
                    item.getData().endStatusBeans.get(selectedEndPosition).end_status,
                    item.getData().payStatusBeans.get(selectedPayPosition).comic_pay_status,
                    item.getData().cateBeans.get(selectedCatePosition).cate_cn_name,
                    item.getData().endStatusBeans.get(selectedEndPosition).end_status_name,
                    item.getData().payStatusBeans.get(selectedPayPosition).comic_pay_status_name,
                    sortType[selectedSortPosition],
                    sortName[selectedSortPosition]
            );
        }
    }

}
