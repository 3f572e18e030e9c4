/*
 * ButterKnife binding for MenuView. The constructor looks up each annotated view by id in source
 * and writes it into the target's fields. It also wires the toggle and the issue button to
 * MenuView.onClick through debouncing click listeners. unbind reverses this: it clears the fields
 * and detaches both listeners, so the views stop calling into the menu. The two click-bound views
 * are also kept here, because unbind still needs them after the target's fields are cleared.
 */
package com.sina.anime.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;

public class MenuView_ViewBinding implements Unbinder {
    private MenuView target;

    private View issueBackgroundBtnView;
    private View rlMenuView;

    /**
     * Uses the target itself as the view tree to search, which suits a view that inflates its
     * layout into itself.
     */
    @UiThread
    public MenuView_ViewBinding(MenuView target) {
        this(target, target);
    }

    @UiThread
    public MenuView_ViewBinding(MenuView target, View source) {
        this.target = target;

        // findRequiredView throws when no view with the id exists and names the field in the
        // message. A layout missing an id therefore fails at bind time rather than later with a
        // null.
        target.mStarBackgroundBtn = Utils.findRequiredView(source, R.id.starBackgroundBtn, "field 'mStarBackgroundBtn'");
        View view;
        view = Utils.findRequiredView(source, R.id.issueBackgroundBtn, "field 'mIssueBackgroundBtn' and method 'onClick'");
        target.mIssueBackgroundBtn = view;
        issueBackgroundBtnView = view;
        // DebouncingOnClickListener drops a click that follows another one too quickly, so a fast
        // double tap on the issue button reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mStarBtn = Utils.findRequiredViewAsType(source, R.id.starBtn, "field 'mStarBtn'", ImageView.class);
        target.mTextStar = Utils.findRequiredViewAsType(source, R.id.textStar, "field 'mTextStar'", TextView.class);
        target.mRlStar = Utils.findRequiredViewAsType(source, R.id.rlStar, "field 'mRlStar'", RelativeLayout.class);
        target.rlStarGroup = Utils.findRequiredViewAsType(source, R.id.rlStarGroup, "field 'rlStarGroup'", LinearLayout.class);
        target.mIssueBtn = Utils.findRequiredViewAsType(source, R.id.IssueBtn, "field 'mIssueBtn'", ImageView.class);
        target.mTextIssue = Utils.findRequiredViewAsType(source, R.id.textIssue, "field 'mTextIssue'", TextView.class);
        target.mRlIssue = Utils.findRequiredViewAsType(source, R.id.rlIssue, "field 'mRlIssue'", RelativeLayout.class);
        target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.closeBtn, "field 'mCloseBtn'", ImageView.class);
        // rlMenu is looked up as a plain View for the listener, then checked with castView before
        // it is stored in the RelativeLayout field.
        view = Utils.findRequiredView(source, R.id.rlMenu, "field 'mRlMenu' and method 'onClick'");
        target.mRlMenu = Utils.castView(view, R.id.rlMenu, "field 'mRlMenu'", RelativeLayout.class);
        rlMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.animeHeart = Utils.findRequiredViewAsType(source, R.id.animeHeart, "field 'animeHeart'", LottieAnimationView.class);
        target.animeHeartJump = Utils.findRequiredViewAsType(source, R.id.animeHeartJump, "field 'animeHeartJump'", LottieAnimationView.class);
        target.mChangeText = Utils.findRequiredViewAsType(source, R.id.star_number_change_text, "field 'mChangeText'", TextView.class);
        target.shText = Utils.findRequiredViewAsType(source, R.id.shText, "field 'shText'", TextView.class);
    }

    /**
     * Can run only once: the first call sets target to null, so a second call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        MenuView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mStarBackgroundBtn = null;
        target.mIssueBackgroundBtn = null;
        target.mStarBtn = null;
        target.mTextStar = null;
        target.mRlStar = null;
        target.rlStarGroup = null;
        target.mIssueBtn = null;
        target.mTextIssue = null;
        target.mRlIssue = null;
        target.mCloseBtn = null;
        target.mRlMenu = null;
        target.animeHeart = null;
        target.animeHeartJump = null;
        target.mChangeText = null;
        target.shText = null;

        // Listeners are removed through the kept references, because target.mIssueBackgroundBtn
        // and mRlMenu are already null at this point.
        issueBackgroundBtnView.setOnClickListener(null);
        issueBackgroundBtnView = null;
        rlMenuView.setOnClickListener(null);
        rlMenuView = null;
    }
}
