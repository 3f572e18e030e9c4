/*
 * Parses a paged list of recommendation posts. Posts arrive in the data array, with many side
 * tables keyed by post id or user id; for each post, parse looks up its entries in those tables
 * and hands them to the matching PostBean method. Posts that parse to null or an empty postId are
 * skipped, the rest appended to postList in array order. A table that is absent is skipped for
 * every post.
 */
package com.sina.anime.bean.topic;

import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class AnliListBean implements Parser {
    public int page_num;
    public int rows_num;
    public int rows_total;
    public int page_total;
    public ArrayList<PostBean> postList = new ArrayList<>();

    @Override
    public Object parse(Object object, Object... objects) throws Exception {
        // A null or non-JSONObject argument leaves every field at its default and still returns
        // this.
        if(object != null && object instanceof JSONObject){
            JSONObject jsonObject = (JSONObject)object;
            this.page_num = jsonObject.optInt("page_num");
            this.rows_num = jsonObject.optInt("rows_num");
            this.rows_total = jsonObject.optInt("rows_total");
            this.page_total = jsonObject.optInt("page_total");
            // Passed as the image host to each parser below that takes one.
            String site_image = jsonObject.optString("site_image");

            //帖子列表
            JSONArray postListArr = jsonObject.optJSONArray("data");
            //漫画列表
            JSONObject postAminewallListObject = jsonObject.optJSONObject("comic_list");
            //帖子关联漫画列表
            JSONObject postAminewallObject = jsonObject.optJSONObject("post_anli_list");
            //帖子内容
            JSONObject postContentObject = jsonObject.optJSONObject("content_list");
            //帖子图片
            JSONObject postImagesObject = jsonObject.optJSONObject("image_list");
            //发帖人信息列表
            JSONObject postUserListObject = jsonObject.optJSONObject("user_list");
            //音乐列表
            JSONObject audioListObject = jsonObject.optJSONObject("audio_list");
            //漫画列表
            JSONObject topicPostMapListObject = jsonObject.optJSONObject("topic_post_map_list");

            // Topic details, looked up through each post's topic_post_map_list entry.
            JSONObject comicListObject = jsonObject.optJSONObject("topic_list");

            JSONObject postDimensionObject = jsonObject.optJSONObject("dimension_post_map_list");

            JSONObject dimensionListObj = jsonObject.optJSONObject("dimension_list");

            JSONObject postRoleListObj = jsonObject.optJSONObject("role_post_map_list");

            JSONObject roleListObj = jsonObject.optJSONObject("role_list");

            JSONObject roleRankListObj = jsonObject.optJSONObject("role_rank_list");

            JSONObject medalListMapObj = jsonObject.optJSONObject("medal_map_list");
            JSONObject medalListObj = jsonObject.optJSONObject("medal_list");

            JSONObject postIdToPostLike = jsonObject.optJSONObject("post_like_list");

            if (postListArr != null && postListArr.length() > 0) {
                for (int i = 0; i < postListArr.length(); i++) {
                    JSONObject postJsonObj = postListArr.optJSONObject(i);
                    PostBean postBean = new PostBean().parse(postJsonObj);
                    if(postBean == null || StringUtils.isEmpty(postBean.postId)) {
                        continue;
                    }
                    // Gets the whole response, not a per-post table.
                    postBean.parseVipUserList(jsonObject);
                    //帖子关联漫画
                    if(postAminewallObject != null){
                        JSONObject postAminewall = postAminewallObject.optJSONObject(postBean.postId);
                        postBean.parsePostAnli(postAminewall);
                    }

                    //漫画列表
                    if(postAminewallListObject != null){
                        // Keyed by the comic id held in mAliComicBean at this point, after the
                        // link step above.
                        JSONObject comicObject = postAminewallListObject.optJSONObject(postBean.mAliComicBean.comic_id);
                        postBean.parseAliComic(comicObject,site_image);
                    }

                    //帖子内容
                    if (postContentObject != null) {
                        JSONObject contentObject = postContentObject.optJSONObject(postBean.postId);
                        postBean.parseContent(contentObject);
                    }

                    //帖子图片
                    if (postImagesObject != null && postImagesObject.length() > 0) {
                        JSONArray imageArr = postImagesObject.optJSONArray(postBean.postId);
                        if (imageArr != null && imageArr.length() > 0) {
                            postBean.parseImageList(imageArr, site_image);
                        }
                    }
                    //帖子点赞情况
                    if(postIdToPostLike != null && postIdToPostLike.length() > 0 ) {
                        JSONObject likeObject = postIdToPostLike.optJSONObject(postBean.postId);
                        // Passes the current login state along with the post's like entry.
                        postBean.parseIsZan(likeObject, LoginHelper.isLogin());
                    }
                    if(medalListMapObj != null && medalListObj != null) {

                        // Medals are keyed by the poster's user id from userInfoBean, read before
                        // parseUserInfo runs.
                        JSONArray list = medalListMapObj.optJSONArray(postBean.userInfoBean.userId);
                        postBean.parseMedalIcons(medalListObj, list, site_image);
                    }
                    //发帖人信息列表
                    if (postBean.userInfoBean.userId != null && postUserListObject != null && postUserListObject.length() > 0) {
                        JSONObject userProfileObject = postUserListObject.optJSONObject(postBean.userInfoBean.userId);
                        postBean.parseUserInfo(userProfileObject, site_image);
                    }
                    //音乐列表
                    if (audioListObject != null) {
                        JSONArray audioListArr = audioListObject.optJSONArray(postBean.postId);
                        if (audioListArr != null && audioListArr.length() > 0) {
                            postBean.parseAudioList(audioListArr, site_image);
                        }
                    }

                    //漫画列表
                    if (topicPostMapListObject != null && topicPostMapListObject.length() > 0) {
                        JSONArray useTopicListArr = topicPostMapListObject.optJSONArray(postBean.postId);
                        // useTopicListArr may be null when the post has no entry; it is passed on
                        // as is.
                        postBean.parseTopicList(useTopicListArr, comicListObject);
                    }


                    if (postBean != null && postDimensionObject != null && dimensionListObj != null) {
                        JSONArray dimensionMapIdArr = postDimensionObject.optJSONArray(postBean.postId);
                        postBean.parseDimensional(dimensionMapIdArr, dimensionListObj);
                    }

                    //人设

                    if (postBean != null && postRoleListObj != null && roleListObj != null) {
                        JSONArray rolePostMap = postRoleListObj.optJSONArray(postBean.postId);
                        // roleRankListObj may be null; only the map and role tables are checked.
                        postBean.parseRoleInfo(rolePostMap, roleListObj, roleRankListObj, site_image);
                    }


                    // Appended only after every side table has been applied.
                    this.postList.add(postBean);
                }
            }

        }
        return this;
    }

}
