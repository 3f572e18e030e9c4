/*
 * Connects one DanmakuSettingActivity.Item to the views inside its item layout and later releases
 * them. The constructor looks up seven views under the given root and stores them in the item's
 * fields. unbind clears the same fields and may run only once per binding.
 */
package com.sina.anime.ui.activity.danmaku;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class DanmakuSettingActivity$Item_ViewBinding implements Unbinder {

    private DanmakuSettingActivity.Item target;

    @UiThread
    public DanmakuSettingActivity$Item_ViewBinding(DanmakuSettingActivity.Item target, View source) {

        this.target = target;


        // Each findRequired call throws, naming the field, when the id is missing under source.
        // The typed calls also throw when the view has another type. So every view handed to Item
        // must contain all seven ids.
        target.mBase = Utils.findRequiredViewAsType(source, R.id.base, "field 'mBase'", StateButton.class);
        target.mVip = Utils.findRequiredView(source, R.id.vip, "field 'mVip'");
        target.mVipBg = Utils.findRequiredViewAsType(source, R.id.vipBg, "field 'mVipBg'", ImageView.class);
        target.mVipAvatar = Utils.findRequiredViewAsType(source, R.id.vipAvatar, "field 'mVipAvatar'", ImageView.class);
        target.mVipAvatarBorder = Utils.findRequiredViewAsType(source, R.id.vipAvatarBorder, "field 'mVipAvatarBorder'", ImageView.class);
        target.mVipText = Utils.findRequiredViewAsType(source, R.id.vipText, "field 'mVipText'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.selectBg, "field 'mImageView'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        DanmakuSettingActivity.Item target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling target first makes a second unbind call throw instead of clearing the fields
        // twice.
        this.target = null;


        target.mBase = null;
        target.mVip = null;
        target.mVipBg = null;
        target.mVipAvatar = null;
        target.mVipAvatarBorder = null;
        target.mVipText = null;
        target.mImageView = null;

    }
}
