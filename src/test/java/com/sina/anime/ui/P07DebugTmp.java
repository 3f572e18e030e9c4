package com.sina.anime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.view.EmptyLayoutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class P07DebugTmp {
    @Test
    public void dbg() throws Exception {
        ShadowLog.stream = System.out;
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                System.out.println("REQ " + request.getPath());
                String path = request.getRequestUrl().encodedPath();
                String body = path.endsWith("role/role_home")
                        ? "{\"code\":1,\"message\":\"\",\"data\":{\"role_row\":{\"role_id\":\"r1\",\"role_name\":\"小葵\",\"user_id\":\"u9\"}}}"
                        : "{\"code\":1,\"message\":\"\",\"data\":{}}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        server.start();
        System.setProperty("api.base.url", server.url("/v2/").toString());
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT " + t); e.printStackTrace(System.out); });
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> { System.out.println("RXERR"); e.printStackTrace(System.out); });
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        StarRoleActivity.launch(caller, "r1");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        StarRoleActivity a = Robolectric.buildActivity(StarRoleActivity.class, intent).setup().get();
        for (int i = 0; i < 40; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("TITLE " + ((TextView) a.findViewById(R.id.toolbarTitle)).getText());
        EmptyLayoutView e = a.findViewById(R.id.emptyLayout);
        System.out.println("EMPTY " + e.getVisibility() + " " + e.mTextEmpty.getText());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        server.shutdown();
    }
}
