/*
 * Reports a payment result (SUCCESS, CANCEL or ERROR) for a comic and an object, and posts itself
 * on RxBus through sendRxBus. isCurrentPage lets a receiver act only when both the comic id and
 * the request tag equal those stored at creation.
 */
package com.sina.anime.rxbus;

import com.sina.anime.bean.comic.ComicDetailBean;
import com.tortetor.common.event.RxBus;

import java.io.Serializable;

public class EventPay implements Serializable {

    public static final int SUCCESS = 1;
    public static final int CANCEL = 2;
    public static final int ERROR = 3;


    public String tag;

    public String comicId;
    public String objectId;
    public String autoBuyState;
    public int payStatus;
    public boolean handleDelayThings;
    public int finalPrice;

    /**
     * This shorter form sets handleDelayThings to true.
     */
    public EventPay(String tag, String comicId, String objectId, String autoBuyState, int payStatus, int finalPrice) {
        this(tag, comicId, objectId, autoBuyState, payStatus, true, finalPrice);
    }

    public EventPay(String tag, String comicId, String objectId, String autoBuyState, int payStatus, boolean handleDelayThings, int finalPrice) {
        this.tag = tag;
        this.comicId = comicId;
        this.objectId = objectId;
        this.autoBuyState = autoBuyState;
        this.payStatus = payStatus;
        this.handleDelayThings = handleDelayThings;
        this.finalPrice = finalPrice;
    }

    public boolean isCurrentPage(ComicDetailBean comicDetailBean, String dataTag) {
        if (comicDetailBean == null) {
            return false;
        }
        // 当前漫画详情页ID==提交时漫画ID && 当前请求tag==提交时请求tag
        return isCurrentPage(comicDetailBean.mComic.comic_id, dataTag);
    }

    /**
     * A null comicId or dataTag always gives false. Both must equal the stored values, so the same
     * comic with another tag returns false.
     */
    public boolean isCurrentPage(String comicId, String dataTag) {
        return (comicId != null && comicId.equals(this.comicId)) &&
                (dataTag != null && dataTag.equals(this.tag));
    }

    /**
     * Only SUCCESS counts; CANCEL, ERROR and any other value return false.
     */
    public boolean isSuccess() {
        return payStatus == SUCCESS;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }
}
