/*
 * Contract a vote card uses to hand "more" taps and share-button taps back to its host.
 */
package com.sina.anime.view.vote;

public interface VoteOptionClickCallback {
    void moreClick();

    void shareClick();
}
