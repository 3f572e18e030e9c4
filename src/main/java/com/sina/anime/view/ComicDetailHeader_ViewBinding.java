/*
 * Connects the header's child views to its fields for ButterKnife. The constructors look each view
 * up by id under the source view and store it in the header's fields, and unbind clears those
 * fields again. The one-argument constructor uses the header itself as the source.
 */
package com.sina.anime.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ComicDetailHeader_ViewBinding implements Unbinder {
    private ComicDetailHeader target;

    @UiThread
    public ComicDetailHeader_ViewBinding(ComicDetailHeader target) {
        this(target, target);
    }

    @UiThread
    public ComicDetailHeader_ViewBinding(ComicDetailHeader target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing or the view has another type, with the
        // quoted field name in the message.
        target.mIvCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'mIvCover'", ImageView.class);
        target.mPayImg = Utils.findRequiredViewAsType(source, R.id.payImg, "field 'mPayImg'", ImageView.class);
        target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
        target.mTextclassifiy = Utils.findRequiredViewAsType(source, R.id.textclassifiy, "field 'mTextclassifiy'", TextView.class);
        target.hotNumTv = Utils.findRequiredViewAsType(source, R.id.hotNumTv, "field 'hotNumTv'", TextView.class);
        // coverGroup is optional, so this plain lookup leaves the field null when the layout lacks
        // it.
        target.mCoverGroup = source.findViewById(R.id.coverGroup);
        target.mPayLimitExemptionImg = Utils.findRequiredViewAsType(source, R.id.payLimitExemptionImg, "field 'mPayLimitExemptionImg'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ComicDetailHeader target = this.target;
        // Since target is cleared on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the header's references to its views once unbound.
        target.mIvCover = null;
        target.mPayImg = null;
        target.mTextName = null;
        target.mTextclassifiy = null;
        target.hotNumTv = null;
        target.mCoverGroup = null;
        target.mPayLimitExemptionImg = null;
    }
}
