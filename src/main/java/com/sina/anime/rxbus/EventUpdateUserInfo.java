/*
 * Holds whether the nickname changed; UpdateUserInfo sets the flag and returns this for chaining.
 */
package com.sina.anime.rxbus;

public class EventUpdateUserInfo {


    public boolean isUserNickName ;

    public EventUpdateUserInfo UpdateUserInfo(boolean isUserNickName){
        this.isUserNickName = isUserNickName;
        return this;
    }

}
