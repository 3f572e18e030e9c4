/*
 * Binds MobiQuestionListFragment's questionGroup field to the LinearLayout with id questionGroup,
 * and clears it on unbind. findRequiredViewAsType fails at bind time if the id is absent or is not
 * a LinearLayout.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;

public class MobiQuestionListFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private MobiQuestionListFragment target;

  @UiThread
  public MobiQuestionListFragment_ViewBinding(MobiQuestionListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.questionGroup = Utils.findRequiredViewAsType(source, R.id.questionGroup, "field 'questionGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MobiQuestionListFragment target = this.target;
    // Only one unbind is allowed; the nulled target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionGroup = null;

    super.unbind();
  }
}
