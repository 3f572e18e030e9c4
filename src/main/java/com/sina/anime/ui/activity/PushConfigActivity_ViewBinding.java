/*
 * Looks up the seven views of PushConfigActivity by id and stores them in its annotated fields,
 * and clears those fields again in unbind. The superclass binds its own views before these and
 * unbinds them after.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.scroll.ObservableScrollView;
import com.sina.anime.widget.switchbutton.SwitchButton;

public class PushConfigActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private PushConfigActivity target;

  @UiThread
  public PushConfigActivity_ViewBinding(PushConfigActivity target) {
    // The single-argument form searches the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushConfigActivity_ViewBinding(PushConfigActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing from source or the
    // view has the wrong type. A layout that drops or retypes one of these views is therefore
    // caught at bind time.
    target.switchPushSetting = Utils.findRequiredViewAsType(source, R.id.switch_push_setting, "field 'switchPushSetting'", SwitchButton.class);
    target.switchCommentSetting = Utils.findRequiredViewAsType(source, R.id.switch_comment_setting, "field 'switchCommentSetting'", SwitchButton.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mContent'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.topPadding = Utils.findRequiredView(source, R.id.top_padding, "field 'topPadding'");
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PushConfigActivity target = this.target;
    // Bindings can be cleared only once. The target reference is dropped before the fields, so a
    // repeated call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchPushSetting = null;
    target.switchCommentSetting = null;
    target.mContent = null;
    target.mScrollView = null;
    target.mTvHeaderTitle = null;
    target.topPadding = null;
    target.mToolbarTitle = null;

    super.unbind();
  }
}
