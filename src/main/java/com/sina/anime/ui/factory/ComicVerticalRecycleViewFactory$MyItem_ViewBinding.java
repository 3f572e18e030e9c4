/*
 * Binds the nested grid list and the "more" container of a ComicVerticalRecycleViewFactory.MyItem
 * by id, and nulls both on unbind. The nested list is looked up under the id headRecyclerView. A
 * missing id throws at bind time, and a second unbind throws.
 */
package com.sina.anime.ui.factory;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class ComicVerticalRecycleViewFactory$MyItem_ViewBinding implements Unbinder {
    private ComicVerticalRecycleViewFactory.MyItem target;

    public ComicVerticalRecycleViewFactory$MyItem_ViewBinding(ComicVerticalRecycleViewFactory.MyItem target, View source) {
        this.target = target;

        // The field is named recyclerView but is looked up by the headRecyclerView id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.headRecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.llMore = Utils.findRequiredViewAsType(source, R.id.llMore, "field 'llMore'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ComicVerticalRecycleViewFactory.MyItem target = this.target;
        // Repeat calls throw because the target was cleared by the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.llMore = null;
    }
}
