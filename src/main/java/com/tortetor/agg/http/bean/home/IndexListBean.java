/*
 * Builds the home page as an ordered list of blocks of mixed types. The server's
 * "home_block_order" array names the blocks. Each recognised name is parsed from the same-named
 * field into a banner, topic or limited-buy block and appended in that order. Hot-category entries
 * are instead gathered into one shared category list added after the loop, and unrecognised names
 * are skipped. Finally, the search box default word is read from a separate field.
 */
package com.tortetor.agg.http.bean.home;

import com.tortetor.agg.http.bean.sort.CateBean;
import com.tortetor.agg.http.bean.sort.CateListBean;
import com.tortetor.agg.http.bean.spu.TopicBean;
import com.tortetor.agg.http.bean.spu.TopicListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class IndexListBean implements Parser<IndexListBean> {

    /**
     * Block names as they appear in home_block_order and as keys of the matching data.
     */
    public static final String BLOCK_KEY_BANNER = "mall:home:banner";
    public static final String BLOCK_KEY_TOPIC = "mall:home:speciallist";
    public static final String BLOCK_KEY_NAV = "mall:home:hotcate";
    public static final String BLOCK_KEY_FAST = "mall:home:fastimg";

    public String defword;
    /**
     * Collects hot-category entries from every nav block. It is appended to mBlockList at most
     * once per parse, after the ordered blocks.
     */
    private CateListBean mCateListBean = new CateListBean();
    public List<Object> mBlockList = new ArrayList<>();

    @Override
    public IndexListBean parse(Object object, Object... others) throws Exception {

        if (object == null || !(object instanceof JSONObject)) {
            return this;
        }

        JSONObject jsonData = (JSONObject) object;
        String siteImgUrl = jsonData.optString("site_image");
        long currentTime = jsonData.optLong("current_time"); // 系统当前时间

        JSONArray blockTitles = jsonData.optJSONArray("home_block_order");
        // Without an order array no blocks are built; only the default word can still be set.
        for (int i = 0; blockTitles != null && i < blockTitles.length(); i++) {

            String titleObj = blockTitles.optString(i);

            if (BLOCK_KEY_BANNER.equals(titleObj)) {
                JSONObject bannerJSON = jsonData.optJSONObject(titleObj);
                LocationBean lb = parseBanner(bannerJSON, siteImgUrl);
                // A banner with no parsed recommendations is dropped.
                if (lb != null && !lb.mList.isEmpty()) {
                    // 首屏图区
                    mBlockList.add(lb);
                }
            } else if (BLOCK_KEY_TOPIC.equals(titleObj)) {
                JSONArray topicJSON = jsonData.optJSONArray(titleObj);
                TopicListBean topicListBean = parseSpecial(topicJSON, siteImgUrl);
                if (topicListBean != null && !topicListBean.mTopicList.isEmpty()) {
                    // 首屏头条
                    mBlockList.add(topicListBean);
                }
            } else if (BLOCK_KEY_NAV.equals(titleObj)) {
                JSONArray navArray = jsonData.optJSONArray(titleObj);
                // Adds to mCateListBean instead of mBlockList, so the categories' position does
                // not follow their place in the order array.
                parseCateList(navArray, siteImgUrl);
            } else if (BLOCK_KEY_FAST.equals(titleObj)) {
                // 限时购时间
                JSONObject limitObj = jsonData.optJSONObject("limit_buy_info");
                JSONArray fastArray = jsonData.optJSONArray(titleObj);
                // Each array entry becomes an image-only FastBean.
                FastListBean fastListBean = parseFastList(fastArray, limitObj, siteImgUrl, currentTime);
                if (fastListBean != null && !fastListBean.mFastList.isEmpty()) {
                    mBlockList.add(fastListBean);
                }
            }

        }

        // 头部导航区
        if (!mCateListBean.mCateList.isEmpty()) {
            mBlockList.add(mCateListBean);
        }

        // 解析搜索默认词
        try {
            // Any missing level or empty array throws and is swallowed, leaving defword unchanged.
            // Only the first recommendation's title is used.
            JSONObject searchJson = jsonData.getJSONObject("home:search:defword");
            JSONArray searchJsonArray = searchJson.getJSONArray("recommend_data");
            defword = searchJsonArray.getJSONObject(0).getString("recd_title");
        } catch (Exception ignored) {
        }
        return this;
    }

    /**
     * Returns null only when the banner object is absent.
     */
    private LocationBean parseBanner(JSONObject bannerJSON, String siteImgUrl) {
        if (bannerJSON != null) {
            JSONObject str_a = bannerJSON.optJSONObject("location_info");
            JSONArray str_b = bannerJSON.optJSONArray("recommend_data");
            LocationBean data = new LocationBean();
            // If location_info is missing or lacks location_en, parse throws and the location name
            // falls back to the banner key. Fields read before the failure keep their values.
            try {
                data.parse(str_a);
            } catch (Exception e) {
                data.location_en = IndexListBean.BLOCK_KEY_BANNER;
            }
            data.parseRecommend(str_b, siteImgUrl);
            return data;
        }
        return null;
    }

    /**
     * Returns null for a missing or empty array, which the caller treats as no block.
     */
    private TopicListBean parseSpecial(JSONArray topicJSON, String siteImgUrl) {
        if (topicJSON != null && topicJSON.length() > 0) {
            List<TopicBean> topicList = new ArrayList<>();
            for (int i = 0; i < topicJSON.length(); i++) {
                JSONObject item = topicJSON.optJSONObject(i);
                TopicBean topicBean = new TopicBean();
                topicBean.parse(item, siteImgUrl);
                topicList.add(topicBean);
            }
            TopicListBean topicListBean = new TopicListBean();
            topicListBean.mTopicList = topicList;
            return topicListBean;
        }
        return null;
    }

    private void parseCateList(JSONArray navArray, String siteImgUrl) {
        if (navArray != null) {
            List<CateBean> navs = CateBean.parse(navArray, siteImgUrl);
            mCateListBean.mCateList.addAll(navs);
        }
    }

    /**
     * Returns null for missing or empty input, so no empty block is added.
     */
    private FastListBean parseFastList(JSONArray fastArray, JSONObject limitObj, String siteImgUrl, long currentTime) {
        if (fastArray != null && fastArray.length() > 0) {
            List<FastBean> _fastList = new ArrayList<>();
            for (int i = 0; i < fastArray.length(); i++) {
                Object item = fastArray.opt(i);
                FastBean fastBean = new FastBean();
                fastBean.parse(item, siteImgUrl);
                _fastList.add(fastBean);
            }
            FastListBean flb = new FastListBean();
            flb.mFastList = _fastList;
            return flb;
        }
        return null;
    }

}
