package com.sina.anime.base.behavior;

/**
 * A tab page that reloads its content when its tab is chosen again.
 */
public interface Refreshable {

    void refreshIfNeeded();
}
