/*
 * Renders the comment block of a picture detail page as one RecyclerView row for a
 * BaseCommentListBean. The factory holds a comment click listener, a retry listener and a source
 * id, set through chainable setters, and its Item reads them when clicks or retries happen and
 * when the inner list is built. onSetData decides whether the "more" button and title divider
 * show. bindComments then either fills a nested RecyclerView through an AutoCommentFactory or
 * switches the EmptyLayoutView to an empty or failed state. The hosting context must be a
 * PicDetailsActivity, because the comment API is taken from it.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.ui.activity.AutoAllCommentActivity;
import com.sina.anime.ui.activity.PicDetailsActivity;
import com.sina.anime.ui.listener.CommentClickListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.StateButton;
import com.weibo.comic.R;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class PicMiddleFactory extends AssemblyRecyclerItemFactory {
    /**
     * Receives each comment click from the nested list; when it is null, comment clicks do
     * nothing.
     */
    private CommentClickListener listener;

    /**
     * Target of the empty layout's retry and multi-function callbacks; it is null-checked only
     * when a callback fires, so setting it after binding still takes effect.
     */
    private EmptyLayoutView.OnReTryListener retryListener;

    /**
     * Passed to the all-comments screen and to each AutoCommentFactory; it is read when rows are
     * bound or clicked, so it should be set before the list shows.
     */
    private String sourceId;

    public PicMiddleFactory setCommentClickListener(CommentClickListener listener){
        this.listener=listener;
        return this;
    }

    public PicMiddleFactory setRetryListener(EmptyLayoutView.OnReTryListener retryListener){
        this.retryListener=retryListener;
        return this;
    }

    public PicMiddleFactory setSourceId(String sourceId){
        this.sourceId=sourceId;
        return this;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof BaseCommentListBean;
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return createItem(parent);
    }

    public Item createItem(ViewGroup parent) {
        return new Item(R.layout.item_pic_middle, parent);
    }

    public class Item extends AssemblyRecyclerItem<BaseCommentListBean> {
        Context context;

        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;
        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.textMore)
        StateButton mTextMore;
        @BindView(R.id.llList)
        LinearLayout mLlList;
        @BindView(R.id.titleViewLine)
        View mTitleViewLine;
        @BindView(R.id.emptyLayout)
        EmptyLayoutView emptyLayout;
        private AssemblyRecyclerAdapter adapter;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context=context;
           // A no-op listener makes the row clickable, so taps on its background are consumed and
           // trigger nothing.
           getItemView().setOnClickListener(v -> {});
        }

        @Override
        protected void onSetData(int i, BaseCommentListBean commentBean) {
            // The click checks the bean, not sourceId; the launched screen receives whatever
            // sourceId holds at tap time.
            mTextMore.setOnClickListener(v->{
                if(commentBean!=null) {
                    AutoAllCommentActivity.launch(context, 2, sourceId, null);
                }
            });
            // The "more" button and divider appear only when the server total exceeds three and at
            // least three comments arrived. For example, rows_total 10 with 3 items shows them,
            // while rows_total 3 hides them.
            if(commentBean.rows_total>3&&commentBean.commentList.size()>=3){
                mTitleViewLine.setVisibility(View.VISIBLE);
                mTextMore.setVisibility(View.VISIBLE);
            }else{
                mTextMore.setVisibility(View.GONE);
                mTitleViewLine.setVisibility(View.GONE);
            }
            bindComments(commentBean);
            // A new listener is set on each bind, and it delegates both callbacks to the factory's
            // retryListener.
            emptyLayout.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
                @Override
                public void onRetry() {
                    if(retryListener!=null){
                        retryListener.onRetry();
                    }
                }

                @Override
                public void onMultiFunction(int index) {
                    if(retryListener!=null){
                        retryListener.onMultiFunction(index);
                    }
                }
            });
        }

        /**
         * Three outcomes: a non-empty list is shown, an empty list shows a no-comment or failure
         * state depending on isPicCommentError, and a null bean shows the network-unavailable
         * failure.
         */
        private void bindComments(BaseCommentListBean commentBean) {
            if (commentBean != null) {
                List<Object> datas = commentBean.commentList;
                if (datas != null && !datas.isEmpty()) {
                    mLlList.setVisibility(View.VISIBLE);
                    emptyLayout.dismissEmpty();
                    // A fresh layout manager, adapter and factory are built on every bind,
                    // replacing whatever the recycled row showed before.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(layoutManager);
                    // Show at most three comments here
                    adapter = new AssemblyRecyclerAdapter(datas){
                        @Override
                        public int getDataCount() {
                            if(super.getDataCount()>3){
                                return 3;
                            }
                            return super.getDataCount();
                        }
                    };
                    // The cast requires the row to live inside PicDetailsActivity; any other host
                    // throws ClassCastException here.
                    AutoCommentFactory factory = new AutoCommentFactory(2,sourceId,null,((PicDetailsActivity)context).getCommentApi(),context);
                    factory.setItemClickListener(commentListBean -> {
                        if(listener!=null){
                            listener.onCommentClick(commentListBean);
                        }
                    });
                    adapter.addItemFactory(factory);
                    mRecyclerView.setAdapter(adapter);
                } else {
                    mLlList.setVisibility(View.GONE);
                    // An empty isPicCommentError is treated as a successful load with no comments
                    // and shows a plain message without a button. Any text there shows the failed
                    // layout with the retry message.
                    if(TextUtils.isEmpty(commentBean.isPicCommentError)){
                        emptyLayout.emptyLayout(EmptyLayoutView.EMPTY_NOTHING_AND_NO_BTN, AppUtils.getString(R.string.empty_comment));
                    }else{
                        emptyLayout.failedLayout(AppUtils.getString(R.string.error_http_fail_retry));
                    }
                }
            } else {
                mLlList.setVisibility(View.GONE);
                emptyLayout.failedLayout(context.getResources().getString(R.string.error_net_unavailable));
            }
        }
    }
}
