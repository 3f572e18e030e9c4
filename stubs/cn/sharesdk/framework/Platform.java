package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform (one share/login target). No platform client can be reached
 * here: showUser reports an error to the listener on the main thread, and no authorization is
 * ever held. A share reports an error too, unless a test has set what the share reports
 * (setShareResult: done or cancelled), as a user would finish it in the platform's client.
 */
public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 11;

    /** Action codes passed to the listener. */
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** What a share reports to the listener (setShareResult). */
    public static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = 1;
    public static final int RESULT_CANCEL = 2;
    private static int shareResult = RESULT_ERROR;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        this.ssoDisabled = disable;
    }

    public void showUser(String account) {
        reportUnavailable(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        PlatformActionListener l = listener;
        if (shareResult == RESULT_COMPLETE && l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, ACTION_SHARE, new HashMap<>()));
        } else if (shareResult == RESULT_CANCEL && l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onCancel(this, ACTION_SHARE));
        } else {
            reportUnavailable(ACTION_SHARE);
        }
    }

    /** Sets what every later share reports: RESULT_ERROR (the default), RESULT_COMPLETE or RESULT_CANCEL. */
    public static void setShareResult(int result) {
        shareResult = result;
    }

    private void reportUnavailable(int action) {
        PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    l.onError(this, action, new IllegalStateException(getName() + " client not available")));
        }
    }

    /**
     * The content of one share.
     */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;
        private String url;
        private String site;
        private int shareType;
        private String wxUserName;
        private String wxPath;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }
    }
}
