/*
 * Connects the fields of ComicDetailNewHeader to views in its inflated layout by id, and clears
 * them again on unbind. The constructor looks up each required view in the source view and assigns
 * it to the header's field. unbind nulls the same fields, so the header stops holding those views.
 * unbind may run only once, and a second call throws.
 */
package com.sina.anime.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ComicDetailNewHeader_ViewBinding implements Unbinder {
    private ComicDetailNewHeader target;

    /**
     * Uses the header itself as the root to search, which is what binding with the view alone
     * relies on.
     */
    @UiThread
    public ComicDetailNewHeader_ViewBinding(ComicDetailNewHeader target) {
        this(target, target);
    }

    /**
     * Keeps the target so that unbind can clear it later.
     */
    @UiThread
    public ComicDetailNewHeader_ViewBinding(ComicDetailNewHeader target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the field name appears in the message.
        target.mImgBlur = Utils.findRequiredViewAsType(source, R.id.imgBlur, "field 'mImgBlur'", ImageView.class);
        target.mIvCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'mIvCover'", ImageView.class);
        target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
        target.mTextImage = Utils.findRequiredViewAsType(source, R.id.textImage, "field 'mTextImage'", ImageView.class);
        target.mTextclassifiy = Utils.findRequiredViewAsType(source, R.id.textclassifiy, "field 'mTextclassifiy'", TextView.class);
        target.mTitleGroup = Utils.findRequiredView(source, R.id.group, "field 'mTitleGroup'");
        target.followBtn = Utils.findRequiredViewAsType(source, R.id.followBtn, "field 'followBtn'", TextView.class);
        target.followGroup = Utils.findRequiredView(source, R.id.followGroup, "field 'followGroup'");
        target.followCount = Utils.findRequiredViewAsType(source, R.id.followCount, "field 'followCount'", TextView.class);

        target.tvVipHint = Utils.findRequiredViewAsType(source, R.id.tvVipHint, "field 'tvVipHint'", TextView.class);
        target.imgVipRight = Utils.findRequiredView(source, R.id.imgVipRight, "field 'imgVipRight'");
        target.rlVip = Utils.findRequiredViewAsType(source,
                R.id.rlVip, "field 'rlVip'", RelativeLayout.class);
        target.readBtn = Utils.findRequiredViewAsType(source, R.id.detailHeaderReadBtn, "field 'readBtn'", TextView.class);


    }


    /**
     * Drops the target reference before clearing the fields, so from then on the bindings count as
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        ComicDetailNewHeader target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgBlur = null;
        target.mIvCover = null;
        target.mTextName = null;
        target.mTextImage = null;
        target.mTextclassifiy = null;
        target.mTitleGroup = null;
        target.followBtn = null;
        target.followGroup = null;
        target.followCount = null;

        target.tvVipHint = null;
        target.imgVipRight = null;
        target.rlVip = null;


        target.readBtn = null;
    }
}
