/*
 * Wires the search screen's views into SearchActivity's fields by looking each one up by resource
 * id under a source view. Clicks on the cancel text and on the delete, refresh and clear icons go
 * through a debouncing listener to the activity's single onClick. The two-argument constructor
 * does all the lookups after the parent binding has run; the one-argument form uses the activity's
 * window decor view as the source. The four clickable views are also kept in fields so unbind can
 * detach their listeners. unbind nulls every bound field before handing over to the parent, and it
 * can succeed only once per binding.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.SearchEmptyLayoutView;
import com.sina.anime.view.flexBox.FlexLayoutView;
import com.sina.anime.widget.xrv.XRecyclerView;

public class SearchActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private SearchActivity target;

  /**
   * This field and the three below keep the clickable views so their listeners can still be
   * removed in unbind after the activity's own fields have been nulled.
   */
  private View textCancelView;

  private View imgDeleteView;

  private View imgRefreshView;

  private View imgClearView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searching from the decor view covers the whole window, so the activity's content view must
    // already be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    // The parent binds its own fields first; unbind mirrors this by calling super last.
    super(target, source);

    this.target = target;

    View view;
    // The required lookup throws if the id is missing or the view has another type; the quoted
    // text only feeds that error message.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
    // Clickable views are first found as plain View so the same reference can be cast into the
    // activity field and also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.textCancel, "field 'mTextCancel' and method 'onClick'");
    target.mTextCancel = Utils.castView(view, R.id.textCancel, "field 'mTextCancel'", TextView.class);
    textCancelView = view;
    // The debouncing listener suppresses repeated clicks in quick succession. All four handlers
    // call the same target.onClick, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchRecommendTag = Utils.findRequiredViewAsType(source, R.id.searchRecommendTag, "field 'mSearchRecommendTag'", FlexLayoutView.class);
    view = Utils.findRequiredView(source, R.id.imgDelete, "field 'mImgDelete' and method 'onClick'");
    target.mImgDelete = Utils.castView(view, R.id.imgDelete, "field 'mImgDelete'", ImageView.class);
    imgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchHistory = Utils.findRequiredViewAsType(source, R.id.searchHistory, "field 'mSearchHistory'", FlexLayoutView.class);
    target.mSearchBlockHistory = Utils.findRequiredViewAsType(source, R.id.searchBlockHistory, "field 'mSearchBlockHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgRefresh, "field 'mImgRefresh' and method 'onClick'");
    target.mImgRefresh = Utils.castView(view, R.id.imgRefresh, "field 'mImgRefresh'", ImageView.class);
    imgRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClear, "field 'mImgClear' and method 'onClick'");
    target.mImgClear = Utils.castView(view, R.id.imgClear, "field 'mImgClear'", ImageView.class);
    imgClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchHot = Utils.findRequiredViewAsType(source, R.id.searchHot, "field 'mSearchHot'", FlexLayoutView.class);
    target.mSearchBlockHot = Utils.findRequiredViewAsType(source, R.id.searchBlockHot, "field 'mSearchBlockHot'", LinearLayout.class);
    target.mSearchHome = Utils.findRequiredViewAsType(source, R.id.searchHome, "field 'mSearchHome'", ScrollView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    // This field is bound to the viewRoot id, not to an id matching its own name.
    target.mSearchResultListView = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'mSearchResultListView'", FrameLayout.class);
    target.mEveryOneWatchRecyclerView = Utils.findRequiredViewAsType(source, R.id.everyOneWatchRecyclerView, "field 'mEveryOneWatchRecyclerView'", RecyclerView.class);
    target.mSearchEmpty = Utils.findRequiredViewAsType(source, R.id.searchEmpty, "field 'mSearchEmpty'", SearchEmptyLayoutView.class);
    target.mSearchEveryWatch = Utils.findRequiredViewAsType(source, R.id.searchEveryWatch, "field 'mSearchEveryWatch'", RelativeLayout.class);
    target.mTextSearchEmptyHint = Utils.findRequiredViewAsType(source, R.id.textSearchEmptyHint, "field 'mTextSearchEmptyHint'", TextView.class);
    target.mTextEveryOneWatchHint = Utils.findRequiredViewAsType(source, R.id.textEveryOneWatchHint, "field 'mTextEveryOneWatchHint'", TextView.class);
    target.mLlEmptyListContainer = Utils.findRequiredViewAsType(source, R.id.llEmptyListContainer, "field 'mLlEmptyListContainer'", LinearLayout.class);
    // These two lines are bound as plain View with no cast, so any view type under these ids is
    // accepted.
    target.mHistoryTopLine = Utils.findRequiredView(source, R.id.historyTopLine, "field 'mHistoryTopLine'");
    target.mHotTopLine = Utils.findRequiredView(source, R.id.hotTopLine, "field 'mHotTopLine'");
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so the activity no longer holds views from
    // this layout.
    target.mEditText = null;
    target.mTextCancel = null;
    target.mSearchRecommendTag = null;
    target.mImgDelete = null;
    target.mSearchHistory = null;
    target.mSearchBlockHistory = null;
    target.mImgRefresh = null;
    target.mImgClear = null;
    target.mSearchHot = null;
    target.mSearchBlockHot = null;
    target.mSearchHome = null;
    target.mRootView = null;
    target.mRecyclerView = null;
    target.mSearchResultListView = null;
    target.mEveryOneWatchRecyclerView = null;
    target.mSearchEmpty = null;
    target.mSearchEveryWatch = null;
    target.mTextSearchEmptyHint = null;
    target.mTextEveryOneWatchHint = null;
    target.mLlEmptyListContainer = null;
    target.mHistoryTopLine = null;
    target.mHotTopLine = null;

    // Listeners are removed through the kept views because the activity's fields were already
    // nulled above.
    textCancelView.setOnClickListener(null);
    textCancelView = null;
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    imgRefreshView.setOnClickListener(null);
    imgRefreshView = null;
    imgClearView.setOnClickListener(null);
    imgClearView = null;

    super.unbind();
  }
}
