/*
 * Parses the reader response for one chapter into its page images, chapter, comic, categories, pay
 * state and two advertisement lists. The comic is parsed first and the pay status second, because
 * both feed the chapter parse. The chapter's pay state then decides whether full or trial page
 * images are read. If no page is found, a single placeholder section stands in and hasImage turns
 * false, which makes isValide fail. Responses with no chapter, comic or image object, and
 * pulled-off comics the user has not ordered, end in an ApiException.
 */
package com.sina.anime.bean.comic;

import android.os.SystemClock;
import android.text.TextUtils;

import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.db.SectionBean;
import com.tortetor.common.utils.DateTimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.exception.ApiException;

public class SectionListBean implements Parser<SectionListBean>, Serializable {

    /**
     * Never empty after parse: it holds either the parsed pages or one placeholder section.
     */
    public List<SectionBean> mSections;
    public ChapterBean mChapterBean;
    public ComicBean mComic;
    public List<CateBean> mCateArray;
    public boolean hasImage;

    public int readCouponsType;
    public long payCouponsChapterCanReadRealEndTime;
    public PayStatus payStatus;
    public boolean isUseUserReadCode;

    public List<BaseRecommendItemBean> windowAdv;//弹窗广告
    public List<BaseRecommendItemBean> endAdv;//尾页广告

    public SectionListBean() {
        mSections = new ArrayList<>();
        mChapterBean = new ChapterBean();
        mComic = new ComicBean();
        mCateArray = new ArrayList<>();
        hasImage = true;

        windowAdv = new ArrayList<>();
        endAdv = new ArrayList<>();
    }

    /**
     * Reads the array stored under key type inside "recommend_list" and appends a bean per
     * element. For a CPM item, receive_count is set from user_cpm_count_list looked up by its
     * cpm_id. Any exception on one element skips only that element.
     */
    private void parseAdv(JSONObject jsonObject, String type, List<BaseRecommendItemBean> list, String site_image, int userType) {
        JSONObject advJsonObject = jsonObject.optJSONObject("recommend_list");
        JSONObject cpmCountJsonObject = jsonObject.optJSONObject("user_cpm_count_list");

        if (advJsonObject != null) {
            JSONArray advJsonArray = advJsonObject.optJSONArray(type);
            if (advJsonArray != null && advJsonArray.length() > 0) {
                for (int i = 0; i < advJsonArray.length(); i++) {
                    try {
                        BaseRecommendItemBean baseRecommendItemBean = new BaseRecommendItemBean().parse(advJsonArray.getJSONObject(i), site_image);

                        baseRecommendItemBean.user_type = userType;
                        if (baseRecommendItemBean.isCpm()) {
                            if (cpmCountJsonObject != null) {
                                JSONObject cpmJsonObject = cpmCountJsonObject.optJSONObject(baseRecommendItemBean.cpmBean.cpm_id);
                                if (cpmJsonObject != null) {
                                    baseRecommendItemBean.cpmBean.receive_count = cpmJsonObject.optInt("count");
                                }
                            }
                        }
                        list.add(baseRecommendItemBean);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * False when the placeholder section was used or when either the chapter id or the comic id is
     * empty.
     */
    public boolean isValide() {
        return hasImage && !TextUtils.isEmpty(mChapterBean.chapter_id) && !TextUtils.isEmpty(mComic.comic_id);
    }

    public void setChapterId(String chapterId) {
        // The id is set only when the given id is non-empty and no id is set yet. A chapter id
        // already parsed is never overwritten.
        if (!TextUtils.isEmpty(chapterId) && TextUtils.isEmpty(mChapterBean.chapter_id)) {
            if (chapterId != null) {
                mChapterBean.chapter_id = chapterId;
            }
            if (!mSections.isEmpty()) {
                // Copies the id onto the first section, covering the placeholder that parse
                // created with an empty id.
                mSections.get(0).chapter_id = mChapterBean.chapter_id;
            }
        }
    }

    @Override
    public SectionListBean parse(Object object, Object... args) throws Exception {
        // A non-JSONObject argument throws ClassCastException here.
        JSONObject responseJSONObject = (JSONObject) object;

        boolean isChapterValide = responseJSONObject.opt("chapter") instanceof JSONObject;
        boolean isComicValide = responseJSONObject.opt("comic") instanceof JSONObject;
        boolean hasSectionImage = responseJSONObject.opt("json_content") instanceof JSONObject;
        // The error is thrown only when all three keys are missing or are not objects. Any one of
        // them present lets parsing continue.
        if (!isChapterValide && !isComicValide && !hasSectionImage) {
            throw new ApiException(null, ApiException.TYPE_SERVER_ERROR,
                    -99, "\u4e3b\u4eba\uff0c\u8be5\u4f5c\u54c1\u5df2\u4e0b\u67b6");
        }

        int userType = responseJSONObject.optInt("user_type");
        isUseUserReadCode = responseJSONObject.optBoolean("use_user_read_code");
        JSONObject userReadCodeJSONObject = responseJSONObject.optJSONObject("use_user_read_code_log");
        long currentTime = responseJSONObject.optLong("current_time");
        if (userReadCodeJSONObject != null) {
            this.readCouponsType = userReadCodeJSONObject.optInt("code_type");
            long loginJian18HourTime = userReadCodeJSONObject.optLong("expire_time");
            // Converts the coupon expiry into an elapsedRealtime deadline, treating the difference
            // as seconds. For example, expire_time 1000 and current_time 400 give
            // elapsedRealtime() + 600000 ms.
            payCouponsChapterCanReadRealEndTime = loginJian18HourTime - currentTime;
            payCouponsChapterCanReadRealEndTime = SystemClock.elapsedRealtime() + payCouponsChapterCanReadRealEndTime * 1000L;
        }

        String siteImage = responseJSONObject.optString("site_image");

        JSONObject comicJSONObject = responseJSONObject.optJSONObject("comic");
        if (comicJSONObject != null) {
            mComic.parseComic(comicJSONObject, "", siteImage, currentTime);
            mChapterBean.danmu_total_num = comicJSONObject.optInt("danmu_total_num");
            // trigger_param is read into trigger_egg_time only when eggs_scene_type is 9.
            if (mComic.eggs_scene_type == 9) {
                mChapterBean.trigger_egg_time = comicJSONObject.optInt("trigger_param");
            }
        }
        JSONObject favJOSNObject = responseJSONObject.optJSONObject("user");
        mComic.parseFav(favJOSNObject);

        Object cateJSONArray = responseJSONObject.opt("comic_cate");
        if (cateJSONArray instanceof JSONArray) {
            JSONArray cateArrays = (JSONArray) cateJSONArray;
            for (int i = 0; i < cateArrays.length(); i++) {
                JSONObject cateObj = cateArrays.optJSONObject(i);
                if (cateObj == null) continue;
                mCateArray.add(new CateBean().parse(cateObj));
            }
        }

        JSONObject chapterListObj = responseJSONObject.optJSONObject("chapter_list");
        if (chapterListObj != null) {
            // The last chapter's name is looked up by last_chapter_id, so this needs the comic
            // parsed above.
            JSONObject lastChapterObj = chapterListObj.optJSONObject(mComic.last_chapter_id);
            if (lastChapterObj != null) mComic.last_chapter_name = lastChapterObj.optString("chapter_name");
        }

        JSONObject isAllowReadObj = responseJSONObject.optJSONObject("is_allow_read");
        if (isAllowReadObj != null) {
            // payStatus stays null when is_allow_read is absent, and that null is passed to the
            // chapter parse.
            payStatus = new PayStatus().parse(isAllowReadObj, currentTime);
        }

        try {
            // A JSONException from the chapter parse is swallowed, which also skips the coupon
            // adjustments below.
            mChapterBean
                    .parse(responseJSONObject.optJSONObject("chapter"),
                            mComic,
                            payStatus,
                            currentTime,
                            responseJSONObject.optJSONObject("chapter_like_list"));

            // A code_type of 1 marks the chapter as paid. A code_type of 2 gives it the coupon
            // deadline and its formatted remaining time.
            if (readCouponsType == 1) {
                mChapterBean.setPayed();
            } else if (readCouponsType == 2) {
                mChapterBean.payCouponsChapterCanReadRealEndTime = payCouponsChapterCanReadRealEndTime;
                mChapterBean.payCouponsChapterCanReadLeftDay = DateTimeUtils.formatDuration(payCouponsChapterCanReadRealEndTime);
            }
        } catch (JSONException e) {
        }

        // This check must come after the chapter parse, since isOrdered reads the pay state set
        // there.
        if (mComic.isPullOff) {
            if (!mChapterBean.isOrdered()) {
                throw new ApiException(null, 3,
                        -99, "\u4e3b\u4eba\uff0c\u8be5\u4f5c\u54c1\u5df2\u4e0b\u67b6");
            }
        }

        String sectionImageKey = "json_content";
        if (mChapterBean.needShowPayDialog()) {
            // Chapters that need the pay dialog read only the trial image set.
            sectionImageKey = "try_json_content";
        }

        JSONObject sectionImagesJSONObject = responseJSONObject.optJSONObject(sectionImageKey);
        if (sectionImagesJSONObject != null) {
            JSONArray sectionImagePageJSONArray = sectionImagesJSONObject.optJSONArray("page");
            if (sectionImagePageJSONArray != null && sectionImagePageJSONArray.length() > 0) {
                for (int i = 0; i < sectionImagePageJSONArray.length(); i++) {
                    // A page element that is not an object makes getJSONObject throw, and the
                    // exception leaves parse.
                    SectionBean sectionBean = new SectionBean().parse(i, mChapterBean.chapter_id, sectionImagePageJSONArray.getJSONObject(i));
                    mSections.add(sectionBean);
                }
            }
        }
        // With no pages, a single placeholder is added and hasImage is cleared, so image_num below
        // becomes 1, not 0.
        if (mSections.size() == 0) {
            mSections.add(new SectionBean().newInstance(mChapterBean.chapter_id));
            hasImage = false;
        }

        mChapterBean.image_num = mSections.size();

        // Both advertisement keys end with the chapter's comic_id as it stands after the chapter
        // parse.
        String windowAdvKey = "chapter_show_move_window_" + mChapterBean.comic_id;
        parseAdv(responseJSONObject, windowAdvKey, windowAdv, siteImage, userType);

        String endAdvKey = "chapter_show_end_adv_" + mChapterBean.comic_id;
        parseAdv(responseJSONObject, endAdvKey, endAdv, siteImage, userType);

        return this;
    }
}
