/*
 * Looks up each SignActivity view that the activity reads and stores it in its field, and nulls
 * them again on unbind. The base binding runs first on bind and last on unbind, so its fields are
 * set before these and cleared after.
 */
package com.sina.anime.ui.activity;

import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.SignDayLayout;
import com.sina.anime.widget.chest.ChestBoxView;
import com.tortetor.agg.R;

/**
 * Binds SignActivity's views. scrollView comes from com.tortetor.agg.R and the rest from
 * com.weibo.comic.R. Each lookup throws if the view is missing or of another type.
 */
public class SignActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private SignActivity target;

    public SignActivity_ViewBinding(SignActivity target, View source) {
        super(target, source);

        this.target = target;

        // R here is the imported com.tortetor.agg.R, which is why only this id is written without
        // a package prefix.
        target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollview'", NestedScrollView.class);
        target.mSignDayLayout = Utils.findRequiredViewAsType(source, com.weibo.comic.R.id.ao4, "field 'mSignDayLayout'", SignDayLayout.class);
        target.mTvSignInstruction = Utils.findRequiredViewAsType(source, com.weibo.comic.R.id.azc, "field 'mTvSignInstruction'", TextView.class);
        target.mRlInstrution = Utils.findRequiredViewAsType(source, com.weibo.comic.R.id.a3j, "field 'mRlInstrution'", RelativeLayout.class);
        target.mImgCatBaw = Utils.findRequiredViewAsType(source, com.weibo.comic.R.id.a2z, "field 'mImgCatBaw'", ImageView.class);
        target.mImgCloud = Utils.findRequiredViewAsType(source, com.weibo.comic.R.id.a31, "field 'mImgCloud'", ImageView.class);
        target.mProSign = Utils.findRequiredViewAsType(source, com.weibo.comic.R.id.a3x, "field 'mProSign'", TextView.class);
        target.mUpdataDays = Utils.findRequiredViewAsType(source, com.weibo.comic.R.id.a3y, "field 'mUpdataDays'", TextView.class);
        target.animSign = Utils.findRequiredViewAsType(source, com.weibo.comic.R.id.qm, "field 'animSign'", LottieAnimationView.class);
        target.rootView = Utils.findRequiredViewAsType(source, com.weibo.comic.R.id.am6, "field 'rootView'", FrameLayout.class);
        target.chestView = Utils.findRequiredViewAsType(source, com.weibo.comic.R.id.vu, "field 'chestView'", ChestBoxView.class);
        target.tv_recommend_tips = Utils.findRequiredViewAsType(source, com.weibo.comic.R.id.b1x, "field 'tv_recommend_tips'", TextView.class);
    }

    @Override
    public void unbind() {
        SignActivity target = this.target;
        // Unbinding twice throws; target is cleared before the fields so a later call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields keeps the activity from holding views after unbind; code that
        // runs later must check them, as the activity does for chestView.
        target.mScrollview = null;
        target.mSignDayLayout = null;
        target.mTvSignInstruction = null;
        target.mRlInstrution = null;
        target.mImgCatBaw = null;
        target.mImgCloud = null;
        target.mProSign = null;
        target.mUpdataDays = null;
        target.animSign = null;
        target.rootView = null;
        target.chestView = null;
        target.tv_recommend_tips = null;

        super.unbind();
    }
}
