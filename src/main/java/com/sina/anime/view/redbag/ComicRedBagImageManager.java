/*
 * Places a red-bag badge ImageView over a comic cover, and animates such a badge with a looping
 * pulse and wobble. The private placement helper reuses a child that already has
 * R.id.red_bag_image in the given ViewGroup, or adds a new one sized from dimension resources. It
 * then reads the cover's bounds in a posted Runnable rather than immediately. The badge's position
 * comes either from a RedBagImageIndexListener or from a default bottom-right corner inset by
 * padding. Every public setupRedBagImageView overload routes to the five-argument boolean version,
 * whose body is empty. startAnim stands apart from them.
 */
package com.sina.anime.view.redbag;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.sina.anime.R;

public class ComicRedBagImageManager {
    /**
     * Supplies the badge's x and y in pixels. Each method receives the badge's layout width or
     * height, so an implementation can offset by it; for example, returning cx - width / 2 centers
     * the badge on cx.
     */
    public interface RedBagImageIndexListener {
        int getX(int redBagImgWidth);

        int getY(int redBagImgHeight);
    }

    /**
     * Returns the badge view at once, before its position and image are set. The lookup by id
     * makes repeated calls on the same ViewGroup reuse one badge instead of stacking duplicates.
     * The layout params are built on every call but applied only to a newly created badge, so an
     * existing badge keeps its current size.
     */
    private static ImageView addRedBagImageToComicCover(ViewGroup viewGroup, ImageView coverImage, @Nullable RedBagImageIndexListener redBagImageIndexListener) {
        //获取漫画页面封面红包图片
        ImageView redBagImage = viewGroup.findViewById(R.id.red_bag_image);
        //新建红包图片并添加到布局中
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(viewGroup.getResources().getDimensionPixelOffset(R.dimen.sup_red_bag_width), viewGroup.getResources().getDimensionPixelOffset(R.dimen.sup_red_bag_height));
        if (redBagImage == null) {
            redBagImage = new ImageView(coverImage.getContext());
            redBagImage.setId(R.id.red_bag_image);
            redBagImage.setLayoutParams(layoutParams);
            viewGroup.addView(redBagImage);
        }

        //更新红包图片布局位置
        final ImageView finalRedBagImage = redBagImage;
        // Posting to the cover's message queue delays the coordinates and image until queued work
        // has run. Reading getRight and getBottom synchronously could see zero bounds on a cover
        // that has not been laid out yet.
        coverImage.post(() -> {
            if (redBagImageIndexListener != null) {
                finalRedBagImage.setX((redBagImageIndexListener.getX(layoutParams.width)));
                finalRedBagImage.setY(redBagImageIndexListener.getY(layoutParams.height));
            } else {
                // Default corner: with a cover right edge of 300, badge width 60 and padding 8, x
                // becomes 300 - 60 - 8 = 232, so the badge's right edge sits 8 px inside the
                // cover's. getRight and getBottom are in the cover's parent coordinates, so this
                // lines up only when the badge shares that coordinate origin.
                finalRedBagImage.setX(coverImage.getRight() - layoutParams.width - coverImage.getResources().getDimensionPixelOffset(R.dimen.comic_cover_red_bag_padding));
                finalRedBagImage.setY(coverImage.getBottom() - layoutParams.height - coverImage.getResources().getDimensionPixelOffset(R.dimen.comic_cover_red_bag_padding));
            }
            finalRedBagImage.setImageResource(R.mipmap.icon_sup_red_bag);
        });

        return redBagImage;
    }

    public static void setupRedBagImageView(boolean supExist, ViewGroup viewGroup, ImageView coverImage, ImageView viewCoverRedBag) {
        setupRedBagImageView(supExist, viewGroup, coverImage, viewCoverRedBag, null);
    }

    /**
     * Int flags count as true for any nonzero value. All four overloads end in the boolean
     * five-argument method, passing null as the listener where none is given.
     */
    public static void setupRedBagImageView(int supExist, ViewGroup viewGroup, ImageView coverImage, ImageView viewCoverRedBag) {
        setupRedBagImageView(supExist != 0, viewGroup, coverImage, viewCoverRedBag, null);
    }

    public static void setupRedBagImageView(int supExist, ViewGroup viewGroup, ImageView coverImage, ImageView viewCoverRedBag, RedBagImageIndexListener redBagImageIndexListener) {
        setupRedBagImageView(supExist != 0, viewGroup, coverImage, viewCoverRedBag, redBagImageIndexListener);
    }

    /**
     * Receives the call from every overload. Its body is empty, so none of them adds, shows or
     * hides a badge.
     */
    public static void setupRedBagImageView(boolean supExist, ViewGroup viewGroup, ImageView coverImage, ImageView viewCoverRedBag, @Nullable RedBagImageIndexListener redBagImageIndexListener) {
        //不做任何处理
    }


    /*
     * frameNum: 动画四分之一处的缩放值
     * value: 动画二分之一和四分之三处的缩放值
     * limit: 左右摆动的角度（单位度）
     * 时长1800毫秒，无限重复，反向播放
     */
    public static void startAnim(ImageView imageView, float frameNum, float value, float limit) {
        // A null view returns without building an animator.
        if (imageView == null) {
            return;
        }
        // Both scale channels use the same keyframes, so the badge grows uniformly. With frameNum
        // 1.2 and value 1.1, the scale goes from 1 to 1.2 at the quarter point, holds 1.1 across
        // the middle half, and returns to 1 at the end.
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, frameNum),
                Keyframe.ofFloat(0.5f, value),
                Keyframe.ofFloat(0.75f, value),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, frameNum),
                Keyframe.ofFloat(0.5f, value),
                Keyframe.ofFloat(0.75f, value),
                Keyframe.ofFloat(1f, 1f));
        // Rotation changes sign every tenth of the cycle, giving nine swings between -limit and
        // +limit. It starts and ends at 0 so each loop joins without a jump; with limit 10 the
        // badge rocks between -10 and 10 degrees.
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(0.1f, -limit),
                Keyframe.ofFloat(0.2f, limit),
                Keyframe.ofFloat(0.3f, -limit),
                Keyframe.ofFloat(0.4f, limit),
                Keyframe.ofFloat(0.5f, -limit),
                Keyframe.ofFloat(0.6f, limit),
                Keyframe.ofFloat(0.7f, -limit),
                Keyframe.ofFloat(0.8f, limit),
                Keyframe.ofFloat(0.9f, -limit),
                Keyframe.ofFloat(1, 0));

        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, pvh1, pvh2, pvh3);
        scaleAnimator.setDuration(1800);
        scaleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // REVERSE replays every other cycle backwards. Because all three channels start and end at
        // their rest values, the turnaround has no visible jump. The animator is neither stored
        // nor returned, so this class offers no way to stop it.
        scaleAnimator.setRepeatMode(ObjectAnimator.REVERSE);

        scaleAnimator.start();
    }
}
