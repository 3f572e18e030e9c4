/*
 * Holds one reading-page danmaku parsed from JSON and turns it into a BubbleDanmaku placed on an
 * image of a given pixel size. parse fills the fields from one danmaku entry plus a user map
 * shared by the whole page, and buildBubbleDanmaku later converts the stored percentage position
 * into pixels.
 */
package com.sina.anime.bean.danmaku;

import com.sina.app.comicreader.danmaku.info.BubbleDanmaku;
import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

/**
 * 漫画阅读页弹幕
 */
public class ComicDanmakuBean {

    /**
     * 评论内容
     */
    String dm_content;

    /**
     * 评论插入（静态图）唯一id
     */
    String image_id;

    /**
     * 弹幕样式
     */
    int dm_style;

    /**
     * X 坐标，相对于静态图片的位置, 单位%
     */
    int dm_x;
    /**
     * Y 坐标，相对于静态图片的位置，单位%
     */
    int dm_y;

    /**
     * 用户头像
     */
    String user_avatar;

    /**
     * Missing keys fall back to an empty string, style 1 and position 0. The avatar comes from
     * userList under the entry's user_id, so user_avatar stays null when userList is null or has
     * no such user.
     */
    public static ComicDanmakuBean parse(JSONObject joDanmaku, JSONObject userList, String siteImage) throws Exception {
        ComicDanmakuBean bean = new ComicDanmakuBean();
        bean.dm_content = joDanmaku.optString("dm_content", "");
        bean.image_id = joDanmaku.optString("image_id", "");
        bean.dm_style = joDanmaku.optInt("dm_style", 1);
        bean.dm_x = joDanmaku.optInt("dm_x");
        bean.dm_y = joDanmaku.optInt("dm_y");

        if (userList != null) {
            JSONObject userObj = userList.optJSONObject(joDanmaku.optString("user_id", ""));
            if (userObj != null) {
                bean.user_avatar = ImageUrlUtils.prependHost(userObj.optString("user_avatar", ""), siteImage);
            }
        }

        return bean;
    }

    public BubbleDanmaku buildBubbleDanmaku(int width, int height) {
        BubbleDanmaku danmaku = new BubbleDanmaku();
        // Dividing by 100f keeps the fraction: dm_x 25 on a width of 800 gives 0.25 * 800 = 200.0,
        // where integer division would give 0.
        danmaku.x = dm_x / 100f * width;
        danmaku.y = dm_y / 100f * height;
        danmaku.text = dm_content;
        danmaku.setImageId(image_id);
        danmaku.setStyle(dm_style);
        danmaku.setAvatarUrl(user_avatar);
        return danmaku;
    }
}
