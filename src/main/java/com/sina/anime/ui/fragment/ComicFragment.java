/*
 * Shows the recommendation page: configViews wires the list, toolbar, gender toggle and event
 * listeners, then loadComicData asks ComicRequest for the recommendation data. The reply's
 * navigation entries and squares are merged into dataList, which one AssemblyRecyclerAdapter
 * renders through four item factories. The toolbar fades in as the refresh header is pulled and
 * turns opaque once the list scrolls past its second row. RxBus events, the user-visible hint and
 * the pause/resume lifecycle switch the Q-girl banner held by bannerNavFactory on and off. The
 * gender toggle shows a loading dialog and forces a reload; every data callback dismisses that
 * dialog.
 */
package com.sina.anime.ui.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseRvFragment;
import com.sina.anime.base.behavior.Refreshable;
import com.sina.anime.bean.comic.RecommendListBean;
import com.sina.anime.bean.stats.ClickStatistics;
import com.sina.anime.rxbus.RefreshEvent;
import com.sina.anime.rxbus.StateEvent;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.ui.activity.SignActivity;
import com.tortetor.common.app.LoadingDialogs;
import com.sina.anime.ui.listener.MainTabListener;
import com.sina.anime.ui.factory.ComicHorizontalRecycleViewFactory;
import com.sina.anime.ui.factory.ComicVerticalRecycleViewFactory;
import com.sina.anime.ui.factory.FlyBannerNavFactory;
import com.sina.anime.ui.factory.SecondaryNavigationFactory;
import com.sina.anime.utils.DeviceUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.widget.xrv.RefreshHeaderView;
import com.tendcloud.tenddata.TCAgent;
import com.weibo.comic.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;
import app.api.ComicRequest;

public class ComicFragment extends BaseRvFragment implements Refreshable , MainTabListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.statusView)
    View mStatusView;
    @BindView(R.id.searchSquareBg)
    LinearLayout searchSquareBg;
    @BindView(R.id.searchText)
    TextView searchText;
    @BindView(R.id.ivSex)
    ImageView mIvSex;
    @BindView(R.id.imgQgirl)
    ImageView mImgQgirl;

    /**
     * Takes this fragment in its constructor, so requests are issued on the fragment's behalf from
     * construction onward.
     */
    private ComicRequest presenter;
    /**
     * One flat list mixing navigation beans and square beans; the adapter picks the item factory
     * for each element.
     */
    private List<Object> dataList = new ArrayList<>();
    private AssemblyRecyclerAdapter adapter;
    private ComicHorizontalRecycleViewFactory horizontalFactory;
    private FlyBannerNavFactory bannerNavFactory;
    /**
     * Holds at most one dialog; dismissLoadingDialog closes it and drops the reference before a
     * new one is made.
     */
    private Dialog loadingDialog;

    public ComicFragment() {
        super();
        presenter = new ComicRequest(this);
    }

    /**
     * Despite its name, this only builds a new fragment with an empty argument Bundle; the list
     * itself is set up in initRecyclerView2.
     */
    public static ComicFragment initRecyclerView() {
        Bundle bundle = new Bundle();
        ComicFragment fragment = new ComicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registers this fragment as the tab listener only when hosted by NativeMainActivity, so
     * onMainTabChanged fires only in that host.
     */
    private void bindMainActivity() {
        if (getActivity() != null && getActivity() instanceof NativeMainActivity) {
            ((NativeMainActivity) getActivity()).setMainTabListener((MainTabListener) this);
        }
    }

    /**
     * Must run before loadComicData and refreshBannerState, which use adapter and bannerNavFactory
     * and silently skip banner updates while they are still null.
     */
    private void initRecyclerView2() {
        adapter = new AssemblyRecyclerAdapter(dataList);
        horizontalFactory = new ComicHorizontalRecycleViewFactory();
        adapter.addItemFactory(horizontalFactory);
        adapter.addItemFactory(new ComicVerticalRecycleViewFactory());
        bannerNavFactory = new FlyBannerNavFactory();
        adapter.addItemFactory(bannerNavFactory);
        adapter.addItemFactory(new SecondaryNavigationFactory());
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Offline pulls still issue the request after the toast, so onError ends the
                // refresh animation.
                if (!NetworkUtils.isConnected())
                    ToastUtils.show(R.string.error_net_unavailable);
                loadComicData(false);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        ClickStatistics.send(new String[]{"02", "001", "000"});
    }

    @Override
    protected void configViews() {
        // Only on API level 19 with translucent status support, the status spacer is shown and
        // sized to the status bar height so the toolbar sits below it.
        if (Build.VERSION.SDK_INT == 19 && DeviceUtils.supportsTranslucentStatus()) {
            mStatusView.setVisibility(View.VISIBLE);
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            mStatusView.setLayoutParams(lParams);
        }

        // Order matters: the adapter and factories must exist before the first load and the banner
        // calls below, and setupScrollListeners needs the bound toolbar views.
        registerRxBusEvents();
        initRecyclerView2();

        bindMainActivity();

        loadinglayout();

        loadComicData(false);
        setupScrollListeners();

        mIvSex.setVisibility(View.VISIBLE);
        mIvSex.setSelected(SexSkinUtils.isBoys());
        mIvSex.setOnClickListener((View v) -> {
            // Sets the icon to the opposite of the current gender before changeSex flips it, so
            // the icon already shows the new choice.
            mIvSex.setSelected(!SexSkinUtils.isBoys());
            dismissLoadingDialog();
            loadingDialog = LoadingDialogs.createLoadingDialog(getActivity());
            loadingDialog.show();
            SexSkinUtils.changeSex();
            // Passing true scrolls back to the top and keeps the old list if the new gender
            // returns no squares.
            loadComicData(true);
            new RefreshEvent().post();
            // Reads isBoys after changeSex, so "0" records that boys was just selected and "1"
            // that it was not.
            ClickStatistics.sendWithParams(new String[]{"select_gender"}, new String[]{SexSkinUtils.isBoys() ? "0":"1"}, "02","016","001");
        });

        // Both branches call refreshBannerState: logged in passes true, and logged out also passes
        // true.
        if (LoginHelper.isLogin()){
            loadDataIfLoggedIn();
        }else {
            refreshBannerState(true);
        }
    }

    private void loadDataIfLoggedIn() {
        refreshBannerState(LoginHelper.isLogin());
    }

    /**
     * Safe to call when no dialog exists; the field is always cleared so a later call cannot
     * dismiss a stale dialog twice.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * A login ResponseStatus re-checks the login, and a refresh ResponseStatus shows the Q-girl. A
     * StateEvent with state 1 hides it. Any other event is ignored.
     */
    private void registerRxBusEvents(){
        addDisposable(
                RxBus.toObservable()
                .subscribe((Consumer<Object>) event -> {
                    if (event != null) {
                        if (event instanceof ResponseStatus) {
                            ResponseStatus codeEvent = (ResponseStatus) event;
                            // Code 10001 re-applies the login state, code 10002 forces the banner
                            // on, and other codes are ignored.
                            if (codeEvent.getCode() == 10001) {
                                loadDataIfLoggedIn();
                            }else if (codeEvent.getCode() == 10002){
                                refreshBannerState(true);
                            }
                        }else if (event instanceof StateEvent){
                            if (event != null && ((StateEvent) event).getState() == 1){
                                refreshBannerState(false);
                            }
                        }
                    }
                }));
    }

    private void setupScrollListeners(){
        if (mXRecyclerView != null && mXRecyclerView.mRefreshHeader != null){
            mXRecyclerView.mRefreshHeader.setOnHeaderPullDownListener(new RefreshHeaderView.OnHeaderPullListener() {
                @Override
                public void onHeaderPull(float percent, int height) {
                    // Toolbar alpha tracks the pull percent; at exactly 0 the search box and
                    // gender toggle stop accepting clicks, and any positive value restores them.
                    if (mToolbar ==null) return;
                    mToolbar.setAlpha(percent);
                    searchSquareBg.setClickable(percent != 0);
                    mIvSex.setClickable(percent != 0);

                }
            });
        }
        // Starts in the transparent style so the toolbar blends with the top of the list before
        // any scroll.
        setTransparentToolbar();
        ScreenUtils.dp2px(65.0F);
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Looks at the row at layout position 1; if it is not laid out (for example
                // scrolled far away and recycled), the toolbar keeps whatever style it last had.
                View firstChildView = recyclerView.getLayoutManager().findViewByPosition(1);
                if (firstChildView == null)
                    return;
                int firstViewTop = firstChildView.getTop();
                Log.i(TAG,"onScrolled: firstViewTop"+firstViewTop);
                // A negative top means that row has started to pass under the top edge; the
                // background alpha 229 of 255 leaves the bar nearly opaque.
                if (firstViewTop < 0) {
                        setOpaqueToolbar();
                        mToolbar.setAlpha(1f);
                        mToolbar.getBackground().mutate().setAlpha(229);
                        Log.i(TAG,"onScrolled: "+"firstViewTop < 0");
                } else {
                    setTransparentToolbar();
                    Log.i(TAG,"onScrolled: "+"else");
                }
            }
        });
    }

    private void setTransparentToolbar(){
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        searchText.setHintTextColor(getResources().getColor(R.color.white));
        searchSquareBg.setBackgroundResource(R.drawable.bg_search_input_up);
        updateSearchIcon(1);
    }

    private void setOpaqueToolbar(){
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        searchText.setHintTextColor(getResources().getColor(R.color.normal_font_tertiary));
        updateSearchIcon(2);
        searchSquareBg.setBackgroundResource(R.drawable.bg_search_input);
    }

    /**
     * Used when the list has no content: the search views are passed to hideViews and the bar gets
     * a solid white background with the dark icon.
     */
    private void showEmptyToolbarState(){
        hideViews(searchSquareBg);
        hideViews(searchText);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        searchSquareBg.setBackgroundResource(R.drawable.bg_search_input);
        searchText.setHintTextColor(getResources().getColor(R.color.font_a0));
        updateSearchIcon(2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comic;
    }

    @Override
    public String getPageName() {
        return "推荐页";
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected boolean isAdapterEnabled() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The banner factory is told setBannerPlaying(!visible): false while the page is visible,
        // true when hidden.
        if (bannerNavFactory != null){
            bannerNavFactory.setBannerPlaying(visible?false:true);
        }
        // The Q-girl animation runs only when the fragment is both resumed and visible; onResume
        // covers the case where visibility came first.
        if (isResumed() && visible) {
            startBanner();
        } else {
            stopBanner();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible the recommendations are fetched again without
        // forcing a scroll.
        loadComicData(false);
    }

    @Override
    public void onMainTabChanged(boolean isShow) {
        setBannerAutoPlay(isShow);
    }

    private void startBanner() {
        if (bannerNavFactory != null){
            bannerNavFactory.startQgirlAnimation();
        }
    }

    private void stopBanner() {
        if (bannerNavFactory != null)
            bannerNavFactory.stopQgirlAnimation();
    }

    /**
     * Any value other than 1 selects the regular icon used on the opaque white bar.
     */
    private void updateSearchIcon(int from1) {
        if (from1 == 1) {//1 表示透明背景
            searchText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_search_explore_white), null, null, null);
        } else {
            searchText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_search_explore), null, null, null);
        }
    }

    /**
     * Does nothing until initRecyclerView2 has created bannerNavFactory; after changing the flag
     * the whole adapter is redrawn so the banner row picks it up.
     */
    private void refreshBannerState(boolean earntype){
        if (bannerNavFactory != null) {
            bannerNavFactory.setShowQgirl(earntype);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * isSexSwitchedAndForce is true only from the gender toggle; it keeps the current list when
     * the reply has no squares and scrolls to the top afterwards.
     */
    private void loadComicData(final boolean isSexSwitchedAndForce) {
        if (horizontalFactory != null){
            // Resets the horizontal factory before each request; after onDestroyView nulls it,
            // this step is skipped.
            horizontalFactory.reset();
        }
        presenter.getRecommendSquareList(new ParserSubscriber<RecommendListBean>(getActivity()) {
            protected void onDataLoaded(RecommendListBean hybridBean, CodeMsgBean data) {
                dismissLoadingDialog();
                // The banner flag comes from the server reply on every successful load, overriding
                // the login-based value set earlier.
                refreshBannerState(hybridBean.isShowQgirl);
                // Stops here if the view is gone, though the dialog and banner state above are
                // still updated.
                if (mXRecyclerView == null) return;
                // A normal load always clears the list; a forced gender load clears it only when
                // squareList has entries, otherwise the previous items stay.
                if (!isSexSwitchedAndForce || hybridBean.squareList.size() >0 ){
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (hybridBean != null && hybridBean.squareNavList.size() > 0) {
                    // Pairs navigation entry i with square i and expects squareList to be at least
                    // as long as squareNavList; banner entries are skipped but their square is
                    // kept. Example: nav [banner, A] and squares [S0, S1] give [S0, A, S1].
                    for (int i = 0; i < hybridBean.squareNavList.size(); i++) {
                        if (!hybridBean.squareNavList.get(i).isBanner())
                            dataList.add(hybridBean.squareNavList.get(i));
                        dataList.add(hybridBean.squareList.get(i));
                    }
                }
                // With items present the empty view goes away and a footer hint replaces
                // load-more; with none, the empty layout and the hidden-search toolbar are shown.
                if (dataList != null && !dataList.isEmpty()){
                    dismissEmpty();
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.setNoMoreWithText(true,getActivity().getResources().getString(R.string.noMorePullZoomHint));
                    adapter.setDataList(dataList);
                }else {
                    emptyLayout();
                    mXRecyclerView.refreshComplete();
                    showEmptyToolbarState();
                }
                if (!isSexSwitchedAndForce)
                    return;
                ((LinearLayoutManager)mXRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0,0);
            }

            @Override
            protected void onError(ApiException ex) {
                dismissLoadingDialog();
                if (mXRecyclerView == null) return;
                mXRecyclerView.refreshComplete();

                // On failure existing content is kept and only a toast appears; a fresh or empty
                // page switches to the failure layout instead.
                if (dataList != null && !dataList.isEmpty()){
                    ToastUtils.show(ex.getMessage());
                }else {
                    showEmptyToolbarState();
                    failedLayout(ex);
                }
            }

            @Override
            protected void onSuccess(RecommendListBean result, CodeMsgBean status) {
                onDataLoaded(result,status);
            }
        });
    }

    /**
     * Called from NativeMainActivity through onMainTabChanged to show or hide the Q-girl when the
     * main tab changes.
     */
    private void setBannerAutoPlay(boolean isShow){
        if (bannerNavFactory != null)
            bannerNavFactory.setQgirlVisible(isShow);
    }

    /**
     * Both the search box and the Q-girl image share this handler; the view id picks the action.
     */
    @OnClick({R.id.searchSquareBg, R.id.imgQgirl})
    public void searchClick(View view){
        switch (view.getId()){
            case R.id.searchSquareBg:
                // The search click is logged to both analytics services with the same event name
                // before SearchActivity opens.
                TCAgent.onEvent(WeiBoAnimeApplication.gContext,getString(R.string.comicClickSearch));
                Answers.getInstance().logCustom(new CustomEvent(getString(R.string.comicClickSearch)));
                SearchActivity.launch(getActivity());
                break;
            case R.id.imgQgirl:
                // Opens SignActivity with an empty second argument.
                SignActivity.start(getContext(),"");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()){
            startBanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always stops the Q-girl animation, matching the resumed-and-visible rule in
        // setUserVisibleHint.
        stopBanner();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bannerNavFactory != null){
            // Leaves the banner factory in the same state as when the page is hidden.
            bannerNavFactory.setBannerPlaying(true);
        }
        if (horizontalFactory != null) {
            horizontalFactory = null;
        }
        // Closes any open loading dialog so it does not outlive the fragment's view.
        dismissLoadingDialog();
    }

    @Override
    public void refreshIfNeeded() {
        // Refreshes only when the fragment is visible and the list exists; otherwise the call does
        // nothing.
        if (isFragmentVisible() && mXRecyclerView != null){
            mXRecyclerView.refresh();
        }
    }
}
