package com.sina.anime.base.behavior;

/**
 * A page with a "back to top" button.
 */
public interface FastBackBehavior {

    boolean shouldShowFastBack();

    void fastBack(boolean smooth);

    void checkFastBackShowState();
}
