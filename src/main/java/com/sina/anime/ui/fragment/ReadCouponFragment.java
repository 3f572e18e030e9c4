/*
 * Shows one user's reading coupons in a paged, pull-to-refresh list, either the usable ones or the
 * rest, chosen by the int passed to newInstance. configViews reads that type, wires the adapter to
 * the shared mReadCouponList and calls requestReadCoupon(1). Refresh, load-more, retry and RxBus
 * events all funnel into requestReadCoupon, which fills or clears that list and switches between
 * the loading, failed, empty and content layouts. Requests are only sent while the user is logged
 * in.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.user.ReadCouponBean;
import com.sina.anime.bean.user.ReadCouponListBean;
import com.sina.anime.rxbus.EventReadCoupon;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.ReadCouponFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ReadCouponFragment extends BaseAndroidFragment {
    @BindView(R.id.recyclerView)
    public XRecyclerView mXRecyclerView;

    /**
     * Adapter's backing list. configViews hands this same instance to the adapter, so every
     * clear/addAll here must be followed by notifyDataSetChanged to reach the screen.
     */
    private List<ReadCouponBean> mReadCouponList = new ArrayList<>();
    private AssemblyRecyclerAdapter adapter;
    private UserRequest userService;
    /**
     * True until the first loading layout is shown, so only the very first load uses the
     * loadinglayout(23) variant.
     */
    private boolean init;
    /**
     * Last page number reported by the server, not the one requested; load-more asks for this plus
     * one.
     */
    private int mCurrentPage;
    private int mCouponType;//1：可用阅读券  其他：不可用阅读券

    public ReadCouponFragment() {
        userService = new UserRequest(this);
        init = true;
        mCurrentPage = 1;
        mCouponType = 1;
    }

    /**
     * A ResponseStatus event, or an EventReadCoupon with isRefresh set, reloads from page 1. The
     * EventReadCoupon(false) this fragment posts after a successful load is ignored here, so it
     * cannot start a reload loop.
     */
    private void onRxBusEvent(Object object) throws Exception {
        if (object instanceof ResponseStatus) {
            requestReadCoupon(1);
        } else if (object instanceof EventReadCoupon && ((EventReadCoupon) object).isRefresh) {
            requestReadCoupon(1);
        }
    }


    private void initRxbus() {
        addDisposable(RxBus.getInstance().observe(object -> onRxBusEvent(object)));
    }

    private static final String CODE_TYPE = "code_type";

    /**
     * The type is stored in the arguments and only read back in configViews; until then the
     * constructor default of 1 applies.
     */
    public static ReadCouponFragment newInstance(int couponType) {
        Bundle args = new Bundle();
        ReadCouponFragment fragment = new ReadCouponFragment();
        args.putInt(CODE_TYPE, couponType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The first branch covers coupon type 1; every other value gets the second message.
     */
    private void readCouponEmpty() {
        if (1 == mCouponType) {
            emptyLayout(9, "您暂时没有可用的阅读券", "点击$可查看阅读券详细信息");
        } else {
            emptyLayout(10, "您暂时没有不可用的阅读券", "已使用/已过期的阅读券将在这里展示");
        }
    }

    /**
     * 请求阅读券列表
     *
     * @param page_num 页码
     */
    private void requestReadCoupon(final int page_num) {
        if (LoginHelper.isLogin()) {
            // The loading layout is shown only when nothing is listed yet, so refreshes and
            // load-more over existing items keep the list visible.
            if (mReadCouponList.isEmpty()) {
                if (init) {
                    init = false;
                    loadinglayout(23);
                } else {
                    loadinglayout();
                }
            }
            userService.loadReadCoupons(mCouponType, page_num, new ParserSubscriber<ReadCouponListBean>(getContext(), mSubscriberList) {
                @Override
                protected void onError(ApiException ex) {
                    // With nothing listed, the error replaces the content and load-more is turned
                    // off. With items already shown, they stay and the message is only toasted.
                    if (mReadCouponList.isEmpty()) {
                        failedLayout(ex.getMessage());
                        mXRecyclerView.setNoMore(true);
                    } else {
                        dismissEmpty();
                        ToastUtils.showShort(ex.getMessage());
                    }
                    // Whichever gesture started this request must be ended, or the header or
                    // footer spinner keeps running.
                    if (mXRecyclerView.isPullRefresh()) {
                        mXRecyclerView.refreshComplete();
                    }
                    if (mXRecyclerView.isLoadingMore()) {
                        mXRecyclerView.loadMoreComplete();
                    }
                }

                @Override
                protected void onSuccess(ReadCouponListBean resultBeans, CodeMsgBean status) {
                    if (mXRecyclerView.isPullRefresh()) {
                        mXRecyclerView.refreshComplete();
                    }
                    if (mXRecyclerView.isLoadingMore()) {
                        mXRecyclerView.loadMoreComplete();
                    }
                    if (resultBeans != null) {
                        // Stored before anything else so a later onLoadMore asks for the following
                        // page. For example, a reply with page_num 2 makes the next load-more
                        // request page 3.
                        mCurrentPage = resultBeans.page_num;
                        // A page-1 reply replaces the list instead of appending, which is how
                        // pull-to-refresh and RxBus reloads drop stale coupons.
                        if (page_num == 1) {
                            mXRecyclerView.refreshComplete();
                            mReadCouponList.clear();
                        }
                        mXRecyclerView.setNoMore(PageNumUtils.hasNoMore(resultBeans.page_num, resultBeans.page_total));
                        List<ReadCouponBean> list = resultBeans.readCouponList;
                        if (list != null && !list.isEmpty()) {
                            // Posted with isRefresh false, so other listeners are told of new data
                            // while onRxBusEvent here does nothing.
                            new EventReadCoupon(false).sendRxBus();
                            mReadCouponList.addAll(resultBeans.readCouponList);
                        }
                    }
                    // Decided from the whole accumulated list, so an empty later page still leaves
                    // the earlier coupons showing.
                    if (!mReadCouponList.isEmpty()) {
                        dismissEmpty();
                    } else {
                        readCouponEmpty();
                    }

                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // Logged out: any previous user's coupons are cleared and a login prompt layout is
            // shown; no request is sent.
            mXRecyclerView.refreshComplete();
            mReadCouponList.clear();
            adapter.notifyDataSetChanged();
            emptyLayout(1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }


    @Override
    protected void configViews() {
        // Missing arguments or a missing key both leave the type at 1.
        if (getArguments() != null) {
            mCouponType = getArguments().getInt(CODE_TYPE, 1);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AssemblyRecyclerAdapter(mReadCouponList);
        adapter.addItemFactory(new ReadCouponFactory(mCouponType));
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestReadCoupon(1);
            }

            @Override
            public void onLoadMore() {
                // Uses the page the server last confirmed, not a local counter.
                requestReadCoupon(mCurrentPage + 1);
            }
        });

        initRxbus();
        requestReadCoupon(1);
    }

    @Override
    public String getPageName() {
        if (1 == mCouponType) {
            return "我的可用阅读券页";
        } else {
            return "我的不可用阅读券页";
        }
    }

    @Override
    public void onMultiFunction(int flag) {
        super.onMultiFunction(flag);
        // Flag 1 from the base layout's action opens login; other flags only reach the base class.
        if (1 == flag) {
            LoginHelper.launch(getActivity());
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        requestReadCoupon(1);
    }
}
