/*
 * Holds a zodiac choice's two image resources and its selected flag; setValue fills all three and
 * returns this for chaining.
 */
package com.sina.anime.bean.user;

/**
 * 星座选择项：普通图标、选中图标、是否选中
 */
public class ConstellationBean {
    public int imgRes;
    public int imgPressRes;
    public boolean isSelected;

    public ConstellationBean setValue(int imgRes, int imgPressRes, boolean isSelected) {
        this.imgRes = imgRes;
        this.imgPressRes = imgPressRes;
        this.isSelected = isSelected;
        return this;
    }
}
