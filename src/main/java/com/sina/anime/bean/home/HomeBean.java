/*
 * Parses a home-page response into a mixed feed of posts and pictures, a profile author, three
 * work lists and an optional footprint list. The response is normalized: the `data` array names
 * each feed item only by type and id, while side objects keyed by id carry post text, images,
 * audio, likes, topics, authors, medals, pictures and counts. `parse` first turns each side object
 * into a HashMap, then walks `data` and joins every item through those maps by id. The order
 * matters: medal maps must exist before authors are parsed, and `authorBean` must be set before
 * the follow and challenge checks.
 */
package com.sina.anime.bean.home;

import android.text.TextUtils;

import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.topic.AudioBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.TopicHomeBean;
import com.sina.anime.bean.user.AuthorBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Result bean for the home response. `parse` fills it in place and returns this.
 */
public class HomeBean implements Parser<HomeBean> {

    public int pageNum;
    public int rowsNum;
    public int pageTotal;
    public int rowsTotal;
    /**
     * Both offsets are copied straight from the response and not used further by `parse`.
     */
    public int pictureOffset;
    public int postOffset;

    /**
     * Set to the first author reached while iterating `author_info`'s keys, and assigned only once
     * per `parse`.
     */
    public AuthorBean authorBean;
    /**
     * Holds `PostBean` and `PicItemBean` instances in the order of the `data` array. Entries of
     * any other type are dropped.
     */
    public List<Object> objList = new ArrayList<>();
    public HomeWorkBean workBean;
    public HomeWorkBean userBrowseWorkHistory;
    public HomeWorkBean userLikeWorkHistory;
    public List<HomeRoleBean> homeRoleBean = new ArrayList<>();
    public List<HomeRoleBean> authorHomeRoleBean = new ArrayList<>();
    public List<HomeAuthor> homeAuthors = new ArrayList<>();
    public UserFootPrintListBean mUserFootPrintListBean;

    /**
     * Becomes true only when `authorBean` exists and its `user_id` appears in
     * `challenge_fav_user_list`.
     */
    public boolean isChallengeUser = false;


    @Override
    public HomeBean parse(Object o, Object... objects) throws Exception {
        if (o != null && o instanceof JSONObject) {
            JSONObject json = (JSONObject) o;
            this.pageNum = json.optInt("page_num");
            this.rowsNum = json.optInt("rows_num");
            this.pageTotal = json.optInt("page_total");
            this.rowsTotal = json.optInt("rows_total");
            this.pictureOffset = json.optInt("picture_offset");
            this.postOffset = json.optInt("post_offset");
            String site_image = json.optString("site_image");
            JSONArray data = json.optJSONArray("data");
            JSONObject postList = json.optJSONObject("post_list");
            JSONObject postContentList = json.optJSONObject("post_content_list");
            JSONObject postImgList = json.optJSONObject("post_image_list");
            JSONObject postAudioList = json.optJSONObject("post_audio_list");
            JSONObject postLikeList = json.optJSONObject("post_like_list");
            JSONObject topicList = json.optJSONObject("topic_list");
            JSONObject topicPostMapList = json.optJSONObject("topic_post_map_list");
            JSONObject author_info = json.optJSONObject("author_info");
            JSONObject followUserList = json.optJSONObject("follow_user_list");
            JSONObject topicComicList = json.optJSONObject("topic_comic_list");
            JSONObject dimensionPostMapList = json.optJSONObject("dimension_post_map_list");
            JSONObject roleList = json.optJSONObject("role_list");
            JSONObject role_rank_list = json.optJSONObject("role_rank_list");
            JSONObject medalMapList = json.optJSONObject("medal_map_list");
            JSONObject medalList = json.optJSONObject("medal_list");
            JSONArray challengeFavUserList = json.optJSONArray("challenge_fav_user_list");
            JSONArray comicList = json.optJSONArray("comic_list");
            JSONObject dimension_list = json.optJSONObject("dimension_list");
            JSONObject role_post_map_list = json.optJSONObject("role_post_map_list");
            JSONObject pictureList = json.optJSONObject("picture_list");
            JSONObject pictureNumList = json.optJSONObject("picture_num_list");
            JSONObject pictureZanList = json.optJSONObject("picture_zan_list");
            JSONArray user_footprint_list = json.optJSONArray("user_footprint_list");
            JSONObject user_footprint_comic_list = json.optJSONObject("user_footprint_comic_list");
            JSONArray read_history_list = json.optJSONArray("read_history_list");
            JSONArray comic_fav_list = json.optJSONArray("comic_fav_list");
            JSONObject comic_info_list = json.optJSONObject("comic_info_list");
            json.optJSONArray("view_role_list");
            json.optJSONArray("user_follow_list");
            json.optJSONObject("user_list");
            json.optJSONArray("comic_role_map_list");
            // Kept as a raw Object and handed to each author's `parseAvatarFrame` without being
            // inspected here.
            Object user_avatar_frame_list = json.opt("user_avatar_frame_list");

            // Each map stays null when its JSON section is missing, and every later lookup checks
            // for null first.
            Map<String, String> postContentMap = null;
            Map<String, List<ImageBean>> postImgMap = null;
            Map<String, List<AudioBean>> postAudioMap = null;
            Map<String, String> postLikeMap = null;
            Map<String, TopicHomeBean> topicMap = null;
            Map<String, PostBean> homePostMap = null;
            Map<String, AuthorBean> authorInfoMap = null;
            Map<String, PicItemBean> picItemBeanMap = null;
            Map<String, PicItemBean> picNumBeanMap = null;
            Map<String, String> picZanMap = null;
            Map<String, HomeTopicComicBean> topicComicMap = null;
            // The three work lists start empty rather than null, so `HomeWorkBean.parse` below
            // always receives a list.
            List<ComicItemBean> workBeans = new ArrayList<>();
            List<ComicItemBean> userLikeWorkBeans = new ArrayList<>();
            List<ComicItemBean> userWorkBeans = new ArrayList<>();
            Map<String, String> followUserMap = null;


            // Maps a post id to its `post_content` text. This string is later passed as the
            // `postContentId` argument of `PostBean.parse`.
            if (postContentList != null) {
                postContentMap = new HashMap<>(16);
                Iterator<String> it = postContentList.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONObject postContent = postContentList.optJSONObject(key);
                    String postContentStr = postContent.optString("post_content");
                    postContentMap.put(key, postContentStr);
                }
            }

            // Maps a post id to its images in array order, each with its path joined to
            // `site_image`.
            if (postImgList != null) {
                postImgMap = new HashMap<>(16);
                Iterator<String> iterator = postImgList.keys();
                while (iterator.hasNext()) {
                    String postId = iterator.next();
                    JSONArray imgsArray = postImgList.optJSONArray(postId);
                    List<ImageBean> imageBeans = new ArrayList<>();
                    for (int i = 0; i < imgsArray.length(); i++) {
                        imageBeans.add(new ImageBean().parseTopicImage(imgsArray.optJSONObject(i), site_image));
                    }
                    postImgMap.put(postId, imageBeans);
                }
            }

            // Maps a post id to its list of `AudioBean`s in array order. The variable names reuse
            // "img", but the values are audio.
            if (postAudioList != null) {
                postAudioMap = new HashMap<>(16);
                Iterator<String> iterator = postAudioList.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONArray imgsArray = postAudioList.optJSONArray(key);
                    List<AudioBean> imageBeans = new ArrayList<>();
                    for (int i = 0; i < imgsArray.length(); i++) {
                        imageBeans.add(new AudioBean().parse(imgsArray.optJSONObject(i), site_image));
                    }
                    postAudioMap.put(key, imageBeans);
                }
            }

            // Maps a topic id to a `TopicHomeBean`, which is later found through each post's
            // `topicId`.
            if (topicList != null) {
                topicMap = new HashMap<>(16);
                Iterator<String> iterator = topicList.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    TopicHomeBean topicHomeBean = new TopicHomeBean().parseTopic(topicList.optJSONObject(key), site_image);
                    topicMap.put(key, topicHomeBean);
                }
            }

            // Maps a post id to the `user_id` stored in its like entry. Keys whose value is not an
            // object are skipped, so their lookups return null.
            if (postLikeList != null) {
                postLikeMap = new HashMap<>(16);
                Iterator<String> iterator = postLikeList.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject object = postLikeList.optJSONObject(key);
                    if (object != null) {
                        String userId = object.optString("user_id");
                        postLikeMap.put(key, userId);
                    }
                }
            }


            // 1.先解析腿部勋章id
            Map<String, String> medalListIds = null;
            // Resolves each medal id to a full icon URL. The next step turns per-user medal ids
            // into icons through this map, so it has to be built first.
            if (medalList != null) {
                medalListIds = new HashMap<>();
                Iterator<String> it = medalList.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONObject object = medalList.optJSONObject(key);
                    if (object != null) {
                        String medal_icon = object.optString("medal_icon");
                        medal_icon = ImageUrlUtils.prependHost(medal_icon, site_image);
                        medalListIds.put(key, medal_icon);
                    }
                }
            }

            // 2.再解析腿部勋章
            Map<String, List<String>> medalMapListIcons = null;
            // Maps each key, later looked up by an author's `user_id`, to icon URLs in array
            // order. Ids whose icon is missing or empty are dropped. Example: medals [m1, m2] with
            // only m1 in `medal_list` give a one-icon list. If `medal_list` is absent, every list
            // is empty but is still stored.
            if (medalMapList != null) {
                medalMapListIcons = new HashMap<>();
                Iterator<String> it = medalMapList.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONArray array = medalMapList.optJSONArray(key);
                    if (array != null) {
                        List<String> medalIds = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject medalObject = array.optJSONObject(i);
                            if (medalObject != null) {
                                String medalId = medalObject.optString("medal_id");
                                String iconId = medalListIds == null ? null : medalListIds.get(medalId);
                                if (!StringUtils.isEmpty(iconId)) medalIds.add(iconId);
                            }
                        }
                        medalMapListIcons.put(key, medalIds);
                    }
                }
            }

            //解析作者信息
            if (author_info != null) {
                // Each author gets the VIP data from the whole response, medal icons for its
                // `user_id`, and an avatar frame, in that order. It is then stored under its
                // `author_info` key.
                authorInfoMap = new HashMap<>(16);
                Iterator<String> it = author_info.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONObject object = author_info.optJSONObject(key);
                    AuthorBean temp_author_bean = new AuthorBean().parseHome(object, site_image);
                    temp_author_bean.parseVipUserList(json);

                    if (medalMapListIcons != null) {
                        temp_author_bean.setMedalIcons(medalMapListIcons.get(temp_author_bean.user_id));
                    }
                    temp_author_bean.parseAvatarFrame(user_avatar_frame_list, site_image);

                    if (authorBean == null) authorBean = temp_author_bean;
                    authorInfoMap.put(key, temp_author_bean);
                }
            }


            //解析关注列表
            if (followUserList != null) {
                // Maps each key to its `follow_uid`. Only the lookup by `authorBean.user_id` below
                // reads this map.
                followUserMap = new HashMap<>(16);
                Iterator<String> it = followUserList.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONObject object = followUserList.optJSONObject(key);
                    followUserMap.put(key, object.optString("follow_uid"));
                }
            }


            // Maps a picture id to its main `PicItemBean` data. The count map and like map built
            // next use the same ids and are merged per item by `setHomePic`.
            if (pictureList != null) {
                picItemBeanMap = new HashMap<>(16);
                Iterator<String> it = pictureList.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONObject object = pictureList.optJSONObject(key);
                    PicItemBean picItemBean = new PicItemBean().parseHome(object);
                    picItemBeanMap.put(key, picItemBean);
                }
            }

            // Only the counts are read into these beans; they serve as the second argument of
            // `setHomePic`.
            if (pictureNumList != null) {
                picNumBeanMap = new HashMap<>(16);
                Iterator<String> it = pictureNumList.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONObject object = pictureNumList.optJSONObject(key);
                    PicItemBean picItemBean = new PicItemBean();
                    picItemBean.parseNum(object);
                    picNumBeanMap.put(key, picItemBean);
                }
            }


            // Maps a post id to a base `PostBean`, which is later combined with content, media and
            // likes.
            if (postList != null) {
                homePostMap = new HashMap<>(16);
                Iterator<String> it = postList.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONObject object = postList.optJSONObject(key);
                    homePostMap.put(key, new PostBean().parse(object));
                }
            }

            // Maps a picture id to the liking `user_id`, read the same way as the post likes but
            // without the null check on the entry.
            if (pictureZanList != null) {
                picZanMap = new HashMap<>(16);
                Iterator<String> it = pictureZanList.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONObject object = pictureZanList.optJSONObject(key);
                    picZanMap.put(key, object.optString("user_id"));
                }
            }


            // Maps a topic id to its comic topic data, used below only to set `isShowAuthor` on
            // posts.
            if (topicComicList != null) {
                topicComicMap = new HashMap<>(16);
                Iterator<String> it = topicComicList.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONObject object = topicComicList.optJSONObject(key);
                    HomeTopicComicBean bean = new HomeTopicComicBean().parse(object);
                    topicComicMap.put(key, bean);
                }
            }


            //当前作者是否已经被关注
            if (authorBean != null) authorBean.userInfoBean.isSubAuthor = LoginHelper.isLogin() && followUserMap != null && !StringUtils.isEmpty(followUserMap.get(authorBean.user_id));

            //解析漫画作品
            if (comicList != null) {
                // Profile comics are parsed in response order, and null entries are passed to
                // `parseHome` as they are.
                for (int i = 0; i < comicList.length(); i++) {
                    JSONObject object = comicList.optJSONObject(i);
                    workBeans.add(new ComicItemBean().parseHome(object, site_image));
                }
            }

            //解析用户浏览的漫画
            if (read_history_list != null) {
                // History entries are only ids; each one is resolved through `comic_info_list`,
                // and ids that are empty or have no info object are skipped. Example: history [c1,
                // c2] with info for c1 only yields one bean.
                for (int i = 0; i < read_history_list.length(); i++) {
                    if (comic_info_list != null && read_history_list.optJSONObject(i) != null) {
                        String comic_id = read_history_list.optJSONObject(i).optString("comic_id");
                        if (!TextUtils.isEmpty(comic_id) && comic_info_list.optJSONObject(comic_id) != null)
                            userWorkBeans.add(new ComicItemBean().parseHome(comic_info_list.optJSONObject(comic_id), site_image));
                    }
                }
            }

            //解析用户喜欢的漫画
            if (comic_fav_list != null) {
                // Favorites are resolved through `comic_info_list` exactly as the history list is.
                for (int i = 0; i < comic_fav_list.length(); i++) {
                    if (comic_info_list != null && comic_fav_list.optJSONObject(i) != null) {
                        String comic_id = comic_fav_list.optJSONObject(i).optString("comic_id");
                        if (!TextUtils.isEmpty(comic_id) && comic_info_list.optJSONObject(comic_id) != null)
                            userLikeWorkBeans.add(new ComicItemBean().parseHome(comic_info_list.optJSONObject(comic_id), site_image));
                    }
                }
            }

            // The loop stops at the first match, and with no `authorBean` it never matches.
            // `optString` turns a non-string entry into its string form before comparing.
            if (challengeFavUserList != null && challengeFavUserList.length() > 0) {
                for (int i = 0; i < challengeFavUserList.length(); i++) {
                    String authorId = challengeFavUserList.optString(i);
                    if (authorBean != null && authorId.equals(authorBean.user_id)) {
                        isChallengeUser = true;
                        break;
                    }
                }
            }

            // Read once and passed unchanged to every post's `parse`.
            String userId = LoginHelper.getUserId();
            // The null check sits in the loop condition, so a missing `data` array yields an empty
            // feed without raising an error.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject object = data.optJSONObject(i);
                if (object == null) continue;
                // `HomeData` supplies the item's type, id and `isBest` flag. Null objects and null
                // results are skipped.
                HomeData homeData = new HomeData().parse(object);
                if (homeData == null) continue;

                // Every side lookup for a post uses `homeData.id`, the post id from the feed
                // entry.
                if ("post".equals(homeData.type)) {
                    PostBean postBean = new PostBean();
                    String postContentId = null;
                    if (postContentMap != null) {
                        postContentId = postContentMap.get(homeData.id);
                    }

                    PostBean homePostBean = null;
                    if (homePostMap != null) {
                        homePostBean = homePostMap.get(homeData.id);
                    }

                    List<AudioBean> audioBeans = null;
                    if (postAudioMap != null) {
                        audioBeans = postAudioMap.get(homeData.id);
                    }

                    List<ImageBean> imageBeans = null;
                    if (postImgMap != null) {
                        imageBeans = postImgMap.get(homeData.id);
                    }

                    String likeUserId = null;
                    if (postLikeMap != null) {
                        likeUserId = postLikeMap.get(homeData.id);
                    }

                    postBean = postBean.parse(
                            homePostBean,
                            postContentId,
                            audioBeans,
                            imageBeans,
                            likeUserId,
                            userId,
                            homeData.isBest);

                    if (postBean != null) {

                        // This local `authorBean` hides the field of the same name. The lookup
                        // uses the poster's id and leaves the profile author untouched.
                        AuthorBean authorBean = null;
                        if (authorInfoMap != null) {
                            authorBean = authorInfoMap.get(postBean.userInfoBean.userId);
                        }

                        TopicHomeBean topicHomeBean = null;
                        if (topicMap != null) {
                            topicHomeBean = topicMap.get(postBean.topicId);
                        }

                        postBean.parseAuthorTopic(authorBean, topicHomeBean);

                        // Marks the poster as the topic's comic owner when both user ids match.
                        // With no comic entry for the topic, `isShowAuthor` keeps whatever
                        // `PostBean` set.
                        if (topicComicMap != null) {
                            HomeTopicComicBean topicComicBean = topicComicMap.get(postBean.topicId);
                            if (topicComicBean != null) {
                                postBean.isShowAuthor = !StringUtils.isEmpty(topicComicBean.userId) && topicComicBean.userId.equals(postBean.userInfoBean.userId);
                            }
                        }

                        // The raw id array and the whole topic object are passed on;
                        // `parseTopicList` does the resolving.
                        if (topicPostMapList != null) {
                            JSONArray jsonArray = topicPostMapList.optJSONArray(postBean.postId);
                            postBean.parseTopicList(jsonArray, topicList);
                        }

                        // Dimension tags need both the per-post map and `dimension_list`. If
                        // either is missing the step is skipped.
                        if (postBean != null && dimensionPostMapList != null && dimension_list != null) {
                            JSONArray jsonArray = dimensionPostMapList.optJSONArray(postBean.postId);
                            postBean.parseDimensional(jsonArray, dimension_list);
                        }

                        // Roles need the per-post map and `role_list`, while `role_rank_list` may
                        // be null when passed on.
                        if (postBean != null && role_post_map_list != null && roleList != null) {
                            JSONArray jsonArray = role_post_map_list.optJSONArray(postBean.postId);
                            postBean.parseRoleInfo(jsonArray, roleList, role_rank_list, site_image);
                        }
                    }
                    objList.add(postBean);
                } else if ("picture".equals(homeData.type)) {
                    // A picture item is assembled from three maps keyed by the picture id, and any
                    // of them may give null.
                    PicItemBean picItemBean = new PicItemBean();

                    PicItemBean picHomeBeanInfo = null;
                    if (picItemBeanMap != null) {
                        picHomeBeanInfo = picItemBeanMap.get(homeData.id);
                    }

                    PicItemBean picHomeBeanNum = null;
                    if (picNumBeanMap != null) {
                        picHomeBeanNum = picNumBeanMap.get(homeData.id);
                    }


                    String picZan = null;
                    if (picZanMap != null) {
                        picZan = picZanMap.get(homeData.id);
                    }

                    // This must run before the author lookup below, because the lookup reads
                    // `userInfoBean.userId`, which is filled from this data.
                    picItemBean.setHomePic(picHomeBeanInfo, picHomeBeanNum, picZan);

                    AuthorBean authorBean = null;
                    if (authorInfoMap != null) {
                        authorBean = authorInfoMap.get(picItemBean.userInfoBean.userId);
                    }

                    picItemBean.setAuthorInfo(authorBean);

                    objList.add(picItemBean);
                }
            }

            // All three work beans are always created, even from empty lists.
            workBean = new HomeWorkBean().parse(workBeans);
            userBrowseWorkHistory = new HomeWorkBean().parse(userWorkBeans);
            userLikeWorkHistory = new HomeWorkBean().parse(userLikeWorkBeans);
            // Footprints are parsed only when the list has entries; otherwise
            // `mUserFootPrintListBean` stays null.
            if (user_footprint_list != null && user_footprint_list.length() > 0)
                mUserFootPrintListBean = new UserFootPrintListBean().parse(user_footprint_list, user_footprint_comic_list);
        }
        return this;
    }
}
