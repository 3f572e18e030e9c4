/*
 * Feeds hand-written API bodies through ParserBean and checks how comic comments and topics come
 * out. The comment page joins each entry with its text, its user and its replies, taken from side
 * maps keyed by id. Topics gain full image addresses from site_image. Each test places a fresh
 * bean in mData before parse, and parse fills that bean in place.
 */
package com.sina.anime.bean;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.comic.ComicCommentListBean;
import com.sina.anime.bean.topic.PostListBean;
import com.sina.anime.bean.topic.TopicFindListBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sources.retrofit2.bean.customparser.ParserBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Comic comments and topics as the API hands them on.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTopicParseTest {

    /**
     * Only m1 survives. m2's user u2 has no nickname and m3 lacks comic_id, so both are dropped
     * and the list holds one entry. m1's user u1 matches author_info's user_id, which sets
     * isShowAuthor. Its reply r1 comes from reply_list under m1, takes its text from reply_content
     * and its nickname from user entry u3.
     */
    @Test
    public void comicCommentsJoinContentUsersAndReplies() throws Exception {
        ParserBean<ComicCommentListBean> answer = new ParserBean<>();
        answer.mData = new ComicCommentListBean();
        answer.parse(new JSONObject("{\"code\":1,\"data\":{\"page_num\":1,\"page_total\":3,\"site_image\":\"http://img.test\","
                + "\"author_info\":{\"user_id\":\"u1\"},"
                + "\"data\":[{\"comment_id\":\"m1\",\"comic_id\":\"c1\",\"user_id\":\"u1\",\"reply_num\":1},"
                // no nickname for u2: left out
                + "{\"comment_id\":\"m2\",\"comic_id\":\"c1\",\"user_id\":\"u2\"},"
                // broken: no comic_id
                + "{\"comment_id\":\"m3\",\"user_id\":\"u1\"}],"
                + "\"content\":{\"m1\":{\"comment_content\":\"好看\"},\"m2\":{\"comment_content\":\"x\"},\"m3\":{\"comment_content\":\"y\"}},"
                + "\"user\":{\"u1\":{\"user_id\":\"u1\",\"user_nickname\":\"作者\"},\"u2\":{\"user_id\":\"u2\"},"
                + "\"u3\":{\"user_id\":\"u3\",\"user_nickname\":\"读者\"}},"
                + "\"reply_list\":{\"m1\":[{\"reply_id\":\"r1\",\"comment_id\":\"m1\",\"comic_id\":\"c1\",\"user_id\":\"u3\"}]},"
                + "\"reply_content\":{\"r1\":{\"reply_content\":\"同意\"}}}}"));
        ComicCommentListBean list = answer.mData;

        // page_total is copied from the body even though entries were dropped.
        assertEquals(3, list.page_total);
        assertEquals(1, list.commentList.size());
        BaseCommentItemBean comment = (BaseCommentItemBean) list.commentList.get(0);
        assertEquals("好看", comment.content);
        assertTrue(comment.isShowAuthor);
        assertEquals(1, comment.replyList.size());
        assertEquals("同意", comment.replyList.get(0).content);
        assertEquals("读者", comment.replyList.get(0).userInfoBean.userNickName);
    }

    @Test
    public void topicsAndATopicWithoutId() throws Exception {
        ParserBean<TopicFindListBean> answer = new ParserBean<>();
        answer.mData = new TopicFindListBean();
        answer.parse(new JSONObject("{\"code\":1,\"data\":{\"page_num\":2,\"page_total\":2,\"site_image\":\"http://img.test\","
                + "\"data\":[{\"topic_id\":\"t1\",\"topic_name\":\"话题\",\"topic_cover\":\"/t.jpg\",\"comic_id\":\"c1\"}],"
                + "\"comic_list\":{\"c1\":{\"comic_cover\":\"/c.jpg\"}}}}"));
        assertEquals(1, answer.mData.topicList.size());
        assertEquals("http://img.test/t.jpg", answer.mData.topicList.get(0).topic_cover);
        assertEquals("http://img.test/c.jpg", answer.mData.topicList.get(0).comic_cover);

        // A post page whose topic has no id is dropped as a whole.
        assertNull(new PostListBean().parse(new JSONObject("{\"topic_info\":{\"topic_name\":\"x\"},\"data\":[]}")));
    }
}
