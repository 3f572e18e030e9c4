package com.sina.anime.rxbus;

/**
 * A phone number was bound to the account.
 */
public class EventRelationBindPhoneSuccess {

    private String phone;

    public EventRelationBindPhoneSuccess(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
