/*
 * Keeps two records per audience in SpUtils storage for the personalised recommendation list on
 * the followed-comics page. The first is a JSON object whose keys are removed comic ids. The
 * second is the last id string of that list. Each key is a base string plus the suffix male or
 * female, so the two audiences never share data; for example, the female removed set lives under
 * sp_key_focus_comics_recommend_delfemale. Callers can compare a fresh id string with
 * isRecommandInfoidsChange, wipe the removed set, store the new string, mark removals and filter
 * items with isDeleted.
 */
package com.sina.anime.ui.helper;

import android.text.TextUtils;

import com.tortetor.common.utils.SpUtils;

import org.json.JSONObject;

/**
 * “我的关注”页面——漫画 删除“个性化推荐”内本地漫画---->辅助类
 *
 */
public class FocusComicsLocalDelRecommendHelper {

    /**
     * 已删除的推荐漫画 comicId 缓存
     */
    private static final String SP_KEY_FOCUS_COMICS_RECOMMEND_DEL = "sp_key_focus_comics_recommend_del";
    private static final String MALE = "male";
    private static final String FEMALE = "female";
    /**
     * "个性化推荐" 列表数据 漫画ids
     */
    private static final String SP_KEY_FOCUS_COMICS_RECOMMEND_INFOIDS = "sp_key_focus_comics_recommend_infoids";

    /**
     * 检查 删除本地缓存的"个性化推荐"数据
     */
    public static void delLoacalRecommand(boolean isMale) {
        if (isMale) {
            // Overwriting with an empty string leaves text that new JSONObject cannot parse, so
            // readAll returns null and isDeleted answers false for every id until
            // writeDeleteComicId starts a fresh object.
            SpUtils.getInstance().putString(SP_KEY_FOCUS_COMICS_RECOMMEND_DEL + MALE, "");
        } else {
            SpUtils.getInstance().putString(SP_KEY_FOCUS_COMICS_RECOMMEND_DEL + FEMALE, "");
        }
    }

    /**
     * 该comicsId，是否已被删除，即是否应该显示
     *
     * @param comicId
     * @return
     */
    public static boolean isDeleted(String comicId, boolean isMale) {
        // Only a stored value of true counts; a missing id, null storage or unparseable text all
        // give false.
        JSONObject json = readAll(isMale);
        if (json != null) {
            return json.optBoolean(comicId, false);
        }
        return false;
    }

    /**
     * "个性化推荐" 列表数据 漫画ids，是否发生了变化
     *
     * @param recommandInfoIds
     * @param isMale
     * @return
     */
    public static boolean isRecommandInfoidsChange(String recommandInfoIds, boolean isMale) {
        if (isMale) {
            // TextUtils.equals treats two nulls as equal, so a null argument matches a null stored
            // value and reports no change.
            if (TextUtils.equals(recommandInfoIds, SpUtils.getInstance().getString(SP_KEY_FOCUS_COMICS_RECOMMEND_INFOIDS + MALE))) {
                return false;
            }
        } else {
            if (TextUtils.equals(recommandInfoIds, SpUtils.getInstance().getString(SP_KEY_FOCUS_COMICS_RECOMMEND_INFOIDS + FEMALE))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 读取删除漫画的所有comicId
     *
     * @return
     */
    private static JSONObject readAll(Boolean isMale) {
        String data = "";
        // isMale is a boxed Boolean here and is unboxed by this test, so a null value would throw
        // before any read.
        if (isMale) {
            data = SpUtils.getInstance().getString(SP_KEY_FOCUS_COMICS_RECOMMEND_DEL + MALE, "");
        } else {
            data = SpUtils.getInstance().getString(SP_KEY_FOCUS_COMICS_RECOMMEND_DEL + FEMALE, "");
        }
        JSONObject result = null;
        try {
            // Any parse failure is swallowed and null returned; isDeleted then reports false and
            // writeDeleteComicId starts an empty object.
            result = new JSONObject(data);
        } catch (Throwable tr) {

        }
        return result;
    }

    /**
     * 写入删除的漫画 comicId
     *
     * @param comicId
     */
    public static void writeDeleteComicId(String comicId, Boolean isMale) {
        JSONObject json = readAll(isMale);
        if (json == null) {
            json = new JSONObject();
        }
        // Skips the write when the id is already marked, so repeated calls store nothing new; e.g.
        // stored {"12":true}, adding "34" saves {"12":true,"34":true} under the chosen audience
        // key.
        if (!json.optBoolean(comicId)) {
            try {
                json.put(comicId, true);
                if (isMale) {
                    SpUtils.getInstance().putString(SP_KEY_FOCUS_COMICS_RECOMMEND_DEL + MALE, json.toString());
                } else {
                    SpUtils.getInstance().putString(SP_KEY_FOCUS_COMICS_RECOMMEND_DEL + FEMALE, json.toString());
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 写入 "个性化推荐" 列表数据 漫画ids
     *
     * @param isMale
     */
    public static void writeRecommandInfoIds(String recommandInfoIds, boolean isMale) {
        if (isMale) {
            // Writes only when the value differs from the stored one, avoiding a redundant SpUtils
            // put.
            if (!TextUtils.equals(recommandInfoIds, SpUtils.getInstance().getString(SP_KEY_FOCUS_COMICS_RECOMMEND_INFOIDS + MALE))) {
                SpUtils.getInstance().putString(SP_KEY_FOCUS_COMICS_RECOMMEND_INFOIDS + MALE, recommandInfoIds);
            }
        } else {
            if (!TextUtils.equals(recommandInfoIds, SpUtils.getInstance().getString(SP_KEY_FOCUS_COMICS_RECOMMEND_INFOIDS + FEMALE))) {
                SpUtils.getInstance().putString(SP_KEY_FOCUS_COMICS_RECOMMEND_INFOIDS + FEMALE, recommandInfoIds);
            }
        }
    }
}
