/*
 * Connects a MyMobiAccountHelpActivity to its layout. The constructor looks up four
 * SelectedStateButton views and a ViewPager by id and stores them in the activity's fields. Taps
 * on all four buttons go to the activity's single onViewClicked(View), which has to tell them
 * apart by the view it receives. unbind reverses this work, and the base class binding is set up
 * first and torn down last.
 */
package com.sina.anime.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.tortetor.common.view.statebutton.SelectedStateButton;

public class MyMobiAccountHelpActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Held only between construction and unbind. Once it is null, the binding counts as cleared and
   * a second unbind throws.
   */
  private MyMobiAccountHelpActivity target;

  /**
   * These are kept apart from the activity fields so that unbind can still remove the listeners
   * after it has nulled target.button1 to button4.
   */
  private View button1View;
  private View button2View;
  private View button3View;
  private View button4View;

  @UiThread
  public MyMobiAccountHelpActivity_ViewBinding(MyMobiAccountHelpActivity target) {
    // The lookup root defaults to the window's decor view, so this form only works once the
    // activity has a content view set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMobiAccountHelpActivity_ViewBinding(final MyMobiAccountHelpActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // If the layout has no such id, findRequiredView throws an exception whose message uses this
    // description. A missing button therefore fails at bind time rather than showing up later as a
    // null.
    view = Utils.findRequiredView(source, R.id.button1, "field 'button1' and method 'onViewClicked'");
    target.button1 = Utils.castView(view, R.id.button1, "field 'button1'", SelectedStateButton.class);
    button1View = view;
    // The debouncing listener drops a tap that arrives before the previous one has been released,
    // so a rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "field 'button2' and method 'onViewClicked'");
    target.button2 = Utils.castView(view, R.id.button2, "field 'button2'", SelectedStateButton.class);
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button3, "field 'button3' and method 'onViewClicked'");
    target.button3 = Utils.castView(view, R.id.button3, "field 'button3'", SelectedStateButton.class);
    button3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button4, "field 'button4' and method 'onViewClicked'");
    target.button4 = Utils.castView(view, R.id.button4, "field 'button4'", SelectedStateButton.class);
    button4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pager has no click handler, so no separate View reference is kept for it.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyMobiAccountHelpActivity target = this.target;
    // The check and the clearing happen before any field is touched, so a repeated unbind fails at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
    target.button4 = null;
    target.viewPager = null;

    button1View.setOnClickListener(null);
    button1View = null;
    button2View.setOnClickListener(null);
    button2View = null;
    button3View.setOnClickListener(null);
    button3View = null;
    button4View.setOnClickListener(null);
    button4View = null;

    // The base unbind runs last, mirroring the constructor, which calls super first.
    super.unbind();
  }
}
