/*
 * Maps main-screen jump targets to a position and section index; FIND and UPDATE share (0, 1).
 */
package com.sina.anime.control.jump;

public enum MainJumpPosition {
    RECOMMEND(0, 0),
    FIND(0, 1),
    UPDATE(0, 1),
    FOLLOW(1, 0),
    MINE(2, 0);

    MainJumpPosition(int p, int sP) {
        position = p;
        sectionPosition = sP;
    }

    public int position;
    public int sectionPosition;
}
