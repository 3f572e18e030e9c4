/*
 * Extends the text style with avatar placeholder and border drawables, an avatar size ratio, a VIP
 * level and vertical background padding, all filled in by BubbleStyleBuilder.buildVip.
 */
package com.sina.app.comicreader.danmaku.style;

import android.graphics.drawable.Drawable;

import com.sina.app.comicreader.danmaku.anim.animator.BaseDimissAnimator;
import com.sina.app.comicreader.danmaku.anim.animator.BaseShowAnimator;

public class BubbleVipStyle extends BubbleTextStyle {
    public Drawable mAvatarHolderDrawable;
    public Drawable mAvatarBorderDrawable;
    public float avatarSizePercent;
    public int vipLevel;
    public int backgroundPaddingVertical;

    public BubbleVipStyle(int style) {
        super(style);
    }

    /**
     * Runs from the superclass constructor before this class's fields are assigned, and only
     * touches the animator fields declared in BubbleTextStyle.
     */
    @Override
    protected void buildAnim() {
        if (mShowAnimator == null || mDismissAnimator == null) {
            mShowAnimator = new BaseShowAnimator();
            mDismissAnimator = new BaseDimissAnimator();
        }
    }
}
