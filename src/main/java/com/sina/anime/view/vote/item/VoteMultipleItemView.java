/*
 * One option row of a multiple-choice vote: it inflates a layout holding a progress bar, the
 * option title and a percent label, and fills the title from the VoteOptionBean. startAnim shows
 * the result count and marks the row as selected or not through the fill color and a trailing
 * icon. After a posted layout pass, it slides the title to the left edge while the bar fills to
 * the given fraction.
 */
package com.sina.anime.view.vote.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sina.anime.R;
import com.sina.anime.bean.vote.VoteOptionBean;

public class VoteMultipleItemView extends LinearLayout {

    private VoteOptionBean voteOptionBean;
    public ConstraintLayout rootView;
    private VoteProgressView progressView;
    private TextView voteTitle;
    private TextView tvPercent;

    public VoteMultipleItemView(Context context) {
        super(context, null);
    }

    /**
     * The bean is assigned before init because initWidget reads its option_title.
     */
    public VoteMultipleItemView(Context context, VoteOptionBean voteOptionBean) {
        this(context);
        this.voteOptionBean = voteOptionBean;
        init(context);
    }

    public VoteMultipleItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteMultipleItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Moves the title left by its current left offset, e.g. a left of 120 gives translationX -120,
     * which lines it up with the parent's start. The 600 ms duration matches the bar's fill
     * animation.
     */
    private void animateTitle(float percent) {
        int translateX = Math.abs(0 - voteTitle.getLeft());
        progressView.startAnim(percent, false);
        voteTitle.animate().translationX(-translateX).setDuration(600).start();
    }

    private void init(Context context) {
        rootView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.view_item_vote_multiple, this, false);
        addView(rootView);
        initWidget();
    }


    private void initWidget() {
        progressView = rootView.findViewById(R.id.progress_view);
        voteTitle = rootView.findViewById(R.id.item_title);
        tvPercent = rootView.findViewById(R.id.percent);
        voteTitle.setSelected(true);
        voteTitle.setText(voteOptionBean.option_title);
        // Clears any compound drawable so that only rows passed as selected to startAnim show the
        // icon.
        voteTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @SuppressLint("SetTextI18n")
    public void startAnim(boolean isSelected, float percent, long percentValue) {
        tvPercent.setText(percentValue + "");
        tvPercent.setVisibility(VISIBLE);
        tvPercent.setSelected(isSelected);
        voteTitle.setSelected(isSelected);
        // Resets the fill to the unselected color first, because the paint keeps its color between
        // calls; the selected branch then overrides it.
        progressView.getValuePaint().setColor(Color.parseColor("#fff0f0f0"));
        voteTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        if (isSelected) {
            progressView.getValuePaint().setColor(Color.parseColor("#444a90e2"));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_vote_selected);
            voteTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            voteTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Posted so that getLeft() reflects the layout after the gravity and drawable changes
        // above.
        voteTitle.post(() -> {
            animateTitle(percent);
        });

    }
}
