/*
 * Holds one shared NewRecommendList and answers lookups into it by the string keys defined here.
 * Callers store the list with setNewRecommendList. getRecommend returns the first item for a key
 * and getRecommends returns the whole list. getPullDownImage and getDropDownImageType build on
 * getRecommend to decide which pull-down image applies for the current gender skin.
 * getNewRecommendListENList joins every key into one comma-separated string.
 */
package com.sina.anime.control.main;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.bean.recommend.NewRecommendList;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.utils.SexSkinUtils;

import java.util.ArrayList;

public class NewRecommendListHelper {
    public static final String RECOMMEND_MALE_DROP_DOWN = "recommend_male_drop_down";
    public static final String RECOMMEND_FEMALE_DROP_DOWN = "recommend_female_drop_down";
    public static final String RECOMMEND_MALE_DROP_DOWN_SMALL = "recommend_male_drop_down_small";
    public static final String RECOMMEND_FEMALE_DROP_DOWN_SMALL = "recommend_female_drop_down_small";
    public static final String RECOMMEND_MALE_SMALL_POP = "recommend_male_small_pop";
    public static final String RECOMMEND_FEMALE_SMALL_POP = "recommend_female_small_pop";

    public static final String SEARCH_RECOMMEND_TAG = "search_recommend_tag";



    /**
     * 新瀑布流 type
     * 付费漫画
     */
    public static final String TYPE_COMIC_PAY = "app_recommend_comic_show_pay_comic";

    /**
     * 新瀑布流 type
     * 等免漫画
     */
    public static final String TYPE_COMIC_WAIT = "app_recommend_comic_show_wait_free_comic";

    /**
     * 新瀑布流 type
     * 免费漫画
     */
    public static final String TYPE_COMIC_FREE = "app_recommend_comic_show_free_comic";

    /**
     * 新瀑布流 type
     * 预读漫画
     */
    public static final String TYPE_COMIC_FRIST_LOOK = "app_recommend_comic_show_advance_comic";

    /**
     * 新瀑布流 type
     * VIP专属
     */
    public static final String TYPE_COMIC_VIP = "app_recommend_comic_show_vip_user_exclusive_comic";

    /**
     * 新瀑布流 type
     * 限免漫画,VIP用户
     */
    public static final String TYPE_COMIC_LIMIT_VIP = "app_recommend_comic_show_time_limited_free_comic_vip_user";

    /**
     * 新瀑布流 type
     * 限免漫画,普通用户
     */
    public static final String TYPE_COMIC_LIMIT_NORMAL = "app_recommend_comic_show_time_limited_free_comic_all_user";

    /**
     * 限免章节
     */
    public static final String TYPE_COMIC_LIMIT_CHAPTER = "app_recommend_comic_show_time_limited_free_chapter";

    /**
     * 搜索页默认词
     */
    public static final String SEARCH_DEFAULT_WORD = "search_default_word";
    /**
     * 阅读页购买弹窗（未开通vip特权的时候）
     */
    public static final String CHAPTER_SHOW_PAY_DIALOG_FIRST_OPEN_VIP = "chapter_show_pay_dialog_first_open_vip";
    /**
     * 阅读页购买弹窗（已经开通vip特权的时候）
     */
    public static final String CHAPTER_SHOW_PAY_DIALOG_NORMAL = "chapter_show_pay_dialog_normal";


    /**
     * Public, and also set through setCurrentTime; this class only stores the value and hands it
     * back through getCurrentTime.
     */
    public long currentTime;
    /**
     * Stays null until setNewRecommendList is called; every lookup treats null as "no data" and
     * returns null or an empty list.
     */
    private NewRecommendList mNewRecommendList;


    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same data.
     */
    private static final NewRecommendListHelper ourInstance = new NewRecommendListHelper();

    public static NewRecommendListHelper getInstance() {
        return ourInstance;
    }

    private NewRecommendListHelper() {
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * 获取 下拉图片类型 0:无 1:默认图 2:网络图
     */
    public int getDropDownImageType() {
        // Picks the male or the female pair of keys; the two branches are otherwise the same.
        if (SexSkinUtils.isBoys()) {
            String smallPop = getPullDownImage(NewRecommendListHelper.RECOMMEND_MALE_DROP_DOWN_SMALL);
            // The small image must be non-empty and start with "http", or the result is 0 whatever
            // the large image holds.
            if (TextUtils.isEmpty(smallPop) || !smallPop.startsWith("http")) {
                return 0;
            } else {
                String imageUrl = getPullDownImage(NewRecommendListHelper.RECOMMEND_MALE_DROP_DOWN);
                if (TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http")) {
                    return 1;
                }
                return 2;
            }
        } else {
            String smallPop = getPullDownImage(NewRecommendListHelper.RECOMMEND_FEMALE_DROP_DOWN_SMALL);
            if (TextUtils.isEmpty(smallPop) || !smallPop.startsWith("http")) {
                return 0;
            } else {
                String imageUrl = getPullDownImage(NewRecommendListHelper.RECOMMEND_FEMALE_DROP_DOWN);
                if (TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http")) {
                    return 1;
                }
                return 2;
            }
        }
    }

    /**
     * 获取下拉图片
     */
    public String getPullDownImage(String key) {
        BaseRecommendItemBean bean = getRecommend(key);
        if (bean != null) {
            // Prefers image_url and falls back to image_ext_url only when image_url is null or
            // empty; the fallback may itself be empty or null.
            return !TextUtils.isEmpty(bean.image_url) ? bean.image_url : bean.image_ext_url;
        }
        return null;
    }


    public BaseRecommendItemBean getRecommend(String key) {
        if (mNewRecommendList != null) {
            ArrayList<BaseRecommendItemBean> mList = mNewRecommendList.mData.get(key);
            if (mList != null && !mList.isEmpty()) {
                // Only the first item is returned; a missing key and an empty list both end in
                // null.
                return mList.get(0);
            }
        }
        return null;
    }

    /**
     * Never returns null: a new empty list when nothing is stored, otherwise the stored list
     * itself, so changes a caller makes to it change the held data.
     */
    @NonNull
    public ArrayList<BaseRecommendItemBean> getRecommends(String key) {
        if (mNewRecommendList != null) {
            ArrayList<BaseRecommendItemBean> mList = mNewRecommendList.mData.get(key);
            if (mList != null && !mList.isEmpty()) {
                return mList;
            }
        }
        return new ArrayList<>();
    }


    public void setNewRecommendList(NewRecommendList newRecommendList) {
        mNewRecommendList = newRecommendList;
    }

    /**
     * Reports whether any list has been stored, not whether a given key has items.
     */
    public boolean isNull() {
        return mNewRecommendList == null;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * 数组，新瀑布流所用，逗号分隔
     */
    public static String getNewRecommendListENList() {
        // Appends the eighteen keys in a fixed order with a comma after each except the last, so
        // there is no trailing comma; a new key constant appears in this string only if it is
        // appended here as well.
        StringBuilder builder = new StringBuilder();
        builder.append(RECOMMEND_MALE_DROP_DOWN).append(",");
        builder.append(RECOMMEND_FEMALE_DROP_DOWN).append(",");
        builder.append(RECOMMEND_MALE_DROP_DOWN_SMALL).append(",");
        builder.append(RECOMMEND_FEMALE_DROP_DOWN_SMALL).append(",");
        builder.append(RECOMMEND_MALE_SMALL_POP).append(",");
        builder.append(RECOMMEND_FEMALE_SMALL_POP).append(",");
        builder.append(SEARCH_RECOMMEND_TAG).append(",");
        builder.append(TYPE_COMIC_PAY).append(",");
        builder.append(TYPE_COMIC_WAIT).append(",");
        builder.append(TYPE_COMIC_FREE).append(",");
        builder.append(TYPE_COMIC_FRIST_LOOK).append(",");
        builder.append(TYPE_COMIC_VIP).append(",");
        builder.append(TYPE_COMIC_LIMIT_VIP).append(",");
        builder.append(TYPE_COMIC_LIMIT_NORMAL).append(",");
        builder.append(TYPE_COMIC_LIMIT_CHAPTER).append(",");
        builder.append(SEARCH_DEFAULT_WORD).append(",");
        builder.append(CHAPTER_SHOW_PAY_DIALOG_FIRST_OPEN_VIP).append(",");
        builder.append(CHAPTER_SHOW_PAY_DIALOG_NORMAL);
        return builder.toString();
    }


}
