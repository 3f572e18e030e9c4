/*
 * Parses one page of a post feed: page counters come from the top level, and each entry of data
 * becomes a PostBean enriched from side tables keyed by post id or user id. parse gathers every
 * table and hands them to parsePostList, which appends the posts it keeps to postList. A post is
 * kept only when it has content or at least one image, and each kept post gets a recommendation
 * index from the page number and its position. ressetPostBean later adjusts the top flag and the
 * request sort on every stored post.
 */
package com.sina.anime.bean.pic;

import android.text.TextUtils;

import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PictureListBean implements Parser {
    public ArrayList<PostBean> postList = new ArrayList<>();
    public int page_num;                  //当前页数
    public int rows_num;                  //当前页条数
    public int rows_total;                 //总数据条数

    public int page_total;
    /**
     * Read in parse before parsePostList, because parsePostList passes this field to parseVote.
     */
    public String current_time;

    @Override
    public Object parse(Object originData, Object... otherData) throws Exception {
        if(originData instanceof  JSONObject) {
            JSONObject jsonObject = (JSONObject) originData;

            page_num = jsonObject.optInt("page_num");
            rows_num = jsonObject.optInt("rows_num");
            rows_total = jsonObject.optInt("rows_total");
            page_total = jsonObject.optInt("page_total");
            current_time = jsonObject.optString("current_time");
            // Image host prefix, passed to each PostBean step that takes site_image.
            String site_image = jsonObject.optString("site_image");

            // Local alias of the field, so parsePostList appends into the same list.
            ArrayList<PostBean> postList = this.postList;
            JSONArray dataArray = jsonObject.optJSONArray("data");
            JSONObject contentList = jsonObject.optJSONObject("content_list");
            JSONObject imageList = jsonObject.optJSONObject("image_list");
            JSONObject postLikeMap = jsonObject.optJSONObject("post_like_list");
            JSONObject userList = jsonObject.optJSONObject("user_list");
            JSONObject audioList = jsonObject.optJSONObject("audio_list");
            JSONObject topicPostMapList = jsonObject.optJSONObject("topic_post_map_list");
            JSONObject topicList = jsonObject.optJSONObject("topic_list");
            JSONObject topicComicList = jsonObject.optJSONObject("topic_comic_list");
            JSONObject medalMap = jsonObject.optJSONObject("medal_map_list");
            JSONObject medalList = jsonObject.optJSONObject("medal_list");
            // As parsePostList reads them, medal_map_list maps user ids to arrays of medal ids,
            // and medal_list maps medal ids to medal entries.
            parsePostList(postList, jsonObject, dataArray, contentList, imageList, postLikeMap,
                    userList, audioList, topicPostMapList, topicList, topicComicList
                    , medalMap, medalList, site_image, this.page_num,
                    jsonObject.optJSONObject("post_info_list"),
                    jsonObject.optJSONObject("role_post_map_list"),
                    jsonObject.optJSONObject("role_list"),
                    jsonObject.optJSONObject("role_rank_list"),
                    jsonObject.optJSONObject("dimension_list"),
                    jsonObject.optJSONObject("dimension_post_map_list"),
                    jsonObject.optJSONObject("follow_user_list"),
                    jsonObject.optJSONObject("vote_info_list"),
                    jsonObject.optJSONArray("vote_option_list"),
                    jsonObject.optJSONObject("vote_log_list"));

        }
        return this;
    }

    /**
     * Any table may be null; each step checks its own table and is skipped when the table is
     * absent or empty. Posts go into the postList passed in, which parse supplies as
     * this.postList.
     */
    public void parsePostList(ArrayList<PostBean> postList, JSONObject originJsonObject, JSONArray dataArray,
                              JSONObject contentList, JSONObject imageList,
                              JSONObject postLikeMap, JSONObject userList, JSONObject audioList,
                              JSONObject topicPostMapList, JSONObject topicList, JSONObject topicComicList,
                              JSONObject medalMap, JSONObject medalList,
                              String site_image, int pageNum, JSONObject postInfoList,
                              JSONObject rolePostMapList,JSONObject roleList,JSONObject roleRankList,
                              JSONObject dimensionList, JSONObject dimensionPostMapList, JSONObject followUserList,
                              JSONObject voteInfoList, JSONArray voteOptionList, JSONObject voteLogList) {
        if (dataArray != null && dataArray.length() > 0) {
            boolean isLogin = LoginHelper.isLogin();
            int length = dataArray.length();
            JSONObject dataJsonObject;
            String postId;
            PostBean postBean;
            for (int i = 0; i < length; i++) {
                dataJsonObject = dataArray.optJSONObject(i);
                postId = dataJsonObject.optString("post_id");

                // When post_info_list is present, the post's extra entry, found by post_id, is
                // parsed together with the data row.
                if(postInfoList != null) {
                    postBean = new PostBean().parse(dataArray.optJSONObject(i), postInfoList.optJSONObject(postId));
                } else {
                    postBean = new PostBean().parse(dataArray.optJSONObject(i));
                }
                // The enrichment below runs only when the post has an id and the content table is
                // non-empty; otherwise the post goes straight to the keep check with whatever
                // parse set.
                if (postBean != null && !StringUtils.isEmpty(postBean.postId) && contentList != null && contentList.length() > 0) {
                    postBean.parseContent(contentList.optJSONObject(postBean.postId));

                    //解析图片
                    if (imageList != null && imageList.length() > 0) {
                        JSONArray imageArray = imageList.optJSONArray(postBean.postId);
                        if (imageArray != null && imageArray.length() > 0) {
                            postBean.parseImageList(imageArray, site_image);
                        }
                    }

                    //解析是否点赞
                    if (postLikeMap != null && postLikeMap.length() > 0) {
                        postBean.parseIsZan(postLikeMap.optJSONObject(postBean.postId), isLogin);
                    }

                    //解析徽章信息
                    if(medalMap != null && medalList != null){
                        // Medal ids are keyed by the author's user id; a missing entry gives null
                        // medal ids.
                        JSONArray medalIds = medalMap.optJSONArray(postBean.userInfoBean.userId);
                        postBean.parseMedalIcons(medalList,medalIds,site_image);
                    }

                    //解析用户信息
                    if (postBean.userInfoBean.userId != null && userList != null && userList.length() > 0) {
                        // VIP users are parsed from the whole response, and only for posts whose
                        // user info step ran.
                        postBean.parseUserInfo(userList.optJSONObject(postBean.userInfoBean.userId), site_image);

                        //解析vip用户列表
                        postBean.parseVipUserList(originJsonObject);
                    }

                    //解析音频列表
                    if (audioList != null) {
                        JSONArray audioArray = audioList.optJSONArray(postBean.postId);
                        if (audioArray != null && audioArray.length() > 0) {
                            postBean.parseAudioList(audioArray, site_image);
                        }
                    }

                    //解析话题列表
                    if (topicPostMapList != null && topicPostMapList.length() > 0) {
                        postBean.parseTopicList(topicPostMapList.optJSONArray(postBean.postId), topicList);
                    }

                    //作者发的帖子
                    if (postBean.mTopicIdList != null && postBean.mTopicIdList.size() > 0 && topicComicList != null) {
                        int topicIdLength = postBean.mTopicIdList.size();
                        JSONObject jsonObject;
                        // Stops at the first topic found in topic_comic_list; isShowAuthor records
                        // whether that topic's user_id equals the post author's, and it is left
                        // unset when no topic is found.
                        for (int index = 0; index < topicIdLength; index++) {
                            jsonObject = topicComicList.optJSONObject(postBean.mTopicIdList.get(index));
                            if (jsonObject != null) {
                                postBean.isShowAuthor = jsonObject.optString("user_id").equals(postBean.userInfoBean.userId);
                                break;
                            }
                        }
                    }

                    //解析角色列表 role_post_map_list 和role_list
                    if(rolePostMapList != null && rolePostMapList.length() > 0){
                        // Role and dimension tables are keyed by the post_id read from the data
                        // row rather than by postBean.postId.
                        postBean.parseRoleInfo(rolePostMapList.optJSONArray(postId),roleList,roleRankList,site_image);
                    }

                    //解析次元列表
                    if(dimensionPostMapList != null && dimensionPostMapList.length() >0){
                        postBean.parseDimensional(dimensionPostMapList.optJSONArray(postId),dimensionList);
                    }

                    //是否关注作者
                    if (followUserList != null && !TextUtils.isEmpty(postBean.user_id)
                            && followUserList.optJSONObject(postBean.user_id) != null) {
                        postBean.isFollow = true;
                    }

                    //解析投票
                    postBean.parseVote(voteInfoList,voteOptionList,voteLogList,site_image,current_time);

                    // Posts with neither content nor images are dropped and get no index.
                    if (postBean.postContent != null || (postBean.imageList != null && postBean.imageList.size() > 0)) {
                        // Uses a fixed 20 rows per page, independent of rows_num; for example,
                        // page 3 and entry 5 give (3 - 1) * 20 + 5 = 45. Because i counts every
                        // data entry, including dropped ones, kept posts can have gaps between
                        // their indexes.
                        postBean.setTjIndexInList((pageNum - 1) * 20 + i);//推荐位置记录
                        postList.add(postBean);
                    }
                }
            }
        }
    }

    /**
     * Clears the top flag on every post when isSetTop is false and otherwise keeps each post's own
     * flag, so false with a post flag of true gives false. Every post gets the same tjIndexInList
     * as its request sort.
     */
    public void ressetPostBean(boolean isSetTop, int tjIndexInList) {
        PostBean postBean;
        int size = postList.size();
        for (int i = 0; i < size; i++) {
            postBean = postList.get(i);
            postBean.isSetTop = isSetTop && postBean.isSetTop;// 全部置顶判断

            postBean.setTjRequestSort(tjIndexInList);//推荐位置记录
        }
    }
}
