/*
 * Shows the account and recharge screen as one list backed by dataList: row 0 holds the coin
 * balance, row 1 the recharge options and row 2 the description text, each drawn by whichever of
 * the three registered item factories accepts it. loadData puts a placeholder balance row in
 * place, then asks VcoinApi for the recharge list, and bindData fills or replaces the rows.
 * Tapping an option opens a confirm dialog. On confirm, recharge() reloads the user info, updates
 * row 0 and shows a PayMoBiDialog. Closing that dialog posts an EventRecharge and may finish the
 * screen. The toolbar fades from transparent to opaque as the list scrolls.
 */
package com.sina.anime.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.bean.mobi.RechargeListBean;
import com.tortetor.common.db.UserBean;
import com.sina.anime.rxbus.EventRecharge;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.listener.PayMoBiDialogListener;
import com.sina.anime.ui.listener.RechargeActionListener;
import com.sina.anime.ui.listener.RechargeItemListener;
import com.sina.anime.ui.dialog.pay.PayMoBiDialog;
import com.sina.anime.ui.dialog.pay.RechargeActionDialog;
import com.sina.anime.ui.factory.RechargeBodyFactory;
import com.sina.anime.ui.factory.RechargeFooterFactory;
import com.sina.anime.ui.factory.RechargeHeaderFactory;
import com.sina.anime.utils.UserInfoRequestUtil;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.helper.ActivityResultHelper;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import app.api.UserRequest;
import app.api.VcoinApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 充值页面
 */

public class RechargeActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.toolbarMenu)
    ImageView mToolbarMenu;
    @BindView(R.id.recyclerView)
    protected XRecyclerView mXRecyclerView;
    private AssemblyRecyclerAdapter adapter;
    private RechargeHeaderFactory headerFactory;
    /**
     * Shared by the adapter and every callback: index 0 is always an int balance, and once data
     * arrives index 1 is the option list and index 2 the description; its size is only ever 0, 1
     * or 3, which the in-place set calls rely on.
     */
    private List<Object> dataList = new ArrayList<>();
    private VcoinApi requestManager;
    private UserRequest userRequest;
    private String classTag;
    /**
     * Balance read once in configViews; used as the placeholder row 0 before any data arrives or
     * when no data came back.
     */
    private int vcoinBalance = 0;

    public RechargeActivity() {
        // Both request helpers are built in the constructor with this activity as owner, so they
        // exist before configViews triggers the first load.
        requestManager = new VcoinApi(this);
        userRequest = new UserRequest(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void configViews() {
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so this screen should be opened
        // through start(), which always adds CLASS_TAG.
        classTag = bundle.getString("CLASS_TAG");

        vcoinBalance = LoginHelper.getUserAllVcoin();

        setBaseToolBar(getPageName());
        // Starts fully transparent so the header row shows through; onScrolled raises the alpha
        // from here.
        updateToolbarAlpha(0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter shares dataList by reference, so later edits to dataList only show up after
        // setDataList or a notify call.
        adapter = new AssemblyRecyclerAdapter(dataList);
        //充值账户
        headerFactory = new RechargeHeaderFactory(getClass());
        adapter.addItemFactory(headerFactory);
        //充值金额
        adapter.addItemFactory(new RechargeBodyFactory().setListener(new RechargeItemListener() {
            @Override
            public void onItemClick(RechargeItem rechargeItem) {
                RechargeActionDialog dialog = RechargeActionDialog.newInstance(rechargeItem, null, null);
                dialog.show(getSupportFragmentManager(), RechargeActionDialog.class.getSimpleName());
                dialog.setActionListener(new RechargeActionListener() {
                    @Override
                    public void onConfirm() {
                        if (headerFactory != null){
                            // Tells the header to skip its next animation, because the recharge
                            // callbacks are about to rewrite row 0.
                            headerFactory.skipNextAnimation();
                        }
                        recharge(rechargeItem);
                    }

                    @Override
                    public void onCancel() {}
                    @Override
                    public void onMessage(String str) {}
                });
            }
        }));
        //充值说明
        RechargeFooterFactory footerFactory = new RechargeFooterFactory();
        adapter.addItemFactory(footerFactory);

        mXRecyclerView.setAdapter(adapter);

        // Both gestures are off, so onRefresh below is not triggered by pulling; it reloads with
        // the full loading layout if called.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }

            @Override
            public void onLoadMore() {}
        });
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Guards the division below before the toolbar has been laid out and still has
                // zero height.
                if (mToolbar.getHeight() <= 0)
                {
                    return;
                }
                // getChildAt(1) is the second currently visible child, not adapter position 1.
                // Alpha is its scrolled-off distance over the toolbar height: with a 150px toolbar
                // and the child's top at -75, alpha is 0.5.
                View view = recyclerView.getLayoutManager().getChildAt(1);
                if (view != null) {
                    float alpha = (float) (-view.getTop()) / mToolbar.getHeight();
                    updateToolbarAlpha(alpha);
                }
            }
        });

        // mobi说明
        mToolbarMenu.setOnClickListener(v -> {
            String url = "http://comic.example/space/user/vcoin_contract?header=hidden";
            WebViewActivity.launch(this, url);
        });

        // Loads the list as soon as the views are set up; pull refresh is never used here, so the
        // loading layout is shown.
        loadData(false);
    }

    @Override
    public String getPageName() {
        return "\u6211\u7684\u8d26\u6237";
    }

    public void onLoginResult(int result) {

        // Only a result of 1 refreshes the local user info; any other value is ignored.
        if (1 == result) {

            // 更新本地用户信息
            UserInfoRequestUtil.requestRefreshUserInfo(this, null);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();

        // Reloads after the failed layout's retry action, again showing the loading layout.
        loadData(false);
    }

    /**
     * 设置toolbar样式
     */
    private void updateToolbarAlpha(float alpha){

        // Only the upper bound is capped at 1. The drawable alpha is 255 times this value, so 0.5
        // gives 127.
        alpha = alpha > 1 ? 1 : alpha;
        // mutate() gives this toolbar its own drawable state, so the alpha change does not leak
        // into other views that share the same background resource.
        mToolbar.getBackground().mutate().setAlpha((int)(255 * alpha));

        // Above 0.8 the bar is mostly opaque and switches to dark title, back icon and menu icon;
        // at exactly 0.8 or below the white set stays.
        if (alpha > 0.8){
            mToolbarTitle.setTextColor(getResources().getColor(R.color.normal_font_primary));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
            mToolbarMenu.setBackground(getResources().getDrawable(R.drawable.selector_recharge_introduce_dark));

        }else{
            mToolbarTitle.setTextColor(getResources().getColor(R.color.white));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
            mToolbarMenu.setBackground(getResources().getDrawable(R.drawable.selector_recharge_introduce));
        }
    }

    /**
     * 显示充值提示框
     * @param isRechargeSuccess 是否充值成功
     */
    private void showRechargeDialog(int vcoinNum,boolean isRechargeSuccess){

        PayMoBiDialog payMoBiDialog = PayMoBiDialog.newInstance(6, vcoinNum);
        payMoBiDialog.show(getSupportFragmentManager(), PayMoBiDialog.class.getSimpleName());
        payMoBiDialog.setListener(new PayMoBiDialogListener() {
            @Override
            public void onClose() {
                super.onClose();

                EventRecharge eventRecharge;
                // Success and failure post different event codes; only the failure event carries
                // the coin amount.
                if (isRechargeSuccess){
                    eventRecharge = new EventRecharge(101);
                }else{
                    eventRecharge = new EventRecharge(102, vcoinNum);
                }
                eventRecharge.sendRxBus();

                // When the screen was opened from PayMoBiDialog, it closes after the dialog so the
                // user lands back on that caller.
                if (classTag.equals(PayMoBiDialog.class.getSimpleName())){

                    finish();
                }
            }
        });
    }

    /**
     * 充值页面入口
     * @param classTag 调起充值页面的类 返回时需要判断是否返回到该类中
     */
    public static void start(Context context, String classTag) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("CLASS_TAG", classTag);
        context.startActivity(intent);
    }

    /**
     * 充值接口
     */
    private void recharge(RechargeItem rechargeItem){

        // No payment call is made here. The user info is reloaded, and the outcome decides what
        // row 0 shows and which dialog appears.
        ParserSubscriber callback = new ParserSubscriber(this) {
            protected void onUserLoaded(UserBean userBean, CodeMsgBean codeMsgBean) {
                // Nothing is shown unless a user came back with code 1; in that case row 0 takes
                // the freshly stored total from LoginHelper.
                if (userBean != null && codeMsgBean.code == 1) {
                    // 更新本地用户信息
                    if (dataList == null || dataList.isEmpty() || dataList.size() < 1) {
                    } else {

                        dataList.set(0, LoginHelper.getUserAllVcoin());
                        adapter.setDataList(dataList);
                    }
                    showRechargeDialog(rechargeItem.productVcoinNum, true);
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (dataList == null || dataList.isEmpty() || dataList.size() < 1) {
                } else {
                    // On error the amount is added to the row 0 balance locally: a row of 100 and
                    // a 60-coin option gives 160. The cast holds because row 0 always holds an
                    // int.
                    dataList.set(0, (int) dataList.get(0) + rechargeItem.productVcoinNum);
                    adapter.setDataList(dataList);
                }
                showRechargeDialog(rechargeItem.productVcoinNum, false);
            }

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                // The parsed result is cast to UserBean, so this request must be parsed into that
                // type.
                onUserLoaded((UserBean) parser, codeMsgBean);
            }
        };
        userRequest.loadUserInfo(callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every result to the shared helper when one exists, so flows started through it,
        // such as login, get their answer.
        if (ActivityResultHelper.getInstance() != null)
        {
            ActivityResultHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (headerFactory != null) {
            // Dropped on destroy; the confirm handler checks for null before using it.
            headerFactory = null;
        }
    }

    /**
     * 更新数据（桥梁）
     */
    private void bindData(RechargeListBean rechargeDataBean){

        // Ends the loading and refresh states first, so they clear even when no data came back.
        dismissEmpty();
        mXRecyclerView.refreshComplete();

        // A null bean or an empty option list leaves dataList as it was, usually just the
        // placeholder balance row.
        if (rechargeDataBean == null || rechargeDataBean.list.isEmpty()){
        }else{
            // With only the placeholder present, the three rows are rebuilt; otherwise the
            // existing three are replaced in place, so positions stay stable on reload.
            if (dataList.size() <= 1){
                dataList.clear();
                //充值账户
                dataList.add(LoginHelper.getUserAllVcoin());
                //充值信息
                dataList.add(rechargeDataBean.list);
                //充值说明
                dataList.add(rechargeDataBean.vcoinDesc);
            }else{
                //充值账户
                dataList.set(0, LoginHelper.getUserAllVcoin());
                //充值信息
                dataList.set(1, rechargeDataBean.list);
                //充值说明
                dataList.set(2, rechargeDataBean.vcoinDesc);
            }
        }

        //没有数据信息
        if (dataList.isEmpty()){
            // Fallback that still shows a balance row above the empty message.
            dataList.add(vcoinBalance);
            emptyLayout(getString(R.string.empty_recharge));
        }

        adapter.setDataList(dataList);
    }

    /**
     * 加载中
     */
    private void loadData(boolean isPullRefresh){

        // Puts a balance row in first so the header is visible while the list loads; it is added
        // only once, because later calls find the list non-empty.
        if (dataList.isEmpty())
        {
            dataList.add(vcoinBalance);
            adapter.notifyDataSetChanged();
        }

        if (!isPullRefresh){
            loadinglayout();
        }

        ParserSubscriber callback = new ParserSubscriber(this) {
            protected void onDataLoaded(RechargeListBean rechargeDataBean, CodeMsgBean msgBean) {
                bindData(rechargeDataBean);
            }

            @Override
            protected void onError(ApiException ex) {
                // On failure, any loading or refresh state is cleared and the error message is
                // shown both as a toast and in the failed layout, whose retry action calls
                // onRetry.
                dismissEmpty();
                mXRecyclerView.refreshComplete();
                ToastUtils.show(ex.getMessage());
                failedLayout(ex);
            }
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                // The parsed result is cast to RechargeListBean, so getRechargeList must be parsed
                // into that type.
                onDataLoaded((RechargeListBean) parser, codeMsgBean);
            }
        };

        requestManager.getRechargeList(callback);
    }
}
