/*
 * Shows a horizontal row of related authors for a chapter in the list reader. setChapterId first
 * looks up the chapter's role data in the ListReaderFooterData cache. On a miss it hides the
 * footer and requests the data through ComicRequest, then caches and shows the result. showData
 * refills mList, the same list the adapter renders, and hides the footer when there is nothing to
 * show. At most one request is kept at a time, and detaching from the window disposes it.
 */
package com.sina.anime.widget.reader.footer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ChapterRoleListBean;
import com.sina.anime.bean.comic.RelatedAuthorBean;
import com.sina.anime.ui.factory.ReaderRelatedAuthorFactory;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;

import app.api.ComicRequest;
import callback.ParserSubscriber;

import com.tortetor.common.base.lifecycle.DisposableHost;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ListReaderAboutStarFooter extends LinearLayout {
    private String mComicId;
    private ComicRequest comicService;
    private DisposableSubscriber mDisposableSubscriber;
    private AssemblyRecyclerAdapter adapter;
    private ReaderRelatedAuthorFactory mComicDetailHeaderRelatedAuthorFactory;
    private List<RelatedAuthorBean> mList = new ArrayList<>();

    public ListReaderAboutStarFooter(Context context) {
        this(context, null);
    }

    public ListReaderAboutStarFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListReaderAboutStarFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // The context must resolve to an activity that implements DisposableHost, or this cast
        // throws.
        comicService = new ComicRequest((DisposableHost) AppUtils.getActivity(context));

        inflate(getContext(), R.layout.include_reader_about_star_layout, this);

        setOrientation(LinearLayout.VERTICAL);

        RecyclerView chapterCommentRecycler = findViewById(R.id.chapterAboutStarRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        chapterCommentRecycler.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);

        // The adapter is built over this exact list instance, so showData must change it in place
        // with clear and addAll rather than replace it.
        mList = new ArrayList<>();
        adapter = new AssemblyRecyclerAdapter(mList);
        // init runs from the constructor, so mComicId is still null here; setComicId passes the
        // real id to the factory later.
        mComicDetailHeaderRelatedAuthorFactory = new ReaderRelatedAuthorFactory(mComicId);
        adapter.addItemFactory(mComicDetailHeaderRelatedAuthorFactory);

        chapterCommentRecycler.addItemDecoration(new Y_DividerItemDecoration(context) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                // Only the first item gets a left gap and every item gets a right gap. Each gap is
                // 16, so the row has the same spacing at both ends and between items.
                if (itemPosition == 0) {
                    builder.setLeftSideLine(true, context.getResources()
                            .getColor(R.color.transparent), 16f, 0, 0);
                }

                builder.setRightSideLine(true, context.getResources()
                        .getColor(R.color.transparent), 16f, 0,
                        0);
                return builder.create();
            }
        });

        chapterCommentRecycler.setAdapter(adapter);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setComicId(String comicId) {
        mComicId = comicId;
        // Hands the new id to the factory that init created.
        if (mComicDetailHeaderRelatedAuthorFactory != null) {
            mComicDetailHeaderRelatedAuthorFactory.comicId = mComicId;
        }
    }

    public void setChapterId(String chapterId) {
        // A non-null cached value skips the network request; null means this chapter has not been
        // loaded yet.
        ChapterRoleListBean chapterRoleListBean = ListReaderFooterData.getRoleData(chapterId);
        if (chapterRoleListBean != null) {
            showData(chapterRoleListBean);
        } else {
            // The footer stays hidden while the request is in flight.
            hide();
            requestData(chapterId);
        }
    }

    private void requestData(final String chapterId) {
        // With a null or empty chapter id nothing is requested, and the footer stays hidden.
        if (TextUtils.isEmpty(chapterId))
            return;

        // Cancels the previous request, so a late reply for an earlier chapter cannot overwrite
        // the current one.
        if (mDisposableSubscriber != null && !mDisposableSubscriber.isDisposed()) {
            mDisposableSubscriber.dispose();
        }
        mDisposableSubscriber = comicService.getChapterRoleList(chapterId, new ParserSubscriber<ChapterRoleListBean>(getContext()) {
            @Override
            protected void onSuccess(ChapterRoleListBean data, CodeMsgBean codeMsgBean) {
                // If the view has no parent, the reply is dropped without being cached, so a later
                // setChapterId for this chapter requests it again.
                if (getParent() != null && adapter != null) {
                    ListReaderFooterData.setRoleData(chapterId, data);
                    showData(data);
                }

            }


            @Override
            protected void onError(ApiException e) {
                // A failed request caches nothing and leaves the footer hidden.
                hide();
            }
        });
    }

    private void showData(ChapterRoleListBean data) {
        // Clearing first means an empty or null result also drops the previous chapter's authors
        // from the list.
        if (mList != null) {
            mList.clear();
        }
        if (data == null || mList == null || data.mRelatedList == null || data.mRelatedList.isEmpty()) {
            hide();
            return;
        }
        // The footer becomes visible only when the chapter has at least one related author.
        setVisibility(VISIBLE);
        mList.addAll(data.mRelatedList);
        adapter.notifyDataSetChanged();
        forceLayout();
    }

    public void hide() {
        // Only a VISIBLE footer is changed; an INVISIBLE one stays as it is.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDisposableSubscriber != null && !mDisposableSubscriber.isDisposed()) {
            mDisposableSubscriber.dispose();
            // Clearing the reference means the next requestData starts without anything to
            // dispose.
            mDisposableSubscriber = null;
        }
    }
}
