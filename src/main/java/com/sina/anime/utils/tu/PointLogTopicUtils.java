/*
 * Reports dimension, topic and post events through PointLog.upload. Most methods pass their
 * arguments straight into key and value arrays with fixed codes. topic_issue_click turns a list
 * into a JSON array string, and topic_post_exposured sends JSON arrays it is given as strings.
 * topic_post_click maps the caller's class to a page name, some of them taken from the PAGE_NAME
 * constants, which callers can also use.
 */
package com.sina.anime.utils.tu;

import com.sina.anime.ui.activity.DimensionalDetailActivity;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.ui.fragment.BlogAuthorFragment;
import com.sina.anime.ui.fragment.DetailPostsFragment;
import com.tortetor.common.bean.statistic.PointLog;

import java.util.ArrayList;

import org.json.JSONArray;

//点击打点工具类
public class PointLogTopicUtils {

    public static final String PAGE_NAME_TOPIC_DETAIL = "topic_detailp";//话题页面
    public static final String PAGE_NAME_STAR_ROLE = "virtual_personp";//明主页面
    public static final String PAGE_NAME_COMIC_DETAIL = "comic_detailp";//漫画详情页面
    public static final String PAGE_NAME_DIMENSIONP = "dimensionp";//次元页面
    public static final String PAGE_NAME_DIMENSIONP_HOME = "star_dimensionp";//次元详情页面
    public static final String PAGE_NAME_POST_DETAIL = "post_detailp";//帖子详情页面
    public static final String PAGE_NAME_FOCUS_AUTHOR = "mine_boggerp";//个人中心关注作者页面
    public static final String PAGE_NAME_HOME_DETAIL = "authorpage";//作者主页
    public static final String PAGE_NAME_BLOG_AUTHOR = "bzpage";//博主详情页
    public static final String PAGE_NAME_PICTURE = "picture_page";//漫单相册

    /**
     * 当次元模块点击次元时
     */
    public static void demisionCardClick(String dimension_id, String dimension_name, String location) {
        // dimension_id is sent under the "id" key.
        PointLog.upload(new String[]{"id", "dimension_name", "location"},
                new String[]{dimension_id, dimension_name, location},
                "99", "070", "002");
    }

    /**
     * 次元Tab下的快贴返回按钮
     */
    public static void dimensinal_home_fast_back_btn_click() {
        PointLog.upload("03", "004", "001");
    }

    /**
     * 当次元模块点击人物时
     */
    public static void persionCardClick(String role_id, String role_name, String location) {
        PointLog.upload(new String[]{"id", "person_name", "location"},
                new String[]{role_id, role_name, location},
                "99", "070", "001");
    }

    /**
     * 在次元tab下图集里的列表点击某个作品
     */
    public static void dimensional_pic_list_item_click(String object_id, int position) {
        // position + "" yields its decimal string.
        PointLog.upload(new String[]{"post_id", "index"},
                new String[]{object_id, position + ""},
                "03", "001", "001");
    }

    /**
     * 漫画详情页下的所有话题按钮
     */
    public static void topic_comic_detail_all_post() {
        PointLog.upload("99", "054", "001");
    }

    /**
     * 在漫画详情页下的热贴列表里点击某个话题按钮
     */
    public static void topic_comic_detail_more_hot_post() {
        PointLog.upload("99", "055", "001");
    }

    /**
     * 在漫画详情页点击快贴返回按钮
     */
    public static void topic_comic_detail_fastback() {
        PointLog.upload("99", "053", "001");
    }

    /**
     * 话题点击取消按钮
     *
     * @param is_input 1： 已输入  0： 未输入
     */
    public static void topic_cancel_click(int topic_id, String is_input) {
        // topic_id is an int and is sent as its decimal string; is_input is passed through
        // unchanged.
        PointLog.upload(new String[]{"topic_id", "is_input"},
                new String[]{String.valueOf(topic_id), is_input},
                "99", "061", "002");
    }

    /**
     * 点击话题带出的输入框的发送按钮时
     */
    public static void topic_issue_click(int topic_id, int topic_num, String posts_content, String result, String location, ArrayList<String> topic_list) {
        // topic_list must be non-null; each entry is appended in order, so the list sent keeps the
        // caller's order.
        JSONArray topicary = new JSONArray();
        for (String s : topic_list) {
            topicary.put(s);
        }

        // topic_id is sent under "id", not under "topic_id" as in the other topic events.
        PointLog.upload(new String[]{"id", "topic_num", "post_contents", "result", "location", "topic_list"},
                new String[]{String.valueOf(topic_id), String.valueOf(topic_num), posts_content, result, location, topicary.toString()},
                "99", "061", "001");
    }

    /**
     * 点击话题内内链
     */
    public static void inner_topic_click(String topic_id, String posts_id, String location) {
        PointLog.upload(new String[]{"topic_id", "post_id", "location"},
                new String[]{topic_id, posts_id, location},
                "99", "059", "001");
    }

    /**
     * 点击帖子
     */
    public static void topic_post_click(String comic_id, String topic_id, String posts_id, int index, Class<?> c, int sort, boolean isSinaPost) {
        String temp;
        // c must be non-null, since its simple name is read by this first check. Classes are
        // compared by simple name from top to bottom, and a class that matches none gives an empty
        // location.
        if (DetailPostsFragment.class.getSimpleName().equals(c.getSimpleName())) {
            temp = PAGE_NAME_COMIC_DETAIL;
        } else if (TopicDetailActivity.class.getSimpleName().equals(c.getSimpleName())) {
            temp = PAGE_NAME_TOPIC_DETAIL;
        } else if (StarRoleActivity.class.getSimpleName().equals(c.getSimpleName())) {
            // These three are literals that equal PAGE_NAME_STAR_ROLE, PAGE_NAME_DIMENSIONP and
            // PAGE_NAME_BLOG_AUTHOR. Changing those constants does not change what is sent here.
            temp = "virtual_personp";
        } else if (DimensionalDetailActivity.class.getSimpleName().equals(c.getSimpleName())) {
            temp = "dimensionp";
        } else if (BlogAuthorFragment.class.getSimpleName().equals(c.getSimpleName())) {
            temp = "bzpage";
        } else if (HomeActivity.class.getSimpleName().equals(c.getSimpleName())) {
            temp = PAGE_NAME_HOME_DETAIL;
        } else {
            temp = "";
        }

        // index and sort go in as Integer values through the Object array; isSinaPost true sends
        // post_type "00", false sends "01".
        PointLog.upload(new String[]{"comic_id", "topic_id", "post_id", "index", "location", "sort", "post_type"},
                new Object[]{comic_id, topic_id, posts_id, index, temp, sort, isSinaPost ? "00" : "01"},
                "99", "016", "001");
    }

    /**
     * 热贴曝光
     * 包括漫画详情和话题详情的热贴曝光
     */
    public static void topic_post_exposured(JSONArray posts_ids, JSONArray posts_types, JSONArray sorts, String location) {
        // The key order differs from the parameter order, with sorts sent second and posts_types
        // third. Each JSONArray is sent as its toString text, so none may be null.
        PointLog.upload(new String[]{"post_ids", "sorts", "post_types", "location"},
                new String[]{posts_ids.toString(), sorts.toString(), posts_types.toString(), location},
                "99", "041", "001");
    }

    /**
     * 跳转个人主页
     */
    public static void jumpHomeClick(String user_id, String location) {
        PointLog.upload(new String[]{"user_id", "location"},
                new String[]{user_id, location},
                "99", "066", "001");
    }
}
