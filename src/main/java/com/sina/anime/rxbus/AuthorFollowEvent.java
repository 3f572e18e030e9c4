/*
 * Immutable event describing an author follow change: the constructor fixes all five values, and
 * the getters only read them back.
 */
package com.sina.anime.rxbus;

/**
 * An author was followed or unfollowed (code 10001 = done). source is the page that did it.
 */
public class AuthorFollowEvent {

    private int type;
    private int code;
    private String authorId;
    private String source;
    private boolean follow;

    public AuthorFollowEvent(int type, int code, String authorId, String source, boolean follow) {
        this.type = type;
        this.code = code;
        this.authorId = authorId;
        this.source = source;
        this.follow = follow;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getSource() {
        return source;
    }

    public boolean isFollow() {
        return follow;
    }

    /**
     * isFav and isFavAuthor return the same follow flag as isFollow, so any of the three reads the
     * new follow state.
     */
    public boolean isFav() {
        return follow;
    }

    public boolean isFavAuthor() {
        return follow;
    }
}
