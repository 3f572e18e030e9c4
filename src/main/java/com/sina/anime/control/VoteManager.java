/*
 * Sends a vote for a post's poll option and applies the result to the loaded posts. addVote posts
 * a VoteResultBean on RxBus both on success and on failure, and subscribers then call
 * updateVotePost, which finds the posts with that vote and updates their counts through
 * updateDataSource.
 */
package com.sina.anime.control;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.vote.VoteItemBean;
import com.sina.anime.bean.vote.VoteOptionBean;
import com.sina.anime.bean.vote.VoteResultBean;
import com.sina.anime.ui.factory.PostItemFactory;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.TopicApi;

import callback.ParserSubscriber;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class VoteManager {

    public static void addVote(String vote_id, String vote_option_id) {
        // Only the option id goes to the server; vote_id is used locally to label the result.
        new TopicApi(null).doVote(vote_option_id, new ParserSubscriber<VoteResultBean>() {
            @Override
            protected void onError(@NonNull ApiException e) {
                if (e.getMessage() != null)
                    ToastUtils.showLong(e.getMessage());
                // On failure an empty result is still posted, so subscribers receive an event with
                // no vote ids.
                RxBus.post(new VoteResultBean());
            }

            @Override
            protected void onSuccess(@NonNull VoteResultBean object, CodeMsgBean codeMsg) {
                // 成功
                ToastUtils.showLong(codeMsg.message);
                // A fresh vote, or a repeat result that carries no ids, gets the ids filled in
                // here; any other repeat result is posted with ids as parsed.
                if (!object.isRepeat || TextUtils.isEmpty(object.vote_id)) {
                    object.option_id = vote_option_id;
                    object.vote_id = vote_id;
                }
                RxBus.post(object);
            }
        });
    }

    //投票之后，更新post
    public static void updateVotePost(List<?> items, VoteResultBean voteResultBean, AssemblyRecyclerAdapter recyclerAdapter, List<PostItemFactory.TopicItem> topicList, boolean needUpdate) {
        // Matches posts by vote id; with needUpdate set, every topic item showing the same post id
        // is redrawn at its adapter position.
        for (Object item : items) {
            if (item instanceof PostBean) {
                PostBean bean = (PostBean) item;
                if (bean.voteItemBean != null && bean.voteItemBean.vote_id.equals(voteResultBean.vote_id)) {
                    updateDataSource(bean.voteItemBean, voteResultBean);
                    if (needUpdate) {
                        for (PostItemFactory.TopicItem topicItem : topicList) {
                            if (topicItem.getData().postId.equals(bean.postId)) {
                                recyclerAdapter.notifyItemChanged(topicItem.getAdapterPosition());
                            }
                        }
                    }
                }
            }
        }
    }

    public static void updateDataSource(VoteItemBean dataBean, VoteResultBean voteResultBean) {
        // A vote already marked as polled is left alone. A fresh result adds one to the total and
        // to the first matching option: options A with 3 and B with 5 give a total of 8, and a
        // fresh vote for B makes it 9 with B at 6. A repeat result only records the selection and
        // leaves the counts as they are.
        if (!dataBean.isPoll) {
            dataBean.selected_option_id = voteResultBean.option_id;
            dataBean.isPoll = true;
            if (!voteResultBean.isRepeat) {
                dataBean.allNumber += 1;
                for (VoteOptionBean optionBean : dataBean.optionBeans) {
                    if (TextUtils.equals(optionBean.option_id, voteResultBean.option_id)) {
                        optionBean.option_user_num += 1;
                        break;
                    }
                }
            }
        }
    }
}
