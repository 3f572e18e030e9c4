/*
 * Connects the views of one recommendation-section layout to the fields of a
 * SuperRecommendFactory.MyItem, and later detaches them. The constructor looks up each view by id
 * in the given source view and stores it in the target, and unbind clears those same fields. The
 * two must be called in that order, and each only once.
 */
package com.sina.anime.ui.factory.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

/**
 * Holds the target between binding and unbinding; a null target marks the bindings as already
 * cleared.
 */
public class SuperRecommendFactory$MyItem_ViewBinding implements Unbinder {
    private SuperRecommendFactory.MyItem target;

    @UiThread
    public SuperRecommendFactory$MyItem_ViewBinding(SuperRecommendFactory.MyItem target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type throws instead of
        // leaving the field null, and the quoted field name goes into that error. Three of the
        // fields use plain View, so their lookups do no cast.
        target.mTextTitleMore = Utils.findRequiredViewAsType(source, R.id.textTitleMore, "field 'mTextTitleMore'", TextView.class);
        target.mTextTitleDes = Utils.findRequiredViewAsType(source, R.id.textTitleDes, "field 'mTextTitleDes'", TextView.class);
        target.mImgBlurBg = Utils.findRequiredViewAsType(source, R.id.imgBlurBg, "field 'mImgBlurBg'", ImageView.class);
        target.mViewDark = Utils.findRequiredView(source, R.id.viewDark, "field 'mViewDark'");
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTextMore = Utils.findRequiredView(source, R.id.textMore, "field 'mTextMore'");
        target.mTextReplace = Utils.findRequiredView(source, R.id.textReplace, "field 'mTextReplace'");
        target.mImageReplace = Utils.findRequiredView(source, R.id.imgReplace, "field 'mImageReplace'");
    }

    @CallSuper
    @Override
    public void unbind() {
        SuperRecommendFactory.MyItem target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextTitleMore = null;
        target.mTextTitleDes = null;
        target.mImgBlurBg = null;
        target.mViewDark = null;
        target.mTextTitle = null;
        target.mRecyclerView = null;
        target.mTextMore = null;
        target.mTextReplace = null;
        target.mImageReplace = null;
    }
}
