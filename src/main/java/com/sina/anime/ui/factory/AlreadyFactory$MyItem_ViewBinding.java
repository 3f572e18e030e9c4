/*
 * Fills the seven view fields of AlreadyFactory.MyItem from its row view and clears them in
 * unbind. It adds no listeners, since the item sets its own click handler.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class AlreadyFactory$MyItem_ViewBinding implements Unbinder {
    private AlreadyFactory.MyItem target;

    @UiThread
    public AlreadyFactory$MyItem_ViewBinding(AlreadyFactory.MyItem target, View source) {
        this.target = target;

        // Every id must exist in the row layout, or binding fails with an error naming the quoted
        // field.
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textAuthor = Utils.findRequiredViewAsType(source, R.id.text_author, "field 'textAuthor'", TextView.class);
        target.textUpdateProgress = Utils.findRequiredViewAsType(source, R.id.update_text_progress, "field 'textUpdateProgress'", TextView.class);
        // pullOffShadow and pullOffText are declared as plain View, so they are found without a
        // type check; the other five are checked against their declared classes.
        target.pullOffShadow = Utils.findRequiredView(source, R.id.pull_off_shadow, "field 'pullOffShadow'");
        target.pullOffText = Utils.findRequiredView(source, R.id.pull_off_text, "field 'pullOffText'");
        target.newView = Utils.findRequiredViewAsType(source, R.id.img_new, "field 'newView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlreadyFactory.MyItem target = this.target;
        // The first unbind clears target, so any later call throws instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBg = null;
        target.textTitle = null;
        target.textAuthor = null;
        target.textUpdateProgress = null;
        target.pullOffShadow = null;
        target.pullOffText = null;
        target.newView = null;
    }
}
