/*
 * Adds one click binding on top of the base activity binding: the constructor finds toolbarMenuImg
 * under the given root and routes its clicks to toolbarMenuImageClick through a debouncing
 * listener. unbind removes that listener and releases its references before delegating to the base
 * unbind.
 */
package com.sina.anime.ui.activity.home.category;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class HomeCategoryActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private HomeCategoryActivity target;

    private View toolbarMenuImgView;

    @UiThread
    public HomeCategoryActivity_ViewBinding(HomeCategoryActivity target) {
        // Uses the window decor view as the search root, so the view is found anywhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeCategoryActivity_ViewBinding(final HomeCategoryActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws with this description if toolbarMenuImg is absent, naming the method that needed
        // it.
        view = Utils.findRequiredView(source, R.id.toolbarMenuImg, "method 'toolbarMenuImageClick'");
        toolbarMenuImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toolbarMenuImageClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target already null and fails instead of silently running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;


        // The listener is detached so the view no longer holds a reference to the activity.
        toolbarMenuImgView.setOnClickListener(null);
        toolbarMenuImgView = null;

        super.unbind();
    }
}
