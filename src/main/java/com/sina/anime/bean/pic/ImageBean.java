/*
 * Holds one image's URLs and sizes at three sizes (main, large, thumb) plus local display state.
 * Each parse method fills the main image first, then lets large and thumb fall back to it. An
 * empty URL takes img_url, and a width or height of 0 takes the main value. The variants differ in
 * JSON keys, in whether a site host is prepended, and in which ids and GIF flag they set.
 */
package com.sina.anime.bean.pic;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ImageBean implements Serializable {

    /**
     * -1 marks an object never parsed; every parse overwrites these from optInt, which yields 0
     * for a missing key.
     */
    public int width = -1;
    public int height = -1;

    public int thumb_width;
    public int thumb_height;
    public String thumb_img_url;

    public int large_width;
    public int large_height;
    public String large_img_url;

    public String img_url;
    public String original_img_url;

    public boolean isGif = false;
    //gif图的播放时长
    public int gifPlayTime = 0;

    //本地参数，此对象标记为已加载中间图标记，非接口字段
    public boolean isThumbLoaded = false;
    //本地参数，此对象标记为已加载全图标记，非接口字段
    public boolean isLargeLoaded = false;
    //本地参数，是否是第一次加载大图
    public boolean isFirstLoadingLargeImg = true;
    //本地参数所属帖子参数，非接口字段
    public String postId = "";
    //本地参数所属帖子图片id，非接口字段
    public String image_id = "";
    //本地参数，是否属于话题帖子图片，非接口字段
    public boolean isTopicImage = false;
    //本地参数，weibo id
    public String weiboId = "";

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        // Keys are read as sent, with no host prepended to any URL.
        width = json.optInt("imgWidth");
        height = json.optInt("imgHeight");

        img_url = json.optString("img_url");
        img_url = TextUtils.isEmpty(img_url) ? "" : img_url;

        large_width = json.optInt("large_width");
        large_height = json.optInt("large_height");
        large_img_url = json.optString("large_img_url");
        large_img_url = TextUtils.isEmpty(large_img_url) ? img_url : large_img_url;
        // Example: with large_width absent it reads 0 and takes width, say 800; a real 0 from the
        // server is treated the same way.
        large_width = large_width == 0 ? width : large_width;
        large_height = large_height == 0 ? height : large_height;

        thumb_width = json.optInt("thumb_width");
        thumb_height = json.optInt("thumb_height");
        thumb_img_url = json.optString("thumb_img_url");
        thumb_img_url = TextUtils.isEmpty(thumb_img_url) ? img_url : thumb_img_url;
        thumb_width = thumb_width == 0 ? width : thumb_width;
        thumb_height = thumb_height == 0 ? height : thumb_height;

        String image_type = json.optString("image_type");

        // Only image_type "2" marks a GIF.
        isGif = TextUtils.equals(image_type, "2");
    }

    /**
     * Topic images use middle_img_* as the main image and prepend site_image to every non-empty
     * URL; the large and thumb fallbacks reuse img_url, which already carries the host.
     */
    public ImageBean parseTopicImage(@NonNull JSONObject jo, String site_image) {
        if (jo != null) {
            postId = jo.optString("post_id");
            image_id = jo.optString("image_id");

            width = jo.optInt("middle_img_width");
            height = jo.optInt("middle_img_height");
            img_url = jo.optString("middle_img_url");
            img_url = TextUtils.isEmpty(img_url) ? "" : ImageUrlUtils.prependHost(img_url, site_image);

            large_width = jo.optInt("large_img_width");
            large_height = jo.optInt("large_img_height");
            large_img_url = jo.optString("large_img_url");
            large_img_url = TextUtils.isEmpty(large_img_url) ? img_url : ImageUrlUtils.prependHost(large_img_url, site_image);
            large_width = large_width == 0 ? width : large_width;
            large_height = large_height == 0 ? height : large_height;

            thumb_width = jo.optInt("thumb_img_width");
            thumb_height = jo.optInt("thumb_img_height");
            thumb_img_url = jo.optString("thumb_img_url");
            thumb_img_url = TextUtils.isEmpty(thumb_img_url) ? img_url : ImageUrlUtils.prependHost(thumb_img_url, site_image);
            thumb_width = thumb_width == 0 ? width : thumb_width;
            thumb_height = thumb_height == 0 ? height : thumb_height;

            // original_img_url has no fallback and stays empty when missing.
            original_img_url = jo.optString("original_img_url");
            original_img_url = TextUtils.isEmpty(original_img_url) ? "" : ImageUrlUtils.prependHost(original_img_url, site_image);

            if (StringUtils.isEmpty(img_url)) {
                isTopicImage = true;
            } else {
                isTopicImage = false;
            }

            String image_type = jo.optString("image_type");

            isGif = TextUtils.equals(image_type, "2");
        }
        return this;
    }

    /**
     * Same keys and fallbacks as parse, but returns this and leaves isGif and the ids as they
     * were.
     */
    public ImageBean parseWeiBo(@NonNull JSONObject jo) {
        if (jo != null) {
            width = jo.optInt("imgWidth");
            height = jo.optInt("imgHeight");

            img_url = jo.optString("img_url");
            img_url = TextUtils.isEmpty(img_url) ? "" : img_url;

            large_width = jo.optInt("large_width");
            large_height = jo.optInt("large_height");
            large_img_url = jo.optString("large_img_url");
            large_img_url = TextUtils.isEmpty(large_img_url) ? img_url : large_img_url;
            large_width = large_width == 0 ? width : large_width;
            large_height = large_height == 0 ? height : large_height;

            thumb_width = jo.optInt("thumb_width");
            thumb_height = jo.optInt("thumb_height");
            thumb_img_url = jo.optString("thumb_img_url");
            thumb_img_url = TextUtils.isEmpty(thumb_img_url) ? img_url : thumb_img_url;
            thumb_width = thumb_width == 0 ? width : thumb_width;
            thumb_height = thumb_height == 0 ? height : thumb_height;
        }
        return this;
    }


    /**
     * 解析微博图片协议
     *
     * @param jo
     * @param site_image
     * @return
     */
    public ImageBean parseWeiboImage(@NonNull JSONObject jo, String site_image) {
        // Reads img_id and news_id and prepends site_image to img_url only; large and thumb URLs
        // are used as sent unless empty, in which case they inherit the prefixed img_url. isGif is
        // not touched.
        if (jo != null) {
            image_id = jo.optString("img_id");
            weiboId = jo.optString("news_id");

            img_url = jo.optString("img_url");
            img_url = TextUtils.isEmpty(img_url) ? "" : ImageUrlUtils.prependHost(img_url, site_image);

            width = jo.optInt("imgWidth");
            height = jo.optInt("imgHeight");

            large_width = jo.optInt("large_width");
            large_height = jo.optInt("large_height");
            large_img_url = jo.optString("large_img_url");
            large_img_url = TextUtils.isEmpty(large_img_url) ? img_url : large_img_url;
            large_width = large_width == 0 ? width : large_width;
            large_height = large_height == 0 ? height : large_height;

            thumb_width = jo.optInt("thumb_width");
            thumb_height = jo.optInt("thumb_height");
            thumb_img_url = jo.optString("thumb_img_url");
            thumb_img_url = TextUtils.isEmpty(thumb_img_url) ? img_url : thumb_img_url;
            thumb_width = thumb_width == 0 ? width : thumb_width;
            thumb_height = thumb_height == 0 ? height : thumb_height;
        }
        return this;
    }
}
