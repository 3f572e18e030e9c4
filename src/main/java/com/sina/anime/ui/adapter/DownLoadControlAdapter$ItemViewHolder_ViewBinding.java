/*
 * Wires the six views of a download-list row into DownLoadControlAdapter.ItemViewHolder and later
 * releases them. ButterKnife.bind in the holder's constructor finds this class by the holder's
 * binary name plus "_ViewBinding". It then runs the constructor to fill the fields and returns the
 * instance as the Unbinder whose unbind clears them again.
 */
package com.sina.anime.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class DownLoadControlAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private DownLoadControlAdapter.ItemViewHolder target;

    @UiThread
    public DownLoadControlAdapter$ItemViewHolder_ViewBinding(DownLoadControlAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or the view is not of the
        // given class, naming the field in the message.
        target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mImgPoster'", ImageView.class);
        target.mTextComicName = Utils.findRequiredViewAsType(source, R.id.textComicName, "field 'mTextComicName'", TextView.class);
        target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.textStatus, "field 'mTextStatus'", TextView.class);
        target.mTextDownLoadProgress = Utils.findRequiredViewAsType(source, R.id.textDownLoadProgress, "field 'mTextDownLoadProgress'", TextView.class);
        target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
        target.mIvDownloadStatus = Utils.findRequiredViewAsType(source, R.id.iv_download_status, "field 'mIvDownloadStatus'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is nulled before the fields, so a second unbind reaches the null check and
        // throws rather than passing silently.
        DownLoadControlAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgPoster = null;
        target.mTextComicName = null;
        target.mTextStatus = null;
        target.mTextDownLoadProgress = null;
        target.mCheckbox = null;
        target.mIvDownloadStatus = null;
    }
}
