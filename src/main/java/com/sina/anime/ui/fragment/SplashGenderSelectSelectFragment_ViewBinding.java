package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.tortetor.common.view.statebutton.StateButton;

/**
 * Connects the gender selection fragment to its layout: the constructor looks up each required
 * view in source, casts it into the matching field of the target, and routes clicks on the button
 * and the two groups to onViewClicked. unbind undoes this in reverse, nulling the fields,
 * detaching the listeners and then letting the base class clear its own bindings, and it may run
 * only once.
 */
public class SplashGenderSelectSelectFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private SplashGenderSelectSelectFragment target;

    /**
     * Kept separately so unbind can still remove the click listeners after the target's fields are
     * nulled.
     */
    private View btnView;
    private View groupBoyView;
    private View groupGirlView;

    @UiThread
    public SplashGenderSelectSelectFragment_ViewBinding(final SplashGenderSelectSelectFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
        target.btn = Utils.castView(view, R.id.btn, "field 'btn'", StateButton.class);
        btnView = view;
        // DebouncingOnClickListener ignores clicks that arrive too quickly after one another, so a
        // double tap does not save and advance twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.groupBoy, "field 'mGroupBoy' and method 'onViewClicked'");
        target.mGroupBoy = Utils.castView(view, R.id.groupBoy, "field 'mGroupBoy'", ConstraintLayout.class);
        groupBoyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.groupGirl, "field 'mGroupGirl' and method 'onViewClicked'");
        target.mGroupGirl = Utils.castView(view, R.id.groupGirl, "field 'mGroupGirl'", ConstraintLayout.class);
        groupGirlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The mark images are bound without click listeners; they are only animated.
        target.mImgBoyMark = Utils.findRequiredViewAsType(source, R.id.imgBoyMark, "field 'mImgBoyMark'", ImageView.class);
        target.mImgGirlMark = Utils.findRequiredViewAsType(source, R.id.imgGirlMark, "field 'mImgGirlMark'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplashGenderSelectSelectFragment target = this.target;
        // A second unbind throws, since the target has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared first so the binding no longer holds the fragment.
        this.target = null;

        target.btn = null;
        target.mGroupBoy = null;
        target.mGroupGirl = null;
        target.mImgBoyMark = null;
        target.mImgGirlMark = null;

        // Removing listeners stops the views from keeping the fragment reachable through the
        // anonymous listener classes.
        btnView.setOnClickListener(null);
        btnView = null;
        groupBoyView.setOnClickListener(null);
        groupBoyView = null;
        groupGirlView.setOnClickListener(null);
        groupGirlView = null;

        // The base binding clears whatever it bound for BaseAndroidFragment.
        super.unbind();
    }
}
