/*
 * Parses one page of comic comments from a JSON response holding parallel maps: data rows, content
 * and user maps keyed by id, reply lists keyed by comment_id, medal and like maps, VIP info and
 * avatar frames. Each row becomes a ComicCommentBean enriched from those maps. A row without an
 * id, user id or nickname is skipped, and a row whose parse throws is dropped. A second pass
 * removes replies whose user has no nickname and lowers each comment's reply_num to match.
 */
package com.sina.anime.bean.comment.comic;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicCommentListBean extends BaseCommentListBean {

    @Override
    public ComicCommentListBean parse(Object o, Object... params) throws Exception {
        // Any other input returns this with every field at its default.
        if (o instanceof JSONObject) {
            JSONObject root = (JSONObject) o;
            // site_image is passed along as cover_image_path to every user, medal and frame parse
            // below.
            String cover_image_path = root.optString("site_image");
            this.page_num = root.optInt("page_num");
            this.page_total = root.optInt("page_total");
            this.rows_num = root.optInt("rows_num");
            this.rows_total = root.optInt("rows_total");
            JSONArray data = root.optJSONArray("data");
            JSONObject content = root.optJSONObject("content");
            JSONObject user = root.optJSONObject("user");

            JSONObject reply_list = root.optJSONObject("reply_list");
            JSONObject reply_content = root.optJSONObject("reply_content");
            JSONObject reply_user_na = root.optJSONObject("author_info");
            JSONObject medal_data_list = root.optJSONObject("medal_list");
            JSONObject medal_map_list = root.optJSONObject("medal_map_list");
            JSONObject comic_comment_like_list = root.optJSONObject("comic_comment_like_list");
            Object user_avatar_frame_list = root.opt("user_avatar_frame_list");

            //先赋值，下面解析回复还要用到
            if (reply_user_na != null) {
                // authorId stays "0" when author_info is absent, and then no comment is flagged as
                // the author's.
                authorId = reply_user_na.optString("user_id");
            }

            List<BaseCommentItemBean> deletedList = new ArrayList<>();
            // The data, content and user maps are all required. Without any of them, commentList
            // stays empty although the paging counters are already set.
            if (data != null && data.length() > 0 && content != null && user != null) {
                for (int i = 0; i < data.length(); i++) {
                    ComicCommentBean comicCommentBean = new ComicCommentBean();
                    try {
                        JSONObject item = data.optJSONObject(i);
                        comicCommentBean.parse(item, content, user, cover_image_path, authorId);
                        // Nickname comes from the user map, so a comment whose poster is missing
                        // from that map is skipped here.
                        if (StringUtils.isEmpty(comicCommentBean.comment_id)
                                || StringUtils.isEmpty(comicCommentBean.userInfoBean.userId)
                                || StringUtils.isEmpty(comicCommentBean.userInfoBean.userNickName)) {
                            continue;
                        }
                        if (medal_data_list != null && medal_map_list != null) {
                            JSONArray medal_ids = medal_map_list.optJSONArray(comicCommentBean.userInfoBean.userId);
                            comicCommentBean.parseMedalIcons(medal_data_list, medal_ids, cover_image_path);
                        }
                        comicCommentBean.parseAvatarFrame(user_avatar_frame_list, cover_image_path);
                        if (reply_list != null) {
                            JSONArray replyLists = reply_list.optJSONArray(comicCommentBean.comment_id);
                            // Replies use the same user map as comments. A comment with no entry
                            // in reply_list passes null, which parseReplyList returns from at
                            // once.
                            comicCommentBean.parseReplyList(replyLists, reply_content, user, cover_image_path, authorId, medal_data_list, medal_map_list, user_avatar_frame_list);
                        }
                        if (comic_comment_like_list != null && comic_comment_like_list.length() > 0) {
                            JSONObject likeObj = comic_comment_like_list.optJSONObject(comicCommentBean.comment_id);
                            // The like map is keyed by comment_id. Its entries mark a comment
                            // liked only when the user is logged in.
                            comicCommentBean.parseIsZan(likeObj);
                        }
                        //处理vip信息
                        comicCommentBean.userInfoBean.parseVipUserList(root);
                        commentList.add(comicCommentBean);
                    } catch (Exception e) {
                    }
                }
                //删除没有用户昵称的回复
                if (commentList != null) {
                    // deletedList is never cleared between comments. removeAll compares with
                    // ComicCommentReplyBean.equals, which matches by reply_id. Each reply removed
                    // lowers reply_num by one: a comment with reply_num 5 and two unnamed replies
                    // ends at 3.
                    for (int i = 0; i < commentList.size(); i++) {
                        Object obj = commentList.get(i);
                        if (obj instanceof ComicCommentBean) {
                            ComicCommentBean commentBean = (ComicCommentBean) obj;
                            if (commentBean.replyList != null) {
                                for (int j = 0; j < commentBean.replyList.size(); j++) {
                                    BaseCommentItemBean reply = commentBean.replyList.get(j);
                                    if (reply == null) continue;
                                    if (StringUtils.isEmpty(reply.userInfoBean.userNickName)) {
                                        deletedList.add(reply);
                                        commentBean.reply_num--;
                                    }
                                }
                                commentBean.replyList.removeAll(deletedList);
                            }
                        }
                    }
                }
            }
        }
        return this;
    }
}
