/*
 * Builds the super-member ("svip") page: a RecyclerView whose header shows the whole response and
 * whose item factories render the per-location modules held in mData. requestData either reloads
 * everything or merges one module by its location key. Every successful load then runs the
 * red-package checks and the one-time guide overlay. Three scroll listeners on the same list fade
 * the toolbar, slide the bottom button group and toggle the fast-back button. RxBus events,
 * welfare claims and the free-month order all end in another requestData call, and initView must
 * run before the first request because the success callback writes into the factories it creates.
 */
package com.sina.anime.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.svip.mine.SVipReceiveFreeOrderBean;
import com.sina.anime.bean.svip.mine.SvipMineBean;
import com.sina.anime.bean.svip.mine.SvipMineLocationBean;
import com.sina.anime.bean.svip.mine.SvipVipWelfareRecommnedInfo;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.rxbus.EventOpenVipSuccess;
import com.sina.anime.rxbus.EventRedPkgDismiss;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.dialog.NormalDialog;
import com.sina.anime.ui.dialog.SVipMonthFreeSuccessDialog;
import com.sina.anime.ui.dialog.SvipMineWelfare31Dialog;
import com.sina.anime.ui.dialog.pay.RedPackageDialog;
import com.sina.anime.ui.factory.vip.mine.FactorySVipMineFreeItem;
import com.sina.anime.ui.factory.vip.mine.FactorySvipMineHeader;
import com.sina.anime.ui.factory.vip.mine.FactorySvipMineLevel;
import com.sina.anime.ui.factory.vip.mine.FactorySvipMineRecyclerCoverItem;
import com.sina.anime.ui.factory.vip.mine.FactorySvipMineRecyclerGridItem;
import com.sina.anime.ui.factory.vip.mine.FactorySvipMineRecyclerView;
import com.sina.anime.ui.factory.vip.mine.FactorySvipMineRecyclerWelfareItem;
import com.sina.anime.ui.factory.vip.mine.FactorySvipMineUserMarkItem;
import com.sina.anime.ui.factory.vip.mine.FactorySvipMineViewPager;
import com.sina.anime.ui.factory.vip.specialarea.FactorySvipSpecialAnliItem;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.pay.ShareRedPkgUtils;
import com.sina.anime.utils.tu.SvipLogUtils;
import com.sina.anime.view.RedPackageView;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.pay.RedPackageBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.VipApi;

import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Serves as the OnChangeListener for three of the nested-list factories (module refreshes come
 * back through onChanged) and as the claim listener for SvipMineWelfare31Dialog.
 */
public class SvipMineActivity extends BaseAndroidActivity implements FactorySvipMineRecyclerView.OnChangeListener, SvipMineWelfare31Dialog.OnReciveListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn)
    TextView mBtn;
    @BindView(R.id.btnFastBack)
    View mBtnFastBack;
    @BindView(R.id.toolbarMenuTxt)
    TextView mToolBarMenuTxt;
    @BindView(R.id.redPkg)
    RedPackageView redPackageView;
    @BindView(R.id.btnGroup)
    ViewGroup mBtnGroup;

    /**
     * Built over mData in initView; adapter positions include the header, so a mData index must be
     * shifted by getHeaderItemCount() before notifying or scrolling.
     */
    AssemblyRecyclerAdapter mAdapter;

    /**
     * Module list backing the adapter: a full load clears and refills it, while a partial load
     * only swaps the inner mList of entries whose location_en matches.
     */
    List<SvipMineLocationBean> mData = new ArrayList<>();
    @BindView(R.id.imgGuide1)
    ImageView mImgGuide1;
    @BindView(R.id.imgGuideTip1)
    ImageView mImgGuideTip1;
    @BindView(R.id.guideLayout)
    View mGuideLayout;

    /**
     * Created disabled with null data so no header row appears until the first full load succeeds
     * and enables it.
     */
    private FixedRecyclerItemInfo mHeaderItem;
    private FactorySvipMineHeader mFactorySvipMineHeader;
    private FactorySVipMineFreeItem freeItem;
    private FactorySvipMineRecyclerWelfareItem mFactorySvipMineRecyclerWelfareItem;
    private FactorySvipMineUserMarkItem mFactorySvipMineUserMarkItem;
    /**
     * The bottom group's current slide animation; hideBottomBtn and showBottomBtn check it so an
     * animation already heading the same way is left alone.
     */
    private ObjectAnimator mObjectAnimator;
    /**
     * End value of mObjectAnimator: 0 means sliding into view, a positive value means sliding out,
     * which is how each direction recognises its own running animation.
     */
    private float targetTranslate;

    /**
     * Kept in a field so both callbacks of the welfare request can dismiss the same dialog.
     */
    private Dialog mLoadingDialog;

    private VipApi mService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_svip_mine;
    }

    /**
     * 透明度渐变
     */
    private void alphaToolbarBackground() {
        // Starts fully opaque; the listener below only makes it transparent once the header row is
        // at the top.
        changeToolbarAlpha(255);
        // Fade distance: the toolbar goes from transparent to opaque over the first 30dp the
        // header scrolls up.
        final float maxAlpahOffset = ScreenUtils.dpToPxInt(30);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the empty or failed layout is showing there is no header to fade under, so
                // the toolbar stays opaque.
                if (mEmptyLayoutView.isVisible()) {
                    changeToolbarAlpha(255);
                } else {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstItemPos = layoutManager.findFirstVisibleItemPosition();
                    // The fade applies only while adapter position 0 (the header) is the first
                    // visible row; any later row means opaque.
                    if (firstItemPos == 0) {
                        View v = recyclerView.getLayoutManager().findViewByPosition(0);
                        if (v != null) {
                            int top = v.getTop();

                            float offset = -top;

                            // A positive top means the header sits below the list's top edge, so
                            // the toolbar is fully transparent.
                            if (top > 0) {
                                changeToolbarAlpha(0);
                                mToolbar.getBackground().mutate().setAlpha(0);
                            } else if (offset >= maxAlpahOffset) {
                                changeToolbarAlpha(255);
                                mToolbar.getBackground().mutate().setAlpha(255);
                            } else {
                                // Linear ramp, e.g. if 30dp is 90px and the header's top is -45px,
                                // offset 45 gives 45 / 90 * 255 = 127.
                                int targetValue = (int) (offset / maxAlpahOffset * 255);
                                changeToolbarAlpha(targetValue);
                            }
                        } else {
                            changeToolbarAlpha(255);
                        }
                    } else {
                        changeToolbarAlpha(255);
                    }
                }
            }
        });
    }

    /**
     * Every alpha change goes through here so the empty layout can force 255 whatever value the
     * scroll math asked for.
     */
    private void changeToolbarAlpha(int targetValue) {
        if (!mEmptyLayoutView.isVisible()) {
            // mutate() gives this toolbar its own drawable state, so the alpha change does not
            // reach other views sharing the same background.
            mToolbar.getBackground().mutate().setAlpha(targetValue);
        } else {
            mToolbar.getBackground().mutate().setAlpha(255);
        }
    }

    @Override
    protected void configViews() {
        setBaseToolBar("我的超级会员", "会员专区");
        setToolBarBtn();
        mToolbarTitle.setTextColor(getResources().getColor(R.color.svip_title));
        mToolBarMenuTxt.setTextColor(getResources().getColor(R.color.svip_title));
        mToolBarMenuTxt.setPadding(ScreenUtils.dpToPxInt(16), 0, ScreenUtils.dpToPxInt(16), 0);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.svip_title_background));
        mToolbar.setNavigationIcon(R.mipmap.icon_back_svip_mine);
        setStatusBar(false);
        // Registers the first of three scroll listeners on the same RecyclerView; the
        // bottom-button and fast-back listeners are added further down.
        alphaToolbarBackground();

        mService = new VipApi(this);

        // Must come before requestData: the success callback uses freeItem, mHeaderItem and
        // mFactorySvipMineRecyclerWelfareItem, which are created here.
        initView();
        requestData(null, true);
        initRxbus();
        // Also needs initView first, because its scroll listener asks mFactorySvipMineHeader
        // whether the header button is showing.
        initBottomBtnAnimation();
        initFastBtn();
    }

    /**
     * Does nothing while a RedPackageDialog is attached; otherwise asks ShareRedPkgUtils with page
     * type 2, which passes its decision back to updateRedPackage.
     */
    private void checkShowRedFloat() {
        if (getRedDialog() != null) {
            return;
        }
        ShareRedPkgUtils.checkShowFloatRedPkg(this, 2,
                (this::updateRedPackage)
        );
    }

    private void checkShowRedPkg() {
        DialogQueue.getInstance().show();
    }

    /**
     * Hides the floating red-package view or shows it with fresh data; the bean is only read when
     * show is true.
     */
    private void updateRedPackage(boolean show, RedPackageBean redPackageBean) {
        redPackageView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            redPackageView.setData(redPackageBean);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applied on every return to the foreground, not just once in configViews.
        setStatusBar(false);
    }

    /**
     * Each click on the guide overlay ends up hiding it: showGuidePageIfHasNotShown sets the shown
     * flag at the moment the overlay appears, so this second call takes its hide branch.
     */
    @OnClick({R.id.btn, R.id.guideLayout, R.id.toolbarMenuTxt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                OpenVIPActivity.launch(this, "04044007");
                break;
            case R.id.guideLayout:
                showGuidePageIfHasNotShown();
                break;
            case R.id.toolbarMenuTxt:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Leaves for the member area page, logs the jump and closes this page;
                // onFreeSuccessDismiss repeats the same three steps.
                PushTransferHelper.jumpActivity(this, PushBean.setValue(43, null, null, null, null, 0));
                PointLog.upload(new String[]{"to"}, new String[]{"vip_page"}, "02", "029", "001");
                finish();
                break;
        }
    }

    private void onFastBackClicked(View view) {
        if (ClickUtils.isFastClick()) return;
        // Scrolls the list back to the top through FabBtnUtils.
        FabBtnUtils.fastBack(mRecyclerView, mAdapter, true);
    }

    /**
     * If a hide is already running it is kept; if a show is running it is cancelled and replaced,
     * starting from the current translation.
     */
    private void hideBottomBtn() {
        if (mObjectAnimator != null) {
            if (mObjectAnimator.isRunning()) {
                if (targetTranslate > 0) {
                    return;
                } else {
                    mObjectAnimator.cancel();
                }
            }
        }

        // Slide distance is the group's height plus its bottom margin, e.g. 48px tall with a 16px
        // margin moves it down 64px.
        targetTranslate = mBtnGroup.getHeight() + ((ConstraintLayout.LayoutParams) mBtnGroup.getLayoutParams()).bottomMargin;
        // Starting from getTranslationY() lets a cancelled show animation reverse smoothly instead
        // of jumping.
        mObjectAnimator = ObjectAnimator.ofFloat(mBtnGroup, "translationY", mBtnGroup.getTranslationY(), targetTranslate);
        mObjectAnimator.setDuration(300);
        mObjectAnimator.start();
    }

    private void onEventReceived(Object object) throws Exception {
        // Events can still arrive after the views are torn down, so they are ignored once the page
        // is finishing.
        if (isViewDestoried() || isFinishing()) return;

        if (object instanceof ResponseStatus) {
            int code = ((ResponseStatus) object).getCode();
            // Only these two status codes trigger a full reload with the loading layout; any other
            // code is ignored.
            if (code == 10001 || code == 10004) {
                requestData(null, true);
            }
        }

        if (object instanceof EventOpenVipSuccess) {
            EventOpenVipSuccess eventOpenVipSuccess = (EventOpenVipSuccess) object;
            requestData(null, true);
            // After the reload starts, the list jumps back to the top, but only if it already has
            // rows to scroll.
            if (mRecyclerView != null && !mData.isEmpty()) {
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }

            if (eventOpenVipSuccess != null && eventOpenVipSuccess.redPackageBean != null && eventOpenVipSuccess.redPackageBean.shouldShowRedPkg()) {
                // Clears the floating view's old red package before the queued dialog is shown.
                if (redPackageView.getVisibility() == View.VISIBLE) {
                    redPackageView.clearOldData();
                }
                checkShowRedPkg();
            }
        } else if (object instanceof EventRedPkgDismiss) {
            EventRedPkgDismiss eventRedPkgDismiss = (EventRedPkgDismiss) object;
            RedPackageBean redPackageBean = eventRedPkgDismiss.getRedPackageBean();
            // Only dismiss events for page_type 2, the value this page passes in
            // checkShowRedFloat, refresh the floating view.
            if (redPackageBean != null && redPackageBean.page_type == 2) {
                redPackageView.setData(redPackageBean);
            }
        }
    }

    private void initBottomBtnAnimation() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Past the header the bottom button is always wanted; on the header it is shown
                // only while the header's own button is not showing.
                if (firstVisibleItemPosition > 0) {
                    showBottomBtn();
                } else {
                    if (mFactorySvipMineHeader.isBtnShowing()) {
                        hideBottomBtn();
                    } else {
                        showBottomBtn();
                    }
                }
            }
        });

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBtn.getLayoutParams();
        // Starts the group hidden, pushed down by the button's height plus its bottom margin, so
        // the first showBottomBtn slides it in.
        mBtnGroup.setTranslationY(layoutParams.height + layoutParams.bottomMargin);
    }

    private void initFastBtn() {
        addOnScrollListener();
        mBtnFastBack.setOnClickListener(this::onFastBackClicked);
    }

    private void initRxbus() {
        // Every RxBus event goes to onEventReceived, which filters by type; the subscription is
        // registered through addDisposable.
        addDisposable(RxBus.observe().subscribe(this::onEventReceived));
    }

    private void initView() {
        mAdapter = new AssemblyRecyclerAdapter(mData);

        mFactorySvipMineHeader = new FactorySvipMineHeader();
        // Data is attached and the header enabled only on a full successful load in requestData.
        mHeaderItem = mAdapter.addHeaderItem(mFactorySvipMineHeader, null);
        mHeaderItem.setEnabled(false);

        // The free-month item calls back into requestFreeOrder when tapped.
        freeItem = new FactorySVipMineFreeItem(this::requestFreeOrder);
        mAdapter.addItemFactory(freeItem);
        // The view pager reports a top offset that positions the guide image through
        // setGuideTopOffset.
        mAdapter.addItemFactory(new FactorySvipMineViewPager(mRecyclerView, this::setGuideTopOffset));
        mAdapter.addItemFactory(new FactorySvipMineLevel());
        // The recommendation module gets no change listener, unlike the three nested lists below
        // that report refreshes to onChanged.
        mAdapter.addItemFactory(new FactorySvipMineRecyclerView(new FactorySvipSpecialAnliItem(), null));
        mAdapter.addItemFactory(new FactorySvipMineRecyclerView(new FactorySvipMineRecyclerCoverItem(), this));
        mAdapter.addItemFactory(new FactorySvipMineRecyclerView(new FactorySvipMineRecyclerGridItem(), this));
        mFactorySvipMineRecyclerWelfareItem = new FactorySvipMineRecyclerWelfareItem();
        mAdapter.addItemFactory(new FactorySvipMineRecyclerView(mFactorySvipMineRecyclerWelfareItem, this));
        mFactorySvipMineUserMarkItem = new FactorySvipMineUserMarkItem();
        mAdapter.addItemFactory(mFactorySvipMineUserMarkItem);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setGuideTopOffset(int topOffset) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mImgGuide1.getLayoutParams();
        // Places the guide image 56dp below the reported offset, e.g. offset 200px at 3px per dp
        // gives a top margin of 368px.
        layoutParams.topMargin = topOffset + ScreenUtils.dpToPxInt(56);
        // The true tag marks the guide position as ready; showGuidePageIfHasNotShown refuses to
        // show the overlay until it is set.
        mImgGuide1.setTag(true);

        // If the overlay is already up it is left alone, since calling the method again would hide
        // it.
        if (mGuideLayout.getVisibility() != View.VISIBLE) {
            showGuidePageIfHasNotShown();
        }
    }

    private void onFreeSuccessDismiss(SVipMonthFreeSuccessDialog dialog, DialogInterface dialogInterface) {
        // If the dialog was closed by its button, this page hands over to the member area; any
        // other dismissal reloads this page fully.
        if (dialog.isBtn) {
            PushTransferHelper.jumpActivity(this, PushBean.setValue(43, null, null, null, null, 0));
            PointLog.upload(new String[]{"to"}, new String[]{"vip_page"}, "02", "029", "001");
            finish();
        } else {
            requestData(null, true);
        }
    }

    public void requestFreeOrder() {
        showLoading();
        // The loading indicator is dismissed on both paths; only a success with a bean opens the
        // success dialog, whose dismissal decides what comes next.
        mService.requestFreeOrder(new ParserSubscriber<SVipReceiveFreeOrderBean>() {
            @Override
            protected void onError(@NonNull ApiException e) {
                if (e != null && e.getMessage() != null) {
                    ToastUtils.showLong(e.getMessage());
                }
                dismissLoading();
            }

            @Override
            protected void onSuccess(@NonNull SVipReceiveFreeOrderBean bean, CodeMsgBean data) {
                if (bean != null) {
                    showFreeSuccessDialog(bean.free_vcoin_num);
                }
                dismissLoading();
            }
        });
    }

    private void showFreeSuccessDialog(String vcoinNum) {
        SVipMonthFreeSuccessDialog svipMonthFreeSuccessDialog = SVipMonthFreeSuccessDialog.newInstance(vcoinNum);
        // The listener captures the dialog itself so onFreeSuccessDismiss can read its isBtn flag
        // after it closes.
        svipMonthFreeSuccessDialog.setOnDismissListener(dialogInterface -> onFreeSuccessDismiss(svipMonthFreeSuccessDialog, dialogInterface));
        svipMonthFreeSuccessDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 领取成功处理
     *
     * @param recommnedInfo
     */
    private void received(SvipVipWelfareRecommnedInfo recommnedInfo) {
        // Marks the item locally and redraws at once, then reloads everything without the loading
        // layout, so a failure shows only a toast.
        recommnedInfo.setRecived();
        mAdapter.notifyDataSetChanged();
        requestData(null, false);
    }

    /**
     * A null or empty location_en reloads everything, and so does a location when mData is still
     * empty; autoEmpty true shows the loading and failure layouts, while false reports errors as a
     * toast.
     */
    private void requestData(String location_en, boolean autoEmpty) {
        if (autoEmpty) {
            loadinglayout(32);
            changeToolbarAlpha(255);
        }

        mService.fetchSvipMine(new ParserSubscriber<SvipMineBean>(this) {
            @Override
            protected void onSuccess(@NonNull SvipMineBean bean, CodeMsgBean data) {
                dismissEmpty();
                // Partial refresh: each returned module replaces the inner list of every mData
                // entry with the same location_en, and modules not already in mData are dropped.
                if (!TextUtils.isEmpty(location_en) && !mData.isEmpty()) {
                    //模块刷新
                    if (!bean.mList.isEmpty()) {
                        for (SvipMineLocationBean tmp : bean.mList) {
                            for (int index = 0; index < mData.size(); index++) {
                                SvipMineLocationBean target = mData.get(index);
                                if (TextUtils.equals(tmp.location_en, target.location_en)) {
                                    target.mList.clear();
                                    target.mList.addAll(tmp.mList);
                                    // Shifted by the header rows, e.g. with one header, mData
                                    // index 2 is adapter position 3.
                                    mAdapter.notifyItemChanged(mAdapter.getHeaderItemCount() + index);
                                }
                            }
                        }
                    }
                } else {
                    //正常加载
                    /* 按钮状态控制 */
                    mBtn.setText(bean.isVip() ? "立即续费" : "立即开通");
                    // Full load replaces the whole module list and then redraws everything with a
                    // single notifyDataSetChanged.
                    mData.clear();
                    mData.addAll(bean.mList);

                    // A response without freeLogBean keeps the value from the previous load.
                    if (bean.freeLogBean != null) {
                        freeItem.freeLogBean = bean.freeLogBean;
                    }

                    mFactorySvipMineRecyclerWelfareItem.setSvipMineBean(bean);

                    mHeaderItem.setData(bean);
                    mHeaderItem.setEnabled(true);
                    mAdapter.notifyDataSetChanged();
                }

                // Red-package checks run after both partial and full loads.
                checkShowRedPkg();
                checkShowRedFloat();

                if (mData.isEmpty()) {
                    emptyLayout();
                } else {
                    scrollGuidePage();
                    // The scroll comes first so the guide overlay appears over the module it
                    // points at.
                    showGuidePageIfHasNotShown();
                }
                if (mEmptyLayoutView.isVisible()) {
                    changeToolbarAlpha(255);
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                if (autoEmpty) {
                    failedLayout(e.getMessage());
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
                if (mEmptyLayoutView.isVisible()) {
                    changeToolbarAlpha(255);
                }
            }
        }, location_en);
    }

    /**
     * Finds the first module keyed recommend_vip_home_comic; when none exists, position stays 0.
     */
    private void scrollGuidePage() {
        int position = 0;
        /* 首先找到会员推荐漫画模块position */
        for (int index = 0; index < mData.size(); index++) {
            SvipMineLocationBean target = mData.get(index);
            if ("recommend_vip_home_comic".equals(target.location_en)) {
                position = index;
                break;
            }
        }
        // A module at index 0 is treated like no match; otherwise, until the guide has been shown
        // once, the list jumps so that module sits 120dp below the top.
        if (!SpUtils.getInstance().getBoolean("IS_MY_SVIP_PAGE_HAS_SHOW_GUIDE1", false)
                && position != 0) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position + mAdapter.getHeaderItemCount(),
                    ScreenUtils.dpToPxInt(120));
        }
    }

    private void setToolBarBtn() {
        ((Toolbar.LayoutParams) mToolBarMenuTxt.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mToolBarMenuTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of hideBottomBtn: a running show is kept, a running hide is cancelled and reversed
     * from its current translation.
     */
    private void showBottomBtn() {
        if (mObjectAnimator != null) {
            if (mObjectAnimator.isRunning()) {
                if (targetTranslate == 0) {
                    return;
                } else {
                    mObjectAnimator.cancel();
                }
            }
        }

        targetTranslate = 0;
        mObjectAnimator = ObjectAnimator.ofFloat(mBtnGroup, "translationY", mBtnGroup.getTranslationY(), targetTranslate);
        mObjectAnimator.setDuration(300);
        mObjectAnimator.start();
    }

    /**
     * 是否需要展示引导页
     */
    private void showGuidePageIfHasNotShown() {
        // The overlay appears only if the persisted flag is unset and setGuideTopOffset has tagged
        // the image; the null check keeps the Boolean cast from failing.
        if (!SpUtils.getInstance().getBoolean("IS_MY_SVIP_PAGE_HAS_SHOW_GUIDE1", false)
                /* 位置未初始化好 */
                && mImgGuide1.getTag() != null
                && (Boolean) mImgGuide1.getTag()) {
            visible(mGuideLayout, mImgGuide1, mImgGuideTip1);
            // Written as soon as the overlay appears, so it is shown at most once for as long as
            // SpUtils keeps the flag.
            SpUtils.getInstance().putBoolean("IS_MY_SVIP_PAGE_HAS_SHOW_GUIDE1", true);
            /* 停 */
            mRecyclerView.stopScroll();
        } else {
            // Otherwise every guide view is hidden, which is also what a tap on the overlay leads
            // to.
            gone(mGuideLayout, mImgGuide1, mImgGuideTip1);

        }
    }

    public void addOnScrollListener() {
        // Third scroll listener on this list; only onScrolled does any work, updating the
        // fast-back button.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibilityFastBack();
            }
        });
    }

    public void visibilityFastBack() {
        if (mRecyclerView != null) {
            // FabBtnUtils decides from the linear list's position, with threshold 1, whether the
            // button should show.
            boolean showBtn = FabBtnUtils.shouldShowLinearLayoutFastBtn(mRecyclerView, 1);
            if (showBtn) {
                FabBtnUtils.showFastBtn(mBtnFastBack);
            } else {
                FabBtnUtils.hideFastBtn(mBtnFastBack);
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SvipMineActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param locationId null 全部刷新
     */
    @Override
    public void onChanged(String locationId) {
        requestData(locationId, false);
    }

    @Override
    public void onRetry() {
        // Retry from the failed layout is a full reload with the loading layout.
        requestData(null, true);
    }

    /**
     * @param bean
     * @param type 1-领取金币
     *             2-领取积分
     *             3-奖励券
     */
    @Override
    public void onReceiveWelfare(SvipVipWelfareRecommnedInfo bean, int type) {
        // Not cancelable, so the user cannot leave it while the claim is running; both callbacks
        // dismiss it.
        mLoadingDialog = DiaLogHelper.showCirleLoadingDialog(this);
        mLoadingDialog.setCancelable(false);
        mService.receiveWelfare(bean.activity_id, type, new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onError(@NonNull ApiException e) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                SvipLogUtils.logOpenVipBtn("04044006", "3", "1");

                // An error with code 2 also marks the item received and reloads the page, and its
                // message is still shown as a toast.
                if (e.code == 2) {
                    received(bean);
                }

                ToastUtils.showShort(e.getMessage());
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean object, CodeMsgBean data) {
                // Same log call as the error path, with "0" here instead of "1".
                SvipLogUtils.logOpenVipBtn("04044006", "3", "0");

                received(bean);

                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                // The amount is put before the base text, e.g. type 1 with reward_vcoin_num 10
                // gives "10墨币 已领取至您的账户"; any other type keeps the base text unchanged.
                String tip = "已领取至您的账户";
                switch (type) {
                    case 1:
                        tip = bean.reward_vcoin_num + "墨币 " + tip;
                        break;
                    case 2:
                        tip = bean.reward_credit_num + "喵饼 " + tip;
                        break;
                    case 3:
                        tip = bean.reward_coupon_value + "墨币抵扣券x" + bean.reward_coupon_num + " " + tip;
                        break;
                }

                NormalDialog.start(SvipMineActivity.this, tip, null, "收到", null, null, false, true, false);
            }
        });
    }

    public void requestReceiveWelfare(SvipVipWelfareRecommnedInfo bean) {
        // Types 1 to 3 are claimed directly with the type as the claim kind, type 4 opens
        // SvipMineWelfare31Dialog instead, and any other value does nothing.
        switch (bean.reward_show_type) {
            case 1:
            case 2:
            case 3:
                onReceiveWelfare(bean, bean.reward_show_type);
                break;
            case 4:
                SvipMineWelfare31Dialog.start(this, bean);
                break;
        }
    }


    @Override
    public String getPageName() {
        return "我的超级会员页";
    }

    @Override
    public boolean shouldPageStatistic() {
        return true;
    }

    @Override
    public String getAttachInfo() {
        try {
            //{"user_type":0}
            JSONObject attachJson = new JSONObject(super.getAttachInfo());
            attachJson.put("user_type", LoginHelper.isSvip() ? 0 : 1);
            return attachJson.toString();
        } catch (Exception e) {
        }
        return null;
    }

    public RedPackageDialog getRedDialog() {
        // The red-package dialog is found by its class's simple name used as the fragment tag;
        // checkShowRedFloat relies on this lookup to avoid a second red package.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(RedPackageDialog.class.getSimpleName());
        if (fragment != null && fragment instanceof RedPackageDialog) {
            return (RedPackageDialog) fragment;
        }
        return null;
    }
}
