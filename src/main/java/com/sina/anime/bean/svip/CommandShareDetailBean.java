/*
 * Parses a share-code response into the fields shown on a share card. The code, link, cover image
 * and intro come from weixin_share_code. The sharer's nickname and avatar are found by looking up
 * that object's user_id in the user_info_list map. Both image paths are passed to prependHost
 * together with the response's site_image.
 */
package com.sina.anime.bean.svip;

import android.text.TextUtils;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class CommandShareDetailBean implements Parser<CommandShareDetailBean>, Serializable {

    public String share_image = "";//分享的图片
    public String shareContent = "";//分享显示内容
    public String shareUserAvatar = "";//分享人头像
    public String shareUserName = "";//分享人昵称
    public String shareLink = "";   //微信分享的链接
    public String share_action_name = "";  //操作名称
    public String share_id = "";  //分享id
    public String share_code = "";  //分享码

    @Override
    public CommandShareDetailBean parse(Object object, Object... other) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            String site_image = jsonObject.optString("site_image");
            //分享码 信息
            JSONObject shareCodeObject = jsonObject.optJSONObject("weixin_share_code");
            // Stays empty when weixin_share_code is absent or has no user_id; the user lookup is
            // then skipped, and name and avatar stay empty.
            String shareUserId = "";
            if (shareCodeObject != null) {
                share_id = shareCodeObject.optString("share_id");
                share_code = shareCodeObject.optString("share_code");
                shareLink = shareCodeObject.optString("share_link");
                share_image = shareCodeObject.optString("share_code_cover");
                // Overwrites the raw cover path with the result of prependHost, so the raw path is
                // not kept.
                share_image = ImageUrlUtils.prependHost(share_image, site_image);
                shareContent = shareCodeObject.optString("share_code_intro");
                share_action_name = shareCodeObject.optString("share_action_name");
                shareUserId = shareCodeObject.optString("user_id");
            }
            if (!TextUtils.isEmpty(shareUserId)) {
                JSONObject relationUserObject = jsonObject.optJSONObject("user_info_list");
                if (relationUserObject != null) {
                    // user_info_list is an object keyed by user id, not an array.
                    JSONObject shareUserInfoObject = relationUserObject.optJSONObject(shareUserId);
                    if (shareUserInfoObject != null) {
                        shareUserName = shareUserInfoObject.optString("user_nickname");
                        shareUserAvatar = ImageUrlUtils.prependHost(shareUserInfoObject.optString("user_avatar"), site_image);
                    }
                }
            }
        }
        return this;
    }
}
