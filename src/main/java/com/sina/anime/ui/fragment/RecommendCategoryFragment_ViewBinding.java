package com.sina.anime.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;

public class RecommendCategoryFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private RecommendCategoryFragment target;

    @UiThread
    public RecommendCategoryFragment_ViewBinding(RecommendCategoryFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if its id is missing from the layout, and the first also checks the
        // type, so a layout change without these ids fails at bind time rather than later.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mTextMore = Utils.findRequiredView(source, R.id.textMore, "field 'mTextMore'");
        target.mTextReplace = Utils.findRequiredView(source, R.id.textReplace, "field 'mTextReplace'");
        target.textMoreEmpty = Utils.findRequiredView(source, R.id.textMoreEmpty, "field 'textMoreEmpty'");
        target.textReplaceEmpty = Utils.findRequiredView(source, R.id.textReplaceEmpty, "field 'textReplaceEmpty'");
        target.mImageReplace = Utils.findRequiredView(source, R.id.imgReplace, "field 'mImageReplace'");
    }

    @Override
    public void unbind() {
        RecommendCategoryFragment target = this.target;
        // Unbinding twice throws; otherwise the target link is dropped first, then each field is
        // nulled before the base class clears its own bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mTextMore = null;
        target.mTextReplace = null;
        target.textMoreEmpty = null;
        target.textReplaceEmpty = null;
        target.mImageReplace = null;

        super.unbind();
    }
}
