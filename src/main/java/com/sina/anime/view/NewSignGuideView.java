/*
 * Full-screen four-step guide overlay. Each step is a pair of images: one placed at the height of
 * a view on the screen and one description, and only one pair is visible at a time. After
 * construction, the caller passes up to four target views to disPLayViewPosAndShow. That method
 * aligns each step image to its target's on-screen top, shows the overlay and records in SpUtils
 * that the guide was shown. Each tap on the overlay then advances clickCount, and the fourth tap
 * hides it.
 */
package com.sina.anime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.tortetor.common.utils.SpUtils;

public class NewSignGuideView extends FrameLayout {

    @BindView(R.id.imgOne)
    ImageView mImgOne;
    @BindView(R.id.imgOneDes)
    ImageView mImgOneDes;
    @BindView(R.id.imgTwo)
    ImageView mImgTwo;
    @BindView(R.id.imgTwoDes)
    ImageView mImgTwoDes;
    @BindView(R.id.imgThree)
    ImageView mImgThree;
    @BindView(R.id.imgThreeDes)
    ImageView mImgThreeDes;
    @BindView(R.id.imgFour)
    ImageView mImgFour;
    @BindView(R.id.imgFourDes)
    ImageView mImgFourDes;

    /**
     * Number of taps so far. It is never reset and stays above 3 once the overlay hides, so a
     * hidden guide does not restart.
     */
    private int clickCount;

    private boolean isShowVip;

    public NewSignGuideView(@NonNull Context context) {
        this(context, null);
    }

    public NewSignGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewSignGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context) {
        // With attachToRoot true the returned root is this view, so the tap listener set below
        // covers the whole overlay.
        View view = LayoutInflater.from(context).inflate(R.layout.view_sign_guide, this, true);
        ButterKnife.bind(this, view);
        // Starts on step one, with the other three pairs hidden.
        visible(mImgOne, mImgOneDes);
        gone(mImgTwo, mImgTwoDes, mImgThree, mImgThreeDes, mImgFour, mImgFourDes);
        view.setOnClickListener(v -> advanceGuideStep(v));
    }

    /**
     * The step images' parent in view_sign_guide must be a ConstraintLayout, or these casts throw.
     * A null target leaves that image at its layout position, and the overlay is still shown. The
     * margin is a screen y coordinate, so the image lines up with its target when this overlay
     * starts at the top of the screen; for example, a target at y 600 gets topMargin 600.
     */
    public void disPLayViewPosAndShow(View viewOne, View viewTwo, View viewThree, View viewFour) {
        ConstraintLayout.LayoutParams imgOneLP = (ConstraintLayout.LayoutParams) mImgOne.getLayoutParams();
        ConstraintLayout.LayoutParams imgTwoLP = (ConstraintLayout.LayoutParams) mImgTwo.getLayoutParams();
        ConstraintLayout.LayoutParams imgThreeLP = (ConstraintLayout.LayoutParams) mImgThree.getLayoutParams();
        ConstraintLayout.LayoutParams imgFourLP = (ConstraintLayout.LayoutParams) mImgFour.getLayoutParams();

        if (viewOne != null) {
            imgOneLP.topMargin = getViewLocation(viewOne)[1];
            mImgOne.setLayoutParams(imgOneLP);
        }
        if (viewTwo != null) {
            imgTwoLP.topMargin = getViewLocation(viewTwo)[1];
            mImgTwo.setLayoutParams(imgTwoLP);
            isShowVip = viewTwo.getVisibility() == VISIBLE;
        }
        if (viewThree != null) {
            imgThreeLP.topMargin = getViewLocation(viewThree)[1];
            mImgThree.setLayoutParams(imgThreeLP);
        }
        if (viewFour != null) {
            imgFourLP.topMargin = getViewLocation(viewFour)[1];
            mImgFour.setLayoutParams(imgFourLP);
        }

        setVisibility(VISIBLE);

        //记录新人引导标记
        SpUtils.getInstance().putBoolean("HAS_SHOW_GIGN_GUIDE_PAGE", true);
    }

    /**
     * Fills x and y in screen pixels; the callers use index 1, the y value.
     */
    int[] getViewLocation(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return loc;
    }

    /**
     * A null or empty argument does nothing, and null entries are skipped, so unbound views can be
     * passed safely.
     */
    void visible(View... views) {
        if (views == null || views.length < 1) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setVisibility(VISIBLE);
        }
    }

    void gone(View... views) {
        if (views == null || views.length < 1) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setVisibility(GONE);
        }
    }

    /**
     * Taps 1, 2 and 3 show steps two, three and four and hide the other pairs. Tap 4 and any later
     * tap hide the overlay itself through gone(this).
     */
    private void advanceGuideStep(View view) {
        clickCount++;
        if (clickCount == 1) {
            visible(mImgTwo, mImgTwoDes);
            gone(mImgOne, mImgOneDes, mImgThree, mImgThreeDes, mImgFour, mImgFourDes);
        } else if (clickCount == 2) {
            visible(mImgThree, mImgThreeDes);
            gone(mImgOne, mImgOneDes, mImgTwo, mImgTwoDes, mImgFour, mImgFourDes);
        } else if (clickCount == 3) {
            visible(mImgFour, mImgFourDes);
            gone(mImgOne, mImgOneDes, mImgTwo, mImgTwoDes, mImgThree, mImgThreeDes);
        } else if (clickCount >= 4) {
            gone(this);
        }
    }
}
