/*
 * Uses the same per-test MockWebServer and api.base.url setup as ApiRequestTest and borrows its
 * json, await and Result helpers. The single test sends a comic like and then a comment delete,
 * queuing one response before each so that takeRequest pairs them in order. It checks the path,
 * the form body and the captured bean or message.
 */
package app.api;

import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.bean.comment.comic.ComicCommentBean;
import com.tortetor.common.bean.app.ObjectBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static app.api.ApiRequestTest.await;
import static app.api.ApiRequestTest.json;
import static org.junit.Assert.assertEquals;

/**
 * The comic and comment request families: the request the server sees and the bean that comes
 * back.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicRequestTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The /v2/ suffix here appears at the start of every asserted path.
        System.setProperty("api.base.url", server.url("/v2/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("api.base.url");
        server.shutdown();
    }

    @Test
    public void comicZan_andCommentDelete() throws Exception {
        server.enqueue(json("{\"code\":1,\"message\":\"\",\"data\":{\"zan_count\":\"12\"}}"));
        ApiRequestTest.Result<ZanBean> zan = new ApiRequestTest.Result<>();
        new ComicRequest(null).addZan("42", zan);
        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/v2/comic/zan_add", request.getRequestUrl().encodedPath());
        assertEquals("comic_id=42", request.getBody().readUtf8());
        assertEquals("12", await(zan).bean.zanCount);

        server.enqueue(json("{\"code\":1,\"message\":\"已删除\",\"data\":{\"news_comment_num\":4}}"));
        // Only comment_id is set on the bean, and it is the only field of the bean expected in the
        // body.
        ComicCommentBean comment = new ComicCommentBean();
        comment.comment_id = "c9";
        ApiRequestTest.Result<ObjectBean> deleted = new ApiRequestTest.Result<>();
        // The int 3 is sent as source=3, ahead of comment_id in the body.
        new CommentRequest(null).deleteComment(3, comment, deleted);
        request = server.takeRequest(30, TimeUnit.SECONDS);
        assertEquals("/v2/comment/del_comment", request.getRequestUrl().encodedPath());
        assertEquals("source=3&comment_id=c9", request.getBody().readUtf8());
        // The success message is carried in the CodeMsgBean, not in the ObjectBean.
        assertEquals("已删除", await(deleted).code.message);
    }
}
