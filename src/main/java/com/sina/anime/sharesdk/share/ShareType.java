package com.sina.anime.sharesdk.share;

/**
 * One button of the share sheet: the platform name (or REPORT, DELETE, ...), the share_to value
 * logged for it, its icon and its label.
 */
public class ShareType {

    public String shareType;
    public String share_to;
    public int icon;
    public String mess;
}
