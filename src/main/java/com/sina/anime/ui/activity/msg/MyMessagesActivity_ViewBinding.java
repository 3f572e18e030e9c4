/*
 * Binds the message-center screen's three LinearLayout rows and three TextView counters to the
 * MyMessagesActivity fields of the same names, starting from a given root view. The constructor
 * fills the fields, and unbind() nulls them and then runs the base class unbind, so unbind() is
 * meant to be called once, after construction.
 */
package com.sina.anime.ui.activity.msg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class MyMessagesActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private MyMessagesActivity target;

  @UiThread
  public MyMessagesActivity_ViewBinding(MyMessagesActivity target) {
    // With no explicit root, the lookup starts from the window's decor view, so every id below
    // must be somewhere in the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessagesActivity_ViewBinding(MyMessagesActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a LinearLayout, so a
    // layout change surfaces as a crash during binding rather than as a null field.
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.commentLayout, "field 'commentLayout'", LinearLayout.class);
    target.zanLayout = Utils.findRequiredViewAsType(source, R.id.zanLayout, "field 'zanLayout'", LinearLayout.class);
    target.inkLayout = Utils.findRequiredViewAsType(source, R.id.inkLayout, "field 'inkLayout'", LinearLayout.class);

    target.commentNum = Utils.findRequiredViewAsType(source, R.id.commentNum, "field 'commentNum'", TextView.class);
    target.zanNum = Utils.findRequiredViewAsType(source, R.id.zanNum, "field 'zanNum'", TextView.class);
    target.inkNum = Utils.findRequiredViewAsType(source, R.id.inkNum, "field 'inkNum'", TextView.class);
  }

  @Override
  public void unbind() {
    MyMessagesActivity target = this.target;
    // A second unbind() fails fast here because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentLayout = null;
    target.zanLayout = null;
    target.inkLayout = null;

    target.commentNum = null;
    target.zanNum = null;
    target.inkNum = null;

    // The base class unbind runs after this class's own fields are cleared.
    super.unbind();
  }
}
