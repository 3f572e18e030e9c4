/*
 * Builds JSON-array event payloads for the follow guide and passes them to PointLog.upload.
 * uploadLabelSelect and uploadComicSelect each turn two bean lists into JSON array strings and
 * send them with a fixed trio of code strings. uploadExit sends an event with no payload whose
 * middle code follows the same "063"/"064" split those two use. No state is kept between calls.
 */
package com.sina.anime.utils.tu;

import com.sina.anime.bean.follow.FollowGuideLabelBean;
import com.sina.anime.bean.follow.LabelComicBean;
import com.tortetor.common.bean.statistic.PointLog;

import java.util.ArrayList;

import org.json.JSONArray;

//点击打点工具类
public class PointLogFollowGuideUtils {
    /**
     * 标签选择确定
     */
    public static void uploadLabelSelect(ArrayList<FollowGuideLabelBean> totalList, ArrayList<FollowGuideLabelBean> selectList) {
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArrayTag = new JSONArray();
        JSONArray jsonArrayIndex = new JSONArray();
        // Tag ids and their indexes both come from the full list, so the two arrays line up
        // position by position.
        for (FollowGuideLabelBean bean : totalList) {
            jsonArray.put(bean.tag_id);
            jsonArrayIndex.put(bean.index);
        }

        for (FollowGuideLabelBean bean : selectList) {
            jsonArrayTag.put(bean.tag_id);
        }

        // The count sent is the size of the full list, not of the final selection.
        PointLog.upload(new String[]{"all_select_tag_ids", "final_selected_tag_ids", "indexes", "all_select_tag_num"},
                new String[]{jsonArray.toString(), jsonArrayTag.toString(), jsonArrayIndex.toString(), String.valueOf(jsonArray.length())},
                "99", "063", "001");
    }

    public static void uploadLabelJump(int num) {
    }

    /**
     * 漫画选择确定
     */
    public static void uploadComicSelect(ArrayList<LabelComicBean> totalList, ArrayList<LabelComicBean> finalList) {
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArrayTag = new JSONArray();
        JSONArray jsonArrayIndex = new JSONArray();
        for (LabelComicBean bean : totalList) {
            jsonArray.put(bean.comic_id);
        }

        // Unlike the tag version, indexes here come from the final selection, and the count sent
        // afterwards is that selection's size.
        for (LabelComicBean bean : finalList) {
            jsonArrayTag.put(bean.comic_id);
            jsonArrayIndex.put(bean.index);
        }

        PointLog.upload(new String[]{"all_select_comic_ids", "final_selected_comic_ids", "indexes", "final_select_comic_num"},
                new String[]{jsonArray.toString(), jsonArrayTag.toString(), jsonArrayIndex.toString(), String.valueOf(jsonArrayTag.length())},
                "99", "064", "001");
    }

    /**
     * 离开关注引导
     */
    public static void uploadExit(boolean isUnLoginFollow) {
        // true selects the label step's middle code "063", false the comic step's "064".
        PointLog.upload("99", isUnLoginFollow ? "063" : "064", "002");
    }


}
