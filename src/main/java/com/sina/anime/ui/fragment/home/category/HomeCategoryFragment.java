/*
 * Drives a comic category list screen, or a finished-comic list when the end flag is set, as a
 * three-column grid whose first row is a filter header and whose other cells come from
 * HomeCategoryControl's data list. The fragment reads its flag and location from arguments and
 * creates the control. Once init receives the filter bean, it builds the adapter and requests the
 * first page. Filter taps in the header go through handleCategoryClick to the control, the title
 * bar and the item factory's logging data. The remaining public methods switch the header between
 * loading, empty and error states and toggle load-more.
 */
package com.sina.anime.ui.fragment.home.category;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.home.category.HomeCateListBean;
import com.sina.anime.bean.home.category.HomeCategoryBean;
import com.sina.anime.control.home.category.HomeCategoryControl;
import com.sina.anime.ui.factory.home.HomeCategoryHeaderFactory;
import com.sina.anime.ui.factory.home.HomeCategoryItemFactory;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.bean.statistic.PointLog;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.exception.ApiException;

public class HomeCategoryFragment extends BaseAndroidFragment {

    @BindView(R.id.rv_category_list)
    XRecyclerView mCategoryList;
    @BindView(R.id.group_category_title)
    LinearLayout mGroupCategoryTitle;
    @BindView(R.id.now_title)
    TextView mNowTitle;

    /**
     * Read from the arguments in configViews. It picks the page name, drops status from the title
     * and is copied into the header bean in init.
     */
    public boolean isEndActivity = false;

    private HomeCategoryControl homeCategoryControl;

    private AssemblyRecyclerAdapter adapter;
    private HomeCategoryItemFactory itemFactory;

    /**
     * Passed to the item factory's logging data and to PointLog uploads so events carry the page's
     * location.
     */
    private String locationName;

    /**
     * Null until init runs, so the scroll listener and several callbacks check it, and its current
     * item, before use.
     */
    private HomeCategoryHeaderFactory headerFactory;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_category;
    }

    @Override
    protected void configViews() {
        // newInstance sets these keys. Without arguments the fragment stays in category mode with
        // a null location.
        if (getArguments() != null) {
            isEndActivity = getArguments().getBoolean("isEndActivity", false);
            locationName = getArguments().getString("locationName");
        }

        mCategoryList.setPullRefreshEnabled(false);
        loadinglayout(28);

        // The listener is attached before any adapter exists, which is why it checks
        // headerFactory.
        initHeaderScrollListener();

        homeCategoryControl = new HomeCategoryControl(this);
    }

    /**
     * Stores the flag and location under the keys that configViews reads back.
     */
    public static HomeCategoryFragment newInstance(boolean isEnd, String location) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEndActivity", isEnd);
        bundle.putString("locationName", location);

        HomeCategoryFragment fragment = new HomeCategoryFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public String getPageName() {
        return isEndActivity ? getResources().getString(R.string.comic_end) : getResources().getString(R.string.comic_category);
    }

    @OnClick(R.id.group_category_title)
    public void categoryTitleClick() {
        if (mCategoryList != null) {
            mCategoryList.smoothScrollToPosition(0);
        }
    }

    private void initHeaderScrollListener() {
        mCategoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (headerFactory != null && headerFactory.getItem() != null) {
                    // Alpha follows how far the header has scrolled off. A top of -150 with a
                    // height of 300 gives 0.5, and an unscrolled header gives 0, which hides the
                    // bar.
                    float per = Math.abs(headerFactory.getItem().getItemView().getTop()) * 1.0f / headerFactory.getItem().getItemView().getHeight();
                    mGroupCategoryTitle.setAlpha(per);

                    if (mGroupCategoryTitle.getAlpha() <= 0) {
                        mGroupCategoryTitle.setVisibility(View.GONE);
                    } else {
                        mGroupCategoryTitle.setVisibility(View.VISIBLE);
                    }
                }

                // Past position 1 the header is out of view, so its top no longer reflects the
                // scroll and the bar is forced fully opaque.
                if (mCategoryList.getLayoutManager() instanceof GridLayoutManager) {
                    if (((GridLayoutManager) mCategoryList.getLayoutManager()).findFirstVisibleItemPosition() > 1) {
                        mGroupCategoryTitle.setAlpha(1);
                    }
                }
            }
        });
    }

    /**
     * Must run after configViews because it uses homeCategoryControl. The adapter is built on the
     * control's data list, so later changes to that list show up through the notify calls.
     */
    public void init(HomeCateListBean homeCateListBean) {
        dismissEmpty();

        homeCateListBean.isEndActivity = isEndActivity;

        adapter = new AssemblyRecyclerAdapter(homeCategoryControl.getDataSources());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mCategoryList.setLayoutManager(gridLayoutManager);
        // Positions 0 and 1 get no lines. Every later cell gets 4-unit lines on its left and right
        // sides.
        mCategoryList.addItemDecoration(new Y_DividerItemDecoration(getContext()) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder dividerBuilder = new Y_DividerBuilder();
                if (itemPosition > 1) {
                    dividerBuilder.setLeftSideLine(true, 0, 4, 0, 0);
                    dividerBuilder.setRightSideLine(true, 0, 4, 0, 0);
                }
                return dividerBuilder.create();
            }
        });

        //禁用局部更新的动画
        if (mCategoryList != null && mCategoryList.getItemAnimator() != null) {
            ((SimpleItemAnimator) mCategoryList.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // Each filter tap in the header is forwarded with all eight values to handleCategoryClick.
        headerFactory = new HomeCategoryHeaderFactory();
        headerFactory.setCateClickListener((sort, type, audience, cate, status, comicPay, order, orderName) -> handleCategoryClick(sort, type, audience,
                cate, status, comicPay, order, orderName));

        // The header is added before the item factory, so it takes the first adapter positions.
        adapter.addHeaderItem(headerFactory, homeCateListBean);

        itemFactory = new HomeCategoryItemFactory();
        // Seeds the logging data with the default filters. The end page sets the status to "完结"
        // instead of "全部".
        if (isEndActivity) {
            itemFactory.updatePointData(true, homeCategoryControl.cate_id, "全部", "完结",
                    "全部", "默认排序", locationName);
        } else {
            itemFactory.updatePointData(false, homeCategoryControl.cate_id, "全部", "全部",
                    "全部", "默认排序", locationName);
        }
        adapter.addItemFactory(itemFactory);

        mCategoryList.setItemAnimator(null);
        mCategoryList.setAdapter(adapter);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // The item count is read on each call, so it follows every load.
                int size = 0;

                if (mCategoryList != null && mCategoryList.getAdapter() != null) {
                    size = mCategoryList.getAdapter().getItemCount();
                } else {
                    size = 1;
                }

                // Positions 0 and 1, and anything beyond the item count, take all three columns;
                // every other position takes one. With 20 items, position 5 gets 1 and position 1
                // gets 3.
                if (position <= 1) {
                    return 3;
                } else if (position > size) {
                    return 3;
                }
                return 1;
            }
        });

        // Pull refresh is off, so only load-more matters. It calls the control's no-argument
        // cateClick, the same call that starts the first load below.
        mCategoryList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                homeCategoryControl.cateClick();
            }
        });

        homeCategoryControl.cateClick();
    }

    /**
     * The control receives sort, type, audience and order first. Then the title and the item
     * factory's logging data are updated, so later item events report the new filters. The other
     * four values are used only for the title and logging.
     */
    private void handleCategoryClick(String sort, String type, String audience, String cate, String status, String comicPay, String order, String orderName) {
        homeCategoryControl.cateClick(sort, type, audience, order);
        setNowTitle(cate, status, comicPay, orderName);
        itemFactory.updatePointData(isEndActivity, homeCategoryControl.cate_id, cate, status, comicPay, orderName, locationName);

        // Keys and values are matched by position, seven each. The tab value is "end_page" or
        // "cate_page" depending on the end flag.
        PointLog.upload(new String[]{"tab", "cate_name", "end_status_name", "comic_pay_status_name",
                "order_status_name", "switch_type", "location"}, new String[]{isEndActivity ? "end_page" : "cate_page", cate, status,
                comicPay, orderName, "click", locationName}, "02", "006", "002");
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Labels that checkTitle reduces to nothing are skipped, and "全部" is shown if none remain. For
     * example, cate "A", status "全部", pay "B" and order "默认排序" give "· A&B ·". Status is left out
     * on the end page.
     */
    @SuppressLint("SetTextI18n")
    public void setNowTitle(String cate, String status, String comicPay, String order) {
        String result = "";
        ArrayList<String> nowCodes = new ArrayList<>();

        checkTitle(nowCodes, cate);
        if (!isEndActivity) {
            checkTitle(nowCodes, status);
        }
        checkTitle(nowCodes, comicPay);
        checkTitle(nowCodes, order);

        if (nowCodes.isEmpty()) {
            result = "全部";
        } else {
            StringBuilder concat = new StringBuilder();

            for (int i = 0; i < nowCodes.size(); i++) {
                if (i == 0) {
                    concat = new StringBuilder(nowCodes.get(i));
                } else {
                    concat.append("&").append(nowCodes.get(i));
                }
            }

            result = concat.toString();
        }

        mNowTitle.setText("· " + result + " ·");
    }

    /**
     * Strips the placeholder words "全部" and "默认排序" and keeps whatever text remains. The value must
     * be non-null because replace is called on it.
     */
    private void checkTitle(ArrayList<String> codes, String now) {
        now = now.replace("全部", "").replace("默认排序", "");
        if (!TextUtils.isEmpty(now)) {
            codes.add(now);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry reloads the filter list through the control, not the comic list.
        homeCategoryControl.requestFilterList();
    }

    public void onRequestCateEmpty() {
        emptyLayout();
    }

    public void onRequestCateListError(ApiException e) {
        failedLayout(e);
    }

    /**
     * A refresh redraws everything. An appended page only notifies the inserted range, itemSize
     * items starting at start.
     */
    public void onRequestListSuccess(boolean isRefresh, int start, int itemSize) {
        if (isRefresh) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(start, itemSize);
        }
    }

    /**
     * Clears the no-more flag and ends any pending load-more, so load-more can fire again.
     */
    public void clearNoMore() {
        if (mCategoryList != null) {
            mCategoryList.setNoMore(false);
            mCategoryList.loadMoreComplete();
        }
    }

    /**
     * Placeholder items built once by buildHolderData and reused on every listLoading call.
     */
    List<HomeCategoryBean.CategoryComicBean> emptyDatas;

    /**
     * Replaces the adapter's list with placeholder items, clears the header's empty state and
     * turns load-more off. Before init runs, only load-more is changed.
     */
    public void listLoading() {
        if (headerFactory != null && headerFactory.getItem() != null) {

            if (emptyDatas == null) {
                emptyDatas = HomeCategoryBean.CategoryComicBean.buildHolderData(3);
            }

            adapter.getDataList().clear();
            adapter.getDataList().addAll(emptyDatas);
            adapter.notifyDataSetChanged();

            headerFactory.getItem().dismissEmptyLoading();
        }
        hideListNoMore();
    }

    /**
     * With no data at all, the header shows its empty state and load-more is turned off. Otherwise
     * the existing list stays and is marked as having no more pages. headerFactory is used here
     * without a check, so init must have run.
     */
    public void onRequestListEmpty() {
        if (homeCategoryControl.getDataSources().isEmpty()) {
            headerFactory.getItem().setEmptyLoading(3, "");
            adapter.notifyDataSetChanged();
            hideListNoMore();
        } else {
            setListNoMore();
        }
    }

    /**
     * Shows the error message in the header. The header's retry repeats the control's cateClick.
     */
    public void onRequestListError(ApiException e) {
        if (headerFactory != null && headerFactory.getItem() != null) {
            headerFactory.getItem().setEmptyLoading(2, e.getMessage());
            headerFactory.getItem().setOnRetryListener(new EmptyLayoutView.OnReTryListener() {
                @Override
                public void onRetry() {
                    homeCategoryControl.cateClick();
                }

                @Override
                public void onMultiFunction(int flag) {

                }
            });
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The header is left alone when the result is empty, so an empty state set elsewhere stays
     * visible.
     */
    public void dismissListLoading(boolean isEmpty) {
        if (headerFactory != null && headerFactory.getItem() != null) {
            if (!isEmpty) {
                headerFactory.getItem().dismissEmptyLoading();
            }
        }
    }

    public void setListNoMore() {
        mCategoryList.setNoMore(true);
    }

    /**
     * Turns load-more back on if hideListNoMore had turned it off.
     */
    public void showListNoMore() {
        if (mCategoryList != null && !mCategoryList.isLoadingMoreEnabled()) {
            mCategoryList.setLoadingMoreEnabled(true);
        }
    }

    private void hideListNoMore() {
        if (mCategoryList != null) {
            mCategoryList.setLoadingMoreEnabled(false);
        }
    }

    /**
     * Completes load-more only while load-more is enabled.
     */
    public void loadMoreComplete() {
        if (mCategoryList != null && mCategoryList.isLoadingMoreEnabled()) {
            mCategoryList.loadMoreComplete();
        }
    }

}
