package com.sina.anime.base.behavior;

/**
 * A page with inner tabs that can be switched to a given position from outside.
 */
public interface Switchable {

    void switchPosition(int position);
}
