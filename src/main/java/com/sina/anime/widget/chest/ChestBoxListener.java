/*
 * Single-method callback interface; the implementing host decides how the chest list is fetched
 * again.
 */
package com.sina.anime.widget.chest;

/**
 * 宝箱控件需要重新拉取宝箱列表时回调宿主
 */
public interface ChestBoxListener {
    void refreshChestList();
}
