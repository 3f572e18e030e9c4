package com.sina.anime.utils.abtest;

import com.sina.anime.db.LayerBean;
import com.sina.anime.ui.helper.AbTestDataHelper;
import com.tortetor.common.bean.statistic.PointLog;

import java.util.List;

/**
 * 广告位 A/B 测试。每个广告位的测试名由位置和投放的 user_type 组成；
 * 本地存有该测试的分层数据（启动时由 getAbTestConfig 存入）且分组为 "b" 时走 B 方案，否则走 A 方案。
 */
public class ABTestUtils {

    private static final String GROUP_B = "b";

    /**
     * 测试名对应的分层数据（按 layerKey 或 test_name 匹配），没有时为 null
     */
    public static LayerBean getLayerBean(String testName) {
        if (testName == null) {
            return null;
        }
        List<LayerBean> list = AbTestDataHelper.getAbTestData();
        if (list == null) {
            return null;
        }
        for (LayerBean bean : list) {
            if (testName.equals(bean.layerKey) || testName.equals(bean.test_name)) {
                return bean;
            }
        }
        return null;
    }

    public static boolean isB(String testName) {
        LayerBean bean = getLayerBean(testName);
        return bean != null && GROUP_B.equals(bean.group_name);
    }

    /**
     * 参与测试的广告位曝光
     */
    public static void abTestPointLogExposure(String testName) {
        upload(testName, "001");
    }

    /**
     * 参与测试的广告位点击
     */
    public static void abTestPointLogClick(String testName) {
        upload(testName, "002");
    }

    private static void upload(String testName, String action) {
        LayerBean bean = getLayerBean(testName);
        if (bean == null) {
            return;
        }
        PointLog.upload(new String[]{"test_id", "group_id", "layer_id", "target"},
                new String[]{bean.test_id, bean.group_id, bean.layer_id, testName}, "200", "001", action);
    }

    public static String getRecommendAdName(int adIndex, int userType) {
        return "recommend_ad_" + adIndex + "_" + userType;
    }

    public static String getUpdateRecADName(int pageIndex, int adIndex, int userType) {
        return "update_rec_ad_" + pageIndex + "_" + adIndex + "_" + userType;
    }

    public static String getRecommendFloatAdName(int userType) {
        return "recommend_float_ad_" + userType;
    }

    public static String getRecommendActivityADName(int userType) {
        return "recommend_activity_ad_" + userType;
    }

    public static String getOpenActivityAdName(int position, int userType) {
        return "open_vip_activity_ad_" + position + "_" + userType;
    }

    public static String getOpenActivityAdName2(int position, int userType) {
        return "open_svip_activity_ad_" + position + "_" + userType;
    }

    public static String getMainMaskAdName(int userType) {
        return "main_mask_ad_" + userType;
    }

    public static String getFanCpmAdv(int userType) {
        return "fan_cpm_ad_" + userType;
    }

    public static String getFollowBarAdName(int userType) {
        return "follow_bar_ad_" + userType;
    }

    public static String getH5WelfareTopAdName(int userType) {
        return "h5_welfare_top_ad_" + userType;
    }

    public static String getReaderChapterEndAd(String comicId, int userType) {
        return "reader_chapter_end_ad_" + comicId + "_" + userType;
    }

    public static String getReaderWindowAd(String comicId, int userType) {
        return "reader_window_ad_" + comicId + "_" + userType;
    }
}
