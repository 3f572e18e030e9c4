/*
 * Describes one day of the welfare plan: its dates, intro, image, awards and tasks. parse fills
 * the fields and resolves images against siteUrl. It merges each task with its entry in task_log,
 * which is keyed by task type. Awards and tasks are each capped at four.
 */
package com.sina.anime.bean.sign;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelfareItemBean implements Serializable {
    public int date_type;
    public String user_id;

    //日期
    public String create_day;
    public String award_day;

    public String plan_intro = "";

    //礼品网格
    public List<WelfareAwardItemBean> awardList = new ArrayList<>();

    //任务网格
    public List<WelfareTaskItemBean> taskList = new ArrayList<>();
    public String plan_img;

    //是否今天
    public boolean is_today;

    public int award_status;

    //在列表内的下标
    public int index;

    //今天在列表内的下标
    public int today_index;

    public WelfareItemBean parse(JSONObject object, String siteUrl, int index) {
        if (object != null) {
            date_type = object.optInt("date_type");
            user_id = object.optString("user_id");

            create_day = object.optString("create_day");
            award_day = object.optString("award_day");


            plan_intro = object.optString("plan_intro");

            plan_img = object.optString("plan_img");
            plan_img = ImageUrlUtils.prependHost(plan_img, siteUrl);

            // Only the exact string "yes" marks today.
            is_today = "yes".equals(object.optString("is_today"));

            this.index = index;
            award_status = object.optInt("award_status");

            // parse appends to the lists, so each instance should be parsed only once.
            JSONArray award_list = object.optJSONArray("award_list");
            JSONArray task_list = object.optJSONArray("task_list");
            JSONObject task_log = object.optJSONObject("task_log");
            if (award_list != null && award_list.length() > 0) {
                for (int i = 0; i < award_list.length(); i++) {
                    JSONObject awardObject = award_list.optJSONObject(i);
                    // A null award entry still adds an award holding defaults.
                    WelfareAwardItemBean awartBean = new WelfareAwardItemBean().parse(awardObject, siteUrl);
                    awardList.add(awartBean);
                }
            }

            // At most four awards are kept; the list is a copy of the first four.
            if (awardList.size() > 4) {
                awardList = new ArrayList<>(awardList.subList(0, 4));
            }

            if (task_list != null && task_list.length() > 0) {
                for (int i = 0; i < task_list.length(); i++) {
                    JSONObject taskObject = task_list.optJSONObject(i);
                    WelfareTaskItemBean taskBean = new WelfareTaskItemBean().parse(taskObject);
                    // task_log keys are task types as strings: task_type 3 looks up "3". A task
                    // without a log keeps status 0 and zero completions.
                    if (task_log != null && task_log.optJSONObject(String.valueOf(taskBean.task_type)) != null) {
                        taskBean.parseTaskLog(task_log.optJSONObject(String.valueOf(taskBean.task_type)));
                    }
                    taskList.add(taskBean);
                }

                // The cap is applied after logs are merged, so the kept tasks carry their
                // progress.
                if (taskList.size() > 4) {
                    taskList = new ArrayList<>(taskList.subList(0, 4));
                }
            }
        }

        return this;
    }

    /**
     * True for today's item unless its award_status is 2.
     */
    public boolean todayNeedCheckIn() {
        return is_today && award_status != 2;
    }
}
