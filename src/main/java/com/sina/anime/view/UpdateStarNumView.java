/*
 * Shows an old and a new number as rows of digit images, then slides them upward to reveal the
 * change. initNum fills llOldNum and llNewNum with one image per character and waits for the first
 * pre-draw, when the rows have heights. After a further 400ms it animates llGroup up by the old
 * row's height over 600ms. Each initNum call clears both rows first and adds a fresh one-shot
 * pre-draw listener.
 */
package com.sina.anime.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.sina.anime.R;

public class UpdateStarNumView extends RelativeLayout {

    private Context mContext;

    private LinearLayout llOldNum;
    private LinearLayout llNewNum;
    private LinearLayout llGroup;

    public UpdateStarNumView(Context context) {
        this(context, null);
    }

    public UpdateStarNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateStarNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View parentView = LayoutInflater.from(mContext).inflate(R.layout.view_update_star_num, this, true);
        llOldNum = parentView.findViewById(R.id.llOldNum);
        llNewNum = parentView.findViewById(R.id.llNewNum);
        llGroup = parentView.findViewById(R.id.llGroup);
    }

    private ImageView createImageView(String num) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(getDrawableRes(num));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin between neighbouring digits is 2 raw pixels, not dp.
        layoutParams.leftMargin = 2;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private int getDrawableRes(String num) {
        // Only single characters 0 to 9 match; any other character, such as a comma or sign, is
        // shown with the 0 image.
        switch (num) {
            case "0":
                return R.mipmap.ic_num_0;
            case "1":
                return R.mipmap.ic_num_1;
            case "2":
                return R.mipmap.ic_num_2;
            case "3":
                return R.mipmap.ic_num_3;
            case "4":
                return R.mipmap.ic_num_4;
            case "5":
                return R.mipmap.ic_num_5;
            case "6":
                return R.mipmap.ic_num_6;
            case "7":
                return R.mipmap.ic_num_7;
            case "8":
                return R.mipmap.ic_num_8;
            case "9":
                return R.mipmap.ic_num_9;
        }
        return R.mipmap.ic_num_0;
    }

    public void initNum(@NonNull String oldNum, @NonNull String newNum) {
        llOldNum.removeAllViews();
        llNewNum.removeAllViews();
        String[] oldNumGroup = stringToImg(oldNum);
        String[] newNumGroup = stringToImg(newNum);
        // An empty old or new number leaves both rows empty and skips the animation.
        if (oldNumGroup == null || newNumGroup == null) {
            return;
        }
        for (int i = 0; i < oldNumGroup.length; i++) {
            ImageView imageView = createImageView(oldNumGroup[i]);
            llOldNum.addView(imageView);
        }

        for (int i = 0; i < newNumGroup.length; i++) {
            ImageView imageView = createImageView(newNumGroup[i]);
            llNewNum.addView(imageView);
        }
        // The listener sits on the first old digit, whose height is known only after layout. It
        // removes itself so the animation starts once per initNum, and returning true lets the
        // frame draw.
        llOldNum.getChildAt(0).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                updateStarNum();
                llOldNum.getChildAt(0).getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Splits the text into one-character strings, so "128" gives ["1","2","8"]; null or empty text
     * gives null.
     */
    private String[] stringToImg(String numImgs) {
        if (!TextUtils.isEmpty(numImgs)) {
            final int length = numImgs.length();
            final String[] nums = new String[length];
            for (int i = 0; i < length; i++) {
                nums[i] = String.valueOf(numImgs.charAt(i));
            }
            return nums;
        }
        return null;
    }

    private void updateStarNum() {
        // The Handler is created on the thread running the pre-draw callback, the UI thread, so
        // the animation starts there 400ms later.
        new Handler().postDelayed(() -> animator(), 400);
    }

    private void animator() {
        // translationY goes from 0 to minus the old row's height, so llGroup moves up by exactly
        // one row; the height is read when the animation is created.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(llGroup, "translationY", 0f, -llOldNum.getHeight());
        mAnimator.addUpdateListener(animation -> invalidateGroup(animation));
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(600);
        mAnimator.start();
    }

    private void invalidateGroup(ValueAnimator animation) {
        // Called on every animation frame so the group is redrawn as it moves.
        llGroup.postInvalidate();
    }
}
