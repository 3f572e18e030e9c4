/*
 * Applies the client configuration response. It replaces the stored latest-version record and the
 * guide images, writes several settings into SpUtils, and sets isShowKol from a switch.
 */
package com.sina.anime.bean.user;

import android.text.TextUtils;

import com.sina.anime.db.GuideImageBean;
import com.sina.anime.db.UpdateVersionBean;
import com.tortetor.common.utils.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * des:客户端配置文件的bean
 */
public class ConfigBean implements Parser<ConfigBean>{


    public boolean isShowKol;

    @Override
    public ConfigBean parse(Object o, Object... objects) throws Exception {
        if(o != null && o instanceof  JSONObject) {
            JSONObject jsonObject = (JSONObject) o;
            JSONObject latestVersionObj = jsonObject.optJSONObject("android_latest_version");



            // Every stored version row is deleted before the new one is saved, so only the latest
            // is kept.
            UpdateVersionBean.deleteAll(UpdateVersionBean.class);
            new UpdateVersionBean().parse(latestVersionObj).save();

            String contributeUrl = jsonObject.optString("contribute_url");
            String app_image_ver = jsonObject.optString("app_image_ver");
            // Only the exact string on enables it; a missing key reads as empty and gives false.
            isShowKol = "on".equals(jsonObject.optString("app_weibov_switch"));

            SpUtils.getInstance().put("contribute_url", contributeUrl);
            SpUtils.getInstance().put("app_image_ver", app_image_ver);
            JSONArray h5_domain = jsonObject.optJSONArray("h5_domain");
            // A missing or empty array leaves the previously stored domain list in place.
            if (h5_domain != null && h5_domain.length() > 0)
                SpUtils.getInstance().put("app_h5_domain", h5_domain.toString());

            setBaseHost(jsonObject.optString("site_api"));

            //保存首次开屏的图片数据
            JSONArray imageArray = jsonObject.optJSONArray("guide_image");
            try {
                // A failed delete is swallowed so that the new guide images are still saved.
                GuideImageBean.deleteAll(GuideImageBean.class);
            } catch (Exception e) {
            }
            if (imageArray != null && imageArray.length() > 0) {
                for (int i = 0; i < imageArray.length(); i++) {
                    new GuideImageBean().parse(imageArray.optJSONObject(i)).save();
                }
            }
            int guideImageIndex = jsonObject.optInt("guide_image_index");
            // optInt yields 0 both when the key is missing and when it holds 0, and either case is
            // stored as 1.
            if (guideImageIndex == 0) guideImageIndex = 1;
            SpUtils.getInstance().put("guide_image_index", guideImageIndex);
        }

        return this;
    }

    private void setBaseHost(String apiServer) {
        String host = SpUtils.getInstance().getString("base_host", "");
        // An empty value keeps the stored host. The comparison runs before trimming, so a value
        // ending in a slash is written again without the slash, even when the stored host already
        // equals the trimmed value.
        if (!TextUtils.isEmpty(apiServer) && !host.equals(apiServer)) {
            if (apiServer.endsWith("/"))
                apiServer = apiServer.substring(0, apiServer.length() - 1);
            SpUtils.getInstance().put("base_host", apiServer);
        }
    }
}
