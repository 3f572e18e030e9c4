/*
 * Static helpers for the chapter purchase flow. They compare a comic's autobuy_status with three
 * string codes, check the logged-in user's coin balance against the price of one chapter or a list
 * of chapters, and summarise chapter lists: total price, a "|"-joined id string, whether any
 * chapter needs payment for first look, and the earliest first-look end. They keep no state and
 * walk lists in order.
 */
package com.sina.anime.widget.pay;

import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.sharesdk.login.LoginHelper;

import java.util.List;

public class PayHelper {
    /**
     * These codes are also compared with the user and cloud states in PayMoBiManager; the fields
     * are not final, so reassigning one changes every comparison.
     */
    public static String AUTO_BUY = "1";
    public static String NO_AUTO_BUY = "2";
    public static String NEVER_BUY = "3";

    public static boolean isAutoBuy(ComicDetailBean bean) {
        return AUTO_BUY.equals(bean.mComic.autobuy_status);
    }

    /**
     * Uses >=, so a balance exactly equal to the chapter price counts as enough.
     */
    public static boolean isMoBiEnough(ChapterBean bean) {
        return LoginHelper.getUserVcoin() >= bean.chapter_pay_vcoin;
    }

    public static boolean isMoBiEnough(List<ChapterBean> beans) {
        return LoginHelper.getUserVcoin() >= getChapterListTotalVcoin(beans);
    }

    public static boolean getIsFristLookNeedPay(List<ChapterBean> beans) {
        for (int i = 0; i < beans.size(); i++)
            if (beans.get(i).isFristLookNeedPay()) return true;
        return false;
    }

    /**
     * An empty list gives 0.
     */
    public static int getChapterListTotalVcoin(List<ChapterBean> beans) {
        int chapterListTotalVcoin = 0;
        for (int i = 0; i < beans.size(); i++)
            chapterListTotalVcoin += beans.get(i).getChapterPayVcoin();
        return chapterListTotalVcoin;
    }

    /**
     * The separator goes after every id except the last, e.g. ids 11, 12, 13 give "11|12|13"; an
     * empty list gives an empty string.
     */
    public static String getChapterListToIdStr(List<ChapterBean> beans) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < beans.size(); i++) {
            sb.append(beans.get(i).chapter_id);
            sb.append(i == beans.size() - 1 ? "" : "|");
        }
        return sb.toString();
    }

    public static boolean isNeverBuy(ComicDetailBean bean) {
        return bean.mComic.autobuy_status.equals(NEVER_BUY);
    }


    /**
     * Returns the index of the first-look chapter with the smallest firstLookEndRealTime, or -1 if
     * none qualifies. A time of 0 means "nothing picked yet", so a chapter whose end time is 0 is
     * replaced by any later candidate. The strict < keeps the earlier index on ties, e.g. end
     * times 500, 300, 300 give 1.
     */
    public static int getMinFirstLookEndTimeIndex(List<ChapterBean> beans) {
        int index = -1;
        long time = 0;
        for (int i = 0; i < beans.size(); i++) {
            ChapterBean item = beans.get(i);
            if (item.isFirstLook()) {
                if (time == 0 || (item.firstLookEndRealTime < time)) {
                    time = item.firstLookEndRealTime;
                    index = i;
                }
            }
        }
        return index;
    }


}
