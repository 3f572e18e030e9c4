/*
 * Shows the user's coin balance and the recharge packages in one recycler view, whose backing list
 * holds the balance, the package list and a description, in that order. configViews builds the
 * adapter and a scroll listener that fades in the toolbar, then starts the first list request.
 * Choosing a package opens a confirmation dialog. Confirming reloads user info, updates the
 * balance row and opens a result dialog. Closing that dialog posts a recharge event on the Rx bus
 * and, if the page was opened with the pay dialog's class name as its tag, finishes the activity.
 */
package com.sina.anime.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.bean.mobi.RechargeListBean;
import com.tortetor.common.db.UserBean;
import com.sina.anime.rxbus.EventRecharge;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.listener.ReaderPayCallback;
import com.sina.anime.ui.listener.RechargeActionListener;
import com.sina.anime.ui.listener.RechargeListener;
import com.sina.anime.utils.UserInfoRequestUtil;
import com.sina.anime.ui.dialog.pay.PayMoBiDialog;
import com.sina.anime.ui.dialog.pay.RechargeActionDialog;
import com.sina.anime.ui.factory.RechargeBodyFactory;
import com.sina.anime.ui.factory.RechargeFooterFactory;
import com.sina.anime.ui.factory.RechargeHeaderFactory;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;
import app.api.UserRequest;
import app.api.VcoinApi;

/**
 * ================================================
 * <p>
 * 我的账户页面
 * <p>
 * ================================================
 */
public class MobiPayActivity extends BaseAndroidActivity {

    /**
     * Filled in by MobiPayActivity_ViewBinding from the same id.
     */
    @BindView(R.id.pe)
    protected XRecyclerView mXRecyclerView;

    /**
     * The adapter is built on this same list, so in-place edits show up after a notify or
     * setDataList. Index 0 is the balance as an Integer, index 1 the package list and index 2 the
     * description text.
     */
    private List<Object> items = new ArrayList<>();
    private me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter adapter;
    /**
     * Kept in a field so that a confirmed recharge can tell the header to skip its next animation.
     */
    private RechargeHeaderFactory headerFactory;

    private VcoinApi request = new VcoinApi(this);
    private UserRequest userRequest = new UserRequest(this);

    /**
     * Read from the extra set by start; compared with the pay dialog's simple class name after a
     * recharge to decide whether to close the page.
     */
    private String classTag;
    /**
     * Balance read once in configViews; used as a placeholder row until the list arrives.
     */
    private int vcoinCount = 0;

    public static void start(Context context, String classTag) {
        Intent intent = new Intent(context, MobiPayActivity.class);
        intent.putExtra("CLASS_TAG", classTag);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "我的账户";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.az;
    }

    @Override
    protected void configViews() {
        // Expects the extras set by start; the lookup is done on the extras bundle directly.
        classTag = getIntent().getExtras().getString("CLASS_TAG");
        vcoinCount = LoginHelper.getUserAllVcoin();
        setBaseToolBar("我的账户", getString(R.string.ea));
        mToolbarMenuTxt.setOnClickListener(v -> {
            WebViewActivity.launch(MobiPayActivity.this, 1, "http://comics.example/space/user/vcoin_contract?header=hidden", "帮助");
        });
        // Starts the toolbar fully transparent, with the colour set used below the 0.8 threshold.
        applyScrollAlpha(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        adapter = new me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter(items);
        headerFactory = new RechargeHeaderFactory(getClass());
        adapter.addItemFactory(headerFactory);
        adapter.addItemFactory(new RechargeBodyFactory().setListener(new RechargeListener() {
            @Override
            public void onRecharge(RechargeItem rechargeItem) {
                RechargeActionDialog mDialog = RechargeActionDialog.newInstance(rechargeItem, null, null);
                mDialog.show(getSupportFragmentManager(), RechargeActionDialog.class.getSimpleName());
                mDialog.setActionListener(new RechargeActionListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        if (null != headerFactory) {
                            headerFactory.skipNextAnimation();
                        }
                        requestRecharge(rechargeItem);
                    }

                    @Override
                    public void onConfirmWithText(String content) {

                    }
                });
            }
        }));
        adapter.addItemFactory(new RechargeFooterFactory());

        mXRecyclerView.setAdapter(adapter);
        // 禁用下拉刷新功能
        mXRecyclerView.setPullRefreshEnabled(false);
        // 禁用上拉加载更多功能
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull refresh is turned off above, so this path runs only if refresh is
                // re-enabled.
                loadData(false);
            }

            @Override
            public void onLoadMore() {
            }
        });
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int slideHeight = mToolbar.getHeight();
                // Before layout the toolbar height is 0, and returning here avoids dividing by it.
                if (slideHeight <= 0) {
                    return;
                }
                View view = recyclerView.getLayoutManager().getChildAt(1);
                if (null != view && recyclerView.getChildAdapterPosition(view) > 1) {
                    // The balance item is no longer at index 1, so it is measured directly. Once it
                    // has been recycled the toolbar is fully shown.
                    view = recyclerView.getLayoutManager().findViewByPosition(1);
                    if (null == view) {
                        applyScrollAlpha(1);
                        return;
                    }
                }
                if (null != view) {
                    // Alpha is how far the balance item has scrolled above the top, relative to
                    // the toolbar height. For example, a height of 100 and a top of -50 give 0.5,
                    // and a top of -150 gives 1.5, which applyScrollAlpha clamps to 1.
                    float alpha = (float) (-view.getTop()) / (float) slideHeight;
                    applyScrollAlpha(alpha);
                }
            }
        });
        loadData(false);
    }

    public void onRefresh() {
        loadData(false);
    }

    public void onLoginStateChanged(int loginState) {
        // Only state 1 triggers a user-info refresh; other values are ignored.
        if (1 == loginState) {
            UserInfoRequestUtil.requestRefreshUserInfo(this, null);
        }
    }

    /**
     * Maps 0–1 to a background alpha of 0–255, so 0.5 gives 127. Above 0.8 it switches the title,
     * icon and menu text to the second colour set and turns the shadow on.
     */
    private void applyScrollAlpha(float alpha) {
        if (alpha > 1) {
            alpha = 1;
        }
        mToolbar.getBackground().mutate().setAlpha((int) (alpha * 255));
        if (alpha > 0.8) {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.e1));
            mToolbar.setNavigationIcon(R.mipmap.ef);
            mToolbarMenuTxt.setTextColor(getResources().getColor(R.color.e1));
            mToolbar.setShadow(true);
        } else {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.fq));
            mToolbar.setNavigationIcon(R.mipmap.eh);
            mToolbarMenuTxt.setTextColor(getResources().getColor(R.color.fq));
            mToolbar.setShadow(false);
        }
    }

    /**
     * Adds the balance placeholder first, so the header can render while the package list is still
     * loading. When showDialog is false, the loading layout is shown; every call in this class
     * passes false.
     */
    private void loadData(boolean showDialog) {
        if (items.isEmpty()) {
            items.add(vcoinCount);
            adapter.notifyDataSetChanged();
        }

        if (!showDialog) {
            loadinglayout();
        }
        ParserSubscriber<RechargeListBean> callback = new ParserSubscriber<RechargeListBean>(this) {
            @Override
            protected void onSuccess(RechargeListBean object, CodeMsgBean status) {
                showRechargeList(object);
            }

            @Override
            protected void onError(ApiException ex) {
                dismissEmpty();
                mXRecyclerView.refreshComplete();
                ToastUtils.show((CharSequence) ex.getMessage());
                failedLayout(ex);
            }
        };
        request.getRechargeList(callback);
    }

    /**
     * Does not pay by itself: it reloads user info and reflects the new balance. On success with
     * code 1, the balance row takes the value from LoginHelper. If the bean is null or the code is
     * not 1, nothing is shown.
     */
    private void requestRecharge(final RechargeItem rechargeItem) {
        ParserSubscriber<UserBean> apiCallback = new ParserSubscriber<UserBean>(this) {
            @Override
            protected void onSuccess(UserBean bean, CodeMsgBean status) {
                if (null != bean && status.code == 1) {
                    if (null != items && !items.isEmpty() && items.size() >= 1) {
                        items.set(0, LoginHelper.getUserAllVcoin());
                        adapter.setDataList(items);
                    }
                    showPaySuccessDialog(rechargeItem.productVcoinNum, true);
                }
            }

            @Override
            protected void onError(ApiException ex) {
                if (null != items && !items.isEmpty() && items.size() >= 1) {
                    // On error, the balance row is raised locally by the package amount, so 100
                    // coins plus a 60-coin package shows 160. This cast needs an Integer at index
                    // 0.
                    int vcoinCount = (int) items.get(0);
                    items.set(0, (vcoinCount + rechargeItem.productVcoinNum));
                    adapter.setDataList(items);
                }
                // The error path still opens the result dialog, but with paySuccess false, which
                // changes the event sent on close.
                showPaySuccessDialog(rechargeItem.productVcoinNum, false);
            }
        };
        userRequest.loadUserInfo(apiCallback);
    }

    private void showPaySuccessDialog(int rechargeAmount, boolean paySuccess) {
        PayMoBiDialog mPayDialog = PayMoBiDialog.newInstance(6, rechargeAmount);
        mPayDialog.show(getSupportFragmentManager(), PayMoBiDialog.class.getSimpleName());
        mPayDialog.setPayCallback(new ReaderPayCallback() {
            @Override
            public void onPayFinished() {
                super.onPayFinished();
                if (paySuccess) {
                    new EventRecharge(101)
                            .sendRxBus();
                } else {
                    new EventRecharge(102, rechargeAmount)
                            .sendRxBus();
                }

                if (classTag.equals(PayMoBiDialog.class.getSimpleName())) {
                    finish();
                }
            }
        });

    }

    private void showRechargeList(RechargeListBean object) {
        dismissEmpty();
        mXRecyclerView.refreshComplete();
        if (null != object && !object.list.isEmpty()) {
            // With only the placeholder (or nothing) present, the three rows are rebuilt.
            // Otherwise positions 0–2 are overwritten in place. A null response or an empty
            // package list leaves the items unchanged.
            if (items.size() <= 1) {
                items.clear();
                items.add(LoginHelper.getUserAllVcoin());
                items.add(object.list);
                items.add(object.vcoinDesc);
            } else {
                items.set(0, LoginHelper.getUserAllVcoin());
                items.set(1, object.list);
                items.set(2, object.vcoinDesc);
            }
        }

        // If nothing ended up in the list, a balance row is still added so the header stays, and
        // the empty layout is shown.
        if (items.isEmpty()) {
            items.add(vcoinCount);
            emptyLayout(getString(R.string.dh));
        }
        adapter.setDataList(items);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, a late dialog confirm skips the animation call through its null check.
        if (null != headerFactory) {
            headerFactory = null;
        }
    }


}
