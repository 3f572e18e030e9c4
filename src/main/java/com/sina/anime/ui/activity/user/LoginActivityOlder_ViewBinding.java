/*
 * Looks up LoginActivityOlder's views in the inflated source view, writes four of them into the
 * activity's fields and gives six a debouncing click listener that forwards the clicked view to
 * onViewClicked. unbind reverses this: it clears the activity fields, detaches every listener and
 * then lets the base class clear its own bindings. The target field acts as a once-only guard, so
 * a second unbind throws.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.ClearEditText;
import com.weibo.comic.R;

/**
 * Binds LoginActivityOlder's views and sends six clicks to one handler, onViewClicked. The clicked
 * views are also kept here so that unbind can detach their listeners.
 */
public class LoginActivityOlder_ViewBinding extends BaseAndroidActivity_ViewBinding {
    /**
     * Set in the constructor and nulled at the start of unbind; null means the bindings are
     * already cleared.
     */
    private LoginActivityOlder target;
    /**
     * Held only so unbind can detach its listener; the same view is also stored in
     * target.mButLogin.
     */
    private View loginButtonView;
    private View hwButtonView;
    /**
     * The third to sixth click views have no activity field, so these references are unbind's only
     * handle on them.
     */
    private View thirdClickView;
    private View fourthClickView;
    private View fifthClickView;
    private View sixthClickView;

    public LoginActivityOlder_ViewBinding(final LoginActivityOlder target, View source) {
        // The base binding runs first, so its views are bound before the login views.
        super(target, source);

        this.target = target;
        // A missing id or a view of another type throws an IllegalStateException naming the field,
        // so layout and activity must agree.
        target.mTextInputPhone = Utils.findRequiredViewAsType(source, R.id.a3o, "field 'mTextInputPhone'", ClearEditText.class);
        target.mTextInputPassword = Utils.findRequiredViewAsType(source, R.id.a3n, "field 'mTextInputPassword'", ClearEditText.class);
        // Fetched as a plain View because it feeds both a field and a listener; castView then
        // checks its type for the field.
        View view = Utils.findRequiredView(source, R.id.e4, "field 'mButLogin' and method 'onViewClicked'");
        target.mButLogin = Utils.castView(view, R.id.e4, "field 'mButLogin'", TextView.class);
        this.loginButtonView = view;
        // The debouncing listener drops a click that arrives before the main thread has handled
        // the previous one, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The handler gets the clicked view and must tell the six sources apart by its id.
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.e3, "field 'butHw' and method 'onViewClicked'");
        target.butHw = Utils.castView(view, R.id.e3, "field 'butHw'", ImageView.class);
        this.hwButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.e7, "method 'onViewClicked'");
        this.thirdClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.e6, "method 'onViewClicked'");
        this.fourthClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.e5, "method 'onViewClicked'");
        this.fifthClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.a3b, "method 'onViewClicked'");
        this.sixthClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivityOlder target = this.target;

        if (target != null) {
            // Cleared first so that a repeated call falls through to the exception branch.
            this.target = null;

            target.mTextInputPhone = null;
            target.mTextInputPassword = null;
            target.mButLogin = null;
            target.butHw = null;

            // Removing each listener drops the anonymous instance, which captures target, from the
            // view.
            this.loginButtonView.setOnClickListener(null);
            this.loginButtonView = null;
            this.hwButtonView.setOnClickListener(null);
            this.hwButtonView = null;
            this.thirdClickView.setOnClickListener(null);
            this.thirdClickView = null;
            this.fourthClickView.setOnClickListener(null);
            this.fourthClickView = null;
            this.fifthClickView.setOnClickListener(null);
            this.fifthClickView = null;
            this.sixthClickView.setOnClickListener(null);
            this.sixthClickView = null;

            super.unbind();
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
