/*
 * Binds the pager and the page indicator of PicPreviewActivity by id; unbind sets both back to
 * null and throws if it is called a second time.
 */
package com.sina.anime.ui.activity;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.weibo.comic.R;

public class PicPreviewActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private PicPreviewActivity target;

    public PicPreviewActivity_ViewBinding(PicPreviewActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with the named field if the id is absent or the view has another type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mTextIndicator = Utils.findRequiredViewAsType(source, R.id.textIndicator, "field 'mTextIndicator'", TextView.class);
    }

    @Override
    public void unbind() {
        PicPreviewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mViewPager = null;
        target.mTextIndicator = null;

        super.unbind();
    }
}
