/*
 * Pairs a topic with its posts; parse reads nothing and returns this, so topicBean stays null and
 * postList empty.
 */
package com.sina.anime.bean.topic;

import java.util.ArrayList;

import sources.retrofit2.bean.customparser.Parser;

//漫画帖子列表
public class ComicPostListBean implements Parser<ComicPostListBean> {
    public TopicBean topicBean;

    public ArrayList<PostBean> postList = new ArrayList<>();

    @Override
    public ComicPostListBean parse(Object object, Object... objects) throws Exception {
        return this;
    }
}
