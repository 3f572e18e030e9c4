/*
 * Holds one comment or reply in a comment thread: its ids, counters, text, the posting user, the
 * replied-to user and a list of nested replies. Subclasses supply getReplyId and isThisComment,
 * which decide how an item is matched against a comment id and reply id pair. The shared parse
 * helpers fill fields from server JSON. Text goes through newline-to-<br /> conversion and HTML
 * decoding, likes are marked only for a logged-in user, and medal ids are turned into icon URLs
 * that are appended to userInfoBean.medalIcons.
 */
package com.sina.anime.bean.comment;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.bean.user.UserInfoBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论或回复[[一级评论]、[回复评论]，属于同一级别的
 */
public abstract class BaseCommentItemBean implements Serializable {
    public String parent_id;
    /**
     * Starts at "0", and getCommentId also maps null to "0", so callers of that getter never
     * receive null.
     */
    public String comment_id = "0";
    /**
     * Stays -1 until a parser sets it. The comic parsers use optLong, which stores 0 when the key
     * is missing.
     */
    public long comment_no = -1;
    public String topic_id = "";
    public String comic_id = "";
    public String post_id = "";
    public String pic_id = "";
    public boolean isZan = false;
    public String chapter_id;
    public int reply_num;
    public String content = "";
    public long create_time;
    public boolean isBest = false;//是否是最佳评论
    public int zanNum = 0;
    public long update_time;
    public boolean isRequest = false;
    public UserInfoBean userInfoBean = new UserInfoBean();//某个用户的信息，评论拿到的是评论人信息，回复是回复人信息,发评系列接口(发评/被回复人)
    public UserInfoBean parentUserInfoBean = new UserInfoBean();//被回复人的信息
    public boolean isShowAuthor = false;//是否是作者发布的 根据服务器拿到userid与漫画作者id的比对判断
    public String author_user_id = "";
    public boolean isReply = false;//是否回复
    public String reply_id;
    /**
     * Filled by ComicCommentBean.parseReplyList. ComicCommentListBean later removes entries whose
     * user has no nickname.
     */
    public List<BaseCommentItemBean> replyList = new ArrayList<>();//回复列表
    public WelfareCreditBean welfareCreditBean = new WelfareCreditBean();
    private String sortForTj = "";
    public String message;//增加的多少积分
    public int localLikeNumber = 0;//本地点赞状态

    /**
     * Builds an anonymous item for locally supplied text. Its getReplyId returns null and its
     * isThisComment is always false, so it never matches an id lookup.
     */
    public static BaseCommentItemBean newInstance(String content) {
        BaseCommentItemBean baseCommentItemBean = new BaseCommentItemBean() {
            @Override
            public String getReplyId() {
                return null;
            }

            @Override
            public boolean isThisComment(String commentId, String replyId) {
                return false;
            }
        };
        baseCommentItemBean.content = content;
        // Fills the poster's info through userInfoBean.parseDbInfo rather than from a server
        // response.
        baseCommentItemBean.userInfoBean.parseDbInfo();
        return baseCommentItemBean;
    }

    public abstract String getReplyId();

    public String getCommentId() {
        if (comment_id == null) {
            return "0";
        }
        return comment_id;
    }

    public abstract boolean isThisComment(String commentId, String replyId);

    public String getSortForTj() {
        return sortForTj;
    }

    /**
     * Only forwards to userInfoBean; the frame data is kept on the user, not on the comment.
     */
    public void parseAvatarFrame(Object o, String cover_image_path) {
        userInfoBean.parseAvatarFrame(o, cover_image_path);
    }

    /**
     * Newlines become <br /> before Html.fromHtml, which would otherwise fold them into spaces.
     * For example, "a\nb" stays on two lines and "&amp;" becomes "&". Empty or null text is stored
     * unchanged.
     */
    public void parseContent(String content) {
        this.content = content;
        if (!TextUtils.isEmpty(this.content)) {
            content = content.replaceAll("\n", "<br />");
            this.content = Html.fromHtml(content).toString();
        }
    }

    /**
     * Top-level comments have no replied-to user. The reply subclasses override this to return
     * parentUserInfoBean's nickname.
     */
    public String getParentUserName() {
        return null;
    }

    /**
     * A null json leaves message unchanged. optString stores "" when the key is absent.
     */
    public void parseCreditMessage(JSONObject json) {
        if (json != null) {
            message = json.optString("message");
        }
    }

    /**
     * 有点赞信息并且已登录时才标记为已赞
     */
    public void parseIsZan(JSONObject zanJson) {
        // Any non-empty object counts as liked; its contents are not read. isZan is never reset to
        // false here.
        if (zanJson != null && zanJson.length() > 0) {
            if (LoginHelper.isLogin()) {
                isZan = true;
            }
        }
    }

    /**
     * Each list entry's medal_id is looked up as a key in medalJsons. Null entries, empty ids, ids
     * with no matching object and empty icons are skipped. For example, list [{"medal_id":"7"}]
     * with medalJsons {"7":{"medal_icon":"m.png"}} yields one URL. The URLs are appended, so
     * calling this twice duplicates them.
     */
    public void parseMedalIcons(JSONObject medalJsons, JSONArray list, String cover_image_path) {
        if (medalJsons == null || list == null || list.length() <= 0) return;
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject object = list.optJSONObject(i);
            if (object == null) continue;
            String medal_id = object.optString("medal_id");
            if (StringUtils.isEmpty(medal_id)) continue;
            JSONObject medalJson = medalJsons.optJSONObject(medal_id);
            String icon = parseMedalIcon(medalJson, cover_image_path);
            if (!StringUtils.isEmpty(icon)) {
                urls.add(icon);
            }
        }
        if (!urls.isEmpty()) {
            setMedalIcons(urls);
        }
    }

    /**
     * A null list is tolerated despite the annotation. Icons are added to the existing list, not
     * substituted for it.
     */
    public void setMedalIcons(@NonNull List<String> medalIcons) {
        if (medalIcons == null) {
            return;
        }
        userInfoBean.medalIcons.addAll(medalIcons);
    }

    public void setSortForTj(String sortForTj) {
        this.sortForTj = sortForTj;
    }

    /**
     * Returns null when medalJson is null. Otherwise it returns what ImageUrlUtils.prependHost
     * makes of medal_icon and cover_image_path.
     */
    private String parseMedalIcon(JSONObject medalJson, String cover_image_path) {
        String icon = null;
        if (medalJson != null) {
            String medal_icon = medalJson.optString("medal_icon");
            icon = ImageUrlUtils.prependHost(medal_icon, cover_image_path);
        }
        return icon;
    }

    /**
     * Unlike the String overload, this also overwrites comment_id, which becomes "" if the key is
     * missing. content is stored as "" when comment_content is absent.
     */
    public void parseContent(JSONObject content_row) {
        if (content_row != null) {
            comment_id = content_row.optString("comment_id");
            content = content_row.optString("comment_content");
            if (!TextUtils.isEmpty(content)) {
                content = Html.fromHtml(content.replaceAll("\n", "<br />")).toString();
            }
        }
    }

}
