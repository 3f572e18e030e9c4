/*
 * Copies each view of the comic header layout into the matching field of a MyItem, and later
 * clears those fields again. The constructor looks up every view by its id in source and stores it
 * on target. unbind then sets each field back to null. The two calls pair up: the constructor runs
 * once, and unbind may run only once after it.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ComicDetailFragmentHeaderFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Holds the item whose fields were filled. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private ComicDetailFragmentHeaderFactory.MyItem target;

  /**
   * This touches views, so it has to run on the main thread. Every lookup must succeed, because
   * ButterKnife's findRequired methods throw IllegalStateException when an id is missing from
   * source, and the quoted field name appears in that message.
   */
  @UiThread
  public ComicDetailFragmentHeaderFactory$MyItem_ViewBinding(ComicDetailFragmentHeaderFactory.MyItem target, View source) {
    this.target = target;

    // infoLayout is declared as a plain View, so no cast is needed. Every other lookup is cast to
    // the class the field is declared with, and a type mismatch fails the same way a missing view
    // does.
    target.infoLayout = Utils.findRequiredView(source, R.id.infoLayout, "field 'infoLayout'");
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", TextView.class);
    target.authorRecycler = Utils.findRequiredViewAsType(source, R.id.authorRecycler, "field 'authorRecycler'", RecyclerView.class);
    target.mComicRelatedAuthorRecycler = Utils.findRequiredViewAsType(source, R.id.comicRelatedAuthorRecycler, "field 'mComicRelatedAuthorRecycler'", RecyclerView.class);
    target.authorLayout = Utils.findRequiredViewAsType(source, R.id.authorLayout, "field 'authorLayout'", LinearLayout.class);
    target.mComicRelatedAuthorLayout = Utils.findRequiredViewAsType(source, R.id.comicRelatedAuthorLayout, "field 'mComicRelatedAuthorLayout'", LinearLayout.class);
    target.clTwRank = Utils.findRequiredViewAsType(source, R.id.clTwRank, "field 'clTwRank'", RelativeLayout.class);
    target.tvCurRank = Utils.findRequiredViewAsType(source, R.id.tvCurRank, "field 'tvCurRank'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'tvLeft'", TextView.class);
    target.tvMoneyUser = Utils.findRequiredViewAsType(source, R.id.tvMoneyUser, "field 'tvMoneyUser'", TextView.class);
    target.imgRank1 = Utils.findRequiredViewAsType(source, R.id.imgRank1, "field 'imgRank1'", ImageView.class);
    target.imgRank2 = Utils.findRequiredViewAsType(source, R.id.imgRank2, "field 'imgRank2'", ImageView.class);
    target.imgRank3 = Utils.findRequiredViewAsType(source, R.id.imgRank3, "field 'imgRank3'", ImageView.class);
    target.rlimgRank = Utils.findRequiredViewAsType(source, R.id.rlimgRank, "field 'rlimgRank'", RelativeLayout.class);
    target.comiSmilarLayout = Utils.findRequiredViewAsType(source, R.id.comiSmilarLayout, "field 'comiSmilarLayout'", RelativeLayout.class);
    target.smilarRecycler = Utils.findRequiredViewAsType(source, R.id.smilarRecycler, "field 'smilarRecycler'", RecyclerView.class);
    target.tvUpdataTime = Utils.findRequiredViewAsType(source, R.id.tvUpdataTime, "field 'tvUpdataTime'", TextView.class);
    target.tvStoryValue = Utils.findRequiredViewAsType(source, R.id.tvStoryValue, "field 'tvStoryValue'", TextView.class);
    target.tvHotValue = Utils.findRequiredViewAsType(source, R.id.tvHotValue, "field 'tvHotValue'", TextView.class);
    target.tvStory = Utils.findRequiredViewAsType(source, R.id.tvStory, "field 'tvStory'", TextView.class);
    target.storyHelp = Utils.findRequiredViewAsType(source, R.id.storyHelp, "field 'storyHelp'", ImageView.class);
    target.evaluateImg = Utils.findRequiredViewAsType(source, R.id.evaluateImg, "field 'evaluateImg'", ImageView.class);
    target.evaluateVeryGood = Utils.findRequiredViewAsType(source, R.id.evaluateVeryGood, "field 'evaluateVeryGood'", TextView.class);
    target.evaluateVeryGoodCount = Utils.findRequiredViewAsType(source, R.id.evaluateVeryGoodCount, "field 'evaluateVeryGoodCount'", TextView.class);
    target.evaluateGood = Utils.findRequiredViewAsType(source, R.id.evaluateGood, "field 'evaluateGood'", TextView.class);
    target.evaluateGoodCount = Utils.findRequiredViewAsType(source, R.id.evaluateGoodCount, "field 'evaluateGoodCount'", TextView.class);
    target.evaluateBad = Utils.findRequiredViewAsType(source, R.id.evaluateBad, "field 'evaluateBad'", TextView.class);
    target.evaluateBadCount = Utils.findRequiredViewAsType(source, R.id.evaluateBadCount, "field 'evaluateBadCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before the views are released, so
    // this instance cannot unbind twice.
    ComicDetailFragmentHeaderFactory.MyItem target = this.target;
    // A second call finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list mirrors the constructor's one field for one field. Adding a bound view means
    // adding it in both places, or the item keeps a reference to the view after unbinding.
    target.infoLayout = null;
    target.textDescription = null;
    target.authorRecycler = null;
    target.mComicRelatedAuthorRecycler = null;
    target.authorLayout = null;
    target.mComicRelatedAuthorLayout = null;
    target.clTwRank = null;
    target.tvCurRank = null;
    target.tvLeft = null;
    target.tvMoneyUser = null;
    target.imgRank1 = null;
    target.imgRank2 = null;
    target.imgRank3 = null;
    target.rlimgRank = null;
    target.comiSmilarLayout = null;
    target.smilarRecycler = null;
    target.tvUpdataTime = null;
    target.tvStoryValue = null;
    target.tvHotValue = null;
    target.tvStory = null;
    target.storyHelp = null;
    target.evaluateImg = null;
    target.evaluateVeryGood = null;
    target.evaluateVeryGoodCount = null;
    target.evaluateGood = null;
    target.evaluateGoodCount = null;
    target.evaluateBad = null;
    target.evaluateBadCount = null;
  }
}
