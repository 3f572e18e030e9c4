/*
 * Fills SearchEmptyLayoutView's @BindView fields by looking up each id inside a source view, and
 * sets them back to null on unbind. The one-argument constructor uses the target itself as the
 * source. unbind works once; after that the binding holds no target.
 */
package com.sina.anime.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

@SuppressWarnings("all")
public class SearchEmptyLayoutView_ViewBinding implements Unbinder {
    private SearchEmptyLayoutView target;

    @UiThread
    public SearchEmptyLayoutView_ViewBinding(SearchEmptyLayoutView target) {
        this(target, target);
    }

    @UiThread
    public SearchEmptyLayoutView_ViewBinding(SearchEmptyLayoutView target, View source) {
        this.target = target;

        // Each lookup casts the view to the field's type, and throws an exception naming the field
        // if the id is not found under source.
        target.mImgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'mImgState'", ImageView.class);
        target.mTextSearchEmpty = Utils.findRequiredViewAsType(source, R.id.textSearchEmpty, "field 'mTextSearchEmpty'", TextView.class);
        target.mBtnMultiFunction = Utils.findRequiredViewAsType(source, R.id.btnMultiFunction, "field 'mBtnMultiFunction'", StateButton.class);
        target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.emptyContainer, "field 'mEmptyContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchEmptyLayoutView target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgState = null;
        target.mTextSearchEmpty = null;
        target.mBtnMultiFunction = null;
        target.mEmptyContainer = null;
    }
}
