/*
 * Collects a comic's feed screen data from one JSON response: rank row, feed items, user totals
 * and rank value, guide texts and a footer. parse copies each item's count for today from
 * free_feed_log, keyed by feed_id. twSuccess and logout later change those counts in place, and
 * getList and getVipFreeLeftCount read them.
 */
package com.sina.anime.bean.touwei;

import android.text.TextUtils;

import com.sina.anime.sharesdk.login.LoginHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class TwFeedDetailBean implements Parser, Serializable {

    public String comic_id;
    public long feed_value;
    public long rank_value;
    public int rank_no;

    //可垂涎的积分
    public long user_total_credit;
    //积分对应可垂涎
    public long user_total_vcoin;
    //欢迎道具个数
    public int feed_wel_num;

    /**
     * Created in the constructor and only appended to, so calling parse twice on one instance
     * lists each item again.
     */
    private ArrayList<TWItemBean> TWItemBeans;

    public String helpDocument;
    public String updataDocument;

    public TWFooterBean twFooterBean;

    public TwFeedDetailBean() {
        TWItemBeans = new ArrayList<>();
        twFooterBean = new TWFooterBean();
    }

    /**
     * Returns a new list that leaves out only the vip-free items with no uses left; for example, a
     * vip-free item whose limit of 2 is used up is hidden, while every other item stays.
     */
    public List<TWItemBean> getList(){
        return TWItemBeans.stream().filter(new Predicate<TWItemBean>() {
            @Override
            public boolean test(TWItemBean bean) {
                return !bean.isVipFree() || bean.getVipFreeLeftCount() != 0;
            }
        }).collect(Collectors.toList());
    }

    /**
     * Returns the first positive per-item remaining count in list order, not a sum; returns 0 when
     * no item has any left or the list is empty.
     */
    public int getVipFreeLeftCount(){
        if(TWItemBeans != null && !TWItemBeans.isEmpty()){
            for(TWItemBean bean: TWItemBeans){
                int count = bean.getVipFreeLeftCount();
                if(count > 0){
                    return count;
                }
            }
        }
        return 0;
    }

    /**
     * Clears every item's count for today, so each vip-free item shows its full daily limit again.
     */
    public void logout(){
        if(TWItemBeans != null && !TWItemBeans.isEmpty()){
            for(TWItemBean bean: TWItemBeans){
                bean.feed_today_count = 0;
            }
        }
    }

    @Override
    public Object parse(Object object, Object... objects) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject joData = (JSONObject) object;
            String siteImage = joData.optString("site_image");

            JSONObject joComicRankRow = joData.optJSONObject("comic_rank_row");
            if(joComicRankRow != null){
                comic_id = joComicRankRow.optString("comic_id");
                rank_value = joComicRankRow.optLong("rank_value");
                rank_no = joComicRankRow.optInt("rank_no");
            }

            // Read once and handed to every TWItemBean, so each item carries the same value.
            int creditFeedNum = joData.optInt("credit_feed_num");
            JSONArray jaFeedList = joData.optJSONArray("feed_list");
            JSONObject joFreeFeedLogList = joData.optJSONObject("free_feed_log");

            if(jaFeedList != null && jaFeedList.length() > 0){
                for(int i = 0; i < jaFeedList.length(); i++){
                    JSONObject joTwItem = jaFeedList.getJSONObject(i);
                    TWItemBean twItemBean = new TWItemBean().parse(joTwItem, siteImage, creditFeedNum);
                    TWItemBeans.add(twItemBean);
                    // Items whose feed_id is not in free_feed_log get 0 from optInt; without the
                    // map the count keeps its default of 0.
                    if (joFreeFeedLogList != null) {
                        twItemBean.feed_today_count = joFreeFeedLogList.optInt(twItemBean.feed_id);
                    }
                }
            }

            JSONObject joUserTotal = joData.optJSONObject("user_row");
            if(joUserTotal != null){
                // Each total is forwarded only if its key is present, with -1 passed in the other
                // argument position; the long values are narrowed to int for the call.
                if(joUserTotal.has("user_total_vcoin")){
                    user_total_vcoin = joUserTotal.optLong("user_total_vcoin");
                    LoginHelper.setUserTotalVcoinAndCredit((int) user_total_vcoin, -1);
                }
                if(joUserTotal.has("user_total_credit")){
                    this.user_total_credit = joUserTotal.optLong("user_total_credit");
                    LoginHelper.setUserTotalVcoinAndCredit(-1, (int) user_total_credit);
                }
            }

            JSONObject joFeedValue = joData.optJSONObject("user_rank_row");
            if(joFeedValue != null){
                this.feed_value = joFeedValue.optLong("feed_value");
            }

            //引导文案
            JSONObject joDocumentList = joData.optJSONObject("document_list");
            if(joDocumentList != null) {
                JSONObject joDocument = joDocumentList.optJSONObject("comic_feed");
                if (joDocument != null) {
                    this.helpDocument = joDocument.optString("document");
                }

                JSONObject joUpdateDocument = joDocumentList.optJSONObject("comic_update_feed");
                if (joUpdateDocument != null) {
                    this.updataDocument = joUpdateDocument.optString("document");
                }
            }

            this.feed_wel_num = joData.optInt("feed_wel_num");
            // Runs after user_rank_row is read so the footer gets this response's feed_value,
            // which stays 0 when that row is absent.
            if(twFooterBean != null){
                twFooterBean.setData(comic_id, feed_value);
            }

        }
        return this;
    }

    /**
     * Adds num to the first item whose feed_id matches, comparing with TextUtils.equals so two
     * null ids also match; returns false if nothing matched.
     */
    public boolean twSuccess(String feedId, int num) {
        if(TWItemBeans != null && !TWItemBeans.isEmpty()){
            for(TWItemBean bean: TWItemBeans){
                if(TextUtils.equals(bean.feed_id, feedId)){
                    bean.feed_today_count += num;
                    return true;
                }
            }
        }
        return false;
    }
}
