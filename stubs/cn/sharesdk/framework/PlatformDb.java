package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's PlatformDb: the authorization a platform holds (user id, token, expiry).
 */
public class PlatformDb {
    String userId;
    String token;
    long expiresTime;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    void clear() {
        userId = null;
        token = null;
        expiresTime = 0;
    }
}
