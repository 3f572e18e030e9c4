/*
 * Parses one page of posts for a role. It reads the paging counters and then hands parsePostList2
 * the post array together with a set of side maps: content, images, likes, users, audio, topics,
 * medals, roles, dimensions and votes. Most maps are keyed by post id, and the user and medal maps
 * are keyed by the author's user id. parsePostList2 builds a PostBean for each array entry and
 * enriches it from those maps in a fixed order. It appends only posts that have content or images.
 * ressetPostBean can run afterwards over the parsed list to set the request sort and to clear the
 * pinned flag.
 */
package com.sina.anime.bean.dimensional;

import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class StarRolePostListBean implements Parser {

    /**
     * Copied from the response as they are; optInt gives 0 when a key is missing. page_num also
     * drives the statistics index of each post.
     */
    public int page_num;
    public int rows_num;
    public int rows_total;
    public int page_total;
    public ArrayList<PostBean> postList = new ArrayList<>();

    @Override
    public Object parse(Object o, Object... objects) throws Exception {
        if (o instanceof JSONObject) {
            JSONObject rootObj = (JSONObject) o;
            page_num = rootObj.optInt("page_num");
            rows_num = rootObj.optInt("rows_num");
            rows_total = rootObj.optInt("rows_total");
            page_total = rootObj.optInt("page_total");
            String site_image = rootObj.optString("site_image");

            // The post entries come from "post_list", and every other argument is a sibling map
            // taken from the same root object.
            parsePostList2(postList,
                    rootObj,
                    rootObj.optJSONArray("post_list"),
                    rootObj.optJSONObject("content_list"),
                    rootObj.optJSONObject("image_list"),
                    rootObj.optJSONObject("post_like_list"),
                    rootObj.optJSONObject("user_list"),
                    rootObj.optJSONObject("audio_list"),
                    rootObj.optJSONObject("topic_post_map_list"),
                    rootObj.optJSONObject("topic_list"),
                    rootObj.optJSONObject("topic_comic_list"),
                    rootObj.optJSONObject("medal_map_list"),
                    rootObj.optJSONObject("medal_list"),
                    site_image,
                    page_num,
                    rootObj.optJSONObject("post_info_list"),
                    rootObj.optJSONObject("role_post_map_list"),
                    rootObj.optJSONObject("role_list"),
                    rootObj.optJSONObject("role_rank_list"),
                    rootObj.optJSONObject("dimension_list"),
                    rootObj.optJSONObject("dimension_post_map_list"),
                    rootObj.optJSONObject("vote_info_list"),
                    rootObj.optJSONArray("vote_option_list"),
                    rootObj.optJSONObject("vote_log_list"),
                    rootObj.optString("current_time"));

        }
        return this;
    }

    /**
     * Appends the parsed posts to the given postList. If jsonArray is null or empty, nothing is
     * added.
     */
    public void parsePostList2(ArrayList postList,
                               JSONObject root_object,
                               JSONArray jsonArray,
                               JSONObject contentList,
                               JSONObject imageList,
                               JSONObject zanList,
                               JSONObject userList,
                               JSONObject audioList,
                               JSONObject topicBindPostObj,
                               JSONObject topicObj,
                               JSONObject topicAuthorObj,
                               JSONObject medalMapList,
                               JSONObject medalList,
                               String site_image,
                               int page,
                               JSONObject postInfoList,
                               JSONObject role_postMapObject,
                               JSONObject roleObj,
                               JSONObject role_rank_obj,
                               JSONObject dimension_obj,
                               JSONObject dimension_post_map_Object,
                               JSONObject vote_info_list_obj,
                               JSONArray vote_option_array,
                               JSONObject vote_log_list_obj,
                               String current_time) {
        if (jsonArray != null && jsonArray.length() > 0) {
            // Login state is read once for the whole page and then reused for the like flag of
            // every post.
            boolean isLogin = LoginHelper.isLogin();
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                String postId = jsonArray.optJSONObject(i).optString("post_id");
                PostBean postBean = null;
                // When post_info_list is present, the post's extra info object, keyed by its id,
                // is parsed together with the list entry.
                if (postInfoList != null) {
                    postBean = new PostBean().parse(jsonArray.optJSONObject(i), postInfoList.optJSONObject(postId));
                } else {
                    postBean = new PostBean().parse(jsonArray.optJSONObject(i));
                }
                // A post with no id is skipped, because every lookup below is keyed by
                // postBean.postId.
                if (postBean == null || StringUtils.isEmpty(postBean.postId)) {
                    continue;
                }
                // If the content map is null or empty, every post is skipped and the page comes
                // back with no posts.
                if (contentList == null || contentList.length() <= 0) {
                    continue;
                }
                JSONObject contentObj = contentList.optJSONObject(postBean.postId);
                // contentObj is null when the map has no entry for this post, and it is passed to
                // parseContent even then.
                postBean.parseContent(contentObj);

                if (imageList != null && imageList.length() > 0) {
                    JSONArray array = imageList.optJSONArray(postBean.postId);
                    if (array != null && array.length() > 0) {
                        postBean.parseImageList(array, site_image);
                    }
                }

                if (zanList != null && zanList.length() > 0) {
                    JSONObject object = zanList.optJSONObject(postBean.postId);
                    postBean.parseIsZan(object, isLogin);
                }

                if (medalMapList != null && medalList != null) {
                    // Medal ids are keyed by the author's user id, not the post id.
                    JSONArray idsJsonArray = medalMapList.optJSONArray(postBean.userInfoBean.userId);
                    postBean.parseMedalIcons(medalList, idsJsonArray, site_image);
                }

                // User info and the VIP list are parsed only when the author id is set and the
                // user map is non-empty.
                if (postBean.userInfoBean.userId != null && userList != null && userList.length() > 0) {
                    JSONObject userObject = userList.optJSONObject(postBean.userInfoBean.userId);
                    postBean.parseUserInfo(userObject, site_image);
                    postBean.parseVipUserList(root_object);
                }

                if (audioList != null) {
                    JSONArray audioArray = audioList.optJSONArray(postBean.postId);
                    if (audioArray != null && audioArray.length() > 0) {
                        postBean.parseAudioList(audioArray, site_image);
                    }
                }

                if (topicBindPostObj != null && topicBindPostObj.length() > 0) {
                    JSONArray topicArray = topicBindPostObj.optJSONArray(postBean.postId);
                    postBean.parseTopicList(topicArray, topicObj);
                }
                //是楼主
                if (postBean.mTopicIdList != null && postBean.mTopicIdList.size() > 0) {
                    if (topicAuthorObj != null) {
                        int listSize = postBean.mTopicIdList.size();
                        for (int j = 0; j < listSize; j++) {
                            JSONObject ooo = topicAuthorObj.optJSONObject(postBean.mTopicIdList.get(j));
                            if (ooo != null) {
                                postBean.isShowAuthor = ooo.optString("user_id").equals(postBean.userInfoBean.userId);
                                break;
                            }
                        }
                    }
                }
                if (role_postMapObject != null && role_postMapObject.length() > 0) {
                    // The role and dimension lookups use postId, the raw string read from the
                    // array entry, rather than postBean.postId.
                    JSONArray role_array = role_postMapObject.optJSONArray(postId);
                    postBean.parseRoleInfo(role_array, roleObj, role_rank_obj, site_image);
                }

                if (dimension_post_map_Object != null && dimension_post_map_Object.length() > 0) {
                    JSONArray dimensionalArray = dimension_post_map_Object.optJSONArray(postId);
                    postBean.parseDimensional(dimensionalArray, dimension_obj);
                }

                // A post with neither content nor images is dropped, and its vote data is never
                // parsed.
                if (postBean.postContent != null
                        || (postBean.imageList != null && postBean.imageList.size() > 0)) {
                    postBean.parseVote(vote_info_list_obj, vote_option_array, vote_log_list_obj, site_image, current_time);
                    // The index assumes 20 posts per page and counts skipped entries too: on page
                    // 3, entry i=4 gets (3-1)*20+4 = 44, even if earlier entries were dropped.
                    postBean.setTjIndexInList(((page - 1) * 20 + i));
                    postList.add(postBean);
                }
            }
        }
    }

    /**
     * 设置统计排序，并按需清除置顶标记
     */
    public void ressetPostBean(boolean set3TopSize, int requestSort) {
        int length = postList.size();
        for (int i = 0; i < length; i++) {
            PostBean postBean = postList.get(i);
            postBean.isSetTop = set3TopSize && postBean.isSetTop;
            postBean.setTjRequestSort(requestSort);
        }
    }
}
