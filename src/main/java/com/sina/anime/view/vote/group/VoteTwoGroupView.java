/*
 * Two-option vote card with a red left option and a blue right option. Before voting, the left and
 * right vote buttons are shown; once the vote is polled or ended, poll hides them and shows each
 * option's count, a progress bar animated to its percentage, and a pick mark on the chosen side.
 * setupData binds options 0 and 1 of the bean as red and blue, and getOptionId picks between them
 * with the isRed flag taken from the tapped button's id. poll reads both option beans, so it needs
 * setupData to have run first.
 */
package com.sina.anime.view.vote.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sina.anime.R;
import com.sina.anime.bean.vote.VoteItemBean;
import com.sina.anime.bean.vote.VoteOptionBean;
import com.sina.anime.view.vote.VoteOptionClickCallback;
import com.sina.anime.view.vote.item.VoteProgressView;
import com.tortetor.common.utils.ClickUtils;

/**
 * 左右两个选项的投票布局
 */
@SuppressLint("SetTextI18n")
public class VoteTwoGroupView extends VoteBaseGroupView {

    /**
     * 左侧投票按钮
     */
    private TextView leftVote;
    /**
     * 右侧投票按钮
     */
    private TextView rightVote;
    /**
     * 红色的选中按钮
     */
    private ImageView redPick;
    /**
     * 蓝色的选中按钮
     */
    private ImageView bluePick;
    /**
     * 红色数据
     */
    private TextView redPercent;
    /**
     * 蓝色数据所占的比例
     */
    private TextView bluePercent;

    /**
     * 红色bar
     */
    private VoteProgressView redProgress;
    /**
     * Blue counterpart of redProgress.
     */
    private VoteProgressView blueProgress;

    /**
     * 红色选项标题
     */
    private TextView redTitle;
    private TextView blueTitle;

    public VoteTwoGroupView(Context context) {
        this(context, null);
    }

    public VoteTwoGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteTwoGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_vote_two_group;
    }

    private void onVoteClick(View v) {
        if (ClickUtils.isFastClick()) return;
        // Only left_vote counts as red; any other id is treated as blue.
        boolean isRed = false;
        if (v.getId() == R.id.left_vote) {
            isRed = true;
        }
        optionClick(isRed, v);
    }

    /**
     * Set in setupData from options 0 and 1; null before that, and getOptionId and poll would then
     * throw.
     */
    private VoteOptionBean redOptionBean;
    private VoteOptionBean blueOptionBean;

    @Override
    public String getOptionId(boolean isRed, View view) {
        if (isRed) {
            return redOptionBean.option_id;
        }
        return blueOptionBean.option_id;
    }

    @Override
    public void initWidget(View view) {
        super.initWidget(view);
        leftVote = view.findViewById(R.id.left_vote);
        rightVote = view.findViewById(R.id.right_vote);
        redPercent = view.findViewById(R.id.red_percent);
        bluePercent = view.findViewById(R.id.blue_percent);
        redTitle = view.findViewById(R.id.red_title);
        blueTitle = view.findViewById(R.id.blue_title);
        redProgress = view.findViewById(R.id.red_progress);
        blueProgress = view.findViewById(R.id.blue_progress);
        redPick = view.findViewById(R.id.red_pick);
        bluePick = view.findViewById(R.id.blue_pick);
        // Runs from the base constructor, so both vote buttons get their listeners as soon as the
        // view is built.
        initClickListener();
    }

    private void initClickListener() {
        View.OnClickListener listener = this::onVoteClick;
        leftVote.setOnClickListener(listener);
        rightVote.setOnClickListener(listener);
    }

    @Override
    public void poll() {

        // Any selected id other than red's, including none, counts as blue; the pick mark is still
        // shown only when isPoll holds.
        boolean isRed = TextUtils.equals(redOptionBean.option_id, data.selected_option_id);
        /*
         展示投票结果
         */
        updateVisibleGone(false);

        if (data.isPoll) {
            // An ended vote with no poll keeps both marks hidden, as setupData left them.
            redPick.setVisibility(isRed ? VISIBLE : GONE);
            bluePick.setVisibility(!isRed ? VISIBLE : GONE);
        }

        redPercent.setText(redOptionBean.option_user_num + "");
        bluePercent.setText(blueOptionBean.option_user_num + "");
        // Percentages are computed against the shared total in data.allNumber.
        startProgressAnim(redOptionBean.getPercent(data.allNumber),
                blueOptionBean.getPercent(data.allNumber));
    }

    /**
     * 开启动画
     */
    private void startProgressAnim(float redPercent, float bluePercent) {
        // Deferred via post so both bars start animating on a later UI pass, after they became
        // visible.
        redProgress.post(() -> {
            redProgress.startAnim(redPercent, true);
            blueProgress.startAnim(bluePercent, true);
        });
    }

    /**
     * true gives the voting state with every result widget hidden; false shows counts and bars but
     * leaves the pick marks untouched.
     */
    private void updateVisibleGone(boolean visible) {
        if (visible) {
            leftVote.setVisibility(VISIBLE);
            rightVote.setVisibility(VISIBLE);
            redPercent.setVisibility(GONE);
            bluePercent.setVisibility(GONE);
            redProgress.setVisibility(GONE);
            blueProgress.setVisibility(GONE);
            redPick.setVisibility(GONE);
            bluePick.setVisibility(GONE);
        } else {
            leftVote.setVisibility(GONE);
            rightVote.setVisibility(GONE);
            redPercent.setVisibility(VISIBLE);
            bluePercent.setVisibility(VISIBLE);
            redProgress.setVisibility(VISIBLE);
            blueProgress.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setupData(VoteItemBean voteBean, boolean isPostDetail, boolean isPost, VoteOptionClickCallback
            callback) {
        super.setupData(voteBean, isPostDetail, isPost, callback);
        // Resets to the voting state first, which matters when a view is rebound to another vote.
        updateVisibleGone(true);
        // The bean needs at least two options; fewer throws IndexOutOfBoundsException.
        redOptionBean = voteBean.optionBeans.get(0);
        blueOptionBean = voteBean.optionBeans.get(1);
        redTitle.setText(redOptionBean.option_title);
        blueTitle.setText(blueOptionBean.option_title);
        // Polled or ended votes go straight to results, and isSelected makes later taps open
        // "more".
        if (voteBean.isPoll || isEnd) {
            isSelected = true;
            poll();
        }
    }
}
