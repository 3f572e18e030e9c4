/*
 * Builds list rows for comments and replies, each showing one styled line in a single TextView.
 * The line holds a clickable sender name, an optional author badge, an optional clickable
 * "@parent" mention, and the content. onSetData picks one of three layouts by bean type and by
 * whether the parent user has a nickname. Tapping a name opens that user's page, choosing
 * StarRoleActivity or HomeActivity by the user's status. Taps on the row or its text go to the
 * listener given to setListener. The source and object ids from the constructor feed only the
 * event sent from the sender-name tap in the reply layout.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.topic.TopicCommentReplyItemBean;
import com.sina.anime.bean.user.UserInfoBean;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.listener.DelClickListener;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.span.SimplifySpanBuild;
import com.sina.anime.view.span.customspan.CustomClickableSpan;
import com.sina.anime.view.span.other.OnClickableSpanListener;
import com.sina.anime.view.span.unit.SpecialClickableUnit;
import com.sina.anime.view.span.unit.SpecialImageUnit;
import com.sina.anime.view.span.unit.SpecialTextUnit;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ReplyCommentFactory extends AssemblyRecyclerItemFactory<ReplyCommentFactory.MyItem> {
    /**
     * When non-empty, the badge shows only for the user whose id equals this value and whose
     * status is 4. When empty, the bean's isShowAuthor flag takes the place of the id match.
     */
    private String author_id;
    /**
     * May stay null; both row click handlers check it before calling.
     */
    private DelClickListener mListener;
    /**
     * Badge size in dp, converted to pixels on each bind with ScreenUtils.dip2px.
     */
    public static final int AUTHOR_TAG_WIDTH = 20;
    public static final int AUTHOR_TAG_HEIGHT = 12;

    private String mObjectId1;
    private String mObjectId2;
    /**
     * Selects the object id that is logged: 3 sends mObjectId1, 4 sends mObjectId2, and any other
     * value sends an empty string.
     */
    private int mSource;

    public ReplyCommentFactory(String author_id, int from, String objectId1, String objectId2) {
        this.author_id = author_id;
        mSource = from;
        mObjectId1 = objectId1;
        mObjectId2 = objectId2;
    }

    @Override
    public boolean isTarget(Object data) {
        // Accepts every BaseCommentItemBean, including the TopicCommentReplyItemBean subtype,
        // which onSetData renders with an extra branch.
        return data instanceof BaseCommentItemBean;
    }

    /**
     * Returns the factory so the call can be chained after the constructor. The handlers read the
     * field at click time, so a later call still takes effect on existing rows.
     */
    public ReplyCommentFactory setListener(DelClickListener mListener) {
        this.mListener = mListener;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_reply_comment, parent);
    }

    class MyItem extends AssemblyRecyclerItem<BaseCommentItemBean> {

        Context mContext;
        @BindView(R.id.textReplyContent)
        TextView mTextReplyContent;

        MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // The context supplies colors, bitmaps and activity launches to the span listeners in
            // onSetData. It is cast to Activity for StarRoleActivity, and that cast throws if the
            // context is not one.
            mContext = context;
            getItemView().setOnClickListener((View v) -> onItemClick(v));
        }

        @Override
        protected void onSetData(int i, BaseCommentItemBean authorReplyCommentItemBean) {

            // A new builder on each bind, so spans from the item previously shown in this row
            // never carry over.
            SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild();
            // Only this subtype has a parent user; every other bean goes to the final else branch.
            if (authorReplyCommentItemBean instanceof TopicCommentReplyItemBean) {
                String parentUserName = ((TopicCommentReplyItemBean) authorReplyCommentItemBean).parentUserInfoBean.userNickName;
                String senderName = authorReplyCommentItemBean.userInfoBean.userNickName;
                // For parent nickname "b" this is "@b". It is built in both sub-branches but
                // appended only in the reply one.
                final String TempText = "@" + parentUserName;
                //回复
                if (!TextUtils.isEmpty(parentUserName)) {
                    simplifySpanBuild.append(new SpecialTextUnit(senderName)
                            .setClickableUnit(
                                    new SpecialClickableUnit(mTextReplyContent, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan span) {

                                            String objectId = "";
                                            // This sender-name tap in the reply layout is the only
                                            // span click that uploads an event. It sends the
                                            // sender's id together with the object id chosen by
                                            // mSource.
                                            if (mSource == 3) {
                                                objectId = mObjectId1;
                                            } else if (mSource == 4) {
                                                objectId = mObjectId2;
                                            }

                                            PointLog.upload(new String[]{"user_id", "id"}, new String[]{authorReplyCommentItemBean.userInfoBean.userId, objectId}
                                                    , "99", "072", "005");

                                            // Status 6 opens StarRoleActivity with true; any other
                                            // status opens HomeActivity for the same user id.
                                            if (authorReplyCommentItemBean.userInfoBean.userSpecialStatus == 6) {
                                                StarRoleActivity.launch((Activity) mContext, authorReplyCommentItemBean.userInfoBean.userId, true);
                                            } else {
                                                HomeActivity.start(mContext, authorReplyCommentItemBean.userInfoBean.userId);
                                            }
                                        }
                                    })
                            )
                            .setTextColor(mContext.getResources().getColor(R.color.color_6A529F)));

                    // The same badge rule appears in all three layouts, so a change must be made
                    // in each.
                    boolean isPrivateAuthorMode = false;
                    if (!StringUtils.isEmpty(author_id)) {
                        // Example: author_id "7" with user "7" and status 4 shows the badge; user
                        // "7" with status 3, or user "8" with status 4, does not.
                        isPrivateAuthorMode = author_id.equals(authorReplyCommentItemBean.userInfoBean.userId) && authorReplyCommentItemBean.userInfoBean.userSpecialStatus == 4;
                    } else {
                        isPrivateAuthorMode = authorReplyCommentItemBean.isShowAuthor && authorReplyCommentItemBean.userInfoBean.userSpecialStatus == 4;
                    }

                    if (isPrivateAuthorMode) {
                        // The badge bitmap is decoded from resources on every bind where it shows.
                        simplifySpanBuild.append(new SpecialImageUnit(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_author_tag),
                                ScreenUtils.dip2px(mContext, AUTHOR_TAG_WIDTH), ScreenUtils.dip2px(mContext, AUTHOR_TAG_HEIGHT)));
                    }

                    // This space plus the leading space of the reply word put two spaces between
                    // the name or badge and the word.
                    simplifySpanBuild.append(" ");

                    simplifySpanBuild.append(" 回复 ");

                    simplifySpanBuild.append(new SpecialTextUnit(TempText)
                            .setClickableUnit(
                                    new SpecialClickableUnit(mTextReplyContent, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan span) {
                                            // Reads the parent's info at click time and opens the
                                            // parent's page, not the sender's, without uploading
                                            // an event.
                                            UserInfoBean parentUserInfoBean = ((TopicCommentReplyItemBean) authorReplyCommentItemBean).parentUserInfoBean;

                                            if (parentUserInfoBean.userSpecialStatus == 6) {
                                                StarRoleActivity.launch((Activity) mContext, parentUserInfoBean.userId, true);
                                            } else {
                                                HomeActivity.start(mContext, parentUserInfoBean.userId);
                                            }
                                        }
                                    })
                            )
                            .setTextColor(mContext.getResources().getColor(R.color.normal_font_tertiary)));
                    simplifySpanBuild.append(": ");
                    // The content is appended as plain text with no click span.
                    simplifySpanBuild.append(authorReplyCommentItemBean.content);

                } else {
                    //评论
                    simplifySpanBuild.append(new SpecialTextUnit(senderName)
                            .setClickableUnit(
                                    new SpecialClickableUnit(mTextReplyContent, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan span) {
                                            if (authorReplyCommentItemBean.userInfoBean.userSpecialStatus == 6) {
                                                StarRoleActivity.launch((Activity) mContext, authorReplyCommentItemBean.userInfoBean.userId, true);
                                            } else {
                                                HomeActivity.start(mContext, authorReplyCommentItemBean.userInfoBean.userId);
                                            }
                                        }
                                    })
                            )
                            .setTextColor(mContext.getResources().getColor(R.color.color_6A529F)));

                    // In this comment layout the same sender tap as above sends no event.
                    boolean isPrivateAuthorMode = false;
                    if (!StringUtils.isEmpty(author_id)) {
                        isPrivateAuthorMode = author_id.equals(authorReplyCommentItemBean.userInfoBean.userId) && authorReplyCommentItemBean.userInfoBean.userSpecialStatus == 4;
                    } else {
                        isPrivateAuthorMode = authorReplyCommentItemBean.isShowAuthor && authorReplyCommentItemBean.userInfoBean.userSpecialStatus == 4;
                    }

                    if (isPrivateAuthorMode) {
                        simplifySpanBuild.append(new SpecialImageUnit(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_author_tag),
                                ScreenUtils.dip2px(mContext, AUTHOR_TAG_WIDTH), ScreenUtils.dip2px(mContext, AUTHOR_TAG_HEIGHT)));
                    }

                    // For sender "a" and content "hi" the result is "a : hi", with the badge
                    // between the name and the space when shown.
                    simplifySpanBuild.append(" ");
                    simplifySpanBuild.append(": ");
                    simplifySpanBuild.append(authorReplyCommentItemBean.content);

                }
            } else {
                // Non-reply beans get the same text layout as a reply with an empty parent
                // nickname.
                String senderName = authorReplyCommentItemBean.userInfoBean.userNickName;
                simplifySpanBuild.append(new SpecialTextUnit(senderName)
                        .setClickableUnit(
                                new SpecialClickableUnit(mTextReplyContent, new OnClickableSpanListener() {
                                    @Override
                                    public void onClick(TextView tv, CustomClickableSpan span) {
                                        if (authorReplyCommentItemBean.userInfoBean.userSpecialStatus == 6) {
                                            StarRoleActivity.launch((Activity) mContext, authorReplyCommentItemBean.userInfoBean.userId, true);
                                        } else {
                                            HomeActivity.start(mContext, authorReplyCommentItemBean.userInfoBean.userId);
                                        }
                                    }
                                })
                        )
                        .setTextColor(mContext.getResources().getColor(R.color.color_6A529F)));

                boolean isPrivateAuthorMode = false;
                if (!StringUtils.isEmpty(author_id)) {
                    isPrivateAuthorMode = author_id.equals(authorReplyCommentItemBean.userInfoBean.userId) && authorReplyCommentItemBean.userInfoBean.userSpecialStatus == 4;
                } else {
                    isPrivateAuthorMode = authorReplyCommentItemBean.isShowAuthor && authorReplyCommentItemBean.userInfoBean.userSpecialStatus == 4;
                }

                if (isPrivateAuthorMode) {
                    simplifySpanBuild.append(new SpecialImageUnit(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_author_tag),
                            ScreenUtils.dip2px(mContext, AUTHOR_TAG_WIDTH), ScreenUtils.dip2px(mContext, AUTHOR_TAG_HEIGHT)));
                }

                simplifySpanBuild.append(" ");
                simplifySpanBuild.append(": ");
                simplifySpanBuild.append(authorReplyCommentItemBean.content);
            }

            // Replaces the whole text on every bind, so reused rows show only the current item.
            mTextReplyContent.setText(simplifySpanBuild.build());
            // Set again on each bind. It calls the same listener as the row click set in
            // onConfigViews.
            mTextReplyContent.setOnClickListener((View v) -> onTextClick(v));
        }

        @Override
        protected void onFindViews() {
            // Fills mTextReplyContent, which stays null until this runs.
            ButterKnife.bind(this, getItemView());
        }

        /**
         * Returns early when ClickUtils.isFastClick reports a fast click. Otherwise it calls the
         * listener with no arguments, so no row or position is passed.
         */
        private void onItemClick(View view) {
            if (ClickUtils.isFastClick()) return;
            if (null != mListener) {
                mListener.onClick();
            }
        }

        /**
         * Behaves the same as onItemClick, but is reached from taps on the text view.
         */
        private void onTextClick(View view) {
            if (ClickUtils.isFastClick()) return;
            if (null != mListener) {
                mListener.onClick();
            }
        }

    }
}
