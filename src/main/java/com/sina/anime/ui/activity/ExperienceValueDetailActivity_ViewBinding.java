/*
 * Binds the activity's recycler view field to the R.id.recyclerView view inside a root view and
 * clears it again on unbind. The base class's bindings are set up first and torn down last.
 */
package com.sina.anime.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class ExperienceValueDetailActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private ExperienceValueDetailActivity target;

  @UiThread
  public ExperienceValueDetailActivity_ViewBinding(ExperienceValueDetailActivity target) {
    // With no root given, the window's decor view is searched, so the whole activity layout is
    // covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExperienceValueDetailActivity_ViewBinding(ExperienceValueDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    ExperienceValueDetailActivity target = this.target;
    // A second unbind fails at once instead of running the teardown again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
