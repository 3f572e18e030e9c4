/*
 * Tests the legacy ComicFragment recommend tab by adding it over android.R.id.content of the main
 * screen. The TestServer answers home/recommend_list with two locations and one hot comic, and
 * answers every other path with an empty success. Each test commits the fragment at once so its
 * view exists, then waits for the RecyclerView adapter to hold two rows before it checks the
 * recorded requests. tearDown finishes the activities through AppManager before it shuts the
 * server down.
 */
package com.sina.anime.ui;


import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.fragment.ComicFragment;
import com.sina.anime.utils.SexSkinUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.sina.anime.ui.TestServer.idle;
import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.openMain;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The older recommend tab (ComicFragment). No screen of the built app opens it, so it is added to
 * the main screen, the way its old host did, and loads its sections from the local API server.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyComicTabJobsTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // Only home/recommend_list gets this fixture. The "banner" location has no key of its own
        // in the answer. The "hot" location's key holds one comic with object_id 5.
        server = new TestServer((path, request) -> "home/recommend_list".equals(path)
                ? json(ok("{\"site_image\":\"\",\"location_list\":["
                + "{\"location_en\":\"banner\",\"location_cn\":\"Banner\",\"location_id\":\"1\"},"
                + "{\"location_en\":\"hot\",\"location_cn\":\"Hot Now\",\"location_id\":\"2\"}],"
                + "\"hot\":[{\"title\":\"Hori A\",\"object_id\":\"5\",\"extra\":{\"cover\":\"c\"}}]}"))
                : json(ok("{}")));
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        server.shutdown();
    }

    @Test
    public void recommendTabListsTheSectionsItLoads() {
        NativeMainActivity main = openMain();
        ComicFragment tab = ComicFragment.initRecyclerView();
        // commitNow runs the transaction synchronously, so tab.getView() is already non-null when
        // the list is looked up.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();

        RecyclerView list = tab.getView().findViewById(com.sina.anime.R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The request must carry the current recommend sex value from SexSkinUtils as its "sex"
        // query parameter.
        assertEquals(SexSkinUtils.getRecommendSexValue(),
                server.request("home/recommend_list").getRequestUrl().queryParameter("sex"));
        // The banner location has no comics, so it is dropped with its nav; the other gives a nav row and a row of comics.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void genderSwitch_reloadsTheTabAndTakesItsLoadingAway() {
        NativeMainActivity main = openMain();
        ComicFragment tab = ComicFragment.initRecyclerView();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(com.sina.anime.R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Counts the recommend requests made so far, so the later wait can tell a fresh reload
        // from the first load.
        int asked = server.requests("home/recommend_list").size();

        TestServer.tap(tab.getView().findViewById(com.sina.anime.R.id.ivSex));
        waitFor(() -> server.requests("home/recommend_list").size() > asked);
        // After the gender tap, the most recent dialog must stop showing once the reload has been
        // answered.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
