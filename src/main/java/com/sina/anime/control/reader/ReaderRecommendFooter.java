/*
 * Shows a two-column grid of recommended comics at the end of the reader, hidden by default. init
 * must run first, and after setFromComicId, because it creates the request object and the grid and
 * hands fromComicId to the item factory at that moment. showRecommend loads the list on first use
 * and reveals it once it arrives. shouldShow remembers whether the caller still wants the footer,
 * so a hide issued before the response keeps it hidden. After loading, the joined comic ids wait
 * in comicIds until reportScrollEnd sees the grid scrolled into view and uploads them once.
 */
package com.sina.anime.control.reader;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sina.anime.bean.comic.FinalChapterRecommendListBean;
import com.sina.anime.bean.comic.RecommendComicBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.anime.ui.factory.ReaderRecommentComicFactory;
import com.sina.anime.utils.AppUtils;
import com.weibo.comic.R;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import app.api.ComicRequest;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class ReaderRecommendFooter extends LinearLayout {

    public String fromComicId = "";
    ComicRequest recommendApi;
    /**
     * Stays null when the hosting activity is not a ComicReaderActivity.
     */
    private ComicReaderActivity activity;
    private RecyclerView recyclerView;
    private AssemblyRecyclerAdapter adapter;
    private List<RecommendComicBean> comicList;
    private boolean shouldShow;
    /**
     * Comma-joined ids of the loaded comics. They are cleared after the first exposure report so
     * the report is not sent again.
     */
    private String comicIds = null;

    public ReaderRecommendFooter(Context context) {
        this(context, null);
    }

    public ReaderRecommendFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderRecommendFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReaderRecommendFooter setFromComicId(String comicId) {
        this.fromComicId = comicId;
        return this;
    }

    public void init() {
        Activity hostActivity = AppUtils.getActivity(getContext());
        if (hostActivity instanceof ComicReaderActivity)
            activity = (ComicReaderActivity) hostActivity;
        recommendApi = new ComicRequest(activity);
        inflate(getContext(), R.layout.e6, this);
        setOrientation(LinearLayout.VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.dt);
        onDefault();
    }

    private void onDefault() {
        setVisibility(GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new Y_DividerItemDecoration(getContext()) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                builder.setRightSideLine(true, ReaderRecommendFooter.this.getResources().getColor(R.color.fj), 5.0F, 0.0F, 0.0F);
                builder.setBottomSideLine(true, ReaderRecommendFooter.this.getResources().getColor(R.color.fj), 5.0F, 0.0F, 0.0F);
                return builder.create();
            }
        });
        // comicList is still null here; the adapter receives the real list in showRecommend.
        adapter = new AssemblyRecyclerAdapter(comicList);
        adapter.addItemFactory(new ReaderRecommentComicFactory().setParentComicId(fromComicId));
        recyclerView.setAdapter(adapter);

    }

    public void showRecommend(String data) {
        shouldShow = true;
        // A null list means nothing has loaded yet, including after a failed request, so each call
        // tries again. A loaded but empty list keeps the footer hidden.
        if (comicList == null)
            loadRecommend(data);
        else if (!comicList.isEmpty() && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            adapter.setDataList(comicList);
            adapter.notifyDataSetChanged();
        }
    }

    public void hideRecommend() {
        shouldShow = false;
        if (getVisibility() == VISIBLE)
            setVisibility(GONE);
    }

    public void refresh() {
        if (getVisibility() == VISIBLE && adapter != null)
            adapter.notifyDataSetChanged();
    }

    private boolean isLoading = false;

    private void loadRecommend(String data) {
        // isLoading blocks a second request while one is running. A null data argument, as passed
        // back from handleRecommend, never starts a request.
        if (TextUtils.isEmpty(data) || isLoading)
            return;
        isLoading = true;
        recommendApi.getRecommendList(data, new ParserSubscriber<FinalChapterRecommendListBean>(getContext()) {
            @Override
            protected void onSuccess(FinalChapterRecommendListBean parser, CodeMsgBean codeMsgBean) {
                handleRecommend(parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException ex) {
                isLoading = false;
            }

            protected void handleRecommend(FinalChapterRecommendListBean listObj, CodeMsgBean codeMsg) {
                isLoading = false;
                // If the response carries no list, comicList stays null and the
                // showRecommend(null) below returns without making a request.
                comicList = listObj.mComicList;
                buildComicIds();
                // The result is shown only if no hideRecommend came in while the request was
                // running.
                if (shouldShow)
                    showRecommend(null);
            }
        });
    }

    private void buildComicIds() {
        if (comicList == null || comicList.size() <= 0)
            return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < comicList.size(); i++) {
            sb.append(comicList.get(i).comicId);
            // Ids 12, 34 and 56 become 12,34,56; an empty or null list leaves comicIds unchanged.
            if (i != comicList.size() - 1)
                sb.append(",");
        }
        comicIds = sb.toString();
    }

    public void reportScrollEnd(int scrollY, float density, int topIndex, int margin) {
        if (TextUtils.isEmpty(comicIds) || recyclerView == null)
            return;
        int viewTop = recyclerView.getTop() + topIndex;
        // The grid top plus topIndex is scaled by density and compared with scrollY plus margin.
        // Top 100 and topIndex 400 at density 2 give 1000, which is below scrollY 900 plus margin
        // 150, so the report fires.
        if (viewTop * density < scrollY + margin) {
            PointLog.upload(new String[]{"recom_type", "fcomic_id", "scomic_ids"}, new String[]{"end", fromComicId, comicIds}, "99", "051", "001");
            comicIds = null;
        }
    }
}
