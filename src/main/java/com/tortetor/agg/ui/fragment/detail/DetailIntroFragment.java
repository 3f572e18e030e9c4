/*
 * Shows a goods' introduction as a single-column list: an optional text description followed by
 * its detail images. The content comes from the parent AggFragment's already loaded SpuDetailBean,
 * not from a request of its own. onViewCreated builds the items list once, and IntroAdapter reads
 * it by position, choosing a TextView or an ImageView from each item's class. onResume ties the
 * list's scrolling to the detail page's content layout, and onDestroyView unties it.
 */
package com.tortetor.agg.ui.fragment.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetor.agg.R;
import com.tortetor.agg.http.bean.detail.DetailTabBean;
import com.tortetor.agg.http.bean.image.ImageBean;
import com.tortetor.agg.http.bean.spu.SpuDetailBean;
import com.tortetor.agg.ui.widget.detail.DetailChildRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;

/**
 * 详情页的第一个标签：商品介绍，文字描述和详情图，取自所在详情页已加载的商品详情。
 */
public class DetailIntroFragment extends Fragment {
    /**
     * Mixed list of at most one String, the description, which is always first, followed by
     * ImageBean entries; the adapter relies on exactly these two types.
     */
    private final List<Object> items = new ArrayList<>();
    private DetailChildRecyclerView recyclerView;

    public static DetailIntroFragment newInstance(DetailTabBean tabBean) {
        DetailIntroFragment fragment = new DetailIntroFragment();
        Bundle args = new Bundle();
        args.putSerializable("tab", tabBean);
        fragment.setArguments(args);
        return fragment;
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
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setAdapter(new IntroAdapter());

        // When the parent is not an AggFragment or has no detail, the list stays empty and nothing
        // is shown. For example, a description plus three images gives four items: position 0 is
        // text and positions 1 to 3 are images.
        SpuDetailBean detail = getParentFragment() instanceof AggFragment
                ? ((AggFragment) getParentFragment()).getSpuDetailBean() : null;
        if (detail != null) {
            items.clear();
            if (!TextUtils.isEmpty(detail.mSpuDesc)) {
                items.add(detail.mSpuDesc);
            }
            items.addAll(detail.mSpuImgList);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 当前标签的列表和详情页一起滑动
        if (recyclerView != null) {
            // Binding again on every resume, not only on creation, restores the link each time the
            // fragment comes back to the foreground; the null check covers a resume without a
            // view.
            recyclerView.bindToContentLayout(true);
        }
    }

    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            // Unbinds before the reference is dropped, and nulling the reference keeps onResume
            // from touching a destroyed view.
            recyclerView.detachFromContentLayout();
            recyclerView = null;
        }
        super.onDestroyView();
    }

    private class IntroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Type 1 marks an image and 0 the description string; the casts in onCreateViewHolder
            // and onBindViewHolder depend on this mapping.
            return items.get(position) instanceof ImageBean ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = viewType == 1 ? new ImageView(parent.getContext()) : new TextView(parent.getContext());
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Adjusting view bounds lets the WRAP_CONTENT height follow the image's aspect ratio
            // at full width.
            if (itemView instanceof ImageView) {
                ((ImageView) itemView).setAdjustViewBounds(true);
            }
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            if (item instanceof ImageBean) {
                ImageLoader.loadSimple(holder.itemView.getContext(), ((ImageBean) item).img_url, 0, (ImageView) holder.itemView);
            } else {
                ((TextView) holder.itemView).setText((String) item);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
