/*
 * Shows the feeding panel for a comic as a bottom dialog, with a portrait or landscape layout.
 * configView reads the comic id, chapter id and optional detail and head beans from the arguments.
 * It then sets up the retry listener, the TouWeiBodyView and an RxBus subscription. Finally it
 * either shows the passed detail and refreshes in the background, or shows a spinner and loads in
 * the foreground. Every reload goes through loadData, which fetches the feed detail, broadcasts
 * its rank, stores it in ListReaderFooterData and renders it into the body view.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.Unbinder;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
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
import com.sina.anime.ui.activity.TouWeiDetailActivity;
import com.sina.anime.ui.listener.DetailJumpListener;
import com.sina.anime.ui.listener.TouWeiFeedListener;
import com.sina.anime.utils.tu.PointLogTouWeiUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.TouWeiBodyView;
import com.sina.anime.widget.reader.footer.ListReaderFooterData;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.FeedApi;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 投喂弹窗
 */

public class TwReaderDialog extends BaseDialog implements TouWeiFeedListener {

    private FeedApi touWeiService;//投喂网络请求
    private String comicId;//漫画id
    private String mChapterId;//章节id
    @BindView(R.id.bodyview)
    TouWeiBodyView mBodyView;
    @BindView(R.id.emptyLayout)
    EmptyLayoutView mEmptyLayout;
    @BindView(R.id.imgLoading)
    ProgressBar imgLoading;
    Unbinder unbinder;
    private TwFeedDetailBean twFeedDetailBean;
    private ComicHeadBean mComicHeanBean;
    /**
     * Set by getLayoutId from the current orientation; true means portrait.
     */
    private boolean isPor;

    @Override
    protected int getDialogTheme() {
        return R.style.TouWeiDialogTheme;
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    /**
     * Both beans may be null. A null detail makes configView start with a foreground load instead
     * of showing cached data.
     */
    public static TwReaderDialog newInstance(String comicId, String chapterId, TwFeedDetailBean twdetailinfo, ComicHeadBean comicHeanBean) {
        Bundle args = new Bundle();
        args.putString("data", comicId);
        args.putString("mChapterId", chapterId);
        args.putSerializable("twdetailinfo", twdetailinfo);
        args.putSerializable("comicHeadBean", comicHeanBean);
        TwReaderDialog twDialog = new TwReaderDialog();
        twDialog.setArguments(args);
        return twDialog;
    }

    @Override
    protected void configView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            comicId = bundle.getString("data");
            mChapterId = bundle.getString("mChapterId");
            twFeedDetailBean = (TwFeedDetailBean) bundle.getSerializable("twdetailinfo");
            mComicHeanBean = (ComicHeadBean) bundle.getSerializable("comicHeadBean");
        }
        // initView has to run before setData or loadData, because it configures the body view that
        // they fill.
        initView();
        if (twFeedDetailBean != null) {
            setData(twFeedDetailBean);
            // Cached detail is shown at once and then refreshed with isBg true, so a failed
            // refresh leaves it visible without an error layout.
            loadData(true);
        } else {
            imgLoading.setVisibility(View.VISIBLE);
            // Without cached data, the spinner shows, and isBg false lets a failure show the
            // failed layout with its retry.
            loadData(false);
        }
    }

    @Override
    protected void configWindow(Window window) {
        setShowBottomLocation(window);
    }

    @Override
    protected int getLayoutId() {
        // The layout id depends on orientation, and isPor is set as a side effect of this call.
        int orientation = getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPor = true;
        } else {
            isPor = false;
        }
        if (isPor) {
            return R.layout.dialog_touwei;
        } else {
            return R.layout.dialog_touwei_land;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onFeedFailed(ApiException exception) {
        if (exception != null) {
            // Error code 2 still triggers a background refresh and a plain EventTwSus broadcast
            // before the toast, while other codes only show the message.
            if (exception.code == 2) {
                loadData(true);
                new EventTwSus().sendRxBus();
            }
            ToastUtils.showShort(exception.getMessage());
        }
    }

    @Override
    public void onFeedSuccess(TwFeedSusBean twSusBean) {
        // The detail is refreshed in the background after every success, even when the bean is
        // null.
        loadData(true);
        if (twSusBean != null) {
            new EventTwSus(twSusBean.feed_id, twSusBean.count).sendRxBus();
            // Queues the result dialog and then the animation dialog, both at IMMEDIATE priority,
            // and asks the queue to show them.
            DialogQueue.getInstance().add(TwFeedSusDialog.newInstance(twSusBean), DialogPriority.IMMEDIATE);
            DialogQueue.getInstance().add(TwSusAnimalDialog.newInstance(twSusBean), DialogPriority.IMMEDIATE);
            DialogQueue.getInstance().show();
        }
    }

    /**
     * Responses, recharges and exchanges refresh the detail in the background, while a VIP opening
     * only re-renders the held detail without a request.
     */
    private void onRxBusEvent(Object o) throws Exception {
        if (o instanceof ResponseStatus) {
            loadData(true);
        } else if (o instanceof EventMobiRecharge) {
            loadData(true);
        } else if (o instanceof EventMobiExchange) {
            loadData(true);
        } else if (o instanceof EventOpenVipSuccess) {
            // mBodyView becomes null once the bindings are cleared, so it is checked before use.
            if (mBodyView != null)
                mBodyView.setData(twFeedDetailBean);
        }
    }

    private void error(ApiException exception) {
        mEmptyLayout.failedLayout(exception);
    }

    private void initBodyView() {
        // Stays invisible until setData gives it content.
        mBodyView.setVisibility(View.INVISIBLE);
        mBodyView.setConstrator(this, this);
        mBodyView.setDetailJumpListener(new DetailJumpListener() {
            @Override
            public void onDimsislistener() {
                dismiss();
            }

            @Override
            public void onJumplistener(ComicHeadBean mComicHeadBean, String twId) {
                // twId is passed as both arguments of the log call.
                PointLogTouWeiUtils.clickReaderDialogTwDetail(twId, twId);
                TouWeiDetailActivity.start(getActivity(), mComicHeadBean, twId);
                dismiss();
            }
        });
        mBodyView.setComicHeadBean(comicId, mChapterId, mComicHeanBean);
        mBodyView.setOnFeedListener(this);
        mBodyView.onConfigViews();
    }

    private void initRxBus() {
        // Every RxBus event goes to onRxBusEvent, and the subscription is registered through
        // addDisposable.
        addDisposable(RxBus.observe().subscribe(o -> TwReaderDialog.this.onRxBusEvent(o)));
    }

    private void initView() {
        // Retry always reloads in the foreground with the spinner shown, so a second failure shows
        // the failed layout again.
        mEmptyLayout.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
            @Override
            public void onRetry() {
                imgLoading.setVisibility(View.VISIBLE);
                loadData(false);
            }

            @Override
            public void onMultiFunction(int type) {

            }
        });
        initBodyView();
        initRxBus();
    }

    private void loadData(boolean isBg) {
        // The API object is created on the first load and reused by later loads.
        if (touWeiService == null) {
            touWeiService = new FeedApi(this);
        }
        // Any empty or failed layout is hidden before each request.
        mEmptyLayout.dismissEmpty();
        touWeiService.getFeedDetail(comicId, new ParserSubscriber<TwFeedDetailBean>(getActivity()) {
            @Override
            protected void onError(@NonNull ApiException e) {
                imgLoading.setVisibility(View.GONE);
                // Background loads fail quietly apart from hiding the spinner.
                if (!isBg) {
                    mEmptyLayout.failedLayout(e.getMessage(), true);
                }
            }

            @Override
            protected void onSuccess(@NonNull TwFeedDetailBean result, CodeMsgBean codeMsg) {
                imgLoading.setVisibility(View.GONE);
                if (result != null) {
                    twFeedDetailBean = result;
                    // Broadcasts the new rank and updates the shared footer data before rendering
                    // the result.
                    new EventTwUpdata(result.rank_no).sendRxBus();
                    ListReaderFooterData.setTwInfoData(result);
                    setData(result);
                } else {
                    if (!isBg)
                        error(null);
                }
            }
        });
    }

    private void setData(@NonNull TwFeedDetailBean result) {
        // Does nothing when the body view is already unbound or the result is null.
        if (mBodyView != null && result != null) {
            mBodyView.setData(result);
            mBodyView.setVisibility(View.VISIBLE);
        }
    }
}
