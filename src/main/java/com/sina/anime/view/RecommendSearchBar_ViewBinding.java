/*
 * A ButterKnife binding that fills the three view fields of RecommendSearchBar from its own view
 * tree and clears them again in unbind.
 */
package com.sina.anime.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class RecommendSearchBar_ViewBinding implements Unbinder {
    private RecommendSearchBar target;

    @UiThread
    public RecommendSearchBar_ViewBinding(RecommendSearchBar target) {
        // The bar itself is the root that is searched for the views.
        this(target, target);
    }

    @UiThread
    public RecommendSearchBar_ViewBinding(RecommendSearchBar target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is missing or the view
        // has a different type.
        target.mTextTop = Utils.findRequiredViewAsType(source, R.id.textTop, "field 'mTextTop'", TextView.class);
        target.mTextBottom = Utils.findRequiredViewAsType(source, R.id.textBottom, "field 'mTextBottom'", TextView.class);
        target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.imgSearch, "field 'mImgSearch'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RecommendSearchBar target = this.target;
        // Calling unbind twice is an error; clearing target first is what lets the second call be
        // detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextTop = null;
        target.mTextBottom = null;
        target.mImgSearch = null;
    }
}
