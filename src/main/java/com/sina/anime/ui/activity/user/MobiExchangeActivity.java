/*
 * Shows a list of products that trade the vcoin balance for cat cookies, and runs the exchange.
 * configViews builds the toolbar and the list, then loadData fills the shared mData list from
 * CreditApi with a header row, the product list and a footer row. Tapping a product stores it in
 * mSelectedProduct and selectIndex and refreshes the footer. The footer button then opens
 * MobiRechargeActivity when the stored vcoin balance is below the price, or calls exeExchange. A
 * successful exchange adjusts the balances held by LoginHelper, refreshes the header and footer,
 * posts an EventMobiExchange and shows a success dialog; scrolling fades the toolbar in and out.
 */
package com.sina.anime.ui.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.credit.CreditProductListBean;
import com.sina.anime.bean.mobi.MobiExchangeItemBean;
import com.sina.anime.bean.mobi.MobiExchangeResultBean;
import com.sina.anime.rxbus.EventMobiExchange;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.dialog.MobiExchangeSuccessDialog;
import com.sina.anime.ui.factory.MobiExchangeBodyFactory;
import com.sina.anime.ui.factory.MobiExchangeFooterFactory;
import com.sina.anime.ui.factory.MobiExchangeHeaderFactory;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.ui.listener.OnExchangeItemClickListener;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.CreditApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class MobiExchangeActivity extends BaseAndroidActivity {
    /**
     * Appended as the last entry of mData so the list has a footer row after the products;
     * Integer.MAX_VALUE is used only as a marker object here, not as a count.
     */
    public static final Integer FACTORY_TYPE_FOOTER = Integer.MAX_VALUE;

    @BindView(R.id.recyclerView)
    protected XRecyclerView mXRecyclerView;

    private AssemblyRecyclerAdapter mAdapter;
    private Dialog mLoadingDialog;
    /**
     * Backs mAdapter directly; loadData clears and refills this same list in place, so the adapter
     * has to be notified after each change.
     */
    private List<Object> mData = new ArrayList<>();

    private CreditApi mService;
    /**
     * Null until a product row is tapped; the footer's click handler refuses to exchange while it
     * is null, and exeExchange reads its productId without a check, so exeExchange must only be
     * reached through that handler.
     */
    private MobiExchangeItemBean mSelectedProduct;
    private MobiExchangeBodyFactory bodyFactory;
    private MobiExchangeHeaderFactory headerFactory;
    private MobiExchangeFooterFactory footerFactory;
    /**
     * Position of the last tapped product, sent with every PointLog upload on this page.
     */
    public int selectIndex;

    /**
     * 帮助页
     */
    private void openHelpPage(View view) {
        WebViewActivity.launchTortetor(mContext, "http://comic.example/app/credit/exchange_help_page", "兑换喵饼帮助");
    }

    /**
     * 兑换喵饼
     */
    private void exeExchange() {
        // When offline the method stops before any dialog is shown, so the user gets a toast and
        // no request is sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShort(getString(R.string.error_net_unavailable));
            return;
        }
        // The loading dialog is created once and then reused; it is made non-cancelable so it
        // stays up while the request runs, and both callbacks below dismiss it.
        if (mLoadingDialog == null) {
            mLoadingDialog = DiaLogHelper.showLoadingDialog(this);
            mLoadingDialog.setCancelable(false);
        } else
            mLoadingDialog.show();
        mService.exchangeCredit(mSelectedProduct.productId, new ParserSubscriber<MobiExchangeResultBean>(this) {
                    @Override
                    protected void onError(@NonNull ApiException e) {
                        mLoadingDialog.dismiss();
                        ToastUtils.showShort(e.getMessage());
                    }


                    // Updates the locally held balances from the response instead of fetching them
                    // again. With a vcoin balance of 100, a price of 30 vcoin and a credit of 300,
                    // the stored values become 70 vcoin and the old cat cookie count plus 300. The
                    // header and footer are then asked to refresh.
                    @Override
                    protected void onSuccess(@NonNull MobiExchangeResultBean mobiExchangeResultBean, CodeMsgBean codeMsgBean) {
                        //修改用户的喵饼，猫粮数目
                        LoginHelper.setUserTotalVcoinAndCredit(LoginHelper.getUserVcoin() - mobiExchangeResultBean.productVcoinNum, LoginHelper.getUserCatCookie() + mobiExchangeResultBean.productCreditNum);
                        if (headerFactory != null) {
                            headerFactory.refreshCatCookie();
                        }
                        if (footerFactory != null) {
                            footerFactory.refreshView(mSelectedProduct);
                        }
                        // Broadcasts the exchange on the RxBus for any subscribers; the
                        // Integer.MIN_VALUE argument is passed as it stands.
                        new EventMobiExchange(Integer.MIN_VALUE).sendRxBus();
                        // The loading dialog is dismissed before the success dialog is shown, so
                        // the two never overlap.
                        mLoadingDialog.dismiss();
                        MobiExchangeSuccessDialog.newInstance(MobiExchangeActivity.this, mobiExchangeResultBean.productVcoinNum, mobiExchangeResultBean.productCreditNum)
                                .show(getSupportFragmentManager(), MobiExchangeSuccessDialog.class.getSimpleName());

                        // Logs the exchange with its price and the selected index; the three code
                        // strings are passed through unchanged.
                        PointLog.upload(
                                new String[]{"vcoin_num","index"},
                                new String[]{String.valueOf(mobiExchangeResultBean.productVcoinNum),String.valueOf(selectIndex)},
                                "04", "039", "009"
                        );
                    }
                }
        );
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter and all three item factories are registered here, before loadData runs,
        // because loadData's success callback only refills mData and notifies mAdapter.
        mAdapter = new AssemblyRecyclerAdapter(mData);
        headerFactory = new MobiExchangeHeaderFactory();
        mAdapter.addItemFactory(headerFactory);

        footerFactory = new MobiExchangeFooterFactory();
        footerFactory.setExchangeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against pressing the footer button before any product row was tapped.
                if (mSelectedProduct == null) {
                    ToastUtils.showLong("请选择您要购买的产品");
                    return;
                }

                // A balance equal to the price goes on to the exchange. Only a strictly smaller
                // balance, for example 29 against a price of 30, logs the event and opens
                // MobiRechargeActivity, passing this class's simple name as its source.
                if (LoginHelper.getUserVcoin() < mSelectedProduct.productVcoinNum) {
                    //喵饼不足，跳转喵饼充值
                    PointLog.upload(
                            new String[]{"vcoin_num", "index"},
                            new String[]{String.valueOf(mSelectedProduct.productVcoinNum), String.valueOf(selectIndex)},
                            "04", "039", "010"
                    );
                    MobiRechargeActivity.start(MobiExchangeActivity.this, MobiExchangeActivity.this.getClass().getSimpleName());
                } else {
                    //兑换喵饼
                    exeExchange();
                }
            }
        });
        mAdapter.addItemFactory(footerFactory);

        bodyFactory = new MobiExchangeBodyFactory();
        bodyFactory.setOnItemClickListener(new OnExchangeItemClickListener() {
            @Override
            public void onItemClicked(MobiExchangeItemBean mobiExchangeItemBean, int index) {
                // A null item is ignored. The selection is stored only while footerFactory exists,
                // so the footer shows the same product that exeExchange will send.
                if (mobiExchangeItemBean != null) {
                    //兑换产品
                    if (footerFactory != null) {
                        mSelectedProduct = mobiExchangeItemBean;
                        selectIndex = index;
                        footerFactory.refreshView(mobiExchangeItemBean);

                        PointLog.upload(
                                new String[]{"vcoin_num", "index"},
                                new String[]{String.valueOf(mobiExchangeItemBean.productVcoinNum), String.valueOf(index)},
                                "04", "039", "008"
                        );
                    }
                }
            }
        });
        mAdapter.addItemFactory(bodyFactory);
        mXRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh and load-more are both off; the whole list comes from the single request
        // in loadData.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingMoreEnabled(false);

        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With a toolbar height of zero the division below would give an infinite or
                // undefined fraction, so scroll events that arrive before layout are ignored.
                if (mToolbar.getHeight() <= 0) {
                    return;
                }
                // While the empty or failure layout is on screen, the toolbar is kept fully
                // opaque.
                if (mEmptyLayoutView.getVisibility() == View.VISIBLE) {
                    setToolBarDark(1);
                } else {
                    // The fraction is how far the view at layout position 1 has moved above the
                    // top of the list, measured in toolbar heights. For example, a top of -60 px
                    // with a 120 px toolbar gives 0.5, which is a half-transparent bar with white
                    // text. Once that view has scrolled off screen, the bar keeps its last state.
                    View firstView = recyclerView.getLayoutManager().findViewByPosition(1);
                    if (firstView != null) {
                        float y = -firstView.getTop();
                        float percent = y / mToolbar.getHeight();
                        setToolBarDark(percent);
                    }
                }
            }
        });
    }

    private void initToolBarView() {
        setBaseToolBar("兑换喵饼", getString(R.string.help));
        // Starts fully opaque; scroll events then set the opacity from the list position.
        setToolBarDark(1);
        mToolbarMenuTxt.setOnClickListener(this::openHelpPage);
    }

    /**
     * 加载数据
     */
    private void loadData(MobiExchangeResultBean bean) {
        mService.getProductList(new ParserSubscriber<CreditProductListBean>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                // A failed request switches to the failure layout; onRetry loads the list again
                // from there.
                failedLayout(e);
            }

            @Override
            protected void onSuccess(@NonNull CreditProductListBean creditProductListBean, CodeMsgBean codeMsgBean) {
                // The loading or failure layout is removed first, before the code chooses between
                // the filled list and the empty layout.
                dismissEmpty();
                // A null bean, a null list and an empty list all end in the empty layout.
                // Otherwise mData gets exactly three entries: the header text, the whole product
                // list as a single item, and the footer marker.
                if (creditProductListBean != null && creditProductListBean.mProductList != null && creditProductListBean.mProductList.size() > 0) {
                    //加载成功
                    mData.clear();
                    //头部
                    mData.add(creditProductListBean.config_desc);
                    //喵饼额度
                    mData.add(creditProductListBean.mProductList);
                    //底部
                    mData.add(FACTORY_TYPE_FOOTER);
                    mAdapter.notifyDataSetChanged();
                } else {
                    //暂无数据
                    emptyLayout(getString(R.string.empty));
                }
            }
        });
    }

    /**
     * Maps a fraction to the toolbar's look. Values above 1 are clamped to 1, which gives alpha
     * 255, and the alpha is the fraction times 255 truncated, so 0.5 gives 127. mutate() keeps the
     * alpha change from reaching other views that share the same background drawable. Above 0.8
     * the title, back icon and menu text switch to the dark colours and the shadow is shown; at
     * 0.8 or below they are white with no shadow.
     */
    private void setToolBarDark(float percent) {
        if (percent > 1.0f) {
            percent = 1.0f;
        }

        mToolbar.getBackground().mutate().setAlpha((int) (percent * 255));
        if (percent > 0.8) {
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

    @Override
    public String getPageName() {
        return "兑换喵饼页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobi_exchange;
    }

    /**
     * 是否需要页面统计
     */
    @Override
    public boolean shouldPageStatistic() {
        return super.shouldPageStatistic();
    }

    @Override
    protected void configViews() {
        // The API client must exist before loadData runs, and initRecyclerView must run before it
        // so the success callback finds mAdapter. loadinglayout shows the loading state until a
        // callback replaces it.
        mService = new CreditApi(this);
        initToolBarView();
        initRecyclerView();
        loadinglayout();
        loadData(null);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Requests the product list again; on success it replaces the contents of mData.
        loadData(null);
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MobiExchangeActivity.class);
        context.startActivity(intent);
    }
}
