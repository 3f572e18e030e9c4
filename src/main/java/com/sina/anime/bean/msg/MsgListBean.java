/*
 * Parses a paged message-list JSON response into MsgModelBean records gathered in mList. parse
 * first copies the page counters and the lookup tables from the root object into fields
 * (parseRoot). It then builds userMap from user_list, with medal icons and VIP data attached
 * (parseUser2Map). Only then does it walk the data array (parseBusiness), because each record
 * resolves its users, posts, comics, chapters, comments and replies by id against those fields.
 * Records are routed by object type to a post, comic or chapter resolver, and like records whose
 * like entry is missing are marked and dropped.
 */
package com.sina.anime.bean.msg;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.user.UserInfoBean;
import com.sina.anime.utils.StringUtils;
import com.sina.app.comicreader.comic.messages.Chapter;
import com.tortetor.common.utils.ImageUrlUtils;
import com.tortetor.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Returns itself from parse, so callers read the page counters and mList straight off the returned
 * instance.
 */
public class MsgListBean implements Parser<MsgListBean> {
    public final static String TAG = "com.sina.anime.bean.msg.MsgListBean";
    /**
     * Page counters are read with optInt, so each is 0 when its key is missing or not numeric.
     */
    public int rows_num;
    public int page_num;
    public int page_total;
    public int rows_total;
    /**
     * Image host prefix handed to ImageUrlUtils.prependHost and to the user, comic and post
     * parsers; it is empty when the key is absent.
     */
    private String site_image;

    /**
     * Holds one JSON object per message record; the tables below are keyed by id strings that
     * these records reference.
     */
    private JSONArray data;

    private JSONObject topic_list;
    private JSONObject topic_map_list;
    private JSONObject post_list;
    private JSONObject post_image_list;


    private JSONObject user_list;
    private JSONObject medal_list;
    private JSONObject medal_map_list;

    /**
     * Like tables keyed by action id. A like record whose action id is absent from its table is
     * treated as a cancelled like through isZanCancle. The comment and reply tables also map that
     * action id to the comment_id or reply_id that was liked.
     */
    private JSONObject post_zan_list;
    private JSONObject post_comment_zan_list;
    private JSONObject post_reply_zan_list;
    private JSONObject comic_comment_zan_list;
    private JSONObject comic_reply_zan_list;
    private JSONObject chapter_comment_zan_list;
    private JSONObject chapter_reply_zan_list;

    // -----回复
    private JSONObject comic_reply_list;
    private JSONObject comic_reply_content;

    //-----评论
    private JSONObject comic_comment_list;
    private JSONObject comic_comment_content;

    private JSONObject chapter_reply_list;
    private JSONObject chapter_reply_content;

    private JSONObject chapter_comment_list;
    private JSONObject chapter_comment_content;

    /**
     * comic_list serves comic records directly. chapter_comic_list is used only for the comic a
     * chapter belongs to, looked up by the chapter's comic_id.
     */
    private JSONObject comic_list;
    private JSONObject chapter_list;
    private JSONObject chapter_comic_list;


    private JSONObject post_reply_list;
    private JSONObject post_reply_content;
    private JSONObject post_comment_content;
    private JSONObject post_comment_list;

    /**
     * Output list, filled in data order without the filtered records. It is never cleared, so
     * repeated parse calls on one instance append to it.
     */
    public ArrayList<MsgModelBean> mList = new ArrayList<MsgModelBean>();
    /**
     * Users are keyed by the userId that UserInfoBean.parseInfo produced, not by the user_list
     * key, and are looked up for senders, receivers and comment authors.
     */
    private Map<String, UserInfoBean> userMap = new HashMap<String, UserInfoBean>();

    @Override
    public MsgListBean parse(Object object, Object... extras) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            if (json != null) {
                parseRoot(json);
                parseUser2Map(json);
                parseBusiness();
            }
        }
        return this;
    }

    /**
     * Builds one MsgModelBean per data entry; optJSONObject yields null for a non-object entry,
     * and whatever parseBaseItem leaves in mItem decides whether the record goes on.
     */
    private void parseBusiness() {
        if (data != null) {
            int len = data.length();
            for (int i = 0; i < len; i++) {

                MsgModelBean itemBean = new MsgModelBean();
                itemBean.parseBaseItem(i, data.optJSONObject(i));

                // A record whose base item could not be built is skipped and logged with its
                // index.
                if (itemBean.mItem == null) {
                    LogUtils.d(TAG, "index=" + i + " itemBean.mItem==null 本条记录被过滤");
                    continue;
                }

                // Records that isFilter rejects are dropped before any user or object lookup is
                // done for them.
                if (itemBean.mItem.isFilter()) {
                    LogUtils.d(TAG, itemBean.mItem.toString() + " 本条记录被过滤--基础数据不合法");
                    continue;
                }

                // HashMap.get returns null for a uid missing from userMap, so either user bean may
                // be null here.
                itemBean.mFromUserBean = userMap.get(itemBean.mItem.getFrom_uid());
                itemBean.mToUserBean = userMap.get(itemBean.mItem.getTo_uid());

                // An object type matching none of the three checks gets no further resolution, but
                // it can still be added below.
                if (itemBean.mItem.objTypeIsPost()) {
                    parseWhenObjTypeIsPost(itemBean);
                } else if (itemBean.mItem.objTypeIsComic()) {
                    parseWhenObjTypeIsComic(itemBean);
                } else if (itemBean.mItem.objTypeIsChapter()) {
                    parseWhenObjTypeIsChapter(itemBean);
                }

                // A record is kept unless it is a like record whose like was marked cancelled.
                // With isZanList false it is kept whatever isZanCancle is; only both true drops
                // it.
                if (!itemBean.isZanList() || !itemBean.isZanCancle) {
                    LogUtils.d(TAG, itemBean.toString());
                    itemBean.checkException();
                    mList.add(itemBean);
                } else {
                    LogUtils.d(TAG, "取消赞 " + itemBean.toString());
                }

            }
        }
    }

    /**
     * Returns null for a missing medal; otherwise it returns the medal_icon string with site_image
     * applied through prependHost.
     */
    private String parseMedalIcon(JSONObject medal, String site_image) {
        if (medal != null) {
            String medal_icon = medal.optString("medal_icon");
            medal_icon = ImageUrlUtils.prependHost(medal_icon, site_image);
            return medal_icon;
        }

        return null;
    }

    /**
     * Resolves a user's medals in two hops: medal_map_list[userId] lists entries that carry a
     * medal_id, and medal_list[medal_id] holds the icon. For example, medal_map_list
     * {"42":[{"medal_id":"7"}]} with medal_list {"7":{"medal_icon":"a.png"}} yields one icon for
     * user 42. Entries with no id, no medal or an empty icon are skipped. The result is an empty
     * list, never null, when either table or the user's entry is missing.
     */
    private List<String> parseMedalIcons(String userId) {
        List<String> icons = new ArrayList<>();
        if (!StringUtils.isEmpty(userId)) {
            if (medal_list != null && medal_map_list != null) {
                JSONArray array = medal_map_list.optJSONArray(userId);
                if (array != null) {
                    int len = array.length();
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            JSONObject item = array.optJSONObject(i);
                            if (item != null) {
                                String medal_id = item.optString("medal_id");
                                if (!StringUtils.isEmpty(medal_id)) {
                                    JSONObject medal = medal_list.optJSONObject(medal_id);
                                    String medal_icon = parseMedalIcon(medal, site_image);
                                    if (!StringUtils.isEmpty(medal_icon)) {
                                        icons.add(medal_icon);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return icons;
    }


    /**
     * Copies each top-level key into its field with the opt getters, so a missing key gives null
     * for objects and arrays rather than throwing an exception.
     */
    private void parseRoot(JSONObject root) {

        if (root == null) {
            return;
        }

        rows_num = root.optInt("rows_num");
        page_num = root.optInt("page_num");
        page_total = root.optInt("page_total");
        rows_total = root.optInt("rows_total");
        site_image = root.optString("site_image");

        data = root.optJSONArray("data");

        topic_list = root.optJSONObject("topic_list");
        topic_map_list = root.optJSONObject("topic_map_list");
        post_list = root.optJSONObject("post_list");
        post_image_list = root.optJSONObject("post_image_list");
        user_list = root.optJSONObject("user_list");
        medal_list = root.optJSONObject("medal_list");
        medal_map_list = root.optJSONObject("medal_map_list");
        post_zan_list = root.optJSONObject("post_zan_list");
        post_comment_zan_list = root.optJSONObject("post_comment_zan_list");
        post_reply_zan_list = root.optJSONObject("post_reply_zan_list");
        comic_comment_zan_list = root.optJSONObject("comic_comment_zan_list");
        comic_reply_zan_list = root.optJSONObject("comic_reply_zan_list");
        chapter_comment_zan_list = root.optJSONObject("chapter_comment_zan_list");
        chapter_reply_zan_list = root.optJSONObject("chapter_reply_zan_list");

        comic_reply_list = root.optJSONObject("comic_reply_list");
        comic_reply_content = root.optJSONObject("comic_reply_content");

        comic_comment_list = root.optJSONObject("comic_comment_list");
        comic_comment_content = root.optJSONObject("comic_comment_content");

        chapter_reply_list = root.optJSONObject("chapter_reply_list");
        chapter_reply_content = root.optJSONObject("chapter_reply_content");

        chapter_comment_list = root.optJSONObject("chapter_comment_list");
        chapter_comment_content = root.optJSONObject("chapter_comment_content");

        comic_list = root.optJSONObject("comic_list");
        chapter_list = root.optJSONObject("chapter_list");
        chapter_comic_list = root.optJSONObject("chapter_comic_list");

        post_reply_list = root.optJSONObject("post_reply_list");
        post_reply_content = root.optJSONObject("post_reply_content");
        post_comment_content = root.optJSONObject("post_comment_content");
        post_comment_list = root.optJSONObject("post_comment_list");
    }

    /**
     * json is the root object and is passed through to parseVipUserList. Medal icons are attached
     * per user, so medal_list and medal_map_list must already be set by parseRoot. A later user
     * with the same userId replaces an earlier one in userMap.
     */
    private void parseUser2Map(JSONObject json) {
        if (user_list != null) {
            Iterator<String> it = user_list.keys();
            while (it.hasNext()) {
                String key = it.next();
                JSONObject item = user_list.optJSONObject(key);
                if (item != null) {
                    UserInfoBean userBean = new UserInfoBean();
                    userBean.parseInfo(item, site_image);
                    List<String> medal_icons = parseMedalIcons(userBean.userId);
                    userBean.setMedalIcons(medal_icons);
                    userBean.parseVipUserList(json);
                    userMap.put(userBean.userId, userBean);
                }
            }
        }
    }

    /**
     * Takes the chapter from chapter_list by object_id, then its comic from chapter_comic_list by
     * the chapter's comic_id. The comic lookup is skipped when there is no chapter or no comic_id.
     * A plain like of the chapter stops there; the other actions add comment or reply context.
     */
    private void parseWhenObjTypeIsChapter(MsgModelBean bean) {
        bean.parseChapterBean(bean.mItem.getObject_id(), chapter_list);

        Chapter chapterBean = bean.mChapterBean;
        if (chapterBean != null) {
            if (chapterBean.comic_id != null) {
                bean.parseComicBean(chapterBean.comic_id, chapter_comic_list, site_image);
            }
        }

        if (!bean.mItem.actTypeIsZan()) {

            if (bean.mItem.actTypeIsCommentZan()) {
                // The action id must appear in the chapter comment like table, which maps it to
                // the liked comment_id. An absent entry marks the like as cancelled, so
                // parseBusiness drops the record.
                if (bean.isInJSONObject(bean.mItem.getAction_id(), chapter_comment_zan_list)) {

                    String commentId = getCommentId(bean.mItem.getAction_id(), chapter_comment_zan_list);
                    bean.parseMainCommentBean(commentId, chapter_comment_list, chapter_comment_content, userMap);
                } else {
                    bean.isZanCancle = true;
                }
            } else if (bean.mItem.actTypeIsReplyZan()) {

                if (bean.isInJSONObject(bean.mItem.getAction_id(), chapter_reply_zan_list)) {

                    String replyId = getReplyId(bean.mItem.getAction_id(), chapter_reply_zan_list);
                    bean.parseReplyBean(replyId, chapter_reply_list, chapter_reply_content, userMap);

                    // Parent and main comment are resolved only when a reply with a non-empty
                    // reply id was found, because both lookups use that reply's parent_id and
                    // comment_id. The parent is looked up in the reply content table.
                    BaseCommentItemBean replyBean = bean.mReplyBean;
                    if (replyBean != null && !StringUtils.isEmpty(replyBean.getReplyId())) {
                        bean.parseParentCommentBean(bean.mReplyBean.parent_id, bean.mReplyBean.comment_id, chapter_reply_content);
                        bean.parseMainCommentBean(bean.mReplyBean.comment_id, chapter_comment_list, chapter_comment_content, userMap);
                    }
                } else {
                    bean.isZanCancle = true;
                }
            } else if (bean.mItem.actTypeIsComment()) {
                // For a direct comment or reply, the action id is itself the comment or reply id,
                // so no like table is consulted.
                bean.parseMainCommentBean(bean.mItem.getAction_id(), chapter_comment_list, chapter_comment_content, userMap);
            } else if (bean.mItem.actTypeIsReply()) {
                bean.parseReplyBean(bean.mItem.getAction_id(), chapter_reply_list, chapter_reply_content, userMap);

                if (bean.mReplyBean != null && !StringUtils.isEmpty(bean.mReplyBean.getReplyId())) {
                    bean.parseParentCommentBean(bean.mReplyBean.parent_id, bean.mReplyBean.comment_id, chapter_reply_content);
                    bean.parseMainCommentBean(bean.mReplyBean.comment_id, chapter_comment_list, chapter_comment_content, userMap);
                }
            }
        }
    }

    /**
     * Follows the same flow as the chapter case, except that the comic comes straight from
     * comic_list by object_id and the comic tables are used throughout.
     */
    private void parseWhenObjTypeIsComic(MsgModelBean bean) {
        bean.parseComicBean(bean.mItem.getObject_id(), comic_list, site_image);

        if (!bean.mItem.actTypeIsZan()) {

            if (bean.mItem.actTypeIsCommentZan()) {
                //取评论
                if (bean.isInJSONObject(bean.mItem.getAction_id(), comic_comment_zan_list)) {
                    String commentId = getCommentId(bean.mItem.getAction_id(), comic_comment_zan_list);
                    bean.parseMainCommentBean(commentId, comic_comment_list, comic_comment_content, userMap);
                } else {
                    bean.isZanCancle = true;
                }
            } else if (bean.mItem.actTypeIsReplyZan()) {

                //取回复
                if (bean.isInJSONObject(bean.mItem.getAction_id(), comic_reply_zan_list)) {

                    String replyId = getReplyId(bean.mItem.getAction_id(), comic_reply_zan_list);
                    bean.parseReplyBean(replyId, comic_reply_list, comic_reply_content, userMap);

                    if (bean.mReplyBean != null && !StringUtils.isEmpty(bean.mReplyBean.getReplyId())) {
                        bean.parseParentCommentBean(bean.mReplyBean.parent_id, bean.mReplyBean.comment_id, comic_reply_content);
                        bean.parseMainCommentBean(bean.mReplyBean.comment_id, comic_comment_list, comic_comment_content, userMap);
                    }
                } else {
                    bean.isZanCancle = true;
                }
            } else if (bean.mItem.actTypeIsComment()) {
                bean.parseMainCommentBean(bean.mItem.getAction_id(), comic_comment_list, comic_comment_content, userMap);

            } else if (bean.mItem.actTypeIsReply()) {

                bean.parseReplyBean(bean.mItem.getAction_id(), comic_reply_list, comic_reply_content, userMap);

                if (bean.mReplyBean != null && !StringUtils.isEmpty(bean.mReplyBean.getReplyId())) {
                    bean.parseParentCommentBean(bean.mReplyBean.parent_id, bean.mReplyBean.comment_id, comic_reply_content);
                    bean.parseMainCommentBean(bean.mReplyBean.comment_id, comic_comment_list, comic_comment_content, userMap);
                }
            }
        }
    }

    /**
     * Unlike comic and chapter records, a plain like of a post is checked against post_zan_list,
     * and the post is parsed only when that like still exists. Every other handled action parses
     * the post first, and an unmatched action type parses nothing.
     */
    private void parseWhenObjTypeIsPost(MsgModelBean bean) {
        String object_id = bean.mItem.getObject_id(); //post_id

        if (bean.mItem.actTypeIsZan()) {
            if (bean.isInJSONObject(bean.mItem.getAction_id(), post_zan_list)) {
                bean.parsePostBean(object_id, post_list, topic_map_list, topic_list, post_image_list, site_image, userMap);
            } else {
                bean.isZanCancle = true;
            }
        } else if (bean.mItem.actTypeIsCommentZan()) {
            bean.parsePostBean(object_id, post_list, topic_map_list, topic_list, post_image_list, site_image, userMap);
            //取评论
            if (bean.isInJSONObject(bean.mItem.getAction_id(), post_comment_zan_list)) {
                String commentId = getCommentId(bean.mItem.getAction_id(), post_comment_zan_list);
                bean.parseMainCommentBean(commentId, post_comment_list, post_comment_content, userMap);
            } else {
                bean.isZanCancle = true;
            }
        } else if (bean.mItem.actTypeIsReplyZan()) {
            bean.parsePostBean(object_id, post_list, topic_map_list, topic_list, post_image_list, site_image, userMap);
            // The reply id comes from the post reply like table; the parent and main comment are
            // then resolved through that reply, as for the other object types.
            if (bean.isInJSONObject(bean.mItem.getAction_id(), post_reply_zan_list)) {
                String replyId = getReplyId(bean.mItem.getAction_id(), post_reply_zan_list);
                bean.parseReplyBean(replyId, post_reply_list, post_reply_content, userMap);

                if (bean.mReplyBean != null && !StringUtils.isEmpty(bean.mReplyBean.getReplyId())) {
                    bean.parseParentCommentBean(bean.mReplyBean.parent_id, bean.mReplyBean.comment_id, post_reply_content);
                    bean.parseMainCommentBean(bean.mReplyBean.comment_id, post_comment_list, post_comment_content, userMap);
                }
            } else {
                bean.isZanCancle = true;
            }
        } else if (bean.mItem.actTypeIsComment()) {
            bean.parsePostBean(object_id, post_list, topic_map_list, topic_list, post_image_list, site_image, userMap);
            // The action id is used directly as the comment id here.
            bean.parseMainCommentBean(bean.mItem.getAction_id(), post_comment_list, post_comment_content, userMap);
        } else if (bean.mItem.actTypeIsReply()) {
            bean.parsePostBean(object_id, post_list, topic_map_list, topic_list, post_image_list, site_image, userMap);

            bean.parseReplyBean(bean.mItem.getAction_id(), post_reply_list, post_reply_content, userMap);

            if (bean.mReplyBean != null && !StringUtils.isEmpty(bean.mReplyBean.getReplyId())) {
                bean.parseParentCommentBean(bean.mReplyBean.parent_id, bean.mReplyBean.comment_id, post_reply_content);
                bean.parseMainCommentBean(bean.mReplyBean.comment_id, post_comment_list, post_comment_content, userMap);
            }
        }
    }

    /**
     * Maps a like action id to the comment it liked through the entry's comment_id. For example, a
     * table {"15":{"comment_id":"88"}} with action id "15" gives "88". A null argument or a
     * missing entry returns an empty string, and optString also gives an empty string when
     * comment_id is absent.
     */
    public String getCommentId(String action_id, JSONObject commentZanListJSON) {
        String ret = "";
        if (action_id == null || commentZanListJSON == null) {
            return ret;
        }

        JSONObject actionItemJSON = commentZanListJSON.optJSONObject(action_id);
        if (actionItemJSON != null) {
            ret = actionItemJSON.optString("comment_id");
        }

        return ret;
    }

    /**
     * Does the same lookup as getCommentId but reads reply_id, for reply likes; a null input or a
     * missing entry gives an empty string.
     */
    public String getReplyId(String action_id, JSONObject replyZanListJSON) {
        String ret = "";
        if (action_id == null || replyZanListJSON == null) {
            return ret;
        }

        JSONObject actionItemJSON = replyZanListJSON.optJSONObject(action_id);
        if (actionItemJSON != null) {
            ret = actionItemJSON.optString("reply_id");
        }

        return ret;
    }
}
