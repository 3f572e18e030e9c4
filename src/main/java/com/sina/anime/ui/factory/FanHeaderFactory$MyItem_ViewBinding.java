/*
 * Binds the item's cover view from its layout and clears it on unbind. Unbind may run only once; a
 * second call throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.InkImageView;

public class FanHeaderFactory$MyItem_ViewBinding implements Unbinder {
    private FanHeaderFactory.MyItem target;

    @UiThread
    public FanHeaderFactory$MyItem_ViewBinding(FanHeaderFactory.MyItem target, View source) {
        this.target = target;

        // Throws if the layout lacks imgCover or if that view is not an InkImageView.
        target.mImgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'mImgCover'", InkImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FanHeaderFactory.MyItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgCover = null;
    }
}
