/*
 * Holds shared app-wide values: preference keys, gender values, paging sizes, aspect ratios,
 * feedback page URLs and app key names.
 */
package com.tortetor.common;

/**
 * Every field except appKeys is a non-final static, so any code can reassign it at runtime.
 */
public class CommonConstants {

    public static String lastRefreshLoginKey = "last_refresh_login";
    public static float coverAspectRatio = 0.9173333F;
    /**
     * Evaluates 8/11 in float arithmetic, roughly 0.727.
     */
    public static float thumbAspectRatio = 8.0f / 11.0f;

    public static int pageSize = 20;
    public static int maxPageSize = 50;
    public static int columnCount = 12;

    public static int maxCount = 100;
    public static int defaultCount = 10;
    public static String genderKey = "gender";
    public static String genderMale  ="male";
    public static String genderFemale = "female";
    public static String genderConfigKey  ="boy_or_girl_config";
    public static String feedbackProblemUrl = "http://app.example/space/feedback/problem?header=hidden";
    public static String feedbackRecordUrl = "http://app.example/space/feedback/record?header=hidden";
    public static String openSourceKey="openSource";
    public static String recommendFinalChapterPrefix="recommend_final_chapter_works_";
    public static String guideInitKey="guide_init";


    /**
     * The final modifier fixes the array reference, not its two elements.
     */
    public static final String[] appKeys = new String[]{"app_uf","app_us"};
}
