/*
 * Butter Knife binding that fills EmptyLayoutView's view fields by id from a source view and
 * clears them again on unbind. The constructor binds every field at once, and unbind may be called
 * only once.
 */
package com.sina.anime.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class EmptyLayoutView_ViewBinding implements Unbinder {
    private EmptyLayoutView target;

    @UiThread
    public EmptyLayoutView_ViewBinding(EmptyLayoutView target) {
        // The target itself is the root in which the ids are looked up.
        this(target, target);
    }

    @UiThread
    public EmptyLayoutView_ViewBinding(EmptyLayoutView target, View source) {
        this.target = target;

        // The findRequired lookups throw if the id is missing from source, naming the field in the
        // message; the AsType variants also cast the view to the given class.
        target.mImgBack = Utils.findRequiredView(source, R.id.imgBack, "field 'mImgBack'");
        target.mProgressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
        target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.textEmpty, "field 'mTextEmpty'", TextView.class);
        target.mEmptyGroupView = Utils.findRequiredView(source, R.id.emptyGroup, "field 'mEmptyGroupView'");
        target.mBlackView = Utils.findRequiredView(source, R.id.blackView, "field 'mBlackView'");
        target.mBtnMultiFunction = Utils.findRequiredViewAsType(source, R.id.btnMultiFunction, "field 'mBtnMultiFunction'", StateButton.class);
        target.mLLHintMessage = Utils.findRequiredViewAsType(source, R.id.llHintMessage, "field 'mLLHintMessage'", LinearLayout.class);
        target.mTextHintMessage = Utils.findRequiredViewAsType(source, R.id.textHintMessage, "field 'mTextHintMessage'", TextView.class);
        // The field mLLLoading is filled from the loading_comic id.
        target.mLLLoading = Utils.findRequiredViewAsType(source, R.id.loading_comic, "field 'mLLLoading'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmptyLayoutView target = this.target;
        // A second unbind fails here, because this.target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the target's references to the views, so they are not kept
        // after unbind.
        target.mImgBack = null;
        target.mProgressBar = null;
        target.mTextEmpty = null;
        target.mEmptyGroupView = null;
        target.mBlackView = null;
        target.mBtnMultiFunction = null;
        target.mLLHintMessage = null;
        target.mTextHintMessage = null;
        target.mLLLoading = null;
    }
}
