/*
 * Holds three menu entries, each filled by MenuSettingBean.parse from its own sub-object of one
 * config JSON. Parsing also hands the female and male comic category objects to the shared
 * ReactPropsBuilder instance.
 */
package com.sina.anime.bean.config;

import com.sina.anime.rn.props.ReactPropsBuilder;

import java.io.Serializable;

import org.json.JSONObject;

public class MenuSettingListBean implements Serializable {
    public MenuSettingBean gameSettingBean;
    public MenuSettingBean shopSettingBean;
    public MenuSettingBean manyuSettingBean;

    /**
     * The three entries are created up front, so callers never see null, even when parse gets a
     * null object or a key is missing.
     */
    public MenuSettingListBean() {
        gameSettingBean = new MenuSettingBean();
        shopSettingBean = new MenuSettingBean();
        manyuSettingBean = new MenuSettingBean();
    }

    public MenuSettingListBean parse(JSONObject object) {
        if (object != null) {
            JSONObject opGameSetting = object.optJSONObject("game_setting");
            JSONObject opShopSetting = object.optJSONObject("shop_setting");
            JSONObject opManyuSetting = object.optJSONObject("manyu_setting");

            JSONObject opFemaleCategory = object.optJSONObject("female_comic_cate");
            JSONObject opMaleCategory = object.optJSONObject("male_comic_cate");
            ReactPropsBuilder.getInstance().setComicCategories(opFemaleCategory, opMaleCategory);

            gameSettingBean.parse(opGameSetting);
            shopSettingBean.parse(opShopSetting);
            manyuSettingBean.parse(opManyuSetting);
        }
        return this;
    }
}
