package com.sina.anime.sharesdk.login;

import com.tortetor.common.db.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * LoginHelper keeps one signed-in user: a login stores it and makes the app logged in, a logout
 * forgets it; the stored user is what the rest of the app reads (id, nickname).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @Test
    public void loginStoresTheUserAndLogoutForgetsIt() {
        assertFalse(LoginHelper.isLogin());
        assertEquals("", LoginHelper.getUserId());

        UserBean user = new UserBean();
        user.userId = "1001";
        user.userNickname = "reader";
        LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "token");

        assertTrue(LoginHelper.isLogin());
        assertEquals("1001", LoginHelper.getUserId());
        assertEquals("reader", LoginHelper.getNickName());

        LoginHelper.logOut(true);
        assertFalse(LoginHelper.isLogin());
        assertNull(LoginHelper.getUserData());
        assertEquals("", LoginHelper.getUserId());
    }
}
