/*
 * Parses one page of picture-comment replies from a list response into commentList, with the
 * paging fields alongside.
 */
package com.sina.anime.bean.pic;

import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片评论的回复列表
 */

public class PicCommentReplyListBean extends BaseCommentListBean {


    public PicCommentReplyListBean() {
    }

    /**
     * The argument must be a JSONObject or null, and null returns this unchanged. Items are built
     * only when data, content and user_list are all present and data is non-empty. Each reply's
     * text is looked up by reply_id, its author by user_id and the replied-to nickname by
     * parent_uid, with site_image as the image base.
     */
    @Override
    public PicCommentReplyListBean parse(Object object, Object... params) throws Exception {
        JSONObject mainObject = (JSONObject) object;
        if (mainObject != null) {
            String imageUrl = mainObject.optString("site_image");
            page_num = mainObject.optInt("page_num");
            rows_num = mainObject.optInt("rows_num");
            rows_total = mainObject.optInt("rows_total");
            page_total = mainObject.optInt("page_total");
            JSONArray replyItemArray = mainObject.optJSONArray("data");
            JSONObject contentMap = mainObject.optJSONObject("content");
            JSONObject replyUserMap = mainObject.optJSONObject("user_list");

            if (replyItemArray != null && contentMap != null && replyUserMap != null && replyItemArray.length() > 0) {

                for (int j = 0; j < replyItemArray.length(); j++) {

                    JSONObject jsonObject;

                    try {
                        jsonObject = replyItemArray.optJSONObject(j);
                        PicCommentReplyItemBean item = new PicCommentReplyItemBean();
                        item.parse(jsonObject);
                        // A reply with no content entry throws here and is dropped by the catch,
                        // and the other items stay in place.
                        item.parseContent(contentMap.optJSONObject(item.reply_id).optString("reply_content"));
                        item.parseCommentUser(replyUserMap.optJSONObject(item.user_id), imageUrl);
                        if (!StringUtils.isEmpty(item.parent_uid)) {
                            item.parseParentUser(replyUserMap.optJSONObject(item.parent_uid));
                        }
                        commentList.add(item);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return this;
    }
}
