/*
 * Builds and fills list rows for message entries (MsgModelBean) that report a comment or reply on
 * a post, comic or chapter. Each row shows the acting user's avatar, name, level, medals and time,
 * plus the related poster and text, and either a plain comment body or a quoted line followed by
 * the reply. Views are bound in onFindViews, click handlers are set once in onConfigViews, and
 * onSetData refills the row for each bound message. Handlers read getData() at click time. Delete
 * calls MessageApi and then notifies the factory's shared listener, reply opens CommentSendDialog,
 * and a tap on the row opens a detail screen.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.msg.MsgModelBean;
import com.sina.anime.ui.activity.AutoResponseActivity;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.JavaUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.ExpandableTextView;
import com.sina.anime.view.UserLevelView;
import com.sina.anime.view.UserMedalIconsView;
import com.sina.anime.widget.svipVp.SuperVipLogoView;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.MessageApi;
import app.image.ImageLoader;
import callback.ParserSubscriber;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Picked for any MsgModelBean through isTarget, whatever its object or action type. Every item it
 * creates reads the single delete listener stored on this factory.
 */
public class CommentMessageItemFactory extends AssemblyRecyclerItemFactory<CommentMessageItemFactory.MyItem> {
    /**
     * Read when a delete succeeds, not when an item is built, so a listener set later still
     * reaches existing rows; while it is null, no callback is made.
     */
    private MessageDeleteListener mDelListener;

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        // Every row inflates this layout, and MyItem's bindings require each of its ids to be
        // present in it.
        return new MyItem(R.layout.factory_my_commet_message_item, parent);
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof MsgModelBean;
    }

    /**
     * Receives the server id of a message after the server has confirmed its deletion.
     */
    public interface MessageDeleteListener {
        void messageDeleted(String msgId);
    }

    /**
     * Returns this factory so the call can be chained.
     */
    public CommentMessageItemFactory setDelListener(MessageDeleteListener delListener) {
        mDelListener = delListener;
        return this;
    }

    /**
     * One row. Its fields are filled by the generated binding, and getData() gives the bean from
     * the most recent onSetData, which the click handlers read when a click happens.
     */
    public class MyItem extends AssemblyRecyclerItem<MsgModelBean> {
        @BindView(R.id.normalLayout)
        LinearLayout normalLayout;
        @BindView(R.id.deleteLayout)
        LinearLayout deleteLayout;
        @BindView(R.id.imgUserAvatar)
        ImageView imgUserAvatar;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.reply)
        TextView btnReply;
        @BindView(R.id.tv_reply_comment)
        ExpandableTextView tv_reply_comment;
        @BindView(R.id.tv_comment)
        ExpandableTextView tv_comment;
        @BindView(R.id.objLayout)
        LinearLayout objLayout;
        @BindView(R.id.imgPoster)
        ImageView imgPoster;
        @BindView(R.id.tv_content)
        TextView tvContent;

        @BindView(R.id.btn_del)
        TextView btn_del;

        @BindView(R.id.userLevel)
        UserLevelView mUserLevel;
        @BindView(R.id.llMedal)
        UserMedalIconsView llMedal;

        /**
         * 显示的勋章个数
         */
        private int showMedalIconSize;
        /**
         * Kept from onConfigViews and used for resources, image loading and launching the reply
         * screen.
         */
        private Context mContext;
        /**
         * Holds only the most recently shown reply dialog; each reply click replaces it.
         */
        private CommentSendDialog mCommentSendDialog;
        /**
         * Built once per item with a null argument and used only by the delete button.
         */
        private MessageApi mService;
        @BindView(R.id.svip)
        SuperVipLogoView superVipLogoView;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        public MyItem(View itemView) {
            super(itemView);
        }

        /**
         * Sets up per-item state and listeners once, and relies on onFindViews having already
         * bound the views. Content that depends on the message is left to onSetData.
         */
        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            mService = new MessageApi(null);
            getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);

            // Both layouts start hidden, so the row shows nothing until onSetData chooses one of
            // them.
            normalLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            tvUserName.setTextColor(mContext.getResources().getColor(R.color.normal_font_primary));

            // The reply button gets the same visibility and label for every message type.
            setReplyBtnView(context);
            tv_comment.setVisibility(View.GONE);
            // If the context does not resolve to an AppCompatActivity, setListener returns early
            // and the row gets no click handlers at all.
            setListener(AppUtils.getActivity(context));
        }

        @Override
        protected void onFindViews() {
            // Fills the annotated fields through the generated MyItem_ViewBinding.
            ButterKnife.bind(this, getItemView());
        }

        public void setListener(AppCompatActivity context) {
            // All three handlers need the activity: delete passes it to the subscriber, reply uses
            // its fragment manager, and a row tap uses it to start screens.
            if (context == null) return;
            btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is captured at click time so the success callback reports the id of
                    // the message that was clicked, even if the row is rebound to another message
                    // before the response arrives.
                    final MsgModelBean boundData = getData();
                    // When the id is empty, no request is sent and no feedback is shown.
                    if (null != mService && null != getData() && !StringUtils.isEmpty(getData().mItem.getId()))
                        mService.deleteMessage(getData().mItem.getId(), new ParserSubscriber<ObjectBean>(context) {
                            @Override
                            protected void onError(@NonNull ApiException ex) {
                                // On failure only the exception message is shown, and the row
                                // stays as it is.
                                ToastUtils.showShort(ex.getMessage());
                            }

                            @Override
                            protected void onSuccess(@NonNull ObjectBean data, CodeMsgBean status) {
                                // The row is not changed here; any removal is left to the
                                // listener, which is skipped when none is set.
                                ToastUtils.showShort("清除成功");
                                if (mDelListener != null)
                                    mDelListener.messageDeleted(boundData.mItem.getId());
                            }
                        });
                }
            });

            btnReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reply target is chosen from the bound message. For a reply action it is
                    // the reply itself; otherwise it is the parent comment, falling back to the
                    // main comment when there is no parent.
                    if (getData() == null) return;
                    if (getData().mItem.objTypeIsPost()) {
                        // Posts pass type 4 together with the post id and topic id; the comic and
                        // chapter branches below pass type 3.
                        showCommentSendDialog(context, 4, getData().mPostBean.postId, getData().mPostBean.topicId,
                                getData().mItem.actTypeIsReply() ? getData().mReplyBean : getData().mParentCommentBean == null ? getData().mMainCommentBean : getData().mParentCommentBean);
                    } else if (getData().mItem.objTypeIsComic()) {
                        // Without a comic id the click does nothing.
                        if (getData().mComicBean == null || TextUtils.isEmpty(getData().mComicBean.comic_id))
                            return;
                        showCommentSendDialog(context, 3, getData().mComicBean.comic_id, null,
                                getData().mItem.actTypeIsReply() ? getData().mReplyBean : getData().mParentCommentBean == null ? getData().mMainCommentBean : getData().mParentCommentBean);
                    } else if (getData().mItem.objTypeIsChapter()) {
                        // Chapters need both the comic id and the chapter id; the chapter id goes
                        // into the parameter named topicId.
                        if (getData().mComicBean == null || TextUtils.isEmpty(getData().mComicBean.comic_id) ||
                                getData().mChapterBean == null || TextUtils.isEmpty(getData().mChapterBean.chapter_id))
                            return;
                        showCommentSendDialog(context, 3, getData().mComicBean.comic_id, getData().mChapterBean.chapter_id,
                                getData().mItem.actTypeIsReply() ? getData().mReplyBean : getData().mParentCommentBean == null ? getData().mMainCommentBean : getData().mParentCommentBean);
                    }
                }
            });

            // A tap elsewhere on the row opens the screen that matches the message.
            getItemView().setOnClickListener(v -> openMessageTarget(context, v));
        }

        /**
         * The parameter is unused; the button is simply made visible with a fixed label.
         */
        public void setReplyBtnView(Context mContext) {
            btnReply.setVisibility(View.VISIBLE);
            btnReply.setText("回复");
        }

        /**
         * The dialog is built on each reply click for the message bound at that moment. The
         * reply target is set after show, and only when it is non-null.
         */
        public void showCommentSendDialog(AppCompatActivity context, int type, String commentId, String topicId, BaseCommentItemBean sendCommentBean) {
            // The tag is the class's simple name, so the dialogs shown from every row use the same
            // tag.
            mCommentSendDialog = CommentSendDialog.newInstance(type, commentId, topicId);
            mCommentSendDialog.show(context.getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());

            if (sendCommentBean != null)
                mCommentSendDialog.setReplyComment(sendCommentBean);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, MsgModelBean msgModelBean) {
            if (msgModelBean.isException) {
                normalLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
            } else {
                normalLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);

                //根据ObjType，显示不同的消息内容
                if (msgModelBean.mItem.objTypeIsPost()) {
                    // A post shows its message thumbnail and its text.
                    String url = msgModelBean.mPostBean.getThumForMessage();
                    ImageLoader.loadSimple(mContext, url, R.mipmap.ic_holder_square, imgPoster);
                    tvContent.setText(msgModelBean.mPostBean.postContent);
                } else if (msgModelBean.mItem.objTypeIsComic() || msgModelBean.mItem.objTypeIsChapter()) {
                    // For comics and chapters the poster URL comes from hcover and cover; a
                    // missing comic bean gives an empty URL and empty title text.
                    String url = msgModelBean.mComicBean == null ? "" : JavaUtils.getNotNullString(msgModelBean.mComicBean.hcover, msgModelBean.mComicBean.cover);
                    ImageLoader.loadSimple(mContext, url, R.mipmap.ic_holder_square, imgPoster);
                    if (msgModelBean.mComicBean != null && !TextUtils.isEmpty(msgModelBean.mComicBean.comic_name)) {
                        tvContent.setText(msgModelBean.mComicBean.comic_name);
                    } else {
                        tvContent.setText("");
                    }
                }

                //通过actType, 显示不同的用户信息,交互评论
                String userName = "", userIcon = "", userLevel = "";
                // If the action is neither a reply nor a comment, the name, icon and level stay
                // empty, the type stays 0, and the medal and SVIP views keep their previous state.
                int userV_type = 0;
                // A reply shows the person who replied; a comment shows the author of the main
                // comment.
                if (msgModelBean.mItem.actTypeIsReply()) {
                    userName = msgModelBean.mReplyBean.userInfoBean.userNickName;
                    userIcon = msgModelBean.mReplyBean.userInfoBean.userAvatar;
                    userV_type = msgModelBean.mReplyBean.userInfoBean.userSpecialStatus;
                    userLevel = msgModelBean.mReplyBean.userInfoBean.userLevel;
                    llMedal.init(msgModelBean.mReplyBean.userInfoBean.medalIcons, mContext);
                    superVipLogoView.setNormalState(msgModelBean.mReplyBean.userInfoBean.mSvipInfo);
                } else if (msgModelBean.mItem.actTypeIsComment()) {
                    userName = msgModelBean.mMainCommentBean.userInfoBean.userNickName;
                    userIcon = msgModelBean.mMainCommentBean.userInfoBean.userAvatar;
                    userV_type = msgModelBean.mMainCommentBean.userInfoBean.userSpecialStatus;
                    userLevel = msgModelBean.mMainCommentBean.userInfoBean.userLevel;

                    llMedal.init(msgModelBean.mMainCommentBean.userInfoBean.medalIcons, mContext);
                    superVipLogoView.setNormalState(msgModelBean.mMainCommentBean.userInfoBean.mSvipInfo);
                }

                tvUserName.setText(userName);
                ImageLoader.loadCenterCrop(getItemView().getContext(), userIcon, R.mipmap.bg_avatar_normal, imgUserAvatar);
                CateIconUtils.setUserTagIcon(ivBigV, userV_type);
                // The name of this class is passed to the level view alongside the level string.
                mUserLevel.initLevelView(mContext, getClass().getSimpleName(), userLevel);

                // The time text is set, and the view shown, only when the string form of the
                // create time is non-empty.
                if (!TextUtils.isEmpty(String.valueOf(msgModelBean.mItem.getCreate_time())))
                    tvTime.setText(DateTimeUtils.getRelativeTimeFromString(String.valueOf(msgModelBean.mItem.getCreate_time())));
                tvTime.setVisibility(!TextUtils.isEmpty(String.valueOf(msgModelBean.mItem.getCreate_time())) ? View.VISIBLE : View.GONE);

                //actType即动作类型
                if (msgModelBean.mItem.actTypeIsReply()) {
                    // Comment bodies are filled last, after the shared user fields.
                    setViewWhenActTypeIsReply(msgModelBean);
                } else if (msgModelBean.mItem.actTypeIsComment()) {
                    setViewWhenActTypeIsComment(msgModelBean);
                }
            }

        }

        /**
         * A plain comment hides the quoted line and shows the main comment's text in
         * tv_reply_comment, collapsed to three lines.
         */
        private void setViewWhenActTypeIsComment(MsgModelBean messageBean) {
            tv_comment.setVisibility(View.GONE);

            String replyContent = messageBean.mMainCommentBean.content;
            tv_reply_comment.setMaxCollapsedLines(3);
            tv_reply_comment.setText(replyContent);
        }

        /**
         * A reply fills two blocks: the comment being answered as a quoted line in tv_comment, and
         * the reply itself in tv_reply_comment.
         */
        private void setViewWhenActTypeIsReply(MsgModelBean messageBean) {
            tv_comment.setVisibility(View.VISIBLE);

            int color = mContext.getResources().getColor(R.color.color_6A529F);
            // The answered comment is the parent comment when there is one, and the main comment
            // otherwise.
            BaseCommentItemBean replyBean = messageBean.mParentCommentBean;

            String replyNick = replyBean == null ? messageBean.mMainCommentBean.userInfoBean.userNickName : replyBean.userInfoBean.userNickName;
            // The text is the nickname, then a full-width colon, then the answered comment's text.
            String orginalStr = replyNick + "：" + (replyBean == null ? messageBean.mMainCommentBean.content : replyBean.content);

            SpannableString spannableString = new SpannableString(orginalStr);
            // Only the nickname is coloured: for the nick "Ann" the span covers 0 to 3, so the
            // colon and the text keep the default colour.
            spannableString.setSpan(new ForegroundColorSpan(color), 0, replyNick.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_comment.setMaxCollapsedLines(2);
            // The quoted line is capped at two collapsed lines and has no expand toggle.
            tv_comment.setToggleViewVisibility(View.GONE);
            tv_comment.setText(spannableString);

            //被回复者
            String beReplyNick = replyNick;
            // With the nick "Ann" and the reply "ok", the text becomes "回复 Ann：ok".
            String replyText = "回复 " + beReplyNick + "：" + messageBean.mReplyBean.content;

            SpannableString replySpannable = new SpannableString(replyText);
            // Offset 3 skips the two-character prefix and its space, so for "Ann" the span covers
            // 3 to 6, which is exactly the nickname.
            replySpannable.setSpan(new ForegroundColorSpan(color), 3, 3 + beReplyNick.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_reply_comment.setMaxCollapsedLines(3);
            tv_reply_comment.setText(replySpannable);
        }

        /**
         * Routes a row tap by object type and then by action type; an exception message does
         * nothing on tap.
         */
        private void openMessageTarget(AppCompatActivity context, View v) {
            if (getData() != null && getData().isException) return;

            if (getData() == null) return;
            if (getData().mItem.objTypeIsPost()) {
                // A comment on a post opens the post detail at the main comment; a reply opens the
                // reply screen with type 4, the post id, the topic id and the reply.
                if (getData().mItem.actTypeIsComment()) {
                    PostDetailActivity.launcherFormMessage(context, getData().mPostBean.topicId,
                            getData().mPostBean.postId, getData().mMainCommentBean);
                } else if (getData().mItem.actTypeIsReply()) {
                    AutoResponseActivity.launchForMessage(mContext, getData().mMainCommentBean, 4,
                            getData().mPostBean.postId, getData().mPostBean.topicId, getData().mReplyBean);
                }
            } else if (getData().mItem.objTypeIsComic()) {
                // For comics only replies open a screen; a plain comment does nothing on tap.
                if (getData().mItem.actTypeIsReply()) {
                    AutoResponseActivity.launchForMessage(mContext, getData().mMainCommentBean, 3,
                            getData().mComicBean.comic_id, null, getData().mReplyBean);
                }
            } else if (getData().mItem.objTypeIsChapter()) {
                if (getData().mItem.actTypeIsReply()) {
                    // A chapter reply passes the comic id and null, the same arguments as a comic
                    // reply.
                    AutoResponseActivity.launchForMessage(mContext, getData().mMainCommentBean, 3,
                            getData().mComicBean.comic_id, null, getData().mReplyBean);
                }
            }
        }
    }


}
