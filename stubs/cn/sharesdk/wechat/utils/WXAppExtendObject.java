package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WXAppExtendObject: app-extend media carrying extInfo.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
