/*
 * Wires a ReaderHelpDialog to its inflated layout. The constructor looks up each required view by
 * id, stores it in the dialog's fields, and attaches click listeners to the seven page views, all
 * of which forward to the dialog's single onViewClicked handler. Each page view is also kept in a
 * private field here so that unbind can later detach its listener. Construction must run on the UI
 * thread and come before any use of the bound fields; unbind reverses it and may run only once.
 */
package com.sina.anime.ui.dialog.reader;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.NotchToolbar;

/**
 * Binder for one dialog instance; it holds the dialog until unbind clears it.
 */
public class ReaderHelpDialog_ViewBinding implements Unbinder {
  private ReaderHelpDialog target;

  /**
   * Holds the same view object as mPage1, because unbind nulls the dialog's fields first and still
   * needs the view to remove its listener.
   */
  private View page1ClickView;

  private View page2ClickView;

  private View page3ClickView;

  private View page4ClickView;

  private View page5ClickView;

  private View page6ClickView;

  private View page7ClickView;

  @UiThread
  public ReaderHelpDialog_ViewBinding(ReaderHelpDialog target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception thrown when the layout lacks this id, naming
    // both the field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.readerPage1, "field 'mPage1' and method 'onViewClicked'");
    // castView checks the found view against RelativeLayout and fails with the field name if the
    // layout declares another type.
    target.mPage1 = Utils.castView(view, R.id.readerPage1, "field 'mPage1'", RelativeLayout.class);
    page1ClickView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so the shared handler receives which page was tapped.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.readerPage2, "field 'mPage2' and method 'onViewClicked'");
    target.mPage2 = Utils.castView(view, R.id.readerPage2, "field 'mPage2'", RelativeLayout.class);
    page2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.readerPage3, "field 'mPage3' and method 'onViewClicked'");
    target.mPage3 = Utils.castView(view, R.id.readerPage3, "field 'mPage3'", RelativeLayout.class);
    page3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound for field access only: it gets no listener, so no click-view field is kept for it.
    target.page3like = Utils.findRequiredView(source, R.id.page3Like, "field 'page3like'");
    view = Utils.findRequiredView(source, R.id.readerPage4, "field 'mPage4' and method 'onViewClicked'");
    // Unlike the other pages, page 4 must be a LinearLayout in the layout, or the cast fails here.
    target.mPage4 = Utils.castView(view, R.id.readerPage4, "field 'mPage4'", LinearLayout.class);
    page4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.readerPage5, "field 'mPage5' and method 'onViewClicked'");
    target.mPage5 = Utils.castView(view, R.id.readerPage5, "field 'mPage5'", RelativeLayout.class);
    page5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mPage5txt = Utils.findRequiredView(source, R.id.page5txt, "field 'mPage5txt'");
    target.page5land = Utils.findRequiredView(source, R.id.readerPage5land, "field 'page5land'");
    view = Utils.findRequiredView(source, R.id.readerPage6, "field 'mPage6' and method 'onViewClicked'");
    target.mPage6 = Utils.castView(view, R.id.readerPage6, "field 'mPage6'", RelativeLayout.class);
    page6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mPage6txt = Utils.findRequiredView(source, R.id.reader_page6_txt, "field 'mPage6txt'");
    target.page6land = Utils.findRequiredView(source, R.id.reader_page_6_land, "field 'page6land'");
    view = Utils.findRequiredView(source, R.id.readerPage7, "field 'mPage7' and method 'onViewClicked'");
    // Page 7 is cast to ImageView; a layout that uses another type fails at bind time.
    target.mPage7 = Utils.castView(view, R.id.readerPage7, "field 'mPage7'", ImageView.class);
    page7ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call, since the toolbar gets no
    // listener.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", NotchToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReaderHelpDialog target = this.target;
    // A second unbind fails fast instead of working on fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPage1 = null;
    target.mPage2 = null;
    target.mPage3 = null;
    target.page3like = null;
    target.mPage4 = null;
    target.mPage5 = null;
    target.mPage5txt = null;
    target.page5land = null;
    target.mPage6 = null;
    target.mPage6txt = null;
    target.page6land = null;
    target.mPage7 = null;
    target.mToolbar = null;

    // The anonymous listeners capture the dialog, so they are removed from the kept views here;
    // otherwise the views would still reach the dialog after its fields were nulled above.
    page1ClickView.setOnClickListener(null);
    page1ClickView = null;
    page2ClickView.setOnClickListener(null);
    page2ClickView = null;
    page3ClickView.setOnClickListener(null);
    page3ClickView = null;
    page4ClickView.setOnClickListener(null);
    page4ClickView = null;
    page5ClickView.setOnClickListener(null);
    page5ClickView = null;
    page6ClickView.setOnClickListener(null);
    page6ClickView = null;
    page7ClickView.setOnClickListener(null);
    page7ClickView = null;
  }
}
