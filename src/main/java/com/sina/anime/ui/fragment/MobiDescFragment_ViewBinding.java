/*
 * Assigns MobiDescFragment's desc field from the layout by id, failing in the constructor if the
 * view is missing or is not a TextView, and clears it again in unbind, which throws if called
 * twice.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;

public class MobiDescFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private MobiDescFragment target;

  @UiThread
  public MobiDescFragment_ViewBinding(MobiDescFragment target, View source) {
    super(target, source);

    this.target = target;

    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
  }

  @Override
  public void unbind() {
    MobiDescFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;

    super.unbind();
  }
}
