/*
 * Binds the views of an InfoDetailsActivity layout to its fields and releases them again, on top
 * of the base activity binding. The constructor lets the superclass bind its views first, then
 * looks up the toolbar, recycler view, edit text and comment root by id. unbind clears these four
 * fields before passing on to the superclass.
 */
package com.sina.anime.ui.activity;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class InfoDetailsActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private InfoDetailsActivity target;

    public InfoDetailsActivity_ViewBinding(InfoDetailsActivity target, View source) {
        super(target,source);
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", TextView.class);
        // The comment root is bound as a plain View with no type check, unlike the three lookups
        // above; each required lookup throws if the id is missing from source.
        target.mCommentView = Utils.findRequiredView(source, R.id.commentRootView, "field 'mCommentView'");
    }

    @Override
    public void unbind() {
        InfoDetailsActivity target = this.target;
        // Because target is set to null below, a second call to unbind fails here instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mEditText = null;
        target.mCommentView = null;
        super.unbind();
    }
}
