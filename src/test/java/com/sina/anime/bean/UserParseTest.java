/*
 * Parses a login body into UserBean through ParserBean, stores it with Sugar and reads it back
 * through DbHelper. It then reparses the same bean to show which fields a later body keeps. VIP
 * state in UserBean and SvipInfo is judged by comparing vip_end_time with the body's current_time.
 * CreditItemBean tells task kinds apart by config_en_name.
 */
package com.sina.anime.bean;

import com.orm.SugarContext;
import com.sina.anime.bean.credit.CreditItemBean;
import com.sina.anime.bean.svip.SvipInfo;
import com.tortetor.common.db.UserBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.orm.DbHelper;
import sources.retrofit2.bean.customparser.ParserBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The logged-in user as the login answer gives it: parsed, kept in the user table, and its VIP
 * state judged against the server time.
 */
@RunWith(RobolectricTestRunner.class)
public class UserParseTest {


    /**
     * Shuts Sugar down after each test so the next test does not run on this test's database
     * context.
     */
    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void loginUserIsParsedAndKept() throws Exception {
        ParserBean<UserBean> answer = new ParserBean<>();
        answer.mData = new UserBean();
        // current_time 1000 is before vip_end_time 2000, so the VIP is live. vip_type 2 counts as
        // normal VIP.
        answer.parse(new JSONObject("{\"code\":1,\"data\":{\"current_time\":1000,"
                + "\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"小明\",\"site_image\":\"http://img/\",\"user_total_vcoin\":30},"
                + "\"vip_user\":{\"vip_type\":2,\"vip_end_time\":2000,\"vip_level\":3}}}"));
        UserBean user = answer.mData;
        assertEquals("u7", user.userId);
        assertEquals(30, user.userTotalVcoin);
        assertTrue(user.isNormalVip());
        assertTrue(user.isVip());

        user.save();
        UserBean kept = DbHelper.first(UserBean.class);
        assertEquals("u7", kept.userId);
        assertEquals("小明", kept.userNickname);

        // Without user_row and vip_user the earlier values stay; once the end time has passed the
        // VIP is overdue.
        answer.mData = kept;
        // This body carries only current_time 3000, so userId stays as kept. But 3000 is past the
        // end time 2000, so isVip turns false and isOverdueVip turns true.
        answer.parse(new JSONObject("{\"code\":1,\"data\":{\"current_time\":3000}}"));
        assertEquals("u7", kept.userId);
        assertFalse(kept.isVip());
        assertTrue(kept.isOverdueVip());

        DbHelper.deleteAll(UserBean.class);
        assertNull(DbHelper.first(UserBean.class));
    }

    @Test
    public void vipStateOfListedUsers() throws Exception {
        JSONObject data = new JSONObject("{\"current_time\":1000,\"vip_user_list\":{"
                + "\"u1\":{\"vip_type\":1,\"vip_end_time\":1500,\"vip_level\":1},"
                + "\"u2\":{\"vip_type\":2,\"vip_end_time\":900,\"vip_level\":4}}}");
        // u1 has vip_type 1 and ends at 1500, which is after 1000, so it is a live trial VIP.
        SvipInfo trial = new SvipInfo().parseVipUserList(data, "u1");
        assertTrue(trial.isExperienceVip());
        assertTrue(trial.isVip());

        // u2 ended at 900, before 1000, so it is overdue, yet its vip_level 4 is still read.
        SvipInfo expired = new SvipInfo().parseVipUserList(data, "u2");
        assertEquals(4, expired.vip_level);
        assertTrue(expired.isOverdueVip());
        assertFalse(expired.isVip());

        // u3 has no entry in vip_user_list, so its SvipInfo is not VIP.
        assertFalse(new SvipInfo().parseVipUserList(data, "u3").isVip());
    }

    @Test
    public void creditTasksTellCommentingFromReading() throws Exception {
        CreditItemBean comment = new CreditItemBean().parse(new JSONObject("{\"config_en_name\":\"comment\"}"));
        assertTrue(comment.isComment());
        assertFalse(comment.isRead());

        // config_args is a JSON string nested inside the JSON. Its read_time 3 comes out as 180,
        // that is 3 times 60, and the name read201808 counts as a read task.
        CreditItemBean read = new CreditItemBean().parse(new JSONObject(
                "{\"config_en_name\":\"read201808\",\"config_args\":\"{\\\"read_time\\\":3}\"}"));
        assertEquals(180, read.read_time);
        assertTrue(read.isRead());
        assertFalse(read.isComment());
    }
}
