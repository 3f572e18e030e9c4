/*
 * Checks the static helpers behind sign-in input, count text, paging and the skin switch, plus the
 * phone-formatting ClearEditText. Each test calls a helper directly and compares what it returns
 * with fixed values, while the field tests type into a real view built on the test application.
 */
package com.sina.anime.utils;

import com.sina.anime.view.ClearEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules the login, list and skin code rests on: phone/password checks, the phone field's 3-4-4
 * format, count formatting, and the boys'/girls' skin switch.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginListAndSkinRulesTest {

    @Test
    public void loginInputRules() {
        assertTrue(StringUtils.isPhoneNum("13812345678"));
        assertTrue(StringUtils.isPhoneNum("138 1234 5678"));
        assertFalse(StringUtils.isPhoneNum("23812345678"));
        assertFalse(StringUtils.isPhoneNum("1381234567"));
        assertFalse(StringUtils.isLegitimacyPassWord("abc12"));
        assertTrue(StringUtils.isLegitimacyPassWord("abc123"));
        assertTrue(StringUtils.isEmpty(null));
        // The literal text "null" also counts as empty, not only a null reference.
        assertTrue(StringUtils.isEmpty("null"));

        ClearEditText phone = new ClearEditText(RuntimeEnvironment.getApplication());
        // The format is switched on before any text is set, so the eleven digits come back grouped
        // 3-4-4 with spaces, while getPhoneNum returns the bare digits.
        phone.setPhoneNumberFormat();
        phone.setText("13812345678");
        assertEquals("138 1234 5678", phone.getText().toString());
        assertEquals("13812345678", phone.getPhoneNum());
    }

    @Test
    public void phoneFieldTakesACorrectionInsideTheNumber() {
        ClearEditText phone = new ClearEditText(RuntimeEnvironment.getApplication());
        phone.setPhoneNumberFormat();
        phone.setText("13812345678");
        // The user deletes the "2" of "138 12|34 5678" and types a "9" where it stood.
        phone.setSelection(6);
        // In "138 1234 5678" index 5 holds the "2", and the delete leaves the cursor at 5, so the
        // "9" is inserted there; the expected text shows it landing in the same group.
        phone.getText().delete(5, 6);
        phone.getText().insert(phone.getSelectionStart(), "9");
        assertEquals("138 1934 5678", phone.getText().toString());
    }

    @Test
    public void countsShortenFromTenThousand() {
        assertEquals("9999", StringUtils.formatNumber(9999));
        // 12345 is 1.2345 ten-thousands, shown with one decimal here and with two by
        // formatNumKeep2Decimal on the next line.
        assertEquals("1.2万", StringUtils.formatNumber(12345));
        assertEquals("1.23万", StringUtils.formatNumKeep2Decimal(12345));
        assertEquals("1.2亿", NumberFormatUtils.formatCountNum(123456789));
        assertEquals("1.2万", NumberFormatUtils.formatCountNum(12000));
        assertEquals("", NumberFormatUtils.formatCountNum2(0));
        // Counts above 99 are capped, so 120 shows as 99+.
        assertEquals("99+", NumberFormatUtils.formatCount(120));
        // Equal numbers mean there are no more pages, while 2 against 3 still leaves one.
        assertTrue(PageNumUtils.hasNoMore(3, 3));
        assertFalse(PageNumUtils.hasNoMore(2, 3));
    }

    @Test
    public void skinStartsAsGirlsAndToggles() {
        assertFalse(SexSkinUtils.isBoys());
        assertEquals("3", SexSkinUtils.getRecommendSexValue());
        SexSkinUtils.changeSex();
        assertTrue(SexSkinUtils.isBoys());
        assertEquals("1", SexSkinUtils.getRecommendSexValue());
        assertEquals("1", SexSkinUtils.hotListType());
        // Toggling again brings back the starting skin, so the test ends in the state it began
        // with.
        SexSkinUtils.changeSex();
        assertFalse(SexSkinUtils.isBoys());
    }
}
