package com.tortetor.common;

/**
 * SpUtils keys read at start-up. Each is the key its value is written under.
 */
public class AppConstants {

    /**
     * Written by the gender page (SplashGenderSelectSelectFragment) once a gender is chosen.
     */
    public static final String SP_GENDER_SELECTED = CommonConstants.genderConfigKey;

    /**
     * The version code stored at the last guide/init (GuideActivity.launch).
     */
    public static final String SP_VERSION_CODE = CommonConstants.guideInitKey;

    /**
     * The gender the skin follows (SexSkinUtils), and its value when none is stored.
     */
    public static final String GENDER_KEY = CommonConstants.genderKey;
    public static final String DEFAULT_GENDER = CommonConstants.genderFemale;
}
