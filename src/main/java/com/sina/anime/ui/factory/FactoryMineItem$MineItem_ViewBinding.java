/*
 * Wires the icon, title, dot and tip views of a FactoryMineItem.MineItem to their layout ids and
 * clears them again. unbind may run only once per binding.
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

public class FactoryMineItem$MineItem_ViewBinding implements Unbinder {
    private FactoryMineItem.MineItem target;

    @UiThread
    public FactoryMineItem$MineItem_ViewBinding(FactoryMineItem.MineItem target, View source) {
        this.target = target;

        target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
        target.mTxt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'mTxt'", TextView.class);
        // The dot and tip are looked up as plain views without a type check, but the lookup still
        // throws when the id is missing.
        target.mDotView = Utils.findRequiredView(source, R.id.dot, "field 'mDotView'");
        target.mTip = Utils.findRequiredView(source, R.id.tip, "field 'mTip'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FactoryMineItem.MineItem target = this.target;
        // A repeated unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling releases the item's references to all four views.
        target.mImg = null;
        target.mTxt = null;
        target.mDotView = null;
        target.mTip = null;
    }
}
