/*
 * Builds one recommended-comic item from a JSON object, choosing the field layout by the page-type
 * string passed in. Four page types, including PAGE_INDEX, PAGE_INDEX_MORE and FINAL_CHAPTER, read
 * click and link data from the top level and comic details from a nested "extra" object. One
 * further type reads comic and ranking fields from a flat object instead. Image paths are joined
 * to the caller's image host through ImageUrlUtils. parse fills this instance in place and returns
 * it, so it is used as new RecommendComicBean().parse(...).
 */
package com.sina.anime.bean.comic;

import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

public class RecommendComicBean {
    public String imageExtUrl;
    public String link_url;
    public String pageType;

    public String object_id;
    public int click_type;
    public String title;

    public String cover;
    public String hcover;
    public String comicId;
    public String chapterId;
    public String comicName;
    public String description;

    public String sina_nickname;
    public int chapter_num;

    public String watching_focus;

    public String read_num;
    public String sina_user_id;
    public int share_num;

    /**
     * These constants are switch labels in parse. RecommendSquareBean passes PAGE_INDEX for every
     * item it builds.
     */
    public static final String PAGE_INDEX = "\u9996\u9875\u6f2b\u753b";
    public static final String PAGE_INDEX_MORE = "\u9996\u9875\u6f2b\u753b\u67e5\u770b\u66f4\u591a";


    public static final String FINAL_CHAPTER = "\u672b\u7ae0\u63a8\u8350";

    /**
     * Copied unchanged from the caller. RecommendSquareBean passes its own squareType here, so
     * each item carries the TYPE_* layout of its square.
     */
    public int pencentSquareType;

    public RecommendComicBean parse(String analyticType, Object object, String siteImage,int pencentSquareType) {
        // These two fields are set before the type check, so they hold values even when the JSON
        // input is rejected.
        this.pencentSquareType =pencentSquareType;
        pageType = analyticType;
        // Input that is not a JSONObject, including null, skips every field read, leaving only
        // pageType and pencentSquareType set.
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            // A null analyticType throws NullPointerException in a string switch. An unlisted type
            // matches no case and leaves all comic fields unset.
            switch (analyticType) {
                case PAGE_INDEX_MORE:
                case FINAL_CHAPTER:
                case PAGE_INDEX:
                case "\u6f2b\u753b\u70ed\u5356\u699c":
                    click_type = jsonObject.optInt("click_type");
                    object_id = jsonObject.optString("object_id");
                    imageExtUrl = ImageUrlUtils.prependHost(jsonObject.optString("image_ext_url"), siteImage);
                    link_url = jsonObject.optString("link_url");
                    title = jsonObject.optString("title");
                    JSONObject extraJsonObject = jsonObject.optJSONObject("extra");
                    // When "extra" is absent, the cover, name, id and chapter fields stay null,
                    // while the top-level click fields are still filled.
                    if (extraJsonObject != null) {
                        cover = extraJsonObject.optString("cover");
                        // The cover gets the host prepended and then passes through
                        // replaceImageSize with "_b". hcover below only gets the host.
                        cover = ImageUrlUtils.prependHost(cover, siteImage);
                        cover = ImageUrlUtils.replaceImageSize(cover, "_b");
                        hcover = extraJsonObject.optString("hcover");
                        hcover = ImageUrlUtils.prependHost(hcover, siteImage);
                        comicId = extraJsonObject.optString("comic_id");
                        comicName = extraJsonObject.optString("name");
                        sina_nickname = extraJsonObject.optString("sina_nickname");
                        chapter_num = extraJsonObject.optInt("chapter_num");

                        watching_focus = extraJsonObject.optString("watching_focus");

                        chapterId = extraJsonObject.optString("chapter_id");
                        description = extraJsonObject.optString("description");
                    }
                    break;

                // This layout is flat and carries read_num, share_num and user id. It sets no
                // click_type, link_url or imageExtUrl.
                case "\u6f2b\u753b\u6392\u884c\u699c":
                    comicId = jsonObject.optString("comic_id");
                    cover = jsonObject.optString("cover");
                    cover = ImageUrlUtils.prependHost(cover, siteImage);
                    cover = ImageUrlUtils.replaceImageSize(cover, "_b");
                    hcover = jsonObject.optString("hcover");
                    hcover = ImageUrlUtils.prependHost(hcover, siteImage);
                    watching_focus = jsonObject.optString("watching_focus");
                    comicName = jsonObject.optString("name");

                    read_num = jsonObject.optString("read_num");
                    share_num = jsonObject.optInt("share_num");
                    sina_nickname = jsonObject.optString("sina_nickname");
                    sina_user_id = jsonObject.optString("sina_user_id");

                    break;

            }
        }
        return this;
    }

}
