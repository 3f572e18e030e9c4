/*
 * Immutable follow event whose six values are fixed in the constructor and only read back through
 * getters. Unlike the builder-style events it has no setters, and its fields are private, so a
 * subscriber cannot change what another subscriber sees.
 */
package com.sina.anime.rxbus;

/**
 * Something (type; id) was followed or unfollowed by a user, from actionSource.
 */
public class FavEvent {

    private int type;
    private String id;
    private String userId;
    private String actionSource;
    private int actionType;
    private boolean fav;

    public FavEvent(int type, String id, String userId, String actionSource, int actionType, boolean fav) {
        this.type = type;
        this.id = id;
        this.userId = userId;
        this.actionSource = actionSource;
        this.actionType = actionType;
        this.fav = fav;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getActionSource() {
        return actionSource;
    }

    public int getActionType() {
        return actionType;
    }

    public boolean isFav() {
        return fav;
    }
}
