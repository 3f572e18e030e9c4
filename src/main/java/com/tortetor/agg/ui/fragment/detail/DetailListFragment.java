/*
 * Lists buyer shows for one goods, filtered by the tab's tags and loaded page by page from the
 * server. onViewCreated requests page 1, and the recycler's load-more callback asks for the page
 * after the last one received. Each response either replaces or extends xiuList, refreshes the
 * adapter and sets the footer. The fragment passes itself as DisposableHost to its requests, and
 * in onDestroyView it clears the collected disposables and detaches the list from the detail
 * page's scrolling.
 */
package com.tortetor.agg.ui.fragment.detail;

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
import com.tortetor.agg.http.bean.detail.DetailTabBean;
import com.tortetor.agg.http.bean.purchaser.PurchaserShowBean;
import com.tortetor.agg.http.bean.purchaser.PurchaserShowListBean;
import com.tortetor.agg.ui.widget.detail.DetailChildRecyclerView;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import callback.ParserSubscriber;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 详情页的列表标签：该商品的买家秀，按标签的 tag 筛选，分页加载。fromClass/sourceType 记录所在的详情页。
 */
public class DetailListFragment extends Fragment implements DisposableHost {
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Rows gathered across pages; they are reset only when the server reports page 1 or lower.
     */
    private final List<PurchaserShowBean> xiuList = new ArrayList<>();
    private DetailChildRecyclerView recyclerView;
    private DetailTabBean tabBean;
    /**
     * Last page number the server returned, not the last one requested; the load-more request adds
     * one to it.
     */
    private int pageNum = 1;

    public static DetailListFragment newInstance(DetailTabBean tabBean, Class fromClass, int sourceType) {
        DetailListFragment fragment = new DetailListFragment();
        Bundle args = new Bundle();
        args.putSerializable("tab", tabBean);
        args.putString("from", fromClass == null ? "" : fromClass.getName());
        args.putInt("sourceType", sourceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabBean = (DetailTabBean) getArguments().getSerializable("tab");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.agg_fragment_detail_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.agg_detail_tab_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new XiuAdapter());
        recyclerView.setLoadMoreEnabled(true);
        // For example, after page 2 has arrived, load more requests page 3.
        recyclerView.setLoadingListener(() -> loadXiuList(pageNum + 1));
        loadXiuList(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null) {
            recyclerView.bindToContentLayout(true);
        }
    }

    private void loadXiuList(int page) {
        // Without a tab, the request still goes out with empty spuId and tag parameters.
        String spuId = tabBean == null ? "" : tabBean.mSpuId;
        String tagIds = tabBean == null ? "" : tabBean.getTagsApiParam();
        new AggApi(this).getSpuXiuList(new ParserSubscriber<PurchaserShowListBean>() {
            @Override
            protected void onSuccess(PurchaserShowListBean bean, CodeMsgBean codeMsgBean) {
                // A response that arrives after onDestroyView finds recyclerView null and is
                // dropped, so no stale view is touched.
                if (recyclerView == null) {
                    return;
                }
                pageNum = bean.page_num;
                // A page number of 1 or lower means a fresh first page, so earlier rows are
                // discarded before appending; later pages only append.
                if (pageNum <= 1) {
                    xiuList.clear();
                }
                xiuList.addAll(bean.mList);
                recyclerView.getAdapter().notifyDataSetChanged();
                // The first argument tells the footer whether the last page has been reached; for
                // example, page_num 3 of page_total 3 gives true. The second says whether any rows
                // exist.
                recyclerView.setFootState(bean.page_num >= bean.page_total, !xiuList.isEmpty());
            }

            @Override
            protected void onError(ApiException e) {
                ToastUtils.show(e.getMessage());
                if (recyclerView != null) {
                    // On failure, pageNum and the rows are kept, so the next load more asks for
                    // the same page again; the footer is told that more may follow.
                    recyclerView.setFootState(false, !xiuList.isEmpty());
                }
            }
        }, spuId, tagIds, page);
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
        // Clears the disposables together with the view, matching the null check in onSuccess.
        disposables.clear();
        if (recyclerView != null) {
            recyclerView.detachFromContentLayout();
            recyclerView = null;
        }
        super.onDestroyView();
    }

    private class XiuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView itemView = new TextView(parent.getContext());
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(xiuList.get(position).xiu_content);
        }

        @Override
        public int getItemCount() {
            return xiuList.size();
        }
    }
}
