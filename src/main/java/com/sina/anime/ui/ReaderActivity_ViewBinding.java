/*
 * Binds the views of a ReaderActivity's layout to the activity's fields and later clears them. The
 * constructors look up each view by id under a root view and store it on the activity, after the
 * base binding has done its own lookups. unbind reverses this: it nulls each field and then
 * delegates to the base class. The target reference is the only state kept here, and it also marks
 * whether bindings are live, so unbind may run only once per binding.
 */
package com.sina.anime.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.danmaku.DanmakuSendView;
import com.sina.anime.view.EggFloatView;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.reader.ReaderBatteryFloatView;
import com.sina.anime.widget.reader.ReaderWindowAdView;
import com.sina.app.comicreader.comic.listview.ReaderListView;

public class ReaderActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private ReaderActivity target;

    @UiThread
    public ReaderActivity_ViewBinding(ReaderActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReaderActivity_ViewBinding(ReaderActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup fails with an error if the id is absent or the view has another type; the
        // description string only serves to name the field in that error.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.readerListView, "field 'mListView'", ReaderListView.class);
        target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.menuGroup, "field 'mMenuGroup'", FrameLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayoutView.class);
        target.mBatteryFloatView = Utils.findRequiredViewAsType(source, R.id.batteryFloatView, "field 'mBatteryFloatView'", ReaderBatteryFloatView.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", ReaderWindowAdView.class);
        // mMaskPayView is looked up as a plain View, so no type check is made for it.
        target.mMaskPayView = Utils.findRequiredView(source, R.id.maskPay, "field 'mMaskPayView'");
        target.eggView = Utils.findRequiredViewAsType(source, R.id.eggView, "field 'eggView'", EggFloatView.class);
        target.mDanmakuSendView = Utils.findRequiredViewAsType(source, R.id.danmakuSendView, "field 'mDanmakuSendView'", DanmakuSendView.class);
    }

    @Override
    public void unbind() {
        ReaderActivity target = this.target;
        if (target == null) {
            // A second unbind fails here instead of silently nulling fields that are already
            // cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mListView = null;
        target.mMenuGroup = null;
        target.mEmptyLayout = null;
        target.mBatteryFloatView = null;
        target.mAdView = null;
        target.mMaskPayView = null;
        target.eggView = null;
        target.mDanmakuSendView = null;
        // The base fields are cleared last, the reverse of the constructor, where the base class
        // binds first.
        super.unbind();
    }
}
