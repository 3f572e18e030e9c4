package com.sina.anime.control;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager pages restored by the FragmentManager are not created through the adapter's getItem, so
 * the screen's own fields for them stay empty: fix removes them before the adapter is set, and the
 * adapter creates each page anew.
 */
public class ViewPagerUtils {

    public static void fix(FragmentManager fragmentManager, ViewPager viewPager) {
        if (fragmentManager == null || viewPager == null) {
            return;
        }
        String tagPrefix = "android:switcher:" + viewPager.getId() + ":";
        FragmentTransaction transaction = null;
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.getTag() != null && fragment.getTag().startsWith(tagPrefix)) {
                if (transaction == null) {
                    transaction = fragmentManager.beginTransaction();
                }
                transaction.remove(fragment);
            }
        }
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
        }
    }
}
