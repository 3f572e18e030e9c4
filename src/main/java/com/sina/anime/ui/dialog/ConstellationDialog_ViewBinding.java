/*
 * Connects ConstellationDialog to its inflated layout: the constructor finds each required view by
 * id and stores it in the dialog's fields, and unbind clears them again. No click listeners are
 * attached here, because ConstellationDialog sets its own in configView.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ConstellationDialog_ViewBinding implements Unbinder {
  private ConstellationDialog target;

  @UiThread
  public ConstellationDialog_ViewBinding(ConstellationDialog target, View source) {
    this.target = target;

    // Each lookup throws if the layout has no view with that id, so every field bound here must
    // exist in dialog_select_constellation.
    target.mConstellationHint = Utils.findRequiredViewAsType(source, R.id.constellationHint, "field 'mConstellationHint'", TextView.class);
    target.mConstellationSave = Utils.findRequiredViewAsType(source, R.id.constellationSave, "field 'mConstellationSave'", TextView.class);
    target.mConstellationList = Utils.findRequiredViewAsType(source, R.id.constellationList, "field 'mConstellationList'", RecyclerView.class);
    target.mConstellationLayoutList = Utils.findRequiredViewAsType(source, R.id.constellationLayoutList, "field 'mConstellationLayoutList'", ConstraintLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.mImgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'mImgClose'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstellationDialog target = this.target;
    // Calling unbind a second time throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConstellationHint = null;
    target.mConstellationSave = null;
    target.mConstellationList = null;
    target.mConstellationLayoutList = null;
    target.rootView = null;
    target.mImgClose = null;
    target.llContent = null;
  }
}
