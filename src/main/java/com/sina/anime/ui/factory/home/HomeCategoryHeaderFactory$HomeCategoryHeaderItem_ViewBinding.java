/*
 * Connects each view field of a HomeCategoryHeaderItem to its view in an inflated layout, and
 * later releases them. The constructor fills the nine fields from the source view by resource id,
 * and unbind sets the same fields back to null. The stored target ties the two calls together, so
 * unbind is valid only once after construction.
 */
package com.sina.anime.ui.factory.home;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;

public class HomeCategoryHeaderFactory$HomeCategoryHeaderItem_ViewBinding implements Unbinder {
    /**
     * The item whose fields are filled; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    private HomeCategoryHeaderFactory.HomeCategoryHeaderItem target;

    @UiThread
    public HomeCategoryHeaderFactory$HomeCategoryHeaderItem_ViewBinding(HomeCategoryHeaderFactory.HomeCategoryHeaderItem target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing from source; the
        // typed variant also checks the view's class, so a layout mismatch fails here rather than
        // at first use.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.rv_cate_list = Utils.findRequiredViewAsType(source, R.id.rv_cate_list, "field 'rv_cate_list'", RecyclerView.class);
        target.rv_cate_end_list = Utils.findRequiredViewAsType(source, R.id.rv_cate_end_list, "field 'rv_cate_end_list'", RecyclerView.class);
        target.rv_cate_pay_list = Utils.findRequiredViewAsType(source, R.id.rv_cate_pay_list, "field 'rv_cate_pay_list'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayoutView.class);
        target.mSortList = Utils.findRequiredViewAsType(source, R.id.sort_list, "field 'mSortList'", RadioGroup.class);
        target.sort1 = Utils.findRequiredViewAsType(source, R.id.sort1, "field 'sort1'", RadioButton.class);
        target.sort2 = Utils.findRequiredViewAsType(source, R.id.sort2, "field 'sort2'", RadioButton.class);
        target.sort3 = Utils.findRequiredViewAsType(source, R.id.sort3, "field 'sort3'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeCategoryHeaderFactory.HomeCategoryHeaderItem target = this.target;
        // A second unbind reaches this point because the first call already cleared the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.line = null;
        target.rv_cate_list = null;
        target.rv_cate_end_list = null;
        target.rv_cate_pay_list = null;
        target.emptyLayout = null;
        target.mSortList = null;
        target.sort1 = null;
        target.sort2 = null;
        target.sort3 = null;
    }
}
