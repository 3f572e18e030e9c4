/*
 * Shows a reader footer with a four-cell grid of the comic's weekly ranking, plus links to a
 * ranking detail screen and an avatar-frame dialog. requestData fetches the "week" list from
 * FeedApi, caches it through ListReaderFooterData and draws it with showData; a failed fetch swaps
 * the grid for an error view. setCharterId reuses the cached list or shows placeholder loading
 * cells and fetches. Four blank beans pad the list and the adapter caps its count at four, so a
 * visible grid always shows four cells.
 */
package com.sina.anime.widget.reader.footer;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.bean.touwei.TWRankItemBean;
import com.sina.anime.bean.touwei.TwRankListBean;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.ui.activity.TouWeiDetailActivity;
import com.sina.anime.ui.dialog.reader.ReaderTwAvatarFrameDialog;
import com.sina.anime.ui.factory.ReaderTwItemFactory;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.widget.download.bean.DaoManager;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.FeedApi;

import callback.ParserSubscriber;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 底部TW排行榜
 */

public class ListTouWeiFootor extends ConstraintLayout {
    private RecyclerView mRecyclerView;
    private View mReaderTwError;

    private ReaderTwItemFactory readerTwItemFactory;
    private AssemblyRecyclerAdapter adapter;
    private List<TWRankItemBean> mList = new ArrayList<>();
    /**
     * Filled with four blank beans in init; they serve as loading placeholders and as padding
     * after real ranking items.
     */
    private List<TWRankItemBean> mEmptyList = new ArrayList<>();
    private String mComicId;
    private String mChapterId;
    /**
     * Optional header source for the more link; when unset, the header is built from the local
     * database instead.
     */
    private ComicDetailBean comicDetailBean;

    private DisposableSubscriber mDisposableSubscriber;
    private FeedApi tWService;

    public ListTouWeiFootor(Context context) {
        this(context, null);
    }

    public ListTouWeiFootor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListTouWeiFootor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void showAvatarFrameDialog(View v) {
        ReaderTwAvatarFrameDialog dialog = new ReaderTwAvatarFrameDialog();
        // Opens the dialog on the host activity's fragment manager under a fixed tag; the clicked
        // view is not used.
        dialog.show(AppUtils.getActivity(getContext()).getSupportFragmentManager(), "ReaderTwAvatarFrameDialog");
    }

    private void errorLayout() {
        // Every layout switch is skipped until init has built the adapter.
        if (adapter != null) {
            mReaderTwError.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(GONE);
            this.forceLayout();
        }
    }

    private void loadingLayout() {
        if (adapter != null) {
            // The factory's loading flag makes the four blank beans draw as loading cells.
            readerTwItemFactory.setLoading(true);
            mList.clear();
            mList.addAll(mEmptyList);
            adapter.notifyDataSetChanged();
            mReaderTwError.setVisibility(GONE);
            mRecyclerView.setVisibility(VISIBLE);
            this.forceLayout();
        }
    }

    private void showData(TwRankListBean bean) {
        if (adapter != null) {
            readerTwItemFactory.setLoading(false);
            mRecyclerView.setVisibility(VISIBLE);
            mReaderTwError.setVisibility(GONE);
            mList.clear();
            if (bean != null) {
                // Worked example: 2 ranking items plus 4 blanks give 6 entries and getItemCount
                // gives min(4, 6) = 4, so 2 real cells and 2 blank ones; with 5 items only the
                // first 4 show. A null bean leaves only blanks, drawn as not loading.
                mList.addAll(bean.tWRankItemBeans);
            }
            mList.addAll(mEmptyList);
            adapter.notifyDataSetChanged();
            this.forceLayout();
        }
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    public void init(Context context) {
        tWService = new FeedApi((DisposableHost) AppUtils.getActivity(context));
        View.inflate(getContext(), R.layout.include_reader_tw_layout, this);

        mRecyclerView = (RecyclerView) findViewById(R.id.comicRecyclerView);
        mReaderTwError = findViewById(R.id.readerTwError);
        // Four columns, matching the cap in getItemCount, so the capped items fit in one row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mEmptyList.add(new TWRankItemBean());
        mEmptyList.add(new TWRankItemBean());
        mEmptyList.add(new TWRankItemBean());
        mEmptyList.add(new TWRankItemBean());
        adapter = new AssemblyRecyclerAdapter(mList) {
            @Override
            public int getItemCount() {
                return Math.min(4, mList.size());
            }
        };
        // Both ids are still null during construction; setComicId and setCharterId pass the real
        // values to the factory later.
        adapter.addItemFactory((readerTwItemFactory = new ReaderTwItemFactory()).setParentComicId(mChapterId, mChapterId));
        mRecyclerView.setAdapter(adapter);


        findViewById(R.id.readerTwMore).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Child mode blocks the detail screen with a toast before anything is logged.
                if (ChildModeManager.getInstance().isChildModeOn()) {
                    ToastUtils.showShortRes(R.string.child_mode_nonsupport);
                    return;
                }

                PointLogBuilder.upload("07090001");
                AppCompatActivity activity = AppUtils.getActivity(context);
                if (activity != null) {
                    // The header comes from comicDetailBean when set, or else from the
                    // downloaded-comic database entry for mComicId with its cover passed for both
                    // image arguments; it can still be null and the screen is started anyway.
                    ComicHeadBean comicHeadBean = null;
                    if (comicDetailBean != null) {
                        comicHeadBean = comicDetailBean.headBean;
                    }
                    if (comicHeadBean == null) {
                        ComicEntry comicEntry = DaoManager.queryComicEntryById(mComicId);
                        if (comicEntry != null) {
                            comicHeadBean = new ComicHeadBean();
                            comicHeadBean.setComicInfo(comicEntry.getComicName(), comicEntry.getComicCover(), comicEntry.getComicCover(), mComicId);
                        }
                    }
                    TouWeiDetailActivity.start(getContext(), comicHeadBean, mComicId);
                }
            }
        });
        TextView readerTwBottomTv2 = findViewById(R.id.readerTwBottomTv2);
        readerTwBottomTv2.setOnClickListener(v -> showAvatarFrameDialog(v));
        // Underlines the link text and smooths it by setting flags on the view's paint.
        readerTwBottomTv2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        readerTwBottomTv2.getPaint().setAntiAlias(true);
    }

    /**
     * view销毁的，清理事件
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDisposableSubscriber != null && !mDisposableSubscriber.isDisposed()) {
            mDisposableSubscriber.dispose();
            mDisposableSubscriber = null;
        }
    }

    public void refreshData() {
        // Fetches again for the current comic id, which does nothing while that id is empty.
        requestData(mComicId);
    }

    public void requestData(String comicId) {
        if (TextUtils.isEmpty(comicId)) {
            return;
        }
        // Disposing the previous fetch means only the latest response updates the grid.
        if (mDisposableSubscriber != null && !mDisposableSubscriber.isDisposed()) {
            mDisposableSubscriber.dispose();
        }

        mDisposableSubscriber = tWService.getFeedRankList(comicId, "week",
                new ParserSubscriber<TwRankListBean>(getContext()) {
                    @Override
                    protected void onError(ApiException e) {
                        // Only the view switches to the error state; the cached list in
                        // ListReaderFooterData is left as it was.
                        errorLayout();
                    }

                    @Override
                    protected void onSuccess(TwRankListBean bean, CodeMsgBean codeMsgBean) {
                        //底部数据缓存
                        ListReaderFooterData.setTwListBean(bean);
                        showData(bean);
                    }
                });
    }

    /**
     * 章节ID
     *
     * @param charterId
     */
    public void setCharterId(String charterId) {
        // On a chapter change the cached ranking is shown at once, and the fetch runs only when no
        // list has been cached yet.
        if (readerTwItemFactory != null && adapter != null) {
            this.mChapterId = charterId;
            readerTwItemFactory.setParentComicId(mComicId, mChapterId);

            TwRankListBean bean = ListReaderFooterData.getTwListBean();
            if (bean != null) {
                showData(bean);
            } else {
                loadingLayout();
                requestData(mComicId);
            }
        }
    }

    /**
     * 漫画bean
     *
     * @param comicDetailBean
     */
    public void setComicBean(ComicDetailBean comicDetailBean) {
        this.comicDetailBean = comicDetailBean;
    }

    /**
     * 漫画ID
     *
     * @param comicId
     */
    public void setComicId(String comicId) {
        this.mComicId = comicId;
        if (readerTwItemFactory != null) {
            // Resets the factory's chapter id to "" until setCharterId passes the current chapter.
            readerTwItemFactory.setParentComicId(mComicId, "");
        }
    }


    public void show() {
        // Visibility is controlled only by callers through show and hide; loading, data and error
        // states never change it.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
    }
}
