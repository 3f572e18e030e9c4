/*
 * Lists completed comics in a pull-to-refresh XRecyclerView with a single item factory and
 * dividers. loadData requests the list through ComicRequest on start, on pull-to-refresh and on
 * retry, and every outcome ends the refresh indicator. A non-empty response replaces the shared
 * chapterList and notifies the adapter. An empty response or an error shows an empty or failure
 * layout only when nothing has loaded yet; otherwise the existing rows stay and a toast is shown.
 */
package com.sina.anime.ui.activity;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comic.EndComicChapterBean;
import com.sina.anime.bean.comic.EndComicChapterItemBean;
import com.sina.anime.ui.factory.EndComicChapterFactory;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import app.api.ComicRequest;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 完结漫画列表界面
 */

public class EndComicChapterActivity extends BaseAndroidActivity {

    @BindView(R.id.x0)
    XRecyclerView mXRecyclerView;

    private AssemblyRecyclerAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place and never
     * reassigned, so the adapter always sees the same instance.
     */
    private List<EndComicChapterItemBean> chapterList = new ArrayList<>();

    private ComicRequest presenter = new ComicRequest(this);

    @Override
    protected int getLayoutId() {
        return R.layout.a9;
    }

    @Override
    public String getPageName() {
        return "完结";
    }

    @Override
    protected void configViews() {
        setBaseToolBar(getString(R.string.ep));

        // The loading view stays until a response arrives; onChaptersLoaded and the error branch
        // with existing rows dismiss it.
        showLoading();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mXRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new AssemblyRecyclerAdapter(chapterList);
        adapter.addItemFactory(new EndComicChapterFactory());
        mXRecyclerView.setAdapter(adapter);

        Y_DividerItemDecoration itemAnimator = new Y_DividerItemDecoration(mXRecyclerView.getContext()) {
            @Override
            public Y_Divider getDivider(int position) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                // 位置 0 与列表末尾两项不加分割线
                if (position != 0 && position != chapterList.size() && position != chapterList.size() + 1) {
                    builder.setBottomSideLine(true, getResources().getColor(R.color.gg), 8.0F, 0.0F, 0.0F);
                }
                return builder.create();
            }
        };

        mXRecyclerView.addItemDecoration(itemAnimator);
        // Paging is off, so onLoadMore is left empty and only pull-to-refresh triggers a reload.
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {// 刷新的时候 重新加载数据
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        loadData();
    }

    private void loadData() {
        presenter.getEndComicChapterList(new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onChaptersLoaded((EndComicChapterBean) parser, codeMsgBean);
            }

            protected void onChaptersLoaded(EndComicChapterBean chapterBean, CodeMsgBean codeMsgBean) {
                dismissLoading();
                mXRecyclerView.refreshComplete();

                // Only a non-empty response replaces the list, so an empty or null result never
                // wipes rows already on screen.
                if (chapterBean != null && chapterBean.endComicChapterItemList != null && !chapterBean.endComicChapterItemList.isEmpty()
                        && chapterList != null) {
                    chapterList.clear();
                    chapterList.addAll(chapterBean.endComicChapterItemList);
                    adapter.notifyDataSetChanged();
                } else if (chapterList.isEmpty()) {
                    emptyLayout(getString(R.string.dr));
                } else {
                    ToastUtils.show(R.string.e_);
                }
            }

            @Override
            protected void onError(ApiException e) {
                // With nothing on screen a failure layout replaces the list; with rows already
                // shown they stay and the error message is toasted.
                if (chapterList == null || chapterList.isEmpty()) {
                    mXRecyclerView.refreshComplete();
                    failedLayout(e);
                } else {
                    dismissLoading();
                    mXRecyclerView.refreshComplete();
                    ToastUtils.show(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData();
    }

}
