/*
 * Home page of the shop. It reads an optional AggJumpBean from its arguments, sets up
 * HomeContentLayout with the child fragment manager once the view exists, then loads the category
 * list through AggApi. When the list arrives, getDefaultIndex picks the category to open and
 * setCateList shows the tabs. The fragment is passed to AggApi as its DisposableHost. Anything
 * added through addDisposable is cleared in onDestroyView, when contentLayout is also set to null.
 */
package com.tortetor.agg.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortetor.agg.R;
import com.tortetor.agg.http.api.AggApi;
import com.tortetor.agg.http.bean.AggJumpBean;
import com.tortetor.agg.http.bean.sort.CateBean;
import com.tortetor.agg.http.bean.sort.CateListBean;
import com.tortetor.agg.ui.widget.home.HomeContentLayout;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.utils.toast.ToastUtils;

import java.util.List;

import callback.ParserSubscriber;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 商城首页：分类标签栏，每个分类一页商品。跳转参数 CT_TAB_ID_PAGE 打开指定分类。
 */
public class AggHomeFragment extends Fragment implements DisposableHost {
    /**
     * Location key passed to HomeContentLayout.initWithParent.
     */
    private static final String LOCATION = "home";

    private final CompositeDisposable disposables = new CompositeDisposable();
    private HomeContentLayout contentLayout;
    /**
     * Null when the fragment has no arguments; the first category is then shown.
     */
    private AggJumpBean jumpBean;

    public static AggHomeFragment newInstance(AggJumpBean bean) {
        AggHomeFragment fragment = new AggHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("aggJumpBean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jumpBean = (AggJumpBean) getArguments().getSerializable("aggJumpBean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.agg_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLayout = view.findViewById(R.id.agg_home_content_layout);
        contentLayout.initWithParent(getChildFragmentManager(), null, 0, LOCATION);
        loadCateList();
    }

    private void loadCateList() {
        new AggApi(this).getCateList(new ParserSubscriber<CateListBean>() {
            @Override
            protected void onSuccess(@NonNull CateListBean bean, CodeMsgBean codeMsgBean) {
                // The response can arrive after onDestroyView has set contentLayout to null; the
                // result is dropped then.
                if (contentLayout != null) {
                    contentLayout.setCateList(bean.mCateList, getDefaultIndex(bean.mCateList));
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private int getDefaultIndex(List<CateBean> cateList) {
        // Only a jump of type CT_TAB_ID_PAGE selects a tab. jumpBean.val is compared as a string
        // with each cate_id. For example, val 12 matching cate_id "12" at index 3 returns 3.
        if (jumpBean != null && jumpBean.click_type == AggJumpBean.CT_TAB_ID_PAGE) {
            for (int i = 0; i < cateList.size(); i++) {
                if (TextUtils.equals(cateList.get(i).cate_id, String.valueOf(jumpBean.val))) {
                    return i;
                }
            }
        }
        // No jump, another jump type, or no matching id falls back to the first tab.
        return 0;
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
        // clear() disposes pending items but keeps the container usable, so a recreated view can
        // add new ones.
        disposables.clear();
        contentLayout = null;
        super.onDestroyView();
    }
}
