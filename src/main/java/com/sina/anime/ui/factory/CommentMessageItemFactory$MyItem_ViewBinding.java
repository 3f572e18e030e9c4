/*
 * Connects each view field of CommentMessageItemFactory.MyItem to its view in the row layout, and
 * later releases those references. The constructor looks up every id under source with
 * Utils.findRequiredViewAsType, which throws when a view is missing or has another type, so the
 * layout must contain all sixteen ids. unbind clears the target and every field, and may run only
 * once per binding.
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
import com.sina.anime.view.ExpandableTextView;
import com.sina.anime.view.UserLevelView;
import com.sina.anime.view.UserMedalIconsView;
import com.sina.anime.widget.svipVp.SuperVipLogoView;

public class CommentMessageItemFactory$MyItem_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the binding as cleared.
     */
    private CommentMessageItemFactory.MyItem target;

    @UiThread
    public CommentMessageItemFactory$MyItem_ViewBinding(CommentMessageItemFactory.MyItem target, View source) {
        this.target = target;

        // The quoted string names the field for the error message if the lookup fails. Ids do not
        // always match field names: btnReply is bound to R.id.reply, tvContent to R.id.tv_content,
        // mUserLevel to R.id.userLevel and superVipLogoView to R.id.svip.
        target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normalLayout, "field 'normalLayout'", LinearLayout.class);
        target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.deleteLayout, "field 'deleteLayout'", LinearLayout.class);
        target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'imgUserAvatar'", ImageView.class);
        target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.btnReply = Utils.findRequiredViewAsType(source, R.id.reply, "field 'btnReply'", TextView.class);
        target.tv_reply_comment = Utils.findRequiredViewAsType(source, R.id.tv_reply_comment, "field 'tv_reply_comment'", ExpandableTextView.class);
        target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", ExpandableTextView.class);
        target.objLayout = Utils.findRequiredViewAsType(source, R.id.objLayout, "field 'objLayout'", LinearLayout.class);
        target.imgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'imgPoster'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.btn_del = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btn_del'", TextView.class);
        target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.userLevel, "field 'mUserLevel'", UserLevelView.class);
        target.llMedal = Utils.findRequiredViewAsType(source, R.id.llMedal, "field 'llMedal'", UserMedalIconsView.class);
        target.superVipLogoView = Utils.findRequiredViewAsType(source, R.id.svip, "field 'superVipLogoView'", SuperVipLogoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentMessageItemFactory.MyItem target = this.target;
        // A second unbind fails fast instead of clearing an item that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields, so any later call sees the binding as
        // gone.
        this.target = null;

        // Each view reference is nulled so the item no longer holds on to the layout's views.
        target.normalLayout = null;
        target.deleteLayout = null;
        target.imgUserAvatar = null;
        target.ivBigV = null;
        target.tvUserName = null;
        target.tvTime = null;
        target.btnReply = null;
        target.tv_reply_comment = null;
        target.tv_comment = null;
        target.objLayout = null;
        target.imgPoster = null;
        target.tvContent = null;
        target.btn_del = null;
        target.mUserLevel = null;
        target.llMedal = null;
        target.superVipLogoView = null;
    }
}
