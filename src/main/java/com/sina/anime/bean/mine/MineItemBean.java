/*
 * Holds one entry of a list: an icon resource, a title, a click handler, an optional type tag and
 * a dot count that starts at zero.
 */
package com.sina.anime.bean.mine;

import android.view.View;

public class MineItemBean {
    public static int TYPE_FEED_BACK = 1;
    public static int TYPE_BALLOON = 2;

    public int imgRes;
    public String title;
    public int type;
    public int dotNum = 0;
    public View.OnClickListener mOnClickListener;

    /**
     * Leaves type at 0, which matches neither type constant.
     */
    public MineItemBean(int imgRes, String title, View.OnClickListener onClickListener){
        this.imgRes = imgRes;
        this.title = title;
        this.mOnClickListener = onClickListener;
    }

    public MineItemBean(int imgRes, String title, int type, View.OnClickListener onClickListener){
        this.imgRes = imgRes;
        this.title = title;
        this.type = type;
        this.mOnClickListener = onClickListener;
    }
}
