/*
 * Connects SelectTopicActivity's layout to its fields and the confirm button's click to viewClick.
 * Construction looks up the text field, button, list group and empty view, failing if any is
 * missing. A debounced listener is attached to the button. unbind nulls those fields and removes
 * the listener once, then delegates to the base binding.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class SelectTopicActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private SelectTopicActivity target;

    private View confirmBtnClickView;

    @UiThread
    public SelectTopicActivity_ViewBinding(SelectTopicActivity target) {
        this(target, target
                .getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        SelectTopicActivity target = this.target;
        // Guards against unbinding twice. The target is cleared first, so a repeated call always
        // reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mAddTopicEditText = null;
        target.mConfirmBtn = null;
        target.mTopicListGroup = null;
        target.mEmptyView = null;
        this.confirmBtnClickView.setOnClickListener(null);
        this.confirmBtnClickView = null;
        super.unbind();
    }

    @UiThread
    public SelectTopicActivity_ViewBinding(final SelectTopicActivity target, View source) {
        super(target, source);
        this.target = target;
        target.mAddTopicEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_add_topic, "field 'mAddTopicEditText'", EditText.class);
        // The same view serves as both the typed button field and the click source. It is stored
        // separately so unbind can still detach the listener after the field is nulled.
        View view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method " + "'viewClick'");
        target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
        this.confirmBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View param1View) {
                target.viewClick(param1View);
            }
        });
        target.mTopicListGroup = Utils.findRequiredViewAsType(source, R.id.ll_topic_list_group, "field 'mTopicListGroup'", LinearLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
    }
}
