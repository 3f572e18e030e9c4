/*
 * Shows one top-level comment with its paged replies, lets the user post replies through a shared
 * send dialog, and keeps the list in step with comment events from the RxBus. configViews reads
 * the intent extras, builds an adapter with a title factory and a comment factory, subscribes to
 * the bus, then requests page 1. getData fills mDataList with the top comment, an Integer
 * placeholder and the replies. Send events insert the new reply under the two header rows, and
 * delete events either remove a reply or close the screen. An optional reply from the intent is
 * lifted to the top of the first page and highlighted once.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventUpdateComment;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.AutoCommentFactory;
import com.sina.anime.ui.factory.CommentResponseTitleFactory;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.CommentRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class AutoResponseActivity extends BaseAndroidActivity {

    /**
     * Intent extra keys; AUTHOR_ID is only written by the six-argument launch, so it is null when
     * the other launch methods are used.
     */
    private static final String AUTHOR_ID = "author_id";

    private static final String SOURCE = "SOURCE";
    private static final String OBJECT_ID1 = "OBJECT_ID1";
    private static final String OBJECT_ID2 = "OBJECT_ID2";
    /**
     * Public key for the reply to highlight, written by launchForMessage and read in init.
     */
    public static final String COMMENT_HIGHLIGHT = "comment_highlight";

    /**
     * Page size sent with every getReplyList call.
     */
    private static final int DEFAULT_ROWS_NUM = 20;

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.editText)
    TextView mEditText;
    @BindView(R.id.commentRootView)
    View mCommentView;

    private AssemblyRecyclerAdapter mAdapter;
    /**
     * Shared with the adapter and changed in place. Its layout is index 0 the top comment, index 1
     * an Integer placeholder, and from index 2 the replies, so a size of 2 means the header rows
     * with no replies.
     */
    private List<Object> mDataList = new ArrayList<>();

    private CommentRequest mCommentService;
    private CommentSendDialog mCommentSendDialog;

    /**
     * Page number the server last reported; load-more asks for one past it.
     */
    private int currentPage = 1;

    /**
     * Top comment, taken from the intent, or from the first page response when the intent carried
     * none.
     */
    private BaseCommentItemBean mCommentTopBean;

    private String mAuthorId;
    private String mCommentId;
    private int mCurrentSource;
    private int replyNum;
    private String objectId1;
    private String objectId2;
    /**
     * Reply to highlight; it is cleared once handed to commentFactory, so later pages and
     * refreshes do not add it again.
     */
    private BaseCommentItemBean replyBeanForHighlight = null;

    private CommentResponseTitleFactory mTitleFactory;
    private AutoCommentFactory commentFactory;

    /**
     * Ignores fast repeat taps. The dialog is created once, with the top comment known at that
     * moment, and is then reused by showReplyDialog.
     */
    private void showCommentDialog(View v) {
        if (ClickUtils.isFastClick())
            return;
        if (mCommentSendDialog == null) {
            mCommentSendDialog = CommentSendDialog.newInstance(mCurrentSource, objectId1, objectId2, mCommentTopBean);
        }
        mCommentSendDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());

    }

    /**
     * Reuses the same dialog instance and sets the reply target before showing it; unlike
     * showCommentDialog there is no fast-click guard.
     */
    private void showReplyDialog(BaseCommentItemBean baseReplyBean) {
        if (mCommentSendDialog == null) {
            mCommentSendDialog = CommentSendDialog.newInstance(mCurrentSource, objectId1, objectId2, mCommentTopBean);
        }
        mCommentSendDialog.setReplyComment(baseReplyBean);
        mCommentSendDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());

    }

    /**
     * Page 1 rebuilds the list from scratch and any other page appends to it; both the refresh and
     * load-more listeners end up here.
     */
    private void getData(int page) {
        mCommentService.getReplyList(mCurrentSource, mCommentId, page, DEFAULT_ROWS_NUM, new ParserSubscriber<BaseCommentListBean>(this, mSubscriberList) {

            @Override
            protected void onError(ApiException e) {

                // For error code 3 the list is cleared, the input bar hidden and the empty-topic
                // layout shown, instead of the usual stop-indicators path.
                if (e.code == 3) {
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    mCommentView.setVisibility(View.GONE);
                    failedLayout(getString(R.string.empty_topic));
                } else {
                    if (mRecyclerView.isPullRefresh()) {
                        mRecyclerView.refreshComplete();
                    }
                    if (mRecyclerView.isLoadingMore()) {
                        mRecyclerView.loadMoreComplete();
                    }
                    // With nothing on screen the full failure layout is shown; when earlier pages
                    // are already visible they stay and only a toast appears.
                    if (mDataList.isEmpty()) {
                        mCommentView.setVisibility(View.GONE);
                        failedLayout(e);
                    } else {
                        ToastUtils.showShort(e.getMessage());
                    }
                }
            }

            @Override
            protected void onSuccess(BaseCommentListBean o, CodeMsgBean msgBean) {
                dismissEmpty();
                mCommentView.setVisibility(View.VISIBLE);

                if (mRecyclerView.isPullRefresh()) {
                    mRecyclerView.refreshComplete();
                }
                if (mRecyclerView.isLoadingMore()) {
                    mRecyclerView.loadMoreComplete();
                }

                mRecyclerView.setLoadingMoreEnabled(true);
                // Page 1 clears the list and re-adds the two header rows before any replies.
                if (page == 1) {
                    mDataList.clear();

                    if (mCommentTopBean == null) {
                        mCommentTopBean = o.topCommentBean;
                    }

                    mDataList.add(mCommentTopBean);
                    // Placeholder entry at index 1; together with the top comment it forms the two
                    // fixed rows that the size() == 2 checks count as having no replies.
                    mDataList.add(0);

                    // Removes the highlighted reply, matched by reply id, from the fetched page
                    // and keeps the server's copy, so it appears once, above the other replies.
                    if (replyBeanForHighlight != null) {
                        Iterator<Object> itr = o.commentList.iterator();
                        while (itr.hasNext()) {
                            Object obj = itr.next();
                            if (obj instanceof BaseCommentItemBean) {
                                BaseCommentItemBean item = (BaseCommentItemBean) obj;
                                if (item.getReplyId().equals(replyBeanForHighlight.getReplyId())) {
                                    replyBeanForHighlight = item;
                                    itr.remove();
                                }
                            }
                        }
                    }
                }

                // If the reply was not found on page 1, the copy from the intent is still added.
                // On page 1 it lands at index 2.
                if (replyBeanForHighlight != null) {
                    mDataList.add(replyBeanForHighlight);
                }

                mDataList.addAll(o.commentList);

                // The author id from the response replaces any id set from the intent.
                if (null != commentFactory) {
                    commentFactory.setAuthorId(o.authorId);
                }
                //消息中心 高亮
                if (replyBeanForHighlight != null) {
                    // Cleared only when the factory exists; otherwise the same reply would be
                    // added again on the next page.
                    if (null != commentFactory) {
                        commentFactory.notifyHighlight(replyBeanForHighlight.getReplyId());
                        replyBeanForHighlight = null;
                    }
                }

                // Two rows after page 1 means no replies: the title shows its empty state and
                // load-more is switched off. Example: an empty commentList with no highlight gives
                // size 2.
                if (page == 1 && mDataList.size() == 2) {
                    mTitleFactory.setEmpty(true);
                    mRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    mTitleFactory.setEmpty(false);
                    mRecyclerView.setLoadingMoreEnabled(true);
                }
                // Example: page_num 3 of page_total 3 marks the end, so no more load-more
                // requests.
                mRecyclerView.setNoMore(o.page_num >= o.page_total);

                mAdapter.notifyDataSetChanged();
                // Stores the page the server reports rather than the one requested; onLoadMore
                // builds the next request from it.
                currentPage = o.page_num;
            }


        });
    }

    /**
     * A ResponseStatus with either listed code only triggers a redraw, and only when the adapter
     * already has rows. An EventComment is applied only when it matches this screen's source and
     * object ids.
     */
    private void onRxBusEvent(Object obj) throws Exception{
        if (obj instanceof ResponseStatus){
            if (mAdapter != null && mAdapter.getDataCount() > 0){
                ResponseStatus responseStatus = (ResponseStatus) obj;
                if (10001 == responseStatus.getCode() || 10004 == responseStatus.getCode()){
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }

        if (obj instanceof EventComment){
            if (mAdapter != null){
                EventComment eventComment = (EventComment) obj;
                if (eventComment.shouldHanlde(mCurrentSource, objectId1, objectId2)){
                    notifyCommnetEvent(eventComment);
                    RxBus.post(new EventUpdateComment().updateComment(4, true));
                }
            }
        }
    }

    /**
     * Must run before initRecyclerView, because the comment factory is built from mCurrentSource,
     * the object ids, mAuthorId and mCommentService set here.
     */
    private void init() {
        setBaseToolBar(getString(R.string.auto_response_comment));
        mCommentTopBean = (BaseCommentItemBean) getIntent().getSerializableExtra("COMMENT_BEAN");
        mAuthorId = getIntent().getStringExtra(AUTHOR_ID);

        if (mCommentTopBean != null) {
            // The intent copy's embedded replies are cleared and its count zeroed; the reply rows
            // come from getReplyList instead.
            mCommentTopBean.replyList.clear();
            mCommentTopBean.reply_num = 0;
            // Author marking needs all three conditions: a non-empty author id, a match with the
            // commenter's user id, and userSpecialStatus equal to 4.
            mCommentTopBean.isShowAuthor = !StringUtils.isEmpty(mAuthorId) && mAuthorId.equals(mCommentTopBean.userInfoBean.userId) && mCommentTopBean.userInfoBean.userSpecialStatus == 4;
            // mCommentId is only set when the intent carried a top comment; otherwise getReplyList
            // receives null.
            mCommentId = mCommentTopBean.comment_id;
        }

        // A missing source defaults to 0, which falls to the generic page name.
        mCurrentSource = getIntent().getIntExtra(SOURCE, 0);
        objectId1 = getIntent().getStringExtra(OBJECT_ID1);
        objectId2 = getIntent().getStringExtra(OBJECT_ID2);
        replyBeanForHighlight = (BaseCommentItemBean) getIntent().getSerializableExtra(COMMENT_HIGHLIGHT);

        mCommentService = new CommentRequest(this);
        initCommentSend();
    }

    private void initCommentSend() {
        // The input bar stays hidden until a page loads. The text view is made unfocusable, so a
        // tap opens the send dialog instead of a keyboard.
        mCommentView.setVisibility(View.GONE);

        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(this::showCommentDialog);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new AssemblyRecyclerAdapter(mDataList);

        mTitleFactory = new CommentResponseTitleFactory();
        mAdapter.addItemFactory(mTitleFactory);

        // Tapping a reply row opens the reply dialog aimed at that reply.
        commentFactory =  new AutoCommentFactory(mCurrentSource, objectId1, objectId2, mCommentService, this).setItemClickListener(this::showReplyDialog);
        if(!TextUtils.isEmpty(mAuthorId)){
            commentFactory.setAuthorId(mAuthorId);
        }
        mAdapter.addItemFactory(commentFactory);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more stays off until the first successful page enables it.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                getData(currentPage + 1);
            }

            @Override
            public void onRefresh() {
                getData(1);
            }
        });
    }


    @Override
    protected void configViews() {
        init();
        initRecyclerView();
        initRxBus();
        loadinglayout(13);
        getData(1);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_details;
    }

    /**
     * Sources 2, 3 and 4 get specific names; every other value uses the generic one.
     */
    @Override
    public String getPageName() {
        String pageName;
        switch (mCurrentSource){
            case 2:
                pageName = "看图全部回复评论";
                break;
            case 3:
                pageName = "漫画全部回复评论";
                break;
            case 4:
                pageName = "话题全部回复评论";
                break;
            default:
                pageName = "全部回复评论";
                break;
        }

        return pageName;
    }

    private void initRxBus() {
        addDisposable(RxBus.observe().subscribe(obj -> {
            onRxBusEvent(obj);
        }));
    }


    public static void launch(Context context, BaseCommentItemBean bean, int commentSource, String objectId1, String objectId2, String aurhorId) {
        Intent intent = new Intent(context, AutoResponseActivity.class);
        intent.putExtra("COMMENT_BEAN", bean);
        intent.putExtra(SOURCE, commentSource);
        intent.putExtra(OBJECT_ID1, objectId1);
        intent.putExtra(OBJECT_ID2, objectId2);
        intent.putExtra(AUTHOR_ID, aurhorId);

        context.startActivity(intent);
    }

    /**
     * Without an author id, author marking relies only on the authorId that each page response
     * supplies.
     */
    public static void launch(Context context, BaseCommentItemBean bean, int commentSource, String objectId1, String objectId2) {
        Intent intent = new Intent(context, AutoResponseActivity.class);
        intent.putExtra("COMMENT_BEAN", bean);
        intent.putExtra(SOURCE, commentSource);
        intent.putExtra(OBJECT_ID1, objectId1);
        intent.putExtra(OBJECT_ID2, objectId2);

        context.startActivity(intent);
    }

    /**
     * Adds a reply for getData to lift to the top of page 1 and highlight.
     */
    public static void launchForMessage(Context context, BaseCommentItemBean bean, int commentSource, String objectId1, String objectId2, BaseCommentItemBean highlightBean) {
        Intent intent = new Intent(context, AutoResponseActivity.class);
        intent.putExtra("COMMENT_BEAN", bean);
        intent.putExtra(SOURCE, commentSource);
        intent.putExtra(OBJECT_ID1, objectId1);
        intent.putExtra(OBJECT_ID2, objectId2);
        intent.putExtra(COMMENT_HIGHLIGHT, highlightBean);

        context.startActivity(intent);
    }


    /**
     * A send inserts the new reply. A delete removes a reply, or closes the screen when the top
     * comment itself was deleted.
     */
    private void notifyCommnetEvent(EventComment eventComment) {
        if (eventComment.isSend()) {
            //当前评论自己
            if (eventComment != null && eventComment.mNewComment != null && eventComment.mNewComment.userInfoBean != null) {

                // Copies the signed-in user's id, avatar and special status onto the new reply, so
                // it renders as the current user's.
                UserBean userBean = LoginHelper.getUserData();
                if (userBean != null) {
                    eventComment.mNewComment.userInfoBean.userSpecialStatus = userBean.userSpecialStatus;
                    eventComment.mNewComment.userInfoBean.userAvatar = userBean.userAvatar;
                    eventComment.mNewComment.userInfoBean.userId = userBean.userId;
                    if(!TextUtils.isEmpty(mAuthorId)){
                        if(commentFactory != null){
                            commentFactory.setAuthorId(mAuthorId);
                        }
                    }
                }

            }
            // Inserts at index 2, right under the two header rows, so the newest reply sits first;
            // a list without its header rows is left unchanged.
            if (mDataList.size() >= 2) {
                mDataList.add(2, eventComment.mNewComment);
                mAdapter.notifyDataSetChanged();
            }

            RxBus.post(new EventUpdateComment().updateComment(4, true));
        } else {
            // The count never drops below 0. In the check below, only a level-1 event matching the
            // comment at index 0 counts as deleting the top comment; every other delete goes to
            // eventComment.deleteComment.
            replyNum = Math.max(0, --replyNum);
            //删除主评论还是跟评论
            if (mDataList.isEmpty() || eventComment.getLevel() != EventComment.COMMENT_LEVEL1 || !(mDataList.get(0) instanceof BaseCommentItemBean) || !(((BaseCommentItemBean) mDataList.get(0)).isThisComment(eventComment.getCommentId(), eventComment.getReplyId()))) {
                //主回复评论
                if (eventComment.deleteComment(mDataList)) {
                    // An emptied list shows the loading layout and reloads from page 1.
                    if (mDataList.isEmpty()) {
                        loadinglayout();
                        getData(1);
                    } else if (mDataList.size() == 2) {
                        // With only the header rows left, a refresh fetches any remaining pages;
                        // if none remain, the screen closes.
                        if (mRecyclerView.isLoadingMoreEnabled() && !mRecyclerView.isNoMore()) {
                            mRecyclerView.refresh();
                        } else {
                            if (!this.isFinishing()) {
                                this.finish();
                            }
                        }
                    }
                    RxBus.post(new EventUpdateComment().setType(2, eventComment.getCommentId(), eventComment.getReplyId()));
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                // The top comment itself was deleted, so an update carrying only its comment id is
                // posted and the screen closes.
                RxBus.post(new EventUpdateComment().setType(1, eventComment.getCommentId(), null));
                if (!this.isFinishing()) {
                    this.finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mEditText != null){
            mEditText = null;
        }
    }

    @Override
    public void onRetry() {
        // Retrying always restarts from page 1.
        super.onRetry();
        getData(1);
    }
}
