/*
 * Shows a vertical, pull-to-refresh ranking list for one comic, and the toolbar text opens a vote
 * dialog. The comic id arrives as the "comic_id" extra. configViews reads it, builds the adapter
 * over the shared list field, shows the loading layout and makes the first request. Every request
 * replaces the list contents when it succeeds. Pull-to-refresh, onRetry and any EventVote posted
 * on RxBus all call request again, so the ranking is refetched after a vote. The vote button asks
 * for login first when needed and opens the dialog only after login succeeds.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.vote.SoapRankListBean;
import com.sina.anime.rxbus.EventVote;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.factory.SoapRankFactory;
import com.sina.anime.utils.SkinUtils;
import com.sina.anime.view.dialog.SoapVoteDialog;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.ComicRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class SoapRankActivity extends BaseAndroidActivity {

    private AssemblyRecyclerAdapter adapter;
    /**
     * Created once with this activity, and every rank fetch in request() goes through it.
     */
    private ComicRequest mComicService = new ComicRequest(this);
    /**
     * Backing list handed to the adapter in configViews. It is cleared and refilled in place, so
     * the adapter keeps holding the same instance and notifyDataSetChanged is enough.
     */
    List<SoapRankListBean.SoapRankBean> list = new ArrayList<>();
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    private String comicId;
    @BindView(R.id.soap_rank_des)
    TextView mSoapRankDes;

    /**
     * The "comic_id" key must match the one read in configViews, or the request is sent without an
     * id.
     */
    public static void launcher(Context context, String comicId) {
        Intent intent = new Intent(context, SoapRankActivity.class);
        intent.putExtra("comic_id" , comicId);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "节操榜";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_soap_rank;
    }

    /**
     * RxBus subscriber that ignores every event except EventVote, which triggers a reload so the
     * new vote is reflected in the ranking.
     */
    private void numberFragementsondVoteEvent(Object event) throws Exception {
        if (event instanceof EventVote) {
            request();
        }
    }

    private void request() {
        mComicService.getCreditTicketRank(comicId, new ParserSubscriber<SoapRankListBean>(this) {
            @Override
            protected void onSuccess(SoapRankListBean t, CodeMsgBean codeMsgBean) {
                dismissEmpty();
                // A null bean or an empty array counts as no data. With nothing shown yet, the
                // empty layout appears. With rows already shown, those rows stay and only a toast
                // is shown.
                if( t != null && t.array.size() > 0){
                    mRecyclerView.refreshComplete();
                    list.clear();
                    list.addAll(t.array);
                    adapter.notifyDataSetChanged();
                }else{
                    if(list.isEmpty()){
                        emptyLayout();
                    }else{
                        mRecyclerView.refreshComplete();
                        ToastUtils.showShortRes(R.string.empty_normal);
                    }
                }
            }

            @Override
            protected void onError(ApiException msg) {
                dismissEmpty();
                mRecyclerView.refreshComplete();
                LogUtils.error(msg.getMessage());
                // The failed layout replaces the page only when there are no rows to keep. With
                // rows present, a toast appears only when the network is down, and any other error
                // is just logged.
                if(list == null || list.isEmpty()){
                    failedLayout(msg);
                }else{
                    if(!NetworkUtils.isConnected()){
                        ToastUtils.showShortRes(R.string.error_net_unavailable);
                    }
                }
            }
        });
    }

    @Override
    protected void configViews() {
        // Must be read before request() below, because the request sends this id.
        comicId = getIntent().getStringExtra("comic_id");
        setBaseToolBar(getString(R.string.soap_rank), "投节操");
        mToolbarMenuTxt.setTextColor(SkinUtils.getColor(this, R.color.colorBase));
        gone(mSoapRankDes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setLoadingMoreEnabled(false);
        adapter = new AssemblyRecyclerAdapter(list);
        adapter.addItemFactory(new SoapRankFactory());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is used; onLoadMore below is empty, matching the disabled
        // load-more.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                request();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The loading state stays until the first response calls dismissEmpty.
        loadinglayout();
        request();
        // The subscription is kept through addDisposable, and every event is routed to
        // numberFragementsondVoteEvent.
        addDisposable( RxBus.getInstance().subscribe(o -> numberFragementsondVoteEvent(o)) );
    }

    @Override
    public void onRetry() {
        // A retry from the failed layout simply reruns the same fetch.
        super.onRetry();
        request();
    }

    @OnClick(R.id.toolbarMenuTxt)
    void onClick() {
        // Taps that come too quickly after the previous one are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // When the user is not logged in, the dialog opens only from the login success callback;
        // no other outcome opens it.
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(this, null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    SoapVoteDialog
                            .newInstance(comicId, false)
                            .show(getSupportFragmentManager(), "SoapVoteDialog");
                }
            });
        } else {
            SoapVoteDialog
                    .newInstance(comicId, false)
                    .show(getSupportFragmentManager(), "SoapVoteDialog");
        }
    }
}
