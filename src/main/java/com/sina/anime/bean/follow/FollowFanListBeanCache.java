/*
 * An empty subclass; its type alone makes FollowFanListBean.parse store page one.
 */
package com.sina.anime.bean.follow;

public class FollowFanListBeanCache extends FollowFanListBean {
}
