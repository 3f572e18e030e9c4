package com.sina.anime.rxbus;

/**
 * A payment changed what a user owns (type); fav tells whether the paid comic is followed.
 */
public class EventPayment {

    private int type;
    private String userId;
    private boolean fav;

    public EventPayment(int type, String userId, boolean fav) {
        this.type = type;
        this.userId = userId;
        this.fav = fav;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFav() {
        return fav;
    }
}
