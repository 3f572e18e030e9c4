/*
 * Looks up the fragment's four views by id, assigns them to its fields and routes debounced clicks
 * on the guide layout to onViewClicked. unbind reverses this and throws if called a second time.
 */
package com.sina.anime.ui.fragment.recommend;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class SVipFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private SVipFragment target;

    private View guideLayoutView;

    @UiThread
    public SVipFragment_ViewBinding(final SVipFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mImgGuide1 = Utils.findRequiredViewAsType(source, R.id.imgGuide1, "field 'mImgGuide1'", ImageView.class);
        target.mImgGuideTip1 = Utils.findRequiredViewAsType(source, R.id.imgGuideTip1, "field 'mImgGuideTip1'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.guideLayout, "field 'mGuideLayout' and method 'onViewClicked'");
        target.mGuideLayout = view;
        // Kept so unbind can remove the click listener after the fragment field is cleared.
        guideLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SVipFragment target = this.target;
        // target is nulled below, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mImgGuide1 = null;
        target.mImgGuideTip1 = null;
        target.mGuideLayout = null;

        guideLayoutView.setOnClickListener(null);
        guideLayoutView = null;

        super.unbind();
    }
}
