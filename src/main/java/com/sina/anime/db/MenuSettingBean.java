/*
 * Stores server configuration entries, one per row in MENU_SETTING, each a key with a raw
 * config_value string. parse fills a row from JSON and getMenuSetting loads the first row for a
 * key. The two getters turn config_value into typed objects on demand.
 */
package com.sina.anime.db;

import data.orm.DbHelper;

import com.orm.dsl.Ignore;
import com.orm.dsl.Table;
import com.sina.anime.bean.config.ConfigComicCateValue;
import com.sina.anime.bean.config.ConfigMineValue;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 导航栏配置
 */
@Table(name = "MENU_SETTING")
public class MenuSettingBean extends DbHelper implements Serializable {

    //有赞商城配置
    public static final String KEY_YOUZAN_SETTING = "youzan_setting";
    //游戏中心配置
    public static final String KEY_GAME_SETTING = "game_setting";
    //活动中心配置
    public static final String KEY_ACTIVITY = "activity_setting";
    //动画联盟配置
    public static final String KEY_COMIC_PARTNER = "comic_partner_setting";
    //我的画风配置
    public static final String KEY_MALE_COMIC_CATE = "male_comic_cate";
    public static final String KEY_FEMALE_COMIC_CATE = "female_comic_cate";

    //慢娱频道控制
    public static final String KEY_MANYU_SETTING = "manyu_setting";
    //次元购控制
    public static final String KEY_CIYUANGOU_SETTING = "ciyuangou_setting";

    public static final String KEY_CHILD_SETTING = "young_mode_setting";
    /**
     * Cache filled on the first getMineConfigValue call and not stored in the table.
     */
    @Ignore
    private ConfigMineValue configMineValue;
    public static final String KEY_SPECIAL_SHARE_VCOIN = "special_share_vcoin";

    public static final String KEY_NFT_SETTING = "nft_setting";

    public String config_id = "";
    public String config_group = "";
    public String config_name = "";
    public String config_key = "";
    public String config_des = "";
    public String config_value;

    /**
     * Missing keys become empty strings through optString, including config_value, so the getters
     * never see null after a parse.
     */
    public MenuSettingBean parse(JSONObject bean) throws Exception {
        this.config_id = bean.optString("config_id");
        this.config_group = bean.optString("config_group");
        this.config_name = bean.optString("config_name");
        this.config_key = bean.optString("config_key");
        this.config_des = bean.optString("config_des");
        this.config_value = bean.optString("config_value");
        return this;
    }

    /**
     * Matches on the CONFIGKEY column and returns the first hit, or null when there is none.
     */
    public static MenuSettingBean getMenuSetting(String configKey) {
        List<MenuSettingBean> youzanConfigBeans = DbHelper.find(MenuSettingBean.class,
                "CONFIGKEY = ?", configKey);
        if (youzanConfigBeans != null && !youzanConfigBeans.isEmpty()) {
            return youzanConfigBeans.get(0);
        }
        return null;
    }

    /**
     * Parses config_value again on every call; nothing is cached.
     */
    public ConfigComicCateValue getComicCateConfigValue() {
        return ConfigComicCateValue.parse(config_value);
    }

    /**
     * Parses config_value only on the first call and returns the same object afterwards; parse
     * does not clear the cache, so a later parse on this instance is not reflected here.
     */
    public ConfigMineValue getMineConfigValue() {
        if (configMineValue == null) {
            configMineValue = new ConfigMineValue();
            configMineValue.parse(config_value);
        }
        return configMineValue;
    }
}
