/*
 * Holds the state behind a native like button used from React Native: the liked flag and the like
 * count live on one PostBean, while a click timestamp and a long-press flag are kept as plain
 * fields that this class only stores and returns.
 */
package com.sina.anime.rn.view.likeView;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;
import com.sina.anime.bean.topic.PostBean;

/**
 * LikeViewGroupManager 的原生点赞按钮：点赞状态和点赞数（RN 传入）记在一条 PostBean 上，
 * 另记上次点击时间和长按是否进行中
 */
public class ReactLikeView extends ReactViewGroup {

    /**
     * Created once and final, so getPostBean always hands out the same object that setFav and
     * setLikeNum write, and changes made through the returned bean show up in isFav too.
     */
    private final PostBean postBean = new PostBean();
    private boolean longClickActive;
    private long clickTime;

    public ReactLikeView(Context context) {
        super(context);
    }

    public PostBean getPostBean() {
        return postBean;
    }

    public boolean isFav() {
        return postBean.isZan;
    }

    public void setFav(boolean isFav) {
        postBean.isZan = isFav;
    }

    public void setLikeNum(int num) {
        postBean.postLikeNum = num;
    }

    public boolean isLongClickActive() {
        return longClickActive;
    }

    public void setLongClickActive(boolean longClickActive) {
        this.longClickActive = longClickActive;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }
}
