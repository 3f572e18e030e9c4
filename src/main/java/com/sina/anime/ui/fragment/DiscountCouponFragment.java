/*
 * Lists discount coupons of one type, given as an argument, in a paged pull-to-refresh list, and
 * only for a logged-in user. configViews sets up the list, the divider and the loading listener,
 * subscribes to bus events and requests page 1. requestDiscountCoupon is the single loading path,
 * called on refresh, load-more, retry and matching bus events. Results go into
 * mDiscountCouponList, which the adapter shares, so each change ends with notifyDataSetChanged.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.user.DiscountCouponBean;
import com.sina.anime.bean.user.DiscountCouponListBean;
import com.sina.anime.rxbus.EventDiscountCoupon;
import com.sina.anime.rxbus.EventPay;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.DiscountCouponFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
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

public class DiscountCouponFragment extends BaseAndroidFragment {
    private static final String CODE_TYPE = "code_type";
    @BindView(R.id.recyclerView)
    public XRecyclerView mXRecyclerView;
    /**
     * Shared with the adapter by reference, so filling or clearing it here changes what the list
     * shows once the adapter is notified.
     */
    private List<DiscountCouponBean> mDiscountCouponList=new ArrayList<>();
    private AssemblyRecyclerAdapter adapter;

    private String mCouponType;
    private UserRequest userService = new UserRequest(this);
    /**
     * Holds the page number from the last successful response; load-more requests the page after
     * it.
     */
    private int mCurrentPage = 1;

    /**
     * Any ResponseStatus or EventPay event, or an EventDiscountCoupon whose isRefresh is set,
     * reloads from page 1; other bus events are ignored.
     */
    private void onRxEvent(Object type) throws Exception {
        if (type instanceof ResponseStatus) {
            requestDiscountCoupon(1);
        } else if (type instanceof EventDiscountCoupon) {
            EventDiscountCoupon event = (EventDiscountCoupon) type;
            if (event.isRefresh) {
                requestDiscountCoupon(1);
            }
        } else if(type instanceof EventPay){
            requestDiscountCoupon(1);
        }
    }

    private void initRxbus() {
        addDisposable(RxBus.getInstance()
                .subscribe(this::onRxEvent)
        );
    }

    public static DiscountCouponFragment newInstance(String codeType) {
        Bundle bundle = new Bundle();
        DiscountCouponFragment fragment = new DiscountCouponFragment();
        bundle.putString(CODE_TYPE, codeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without login no request is sent: the list is emptied and empty type 1 is shown, which is
     * the type onMultiFunction turns into opening the login screen.
     */
    private void requestDiscountCoupon(int pageNum) {
        if (!LoginHelper.isLogin()) {
            mXRecyclerView.refreshComplete();
            mDiscountCouponList.clear();
            adapter.notifyDataSetChanged();
            emptyLayout(1);
            return;
        }
        // The full loading view appears only on a first load, so a refresh keeps any coupons
        // already shown on screen.
        if (mDiscountCouponList.isEmpty()) {
            loadinglayout();
        }
        userService.loadDiscountCoupons(mCouponType, pageNum,
                new ParserSubscriber<DiscountCouponListBean>(getContext(), mSubscriberList) {
                    @Override
                    protected void onError(ApiException e) {
                        // With nothing to show, the failure view replaces the list and load-more
                        // is stopped; with coupons already shown they stay, and the error appears
                        // only as a toast.
                        if (mDiscountCouponList.isEmpty()) {
                            failedLayout(e.getMessage());
                            mXRecyclerView.setNoMore(true);
                        } else {
                            dismissEmpty();
                            ToastUtils.showShort(e.getMessage());
                        }
                        // Both indicators are ended here so a failed pull or load-more does not
                        // leave a spinner running.
                        if (mXRecyclerView.isPullRefresh()) {
                            mXRecyclerView.refreshComplete();
                        }
                        if (mXRecyclerView.isLoadingMore()) {
                            mXRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    protected void onSuccess(DiscountCouponListBean response, CodeMsgBean status) {
                        if (mXRecyclerView.isPullRefresh()) {
                            mXRecyclerView.refreshComplete();
                        }
                        if (mXRecyclerView.isLoadingMore()) {
                            mXRecyclerView.loadMoreComplete();
                        }
                        if (response != null) {
                            // The page number comes from the server, not from the request, so the
                            // next load-more follows it; a reply with page_num 3 makes load-more
                            // ask for page 4.
                            mCurrentPage = response.page_num;
                            // Page 1 replaces the list, while any later page is appended to it.
                            if (pageNum == 1) {
                                mDiscountCouponList.clear();
                                mXRecyclerView.refreshComplete();
                            }
                            // Whether more pages remain is decided from the server's page_num and
                            // page_total, so load-more stops after the last page.
                            mXRecyclerView.setNoMore(PageNumUtils.hasNoMore(response.page_num, response.page_total));
                            List<DiscountCouponBean> couponBeans = response.discountCouponList;
                            if (couponBeans != null && !couponBeans.isEmpty()) {
                                mDiscountCouponList.addAll(response.discountCouponList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Runs even when the response is null, so the empty view matches whatever
                        // the list holds after this reply.
                        if (!mDiscountCouponList.isEmpty()) {
                            dismissEmpty();
                        } else {
                            emptyLayout();
                        }
                    }
                });
    }

    @Override
    protected void configViews() {
        if (getArguments() != null) {
            // The coupon type sets both the request filter and the type handed to
            // DiscountCouponFactory for drawing each item.
            mCouponType = getArguments().getString(CODE_TYPE, "");
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mXRecyclerView.setLayoutManager(manager);

        adapter = new AssemblyRecyclerAdapter(mDiscountCouponList);
        adapter.addItemFactory(new DiscountCouponFactory(mCouponType));
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mXRecyclerView.getContext()) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_Divider divider;
                Y_DividerBuilder builder = new Y_DividerBuilder();
                // Index 0 gets a top line and the index equal to the data count gets a bottom
                // line; with 5 coupons, index 5 takes the bottom line, and other indexes get a
                // divider with no side set.
                if (itemPosition == 0) {
                    builder.setTopSideLine(true, 0, 11, 0, 0);
                } else if (itemPosition == adapter.getDataCount()) {
                    builder.setBottomSideLine(true, 0, 25, 0, 0);
                }
                divider = builder.create();
                return divider;
            }
        });
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                requestDiscountCoupon(mCurrentPage + 1);
            }

            @Override
            public void onRefresh() {
                requestDiscountCoupon(1);
            }
        });
        initRxbus();
        requestDiscountCoupon(1);
    }

    /**
     * Any type other than "used" or "expired" keeps the first name.
     */
    @Override
    public String getPageName() {
        String mPageName = "我的抵扣券页-待使用";
        switch (mCouponType) {
            case "used":
                mPageName = "我的抵扣券页-已使用";
                break;
            case "expired":
                mPageName = "我的抵扣券页-已过期";
                break;
        }
        return mPageName;
    }

    @Override
    public void onMultiFunction(int emptyType) {
        super.onMultiFunction(emptyType);
        // Empty type 1 is the not-logged-in state set in requestDiscountCoupon, so its action
        // opens login.
        if (1 == emptyType) {
            LoginHelper.launch(getActivity());
        }
    }

    @Override
    public boolean shouldPageStatistic() {
        return true;
    }

    /**
     * After the base handling, retry reloads from page 1.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        requestDiscountCoupon(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }
}
