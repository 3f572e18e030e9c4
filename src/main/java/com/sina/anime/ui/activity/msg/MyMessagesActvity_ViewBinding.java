/*
 * Binds the six message-summary views of MyMessagesActvity (three LinearLayout rows and three
 * TextView counters) from the root view into its fields, after the base binding has handled the
 * inherited ones. Each lookup is required, so a missing id or a view of another type fails as soon
 * as the binding is built, and unbind nulls all six again.
 */
package com.sina.anime.ui.activity.msg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.weibo.comic.R;

public class MyMessagesActvity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    /**
     * Target held until unbind; null here means the bindings have already been cleared.
     */
    private MyMessagesActvity activity;

    public MyMessagesActvity_ViewBinding(MyMessagesActvity target, View source) {
        super(target, source);
        this.activity = target;

        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.du, "field 'commentLayout'", LinearLayout.class);
        target.zanLayout = Utils.findRequiredViewAsType(source, R.id.zl, "field 'zanLayout'", LinearLayout.class);
        target.inkLayout = Utils.findRequiredViewAsType(source, R.id.k1, "field 'inkLayout'", LinearLayout.class);
        target.commentNum = Utils.findRequiredViewAsType(source, R.id.dv, "field 'commentNum'", TextView.class);
        target.zanNum = Utils.findRequiredViewAsType(source, R.id.zm, "field 'zanNum'", TextView.class);
        target.inkNum = Utils.findRequiredViewAsType(source, R.id.k2, "field 'inkNum'", TextView.class);
    }

    @Override
    public void unbind() {
        MyMessagesActvity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.commentLayout = null;
        target.zanLayout = null;
        target.inkLayout = null;
        target.commentNum = null;
        target.zanNum = null;
        target.inkNum = null;

        // The base unbind runs only after this class has released its own six fields.
        super.unbind();
    }
}
