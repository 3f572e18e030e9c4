/*
 * Supplies the header row of a comic comment list: a hot/new tab pair, an entry that opens
 * comments, an empty-state title and an EmptyLayoutView. The display state lives on the factory,
 * not on the item. Callers set status, isEmpty and errorMsg through dismissEmpty, loadinglayout,
 * failedLayout and isEmpty, and the item reads them in onSetData, so a change shows only after the
 * row is bound again. Tab taps report 0 for hot and 1 for new to the switch listener.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.ui.listener.CommentShowListener;
import com.sina.anime.view.EmptyLayoutView;
import com.tortetor.common.utils.ClickUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ComicCommentsHeaderFactory extends AssemblyRecyclerItemFactory<ComicCommentsHeaderFactory.MyItem> {

    private CommentTypeSwitchListener mCommentTypeSwitchListener;
    private EmptyLayoutView.OnReTryListener mOnReTryListener;
    private CommentShowListener commentShowListener;
    public boolean isExtensible = false;
    private boolean isEmpty = false;
    // 0 = dismissed, 1 = loading, 2 = failed
    private int status = 0;
    /**
     * The empty layout shows this only while status is 2.
     */
    private String errorMsg;

    public void dismissEmpty() {
        this.status = 0;
    }

    /**
     * The message is stored along with the status so the next bind can show it.
     */
    public void failedLayout(String message) {
        errorMsg = message;
        this.status = 2;
    }

    /**
     * This flag controls only the empty title, and onSetData clears it whenever status is loading
     * or failed.
     */
    public void isEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof ComicHeadBean;
    }

    public void loadinglayout() {
        this.status = 1;
    }

    public void setCommentTypeSwitchListener(CommentTypeSwitchListener listener) {
        mCommentTypeSwitchListener = listener;
    }

    public void setOnCommentShow(CommentShowListener listener) {
        this.commentShowListener = listener;
    }

    /**
     * The listener is read once, in onConfigViews, so it must be set before the header item is
     * created; later calls do not reach an item that already exists.
     */
    public void setOnReTryListener(EmptyLayoutView.OnReTryListener l) {
        mOnReTryListener = l;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_comic_comments_header, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<ComicHeadBean> {

        @BindView(R.id.title_empty)
        View emtyTitleView;
        @BindView(R.id.tv_comment_hot)
        TextView mHotCommentTitle;
        @BindView(R.id.tv_comment_new)
        TextView mNewCommentTitle;
        @BindView(R.id.empty_layout)
        EmptyLayoutView mEmptyLayoutView;
        @BindView(R.id.img_comment)
        TextView mImgComment;

        Context mContext;

        public MyItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            // The header starts with hot selected and bold, matching typeSwitch(0). This needs
            // onFindViews to have bound the views already.
            mHotCommentTitle.setSelected(true);
            mNewCommentTitle.setSelected(false);
            mHotCommentTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mNewCommentTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mEmptyLayoutView.setOnReTryListener(mOnReTryListener);
            // The comment entry is wired here rather than by ButterKnife, so it does its own
            // fast-click check.
            mImgComment.setOnClickListener(view -> onCommentClicked(view));
        }

        @Override
        protected void onFindViews() {
            // ButterKnife fills the @BindView fields and attaches the typeClick listeners through
            // the generated binding; the returned Unbinder is not kept.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int position, ComicHeadBean data) {

            // Any status other than 0, 1 or 2 falls to default and dismisses, like 0.
            switch (status) {
                case 0:
                    mEmptyLayoutView.dismissEmpty();
                    break;
                case 2:
                    mEmptyLayoutView.failedLayout(errorMsg);
                    // Loading and failed clear the factory's own isEmpty field, so the empty title
                    // stays hidden after a later dismiss until isEmpty(true) is called again.
                    isEmpty = false;
                    break;
                case 1:
                    mEmptyLayoutView.loadingLayout();
                    isEmpty = false;
                    break;
                default:
                    mEmptyLayoutView.dismissEmpty();
                    break;
            }
            if (isEmpty) {
                emtyTitleView.setVisibility(View.VISIBLE);
            } else {
                emtyTitleView.setVisibility(View.GONE);
            }
        }


        @OnClick({R.id.tv_comment_hot, R.id.tv_comment_new})
        public void typeClick(View v) {
            // Tapping the tab that is already selected does nothing, so the listener fires only on
            // a real change. Each branch also swaps which title is bold.
            switch (v.getId()) {
                case R.id.tv_comment_hot:
                    if (!mHotCommentTitle.isSelected()) {
                        mHotCommentTitle.setSelected(true);
                        mNewCommentTitle.setSelected(false);
                        mHotCommentTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        mNewCommentTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        if (mCommentTypeSwitchListener != null) {
                            mCommentTypeSwitchListener.typeSwitch(0);
                        }
                    }
                    break;
                case R.id.tv_comment_new:
                    if (!mNewCommentTitle.isSelected()) {
                        mHotCommentTitle.setSelected(false);
                        mNewCommentTitle.setSelected(true);
                        mHotCommentTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        mNewCommentTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        if (mCommentTypeSwitchListener != null) {
                            mCommentTypeSwitchListener.typeSwitch(1);
                        }
                    }
                    break;
            }
        }

        private void onCommentClicked(View view) {
            // A tap that comes too soon after the last one is dropped before the listener is
            // checked.
            if (ClickUtils.isFastClick()) return;

            if (commentShowListener != null) {
                commentShowListener.showComment();
            }
        }
    }


    /**
     * type is 0 for hot comments and 1 for new, as sent by typeClick.
     */
    public interface CommentTypeSwitchListener {
        void typeSwitch(int type);
    }

}
