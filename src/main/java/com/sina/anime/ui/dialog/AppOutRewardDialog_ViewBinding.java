/*
 * Wires the reward dialog's layout to its fields and click handler. The constructor looks up six
 * views by id and stores them in the dialog's fields. It then attaches a click listener to five
 * buttons, each forwarding to the dialog's onClick. unbind reverses this and can run only once.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class AppOutRewardDialog_ViewBinding implements Unbinder {

    /**
     * A null target marks the bindings as cleared; unbind checks it to reject a second call.
     */
    private AppOutRewardDialog target;

    /**
     * The button views are kept so that unbind can detach their listeners.
     */
    private View receiveBtnView;
    private View lookBtnView;
    private View signBtnView;

    private View btn1View;
    private View btn2View;

    @UiThread
    public AppOutRewardDialog_ViewBinding(AppOutRewardDialog target, View source) {

        this.target = target;

        // A missing view, or one of the wrong type, makes the lookup throw, and the error names
        // the field in the quoted description.
        target.reward_group = Utils.findRequiredViewAsType(source, R.id.reward_group, "field 'reward_group'", ConstraintLayout.class);
        target.tv_reward_number = Utils.findRequiredViewAsType(source, R.id.tv_reward_number, "field 'tv_reward_number'", TextView.class);

        target.update_group = Utils.findRequiredViewAsType(source, R.id.update_group, "field 'update_group'", ConstraintLayout.class);
        target.tv_follow_update = Utils.findRequiredViewAsType(source, R.id.tv_follow_update, "field 'tv_follow_update'", TextView.class);

        target.sign_group = Utils.findRequiredViewAsType(source, R.id.sign_group, "field 'sign_group'", ConstraintLayout.class);
        target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);

        receiveBtnView = Utils.findRequiredView(source, R.id.receive_btn, "method 'onClick'");
        // The debouncing listener drops repeated clicks in quick succession, so a double tap does
        // not open a screen twice.
        receiveBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView){
                target.onClick(clickedView);
            }
        });

        lookBtnView = Utils.findRequiredView(source, R.id.look_btn, "method 'onClick'");
        lookBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView){
                target.onClick(clickedView);
            }
        });

        signBtnView = Utils.findRequiredView(source, R.id.sign_btn, "method 'onClick'");
        signBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView){
                target.onClick(clickedView);
            }
        });

        btn1View = Utils.findRequiredView(source, R.id.btn1, "method 'onClick'");
        btn1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView){
                target.onClick(clickedView);
            }
        });

        btn2View = Utils.findRequiredView(source, R.id.btn2, "method 'onClick'");
        btn2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView){
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {

        // The target is copied into a local before the field is cleared, so that the dialog's
        // fields can still be nulled afterwards.
        AppOutRewardDialog view = this.target;
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        view.reward_group = null;
        view.tv_reward_number = null;

        view.update_group = null;
        view.tv_follow_update = null;

        view.sign_group = null;
        view.tv_sign = null;

        // Removing the listeners means the views no longer hold the dialog through the anonymous
        // classes.
        receiveBtnView.setOnClickListener(null);
        receiveBtnView = null;

        lookBtnView.setOnClickListener(null);
        lookBtnView = null;

        signBtnView.setOnClickListener(null);
        signBtnView = null;

        btn1View.setOnClickListener(null);
        btn1View = null;

        btn2View.setOnClickListener(null);
        btn2View = null;
    }
}
