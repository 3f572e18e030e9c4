/*
 * Holds one picture post for list display and fills itself from several separate JSON sources
 * rather than one object. The main row is read by parse or parseHome, then side tables are merged
 * in by parseSite, parseAuthor, parseNum, parseUser, parseIsZan, parseIsFavAuthor and
 * parseMedalIcons, each given the entry the caller already looked up. Author details land either
 * in the flat author fields or in the shared userInfoBean. parseSite has to run before parseUser,
 * because parseUser hands the stored site_image to the user parser.
 */
package com.sina.anime.bean.pic;

import android.text.TextUtils;

import com.sina.anime.bean.user.AuthorBean;
import com.sina.anime.bean.user.UserInfoBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description: 图片列表信息
 */
public class PicItemBean implements Serializable {
    public String weibo_id;       //微博id
    public String weibo_content;  //微博正文信息
    /**
     * Filled by appending in parse, parseHome and setHomePic and never cleared, so parsing the
     * same instance twice leaves duplicate images.
     */
    public ArrayList<ImageBean> imgList = new ArrayList<>();
    public String pic_id;           //图片id
    public long news_zan_num;         //图片点赞数量
    public long news_comment_num;     //图片评论数量
    public long news_share_num;       //图片分享数量

    public boolean is_fav_author;        //是否是关注的作者

    //作者信息
    public String author_des = "";     //作者标签
    public boolean is_zan_pic;       //当前登陆用户，是否给pic_id点过赞
    public String author_id = "";      //作者id

    public String create_time = "";    //创建时间
    public String photo;          //作者头像地址
    public String id = "";             //主表id
    public String author_name = "";    //作者名称
    public String verified;       //加V类型

    /**
     * Image host prefix set by parseSite; it stays null until then and is passed on to
     * UserInfoBean.parseInfo in parseUser.
     */
    private String site_image;
    private String site_cover;

    public String mbtype;
    //作者信息end
    public boolean isRequest = false;//上传状态
    public boolean isTopData = false;//置顶数据
    public boolean isSubAuthor = false;//是否已经关注

    public int weiboType = 0;//所属的头部Data类型

    /**
     * Replaced by setAuthorInfo, after which this bean shares the AuthorBean's UserInfoBean
     * object.
     */
    public UserInfoBean userInfoBean = new UserInfoBean();//用于展示

    private String picCoverForMessage;//评论消息，用

    /**
     * Returns an empty string instead of null, so callers can use the value directly.
     */
    public String getPicCoverForMessage() {
        return picCoverForMessage == null ? "" : picCoverForMessage;
    }

    /**
     * Missing keys become empty strings or 0 through the opt getters, and a null object leaves
     * every field untouched; returns this so it can be chained after construction.
     */
    public PicItemBean parse(JSONObject jsonObject, boolean isLogin) {
        if (jsonObject != null) {
            id = jsonObject.optString("id");
            userInfoBean.userId = jsonObject.optString("user_id");
            author_id = jsonObject.optString("author_id");
            weibo_id = jsonObject.optString("weibo_id");
            weibo_content = jsonObject.optString("weibo_content");
            JSONArray imgArray = jsonObject.optJSONArray("img_json");
            // Each array entry becomes one ImageBean in array order; an absent or empty img_json
            // adds nothing.
            if (imgArray != null && imgArray.length() > 0) {
                int imgSize = imgArray.length();
                JSONObject jsonObject1;
                for (int j = 0; j < imgSize; j++) {
                    jsonObject1 = imgArray.optJSONObject(j);

                    ImageBean imageBean = new ImageBean();
                    imageBean.parse(jsonObject1);
                    imgList.add(imageBean);
                }
            }

            create_time = jsonObject.optString("create_time");
            weiboType = jsonObject.optInt("weibo_type");

            // Liked only when the caller is logged in and the row says 1; for example, is_zan_pic
            // 1 with isLogin false gives false. parseIsZan can still set it true later from the
            // like table.
            this.is_zan_pic = isLogin && jsonObject.optInt("is_zan_pic") == 1;
            this.isRequest = false;
        }
        return this;
    }

    /**
     * Same main-row read as parse, but author_id, weibo_id, the like flag and isRequest are left
     * as they were.
     */
    public PicItemBean parseHome(JSONObject jsonObject) {
        if (jsonObject != null) {
            id = jsonObject.optString("id");
            userInfoBean.userId = jsonObject.optString("user_id");
            weibo_content = jsonObject.optString("weibo_content");
            JSONArray imgArray = jsonObject.optJSONArray("img_json");
            if (imgArray != null && imgArray.length() > 0) {
                int imgSize = imgArray.length();
                JSONObject jsonObject1;
                for (int j = 0; j < imgSize; j++) {
                    jsonObject1 = imgArray.optJSONObject(j);

                    ImageBean imageBean = new ImageBean();
                    imageBean.parse(jsonObject1);
                    imgList.add(imageBean);
                }
            }

            create_time = jsonObject.optString("create_time");
            weiboType = jsonObject.optInt("weibo_type");
        }
        return this;
    }

    /**
     * For the owner's own record it also copies user_id into userInfoBean, so the user table can
     * be looked up by it afterwards.
     */
    public void parseAuthor(JSONObject jsonObject, boolean isOwner) {
        if (jsonObject != null) {
            parseAuthor(jsonObject);
            if (isOwner) {
                userInfoBean.userId = jsonObject.optString("user_id");
            }
        }
    }


    public void parseAuthor(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.author_id = jsonObject.optString("author_id");
            this.photo = jsonObject.optString("photo");
            this.author_name = jsonObject.optString("author_name");
            this.verified = jsonObject.optString("verified");
            this.author_des = jsonObject.optString("author_des");
            this.mbtype = jsonObject.optString("mbtype");
            // Only the exact string "1" counts as followed; a missing key yields an empty string
            // and so false.
            this.isSubAuthor = "1".equals(jsonObject.optString("is_fav"));

            this.isRequest = false;
        }
    }

    /**
     * Only the presence of an entry matters and its contents are not read; when not logged in,
     * is_fav_author keeps its previous value.
     */
    public void parseIsFavAuthor(JSONObject jsonObject, boolean isLogin) {
        if (jsonObject != null) {
            if (isLogin) {
                this.is_fav_author = true;
            }
        }
    }

    public String parseMedalIcon(JSONObject medalJsonObj, String site_image) {
        if(medalJsonObj != null){
            return ImageUrlUtils.prependHost(medalJsonObj.optString("medal_icon"),site_image);
        }
        return null;
    }

    /**
     * Each medal_id in medals is looked up in medalMap and turned into a full icon URL, keeping
     * the order of medals; ids without an entry or an icon are skipped, and nothing changes when
     * no icon survives.
     */
    public void parseMedalIcons(JSONObject medalMap,JSONArray medals, String site_image){
        if(medalMap != null && medals != null && medals.length() >0){
            List<String> medalIconList = new ArrayList<>();
            for(int i = 0; i < medals.length(); i++){
                JSONObject medalIdJsonObj = medals.optJSONObject(i);

                if(medalIdJsonObj != null){
                    String medalId = medalIdJsonObj.optString("medal_id");
                    if(!StringUtils.isEmpty(medalId)){
                        JSONObject medalJsonObj = medalMap.optJSONObject(medalId);

                        String medalIcon = parseMedalIcon(medalJsonObj,site_image);
                        if(!StringUtils.isEmpty(medalIcon)){
                            medalIconList.add(medalIcon);
                        }
                    }
                }

            }

            if(!medalIconList.isEmpty()){
                setMedalIcons(medalIconList);
            }

        }
    }

    /**
     * Any non-null entry sets the flag; this method never clears it.
     */
    public void parseIsZan(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.is_zan_pic = true;
        }
    }

    public void parseUser(JSONObject jsonObject) {
        if (jsonObject != null) {
            userInfoBean.parseInfo(jsonObject, site_image);
            // Falls back to the user id when the row gave no author id; for example, an empty
            // author_id with user 42 becomes "42".
            author_id = TextUtils.isEmpty(author_id) ? userInfoBean.userId : author_id;
        }
    }

    public void parseSite(String site_image, String site_cover) {
        this.site_image = site_image;
        this.site_cover = site_cover;
    }

    public void parseNum(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.pic_id = jsonObject.optString("pic_id");
            // Counts below zero are clamped to 0, so -3 becomes 0; a missing key also yields 0.
            this.news_zan_num = Math.max(jsonObject.optLong("news_zan_num"), 0);
            this.news_comment_num = Math.max(jsonObject.optLong("news_comment_num"), 0);
            this.news_share_num = Math.max(jsonObject.optLong("news_share_num"), 0);
        }
    }

    public void setMedalIcons(List<String> medalIconList){
        // Appends to the existing medal list, so repeated calls accumulate icons.
        userInfoBean.medalIcons.addAll(medalIconList);
    }

    /**
     * Copies the main-row fields of an already parsed home item into this one; the image list is
     * appended and shares the same ImageBean objects. Nothing changes when homePicItemBean is
     * null.
     */
    public void setHomePic(PicItemBean homePicItemBean, PicItemBean picData, String authorId) {
        //主表信息
        if (homePicItemBean != null) {
            this.id = homePicItemBean.id;
            this.userInfoBean.userId = homePicItemBean.userInfoBean.userId;
            this.weibo_content = homePicItemBean.weibo_content;

            this.imgList.addAll(homePicItemBean.imgList);

            this.create_time = homePicItemBean.create_time;
            this.weiboType = homePicItemBean.weiboType;

            String myAuthorId = LoginHelper.getUserId();

            // True only when logged in and the given authorId equals the logged-in user id, both
            // non-empty; every other case sets false.
            is_zan_pic = LoginHelper.isLogin() && !StringUtils.isEmpty(authorId) && !StringUtils.isEmpty(myAuthorId)
                    && authorId.equals(myAuthorId);

            if (picData != null) {
                //点赞评论数量
                this.news_zan_num = Math.max(picData.news_zan_num, 0);
                this.news_comment_num = Math.max(picData.news_comment_num, 0);
                this.news_share_num = Math.max(picData.news_share_num, 0);
            }
        }
    }

    public void setTopData(boolean topData) {
        isTopData = topData;
    }

    public void setAuthorInfo(AuthorBean authorBean) {
        if (authorBean != null) {
            // Assigns the reference, so later changes through either bean show in both; a null
            // authorBean keeps the current object.
            userInfoBean = authorBean.userInfoBean;
        }
    }

    public void setPicCoverForMessage(String picCoverForMessage) {
        this.picCoverForMessage = picCoverForMessage;
    }
}
