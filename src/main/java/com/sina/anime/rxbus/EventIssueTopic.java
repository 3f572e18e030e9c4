package com.sina.anime.rxbus;

/**
 * Posted after a post was published; carries the role's star value of today.
 */
public class EventIssueTopic {

    public int todayRoleStarValue;

    public EventIssueTopic sendIssueTopic(int todayRoleStarValue) {
        this.todayRoleStarValue = todayRoleStarValue;
        return this;
    }
}
