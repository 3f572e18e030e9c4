/*
 * Base fragment that inflates the subclass layout in onCreateView, binds views with ButterKnife
 * against that root, then calls initConfigs, onAfterBindView and configViews in that order. Lazy
 * loading is opt-in: when isLazyLoadFragment returns true, onFirstLoadFragment runs once per view
 * lifetime, either at view creation if the fragment reports itself visible or at the first
 * startPageLog after the view exists. isFirstVisible records that first load and is reset in
 * onDestroyView. Empty-layout, loading-dialog and visibility helpers mirror the activity base
 * class, while page-log start and stop and view destruction drive the GIF playback of an attached
 * post adapter.
 */
package com.sina.anime.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sina.anime.R;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.adapter.PostAssemblyRecyclerAdapter;
import com.sina.anime.widget.xrv.XRecyclerView;

import sources.retrofit2.exception.ApiException;

/**
 * 类的用途：平台各个fragment的基类
 */
public abstract class BaseAndroidFragment extends BaseFragment implements EmptyLayoutView.OnReTryListener {

    /**
     * Released in onDestroyView, since the bindings belong to one view instance.
     */
    protected Unbinder mUnbinder;

    @Nullable
    @BindView(R.id.emptyLayout)
    protected EmptyLayoutView mEmptyLayoutView;

    private Dialog loadingDialog;

    private Dialog loadingCircleDialog;

    /**
     * Stays true until onFirstLoadFragment runs; an override that skips super would let the first
     * load repeat on every startPageLog.
     */
    public boolean isFirstVisible = true;

    /**
     * Seconds since the epoch as text, null until setUpdateTime is called.
     */
    private String updateTime;

    public PostAssemblyRecyclerAdapter postAssemblyRecyclerAdapter;

    private boolean isAddTitleHeader = false;

    /**
     * Redeclared abstract so every concrete fragment must supply its page name.
     */
    @Override
    public abstract String getPageName();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 刷新当前列表状态
     */
    public void pullRefreshList(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container for its layout params but not attached; the fragment
        // manager attaches the returned view.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        //初始化Butterknife
        mUnbinder = ButterKnife.bind(this, mRootView);
        initConfigs();
        onAfterBindView();
        configViews();

        // Covers a fragment already visible when its view is built; otherwise startPageLog
        // triggers the first load later.
        if(isLazyLoadFragment() && isFragmentVisible() && isFirstVisible){
            onFirstLoadFragment();
        }

        return mRootView;
    }

    /**
     * 是否是可以懒加载模式
     * @return
     */
    public boolean isLazyLoadFragment(){
        return false;
    }

    public void onFirstLoadFragment(){
        isFirstVisible = false;
    }

    /**
     * 在onBinder后调用
     */
    protected void onAfterBindView(){

    }

    /**
     * Only wires the retry listener; unlike the activity base, configViews is called by
     * onCreateView rather than here.
     */
    protected void initConfigs() {
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.setOnReTryListener(this);
        }
    }

    protected abstract void configViews();

    /**
     * 获取layout布局
     *
     * @return
     */
    protected abstract int getLayoutId();

    @Override
    public void onRetry() {
        loadinglayout();
    }

    /**
     * 显示空布局并且显示默认的消息
     */
    protected void emptyLayout() {
        emptyLayout(null);
    }

    /**
     * 显示空布局并且显示自定义的消息
     *
     * @param msg
     */
    protected void emptyLayout(String msg) {
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.emptyLayout(msg);
        }
    }

    /**
     * 显示空布局,并且显示自定义的消息
     *
     * @param resId
     * @param msg
     */
    protected void emptyLayout(int resId, String msg) {
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.emptyLayout(resId, msg);
        }
    }

    /**
     * 显示空布局,并且显示自定义的消息
     *
     * @param resId
     * @param msg
     * @param textCenter
     */
    protected void emptyLayout(int resId, String msg, String textCenter) {
        // textCenter is forwarded unchanged to the empty view alongside the image and message.
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.emptyLayout(resId, msg, textCenter);
        }
    }

    /**
     * 显示空布局并且显示默认的消息
     *
     * @param resId
     */
    protected void emptyLayout(int resId) {
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.emptyLayout(resId, null);
        }
    }

    /**
     * 显示失败布局,并且显示自定义消息
     *
     * @param msg
     */
    protected void failedLayout(String msg) {
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.failedLayout(msg);
        }
    }

    /**
     * 显示失败布局,并且传递一个apiException过来
     *
     * @param apiException
     */
    protected void failedLayout(ApiException apiException) {
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.failedLayout(apiException);
        }
    }

    /**
     * 显示loading布局
     */
    /**
     * 隐藏这些控件（null 跳过）
     */
    protected void hideViews(View... views) {
        // Null elements are skipped, but the array itself is not checked for null.
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    protected void loadinglayout() {
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.loadingLayout();
        }
    }

    /**
     * 显示正在加载的布局
     *
     * @param resId
     */
    protected void loadinglayout(@NonNull int resId) {
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.loadingLayout(resId);
        }
    }

    /**
     * 消失空布局
     */
    protected void dismissEmpty() {
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.dismissEmpty();
        }
    }


    public View getTitleHeaderView(String headerTitle) {
        // init header header view
        View vHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_list_common_title_header, null);
        TextView titleHeaderTv = (TextView) vHeaderView.findViewById(R.id.tv_header_title);
        titleHeaderTv.setText(headerTitle);
        return vHeaderView;
    }

    @Deprecated
    public void addRecyclerHeader(XRecyclerView mRecyclerView, String headerTitle) {
    }

    @Deprecated
    public void addRecyclerTitleListener(XRecyclerView mRecyclerView) {
    }

    public View findViewById(int id) {
        // Valid only between onCreateView and onDestroyView, because mRootView is null outside
        // that span and this call would throw.
        return mRootView.findViewById(id);
    }

    //显示普通加载进度条(白色的)
    public void showLoading() {
        // Unlike the activity version there is no root-view or finishing check, and no delayed
        // dismiss to cancel.
        if (loadingDialog == null) {
            loadingDialog = DiaLogHelper.showLoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    //显示自定义加载进度条(蓝色的)
    public void showCircleLoading() {
        if (loadingCircleDialog == null) {
            loadingCircleDialog = DiaLogHelper.showCirleLoadingDialog(getActivity());
            loadingCircleDialog.setCancelable(false);
        }

        if (!loadingCircleDialog.isShowing()){
            loadingCircleDialog.show();
        }
    }

    //关闭加载，如果没显示，则不进行Dialog的关闭
    public void dismissLoading() {
        // Closes only a showing dialog; an unshown or never-created dialog is left alone.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void dismissCircleLoading() {
        if (loadingCircleDialog != null && loadingCircleDialog.isShowing()) {
            loadingCircleDialog.dismiss();
        }
    }

    protected void gone(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    protected void visible(View... views) {

        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected void invisible(View... views) {

        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onMultiFunction(int type) {

    }

    /**
     * 埋点使用
     */
    @Override
    public void startPageLog() {
        // Runs the pending lazy first load when the page becomes visible, but only once a view
        // exists.
        if(isLazyLoadFragment() && isFirstVisible && mRootView != null){
            onFirstLoadFragment();
        }
        // The GIF restart follows super so page logging starts first.
        super.startPageLog();
        if (postAssemblyRecyclerAdapter != null && postAssemblyRecyclerAdapter.getListGifPlayUtil() != null) {
            postAssemblyRecyclerAdapter.getListGifPlayUtil().reStartImagePlay();
        }
    }

    @Override
    public void stopPageLog() {
        super.stopPageLog();
        // Stopping the page log also pauses list GIFs, pairing with the restart in startPageLog.
        if (postAssemblyRecyclerAdapter != null && postAssemblyRecyclerAdapter.getListGifPlayUtil() != null) {
            postAssemblyRecyclerAdapter.getListGifPlayUtil().clickImageStopPlay();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (postAssemblyRecyclerAdapter != null && postAssemblyRecyclerAdapter.getListGifPlayUtil() != null) {
            postAssemblyRecyclerAdapter.getListGifPlayUtil().activityOnDes();
        }

        // Clearing the root and resetting isFirstVisible makes a recreated view run its lazy first
        // load again.
        mRootView = null;
        isFirstVisible = true;
    }

    public void setUpdateTime(){
        // Integer division drops the milliseconds; e.g. 12345678 ms becomes "12345".
        updateTime = String.valueOf(System.currentTimeMillis()/1000);
    }

    public String getUpdateTime(){
        return updateTime;
    }

    public boolean isEmptyVisible() {
        // Reports false when the layout has no empty view bound.
        if(mEmptyLayoutView == null){
            return false;
        }
        return mEmptyLayoutView.isVisible();
    }

    public void setPostAssemblyRecyclerAdapter(PostAssemblyRecyclerAdapter adapter) {
        // The adapter's GIF playback follows this fragment's visibility and view lifetime.
        postAssemblyRecyclerAdapter = adapter;
    }
}
