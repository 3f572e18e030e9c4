/*
 * Sends point-log events for SVIP buttons. An 8-character log id is split into 2-, 3- and
 * 3-character segments, and the source page and membership flag go along as the "type" and
 * "result" values. The page name comes from the activity behind a context.
 */
package com.sina.anime.utils.tu;

import android.content.Context;
import android.text.TextUtils;

import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.SvipMineActivity;
import com.sina.anime.utils.AppUtils;
import com.tortetor.common.bean.statistic.PointLog;

public class SvipLogUtils {
    public static final String LOG_IDS_SVIP_MINE_HEADER_BTN = "04044005";
    public static final String LOG_IDS_SVIP_WELFARE_BTN = "04044006";
    public static final String LOG_IDS_SVIP_MINE_BOTTOM_BTN = "04044007";
    public static final String LOG_IDS_SVIP_MARK_BTN = "04044013";
    public static final String LOG_IDS_SVIP_RIGHTS_BTN = "04044012";


    /**
     * Returns "0" when LoginHelper reports an SVIP user and "1" otherwise.
     */
    public static String getSvipTyp() {
        return LoginHelper.isSvip() ?  "0": "1";
    }

    /**
     * A logIds that is null, empty or not exactly 8 characters is dropped silently; "04044005"
     * uploads as "04", "044" and "005".
     */
    public static void logOpenVipBtn(String logIds,String fromPage,String svipTyp){
        if (!TextUtils.isEmpty(logIds)
                && logIds.length() == 8) {
            PointLog.upload(new String[]{"type", "result"}, new String[]{fromPage, svipTyp},
                    logIds.substring(0, 2), logIds.substring(2, 5), logIds.substring(5, 8));
        }
    }
    /**
     * Returns an empty string for any other host activity.
     */
    public static String getOriginPage(Context context) {
        if (AppUtils.getActivity(context) instanceof NativeMainActivity) {
            return "vip_page";
        } else if (AppUtils.getActivity(context) instanceof SvipMineActivity) {
            return "mine_vip";
        }
        return "";
    }

}
