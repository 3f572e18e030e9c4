package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WXMediaMessage: a message WeChat hands to the app (media object and
 * extra text).
 */
public class WXMediaMessage {
    public IMediaObject mediaObject;
    public String messageExt;

    public interface IMediaObject {
    }
}
