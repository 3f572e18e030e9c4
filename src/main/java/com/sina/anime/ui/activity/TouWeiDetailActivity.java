/*
 * Shows the feeding detail screen for one comic, using the comic id and optional head bean passed
 * in the launching intent. Each successful detail request rebuilds the list as three rows: header,
 * body and footer, each drawn by its own item factory. Feed results reported back by the body
 * factory, recharge and exchange bus events, and bus status responses all trigger background
 * reloads. These reloads replace the rows on success and leave the screen untouched on failure. A
 * change in rank number is posted on the bus as an update event before the head bean takes the new
 * rank.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.bean.touwei.TwFeedDetailBean;
import com.sina.anime.bean.touwei.TwFeedSusBean;
import com.sina.anime.control.dialog.DialogPriority;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.rxbus.EventMobiExchange;
import com.sina.anime.rxbus.EventMobiRecharge;
import com.sina.anime.rxbus.EventOpenVipSuccess;
import com.sina.anime.rxbus.EventTwSus;
import com.sina.anime.rxbus.EventTwUpdata;
import com.sina.anime.ui.dialog.TwFeedSusDialog;
import com.sina.anime.ui.dialog.TwSusAnimalDialog;
import com.sina.anime.ui.factory.TouWeiBodyFactory;
import com.sina.anime.ui.factory.TouWeiFooterFactory;
import com.sina.anime.ui.factory.TouWeiHeaderFactory;
import com.sina.anime.ui.listener.TouWeiFeedListener;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.reader.footer.ListReaderFooterData;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.FeedApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 投喂页面
 */
public class TouWeiDetailActivity extends BaseAndroidActivity implements TouWeiFeedListener {
    /**
     * Extra keys written by start and read back in configViews.
     */
    public static final String DATA = "data";
    public static final String COMICID = "comicId";
    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    private AssemblyRecyclerAdapter mAdapter;
    /**
     * Adapter rows. After a successful load this holds exactly the head bean, the detail bean and
     * the footer bean, in that order, one per registered factory.
     */
    private List<Object> mData = new ArrayList<>();
    private FeedApi touWeiService;
    private String mComicId = "";
    private ComicHeadBean headBean;
    private TouWeiBodyFactory touWeiBodyFactory;
    /**
     * Last successful detail. A VIP-open event reuses it to redraw the body without a new request.
     */
    private TwFeedDetailBean twFeedDetailBean;

    /**
     * The bean may be null; the first successful load then builds a placeholder head bean from
     * comicId.
     */
    public static void start(Context context, ComicHeadBean bean, String comicId) {
        Intent intent = new Intent(context, TouWeiDetailActivity.class);
        intent.putExtra(DATA, bean);
        intent.putExtra(COMICID, comicId);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "投喂详情页";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_touwei_detail;
    }

    @Override
    protected void configViews() {
        // Both extras come from start. A null head bean is allowed here and is filled in later by
        // loadData.
        headBean = (ComicHeadBean) getIntent().getExtras().getSerializable(DATA);
        mComicId = getIntent().getExtras().getString(COMICID);

        initView();
        // A foreground load, so a failure replaces the loading layout with the failed layout.
        loadData(false);
    }

    @Override
    public String getAttachInfo() {
        // Adds comic_id to the base attach JSON. If that JSON cannot be parsed, the result is null
        // instead of the base info.
        try {
            JSONObject jsonObject = new JSONObject(super.getAttachInfo());
            jsonObject.put("comic_id", mComicId);
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private void initView() {

        // The loading layout stays until a successful load calls dismissEmpty.
        mEmptyLayoutView.loadingLayout(EmptyLayoutView.LOADING_TOUWEI_DETAIL);
        mEmptyLayoutView.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
            @Override
            public void onRetry() {
                // Retry is a foreground load, so a repeated failure shows the failed layout again.
                loadData(false);
            }

            @Override
            public void onMultiFunction(int i) {
            }
        });

        setToorBar();

        initRecyclerView();
        initRxBus();
    }

    private void initRxBus() {
        // Every bus object goes through handleRxEvent; the subscription is handed to
        // addDisposable.
        addDisposable(RxBus.getDefault()
                .subscribe(o -> handleRxEvent(o)));

    }

    private void handleRxEvent(Object o) throws Exception {
        // These events reload in the background. The visible rows only change if the new request
        // succeeds.
        if (o instanceof ResponseStatus ||
                o instanceof EventMobiRecharge ||
                o instanceof EventMobiExchange) {
            loadData(true);
        } else if (o instanceof EventOpenVipSuccess
                && touWeiBodyFactory != null
                && touWeiBodyFactory.mBodyView != null
                && touWeiBodyFactory.mBodyView.getParent() != null) {

            // Redraws the body only when its view is attached, using the cached detail. That cache
            // is still null if no load has succeeded yet.
            touWeiBodyFactory.mBodyView.setData(twFeedDetailBean);
        }
    }

    private void setToorBar() {
        setBaseToolBar(getResources().getString(R.string.touwei_title));
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new AssemblyRecyclerAdapter(mData);
        mAdapter.addItemFactory(new TouWeiHeaderFactory());
        // Kept in a field so handleRxEvent can reach its body view.
        touWeiBodyFactory = new TouWeiBodyFactory(this, this);
        touWeiBodyFactory.setComicHeadBean(mComicId, "", headBean);
        touWeiBodyFactory.setOnFeedListener(this);
        mAdapter.addItemFactory(touWeiBodyFactory);
        mAdapter.addItemFactory(new TouWeiFooterFactory());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mRecyclerView.getContext()) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                // Every row except the last gets a light grey bottom line of width 5f. With the
                // usual 3 rows, positions 0 and 1 get a divider and position 2 does not.
                if (itemPosition < mData.size() - 1) {
                    builder.setBottomSideLine(true, 0xffefefef, 5f, 0, 0);
                }

                return builder.create();
            }
        });
    }

    /**
     * 发起网络请求 加载投喂详情数据
     */
    private void loadData(boolean isBg) {
        // With no comic id, no request is made, and the failed layout is shown even for background
        // loads.
        if (TextUtils.isEmpty(mComicId)) {
            error(null);
            return;
        }
        // The API object is created on first use and reused by every later load.
        if (touWeiService == null) {
            touWeiService = new FeedApi(this);
        }
        // The head bean's comicId takes precedence over the intent extra when a head bean exists.
        touWeiService.getFeedDetail(headBean != null ? headBean.comicId : mComicId, new ParserSubscriber<TwFeedDetailBean>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                // Background reloads swallow errors so the current content stays visible.
                if (!isBg) {
                    failedLayout(e.getMessage(), true);
                }
            }

            @Override
            protected void onSuccess(@NonNull TwFeedDetailBean twFeedDetailBean, CodeMsgBean result) {
                if (twFeedDetailBean != null) {
                    TouWeiDetailActivity.this.twFeedDetailBean = twFeedDetailBean;
                    ListReaderFooterData.setTwInfoData(twFeedDetailBean);
                    // The placeholder head bean carries only the comic id, with empty strings for
                    // the other fields.
                    if (headBean == null) {
                        headBean = new ComicHeadBean();
                        headBean.setComicInfo("", "", "", mComicId);
                    }
                    // The comparison must run before the rank is copied on the next line. For
                    // example, if the old rank is 5 and the new one is 3, EventTwUpdata(3) is sent
                    // and the header then becomes 3; a later load that also returns 3 sends
                    // nothing.
                    if (headBean.twComicHeaderBean.rank_no != twFeedDetailBean.rank_no) {
                        EventTwUpdata eventTwUpdata = new EventTwUpdata(twFeedDetailBean.rank_no);
                        eventTwUpdata.sendRxBus();
                    }
                    headBean.twComicHeaderBean.rank_no = twFeedDetailBean.rank_no;
                    headBean.twComicHeaderBean.rank_value = twFeedDetailBean.rank_value;

                    // Only when the server leaves comic_id empty is it filled from the head bean
                    // and the footer bean given that id and feed_value. Otherwise the footer stays
                    // as parsed.
                    if (TextUtils.isEmpty(twFeedDetailBean.comic_id)) {
                        twFeedDetailBean.comic_id = headBean.comicId;
                        twFeedDetailBean.twFooterBean.setData(headBean.comicId, twFeedDetailBean.feed_value);
                    }
                    // Full replacement, so repeated reloads never duplicate rows.
                    mData.clear();
                    mData.add(headBean);
                    mData.add(twFeedDetailBean);
                    mData.add(twFeedDetailBean.twFooterBean);
                    mAdapter.notifyDataSetChanged();
                    dismissEmpty();
                } else if (!isBg) {
                    error(null);
                }
            }
        });
    }

    /**
     * Shows the failed layout with the given exception; callers here pass null.
     */
    private void error(ApiException e) {
        mEmptyLayoutView.failedLayout(e);
    }

    @Override
    public void onFeedFailed(ApiException e) {
        if (e != null) {
            // Error code 2 triggers a background reload and an empty EventTwSus broadcast. Every
            // non-null error, whatever its code, is also shown as a toast.
            if (e.code == 2) {
                loadData(true);
                new EventTwSus().sendRxBus();
            }
            ToastUtils.showShort(e.getMessage());
        }
    }

    /**
     * Reloads in the background even when t is null. With a result, it broadcasts the feed id and
     * count, queues two dialogs at IMMEDIATE priority, and calls show once after both are queued.
     */
    @Override
    public void onFeedSuccess(TwFeedSusBean t) {
        // 投喂成功,刷新数据
        loadData(true);
        if (t != null) {
            EventTwSus eventTwSus = new EventTwSus(t.feed_id, t.count);
            eventTwSus.sendRxBus();
            DialogQueue.getInstance().add(TwFeedSusDialog.newInstance(t), DialogPriority.IMMEDIATE);
            DialogQueue.getInstance().add(TwSusAnimalDialog.newInstance(t), DialogPriority.IMMEDIATE);
            DialogQueue.getInstance().show();
        }
    }
}
