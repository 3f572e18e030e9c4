/*
 * Holds an app update description parsed from a config JSON object and decides whether the
 * installed app is older.
 */
package com.sina.anime.db;

import data.orm.DbHelper;

import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class UpdateVersionBean extends DbHelper implements Serializable {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getVersionCode() {
        return versionCode;
    }

    private long versionCode;
    public String downloadUrl;
    public String uploadMessage;
    public boolean isNeedUpload;
    public boolean isForce;


    /**
     * A null argument leaves the object unchanged; the link, message and force flag come from the
     * nested cfg object.
     */
    public UpdateVersionBean parse(JSONObject data) {
        if (data != null) {
            version = data.optString("cfg_val");
            versionCode = data.optLong("cfg_code");
            data = data.optJSONObject("cfg");
            if (data != null) {
                downloadUrl = data.optString("app_download_url");
                uploadMessage = data.optString("app_update_message");
                // Only the exact text yes marks the update as forced.
                isForce = "yes".equals(data.optString("app_update_force"));
            }
            long appVersionCode = AppUtils.getVersionCode();
            // With installed code 120 and cfg_code 125, plus a non-empty version, message and
            // link, isNeedUpload becomes true; it is never set back to false here.
            if (!StringUtils.isEmpty(this.version) &&
                    !StringUtils.isEmpty(this.uploadMessage) &&
                    !StringUtils.isEmpty(this.downloadUrl) &&
                    appVersionCode < this.versionCode) {
                isNeedUpload = true;
            }
        }

        return this;
    }

}
