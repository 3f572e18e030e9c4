/*
 * The fragment shows a message only for Error.
 */
package com.sina.app.comicreader.comic.base;

/**
 * 阅读器上一章/下一章的加载状态
 */
public enum Status {
    Ready,
    Error
}
