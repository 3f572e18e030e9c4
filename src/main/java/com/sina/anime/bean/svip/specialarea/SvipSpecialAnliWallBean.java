/*
 * Builds one recommendation-wall card by joining lookup tables in data, all keyed by the item's
 * object_id. post_anli_list gives the post id, comic id and score; comic_list, post_list,
 * post_content_list and user_list then fill in the comic name, author id, text and author profile.
 * A site_image in data overrides the passed host. Only object_id and the post_anli_list entry are
 * required; each later lookup has its own try block, so a missing table leaves just its fields
 * unset.
 */
package com.sina.anime.bean.svip.specialarea;

import com.sina.anime.bean.svip.SvipInfo;
import com.sina.anime.bean.svip.mine.SvipMineLocationBean;
import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

public class SvipSpecialAnliWallBean {
    public String post_id;
    public String comic_id;
    public double comic_score;
    public String comic_name;
    public String user_nickname;
    public String user_avatar;
    public String post_content;

    public String user_id;
    public SvipInfo mSvipInfo = new SvipInfo();

    public SvipSpecialAnliWallBean parse(SvipMineLocationBean superBean, JSONObject item, JSONObject data, String site_image) throws Exception {
        if(data.has("site_image")){
            site_image = data.optString("site_image");
        }

        String object_id = item.getString("object_id");

        JSONObject post_anli_list = data.getJSONObject("post_anli_list");
        JSONObject post_anli_object = post_anli_list.getJSONObject(object_id);

        post_id = post_anli_object.getString("post_id");
        comic_id = post_anli_object.optString("comic_id");
        // Score is rounded up, so 8.2 becomes 9.0, and an absent score gives 0.
        comic_score = Math.ceil(post_anli_object.optDouble("comic_score", 0));

        try {
            JSONObject comic_list = data.getJSONObject("comic_list");
            JSONObject comic_item = comic_list.optJSONObject(comic_id);
            // comic_id is replaced by the comic_list entry's own id when that entry exists.
            comic_id = comic_item.optString("comic_id");
            comic_name = comic_item.optString("comic_name");
        } catch (Exception e) {
        }

        try {
            JSONObject post_list = data.getJSONObject("post_list");
            JSONObject post_item = post_list.getJSONObject(object_id);
            user_id = post_item.optString("user_id");
        } catch (Exception e) {
        }

        try {
            JSONObject post_content_list = data.getJSONObject("post_content_list");
            JSONObject post_content_object = post_content_list.getJSONObject(object_id);
            post_content = post_content_object.optString("post_content");
        } catch (Exception e) {
        }

        try {
            JSONObject user_list = data.getJSONObject("user_list");
            JSONObject userObjet = user_list.optJSONObject(user_id);
            user_nickname = userObjet.optString("user_nickname");
            user_avatar = userObjet.optString("user_avatar");
            user_avatar = ImageUrlUtils.prependHost(user_avatar, site_image);
        } catch (Exception e) {
        }

        // Runs outside any try block, with user_id as resolved from post_list, which may still be
        // null here.
        mSvipInfo.parseVipUserList(data,user_id);

        return this;
    }
}
