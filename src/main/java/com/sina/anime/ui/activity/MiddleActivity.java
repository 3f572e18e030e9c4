/*
 * Acts as an invisible hand-off screen for deep-link launches. It reads link properties from the
 * intent, uploads a statistics event, turns the link's control parameters into a push-style jump
 * and finishes itself on every path. The click type, title, object id, link URL and extra id feed
 * PushBean.setValue, and PushTransferHelper.jumpActivity starts the real target screen. When no
 * link properties arrive, or the click type is not an integer, nothing is opened and the activity
 * just closes.
 */
package com.sina.anime.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MiddleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
        LMUniversalObject universalObject = getIntent().getParcelableExtra("lmUniversalObject");
        if (linkProperties != null) {
            // A key missing from the map gives null, and that null is passed on unchanged to
            // PushBean.setValue.
            HashMap<String, String> controlParams = linkProperties.getControlParams();
            String clickType = controlParams.get("click_type");
            String title = controlParams.get("title");
            String objectId = controlParams.get("object_id");
            String linkUrl = controlParams.get("link_url");
            String extId = controlParams.get("ext_id");

            // Only the exact string "1" turns this flag on. A missing key or any other value
            // leaves it false.
            boolean isCyg = "1".equals(controlParams.get("is_cyg"));

            // Tags are joined with commas and no trailing separator, so [a, b, c] gives "a,b,c". A
            // null or empty list leaves an empty string.
            String tags = "";
            ArrayList<String> list = linkProperties.getTags();
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    tags += list.get(i);
                    if (i != list.size() - 1) {
                        tags += ",";
                    }
                }
            }
            // Both branches upload the same fields, and only the event code differs. It is 003
            // when the gender config flag is set and showGenderSelectFragment is false, otherwise
            // 002. The else branch also resets showGenderSelectFragment to false.
            if (SpUtils.getInstance().getBoolean(CommonConstants.genderConfigKey) && !WeiBoAnimeApplication.gContext.showGenderSelectFragment) {
                PointLog.upload(new String[]{"channel", "tag", "h5_url", "link", "link_type"},
                        new String[]{linkProperties.getChannel(), tags, linkProperties.getH5Url(), linkProperties.getLMLink(), "LinkedMe"}, "99", "003", "000");

            } else {
                PointLog.upload(new String[]{"channel", "tag", "h5_url", "link", "link_type"},
                        new String[]{linkProperties.getChannel(), tags, linkProperties.getH5Url(), linkProperties.getLMLink(), "LinkedMe"}, "99", "002", "000");
                WeiBoAnimeApplication.gContext.showGenderSelectFragment = false;
            }
            //调用跳转
            int type;
            try {
                // A null or non-numeric click_type makes parseInt throw NumberFormatException, so
                // the activity closes without jumping.
                type = Integer.parseInt(clickType);
            } catch (NumberFormatException e) {
                finish();
                return;
            }
            PushBean pushBean = PushBean.setValue(type, title, objectId, linkUrl, extId, 3);
            pushBean.setCygValue(isCyg, title);
            PushTransferHelper.jumpActivity(this, pushBean);
        }
        // Reached both after a jump and when no link properties were supplied, so this screen does
        // not remain open.
        finish();
    }
}
