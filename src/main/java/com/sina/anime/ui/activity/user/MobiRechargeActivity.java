/*
 * Runs a recharge screen for an in-app coin balance. It loads the recharge list and binds it to a
 * RecyclerView as a header row (the whole list bean) and body rows (the item list), with a footer
 * shown only when there are items. Tapping a body item opens a payment dialog. Its callbacks log,
 * clear activity markers and reload the list with the returned order, so the success dialog opens
 * only after the new data is bound. A weekly auto-renew product from the header goes through
 * payVip, a selection dialog and ComicBuyVipControl, whose callbacks show a renew success dialog
 * or a cancel confirmation. The floating red-package view is fed by ShareRedPkgUtils and by RxBus
 * events.
 */
package com.sina.anime.ui.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.bean.mobi.RechargeListBean;
import com.sina.anime.bean.supervip.OpenSuperVipBean;
import com.sina.anime.control.ColorEggsHelper;
import com.sina.anime.control.cpm.TortetorCPMManager;
import com.sina.anime.control.pay.ComicBuyVipControl;
import com.sina.anime.db.LayerBean;
import com.sina.anime.rxbus.EventMobiRecharge;
import com.sina.anime.rxbus.EventRedPkgDismiss;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.ui.activity.MobiDetailsActivity;
import com.sina.anime.ui.activity.MyMobiAccountHelpActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.dialog.RechargeCancelConfirmDialog;
import com.sina.anime.ui.dialog.pay.PayRenewWeekSuccessDialog;
import com.sina.anime.ui.dialog.pay.RechargeActionDialog;
import com.sina.anime.ui.dialog.pay.RechargeSuccessDialog;
import com.sina.anime.ui.dialog.pay.RechargeSupriseDialog;
import com.sina.anime.ui.dialog.pay.SelectedBuyDialog;
import com.sina.anime.ui.factory.MobiRechargeBodyFactory;
import com.sina.anime.ui.factory.MobiRechargeFooterFactory2;
import com.sina.anime.ui.factory.MobiRechargeHeaderFactory;
import com.sina.anime.ui.helper.AbTestDataHelper;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.ui.listener.OnPayMoBiListener;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.UserInfoRequestUtil;
import com.sina.anime.utils.pay.ShareRedPkgUtils;
import com.sina.anime.utils.tu.PointLogPayUtils;
import com.sina.anime.view.InkImageView;
import com.sina.anime.view.RedPackageView;
import com.sina.anime.widget.pay.VoucherHelper;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.bean.pay.CheckOrderBean;
import com.tortetor.common.bean.pay.PayOrderBean;
import com.tortetor.common.bean.pay.RedPackageBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.view.TimeRunTextView;

import app.api.VcoinApi;
import app.api.PayApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Several methods cast mData index 1 to a list, so bindView must keep the bean at index 0 and the
 * item list at index 1.
 */
public class MobiRechargeActivity extends BaseAndroidActivity {

    /**
     * Key of the intent extra that carries the caller tag. start writes it and configViews reads
     * it into classTAG, which picks the logging source after a plain load and decides whether
     * closing the success dialog finishes the activity.
     */
    private static final String CLASS_TAG = "CLASS_TAG";

    /**
     * Item of the last successful normal recharge. Its productPrice goes to the red-package check
     * when the success dialog closes, or an empty string while it is null.
     */
    private RechargeItem paySuccessItem;
    /**
     * Non-cancelable dialog shown while the list reloads after a payment. onSuccess dismisses it
     * before the success dialog, and onError dismisses it in every case.
     */
    private Dialog mLoadingDialog;
    //自动续费周的商品
    private OpenSuperVipBean.ProductBean buyNowProductBean;
    private MobiRechargeHeaderFactory headerFactory;
    private ComicBuyVipControl comicBuyVipControl;
    PayApi payService;
    SelectedBuyDialog selectedBuyDialog;
    RechargeListBean mRechargeListBean;

    /**
     * Cached result of getFirstStrings. Index 0 becomes "is_first" in getAttachInfo, and both
     * entries go to the close log in onDestroy.
     */
    private String[] mFirstStrings;

    /**
     * Backing list of the adapter. After a non-empty bindView it holds exactly the
     * RechargeListBean and then its item list.
     */
    private List<Object> mData = new ArrayList<>();
    private AssemblyRecyclerAdapter mAdapter;
    /**
     * Footer slot for MobiRechargeFooterFactory2. It is enabled only while the bound list has
     * items.
     */
    private FixedRecyclerItemInfo mFixedRecyclerItemInfo;
    private VcoinApi service = new VcoinApi(this);

    private MobiRechargeBodyFactory mobiRechargeBodyFactory;

    @BindView(R.id.recyclerView)
    protected XRecyclerView mXRecyclerView;

    @BindView(R.id.luckyBtn)
    InkImageView mLuckyBtn;

    @BindView(R.id.textTimer)
    TimeRunTextView mTextTimer;

    @BindView(R.id.timerContainer)
    ConstraintLayout mTimerContainer;

    /**
     * Normalized to an empty string in configViews, so the equals checks in request and
     * onPaySuccessDialogDismiss need no null test.
     */
    private String classTAG = "";
    /**
     * Makes the A/B exposure log upload only on the first successful list response, not on the
     * reloads that follow payments.
     */
    public boolean init = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void configViews() {
        classTAG = getIntent().getExtras().getString(CLASS_TAG);
        // The two-argument getString also returns the default when the stored value is null. The
        // short start overloads store null ids, so these fields end up as empty strings.
        comicId = getIntent().getExtras().getString("comicId", "");
        chapterId = getIntent().getExtras().getString("chapterId", "");
        isH5Jump = getIntent().getExtras().getBoolean("isH5Jump");
        // A caller may pass a null tag, and getString without a default returns it as null.
        classTAG = ((null == classTAG) ? "" : classTAG);
        mToolbarMenuTxt.setTextColor(0xff1a1a1a);
        mToolbarMenuTxt.setTextSize(16);
        setBaseToolBar("我的账户", "交易明细");
        // The menu text stays hidden until bindView shows it after the first list arrives. It
        // opens the help screen through openVcoinHelp.
        mToolbarMenuTxt.setVisibility(View.GONE);
        mToolbarMenuTxt.setOnClickListener(this::openVcoinHelp);
        // The adapter and footer slot must exist before requestAllData fires the first request,
        // because its callback binds into them.
        initRecyclerView();
        requestAllData();
        initRxBus();
        checkShowRedFloat();
    }

    /**
     * Stores the bean for the help screen and saveCoinNum, then picks empty or data state. With no
     * items it shows the empty layout and disables the footer. Otherwise it rebuilds mData as bean
     * followed by bean.list and gives the footer the bean.
     */
    private void bindView(RechargeListBean bean) {
        mRechargeListBean = bean;
        //先判断是否为空
        mToolbarMenuTxt.setVisibility(View.VISIBLE);
        dismissEmpty();
        if (bean.list.isEmpty()) {
            emptyLayout(getString(R.string.empty_recharge));
            mFixedRecyclerItemInfo.setEnabled(false);
        } else {
            //绑定数据
            mData.clear();
            // Order matters: the bean must sit at index 0 and the list at index 1, because
            // clearActivity and getFirstStrings read index 1.
            mData.add(bean);
            mData.add(bean.list);
            mFixedRecyclerItemInfo.setData(bean);
            mFixedRecyclerItemInfo.setEnabled(true);
        }

        if (null != mobiRechargeBodyFactory) {
            // Re-applied on every bind, so the body spacing follows the latest bean's first-pay
            // flag.
            mobiRechargeBodyFactory.setShowSpace(bean.showShowFirstPaySpaceInItem());
        }
        // A single full refresh redraws the header, body and footer together.
        mAdapter.notifyDataSetChanged();
    }

    private String comicId = "";
    private String chapterId = "";
    public boolean isH5Jump = false;

    @Override
    public String getPageName() {
        return "我的账户";
    }

    /**
     * The result arrives in showRedPackage, with page type 0 for this screen.
     */
    private void checkShowRedFloat() {
        ShareRedPkgUtils.checkShowFloatRedPkg(this, 0, this::showRedPackage);
    }

    /**
     * Removes activity markers from the items. If the given item has a non-empty activity id, only
     * items with the same id are cleared; for example, item "A" clears every "A" item and leaves
     * "B". A null item or an empty id clears every item. It does nothing until the list has been
     * bound.
     */
    private void clearActivity(RechargeItem mRechargeItem) {
        // 清除活动
        if (mData.size() > 1) {
            // The unchecked cast depends on the index-1 list rule kept by bindView.
            List<RechargeItem> lists = (List<RechargeItem>) mData.get(1);
            String activityId = (mRechargeItem != null) ? mRechargeItem.getActivityId() : "";
            for (RechargeItem item : lists) {
                if (!StringUtils.isEmpty(activityId)) {
                    //指定充值项操作
                    if (activityId.equals(item.getActivityId())) {
                        item.mActivity = null;
                    }
                } else {
                    //清除所有
                    item.mActivity = null;
                }

            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @BindView(R.id.redPkg)
    RedPackageView redPackageView;

    /**
     * When isShow is false the view is only hidden and keeps its old data.
     */
    private void showRedPackage(boolean isShow, RedPackageBean redPackageBean) {
        redPackageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            redPackageView.setData(redPackageBean);
        }
    }

    /**
     * Before the list has loaded, it passes an empty description and an empty question list.
     */
    private void openVcoinHelp(View view) {
        MyMobiAccountHelpActivity.start(this, mRechargeListBean != null ? mRechargeListBean.vcoinDesc : "", mRechargeListBean != null ? mRechargeListBean.mRecommendVconQuestion : new ArrayList<>());
    }

    /**
     * Lazily builds the first-pay pair. It starts from {"1", ""} and is replaced by
     * getTJFirstStrings of the first item whose isFirstPay is true. Once set it is never rebuilt,
     * so it reflects mData at the first call.
     */
    private String[] getFirstStrings() {
        if (null == mFirstStrings) {
            mFirstStrings = new String[]{"1", ""};
            List<RechargeItem> lists;
            if (mData.size() > 1) {
                lists = (List<RechargeItem>) mData.get(1);
                for (RechargeItem chargeItem : lists) {
                    if (chargeItem.isFirstPay()) {
                        mFirstStrings = chargeItem.getTJFirstStrings();
                        break;
                    }
                }
            }
        }
        return mFirstStrings;
    }

    /**
     * Converts a decimal price string to hundredths by multiplying by 100 and truncating: "12.5"
     * gives 1250. A null or unparsable string throws inside the try and yields 0.
     */
    private long getPriceLong(String price) {
        long priceLong = 0;
        try {
            priceLong = (long) (Double.valueOf(price) * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return priceLong;
    }

    private void onItemPayClick(RechargeItem item, int position) {
        showPayDialog(item, position);
    }

    /**
     * Builds the adapter over mData with a header factory, a body factory whose item clicks open
     * the payment dialog, and a footer that starts disabled.
     */
    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new AssemblyRecyclerAdapter(mData);
        //headFactory
        headerFactory = new MobiRechargeHeaderFactory();
        mAdapter.addItemFactory(headerFactory);
        mobiRechargeBodyFactory = new MobiRechargeBodyFactory().setOnItemClickListener((item, position) -> onItemPayClick(item, position));
        mAdapter.addItemFactory(mobiRechargeBodyFactory);
        // The footer is added with no data. bindView later supplies the bean and enables it.
        mFixedRecyclerItemInfo = mAdapter.addFooterItem(new MobiRechargeFooterFactory2(), null);
        mFixedRecyclerItemInfo.setEnabled(false);
        mXRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh and load-more are both turned off here.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingMoreEnabled(false);
        // A click on the header's weekly product becomes a purchase through buyRenewWeekProduct.
        headerFactory.setItemOnClickListener(product -> buyRenewWeekProduct(product));
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads with no order, so it shows the full loading layout rather than
                // a success dialog.
                request(null, true);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * Receives every RxBus event for the activity's lifetime through addDisposable. That includes
     * the EventMobiRecharge this activity sends itself in onPaySuccessDialogDismiss.
     */
    private void initRxBus() {
        addDisposable(RxBus.observe()
                .subscribe(event -> onRxEvent(event)));
    }

    /**
     * Copies the header product into a new ProductBean and stores it in buyNowProductBean before
     * payVip. showSelectedPayDialog, showMobiRenewWeekPaySuccessDialog and onWeekSuccessDismiss
     * all read that field.
     */
    private void buyRenewWeekProduct(RechargeListBean.AutoRenewProduct product) {
        OpenSuperVipBean.ProductBean productBean = new OpenSuperVipBean.ProductBean();
        buyNowProductBean = productBean;
        // product_type is fixed to "1", while the header's own type goes to log_product_type and
        // is used only in the selection log.
        productBean.product_type = "1";
        productBean.product_name = product.getProduct_name();
        productBean.product_price = product.getProduct_price();
        // The price is stored in hundredths, so "12.5" becomes 1250.
        productBean.product_price_long = getPriceLong(product.getProduct_price());
        productBean.product_id = product.getProduct_id();
        productBean.product_vcoin_num = product.getProduct_vcoin_num();
        productBean.isRenewWeek = true;
        productBean.log_product_type = product.getProduct_type();
        productBean.before_sale_package_id = product.getBefore_sale_package_id();
        productBean.pbp = product.payBeforePackage;
        payVip();
    }

    /**
     * A dismissed red package with page type 0 refills the float. A recharge event hides it.
     */
    private void onRxEvent(Object object) throws Exception {
        if (object instanceof EventRedPkgDismiss) {
            RedPackageBean staticBean = ((EventRedPkgDismiss) object).getRedPackageBean();
            if (staticBean != null && staticBean.page_type == 0) {
                redPackageView.setData(staticBean);
            }
        } else if (object instanceof EventMobiRecharge) {
            onRechargeSuccessForRed();
        }
    }

    /**
     * Runs when the weekly success dialog closes. When opened from H5 it only finishes. Otherwise
     * it runs the red-package check with the weekly price and type 1, opens the welfare web page,
     * and finishes.
     */
    private void onWeekSuccessDismiss(CheckOrderBean bean, DialogInterface dialogInterface) {
        if (isH5Jump) {
            finish();
            return;
        }
        ShareRedPkgUtils.checkShowRedDialog(buyNowProductBean.product_price, 1, bean.redPackageBean, null);
        WebViewActivity.launch(this, "https://comics.example/app/vip/welfare_list");
        finish();
    }

    /**
     * Clears the floating red package only while it is visible.
     */
    private void onRechargeSuccessForRed() {
        if (null != redPackageView && redPackageView.getVisibility() == View.VISIBLE) {
            //隐藏红包
            redPackageView.clearOldData();
        }
    }

    /**
     * After the red-package dialog closes, a page-type-0 package from the order refills the float.
     */
    private void onRedDialogDismiss(CheckOrderBean bean) {
        RedPackageBean redPackageBean = bean.redPackageBean;
        if (null != redPackageView && null != redPackageBean && redPackageBean.page_type == 0) {
            redPackageView.setData(redPackageBean);
        }
    }

    private void openVipPayCancel() {
        showCancelConfirmDialog();
    }

    private void handleRedDialogDismiss(CheckOrderBean bean, DialogInterface dialogInterface) {
        onRedDialogDismiss(bean);
    }

    /**
     * Loads the recharge list. A non-null checkOrderBean marks a reload after payment; null marks
     * a plain load. With loading on, a plain load shows the full-page layout and a reload shows a
     * non-cancelable dialog. With isShowLoading false the request runs silently and errors are
     * ignored.
     */
    private void request(CheckOrderBean checkOrderBean, boolean isShowLoading) {
        if (isShowLoading) {
            if (checkOrderBean == null) {
                loadinglayout();
            } else {
                mLoadingDialog = DiaLogHelper.showLoadingDialog(this);
                mLoadingDialog.setCancelable(false);
            }
        }
        addDisposable(service.getRechargeList(new ParserSubscriber<RechargeListBean>(this) {

            @Override
            protected void onSuccess(@NonNull RechargeListBean data, CodeMsgBean codeMsgBean) {
                LayerBean layerData = AbTestDataHelper.getTestData();
                if (null != layerData && !init) {
                    init = true;
                    final String[] attach_params = {"test_id", "group_id", "layer_id",};
                    final String[] attach_values = {layerData.test_id, layerData.group_id, layerData.layer_id,};
                    PointLog.upload(attach_params, attach_values, "200", "001", "001");
                }
                // The list is bound before the success dialog so balances and first-pay markers
                // are already current beneath it.
                bindView(data);

                if (checkOrderBean != null) {
                    if (null != mLoadingDialog) mLoadingDialog.dismiss();
                    showPaySuccessDialog(checkOrderBean);
                } else {
                    // Maps the caller tag to a logging source: RechargeSuccessDialog becomes
                    // "window", MobiDetailsActivity becomes "mine_tvcoin_recharge", and the
                    // literal "mine_mvcoin_recharge" passes through.
                    if (classTAG.equals(RechargeSuccessDialog.class.getSimpleName())) { // RechargeSuccessDialog
                        PointLogPayUtils.mobiPayFrom("window", getFirstStrings());
                    } else if (classTAG.equals(MobiDetailsActivity.class.getSimpleName())) {
                        PointLogPayUtils.mobiPayFrom("mine_tvcoin_recharge", getFirstStrings());
                    } else if (classTAG.equals("mine_mvcoin_recharge")) {
                        PointLogPayUtils.mobiPayFrom("mine_mvcoin_recharge", getFirstStrings());
                    } else {
                        // Other tags log nothing, but this still fills mFirstStrings now, while
                        // the list is bound, for getAttachInfo and onDestroy.
                        getFirstStrings();
                    }
                }

            }

            @Override
            protected void onError(@NonNull ApiException exception) {
                if (null != mLoadingDialog) mLoadingDialog.dismiss();
                if (isShowLoading) {
                    if (checkOrderBean != null) {
                        // When the reload after payment fails, the stored coin totals are updated
                        // locally and the success dialog still opens.
                        saveCoinNum(checkOrderBean);
                        showPaySuccessDialog(checkOrderBean);
                    } else {
                        // Only a plain load with loading shown falls back to the failed layout,
                        // which onRetry reloads.
                        failedLayout(exception);
                    }
                }
            }
        }));
    }

    /**
     * Creates the pay API and ComicBuyVipControl and registers its callbacks before the first list
     * request. Weekly orders created in onSelectedBuyDismiss report back here. payCancel leads to
     * the cancel confirmation, paySuccess to the renew success dialog, and the other two callbacks
     * do nothing.
     */
    private void requestAllData() {

        payService = new PayApi(this);
        //充值界面初始化控制类
        comicBuyVipControl = new ComicBuyVipControl(this, payService, "", "");
        comicBuyVipControl.setVipPayCallback(new ComicBuyVipControl.VipPayCallback() {
            @Override
            public void payCancel() {
                openVipPayCancel();
            }

            @Override
            public void paySuccess(OpenSuperVipBean.ProductBean bean, CheckOrderBean checkOrderBean, CodeMsgBean codeMsgBean) {
                if (TextUtils.isEmpty(checkOrderBean.getLog_id())) {
                }
                showMobiRenewWeekPaySuccessDialog(checkOrderBean);
            }

            @Override
            public void mobiPaySuccess(OpenSuperVipBean.ProductBean bean, PayOrderBean checkOrderBean) {

            }

            @Override
            public void payError(CodeMsgBean codeMsgBean) {

            }
        });

        request(null, true);

        // Fetches voucher data with true here. startPageLog repeats the call with false.
        VoucherHelper.getInstance().getVoucherData(this, "2", true);
    }

    /**
     * Runs when the normal success dialog closes. It runs the red-package check with type 0,
     * broadcasts EventMobiRecharge (which onRxEvent also receives), hides the float and refreshes
     * user info. It finishes only when the screen was opened from RechargeSuccessDialog.
     */
    private void onPaySuccessDialogDismiss(CheckOrderBean bean, DialogInterface dialogInterface) {
        ShareRedPkgUtils.checkShowRedDialog(paySuccessItem != null ? paySuccessItem.productPrice : "",
                0, bean.redPackageBean, (dialog) -> handleRedDialogDismiss(bean, dialog));

        new EventMobiRecharge(bean).sendRxBus();
        onRechargeSuccessForRed();
        UserInfoRequestUtil.requestRefreshUserInfo(null, null);
        if (classTAG.equals(RechargeSuccessDialog.class.getSimpleName())) {
            finish();
        }
    }

    /**
     * Local fallback when the reload fails. For example, a total of 100 with 60 purchased and 10
     * activity-reward coins becomes 170. Given coins and credit are added the same way, and the
     * adapter redraws if a list is bound.
     */
    private void saveCoinNum(CheckOrderBean bean) {
        UserBean userBean = LoginHelper.getUserData();
        if (null != userBean) {
            userBean.userTotalVcoin += bean.product_vcoin_num + bean.activity_reward_vcoin_num;
            userBean.userGiveVcoin += bean.product_give_num;
            userBean.userTotalCredit += bean.activity_reward_credit_num;
            userBean.save();
        }
        if (mRechargeListBean != null) {
            mRechargeListBean.mUserBean = userBean;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消确认
     */
    private void showCancelConfirmDialog() {
        // The weekly-product confirmation has no real item, so it is built from an empty
        // RechargeItem. Choosing recharge restarts payVip.
        RechargeItem rechargeItem = new RechargeItem();
        RechargeCancelConfirmDialog rechargeDialog = RechargeCancelConfirmDialog.newInstance(rechargeItem);
        rechargeDialog.show(getSupportFragmentManager(), RechargeCancelConfirmDialog.class.getSimpleName());

        rechargeDialog.setListener(new RechargeCancelConfirmDialog.RechargeCancelListener() {
            @Override
            public void onBtnReselect() {
            }

            @Override
            public void onBtnRecharge() {
                payVip();
            }

            @Override
            public void onCancel() {
                // On cancel it shows the CPM tips dialog for scene "3", the same code
                // showPayDialog and showSelectedPayDialog prefetch.
                TortetorCPMManager.showCPMTipsDialog("3", "", "");
            }
        });
    }

    /**
     * Item-level confirmation: choosing recharge reopens the payment dialog for the same item and
     * position.
     */
    private void showCancelConfirmDialog(RechargeItem item, int position) {
        RechargeCancelConfirmDialog rechargeDialog = RechargeCancelConfirmDialog.newInstance(item);
        rechargeDialog.show(getSupportFragmentManager(), RechargeCancelConfirmDialog.class.getSimpleName());

        rechargeDialog.setListener(new RechargeCancelConfirmDialog.RechargeCancelListener() {
            @Override
            public void onBtnReselect() {
            }

            @Override
            public void onBtnRecharge() {
                showPayDialog(item, position);
            }

            @Override
            public void onCancel() {
                TortetorCPMManager.showCPMTipsDialog("3", "", "");
            }
        });
    }

    /**
     * Formats the coin count into the resource string and colors it from character 6 for the
     * count's length, so 120 colors characters 6 to 8. This assumes the formatted text puts the
     * number at offset 6.
     */
    private void showMobiRenewWeekPaySuccessDialog(CheckOrderBean bean) {
        String tips = String.format(getResources().getString(R.string.open_renew_week_success_dialog_info), "" + buyNowProductBean.product_vcoin_num);
        SpannableString spannableString = new SpannableString(tips);
        ForegroundColorSpan colorNum = new ForegroundColorSpan(Color.parseColor("#F75D79"));
        int indexOf = 6;
        spannableString.setSpan(colorNum, indexOf
                , indexOf + ("" + buyNowProductBean.product_vcoin_num).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        BaseDialog successDialog = PayRenewWeekSuccessDialog.newInstance(buyNowProductBean.product_name, spannableString);
        successDialog.setOnDismissListener(dialogInterface -> onWeekSuccessDismiss(bean, dialogInterface));
        // Reloads silently so balances update behind the dialog without a second success dialog.
        request(null, false);
        successDialog.show(getSupportFragmentManager(), getTAG());

    }

    /**
     * Opens the payment dialog for a body item. The A/B click is logged only for positions 0 and
     * 1.
     */
    private void showPayDialog(RechargeItem item, int position) {
        LayerBean testData = AbTestDataHelper.getTestData();
        if (null != testData && (position == 0 || position == 1)) {
            final String[] attach_params = {"test_id", "group_id", "layer_id", "target"};
            final String[] attach_values = {testData.test_id, testData.group_id, testData.layer_id, "pay-button"};
            PointLog.upload(attach_params, attach_values, "200", "001", "002");
        }
        RechargeActionDialog rechargeDialog = RechargeActionDialog.newInstance(item, comicId, chapterId);
        rechargeDialog.show(getSupportFragmentManager(), RechargeActionDialog.class.getSimpleName());
        // Prefetches the CPM count for scene "3" before any cancel path can show CPM tips.
        TortetorCPMManager.requestCPMNumber("", "", false, "3", null);
        rechargeDialog.setPayMoBiListener(new OnPayMoBiListener() {
            @Override
            public void onPayCancel(boolean isCancel, String orderID) {
                PointLogPayUtils.mobiPayCancel(item, orderID);
                // On cancel, surprise items get the surprise offer dialog and other items get the
                // cancel confirmation.
                if (item.isSurprise()) {
                    showSuprisePayDialog(item);
                } else {
                    showCancelConfirmDialog(item, position);
                }
            }

            @Override
            public void onPayFailed(ApiException d) {
                if (null != d) {
                    if (d.isServerError()) {
                        // Server error code 99 clears the activity markers on every item.
                        if (d.code == 99) {
                            clearActivity(null);
                        }
                    }

                }

            }

            @Override
            public void onPaySuccess(CheckOrderBean bean) {
                //设置header不要动画
                if (null != headerFactory) {
                    headerFactory.setTextWithNoAnim();
                }

                // A successful first payment clears all activity markers, not only this item's.
                if (null != item && item.isFirstPay()) {
                    clearActivity(null);
                }

                LayerBean layerData = AbTestDataHelper.getTestData();
                if (null != layerData) {
                    if (position == 0 || position == 1) {
                        final String[] attach_params = {"test_id", "group_id", "layer_id", "target"};
                        final String[] attach_values = {layerData.test_id, layerData.group_id, layerData.layer_id, "pay-success"};
                        PointLog.upload(attach_params, attach_values, "200", "001", "002");
                    }
                }

                // Kept for the red-package price when the success dialog closes. The reload with
                // the order is what then opens that dialog.
                paySuccessItem = item;
                request(bean, true);
                ColorEggsHelper.getInstance().requestEggInfo(MobiRechargeActivity.this, item.productId, 4, 0L);
            }
        });
    }

    private void showPaySuccessDialog(CheckOrderBean bean) {
        BaseDialog successDialog = RechargeSuccessDialog.newInstance(bean);
        successDialog.show(getSupportFragmentManager(), RechargeSuccessDialog.class.getSimpleName());
        // The dismiss listener set here starts the post-payment chain in
        // onPaySuccessDialogDismiss.
        successDialog.setOnDismissListener((dialogInterface) -> onPaySuccessDialogDismiss(bean, dialogInterface));
    }

    /**
     * 选择需购买的商品
     */
    private void showSelectedPayDialog() {
        // payVip is public, so this guard covers calls made before any header product was chosen.
        if (null == buyNowProductBean) return;
        PointLog.upload(new String[]{
                        "title",
                        "name",},
                new String[]{buyNowProductBean.log_product_type,
                        buyNowProductBean.product_name,}, "99", "083", "004");
        TortetorCPMManager.requestCPMNumber("", "", false, "3", null);
        // Stored in a field because onSelectedBuyDismiss reads its isCancel, productBean and
        // isMobiError after it closes.
        selectedBuyDialog = SelectedBuyDialog.newInstance(buyNowProductBean, 0);
        selectedBuyDialog.show(getSupportFragmentManager(), getTAG());

        selectedBuyDialog.setOnDismissListener((dialogInterface) -> onSelectedBuyDismiss(dialogInterface));
    }

    /**
     * Every outcome of the surprise offer clears that item's activity. Only success also reloads
     * with the order, so the success dialog follows.
     */
    private void showSuprisePayDialog(RechargeItem item) {
        RechargeSupriseDialog rechargeDialog = RechargeSupriseDialog.newInstance(item, comicId, chapterId);
        rechargeDialog.show(getSupportFragmentManager(), RechargeSupriseDialog.class.getSimpleName());
        rechargeDialog.setPayMoBiListener(new OnPayMoBiListener() {
            @Override
            public void onPayCancel(boolean isCancel, String orderID) {
                PointLogPayUtils.mobiPaySupriseCancel(item);
                //清除活动
                clearActivity(item);
            }

            @Override
            public void onPayFailed(ApiException e) {
                clearActivity(item);
            }

            @Override
            public void onPaySuccess(CheckOrderBean bean) {
                //设置header不要动画
                if (null != headerFactory) {
                    headerFactory.setTextWithNoAnim();
                }
                //清除当前活动
                clearActivity(item);
                request(bean, true);
            }
        });
    }

    /**
     * 当选择充值
     */
    private void onSelectedBuyDismiss(DialogInterface dialogInterface) {
        // A confirmed contract-type product creates the weekly order, whose result comes back
        // through the callbacks in requestAllData. A confirmed non-contract product does nothing.
        if (!selectedBuyDialog.isCancel) { // 如果非取消
            if (selectedBuyDialog.productBean.isContractType()) { // 自动续费周
                comicBuyVipControl.createContractWeekMobiOrder(selectedBuyDialog.productBean);
            }
        } else { // 取消
            // A cancel caused by a coin error skips the cancel confirmation.
            if (!selectedBuyDialog.isMobiError) {
                openVipPayCancel();
            }
        }
    }

    /**
     * Caps alpha at 1 and maps it to 0–255, so 0.5 gives 127. Above 0.8 the toolbar turns to dark
     * text, a black back icon and a shadow; otherwise it uses white text, a white icon and no
     * shadow.
     */
    private void setToolBarDark(float alpha) {
        if (alpha > 1) {
            alpha = 1;
        }
        if (null == mToolbar || null == mToolbarTitle || null == mToolbarMenuTxt) {
            return;
        }
        mToolbar.getBackground().mutate().setAlpha((int) (alpha * 255));
        if (alpha > 0.8) {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.normal_font_primary));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
            mToolbarMenuTxt.setTextColor(getResources().getColor(R.color.normal_font_primary));
            mToolbar.setShadow(true);
        } else {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.white));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
            mToolbarMenuTxt.setTextColor(getResources().getColor(R.color.white));
            mToolbar.setShadow(false);
        }
    }

    /**
     * Adds "is_first" from the first-pay pair to the base attach JSON. It returns null if that
     * JSON cannot be parsed or updated.
     */
    @Override
    public String getAttachInfo() {
        try {
            String[] firstStrings = null == mFirstStrings ? getFirstStrings() : mFirstStrings;
            JSONObject attach = new JSONObject(super.getAttachInfo());
            attach.put("is_first", firstStrings[0]);
            return attach.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the header's renew animation and clears its tag before dropping the factory.
        if (null != headerFactory) {
            if (null != headerFactory.myItem && null != headerFactory.myItem.buy_renew_week) {
                headerFactory.myItem.buy_renew_week.clearAnimation();
                headerFactory.myItem.buy_renew_week.setTag(null);
            }
            headerFactory = null;
        }

        // If the list never loaded, this builds and logs the default pair {"1", ""}.
        String[] firstStr = null == mFirstStrings ? getFirstStrings() : mFirstStrings;
        PointLogPayUtils.mobiPayActivityClose(firstStr[0], firstStr[1]);
    }

    @Override
    public void onMultiFunction(int requestCode) {
        super.onMultiFunction(requestCode);
        // Request code 1 opens the login screen.
        if (1 == requestCode) {
            LoginHelper.launch(this);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retrying reloads with the full loading layout and no order.
        request(null, true);
    }

    /**
     * 自动续费周点击
     */
    public void payVip() {
        // A fast repeat tap is ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!LoginHelper.isLogin()) {
            //登陆窗口
            LoginHelper.launch(this, getTAG(), new LoginListener() {
                @Override
                public void onLoginSuccess() {
                }

                @Override
                public void onLoginCancel() {
                }
            });
            return;
        }
        showSelectedPayDialog();
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Refreshes voucher data with false each time page logging starts.
        VoucherHelper.getInstance().getVoucherData(this, "2", false);
    }


    /**
     * Shorter overloads pass no comic or chapter id, and isH5Jump defaults to false.
     */
    public static void start(Context context, String tags) {
        start(context, tags, false);
    }

    public static void start(Context context, String tags, boolean isH5Jump) {
        start(context, null, null, tags, isH5Jump);
    }

    public static void start(Context context, String comicId, String chapterId, String tags) {
        start(context, comicId, chapterId, tags, false);
    }

    public static void start(Context context, String comicId, String chapterId, String tags, boolean isH5Jump) {
        // 排除儿童模式
        if (ChildModeManager.getInstance().isChildModeOn()) {
            ToastUtils.showShortRes(R.string.child_mode_nonsupport);
            return;
        }
        Intent intent = new Intent(context, MobiRechargeActivity.class);
        // These extra keys must match the ones configViews reads.
        intent.putExtra(CLASS_TAG, tags);
        intent.putExtra("comicId", comicId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("isH5Jump", isH5Jump);
        context.startActivity(intent);
    }
}
