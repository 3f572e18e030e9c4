/*
 * Feeds a RecyclerView with one row per MediaFolderBean, showing its cover, name, media count and
 * a mark when the folder holds checked media. The caller passes the folder list to bindFolderData
 * and registers an OnFolderItemClickListener. The folders' own checked flags are the only
 * selection state: a tap or setDefaultChecked writes those flags, refreshes the rows, and reports
 * the chosen folder through the listener.
 */
package com.sina.anime.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import sources.selector.bean.MediaFolderBean;

public class PictureAlbumDirectoryAdapter
        extends RecyclerView.Adapter<PictureAlbumDirectoryAdapter.ViewHolder> {
    private int mimeType;
    private Context mContext;
    /**
     * Starts as an empty list so getItemCount works before any bind. bindFolderData then stores
     * the caller's list reference itself, so the adapter and the caller share one list.
     */
    private List<MediaFolderBean> folders = new ArrayList<>();
    private OnFolderItemClickListener onItemClickListener;

    public PictureAlbumDirectoryAdapter(Context context) {
        this.mContext = context;
    }

    public void bindFolderData(List<MediaFolderBean> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    /**
     * Hands out the live list. A null reference is first replaced by a new empty list, so callers
     * never receive null.
     */
    public List<MediaFolderBean> getFolderData(){
        if (this.folders == null) {
            this.folders = new ArrayList<>();
        }
        return this.folders;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Checks the folder whose name equals the given folder's name, or index 0 when nothing matches
     * or the argument is null. For example, folders named All, Camera and Screenshots with a
     * Camera argument check index 1. Other folders' flags are left untouched. Any exception from
     * marking, refreshing or calling back, such as from an empty list or an unset listener, is
     * caught and dropped, and the steps already done stay done.
     */
    public void setDefaultChecked(MediaFolderBean folder){
        int defaultCheckedPosition = 0;
        if (folder != null && folders != null && folders.size() > 0) {
            int size = folders.size();
            for (int i = 0; i < size; i++) {
                MediaFolderBean mediaFolder = folders.get(i);
                if ( mediaFolder.name.equals(folder.name) ) {
                    defaultCheckedPosition = i;
                    break;
                }
            }
        }
        try {
            folders.get(defaultCheckedPosition).setChecked(true);
            notifyItemChanged(defaultCheckedPosition);
            onItemClickListener.onFolderItemClick(folders.get(defaultCheckedPosition));
        } catch (Exception e) {

        }
    }

    public void setOnFolderItemClickListener(OnFolderItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder itemHolder, int position) {
        MediaFolderBean folder = folders.get(position);
        String name = folder.name;
        int size = folder.medias.size();
        // 选择状态下
        boolean isChecked = folder.isChecked();
        int checkedNum = folder.getCheckedNum();
        // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether or not they
        // contain checked media.
        itemHolder.tv_sign.setVisibility(checkedNum > 0 ? View.VISIBLE : View.INVISIBLE);
        itemHolder.itemView.setSelected(isChecked);
        Uri coverUri = Uri.parse("");
        if (folder.getCoverMedia() != null && folder.getCoverMedia().getUri() != null) {
            coverUri = folder.getCoverMedia().getUri();
        }
        ImageLoader.loadUri(mContext, coverUri, R.mipmap.ic_holder_square, itemHolder.first_image);
        // The count is the size of the folder's medias list in brackets, for example (12) for
        // twelve items.
        itemHolder.image_num.setText("(" + size + ")");
        itemHolder.image_num.setTextColor(isChecked ?
                mContext.getResources().getColor(R.color.select_media_image_red) :
                mContext.getResources().getColor(R.color.normal_font_tertiary));
        itemHolder.tv_folder_name.setText(name);
        itemHolder.tv_folder_name.setTextColor(isChecked ?
                mContext.getResources().getColor(R.color.select_media_image_red) :
                mContext.getResources().getColor(R.color.normal_font_tertiary));
        // Only the checked row's cover gets the highlight color as its background; resource 0
        // removes it when the row is reused for an unchecked folder.
        itemHolder.first_image.setBackgroundResource(isChecked ? R.color.select_media_image_red : 0);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is single: every folder is unchecked, the tapped one is checked, and
                // all rows are rebound so the old highlight clears. With no listener registered,
                // the tap changes nothing, not even the checked flags.
                if (onItemClickListener != null) {
                    for (MediaFolderBean mediaFolder : folders) {
                        mediaFolder.setChecked(false);
                    }
                    folder.setChecked(true);
                    notifyDataSetChanged();
                    onItemClickListener.onFolderItemClick(folder);
                }
            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.picture_album_folder_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        // 相册封面
        ImageView first_image;
        // 相册名称
        TextView tv_folder_name;
        // 相册内的图片数量
        TextView image_num;
        // 含有已选图片的相册，给一个记号
        TextView tv_sign;

        public ViewHolder(View itemView) {
            super(itemView);
            first_image = itemView.findViewById(R.id.first_image);
            tv_folder_name = itemView.findViewById(R.id.tv_folder_name);
            image_num = itemView.findViewById(R.id.image_num);
            tv_sign = itemView.findViewById(R.id.tv_sign);
        }
    }


    public interface OnFolderItemClickListener {
        void onFolderItemClick(MediaFolderBean folder);
    }

}
