/*
 * Shows a reader footer with a horizontal row of users who urged an update and a button to urge
 * the comic's next update. requestData fetches the urge list, caches it through
 * ListReaderFooterData and draws it with showData, and setCharterId reuses that cache or hides the
 * footer and fetches again. A button tap passes through login, an optional ticket-prompt dialog
 * and then urgeUpdate, whose callbacks set the shared urge flags and redraw from the cached bean.
 * Call setComicId before setCharterId, because the fetch there reads mComicId and is skipped when
 * it is empty.
 */
package com.sina.anime.widget.reader.footer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.comic.UrgeMoreListBean;
import com.sina.anime.bean.comic.UrgeUserBean;
import com.sina.anime.control.ReaderTimerControler;
import com.sina.anime.control.dialog.DialogPriority;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.dialog.UrgeSusDialog;
import com.sina.anime.ui.dialog.reader.UrgeUpdateDialog;
import com.sina.anime.ui.factory.ReaderUrgeUserFactory;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.ComicRequest;
import callback.ParserSubscriber;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 底部催更
 */

public class ListReaderUrgeMoreFootor extends LinearLayout {
    private RecyclerView mRecyclerView;
    private TextView mBtnUrgeMore;
    private ReaderUrgeUserFactory readerUrgeUserFactory;
    private AssemblyRecyclerAdapter adapter;

    /**
     * Backing list handed to the adapter in init; showData replaces its contents in place so the
     * same adapter keeps reading it.
     */
    private List<UrgeUserBean> mList = new ArrayList<>();
    /**
     * Empty or null here makes button taps return early and makes requestData skip the fetch.
     */
    private String mComicId;
    private String mChapterId;

    /**
     * Holds only the pending urge-list fetch, so a newer fetch or detaching can dispose it; the
     * urge call made in urgeUpdate is not stored here.
     */
    private DisposableSubscriber mDisposableSubscriber;

    private ComicRequest comicService;
    private LinearLayout llRecycle;

    public ListReaderUrgeMoreFootor(Context context) {
        this(context, null);
    }

    public ListReaderUrgeMoreFootor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListReaderUrgeMoreFootor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 屏蔽催更后的收藏弹窗
     */
    private void ignoreShowFavAfterUrge(boolean shouldStop) {
        // The controller lookup can yield null for this context, and then nothing is changed.
        ReaderTimerControler controler = ReaderTimerControler.get(getContext());
        if (controler != null) {
            controler.ignoreShowFavAfterUrge(shouldStop);
        }
    }

    /**
     * A null bean leaves the footer untouched; otherwise the footer becomes visible and the button
     * is always restyled.
     */
    private void showData(UrgeMoreListBean bean) {
        if (bean != null) {
            setVisibility(VISIBLE);
            // An empty user list neither clears old entries nor reveals llRecycle, so the row
            // keeps its earlier state (GONE after init).
            if (!bean.mUserList.isEmpty()) {
                llRecycle.setVisibility(View.VISIBLE);
                mList.clear();
                mList.addAll(bean.mUserList);
                adapter.notifyDataSetChanged();
            }
            setUrgeBtnStyle(bean.isUrgeMore, bean.comic_urge_update_num);
            forceLayout();
        }
    }

    /**
     * 催更接口
     */
    private void urgeUpdate(int is_cost) {
        // Tap handling returns while this flag is set, so a second tap cannot send a duplicate
        // request; both callbacks clear it.
        ListReaderFooterData.setUrgeIng(true);
        ignoreShowFavAfterUrge(false);
        comicService.urgeUpdate(new ParserSubscriber<ObjectBean>(getContext()) {
            @Override
            protected void onError(ApiException e) {
                ListReaderFooterData.setUrgeIng(false);
                // Code 5 is handled like an earlier successful urge: the shared state is marked
                // urged and the footer redrawn, with no toast, though a failure point is still
                // logged below.
                if (e.code == 5) {
                    //已催更
                    ListReaderFooterData.urgeSuccess(true);
                    // The response can arrive after the footer was hidden or detached, so it is
                    // only redrawn while it has a parent and is visible.
                    if (getParent() != null && getVisibility() == VISIBLE) {
                        showData(ListReaderFooterData.getUrgeMoreListBean());
                    }
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
                PointLog.upload(
                        new String[]{"comic_id", "chapter_id", "result"},
                        new String[]{mComicId, mChapterId, "failure"},
                        "99",
                        "060",
                        "010"
                );
            }

            @Override
            protected void onSuccess(ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                //用户扣除10V币
                LoginHelper.setUserTotalVcoinAndCredit(LoginHelper.getUserVcoin() - 10, -1);
                ListReaderFooterData.setUrgeIng(false);
                ListReaderFooterData.urgeSuccess(true);
                if (getParent() != null && getVisibility() == VISIBLE) {
                    showData(ListReaderFooterData.getUrgeMoreListBean());
                }
                PointLog.upload(new String[]{"comic_id", "chapter_id", "result"},
                        new String[]{mComicId, mChapterId, "success"},
                        "99",
                        "060",
                        "010"
                );

                // The success dialog goes through the shared dialog queue at IMMEDIATE priority
                // rather than being shown directly.
                DialogQueue.getInstance().add(UrgeSusDialog.newInstance(), DialogPriority.IMMEDIATE).show();
            }
        }, mComicId, is_cost);
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    public void init(Context context) {
        // The context must resolve to an activity implementing DisposableHost, or this cast fails
        // during construction.
        comicService = new ComicRequest((DisposableHost) AppUtils.getActivity(context));
        View.inflate(getContext(), R.layout.include_reader_urge_more_layout, this);
        setOrientation(VERTICAL);
        mRecyclerView = (RecyclerView) findViewById(R.id.comicRecyclerView);
        mBtnUrgeMore = (TextView) findViewById(R.id.id_btn_urge_more);
        // Kept invisible, still taking up its space, until setUrgeBtnStyle runs from showData.
        mBtnUrgeMore.setVisibility(View.INVISIBLE);
        llRecycle = findViewById(R.id.ll_recycle);
        // The whole footer starts GONE and appears only once showData gets a non-null bean.
        setVisibility(GONE);
        llRecycle.setVisibility(GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.addItemDecoration(new Y_DividerItemDecoration(getContext()) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                // Each item gets a transparent 4.0f line on its right, which acts as spacing
                // between avatars.
                builder.setRightSideLine(true, getResources().getColor(R.color.transparent), 4.0f, 0, 0);
                return builder.create();
            }
        });
        adapter = new AssemblyRecyclerAdapter(mList);
        // Both ids are still null during construction; setComicId and setCharterId pass the real
        // values to the factory later.
        adapter.addItemFactory((readerUrgeUserFactory = new ReaderUrgeUserFactory()).setParentComicId(mChapterId, mChapterId));
        mRecyclerView.setAdapter(adapter);

        mBtnUrgeMore.setOnClickListener((v) -> {
            String location;
            // The logged location depends on whether the comic is already urged, and it is
            // uploaded before the guards, so ignored taps are recorded too.
            if (ListReaderFooterData.isUrgeMore()) {
                location = "011";
            } else {
                location = "006";
            }
            PointLog.upload(new String[]{"comic_id", "chapter_id"},
                    new String[]{mComicId, mChapterId},
                    "99",
                    "060",
                    location);


            // Fast repeat taps, an already urged comic and a missing comic id all end the tap
            // here.
            if (ClickUtils.isFastClick() || ListReaderFooterData.isUrgeMore() || TextUtils.isEmpty(mComicId)) {
                return;
            }

            if (ListReaderFooterData.isUrgeIng()) {
                return;
            }
            /*
             * 用户点击催更时，屏蔽计时弹窗
             * */
            ReaderTimerControler controler = ReaderTimerControler.get(getContext());
            if (controler != null) {
                controler.ignoreShowDialogAfterTimer();
            }

            //需要登录才能催更
            if (!LoginHelper.isLogin()) {
                // After login, performClick replays the tap, so every guard above runs again and
                // the click point is logged a second time.
                LoginHelper.launch(AppUtils.getActivity(getContext()), null, new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        super.onLoginSuccess();
                        mBtnUrgeMore.performClick();
                    }
                });
            } else {
                //需要提示体验卷弹窗
                if (ListReaderFooterData.isShowTip()) {
                    UrgeUpdateDialog dialog = UrgeUpdateDialog.newInstance();
                    dialog.setOnDialogListener(new UrgeUpdateDialog.OnDialogListener() {
                        @Override
                        public void onCancle() {
                            PointLog.upload(new String[]{"comic_id", "chapter_id"},
                                    new String[]{mComicId, mChapterId},
                                    "99",
                                    "060",
                                    "008");
                        }

                        @Override
                        public void onConfirm(boolean isTicket) {
                            if (isTicket) {
                                PointLog.upload(new String[]{"comic_id", "chapter_id"},
                                        new String[]{mComicId, mChapterId},
                                        "99",
                                        "060",
                                        "009");
                            }
                            PointLog.upload(new String[]{"comic_id", "chapter_id"},
                                    new String[]{mComicId, mChapterId},
                                    "99",
                                    "060",
                                    "007");
                            urgeUpdate(isTicket ? 1 : 0);
                        }
                    });
                    AppCompatActivity activity = AppUtils.getActivity(getContext());
                    // If the activity is gone or finishing, no dialog is shown and no urge is
                    // sent.
                    if (activity != null && !activity.isFinishing()) {
                        dialog.show(activity.getSupportFragmentManager(), UrgeUpdateDialog.class.getSimpleName());
                    }
                } else {
                    //直接调催更接口
                    urgeUpdate(1);
                }
            }
        });
    }

    /**
     * 是否正在显示
     */
    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void notifyDataSetChanged() {
        // Skipped while the user row is hidden, since showData refills and notifies the adapter
        // when it reveals the row.
        if (llRecycle.getVisibility() == View.VISIBLE) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * view销毁的，清理事件
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pending list fetch so its callback cannot touch a detached view.
        if (mDisposableSubscriber != null && !mDisposableSubscriber.isDisposed()) {
            mDisposableSubscriber.dispose();
            mDisposableSubscriber = null;
        }
    }

    public void requestData(String comicId) {
        if (TextUtils.isEmpty(comicId)) {
            return;
        }
        // Disposing the previous fetch means only the latest request can call showData.
        if (mDisposableSubscriber != null && !mDisposableSubscriber.isDisposed()) {
            mDisposableSubscriber.dispose();
        }
        mDisposableSubscriber = comicService.getUrgeUpdate(new ParserSubscriber<UrgeMoreListBean>(getContext()) {
            @Override
            protected void onError(ApiException e) {

            }

            @Override
            protected void onSuccess(UrgeMoreListBean bean, CodeMsgBean codeMsgBean) {
                //底部数据缓存
                ListReaderFooterData.setUrgeMoreListBean(bean);
                showData(bean);
            }
        }, comicId);
    }

    /**
     * 章节ID
     *
     * @param charterId
     */
    public void setCharterId(String charterId) {
        // Both objects are created in init, so this guard only blocks calls made before init
        // finishes.
        if (readerUrgeUserFactory != null && adapter != null) {
            this.mChapterId = charterId;
            readerUrgeUserFactory.setParentComicId(mComicId, mChapterId);

            // The cached bean comes from ListReaderFooterData's static accessors, so a chapter
            // change redraws without a network call when a list was already fetched.
            UrgeMoreListBean bean = ListReaderFooterData.getUrgeMoreListBean();
            if (bean != null) {
                showData(bean);
            } else {
                hide();
                requestData(mComicId);
            }
        }
    }

    /**
     * 漫画ID
     *
     * @param comicId
     */
    public void setComicId(String comicId) {
        this.mComicId = comicId;
        if (readerUrgeUserFactory != null) {
            // Resets the factory's chapter id to "" until setCharterId passes the current chapter.
            readerUrgeUserFactory.setParentComicId(mComicId, "");
        }
    }

    public void setUrgeBtnStyle(boolean urged, long num) {
        mBtnUrgeMore.setVisibility(View.VISIBLE);
        if (urged) {
            mBtnUrgeMore.setBackgroundResource(R.drawable.bg_btn_urge_more_disable);
            String hadPressed = getContext().getResources().getString(R.string.urge_aready);
            mBtnUrgeMore.setText(hadPressed);
        } else {
            mBtnUrgeMore.setBackgroundResource(R.drawable.selector_reader_bottom_urgemore);
            String unPressedNum = getContext().getResources().getString(R.string.urge_num);
            // The "|" placeholder in the urge_num string is replaced by the count as formatted by
            // StringUtils.formatTenNum.
            unPressedNum = unPressedNum.replace("|", String.valueOf(StringUtils.formatTenNum(num)));
            mBtnUrgeMore.setText(unPressedNum);
        }
    }
}
