/*
 * Manages the user's shipping addresses: adding, editing, choosing a default and, when opened from
 * the SVIP grow screen, picking one to return. The list is fetched from the server on start, on
 * retry, on load-more, on bus address events and after a failed default sync. Each successful
 * fetch replaces mList and refreshes the result intent. When a callName is given, the checked
 * address's JSON is set as the activity result whenever the list or the default changes. The
 * footer opens address creation until the server's maximum count is reached.
 */
package com.sina.anime.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.address.AddressBean;
import com.sina.anime.bean.address.AddressListBean;
import com.sina.anime.ui.factory.address.AppAddressListFactory;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 地址管理
 */
public class UserAddressActivity extends BaseAndroidActivity {

    private AssemblyRecyclerAdapter mAdapter;
    @BindView(R.id.agg_recycler)
    XRecyclerView mRecyclerView;
    @BindView(R.id.footer)
    RelativeLayout mFooter;
    private UserRequest mService = new UserRequest(this);

    private ArrayList<AddressBean> mList = new ArrayList<>();

    /**
     * When non-empty, the activity returns a result intent carrying this name and the checked
     * address JSON.
     */
    private String callName;
    /**
     * Starts at 5 and is replaced by the server's max_num on every successful fetch.
     */
    private int maxAddNum = 5;

    private String className;


    /**
     * @param className 来源页面的类名
     */
    public static void start(Activity context, String className) {
        // Only className is set, so callName stays empty and updateWebViewArgs never sets a
        // result. Both start methods use request code 3000.
        Intent intent = new Intent(context, UserAddressActivity.class);
        intent.putExtra("className", className);
        context.startActivityForResult(intent, 3000);
    }

    /**
     * True only when the caller passed SvipGrowActivity's simple name. Item taps then return the
     * tapped address over the bus and close the screen.
     */
    public boolean isFromSvipGrowActivity() {
        return TextUtils.equals(className, SvipGrowActivity.class.getSimpleName());
    }

    public static void startWithWebView(Activity context, String callName) {
        Intent intent = new Intent(context, UserAddressActivity.class);
        intent.putExtra("callName", callName);
        context.startActivityForResult(intent, 3000);
    }

    private void updateWebViewArgs() {
        // Without a callName nothing is returned.
        if (TextUtils.isEmpty(callName))
            return;

        String json = "";
        // The JSON comes from the first checked address, or stays empty when none is checked or
        // the list is empty.
        if (mList != null && !mList.isEmpty()) {
            for (AddressBean bean : mList) {
                if (bean.isChecked) {
                    json = bean.getWebViewAddressJSON();
                    break;
                }
            }
        }

        Intent intent = new Intent();
        intent.putExtra("callName", callName);
        intent.putExtra("json", json);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_address;
    }

    @Override
    protected void configViews() {
        if (getIntent() != null) {
            callName = getIntent().getStringExtra("callName");
            className = getIntent().getStringExtra("className");
            // Called before any data loads, so a RESULT_OK with empty JSON is already in place if
            // the user leaves early.
            updateWebViewArgs();
        }

        setToolbar();
        initRecyclerView();
        initRxBus();

        // 设置loadinglayout
        loadinglayout();

        requestAddressList();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // The base retry handling runs first, then the list is fetched again.
        requestAddressList();
    }

    @Override
    public String getPageName() {
        return "地址管理";
    }

    private void setToolbar() {
        setBaseToolBar("地址管理");
        mToolbar.setShadow(true);

        mFooter.setOnClickListener(v -> onFooterClick(v));
    }

    private void onFooterClick(View v) {
        // Ignores rapid repeated taps.
        if (ClickUtils.isFastClick())
            return;

        // For example, with max_num 5 and five addresses loaded, only a toast appears; with four,
        // the create screen opens with mode 0 and no bean (edit uses mode 1 with the bean).
        if (mList.size() >= maxAddNum) {
            ToastUtils.showShort("您的收货地址达到上限 请删除不常用地址");
        } else {
            UserAddressCreateActivity.start(this, 0, null, UserAddressActivity.class.getSimpleName());
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh is off and no-more is set. Both loading callbacks refetch the whole list
        // rather than a next page.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setNoMore(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                requestAddressList();
            }

            @Override
            public void onRefresh() {
                requestAddressList();
            }
        });

        mAdapter = new AssemblyRecyclerAdapter(mList);
        mAdapter.addItemFactory(new AppAddressListFactory(isFromSvipGrowActivity(), new AppAddressListFactory.AddressClickListener() {
            @Override
            public void onSetDefaultAddressClick(AddressBean bean) {
                // Keeps at most one address checked, matching by address_id. The local state and
                // the caller's result change first; if the sync fails, the list is reloaded.
                for (AddressBean b : mList) {
                    b.isChecked = b.address_id.equals(bean.address_id);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                updateWebViewArgs();

                //同步数据到服务器
                setDefaultAddress(bean.address_id);
            }

            @Override
            public void onEditClick(AddressBean bean) {
                // Opens the create screen in mode 1 with the address to edit.
                UserAddressCreateActivity.start(UserAddressActivity.this, 1, bean, UserAddressActivity.class.getSimpleName());
            }

            @Override
            public void onItemClick(AddressBean bean) {

                // Outside the SVIP flow, tapping an item does nothing. Inside it, the bean is
                // flagged for update, posted on the bus, and the screen closes.
                if (isFromSvipGrowActivity()) {
                    bean.isAddressDialogNeedUpdata = true;
                    RxBus.post(bean);

                    finish();
                }

            }
        }));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Success needs no action because the check was already applied locally. On error, a toast is
     * shown and the list is refetched so the server's default replaces the local choice.
     */
    private void setDefaultAddress(String addressId) {
        mService.setDefaultAddress(addressId, new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean result) {
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.showShort(e.getMessage());
                requestAddressList();
            }
        });
    }

    private void initRxBus() {
        addDisposable(RxBus.getDefault()
                .subscribe(o -> handleAddressEvent(o)));
    }

    private void handleAddressEvent(Object o) throws Exception {
        // Every AddressBean on the bus causes a refetch. Status 3 first removes the matching row
        // locally so it disappears before the fetch returns.
        if (o instanceof AddressBean) {
            AddressBean bean = (AddressBean) o;
            if (bean.mStatus == 3) {
                // 删除
                deleteAddress(bean);
            }
            //不管是更新还是删除都应该更新下列表
            requestAddressList();
        }
    }

    /**
     * Removes the first row whose address_id matches and returns at once, so the loop never keeps
     * indexing a list it has just shortened. If the list becomes empty, the empty layout is shown
     * and the footer stays visible for adding.
     */
    private void deleteAddress(AddressBean b) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof AddressBean) {
                AddressBean bean = mList.get(i);
                if (bean.address_id.equals(b.address_id)) {
                    mList.remove(bean);
                    if (mList.isEmpty()) {
                        mEmptyLayoutView.emptyLayout("暂无收货地址");
                        mFooter.setVisibility(View.VISIBLE);
                    }

                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }


    private boolean hasDefaultAddress() {

        for (AddressBean b : mList) {
            if (b.isChecked) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passing the activity to the subscriber ties the request to this screen.
     */
    private void requestAddressList() {
        mService.loadAddressList(new ParserSubscriber<AddressListBean>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                // With no rows yet, the failed layout is shown and the footer is hidden.
                // Otherwise, the existing rows stay and only a toast is shown.
                if (mList.isEmpty()) {
                    failedLayout(e.getMessage());
                    mFooter.setVisibility(View.GONE);
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            protected void onSuccess(@NonNull AddressListBean baseResultBean, CodeMsgBean result) {
                // The new limit applies to footer clicks from this point on.
                maxAddNum = baseResultBean.max_num;
                dismissEmpty();
                mFooter.setVisibility(View.VISIBLE);
                mList.clear();
                mList.addAll(baseResultBean.mList);
                if (mList.isEmpty()) {
                    // The footer remains visible on an empty list, so a first address can still be
                    // added.
                    emptyLayout("暂无收货地址");
                }

                mAdapter.notifyDataSetChanged();
                // Refreshes the returned JSON, since the server list may mark a different address
                // as checked.
                updateWebViewArgs();

            }
        });
    }
}
