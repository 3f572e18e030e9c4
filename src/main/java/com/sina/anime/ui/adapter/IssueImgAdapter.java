/*
 * Shows the images picked for a post as a grid of square thumbnails, with an add cell for entries
 * flagged isAddPic. setDataList and addItems fill mList, which is the caller's own list object,
 * and getList hands it back. Binding sizes each cell, then either loads the image with Glide or
 * shows the add icon. Touches, add taps and close taps all go to the single OnItemClickListener,
 * and the host does the actual adding and removing.
 */
package com.sina.anime.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sina.anime.R;
import com.sina.anime.base.BaseRvAdapter;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.utils.LogUtils;

import java.util.ArrayList;

import sources.selector.bean.MediaBean;

public class IssueImgAdapter extends BaseRvAdapter<IssueImgAdapter.ItemViewHolder> {
    private Context mContext;

    public IssueImgAdapter(Context context) {
        this.mContext = context;
    }

    private ArrayList<MediaBean> mList;

    public void setDataList(ArrayList<MediaBean> list) {
        this.mList = list;
        // A list of exactly 10 loses its last element, and the caller's list changes too because
        // it is the same object. Any other size, including 11, is kept whole.
        if(this.mList!=null&&this.mList.size()==10){
            this.mList.remove(this.mList.size()-1);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getItemCountNum() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    protected ItemViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_issue_img, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onBindDataViewHolder(ItemViewHolder holder, int position) {

        int width = ScreenUtils.getScreenWidth();
        // The cell side is a third of the screen after two 15dp margins and two 1dp gaps. On a
        // 1080px screen where these convert to 45px and 3px, that is (1080 - 90 - 6) / 3 = 328px.
        int padding = (width - ScreenUtils.dpToPxInt(15.0F) * 2 - ScreenUtils.dpToPxInt(1.0F) * 2) / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mImg.getLayoutParams();
        params.width = padding;
        params.height = padding;
        holder.mImg.setLayoutParams(params);

        boolean isAddPic = mList.get(position).isAddPic;
        // This also runs for add cells, so every entry needs a non-null uri here.
        LogUtils.log("IssueImgAdapter  onBindDataViewHolder imgUrl ", mList.get(position).getUri().toString());
        if (isAddPic) {
            holder.mImg.setImageResource(R.mipmap.img_issue_add);
            holder.mClose.setVisibility(View.GONE);
        } else {
            holder.mClose.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mList.get(position).getUri()).into(holder.mImg);
        }
        // Each branch clears the other kind of listener, since a recycled holder may last have
        // been bound to the other kind of cell.
        if (isAddPic) {
            holder.itemView.setOnTouchListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListenser != null) {
                        onItemClickListenser.onItemAddClick();
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnTouchListener((view, motionEvent) -> onItemTouch(holder, position, view, motionEvent));
        }

        // Set on add cells too, where the close button is hidden.
        holder.mClose.setOnClickListener(v -> onItemDelete(holder, position, v));
    }

    private boolean onItemTouch(ItemViewHolder holder, int position, View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN is reported. Returning false leaves the touch unconsumed, so the view
        // still handles the rest of the gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (onItemClickListenser != null) {
                onItemClickListenser.onItemTouchClick(holder, position);
            }
        }
        return false;
    }

    private void onItemDelete(ItemViewHolder holder, int position, View v) {
        if (onItemClickListenser != null) {
            onItemClickListenser.onItemDel(holder, position);
        }
    }

    public void addItems(ArrayList<MediaBean> list) {
        // Nothing is added while mList is null or empty, so the first items must come through
        // setDataList. For example, 3 existing entries plus 2 new ones insert 2 rows starting at
        // position 3.
        if (list == null || list.size() <= 0 || mList == null) return;
        int position = mList.size();
        if (position > 0) {
            this.mList.addAll(list);
            notifyItemRangeInserted(position, list.size());
        }
    }

    public ArrayList<MediaBean> getList() {
        return this.mList;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.id_img)
        ImageView mImg;
        @BindView(R.id.id_close)
        ImageView mClose;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    private OnItemClickListener onItemClickListenser;

    public void setOnItemClickListenser(OnItemClickListener onItemClickListenser) {
        this.onItemClickListenser = onItemClickListenser;
    }

    public interface OnItemClickListener {
        void onItemTouchClick(ItemViewHolder holder, int position);

        void onItemDel(ItemViewHolder holder, int position);

        void onItemAddClick();
    }
}
