package com.sina.anime.control.dialog;

/**
 * 弹窗优先级，声明顺序即取出顺序：IMMEDIATE 的先于 NORMAL 的显示
 */
public enum DialogPriority {
    IMMEDIATE,
    NORMAL
}
