/*
 * Reads the locally stored A/B-test assignments (LayerBean rows) through DbHelper and answers
 * yes/no questions about them. Every query calls getAbTestData again and scans the whole list, so
 * results always match the current table and nothing is cached. A read failure is logged and
 * becomes null, which every query treats as "no experiment". A test is identified by its test_name
 * string, and a variant by its group_name.
 */
package com.sina.anime.ui.helper;

import data.orm.DbHelper;

import com.sina.anime.db.LayerBean;
import com.tortetor.common.utils.LogUtils;

import java.util.List;

public class AbTestDataHelper {
    /**
     * 获取AbTest数据库数据
     */
    public static List<LayerBean> getAbTestData() {
        try {
            // Loads every LayerBean row on each call; the scans below depend on this to see rows
            // written or cleared since the last query.
            return DbHelper.listAll(LayerBean.class);
        } catch (Exception e) {
            LogUtils.error(e.getMessage() + "---LayerBean--获取 数据库失败");
            return null;
        }
    }

    /**
     * 删除数据库中数据
     */
    public static void delAbTestData() {
        try {
            // Removes every LayerBean row; a failure is only logged, so the caller cannot tell
            // whether the table was actually cleared.
            DbHelper.deleteAll(LayerBean.class);
        } catch (Exception e) {
            LogUtils.error(e.getMessage() + "---LayerBean--清除数据库失败");
        }

    }

    /**
     * Returns the first row whose test_name is "pay-lication", or null when no row matches or the
     * read failed.
     */
    public static LayerBean getTestData() {
        List<LayerBean> beanList = getAbTestData();
        if (beanList != null) {
            for (int i = 0; i < beanList.size(); i++) {
                LayerBean bean = beanList.get(i);
                if (bean.test_name.equals("pay-lication")) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * True when any row carries the "pay-lication" test name, whatever its group; it uses the same
     * scan as getTestData.
     */
    public static boolean isStartAbTest() {
        List<LayerBean> beanList = getAbTestData();
        if (beanList != null) {
            for (int i = 0; i < beanList.size(); i++) {
                LayerBean bean = beanList.get(i);
                if (bean.test_name.equals("pay-lication")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 开启第一套
     */
    public static boolean isStartA() {
        List<LayerBean> beanList = getAbTestData();
        if (beanList != null) {
            for (int i = 0; i < beanList.size(); i++) {
                LayerBean bean = beanList.get(i);
                // Test name and group "a" must both match on the same row; a row for this test in
                // another group gives false.
                if (bean.test_name.equals("pay-lication") && bean.group_name.equals("a")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 开启 第二套方案
     */
    public static boolean isStartB() {
        List<LayerBean> beanList = getAbTestData();
        if (beanList != null) {
            for (int i = 0; i < beanList.size(); i++) {
                LayerBean bean = beanList.get(i);
                // Same scan as isStartA, but for group "b".
                if (bean.test_name.equals("pay-lication") && bean.group_name.equals("b")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 首页推荐位ABTest 测试
     */
    public static boolean isHomeABTest() {
        List<LayerBean> beanList = getAbTestData();
        if (beanList != null) {
            for (int i = 0; i < beanList.size(); i++) {
                LayerBean bean = beanList.get(i);
                // Only group "b" of the homepage recommend test returns true; group "a", any other
                // group, or no row at all gives false.
                if (bean.test_name.equals("homepage-crecommend-location") && bean.group_name.equals("b")) {
                    return true;
                }
            }
        }
        return false;
    }
}
