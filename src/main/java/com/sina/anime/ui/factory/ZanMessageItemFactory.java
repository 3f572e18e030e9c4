/*
 * Builds RecyclerView rows for like notifications: the factory claims every MsgModelBean, inflates
 * the row layout and creates a MyItem for each row. Each MyItem binds its views in onFindViews,
 * wires its click handlers in onConfigViews and fills the views for each data item in onSetData.
 * When a message is flagged as an exception, onSetData shows only a delete layout in place of the
 * normal row. Tapping a normal row opens the post or comic it refers to. Tapping delete calls the
 * message API and, on success, passes the deleted id to the listener set through setDelListener,
 * which every row of this factory shares.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.msg.MsgModelBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.UserLevelView;
import com.sina.anime.view.UserMedalIconsView;
import com.sina.anime.widget.svipVp.SuperVipLogoView;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.image.ImageLoader;
import app.api.MessageApi;
import callback.ParserSubscriber;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ZanMessageItemFactory extends AssemblyRecyclerItemFactory<ZanMessageItemFactory.MyItem> {
    /**
     * MyItem is an inner class, so each row reads this outer field when a delete succeeds, not
     * when the row is created. If it is still null, deletes still run but no one is told.
     */
    private CommentMessageItemFactory.MessageDeleteListener mDelListener;

    @Override
    public boolean isTarget(Object data) {
        // Matching is by type alone, so the adapter sends every MsgModelBean to this factory
        // whatever its action or object type.
        return data instanceof MsgModelBean;
    }

    /**
     * Returns this so the call can be chained after construction. It only has to be set before a
     * delete response arrives.
     */
    public ZanMessageItemFactory setDelListener(CommentMessageItemFactory.MessageDeleteListener listener) {
        this.mDelListener = listener;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_my_zan_message_item, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<MsgModelBean> {
        @BindView(R.id.deleteLayout)
        LinearLayout deleteLayout;
        @BindView(R.id.btn_del)
        TextView btn_del;
        @BindView(R.id.normalLayout)
        LinearLayout normalLayout;
        @BindView(R.id.imgUserAvatar)
        ImageView imgUserAvatar;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.objLayout)
        LinearLayout objLayout;
        @BindView(R.id.imgPoster)
        ImageView imgPoster;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.userLevel)
        UserLevelView mUserLevel;
        @BindView(R.id.llMedal)
        UserMedalIconsView llMedal;
        @BindView(R.id.zan_title)
        TextView zan_title;
        @BindView(R.id.tv_comment)
        TextView tv_comment;
        @BindView(R.id.svip)
        SuperVipLogoView superVipLogoView;

        /**
         * Created per row in onConfigViews; the delete handler does nothing while it is null.
         */
        private MessageApi mService;
        /**
         * Captured in onConfigViews and later used for resources and image loading in onSetData,
         * setComment and setReply, so those rely on onConfigViews having run.
         */
        private Context mContext;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        public MyItem(View view) {
            super(view);
        }

        @Override
        protected void onConfigViews(final Context context) {
            this.mContext = context;
            this.mService = new MessageApi(null);
            // Both layouts start hidden, so a row shows neither until onSetData picks one.
            normalLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);
            tvUserName.setTextColor(mContext.getResources().getColor(R.color.normal_font_primary));
            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An exception row shows only its delete layout, so taps on the row body are
                    // ignored.
                    if (getData() != null && getData().isException)
                        return;

                    // Post rows need a non-null mPostBean. Comic and chapter rows both open the
                    // comic detail page: a like on a chapter goes to mComicBean.comic_id, not to
                    // the chapter.
                    if (getData() != null && getData().mItem.objTypeIsPost() && getData().mPostBean != null) {
                        PostDetailActivity.launcher(((Activity) context), getData().mPostBean.topicId, getData().mPostBean.postId);
                    } else if (getData() != null && (getData().mItem.objTypeIsComic() || getData().mItem.objTypeIsChapter()) && getData().mComicBean != null) {
                        ComicDetailActivity.launcher(context, getData().mComicBean.comic_id);
                    }
                }
            });

            btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mService == null || getData() == null || StringUtils.isEmpty(getData().mItem.getId()))
                        return;

                    // Rows are recycled, so by the time the response arrives getData() may hold
                    // another message. Reading the id into a final local here fixes which message
                    // the callback reports.
                    final String msgId = getData().mItem.getId();
                    mService.deleteMessage(msgId,
                            new ParserSubscriber<ObjectBean>(context) {
                                @Override
                                protected void onError(@NonNull ApiException e) {
                                    // On failure only the error text is shown, and the listener is
                                    // not told, so the row stays in the list.
                                    ToastUtils.showShort(e.getMessage());
                                }

                                @Override
                                protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean code) {
                                    // The success toast is fixed text. Removing the row from the
                                    // list is left to the listener.
                                    ToastUtils.showShort("清除成功");
                                    if (mDelListener != null) {
                                        // The id is the one captured when the delete was sent.
                                        mDelListener.messageDeleted(msgId);
                                    }
                                }
                            });
                }
            });
        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView fields from the row view. onConfigViews and onSetData use these
            // fields, so this binding has to be done before them.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, MsgModelBean msgBean) {
            // The exception branch touches only the two layouts. The other views keep whatever an
            // earlier binding of this recycled row put in them.
            if (msgBean.isException) {
                normalLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
            } else {
                normalLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
                // Everything in this branch reads mFromUserBean, so normal messages must carry a
                // sender.
                llMedal.init(msgBean.mFromUserBean.medalIcons, mContext);

                ImageLoader.loadCenterCrop(getItemView().getContext(), msgBean.mFromUserBean.userAvatar, R.mipmap.bg_avatar_normal, imgUserAvatar);
                tvUserName.setText(msgBean.mFromUserBean.userNickName);
                mUserLevel.initLevelView(mContext, getClass().getSimpleName(), msgBean.mFromUserBean.userLevel);

                if (!TextUtils.isEmpty(String.valueOf(msgBean.mItem.getCreate_time()))) {
                    tvTime.setText(DateTimeUtils.getRelativeTimeFromString(String.valueOf(msgBean.mItem.getCreate_time())));
                    tvTime.setVisibility(View.VISIBLE);
                } else {
                    tvTime.setVisibility(View.GONE);
                }

                CateIconUtils.setUserTagIcon(ivBigV, msgBean.mFromUserBean.userSpecialStatus);
                superVipLogoView.setNormalState(msgBean.mFromUserBean.mSvipInfo);

                // The act type picks the heading and the extra line. A plain like hides the
                // comment line, a like on a main comment shows it through setComment, and a like
                // on a reply shows it through setReply. If none of the three matches, the heading
                // and the comment line's visibility stay as the previous binding left them.
                if (msgBean.mItem.actTypeIsZan()) {
                    zan_title.setText("赞了你发布的：");
                    tv_comment.setVisibility(View.GONE);
                } else if (msgBean.mItem.actTypeIsCommentZan()) {
                    zan_title.setText("赞了你评论的：");
                    tv_comment.setVisibility(View.VISIBLE);
                    setComment(msgBean, tv_comment);
                } else if (msgBean.mItem.actTypeIsReplyZan()) {
                    zan_title.setText("赞了你评论的：");
                    tv_comment.setVisibility(View.VISIBLE);
                    setReply(msgBean, tv_comment);
                }
                // The object type picks the poster and text. A post shows its thumbnail and up to
                // two lines of content with the title hidden. A comic or chapter shows its cover,
                // its name and one line of description or chapter name. The chapter branch also
                // needs mChapterBean to be non-null.
                if (msgBean.mItem.objTypeIsPost()) {
                    //帖子
                    ImageLoader.loadSimple(mContext, msgBean.mPostBean.getThumForMessage(), R.mipmap.ic_holder_square, imgPoster);
                    tvTitle.setVisibility(View.GONE);
                    tvContent.setMaxLines(2);
                    tvContent.setText(msgBean.mPostBean.postContent);
                } else if (msgBean.mItem.objTypeIsComic()) {
                    //漫画
                    String url = msgBean.mComicBean.hcover;
                    if (StringUtils.isEmpty(url)) {
                        url = msgBean.mComicBean.hcover;
                    }
                    ImageLoader.loadSimple(mContext, url, R.mipmap.ic_holder_square, imgPoster);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(msgBean.mComicBean.comic_name);
                    tvContent.setMaxLines(1);
                    tvContent.setText(msgBean.mComicBean.description);
                } else if (msgBean.mItem.objTypeIsChapter()) {
                    //章节
                    String url = msgBean.mComicBean.hcover;
                    if (StringUtils.isEmpty(url)) {
                        url = msgBean.mComicBean.hcover;
                    }
                    ImageLoader.loadSimple(mContext, url, R.mipmap.ic_holder_square, imgPoster);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(msgBean.mComicBean.comic_name);
                    tvContent.setMaxLines(1);
                    tvContent.setText(msgBean.mChapterBean.chapter_name);
                }
            }
        }

        /**
         * Writes the nickname, a full-width colon and the main comment, coloring only the
         * nickname. For nickname "Ann" and content "hi" the text is "Ann：hi", with the color on
         * characters 0 to 3. EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
         * uncolored. A null mMainCommentBean leaves the view's earlier text in place.
         */
        private void setComment(MsgModelBean msgModelBean, TextView TextView) {
            if (msgModelBean.mMainCommentBean != null) {
                String mUserNickName = msgModelBean.mMainCommentBean.userInfoBean.userNickName;
                String mInputString = mUserNickName + "：" + msgModelBean.mMainCommentBean.content;
                SpannableString mSpan = new SpannableString(mInputString);
                mSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_6A529F)), 0, mUserNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView.setText(mSpan);
            }
        }

        /**
         * Same as setComment but with the " 回复 ：" separator between the replier's nickname and the
         * reply text. For nickname "Bo" only characters 0 to 2 are colored. A null mReplyBean
         * leaves the view unchanged.
         */
        private void setReply(MsgModelBean msgModelBean, TextView TextView) {
            if (msgModelBean.mReplyBean != null) {
                String mUserNickName = msgModelBean.mReplyBean.userInfoBean.userNickName;
                String mInputString = mUserNickName + " 回复 ：" + msgModelBean.mReplyBean.content;
                SpannableString mSpan = new SpannableString(mInputString);
                mSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_6A529F)), 0, mUserNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView.setText(mSpan);
            }
        }
    }
}
