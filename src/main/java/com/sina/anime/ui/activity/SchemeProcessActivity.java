/*
 * Entry point for deep links. It turns the link's query parameters into a PushBean, reports every
 * parameter plus the link itself to PointLog, hands the bean to PushTransferHelper.jumpActivity,
 * and closes. A link with no data opens nothing, and the activity just finishes.
 */
package com.sina.anime.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.LogUtils;

import java.util.Set;

public class SchemeProcessActivity extends AppCompatActivity {

    private static final String TAG = "SchemeProcessActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushBean pushBean = parseScheme();
        if (pushBean != null) {
            transfer(pushBean);
        }
        finish();
    }

    private PushBean parseScheme() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // With no data URI there is nothing to route; onCreate then only finishes.
        if (uri == null) return null;
        LogUtils.d(TAG, "url: " + uri.toString());
        String click_type_str = uri.getQueryParameter("click_type");
        String object_id = uri.getQueryParameter("object_id");

        // Falls back to 1 when click_type is missing or not a number, because Integer.valueOf
        // throws in both cases and the exception is swallowed.
        int click_type = 1;
        try {
            click_type = Integer.valueOf(click_type_str);
        } catch (Throwable throwable) {

        }

        // id of the target named by the click type
        String target_id = "";
        String url = "";
        String chapter_id = "";

        // Each click type reads its target from a different parameter. For example,
        // ?click_type=3&comic_id=10&chapter_id=20 gives target 10 and chapter 20. Types 4, 5 and
        // 128 carry an address instead, and any unlisted type leaves target, url and chapter
        // empty.
        switch (click_type) {
            case 2:
                target_id = uri.getQueryParameter("comic_id");
                break;
            case 3:
                target_id = uri.getQueryParameter("comic_id");
                chapter_id = uri.getQueryParameter("chapter_id");
                break;
            case 17:
                target_id = uri.getQueryParameter("topic_id");
                break;
            case 18:
                target_id = uri.getQueryParameter("post_id");
                break;
            case 38:
                target_id = uri.getQueryParameter("dim_id");
                break;
            case 22:
                target_id = uri.getQueryParameter("user_id");
                break;
            case 16:
                target_id = uri.getQueryParameter("pic_id");
                break;
            case 39:
                target_id = uri.getQueryParameter("role_id");
                break;
            case 128:
                url = uri.getQueryParameter("link_url");
                break;
            case 4:
            case 5:
                url = uri.getQueryParameter("url");
                break;
            default:
                break;
        }
        // getQueryParameter has decoded the address once; one still escaped (no "://") was
        // encoded twice by its sender and is decoded again.
        if (url != null && !url.contains("://")) {
            url = Uri.decode(url);
        }

        String is_cyg = uri.getQueryParameter("is_cyg");
        String title = uri.getQueryParameter("title");

        // Only the exact value "1" marks a cyg link; a missing parameter counts as not cyg.
        boolean isCYG = "1".equals(is_cyg);

        // cyg links keep the object_id parameter
        if (!isCYG) {
            // For other links object_id is replaced by target_id. In the example above the bean's
            // object id becomes 10, and an unlisted click type gives an empty id.
            object_id = target_id;
        }


        Set<String> stringSet = uri.getQueryParameterNames();
        if (null != stringSet) {
            Object[] objects = stringSet.toArray();
            // The two slots past the query names hold the link type and the full link, so a link
            // with three parameters yields five key/value pairs.
            String[] keys = new String[objects.length + 2];
            String[] values = new String[objects.length + 2];

            for (int i = 0; i < objects.length; i++) {
                keys[i] = String.valueOf(objects[i]);
                // For a name that appears more than once, getQueryParameter returns only its first
                // value.
                values[i] = uri.getQueryParameter(keys[i]);
            }

            keys[keys.length - 2] = "link_type";
            values[values.length - 2] = "Deeplink";

            keys[keys.length - 1] = "link";
            values[values.length - 1] = uri.toString();

            PointLog.upload(keys, values, "99", "003", "000");
        }

        PushBean pushBean = PushBean.setValue(click_type, "", object_id, url, chapter_id, 4);
        pushBean.setCygValue(isCYG, title);

        return pushBean;
    }

    private void transfer(PushBean pushBean) {
        PushTransferHelper.jumpActivity(this, pushBean);
        finish();
    }
}
