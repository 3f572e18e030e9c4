/*
 * Parses one page of a topic's post list. It reads the paging counters and the topic header, then
 * gathers every per-post lookup map from the response root. It hands them, with its inherited
 * postList, to SuperPostList.parsePostList, which appends one PostBean per usable data row.
 */
package com.sina.anime.bean.topic;

import com.sina.anime.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PostListBean extends SuperPostList implements Parser<PostListBean> {
    public int page_num;
    public int rows_num;
    public int rows_total;
    public int page_total;

    /**
     * Returns null when the topic has no id, so a page without topic_info yields no result. Input
     * that is not a JSONObject returns this with nothing filled.
     */
    @Override
    public PostListBean parse(Object o, Object... objects) throws Exception {
        if (o != null && o instanceof JSONObject) {
            JSONObject object = (JSONObject) o;
            page_num = object.optInt("page_num");
            rows_num = object.optInt("rows_num");
            rows_total = object.optInt("rows_total");
            page_total = object.optInt("page_total");
            String siteImage = object.optString("site_image");

            JSONObject topic_info = object.optJSONObject("topic_info");
            JSONObject comic_info = object.optJSONObject("comic_info");
            // Sets the inherited topicBean, whose name and cover parsePostList copies into each
            // post.
            topicBean = new TopicBean().parse(topic_info, comic_info, siteImage);
            if (topicBean == null || StringUtils.isEmpty(topicBean.topicId)) {
                return null;
            }

            JSONArray dataList = object.optJSONArray("data");
            JSONObject contentList = object.optJSONObject("content_list");
            JSONObject jsonImageList = object.optJSONObject("image_list");
            JSONObject likeList = object.optJSONObject("post_like_list");

            JSONObject userList = object.optJSONObject("user_list");
            JSONObject audioMap = object.optJSONObject("audio_list");

            JSONObject authorInfo = object.optJSONObject("author_info");

            JSONObject topic_post = object.optJSONObject("topic_post_map_list");
            JSONObject topic_list = object.optJSONObject("topic_list");

            JSONObject medal_map_list = object.optJSONObject("medal_map_list");
            JSONObject medal_list = object.optJSONObject("medal_list");
            //饭团相关
            JSONObject dimension_post_map_list = object.optJSONObject("dimension_post_map_list");
            JSONObject dimension_list = object.optJSONObject("dimension_list");

            //饭票
            JSONObject role_post_map_list = object.optJSONObject("role_post_map_list");
            JSONObject role_list = object.optJSONObject("role_list");
            JSONObject role_rank_list = object.optJSONObject("role_rank_list");

            //投票相关
            JSONObject vote_info_list = object.optJSONObject("vote_info_list");
            JSONArray vote_option_list = object.optJSONArray("vote_option_list");
            JSONObject vote_log_list = object.optJSONObject("vote_log_list");

            String currentTime = object.optString("current_time");

            // Read with opt, so it is passed on untyped.
            Object avatarFrame = object.opt("user_avatar_frame_list");

            // page_num feeds each post's position across pages; for example, page 3 row 4 gives (3
            // - 1) * 20 + 4 = 44. Null maps are checked inside parsePostList.
            parsePostList(postList, topicBean, object, dataList, contentList, jsonImageList, likeList, userList,
                    audioMap, authorInfo, topic_post, topic_list,
                    medal_map_list, medal_list
                    , dimension_post_map_list, dimension_list, role_post_map_list, role_list, role_rank_list, vote_info_list
                    , vote_option_list, vote_log_list
                    , siteImage, page_num, currentTime, avatarFrame);
        }

        return this;
    }
}
