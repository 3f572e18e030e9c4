/*
 * Checks, under Robolectric, that the shared SpUtils store gives back each value type put in it
 * and that keys never set read as false, 0, the empty string or the passed default. It also checks
 * that a value written under a CommonConstants key name is read back under the matching
 * AppConstants or SpConfig name.
 */
package com.tortetor.common;

import com.tortetor.common.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's settings store: what one screen saves under a key, start-up reads back under the
 * name it uses for that key.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonPrefsTest {

    @Test
    public void valuesRoundTripAndUnsetKeysReadAsDefaults() {
        SpUtils sp = SpUtils.getInstance();
        // Read before any put, so they show the defaults: the one-argument getBoolean gives false,
        // getInt gives 0 and getString gives the empty string.
        assertFalse(sp.getBoolean("isnight"));
        assertEquals(0, sp.getInt("READER_BRIGHTNESS_PERCENT"));
        // The two-argument getInt returns the passed default, 50, for a key that is unset.
        assertEquals(50, sp.getInt("READER_BRIGHTNESS_PERCENT", 50));
        assertEquals("", sp.getString("push_token"));
        assertEquals(1f, sp.getFloat("danmaku_alpha", 1f), 0f);

        sp.putBoolean("isnight", true);
        sp.putInt("READER_BRIGHTNESS_PERCENT", 30);
        sp.putString("push_token", "t1");
        sp.putFloat("danmaku_alpha", 0.5f);
        sp.putLong("SETTING_NOTIFY_TIME", 123L);

        assertTrue(sp.getBoolean("isnight"));
        assertEquals(30, sp.getInt("READER_BRIGHTNESS_PERCENT", 50));
        assertEquals("t1", sp.getString("push_token", ""));
        assertEquals(0.5f, sp.getFloat("danmaku_alpha", 1f), 0f);
        // This long is checked only after the put, through optLong with a default of 0.
        assertEquals(123L, sp.optLong("SETTING_NOTIFY_TIME", 0L));
    }

    @Test
    public void startUpReadsWhatGenderPageAndGuideSaved() {
        SpUtils sp = SpUtils.getInstance();
        // Unset before the puts below, so these read false and 0L.
        assertFalse(sp.getBoolean(AppConstants.SP_GENDER_SELECTED));
        assertEquals(0L, sp.getLong(AppConstants.SP_VERSION_CODE));

        // What SplashGenderSelectSelectFragment and GuideActivity.launch write.
        sp.putBoolean(CommonConstants.genderConfigKey, true);
        // Written with the generic put and a long, then read back by getLong under the other name
        // and by getLongValue under the same one.
        sp.put(CommonConstants.guideInitKey, 870L);

        // Passes only if genderConfigKey and SP_GENDER_SELECTED, and guideInitKey and
        // SP_VERSION_CODE, name the same stored keys.
        assertTrue(sp.getBoolean(AppConstants.SP_GENDER_SELECTED));
        assertEquals(870L, sp.getLong(AppConstants.SP_VERSION_CODE));
        assertEquals(870L, sp.getLongValue(CommonConstants.guideInitKey));
    }

    @Test
    public void tokenRefreshTimeIsTheLastLoginRefresh() {
        // SplashInit stores the refresh under lastRefreshLoginKey; AppUtils.isRefreshToken reads it.
        SpUtils.getInstance().putLong(CommonConstants.lastRefreshLoginKey, 1000L);
        // Holds only if lastRefreshLoginKey and SpConfig.TOKEN_REFRESH_TIME name the same stored
        // key.
        assertEquals(1000L, SpUtils.getInstance().getLong(SpConfig.TOKEN_REFRESH_TIME));
    }
}
