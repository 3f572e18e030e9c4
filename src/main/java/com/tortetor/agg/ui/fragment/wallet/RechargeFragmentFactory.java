/*
 * Recharges the user's wallet. It shows the balance, prefills the amount still needed when one is
 * given, creates a recharge order for the typed amount and hands that order to PayManager with the
 * chosen channel. The cached wallet from UserDataHelper is shown at once, then replaced by a fresh
 * copy from the server, which is also saved back to the cache; a successful payment repeats that
 * refresh. This fragment registers itself as PayManager's listener only after an order is created,
 * and PayManager is cleared in onDestroy.
 */
package com.tortetor.agg.ui.fragment.wallet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortetor.agg.R;
import com.tortetor.agg.db.MyWalletBean;
import com.tortetor.agg.http.api.AggApi;
import com.tortetor.agg.ui.base.FragmentHost;
import com.tortetor.agg.user.UserDataHelper;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.pay.PayOrderBean;
import com.tortetor.common.pay.PayListener;
import com.tortetor.common.pay.PayManager;
import com.tortetor.common.pay.PayType;
import com.tortetor.common.utils.toast.ToastUtils;

import callback.ParserSubscriber;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.ISupportFragment;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 钱包充值：当前余额，余额不够时还差的金额（price，0 表示不限），选渠道下单支付；支付成功后刷新钱包。
 */
public class RechargeFragmentFactory extends Fragment implements ISupportFragment, FragmentHost, DisposableHost, PayListener {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView balanceText;
    private EditText amountEdit;
    /**
     * Amount still needed, from the "price" argument; a value of 0 or less leaves the hint hidden
     * and the amount field empty.
     */
    private long price;

    public static RechargeFragmentFactory newInstance(long price) {
        RechargeFragmentFactory fragment = new RechargeFragmentFactory();
        Bundle args = new Bundle();
        args.putLong("price", price);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            price = getArguments().getLong("price");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.agg_fragment_wallet_recharge, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        balanceText = view.findViewById(R.id.agg_wallet_balance);
        amountEdit = view.findViewById(R.id.agg_recharge_amount);
        // For example, a price of 500 shows the need text formatted with 500 and prefills the
        // amount field with "500".
        if (price > 0) {
            TextView needText = view.findViewById(R.id.agg_wallet_need);
            needText.setText(getString(R.string.agg_wallet_need, price));
            needText.setVisibility(View.VISIBLE);
            amountEdit.setText(String.valueOf(price));
        }
        view.findViewById(R.id.agg_recharge_alipay).setOnClickListener(v -> recharge(PayType.ALI));
        view.findViewById(R.id.agg_recharge_wechat).setOnClickListener(v -> recharge(PayType.WX));
        // The cached wallet is shown first so a balance appears before the network reply;
        // loadWallet then overwrites it.
        showBalance(UserDataHelper.getWalletBean());
        loadWallet();
    }

    private void loadWallet() {
        new AggApi(this).getWalletInfo(new ParserSubscriber<MyWalletBean>() {
            @Override
            protected void onSuccess(@NonNull MyWalletBean walletBean, CodeMsgBean codeMsgBean) {
                UserDataHelper.saveWalletBean(walletBean);
                showBalance(walletBean);
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void showBalance(MyWalletBean walletBean) {
        // balanceText is nulled in onDestroyView, so a wallet reply that arrives after the view is
        // gone is saved but not shown.
        if (walletBean != null && balanceText != null) {
            balanceText.setText(getString(R.string.agg_wallet_balance, walletBean.getUserBalanceNumberSir()));
        }
    }

    private void recharge(PayType payType) {
        String amount = amountEdit.getText().toString().trim();
        // An empty field stops here with a prompt, and no order is created.
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.show(R.string.agg_recharge_amount);
            return;
        }
        new AggApi(this).createRechargeOrder(new ParserSubscriber<PayOrderBean>() {
            @Override
            protected void onSuccess(@NonNull PayOrderBean payOrderBean, CodeMsgBean codeMsgBean) {
                if (getActivity() == null) {
                    return;
                }
                // The listener is set just before paying so that the result callbacks reach this
                // fragment; the activity check above skips both steps when the fragment is no
                // longer attached.
                PayManager.getInstance().setPayListener(RechargeFragmentFactory.this);
                PayManager.getInstance().pay(getActivity(), payOrderBean, payType);
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.show(e.getMessage());
            }
        }, Long.parseLong(amount), payType.getValue());
    }

    @Override
    public void onPaySuccess(PayType payType) {
        ToastUtils.show(R.string.agg_recharge_success);
        // Reloads the wallet, which updates both the cache and the shown balance.
        loadWallet();
    }

    /**
     * Cancelling needs no message or refresh.
     */
    @Override
    public void onPayCancel(PayType payType) {
    }

    @Override
    public void onPayError(PayType payType, String message) {
        // The channel's message is ignored, and a fixed failure text is shown instead.
        ToastUtils.show(R.string.pay_order_failed);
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
    public void onDestroyView() {
        disposables.clear();
        balanceText = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Runs in onDestroy, not onDestroyView, so payment callbacks may still arrive while the
        // view is gone; the null check in showBalance covers that case.
        PayManager.getInstance().clear();
        super.onDestroy();
    }
}
