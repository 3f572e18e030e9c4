/*
 * Binds the nine views of a rank row to the fields of HomeRankItem by looking each id up in the
 * source view, and nulls them again on unbind. The constructor fills every field at once. unbind
 * may run only once per binding, because it clears target and a second call finds it null and
 * throws. ButterKnife's required-view lookups throw when an id is absent from the source, so the
 * layout must contain every id listed here.
 */
package com.sina.anime.ui.factory.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class HomeRankItemFactory$HomeRankItem_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private HomeRankItemFactory.HomeRankItem target;

  @UiThread
  public HomeRankItemFactory$HomeRankItem_ViewBinding(HomeRankItemFactory.HomeRankItem target,
      View source) {
    this.target = target;

    target.image_comic = Utils.findRequiredViewAsType(source, R.id.image_comic, "field 'image_comic'", ImageView.class);
    target.tv_comic_title = Utils.findRequiredViewAsType(source, R.id.tv_comic_title, "field 'tv_comic_title'", TextView.class);
    target.tv_comic_cate = Utils.findRequiredViewAsType(source, R.id.tv_comic_cate, "field 'tv_comic_cate'", TextView.class);
    target.tv_comic_update = Utils.findRequiredViewAsType(source, R.id.tv_comic_update, "field 'tv_comic_update'", TextView.class);
    target.tv_rank_number = Utils.findRequiredViewAsType(source, R.id.tv_rank_number, "field 'tv_rank_number'", TextView.class);
    // gp_feed is looked up as a plain View with no type check, since the row only toggles its
    // visibility.
    target.gp_feed = Utils.findRequiredView(source, R.id.gp_feed, "field 'gp_feed'");
    target.tv_feed_num = Utils.findRequiredViewAsType(source, R.id.tv_feed_num, "field 'tv_feed_num'", TextView.class);
    target.tv_feed_num_w = Utils.findRequiredViewAsType(source, R.id.tv_feed_num_w, "field 'tv_feed_num_w'", TextView.class);
    target.img_rank = Utils.findRequiredViewAsType(source, R.id.img_rank, "field 'img_rank'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRankItemFactory.HomeRankItem target = this.target;
    // Reads and nulls target before clearing the fields, so a repeated unbind fails fast instead
    // of writing into a released row.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_comic = null;
    target.tv_comic_title = null;
    target.tv_comic_cate = null;
    target.tv_comic_update = null;
    target.tv_rank_number = null;
    target.gp_feed = null;
    target.tv_feed_num = null;
    target.tv_feed_num_w = null;
    target.img_rank = null;
  }
}
