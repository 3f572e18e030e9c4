/*
 * Attaches the topic header row's view fields to the views in its inflated layout, and later
 * releases them. The constructor looks up each view by id and casts it to the field's type. unbind
 * clears both the row's fields and this object's own reference to the row, so a second call can be
 * detected.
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
import com.sina.anime.view.EmptyLayoutView;

public class TopicHeadFactory$TopicItem_ViewBinding implements Unbinder {
    private TopicHeadFactory.TopicItem target;

    @UiThread
    public TopicHeadFactory$TopicItem_ViewBinding(TopicHeadFactory.TopicItem target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type; the quoted text names the field in that error message.
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ImageView.class);
        target.textTopicTitle = Utils.findRequiredViewAsType(source, R.id.textTopicTitle, "field 'textTopicTitle'", TextView.class);
        target.goRead = Utils.findRequiredViewAsType(source, R.id.goRead, "field 'goRead'", TextView.class);
        target.textHotNum = Utils.findRequiredViewAsType(source, R.id.textHotNum, "field 'textHotNum'", TextView.class);
        target.tvHot = Utils.findRequiredViewAsType(source, R.id.tvHot, "field 'tvHot'", TextView.class);
        target.tvNew = Utils.findRequiredViewAsType(source, R.id.tvNew, "field 'tvNew'", TextView.class);
        target.mEmptyLayoutView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyLayoutView'", EmptyLayoutView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        TopicHeadFactory.TopicItem target = this.target;

        // A repeated unbind finds target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The reference is cleared before the fields, so any later unbind fails at the check
        // above.
        this.target = null;
        target.imgCover = null;
        target.textTopicTitle = null;
        target.goRead = null;
        target.textHotNum = null;
        target.tvHot = null;
        target.tvNew = null;
        target.mEmptyLayoutView = null;

    }
}
