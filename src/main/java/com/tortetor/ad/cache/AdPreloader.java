/*
 * Posts a new AdPreloader instance on RxBus as a preload signal.
 */
package com.tortetor.ad.cache;

import com.tortetor.common.event.RxBus;

// 通过事件总线发送自身作为通知事件
public class AdPreloader {
    public static void preload() {
        RxBus.post(new AdPreloader());
    }
}
