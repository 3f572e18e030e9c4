/*
 * Turns a frame-list response into mineList, the frames the user has a record for, and shopList,
 * every frame not shielded. Each array entry is parsed twice into separate beans, so the two lists
 * never share an object. mineList puts the worn frame first, then in-time frames with the newest
 * record first, then expired frames newest first; shopList is ordered by sort_num, largest first.
 */
package com.sina.anime.bean.avatar;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class AvatarFrameListBean implements Parser<AvatarFrameListBean> {
    public List<AvatarFrameBean> mineList = new ArrayList<>();
    public List<AvatarFrameBean> shopList = new ArrayList<>();

    @Override
    public AvatarFrameListBean parse(Object o, Object... obj) throws Exception {
        JSONObject reader = (JSONObject) o;
        JSONArray frameArray = reader.optJSONArray("avatar_frame_list");
        JSONObject logObject = reader.optJSONObject("user_avatar_log");
        String site = reader.optString("site_image");

        List<AvatarFrameBean> canUseList = new ArrayList<>();
        List<AvatarFrameBean> overDayList = new ArrayList<>();
        // Only one worn frame is kept: if several are worn, the last one replaces the earlier, and
        // the replaced ones land in neither canUseList nor mineList.
        AvatarFrameBean wearBean = null;
        if (frameArray != null && frameArray.length() > 0) {
            int frameArrayLength = frameArray.length();
            for (int i = 0; i < frameArrayLength; i++) {
                // A non-object array entry parses to defaults with hasLog false, so it reaches
                // only shopList.
                AvatarFrameBean avatarFrameBean = new AvatarFrameBean().parse(frameArray.optJSONObject(i), logObject, site);
                if (avatarFrameBean.hasLog) {
                    if (avatarFrameBean.isInTime()) {
                        if (avatarFrameBean.isWear()) {
                            wearBean = avatarFrameBean;
                        } else {
                            canUseList.add(avatarFrameBean);
                        }
                    } else {
                        overDayList.add(avatarFrameBean);
                    }
                }
                //商城商品
                AvatarFrameBean avatarFrameBeanShop = new AvatarFrameBean().parse(frameArray.optJSONObject(i), logObject, site);
                if (!avatarFrameBeanShop.isShield()) {
                    shopList.add(avatarFrameBeanShop);
                }
            }
        }
        if (wearBean != null) {
            //已佩戴的排在最前
            mineList.add(wearBean);
        }
        // o2 minus o1 sorts in descending order; create times 100 and 200 put 200 first.
        mineList.addAll(canUseList.stream().sorted((o1, o2) -> o2.log_create_time - o1.log_create_time).collect(Collectors.toList()));
        mineList.addAll(overDayList.stream().sorted((o1, o2) -> o2.log_create_time - o1.log_create_time).collect(Collectors.toList()));
        // shopList is replaced by the new sorted list from collect.
        shopList = shopList.stream().sorted((o1, o2) -> o2.sort_num - o1.sort_num).collect(Collectors.toList());
        return this;
    }

}
