/*
 * Parses the app configuration response, mostly for its side effects. It replaces the stored
 * update-version and menu-setting rows through DbHelper, writes several strings to SpUtils, and
 * hands the child-mode setting to ChildModeManager. Only the guide images, their index, the
 * headline comic id and the gray-theme flag are kept on the bean itself. Order inside parse
 * matters: the "young_mode_setting" lookup runs only after the menu rows have been deleted and
 * re-saved from this response.
 */
package com.sina.anime.bean.config;

import android.text.TextUtils;

import data.orm.DbHelper;

import com.sina.anime.db.GuideImageBean;
import com.sina.anime.db.MenuSettingBean;
import com.sina.anime.db.UpdateVersionBean;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.SpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class ConfigBean implements Parser<ConfigBean> {
    public List<GuideImageBean> mGuidImages = new ArrayList<>();
    public int guide_image_index;
    public String mTouTiaoComicId;
    public boolean globalGrayEnable = false;

    public ConfigBean() {
    }

    /**
     * An image is kept only when it passes isValid against its own current_time and is either a
     * GroMore entry or has an image URL. An exception ends the loop, but images added so far are
     * kept. guide_image_index is read even when the array is missing or parsing failed.
     */
    private void parseGuidImage(JSONObject json) {
        try {
            JSONArray guidImageArr = json.optJSONArray("guide_image");
            if (guidImageArr != null && guidImageArr.length() > 0) {
                for (int i = 0; i < guidImageArr.length(); i++) {
                    JSONObject guidImageJson = guidImageArr.optJSONObject(i);
                    GuideImageBean guidImageBean = new GuideImageBean().parse(guidImageJson);
                    if (guidImageBean.isValid(guidImageBean.current_time)) {
                        if (guidImageBean.isGroMore() || !TextUtils.isEmpty(guidImageBean.getImageUrl())) {
                            mGuidImages.add(guidImageBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        guide_image_index = json.optInt("guide_image_index");
    }

    @Override
    public ConfigBean parse(Object data, Object... args) throws Exception {
        if (data == null || !(data instanceof JSONObject)) {
            return this;
        }

        JSONObject json = (JSONObject) data;
        // app升级版本信息
        JSONObject androidLatestVersion = json.optJSONObject("android_latest_version");

        // Existing version rows are cleared first, so the table holds only the version from this
        // response.
        DbHelper.deleteAll(UpdateVersionBean.class);
        UpdateVersionBean versionBean = new UpdateVersionBean().parse(androidLatestVersion);
        versionBean.save();

        // 投稿地址
        String contribute_url = json.optString("contribute_url");
        // optString returns "" for a missing key, so a response without contribute_url overwrites
        // the stored value with an empty string; app_image_ver below behaves the same way.
        SpUtils.getInstance().put("contribute_url", contribute_url);

        String app_image_ver = json.optString("app_image_ver");

        SpUtils.getInstance().put("app_image_ver", app_image_ver);

        // h5 domains
        JSONArray h5DomainArray = json.optJSONArray("h5_domain");
        // Domains are stored only when the array has entries, so a missing or empty array keeps
        // the previously stored value.
        if (h5DomainArray != null && h5DomainArray.length() > 0) {
            // 域名对应值 单独存储
            SpUtils.getInstance().put("app_h5_domain", h5DomainArray.toString());
        }

        // 引导图数据
        parseGuidImage(json);

        // 官方微博昵称
        JSONObject officialWeiboJsonObj = json.optJSONObject("official_weibo");
        if (officialWeiboJsonObj != null) {
            String weiboName = officialWeiboJsonObj.optString("name");
            String weiboId = officialWeiboJsonObj.optString("weibo_uid");
            // Both name and uid must be present; otherwise the previously stored pair is left
            // unchanged.
            if (!StringUtils.isEmpty(weiboName) && !StringUtils.isEmpty(weiboId)) {
                SpUtils.getInstance().put("weibo_name", weiboName);
                SpUtils.getInstance().put("weibo_uid", weiboId);
            }
        }

        // menu setting
        DbHelper.deleteAll(MenuSettingBean.class);
        JSONObject menuJsonObj = json.optJSONObject("menu_setting_list");
        if (menuJsonObj != null) {
            Iterator<String> menuKeys = menuJsonObj.keys();
            while (menuKeys.hasNext()) {
                String key = menuKeys.next();

                // Each key has its own try, so one malformed entry is skipped without losing the
                // rest.
                try {
                    JSONObject menuSettingJsonObj = menuJsonObj.getJSONObject(key);
                    MenuSettingBean menuSettingBean = new MenuSettingBean().parse(menuSettingJsonObj);
                    menuSettingBean.save();
                } catch (Exception e) {
                }
            }
        }

        //特殊分享墨币配置
        JSONObject redPackageJsonObj = json.optJSONObject("special_share_vcoin");
        if(redPackageJsonObj!=null){
            // The share config reuses the menu-setting row layout: config_value holds the share
            // title, config_des the share content, and the fixed config_key "special_share_vcoin"
            // identifies it.
            MenuSettingBean menuSettingBean = new MenuSettingBean();
            menuSettingBean.config_id = redPackageJsonObj.optString("id");
            menuSettingBean.config_name = redPackageJsonObj.optString("name");
            menuSettingBean.config_value = redPackageJsonObj.optString("share_title");
            menuSettingBean.config_des = redPackageJsonObj.optString("share_content");
            menuSettingBean.config_key = "special_share_vcoin";
            menuSettingBean.save();
        }

        //获取儿童模式配置
        MenuSettingBean childModeConfig  = MenuSettingBean.getMenuSetting("young_mode_setting");
        if(childModeConfig!=null){
            ChildModeManager.getInstance().loadConfig(childModeConfig.config_value);
        }

        // 头条广告位置漫画id
        JSONObject toutiaoActivatedRowObj = json.optJSONObject("activated_row");
        if(toutiaoActivatedRowObj != null) {
            mTouTiaoComicId = toutiaoActivatedRowObj.optString("comic_id");
        }

        // 灰色主题
        if ("on".equals(json.optString("black_theme"))) {
            globalGrayEnable = true;
        }

        return this;
    }
}
