/*
 * Shows one picture post together with its comments. The id from the launch intent drives a
 * details request, and a successful, non-shielded result triggers a request for the first page of
 * comments. Both results are assembled into mDataList as two or three rows: the post, the comment
 * list or an error bean, and the details bean when it has bottom items. Three item factories on
 * one adapter render those rows. RxBus events keep the page current: author follows update the top
 * row, status events not tagged by this page reload everything, and comment send or delete events
 * edit the comment list in place.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import callback.ParserSubscriber;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.comment.pic.PicCommentListBean;
import com.sina.anime.bean.pic.PicDetailsBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.PictureBottomFactory;
import com.sina.anime.ui.factory.PictureDetailTopFactory;
import com.sina.anime.ui.factory.PictureMiddleFactory;
import com.sina.anime.ui.helper.ShareReportHelper;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.CommentRequest;
import app.api.PicZanApi;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class PictureDetailsActivity extends BaseAndroidActivity {
    /**
     * Extra key for the post id. launch sets it and configViews reads it.
     */
    public final static String INTENT_ID = "INTENT_ID";

    private String mId;
    private String mAuhorId;
    /**
     * Stays null until the first successful, non-shielded details response. Error handling and the
     * event handlers use it to tell a first load from a refresh.
     */
    private PicDetailsBean mPreviewDetailsBean;

    private AssemblyRecyclerAdapter mAdapter;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    /**
     * The adapter is built over this same list, and the callbacks rebuild it and hand it back
     * through setDataList.
     */
    private List<Object> mDataList = new ArrayList<>();
    @BindView(R.id.editText)
    TextView mEditText;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    private PictureDetailTopFactory mPictureDetailTopFactory;
    private CommentSendDialog mCommentSendDialog;
    @BindView(R.id.commentRootView)
    View mCommentView;
    @BindView(R.id.viewCommentBg)
    View mViewCommentBg;

    /**
     * service
     */
    private PicZanApi mPreviewService;
    private CommentRequest mCommentService;

    /**
     * 是否有更多评论
     */
    private boolean hasMorePage;

    /**
     * An empty id makes configViews show a toast and finish the activity.
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, PictureDetailsActivity.class);
        intent.putExtra(INTENT_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_details;
    }

    @Override
    protected void configViews() {
        mId = getIntent().getStringExtra(INTENT_ID);
        // Returns before any service or view setup, so nothing else runs when the id is missing.
        if (StringUtils.isEmpty(mId)) {
            ToastUtils.showShortRes(R.string.empty_id);
            finish();
            return;
        }
        mPreviewService = new PicZanApi(this);
        mCommentService = new CommentRequest(this);
        setBaseToolBar(getString(R.string.pic_detail),R.mipmap.ic_report_dark);
        // The adapter and factories must exist before getData runs, because its callbacks hand
        // rows to mAdapter.
        initRecyclerView();
        initRxBus();
        loadinglayout(10);
        getData(mId);
        // This hides the comment bar until details load. onSuccess makes it visible again.
        initCommentSend();
    }

    @Override
    public String getPageName() {
        return "看图详情页";
    }

    public CommentRequest getCommentService() {
        // Returns the field as is, which is null before configViews has created it or when
        // configViews returned early on an empty id.
        if (mCommentService != null) return mCommentService;
        else return null;
    }

    @OnClick(R.id.toolbarMenuImg)
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Reporting needs the loaded post, so taps that come before the details arrive do nothing.
        if (mPreviewDetailsBean != null) {
            PicItemBean topBean = mPreviewDetailsBean.mPreviewTopBean;
            ShareReportHelper.startReport(this, topBean.id, topBean.weibo_content, "picture", topBean.author_id);
        }
    }


    @Override
    public void onRetry() {
        super.onRetry();
        // Retrying reloads the details, and a successful details load in turn reloads the
        // comments.
        getData(mId);

    }

    private void showCommentDialog(View fromView) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The top-level comment dialog is created once and then reused on later taps.
        if (mCommentSendDialog == null) {
            mCommentSendDialog = CommentSendDialog.newInstance(2, mId, null);
        }
        mCommentSendDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
    }

    private void showReplyDialog(BaseCommentItemBean replyTo) {
        if (mCommentSendDialog != null) {
            mCommentSendDialog = null;
        }
        // Replaces whatever dialog is held with a new one that carries the reply target.
        mCommentSendDialog = CommentSendDialog.newInstance(2, mId, null);
        mCommentSendDialog.setReplyComment(replyTo);
        mCommentSendDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
    }

    private void getCommentData(String postsId) {
        //评论数据
        mCommentService.getCommentList(2, postsId, "", 1, 10, "", "", new ParserSubscriber<BaseCommentListBean>(this) {

            @Override
            protected void onError(ApiException ex) {
                // On failure the rows are still rebuilt in the order post, comment slot, bottom.
                // Here the comment slot holds a PicCommentListBean carrying the error message.
                mDataList.clear();
                mDataList.add(mPreviewDetailsBean.mPreviewTopBean);
                PicCommentListBean bean = new PicCommentListBean();
                bean.isPicCommentError = ex.getMessage();
                mDataList.add(bean);
                // The details bean is appended as the bottom row only when it has bottom items, so
                // the list ends up with two or three rows.
                if (mPreviewDetailsBean.mPreviewBottomList != null && !mPreviewDetailsBean.mPreviewBottomList.isEmpty())
                    mDataList.add(mPreviewDetailsBean);
                mAdapter.setDataList(mDataList);
            }

            @Override
            protected void onSuccess(BaseCommentListBean comments, CodeMsgBean status) {

                // A null body leaves the earlier rows unchanged.
                if (comments != null) {
                    mDataList.clear();
                    mDataList.add(mPreviewDetailsBean.mPreviewTopBean);
                    mDataList.add(comments);
                    if (mPreviewDetailsBean.mPreviewBottomList != null && !mPreviewDetailsBean.mPreviewBottomList.isEmpty())
                        mDataList.add(mPreviewDetailsBean);
                    mAdapter.setDataList(mDataList);
                    // For example, page_num 1 of page_total 3 gives true, while 3 of 3 gives
                    // false. Deleting a comment reads this to decide whether to refetch.
                    hasMorePage = comments.page_num < comments.page_total;
                }
            }
        });

    }


    private void getData(String picId) {
        mPreviewService.getPicDetails(new ParserSubscriber<PicDetailsBean>(this) {


            @Override
            protected void onError(ApiException ex) {
                // Stops the pull-to-refresh indicator on either outcome.
                mRecyclerView.refreshComplete();
                // If nothing has loaded yet, the full failure layout is shown. If a refresh fails,
                // the old content stays and only a toast appears.
                if (mPreviewDetailsBean == null) {
                    failedLayout(ex);
                    mViewCommentBg.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort(ex.getMessage());
                    dismissEmpty();
                    mViewCommentBg.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onSuccess(PicDetailsBean data, CodeMsgBean status) {
                mRecyclerView.refreshComplete();
                if (data != null) {
                    // For a shielded author an empty page is shown, and the new data is not
                    // stored.
                    if (data.isAuthorShield) {
                        emptyLayout(getString(R.string.empty_topic));
                    } else {
                        dismissEmpty();
                        mViewCommentBg.setVisibility(View.GONE);
                        mToolbarMenuImg.setVisibility(View.VISIBLE);
                        // The bean is stored before getCommentData is called, because that
                        // method's callbacks read mPreviewTopBean and mPreviewBottomList from it.
                        mPreviewDetailsBean = data;
                        mAuhorId = mPreviewDetailsBean.mPreviewTopBean.author_id;
                        getCommentData(mPreviewDetailsBean.mPreviewTopBean.id);
                        mCommentView.setVisibility(View.VISIBLE);
                        mViewCommentBg.setVisibility(View.GONE);
                    }
                } else {
                    emptyLayout();
                    mViewCommentBg.setVisibility(View.VISIBLE);

                }
            }
        }, picId);
    }


    /**
     * Runs for every RxBus event. Only EventFav, ResponseStatus and EventComment are handled, and
     * all other events are ignored.
     */
    private void handleRxEvent(Object object) throws Exception {
        if (object instanceof EventFav) {
            EventFav fav = (EventFav) object;
            // Only user follows matter here. The shared top bean is updated, and the top factory
            // is told to redraw its follow state.
            if (fav.getFavType() == FavView.FAV_USER) {
                //作者关注
                if (mPreviewDetailsBean != null && mAdapter != null) {
                    mPreviewDetailsBean.mPreviewTopBean.is_fav_author = fav.getFavState();
                    if (mPictureDetailTopFactory != null) mPictureDetailTopFactory.notifyFav();
                }
            }
        } else if (object instanceof ResponseStatus) {
            ResponseStatus status = (ResponseStatus) object;
            // Status events posted under this page's own tag are skipped, and any other one
            // reloads the details.
            if (!status.isMessageEqual(getTAG())) getData(mId);
        } else if (object instanceof EventComment) {
            if (mAdapter != null && mPreviewDetailsBean != null) {
                EventComment comment = (EventComment) object;
                if (comment.shouldHanlde(2, mId, null)) {
                    // Comment edits need a BaseCommentListBean at index 1. If that row is missing
                    // or of another type, the event is dropped.
                    if (mDataList.size() >= 2 && mDataList.get(1) instanceof BaseCommentListBean) {

                        if (comment.isSend()) {


                            //添加评论
                            if (comment.getLevel() == EventComment.COMMENT_LEVEL1) {
                                BaseCommentListBean data = (BaseCommentListBean) mDataList.get(1);
                                // The new top-level comment is inserted at position 0, and
                                // rows_total is raised only if it was actually added.
                                if (comment.addCommentLevel1(data.commentList, 0)) {
                                    data.rows_total++;
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else if (comment.addReplyCommentLevel2(((BaseCommentListBean) mDataList.get(1)).commentList)) {
                                //添加回复
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Only deletions of top-level comments are applied. Other deletion
                            // events leave the list unchanged.
                            if (comment.getLevel() == EventComment.COMMENT_LEVEL1) {
                                List<Object> data = ((BaseCommentListBean) mDataList.get(1)).commentList;
                                if (comment.deleteComment(data)) {
                                    //删除主评
                                    if (data.size() < 3 && hasMorePage) {
                                        // When fewer than 3 comments remain and more pages exist,
                                        // the first page is fetched again to refill the list. For
                                        // example, 2 left with page_num 1 of page_total 2 triggers
                                        // the refetch.
                                        getCommentData(mPreviewDetailsBean.mPreviewTopBean.id);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }

                            }


                        }


                    }
                }

            }
        }
    }

    private void initCommentSend() {
        // The comment bar stays hidden, with its background shown, until details load.
        mCommentView.setVisibility(View.GONE);
        mViewCommentBg.setVisibility(View.VISIBLE);
        // With focus disabled, the text field acts only as a button: a tap opens the comment
        // dialog instead of a keyboard.
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(v -> showCommentDialog(v));
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter shares mDataList with the activity and picks one of the three factories
        // added below for each row.
        mAdapter = new AssemblyRecyclerAdapter(mDataList);
        mPictureDetailTopFactory = new PictureDetailTopFactory(this, this);
        mAdapter.addItemFactory(mPictureDetailTopFactory);
        PictureMiddleFactory picCommentMiddleFactory = new PictureMiddleFactory();
        // mId is already set by configViews at this point, so the factory receives the real post
        // id.
        picCommentMiddleFactory.setPicId(mId);
        picCommentMiddleFactory.setTryListener(new EmptyLayoutView.OnReTryListener() {
            @Override
            public void onRetry() {
                // Retrying from the comment row reloads only the comments. It reads
                // mPreviewDetailsBean, which is set before any comment row exists.
                getCommentData(mPreviewDetailsBean.mPreviewTopBean.id);
            }

            @Override
            public void onMultiFunction(int index) {
                // Index 1 opens login, and other indices are ignored.
                if (index == 1) {
                    //去登陆
                    LoginHelper.launch(PictureDetailsActivity.this);
                }
            }
        });
        picCommentMiddleFactory.setItemClickListener(beanCommentsdcBean ->
                showReplyDialog(beanCommentsdcBean));
        mAdapter.addItemFactory(picCommentMiddleFactory);
        mAdapter.addItemFactory(new PictureBottomFactory());
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh reloads the whole page. Loading more is turned off, so this page only
        // shows what the first comment request returns.
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData(mId);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void initRxBus() {
        // handleRxEvent may throw, which fits here because the subscriber lambda is allowed to
        // throw Exception.
        addDisposable(RxBus.observe()
                .subscribe(o -> handleRxEvent(o)));
    }

}
