package com.sina.anime.dev.info;

import java.io.Serializable;

/**
 * 设备标识：OAID、两个 IMEI 和设备信息串，由 ImeiUtils 填好交给回调
 */
public class DevInfo implements Serializable {

    public String oaid;
    public String imei1;
    public String imei2;
    public String deviceInfo;
}
