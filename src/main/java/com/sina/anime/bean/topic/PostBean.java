/*
 * Holds one forum post and fills it from the server's JSON. It can be filled from a single-post
 * response through parse(Object), or group by group by SuperPostList for list responses.
 * parse(JSONObject) reads the core post row first, and the later lookups use the postId and poster
 * user id it sets as keys, so it has to run before them. The parseXxx helpers each take one slice
 * of the response and write into this object, its UserInfoBean and AnliComicBean, or its image,
 * audio and tag lists, which they append to. Most of them skip null input. Further parse overloads
 * rebuild a post from an already-parsed post, or from a post row plus a separate stats row.
 */
package com.sina.anime.bean.topic;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.bean.user.AuthorBean;
import com.sina.anime.bean.user.UserInfoBean;
import com.sina.anime.bean.vote.VoteItemBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringHelper;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PostBean implements Parser<PostBean>, Serializable {
    public String topicCover;
    public String topicId;
    public String topicName;
    public int topicType;
    public int topicHotValue;

    /**
     * Created up front so parse(JSONObject) can set userId directly. parseAuthorTopic may swap in
     * another bean's instance, which is then shared with that bean rather than copied.
     */
    public UserInfoBean userInfoBean = new UserInfoBean();// 用户
    public AnliComicBean mAliComicBean = new AnliComicBean();// 强关联漫画
    /**
     * Set to true by parseImageList when any parsed image is a GIF; nothing here resets it to
     * false.
     */
    public boolean isHaveGifImage = false;
    /**
     * Appended to by parseImageList and by the home-list parse overload, so parsing again adds the
     * entries a second time.
     */
    public List<ImageBean> imageList = new ArrayList<>();
    public List<AudioBean> audioBeans = new ArrayList<>();

    public String postId;
    public String postContent;
    public long postCommentNum;
    public long postLikeNum;
    public long postShareNum;
    public long createTime;

    /**
     * parseIsZan only ever sets this to true, while the home-list parse overload recomputes it
     * outright.
     */
    public boolean isZan = false;
    public boolean isRequest = false;
    /**
     * True when the poster's user id is non-empty and equals the user_id of author_info.
     */
    public boolean isShowAuthor;

    /**
     * Stored at the end of parse(Object); stays empty for posts that only went through
     * SuperPostList.parsePostList.
     */
    public String userSiteImgUrl = "";
    /**
     * Taken from credit_row, and only when that object is present.
     */
    public String sendPostMessage;


    /**
     * Stays null unless the response carries experience_row or action_row.
     */
    public WelfareCreditBean welfareCreditBean;
    public int nowRoleCardBg = 0;
    public int nowDimCardBg = 0;

    /**
     * These popularity fields are copied as raw strings, either from the post row or from another
     * PostBean.
     */
    private String postPopularValue;
    private String postWeekPopularValue;

    /**
     * Holds the same value as userInfoBean.userId after parse(JSONObject), and is kept even if
     * userInfoBean is later replaced.
     */
    public String user_id = "";
    private String postPopularStatus;

    public boolean isFollow = false;
    public int postType;
    public int gifPlayPosition = -1; // 用来判断是否正在播放gif

    public boolean isSetTop = false;//是否置顶

    public boolean isBest = false;//是否加精

    /**
     * Set only by parseVote, and only when the parsed vote has a non-empty vote_id; otherwise it
     * stays null.
     */
    public VoteItemBean voteItemBean;
    /**
     * Read from the post row and passed into VoteItemBean.parse by parseVote, so the row must be
     * parsed first.
     */
    public String vote_id;

    /**
     * Defaults to 2; SuperPostList.ressetPostBean overwrites it for every post in the list.
     */
    private int tjRequestSort = 2;//第几次请求的
    /**
     * SuperPostList sets this to (page_num - 1) * 20 plus the row's index in the data array.
     */
    private int tjIndexInList = 0;//在list中的第几个位置
    /**
     * Chosen at random from 4, 6 or 8 in parse(JSONObject).
     */
    public int maxLine;//最多显示行数

    public String thumForMessage;//消息列表 发帖的预览图

    /**
     * Only overwritten when the incoming row has a post_status key, so an earlier value survives a
     * row without it.
     */
    private int postStatus;//帖子状态

    public long updateTime; //更新时间

    public String shareImgUrl; // 分享卡片生成图片的地址

    public String role_id;
    public String role_name;
    public String role_avatar;
    public String role_star_total;//饭票总数
    public int today_role_star_value; //当日回复饭票榜成员影响力数值

    public String dim_id;
    public String dim_name;

    /**
     * Stays empty unless parseRoleInfo finds the role in role_rank_list.
     */
    public String rank_no = "";

    /**
     * Tags whose names were found in postContent, each carrying the start and end offsets of its
     * match; filled by parseTopicList.
     */
    public List<TopicBean> mTopicList = new ArrayList<>();
    /**
     * Ids of up to three tags per parseTopicList call, recorded even when postContent is empty and
     * no spans are found.
     */
    public List<String> mTopicIdList = new ArrayList<>();


    public int localLikeNumber = 0; //本地点赞

    public String getThumForMessage() {
        return thumForMessage;
    }

    public void setThumForMessage(String thumForMessage) {
        this.thumForMessage = thumForMessage;
    }

    public int getTjRequestSort() {
        return tjRequestSort;
    }

    public int getTjIndexInList() {
        return tjIndexInList;
    }

    public void setTjRequestSort(int tjRequestSort) {
        this.tjRequestSort = tjRequestSort;
    }

    public void setTjIndexInList(int tjIndexInList) {
        this.tjIndexInList = tjIndexInList;
    }

    /**
     * Parses a single-post response. It returns null when the post row yields no postId; otherwise
     * it fills every part it finds and returns this. Input that is not a JSONObject returns this
     * unchanged.
     */
    @Override
    public PostBean parse(Object o, Object... objects) throws Exception {
        if (o != null && o instanceof JSONObject) {
            JSONObject object = (JSONObject) o;
            // Must run first: the postId and poster userId it sets are the keys for post_anli_list
            // and for the role, tag, dimension and medal maps below.
            parse(object.optJSONObject("post"));
            if (StringUtils.isEmpty(postId)) {
                return null;
            }

            JSONObject comicInfoObj = object.optJSONObject("comic_info");
            String siteImage = object.optString("site_image");

            // Only the topic name and cover are kept from the parsed TopicBean.
            TopicBean topicBean = new TopicBean().parse(object.optJSONObject("topic_info"), comicInfoObj, siteImage);
            topicName = topicBean.topicName;
            topicCover = topicBean.topicCover;

            parseAliComic(comicInfoObj, siteImage);

            // The anli entry for this post is looked up by postId.
            JSONObject postAnliList = object.optJSONObject("post_anli_list");
            if (postAnliList != null) {
                parsePostAnli(postAnliList.optJSONObject(postId));
            }

            // comic_list is looked up by the comic id that parseAliComic just stored, so that call
            // has to come first. When no entry has that id, the comic data is left as it is.
            JSONObject comicList = object.optJSONObject("comic_list");
            if (comicList != null) {
                parseAliComic(comicList.optJSONObject(mAliComicBean.comic_id), siteImage);
            }

            JSONObject postContent = object.optJSONObject("post_content");
            parseContent(postContent);

            JSONArray postImages = object.optJSONArray("post_image_list");
            parseImageList(postImages, siteImage);

            JSONObject postLike = object.optJSONObject("post_like_list");

            // Here post_like_list is the whole object, not a per-post entry: any non-empty object
            // marks the post liked while a user is logged in.
            parseIsZan(postLike, LoginHelper.isLogin());

            JSONObject userRow = object.optJSONObject("user_row");
            parseUserInfo(userRow, siteImage);
            // Reads its VIP data from the response root, not from user_row.
            parseVipUserList(object);

            JSONArray audioArray = object.optJSONArray("audio_list");
            parseAudioList(audioArray, siteImage);

            Object avatarFrame = object.opt("user_avatar_frame_list");
            parseAvatarFrame(avatarFrame, siteImage);

            JSONObject medalList = object.optJSONObject("medal_list");
            JSONObject medalMapList = object.optJSONObject("medal_map_list");
            if (medalList != null && medalMapList != null) {
                // Medal entries are keyed by the poster's user id in medal_map_list and are
                // resolved to icons through medal_list.
                parseMedalIcons(medalList, medalMapList.optJSONArray(userInfoBean.userId), siteImage);
            }

            today_role_star_value = object.optInt("today_role_star_value");

            JSONObject authorInfo = object.optJSONObject("author_info");
            if (authorInfo != null) {
                // Left unchanged when author_info is absent.
                isShowAuthor =
                        !StringUtils.isEmpty(userInfoBean.userId) && userInfoBean.userId.equals(authorInfo.optString("user_id"));
            }

            userSiteImgUrl = siteImage;

            JSONObject credit_row = object.optJSONObject("credit_row");
            if (credit_row != null) {
                sendPostMessage = credit_row.optString("message");
            }

            JSONObject experience_row = object.optJSONObject("experience_row");
            JSONArray action_row = object.optJSONArray("action_row");
            if (experience_row != null || action_row != null) {
                // WelfareCreditBean parses from the whole response root, not just the two rows
                // checked above.
                welfareCreditBean = new WelfareCreditBean();
                welfareCreditBean.parse(object);
            }

            //标签解析
            JSONObject topic_post_map_list = object.optJSONObject("topic_post_map_list");
            JSONArray topic_post_array = null;
            if (topic_post_map_list != null) {
                topic_post_array = topic_post_map_list.optJSONArray(postId);
            }
            JSONObject topic_list = object.optJSONObject("topic_list");
            // Runs after parseContent because it locates tag names inside postContent. With no tag
            // array, infolist stays empty and the content scan is skipped.
            parseTopicList(topic_post_array, topic_list);

            JSONObject dimension_post = object.optJSONObject("dimension_post_map_list");
            if (dimension_post != null) {
                JSONArray dimension_post_array = dimension_post.optJSONArray(postId);
                JSONObject dimension_list = object.optJSONObject("dimension_list");
                parseDimensional(dimension_post_array, dimension_list);
            }

            //饭票使用情况
            JSONObject role_post_map_list = object.optJSONObject("role_post_map_list");
            JSONObject role_list = object.optJSONObject("role_list");
            JSONObject role_rank_list = object.optJSONObject("role_rank_list");
            // Role data is read only when the map has at least one entry; this post's own entry is
            // the array under postId.
            if (role_post_map_list != null && role_post_map_list.length() > 0) {
                JSONArray role = role_post_map_list.optJSONArray(postId);
                parseRoleInfo(role, role_list, role_rank_list, siteImage);
            }

            //解析投票
            JSONObject vote_list = object.optJSONObject("vote_info_list");
            JSONArray vote_option_array = object.optJSONArray("vote_option_list");
            JSONObject vote_log_list = object.optJSONObject("vote_log_list");
            // current_time is attached to the vote item as the raw string.
            String currentTIme = object.optString("current_time");
            parseVote(vote_list, vote_option_array, vote_log_list, siteImage, currentTIme);
        }

        return this;
    }

    public void parseAliComic(JSONObject object, String siteImage) {
        if (object != null) {
            mAliComicBean.parse(object, siteImage);
        }
    }

    public void parsePostAnli(JSONObject object) {
        if (object != null) {
            mAliComicBean.parsePostAnli(object);
        }
    }

    /**
     * Leaves postContent untouched, possibly null, when no content object is given. A missing
     * post_content key gives optString's empty string, which is then unescaped.
     */
    public void parseContent(JSONObject postContent) {
        if (postContent != null) {
            this.postContent = postContent.optString("post_content");
            this.postContent = StringHelper.getEscapedRevertString(this.postContent);
        }
    }

    /**
     * Appends one ImageBean per array slot; each slot is handed to ImageBean.parseTopicImage
     * without a null check.
     */
    public void parseImageList(JSONArray postImages, String siteImage) {
        if (postImages != null && postImages.length() > 0) {
            int len = postImages.length();
            for (int i = 0; i < len; i++) {
                ImageBean imageBean = new ImageBean().parseTopicImage(postImages.optJSONObject(i), siteImage);
                if (imageBean.isGif) {
                    isHaveGifImage = true;
                }
                imageList.add(imageBean);
            }
        }
    }

    /**
     * 是否点赞
     */
    public void parseIsZan(JSONObject postLike, boolean isLogin) {
        // A logged-out user never sees a post as liked, whatever the response says.
        if (postLike != null && postLike.length() > 0 && isLogin) {
            isZan = true;
        }
    }

    public void parseUserInfo(JSONObject userRow, String siteImage) {
        if (userRow != null && userInfoBean != null) {
            userInfoBean.parseInfo(userRow, siteImage);
        }
    }

    /**
     * 头像信息
     */
    public void parseAvatarFrame(Object o, String siteImage) {
        // Passes the value on without a null check. The value is read with opt, so its JSON type
        // is left to UserInfoBean.
        userInfoBean.parseAvatarFrame(o, siteImage);
    }

    /**
     * 解析vip用户list
     */
    public void parseVipUserList(JSONObject object) {
        if (object != null && userInfoBean != null) {
            userInfoBean.parseVipUserList(object);
        }
    }

    /**
     * 勋章信息
     */
    public void parseMedalIcons(JSONObject medalList, JSONArray medalMap, String siteImage) {
        // Example: a medalMap of [{medal_id:"7"},{},{medal_id:"9"}], where only "7" is in
        // medalList, gives one icon. The entry with no id and the unknown id are skipped, and
        // icons are appended only when at least one survives.
        if (medalList != null && medalMap != null && medalMap.length() > 0) {
            List<String> medalIcons = new ArrayList<>();
            for (int i = 0; i < medalMap.length(); i++) {
                JSONObject medalObj = medalMap.optJSONObject(i);
                if (medalObj == null) {
                    continue;
                }
                String medalId = medalObj.optString("medal_id");
                if (StringUtils.isEmpty(medalId)) {
                    continue;
                }
                String icon = parseMedalIcon(medalList.optJSONObject(medalId), siteImage);
                if (StringUtils.isEmpty(icon)) {
                    continue;
                }
                medalIcons.add(icon);
            }
            if (!medalIcons.isEmpty()) {
                setMedalIcons(medalIcons);
            }
        }
    }

    /**
     * Returns null when the medal id has no entry in medal_list.
     */
    public String parseMedalIcon(JSONObject object, String siteImage) {
        if (object != null) {
            return ImageUrlUtils.prependHost(object.optString("medal_icon"), siteImage);
        }
        return null;
    }

    public void setMedalIcons(List<String> medalIcons) {
        // Appends, so parsing the same post again adds the icons again.
        userInfoBean.medalIcons.addAll(medalIcons);
    }

    /**
     * 音频
     */
    public void parseAudioList(JSONArray audioList, String siteImage) {
        // Appends one AudioBean per slot, in array order.
        if (audioList != null && audioList.length() > 0) {
            int len = audioList.length();
            for (int i = 0; i < len; i++) {
                AudioBean audioBean = new AudioBean().parse(audioList.optJSONObject(i), siteImage);
                audioBeans.add(audioBean);
            }
        }
    }

    /**
     * 标签列表
     */
    public void parseTopicList(JSONArray postTopicList, JSONObject topicList) {
        // Works in two passes. The first collects up to three tags named for this post from the
        // topic map. The second scans postContent for tag matches and records in mTopicList each
        // tag whose name equals the matched text, with its offsets.
        List<TopicBean> infolist = new ArrayList<>();

        if (postTopicList != null && postTopicList.length() > 0) {
            int len = postTopicList.length();
            for (int i = 0; i < len; i++) {
                JSONObject postTopicObj = postTopicList.optJSONObject(i);
                if (postTopicObj == null) {
                    continue;
                }
                String topicId = postTopicObj.optString("topic_id");
                // Entries are skipped when the topic map is missing or empty, or has no object for
                // the id.
                if (topicId == null || topicList == null || topicList.length() <= 0) {
                    continue;
                }
                JSONObject topicObj = topicList.optJSONObject(topicId);
                if (topicObj == null) {
                    continue;
                }
                String topicName = topicObj.optString("topic_name");

                // 至多三个标签
                if (infolist.size() < 3) {
                    infolist.add(new TopicBean().parse(topicId, topicName, 0, 0));
                    // Grows in step with infolist, so each call adds at most three ids.
                    mTopicIdList.add(topicId);
                }
            }
        }

        // Without content there is nothing to locate, so mTopicList stays unfilled while
        // mTopicIdList keeps its ids.
        if (StringUtils.isEmpty(postContent)) {
            return;
        }
        // Each CJK ideograph is widened to a two-character placeholder for matching. remakeContent
        // then collapses each pair back to one character, so its offsets line up with postContent
        // one for one.
        String tmpContent = postContent.replaceAll("[\\u4e00-\\u9fa5]", "哈哈");
        if (!StringUtils.isEmpty(tmpContent) && infolist.size() > 0) {
            Matcher matcher = StringUtils.isWeiboTopic(tmpContent);
            int tmpIndex = -1;
            String topicName;
            String tmpTopicName;
            int tmpStart;
            String remakeContent = tmpContent.replaceAll("哈哈", "哈");
            int findNum = 0;
            // At most three non-empty matches are used; a match made only of '#' and spaces does
            // not count toward the three.
            while (matcher.find() && findNum < 3) {
                String findStr = matcher.group(0);
                findStr = findStr.replaceAll("哈哈", "哈");
                // Searching from the end of the previous match ties repeated identical tags to
                // their own occurrence instead of the first.
                if (tmpIndex != -1) {
                    tmpStart = remakeContent.indexOf(findStr, tmpIndex);
                } else {
                    tmpStart = remakeContent.indexOf(findStr);
                }
                tmpIndex = tmpStart + findStr.length();
                if (findStr.replaceAll("#", "").trim().length() > 0) {
                    findNum++;
                    // Drops the first and last character of the match. Example: for postContent
                    // "看#海贼#", remakeContent is "哈#哈哈#". A match of "#哈哈哈哈#" in tmpContent
                    // collapses to "#哈哈#" and starts at 1, so tmpIndex becomes 5 and the name is
                    // substring(2, 4) = "海贼".
                    topicName = postContent.substring(tmpStart + 1, tmpIndex - 1);

                    for (int i = 0; i < infolist.size(); i++) {
                        TopicBean topicBean = infolist.get(i);
                        tmpTopicName = topicBean.topicName;
                        // A tag named in several matches gets one entry per match; a tag that is
                        // never matched gets none.
                        if (tmpTopicName.equals(topicName)) {
                            TopicBean start_end = new TopicBean().parse(topicBean.topicId, topicBean.topicName, tmpStart, tmpIndex);
                            mTopicList.add(start_end);
                        }
                    }
                }
            }
        }
        infolist.clear();
    }

    /**
     * 投票解析
     */

    public void parseVote(JSONObject vote_list, JSONArray vote_option_array, JSONObject vote_log_list, String siteImage,
                          String currentTime) {
        if (vote_list == null) {
            return;
        }
        // The vote id from the post row picks the vote. The result is kept only when it carries a
        // non-empty vote_id, so a failed lookup leaves any earlier voteItemBean in place.
        VoteItemBean tmpItem = new VoteItemBean().parse(vote_id, vote_list, vote_option_array, vote_log_list, siteImage);
        if (tmpItem != null && !TextUtils.isEmpty(tmpItem.vote_id)) {
            this.voteItemBean = tmpItem;
            tmpItem.currentTime = currentTime;
        }
    }

    /**
     * 角色信息
     */

    public void parseRoleInfo(JSONArray role, JSONObject role_list, JSONObject role_rank_list, String siteImage) {
        // Only the first role entry is used.
        if (role != null && role.length() > 0) {
            if (role.optJSONObject(0) != null)
                this.role_id = role.optJSONObject(0).optString("role_id");

            // role_id keeps its previous value when the first slot is not an object, and the
            // method returns when that leaves it empty.
            if (StringUtils.isEmpty(this.role_id)) {
                return;
            }

            if (role_list == null) return;

            JSONObject role_info = role_list.optJSONObject(role_id);

            if (!TextUtils.isEmpty(this.role_id) && role_info != null) {
                this.role_name = role_info.optString("role_name");
                this.role_avatar = role_info.optString("role_avatar");
                this.role_avatar = ImageUrlUtils.prependHost(this.role_avatar, siteImage);
                this.role_star_total = role_info.optString("role_star_total");

                // rank_no stays empty unless the role has a rank entry.
                if (role_rank_list != null && role_rank_list.optJSONObject(role_id) != null) {
                    this.rank_no = role_rank_list.optJSONObject(role_id).optString("rank_no");
                }

            }
        }
    }

    /**
     * 饭团信息
     */

    public void parseDimensional(JSONArray dimension_post_array, JSONObject dimension_list) {
        if (dimension_post_array != null && dimension_post_array.length() > 0) {
            // Only the first dimension entry is used; dim_name is set only when dimension_list has
            // an object for that id.
            this.dim_id = dimension_post_array.optJSONObject(0).optString("dim_id");
            if (!TextUtils.isEmpty(this.dim_id)) {
                if (dimension_list != null && dimension_list.optJSONObject(dim_id) != null)
                    this.dim_name = dimension_list.optJSONObject(dim_id).optString("dim_name");
            }
        }
    }

    public void parseTopic(JSONObject topicInfo) {
        if (topicInfo != null) {
            topicName = topicInfo.optString("topic_name");
        }
    }

    /**
     * Either argument may be null and is then skipped. The author's UserInfoBean instance is
     * shared, not copied.
     */
    public void parseAuthorTopic(@Nullable AuthorBean authorBean, @Nullable TopicHomeBean topicBean) {
        if (authorBean != null) {
            this.userInfoBean = authorBean.userInfoBean;
        }
        if (topicBean != null) {
            this.topicId = String.valueOf(topicBean.topicId);
            this.topicName = topicBean.topicName;
            this.topicType = topicBean.topicType;
            this.topicCover = topicBean.topicCover;
            this.postType = topicBean.postType;
            this.topicHotValue = topicBean.topicHotValue;
        }
    }

    /**
     * Builds from an already-parsed post of the home list. Liked only when currentUid is non-empty and
     * equals likeListUid. postContent is always replaced, even by null, and the image and audio
     * lists are appended to.
     */
    public PostBean parse(@Nullable PostBean homePostBean,
                          @Nullable String content,
                          @Nullable List<AudioBean> audioList,
                          @Nullable List<ImageBean> imageList,
                          @Nullable String currentUid,
                          String likeListUid,
                          boolean isOwnerBest) {

        // Computed before, and regardless of, homePostBean. A null or empty currentUid, or one
        // that differs from likeListUid, makes it false.
        isZan = !TextUtils.isEmpty(currentUid) && TextUtils.equals(currentUid, likeListUid);
        if (homePostBean != null) {
            topicId = homePostBean.topicId;
            userInfoBean.userId = homePostBean.userInfoBean.userId;
            postId = homePostBean.postId;

            postPopularStatus = homePostBean.postPopularStatus;
            postPopularValue = homePostBean.postPopularValue;
            postWeekPopularValue = homePostBean.postWeekPopularValue;

            // Counts are clamped at zero, so -3 becomes 0.
            postCommentNum = Math.max(homePostBean.postCommentNum, 0L);
            postLikeNum = Math.max(homePostBean.postLikeNum, 0L);
            postShareNum = Math.max(homePostBean.postShareNum, 0L);
            createTime = homePostBean.createTime;
            isSetTop = homePostBean.isSetTop;
            this.postStatus = homePostBean.postStatus;
            this.updateTime = homePostBean.updateTime;
            // The best flag comes from isOwnerBest, not from homePostBean, and is only set when
            // homePostBean is present.
            isBest = isOwnerBest;
        }

        postContent = StringHelper.getEscapedRevertString(content);

        if (imageList != null) {
            this.imageList.addAll(imageList);
        }

        if (audioList != null) {
            this.audioBeans.addAll(audioList);
        }
        return this;
    }

    /**
     * Reads the core post row. Both parse(Object) and SuperPostList call it before any lookup
     * keyed by postId.
     */
    public PostBean parse(JSONObject postInfo) {
        if (postInfo != null) {
            topicId = postInfo.optString("topic_id");
            userInfoBean.userId = postInfo.optString("user_id");
            postId = postInfo.optString("post_id");

            postPopularStatus = postInfo.optString("post_popular_status");
            postPopularValue = postInfo.optString("post_popular_value");
            postWeekPopularValue = postInfo.optString("post_week_popular_value");

            // A negative count from the server is clamped to 0.
            postCommentNum = Math.max(postInfo.optLong("post_comment_num", 0), 0);
            postLikeNum = Math.max(postInfo.optLong("post_like_num"), 0);
            postShareNum = Math.max(postInfo.optLong("post_share_num"), 0);
            createTime = postInfo.optLong("create_time");

            vote_id = postInfo.optString("vote_id");

            int best_status = postInfo.optInt("best_status");
            // Status 2 marks the post as best. Any other value, including a missing key read as 0,
            // clears the flag; the top flag below follows the same rule.
            isBest = best_status == 2;

            int top_status = postInfo.optInt("top_status");
            isSetTop = top_status == 2;

            if (postInfo.has("post_status")) {
                this.postStatus = postInfo.optInt("post_status");
            }

            this.updateTime = postInfo.optLong("update_time");

            // (int) (Math.random() * 3) is 0, 1 or 2 with about equal odds, so maxLine ends up as
            // 4, 6 or 8.
            int num = (int) (Math.random() * 3);
            maxLine = (new int[]{4, 6, 8})[num];

            user_id = postInfo.optString("user_id");
        }
        return this;
    }

    /**
     * Takes the id, pin status and post_status from postInfo. The times, poster id, counts, best
     * flag and vote id come from commentList. With commentList null, only the postInfo fields
     * change.
     */
    public PostBean parse(JSONObject postInfo, JSONObject commentList) {
        if (postInfo != null) {
            postId = postInfo.optString("post_id");

            int top_status = postInfo.optInt("top_status");
            isSetTop = top_status == 2;

            if (postInfo.has("post_status")) {
                postStatus = postInfo.optInt("post_status");
            }

            if (commentList != null) {
                updateTime = commentList.optLong("update_time");
                createTime = commentList.optLong("create_time");
                userInfoBean.userId = commentList.optString("user_id");

                postCommentNum = Math.max(commentList.optLong("post_comment_num", 0), 0);
                postLikeNum = Math.max(commentList.optLong("post_like_num"), 0);
                postShareNum = Math.max(commentList.optLong("post_share_num"), 0);

                int best_status = commentList.optInt("best_status");
                isBest = best_status == 2;

                vote_id = commentList.optString("vote_id");
            }


        }
        return this;

    }
}
