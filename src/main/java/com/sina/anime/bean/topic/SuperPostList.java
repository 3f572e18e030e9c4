/*
 * Shared base for post-list responses: it holds the parsed posts and the topic they belong to, and
 * turns a data array plus per-post lookup maps into PostBeans. Each row is parsed for its core
 * fields first. Its postId then keys the content, image, like, audio, tag, dimension and role
 * maps, and its poster id keys the user and medal maps. ressetPostBean later adjusts the pin flag
 * and request sort of every collected post.
 */
package com.sina.anime.bean.topic;

import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuperPostList {
    public ArrayList<PostBean> postList = new ArrayList<>();
    public TopicBean topicBean;


    /**
     * Appends to the list passed in, not necessarily the postList field. topicBean must be
     * non-null once any row has a postId, because its name and cover are read for each such row.
     */
    public void parsePostList(ArrayList postList, TopicBean topicBean, JSONObject object, JSONArray sQuareDataList
            , JSONObject jsonContentList, JSONObject jsonImageList, JSONObject likeList, JSONObject userList,
                              JSONObject audioMap, JSONObject authorInfo, JSONObject topic_post, JSONObject topic_list,
                              JSONObject medal_map_list, JSONObject medal_list,
                              JSONObject dimension_post_map_list, JSONObject dimension_list,
                              JSONObject role_post_map_list, JSONObject role_list,
                              JSONObject role_rank_list, JSONObject vote_info_list,
                              JSONArray vote_option_list, JSONObject vote_log_list,
                              String siteImage, int page_num, String currentTime, Object avatarFrame) {
        if (sQuareDataList != null && sQuareDataList.length() > 0) {
            int len = sQuareDataList.length();
            PostBean postBean;
            // Login is checked once for the whole page.
            boolean isLogin = LoginHelper.isLogin();
            for (int i = 0; i < len; i++) {
                postBean = new PostBean();
                postBean.parse(sQuareDataList.optJSONObject(i));

                if (postBean != null && !StringUtils.isEmpty(postBean.postId)) {
                    postBean.topicName = topicBean.topicName;
                    postBean.topicCover = topicBean.topicCover;

                    // If the content map is missing or empty, every row is dropped. If the map is
                    // present but has no entry for this post, the row is kept with postContent
                    // still null.
                    if (jsonContentList != null && jsonContentList.length() > 0) {

                        JSONObject post_content = jsonContentList.optJSONObject(postBean.postId);
                        postBean.parseContent(post_content);
                    } else {
                        continue;
                    }

                    //解析图片
                    if (jsonImageList != null && jsonImageList.length() > 0) {
                        JSONArray post_image_list = jsonImageList.optJSONArray(postBean.postId);
                        if (post_image_list != null && post_image_list.length() > 0) {
                            postBean.parseImageList(post_image_list, siteImage);
                        }
                    }
                    //是否赞过
                    if (likeList != null && likeList.length() > 0) {
                        // Unlike parse(Object), the like entry here is looked up per post.
                        postBean.parseIsZan(likeList.optJSONObject(postBean.postId), isLogin);
                    }

                    if (medal_map_list != null && medal_list != null) {
                        postBean.parseMedalIcons(medal_list, medal_map_list.optJSONArray(postBean.userInfoBean.userId), siteImage);
                    }
                    //用户信息
                    if (postBean.userInfoBean.userId != null && userList != null && userList.length() > 0) {
                        postBean.parseUserInfo(userList.optJSONObject(postBean.userInfoBean.userId), siteImage);
                        postBean.parseVipUserList(object);
                    }

                    postBean.parseAvatarFrame(avatarFrame, siteImage);
                    //是否要显示作者标签
                    if (authorInfo != null) {
                        postBean.isShowAuthor =
                                !StringUtils.isEmpty(postBean.userInfoBean.userId)
                                        && authorInfo.optString("user_id").equals(postBean.userInfoBean.userId);
                    }

                    //音频

                    if (audioMap != null) {
                        JSONArray audio_list = audioMap.optJSONArray(postBean.postId);
                        if (audio_list != null && audio_list.length() > 0) {
                            postBean.parseAudioList(audio_list, siteImage);
                        }
                    }
                    //添加话题信息
                    if (topic_post != null && topic_post.length() > 0) {
                        postBean.parseTopicList(topic_post.optJSONArray(postBean.postId), topic_list);
                    }
                    //饭团信息
                    if (postBean != null && dimension_post_map_list != null && dimension_list != null) {
                        postBean.parseDimensional(dimension_post_map_list.optJSONArray(postBean.postId), dimension_list);
                    }
                    //解析角色信息

                    if (postBean != null && role_post_map_list != null && role_list != null) {
                        postBean.parseRoleInfo(role_post_map_list.optJSONArray(postBean.postId), role_list,
                                role_rank_list, siteImage);
                    }

                    //过滤没有数据的帖子
                    if (postBean.postContent == null) {
                        if (postBean.imageList == null || postBean.imageList.size() <= 0) {
                            continue;
                        }
                    }

                    postBean.parseVote(vote_info_list, vote_option_list, vote_log_list, siteImage, currentTime);
                    // Uses the index in the data array, so dropped rows leave gaps: on page 2, row
                    // 5 gives 25 even if earlier rows were skipped.
                    postBean.setTjIndexInList((((page_num - 1) * 20) + i));
                    postList.add(postBean);
                }
            }
        }
    }



    /**
     * With isSetTop false, every post's pin flag is cleared; with true, each keeps its own. type
     * becomes each post's request sort.
     */
    public void ressetPostBean(boolean isSetTop, int type) {
        PostBean post;
        int size = postList.size();
        for (int i = 0; i < size; i++) {
            post = postList.get(i);
            post.isSetTop = isSetTop && post.isSetTop;
            post.setTjRequestSort(type);
        }

    }
}
