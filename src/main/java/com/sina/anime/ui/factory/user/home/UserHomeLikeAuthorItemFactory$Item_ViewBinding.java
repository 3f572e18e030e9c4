/*
 * Wires the author item's user_avatar image, ivBigV image and author_name text to its fields by
 * looking each up by id in the item view, and clears them again on unbind. Each lookup fails with
 * an error naming the field if the id is absent or the view is of another type.
 */
package com.sina.anime.ui.factory.user.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class UserHomeLikeAuthorItemFactory$Item_ViewBinding implements Unbinder {
    private UserHomeLikeAuthorItemFactory.Item target;

    @UiThread
    public UserHomeLikeAuthorItemFactory$Item_ViewBinding(UserHomeLikeAuthorItemFactory.Item target, View source) {
        this.target = target;

        target.user_avatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'user_avatar'", ImageView.class);
        target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
        target.author_name = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'author_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserHomeLikeAuthorItemFactory.Item target = this.target;
        // Once target has been cleared, a second unbind throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_avatar = null;
        target.ivBigV = null;
        target.author_name = null;
    }
}
