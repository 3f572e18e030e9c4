/*
 * One generic callback for item clicks, with any extra values carried in the varargs.
 */
package com.sina.anime.base;

import android.view.View;

/**
 * 列表项点击：被点的 view、位置、数据，以及附带的其它参数；返回是否已处理
 */
public interface ItemClickListener<T> {

    boolean onItemClick(View view, int position, T data, Object... extra);
}
