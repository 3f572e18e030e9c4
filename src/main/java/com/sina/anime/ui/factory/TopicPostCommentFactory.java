/*
 * Builds and binds the rows of a comment list in a RecyclerView, one row per BaseCommentItemBean.
 * The factory holds settings that all its rows share: a source type and two object ids passed on
 * to report, reply and logging calls, the thread author's id, the reply display limit, the click
 * listener and a one-time highlight id. Each created row is kept in mViewList, so
 * notifyLikeViewUpdate can reach every row and refresh the one that shows a given comment. A row
 * wires its click handlers once in onConfigViews. Each time it is rebound, onSetData fills the
 * avatar, name, level, author badge, text, time, replies, like state and comment number.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.ui.activity.AutoResponseActivity;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.helper.ShareReportHelper;
import com.sina.anime.ui.listener.OnCommentClickListener;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogExpandableCommentUtils;
import com.sina.anime.view.AvatarFrameView;
import com.sina.anime.view.ExpandableTextView;
import com.sina.anime.view.UserLevelView;
import com.sina.anime.widget.like.LikeCommentView;
import com.sina.anime.widget.svipVp.SuperVipLogoView;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;

import app.api.CommentRequest;
import app.image.ImageLoader;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 评论列表
 */
public class TopicPostCommentFactory extends AssemblyRecyclerItemFactory<TopicPostCommentFactory.MyItem> {
    //需要高亮的评论ID
    private String commentIdHighlight = null;
    /**
     * Rows are appended here as they are created, so like updates can be pushed to all of them.
     */
    private ArrayList<MyItem> mViewList = new ArrayList<>();
    private OnCommentClickListener mItemClickListener;

    /**
     * 留言回复数量显示上限
     */
    private int replyLimit = 2;

    /**
     * 楼主ID
     */
    private String mAuthorId;

    /**
     * Passed unchanged, with the two object ids, to comment reporting, the reply screen, reply
     * rows and expand logging.
     */
    private int mSource;
    private String mObjectId1;
    private String mObjectId2;
    private CommentRequest mCommentService;

    public TopicPostCommentFactory(int type, String objectId1, String objectId2, CommentRequest commentService) {
        mSource = type;
        mObjectId1 = objectId1;
        mObjectId2 = objectId2;
        mCommentService = commentService;
    }

    /**
     * The id takes effect when a row with that comment_id is next bound, and it is cleared after
     * the first match.
     */
    public void notifyHighlight(String commentID) {
        this.commentIdHighlight = commentID;
    }

    /**
     * 更新喜欢View
     */
    public void notifyLikeViewUpdate(BaseCommentItemBean data) {
        // Each row checks whether data is the comment it currently shows, so looping over every
        // row updates only the matching ones.
        if (mViewList.size() > 0) {
            for (MyItem item : mViewList) {
                item.updateLikeView(data);
            }
        }
    }

    @Override
    public boolean isTarget(Object o) {
        // Rows of this factory serve any list item that is a BaseCommentItemBean, including
        // subclasses.
        return o instanceof BaseCommentItemBean;
    }

    /**
     * A non-empty id changes the author badge rule in onSetData from the item's isShowAuthor flag
     * to an id match. The id is read at bind time, so rows bound earlier keep their badge until
     * they are rebound.
     */
    public void setAuthorId(String authorId) {
        this.mAuthorId = authorId;
    }

    /**
     * Returns the factory so the call can be chained after the constructor.
     */
    public TopicPostCommentFactory setItemClickListener(OnCommentClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
        return this;
    }

    @Override
    public TopicPostCommentFactory.MyItem createAssemblyItem(ViewGroup parent) {
        // The layout must contain every id bound in MyItem.
        MyItem item = new MyItem(R.layout.factory_comic_detail_comments, parent);
        mViewList.add(item);
        return item;
    }

    public class MyItem extends AssemblyRecyclerItem<BaseCommentItemBean> {
        @BindView(R.id.option)
        View option;

        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;

        @BindView(R.id.stateAuthor)
        ImageView stateAuthor;

        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;

        @BindView(R.id.avatarVipHead)
        AvatarFrameView avatarVipHead;

        @BindView(R.id.ivBigV)
        ImageView ivBigV;

        @BindView(R.id.textName)
        TextView mTextName;

        @BindView(R.id.textTime)
        TextView mTextTime;

        @BindView(R.id.textContent)
        ExpandableTextView mTextContent;

        @BindView(R.id.textReplyNum)
        TextView mTextReplyNum;

        @BindView(R.id.llReplyContent)
        LinearLayout mLlReplyContent;

        //等级
        @BindView(R.id.userLevel)
        UserLevelView mUserLevel;

        @BindView(R.id.likeView)
        LikeCommentView mLikeView;

        @BindView(R.id.tv_comment_no)
        TextView mTvCommentNo;

        @BindView(R.id.ivSuperVip)
        SuperVipLogoView ivSuperVip;

        private int showMedalIconSize;
        /**
         * Set in onConfigViews. The handlers cast it to Activity, and onSetData casts it to
         * BaseActivity, so the list must be shown inside a BaseActivity.
         */
        Context mContext;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);
            // Registering a listener, even an empty one, makes the row view clickable, so its
            // touch background can react to presses.
            getItemView().setOnClickListener(v -> {
            });
            mLlReplyContent.setOnClickListener(this::onReplyAreaClick);
            // The long press always opens the report flow for the current comment, and returning
            // true consumes the event.
            getItemView().setOnLongClickListener(v -> onItemLongClick(context, v));
            option.setOnClickListener(v -> onOptionClick(context, v));
            mTextName.setOnClickListener(this::onNameClick);
            mImgAvatar.setOnClickListener(this::onAvatarClick);
            mTextContent.setOnClickListener(this::onContentClick);
            mTextContent.setOnExpandStateChangeListener(this::onExpandStateChanged);
        }

        private void onReplyAreaClick(View v) {
            // ClickUtils.isFastClick drops rapid repeat taps. The same guard runs before the
            // option, name, avatar and content handlers, but not before the long press.
            if (ClickUtils.isFastClick()) {
                return;
            }
            openAutoResponse();
        }

        private boolean onItemLongClick(Context context, View v) {
            ShareReportHelper.reportComment((Activity) context, mSource, mObjectId1, mObjectId2, getData());
            return true;
        }

        private void onOptionClick(Context context, View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            ShareReportHelper.reportComment((Activity) context, mSource, mObjectId1, mObjectId2, getData());
        }

        private void onNameClick(View v) {
            jumpHome();
        }

        private void onAvatarClick(View v) {
            jumpHome();
        }

        /**
         * Name and avatar taps share this path. Nothing happens while the data or its user info is
         * null. A userSpecialStatus of 6 opens StarRoleActivity with the flag set to true; any
         * other value opens the user's HomeActivity page.
         */
        private void jumpHome() {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (getData() == null || getData().userInfoBean == null) {
                return;
            }
            if (getData().userInfoBean.userSpecialStatus == 6) {
                StarRoleActivity.launch((Activity) mContext, getData().userInfoBean.userId,true);
            } else {
                HomeActivity.start(mContext, getData().userInfoBean.userId);
            }
        }

        private void onContentClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The listener is optional; without it, content taps do nothing.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClicked(getData());
            }
        }

        private void onExpandStateChanged(TextView textView, boolean isExpanded) {
            // The log call receives the hosting context's class and the comment id, so getData()
            // must be set whenever the expand state changes.
            PointLogExpandableCommentUtils.expandedChanged(isExpanded, mObjectId1, mContext.getClass(), getData().comment_id);
        }

        @Override
        protected void onFindViews() {
            // onConfigViews uses these fields, so they must be bound before it runs.
            ButterKnife.bind(this, getItemView());
        }

        /**
         * 更新喜欢View
         */
        public void updateLikeView(BaseCommentItemBean data) {
            BaseCommentItemBean entity = getData();
            // The comparison is by reference, so only a row bound to the very same object updates.
            // An equal copy with the same comment id is ignored.
            if (data != entity) {
                return;
            }
            // Passes an empty tag, unlike onSetData, which passes the activity's tag.
            mLikeView.setCommentData(entity, getAdapterPosition(), "");
        }

        @Override
        protected void onSetData(int position, BaseCommentItemBean data) {
            // data.userInfoBean must be non-null, since most of the lines below read it.
            ivSuperVip.setNormalState(data.userInfoBean.mSvipInfo);
            // 加载头像
            ImageLoader.loadCenterCrop(getItemView().getContext(), data.userInfoBean.userAvatar, R.mipmap.bg_avatar_normal, mImgAvatar);
            avatarVipHead.update(mImgAvatar, data.userInfoBean,null);
            // 加载昵称
            mTextName.setText(data.userInfoBean.userNickName);
            mUserLevel.initLevelView(mContext, getClass().getSimpleName(), data.userInfoBean.userLevel);
            // 判断是否是大v
            CateIconUtils.setUserTagIcon(ivBigV, data.userInfoBean.userSpecialStatus);

            //判断是否为楼主
            if (StringUtils.isEmpty(mAuthorId)) {
                // Without an author id, the badge shows only when the item's isShowAuthor flag is
                // set and userSpecialStatus is 4.
                if (data.isShowAuthor && data.userInfoBean.userSpecialStatus == 4) {
                    stateAuthor.setVisibility(View.VISIBLE);
                } else {
                    stateAuthor.setVisibility(View.GONE);
                }
            } else {
                // With an author id, the badge shows only when the status is 4 and the user's id
                // equals mAuthorId. For example, author id "a1", status 4 and userId "a1" show it,
                // while status 3 hides it.
                if (data.userInfoBean.userSpecialStatus == 4 && !StringUtils.isEmpty(mAuthorId) && data.userInfoBean.userId.equals(mAuthorId)) {
                    stateAuthor.setVisibility(View.VISIBLE);
                } else {
                    stateAuthor.setVisibility(View.GONE);
                }
            }

            // 内容
            mTextContent.setMaxCollapsedLines(data.isBest ? Integer.MAX_VALUE : 4);
            // The collapsed limit set just above is Integer.MAX_VALUE for best comments, so they
            // always show in full. Other comments collapse beyond 4 lines.
            mTextContent.setText(data.content);
            // 时间
            mTextTime.setText(DateTimeUtils.getRelativeTimeFromString(data.create_time + ""));

            // 设置评论
            setReplyContent(data, mAuthorId);
            // commentIdHighlight is shared by all rows. The first row bound with that id gets the
            // highlight colour and clears the field, so later binds use the normal background.
            // After 1500 ms, the posted task restores the normal background on this row's view.
            if (!TextUtils.isEmpty(commentIdHighlight) && commentIdHighlight.equals(data.comment_id)) {
                getItemView().setBackgroundColor(mContext.getResources().getColor(R.color.heightlight));
                //只高亮一次
                commentIdHighlight = null;
                getItemView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getItemView().setBackground(mContext.getResources().getDrawable(R.drawable.touch_transparent_bg));
                    }
                }, 1500);
            } else {
                // Rows that are not highlighted get the normal background back. This also removes
                // a highlight colour left on a recycled row.
                getItemView().setBackground(mContext.getResources().getDrawable(R.drawable.touch_transparent_bg));
            }
            // mContext is cast to BaseActivity to pass its tag, so the host must be a
            // BaseActivity.
            mLikeView.setCommentData(data, position, ((BaseActivity) mContext).getTAG());
            // The label shows only when comment_no is positive; 0 or a negative value hides it.
            if (data.comment_no > 0) {
                mTvCommentNo.setText(getItemView().getResources().getString(R.string.comment_no, data.comment_no));
                mTvCommentNo.setVisibility(View.VISIBLE);
            } else {
                mTvCommentNo.setVisibility(View.GONE);
            }
        }

        /**
         * Shows at most replyLimit replies in a nested list. The layout manager and adapter are
         * created on this row's first bind and reused afterwards, with only the data list swapped
         * as rows are recycled. replyList must be non-null.
         */
        private void setReplyContent(BaseCommentItemBean data, String authorId) {
            if (data.replyList.size() > 0) {
                mLlReplyContent.setVisibility(View.VISIBLE);
                // 回复列表
                if (!data.replyList.isEmpty()) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (mRecyclerView.getLayoutManager() == null) {
                        LinearLayoutManager mgr = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                        mRecyclerView.setLayoutManager(mgr);
                    }
                    if (mRecyclerView.getAdapter() == null) {
                        AssemblyRecyclerAdapter mAssemblyCommentRecyclerAdapter = new AssemblyRecyclerAdapter(data.replyList) {
                            @Override
                            public int getDataCount() {
                                // Caps the visible count. With 5 replies and replyLimit 2 the list
                                // shows 2; with 1 reply it shows 1.
                                return super.getDataCount() > replyLimit ? replyLimit : super.getDataCount();
                            }
                        };
                        // Reply rows get the same author id, source and object ids. A tap on a
                        // reply opens the full reply screen for the comment this row shows at the
                        // time of the tap.
                        mAssemblyCommentRecyclerAdapter.addItemFactory(new ReplyCommentFactory(mAuthorId, mSource, mObjectId1, mObjectId2).setListener(() -> openAutoResponse()));
                        mRecyclerView.setAdapter(mAssemblyCommentRecyclerAdapter);
                    } else {
                        AssemblyRecyclerAdapter adapter = (AssemblyRecyclerAdapter) mRecyclerView.getAdapter();
                        // Reusing the adapter keeps its count limit and factory; setDataList swaps
                        // in this comment's replies.
                        adapter.setDataList(data.replyList);
                    }
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }

                // The total reply_num, not the list size, decides the label. With reply_num 5 and
                // replyLimit 2 it shows; with 2 it stays hidden.
                if (data.reply_num > replyLimit) {
                    mTextReplyNum.setVisibility(View.VISIBLE);
                    mTextReplyNum.setText("查看更多回复");
                } else {
                    mTextReplyNum.setVisibility(View.GONE);
                }

            } else {
                mLlReplyContent.setVisibility(View.GONE);
            }
        }

        private void openAutoResponse() {
            // Opens the reply screen for the comment the row currently shows, passing the
            // factory's source, ids and author id.
            AutoResponseActivity.launch(mContext, getData(), mSource, mObjectId1, mObjectId2, mAuthorId);
        }
    }
}
