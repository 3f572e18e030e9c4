/*
 * Connects the message-detail activity's view fields to the views found by id under the given
 * root, and clears them again. The constructor binds the base class's views first and then looks
 * up ten views of its own. Each lookup is required, and most are cast to the field's declared
 * type. unbind can run once: it nulls this class's fields and then hands off to the base class.
 */
package com.sina.anime.ui.activity;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class KolWeiboMsgDetailActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {

  private KolWeiboMsgDetailActivity target;

  public KolWeiboMsgDetailActivity_ViewBinding(KolWeiboMsgDetailActivity target, View source) {
    // The superclass binds its own fields before this class binds any, so the base part of the
    // activity is already wired when the lines below run.
    super(target, source);

    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
        Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,
        "field 'mRecyclerView'", XRecyclerView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'",
        FavView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'",
        TextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle,
        "field 'mToolbarTitle'", TextView.class);
    // This lookup has no type argument, so the field holds a plain View and no cast is checked.
    // The same applies to mViewCommentBg below.
    target.mCommentView = Utils.findRequiredView(source, R.id.commentRootView,
        "field 'mCommentView'");
    target.mViewCommentBg = Utils.findRequiredView(source, R.id.viewCommentBg,
        "field 'mViewCommentBg'");
    target.mBtnReport = Utils.findRequiredViewAsType(source, R.id.btnReport, "field 'mBtnReport'",
        ImageView.class);
    target.mFloating = Utils.findRequiredViewAsType(source, R.id.floating, "field 'mFloating'",
        LinearLayout.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tvZan, "field 'tvZan'",
        TextView.class);
  }

  @Override
  public void unbind() {
    KolWeiboMsgDetailActivity target = this.target;
    // The first unbind sets target to null, so a second call fails here and does not clear the
    // fields twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mFavView = null;
    target.mEditText = null;
    target.mToolbarTitle = null;
    target.mCommentView = null;
    target.mViewCommentBg = null;
    target.mBtnReport = null;
    target.mFloating = null;
    target.tvZan = null;

    // The base binding is cleared last, which is the reverse of the order used in the constructor.
    super.unbind();
  }
}
