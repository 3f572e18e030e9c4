/*
 * Logs user u5 in before each test and opens two screens against a local server that answers each
 * path from a map of prepared responses. The first test opens the seven-day gift screen, taps its
 * toolbar menu and follows the recorded intent to the rule screen. The second opens the main
 * screen's second tab and looks for the empty footer in the followed-comics list. Any path without
 * an entry gets an empty success. tearDown logs out, finishes activities only when the app manager
 * holds any, then shuts the server down.
 */
package com.sina.anime.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.RuleDesActivity;
import com.sina.anime.ui.activity.SevenDayGiftDetailActivity;
import com.sina.anime.ui.fragment.FanFragment;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.TestServer.findText;
import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens whose views ButterKnife binds through their _ViewBinding classes, as the app opens them,
 * against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingJobsTest {
    private TestServer server;
    /**
     * Whole responses rather than bodies, so a test sets both the content type and the body
     * through json(ok(...)).
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // Clears ClickUtils state left by earlier tests before anything is clicked.
        ClickUtils.reset();
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            return answer != null ? answer : json(ok("{}"));
        });
        // Builds user u5 from a user_row object and passes it to loginSuccess with the "mobile"
        // type, so every test here starts logged in.
        UserBean user = new UserBean().parse((Object) new JSONObject("{\"user_row\":{\"user_id\":\"u5\","
                + "\"user_nickname\":\"Five\"}}"));
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
    }

    @After
    public void tearDown() throws Exception {
        LoginHelper.logOut(false);
        // finishAllActivity is only called when the stack holds at least one activity.
        if (AppManager.getAppManager().activityStackSize() > 0) {
            AppManager.getAppManager().finishAllActivity();
        }
        server.shutdown();
    }

    @Test
    public void newcomerGifts_ruleMenu_showsTheActivityRule() {
        // The activity_rule text here is what the rule screen must show later; the single award
        // day is marked as today.
        answers.put("newcomer/welfare_list", json(ok("{\"activity_rule\":\"Claim once a day for seven days\","
                + "\"award_list\":[{\"is_today\":\"yes\",\"award_status\":1,\"create_day\":\"20261216\","
                + "\"award_day\":\"20261216\",\"award_list\":[{\"award_type\":\"2\",\"award_num\":5}]}]}")));
        SevenDayGiftDetailActivity gifts = TestServer.open(SevenDayGiftDetailActivity.class, c -> SevenDayGiftDetailActivity.start(c, 0));
        TextView claim = gifts.findViewById(R.id.btnGetGift);
        // the claim button names the day's award once the week has loaded
        waitFor(() -> "一键全部收下".equals(claim.getText().toString()));

        // Click time is reset right before the menu click.
        ClickUtils.resetClickTime();
        gifts.findViewById(R.id.toolbarMenuTxt).performClick();
        idle();
        // The click only records the start, so the rule screen is built from the recorded intent
        // and set up by hand.
        Intent intent = shadowOf(gifts).getNextStartedActivity();
        assertEquals(RuleDesActivity.class.getName(), intent.getComponent().getClassName());
        RuleDesActivity rule = Robolectric.buildActivity(RuleDesActivity.class, intent).setup().get();
        assertEquals("Claim once a day for seven days", ((TextView) rule.findViewById(R.id.tvDes)).getText().toString());
    }

    @Test
    public void followTab_noFollowedComics_showsTheEmptyFooter() {
        answers.put("follow/follow_comic_list", json(ok("{\"page_num\":1,\"page_total\":1,\"data\":[],"
                + "\"document\":{\"document\":\"Pick a comic to follow\"}}")));
        NativeMainActivity main = TestServer.openMain();
        // The second tab holds FanFragment; idle runs the work the click posted before the
        // fragment is looked up.
        main.findViewById(R.id.tab2).performClick();
        idle();
        // Searched recursively because FanFragment can sit inside another fragment's child
        // manager.
        FanFragment fan = find(main.getSupportFragmentManager(), FanFragment.class);
        RecyclerView shelf = fan.getView().findViewById(R.id.recyclerView);
        // the empty footer row under the followed comics offers the server's document
        TextView[] offer = new TextView[1];
        // The width is read once; each poll lays the list out again so rows bound since the last
        // poll, such as the footer, get views.
        int width = main.getWindow().getDecorView().getWidth();
        waitFor(() -> {
            layOut(shelf, width);
            return (offer[0] = findText(shelf, "Pick a comic to follow")) != null;
        });
        assertTrue(offer[0].isShown());
    }

    /**
     * Depth-first search: each fragment is tested before its children, the first match wins, and
     * null comes back when none match.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Lays a list out at its full height, as a tall screen shows its rows. */
    private static void layOut(RecyclerView list, int width) {
        // With the height left unspecified, the list measures tall enough for all its rows, so a
        // footer below a real screen's fold still gets laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    }
}
