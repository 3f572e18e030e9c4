/*
 * Parses the role page header response into the role, its rank, activities, image cards, linked
 * works, related users, the follow state and an unlock-code summary. The unlock-code part joins
 * three parts of the response: the role's code info, a config value and the week's read-code list
 * resolved through the comic and user maps. It compares the newest week entry and the list size
 * with values stored in SpUtils to decide whether to play an animation, then writes the new values
 * back. The nested beans are inner classes, so parse creates them through this instance.
 */
package com.sina.anime.bean.dimensional;

import com.sina.anime.bean.user.UserInfoBean;
import com.tortetor.common.utils.ImageUrlUtils;
import com.tortetor.common.utils.SpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class StarRoleHeaderBean implements Serializable, Parser {
    /**
     * SpUtils key holding the create_day of the first week entry seen by the last parse.
     */
    public static final String FIRST_SEE_TIME = "first_see_time";
    /**
     * SpUtils key holding the size of the week list seen by the last parse.
     */
    public static final String FIRST_SEE_NUM = "first_see_num";

    public long current_time;
    public int today_role_star_value;
    public RoleRow roleRow;
    public boolean isFollow = false;
    public RoleRankRow roleRankRow;
    public List<StarRoleActivityBean> activityItemList = new ArrayList<>();
    public List<RoleCard> roleCards = new ArrayList<>();
    public List<StarRoleLinkItemBean> linkUserInfos = new ArrayList<>();
    public List<ProtectorUserInfo> protectorUserInfos = new ArrayList<>();
    public List<StarRoleLinkWorkItemBean> roleLinkWorks = new ArrayList<>();
    /**
     * Built only by the first parse in which hasData is true; later parses on the same instance
     * keep it as it is.
     */
    public ReadCodeInfoBean readCodeInfoBean;
    public StarRoleLoadingBean starRoleLoadingBean = new StarRoleLoadingBean();
    /**
     * True only when the code info has code_num above 0 and the advance-code config has
     * config_value above 0.
     */
    public boolean hasData;
    /**
     * Set only while readCodeInfoBean is being built; true when the stored first-see values
     * changed or the role's first button has not been marked shown.
     */
    public boolean hasShowAnimation;
    /**
     * True when the week list differs from what SpUtils recorded last time, by its first
     * create_day or by its size.
     */
    private boolean dataUpdata;

    public class AdvanceCodeNeedNumSettingBean implements Serializable {
        public String config_id;//id
        public String config_group;//配置分组
        public String config_name;//配置名
        public String config_key;
        public int config_value;
        public String config_desc;

        /**
         * A null bean leaves config_value at 0, which makes hasData false.
         */
        public AdvanceCodeNeedNumSettingBean parse(JSONObject bean) {
            if (bean != null) {
                config_id = bean.optString("config_id");
                config_group = bean.optString("config_group");
                config_name = bean.optString("config_name");
                config_key = bean.optString("config_key");
                config_value = bean.optInt("config_value");
                config_desc = bean.optString("config_desc");
            }
            return this;
        }
    }

    public class ReadCodeInfoBean implements Serializable {
        public int code_num;//解锁码
        public String comic_name;//作品名
        public int config_value;//次数
        public List<UserInfoBean> firstSeeUsers = new ArrayList<>();
    }

    public class WeekUserReadCodeBean implements Serializable {
        public String role_id;//角色id
        public String user_id;//用户id
        public String comic_id;//漫画id
        public long create_time;
        public long create_day;//创建日期

        /**
         * A null bean gives an entry with null ids and create_day 0, which is still added to the
         * week list.
         */
        public WeekUserReadCodeBean parse(JSONObject bean) {
            if (bean != null) {
                role_id = bean.optString("role_id");
                user_id = bean.optString("user_id");
                comic_id = bean.optString("comic_id");
                create_time = bean.optLong("create_time");
                create_day = bean.optLong("create_day");
            }
            return this;
        }
    }

    public class ComicInfoBean implements Serializable {
        public String comic_id;
        public String comic_name;
        public String comic_cover;
        public String comic_hcover;

        /**
         * Both cover paths are joined with siteImage; the comic name is used as the unlock-code
         * comic name.
         */
        public ComicInfoBean parse(JSONObject bean, String siteImage) {
            if (bean != null) {
                comic_id = bean.optString("comic_id");
                comic_name = bean.optString("comic_name");
                comic_cover = bean.optString("comic_cover");
                comic_cover = ImageUrlUtils.prependHost(comic_cover, siteImage);
                comic_hcover = bean.optString("comic_hcover");
                comic_hcover = ImageUrlUtils.prependHost(comic_hcover, siteImage);
            }
            return this;
        }
    }

    public class RoleReadCodeInfoBean implements Serializable {
        public String comic_id;//漫画id
        public int code_num;//解锁码
        public String code_valid_days;//有效天数
        public String code_status;//状态

        /**
         * A null bean leaves code_num at 0, which makes hasData false.
         */
        public RoleReadCodeInfoBean parse(JSONObject bean) {
            if (bean != null) {
                comic_id = bean.optString("comic_id");
                code_num = bean.optInt("code_num");
                code_valid_days = bean.optString("code_valid_days");
                code_status = bean.optString("code_status");
            }
            return this;
        }
    }

    @Override
    public Object parse(Object object, Object... objects) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            String siteImage = jsonObject.optString("site_image");
            this.current_time = jsonObject.optLong("current_time");
            this.today_role_star_value = jsonObject.optInt("today_role_star_value");
            // roleRow stays null when role_row is missing; the follow check and the shown-button
            // lookup both test for that.
            if (jsonObject.optJSONObject("role_row") != null) {
                this.roleRow = new RoleRow(jsonObject.optJSONObject("role_row"), siteImage);
            }
            // Created even when role_rank_row is missing, in which case it holds its default
            // values.
            this.roleRankRow = new RoleRankRow(jsonObject.optJSONObject("role_rank_row"));
            JSONObject role_read_code_info = jsonObject.optJSONObject("role_read_code_info");
            // Never null because parse returns the new instance, so hasData depends only on
            // code_num here.
            RoleReadCodeInfoBean codeInfoBean = new RoleReadCodeInfoBean().parse(role_read_code_info);
            JSONArray week_user_read_code_list = jsonObject.optJSONArray("week_user_read_code_list");
            // Stays null when the array is absent; that case and an empty array both take the
            // reset branch further down.
            List<WeekUserReadCodeBean> weekLists = null;
            if (week_user_read_code_list != null) {
                weekLists = new ArrayList<>();
                for (int i = 0; i < week_user_read_code_list.length(); i++) {
                    JSONObject bean = week_user_read_code_list.optJSONObject(i);
                    WeekUserReadCodeBean weekUserReadCodeBean = new WeekUserReadCodeBean().parse(bean);
                    weekLists.add(weekUserReadCodeBean);
                }
            }
            JSONObject sys_config_list = jsonObject.optJSONObject("sys_config_list");
            AdvanceCodeNeedNumSettingBean settingBean = null;
            if (sys_config_list != null) {
                JSONObject advance_code_need_num_setting = sys_config_list.optJSONObject("advance_code_need_num_setting");
                settingBean = new AdvanceCodeNeedNumSettingBean().parse(advance_code_need_num_setting);
            }

            // Maps each response key to its comic so the code info's comic_id can find the comic
            // name.
            JSONObject comic_info_list = jsonObject.optJSONObject("comic_info_list");
            Map<String, ComicInfoBean> comicInfoBeanMap = null;
            if (comic_info_list != null) {
                comicInfoBeanMap = new HashMap<>();
                Iterator<String> jsIterator = comic_info_list.keys();
                while (jsIterator.hasNext()) {
                    String key = jsIterator.next();
                    JSONObject joData = comic_info_list.optJSONObject(key);// 返回相应数据
                    ComicInfoBean comicInfoBean = new ComicInfoBean().parse(joData, siteImage);
                    comicInfoBeanMap.put(key, comicInfoBean);
                }
            }

            JSONObject user_list = jsonObject.optJSONObject("user_list");

            // Maps each response key to its user so week entries can be resolved by user_id.
            Map<String, UserInfoBean> userInfoBeanMap = null;
            if (user_list != null) {
                userInfoBeanMap = new HashMap<>();
                Iterator<String> jsIterator = user_list.keys();
                while (jsIterator.hasNext()) {
                    String key = jsIterator.next();
                    JSONObject joData = user_list.optJSONObject(key);// 返回相应数据
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.parseInfo(joData, siteImage);
                    userInfoBeanMap.put(key, userInfoBean);
                }
            }
            // Example: code_num 3 with config_value 0 gives false, and the whole unlock-code block
            // is skipped.
            hasData = !(codeInfoBean == null || codeInfoBean.code_num <= 0) && !(settingBean == null || settingBean.config_value <= 0);
            if (hasData && readCodeInfoBean == null) {
                readCodeInfoBean = new ReadCodeInfoBean();
                readCodeInfoBean.code_num = codeInfoBean.code_num;
                ComicInfoBean comicInfoBean = null;
                if (comicInfoBeanMap != null) {
                    comicInfoBean = comicInfoBeanMap.get(codeInfoBean.comic_id);
                }
                if (comicInfoBean != null) {
                    readCodeInfoBean.comic_name = comicInfoBean.comic_name;
                }
                readCodeInfoBean.config_value = settingBean.config_value;
                long first_see_time = SpUtils.getInstance().getLong(FIRST_SEE_TIME);
                int first_see_num = SpUtils.getInstance().getInt(FIRST_SEE_NUM);
                if (weekLists != null && !weekLists.isEmpty()) {
                    if (weekLists.get(0) != null) {
                        // Example: stored time 100 and count 2, a week list whose first create_day
                        // is 100 with 3 entries gives true because the count changed.
                        dataUpdata = first_see_time != weekLists.get(0).create_day || first_see_num != weekLists.size();
                        if (userInfoBeanMap != null) {
                            // firstSeeUsers follows the week-list order and skips ids absent from
                            // user_list; without user_list it stays empty.
                            for (int i = 0; i < weekLists.size(); i++) {
                                if (weekLists.get(i) != null) {
                                    UserInfoBean userInfoBean = userInfoBeanMap.get(weekLists.get(i).user_id);
                                    if (userInfoBean != null) {
                                        readCodeInfoBean.firstSeeUsers.add(userInfoBean);
                                    }
                                }
                            }
                        }
                        // The current values are saved only after the comparison, so the next
                        // parse compares against this response.
                        SpUtils.getInstance().putLong(FIRST_SEE_TIME, weekLists.get(0).create_day);
                        SpUtils.getInstance().putInt(FIRST_SEE_NUM, weekLists.size());
                    }
                } else {
                    // With no week entries the data counts as changed only if a non-zero count was
                    // stored, and both stored values are then reset to zero.
                    dataUpdata = first_see_num != 0;
                    SpUtils.getInstance().putLong(FIRST_SEE_TIME, 0L);
                    SpUtils.getInstance().putInt(FIRST_SEE_NUM, 0);
                }
                // This flag is only read here, per role id; without roleRow it counts as not
                // shown.
                boolean firistBtnHasshowed = roleRow != null && SpUtils.getInstance().getBoolean("firist_btn_hasshowed" + roleRow.role_id, false);
                if (dataUpdata) {
                    hasShowAnimation = true;
                } else {
                    hasShowAnimation = !firistBtnHasshowed;
                }
            }
            // Entries that are not objects still produce an activity bean holding only its
            // empty-string defaults.
            JSONArray activityLists = jsonObject.optJSONArray("activity_list");
            if (activityLists != null) {
                for (int i = 0; i < activityLists.length(); i++) {
                    JSONObject positionObj = activityLists.optJSONObject(i);
                    StarRoleActivityBean bean = new StarRoleActivityBean(positionObj, siteImage);
                    activityItemList.add(bean);
                }
            }

            // Each card's image URLs are joined with siteImage; entries that are not objects keep
            // the defaults.
            JSONArray cardlists = jsonObject.optJSONArray("role_image_list");
            if (cardlists != null) {
                for (int i = 0; i < cardlists.length(); i++) {
                    JSONObject positionObj = cardlists.optJSONObject(i);
                    RoleCard bean = new RoleCard(positionObj, siteImage);
                    roleCards.add(bean);
                }
            }

            JSONArray workslists = jsonObject.optJSONArray("comic_list");
            if (workslists != null) {
                for (int i = 0; i < workslists.length(); i++) {
                    JSONObject positionObj = workslists.optJSONObject(i);
                    StarRoleLinkWorkItemBean bean = new StarRoleLinkWorkItemBean(positionObj, siteImage);
                    roleLinkWorks.add(bean);
                }
            }

            JSONArray userlists = jsonObject.optJSONArray("relation_list");
            if (userlists != null) {
                for (int i = 0; i < userlists.length(); i++) {
                    JSONObject positionObj = userlists.optJSONObject(i);
                    // Each related-user bean receives the whole response as well as its own entry.
                    StarRoleLinkItemBean bean = new StarRoleLinkItemBean(positionObj, jsonObject, siteImage);
                    linkUserInfos.add(bean);
                }
            }
            // isFollow becomes true only if follow_user_list has a key equal to the role's
            // user_id; when the map is absent, the earlier value is kept.
            JSONObject follow_user_listJS = jsonObject.optJSONObject("follow_user_list");
            if (follow_user_listJS != null) {
                JSONObject userObj = roleRow != null ? follow_user_listJS.optJSONObject(roleRow.user_id) : null;
                isFollow = userObj != null;
            }
        }
        return this;
    }

    public class RoleRow implements Serializable {
        public String role_id = "";
        public String role_name = "";
        public String role_background = "";
        public String role_avatar = "";
        public String user_id = "";
        public String role_desc = "";
        public String comic_ids = "";
        public String role_sign_cover = "";
        public String role_relation_args = "";
        public String role_audio = "";

        /**
         * Non-object input keeps the empty-string defaults; the background, avatar and sign cover
         * are joined with siteImage.
         */
        public RoleRow(Object topicObj, String siteImage) {
            parse(topicObj, siteImage);
        }

        public void parse(Object topicObj, String siteImage) {
            if (topicObj instanceof JSONObject) {
                JSONObject tmpObj = (JSONObject) topicObj;
                role_name = tmpObj.optString("role_name");
                role_id = tmpObj.optString("role_id");
                role_background = ImageUrlUtils.prependHost(tmpObj.optString("role_background"), siteImage);
                role_avatar = ImageUrlUtils.prependHost(tmpObj.optString("role_avatar"), siteImage);
                user_id = tmpObj.optString("user_id");
                role_desc = tmpObj.optString("role_desc");
                comic_ids = tmpObj.optString("comic_ids");
                role_sign_cover = ImageUrlUtils.prependHost(tmpObj.optString("role_sign_cover"), siteImage);
                role_relation_args = tmpObj.optString("role_relation_args");
                role_audio = tmpObj.optString("role_audio");
            }
        }
    }


    public class RoleRankRow implements Serializable {
        public String role_id = "";
        public String role_total_value = "";
        public String rank_change_type = "";
        public int rank_change_no = 0;
        public int rank_no = 0;

        /**
         * Non-object input, including null, keeps the empty strings and zero ranks.
         */
        public RoleRankRow(Object topicObj) {
            parse(topicObj);
        }

        public void parse(Object topicObj) {
            if (topicObj instanceof JSONObject) {
                JSONObject tmpObj = (JSONObject) topicObj;
                role_id = tmpObj.optString("role_id");
                role_total_value = tmpObj.optString("role_total_value");
                rank_change_type = tmpObj.optString("rank_change_type");
                rank_change_no = tmpObj.optInt("rank_change_no");
                rank_no = tmpObj.optInt("rank_no");
            }
        }
    }

    ///role_image_list
    public class RoleCard implements Serializable {
        public String image_id = "";
        public String original_img_url = "";
        public int original_img_width;
        public int original_img_height;
        public String thumb_img_url = "";
        public int thumb_img_width;
        public int thumb_img_height;

        /**
         * Non-object input keeps the defaults; both image URLs are joined with siteImage, and the
         * widths and heights are kept as given.
         */
        public RoleCard(Object topicObj, String siteImage) {
            parse(topicObj, siteImage);
        }

        public void parse(Object topicObj, String siteImage) {
            if (topicObj instanceof JSONObject) {
                JSONObject tmpObj = (JSONObject) topicObj;
                image_id = tmpObj.optString("image_id");
                original_img_url = ImageUrlUtils.prependHost(tmpObj.optString("original_img_url"), siteImage);
                original_img_width = tmpObj.optInt("original_img_width");
                original_img_height = tmpObj.optInt("original_img_height");
                thumb_img_url = ImageUrlUtils.prependHost(tmpObj.optString("thumb_img_url"), siteImage);
                thumb_img_width = tmpObj.optInt("thumb_img_width");
                thumb_img_height = tmpObj.optInt("thumb_img_height");
            }
        }
    }


    public class ProtectorUserInfo implements Serializable {
        public UserInfoBean userInfoBean = new UserInfoBean();

        /**
         * userStarTotal comes from the caller rather than the JSON, and parse does not touch it.
         */
        public ProtectorUserInfo(Object topicObj, String siteImage, String userStarTotal) {
            parse(topicObj, siteImage);
            userInfoBean.userStarTotal = userStarTotal;
        }

        public void parse(Object topicObj, String siteImage) {
            if (topicObj instanceof JSONObject) {
                JSONObject tmpObj = (JSONObject) topicObj;
                userInfoBean.userId = tmpObj.optString("user_id");
                userInfoBean.userNickName = tmpObj.optString("user_nickname");
                userInfoBean.userAvatar = ImageUrlUtils.prependHost(tmpObj.optString("user_avatar"), siteImage);
                userInfoBean.userIntro = tmpObj.optString("user_intro");
                userInfoBean.userSpecialStatus = tmpObj.optInt("user_special_status");
                userInfoBean.userSpecialDesc = tmpObj.optString("user_special_desc");
                userInfoBean.userLevel = tmpObj.optString("user_level");
            }
        }
    }
}
