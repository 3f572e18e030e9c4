/*
 * Serializable description of one share: what is shared (object_type, object_id), its title,
 * image, text, target URL and the name used for reports. ShareManager calls one fill method such
 * as shareComic, sharePost or shareH5 on a new instance to set the type and content.
 * setTitleUrlAndTargetUrlAndDescription sets the target URL and builds the text per platform, so
 * object_type and share_to must already be set when it runs. ShareParams reads the result through
 * the getters when it builds platform parameters.
 */
package com.sina.anime.sharesdk.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.bean.dimensional.DimensionalDetailBean;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.TopicBean;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ShareModel implements Serializable {
    public static final String TYPE_CHAPTER = "chapter";//漫画
    public static final String TYPE_TOPIC = "topic";//话题
    public static final String TYPE_POST = "post";//帖子
    public static final String TYPE_WEIBO = "news";//热微博
    public static final String TYPE_STAR_ROLE = "role";//影视明星
    public static final String TYPE_PICTURE = "news_picture";//图片
    public static final String TYPE_DIMENSIONAL = "dimension";
    public static final String TYPE_H5 = "H5";//h5
    public static final String TYPE_RED_PACKAGE = "red_package";//红包

    public boolean isRedPkg;  // 是否是红包
    // 传参
    public String object_id = "";//活动id 话题id 帖子id 作者id ""
    public String object_type = "";//活动 话题 帖子 作者列表 排行榜（就传"chapter"）
    public String share_to = "";  //wx wb qq qz wxm

    /**
     * Captured once, when the model is constructed.
     */
    public String app_plat = AppUtils.getChannelName();
    /**
     * When non-empty, ShareParams sends WeChat and Moments shares as a mini program that opens
     * this path.
     */
    public String miniPath;

    /**
     * 在上报时使用
     */
    public String reportName;
    public String wxCode;
    public String ext_params;

    /**
     * 传递文图到微信
     */
    public Bitmap imageData;
    public String tongjiShareType;
    private String title = "";
    private String imageUrl;
    private String description;
    private String targetUrl;
    private String sourceUrl;
    /**
     * Comic fills store the comic id here and post fills store the post object; the three post
     * getters below return "" unless it holds a PostBean.
     */
    public Object extraData;

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns "" for comic shares, whose extraData holds an id rather than a PostBean.
     */
    public String getPostId() {
        if (extraData != null && extraData instanceof PostBean) {
            return ((PostBean) extraData).postId;
        }
        return "";
    }

    public String getPostUserId() {
        if (extraData != null && extraData instanceof PostBean) {
            return ((PostBean) extraData).userInfoBean.userId;
        }
        return "";
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        if (extraData != null && extraData instanceof PostBean) {
            return ((PostBean) extraData).topicId;
        }
        return "";
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrlAndTargetUrlAndDescription(String description, String targetUrl) {
        this.targetUrl = targetUrl;
        if (object_type.equals(TYPE_CHAPTER)) {//URL自身添加
            if ("wb".equals(share_to)) {
                this.description = description + this.targetUrl;
            } else {
                this.description = description;
            }
        } else if (object_type.equals(TYPE_WEIBO)) {//删减分享语
            if ("wb".equals(share_to)) {
                //新浪微博分享的时候采用weibo形式
                this.description = this.title + description + this.targetUrl;
            } else {
                this.description = description;
            }
        } else if (object_type.equals(TYPE_PICTURE)) {//URL自身添加
            if ("wb".equals(share_to)) {
                this.description = description + this.targetUrl;
            } else {
                this.description = description;
            }
        } else if (object_type.equals(TYPE_TOPIC)) {
            if ("wb".equals(share_to)) {
                this.description = description + this.targetUrl;
            } else {
                this.description = description;
            }
        } else if (object_type.equals(TYPE_POST)) {
            if ("wb".equals(share_to)) {
                this.description = description + this.targetUrl;
            } else {
                this.description = description;
            }
        } else if (object_type.equals(TYPE_H5)) {
            if ("wb".equals(share_to)) {
                this.description = this.description + " " + this.targetUrl;
            }
        } else if (object_type.equals(TYPE_DIMENSIONAL)) {
            if ("wb".equals(share_to)) {
                this.description = description + this.targetUrl;
            } else {
                this.description = description;
            }
        } else if (object_type.equals(TYPE_STAR_ROLE)) {
            if ("wb".equals(share_to)) {
                this.description = description + this.targetUrl;
            } else {
                this.description = description;
            }
        }else if (object_type.equals(TYPE_RED_PACKAGE)) {
            if ("wb".equals(share_to)) {
                this.description = this.description + " " + this.targetUrl;
            }
        }
    }

    public void shareComic(ComicEntry bean, String objectId) {
        object_id = objectId;
        object_type = TYPE_CHAPTER;
        this.title = bean.getComicName();

        imageUrl = bean.getComicCover();
        this.reportName = bean.getComicName();
        extraData = bean.getComicId();
    }

    public void shareComic(ComicBean bean, String objectId) {
        object_id = objectId;
        object_type = TYPE_CHAPTER;
        this.title = bean.comic_name;
        // A usable hcover must be non-empty and start with http; for example, "/img/h.jpg" falls
        // back to cover.
        if (!TextUtils.isEmpty(bean.hcover) && bean.hcover.startsWith("http")) {
            imageUrl = bean.hcover;
        } else {
            imageUrl = bean.cover;
        }
        this.reportName = bean.comic_name;
        extraData = bean.comic_id;
    }

    /**
     * Chapter fills use the chapter id as object_id and the comicName argument, not the entry's
     * name, as reportName.
     */
    public void shareComicChapter(ComicEntry bean, String chapterId, String comicName) {
        object_id = chapterId;
        object_type = TYPE_CHAPTER;

        this.title = bean.getComicName();
        imageUrl = bean.getComicCover();
        this.reportName = comicName;
        extraData = bean.getComicId();
    }

    public void shareComicChapter(ComicBean bean, String chapterId, String comicName) {
        object_id = chapterId;
        object_type = TYPE_CHAPTER;

        this.title = bean.comic_name;
        if (!TextUtils.isEmpty(bean.hcover) && bean.hcover.startsWith("http")) {
            imageUrl = bean.hcover;
        } else {
            imageUrl = bean.cover;
        }
        this.reportName = comicName;
        extraData = bean.comic_id;
    }

    public void shareTopic(TopicBean bean) {
        object_id = String.valueOf(bean.topicId);
        object_type = TYPE_TOPIC;

        // The name "Cats" gives the title "#Cats#"; an empty name keeps the default "" title.
        if (!TextUtils.isEmpty(bean.topicName)) {
            this.title = "#" + bean.topicName + "#";
        }
        imageUrl = bean.topicCover;
        reportName = bean.topicName;
    }

    /**
     * Only a PostBean fills the fields, but extraData is set whatever data is, so for other
     * objects the post getters return "".
     */
    public void sharePost(Object data) {

        if (data instanceof PostBean) {
            PostBean postBean = (PostBean) data;
            object_id = String.valueOf(postBean.postId);
            object_type = TYPE_POST;
            // Empty content falls back to the topic name wrapped in # with a trailing space, e.g.
            // "#Cats# ".
            if (!StringUtils.isEmpty(postBean.postContent)) {
                this.title = postBean.postContent;
            } else {
                // 有可能长度是0
                this.title = "#" + postBean.topicName + "# ";
            }

            List<ImageBean> picPath = postBean.imageList;
            // The image falls back from the first attached image's original URL to the topic
            // cover, then to "".
            if (picPath != null && picPath.size() > 0) {
                imageUrl = postBean.imageList.get(0).original_img_url;
            }

            if (StringUtils.isEmpty(imageUrl)) {
                imageUrl = postBean.topicCover;
            }
            if (StringUtils.isEmpty(imageUrl)) {
                imageUrl = "";
            }
            // 设置举报ID
            reportName = postBean.postContent;
            authorId = postBean.userInfoBean.userId;
        }
        extraData = data;
    }

    /**
     * Set only by the two post fills; other shares leave it null.
     */
    public String authorId;

    /**
     * Unlike sharePost, the image comes only from shareImgUrl, and extraData is left untouched
     * when data is not a PostBean.
     */
    public void shareReactNativePost(Object data) {
        if (data instanceof PostBean) {
            PostBean postBean = (PostBean) data;
            object_id = String.valueOf(postBean.postId);
            object_type = TYPE_POST;
            if (!StringUtils.isEmpty(postBean.postContent)) {
                this.title = postBean.postContent;
            } else {
                // 有可能长度是0
                this.title = "#" + postBean.topicName + "# ";
            }

            if (!StringUtils.isEmpty(postBean.shareImgUrl)) {
                imageUrl = postBean.shareImgUrl;
            } else {
                imageUrl = "";
            }
            // 设置举报ID
            reportName = postBean.postContent;
            authorId = postBean.userInfoBean.userId;
            extraData = data;
        }
    }

    public void shareRedPackage(String title, String description, String cover,String targetUrl, String sourceUrl) {
        this.title = title;
        this.description = description;
        this.imageUrl = cover;
        this.targetUrl = targetUrl;
        this.sourceUrl = sourceUrl;
        object_type = TYPE_RED_PACKAGE;
        // 红包的 举报ID
        reportName = title+" "+targetUrl;
    }

    /**
     * Same layout as the red packet fill, with the caller's location name stored as sourceUrl.
     */
    public void shareH5(String title, String content, String cover, String target, String locationName) {
        this.title = title;
        this.description = content;
        this.imageUrl = cover;
        this.targetUrl = target;
        this.sourceUrl = locationName;
        object_type = TYPE_H5;
        // H5 用url同一表示
        reportName = title+" "+target;
    }

    /**
     * The third argument is stored as the image URL, and the title doubles as reportName.
     */
    public void sharePicture(String object_id, String title, String cover) {
        this.object_id = object_id;
        object_type = TYPE_PICTURE;

        this.title = title;
        this.imageUrl = cover;
        this.reportName = title;
    }

    // 点击影视明星
    public void shareStarRole(String object_id, String title, String cover) {
        this.object_id = object_id;
        object_type = TYPE_STAR_ROLE;

        this.title = title;
        this.imageUrl = cover;
        this.reportName = title;
    }

    /**
     * Takes the id, name and cover from the bean; the name doubles as title and reportName.
     */
    public void shareDimensional(DimensionalDetailBean bean) {
        object_id = bean.dim_id;
        object_type = TYPE_DIMENSIONAL;

        this.title = bean.dim_name;
        this.imageUrl = bean.dim_cover;
        this.reportName = bean.dim_name;
    }
}
