/*
 * Fills a SoapRankFactory.MyItem's avatar image and its name, rank and soap-count texts from its
 * root view, and nulls all four on unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class SoapRankFactory$MyItem_ViewBinding implements Unbinder {
  private SoapRankFactory.MyItem target;

  public SoapRankFactory$MyItem_ViewBinding(SoapRankFactory.MyItem target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the id is missing or the view
    // is not an ImageView.
    target.mUserAvaer = Utils.findRequiredViewAsType(source, R.id.useravaer, "field 'mUserAvaer'", ImageView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", TextView.class);
    target.mUserRank = Utils.findRequiredViewAsType(source, R.id.userrank, "field 'mUserRank'", TextView.class);
    target.mUserSoapNum = Utils.findRequiredViewAsType(source, R.id.usersoapnum, "field 'mUserSoapNum'", TextView.class);
  }

  @Override
  public void unbind() {
    SoapRankFactory.MyItem target = this.target;
    // Only one unbind is allowed; the next one finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvaer = null;
    target.mUsername = null;
    target.mUserRank = null;
    target.mUserSoapNum = null;
  }
}
