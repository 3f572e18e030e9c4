/*
 * onSelecteChanged gets the whole current selection each time, not a diff; onPictureClicked gets
 * only a position.
 */
package com.sina.anime.ui.listener;

import java.util.List;

import sources.selector.bean.MediaBean;

/**
 * 选图：选中的图片变了，或点了某张图片
 */
public interface OnPhotoSelectChangedListener {

    void onSelecteChanged(List<MediaBean> selectedPhotos);

    void onPictureClicked(int position);
}
