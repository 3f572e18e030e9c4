/*
 * Drives the local tables through the app's own helpers (HistoryBean, SearchHistoryDBManager, the
 * config parse) and checks the stored rows through DbHelper. Reading history is keyed by comic.
 * Search history is an ordered list capped at twenty, with repeats moved to the end. A start
 * config answer rewrites the menu settings and the update offer.
 */
package com.sina.anime.db;

import com.orm.SugarContext;
import com.sina.anime.bean.config.ConfigBean;
import com.sina.anime.control.database.SearchHistoryDBManager;
import com.sina.anime.control.update.UpdateVersionHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.json.JSONObject;

import data.orm.DbHelper;
import sources.retrofit2.bean.customparser.ParserBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local tables through DbHelper (Sugar ORM) on Robolectric's SQLite: reading history and
 * search history as the app's callers keep them. The plain Application keeps the data layer apart
 * from the app's start; Sugar is set up as the app's init does, from the manifest's meta-data.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {


    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    /**
     * Three saves for two comics leave two rows, because the second save of c1 overwrites its
     * chapter and page.
     */
    @Test
    public void readingHistoryIsOneRowPerComic() {
        HistoryBean.save("c1", "ch1", "第1话", 3);
        HistoryBean.save("c2", "ch9", "第9话", 0);
        // COMIC_ID is unique: saving the comic again replaces its row.
        HistoryBean.save("c1", "ch2", "第2话", 5);

        HistoryBean c1 = HistoryBean.findWithComicId("c1");
        assertEquals("ch2", c1.chapter_id);
        assertEquals(5, c1.current_page);
        assertEquals(2, DbHelper.count(HistoryBean.class, null, null));

        // Deleting by comic id removes only that comic's row; c2 keeps ch9.
        HistoryBean.deleteWithComicId("c1");
        assertNull(HistoryBean.findWithComicId("c1"));
        assertEquals("ch9", HistoryBean.findWithComicId("c2").chapter_id);
    }

    /**
     * a, b, a gives [b, a] because the repeated a moves to the end, and the empty word adds
     * nothing. Eighteen more words fill the list to 20: [b, a, word0 … word17]. "new" then drops
     * the oldest entry, b, so a comes first and new sits at index 19.
     */
    @Test
    public void searchHistoryMovesRepeatsToTheEndAndKeepsTwenty() {
        SearchHistoryDBManager.updateSearchHistoryList("a");
        SearchHistoryDBManager.updateSearchHistoryList("b");
        SearchHistoryDBManager.updateSearchHistoryList("a");
        SearchHistoryDBManager.updateSearchHistoryList("");

        List<SearchHistoryItem> items = DbHelper.listAll(SearchHistoryItem.class);
        assertEquals(2, items.size());
        assertEquals("b", items.get(0).getSearchContent());
        assertEquals("a", items.get(1).getSearchContent());

        for (int i = 0; i < 18; i++) {
            SearchHistoryDBManager.updateSearchHistoryList("word" + i);
        }
        SearchHistoryDBManager.updateSearchHistoryList("new");
        items = DbHelper.listAll(SearchHistoryItem.class);
        // A full list drops its oldest entry.
        assertEquals(20, items.size());
        assertEquals("a", items.get(0).getSearchContent());
        assertEquals("new", items.get(19).getSearchContent());
    }

    @Test
    public void searchingAKeptWordAgainAtTheLimitLosesNoOtherWord() {
        // Twenty words fill the list exactly. Repeating word5 must move it rather than drop word0
        // to make room, so the size stays 20 with word0 first.
        for (int i = 0; i < 20; i++) {
            SearchHistoryDBManager.updateSearchHistoryList("word" + i);
        }
        SearchHistoryDBManager.updateSearchHistoryList("word5");

        List<SearchHistoryItem> items = DbHelper.listAll(SearchHistoryItem.class);
        // The repeat moves to the end; the oldest word stays.
        assertEquals(20, items.size());
        assertEquals("word0", items.get(0).getSearchContent());
        assertEquals("word5", items.get(19).getSearchContent());
    }

    /**
     * Wraps data in a code-1 envelope and parses it into a new ConfigBean. The parse writes the
     * settings to the tables, which the tests then read back.
     */
    private static void startConfig(String data) throws Exception {
        ParserBean<ConfigBean> answer = new ParserBean<>();
        answer.mData = new ConfigBean();
        answer.parse(new JSONObject("{\"code\":1,\"data\":" + data + "}"));
    }

    @Test
    public void startConfigKeepsMenuSettingsAndUpdateOffer() throws Exception {
        startConfig("{\"android_latest_version\":{\"cfg_val\":\"9.9.9\",\"cfg_code\":999999,"
                + "\"cfg\":{\"app_download_url\":\"http://dl/app.apk\",\"app_update_message\":\"新版本\",\"app_update_force\":\"yes\"}},"
                + "\"menu_setting_list\":{\"a\":{\"config_key\":\"game_setting\",\"config_value\":\"{\\\"show_status\\\":\\\"1\\\"}\"},"
                + "\"b\":{\"config_key\":\"youzan_setting\",\"config_value\":\"v2\"}}}");
        // Menu settings are looked up by their config_key, not by the map keys a and b.
        assertEquals("v2", MenuSettingBean.getMenuSetting(MenuSettingBean.KEY_YOUZAN_SETTING).config_value);
        assertTrue(MenuSettingBean.getMenuSetting(MenuSettingBean.KEY_GAME_SETTING).getMineConfigValue().show());
        assertTrue(UpdateVersionHelper.getData().isNeedUpload);
        assertTrue(UpdateVersionHelper.getData().isForce);

        // The next start replaces the rows: a key no longer sent is gone, and no offer is kept.
        startConfig("{\"menu_setting_list\":{\"a\":{\"config_key\":\"game_setting\",\"config_value\":\"{}\"}}}");
        // The youzan row from the first start is gone, leaving the one game_setting row.
        assertNull(MenuSettingBean.getMenuSetting(MenuSettingBean.KEY_YOUZAN_SETTING));
        assertEquals(1, DbHelper.count(MenuSettingBean.class, null, null));
        // The update table still holds one row, which now needs no update because the body had no
        // android_latest_version.
        assertEquals(1, DbHelper.listAll(UpdateVersionBean.class).size());
        assertFalse(UpdateVersionHelper.getData().isNeedUpload);
    }
}
