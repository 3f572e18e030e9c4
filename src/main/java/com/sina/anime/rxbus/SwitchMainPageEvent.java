/*
 * Holds a page index; setPage returns this so creation chains.
 */
package com.sina.anime.rxbus;

public class SwitchMainPageEvent {

    public int page;

    public SwitchMainPageEvent setPage(int page) {
        this.page = page;
        return this;
    }
}
