/*
 * Looks up RegisteredActivity's form views, writes nine of them into its bound fields and gives
 * four views a debouncing listener that calls onViewClicked; these are the four ids in that
 * method's click list. The privacy-policy view is bound only for its click and has no field.
 * unbind clears the nine fields, detaches the four listeners and calls the base unbind; a second
 * call throws.
 */
package com.sina.anime.ui.activity.user;

import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.ClearEditText;
import com.weibo.comic.R;

public class RegisteredActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    /**
     * Non-null from construction until unbind, and it guards against a second unbind.
     */
    private RegisteredActivity target;
    /**
     * These four references exist only so unbind can remove the listeners.
     */
    private View getVerifyCodeView;
    private View registerButtonView;
    private View userPactView;
    private View privacyPolicyView;

    public RegisteredActivity_ViewBinding(final RegisteredActivity target, View source) {
        // The base binding runs first and binds its own views.
        super(target, source);

        this.target = target;
        // A missing id or wrong view type throws an IllegalStateException naming the field.
        target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.hg, "field 'mEditPhone'", ClearEditText.class);
        target.mEditPassWord = Utils.findRequiredViewAsType(source, R.id.hf, "field 'mEditPassWord'", ClearEditText.class);
        target.mEditSmsNum = Utils.findRequiredViewAsType(source, R.id.hi, "field 'mEditSmsNum'", ClearEditText.class);
        View view = Utils.findRequiredView(source, R.id.a3d, "field 'mTextGetVerityNum' and method 'onViewClicked'");
        target.mTextGetVerityNum = Utils.castView(view, R.id.a3d, "field 'mTextGetVerityNum'", TextView.class);
        this.getVerifyCodeView = view;
        // Clicks arriving before the main thread has handled the previous one are dropped, so a
        // quick double tap on get-code sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Setting a click listener makes a view clickable, so the activity's setClickable(false)
        // only holds if it is called after this.
        view = Utils.findRequiredView(source, R.id.de, "field 'mBtnReg' and method 'onViewClicked'");
        target.mBtnReg = Utils.castView(view, R.id.de, "field 'mBtnReg'", TextView.class);
        this.registerButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mRelPact = Utils.findRequiredViewAsType(source, R.id.xc, "field 'mRelPact'", RelativeLayout.class);
        target.mCheckBoxLogin = Utils.findRequiredViewAsType(source, R.id.et, "field 'mCheckBoxLogin'", AppCompatCheckBox.class);
        view = Utils.findRequiredView(source, R.id.a_q, "field 'mUserPact' and method 'onViewClicked'");
        target.mUserPact = Utils.castView(view, R.id.a_q, "field 'mUserPact'", TextView.class);
        this.userPactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.llSmsNum = Utils.findRequiredViewAsType(source, R.id.r6, "field 'llSmsNum'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.a46, "method 'onViewClicked'");
        this.privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        RegisteredActivity target = this.target;

        if (target != null) {
            // Cleared first so a repeated call reaches the exception branch.
            this.target = null;

            target.mEditPhone = null;
            target.mEditPassWord = null;
            target.mEditSmsNum = null;
            target.mTextGetVerityNum = null;
            target.mBtnReg = null;
            target.mRelPact = null;
            target.mCheckBoxLogin = null;
            target.mUserPact = null;
            target.llSmsNum = null;

            // Detaching releases the anonymous listeners, which capture target.
            this.getVerifyCodeView.setOnClickListener(null);
            this.getVerifyCodeView = null;
            this.registerButtonView.setOnClickListener(null);
            this.registerButtonView = null;
            this.userPactView.setOnClickListener(null);
            this.userPactView = null;
            this.privacyPolicyView.setOnClickListener(null);
            this.privacyPolicyView = null;

            // The base unbind runs last, after this class's views are released.
            super.unbind();
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
