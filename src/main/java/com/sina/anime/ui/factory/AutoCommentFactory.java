/*
 * Builds and binds the rows of a comment list for an AssemblyRecyclerAdapter, taking every item
 * that is a BaseCommentItemBean. The factory holds settings shared by all its rows (source type,
 * two object ids, an optional author id, a highlight target and a click listener), and each MyItem
 * row reads them when it binds or handles a tap, so setters affect rows bound afterwards. Binding
 * fills user info, comment text (prefixed with a clickable mention for replies), a preview of up
 * to replyLimit nested replies, like state and a one-shot highlight. Every created row is kept so
 * notifyLikeViewUpdate can refresh whichever row shows a given bean.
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
import com.sina.anime.base.BaseFragment;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.comic.ComicCommentBean;
import com.sina.anime.bean.comment.comic.ComicCommentReplyBean;
import com.sina.anime.bean.comment.topic.TopicCommentItemBean;
import com.sina.anime.bean.comment.topic.TopicCommentReplyItemBean;
import com.sina.anime.bean.user.UserInfoBean;
import com.sina.anime.ui.activity.AutoResponseActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.helper.ShareReportHelper;
import com.sina.anime.ui.listener.DelClickListener;
import com.sina.anime.ui.listener.OnCommentClickListener;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogExpandableCommentUtils;
import com.sina.anime.view.AvatarFrameView;
import com.sina.anime.view.ExpandableTextView;
import com.sina.anime.view.UserLevelView;
import com.sina.anime.view.span.SimplifySpanBuild;
import com.sina.anime.view.span.customspan.CustomClickableSpan;
import com.sina.anime.view.span.other.OnClickableSpanListener;
import com.sina.anime.view.span.unit.SpecialClickableUnit;
import com.sina.anime.view.span.unit.SpecialTextUnit;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.like.LikeCommentView;
import com.sina.anime.widget.svipVp.SuperVipLogoView;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;

import app.api.CommentRequest;
import app.image.ImageLoader;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class AutoCommentFactory extends AssemblyRecyclerItemFactory<AutoCommentFactory.MyItem> {

    private CommentRequest mCommentService;
    /**
     * Id of a comment or reply to flash once; the first row that binds a matching id clears it, so
     * only that bind shows the highlight.
     */
    private String commentIdHighlight = null;
    /**
     * Forwarded to the reply, report and nested-reply screens; value 3 also makes expand logging
     * use mObjectId2 when it is non-null.
     */
    private int mSource;
    /**
     * Replaced by setComicId; the second id below is replaced by setChapterId, and both are
     * forwarded to the reply, report and nested-reply screens.
     */
    private String mObjectId1;
    private String mObjectId2;
    /**
     * Set only by notifyHighlight and not reset in this class, so after one highlight request
     * every later bind of a topic or top-level comic comment shows the jump link.
     */
    private boolean isShowJumpPost = false;
    /**
     * When non-empty, the author badge depends on matching this id instead of each bean's
     * isShowAuthor flag.
     */
    private String mAuthorId;
    /**
     * Rows created by createAssemblyItem, appended in creation order; notifyLikeViewUpdate walks
     * this list to reach each row the factory made.
     */
    private ArrayList<MyItem> mViewList = new ArrayList<>();
    /**
     * 默认显示2条评论回复
     */
    private int replyLimit = 2;

    /**
     * Receives the bound bean when the comment text is tapped; while null, content taps do
     * nothing.
     */
    private OnCommentClickListener mItemClickListener;
    /**
     * TAG of the hosting activity or fragment, handed to every like view; stays null when the
     * parent is neither type.
     */
    private String parentTag;

    /**
     * parentTag is set only when parent is a BaseActivity or BaseFragment; any other object,
     * including null, leaves it null without an error.
     */
    public AutoCommentFactory(int mSource,
                              String mObjectId1,
                              String mObjectId2,
                              CommentRequest mCommentService,
                              Object parent) {
        if (parent instanceof BaseActivity) {
            parentTag = ((BaseActivity) parent).getTAG();
        } else if (parent instanceof BaseFragment) {
            parentTag = ((BaseFragment) parent).getTAG();
        }
        this.mSource = mSource;
        this.mObjectId1 = mObjectId1;
        this.mObjectId2 = mObjectId2;
        this.mCommentService = mCommentService;
    }

    @Override
    public boolean isTarget(Object itemData) {
        // Any subclass matches, so comic comments, replies and topic comments all use this row
        // type.
        return itemData instanceof BaseCommentItemBean;
    }

    /**
     * Only onSetData reads these two values, so rows already on screen change only when they are
     * rebound.
     */
    public void notifyHighlight(String commentId) {
        this.commentIdHighlight = commentId;
        isShowJumpPost = true;
    }

    /**
     * Walks every created row; updateLikeView compares by reference, so only rows currently bound
     * to this exact bean object refresh, and an equal but distinct bean updates none.
     */
    public void notifyLikeViewUpdate(BaseCommentItemBean commentItemBean) {
        if (mViewList.size() > 0) {
            for (int i = 0; i < mViewList.size(); i++) {
                mViewList.get(i).updateLikeView(commentItemBean);
            }
        }
    }

    public void setAuthorId(String mAuthorId) {
        this.mAuthorId = mAuthorId;
    }

    public void setChapterId(String chapterId) {
        this.mObjectId2 = chapterId;
    }

    public void setComicId(String comicId) {
        this.mObjectId1 = comicId;
    }

    /**
     * Returns this so calls can chain, e.g. with setItemClickListener.
     */
    public AutoCommentFactory setSourceType(int source) {
        this.mSource = source;
        return this;
    }

    public AutoCommentFactory setItemClickListener(OnCommentClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        // Every holder inflates the same layout; adding it here is what lets notifyLikeViewUpdate
        // reach it later.
        MyItem myItem = new MyItem(R.layout.factory_comic_detail_comments, parent);
        mViewList.add(myItem);
        return myItem;
    }

    /**
     * A non-static inner class, so each row reads the factory's current fields at bind and click
     * time rather than copies.
     */
    public class MyItem extends AssemblyRecyclerItem<BaseCommentItemBean> {
        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;
        @BindView(R.id.avatarVipHead)
        AvatarFrameView avatarVipHead;
        @BindView(R.id.textName)
        TextView mTextName;
        @BindView(R.id.textTime)
        TextView mTextTime;
        @BindView(R.id.textContent)
        ExpandableTextView mTextContent;
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;
        @BindView(R.id.textReplyNum)
        TextView mTextReplyNum;
        @BindView(R.id.llReplyContent)
        LinearLayout mLlReplyContent;
        @BindView(R.id.option)
        View option;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
        @BindView(R.id.stateAuthor)
        ImageView mStateAuthor;
        @BindView(R.id.userLevel)
        UserLevelView mUserLevel;
        @BindView(R.id.tvJumpPost)
        TextView tvJumpPost;
        @BindView(R.id.likeView)
        LikeCommentView mLikeView;
        @BindView(R.id.ivSuperVip)
        SuperVipLogoView ivSuperVip;
        @BindView(R.id.tv_comment_no)
        TextView mTvCommentNo;

        /**
         * Captured in onConfigViews; several handlers cast it to Activity, so rows must be created
         * with an Activity context or those taps throw ClassCastException.
         */
        Context mContext;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
            getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);
            getItemView().setOnClickListener(v -> onItemClick());
            mLlReplyContent.setOnClickListener(v -> onReplyClick(v));
            // Returning true consumes the long press; it opens the same report flow as the option
            // button, which in addition skips repeated fast clicks.
            getItemView().setOnLongClickListener(v -> onLongClickReport((Activity) context, v));
            option.setOnClickListener(v -> onOptionClick((Activity) context, v));
            tvJumpPost.setOnClickListener(v -> onJumpPostClick(v));
            mTextName.setOnClickListener(v -> onNameClick(v));
            mImgAvatar.setOnClickListener(v -> onAvatarClick(v));
            mTextContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    // With source 3 and a non-null second id the log carries mObjectId2, otherwise
                    // mObjectId1; a reply's reply_id is preferred over comment_id.
                    PointLogExpandableCommentUtils.expandedChanged(isExpanded,
                            mSource == 3 && mObjectId2 != null ? mObjectId2 : mObjectId1, mContext.getClass(),
                            getData().reply_id != null ? getData().reply_id : getData().comment_id);
                }
            });
            mTextContent.setOnClickListener((v)->onContentClick(v));
        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView fields through the generated binding class; onConfigViews and
            // onSetData use those fields.
            ButterKnife.bind(this, getItemView());
        }

        /**
         * Refreshes only if this row still holds the same bean object; getAdapterPosition can
         * return RecyclerView.NO_POSITION (-1) for a row not currently laid out, and that value is
         * passed on unchanged.
         */
        public void updateLikeView(BaseCommentItemBean commentItemBean) {
            BaseCommentItemBean data = getData();
            if (commentItemBean == data) {
                mLikeView.setCommentData(data, getAdapterPosition(), parentTag);
            }
        }

        @Override
        protected void onSetData(int position, BaseCommentItemBean data) {
            ivSuperVip.setNormalState(data.userInfoBean.mSvipInfo);
            ImageLoader.loadCenterCrop(getItemView().getContext(), data.userInfoBean.userAvatar, R.mipmap.bg_avatar_normal, mImgAvatar);
            // The frame view receives the avatar ImageView it decorates along with the user's
            // info.
            avatarVipHead.update(mImgAvatar, data.userInfoBean, null);

            mTextName.setText(data.userInfoBean.userNickName);
            mUserLevel.initLevelView(mContext, getClass().getSimpleName(), data.userInfoBean.userLevel);
            CateIconUtils.setUserTagIcon(ivBigV, data.userInfoBean.userSpecialStatus);

            // Example: with no author id, a status-4 user shows the badge only when isShowAuthor
            // is true; with author id "A", a status-4 user shows it only when userId equals "A".
            if (StringUtils.isEmpty(mAuthorId)) {
                if (data.userInfoBean.userSpecialStatus == 4 && data.isShowAuthor) {
                    mStateAuthor.setVisibility(View.VISIBLE);
                } else {
                    mStateAuthor.setVisibility(View.GONE);
                }
            } else {
                if (data.userInfoBean.userSpecialStatus == 4 && !StringUtils.isEmpty(mAuthorId) && data.userInfoBean.userId.equals(mAuthorId)) {
                    mStateAuthor.setVisibility(View.VISIBLE);
                } else {
                    mStateAuthor.setVisibility(View.GONE);
                }
            }

            String comment = "";
            // The explicit exclusion in the second test sends ComicCommentReplyBean instances to
            // the last branch, where the jump link is always hidden.
            if (data instanceof TopicCommentItemBean) {
                comment = data.content;
                mTextTime.setText(DateTimeUtils.getRelativeTime(data.create_time));
                tvJumpPost.setText("查看原帖");
                // The jump link appears only once notifyHighlight has been called on this factory.
                tvJumpPost.setVisibility(isShowJumpPost ? View.VISIBLE : View.GONE);
            } else if (data instanceof ComicCommentBean && !(data instanceof ComicCommentReplyBean)) {
                comment = data.content;
                mTextTime.setText(DateTimeUtils.getRelativeTime(data.create_time));
                tvJumpPost.setText("查看作品");
                tvJumpPost.setVisibility(isShowJumpPost ? View.VISIBLE : View.GONE);
            } else {
                comment = data.content;
                mTextTime.setText(DateTimeUtils.getRelativeTime(data.create_time));
                tvJumpPost.setVisibility(View.GONE);
            }

            // An empty parent user name marks a top-level comment: isBest removes the collapse
            // limit, others collapse after 4 lines.
            if (TextUtils.isEmpty(data.getParentUserName())) {
                /**热门评论加载全部内容*/
                mTextContent.setMaxCollapsedLines(data.isBest ? Integer.MAX_VALUE : 4);
                mTextContent.setText(comment);
            } else {
                // The text becomes "回复" + "@name" + "：" + content, with only the @name span
                // colored and clickable; parent "abc" and content "hi" give 回复@abc：hi.
                String callReplyPerson = "@" + data.getParentUserName();
                SpecialTextUnit mSpecialTextUnitAuthor = new SpecialTextUnit(callReplyPerson, mContext.getResources().getColor(R.color.normal_font_tertiary))
                        .setClickableUnit(new SpecialClickableUnit(mTextContent.getContentTextView(), new OnClickableSpanListener() {
                            @Override
                            public void onClick(TextView widget, CustomClickableSpan span) {
                                // Reads parentUserInfoBean when the span is tapped; status 6 opens
                                // StarRoleActivity and any other status opens HomeActivity, the
                                // same rule jumpHome applies.
                                UserInfoBean userInfoBean = data.parentUserInfoBean;
                                if (userInfoBean.userSpecialStatus == 6) {
                                    StarRoleActivity.launch((Activity) mContext, userInfoBean.userId, true);
                                } else {
                                    HomeActivity.start(mContext, userInfoBean.userId);
                                }
                            }
                        }));

                SimplifySpanBuild mSimplifySpanBuild = new SimplifySpanBuild();
                mSimplifySpanBuild.append("回复")
                        .append(mSpecialTextUnitAuthor)
                        .append("：")
                        .append(comment);
                // Replies collapse after 4 lines even when isBest is set.
                mTextContent.setMaxCollapsedLines(4);
                mTextContent.setText(mSimplifySpanBuild.build());
                // Replaces the listener set in onConfigViews for this holder; onReplyContentClick
                // behaves the same as onContentClick.
                mTextContent.setOnClickListener((v)->onReplyContentClick(v));
            }

            setReplyContent(data);

            // Briefly highlight the comment that was requested via notifyHighlight
            String id;
            // Reply beans are matched by getReplyId and top-level ones by comment_id, so the
            // highlight id must be of the matching kind.
            if (StringUtils.isEmpty(data.getReplyId())) {
                id = data.comment_id;
            } else {
                id = data.getReplyId();
            }
            // Clearing commentIdHighlight at once means a later rebind shows the normal
            // background; the posted runnable restores the touch background after 1500 ms whatever
            // the row is bound to by then.
            if (!TextUtils.isEmpty(commentIdHighlight) && !StringUtils.isEmpty(id) && commentIdHighlight.equals(id)) {
                getItemView().setBackgroundColor(mContext.getResources().getColor(R.color.heightlight));
                commentIdHighlight = null;
                getItemView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getItemView().setBackground(mContext.getResources().getDrawable(R.drawable.touch_transparent_bg));
                    }
                }, 1500);
            } else {
                // Resets the background so a recycled row that was highlighted does not keep the
                // color until the delayed restore.
                getItemView().setBackground(mContext.getResources().getDrawable(R.drawable.touch_transparent_bg));
            }

            //点赞
            if (data instanceof ComicCommentReplyBean) {
                mLikeView.setCommentData(data, position, parentTag);
            } else if (data instanceof ComicCommentBean) {
                mLikeView.setCommentData(data, position, parentTag);
            } else if (data instanceof TopicCommentReplyItemBean) {
                mLikeView.setCommentData(data, position, parentTag);
            } else if (data instanceof TopicCommentItemBean) {
                mLikeView.setCommentData(data, position, parentTag);
            } else {
                mLikeView.setCommentData(data, position, parentTag);
            }

            // Only a positive comment_no is formatted into R.string.comment_no; zero or negative
            // hides the label.
            if (data.comment_no > 0L) {
                mTvCommentNo.setText(getItemView().getResources().getString(R.string.comment_no, data.comment_no));
                mTvCommentNo.setVisibility(View.VISIBLE);
            } else {
                mTvCommentNo.setVisibility(View.GONE);
            }
        }

        private void onItemClick() {
            // Consumes the click without further action
        }

        /**
         * Opens the full reply screen for the bound comment with the factory's current source, ids
         * and author id; fast repeated taps are ignored.
         */
        private void onReplyClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            AutoResponseActivity.launch(mContext, getData(), mSource, mObjectId1, mObjectId2, mAuthorId);
        }

        /**
         * Uses the factory's current source and ids, read at the moment of the press.
         */
        private boolean onLongClickReport(Activity activity, View v) {
            ShareReportHelper.reportComment(activity, mSource, mObjectId1, mObjectId2, getData());
            return true;
        }

        private void onOptionClick(Activity activity, View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            ShareReportHelper.reportComment(activity, mSource, mObjectId1, mObjectId2, getData());
        }

        /**
         * Topic comments open the post by topic_id and post_id; comic comments open the comic and
         * upload a point log keyed by comic_id and comment_id.
         */
        private void onJumpPostClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (getData() != null) {
                if (getData() instanceof TopicCommentItemBean) {
                    PostDetailActivity.launcher((Activity) mContext, ((TopicCommentItemBean) getData()).topic_id,
                            ((TopicCommentItemBean) getData()).post_id);
                } else if (getData() instanceof ComicCommentBean) {
                    ComicDetailActivity.launcher(mContext, ((ComicCommentBean) getData()).comic_id);
                    new PointLogBuilder("99085001").setKeys("comic_id", "comment_id").setValues(((ComicCommentBean) getData()).comic_id, ((ComicCommentBean) getData()).comment_id).upload();
                }
            }
        }

        private void onNameClick(View v) {
            jumpHome();
        }

        /**
         * Shared by name and avatar taps; nothing happens when no bean or no userInfoBean is
         * bound.
         */
        private void jumpHome() {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (getData() != null && getData().userInfoBean != null) {
                if (getData().userInfoBean.userSpecialStatus == 6) {
                    StarRoleActivity.launch((Activity) mContext, getData().userInfoBean.userId, true);
                } else {
                    HomeActivity.start(mContext, getData().userInfoBean.userId);
                }
            }
        }

        private void onAvatarClick(View v) {
            jumpHome();
        }

        /**
         * Hands the bound bean to mItemClickListener when one is set; fast repeated taps are
         * dropped first.
         */
        private void onContentClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (mItemClickListener != null) {
                mItemClickListener.onItemClicked(getData());
            }
        }

        private void onReplyContentClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (mItemClickListener != null) {
                mItemClickListener.onItemClicked(getData());
            }
        }

        /**
         * Example: reply_num 5 with 2 loaded shows both replies and the more-replies label;
         * reply_num 0 with an empty list hides the whole block.
         */
        private void setReplyContent(BaseCommentItemBean data) {
            if (data.reply_num <= 0 && data.replyList.size() <= 0) {
                mLlReplyContent.setVisibility(View.GONE);
            } else {
                mLlReplyContent.setVisibility(View.VISIBLE);
                if (!data.replyList.isEmpty()) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mLlReplyContent.setVisibility(View.VISIBLE);
                    // Layout manager, adapter and divider are created only on this holder's first
                    // bind with replies; later binds reuse them and only swap the data list, so
                    // the divider is added once.
                    if (mRecyclerView.getLayoutManager() == null) {
                        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                        mRecyclerView.setLayoutManager(manager);
                    }
                    if (mRecyclerView.getAdapter() == null) {
                        // Built around the first bound bean's list; later binds replace it through
                        // setDataList.
                        AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(data.replyList) {
                            @Override
                            public int getDataCount() {
                                // Returns the smaller of the list size and replyLimit: 5 loaded
                                // gives 2, 1 loaded gives 1.
                                return super.getDataCount() > replyLimit ? replyLimit : super.getDataCount();
                            }
                        };
                        // The nested factory receives the values the fields hold when the adapter
                        // is first created; its listener reads getData() when it fires, so it
                        // opens the reply screen for the row's current bean.
                        adapter.addItemFactory(new ReplyCommentFactory(mAuthorId, mSource, mObjectId1, mObjectId2)
                                .setListener(new DelClickListener() {
                                    @Override
                                    public void onClick() {
                                        AutoResponseActivity.launch(mContext, getData(), mSource, mObjectId1, mObjectId2, mAuthorId);
                                    }
                                }));
                        mRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mContext) {
                            @Override
                            public Y_Divider getDivider(int itemPosition) {
                                Y_DividerBuilder builder = new Y_DividerBuilder();
                                // Every nested reply except the first gets a top divider line; the
                                // first has none.
                                if (itemPosition != 0) {
                                    builder.setTopSideLine(true, 0, 8, 0, 0);
                                }
                                return builder.create();
                            }
                        });
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        ((AssemblyRecyclerAdapter) (mRecyclerView.getAdapter())).setDataList(data.replyList);
                    }
                    // The label shows when more replies are loaded than shown, or reply_num
                    // exceeds the loaded count: 3 loaded with limit 2, or reply_num 4 with 2
                    // loaded.
                    if (data.replyList.size() > replyLimit || data.reply_num > data.replyList.size()) {
                        mTextReplyNum.setVisibility(View.VISIBLE);
                        mTextReplyNum.setText(mContext.getString(R.string.comment_more_replay));
                    } else {
                        mTextReplyNum.setVisibility(View.GONE);
                    }
                } else {
                    // Also reached when reply_num is positive but replyList is empty, so a
                    // positive count alone hides the whole container.
                    mRecyclerView.setVisibility(View.GONE);
                    mLlReplyContent.setVisibility(View.GONE);
                }
            }
        }
    }
}
