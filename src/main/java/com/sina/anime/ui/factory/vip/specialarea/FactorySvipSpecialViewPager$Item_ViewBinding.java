/*
 * Wires the six view fields of a FactorySvipSpecialViewPager.Item to views found by id under the
 * source view, and clears them again on unbind. The constructor must run before unbind, and unbind
 * works only once per binding.
 */
package com.sina.anime.ui.factory.vip.specialarea;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class FactorySvipSpecialViewPager$Item_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; the null state is how a repeated unbind
     * is detected.
     */
    private FactorySvipSpecialViewPager.Item target;

    @UiThread
    public FactorySvipSpecialViewPager$Item_ViewBinding(FactorySvipSpecialViewPager.Item target, View source) {
        this.target = target;

        // A view missing from the source, or of another type, fails here with an exception instead
        // of leaving a null field.
        target.textVip = Utils.findRequiredViewAsType(source, R.id.textVip, "field 'textVip'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.subTitleView = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitleView'", TextView.class);
        // The more button is only used for clicks, so it is kept as a plain View with no type
        // check.
        target.mBtnMore = Utils.findRequiredView(source, R.id.more, "field 'mBtnMore'");
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.backgroundViewGroup = Utils.findRequiredViewAsType(source, R.id.backgroundViewGroup, "field 'backgroundViewGroup'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FactorySvipSpecialViewPager.Item target = this.target;
        // A second unbind fails fast instead of silently nulling an already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the Item even while clearing.
        this.target = null;

        target.textVip = null;
        target.titleView = null;
        target.subTitleView = null;
        target.mBtnMore = null;
        target.viewpager = null;
        target.backgroundViewGroup = null;
    }
}
