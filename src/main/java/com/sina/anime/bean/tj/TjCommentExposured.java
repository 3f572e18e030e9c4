package com.sina.anime.bean.tj;

import com.sina.anime.bean.comment.BaseCommentItemBean;

//评论曝光
public class TjCommentExposured {
    //索引位置
    public String mIndex;
    //评论id
    public String commentId;
    //评论排序，1 热评，2 最新
    public String commentSort;
    //评论分类
    public String commentType;

    /**
     * Not written by any method here; defaults to false.
     */
    public boolean uploaded;

    //阅读页评论
    public TjCommentExposured createReader(int index, BaseCommentItemBean todo) {
        // A null bean leaves every field null and still returns this; reader comments always get
        // sort "0", and best comments get type "02", others "00".
        if(todo != null) {
            this.commentId = todo.comment_id;
            this.commentType = todo.isBest ? "02" : "00";
            this.commentSort = "0";
            this.mIndex = String.valueOf(index);
        }
        return this;
    }

    //帖子详情内评论回复
    public TjCommentExposured createPostDetail(int index, BaseCommentItemBean todo){
        if(todo != null){
            this.commentId = todo.comment_id;
            this.commentType = todo.isBest ? "02" : "00";
            // Sort comes from the bean's getSortForTj: "hot" maps to "1", anything else to "2".
            this.commentSort = todo.getSortForTj().equals("hot") ? "1" : "2";
            this.mIndex = String.valueOf(index);
        }
        return this;
    }

    //漫画，整体评论
    public TjCommentExposured createComicAllComment(int index, String orderby, BaseCommentItemBean todo){
        if(todo != null){
            this.commentId = todo.comment_id;
            this.commentType = todo.isBest ? "02" : "00";
            this.commentSort = orderby.equals("hot") ? "1" : "2";
            this.mIndex = String.valueOf(index);
        }
        return this;
    }

    //漫画，某一话评论
    public TjCommentExposured createComicDetail(int tabIndex, int index, BaseCommentItemBean todo){
        if(todo != null){
            this.commentId = todo.comment_id;
            this.commentType = todo.isBest ? "02" : "00";
            //tab position
            this.commentSort = tabIndex == 0 ? "1" : "2";
            this.mIndex = String.valueOf(index);
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Two exposures match when comment id, sort and type agree; mIndex and uploaded are
        // ignored, so the same comment at another index compares equal.
        if (o instanceof TjCommentExposured)
            return commentId.equals(((TjCommentExposured) o).commentId)
                    && commentSort == ((TjCommentExposured) o).commentSort
                    && commentType.equals(((TjCommentExposured) o).commentType);
        return false;
    }


}
