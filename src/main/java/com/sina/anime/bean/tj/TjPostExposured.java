/*
 * Records one post exposure, copying id, request sort, pinned type and topic id from a PostBean; a
 * null bean leaves all unset. Equality compares id, sort and type only, so topicId does not affect
 * it.
 */
package com.sina.anime.bean.tj;

import com.sina.anime.bean.topic.PostBean;

public class TjPostExposured{
    //post ID
    public String postId;
    //排序
    public int postSort;
    //帖子列表分类，00 置顶帖，01 普通帖
    public String postType;
    public String topicId;

    public TjPostExposured(PostBean todo){
        if(todo != null){
            this.postId = todo.postId;
            this.postSort = todo.getTjRequestSort();
            this.postType = todo.isSetTop ? "00" : "01";
            this.topicId = todo.topicId;
        }
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof TjPostExposured)
            return postId.equals(((TjPostExposured) o).postId)
                    && postSort == ((TjPostExposured) o).postSort
                    && postType.equals(((TjPostExposured) o).postType);
        return false;
    }
}
