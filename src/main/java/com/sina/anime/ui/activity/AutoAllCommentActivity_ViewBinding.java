/*
 * Binds AutoAllCommentActivity's list, reply text view and reply bar root from its layout, and
 * clears them again on unbind. The target field marks whether bindings are live, so unbind may run
 * only once. The single-argument constructor needs the content view to be set already. Base-class
 * bindings are made before these fields and cleared after them.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class AutoAllCommentActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private AutoAllCommentActivity target;

    @UiThread
    public AutoAllCommentActivity_ViewBinding(AutoAllCommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AutoAllCommentActivity_ViewBinding(AutoAllCommentActivity target, View source) {
        super(target, source);
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", TextView.class);
        // mCommentView is bound as a plain View, and the activity only changes its visibility.
        target.mCommentView = Utils.findRequiredView(source, R.id.commentRootView, "field 'mCommentView'");
    }

    @Override
    public void unbind() {
        AutoAllCommentActivity target = this.target;
        if (target == null) {
            // A second unbind fails here instead of clearing fields that are already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerView = null;
        target.mEditText = null;
        target.mCommentView = null;
        super.unbind();
    }
}
