/*
 * Serializable holder of a share's text, link and image data; fromType is meant to hold one of the
 * two AGG_SHARE_FROM constants, and the image sizes are kept as strings.
 */
package com.tortetor.agg.share;

import java.io.Serializable;

/**
 * 描述：分享类
 */

public class AggShareModel implements Serializable {

    public static final int AGG_SHARE_FROM_PRODUCT = 0;
    public static final int AGG_SHARE_FROM_SHOW = 1;

    public int fromType;

    public String shareTitle;
    public String shareSubTitle;
    public String shareDesc;
    public String shareType;
    public String shareLinkeUrl;
    public String shareImage;
    public String shareImageWidth;
    public String shareImageHeight;
}
