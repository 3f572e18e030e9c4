/*
 * Parses the dimension detail response into header fields, a topic list, a list of star users and
 * a list of activities. Image paths are joined with the response's site_image; star users come
 * from ranked ids resolved through a user_list map; activities share the response's current_time
 * for their status.
 */
package com.sina.anime.bean.dimensional;

import com.sina.anime.bean.topic.TopicBean;
import com.sina.anime.bean.user.AuthorBean;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 次元页详情数据
 */
public class DimensionalDetailBean implements Parser<DimensionalDetailBean> {
    public String dim_id;//次元id
    public String dim_name;//次元名称
    public String dim_cover;//次元封面
    public String dim_background;//次元背景
    public String dim_desc;//次元描述
    public String dim_audio;//次元主题曲
    public List<AuthorBean> starsData = new ArrayList<>();//次元明星data
    public List<DimensionalActivityItemBean> activiesData = new ArrayList<>();//次元活动data
    public ArrayList<TopicBean> topicList = new ArrayList<>();//次元话题列表

    public DimensionalDetailBean() {
    }

    @Override
    public DimensionalDetailBean parse(Object object, Object... objects) throws Exception {
        // Input that is not a JSONObject returns this with every field at its default and all
        // three lists empty.
        if (object != null && object instanceof JSONObject) {
            JSONObject result = (JSONObject) object;
            String siteImage = result.optString("site_image");
            JSONObject dimensionRow = result.optJSONObject("dimension_row");

            // Without dimension_row the header fields stay null while the lists are still parsed.
            if (dimensionRow != null) {
                dim_id = dimensionRow.optString("dim_id");
                dim_name = dimensionRow.optString("dim_name");
                dim_cover = dimensionRow.optString("dim_cover");
                dim_cover = ImageUrlUtils.prependHost(dim_cover, siteImage);
                dim_background = dimensionRow.optString("dim_background");
                dim_background = ImageUrlUtils.prependHost(dim_background, siteImage);
                dim_desc = dimensionRow.optString("dim_desc");
                dim_audio = dimensionRow.optString("dim_audio");
            }
            JSONArray topic_list = result.optJSONArray("topic_list");
            if (topic_list != null && topic_list.length() > 0) {
                for (int i = 0; i < topic_list.length(); i++) {
                    JSONObject jsonObject = topic_list.optJSONObject(i);
                    if (jsonObject != null) {
                        TopicBean item = new TopicBean();
                        item.topicId = jsonObject.optString("topic_id");
                        item.topicName = jsonObject.optString("topic_name");
                        item.topicHotValue = jsonObject.optLong("topic_hot_value");
                        item.topicHotValueWeight = jsonObject.optLong("topic_hot_value_weight");

                        // Topics lacking an id or a name are dropped, so topicList may hold fewer
                        // items than topic_list.
                        if (!StringUtils.isEmpty(item.topicId)
                                && !StringUtils.isEmpty(item.topicName)) {
                            topicList.add(item);
                        }
                    }
                }
            }
            JSONArray dimension_user_rank_list = result.optJSONArray("dimension_user_rank_list");
            JSONObject user_list = result.optJSONObject("user_list");
            // Both the rank list and the user map must be non-empty; the ranking order is kept,
            // and ids missing from user_list are skipped rather than added as empty entries.
            if (dimension_user_rank_list != null && dimension_user_rank_list.length() > 0 && user_list != null && user_list.length() > 0) {
                for (int i = 0; i < dimension_user_rank_list.length(); i++) {
                    JSONObject jsonObject = dimension_user_rank_list.optJSONObject(i);
                    String userId = jsonObject.optString("user_id");
                    if (user_list.optJSONObject(userId) != null) {
                        AuthorBean item = new AuthorBean().parseHome(user_list.optJSONObject(userId), siteImage);
                        starsData.add(item);
                    }
                }
            }


            // current_time is read from the response for every activity, so all activities are
            // judged against the same instant.
            JSONArray activity_list = result.optJSONArray("activity_list");
            if (activity_list != null && activity_list.length() > 0) {
                for (int i = 0; i < activity_list.length(); i++) {
                    JSONObject jsonObject = activity_list.optJSONObject(i);
                    DimensionalActivityItemBean item = new DimensionalActivityItemBean()
                            .parse(jsonObject, siteImage, result.optLong("current_time"));
                    // Activities whose id is empty are dropped.
                    if (!StringUtils.isEmpty(item.activity_id)) {
                        activiesData.add(item);
                    }
                }
            }
        }

        return this;
    }
}
