/*
 * ButterKnife binding for NewSignGuideView that looks up the eight step images by id and stores
 * them in the view's fields; unbind clears them again. It wires no click listeners, since the view
 * sets its own tap handler in initView.
 */
package com.sina.anime.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class NewSignGuideView_ViewBinding implements Unbinder {
    private NewSignGuideView target;

    @UiThread
    public NewSignGuideView_ViewBinding(NewSignGuideView target) {
        this(target, target);
    }

    /**
     * Each lookup throws if the id is missing or the view is not an ImageView, and the message
     * names the field, so layout errors show up when binding.
     */
    @UiThread
    public NewSignGuideView_ViewBinding(NewSignGuideView target, View source) {
        this.target = target;

        target.mImgOne = Utils.findRequiredViewAsType(source, R.id.imgOne, "field 'mImgOne'", ImageView.class);
        target.mImgOneDes = Utils.findRequiredViewAsType(source, R.id.imgOneDes, "field 'mImgOneDes'", ImageView.class);
        target.mImgTwo = Utils.findRequiredViewAsType(source, R.id.imgTwo, "field 'mImgTwo'", ImageView.class);
        target.mImgTwoDes = Utils.findRequiredViewAsType(source, R.id.imgTwoDes, "field 'mImgTwoDes'", ImageView.class);
        target.mImgThree = Utils.findRequiredViewAsType(source, R.id.imgThree, "field 'mImgThree'", ImageView.class);
        target.mImgThreeDes = Utils.findRequiredViewAsType(source, R.id.imgThreeDes, "field 'mImgThreeDes'", ImageView.class);
        target.mImgFour = Utils.findRequiredViewAsType(source, R.id.imgFour, "field 'mImgFour'", ImageView.class);
        target.mImgFourDes = Utils.findRequiredViewAsType(source, R.id.imgFourDes, "field 'mImgFourDes'", ImageView.class);
    }

    /**
     * Can run only once: after the first call target is null, and a second call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        NewSignGuideView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImgOne = null;
        target.mImgOneDes = null;
        target.mImgTwo = null;
        target.mImgTwoDes = null;
        target.mImgThree = null;
        target.mImgThreeDes = null;
        target.mImgFour = null;
        target.mImgFourDes = null;
    }
}
