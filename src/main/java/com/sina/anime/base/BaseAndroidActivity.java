/*
 * Base activity that inflates the subclass layout, binds views with ButterKnife, then runs a fixed
 * setup chain: initConfigs calls initResAndListener, registers this activity as the empty layout's
 * retry listener, then calls configViews. The toolbar, title, menu and empty-layout views are all
 * optional bindings, so every helper checks for null and does nothing when the layout lacks them.
 * Two loading dialogs are created on first use and reused afterwards. The plain one can be closed
 * after a 50 ms delay by a Runnable posted on the root view, which showLoading cancels first.
 * Lifecycle callbacks restart, stop and release the GIF playback of an attached post adapter.
 */
package com.sina.anime.base;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sina.anime.R;
import com.sina.anime.control.cpm.ComicRewardCacheManager;
import com.sina.anime.control.topic.TopicMediaControl;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.adapter.PostAssemblyRecyclerAdapter;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.view.NotchToolbar;

import sources.retrofit2.exception.ApiException;

/**
 * 类的用途：Activity基类
 */
public abstract class BaseAndroidActivity extends BaseActivity implements EmptyLayoutView.OnReTryListener {

    @Nullable
    @BindView(R.id.toolbar)
    public NotchToolbar mToolbar;
    // 各个界面大部分有这4个布局，放在这里方便管理
    // Toolbar上的标题
    @Nullable
    @BindView(R.id.toolbarTitle)
    protected TextView mToolbarTitle;
    // 右上角的菜单(小图标)
    @Nullable
    @BindView(R.id.toolbarMenuImg)
    protected ImageView mToolbarMenuImg;

    // 右上角的菜单关闭
    @Nullable
    @BindView(R.id.toolbarMenuClose)
    protected ImageView mToolbarMenuClose;

    // 右上角的菜单(直接显示文字)
    @Nullable
    @BindView(R.id.toolbarMenuTxt)
    protected TextView mToolbarMenuTxt;


    // 显示正在刷新布局/空布局/失败布局,只有使用了EmptyLayout的方法才会显示
    @Nullable
    @BindView(R.id.emptyLayout)
    protected EmptyLayoutView mEmptyLayoutView;

    /**
     * Kept from ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder mUnBinder;

    /**
     * Optional; when set, its GIF player follows onResume, onPause and onDestroy of this activity.
     */
    public PostAssemblyRecyclerAdapter postAssemblyRecyclerAdapter;

    /**
     * Created on the first showLoading and reused for every later show and dismiss.
     */
    public Dialog loadingDialog;

    private Dialog loadingCircleDialog;

    private boolean isAddTitleHeader = false;
    @Override
    public boolean shouldPageStatistic() {
        return true;
    }

    /**
     * One shared instance, so the same object that postDelayed schedules can be cancelled by
     * removeCallbacks in showLoading and dismissLoading.
     */
    Runnable dismissLoadingDelay = new Runnable() {
        @Override
        public void run() {
            runDismissLoading();
        }
    };

    private void runDismissLoading() {
        dismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept in mRootView so the delayed dismiss can be posted on it; it is
        // inflated without a parent and attached by setContentView.
        mRootView = LayoutInflater.from(this).inflate(getLayoutId(), null, false);
        setContentView(mRootView);
        // Binding must follow setContentView so the ids resolve, and must precede initConfigs
        // because configViews reads the bound fields.
        mUnBinder = ButterKnife.bind(this);
        initConfigs();
        // 预加载广告
        ComicRewardCacheManager.preLoadingGroMore(this);
    }

    /**
     * Looks the title up by id instead of using mToolbarTitle; GONE frees its space rather than
     * leaving a blank gap, and a layout without the id makes this a no-op.
     */
    public void changeTitleVisible(boolean visible) {
       TextView textView = (TextView)findViewById(R.id.toolbarTitle);
       if(textView == null){
           return;
       }
       textView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 配置标题栏
     *
     * @param toolBar
     * @param displayHomeAsUpEnabled
     */
    protected void setBaseToolBar(Toolbar toolBar, boolean displayHomeAsUpEnabled) {
        // Clearing the built-in title keeps the toolbar from drawing the activity label next to
        // any custom title view.
        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
        }
    }

    /**
     * 配置标题栏
     *
     * @param title
     */
    protected void setBaseToolBar(String title) {
        // The short overloads fill in defaults: null right text, drawable 0 (no icon) and the back
        // arrow enabled.
        setBaseToolBar(title, null, 0, true);
    }

    /**
     * 配置标题栏
     *
     * @param title
     */
    protected void setBaseToolBar(String title, @DrawableRes int drawable) {
        setBaseToolBar(title, null, drawable, true);
    }

    /**
     * 配置标题栏
     *
     * @param title
     */
    protected void setBaseToolBar(String title, String rightTitle) {
        setBaseToolBar(title, rightTitle, 0, true);
    }

    /**
     * 配置标题栏
     *
     * @param title
     * @param rightTitle
     */
    protected void setBaseToolBar(String title, String rightTitle, @DrawableRes int drawable, boolean displayHomeAsUp) {
        // Without a bound toolbar nothing is configured, not even the action bar.
        if (mToolbar == null) {
            return;
        }

        mToolbar.setTitle("");

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUp);
        }

        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }

        if (mToolbarMenuTxt != null) {
            // TextUtils.isEmpty treats null and "" alike, so either hides the text menu with GONE.
            if (!TextUtils.isEmpty(rightTitle)){
                mToolbarMenuTxt.setVisibility(View.VISIBLE);
                mToolbarMenuTxt.setText(rightTitle);
            } else{
                mToolbarMenuTxt.setVisibility(View.GONE);
            }
        }
        if (mToolbarMenuImg != null){
            // 0 means no drawable resource, so the icon menu is hidden; any other id is shown.
            if (drawable != 0){
                mToolbarMenuImg.setVisibility(View.VISIBLE);
                mToolbarMenuImg.setImageResource(drawable);
            } else {
                mToolbarMenuImg.setVisibility(View.GONE);
            }
        }
        // Relayout is requested because the menu views may have switched between VISIBLE and GONE.
        mToolbar.requestLayout();
    }

    protected void fixToolbarTitle() {
        // Only acts when the title sits directly in a Toolbar; other parents or a missing title
        // leave it untouched.
        if(mToolbarTitle != null){
            ViewGroup.LayoutParams layoutParams = mToolbarTitle.getLayoutParams();
            if(layoutParams instanceof Toolbar.LayoutParams){
                Toolbar.LayoutParams l = (Toolbar.LayoutParams) layoutParams;
                // The right margin is the sum of two dimension resources; with, say, 56dp and 16dp
                // the title keeps 72dp clear on the right while stretching to the parent's width.
                l.rightMargin = getResources().getDimensionPixelOffset(R.dimen.actionBarSize) + getResources().getDimensionPixelOffset(R.dimen.contentInsetStartWithNavigation);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * Inflates a new header each call, with no parent; the caller must attach it.
     */
    public View getTitleHeaderView(String headerTitle){
        // init header header view
        View vHeaderView = LayoutInflater.from(this).inflate(R.layout.view_list_common_title_header,null);
        TextView titleHeaderTv = (TextView)vHeaderView.findViewById(R.id.tv_header_title);
        titleHeaderTv.setText(headerTitle);
        return vHeaderView;
    }

    @Deprecated
    public void addRecyclerHeader(XRecyclerView mRecyclerView, String headerTitle){
    }

    @Deprecated
    public void addRecyclerTitleListener(XRecyclerView mRecyclerView){
    }

    public void setHeaderTitleText(String title){
        // Searches the whole window, so it only finds the header after one has been attached;
        // otherwise it does nothing.
        TextView titleHeaderTv = (TextView)findViewById(R.id.tv_header_title);
        if (titleHeaderTv != null){
            titleHeaderTv.setText(title);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Whenever the system font scale differs from 1.0, the resources are reset to a default
        // configuration (font scale 1), so app text ignores the user's font size; e.g. at scale
        // 1.3 a 14sp label still renders as 14 units of density.
        if (resources.getConfiguration().fontScale != 1.0f)//非默认值
        {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)//非默认值
        {
            // Reapplies the font-scale reset before the framework processes the new configuration.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 第一步: 进行BaseAndroidActivity基本配置
     */
    protected void initConfigs() {
        // Fixed order: resource and listener hook, retry listener, then configViews; a subclass
        // overriding this must call super or configViews never runs.
        initResAndListener();

        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.setOnReTryListener(this);
        }
        configViews();
    }

    /**
     * 第二步: 初始化资源文件和监听
     */
    protected void initResAndListener() {
    }

    /**
     * 第三步: 设置UI界面
     */
    protected abstract void configViews();

    /**
     * 获取layout布局
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 显示空布局并且显示默认的消息
     */
    protected void emptyLayout() {
        // Every empty, failed and loading helper below only forwards to EmptyLayoutView and does
        // nothing when that view is not bound; null stands for the view's default message.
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
     * 显示失败布局,可以自定义是否添加重试按钮的点击事件
     *
     * @param isTryClick
     */
    protected void failedLayout(String msg, boolean isTryClick) {
        // isTryClick is passed through so the failed state can be shown with or without a working
        // retry click.
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.failedLayout(msg, isTryClick);
        }
    }

    /**
     * 显示loading布局
     */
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
     * 设置返回按钮图片
     *
     * @param imgRid
     */
    protected void setNavigationIcon(@DrawableRes int imgRid) {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(imgRid);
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

    /**
     * 显示这些控件（null 跳过）
     */
    protected void showViews(View... views) {
        // Null elements are skipped; unlike visible and gone, the array itself is not checked for
        // null.
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏这些控件（null 跳过）
     */
    protected void hideViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    //显示普通加载进度条(白色的)
    public void showLoading() {
        // Skipped when there is no root view or the activity is finishing, since the dialog is
        // tied to this activity.
        if (mRootView != null && !isFinishing()) {
            //显示的时候首先判断有没有等待消失的Runnable
            mRootView.removeCallbacks(dismissLoadingDelay);
            if (loadingDialog == null) {
                loadingDialog = DiaLogHelper.showLoadingDialog(this);
                // Not cancelable, so the back key cannot close it; only dismissLoading, the
                // delayed dismiss or onDestroy do.
                loadingDialog.setCancelable(false);
            }
            if (!loadingDialog.isShowing()){
                loadingDialog.show();
            }
        }
    }

    //显示自定义加载进度条(蓝色的)
    public void showCircleLoading() {
        // Separate dialog from loadingDialog, with no finishing check and no delayed dismiss.
        if (loadingCircleDialog == null) {
            loadingCircleDialog = DiaLogHelper.showCirleLoadingDialog(this);
            loadingCircleDialog.setCancelable(false);
        }
        if (!loadingCircleDialog.isShowing()){
            loadingCircleDialog.show();
        }
    }

    //关闭加载，如果没显示，则不进行Dialog的关闭
    public void dismissLoading() {
        if (mRootView != null) {
            // Cancelling the pending Runnable avoids a second, late dismiss that could close a
            // dialog shown again afterwards.
            mRootView.removeCallbacks(dismissLoadingDelay);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //是否是加载中
    public boolean isLoadingDialog() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void dismissCircleLoading() {
        if (loadingCircleDialog != null && loadingCircleDialog.isShowing()) {
            loadingCircleDialog.dismiss();
        }
    }

    //当前界面，加载框延迟50ms再消失。
    public void dismissLoadingDelay() {
        // Schedules only while the dialog is showing; e.g. called at 100 ms, the dialog closes at
        // about 150 ms unless showLoading runs in between.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (mRootView != null) {
                mRootView.postDelayed(dismissLoadingDelay, 50);
            }
        }
    }

    @Override
    public void onRetry() {
        loadinglayout();
    }

    @Override
    public void onMultiFunction(int type) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts GIF playback when the page returns to the foreground.
        if (postAssemblyRecyclerAdapter != null && postAssemblyRecyclerAdapter.getListGifPlayUtil() != null) {
            postAssemblyRecyclerAdapter.getListGifPlayUtil().reStartImagePlay();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // On every pause the topic media singleton is stopped and list GIFs stop playing.
        TopicMediaControl.getInstance().stop();
        if (postAssemblyRecyclerAdapter != null && postAssemblyRecyclerAdapter.getListGifPlayUtil() != null) {
            postAssemblyRecyclerAdapter.getListGifPlayUtil().clickImageStopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases bindings, closes both dialogs and lets the adapter's GIF player release itself.
        super.onDestroy();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }

        dismissLoading();

        dismissCircleLoading();

        if (postAssemblyRecyclerAdapter != null && postAssemblyRecyclerAdapter.getListGifPlayUtil() != null) {
            postAssemblyRecyclerAdapter.getListGifPlayUtil().activityOnDes();
        }
    }

    /**
     * Accepts a null or empty array and skips null elements; visible and invisible follow the same
     * rules.
     */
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


    /**
     * Attaching an adapter makes this activity's lifecycle drive its GIF player; a later call
     * replaces the earlier adapter.
     */
    public void setPostAssemblyRecyclerAdapter(PostAssemblyRecyclerAdapter rvAdaVht) {
        postAssemblyRecyclerAdapter = rvAdaVht;
    }
}
