/*
 * ButterKnife binding that fills UserHeadHeader's five view fields from source by id, each lookup
 * failing if the view is missing or of another type; unbind sets them back to null.
 */
package com.sina.anime.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class UserHeadHeader_ViewBinding implements Unbinder {
    private UserHeadHeader target;

    public UserHeadHeader_ViewBinding(UserHeadHeader target, View source) {
        this.target = target;

        target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
        target.mImgTag = Utils.findRequiredViewAsType(source, R.id.imgTag, "field 'mImgTag'", ImageView.class);
        target.mImgUserHomeAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserHomeAvatar, "field 'mImgUserHomeAvatar'", ImageView.class);
        target.mLLabel = Utils.findRequiredViewAsType(source, R.id.llLabel, "field 'mLLabel'", TextView.class);
        target.mImgHeadBg = Utils.findRequiredViewAsType(source, R.id.imgHeadBg, "field 'mImgHeadBg'", ImageView.class);
    }

    @Override
    public void unbind() {
        UserHeadHeader target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextName = null;
        target.mImgTag = null;
        target.mImgUserHomeAvatar = null;
        target.mLLabel = null;
        target.mImgHeadBg = null;
    }
}
