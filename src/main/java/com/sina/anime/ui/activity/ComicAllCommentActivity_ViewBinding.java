/*
 * Looks up ComicAllCommentActivity's comment root, tab strip, pager and comment text field in the
 * given view and stores them on the activity; unbind hands them back by nulling each field.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class ComicAllCommentActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private ComicAllCommentActivity target;

    @UiThread
    public ComicAllCommentActivity_ViewBinding(ComicAllCommentActivity target) {
        // The search root is the decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComicAllCommentActivity_ViewBinding(ComicAllCommentActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup throws when its id is absent, with the quoted field name in the message; the
        // comment root is kept as a plain View.
        target.mCommentView = Utils.findRequiredView(source, R.id.commentRootView, "field 'mCommentView'");
        target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'smartTabLayout'", SmartTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.ViewPager, "field 'mViewPager'", ViewPager.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", TextView.class);
    }

    @Override
    public void unbind() {
        ComicAllCommentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail the check above.
        this.target = null;
        target.mCommentView = null;
        target.smartTabLayout = null;
        target.mViewPager = null;
        target.mEditText = null;
        super.unbind();
    }
}
