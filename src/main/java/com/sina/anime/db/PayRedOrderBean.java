/*
 * Stores one row per user, keyed by the unique USER_ID column, with coin, weekly and vip amounts
 * and prices kept as strings.
 */
package com.sina.anime.db;

import data.orm.DbHelper;

import com.orm.dsl.Column;

import java.io.Serializable;

public class PayRedOrderBean extends DbHelper implements Serializable {
    @Column(name = "USER_ID", unique = true)
    public String userId;
    public String moBiNum;
    public String moBiPrice;
    public String moBiWeekNum;
    public String moBiWeekPrice;
    public String vipNum;
    public String vipPrice;

    public PayRedOrderBean() {
    }

}
