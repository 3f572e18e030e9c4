/*
 * Connects LoginTagFragmnet to its layout by finding the recycler view and the next button,
 * casting them, and sending button clicks to onClick. unbind sets those fields to null, detaches
 * the listener, then calls the base binding's unbind; calling it twice throws.
 */
package com.sina.anime.ui.fragment.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class LoginTagFragmnet_ViewBinding extends BaseLoginFragment_ViewBinding {
  private LoginTagFragmnet target;

  private View btnLoginView;

  @UiThread
  public LoginTagFragmnet_ViewBinding(final LoginTagFragmnet target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws with the quoted field name if the id is missing or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", TextView.class);
    btnLoginView = view;
    // Only the next button has a click handler here; the grid items get their listener through the
    // adapter factory.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginTagFragmnet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnLogin = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;

    super.unbind();
  }
}
