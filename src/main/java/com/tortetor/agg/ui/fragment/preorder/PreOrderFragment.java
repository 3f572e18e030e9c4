/*
 * Shows a list of pre-sale goods passed in through the arguments, each row giving the title and
 * the deposit price. The list is handed to an outer PreOrderContentLayout so both scroll together.
 * A tap on a row starts that goods' detail through this fragment, whose start forwards to the
 * activity when the activity is a FragmentHost.
 */
package com.tortetor.agg.ui.fragment.preorder;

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
import com.tortetor.agg.http.bean.spu.ProductPrepareListBean;
import com.tortetor.agg.http.bean.spu.SpuBean;
import com.tortetor.agg.ui.base.FragmentHost;
import com.tortetor.agg.ui.widget.content.preorder.PreOrderChildRecyclerView;
import com.tortetor.agg.ui.widget.content.preorder.PreOrderContentLayout;

import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 预售商品列表，嵌在 PreOrderContentLayout 里，和外层列表一起滑动；点商品进入详情。
 */
public class PreOrderFragment extends Fragment implements FragmentHost {
    /**
     * Plain field outside the arguments: setContentLayout must be called before onViewCreated for
     * the list to be attached, and a recreated instance starts with it null.
     */
    private PreOrderContentLayout contentLayout;
    private ProductPrepareListBean listBean;

    public static PreOrderFragment newInstance(ProductPrepareListBean listBean) {
        PreOrderFragment fragment = new PreOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("list", listBean);
        fragment.setArguments(args);
        return fragment;
    }

    public void setContentLayout(PreOrderContentLayout contentLayout) {
        this.contentLayout = contentLayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listBean = (ProductPrepareListBean) getArguments().getSerializable("list");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.agg_fragment_pre_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PreOrderChildRecyclerView recyclerView = view.findViewById(R.id.agg_pre_order_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A missing bean gives an empty list instead of null, so getItemCount returns 0.
        recyclerView.setAdapter(new SpuAdapter(listBean == null ? java.util.Collections.emptyList() : listBean.spuList));
        if (contentLayout != null) {
            // Without a content layout, the list scrolls on its own.
            contentLayout.setChildRecyclerView(recyclerView);
        }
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
        // Null when the fragment is detached or the activity does not implement FragmentHost;
        // start then drops the request.
        return getActivity() instanceof FragmentHost ? (FragmentHost) getActivity() : null;
    }

    private class SpuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Held by reference and read by position when binding.
         */
        private final List<SpuBean> spuList;

        SpuAdapter(List<SpuBean> spuList) {
            this.spuList = spuList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.agg_item_home_spu, parent, false);
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The click listener set below captures this row's spu on every bind, so a recycled
            // view always opens the goods it currently shows.
            SpuBean spu = spuList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.agg_spu_title)).setText(spu.spu_title);
            // 预售展示定金
            ((TextView) holder.itemView.findViewById(R.id.agg_spu_price)).setText(spu.getDepositPrice());
            // Hands this fragment, itself a FragmentHost whose start forwards to the activity, to
            // the goods.
            holder.itemView.setOnClickListener(v -> spu.startFragment(PreOrderFragment.this));
        }

        @Override
        public int getItemCount() {
            return spuList.size();
        }
    }
}
