/*
 * Holds follow badge counts for comics and for posts plus pictures, and posts itself on RxBus
 * through sendRxBus. The clear methods zero one group and return this for chaining. The format
 * helpers turn a count into badge text and cap anything above 99 at "99+".
 */
package com.sina.anime.rxbus;

import com.tortetor.common.event.RxBus;

public class EventFollowDot {

    private int comicNum;
    private int postNum;
    private int pictureNum;

    /**
     * Argument order is comic, picture, post, which differs from the field order.
     */
    public EventFollowDot(int comicNum, int pictureNum, int postNum) {
        this.comicNum = comicNum;
        this.postNum = postNum;
        this.pictureNum = pictureNum;
    }

    public EventFollowDot() {

    }

    public EventFollowDot clearComicNum() {
        comicNum = 0;
        return this;
    }

    public EventFollowDot clearBlogAuthorNum() {
        postNum = 0;
        pictureNum = 0;
        return this;
    }

    /**
     * Counts comics only; getAllNumFormat adds the post and picture counts, so 3 comics, 50 posts
     * and 60 pictures give "99+".
     */
    public int getAllNum() {
        return getComicNum();
    }

    public String getAllNumFormat() {
        return format(getAllNum() + getBlogAuthorNum());
    }

    public int getBlogAuthorNum() {
        return postNum + pictureNum;
    }

    public String getBlogAuthorNumFormat() {
        return format(postNum + pictureNum);
    }

    public int getComicNum() {
        return comicNum;
    }

    public String getComicNumFormat() {
        return format(comicNum);
    }

    private String format(int num) {
        if (num > 99) {
            return "99+";
        }
        return String.valueOf(num);
    }

    public void sendRxBus() {
        RxBus.post(this);
    }

    @Override
    public String toString() {
        return "EventFollowDot{" +
                "comicNum=" + comicNum +
                ", postNum=" + postNum +
                ", pictureNum=" + pictureNum +
                '}';
    }
}
