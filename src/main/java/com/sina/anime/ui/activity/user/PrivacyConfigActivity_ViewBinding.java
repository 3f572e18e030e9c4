/*
 * Finds PrivacyConfigActivity's two switches and two row views in its layout and assigns them to
 * its fields; unbind clears them. No click listeners are set here, because the activity attaches
 * its own to the row views in configViews.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.switchbutton.SwitchButton;

public class PrivacyConfigActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private PrivacyConfigActivity target;

    @UiThread
    public PrivacyConfigActivity_ViewBinding(PrivacyConfigActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrivacyConfigActivity_ViewBinding(PrivacyConfigActivity target, View source) {
        super(target, source);

        this.target = target;

        target.switchContentSetting = Utils.findRequiredViewAsType(source, R.id.switch_content_setting, "field 'switchContentSetting'", SwitchButton.class);
        target.switchAdSetting = Utils.findRequiredViewAsType(source, R.id.switch_ad_setting, "field 'switchAdSetting'", SwitchButton.class);
        target.viewContentSetting = Utils.findRequiredView(source, R.id.view_content_setting, "field 'viewContentSetting'");
        target.viewAdSetting = Utils.findRequiredView(source, R.id.view_ad_setting, "field 'viewAdSetting'");
    }

    @Override
    public void unbind() {
        PrivacyConfigActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.switchContentSetting = null;
        target.switchAdSetting = null;
        target.viewContentSetting = null;
        target.viewAdSetting = null;

        super.unbind();
    }
}
