/*
 * A danmaku bubble shown at a fixed x, y position instead of being laid out by the library. Image
 * id, style and avatar URL are stored as tags under the TAG_ constants and are not kept in fields.
 * measure keeps the bubble inside the displayer. getRectAtTime builds its hit rectangle once and
 * then reuses it until release clears it.
 */
package com.sina.app.comicreader.danmaku.info;

import android.graphics.Color;

import androidx.annotation.Keep;
import androidx.core.math.MathUtils;

import com.tortetor.common.utils.ScreenUtils;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;

@Keep
public class BubbleDanmaku extends BaseDanmaku {
    public static final int TAG_IMAGE_ID = 1;
    public static final int TAG_STYLE = 2;
    public static final int TAG_GLIDE_TARGET = 3;
    public static final int TAG_AVATAR_URL = 4;
    public static final int TAG_AVATAR_DRAWABLE = 5;
    public static final int TAG_LINEAR_GRADIENT = 6;

    public float x = 0;
    public float y = 0;
    /**
     * Left, top, right and bottom, shrunk inward by half of each padding; null until first
     * requested.
     */
    private float[] RECT = null;//弹幕所占矩形

    public BubbleDanmaku() {
        isLive = true;
        textSize = ScreenUtils.spToPx(14);
        textColor = Color.WHITE;
    }

    /**
     * Copies only position, text and tags, so any other field keeps the values the default
     * constructor sets.
     */
    public BubbleDanmaku cloneNew() {
        BubbleDanmaku bubbleDanmaku = new BubbleDanmaku();
        bubbleDanmaku.x = x;
        bubbleDanmaku.y = y;
        bubbleDanmaku.text = text;
        bubbleDanmaku.setTags(getTags());
        return bubbleDanmaku;
    }

    public BubbleDanmaku(String imageId, String content, String avatar, float x, float y, int style) {
        this();
        this.text = content;
        this.x = x;
        this.y = y;
        setAvatarUrl(avatar);
        setImageId(imageId);
        setStyle(style);
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public int draw(IDisplayer drawHandler) {
        return drawHandler.draw(this);
    }

    @Override
    public float getTop() {
        return y;
    }

    @Override
    public float getLeft() {
        return x;
    }

    @Override
    public float getRight() {
        return x + paintWidth;
    }

    @Override
    public float getBottom() {
        return y + paintHeight;
    }

    /**
     * The rectangle is cached on the first call, so later changes to x, y, paint size or padding
     * are not reflected until release sets it back to null.
     */
    @Override
    public float[] getRectAtTime(IDisplayer displayer, long currMillisecond) {
        if (RECT == null) {
            RECT = new float[4];
            RECT[0] = getLeft() + paddingLeft / 2;
            RECT[1] = getTop() + paddingTop / 2;
            RECT[2] = getRight() - paddingRight / 2;
            RECT[3] = getBottom() - paddingBottom / 2;
        }
        return RECT;
    }

    @Override
    public void layout(IDisplayer displayer, float x, float y) {
        setVisibility(true);
    }

    @Override
    public void measure(IDisplayer displayer, boolean fromWorkerThread) {
        // Clamping follows super.measure, so it uses the paintWidth and paintHeight in place after
        // measuring. For example, a 1080 px wide displayer, paintWidth 300 and x 900 give x 780.
        super.measure(displayer, fromWorkerThread);
        x = MathUtils.clamp(x, 0, displayer.getWidth() - paintWidth);
        y = MathUtils.clamp(y, 0, displayer.getHeight() - paintHeight);
    }


    public void setImageId(String imageId) {
        setTag(TAG_IMAGE_ID, imageId);
    }

    public String getImageId() {
        return (String) getTag(TAG_IMAGE_ID);
    }

    public void setStyle(int style) {
        setTag(TAG_STYLE, style);
    }

    public int getStyle() {
        // Unboxes the stored tag, so the tag must hold an Integer.
        return (int) getTag(TAG_STYLE);
    }

    public String getAvatarUrl() {
        return (String) getTag(TAG_AVATAR_URL);
    }

    public void setAvatarUrl(String url) {
        setTag(TAG_AVATAR_URL, url);
    }

    /**
     * Clearing RECT lets the next getRectAtTime rebuild it from the current position and size.
     */
    public void release() {
        RECT = null;
        setTimer(null);
    }
}
