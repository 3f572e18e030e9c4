/*
 * Parses one page of posts for the TA role view. It reads the paging counters and passes the post
 * array under "data", with the sibling lookup maps, to parsePostList. For each entry,
 * parsePostList builds a PostBean and fills it from maps keyed by post id or author id. No
 * post_info_list is read here, so each post is built from its array entry alone. A post is
 * appended only when it ends up with content or images.
 */
package com.sina.anime.bean.dimensional;

import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class StarRoleTAPostListBean implements Parser {

    /**
     * Filled by optInt, which gives 0 for a missing key; page_num also feeds the per-post
     * statistics index.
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

            // Here the posts are read from "data", and the remaining arguments are side maps from
            // the same root.
            parsePostList(postList,
                    rootObj,
                    rootObj.optJSONArray("data"),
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
     * Appends the posts to the list passed in; the caller owns that list, and nothing in it is
     * cleared first.
     */
    public void parsePostList(ArrayList postList,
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
            // Login state is read once for the page and used for every post's like flag.
            boolean isLogin = LoginHelper.isLogin();
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                String postId = jsonArray.optJSONObject(i).optString("post_id");
                PostBean postBean = new PostBean().parse(jsonArray.optJSONObject(i));
                // Posts without an id are dropped, since the content, image, like, audio and topic
                // maps are all keyed by it.
                if (postBean == null || StringUtils.isEmpty(postBean.postId)) {
                    continue;
                }
                // If the content map is null or empty, every post is dropped, so the result is an
                // empty list.
                if (contentList == null || contentList.length() <= 0) {
                    continue;
                }
                JSONObject contentObj = contentList.optJSONObject(postBean.postId);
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
                    // Medal and user lookups are keyed by the author's user id; user info is
                    // skipped when that id is null.
                    JSONArray idsJsonArray = medalMapList.optJSONArray(postBean.userInfoBean.userId);
                    postBean.parseMedalIcons(medalList, idsJsonArray, site_image);
                }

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
                    // The role and dimension maps are indexed with the raw post_id string from the
                    // array entry.
                    JSONArray role_array = role_postMapObject.optJSONArray(postId);
                    postBean.parseRoleInfo(role_array, roleObj, role_rank_obj, site_image);
                }

                if (dimension_post_map_Object != null && dimension_post_map_Object.length() > 0) {
                    JSONArray dimensionalArray = dimension_post_map_Object.optJSONArray(postId);
                    postBean.parseDimensional(dimensionalArray, dimension_obj);
                }

                // Only posts with content or at least one image are kept, and only those get vote
                // data parsed.
                if (postBean.postContent != null
                        || (postBean.imageList != null && postBean.imageList.size() > 0)) {
                    postBean.parseVote(vote_info_list_obj, vote_option_array, vote_log_list_obj, site_image, current_time);
                    // With 20 posts per page, entry i=0 on page 1 gets index 0 and entry i=7 on
                    // page 2 gets 27. Skipped entries still use up their index.
                    postBean.setTjIndexInList(((page - 1) * 20 + i));
                    postList.add(postBean);
                }
            }
        }
    }
}
