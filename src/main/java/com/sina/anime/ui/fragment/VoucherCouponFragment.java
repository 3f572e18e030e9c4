/*
 * Shows a paged voucher coupon list for a coupon type passed in through newInstance. configViews
 * reads the type, builds the adapter and divider decoration, maps pull-refresh to page 1 and
 * load-more to mCurrentPage + 1, subscribes to the bus and loads page 1. requestVoucherCoupon is
 * the single loading path. When logged out it clears the list and shows empty layout 1, and
 * onMultiFunction index 1 launches login. When logged in, page 1 replaces the list and later pages
 * append to it. Bus events, retry and refresh all reload page 1.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.user.VoucherCouponBean;
import com.sina.anime.bean.user.VoucherCouponListBean;
import com.sina.anime.rxbus.EventVoucher;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.MyVoucherCouponActivity;
import com.sina.anime.ui.factory.VoucherCouponFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.CommonConstants;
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

/**
 * 代金券列表
 */

public class VoucherCouponFragment extends BaseAndroidFragment {
    private static final String CODE_TYPE = "code_type";
    private String mCouponType;
    /**
     * The adapter wraps this same list, so it is only cleared and appended to, never reassigned.
     */
    private List<VoucherCouponBean> mDiscountCouponList = new ArrayList<>();
    @BindView(R.id.recyclerView)
    public XRecyclerView mXRecyclerView;
    private AssemblyRecyclerAdapter adapter;
    private String voucher_rule;
    private UserRequest userService = new UserRequest(this);
    /**
     * Holds the page_num from the last successful response; load-more requests the page after it.
     */
    private int mCurrentPage = 1;

    /**
     * ResponseStatus always reloads page 1, while EventVoucher reloads only when its isRefresh
     * flag is set.
     */
    private void onBusEvent(Object event) throws Exception {
        if (event instanceof ResponseStatus) {
            requestVoucherCoupon(1);
        } else if (event instanceof EventVoucher) {
            if (((EventVoucher) event).isRefresh) {
                requestVoucherCoupon(1);
            }
        }
    }

    private void initRxbus() {
        addDisposable(RxBus.observe().subscribe(event -> onBusEvent(event)));
    }

    public static VoucherCouponFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        VoucherCouponFragment fragment = new VoucherCouponFragment();
        bundle.putString(CODE_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }


    private void requestVoucherCoupon(int page) {
        if (LoginHelper.isLogin()) {
            // The full-page loading layout appears only when there is nothing on screen; a refresh
            // with rows already shown keeps them visible.
            if (mDiscountCouponList.isEmpty()) {
                loadinglayout();
            }
            userService.loadVoucherCoupons(mCouponType, "", page
                    , CommonConstants.maxPageSize, new ParserSubscriber<VoucherCouponListBean>(getContext(), mSubscriberList) {
                        @Override
                        protected void onError(ApiException ex) {
                            // With no rows, an error shows the failed layout and sets no-more so
                            // that load-more stops; with rows, the rows stay and only a toast
                            // shows the message.
                            if (mDiscountCouponList.isEmpty()) {
                                failedLayout(ex.getMessage());
                                mXRecyclerView.setNoMore(true);
                            } else {
                                dismissEmpty();
                                ToastUtils.showShort(ex.getMessage());
                            }
                            // Ends whichever indicator is running, so neither pull-refresh nor
                            // load-more stays stuck after a failure.
                            if (mXRecyclerView.isPullRefresh()) {
                                mXRecyclerView.refreshComplete();
                            }
                            if (mXRecyclerView.isLoadingMore()) {
                                mXRecyclerView.loadMoreComplete();
                            }
                        }

                        @Override
                        protected void onSuccess(VoucherCouponListBean couponListBean, CodeMsgBean codeMsgBean) {
                            if (mXRecyclerView.isPullRefresh()) {
                                mXRecyclerView.refreshComplete();
                            }
                            if (mXRecyclerView.isLoadingMore()) {
                                mXRecyclerView.loadMoreComplete();
                            }
                            if (couponListBean != null) {
                                // The page number comes from the server's reply, not from the page
                                // that was requested.
                                mCurrentPage = couponListBean.page_num;
                                if (TextUtils.equals(mCouponType, "1")) { //类型为"1"时剔除锁定的代金券
                                    couponListBean.removeLockedCoupons();
                                }

                                // The old rows are cleared only once page 1 has arrived, so they
                                // stay visible while the request is in flight.
                                if (page == 1) {
                                    mDiscountCouponList.clear();
                                    mXRecyclerView.refreshComplete();
                                }
                                // The no-more state is recomputed on every success from page_num
                                // and page_total, which enables or disables further load-more
                                // calls.
                                mXRecyclerView.setNoMore(PageNumUtils.hasNoMore(couponListBean.page_num, couponListBean.page_total));
                                if (couponListBean.discountCouponList != null && !couponListBean.discountCouponList.isEmpty()) {
                                    mDiscountCouponList.addAll(couponListBean.discountCouponList);
                                }
                                adapter.notifyDataSetChanged();
                                // Overwritten on every non-null response, even with an empty rule;
                                // the host toolbar is updated only for a non-empty rule in
                                // MyVoucherCouponActivity.
                                voucher_rule = couponListBean.voucher_rule;
                                if (!TextUtils.isEmpty(voucher_rule)) {
                                    FragmentActivity hostActivity = getActivity();
                                    if (hostActivity instanceof MyVoucherCouponActivity)
                                        ((MyVoucherCouponActivity) hostActivity).setToobar();
                                }
                            }

                            // Empty versus content is decided from the accumulated list, so a null
                            // response with earlier rows still shows those rows.
                            if (!mDiscountCouponList.isEmpty()) {
                                dismissEmpty();
                            } else {
                                emptyLayout();
                            }

                        }
                    });
        } else {
            // Logged out: any stored coupons are dropped and the empty layout with index 1 is
            // shown, whose multi-function action leads to login below.
            mXRecyclerView.refreshComplete();
            mDiscountCouponList.clear();
            adapter.notifyDataSetChanged();
            emptyLayout(1);
        }

    }

    @Override
    protected void configViews() {
        if (getArguments() != null) {
            // A missing key gives ""; with no arguments at all, mCouponType stays null.
            mCouponType = getArguments().getString(CODE_TYPE, "");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AssemblyRecyclerAdapter(mDiscountCouponList);
        adapter.addItemFactory(new VoucherCouponFactory(mCouponType));
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mXRecyclerView.getContext()) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                // With 5 coupons at positions 0–4, position 0 gets an 11-unit top line and
                // position 5 (equal to getDataCount(), one past the last coupon) gets a 25-unit
                // bottom line; all other positions get no line.
                if (itemPosition == 0) {
                    builder.setTopSideLine(true, 0, 11.0f, 0.0f, 0.0f);
                } else if (itemPosition == adapter.getDataCount()) {
                    builder.setBottomSideLine(true, 0, 25.0f, 0.0f, 0.0f);
                }
                return builder.create();
            }
        });
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestVoucherCoupon(1);
            }

            @Override
            public void onLoadMore() {
                requestVoucherCoupon(mCurrentPage + 1);
            }
        });

        initRxbus();
        requestVoucherCoupon(1);
    }

    /**
     * Returns null until a response has arrived, and afterwards the rule from the latest response.
     */
    public String getRule() {
        return voucher_rule;
    }

    @Override
    public void onMultiFunction(int index) {
        super.onMultiFunction(index);
        if (1 == index) {
            LoginHelper.launch(getActivity());
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        requestVoucherCoupon(1);
    }
}
