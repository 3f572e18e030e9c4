/*
 * Empty base type that DiscountCouponBean extends; it adds no fields or behaviour.
 */
package com.sina.anime.bean.user;

public class BaseCouponBean {

}
