/*
 * Binds the imgAvatar, imgTag and textName fields of StarRoleReadCouponDialogFactory.MyItem by id
 * from a source view, and nulls them again on unbind in ButterKnife's binding form.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class StarRoleReadCouponDialogFactory$MyItem_ViewBinding implements Unbinder {

    private StarRoleReadCouponDialogFactory.MyItem target;

    @UiThread
    public StarRoleReadCouponDialogFactory$MyItem_ViewBinding(StarRoleReadCouponDialogFactory.MyItem target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or its view is of another type, and names the
        // field in the message.
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ImageView.class);
        target.imgTag = Utils.findRequiredViewAsType(source, R.id.imgTag, "field 'imgTag'", ImageView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'textName'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        StarRoleReadCouponDialogFactory.MyItem target = this.target;
        // Because target is cleared on the first call, a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAvatar = null;
        target.imgTag = null;
        target.textName = null;
    }
}
