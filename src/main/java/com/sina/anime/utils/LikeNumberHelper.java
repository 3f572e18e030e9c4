/*
 * Drives like-button feedback for reader chapters, comments and community posts: bursts of
 * like-icon particles from a target view, plus a running count shown through LikeNumberModel. A
 * single tap adds one to the bean's localLikeNumber, fires one burst and shows the new count. A
 * long press starts a loop that repeats that step every 50 ms until stopLongShot or clear raises
 * isStopLongShot. All state lives in one shared instance, and getInstance recreates its model
 * after clear.
 */
package com.sina.anime.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.widget.Particle.ParticleSystem;
import com.sina.anime.widget.Particle.modifiers.ScaleModifier;

public class LikeNumberHelper {
    /**
     * Null after clear(); every show and long-press method returns early while it is null, until
     * init() or getInstance() creates a new one.
     */
    private LikeNumberModel likeNumberModel;
    /**
     * One flag serves all three loops, so stopLongShot ends whichever loop is running; each new
     * long press sets it back to false first.
     */
    private boolean isStopLongShot = false;
    private int[] iconInts = new int[]{R.mipmap.icon_zan_image_1, R.mipmap.icon_zan_image_2, R.mipmap.icon_zan_image_3,
            R.mipmap.icon_zan_image_4, R.mipmap.icon_zan_image_5, R.mipmap.icon_zan_image_6};

    private static LikeNumberHelper instance;

    private LikeNumberHelper() {
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity, so a
     * view inflated with a themed wrapper around an Activity still resolves; a null view or a
     * chain with no Activity gives null.
     */
    private Activity getActivityFromView(View view) {
        if (null != view) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    /**
     * Synchronized lazy singleton that also calls init() when the model was cleared, so a caller
     * after clear() gets a working helper.
     */
    public static synchronized LikeNumberHelper getInstance() {
        if (instance == null) {
            instance = new LikeNumberHelper();
        }
        if (instance.likeNumberModel == null) {
            instance.init();
        }
        return instance;
    }

    /**
     * 帖子粒子爆炸：三组角度范围
     *
     * @param targetView
     */
    private void shotPost(View targetView) {
        // Three adjacent 40-wide angle ranges covering 210 to 330 with two particles each, six per
        // tap.
        oneShot(targetView, 210, 250, 2);
        oneShot(targetView, 250, 290, 2);
        oneShot(targetView, 290, 330, 2);
    }

    /**
     * 爆炸一个
     *
     * @param targetView
     * @param min
     * @param max
     * @param emitCount
     */
    private void oneShot(View targetView, int min, int max, int emitCount) {
        // Each call builds a fresh ParticleSystem on the Activity found from targetView,
        // configures it, then emits emitCount particles from the view.
        ParticleSystem ps1 = new ParticleSystem(getActivityFromView(targetView), 100, iconInts, 500L);
        ps1.addModifier(new ScaleModifier(0.5f, 1.5f, 0L, 500L));
        ps1.setRotationSpeedRange(90, 180);
        ps1.setAcceleration(0.0007f, 90);
        ps1.setFadeOut(30, new AccelerateInterpolator());
        ps1.setSpeedModuleAndAngleRange(0.5f, 0.8f, min, max);
        ps1.oneShot(targetView, emitCount, new DecelerateInterpolator());
    }

    /**
     * 评论粒子爆炸：两组角度范围
     *
     * @param targetView
     */
    private void shotComment(View targetView) {
        // Two adjacent ranges, 180–220 and 220–280, with three particles each, six per tap.
        oneShot(targetView, 180, 220, 3);
        oneShot(targetView, 220, 280, 3);
    }

    /**
     * 阅读器点赞，与评论粒子爆炸相同
     *
     * @param targetView
     */
    public void shotReaderLike(View targetView) {
        shotComment(targetView);
    }

    public void clear() {
        // Raising the flag makes any pending long-press tick return on its next run without
        // rescheduling.
        isStopLongShot = true;
        if (likeNumberModel != null) {
            likeNumberModel.clear();
            likeNumberModel = null;
        }
    }

    public void init() {
        // Clears the previous model before replacing it, so repeated init calls do not leave an
        // old one uncleared.
        if (likeNumberModel != null) {
            likeNumberModel.clear();
            likeNumberModel = null;
        }
        likeNumberModel = new LikeNumberModel();
    }

    /**
     * 阅读器点赞
     *
     * @param chapterBean
     * @param targetView
     * @param isLongShot
     */
    public void showChapterLikeNumber(ChapterBean chapterBean, View targetView, boolean isLongShot) {
        if (likeNumberModel == null) return;
        if (isLongShot) {
            // Reset before looping, so a stop from an earlier press does not end this loop on its
            // first tick.
            isStopLongShot = false;
            longShotChapter(targetView, chapterBean);
        } else {
            // Chapter taps use the three-range post burst, while shotReaderLike uses the comment
            // burst.
            shotPost(targetView);
            chapterBean.localLikeNumber += 1;
            // The count is shown only for values 1..1000: e.g. 1000 becomes 1001, and the model is
            // cleared instead of showing text.
            if (chapterBean.localLikeNumber > 0 && chapterBean.localLikeNumber <= 1000) {
                likeNumberModel.showLikeText("" + chapterBean.localLikeNumber, targetView, 4);
            } else {
                likeNumberModel.clear();
            }
        }
    }

    /**
     * 评论长按
     *
     * @param commentItemBean
     * @param targetView
     * @param isLongShot
     */
    public void showCommentLikeNumber(BaseCommentItemBean commentItemBean, View targetView, boolean isLongShot) {
        if (likeNumberModel == null) return;
        if (isLongShot) {
            isStopLongShot = false;
            longShotComment(targetView, commentItemBean);
        } else {
            shotComment(targetView);
            commentItemBean.localLikeNumber += 1;
            if (commentItemBean.localLikeNumber > 0 && commentItemBean.localLikeNumber <= 1000) {
                likeNumberModel.showLikeText("" + commentItemBean.localLikeNumber, targetView, 1);
            } else {
                likeNumberModel.clear();
            }
        }
    }

    /**
     * 社区帖子长按
     *
     * @param postBean
     * @param targetView
     * @param isLongShot
     */
    public void showPostLikeNumber(PostBean postBean, View targetView, boolean isLongShot, int gravity) {
        if (likeNumberModel == null) return;
        if (isLongShot) {
            isStopLongShot = false;
            longShotPost(targetView, postBean, gravity);
        } else {
            shotPost(targetView);
            postBean.localLikeNumber += 1;
            if (postBean.localLikeNumber > 0 && postBean.localLikeNumber <= 1000) {
                likeNumberModel.showLikeText("" + postBean.localLikeNumber, targetView, gravity);
            } else {
                likeNumberModel.clear();
            }
        }
    }

    /**
     * Only raises the flag; the running loop sees it on its next tick and does not post another.
     */
    public void stopLongShot() {
        isStopLongShot = true;
    }

    /**
     * The three schedule methods just re-enter the matching long-shot step, and they are called
     * from its delayed runnable.
     */
    private void scheduleCommentLongShot(View targetView, BaseCommentItemBean itemBean) {
        longShotComment(targetView, itemBean);
    }

    private void schedulePostLongShot(View targetView, PostBean postBean, int gravity) {
        longShotPost(targetView, postBean, gravity);
    }

    private void scheduleChapterLongShot(View targetView, ChapterBean chapterBean) {
        longShotChapter(targetView, chapterBean);
    }

    /**
     * One tick of the chapter loop: check the stop flag and the model, add one, show or clear,
     * burst, then post the next tick. Holding for one second gives at most about 20 ticks, so the
     * count rises by about 20.
     */
    private void longShotChapter(View targetView, ChapterBean mChapterBean) {
        if (isStopLongShot) {
            return;
        }
        if (likeNumberModel == null) {
            return;
        }
        mChapterBean.localLikeNumber += 1;
        if (mChapterBean.localLikeNumber > 0 && mChapterBean.localLikeNumber <= 1000) {
            likeNumberModel.showLikeText("" + mChapterBean.localLikeNumber, targetView, 4);
        } else {
            likeNumberModel.clear();
        }
        shotPost(targetView);
        // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread
        // such as the main thread, and each tick posts again to it.
        new Handler().postDelayed(() -> {
            scheduleChapterLongShot(targetView, mChapterBean);
        }, 50);
    }

    /**
     * Same loop as longShotChapter, with the comment burst and gravity 1.
     */
    private void longShotComment(View targetView, BaseCommentItemBean mCommentItemBean) {
        if (isStopLongShot) {
            return;
        }
        if (likeNumberModel == null) {
            return;
        }
        mCommentItemBean.localLikeNumber += 1;
        if (mCommentItemBean.localLikeNumber > 0 && mCommentItemBean.localLikeNumber <= 1000) {
            likeNumberModel.showLikeText("" + mCommentItemBean.localLikeNumber, targetView, 1);
        } else {
            likeNumberModel.clear();
        }
        shotComment(targetView);
        new Handler().postDelayed(() -> {
            scheduleCommentLongShot(targetView, mCommentItemBean);
        }, 50);
    }

    /**
     * Same loop again with the post burst; the caller's gravity is carried into every tick.
     */
    private void longShotPost(View targetView, PostBean mPostBean, int gravity) {
        if (isStopLongShot) {
            return;
        }
        if (likeNumberModel == null) {
            return;
        }
        mPostBean.localLikeNumber += 1;
        if (mPostBean.localLikeNumber > 0 && mPostBean.localLikeNumber <= 1000) {
            likeNumberModel.showLikeText("" + mPostBean.localLikeNumber, targetView, gravity);
        } else {
            likeNumberModel.clear();
        }
        shotPost(targetView);
        new Handler().postDelayed(() -> {
            schedulePostLongShot(targetView, mPostBean,gravity);
        }, 50);
    }
}
