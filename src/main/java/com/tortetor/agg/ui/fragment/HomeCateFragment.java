/*
 * Lists the products of one category, taken from the "cate" argument, in a HomeChildRecyclerView
 * with paged loading. onViewCreated requests page 1, and the load-more listener requests pageNum +
 * 1. Each response sets pageNum from the server's page_num, replaces spuList on page 1 or appends
 * to it otherwise, then updates the footer. spuList is shared by the load callbacks and
 * SpuAdapter, which binds straight from it. Tapping a product starts its page through the hosting
 * activity when that activity is a FragmentHost.
 */
package com.tortetor.agg.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetor.agg.R;
import com.tortetor.agg.http.api.AggApi;
import com.tortetor.agg.http.bean.sort.CateBean;
import com.tortetor.agg.http.bean.spu.SpuBean;
import com.tortetor.agg.http.bean.spu.SpuListBean;
import com.tortetor.agg.ui.base.FragmentHost;
import com.tortetor.agg.ui.widget.home.HomeChildRecyclerView;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import callback.ParserSubscriber;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.ISupportFragment;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 商城首页的一页：一个分类的商品，分页加载；点商品进入详情。
 */
public class HomeCateFragment extends Fragment implements FragmentHost, DisposableHost {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<SpuBean> spuList = new ArrayList<>();
    private HomeChildRecyclerView recyclerView;
    private CateBean cateBean;
    /**
     * Last page the server returned; the next load-more asks for pageNum + 1.
     */
    private int pageNum = 1;

    public static HomeCateFragment newInstance(CateBean cateBean) {
        HomeCateFragment fragment = new HomeCateFragment();
        Bundle args = new Bundle();
        args.putSerializable("cate", cateBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cateBean = (CateBean) getArguments().getSerializable("cate");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.agg_fragment_home_cate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.agg_cate_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new SpuAdapter());
        recyclerView.setLoadMoreEnabled(true);
        // The lambda reads pageNum at load time, not when the listener is set.
        recyclerView.setLoadingListener(() -> loadSpuList(pageNum + 1));
        loadSpuList(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 当前页的列表和首页一起滑动
        if (recyclerView != null) {
            recyclerView.bindToContent(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recyclerView != null) {
            // Paired with bindToContent in onResume, for when this page stops being the current
            // one.
            recyclerView.dispatchToContent();
        }
    }

    private void loadSpuList(int page) {
        // Without a category the request uses an empty cate_id.
        new AggApi(this).getCateSpuList(cateBean == null ? "" : cateBean.cate_id, page, new ParserSubscriber<SpuListBean>() {
            @Override
            protected void onSuccess(@NonNull SpuListBean bean, CodeMsgBean codeMsgBean) {
                // A response after onDestroyView is dropped, since recyclerView is null then.
                if (recyclerView == null) {
                    return;
                }
                // The server's page number, not the requested one, becomes pageNum. For example,
                // requesting page 3 and getting page_num 3 makes the next load ask for page 4.
                pageNum = bean.page_num;
                // Page 1 replaces the list, so loading from the start again does not duplicate
                // items.
                if (pageNum == 1) {
                    spuList.clear();
                }
                spuList.addAll(bean.mSpuList);
                recyclerView.getAdapter().notifyDataSetChanged();
                // The first argument marks that no pages remain, for example page_num 5 of
                // page_total 5. The second says whether any items are shown.
                recyclerView.updateFootState(bean.page_num >= bean.page_total, !spuList.isEmpty());
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.show(e.getMessage());
                if (recyclerView != null) {
                    // On failure the footer is not marked finished and pageNum is unchanged, so
                    // the next load-more asks for the same page again.
                    recyclerView.updateFootState(false, !spuList.isEmpty());
                }
            }
        });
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
        // Null when the activity is not a FragmentHost or the fragment is detached; start then
        // does nothing.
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
        // Clears the requests and the view reference together, so any late callback finds
        // recyclerView null.
        disposables.clear();
        recyclerView = null;
        super.onDestroyView();
    }

    private class SpuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.agg_item_home_spu, parent, false);
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binds from spuList directly. Each change to it in the success callback is followed
            // by notifyDataSetChanged.
            SpuBean spu = spuList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.agg_spu_title)).setText(spu.spu_title);
            ((TextView) holder.itemView.findViewById(R.id.agg_spu_price)).setText(spu.getOriginalPrice());
            // The click listener is replaced on each bind, so a recycled row opens the product now
            // bound to it.
            holder.itemView.setOnClickListener(v -> spu.startFragment(HomeCateFragment.this));
        }

        @Override
        public int getItemCount() {
            return spuList.size();
        }
    }
}
