/*
 * Collects what a share needs: the target channel in share_to, the object id and type, the title,
 * image, links and a description built for the channel. Callers set share_to, object_type and the
 * title before calling setTitleUrlAndTargetUrlAndDescription, because that method reads all three.
 * sharePicture is one way to set the type and title. description and targetUrl have no setters and
 * are written only by that method.
 */
package com.tortetor.agg.sharesdk;

import android.graphics.Bitmap;

import com.sina.anime.utils.AppUtils;

import java.io.Serializable;

/**
 * 描述：分享对象
 */
public class ShareModel implements Serializable {
    public String share_to = "";//分享 来源（微信朋友圈等）
    public Object extraData;
    public Bitmap imageData;

    public static final String TYPE_PICTURE = "news_picture"; //图片
    public static final String TYPE_WEIBO = "news"; //动态
    public static final String TYPE_CHAPTER = "chapter"; //章节
    public static final String TYPE_TOPIC = "topic"; //标签
    public static final String TYPE_POST = "post"; //帖子
    public static final String TYPE_H5 = "H5";  //正常的H5
    public static final String TYPE_DIMENSIONAL = "dimension"; //次元
    public static final String TYPE_STAR_ROLE = "role"; //角色卡

    /**
     * Evaluated once per instance, when the object is constructed.
     */
    public String app_plat = AppUtils.getChannelName();

    public String object_id = "";
    public String object_type = "";
    private String title = "";
    private String description;
    private String imageUrl;
    private String sourceUrl;
    private String targetUrl;
    public String authorId;
    public String reportName; //用于统计上报的分享名称


    public ShareModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }


    /**
     * 分享图片的对象
     */
    public void sharePicture(String objectId, String title, String thumbImageUrl) {
        // Setting the picture type here makes a later description build take the picture branch;
        // the title also becomes the report name.
        object_id = objectId;
        object_type = TYPE_PICTURE;

        this.title = title;
        imageUrl = thumbImageUrl;
        reportName = title;
    }

    /**
     * @param target      需要跳转的地址
     * @param description 分享对象的内容
     */
    public void setTitleUrlAndTargetUrlAndDescription(String description, String target) {
        // Stores the target, then picks the description by object_type: for share_to "wb" the
        // target URL is appended, and for any other channel the description is kept as given.
        // Example: type chapter, "wb", description "abc", target "u" gives "abcu". A type that
        // matches none of the eight constants still updates targetUrl but leaves the description
        // unchanged, and a null object_type throws NullPointerException.
        targetUrl = target;
        if (object_type.equals(TYPE_CHAPTER)) {
            if ("wb".equals(share_to)) {
                this.description = description + this.targetUrl;
            } else {
                this.description = description;
            }
        } else if (object_type.equals(TYPE_WEIBO)) {
            if ("wb".equals(share_to)) {
                // Only the news type also puts the title in front, so the title must already be
                // set; with title "T" the example above gives "Tabcu".
                this.description = title + description + this.targetUrl;
            } else {
                this.description = description;
            }
        } else if (object_type.equals(TYPE_PICTURE)) {
            //分享到微博加上url
            if ("wb".equals(share_to)) {
                this.description = description + this.targetUrl;
            } else {
                this.description = description;
            }
        } else if (object_type.equals(TYPE_TOPIC)) {
            //分享到微博加上url
            if ("wb".equals(share_to)) {
                this.description = description + this.targetUrl;
            } else {
                this.description = description;
            }
        } else if (object_type.equals(TYPE_POST)) {
            //分享到微博加上url
            if ("wb".equals(share_to)) {
                this.description = description + this.targetUrl;
            } else {
                this.description = description;
            }
        } else if (object_type.equals(TYPE_H5)) {
            //分享到微博加上url
            if ("wb".equals(share_to)) {
                // H5 is the only type that puts a space between the text and the URL, giving "abc
                // u".
                this.description = description + " " + this.targetUrl;
            } else {
                this.description = description;
            }
        } else if (object_type.equals(TYPE_DIMENSIONAL)) {
            //微博分享加上url
            if ("wb".equals(share_to)) {
                this.description = description + this.targetUrl;
            } else {
                this.description = description;
            }
        } else if (object_type.equals(TYPE_STAR_ROLE)) {
            //分享到微博加上url
            if ("wb".equals(share_to)) {
                this.description = description + this.targetUrl;
            } else {
                this.description = description;
            }
        }
    }
}
