/*
 * Draws VIP bubble danmakus: a round avatar at the left, a solid or gradient pill behind the text
 * starting at the avatar's centre, an optional stroke, and a border drawable over the avatar. When
 * a danmaku view is given, a proxy loads the avatar URL from the danmaku's tags through Glide. It
 * stores the loaded drawable back as a tag and asks the view to redraw that danmaku; releasing the
 * danmaku clears the request. Until an avatar arrives, the style's placeholder is drawn. Measuring
 * adds the style's vertical background inset to the text padding.
 */
package com.sina.app.comicreader.danmaku.stuffer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.EmptyTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.transition.Transition;
import com.sina.app.comicreader.danmaku.DanmakuSettings;
import com.sina.app.comicreader.danmaku.info.BubbleDanmaku;
import com.sina.app.comicreader.danmaku.style.BubbleVipStyle;
import com.tortetor.common.utils.AppContext;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

public class BubbleVipCacheStuffer extends BubbleTextCacheStuffer {
    private BubbleVipStyle mBullbeVipStyle;

    public BubbleVipCacheStuffer(Context context, IDanmakuView danmakuView, BubbleVipStyle style) {
        super(style);
        mBullbeVipStyle = style;
        // Without a view no proxy is set, so no avatar is loaded and only the placeholder appears.
        if (danmakuView != null) {
            setProxy(new BaseCacheStuffer.Proxy() {
                @Override
                public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
                    Object url = danmaku.getTag(BubbleDanmaku.TAG_AVATAR_URL);
                    // Only strings starting with "http" are loaded. Any other tag value leaves the
                    // placeholder in place.
                    if (url instanceof String && ((String) url).startsWith("http")) {
                        // The request size is the avatar share of the danmaku height plus one. For
                        // example, height 40 and percent 0.8 give (int) 32.0 + 1 = 33 px.
                        int avatarSize = (int) (danmaku.paintHeight * mBullbeVipStyle.avatarSizePercent) + 1;
                        RequestBuilder<Drawable> request = Glide.with(context)
                                .load(url)
                                .override(avatarSize, avatarSize)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new CircleCrop());
                        EmptyTarget<Drawable> target = new EmptyTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource,
                                    @Nullable Transition<? super Drawable> transition) {
                            	// A result that arrives while the dismiss animation runs is
                            	// dropped, so the danmaku is neither given the avatar nor redrawn.
                            	if(!mDismissAnim.isAnim(danmaku)){
		                            danmaku.setTag(BubbleDanmaku.TAG_AVATAR_DRAWABLE, resource);
                                    danmakuView.invalidateDanmaku(danmaku, false);
                            	}
                            }
                        };
                        request.into(target);
                        // The target is kept on the danmaku so releaseResource can find and clear
                        // this same request.
                        danmaku.setTag(BubbleDanmaku.TAG_GLIDE_TARGET, target);
                    }

                }

                @Override
                public void releaseResource(BaseDanmaku danmaku) {
                    // The cast expects only EmptyTarget values under this tag. Clearing through
                    // Glide cancels a pending load, and resetting the tag makes a second release
                    // do nothing.
                    EmptyTarget<Drawable> target = (EmptyTarget<Drawable>) danmaku.getTag(BubbleDanmaku.TAG_GLIDE_TARGET);
                    if (target != null) {
                        AppContext.getInstance();
                        Glide.with(AppContext.getContext()).clear(target);
                        danmaku.setTag(BubbleDanmaku.TAG_GLIDE_TARGET, null);
                    }
                }
            });
        }

    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        //背景：
        int saveCount = 0;
        // On API 21 and above the overload without save flags is used; older versions pass
        // ALL_SAVE_FLAG. The layer alpha is twice the setting scaled to 255, so 0.4 gives (int)
        // 204.0 = 204. Everything drawn inside the layer is composited with that alpha at
        // restoreToCount.
        if (Build.VERSION.SDK_INT >= 21) {
            saveCount = canvas.saveLayerAlpha(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight, (int) (255f * 2f * DanmakuSettings.getDanmakuAlpha()));
        } else {
            saveCount = canvas.saveLayerAlpha(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight, (int) (255f * 2f * DanmakuSettings.getDanmakuAlpha()), Canvas.ALL_SAVE_FLAG);
        }
        // The pill starts half a height in, at the avatar's centre. It is inset vertically by
        // backgroundPaddingVertical and pulled in on the right by strokeSize. For example, left 0,
        // height 40, padding 4, stroke 2 and width 200 give a rect from (20, 4) to (198, 36)
        // relative to top.
        mRectF.set(
                left + (danmaku.paintHeight) / 2f,
                top + mBullbeVipStyle.backgroundPaddingVertical,
                left + danmaku.paintWidth - mBullbeVipStyle.strokeSize,
                top + danmaku.paintHeight - mBullbeVipStyle.backgroundPaddingVertical
        );
        bgPaint.setStyle(Paint.Style.FILL);
        if (mBullbeVipStyle.bgColor.length == 1) {
            bgPaint.setColor(mBullbeVipStyle.bgColor[0]);
            bgPaint.setShader(null);
        } else if (mBullbeVipStyle.bgColor.length > 1) {
            // A gradient stored on the danmaku is reused. Otherwise a horizontal mirrored gradient
            // across the rect is created for this draw only, because it is not stored back. An
            // empty bgColor array leaves the paint's previous colour and shader.
            LinearGradient lg = (LinearGradient) danmaku.getTag(BubbleDanmaku.TAG_LINEAR_GRADIENT);
            if (lg == null) {
                lg = new LinearGradient(mRectF.left, mRectF.top, mRectF.right, mRectF.top, mBullbeVipStyle.bgColor, null, Shader.TileMode.MIRROR);
            }
            bgPaint.setShader(lg);
        }
        canvas.drawRoundRect(mRectF, mRectF.height() / 2f, mRectF.height() / 2f, bgPaint);
        // The stroke reuses bgPaint, changing its colour, style, width and shader here; the fill
        // step resets style and shader on the next draw.
        if (mBullbeVipStyle.strokeColor != Color.TRANSPARENT) {
            bgPaint.setColor(mBullbeVipStyle.strokeColor);
            bgPaint.setStyle(Paint.Style.STROKE);
            bgPaint.setStrokeWidth(mBullbeVipStyle.strokeSize);
            bgPaint.setShader(null);
            canvas.drawRoundRect(mRectF, mRectF.height() / 2f, mRectF.height() / 2f, bgPaint);
        }
        //头像
        int ha = (int) (danmaku.paintHeight * mBullbeVipStyle.avatarSizePercent);
        int haPadding = (int) ((danmaku.paintHeight - (ha + 1)) / 2f);
        Object drawable = danmaku.getTag(BubbleDanmaku.TAG_AVATAR_DRAWABLE);
        // Any value other than a Drawable, including a missing tag, falls back to the placeholder.
        if (!(drawable instanceof Drawable)) {
            drawable = mBullbeVipStyle.mAvatarHolderDrawable;
        }
        Drawable avatar = (Drawable) drawable;
        avatar.setBounds((int) left + haPadding, (int) top + haPadding, (int) (danmaku.paintHeight - haPadding + left), (int) (top + (danmaku.paintHeight - haPadding)));
        avatar.draw(canvas);
        //头像边框
        mBullbeVipStyle.mAvatarBorderDrawable.setBounds(((int) left), (int) (top), (int) (left + danmaku.paintHeight), (int) (top + danmaku.paintHeight));
        mBullbeVipStyle.mAvatarBorderDrawable.draw(canvas);
        // Restoring the layer composites the background, stroke, avatar and border with the layer
        // alpha set above.
        canvas.restoreToCount(saveCount);

    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        super.measure(danmaku, paint, fromWorkerThread);
        // The vertical background inset is added to the top and bottom text padding, matching the
        // pill's inset in drawBackground.
        danmaku.setPadding(mBullbeVipStyle.paddingLeft,
                mBullbeVipStyle.paddingTop + mBullbeVipStyle.backgroundPaddingVertical,
                mBullbeVipStyle.paddingRight,
                mBullbeVipStyle.paddingBottom + mBullbeVipStyle.backgroundPaddingVertical
        );
    }

}
