/*
 * Shows one weibo post with its paged comments below it, driven by the id passed in through
 * start(). configViews checks the id, then builds the adapter before wiring listeners, because
 * those listeners need the factories the adapter setup creates. Finally it starts loadWeiboDetail,
 * and only a successful detail load goes on to loadComments. Both loads, the like callbacks and
 * the RxBus handlers all edit the shared items list and then notify the adapter. In that list the
 * post bean sits at index 0, followed by either the comments or the footerPlaceholder row.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.graphics.Typeface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.kol.KolWeiBoMsgBean;
import com.sina.anime.rxbus.BusEvent;
import com.sina.anime.rxbus.ChangeTabEvent;
import com.sina.anime.rxbus.CommentEvent;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.helper.ShareReportHelper;
import com.sina.anime.ui.helper.ZanSuccessDialog;
import com.sina.anime.ui.listener.DetailCallback;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.AutoCommentFactory;
import com.sina.anime.ui.factory.KolWeiboMsgDetailFactory;
import com.sina.anime.ui.factory.TopicEmptyFactory;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.LogUtils;
import com.sina.anime.utils.PageNumUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.CommentRequest;
import app.api.FollowApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * Screen for a single post. It keeps the post bean, the adapter rows and the comment page counter
 * in sync across network callbacks, like callbacks and bus events.
 */
public class KolWeiboMsgDetailActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btnReport)
    ImageView mBtnReport;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.favView)
    FavView mFavView;
    @BindView(R.id.floating)
    LinearLayout mFloating;
    @BindView(R.id.commentRootView)
    View mCommentView;
    @BindView(R.id.viewCommentBg)
    View mViewCommentBg;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.editText)
    TextView mEditText;
    @BindView(R.id.tvZan)
    TextView tvZan;

    /**
     * Id read from the intent in configViews. It is used for the detail request, the comment
     * requests, the report, and to match incoming events to this post.
     */
    private String weiboId;
    private AssemblyRecyclerAdapter adapter;
    /**
     * Stays null until the first detail response arrives. Several methods test it for null to tell
     * whether anything has loaded yet.
     */
    private KolWeiBoMsgBean weiboMsgBean;
    /**
     * Backing list of the adapter, shared with it. Each change here must be followed by a notify
     * call, or the list view and the data drift apart.
     */
    private List<Object> items = new ArrayList<>();
    private FollowApi detailRequest;
    AutoCommentFactory commentFactory;
    private CommentSendDialog commentDialog;
    private TopicEmptyFactory emptyFactory;
    KolWeiboMsgDetailFactory detailFactory;
    /**
     * Incremented on each pull-to-refresh, but the detail request itself never sends it.
     */
    int detailPage = 1;
    /**
     * Page of comments that is loaded or requested next. It is reset to 1 after each detail load
     * and overwritten with the server's page_num on success.
     */
    private int commentPage = 1;
    /**
     * Non-comment row that appears when the post has no comments. Because the field is an Integer,
     * items.remove(footerPlaceholder) picks List.remove(Object) and removes by equality, not by
     * index 1.
     */
    Integer footerPlaceholder = 1;

    /**
     * Only way the id reaches configViews: it is stored under the same "INTENT_ID" key that
     * configViews reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, KolWeiboMsgDetailActivity.class);
        intent.putExtra("INTENT_ID", id);
        context.startActivity(intent);
    }

    @Override
    protected void configViews() {
        // An empty or missing id shows a toast, finishes the activity and returns early. None of
        // the setup steps after it run, so the API, adapter and listeners stay unset.
        weiboId = getIntent().getStringExtra("INTENT_ID");
        if (StringUtils.isEmpty(weiboId)) {
            ToastUtils.show(R.string.empty_id);
            finish();
            return;
        }
        detailRequest = new FollowApi(this);
        setBaseToolBar(getString(R.string.weibo_detail));
        mToolbarTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_18));
        showViews(new View[]{titleViewLine});
        hideViews(mFloating, mFavView);
        // Order matters here: setupAdapter creates commentFactory and detailFactory, and
        // setupListeners and setupScrollListener call methods on those objects.
        setupAdapter();
        setupRecyclerView();
        setupListeners();
        setupCommentInput();
        subscribeRxBus();
        setupScrollListener();
        loadWeiboDetail();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh reloads the post and load-more fetches the next comment page. Both are
        // routed through the LoadingListener in setupListeners.
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
    }

    private void setupAdapter() {
        adapter = new AssemblyRecyclerAdapter(items);
        // The callback keeps the like state of weiboMsgBean in step with the server answer that
        // detailFactory reports for a row position.
        detailFactory = new KolWeiboMsgDetailFactory().setParams(new FollowApi(this), new DetailCallback() {
            @Override
            public void onZanSuccess(String weiboId, int position) {
                try {
                    // Like results for any other post id, or those that arrive before the bean is
                    // loaded, are ignored. This check is repeated in each callback.
                    if (adapter == null || weiboId == null || weiboMsgBean == null || weiboMsgBean.news_id == null
                            || !weiboId.equals(weiboMsgBean.news_id)) {
                        return;
                    }
                    weiboMsgBean.isZaned = true;
                    weiboMsgBean.isRequest = false;
                    // Marks the post liked, clears the in-flight flag and adds one to the count.
                    // It then redraws the row, broadcasts the new state, switches the floating
                    // like icon and shows the success dialog.
                    weiboMsgBean.news_zan_num = weiboMsgBean.news_zan_num + 1;
                    adapter.notifyItemChanged(position);
                    RxBus.post(new BusEvent().setType(4).
                            setOperate(3).setId(weiboId).setState(true));
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);
                    ZanSuccessDialog.create(KolWeiboMsgDetailActivity.this).show();
                } catch (Exception e) {
                    LogUtils.d(getTAG(), "-onZanSuccess-" + e.toString());
                }
            }

            @Override
            public void onZanError(String weiboId, String msg, int position) {
                // An error and a plain failure are handled the same way, by clearing the in-flight
                // flag; only the error case also shows the server message.
                cancelZanRequest(weiboId, position);
                ToastUtils.showLong(msg);
            }

            @Override
            public void onZanFailed(String weiboId, int position) {
                cancelZanRequest(weiboId, position);
            }

            @Override
            public void onDelZan(String weiboId, int position) {
                try {
                    if (adapter == null || weiboId == null || weiboMsgBean == null || weiboMsgBean.news_id == null
                            || !weiboId.equals(weiboMsgBean.news_id)) {
                        return;
                    }
                    weiboMsgBean.isZaned = false;
                    weiboMsgBean.isRequest = false;
                    // The count is clamped so it cannot go negative. For example, 0 stays 0 and 5
                    // becomes 4.
                    weiboMsgBean.news_zan_num = (weiboMsgBean.news_zan_num - 1 < 0) ? 0 : weiboMsgBean.news_zan_num - 1;
                    adapter.notifyItemChanged(position);
                    RxBus.post(new BusEvent().setType(4).
                            setOperate(3).setId(weiboId).setState(false));
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_like, 0, 0, 0);
                } catch (Exception e) {
                    LogUtils.d(getTAG(), "-onDelZan-" + e.toString());
                }
            }

            // Clears only the in-flight flag and redraws the row. The liked state and the count
            // are left as they were, because the request did not succeed.
            private void cancelZanRequest(String weiboId, int position) {
                try {
                    if (adapter == null || weiboId == null || weiboMsgBean == null || weiboMsgBean.news_id == null
                            || !weiboId.equals(weiboMsgBean.news_id)) {
                        return;
                    }
                    weiboMsgBean.isRequest = false;
                    adapter.notifyItemChanged(position);
                } catch (Exception e) {
                    LogUtils.d(getTAG(), "-cancelZanRequest-" + e.toString());
                }
            }
        });
        // Comment rows for this post, with source type 5; the same type is used in every comment
        // request, dialog and event check in this class.
        commentFactory = new AutoCommentFactory(5, weiboId, null,
                new CommentRequest(this), this).setSourceType(5);
        emptyFactory = new TopicEmptyFactory();
        // All three factories are registered on one adapter, and each row in items is drawn by
        // whichever factory claims it.
        adapter.addItemFactory(detailFactory);
        adapter.addItemFactory(commentFactory);
        adapter.addItemFactory(emptyFactory);
        mRecyclerView.setAdapter(adapter);
    }

    private void setupListeners() {
        // Tapping a comment always builds a fresh dialog aimed at that comment as a reply target,
        // so an earlier reply target is not carried over.
        commentFactory.setItemClickListener(detailBean -> {
            if (commentDialog != null) {
                commentDialog = null;
            }

            commentDialog = CommentSendDialog.newInstance(5,
                    weiboId, null);
            commentDialog.setReplyComment(detailBean);
            commentDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the post itself. The reload goes on to reset commentPage to 1
                // and fetch the first comment page again.
                detailPage++;
                loadWeiboDetail();
            }

            @Override
            public void onLoadMore() {
                // The counter is raised before the request is sent, and onCommentsLoaded later
                // replaces it with the page number the server returns.
                commentPage++;
                loadComments(weiboId);
            }
        });

        mBtnReport.setOnClickListener(v -> {
            // Taps that come too close together are dropped, and so is any tap before the post has
            // loaded.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (weiboMsgBean != null) {
                String content = weiboMsgBean.news_content;
                int defaultLimit = 200;
                // Long text is cut to its first 200 characters before it goes into the report. A
                // 350-character post sends characters 0 to 199.
                if (content != null && content.length() > defaultLimit) {
                    content = content.substring(0, defaultLimit);
                }
                ShareReportHelper.startReport(this, weiboId, content, "picture",
                        weiboMsgBean.userBean.user_id);
            }
        });
    }

    private void setupScrollListener() {
        // An empty listener still makes the floating bar clickable, so taps on its gaps are
        // consumed by the bar.
        mFloating.setOnClickListener(v -> {
        });
        // The floating share and like buttons reuse detailFactory's actions, so they behave
        // exactly like the buttons inside the post row.
        mFloating.findViewById(R.id.tvShare).setOnClickListener(v -> detailFactory.clickShare());
        mFloating.findViewById(R.id.tvZan).setOnClickListener(v -> detailFactory.clickZan());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mToolbar == null) {
                    return;
                }
                // Reads the row at layout position 1 and its userLayout. While either one is not
                // laid out, the toolbar is left as it is.
                View firstHolderView = recyclerView.getLayoutManager().findViewByPosition(1);
                if (firstHolderView == null) {
                    return;
                }
                View user = firstHolderView.findViewById(R.id.userLayout);
                if (user == null) {
                    return;
                }
                // once the author block has scrolled out, the toolbar shows the author's nickname
                if (-firstHolderView.getTop() >= user.getHeight()) {
                    updateFavVisibility();
                    if (weiboMsgBean != null) {
                        if (weiboMsgBean.userBean != null && weiboMsgBean.userBean.user_nickname != null) {
                            mToolbarTitle.setText(weiboMsgBean.userBean.user_nickname);
                            mToolbarTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            mToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_14));
                        }
                    }
                } else {
                    // When the author block is visible again, the follow button is hidden and the
                    // title returns to its default text and bold style.
                    hideViews(new View[]{mFavView});
                    mToolbarTitle.setText(getString(R.string.weibo_detail));
                    mToolbarTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_18));
                }
            }
        });
    }

    private void updateFavVisibility() {
        // A missing user id is mapped to "" so that the equals call below never receives null.
        String currentUserId = LoginHelper.getUserId() == null ? "" : LoginHelper.getUserId();
        boolean weiboBelongTocurrentUser = LoginHelper.isLogin() && weiboMsgBean != null &&
                weiboMsgBean.userBean != null && weiboMsgBean.userBean.user_id != null &&
                weiboMsgBean.userBean.user_id.equals(currentUserId);
        // The follow button stays hidden on the user's own posts and is shown for everyone else's,
        // including when nobody is logged in.
        if (weiboBelongTocurrentUser) {
            hideViews(new View[]{mFavView});
        } else {
            showViews(new View[]{mFavView});
        }
    }

    private void setupCommentInput() {
        mCommentView.setVisibility(View.GONE);
        mViewCommentBg.setVisibility(View.VISIBLE);
        // The input is not focusable, so a tap opens the comment dialog rather than the soft
        // keyboard.
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Unlike the reply path, this path reuses the dialog it created first, so repeated
            // taps show the same top-level comment dialog.
            if (commentDialog == null) {
                commentDialog = CommentSendDialog.newInstance(5,
                        weiboId, null);
            }
            commentDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
        });
    }

    private void subscribeRxBus() {
        // The subscription goes through addDisposable, which hands it to the base activity.
        // Handling happens only for comment events aimed at this post after it has loaded, for tab
        // events and for follow events.
        addDisposable(RxBus.toObservable().subscribe((Consumer<Object>) event -> {
            if (event instanceof CommentEvent && adapter != null && weiboMsgBean != null &&
                    ((CommentEvent) event).isSameTarget(5, weiboId, null)) {
                if (((CommentEvent) event).isAdd()) {
                    if (((CommentEvent) event).getLevel() == 1) {
                        // A new top-level comment reloads the list only while the first page is in
                        // view, so the list is not reset to page 1 when further pages are loaded.
                        if (commentPage == 1) {
                            loadComments(weiboId);
                        }
                    } else {
                        if (!items.isEmpty()) {
                            boolean hasRefresh = false;

                            // A reply event looks for the parent comment by comment_id. It puts
                            // the reply at the front of that comment's replyList, adds one to
                            // reply_num, and stops at the first match.
                            String targetId = ((CommentEvent) event).getCommentId();
                            for (int i = 0; i < items.size(); i++) {
                                Object object = items.get(i);
                                if (object instanceof BaseCommentItemBean) {
                                    BaseCommentItemBean commentItemBean = (BaseCommentItemBean) object;
                                    String objectId = commentItemBean.comment_id;
                                    if (objectId.equals(targetId)) {
                                        if (((CommentEvent) event).isAdd() && ((CommentEvent) event).type != 1 &&
                                                commentItemBean.replyList != null) {
                                            if (((CommentEvent) event).reply != null) {
                                                commentItemBean.replyList.add(0, ((CommentEvent) event).reply);
                                                hasRefresh = true;
                                            }

                                            commentItemBean.reply_num++;
                                        }
                                        break;
                                    }
                                }
                            }
                            // A full refresh happens only when a reply object was actually
                            // inserted. When the reply is null the counter still rises, but
                            // nothing is redrawn.
                            if (hasRefresh && adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }
                } else {
                    // A deleted top-level comment is removed through removeFromList. After that,
                    // the placeholder row is dropped if comments remain and added back if none do.
                    // For example, [bean, c1] minus c1 leaves size 1, so the placeholder is
                    // appended.
                    if (((CommentEvent) event).getLevel() == 1 && ((CommentEvent) event).removeFromList(items)) {
                        if (items != null && items.contains(weiboMsgBean) && items.size() > 1) {
                            items.remove(footerPlaceholder);
                        } else {
                            if (!items.contains(footerPlaceholder)) {
                                items.add(footerPlaceholder);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (event instanceof ChangeTabEvent) {
                // Tab event type 10001 triggers a full reload of the post; other types change
                // nothing here.
                if (((ChangeTabEvent) event).getType() == 10001) {
                    loadWeiboDetail();
                } else {
                    ((ChangeTabEvent) event).getType();
                }
            } else if (event instanceof EventFav) {
                // An EventFav of fav type 2 for this weibo's author updates the author's followed flag
                // on the bean, the list row and the toolbar follow button together.
                if (((EventFav) event).getFavType() == FavView.FAV_USER && weiboMsgBean != null &&
                        weiboMsgBean.userBean != null &&
                        TextUtils.equals(((EventFav) event).getObjectId(), weiboMsgBean.userBean.user_id)) {
                    weiboMsgBean.userBean.isFaved = ((EventFav) event).isAdd();

                    if (adapter != null && items != null && items.size() > 0) {
                        if (detailFactory != null) {
                            // When the factory cannot update the follow state in place, row 1 is
                            // redrawn instead. The toolbar button is always updated.
                            if (!detailFactory.updateFavState(((EventFav) event).isAdd()) && adapter != null) {
                                adapter.notifyItemChanged(1);
                            }
                        }
                        mFavView.setState(((EventFav) event).isAdd());
                    }
                }
            }
        }));
    }

    private void loadWeiboDetail() {
        // The full-screen loading view appears only on the first load. A refresh leaves the
        // current content visible until the response arrives.
        if (weiboMsgBean == null) { // 加载数据
            loadinglayout();
        }

        if (detailRequest == null) {
            detailRequest = new FollowApi(this);
        }

        detailRequest.getWeiboDetail(weiboId, new ParserSubscriber(this) {
                    @Override
                    protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                        onDetailLoaded((KolWeiBoMsgBean) parser, codeMsgBean);
                    }

                    protected void onDetailLoaded(KolWeiBoMsgBean data, CodeMsgBean codeMsgBean) {
                        // The old bean is removed before it is replaced, so a refresh does not
                        // leave two post rows in the list.
                        items.remove(weiboMsgBean);
                        weiboMsgBean = data;
                        int i = detailPage % 2;
                        // A missing bean or news_id is treated as a deleted post: the empty layout
                        // is shown, and the comment bar and its background are hidden.
                        if (weiboMsgBean == null || weiboMsgBean.news_id == null) {
                            mBtnReport.setVisibility(View.INVISIBLE); // 微博不存在，隐藏举报按钮
                            emptyLayout("很遗憾，此内容不存在哦~");
                            hideViews(mViewCommentBg, mCommentView);
                        } else {
                            if (weiboMsgBean.isZaned) {
                                tvZan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);
                            } else {
                                tvZan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_like, 0, 0, 0);
                            }

                            // Binds the follow button to the author's user id with type 2, then
                            // shows the author's current followed state.
                            mFavView.setUser(KolWeiboMsgDetailActivity.this,
                                    KolWeiboMsgDetailActivity.this, 2,
                                    weiboMsgBean.userBean.user_id);
                            mFavView.setState(weiboMsgBean.userBean.isFaved);
                            mFavView.setTongjiPageName("wbpage");
                            // The post is inserted at index 0 so it stays above any comment rows.
                            // The placeholder is appended only if it is not already present.
                            items.add(0, weiboMsgBean);
                            if (!items.contains(footerPlaceholder)) {
                                items.add(footerPlaceholder);
                            }
                            dismissEmpty();
                            mRecyclerView.loadComplete();
                            if (emptyFactory != null) {
                                // The placeholder row shows the loading state until the comment
                                // response changes it to empty or failed.
                                emptyFactory.setMode(TopicEmptyFactory.LOADING);
                            }
                            adapter.notifyDataSetChanged();
                            // Comments always restart from page 1 after a detail load, which keeps
                            // them consistent with the refreshed post.
                            commentPage = 1;
                            loadComments(weiboId);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Ends any running pull-to-refresh before the failure layout covers the
                        // list.
                        mRecyclerView.loadComplete();
                        failedLayout(e.getMessage());
                        hideViews(mViewCommentBg, mCommentView);
                    }
                });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadWeiboDetail();
    }

    private void loadComments(String weiboId) {
        // Requests 20 comments for page commentPage of source type 5. The outcome decides whether
        // the list shows comments, an empty row or a failed row.
        new CommentRequest(this).getCommentList(5, weiboId, "",
                commentPage, 20, null, null, new ParserSubscriber(this) {
                    @Override
                    protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                        onCommentsLoaded((BaseCommentListBean) parser, codeMsgBean);
                    }

                    protected void onCommentsLoaded(BaseCommentListBean data, CodeMsgBean codeMsgBean) {
                        showViews(new View[]{mBtnReport});
                        showViews(new View[]{mCommentView}); // 评论正常加载显示
                        hideViews(new View[]{mViewCommentBg});
                        // A non-empty page removes the placeholder and takes the server's page
                        // number. Page 1 also clears the list and puts the post back on top before
                        // the comments are appended.
                        if (data != null && data.commentList != null && data.commentList.size() > 0) {
                            if (items.contains(footerPlaceholder)) {
                                items.remove(footerPlaceholder);
                            }
                            commentPage = data.page_num;
                            if (commentPage == 1) {
                                items.clear();
                                items.add(weiboMsgBean);
                            }
                            items.addAll(data.commentList);
                            dismissEmpty();
                            mRecyclerView.loadComplete();
                            adapter.notifyDataSetChanged();
                            // The returned page and the total page count decide whether load-more
                            // offers another page; for example page_num 2 with page_total 3 is
                            // passed as (2, 3).
                            mRecyclerView.setNoMore(PageNumUtils.hasNoMore(commentPage, data.page_total));
                        } else {
                            // An empty page 1 leaves only the post and the placeholder, which is
                            // then switched to empty mode and load-more is turned off. On later
                            // pages the rows already shown stay.
                            if (commentPage == 1) {
                                items.clear();
                                items.add(weiboMsgBean);
                            }
                            if (!items.contains(footerPlaceholder)) {
                                items.add(footerPlaceholder);
                            }
                            dismissEmpty();
                            mRecyclerView.setLoadingMoreEnabled(false);
                            emptyFactory.setMode(TopicEmptyFactory.EMPTY);
                            adapter.notifyDataSetChanged();
                            mRecyclerView.loadComplete();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        showViews(new View[]{mBtnReport});

                        mRecyclerView.loadComplete();
                        // If the comment request fails before any post has loaded, the whole
                        // screen shows the failure layout. Otherwise the post stays in view and
                        // the placeholder row shows the failed state.
                        if (weiboMsgBean == null) {
                            ToastUtils.show(e.getMessage());
                            failedLayout(e);
                            mViewCommentBg.setVisibility(View.GONE);
                        } else {
                            // The post and the placeholder are each added only when missing, so
                            // repeated failures do not duplicate rows.
                            if (!items.contains(weiboMsgBean)) {
                                items.add(weiboMsgBean);
                            }
                            if (!items.contains(footerPlaceholder)) {
                                items.add(footerPlaceholder);
                            }
                            emptyFactory.setMode(TopicEmptyFactory.FAILED);
                            mViewCommentBg.setVisibility(View.VISIBLE);
                            // 评论区正常加载显示
                            showViews(new View[]{mCommentView});
                            hideViews(new View[]{mViewCommentBg});
                        }
                        adapter.notifyDataSetChanged();
                        dismissEmpty();
                    }
                });
    }

    @Override
    public String getAttachInfo() {
        try {
            JSONObject object = new JSONObject(super.getAttachInfo());
            object.put("weibo_id", weiboId);
            return object.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String getPageName() {
        return "\u5177\u4f53\u5355\u6761\u5fae\u535a\u9875\u9762";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kol_weibo_detail;
    }
}
