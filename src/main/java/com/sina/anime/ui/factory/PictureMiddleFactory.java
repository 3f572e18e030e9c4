/*
 * Renders the comment block of a picture detail page from a BaseCommentListBean. Depending on the
 * data, it shows a failure message, an empty message, or a nested list of at most three comments.
 * The picture id, the comment click listener and the retry listener are set on the factory by its
 * chained setters before rows are bound, and every row reads them at click time. Each bind
 * rebuilds the nested adapter with an AutoCommentFactory, which takes the hosting
 * PictureDetailsActivity's comment service. "More" opens the full comment list for the same
 * picture id.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.ui.activity.AutoAllCommentActivity;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.ui.listener.OnCommentClickListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.tortetor.common.utils.ClickUtils;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import sources.retrofit2.exception.ErrorMessages;

public class PictureMiddleFactory extends AssemblyRecyclerItemFactory<PictureMiddleFactory.Item> {
    /**
     * Receives taps on single comments from the nested list. It may stay null, in which case taps
     * are ignored.
     */
    private OnCommentClickListener mItemClickListener;
    private String mPicId;
    /**
     * Called when the empty or failure layout's retry or multi-function action is used. It may be
     * null.
     */
    private EmptyLayoutView.OnReTryListener mTryListener;

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_pic_middle, parent);
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof BaseCommentListBean;
    }

    public PictureMiddleFactory setItemClickListener(OnCommentClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    public PictureMiddleFactory setPicId(String id) {
        this.mPicId = id;
        return this;
    }

    public PictureMiddleFactory setTryListener(EmptyLayoutView.OnReTryListener mTryListener) {
        this.mTryListener = mTryListener;
        return this;
    }

    public class Item extends AssemblyRecyclerItem<BaseCommentListBean> {

        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;
        @BindView(R.id.textMore)
        TextView mTextMore;
        @BindView(R.id.llList)
        LinearLayout mLlList;
        @BindView(R.id.titleViewLine)
        View mTitleViewLine;
        @BindView(R.id.emptyLayout)
        EmptyLayoutView emptyLayout;

        Context mContext;


        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            // An empty listener still marks the row clickable, so taps on the row's background are
            // consumed by the row itself.
            getItemView().setOnClickListener((v) -> {
            });
        }

        private void onCommentItemClicked(BaseCommentItemBean bean) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClicked(bean);
            }
        }

        /**
         * Debounces taps and needs bound data. It then opens the full comment screen with type 2
         * and the factory's picture id, the same pair handed to AutoCommentFactory.
         */
        private void onMoreCommentsClicked(BaseCommentListBean dataList, View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (dataList == null) {
                return;
            }
            AutoAllCommentActivity.launch(mContext, 2, mPicId, null);
        }

        /**
         * Picks one of three states. Null data shows a generic failure. An empty or missing
         * comment list shows the bean's error text if it has one, and otherwise an empty notice
         * without a button. A non-empty list shows the list and hides the empty layout.
         */
        private void initRecyclerView(BaseCommentListBean data) {
            if (data == null) {
                mLlList.setVisibility(View.GONE);
                emptyLayout.failedLayout(ErrorMessages.getUnknownErrorMessage());
            } else {
                List<Object> commentList = data.commentList;
                if (commentList == null || commentList.isEmpty()) {
                    mLlList.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(data.isPicCommentError)) {
                        emptyLayout.failedLayout(data.isPicCommentError);
                    } else {
                        emptyLayout.emptyLayout(EmptyLayoutView.EMPTY_NOTHING_AND_NO_BTN, AppUtils.getString(R.string.empty_comment));
                    }
                } else {
                    mLlList.setVisibility(View.VISIBLE);
                    emptyLayout.dismissEmpty();
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(linearLayoutManager);
                    // show at most three comments
                    mAdapter = new AssemblyRecyclerAdapter(commentList) {
                        @Override
                        public int getDataCount() {
                            return super.getDataCount() <= 3 ? super.getDataCount() : 3;
                        }
                    };
                    // The row's context is cast to PictureDetailsActivity to reach its comment
                    // service, so this factory can only be bound inside that activity.
                    AutoCommentFactory factory = new AutoCommentFactory(2, mPicId, null, ((PictureDetailsActivity) mContext).getCommentService(), this);
                    factory.setItemClickListener((commentBean) -> {
                        onCommentItemClicked(commentBean);
                    });
                    mAdapter.addItemFactory(factory);
                    mRecyclerView.setAdapter(mAdapter);
                }
            }
        }

        private AssemblyRecyclerAdapter mAdapter;

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int position, BaseCommentListBean bean) {
            // The click listener is replaced on each bind so that it refers to the bean now shown
            // in this recycled row.
            mTextMore.setOnClickListener((v) -> {
                onMoreCommentsClicked(bean, v);
            });
            // "More" appears only when the server total exceeds three and at least three comments
            // arrived. For example, rows_total 10 with 3 loaded shows it, while rows_total 3 hides
            // it. The divider is hidden in both cases.
            if (bean.rows_total > 3 && bean.commentList.size() >= 3) {
                mTitleViewLine.setVisibility(View.GONE);
                mTextMore.setVisibility(View.VISIBLE);
            } else {
                mTextMore.setVisibility(View.GONE);
                mTitleViewLine.setVisibility(View.GONE);
            }
            initRecyclerView(bean);

            // A new forwarder is set on every bind. It reads mTryListener at call time, so a
            // listener set later on the factory still takes effect.
            emptyLayout.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
                @Override
                public void onMultiFunction(int type) {
                    if (mTryListener != null) {
                        mTryListener.onMultiFunction(type);
                    }
                }

                @Override
                public void onRetry() {
                    if (mTryListener != null) {
                        mTryListener.onRetry();
                    }
                }
            });
        }
    }
}
