package com.sina.anime.bean.user;

/**
 * One purchase record as the list shows it: the comic, the chapters bought and the price paid in
 * coins (payVcoin) or money (payPrice); payTime in seconds.
 */
public class OrderRecordItemBean {

    public long comicId;
    public String name;
    public String hcover;
    public String chapterText;
    public String payVcoin;
    public String payPrice;
    public long payTime;
}
