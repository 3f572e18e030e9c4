/*
 * Wires the four views of a banner-and-navigation list row into the fields of
 * FlyBannerNavFactory.MyItem and clears them again. The constructor looks each view up by id under
 * the given root view and fails if a view is missing or has another type. unbind sets every one of
 * those fields back to null.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.ComicNavigationView;
import com.sina.anime.view.banner.FlyBanner;
import com.weibo.comic.R;

public class FlyBannerNavFactory$MyItem_ViewBinding implements Unbinder {
  private FlyBannerNavFactory.MyItem target;

  public FlyBannerNavFactory$MyItem_ViewBinding(FlyBannerNavFactory.MyItem target, View source) {
    this.target = target;

    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", ComicNavigationView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.mFlyBanner = Utils.findRequiredViewAsType(source, R.id.flyBanner, "field 'mFlyBanner'", FlyBanner.class);
    target.mImgQgirl = Utils.findRequiredViewAsType(source, R.id.imgQgirl, "field 'mImgQgirl'", ImageView.class);
  }

  @Override
  public void unbind() {
    FlyBannerNavFactory.MyItem target = this.target;
    // A second unbind call throws here, because the first call sets target to null before it
    // clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;
    target.container = null;
    target.mFlyBanner = null;
    target.mImgQgirl = null;
  }
}
