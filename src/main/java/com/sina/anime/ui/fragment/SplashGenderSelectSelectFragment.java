/*
 * Lets the user pick boy or girl on a splash step, store the choice and move the splash flow on.
 * Tapping a group calls setGender, which selects that group, deselects the other, plays a spring
 * on both mark images, records the gender and enables the button with a matching label. The button
 * stays disabled from configViews until a choice exists. Pressing it saves the gender and a
 * configured flag to SpUtils, uploads a statistic point, calls SplashActivity.next and saves
 * device info, so the host must be a SplashActivity.
 */
package com.sina.anime.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.control.app.SaveDeviceInfoManager;
import com.sina.anime.ui.activity.SplashActivity;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.view.statebutton.StateButton;

public class SplashGenderSelectSelectFragment extends BaseAndroidFragment {
    @BindView(R.id.btn)
    StateButton btn;
    @BindView(R.id.groupBoy)
    ConstraintLayout mGroupBoy;
    @BindView(R.id.groupGirl)
    ConstraintLayout mGroupGirl;
    @BindView(R.id.imgBoyMark)
    ImageView mImgBoyMark;
    @BindView(R.id.imgGirlMark)
    ImageView mImgGirlMark;
    /**
     * Null until a group is tapped; holds either CommonConstants.genderMale or genderFemale after
     * that.
     */
    String gender;

    /**
     * Stores the given progress in the arguments under the "progress" key.
     */
    public static SplashGenderSelectSelectFragment newInstance(int progress) {
        Bundle args = new Bundle();
        SplashGenderSelectSelectFragment fragment = new SplashGenderSelectSelectFragment();
        args.putInt("progress", progress);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both marks animate on every call, whichever side was picked; the group views are
     * null-checked but btn is used directly, so this must run while views are bound.
     */
    private void setGender(boolean isBoy) {
        if (mGroupBoy != null) {
            mGroupBoy.setSelected(isBoy);
            startAnimation(mImgBoyMark);
        }
        if (mGroupGirl != null) {
            mGroupGirl.setSelected(!isBoy);
            startAnimation(mImgGirlMark);
        }
        gender = isBoy ? CommonConstants.genderMale : CommonConstants.genderFemale;
        btn.setText(isBoy ? "原来是帅气的小哥哥！" : "原来是漂亮的小姐姐！");
        btn.setEnabled(true);
    }

    /**
     * The spring rests at scale 1 and starts from 0.7; a damping ratio of 0.3 is underdamped, so
     * the mark overshoots past 1 and wobbles, with 1.3 as the cap. One SpringForce drives both
     * axes, so X and Y scale move together.
     */
    private void startAnimation(View view) {
        SpringForce spring = new SpringForce(1)
                .setStiffness(800)
                .setDampingRatio(0.3f);
        SpringAnimation sX = new SpringAnimation(view, DynamicAnimation.SCALE_X).setSpring(spring);
        sX.setStartValue(0.7f);
        sX.setMaxValue(1.3f);
        SpringAnimation sY = new SpringAnimation(view, DynamicAnimation.SCALE_Y).setSpring(spring);
        sY.setStartValue(0.7f);
        sY.setMaxValue(1.3f);
        sX.start();
        sY.start();
    }

    @Override
    protected void configViews() {
        // On API 19 and above the root gets extra top padding equal to the status bar height, e.g.
        // top padding 16 with a 24 px bar becomes 40.
        if (Build.VERSION.SDK_INT >= 19) {
            mRootView.setPadding(mRootView.getPaddingLeft(),
                    mRootView.getPaddingTop() + StatusBarUtils.getStatusBarHeight(getContext()),
                    mRootView.getPaddingRight(),
                    mRootView.getPaddingBottom());
        }
        // Disabled until setGender runs, so the button cannot be pressed before a gender exists.
        btn.setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gir_boy_select;
    }

    @OnClick({R.id.btn, R.id.groupBoy, R.id.groupGirl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // Guards against a press while gender is still null or empty.
                if (!TextUtils.isEmpty(gender)) {
                    SpUtils.getInstance().putString(CommonConstants.genderKey, gender);
                    SpUtils.getInstance().putBoolean(CommonConstants.genderConfigKey, true);
                    // The statistic encodes male as "1" and any other value as "2".
                    PointLog.upload(new String[]{"gender"}, new String[]{gender.equals(CommonConstants.genderMale) ? "1" : "2"}, "99", "008", "001");
                    ((SplashActivity) getActivity()).next();
                    SaveDeviceInfoManager.saveDeviceInfo(true);
                }
                break;
            case R.id.groupBoy:
                // A second tap on the already selected group returns early, so the animation and
                // label do not replay.
                if (view.isSelected()) {
                    return;
                }
                setGender(true);
                break;
            case R.id.groupGirl:
                if (view.isSelected()) {
                    return;
                }
                setGender(false);
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        // Returns null as the page name; statistics are off for this page anyway.
        return null;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }
}
