/*
 * Drives a grid of media thumbnails in which the user can preview a picture or pick up to nine in
 * order. The factory owns the list of picked beans. Each cell reads that list in onSetData to set
 * the bean's checked flag and sort position. The cell's checkbox calls addPicture or
 * removePicture, which change the list, renumber positions, refresh the affected cells through the
 * adapter and pass the whole list to the OnPhotoSelectChangedListener. To know which cell to
 * redraw, these calls rely on bean.getIndex(), which onSetData sets to the adapter position.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.control.MediaHelper;
import com.sina.anime.ui.listener.OnPhotoSelectChangedListener;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.media.gif.ImageStreamChecker;

import java.util.ArrayList;
import java.util.Iterator;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import sources.selector.bean.MediaBean;

public class MediaSelectorFactory extends AssemblyRecyclerItemFactory<MediaSelectorFactory.MyItem> {
    /**
     * Kept in pick order: addPicture, removePicture and setSelectedPhotos keep each bean's sort
     * equal to its place in this list.
     */
    private ArrayList<MediaBean> selectedPhotos = new ArrayList<>();

    private OnPhotoSelectChangedListener imageSelectChangedListener;

    /**
     * One cell is redrawn, and then the listener receives the live list, not a copy.
     */
    private void refreshItem(int index) {
        getAdapter().notifyItemChanged(index);
        if (imageSelectChangedListener != null) {
            imageSelectChangedListener.onSelecteChanged(selectedPhotos);
        }
    }

    /**
     * After a removal, this renumbers the remaining beans to 0..n-1 with no gaps. For example,
     * picks A, B, C have sorts 0, 1, 2; removing B leaves A at 0 and C at 1, and C's cell is
     * redrawn to show 2. Each cell is found by the adapter index stored on its bean.
     */
    private void subSelectPosition() {
        for (int index = 0; index < selectedPhotos.size(); index++) {
            MediaBean bean = selectedPhotos.get(index);
            bean.setSort(index);
            getAdapter().notifyItemChanged(bean.getIndex());
        }
    }

    public void addPicture(MediaBean p) {
        // Nine is the cap: a tenth pick is refused with a toast built from the select_limit string
        // with 9 filled in.
        if (selectedPhotos.size() >= 9) {
            ToastUtils.showShort(WeiBoAnimeApplication.gContext.getString(R.string.select_limit, String.valueOf(9)));
            return;
        }
        p.setChecked(true);
        // The new bean takes the next free position; with three already picked it gets sort 3 and
        // its badge shows 4.
        p.setSort(selectedPhotos.size());
        selectedPhotos.add(p);
        refreshItem(p.getIndex());
    }

    /**
     * Returns the factory's own list rather than a copy, so a caller that changes it changes the
     * selection.
     */
    public ArrayList<MediaBean> getSelectedPhotos() {
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        }
        return selectedPhotos;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof MediaBean;
    }

    public void removePicture(MediaBean p) {
        // An iterator is used so the matching bean can be removed during the walk; only the first
        // equal bean is removed.
        for (Iterator<MediaBean> mIterator = selectedPhotos.iterator(); mIterator.hasNext(); ) {
            MediaBean bean = mIterator.next();
            if (bean.equals(p)) {
                p.setChecked(false);
                p.setSort(-1);
                mIterator.remove();
                // Renumbering runs before the refresh, so the listener receives positions that are
                // already closed up.
                subSelectPosition();
                refreshItem(p.getIndex());
                break;
            }
        }
    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener imageSelectChangedListener) {
        this.imageSelectChangedListener = imageSelectChangedListener;
    }

    /**
     * Replaces the selection with the given list, kept by reference, and renumbers its beans
     * 0..n-1 in list order; a null argument keeps the current list. No cell is refreshed here.
     */
    public void setSelectedPhotos(ArrayList<MediaBean> selectedPhotos) {
        if (this.selectedPhotos == null) {
            this.selectedPhotos = new ArrayList<>();
        }

        if (selectedPhotos != null) {
            this.selectedPhotos = selectedPhotos;
        }

        if (this.selectedPhotos != null) {
            for (int i = 0; i < this.selectedPhotos.size(); i++) {
                MediaBean bean = this.selectedPhotos.get(i);
                bean.setSort(i);
            }
        }
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_media_selector, parent);
    }

    /**
     * One grid cell: a square thumbnail, a checkbox, an order badge and a GIF tag.
     */
    class MyItem extends AssemblyRecyclerItem<MediaBean> {
        private Context mContext;
        @BindView(R.id.holder)
        ImageView holder;
        @BindView(R.id.checkBox)
        ImageView checkBox;
        @BindView(R.id.sort)
        TextView sort;
        @BindView(R.id.gif_text)
        TextView gif_text;

        public MyItem(View view) {
            super(view);
        }

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        /**
         * Opens a preview for the tapped cell. Fast repeat taps, empty cells and files that no
         * longer exist are skipped, and the listener receives the adapter position.
         */
        private void previewPicture(Context mContext, View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }

            MediaBean bean = getData();
            if (bean == null) {
                return;
            }

            boolean isExit = MediaHelper.isMediaExist(mContext, bean.getUri());
            if (!isExit) {
                ToastUtils.showShort("文件不存在");
                return;
            }
            if (imageSelectChangedListener != null) {
                imageSelectChangedListener.onPictureClicked(getAdapterPosition());
            }
        }

        /**
         * Adds the bean to the selection or removes it. A missing file is refused with a toast. A
         * GIF of 3.5 MB or more is also refused: the size is divided by 1024 twice, so 3,670,016
         * bytes gives exactly 3.5. This check runs before the checked test, so it applies both to
         * picking and to unpicking.
         */
        private void toggleSelection(Context mContext, View v) {
            MediaBean bean = getData();
            if (bean == null) {
                return;
            }
            boolean isExit = MediaHelper.isMediaExist(mContext, bean.getUri());
            if (!isExit) {
                ToastUtils.showShort("文件不存在");
                return;
            }
            Uri uri = bean.getUri();
            boolean isGIF = ImageStreamChecker.isGif(mContext, uri);
            if (isGIF) {
                long size = MediaHelper.getMediaFileSize(mContext, uri);
                float sizeKb = size / 1024f;
                float sizeM = sizeKb / 1024f;
                if (sizeM >= 3.5) {
                    ToastUtils.showLong("单张图片不可以超过3.5M哦~");
                    return;
                }
            }
            if (bean.isChecked()) {
                removePicture(bean);
            } else {
                addPicture(bean);
            }
        }

        /**
         * Finds the bean in the selection by equals and returns its stored position, or -1 when it
         * is not picked.
         */
        private int getSort(MediaBean p) {
            if (selectedPhotos != null) {
                for (MediaBean bean : selectedPhotos) {
                    if (bean.equals(p)) {
                        return bean.getSort();
                    }
                }
            }
            return -1;
        }

        /**
         * Returns true when an equal bean is in the selection; an empty list gives false.
         */
        private boolean isSelected(MediaBean bean) {
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                for (MediaBean p : selectedPhotos) {
                    if (p.equals(bean)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * The checkbox and the thumbnail both use their selected state to show the pick.
         */
        private void refreshChecked(MediaBean bean) {
            checkBox.setSelected(bean.isChecked());
            holder.setSelected(bean.isChecked());
        }

        private void refreshSort(MediaBean bean) {
            if (bean.isChecked()) {
                sort.setVisibility(View.VISIBLE);
                // sort is 0-based; the cell counts picks from 1, as the "next" button does.
                sort.setText(String.valueOf(bean.getSort() + 1));
            } else {
                // The sort of an unpicked bean is also reset to -1 here.
                sort.setVisibility(View.GONE);
                bean.setSort(-1);
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
            // Each thumbnail is made square at one third of the screen width, after two 1dp gaps
            // are taken off. For example, if 1dp is 3px on a 1080px screen: (1080 - 6) / 3 =
            // 358px.
            int mScreenWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(mContext, 1) * 2) / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScreenWidth, mScreenWidth);
            holder.setLayoutParams(params);

            sort.setVisibility(View.GONE);
            checkBox.setSelected(false);

            // Listeners are set once per cell and read the bean through getData at click time, so
            // they follow each rebinding.
            holder.setOnClickListener(v -> {
                previewPicture(context, v);
            });

            checkBox.setOnClickListener(v -> {
                toggleSelection(context, v);
            });
        }

        @Override
        protected void onFindViews() {
            // ButterKnife fills the @BindView fields through
            // MediaSelectorFactory$MyItem_ViewBinding.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, MediaBean bean) {
            // For a null bean, only a toast is shown, and the cell keeps whatever it displayed
            // before.
            if (bean == null) {
                ToastUtils.showShort("文件不存在");
                return;
            }
            // Stores the adapter position on the bean; refreshItem and subSelectPosition use it
            // later to redraw this cell.
            bean.setIndex(i);

            Glide.with(mContext).asBitmap()
                    .load(bean.getUri())
                    .error(R.mipmap.ic_holder_square)
                    .placeholder(R.mipmap.ic_holder_square)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder);
            // The checked flag and sort are recomputed from the factory's list on every bind, so
            // the list decides the display, not flags left over on the bean.
            bean.setChecked(isSelected(bean));
            bean.setSort(getSort(bean));
            refreshSort(bean);
            refreshChecked(bean);

            // GIF detection runs on each bind, and its result is also stored on the bean as isGif.
            boolean isGif = ImageStreamChecker.isGif(mContext, bean.getUri());
            if (isGif) {
                gif_text.setVisibility(View.VISIBLE);
                bean.isGif = true;
            } else {
                gif_text.setVisibility(View.GONE);
                bean.isGif = false;
            }
        }

    }
}
