/*
 * Shows a list of image pages in a RecyclerView, each row a vertical LinearLayout filled at bind
 * time with one or more ImageViews. setData replaces the list and refreshes every row.
 * bindItemView works out the page height at screen width, uses the screen height to decide how
 * many pieces to cut it into, and loads the image with Glide into each piece. A page taller than
 * the screen becomes a stack of ImageViews that each load the same URL and crop out their own
 * slice.
 */
package com.sina.anime.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.sina.anime.base.BaseRvAdapter;
import com.sina.anime.bean.pic.ImageBean;
import com.tortetor.common.utils.LogUtils;
import com.sina.app.comicreader.glide.PieceCropTransformation;
import com.sina.app.comicreader.utils.ImageSplitUtils;
import com.sina.app.comicreader.utils.ScreenUtils;
import com.weibo.comic.R;

import java.util.List;

public class ImagePieceAdapter extends BaseRvAdapter<RecyclerView.ViewHolder> {

    private List<ImageBean> imageBeans;
    private Context context;
    /**
     * Read once in the constructor and used as the width of every piece view and Glide target, so
     * later changes in screen width are not picked up.
     */
    private int screenWidth;

    public ImagePieceAdapter(Context context) {
        this.context = context;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * The caller's list is kept by reference. This must be called before the adapter counts items,
     * because imageBeans starts out null.
     */
    public void setData(List<ImageBean> imageBeans) {
        this.imageBeans = imageBeans;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ItemViewHolder) holder, position);
    }

    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hj, parent, false);
        return new ItemViewHolder(view);
    }

    protected void bindItemView(ItemViewHolder holder, int position) {
        final ImageBean comicPage = imageBeans.get(position);
        final int imgHeight = ImageSplitUtils.getScaledHeight(comicPage.large_width, comicPage.large_height, screenWidth);
        int splitcount = computeSplitCount(imgHeight);
        final boolean isSplit = splitcount > 1;
        // Holders are recycled, so the pieces from the page previously bound to this row are
        // removed first; without this they would pile up.
        holder.viewGroup.removeAllViews();
        if (isSplit) {
            for (int i = 0; i < splitcount; i++) {
                ImageView imageView = createPieceView(splitcount, imgHeight, i);
                try {
                    // Each piece decodes the whole image at screenWidth by imgHeight, and
                    // PieceCropTransformation keeps slice i of splitcount. The view's own height
                    // comes from getPieceHeight, and FIT_XY stretches the crop to fill it.
                    Glide.with(context)
                            .load(comicPage.large_img_url)
                            .dontAnimate()
                            .override(screenWidth, imgHeight)
                            .transform(new BitmapTransformation[]{new PieceCropTransformation(context, i, splitcount)})
                            .into(imageView);
                } catch (Exception e) {
                    // A failed load request is only logged; the empty piece view is still added so
                    // the row keeps its layout.
                    LogUtils.log(getClass().getSimpleName(), e.getClass().getSimpleName() + "--" + e.getMessage());
                }
                holder.viewGroup.addView(imageView);
            }
        } else {
            // Single-piece path: Glide loads the image with no size override and no crop, and the
            // view's height comes from getPieceHeight with a count of 1 and index 0.
            ImageView imageView = createPieceView(splitcount, imgHeight, 0);
            try {
                Glide.with(context)
                        .load(comicPage.large_img_url)
                        .into(imageView);
            } catch (Exception e) {
                LogUtils.log(getClass().getSimpleName(), e.getClass().getSimpleName() + "--" + e.getMessage());
            }
            holder.viewGroup.addView(imageView);
        }
    }

    // Images taller than the screen are shown as several stacked pieces.
    private int computeSplitCount(int imgHeight) {
        return imgHeight > ScreenUtils.getScreenHeight(context)
                ? ImageSplitUtils.getSplitCount(imgHeight, ScreenUtils.getScreenHeight(context))
                : 1;
    }

    /**
     * Builds a screen-wide ImageView with the height of piece i. FIT_XY stretches whatever is
     * loaded to exactly this box.
     */
    private ImageView createPieceView(int splitcount, int imgHeight, int i) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, computePieceHeight(splitcount, imgHeight, i));
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }


    private int computePieceHeight(int splitcount, int imgHeight, int i) {
        return ImageSplitUtils.getPieceHeight(imgHeight, splitcount, i);
    }

    @Override
    protected int getItemCountNum() {
        // Returns the list size; the list must already have been set by setData.
        return imageBeans.size() > 0
                ? imageBeans.size()
                : 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.aaa)
        LinearLayout viewGroup;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
