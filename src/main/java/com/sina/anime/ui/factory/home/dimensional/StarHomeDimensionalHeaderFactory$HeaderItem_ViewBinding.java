/*
 * Connects the views of one star-home header item to the HeaderItem fields that hold them, and
 * later detaches them. The constructor runs once per item against its inflated layout and stores
 * each looked-up view in the matching target field. unbind clears the stored target and then nulls
 * every one of those fields. The binding keeps a single piece of state, the target reference, so a
 * second unbind fails rather than silently running again.
 */
package com.sina.anime.ui.factory.home.dimensional;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.InkImageView;

public class StarHomeDimensionalHeaderFactory$HeaderItem_ViewBinding implements Unbinder {
  /**
   * Item whose fields are filled. It is set by the constructor and cleared to null by unbind, so
   * null here means the bindings are already gone.
   */
  private StarHomeDimensionalHeaderFactory.HeaderItem target;

  /**
   * Must run on the UI thread, with source being the item's root view. Each lookup finds the view
   * by id under source and casts it to the field's type. A missing id or a view of another type
   * makes the lookup throw, with the quoted field description in the message. A layout change that
   * drops or retypes any of these ids therefore fails here, when the item is created, rather than
   * later in onSetData.
   */
  @UiThread
  public StarHomeDimensionalHeaderFactory$HeaderItem_ViewBinding(
      StarHomeDimensionalHeaderFactory.HeaderItem target, View source) {
    this.target = target;

    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    target.my_love_title = Utils.findRequiredViewAsType(source, R.id.my_love_title, "field 'my_love_title'", TextView.class);
    target.topGroup = Utils.findRequiredViewAsType(source, R.id.cl_top_group, "field 'topGroup'", ConstraintLayout.class);
    target.cl_rank_group = Utils.findRequiredViewAsType(source, R.id.cl_rank_group, "field 'cl_rank_group'", ConstraintLayout.class);
    target.iv_rank_one_star_role = Utils.findRequiredViewAsType(source, R.id.iv_rank_one_star_role, "field 'iv_rank_one_star_role'", ImageView.class);
    target.one_role_name = Utils.findRequiredViewAsType(source, R.id.one_role_name, "field 'one_role_name'", TextView.class);
    target.one_role_star_num = Utils.findRequiredViewAsType(source, R.id.one_role_star_num, "field 'one_role_star_num'", TextView.class);
    target.cl_day_rank_top_one_group = Utils.findRequiredViewAsType(source, R.id.cl_day_rank_top_one_group, "field 'cl_day_rank_top_one_group'", ConstraintLayout.class);
    target.top_one_bg = Utils.findRequiredViewAsType(source, R.id.top_one_bg, "field 'top_one_bg'", ImageView.class);
    target.iv_top_rank_role = Utils.findRequiredViewAsType(source, R.id.iv_top_rank_role, "field 'iv_top_rank_role'", ImageView.class);
    // The three platform views are looked up without a type check because their fields are plain
    // View; they only receive click listeners.
    target.rank_one_platform = Utils.findRequiredView(source, R.id.rank_one_platform, "field 'rank_one_platform'");
    target.iv_rank_two_star_role = Utils.findRequiredViewAsType(source, R.id.iv_rank_two_star_role, "field 'iv_rank_two_star_role'", ImageView.class);
    target.two_role_name = Utils.findRequiredViewAsType(source, R.id.two_role_name, "field 'two_role_name'", TextView.class);
    target.two_role_star_num = Utils.findRequiredViewAsType(source, R.id.two_role_star_num, "field 'two_role_star_num'", TextView.class);
    target.rank_two_platform = Utils.findRequiredView(source, R.id.rank_two_platform, "field 'rank_two_platform'");
    target.iv_rank_three_star_role = Utils.findRequiredViewAsType(source, R.id.iv_rank_three_star_role, "field 'iv_rank_three_star_role'", ImageView.class);
    target.three_role_name = Utils.findRequiredViewAsType(source, R.id.three_role_name, "field 'three_role_name'", TextView.class);
    target.three_role_star_num = Utils.findRequiredViewAsType(source, R.id.three_role_star_num, "field 'three_role_star_num'", TextView.class);
    target.rank_three_platform = Utils.findRequiredView(source, R.id.rank_three_platform, "field 'rank_three_platform'");
    target.star_role_rank_four_group = Utils.findRequiredViewAsType(source, R.id.star_role_rank_four_group, "field 'star_role_rank_four_group'", ConstraintLayout.class);
    target.iv_star_four_status = Utils.findRequiredViewAsType(source, R.id.iv_star_four_status, "field 'iv_star_four_status'", ImageView.class);
    target.img_four_role = Utils.findRequiredViewAsType(source, R.id.img_four_role, "field 'img_four_role'", ImageView.class);
    target.tv_four_role_name = Utils.findRequiredViewAsType(source, R.id.tv_four_role_name, "field 'tv_four_role_name'", TextView.class);
    target.four_star_number = Utils.findRequiredViewAsType(source, R.id.four_star_number, "field 'four_star_number'", TextView.class);
    target.star_role_rank_five_group = Utils.findRequiredViewAsType(source, R.id.star_role_rank_five_group, "field 'star_role_rank_five_group'", ConstraintLayout.class);
    target.iv_star_five_status = Utils.findRequiredViewAsType(source, R.id.iv_star_five_status, "field 'iv_star_five_status'", ImageView.class);
    target.img_five_role = Utils.findRequiredViewAsType(source, R.id.img_five_role, "field 'img_five_role'", ImageView.class);
    target.tv_five_role_name = Utils.findRequiredViewAsType(source, R.id.tv_five_role_name, "field 'tv_five_role_name'", TextView.class);
    target.five_star_number = Utils.findRequiredViewAsType(source, R.id.five_star_number, "field 'five_star_number'", TextView.class);
    target.tv_more_rank_star = Utils.findRequiredViewAsType(source, R.id.tv_more_rank_star, "field 'tv_more_rank_star'", TextView.class);
    target.cl_dim_group = Utils.findRequiredViewAsType(source, R.id.cl_dim_group, "field 'cl_dim_group'", ConstraintLayout.class);
    // The four cover slots are InkImageView, so the layout must declare them with that class or
    // this cast fails.
    target.iv_dim_1 = Utils.findRequiredViewAsType(source, R.id.iv_dim_1, "field 'iv_dim_1'", InkImageView.class);
    target.iv_dim_2 = Utils.findRequiredViewAsType(source, R.id.iv_dim_2, "field 'iv_dim_2'", InkImageView.class);
    target.iv_dim_3 = Utils.findRequiredViewAsType(source, R.id.iv_dim_3, "field 'iv_dim_3'", InkImageView.class);
    target.iv_dim_4 = Utils.findRequiredViewAsType(source, R.id.iv_dim_4, "field 'iv_dim_4'", InkImageView.class);
    // The field name and the layout id differ here: emptyLayoutView is bound from
    // R.id.empty_layout, just as topGroup is bound from R.id.cl_top_group.
    target.emptyLayoutView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayoutView'", EmptyLayoutView.class);
  }

  /**
   * Subclasses overriding this must call it. The target is read into a local and the field is
   * nulled before any view is cleared, so a second call finds null and throws
   * IllegalStateException instead of running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    StarHomeDimensionalHeaderFactory.HeaderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the item's references to the inflated views; the item must
    // not use these fields after unbind.
    target.top_title = null;
    target.my_love_title = null;
    target.topGroup = null;
    target.cl_rank_group = null;
    target.iv_rank_one_star_role = null;
    target.one_role_name = null;
    target.one_role_star_num = null;
    target.cl_day_rank_top_one_group = null;
    target.top_one_bg = null;
    target.iv_top_rank_role = null;
    target.rank_one_platform = null;
    target.iv_rank_two_star_role = null;
    target.two_role_name = null;
    target.two_role_star_num = null;
    target.rank_two_platform = null;
    target.iv_rank_three_star_role = null;
    target.three_role_name = null;
    target.three_role_star_num = null;
    target.rank_three_platform = null;
    target.star_role_rank_four_group = null;
    target.iv_star_four_status = null;
    target.img_four_role = null;
    target.tv_four_role_name = null;
    target.four_star_number = null;
    target.star_role_rank_five_group = null;
    target.iv_star_five_status = null;
    target.img_five_role = null;
    target.tv_five_role_name = null;
    target.five_star_number = null;
    target.tv_more_rank_star = null;
    target.cl_dim_group = null;
    target.iv_dim_1 = null;
    target.iv_dim_2 = null;
    target.iv_dim_3 = null;
    target.iv_dim_4 = null;
    target.emptyLayoutView = null;
  }
}
