/*
 * Shows one location's list: a header row holding locationCn, then MoreItemBean rows, all in the
 * single list mData that the adapter reads. requestMore fetches a page by locationEn. Page 1
 * rebuilds mData from scratch and later pages append to it, while the pageNum and pageTotal of
 * each response decide whether load-more stays on. Pull-to-refresh checks the network first, and a
 * click opens the item through PushTransferHelper.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.more.MoreItemBean;
import com.sina.anime.bean.more.MoreListBean;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.ui.factory.MoreActivityHeaderFactory;
import com.sina.anime.ui.factory.MoreItemFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.api.MoreApi;
import callback.ParserSubscriber;
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * The "more" list of one recommend location (home/recommend_list_by_page, or the VIP discount list
 * for the VIP discount locations): the location's name as a header, then its entries page by
 * page. An entry opens the way a push of its click type does.
 */
public class MoreActivity extends BaseAndroidActivity {

    private XRecyclerView mXRecyclerView;

    private String locationCn;
    private String locationEn;

    private int pageNum, pageTotal;
    /**
     * After any successful first page, index 0 holds the header, the plain String locationCn.
     */
    private final List<Object> mData = new ArrayList<>();
    private AssemblyRecyclerAdapter adapter;
    private final MoreApi moreApi = new MoreApi(this);

    /**
     * Only the two names travel in the intent; locationEn is what requestMore sends.
     */
    public static void launch(Context context, String locationCn, String locationEn, String locationId) {
        Intent intent = new Intent(context, MoreActivity.class);
        intent.putExtra("location_cn", locationCn);
        intent.putExtra("location_en", locationEn);
        context.startActivity(intent);
    }

    public static void launchRecommendCategory(Context context, String locationCn, String locationEn, String locationId) {
        launch(context, locationCn, locationEn, locationId);
    }

    public static void launchVipMore(Context context, String locationCn, String locationEn, String locationId, int locationIndex) {
        launch(context, locationCn, locationEn, locationId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void configViews() {
        Intent intent = getIntent();
        locationCn = intent.getStringExtra("location_cn");
        locationEn = intent.getStringExtra("location_en");
        setBaseToolBar(locationCn);
        mXRecyclerView = findViewById(R.id.recyclerView);

        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AssemblyRecyclerAdapter(mData);
        adapter.addItemFactory(new MoreActivityHeaderFactory());
        // The clicked item is cast to MoreItemBean before it reaches onItemClick.
        adapter.addItemFactory(new MoreItemFactory().setOnSuperItemClickListener((position, item) -> onItemClick((MoreItemBean) item)));
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Without a network the refresh ends at once with a toast, and the list stays as
                // it is.
                if (NetworkUtils.isNetworkAvailable()) {
                    requestMore(1);
                } else {
                    mXRecyclerView.refreshComplete();
                    ToastUtils.showShort(getString(R.string.error_net_unavailable));
                }
            }

            @Override
            public void onLoadMore() {
                // The next page is the last page number the server returned plus one, so 3 follows
                // page 2.
                requestMore(pageNum + 1);
            }
        });
        // A loading view covers the page until the first response calls dismissEmpty or
        // failedLayout.
        loadinglayout();
        requestMore(1);
    }

    private void onItemClick(MoreItemBean item) {
        // The item is turned into a PushBean, so it opens by the same route as a push message.
        PushTransferHelper.jumpActivity(this, PushBean.setValue(item.clickType, item.title, item.objectId, item.linkUrl, null, 0));
    }

    private void requestMore(int page) {
        moreApi.getMoreList(locationEn, page, new ParserSubscriber<MoreListBean>(this) {
            @Override
            protected void onSuccess(@NonNull MoreListBean bean, CodeMsgBean codeMsg) {
                dismissEmpty();
                mXRecyclerView.refreshComplete();
                // Page 1 replaces everything, so a refresh does not duplicate rows, and it adds
                // the header back first.
                if (page == 1) {
                    mData.clear();
                    mData.add(locationCn);
                }
                mData.addAll(bean.dataList);
                pageNum = bean.page_num;
                pageTotal = bean.page_total;
                // A size of 1 means only the header is there: page 1 with an empty dataList leaves
                // [locationCn] and shows the empty view.
                if (mData.size() <= 1) {
                    emptyLayout();
                }
                // Load-more is switched off when PageNumUtils judges the reported page to be the
                // last one.
                mXRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                mXRecyclerView.refreshComplete();
                // mData is empty only before the first success, since a successful page 1 always
                // adds the header. In that case the whole page shows the failure; otherwise a
                // toast keeps the loaded rows.
                if (mData.isEmpty()) {
                    failedLayout(e);
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "推荐位更多页";
    }
}
