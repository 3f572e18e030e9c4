/*
 * Shows the comics of one release-schedule tab, taken from a DayPubTabBean passed in the
 * arguments. It fetches paged day lists for the tab's pub_day: pull-to-refresh asks for page 1 and
 * load-more asks for the next page. The first page comes from the host ReleaseTableActivity's
 * cache when present, and each freshly fetched page 1 is stored back there. showData merges each
 * page into the shared comics list and updates the paging state and the footer. The host must
 * implement ReleaseTableListener, or onAttach throws.
 */
package com.sina.anime.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.comic.DayPubListBean;
import com.sina.anime.bean.comic.DayPubTabBean;
import com.sina.anime.ui.activity.ReleaseTableActivity;
import com.sina.anime.ui.factory.ReleaseTableFactory;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.utils.toast.ToastUtils;
import com.weibo.comic.R;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;
import app.api.ComicRequest;

/**
 * 放送表的各个标签页
 */
public class ReleaseTableFragment extends BaseAndroidFragment {

    @BindView(R.id.a4v)
    XRecyclerView mXRecyclerView;

    /**
     * Null if the fragment was created without arguments.
     */
    private DayPubTabBean tabBean;
    /**
     * The same list object is handed to the adapter and read by the divider, so it is changed in
     * place rather than replaced.
     */
    private ArrayList<ComicItemBean> comics = new ArrayList<>();
    private AssemblyRecyclerAdapter adapter;
    /**
     * Both fields mirror the last response's page_num and page_total, and load-more asks for
     * currentPage + 1.
     */
    private int currentPage = 1;
    private int totalPages = 1;

    /**
     * Set in onAttach and cleared in onDetach; it is never called, since the interface has no
     * methods.
     */
    private ReleaseTableListener listener;

    /**
     * The tab travels in the arguments, so the fragment must be made here. configViews reads
     * tabBean.index without a null check.
     */
    public static ReleaseTableFragment newInstance(DayPubTabBean tabBean) {
        ReleaseTableFragment fragment = new ReleaseTableFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putSerializable("arg_date", tabBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.iz;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabBean = (DayPubTabBean) getArguments().getSerializable("arg_date");
        }
    }

    @Override
    protected void configViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setPullRefreshEnabled(true);
        adapter = new AssemblyRecyclerAdapter(comics);
        adapter.addItemFactory(new ReleaseTableFactory(tabBean.index));
        mXRecyclerView.setAdapter(adapter);
        // With 5 comics, positions 0, 5 and 6 get no line, while positions 1 to 4 get an 8-unit
        // bottom line in colour js.
        mXRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mXRecyclerView.getContext()) {
            @Override
            public Y_Divider getDivider(int position) {
                Y_DividerBuilder divider = new Y_DividerBuilder();

                if (position != 0 && position != comics.size()
                        && position != comics.size() + 1) {
                    // +1代表最后一个item到分页栏的分割线
                    divider.setBottomSideLine(true, getResources().getColor(R.color.js),
                            8.0F, 0f, 0f);
                }

                return divider.create();
            }
        });

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                // For example, after page 2 has shown, this asks for page 3.
                loadPage(currentPage + 1);
            }
        });
        loadinglayout();
        loadData();
    }

    private void loadData() {
        // 优先使用活动中缓存的第一页数据
        if (getActivity() instanceof ReleaseTableActivity) {
            // The key is the tab index as a string, e.g. index 2 gives "2", the same key loadPage
            // writes under.
            DayPubListBean cache = ((ReleaseTableActivity) getActivity()).getCachedDayPubList(String.valueOf(tabBean.index));
            if (cache != null) {
                // A cache hit shows the page with no network request.
                showData(cache);
            } else {
                loadPage(1);
            }
        } else {
            loadPage(1);
        }
    }

    public void loadPage(int page) {
        new ComicRequest(this).getDayPubList(tabBean.pub_day, page, new ParserSubscriber<DayPubListBean>(getActivity()) {
            @Override
            protected void onSuccess(DayPubListBean o, CodeMsgBean codeMsgBean) {
                // Set here as well as in showData, which reads it again from the same bean.
                currentPage = o.page_num;
                showData(o);
                // Only page-1 responses are cached, so a refresh replaces the stored entry and
                // load-more pages never do.
                if (ReleaseTableFragment.this.getActivity() instanceof ReleaseTableActivity && o.page_num == 1) {
                    ((ReleaseTableActivity) ReleaseTableFragment.this.getActivity()).cacheDayPubList(String.valueOf(tabBean.index), o);
                }
            }

            @Override
            protected void onError(ApiException apiException) {
                // Stops the spinner that matches the page that was requested.
                if (page == 1) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }

                // With nothing listed, the whole page switches to the failure layout. Otherwise
                // the list stays, the footer is recomputed from the existing paging state and the
                // error message is shown as a toast.
                if (comics.isEmpty()) {
                    failedLayout(apiException);
                } else {
                    mXRecyclerView.setNoMore(PageNumUtils.hasNoMore(currentPage, totalPages));
                    ToastUtils.show(apiException.getMessage());
                }
            }
        });
    }

    private void showData(DayPubListBean hotListBean) {
        this.totalPages = hotListBean.page_total;
        this.currentPage = hotListBean.page_num;

        // Page 1 scrolls back to the top and ends the refresh; any other page ends load-more.
        if (currentPage == 1) {
            mXRecyclerView.scrollToPosition(0);
            mXRecyclerView.refreshComplete();
        } else {
            mXRecyclerView.loadMoreComplete();
        }

        // Page 1 replaces the list and later pages append, e.g. page 2 with 10 items after page
        // 1's 10 gives 20.
        if (currentPage == 1) {
            comics.clear();
        }
        comics.addAll(hotListBean.mHotList);

        if (comics.isEmpty()) {
            emptyLayout(getString(com.tortetor.ad.R.string.empty_release));
        } else {
            dismissEmpty();
        }

        // The footer state comes from PageNumUtils.hasNoMore with the current and total pages,
        // along with a release-specific message.
        mXRecyclerView.setNoMoreState(PageNumUtils.hasNoMore(currentPage, totalPages), getActivity().getResources().getString(com.tortetor.ad.R.string.no_more_release));
        adapter.setDataList(comics);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry goes to the network for page 1 and does not use the cache.
        loadPage(1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ReleaseTableListener, or attaching throws a RuntimeException.
        if (context instanceof ReleaseTableListener) {
            listener = (ReleaseTableListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public String getPageName() {
        // Indexes 0 to 6 map to the seven labels, e.g. index 3 gives "放送表左四"; a null tab or any
        // other index gives just "放送表".
        String index = "";
        if (tabBean != null) {
            switch (tabBean.index) {
                case 0:
                    index = "左一";
                    break;
                case 1:
                    index = "左二";
                    break;
                case 2:
                    index = "左三";
                    break;
                case 3:
                    index = "左四";
                    break;
                case 4:
                    index = "左五";
                    break;
                case 5:
                    index = "左六";
                    break;
                case 6:
                    index = "左七";
                    break;
            }
        }
        return "放送表" + index;
    }

    /**
     * An empty marker interface that onAttach requires of the host.
     */
    public interface ReleaseTableListener {

    }

}
