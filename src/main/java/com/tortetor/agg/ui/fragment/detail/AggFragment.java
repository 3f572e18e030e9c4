/*
 * Detail page for one boxed product, set up from the boxMode and spuId arguments. onViewCreated
 * wires the header, tab content and scroll view, then loadSpuDetail fetches the detail. In mode 1
 * a second request fetches the box queue first, so the page stays in the loading state until both
 * requests succeed. showSpuDetail stores the bean, shows the content and builds two tabs. The
 * public show and hide methods let the header and other callers switch between content, empty,
 * error, a loading overlay and a click-blocking layer. Each of them does nothing while its view is
 * null.
 */
package com.tortetor.agg.ui.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sina.anime.view.EmptyLayoutView;
import com.tortetor.agg.R;
import com.tortetor.agg.http.api.BlindBoxApi;
import com.tortetor.agg.http.bean.detail.DetailTabBean;
import com.tortetor.agg.http.bean.spu.BlindBoxQueueBean;
import com.tortetor.agg.http.bean.spu.SpuDetailBean;
import com.tortetor.agg.ui.base.FragmentHost;
import com.tortetor.agg.ui.view.box.AggDetailHeaderView;
import com.tortetor.agg.ui.widget.detail.DetailContentLayout;
import com.tortetor.agg.ui.widget.detail.ParentScrollView;
import com.tortetor.common.base.lifecycle.DisposableHost;

import java.util.ArrayList;
import java.util.List;

import callback.ParserSubscriber;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.ISupportFragment;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Detail page of a draw goods: mode 1 取拍, mode 2 盲盒. Opened from a list page, whose class is
 * kept to tell where the user came from.
 */
public class AggFragment extends Fragment implements ISupportFragment, FragmentHost, DisposableHost {
    private final CompositeDisposable disposables = new CompositeDisposable();

    private AggDetailHeaderView headerView;
    private DetailContentLayout contentLayout;
    private EmptyLayoutView emptyLayout;
    private View loadLayer, loadingView;
    private SpuDetailBean spuDetailBean;
    private String spuId;
    private int boxMode;

    public static AggFragment newInstance(int boxMode, String spuId, Class fromClass) {
        AggFragment fragment = new AggFragment();
        Bundle args = new Bundle();
        args.putInt("boxMode", boxMode);
        args.putString("spuId", spuId);
        // Only the class name is stored; a null class is stored as an empty string.
        args.putString("from", fromClass == null ? "" : fromClass.getName());
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.agg_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // newInstance sets these arguments. getInt returns 0 if boxMode is absent.
        boxMode = getArguments().getInt("boxMode");
        spuId = getArguments().getString("spuId");

        headerView = view.findViewById(R.id.agg_detail_header);
        contentLayout = view.findViewById(R.id.agg_detail_content);
        emptyLayout = view.findViewById(R.id.agg_detail_empty);
        loadLayer = view.findViewById(R.id.agg_detail_load_layer);
        loadingView = view.findViewById(R.id.agg_detail_loading);
        ParentScrollView scrollView = view.findViewById(R.id.agg_detail_scroll);
        // The two views are linked both ways: the scroll view gets the content layout here, and
        // the content layout gets the scroll view in setup.
        scrollView.setContentLayout(contentLayout);
        // 标签页的来源：1 盲盒，2 扭蛋
        contentLayout.setup(getChildFragmentManager(), scrollView, boxMode, AggFragment.class);
        // The header is bound to the spu id and mode before the detail arrives; the detail itself
        // is bound later in showSpuDetail.
        headerView.bindBoxData(this, spuId, boxMode);
        // Retry reruns the whole load, including the queue request in mode 1.
        emptyLayout.setOnReTryListener(this::loadSpuDetail);

        loadSpuDetail();
    }

    /**
     * 首次加载详情；盲盒还要取到本盒的排队信息后再展示
     */
    private void loadSpuDetail() {
        emptyLayout.loadingLayout();
        BlindBoxApi api = new BlindBoxApi(this);
        // Mode 1 requests the "blind" detail; any other mode requests the "egg" detail.
        api.getSpuDetail(boxMode == 1 ? "blind" : "egg", spuId, 0, new ParserSubscriber<SpuDetailBean>() {
            @Override
            protected void onSuccess(SpuDetailBean bean, CodeMsgBean codeMsgBean) {
                // Checked in order: a null bean shows the empty state, a blind-box error in mode 1
                // closes the page, mode 1 then loads the queue, and any other mode shows the
                // detail directly.
                if (bean.isNull) {
                    showEmpty();
                } else if (boxMode == 1 && bean.isBlindBoxSpuError) {
                    closeAndRefreshList();
                } else if (boxMode == 1) {
                    api.getBoxQueue(bean.box_id, new ParserSubscriber<BlindBoxQueueBean>() {
                        @Override
                        protected void onSuccess(BlindBoxQueueBean queueBean, CodeMsgBean codeMsgBean) {
                            // The queue is attached to the bean before showing, so the header
                            // receives both in one bind.
                            bean.setBlindBoxQueueBean(queueBean);
                            showSpuDetail(bean);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            // A failed queue request shows the error state even though the detail
                            // loaded. Retry starts again from the detail.
                            showError(e.getMessage());
                        }
                    });
                } else {
                    showSpuDetail(bean);
                }
            }

            @Override
            protected void onError(ApiException e) {
                showError(e.getMessage());
            }
        });
    }

    private void showSpuDetail(SpuDetailBean bean) {
        // headerView is set to null in onDestroyView, so a detail arriving after that is ignored.
        if (headerView == null) {
            return;
        }
        spuDetailBean = bean;
        showContent();
        headerView.bindSpuDetail(this, bean);
        List<DetailTabBean> tabs = new ArrayList<>();
        // Both tabs use the same spuId; the second also carries the product's tag list.
        tabs.add(new DetailTabBean("详情", spuId, null));
        tabs.add(new DetailTabBean("买家秀", spuId, bean.mSpuBean.mTagList));
        contentLayout.setData(tabs);
    }

    /**
     * 已加载的商品详情，未加载时为 null
     */
    public SpuDetailBean getSpuDetailBean() {
        return spuDetailBean;
    }

    public boolean isPageVisible() {
        // True only while the fragment is both resumed and visible.
        return isResumed() && isVisible();
    }

    public void showContent() {
        if (emptyLayout != null) {
            emptyLayout.dismissEmpty();
        }
    }

    public void showEmpty() {
        if (emptyLayout != null) {
            emptyLayout.emptyLayout("商品不存在");
        }
    }

    public void showError() {
        showError(null);
    }

    private void showError(String message) {
        if (emptyLayout != null) {
            emptyLayout.failedLayout(message);
        }
    }

    /**
     * 页面没有下拉刷新，结束刷新即结束正在显示的加载
     */
    public void stopRefresh() {
        dismissLoadingDialog();
    }

    public void showLoadingDialog(boolean cancelable) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            // When cancelable, a tap on the overlay hides it. Otherwise the click listener is
            // removed and only dismissLoadingDialog hides it.
            loadingView.setOnClickListener(cancelable ? v -> dismissLoadingDialog() : null);
        }
    }

    public void dismissLoadingDialog() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 下单、开盒过程中盖住页面，挡住点击
     */
    public void setLoadLayerVisible(boolean visible) {
        if (loadLayer != null) {
            loadLayer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 回到打开详情的列表页
     */
    public void backToList() {
        if (isAdded()) {
            // Pops the top entry of the parent fragment manager's back stack. The isAdded check
            // keeps this from running once the fragment is no longer added.
            getParentFragmentManager().popBackStack();
        }
    }

    /**
     * 商品已不能售卖：关掉详情回到列表
     */
    public void closeAndRefreshList() {
        // Delegates to backToList.
        backToList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Balance refresh and the header's resume are skipped until the detail has loaded once.
        if (headerView != null && spuDetailBean != null) {
            headerView.refreshBalance();
            headerView.onPageResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (headerView != null) {
            headerView.onPagePause();
        }
    }

    @Override
    public void onDestroyView() {
        // The header is told to release first; its reference is then dropped so late details stop
        // at showSpuDetail.
        if (headerView != null) {
            headerView.onPageDestroy();
        }
        headerView = null;
        super.onDestroyView();
    }

    @Override
    public void start(ISupportFragment fragment) {
        FragmentHost host = getParentHost();
        if (host != null) {
            host.start(fragment);
        }
    }

    @Override
    public FragmentHost getParentHost() {
        return getActivity() instanceof FragmentHost ? (FragmentHost) getActivity() : null;
    }

    @Override
    public void addDisposable(Disposable d) {
        disposables.add(d);
    }

    @Override
    public Context getDisposableContext() {
        return getContext();
    }

    @Override
    public void onDestroy() {
        // Requests are cleared in onDestroy, not onDestroyView, so one can still complete while
        // the view is gone. The headerView null check in showSpuDetail drops such late details.
        disposables.clear();
        super.onDestroy();
    }
}
