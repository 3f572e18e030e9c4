/*
 * Parses a comic's hot-post response: builds topicBean from topic_info and comic_info, then
 * gathers the post array and every side table and passes them, with the image host and current
 * time, to the inherited parsePostList, which fills postList. The result is null when topicBean is
 * null or has an empty topicId, so callers must handle a null return; a non-JSONObject argument
 * returns this unparsed.
 */
package com.sina.anime.bean.topic;

import com.sina.anime.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class ComicHotPostListBean extends SuperPostList implements Parser<ComicHotPostListBean> {

    @Override
    public ComicHotPostListBean parse(Object object, Object... objects) throws Exception {
        if(object != null && object instanceof JSONObject){
            JSONObject jsonObject = (JSONObject)object;
            if(jsonObject == null) return null;
            //图片跟路径
            String site_image = jsonObject.optString("site_image");
            //漫画信息
            JSONObject topicObject = jsonObject.optJSONObject("topic_info");
            JSONObject hotPostBean = jsonObject.optJSONObject("comic_info");
            //漫画
            topicBean = new TopicBean().parse(topicObject,hotPostBean,site_image);
            // Stops before any post is parsed, so a missing topic never yields a partial list.
            if(topicBean == null || StringUtils.isEmpty(topicBean.topicId))return null;
            //帖子列表
            JSONArray postListArr = jsonObject.optJSONArray("post_list");
            //帖子内容
            JSONObject postContentObject = jsonObject.optJSONObject("content_list");
            //帖子图片
            JSONObject postImagesObject = jsonObject.optJSONObject("image_list");
            //帖子点赞情况
            JSONObject postLikeObject = jsonObject.optJSONObject("post_like_list");
            //发帖人信息列表
            JSONObject postUserListObject = jsonObject.optJSONObject("user_list");
            //音乐列表
            JSONObject audioListObject = jsonObject.optJSONObject("audio_list");
            // author_info is passed on as the origin post table.
            JSONObject originPostObject = jsonObject.optJSONObject("author_info");
            //帖子关联漫画
            JSONObject relatedComicObject = jsonObject.optJSONObject("topic_post_map_list");

            JSONObject comicListObject = jsonObject.optJSONObject("topic_list");

            JSONObject medalListMapObj = jsonObject.optJSONObject("medal_map_list");
            JSONObject medalListObj = jsonObject.optJSONObject("medal_list");

            JSONObject dimensionMapListObj = jsonObject.optJSONObject("dimension_post_map_list");

            JSONObject dimensionListObj = jsonObject.optJSONObject("dimension_list");

            JSONObject postRoleListObj = jsonObject.optJSONObject("role_post_map_list");

            JSONObject roleListObj = jsonObject.optJSONObject("role_list");

            JSONObject roleRankListObj = jsonObject.optJSONObject("role_rank_list");

            // Vote tables: the option list is read as an array, the info and log tables as
            // objects.
            JSONObject voteInfoListObj = jsonObject.optJSONObject("vote_info_list");
            JSONArray voteOptionListObj = jsonObject.optJSONArray("vote_option_list");
            JSONObject voteLogListObj = jsonObject.optJSONObject("vote_log_list");
            String current_time = jsonObject.optString("current_time");
            // Read with opt, so it may be any JSON type or null; parsePostList gets it untyped.
            Object userAvatarFrameListObj = jsonObject.opt("user_avatar_frame_list");
            // Argument order must match parsePostList's parameters exactly; many neighbours share
            // the JSONObject type, so a swap would still compile but route the wrong table.
            parsePostList(postList,topicBean,jsonObject,postListArr,postContentObject,
                    postImagesObject,postLikeObject,postUserListObject,audioListObject,
                    originPostObject,relatedComicObject,comicListObject, medalListMapObj,medalListObj,dimensionMapListObj,dimensionListObj,postRoleListObj,roleListObj,roleRankListObj,voteInfoListObj,voteOptionListObj,voteLogListObj,site_image,1,current_time,userAvatarFrameListObj);
        }
        return this;
    }

}
