/*
 * Builds one page of comic comments from a response object. It reads the paging counts, the shared
 * content, user, reply list and reply content maps, and the author id. Then it parses each "data"
 * entry into a ComicCommentBean with its replies. A second pass removes replies without a usable
 * nickname and lowers reply_num for each one removed. Input that is not a JSONObject is ignored
 * and the bean is returned unchanged.
 */
package com.sina.anime.bean.comic;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 漫画评论列表
 */
public class ComicCommentListBean extends BaseCommentListBean {

    public ComicCommentListBean() {

    }

    @Override
    public ComicCommentListBean parse(Object data, Object... args) throws Exception {
        if (data instanceof JSONObject) {
            JSONObject dataObj = (JSONObject) data;
            // Passed to each comment and reply as the scheme used to build avatar URLs.
            String site_image = dataObj.optString("site_image");
            page_num = dataObj.optInt("page_num");
            page_total = dataObj.optInt("page_total");
            rows_num = dataObj.optInt("rows_num");
            rows_total = dataObj.optInt("rows_total");
            JSONArray dataArray = dataObj.optJSONArray("data");
            JSONObject contentObject = dataObj.optJSONObject("content");
            JSONObject userObject = dataObj.optJSONObject("user");
            JSONObject replyListObject = dataObj.optJSONObject("reply_list");
            JSONObject replyContentObject = dataObj.optJSONObject("reply_content");
            JSONObject authObj = dataObj.optJSONObject("author_info");
            // Stays empty without author_info, so no comment is marked as the author's.
            String auth_id = "";
            if (authObj != null) {
                auth_id = authObj.optString("user_id");//作者ID
            }
            // Collects replies from every comment and is never cleared between comments.
            List<BaseCommentItemBean> deleteList = new ArrayList<>();//需要去除的评论
            // Without data, content or user maps no comment is parsed, although the paging fields
            // are already set.
            if (dataArray != null && dataArray.length() > 0 &&
                    contentObject != null && userObject != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    ComicCommentBean commentBean = new ComicCommentBean();
                    try {
                        JSONObject commentObject = dataArray.optJSONObject(i);
                        commentBean.parse(commentObject,
                                contentObject, userObject, site_image, auth_id);
                        if (replyListObject != null) {
                            // Replies are looked up by the comment's id in reply_list. If there is
                            // none, optJSONArray gives null and no replies are added.
                            JSONArray replyItemArray = replyListObject.optJSONArray(commentBean.comment_id);
                            commentBean.parseReplyList(replyItemArray, replyContentObject,
                                    userObject, site_image, auth_id);

                        }
                        // A comment is added only when it and its reply list parse without
                        // throwing; any exception skips that comment.
                        commentList.add(commentBean);
                    } catch (Exception e) {

                    }
                }

                if (commentList != null) {
                    for (int i = 0; i < commentList.size(); i++) {
                        Object itemBean = commentList.get(i);
                        if (itemBean instanceof ComicCommentBean) {
                            ComicCommentBean commentBean = (ComicCommentBean) itemBean;
                            if (commentBean.replyList != null) {
                                for (int j = 0; j < commentBean.replyList.size(); j++) {
                                    BaseCommentItemBean replyBean = commentBean.replyList.get(j);
                                    // A reply without a nickname is queued for removal and its
                                    // parent's reply_num drops by one; reply_num 3 with one such
                                    // reply becomes 2.
                                    if (replyBean != null && StringUtils.isEmpty(replyBean.user_nickname)) {
                                        deleteList.add(replyBean);
                                        commentBean.reply_num--;
                                    }
                                }
                                // removeAll matches through each reply's equals, which compares
                                // reply_id.
                                commentBean.replyList.removeAll(deleteList);
                            }
                        }
                    }
                }

            }
        }

        return this;
    }


}
