/*
 * Finds each view of a like-message row by resource id inside the given root view and stores it in
 * the matching field of a ZanMessageItemFactory.MyItem, then clears those same fields in unbind.
 * The constructor fills every field at once. unbind can succeed only once per binding, because it
 * drops its own reference to the target.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.UserLevelView;
import com.sina.anime.view.UserMedalIconsView;
import com.sina.anime.widget.svipVp.SuperVipLogoView;

public class ZanMessageItemFactory$MyItem_ViewBinding implements Unbinder {
    /**
     * Set only by the constructor and cleared by unbind; a null value marks the bindings as
     * already cleared.
     */
    private ZanMessageItemFactory.MyItem target;

    @UiThread
    public ZanMessageItemFactory$MyItem_ViewBinding(ZanMessageItemFactory.MyItem target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the row layout or the view has another type,
        // with the quoted field description in the message. So a layout lacking any of these ids
        // fails at bind time and never leaves a row half-bound.
        target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.deleteLayout, "field 'deleteLayout'", LinearLayout.class);
        target.btn_del = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btn_del'", TextView.class);
        target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normalLayout, "field 'normalLayout'", LinearLayout.class);
        target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'imgUserAvatar'", ImageView.class);
        target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.objLayout = Utils.findRequiredViewAsType(source, R.id.objLayout, "field 'objLayout'", LinearLayout.class);
        target.imgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'imgPoster'", ImageView.class);
        // Here the field name differs from the id (tv_title is stored in tvTitle), and the quoted
        // text names the field, not the id.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.userLevel, "field 'mUserLevel'", UserLevelView.class);
        target.llMedal = Utils.findRequiredViewAsType(source, R.id.llMedal, "field 'llMedal'", UserMedalIconsView.class);
        target.zan_title = Utils.findRequiredViewAsType(source, R.id.zan_title, "field 'zan_title'", TextView.class);
        target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
        target.superVipLogoView = Utils.findRequiredViewAsType(source, R.id.svip, "field 'superVipLogoView'", SuperVipLogoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local first so the shared reference can be nulled before the
        // fields are. A second call then sees null and throws.
        ZanMessageItemFactory.MyItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every field releases the row's views, so the item keeps no view references after
        // unbind.
        target.deleteLayout = null;
        target.btn_del = null;
        target.normalLayout = null;
        target.imgUserAvatar = null;
        target.ivBigV = null;
        target.tvUserName = null;
        target.tvTime = null;
        target.objLayout = null;
        target.imgPoster = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.mUserLevel = null;
        target.llMedal = null;
        target.zan_title = null;
        target.tv_comment = null;
        target.superVipLogoView = null;
    }
}
