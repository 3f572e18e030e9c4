/*
 * Declares a single callback that list code can invoke with any item type and free extra
 * arguments.
 */
package com.sina.anime.base;

import android.view.View;

/**
 * 可选中列表项的点击：被点的 view、位置、数据，以及附带的其它参数；返回是否已处理
 */
public interface BaseOnItemClickListener<T> {

    boolean onSelected(View view, int position, T data, Object... params);
}
