/*
 * Holds the drawing parameters of one bubble style plus a show and a dismiss animator; the
 * constructor sets a 1dp stroke width and creates the animators through the overridable buildAnim.
 */
package com.sina.app.comicreader.danmaku.style;

import com.sina.app.comicreader.danmaku.anim.animator.BaseDimissAnimator;
import com.sina.app.comicreader.danmaku.anim.animator.BaseShowAnimator;
import com.sina.app.comicreader.danmaku.anim.animator.DanmakuAnimator;
import com.tortetor.common.utils.ScreenUtils;

public class BubbleTextStyle {
    public int style = 1;
    public int[] bgColor;
    public int strokeSize;
    public int strokeColor;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom = 0;//弹幕文字没有这个属性,需要和弹幕背景内容间有个间距
    public String styleName;
    public DanmakuAnimator mShowAnimator;
    public DanmakuAnimator mDismissAnimator;

    /**
     * buildAnim is called from this constructor, so a subclass override runs before that
     * subclass's own field initializers.
     */
    public BubbleTextStyle(int style) {
        this.style = style;
        strokeSize = ScreenUtils.dp2px(1);
        buildAnim();
    }

    protected void buildAnim() {
        if (mShowAnimator == null || mDismissAnimator == null) {
            mShowAnimator = new BaseShowAnimator();
            mDismissAnimator = new BaseDimissAnimator();
        }
    }

    /**
     * Sum of the show and dismiss durations; relies on buildAnim having set both animators.
     */
    public int getAnimDuration() {
        return mShowAnimator.getDuration() + mDismissAnimator.getDuration();
    }
}
