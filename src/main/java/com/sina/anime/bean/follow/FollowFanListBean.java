/*
 * Parses the followed-comics response into display lists: followed comics in mDataList, male and
 * female recommendations in two separate lists, and an optional sponsored entry for each side.
 * Every comic, followed or recommended, goes through the private parse helper, which looks it up
 * in shared index maps (comic, new_chapter, history_chapter, cate_list) and then decides whether
 * its newest chapter counts as read. The recommendation lists consult
 * FocusComicsLocalDelRecommendHelper so that locally deleted recommendations stay hidden until the
 * server's list changes. Only FollowFanListBeanCache instances store page one through
 * FollowCaceHelper.
 */
package com.sina.anime.bean.follow;

import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.cpm.CpmBean;
import com.sina.anime.bean.recommend.home.HomeLocationBean;
import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;
import com.sina.anime.control.ComicUpdateManager;
import com.sina.anime.control.home.FollowCaceHelper;
import com.sina.anime.ui.helper.FocusComicsLocalDelRecommendHelper;
import com.sina.anime.utils.SexSkinUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class FollowFanListBean implements Parser<FollowFanListBean> {
    public int rows_total;    // 总条数
    public int rows_num; //  每页的行数
    public int page_num;   // 当前页的序号
    public int page_total;   // 自然分页的总页数


    /**
     * Followed comics in the order of the data array; entries of other types are not added.
     */
    public List<ComicItemBean> mDataList = new ArrayList<>();
    public List<ComicItemBean> mRecommendList = new ArrayList<>();

    public List<ComicItemBean> mBoysRecommendList = new ArrayList<>();   // 男频推荐
    public List<ComicItemBean> mGrilsRecommendList = new ArrayList<>();  // 女频推荐

    public HomeRecommendSubItemBean femaleCpmFeedData;  // 女频cpm数据bean（请求到的）
    public HomeRecommendSubItemBean maleCpmFeedData;  // 男频cpm数据bean（请求到的）
    public ComicItemBean femaleCpmItemData;  //用于Cpm展示
    public ComicItemBean maleCpmItemData;  //用于Cpm展示
    /**
     * Set to true when a sponsored entry has to be fetched separately instead of shown from this
     * response; nothing here sets it back to false.
     */
    public boolean needRequestFeed;  // 是否需要请求Feed流Cpm

    public String document;

    /**
     * The newest chapter counts as read when the favorite time or the last read time for the comic
     * is later than new_chapter_time, or when the local record says so. Example: favTime 200,
     * readTime 0, new_chapter_time 150 gives true, while a time equal to new_chapter_time does not
     * count. A missing map or entry leaves that time at 0.
     */
    private boolean isReadLastChapter(String comic_id,
                                      String chapter_id,
                                      long new_chapter_time, JSONObject fav_list, JSONObject comic_readlog_list) {
        boolean isReadLastChapterByCloud = false;
        boolean isReadLastChapterLocal = false;
        long favTime  = 0;
        long readTime = 0;
        //拿到创建收藏的时间
        if( fav_list != null  ){
            JSONObject favchidObj = fav_list.optJSONObject(comic_id);
            if( favchidObj != null ){
                favTime = favchidObj.optLong("create_time");
            }
        }

        if (comic_readlog_list != null) {
            JSONObject comic_readlog_object = comic_readlog_list.optJSONObject(comic_id);
            if( comic_readlog_object != null ){
                readTime  = comic_readlog_object.optLong("create_time");
            }
        }

        if( favTime > new_chapter_time || readTime > new_chapter_time  ){
            isReadLastChapterByCloud = true;
        }
        //本地记录
        isReadLastChapterLocal = ComicUpdateManager.isLastChapterReadLocal(comic_id, chapter_id);
        return isReadLastChapterByCloud||isReadLastChapterLocal;
    }


    @Override
    public FollowFanListBean parse(Object data, Object... objects) throws Exception {
        if (data != null && data instanceof JSONObject) {
            JSONObject rootJson = (JSONObject) data;
            rows_total = rootJson.optInt("rows_total");
            rows_num   = rootJson.optInt("rows_num");
            // page_num and page_total default to 1 when absent, so a response without page_num
            // still counts as page one for the cache check below.
            page_num   = rootJson.optInt("page_num",1);
            page_total = rootJson.optInt("page_total",1);

            // Passed to the parse of each sponsored entry further down.
            int user_type   = rootJson.optInt("user_type");
            // Only the cache subclass stores the response, wrapped in a code/message/data
            // envelope; a JSONException is logged and parsing carries on.
            if (page_num == 1 && this instanceof FollowFanListBeanCache) {
                try {
                    JSONObject all = new JSONObject();
                    all.put("code", 1);
                    all.put("message", "ok");
                    all.put("data", rootJson);
                    FollowCaceHelper.saveFanData(all.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String site_cover = rootJson.optString("site_cover");   // 站点封面
            String site_image = rootJson.optString("site_image");   //  站点图片
            JSONObject documentObject = rootJson.optJSONObject("document");
            if (documentObject != null) {
                document = documentObject.optString("document");
            }

            JSONObject comic                  = rootJson.optJSONObject("comic");  // 漫画索引集合
            JSONObject history_chapter        = rootJson.optJSONObject("history_chapter");//历史章节索引集合
            JSONObject new_chapter            = rootJson.optJSONObject("new_chapter"); //最新章节索引集合
            JSONObject cate_list              = rootJson.optJSONObject("cate_list"); // 标签分类索引集合（ 可含题材、分类、标签）
            JSONObject is_read_last_chapter   = rootJson.optJSONObject("is_read_last_chapter"); //已读到最新章节集合
            JSONObject fav_list               = rootJson.optJSONObject("fav_list"); // 收藏创建时间集合
            JSONObject comic_readlog_list     = rootJson.optJSONObject("comic_readlog_list");    // 阅读时间集合

            JSONObject user_cpm_count_list    = rootJson.optJSONObject("user_cpm_count_list");

            JSONArray arrayData = rootJson.optJSONArray("data");  //拿到数据
            if(arrayData != null && arrayData.length() > 0){
                for (int i = 0; i < arrayData.length(); i++) {
                    // getJSONObject and getString throw JSONException for a slot that is not an
                    // object or has no id, and parse lets that propagate.
                    JSONObject object = arrayData.getJSONObject(i);
                    String type = object.optString("type");

                    //漫画
                    if( "comic".equals(type) || "2".equals(type) ){ // 漫画
                        String comic_id = object.getString("id");

                        ComicItemBean itemBean = parse(fav_list,
                                comic_readlog_list, comic_id, comic,
                                new_chapter, history_chapter,
                                cate_list, is_read_last_chapter,
                                site_cover, site_image);
                        // The helper returns null only when ComicItemBean parsing throws; a comic
                        // missing from the comic map still gives a bare item with only comic_id
                        // set.
                        if( itemBean != null )mDataList.add(itemBean);
                    }
                }
            }


            JSONObject recommend_list = rootJson.optJSONObject("recommend_list");
            if( recommend_list != null ){
                JSONArray jsonArrayRecommendBoy   = recommend_list.optJSONArray("recommend_male_fan_comic");  // 男频
                JSONArray jsonArrayRecommendGirls = recommend_list.optJSONArray("recommend_female_fan_comic");// 女频
                JSONArray male_cpm_adv = recommend_list.optJSONArray("attention_male_cpm_adv");
                JSONArray female_cpm_adv = recommend_list.optJSONArray("attention_female_cpm_adv");

                if( jsonArrayRecommendBoy != null && jsonArrayRecommendBoy.length() > 0 ){

                    //拼接接口里面的info,用于本地的去删除记录文件
                    String infoids = "";
                    for (int i = 0; i < jsonArrayRecommendBoy.length(); i++) {
                        JSONObject objec = jsonArrayRecommendBoy.optJSONObject(i);
                        if (objec != null){
                            String info_id = objec.optString("info_id");
                            infoids = infoids + info_id;
                        }
                    }
                    //判断推荐列表是否变化
                    boolean isChange = false;
                    // When the joined ids differ from the stored ones, the new ids are saved and
                    // the male side's local deletion record is cleared, so every recommendation
                    // shows again; otherwise items deleted locally are filtered out below.
                    if (FocusComicsLocalDelRecommendHelper.isRecommandInfoidsChange(infoids, true)) {
                        isChange = true;
                        //更新记录,删除本地的记录文件
                        FocusComicsLocalDelRecommendHelper.writeRecommandInfoIds(infoids,true);
                        FocusComicsLocalDelRecommendHelper.delLoacalRecommand(true);
                    }

                    for(int i=0;i<jsonArrayRecommendBoy.length();i++){
                        JSONObject object = jsonArrayRecommendBoy.optJSONObject(i);
                        if( object != null ){
                            String comic_id = object.optString("object_id");
                            String click_type = object.optString("click_type");
                            boolean boy_is_followed = object.optBoolean("is_followed");
                            // Only entries with click_type "2" that are not already followed
                            // become items; a missing click_type reads as "" and never matches.
                            if( click_type.equals("2") && boy_is_followed == false){
                                ComicItemBean item = parse(fav_list,
                                        comic_readlog_list, comic_id, comic,
                                        new_chapter, history_chapter,
                                        cate_list, is_read_last_chapter,
                                        site_cover, site_image);
                                if( item != null ){

                                    // Every recommendation that gets added has isRecommend set to
                                    // true.
                                    if (isChange){
                                        item.isRecommend = true;
                                        mBoysRecommendList.add(item);
                                    }else {
                                        //不是全部改变,需要过滤已删除的推荐
                                        String recommendid = comic_id;
                                        if (!FocusComicsLocalDelRecommendHelper.isDeleted(recommendid, true)) {
                                            item.isRecommend = true;
                                            mBoysRecommendList.add(item);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


                // The female list runs the same steps as the male one with the flag false, so its
                // stored ids and deletion record are kept apart from the male side.
                if( jsonArrayRecommendGirls != null && jsonArrayRecommendGirls.length() > 0 ){


                    String infoids = "";
                    for (int i = 0; i < jsonArrayRecommendGirls.length(); i++) {
                        JSONObject objec = jsonArrayRecommendGirls.optJSONObject(i);
                        if (objec != null){
                            String info_id = objec.optString("info_id");
                            infoids = infoids + info_id;
                        }
                    }

                    //判断推荐列表是否变化
                    boolean isChange = false;
                    if (FocusComicsLocalDelRecommendHelper.isRecommandInfoidsChange(infoids, false)) {
                        isChange = true;
                        //更新记录,删除本地的记录文件
                        FocusComicsLocalDelRecommendHelper.writeRecommandInfoIds(infoids,false);
                        FocusComicsLocalDelRecommendHelper.delLoacalRecommand(false);
                    }


                    for(int i=0;i<jsonArrayRecommendGirls.length();i++){
                        JSONObject object = jsonArrayRecommendGirls.optJSONObject(i);
                        if( object != null ){
                            String comic_id = object.optString("object_id");
                            String click_type = object.optString("click_type");


                            boolean girl_is_followed = object.optBoolean("is_followed");
                            if( click_type.equals("2") && girl_is_followed == false){
                                ComicItemBean item = parse(fav_list,
                                        comic_readlog_list, comic_id, comic,
                                        new_chapter, history_chapter,
                                        cate_list, is_read_last_chapter,
                                        site_cover, site_image);
                                if( item != null )
                                {

                                    if (isChange){
                                        item.isRecommend = true;
                                        mGrilsRecommendList.add(item);
                                    }else {
                                        //不是全部改变,需要过滤已删除的推荐
                                        String recommendid = comic_id;
                                        if (!FocusComicsLocalDelRecommendHelper.isDeleted(recommendid, false)) {
                                            item.isRecommend = true;
                                            mGrilsRecommendList.add(item);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // 获取Cpm数据（click_type 141 为Feed流Cpm）
                if( male_cpm_adv != null && male_cpm_adv.length() > 0 ){
                    // Only the first element of the sponsored array is used.
                    JSONObject male_cpm_item = male_cpm_adv.optJSONObject(0);
                    if (male_cpm_item != null) {

                        maleCpmFeedData = new HomeRecommendSubItemBean();
                        maleCpmFeedData.parse(0, male_cpm_item, new HomeLocationBean(), site_image, user_type);

                        // Any click_type other than 141 is wrapped as an item and shown directly;
                        // for 141 the cpmBean decides below.
                        boolean isHomeFeedCpm = maleCpmFeedData.click_type != 141;
                        CpmBean cpmBean = maleCpmFeedData.cpmBean;

                        if (isHomeFeedCpm) {
                            maleCpmItemData = new ComicItemBean();
                            maleCpmItemData.cpmObj = maleCpmFeedData;
                        } else if (cpmBean != null) {
                            // The user's received count, from user_cpm_count_list keyed by cpm_id,
                            // is set before shouldShowCpm is consulted.
                            if (user_cpm_count_list != null && user_cpm_count_list.has(cpmBean.cpm_id)) {
                                cpmBean.setReceive_count(user_cpm_count_list.optJSONObject(cpmBean.cpm_id).optInt("count"));
                            }
                            // With click_type 141, ad type 1 or 3 is shown when shouldShowCpm
                            // allows it, while ad type 2 sets needRequestFeed, but only when the
                            // male skin is active. Example: type 2 with the male skin gives no
                            // item and needRequestFeed true; type 3 with shouldShowCpm false gives
                            // neither.
                            boolean isCanShowFeedCpm = cpmBean.shouldShowCpm() && maleCpmFeedData.click_type == 141
                                    && (cpmBean.cpm_adv_type == 1 || cpmBean.cpm_adv_type == 3);
                            boolean isNeedRequestFeedCpm = maleCpmFeedData.click_type == 141
                                    && cpmBean.cpm_adv_type == 2 && SexSkinUtils.isBoys();

                            if (isCanShowFeedCpm) {
                                maleCpmItemData = new ComicItemBean();
                                maleCpmItemData.cpmObj = maleCpmFeedData;
                            } else if (isNeedRequestFeedCpm) {
                                needRequestFeed = true;
                            }
                        }
                    }
                }
                // The female side mirrors the male one, except that ad type 2 requests the feed
                // only when the male skin is not active.
                if( female_cpm_adv != null && female_cpm_adv.length() > 0 ){
                    JSONObject female_cpm_item = female_cpm_adv.optJSONObject(0);
                    if (female_cpm_item != null) {
                        femaleCpmFeedData = new HomeRecommendSubItemBean();
                        femaleCpmFeedData.parse(0, female_cpm_item, new HomeLocationBean(), site_image, user_type);
                        boolean isHomeFeedCpm = femaleCpmFeedData.click_type != 141;

                        CpmBean cpmBean = femaleCpmFeedData.cpmBean;

                        if (isHomeFeedCpm) {
                            femaleCpmItemData = new ComicItemBean();
                            femaleCpmItemData.cpmObj = femaleCpmFeedData;
                        } else if (cpmBean != null) {
                            if (user_cpm_count_list != null && user_cpm_count_list.has(cpmBean.cpm_id)) {
                                cpmBean.setReceive_count(user_cpm_count_list.optJSONObject(cpmBean.cpm_id).optInt("count"));
                            }
                            boolean isCanShowFeedCpm = cpmBean.shouldShowCpm() && femaleCpmFeedData.click_type == 141
                                    && (cpmBean.cpm_adv_type == 1 || cpmBean.cpm_adv_type == 3);
                            boolean isNeedRequestFeedCpm = femaleCpmFeedData.click_type == 141
                                    && cpmBean.cpm_adv_type == 2 && !SexSkinUtils.isBoys();

                            if (isCanShowFeedCpm) {
                                femaleCpmItemData = new ComicItemBean();
                                femaleCpmItemData.cpmObj = femaleCpmFeedData;
                            } else if (isNeedRequestFeedCpm) {
                                needRequestFeed = true;
                            }
                        }
                    }
                }
            }
        }

        return this;
    }

    //单个漫画的传参,根据索引拿到创建时间和阅读时间
    private ComicItemBean parse(JSONObject fav_list,
                                JSONObject comic_readlog_list,
                                String comic_id, JSONObject comic,
                                JSONObject new_chapter,
                                JSONObject history_chapter,
                                JSONObject cate_list,
                                JSONObject is_read_last_chapter,
                                String site_cover, String site_image) {
        // A comic with no entry in the comic map gives a bare item holding only comic_id, with its
        // read flag left at the default; null is returned only when ComicItemBean.parse throws.
        ComicItemBean item = null;
        //拿到对应漫画集合
        JSONObject comic_object = comic.optJSONObject(comic_id);
        if( comic_object == null ){
            item = new ComicItemBean();
            item.comic_id = comic_id;
        }else {
            // The comic's last_chapter_id and history_chapter_id pick its entries from new_chapter
            // and history_chapter; a missing map or id gives a null object, which is still passed
            // to ComicItemBean.parse.
            String new_chapter_id                  = comic_object.optString("last_chapter_id","");
            String hist_chapter_id                 = comic_object.optString("history_chapter_id","");
            JSONObject                  new_chapter_object = new_chapter != null?new_chapter.optJSONObject(new_chapter_id):null;
            JSONObject                  hist_chapter_object = history_chapter != null?history_chapter.optJSONObject(hist_chapter_id):null;
            JSONArray cate_list_array          = cate_list != null?cate_list.optJSONArray(comic_id):null;
            try{
                item  = new ComicItemBean().parse(comic_object, new_chapter_object, hist_chapter_object, cate_list_array, site_cover, site_image);
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }

            // 是否看完最新章节
            item.isReadLastChapter  = isReadLastChapter(comic_id, new_chapter_id, item.new_chapter_time, fav_list, comic_readlog_list);
        }
        return item;
    }
}
