/*
 * Runs real request objects against a MockWebServer whose URL is published through the
 * api.base.url system property, then checks both the recorded HTTP request and the callback that a
 * Result subscriber captures. Each test queues a canned response before sending a request, because
 * MockWebServer answers in queue order. takeRequest then blocks for up to 30 seconds for the
 * matching request. The static await helper idles the Robolectric main looper until Result.done is
 * set, so a callback delivered through that looper can run. ComicRequestTest reuses json, await
 * and Result.
 */
package app.api;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.sina.anime.bean.comic.ZanBean;
import com.tortetor.common.bean.app.ObjectBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import callback.ParserSubscriber;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.cookie.CookieHelper;
import sources.retrofit2.exception.ApiException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app.api request families against a local server (the api.base.url setting): the request the
 * server sees (path, common parameters and headers of CommonParamsInterceptor, form fields), the
 * bean that reaches ParserSubscriber.onSuccess, the ApiException that reaches onError, and the
 * cookies CookieHelper keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    /**
     * A fresh server for each test: setUp starts it and tearDown shuts it down, so queued
     * responses and recorded requests do not carry from one test to the next.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The trailing /v2/ segment of this URL is why the asserted paths begin with /v2/.
        System.setProperty("api.base.url", server.url("/v2/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared together with the shutdown, so a later test in the same JVM does not pick up
        // this server's closed address.
        System.clearProperty("api.base.url");
        server.shutdown();
    }

    @Test
    public void likeRequest_postsFormWithCommonParams_andParsesBean() throws Exception {
        // zan_count and like_id arrive as JSON strings and are expected back unchanged in
        // ZanBean.zanCount and likeId.
        server.enqueue(json("{\"code\":1,\"message\":\"ok\",\"data\":{\"zan_count\":\"7\",\"like_id\":\"l9\"}}"));
        Result<ZanBean> result = new Result<>();
        // The trailing null argument adds nothing to the form body: only comic_id and chapter_id
        // are expected below.
        new LikeRequest(null).addComicCommentLike(result, "42", "7", null);

        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        HttpUrl url = request.getRequestUrl();
        assertEquals("POST", request.getMethod());
        assertEquals("/v2/comment/comic_zan_add", url.encodedPath());
        assertEquals("android", url.queryParameter("_type"));
        // Only the presence of _ver and _mark is checked, not their values.
        assertTrue(url.queryParameterNames().containsAll(java.util.Arrays.asList("_ver", "_mark")));
        assertEquals("normal", url.queryParameter("_channel"));
        assertEquals("vmh_client", request.getHeader("vreadreferer"));
        // Only the presence of this header is checked, not its value.
        assertNotNull(request.getHeader("enrandom"));
        // The form fields keep their call order, comic_id first and then chapter_id.
        assertEquals("comic_id=42&chapter_id=7", request.getBody().readUtf8());

        // The request is already recorded at this point, but onSuccess only fills result once
        // await has idled the main looper.
        await(result);
        assertNull(result.error);
        assertEquals("7", result.bean.zanCount);
        assertEquals("l9", result.bean.likeId);
        assertEquals("ok", result.code.message);
    }

    @Test
    public void replyLikeAndConfigRequests_reachTheirPaths() throws Exception {
        // Only one response is queued at a time, so each takeRequest returns the request that was
        // just sent.
        server.enqueue(json("{\"code\":1,\"message\":\"\",\"data\":{\"zan_count\":\"3\"}}"));
        Result<ZanBean> like = new Result<>();
        new LikeRequest(null).addTopicReplyLike(like, "p1", "c1", "r1");
        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        assertEquals("/v2/comment/post_zan_add", request.getRequestUrl().encodedPath());
        assertEquals("post_id=p1&comment_id=c1&reply_id=r1", request.getBody().readUtf8());
        assertEquals("3", await(like).bean.zanCount);

        server.enqueue(json("{\"code\":1,\"message\":\"\",\"data\":{\"post_comment_num\":5}}"));
        Result<ObjectBean> count = new Result<>();
        new ConfigRequest(null).saveDeviceInfo("m1", 2, count);
        request = server.takeRequest(30, TimeUnit.SECONDS);
        assertEquals("/v2/tongji/save_device_info", request.getRequestUrl().encodedPath());
        // The first argument is sent as the _mark form field and the int 2 as sex=2.
        assertEquals("_mark=m1&sex=2", request.getBody().readUtf8());
        // ObjectBean holds the data object in mObject, which is read back here as a JSONObject.
        assertEquals(5, ((JSONObject) await(count).bean.mObject).optInt("post_comment_num"));
    }

    @Test
    public void abTestHost_followsTheApiBaseUrlSetting() throws Exception {
        server.enqueue(json("{\"code\":1,\"message\":\"\",\"data\":{}}"));
        new ConfigRequest(null).getAbTestConfig(new Result<>());
        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        assertNotNull(request);
        // The request reaches this server, but its path drops the /v2/ segment of the base URL.
        assertEquals("/abtest/abtest/get_abtest_conf", request.getRequestUrl().encodedPath());
    }

    /**
     * Each case queues one response and sends a fresh request through zan(), so the five errors
     * arrive in the order they are queued.
     */
    @Test
    public void failures_reachOnErrorAsApiException() throws Exception {
        // a failing code keeps the server's code and message
        server.enqueue(json("{\"code\":3,\"message\":\"已点过赞\"}"));
        // Code 3 is not the success code 1 used in the other tests, so it counts as a server error
        // that keeps the server's message.
        ApiException e = await(zan()).error;
        assertTrue(e.isServerError());
        assertEquals(3, e.code);
        assertEquals("已点过赞", e.getMessage());

        // a failing code without a message gets the placeholder text with the code
        server.enqueue(json("{\"code\":5}"));
        e = await(zan()).error;
        assertEquals(ApiException.TYPE_SERVER_ERROR, e.type);
        assertEquals("请求失败(5)", e.getMessage());

        // no code at all is a format error
        server.enqueue(json("{\"message\":\"\"}"));
        e = await(zan()).error;
        assertEquals(ApiException.TYPE_FORMAT_ERROR, e.type);
        // The two format errors are told apart by code: -101 when the JSON has no code, and -102
        // below when the body does not parse at all.
        assertEquals(-101, e.code);

        // a body that is no JSON
        server.enqueue(json("<html>"));
        e = await(zan()).error;
        assertEquals(ApiException.TYPE_FORMAT_ERROR, e.type);
        assertEquals(-102, e.code);

        // an HTTP error carries the status
        server.enqueue(new MockResponse().setResponseCode(502));
        e = await(zan()).error;
        assertEquals(ApiException.TYPE_HTTP_ERROR, e.type);
        // Status 502 becomes the exception code and also appears in the message.
        assertEquals(502, e.code);
        assertEquals("网络请求失败(502)", e.getMessage());
    }

    @Test
    public void loginCookies_areKeptAndSentWithLaterRequests() throws Exception {
        // One response carries two Set-Cookie headers, and getTokens is expected to return their
        // values in header order, app_uf then app_us.
        server.enqueue(json("{\"code\":1,\"message\":\"\",\"data\":{}}")
                .addHeader("Set-Cookie", "app_uf=u1; Max-Age=3600; Path=/")
                .addHeader("Set-Cookie", "app_us=s1; Max-Age=3600; Path=/"));
        await(zan());
        // The first request is taken from the server's record so that the next takeRequest returns
        // the second request, whose Cookie header is checked.
        server.takeRequest(30, TimeUnit.SECONDS);
        assertArrayEquals(new String[]{"u1", "s1"}, CookieHelper.getInstance().getTokens());

        server.enqueue(json("{\"code\":1,\"message\":\"\",\"data\":{}}"));
        await(zan());
        String cookie = server.takeRequest(30, TimeUnit.SECONDS).getHeader("Cookie");
        // The cookie string is the failure message, so a mismatch shows what was actually sent.
        assertTrue(cookie, cookie.contains("app_uf=u1") && cookie.contains("app_us=s1"));

        // CookieHelper is reached through getInstance, so its cookies outlive this test unless
        // they are cleared here.
        CookieHelper.getInstance().clearCookies();
        assertTrue(!CookieHelper.getInstance().hasValidCookie());
    }

    /**
     * Sends a comment like with fixed ids, for tests where only the handling of the response
     * matters.
     */
    private Result<ZanBean> zan() {
        Result<ZanBean> result = new Result<>();
        new LikeRequest(null).addComicCommentLike(result, "1", "1", null);
        return result;
    }

    /**
     * Every canned body is marked application/json, including the non-JSON "<html>" case.
     */
    static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /**
     * Polls every 10 ms for up to 30 s and idles the main looper on each round. A timeout fails
     * the test instead of returning an empty result. For example, an answer that lands after 2 s
     * returns after about 200 rounds.
     */
    static <T extends Parser> Result<T> await(Result<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer reached the subscriber", result.done);
        return result;
    }

    /**
     * Captures whichever callback fires, either bean and code from onSuccess or error from
     * onError, and sets done in both cases.
     */
    static class Result<T extends Parser> extends ParserSubscriber<T> {
        T bean;
        CodeMsgBean code;
        ApiException error;
        /**
         * Volatile because the polling loop in await reads it while a callback writes it.
         */
        volatile boolean done;

        @Override
        protected void onSuccess(@NonNull T response, CodeMsgBean codeMsgBean) {
            bean = response;
            code = codeMsgBean;
            done = true;
        }

        @Override
        protected void onError(@NonNull ApiException apiException) {
            error = apiException;
            done = true;
        }
    }
}
