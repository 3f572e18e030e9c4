package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

/**
 * Binds the three views of HomeWorkItemFactory.MyItem. A view that is missing or of the wrong type
 * makes the constructor throw.
 */
public class HomeWorkItemFactory$MyItem_ViewBinding implements Unbinder {
    private HomeWorkItemFactory.MyItem target;

    @UiThread
    public HomeWorkItemFactory$MyItem_ViewBinding(HomeWorkItemFactory.MyItem target, View source) {
        this.target = target;

        target.imgComicCover = Utils.findRequiredViewAsType(source, R.id.imgComicCover, "field 'imgComicCover'", ImageView.class);
        target.tvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'tvComicName'", TextView.class);
        target.tvComicDes = Utils.findRequiredViewAsType(source, R.id.tvComicDes, "field 'tvComicDes'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeWorkItemFactory.MyItem target = this.target;
        // unbind may run only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer holds the item.
        this.target = null;

        target.imgComicCover = null;
        target.tvComicName = null;
        target.tvComicDes = null;
    }
}
