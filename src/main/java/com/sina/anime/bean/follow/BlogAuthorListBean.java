/*
 * Parses one page of a post feed into a list of PostBean items. The response has a "data" array of
 * id/type entries plus many side maps keyed by post id, topic id or user id. parse walks the array
 * in order, builds a PostBean from post_list for each post entry, then fills it in from each side
 * map that is present. Page one is also wrapped in a code/message/data envelope and stored through
 * FollowCaceHelper. Paging fields and the update document are set even when the array is empty.
 */
package com.sina.anime.bean.follow;

import android.text.TextUtils;

import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.control.home.FollowCaceHelper;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 帖子列表
 * data:
 * {"rows_total":1,
 *  "rows_num":10,  每页的行数（显示条数）
 *  "page_num":1, 当前的页的序号
 *  "page_total":1, 自然分页的总页数
 *  "picture_list":{},
 *  "picture_num_list":{},
 *  "picture_zan_list":{},
 *  "user_list":{},
 *  "post_list":{},  帖子主索引集合
 *  "post_topic_list":{},  帖子主话题集合
 *  "post_content_list":{},  帖子内容集合
 *  "post_image_list":{},  帖子图片集合
 *  "post_zan_list":{},  帖子点赞集合
 *  "topic_comic_list":{}, 主题漫画集合
 *  "topic_post_map_list":{},  主题下帖集合
 *  "role_post_map_list":{},  帖下漫画角色集合
 *  "role_list":{},// 漫画角色索引集合
 *  "role_rank_list":{}}  漫画角色榜名称集合
 *  */
public class BlogAuthorListBean implements Parser<BlogAuthorListBean> {

    public int rows_total;
    public int rows_num;
    public int page_num;
    public int page_total;
    /**
     * Holds only PostBean instances, in data-array order, though typed as Object; it is never
     * cleared, so repeated parse calls on one instance append.
     */
    public List<Object> authorBlogList = new ArrayList<>();
    /**
     * Read from updataDocument.updataDocument; stays null when that object is absent.
     */
    public String document;


    /**
     * Base address passed to every image, audio, user, medal and role parser below.
     */
    private String site_image;   //发布内容中图片的站点地址
    private String site_cover;

    @Override
    public BlogAuthorListBean parse(Object data, Object... objects) throws Exception {
        if( data != null && data instanceof JSONObject ){
            JSONObject rootJson = (JSONObject) data;
            rows_total = rootJson.optInt("rows_total");
            rows_num   = rootJson.optInt("rows_num");
            page_num   = rootJson.optInt("page_num");
            page_total = rootJson.optInt("page_total");
            // Only page one is saved, wrapped as {"code":1,"message":"ok","data":...} so the
            // stored string has the shape of a full response; a JSONException is only logged and
            // parsing goes on.
            if (page_num == 1) {

                try {
                    JSONObject all = new JSONObject();
                    all.put("code", 1);
                    all.put("message", "ok");
                    all.put("data", rootJson);
                    FollowCaceHelper.saveBlogData(all.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            site_image = rootJson.optString("site_image");
            site_cover = rootJson.optString("site_cover");

            JSONObject updateDocment = rootJson.optJSONObject("updataDocument");
            if (updateDocment != null) {
                document = updateDocment.optString("updataDocument");
            }
            // An absent or empty data array returns here, after paging, site and document fields
            // are set but before any side map is read, leaving authorBlogList empty.
            JSONArray array = rootJson.optJSONArray("data");
            if (array == null || array.length() <=0 ){
                return this;
            }

            JSONObject picture_list          = rootJson.optJSONObject("picture_list");
            JSONObject picture_num_list      = rootJson.optJSONObject("picture_num_list");
            JSONObject picture_zan_list      = rootJson.optJSONObject("picture_zan_list");
            JSONObject user_list             = rootJson.optJSONObject("user_list");
            JSONObject post_list             = rootJson.optJSONObject("post_list");
            JSONObject post_topic_list       = rootJson.optJSONObject("post_topic_list");
            JSONObject post_content_list     = rootJson.optJSONObject("post_content_list");
            JSONObject post_image_list       = rootJson.optJSONObject("post_image_list");
            JSONObject post_audio_list       = rootJson.optJSONObject("post_audio_list");
            JSONObject post_zan_list         = rootJson.optJSONObject("post_zan_list");
            JSONObject topic_comic_list      = rootJson.optJSONObject("topic_comic_list");
            JSONObject topic_post_map_list   = rootJson.optJSONObject("topic_post_map_list");
            JSONObject role_post_map_list    = rootJson.optJSONObject("role_post_map_list");
            JSONObject role_list             = rootJson.optJSONObject("role_list");
            JSONObject role_rank_list        = rootJson.optJSONObject("role_rank_list");
            JSONObject dimension_post_map_list = rootJson.optJSONObject("dimension_post_map_list"); //关联次元key-postId
            JSONObject dimension_list        = rootJson.optJSONObject("dimension_list");// 次元数据
            JSONObject medal_map_list        = rootJson.optJSONObject("medal_map_list");
            JSONObject medal_list            = rootJson.optJSONObject("medal_list");

            JSONObject audio_list            = rootJson.optJSONObject("audio_list");
            JSONObject vote_info_list        = rootJson.optJSONObject("vote_info_list");
            JSONArray vote_option_list       = rootJson.optJSONArray("vote_option_list");
            JSONObject vote_log_list         = rootJson.optJSONObject("vote_log_list");
            //拿到集合
            boolean isUserLogin = LoginHelper.isLogin();
            for(int i=0;i<array.length();i++){
                JSONObject object = array.optJSONObject(i);
                String id = object.optString("id");
                String type = object.optString("type");
                // Entries with no id, or with any type other than "post", are skipped; for example
                // {"id":"5","type":"topic"} adds nothing.
                if( StringUtils.isEmpty(id) ){
                    continue;
                }
                if( !"post".equals(type) ){  //只处理【帖子类型】(type=post)的
                    continue;
                }

                if (post_list != null) {
                    // The array entry's id is the key into post_list, post_content_list,
                    // post_image_list, post_audio_list and post_zan_list, while later maps are
                    // keyed by item.postId, item.topicId or the post's user id.
                    JSONObject postObject = post_list.optJSONObject(id);//拿到post_list下的当前子对象
                    if( postObject != null ){
                        PostBean item = new PostBean().parse(postObject);

                        // A post whose parsed postId is empty is dropped, so none of the steps
                        // below run for it.
                        if( !TextUtils.isEmpty(item.postId) ){   //post类型的

                            //话题
                            if( post_topic_list != null )item.parseTopic(post_topic_list.optJSONObject(item.topicId));
                            //帖子
                            if( post_content_list != null ){item.parseContent(post_content_list.optJSONObject(id));}
                            //图片
                            if( post_image_list != null ){item.parseImageList(post_image_list.optJSONArray(id), site_image);}
                            //音频
                            if( post_audio_list != null ){item.parseAudioList(post_audio_list.optJSONArray(id), site_image);}

                            //个人信息
                            if( user_list != null ){
                                //设计用户信息
                                JSONObject userObject = user_list.optJSONObject(item.userInfoBean.userId);//得到用户信息对象
                                // userObject can be null when the user id has no entry, and is
                                // passed on as is; parseVipUserList reads from the whole root
                                // object and runs only when user_list exists.
                                item.parseUserInfo(userObject, site_image);
                                //设计VIP
                                item.parseVipUserList(rootJson);
                            }


                            //勋章
                            if( medal_map_list != null && medal_list != null ){
                                // medal_map_list maps a user id to an array of medal keys, which
                                // parseMedalIcons resolves against medal_list.
                                JSONArray medal_map_array = medal_map_list.optJSONArray(item.userInfoBean.userId);
                                item.parseMedalIcons(medal_list, medal_map_array, site_image);
                            }

                            //点赞
                            if( post_zan_list != null )item.parseIsZan(post_zan_list.optJSONObject(id), isUserLogin);

                            // isShowAuthor becomes true only when the post's user id is non-empty
                            // and equals the user_id stored for its topic in topic_comic_list;
                            // with no entry for the topic it is left as it was.
                            if( topic_comic_list != null && item != null ){
                                JSONObject topic_author = topic_comic_list.optJSONObject(item.topicId);
                                if( topic_author != null ){
                                    item.isShowAuthor = !StringUtils.isEmpty(item.userInfoBean.userId)
                                            && item.userInfoBean.userId.equals(topic_author.optString("user_id")) ;
                                }
                            }

                            //话题列表
                            if( topic_post_map_list != null ) item.parseTopicList(topic_post_map_list.optJSONArray(item.postId), post_topic_list);
                            //音频
                            if( audio_list != null ){
                                // Audio is read a second time from audio_list, keyed by postId,
                                // and only for a non-empty array, after the post_audio_list pass
                                // above.
                                JSONArray audio_list_array = audio_list.optJSONArray(item.postId);
                                if( audio_list_array != null && audio_list_array.length() >0 ){
                                    item.parseAudioList(audio_list_array, site_image);
                                }
                            }
                            //角色
                            if( role_post_map_list != null && role_post_map_list.length() >0 ) item.parseRoleInfo(role_post_map_list.optJSONArray(item.postId)
                                    , role_list, role_rank_list, site_image);

                            //次元
                            if( dimension_post_map_list != null && dimension_post_map_list.length() >0 ) item.parseDimensional(dimension_post_map_list.optJSONArray(item.postId)
                                    , dimension_list);

                            // 投票
                            item.parseVote(vote_info_list, vote_option_list, vote_log_list, site_image, rootJson.optString("current_time"));

                            // The item is added only after every step above, so the list order
                            // follows the data array; parseVote receives the vote maps even when
                            // they are null, plus the response's current_time string.
                            authorBlogList.add(item);
                        }
                    }
                }
            }
        }
        return this;
    }

}
