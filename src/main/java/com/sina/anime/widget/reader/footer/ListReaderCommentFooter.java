/*
 * Shows a reader footer with up to three comments for the current chapter, a "more" footer row,
 * the user's avatar and a send-comment button. Callers set the comic id, then call setChapterId,
 * which shows cached data from ListReaderFooterData or requests the first page, and showData
 * refills the shared mData list that the adapter reads. Exposure tracking is paired: startExpose
 * stamps each visible comment id with a time, and stopExpose turns stamps older than three seconds
 * into records. stopExpose then uploads any records not yet sent, in batches of 50. A network
 * result for a chapter other than mChapterId is cached but not shown.
 */
package com.sina.anime.widget.reader.footer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.sina.anime.R;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.credit.MyCreditBean;
import com.sina.anime.bean.tj.TjCommentExposured;
import com.sina.anime.control.reader.ReaderSetting;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.AutoCommentFactory;
import com.sina.anime.ui.factory.ReaderCommentMoreFactory;
import com.sina.anime.ui.listener.ReaderActivityListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.tu.PointLogCommentExposuredUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.LogUtils;

import app.api.CommentRequest;

import callback.ParserSubscriber;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import org.json.JSONArray;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/*
 *
 * 阅读器底部评论
 * */
public class ListReaderCommentFooter extends LinearLayout {
    public RecyclerView mRecyclerView;
    private EmptyLayoutView mEmptyLayoutView;
    private ImageView mAvatar;
    public View mReaderCommentTitle;
    private View tipComment;

    private CommentRequest mCommentService;

    /**
     * Backing list handed to the adapter once; showData clears and refills it in place so the
     * adapter keeps the same reference.
     */
    private List<Object> mData = new ArrayList<>();

    private AssemblyRecyclerAdapter mAdapter;
    private AutoCommentFactory mCommentFactory;
    private ReaderCommentMoreFactory mMoreFactory;
    private FixedRecyclerItemInfo mMoreItem;

    /**
     * Only the most recent comment request is kept here, so an older one can be cancelled before a
     * new one starts or when the view detaches.
     */
    private DisposableSubscriber mDisposableSubscriber;

    public String mComicId;
    public String mChapterId;

    /**
     * Set from page_num < page_total in showData and reset on each chapter change;
     * notifyCommentEvent refetches only while it is true.
     */
    private boolean hasMorePage = false;

    /**
     * Caps the rows the adapter reports, and the "more" row is enabled only when the list is
     * longer than this.
     */
    private int maxCommentCount = 3;

    public ListReaderCommentFooter(Context context) {
        this(context, null);
    }

    public ListReaderCommentFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListReaderCommentFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setClipChildren(false);
        setClipToPadding(false);
        inflate(context, R.layout.include_reader_comment_footer, this);
        setOrientation(LinearLayout.VERTICAL);

        // The context's activity must implement DisposableHost, otherwise this cast throws
        // ClassCastException while the view is being constructed.
        mCommentService = new CommentRequest((DisposableHost) AppUtils.getActivity(context));

        mReaderCommentTitle = findViewById(R.id.readerCommentTitle);
        mAvatar = findViewById(R.id.avatar);

        initRecyclerView(context);
        initEmptyLayout();

        findViewById(R.id.btnSendComment).setOnClickListener(v -> onSendCommentClick(v));
        tipComment = findViewById(R.id.tipComment);
    }

    private void onSendCommentClick(View view) {
        // Repeated fast taps are ignored, and the dialog opens only when the host activity
        // implements ReaderActivityListener; no comment bean is passed here, unlike
        // showReplyCommentDialog.
        if (ClickUtils.isFastClick()) {
            return;
        }
        AppCompatActivity activity = AppUtils.getActivity(getContext());
        if (activity instanceof ReaderActivityListener) {
            ((ReaderActivityListener) activity).showCommentSendDialog(mChapterId, null);
        }
    }

    private void initEmptyLayout() {
        mEmptyLayoutView = findViewById(R.id.emptyLayout);
        mEmptyLayoutView = findViewById(R.id.emptyLayout);
        // The view starts at zero minimum height and in the loading state until setChapterId
        // supplies data.
        mEmptyLayoutView.setMinimumHeight(0);
        mEmptyLayoutView.loadingLayout();
        mEmptyLayoutView.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
            @Override
            public void onRetry() {
                // Retry re-requests whatever chapter is current at the time of the tap, not the
                // one that failed.
                requestData(mChapterId);
            }

            @Override
            public void onMultiFunction(int type) {

            }
        });
    }

    private void initRecyclerView(Context context) {
        mRecyclerView = findViewById(R.id.commentRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mAdapter = new AssemblyRecyclerAdapter(mData) {
            @Override
            public int getDataCount() {
                // Caps displayed rows, for example 10 comments give 3 rows and 2 comments give 2
                // rows; startExpose and stopExpose loop over this same capped count.
                return super.getDataCount() > maxCommentCount ? maxCommentCount : super.getDataCount();
            }
        };

        // Runs from the constructor, so mComicId is still null here; setComicId forwards the real
        // id to both factories later.
        mMoreFactory = new ReaderCommentMoreFactory(mComicId, "0");

        mMoreItem = mAdapter.addFooterItem(mMoreFactory, "header");
        // Disabled until showData sees more than maxCommentCount comments.
        mMoreItem.setEnabled(false);

        mCommentFactory = new AutoCommentFactory(3, mComicId, "", mCommentService, AppUtils.getActivity(context));
        mCommentFactory.setItemClickListener(bean -> showReplyCommentDialog(bean));
        mAdapter.addItemFactory(mCommentFactory);

        mRecyclerView.setAdapter(mAdapter);

        setAvatar();
    }

    private void showReplyCommentDialog(BaseCommentItemBean bean) {
        AppCompatActivity activity = AppUtils.getActivity(getContext());
        if (activity instanceof ReaderActivityListener) {
            ((ReaderActivityListener) activity).showCommentSendDialog(mChapterId, bean);
        }
    }

    private void requestData(final String chapterId) {
        // Cancels an in-flight request so a slow response for an earlier chapter cannot arrive
        // after this one.
        if (mDisposableSubscriber != null && !mDisposableSubscriber.isDisposed()) {
            mDisposableSubscriber.dispose();
        }

        // Requests the first page of 10 comments for this chapter.
        mDisposableSubscriber = mCommentService.getCommentList(3, mComicId, chapterId, 1, 10, "", "", new ParserSubscriber<BaseCommentListBean>(null) {
            @Override
            protected void onSuccess(BaseCommentListBean commentListBean, CodeMsgBean codeMsgBean) {
                // Caches under the captured chapterId before the staleness check, so a response
                // for a chapter the reader already left still fills the cache for a later
                // setChapterId.
                ListReaderFooterData.setCommentData(chapterId, commentListBean);
                if (null == chapterId || !chapterId.equals(mChapterId)) {
                    return;
                }
                showData(commentListBean);
            }

            @Override
            protected void onError(ApiException e) {
                // Failures for a chapter that is no longer current are dropped, leaving the
                // current chapter's state untouched.
                if (null == chapterId || !chapterId.equals(mChapterId) || mEmptyLayoutView == null) {
                    return;
                }
                mEmptyLayoutView.failedLayout(e.getMessage());
            }
        });
    }

    private void setAvatar() {
        String userAvatar = LoginHelper.getUserAvatar();
        // Only values starting with "http" (which includes https) are loaded; anything else shows
        // the default avatar.
        if (!TextUtils.isEmpty(userAvatar) && userAvatar.startsWith("http")) {
            Glide.with(getContext()).load(userAvatar).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CircleCrop()).placeholder(R.mipmap.bg_avatar_normal).error(R.mipmap.bg_avatar_normal).into(mAvatar);
        } else {
            mAvatar.setImageResource(R.mipmap.bg_avatar_normal);
        }
    }

    private void showData(BaseCommentListBean commentListBean) {
        if (mEmptyLayoutView == null || mAdapter == null) {
            return;
        }
        // An empty list shows the empty message but the RecyclerView is still made visible, with
        // the "more" row disabled because 0 is not greater than maxCommentCount.
        if (commentListBean.commentList.isEmpty()) {
            mEmptyLayoutView.emptyLayout(EmptyLayoutView.EMPTY_NOTHING_AND_NO_BTN, AppUtils.getString(R.string.empty_comment));
        } else {
            mEmptyLayoutView.dismissEmpty();
        }
        mRecyclerView.setVisibility(VISIBLE);
        mData.clear();
        mData.addAll(commentListBean.commentList);
        mCommentFactory.setAuthorId(commentListBean.authorId);

        hasMorePage = commentListBean.page_num < commentListBean.page_total;
        // 大于展示count才显示更多
        mMoreItem.setEnabled(commentListBean.commentList.size() > maxCommentCount);

        mAdapter.notifyDataSetChanged();

        forceLayout();
    }

    private void uploadExposuredItems(JSONArray id, JSONArray sort, JSONArray type, JSONArray index) {
        LogUtils.d("上传阅读器评论曝光：" + id);
        PointLogCommentExposuredUtils.chapter_comment_exposured(id, type, sort, index, "comic_readerp");
    }

    /**
     * 是否能够评论曝光
     */
    public boolean canExpose() {
        // True only when at least one comment row is displayed.
        return mAdapter != null && mAdapter.getDataCount() > 0;
    }

    /**
     * 开始评论曝光
     */
    public void startExpose() {
        if (mAdapter == null || mAdapter.getDataCount() <= 0) {
            return;
        }
        // Guards against a second start without a stop; the flag is set before the data checks
        // below, so stopExpose will still reset it even if nothing was stamped.
        if (isExposing) {
            return;
        }
        isExposing = true;

        if (ListReaderFooterData.get() == null) {
            return;
        }

        List<TjCommentExposured> exposuredComments = ListReaderFooterData.getCommentExposuredItems(mChapterId);
        Map<String, Long> visibleComments = ListReaderFooterData.getCommentVisibleItems(mChapterId);
        if (null == exposuredComments || null == visibleComments) {
            return;
        }

        // Only the displayed rows, at most maxCommentCount, are considered visible.
        for (int i = 0; i < mAdapter.getDataCount(); i++) {
            Object dataItem = mAdapter.getItem(i);
            if (dataItem instanceof BaseCommentItemBean) {
                BaseCommentItemBean dataItemCast = (BaseCommentItemBean) dataItem;
                if (TextUtils.isEmpty(dataItemCast.comment_id)) {
                    continue;
                }
                // Skips a comment whose record, built from its position in the full list and its
                // bean, is already in the exposed list.
                if (exposuredComments.contains(new TjCommentExposured().createReader(mAdapter.getDataList().indexOf(dataItem), dataItemCast))) {
                    continue;
                }
                // Overwrites any earlier stamp, so each start restarts the three-second clock for
                // that comment.
                visibleComments.put(dataItemCast.comment_id, System.currentTimeMillis());
            }
        }

        LogUtils.d("开始阅读器评论曝光：" + visibleComments);
    }

    public boolean isExposing = false;

    /**
     * 上传曝光数据
     *
     * @param isLeave 是否是离开阅读器，离开时清空数据
     */
    public void stopExpose(boolean isLeave) {
        if (!isExposing) {
            return;
        }
        isExposing = false;
        LogUtils.d("结束阅读器评论曝光：");

        if (mAdapter == null || mAdapter.getDataCount() <= 0) {
            return;
        }

        if (ListReaderFooterData.get() == null) {
            return;
        }

        List<TjCommentExposured> exposuredComments = ListReaderFooterData.getCommentExposuredItems(mChapterId);
        Map<String, Long> visibleComments = ListReaderFooterData.getCommentVisibleItems(mChapterId);
        if (null == exposuredComments || null == visibleComments) {
            return;
        }

        for (int i = 0; i < mAdapter.getDataCount(); i++) {
            Object dataItem = mAdapter.getItem(i);
            if (dataItem instanceof BaseCommentItemBean) {
                BaseCommentItemBean dataItemCast = (BaseCommentItemBean) dataItem;
                if (TextUtils.isEmpty(dataItemCast.comment_id)) {
                    continue;
                }
                TjCommentExposured record = new TjCommentExposured().createReader(mAdapter.getDataList().indexOf(dataItem), dataItemCast);

                if (exposuredComments.contains(record)) {
                    continue;
                }
                Long aLong = visibleComments.get(dataItemCast.comment_id);
                if (aLong == null) {
                    continue;
                }
                // 可见超过3秒才算曝光
                if ((System.currentTimeMillis() - aLong) > 3000) {
                    exposuredComments.add(record);
                }
            }
        }

        // 移除未曝光的
        visibleComments.clear();

        // After the clear, stamps that did not reach the threshold are gone, so only records that
        // qualified remain to be uploaded.
        if (exposuredComments.isEmpty()) {
            return;
        }

        int initial = 0;

        JSONArray id = new JSONArray();
        JSONArray sort = new JSONArray();
        JSONArray type = new JSONArray();
        JSONArray index = new JSONArray();

        // The uploaded flag is set before the record is queued, so later stops that reuse this
        // list do not resend it.
        for (TjCommentExposured exposuredComment : exposuredComments) {
            if (exposuredComment.uploaded) {
                continue;
            }
            exposuredComment.uploaded = true;

            initial++;
            String commentId = exposuredComment.commentId;
            String commentSort = exposuredComment.commentSort;
            String commentType = exposuredComment.commentType;
            String i = exposuredComment.mIndex;

            id.put(commentId);
            sort.put(commentSort);
            type.put(commentType);
            index.put(i);

            // Batches of 50: for example, 120 pending records upload as 50, then 50, then the
            // remaining 20 in the call after the loop.
            if (initial >= 50) {
                uploadExposuredItems(id, sort, type, index);
                id = new JSONArray();
                sort = new JSONArray();
                type = new JSONArray();
                index = new JSONArray();
                initial = 0;
            }
        }

        if (initial > 0) {
            uploadExposuredItems(id, sort, type, index);
        }

        // Kept when not leaving, so a comment already counted in this chapter is not counted
        // again; cleared on leave so the records are dropped.
        if (isLeave) {
            exposuredComments.clear();
        }
    }

    public void notifyCommentEvent(EventComment event) {
        BaseCommentListBean commentData = ListReaderFooterData.getCommentData(mChapterId);
        if (commentData != null) {
            // When the cached list has dropped below maxCommentCount and more pages exist, it
            // refetches; meanwhile the cached data is shown at once below.
            if (commentData.commentList.size() < maxCommentCount && hasMorePage) {
                requestData(mChapterId);
            }
            // 刷新评论数据
            showData(commentData);
        }
        MyCreditBean myCreditBean = ListReaderFooterData.getMyCreditBean();
        // Any event that is not a deletion marks the comment credit as received and hides the tip.
        if (null != myCreditBean && !event.isDele()) {
            myCreditBean.commentAlreadyReceived = true;
            tipComment.setVisibility(GONE);
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null && mAdapter.getDataCount() > 0) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifyLoginChanged() {
        setAvatar();
        notifyDataSetChanged();
    }

    public void notifyMyCreditChanged() {
        MyCreditBean myCreditBean = ListReaderFooterData.getMyCreditBean();
        // The tip shows when logged out, or when the credit data is known and not yet received; a
        // logged-in user with no credit data sees no tip.
        if (!LoginHelper.isLogin() || (myCreditBean != null && !myCreditBean.commentAlreadyReceived)) {
            tipComment.setVisibility(VISIBLE);
        } else {
            tipComment.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending request and uploads exposure without clearing records, since
        // detaching is not treated as leaving the reader.
        if (mDisposableSubscriber != null && !mDisposableSubscriber.isDisposed()) {
            mDisposableSubscriber.dispose();
            mDisposableSubscriber = null;
        }
        stopExpose(false);
    }

    public void setChapterId(String chapterId) {
        if (mEmptyLayoutView == null || mAdapter == null) {
            return;
        }

        // The footer is hidden when the COMMENT switch is on.
        setVisibility(ReaderSetting.getSwitch(ReaderSetting.Switch.COMMENT) ? GONE : VISIBLE);

        this.mChapterId = chapterId;
        mCommentFactory.setChapterId(chapterId);
        mMoreFactory.setChapterId(chapterId);
        // Reset because the previous chapter's paging state does not apply here; showData sets it
        // again if cached data exists.
        hasMorePage = false;

        // Cached data is shown immediately; otherwise the list is hidden behind the loading state
        // until requestData answers.
        BaseCommentListBean commentData = ListReaderFooterData.getCommentData(chapterId);
        if (commentData != null) {
            showData(commentData);
        } else {
            mRecyclerView.setVisibility(GONE);
            mEmptyLayoutView.loadingLayout();
            requestData(chapterId);
        }

        // Refreshes the credit tip for the new chapter.
        notifyMyCreditChanged();
    }

    public void setComicId(String comicId) {
        this.mComicId = comicId;
        // Null checks allow this to be called before the factories are created.
        if (mMoreFactory != null) {
            mMoreFactory.setComicId(comicId);
        }
        if (mCommentFactory != null) {
            mCommentFactory.setComicId(comicId);
        }
    }
}
