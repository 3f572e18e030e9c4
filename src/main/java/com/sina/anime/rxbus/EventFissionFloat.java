/*
 * Wraps a FissionDetailBean. The constructor routes through the setter, and the bean may be null.
 * Unlike most events here, it has no method that posts itself.
 */
package com.sina.anime.rxbus;

import com.sina.anime.bean.svip.FissionDetailBean;

public class EventFissionFloat {

    FissionDetailBean fissionDetailBean = null;

    public EventFissionFloat(FissionDetailBean fissionDetailBean) {
        setFissionDetailBean(fissionDetailBean);
    }

    public FissionDetailBean getFissionDetailBean() {
        return fissionDetailBean;
    }

    public void setFissionDetailBean(FissionDetailBean fissionDetailBean) {
        this.fissionDetailBean = fissionDetailBean;
    }
}
