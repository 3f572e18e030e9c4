/*
 * Offers one static checkAppointment call, which does nothing.
 */
package com.sina.anime.control.main;

import com.sina.anime.base.BaseActivity;

public class MainCheckAppointmentHelper {
    public static void checkAppointment(final BaseActivity baseActivity) {
    }
}
