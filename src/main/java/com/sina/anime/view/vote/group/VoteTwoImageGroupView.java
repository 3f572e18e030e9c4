/*
 * Two-option vote card in which each option has an image, a title and a vote button, with red on
 * the left and blue on the right. setupData binds options 0 and 1, loads both images, builds a
 * two-entry list for full-screen preview, and shows the vote buttons with the PK icon. A tap on an
 * image opens the preview at index 0 or 1, while a tap on a vote button goes through optionClick.
 * When the vote is polled or ended, the buttons and icon are hidden, the counts shown and
 * VoteImageProgressView animated; otherwise the progress view is only reset with initWidth.
 */
package com.sina.anime.view.vote.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sina.anime.R;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.bean.vote.VoteItemBean;
import com.sina.anime.bean.vote.VoteOptionBean;
import com.sina.anime.ui.activity.PicturePreviewActivity;
import com.sina.anime.view.InkImageView;
import com.sina.anime.view.vote.VoteOptionClickCallback;
import com.sina.anime.view.vote.item.VoteImageProgressView;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;

import java.util.ArrayList;

/**
 * 左右两个图片选项的投票布局
 */
@SuppressLint("SetTextI18n")
public class VoteTwoImageGroupView extends VoteBaseGroupView {
    private InkImageView redImage;
    private InkImageView blueImage;
    private TextView leftVote;
    private TextView rightVote;
    private TextView redPercent;
    private TextView bluePercent;
    private ImageView iconPk;
    /**
     * One view that draws both options' shares together.
     */
    private VoteImageProgressView voteView;
    private TextView redTitle;
    private TextView blueTitle;

    public VoteTwoImageGroupView(Context context) {
        this(context, null);
    }

    public VoteTwoImageGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteTwoImageGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_vote_two_image_group;
    }

    private void onVoteClick(View v) {
        if (ClickUtils.isFastClick()) return;
        boolean isRed = false;
        int vId = v.getId();
        // Only the vote buttons use this listener, so in practice the left button means red and
        // any other id means blue.
        if (vId == R.id.red_image || vId == R.id.left_vote) {
            isRed = true;
        }
        optionClick(isRed, v);
    }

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
        iconPk = view.findViewById(R.id.icon_pk);
        redImage = view.findViewById(R.id.red_image);
        blueImage = view.findViewById(R.id.blue_image);
        redTitle = view.findViewById(R.id.red_title);
        blueTitle = view.findViewById(R.id.blue_title);
        voteView = view.findViewById(R.id.vote_view);
        initClickListener();
    }

    private void onImageClick(View v) {
        // The index matches the order of imageBeans: red at 0, blue at 1.
        boolean isRed = v == redImage;
        PicturePreviewActivity.start(getContext(), isRed ? 0 : 1, imageBeans);
    }

    private void initClickListener() {
        View.OnClickListener listener = this::onVoteClick;
        leftVote.setOnClickListener(listener);
        rightVote.setOnClickListener(listener);

        View.OnClickListener imageListener = this::onImageClick;
        redImage.setOnClickListener(imageListener);
        blueImage.setOnClickListener(imageListener);
    }

    /**
     * Rebuilt by initImages on every setupData, in red-then-blue order.
     */
    ArrayList<ImageBean> imageBeans = new ArrayList<>();

    /**
     * 点击picture图片预览
     */
    private void initImages() {
        imageBeans.clear();
        ImageBean redImageBean = new ImageBean();
        // The same option image URL is used for the normal, large and thumbnail sizes.
        redImageBean.img_url = redOptionBean.option_image;
        redImageBean.large_img_url = redOptionBean.option_image;
        redImageBean.thumb_img_url = redOptionBean.option_image;
        imageBeans.add(redImageBean);

        ImageBean blueImageBean = new ImageBean();
        blueImageBean.img_url = blueOptionBean.option_image;
        blueImageBean.large_img_url = blueOptionBean.option_image;
        blueImageBean.thumb_img_url = blueOptionBean.option_image;
        imageBeans.add(blueImageBean);
    }

    private void startVoteViewAnim() {
        // Passes the measured widths of both count labels, so it must run after they are laid out;
        // startAnim posts it for that reason.
        voteView.startAnim(redOptionBean.getPercent(data.allNumber),
                blueOptionBean.getPercent(data.allNumber), redPercent.getMeasuredWidth(),
                bluePercent.getMeasuredWidth(), redOptionBean.option_user_num, blueOptionBean.option_user_num);
    }

    /**
     * 设置红蓝色文案部分
     */
    private void setupRedBlueText() {
        // Any selected id other than red's counts as blue, as in the two-option card.
        boolean isRed = TextUtils.equals(redOptionBean.option_id, data.selected_option_id);
        redPercent.setText(redOptionBean.option_user_num + "");
        bluePercent.setText(blueOptionBean.option_user_num + "");

        // The pick icon goes to the right of the chosen side's count; every other case clears both
        // labels so a reused view drops an old icon.
        if (data.isPoll) {
            Drawable pick = getResources().getDrawable(R.mipmap.icon_vote_pick);
            if (isRed) {
                redPercent.setCompoundDrawablesWithIntrinsicBounds(null, null, pick, null);
                bluePercent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                redPercent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                bluePercent.setCompoundDrawablesWithIntrinsicBounds(null, null, pick, null);
            }
        } else {
            redPercent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            bluePercent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Switches to result mode: hides the PK icon and buttons and shows both counts.
     */
    private void startAnim() {
        iconPk.setVisibility(View.GONE);
        leftVote.setVisibility(View.GONE);
        rightVote.setVisibility(View.GONE);
        redPercent.setVisibility(View.VISIBLE);
        bluePercent.setVisibility(View.VISIBLE);
        // Posted so the count labels are measured after becoming visible before their widths are
        // read.
        post(this::startVoteViewAnim);
    }

    @Override
    public void poll() {
        // Text and pick icon are set before the labels become visible and are measured.
        setupRedBlueText();
        startAnim();
    }

    @Override
    public void setupData(VoteItemBean voteBean, boolean isPostDetail, boolean isPost, VoteOptionClickCallback
            callback) {
        super.setupData(voteBean, isPostDetail, isPost, callback);
        // Resets to the voting state first, which matters when a view is rebound.
        redPercent.setVisibility(GONE);
        bluePercent.setVisibility(GONE);
        iconPk.setVisibility(VISIBLE);
        leftVote.setVisibility(VISIBLE);
        rightVote.setVisibility(VISIBLE);

        // Requires at least two options, or get(1) throws IndexOutOfBoundsException.
        redOptionBean = voteBean.optionBeans.get(0);
        blueOptionBean = voteBean.optionBeans.get(1);
        // Must follow the two assignments above, since it reads both option beans.
        initImages();
        redTitle.setText(redOptionBean.option_title);
        blueTitle.setText(blueOptionBean.option_title);

        ImageLoader.loadRounded(getContext(), redOptionBean.option_image, 4, 0, redImage);
        ImageLoader.loadRounded(getContext(), blueOptionBean.option_image, 4, 0, blueImage);

        // Counts are filled in even before voting, though the labels stay hidden until startAnim.
        setupRedBlueText();
        // isEnd comes from super.setupData; polled or ended votes show results at once and route
        // later taps to "more".
        if (voteBean.isPoll || isEnd) {
            isSelected = true;
            startAnim();
        } else {
            /*
             没有选中就等待玩家选择后再出动画
             */
            voteView.initWidth();
        }
    }
}
