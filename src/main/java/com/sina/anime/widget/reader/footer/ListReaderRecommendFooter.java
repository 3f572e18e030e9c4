/*
 * Shows an end-of-chapter grid of recommended comics in a two-column RecyclerView that stays
 * hidden until it has data. show() reads the recommendation list cached in ListReaderFooterData;
 * when nothing is cached it hides and fetches the list for mComicId. The fetch stores the result
 * back in that cache and renders it if the view still has a parent. showData refills the adapter's
 * list and builds the comma-joined id string that checkExpose uploads as an exposure log.
 * setComicId must be called before show(), because requestData does nothing with an empty id.
 */
package com.sina.anime.widget.reader.footer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.comic.FinalChapterRecommendListBean;
import com.sina.anime.bean.comic.RecommendComicBean;
import com.sina.anime.ui.factory.ReaderRecommentComicFactory;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.statistic.PointLog;

import app.api.ComicRequest;
import callback.ParserSubscriber;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ListReaderRecommendFooter extends LinearLayout {
    private RecyclerView mRecyclerView;
    /**
     * The adapter holds this same list, so showData clears and refills it in place rather than
     * replacing it.
     */
    private List<RecommendComicBean> mList = new ArrayList<>();

    private DisposableSubscriber mDisposableSubscriber;
    ComicRequest comicService;
    private AssemblyRecyclerAdapter adapter;
    private ReaderRecommentComicFactory mReaderRecommentComicFactory;
    private String mComicId = "";
    /**
     * Stays null until showData runs with a non-empty list, and checkExpose skips uploading while
     * it is empty.
     */
    private String scomic_ids = null;

    public ListReaderRecommendFooter(Context context) {
        this(context, null);
    }

    public ListReaderRecommendFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListReaderRecommendFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * For example, ids 12, 34 and 56 produce "12,34,56". An empty list keeps the previous value.
     */
    private void buildSComicIds() {
        if (mList == null || mList.size() <= 0) {
            return;
        }
        StringBuilder sids = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            sids.append(mList.get(i).comicId);
            if (i != mList.size() - 1) {
                sids.append(",");
            }
        }
        scomic_ids = sids.toString();
    }

    public void checkExpose() {
        // Uploads only when the parent is visible, ids exist and the shared exposed flag is unset,
        // then sets the flag so later calls skip the upload. With no reader activity,
        // isRecommendExposed returns false and the setter drops its value, so each call would
        // upload again.
        if (getParent() != null && ((ViewGroup) getParent()).getVisibility() == VISIBLE && !TextUtils.isEmpty(scomic_ids)) {
            if (!ListReaderFooterData.isRecommendExposed()) {
                PointLog.upload(new String[]{"recom_type", "fcomic_id", "scomic_ids"}, new String[]{"end", mComicId, scomic_ids}, "99", "051", "001");
                ListReaderFooterData.setRecommendExposed(true);
            }
        }
    }

    public void init(Context context) {
        // The resolved activity is cast to DisposableHost for the request helper, so a host
        // activity of another type fails at this cast.
        comicService = new ComicRequest((DisposableHost) AppUtils.getActivity(context));
        View.inflate(getContext(), R.layout.include_reader_recommend_layout, this);
        setOrientation(VERTICAL);
        // Starts hidden; showData is the only place that makes it visible.
        setVisibility(GONE);
        mRecyclerView = findViewById(R.id.comicRecyclerView);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(manager);
        // Transparent 12-unit right and bottom lines add spacing between grid cells without
        // drawing anything.
        mRecyclerView.addItemDecoration(new Y_DividerItemDecoration(getContext()) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                builder.setRightSideLine(true, getResources().getColor(R.color.transparent), 12, 0, 0);
                builder.setBottomSideLine(true, getResources().getColor(R.color.transparent), 12, 0, 0);
                return builder.create();
            }
        });

        mReaderRecommentComicFactory = new ReaderRecommentComicFactory();
        adapter = new AssemblyRecyclerAdapter(mList);
        // mComicId is still empty at this point; setComicId later updates this same factory
        // instance.
        adapter.addItemFactory(mReaderRecommentComicFactory.setParentComicId(mComicId));
        mRecyclerView.setAdapter(adapter);
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    public void setComicId(String mComicId) {
        this.mComicId = mComicId;
        if (mReaderRecommentComicFactory != null) {
            mReaderRecommentComicFactory.setParentComicId(mComicId);
        }
    }

    public void show() {
        FinalChapterRecommendListBean bean = ListReaderFooterData.getRecommendData();
        if (bean != null) {
            // An empty cached list hides the view without refetching, so once a response is cached
            // the comic is not requested again.
            if (bean.mComicList.isEmpty()) {
                hide();
            } else {
                showData(bean);
            }
        } else {
            hide();
            requestData();
        }
    }

    private void requestData() {
        if (TextUtils.isEmpty(mComicId)) {
            return;
        }

        // Cancels any request still in flight so that only the latest response can cache and
        // render.
        if (mDisposableSubscriber != null && !mDisposableSubscriber.isDisposed()) {
            mDisposableSubscriber.dispose();
        }
        mDisposableSubscriber = comicService.getRecommendList(mComicId, new ParserSubscriber<FinalChapterRecommendListBean>(getContext()) {
            @Override
            protected void onSuccess(FinalChapterRecommendListBean data, CodeMsgBean codeMsg) {
                ListReaderFooterData.setRecommendData(data);
                // 已经加载到页面上
                if (getParent() != null && adapter != null) {
                    showData(data);
                }
            }

            // A failure leaves the cache empty and the footer hidden, so the next show() requests
            // again.
            @Override
            protected void onError(ApiException e) {

            }
        });
    }

    private void showData(FinalChapterRecommendListBean bean) {
        if (bean != null && !bean.mComicList.isEmpty()) {
            setVisibility(VISIBLE);
            mList.clear();
            mList.addAll(bean.mComicList);
            adapter.notifyDataSetChanged();
            buildSComicIds();
            // forceLayout marks this view for a new layout pass after its visibility and contents
            // change.
            forceLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing on detach means a response that arrives afterwards is neither cached nor
        // shown.
        if (mDisposableSubscriber != null && !mDisposableSubscriber.isDisposed()) {
            mDisposableSubscriber.dispose();
            mDisposableSubscriber = null;
        }
    }
}
