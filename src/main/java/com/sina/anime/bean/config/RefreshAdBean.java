/*
 * Maps a config JSON holding six ad arrays (drop-down, small drop-down and small pop, each for
 * male and female) onto six pre-built RefreshAdItemBean slots. parse reads only the first element
 * of each array and delegates field extraction to RefreshAdItemBean.parse. It returns this, so the
 * caller gets the same object back.
 */
package com.sina.anime.bean.config;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class RefreshAdBean implements Parser {

    public RefreshAdItemBean recommend_male_drop_down_bean;
    public RefreshAdItemBean recommend_female_drop_down_bean;

    public RefreshAdItemBean recommend_male_drop_down_small_bean;
    public RefreshAdItemBean recommend_female_drop_down_small_bean;

    public RefreshAdItemBean recommend_male_small_pop_bean;
    public RefreshAdItemBean recommend_female_small_pop_bean;

    /**
     * Every slot is allocated here, so the slot fields are non-null even when the JSON lacks an
     * array. A slot that is never filled keeps default values, such as a null title and a
     * click_type of 0.
     */
    public RefreshAdBean() {
        recommend_male_drop_down_bean = new RefreshAdItemBean();
        recommend_female_drop_down_bean = new RefreshAdItemBean();

        recommend_male_drop_down_small_bean = new RefreshAdItemBean();
        recommend_female_drop_down_small_bean = new RefreshAdItemBean();

        recommend_male_small_pop_bean = new RefreshAdItemBean();
        recommend_female_small_pop_bean = new RefreshAdItemBean();
    }

    @Override
    public Object parse(Object src, Object... args) throws Exception {
        if (null == src) {
            return this;
        }
        if (src instanceof JSONObject) {
            JSONObject opSrc = (JSONObject) src;

            // Each block below follows one rule: a missing or empty array skips the slot;
            // otherwise element 0 is parsed and the rest are ignored. For example, two objects
            // under "recommend_male_drop_down" fill the slot from the first one only. If element 0
            // is not an object, optJSONObject yields null and the slot is left as it was.
            JSONArray opMaleDropDail = opSrc.optJSONArray("recommend_male_drop_down");
            if (opMaleDropDail != null && opMaleDropDail.length() > 0) {
                recommend_male_drop_down_bean.parse(opMaleDropDail.optJSONObject(0));
            }

            JSONArray opFemaleDropDail = opSrc.optJSONArray("recommend_female_drop_down");
            if (opFemaleDropDail != null && opFemaleDropDail.length() > 0) {
                recommend_female_drop_down_bean.parse(opFemaleDropDail.optJSONObject(0));
            }

            JSONArray opMaleMiniDropDial = opSrc.optJSONArray("recommend_male_drop_down_small");
            if (opMaleMiniDropDial != null && opMaleMiniDropDial.length() > 0) {
                recommend_male_drop_down_small_bean.parse(opMaleMiniDropDial.optJSONObject(0));
            }

            JSONArray opFemaleMiniDropDial = opSrc.optJSONArray("recommend_female_drop_down_small");
            if (opFemaleMiniDropDial != null && opFemaleMiniDropDial.length() > 0) {
                recommend_female_drop_down_small_bean.parse(opFemaleMiniDropDial.optJSONObject(0));
            }

            JSONArray opMaleMiniEpi = opSrc.optJSONArray("recommend_male_small_pop");
            if (opMaleMiniEpi != null && opMaleMiniEpi.length() > 0) {
                recommend_male_small_pop_bean.parse(opMaleMiniEpi.optJSONObject(0));
            }

            JSONArray opFemaleMiniEpi = opSrc.optJSONArray("recommend_female_small_pop");
            if (opFemaleMiniEpi != null && opFemaleMiniEpi.length() > 0) {
                recommend_female_small_pop_bean.parse(opFemaleMiniEpi.optJSONObject(0));
            }
        }
        return this;
    }
}
