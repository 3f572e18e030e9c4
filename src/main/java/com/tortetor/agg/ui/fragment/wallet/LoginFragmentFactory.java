/*
 * Logs the user in with a phone number and a verification code. One button asks the server to send
 * a code, another submits the phone and the code, and the type from the arguments goes with both
 * requests. A successful login stores the returned wallet through UserDataHelper and pops this
 * fragment off the back stack. Requests receive this fragment as their DisposableHost, and its
 * disposables are cleared in onDestroyView.
 */
package com.tortetor.agg.ui.fragment.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.agg.R;
import com.tortetor.agg.db.MyWalletBean;
import com.tortetor.agg.http.api.AggApi;
import com.tortetor.agg.http.bean.VcodeBean;
import com.tortetor.agg.ui.base.FragmentHost;
import com.tortetor.agg.user.UserDataHelper;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.utils.toast.ToastUtils;

import callback.ParserSubscriber;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.ISupportFragment;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 商城登录：手机号收验证码登录，登录后缓存钱包并回到打开它的页面。type 由打开它的页面给出，随请求发给服务端。
 */
public class LoginFragmentFactory extends Fragment implements ISupportFragment, FragmentHost, DisposableHost {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private EditText phoneEdit;
    private EditText vcodeEdit;
    /**
     * Read once in onCreate from the "type" argument; it stays 0 when no arguments were set.
     */
    private int type;

    public static LoginFragmentFactory newInstance(int type) {
        LoginFragmentFactory fragment = new LoginFragmentFactory();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.agg_fragment_wallet_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneEdit = view.findViewById(R.id.agg_login_phone);
        vcodeEdit = view.findViewById(R.id.agg_login_vcode);
        // Pre-fills the phone field with the number LoginHelper returns; the user can still edit
        // it before sending.
        phoneEdit.setText(LoginHelper.getTel());
        view.findViewById(R.id.agg_login_send_vcode).setOnClickListener(v -> sendVcode());
        view.findViewById(R.id.agg_login_submit).setOnClickListener(v -> login());
    }

    private void sendVcode() {
        // Sends the trimmed phone text as typed, with no local check, so an empty number still
        // reaches the server; any error comes back through onError as a toast.
        new AggApi(this).sendVcode(new ParserSubscriber<VcodeBean>() {
            @Override
            protected void onSuccess(@NonNull VcodeBean vcodeBean, CodeMsgBean codeMsgBean) {
                // The toast shows the phone number returned in the response, not the text in the
                // field.
                ToastUtils.show(getString(R.string.agg_login_vcode_sent, vcodeBean.phoneNumber));
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.show(e.getMessage());
            }
        }, phoneEdit.getText().toString().trim(), type);
    }

    private void login() {
        new AggApi(this).loginByVcode(new ParserSubscriber<MyWalletBean>() {
            @Override
            protected void onSuccess(@NonNull MyWalletBean walletBean, CodeMsgBean codeMsgBean) {
                // Saving first puts the cached wallet in place before this page leaves.
                UserDataHelper.saveWalletBean(walletBean);
                ToastUtils.show(R.string.agg_login_success);
                // Skips popping when the response arrives after the fragment has been removed,
                // where getParentFragmentManager would throw.
                if (isAdded()) {
                    getParentFragmentManager().popBackStack();
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.show(e.getMessage());
            }
        }, phoneEdit.getText().toString().trim(), vcodeEdit.getText().toString().trim(), type);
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
        // Null when the activity is not a FragmentHost, which makes start do nothing.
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
        // Clears whatever was added through addDisposable when the view goes away, not in
        // onDestroy as DetailFragmentFactory does.
        disposables.clear();
        super.onDestroyView();
    }
}
