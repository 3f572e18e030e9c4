/*
 * Drives the header of a box purchase page: it binds a product detail and a box mode, fills the
 * price, sale-time, coupon, balance and sku grid views, and runs the buy flow. That flow starts
 * from a grid tap or the open-all button, passes through an optional confirm dialog and an
 * optional password dialog, submits the order, and then plays the opening animations. In mode 1
 * (blind box) the view also joins a server queue through BlindBoxQueueController and starts a
 * five-minute countdown when it is the user's turn; it quits the queue on replace, leave or
 * destroy. Callers should call bindBoxData before bindSpuDetail, because queueing, grid sizing and
 * danmu loading read the mode and spu id set there, and should forward page resume, pause and
 * destroy. mSpuDetailBean and mSkuList are the shared state that every refresh reads and that each
 * network reply rewrites.
 */
package com.tortetor.agg.ui.view.box;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.os.SystemClock;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.anime.utils.AppUtils;
import com.tortetor.agg.R;
import com.tortetor.agg.callback.PayCallback;
import com.tortetor.agg.control.BackgroundMusicManager;
import com.tortetor.agg.control.BlindBoxQueueController;
import com.tortetor.agg.control.DanmuController;
import com.tortetor.agg.control.FavoriteController;
import com.tortetor.agg.control.MusicPlayer;
import com.tortetor.agg.control.OrderRequest;
import com.tortetor.agg.event.OrderPaidEvent;
import com.tortetor.agg.event.PurchaseRightChangedEvent;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.agg.helper.UserDataHelper;
import com.tortetor.agg.helper.statistics.AggStatistics;
import com.tortetor.agg.http.api.AggApi;
import com.tortetor.agg.http.api.BlindBoxApi;
import com.tortetor.agg.http.bean.image.ImageBean;
import com.tortetor.agg.http.bean.pay.PayBean;
import com.tortetor.agg.http.bean.pay.PayInfoBean;
import com.tortetor.agg.http.bean.spu.BlindBoxQueueBean;
import com.tortetor.agg.http.bean.spu.SkuBean;
import com.tortetor.agg.http.bean.spu.SpuBean;
import com.tortetor.agg.http.bean.spu.SpuDetailBean;
import com.tortetor.agg.share.ShareUtils;
import com.tortetor.agg.ui.bean.event.BoxBoughtEvent;
import com.tortetor.agg.ui.dialog.BoxDetailDialog;
import com.tortetor.agg.ui.dialog.BoxPayConfirmDialog;
import com.tortetor.agg.ui.dialog.ConfirmDialog;
import com.tortetor.agg.ui.dialog.PayWaitDialog;
import com.tortetor.agg.ui.factory.box.QueueUserItemFactory;
import com.tortetor.agg.ui.factory.box.SkuItemAdapterFactory;
import com.tortetor.agg.ui.fragment.detail.AggFragment;
import com.tortetor.agg.ui.fragment.detail.ImagePreviewHelper;
import com.tortetor.agg.ui.fragment.wallet.LoginFragmentFactory;
import com.tortetor.agg.ui.fragment.wallet.RechargeFragmentFactory;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.FormatUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.TimeUtils;
import com.tortetor.common.view.TimeRunTextView;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import app.image.ImageLoader;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 盲盒详情信息
 */
public class AggDetailHeaderView extends FrameLayout implements View.OnClickListener {

    /**
     * Host context. checkLoginAndPay casts it to FragmentActivity to show the password dialog, so
     * this view must be inflated with a FragmentActivity context.
     */
    private Context mContext;
    /**
     * Host fragment, set by both bindBoxData and bindSpuDetail. Dialogs, navigation, loading
     * indicators and API objects all go through it.
     */
    private AggFragment mFragment;
    /**
     * Current product detail, replaced wholesale by reloads. Most refresh methods dereference it
     * and its mSpuBean without checks, so it must be bound before they run.
     */
    private SpuDetailBean mSpuDetailBean;

    private View mRoot;
    private ConstraintLayout rootLayout;

    private TimeRunTextView mQueueTimerText;
    private RecyclerView mQueueRecycler;
    private RelativeLayout mRechargeLayout;
    private TextView mHintText, mBalanceText, mGoodsTextview;
    private TimeRunTextView mArriveTimeText;
    private TextView mTotalPriceText;
    private ConstraintLayout twistMachineLayout;
    private TextView gamePurText;
    private TimeRunTextView timelimitText;
    private ImageView mHeadImgView;
    private RelativeLayout priceContainer;
    private TextView newTagText;
    private ConstraintLayout dialogPriceView;
    private TextView depositTextView;
    private TextView finalPaymentTextView;
    private TextView dialogOriginalPrice;
    private HorizontalScrollView mDiscountLayout;
    private LinearLayout couponContainer;
    private LinearLayout mTipLayout;
    private TextView mTipText1, mTipText2, mTipText3;

    private TextView arriveTipText;
    private TextView mArriveTipLabel;

    private RecyclerView mSkuGrid;

    private TextView mOpenAllBtn, mReplaceBtn;

    private RelativeLayout mBoxLayout;
    private ImageView mMirrorBtn;
    private ImageView mShareBtn, mCollectBtn;
    private ImageView mMusicBtn, mPayBtn;
    private ImageView mDanMuBtn;
    private TextView boughtNum;
    private DanmakuView mDanmuView;

    private DanmuController mDanmuController;

    /**
     * Only mIsDanMuOpen has an initializer here. initUserDefault overwrites all three from
     * preferences, and onClick keeps them in step with their buttons.
     */
    private boolean mIsMusicOpen, mIsPayHintOpen, mIsDanMuOpen = true;
    /**
     * Number of cells the grid shows, real skus plus empty placeholders. computeGridSize
     * recomputes it before each grid build; the default 9 matches the default 3 by 3 layout.
     */
    private int totalSkuCount = 9;

    /**
     * 队列状态
     */
    private BlindBoxQueueController mQueueController;
    private MusicPlayer mBgMusicManager; //@ 背景音乐
    private MusicPlayer mSoundPlayer; //@ 开箱音效

    // Sku 列表
    private List<SkuBean> mSkuList = new ArrayList<>();
    /**
     * Adapter of the sku grid. buildSkuList, changeSkuGridViewToSold and markSkuSold push mSkuList
     * into it.
     */
    private AssemblyRecyclerAdapter mSkuAdapter;
    private AssemblyRecyclerAdapter mQueueUserAdapter;
    private SkuItemAdapterFactory mSkuAdapterFactory;
    private Y_DividerItemDecoration mGridDivider;
    /**
     * Defaults used by initSkuRecycler before any detail is bound; computeGridSize changes them
     * per box type and mode.
     */
    private int mSkuColumnCount = 3;
    private int mSkuRowCount = 3;
    /**
     * 倒计时相关
     */
    private boolean mTimeIsReady = false; // 排队倒计时是否已结束
    /**
     * Last confirm dialog created. getSubIdsWhenRefresh and dismissTwistDialog read it only while
     * it is showing.
     */
    private BoxPayConfirmDialog boxPayConfirmDialog;
    /**
     * Queue-timeout dialog. While it is showing, updateQueue ignores queue updates, and
     * showTimeoutDialog avoids creating a second one.
     */
    private ConfirmDialog dialogTimeout;
    private PayWaitDialog dialogPayWait;
    private ConfirmDialog soldOutDialog;

    private BoxDetailDialog boxCouponDialog;
    private ConfirmDialog needPurRight;

    /**
     * Box id copied from the bound detail. loadSpuDetail sends it as the queue id for reload types
     * 0 and 1 in blind mode, and it is refreshed after a new box is loaded.
     */
    private int boxId;
    private String mSpuId;
    private AggApi mApi;
    private BlindBoxApi mBlindBoxApi;
    /**
     * 1 means blind box with a queue; 2 means a fixed 3 by 3 grid. It also picks the product type
     * sent to the server and the location flag used in statistics.
     */
    private int mBoxMode;

    /**
     * One-shot guard so the turn-reached reload in refreshQueueTime runs only once per queue
     * start. It is preset when the turn is already held and cleared again in onBlindBoxRefreshed.
     */
    private boolean isAnimator;


    /**
     * All three constructors funnel into initView, so the view builds the same way whether created
     * in code or inflated from XML.
     */
    public AggDetailHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public AggDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public AggDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Order matters: the views must be found before listeners, recyclers and defaults use them,
     * and the queue controller is created last, in initUserDefault.
     */
    private void initView(Context context) {
        mContext = context;

        // Inflating with this view as the root attaches the layout as its child, and the call
        // returns the root itself, so mRoot is this view.
        mRoot = LayoutInflater.from(context).inflate(R.layout.agg_layout_agg_detail_header, this);
        // Every later init step dereferences fields assigned here, so this must run first.
        findViews(mRoot);
        initListeners();
        initQueueRecycler();

        initSkuRecycler();
        initUserDefault();
    }

    /**
     * Horizontal list of queued users. The adapter starts with no data and is filled only by
     * updateQueue.
     */
    private void initQueueRecycler() {
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mQueueRecycler.setLayoutManager(lm);

        mQueueUserAdapter = new AssemblyRecyclerAdapter((List) null);
        QueueUserItemFactory queueUserItemFactory = new QueueUserItemFactory();
        mQueueUserAdapter.addItemFactory(queueUserItemFactory);
        mQueueRecycler.setAdapter(mQueueUserAdapter);
    }

    /**
     * Starts or restarts queue polling for the current box. It applies only in blind mode while
     * the middle box is not sold out, and it expects blindBoxQueueBean to be set on the detail.
     */
    private void refreshQueueTime(final boolean animation) {
        if (mBoxMode != 1) {
            return;
        }

        if (mSpuDetailBean.blindBoxQueueBean.isMiddleBoxSaleEnd) {
            return;
        }

        // When the user already holds the turn, the detail just bound is current. Presetting the
        // guard stops the first callback from reloading it again.
        if (mSpuDetailBean.blindBoxQueueBean.isMyTurn) {
            isAnimator = true;
        }

        // 排队
        mQueueController.startQueue(mFragment, mSpuId, boxId, mSpuDetailBean.wheel_training_time,
                animation, new BlindBoxQueueController.BlindBoxQueueCallback() {
                    @Override
                    public void onQueueSuccess(BlindBoxQueueBean _blindBoxQueueBean, CodeMsgBean result) {
                        // A null queue bean in a reply is ignored, and the previous queue state
                        // stays.
                        if (null != _blindBoxQueueBean) {
                            mSpuDetailBean.setBlindBoxQueueBean(_blindBoxQueueBean);
                            // On the first reply that reports the user's turn, reload the same box
                            // with type 0 so prices and grid reflect the user's box; later turn
                            // replies are skipped by the guard.
                            if (_blindBoxQueueBean.isMyTurn) {
                                if (!isAnimator) {
                                    isAnimator = true;
                                    loadSpuDetail(0, false);
                                }
                            } else {
                                // Passing false updates the queue list without restarting the
                                // five-minute countdown on every poll.
                                updateQueue(_blindBoxQueueBean, false);
                                // A sold-out reply greys every cell, disables the buttons, cancels
                                // the countdown and stops polling before the sold-out dialog is
                                // shown.
                                if (_blindBoxQueueBean.isMiddleBoxSaleEnd) { // @ 盲盒已售罄
                                    changeSkuGridViewToSold();
                                    refreshOpenAllAndReplaceUI(); // 设置已售罄
                                    mQueueTimerText.cancelTimer(); // 清空
                                    mQueueController.stop();
                                    // @ 展示买光了弹窗
                                    showSoldOutView();
                                }
                            }
                        }
                    }

                    @Override
                    public void onQueueError(ApiException e) {

                    }
                });
    }

    /**
     * Sends the quit request only while the controller is still running. stop is always called
     * afterwards, so a second call sends nothing.
     */
    public void leaveQueue() {
        // 排队仍在进行时，先退出队列
        if (!mQueueController.isStopped()) {
            getBoxInfoFromServer();
        }
        mQueueController.stop();
    }

    /**
     * @ 盲盒售罄
     * @ 将 SkuView 改为空盒（已售）
     */
    private void changeSkuGridViewToSold() {
        // Sets every non-null cell, empty placeholders included, to state 4, which the comment
        // above describes as an empty sold box, then hands the list back to the adapter.
        if (null != mSkuList) {
            for (SkuBean skuBean : mSkuList) {
                if (null != skuBean && skuBean.sku_state != 4) {
                    skuBean.sku_state = 4;
                }
            }
        }

        if (null != mSkuAdapter) mSkuAdapter.setDataList(mSkuList);
    }

    /**
     * 初始化默认设置
     */
    private void initUserDefault() {
        // Balance first, then the three toggles restored from preferences, with each key
        // defaulting to on when it has never been written.
        refreshBalance();

        //@ 设置音乐是否开启
        mIsMusicOpen = SpUtils.getInstance().getBoolean("IS_MUSIC_OPEN", true);
        mMusicBtn.setSelected(mIsMusicOpen);

        // The same keys are read again by startDanMuPlay and startBgMusic and written by onClick,
        // so renaming one must be done everywhere.
        mIsPayHintOpen = SpUtils.getInstance().getBoolean("IS_PAY_HINT_OPEN", true);
        mPayBtn.setSelected(mIsPayHintOpen);

        mIsDanMuOpen = SpUtils.getInstance().getBoolean("IS_DAN_MU_OPEN", true);
        mDanMuBtn.setSelected(mIsDanMuOpen);

        mBgMusicManager = new MusicPlayer();
        mSoundPlayer = new MusicPlayer();

        // refreshQueueTime, leaveQueue, onClick and onPageDestroy call this controller without
        // null checks, so they rely on construction having finished.
        mQueueController = new BlindBoxQueueController();
    }


    /**
     * Three states: logged out shows only the not-logged-in text; logged in without user info
     * shows 0.00 formatted; otherwise it shows the balance string from the user info. It does
     * nothing before findViews has run.
     */
    public void refreshBalance() {
        if (null != mBalanceText && null != mHintText) {
            // 设置余额
            if (!UserDataHelper.isLogin()) {
                mHintText.setVisibility(GONE);
                mBalanceText.setVisibility(VISIBLE);
                mBalanceText.setText("未登录");
                return;
            }

            mHintText.setVisibility(VISIBLE);
            mBalanceText.setVisibility(VISIBLE);
            if (null == UserDataHelper.getUserInfo()) {
                mBalanceText.setText(FormatUtils.formatNumber(0.0, "0.00"));
                return;
            }

            String userBalance = UserDataHelper.getUserInfo().getUserBalanceNumberSir();
            mBalanceText.setText(userBalance);
        }
    }

    /**
     * Sets the mode and spu id that the rest of the class reads, so it must precede bindSpuDetail.
     * It also lays out the title and installs the queue-timeout listener.
     */
    public void bindBoxData(final AggFragment fragment, String spuId, final int boxMode) {
        mFragment = fragment;
        mSpuId = spuId;
        mBoxMode = boxMode;

        // Blind mode shows the queue timer and the user list, and moves the title below the
        // recharge view with a 20 dp gap.
        if (mBoxMode == 1) {
            mQueueTimerText.setVisibility(View.VISIBLE);
            mQueueRecycler.setVisibility(View.VISIBLE);

            boughtNum.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mGoodsTextview.getLayoutParams();
            // -1 is ConstraintLayout's unset value, which removes the top-to-top constraint so the
            // top-to-bottom constraint takes effect.
            layoutParams.topToTop = -1;
            layoutParams.topToBottom = R.id.agg_recharge_textview;
            layoutParams.topMargin = ScreenUtils.dpToPx(20);
            mGoodsTextview.setLayoutParams(layoutParams);
        } else {
            mQueueTimerText.setVisibility(View.GONE);
            mQueueRecycler.setVisibility(View.GONE);

            boughtNum.setVisibility(View.GONE);
            // In other modes the title is centred vertically on the recharge view by tying its top
            // and bottom to that view.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mGoodsTextview.getLayoutParams();
            layoutParams.topToTop = R.id.agg_recharge_textview;
            layoutParams.bottomToBottom = R.id.agg_recharge_textview;
            layoutParams.topMargin = 0;
            mGoodsTextview.setLayoutParams(layoutParams);

        }

        //@ 排队计时刷新数据
        mQueueTimerText.setTimeListener(new TimeRunTextView.TimeListener() {
            @Override
            public void onTimeStart() {

            }

            @Override
            public void onTimeEnd() {
                //@ 当前排队时间结束，显示时间已过
                if (null != fragment && null != fragment.getActivity()) {
                    // Only a countdown that ends while the user holds the turn counts as a
                    // timeout; mTimeIsReady then lets onPageResume show the timeout dialog again.
                    if (null != mSpuDetailBean && mSpuDetailBean.blindBoxQueueBean.isMyTurn) {
                        // The work is posted to the activity's UI thread because it stops the
                        // queue and shows a dialog.
                        fragment.getActivity().runOnUiThread(() -> {
                            // 上报统计
                            trackBoxStart();

                            mTimeIsReady = true;
                            mQueueController.stop();
                            showTimeoutDialog(); // 盒子已失效，弹出弹框提示
                        });
                    }
                }
            }
        });
    }

    //@【定时器】限时抢时间结束，刷新数据
    private void refreshAfterRunTime() {
        // Its return value is ignored; the three refreshes below then read the detail again.
        mSpuDetailBean.getPriceAfterRunTime();

        refreshPrice();
        refreshLimitAndArriveTime();
        refreshArriveTime();
    }

    /**
     * Shows the non-cancelable timeout dialog only while the page is visible. Confirm replaces the
     * box; cancel goes back to the list.
     */
    private void showTimeoutDialog() {
        //@ 盒子已失效，弹出弹框提示
        if (null == mFragment || !mFragment.isPageVisible()) {
            return;
        }

        // A new dialog is created only when none is showing, so repeated timer ends or page
        // resumes do not stack dialogs.
        if (null == dialogTimeout || !dialogTimeout.isShowing()) {
            dialogTimeout = ConfirmDialog.newInstance("", "长时间未操作，已失效", "返回列表", "换一盒");
            dialogTimeout.setCancelableOnTouch(false);
            dialogTimeout.setCancelableOnBack(false);
            dialogTimeout.show(mFragment.getFragmentManager(), mFragment.getTag());
            dialogTimeout.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    dialogTimeout.dismiss();
                    // performClick goes through onClick, so the replace runs its fast-click check,
                    // statistics, queue stop and new-box load.
                    mReplaceBtn.performClick();

                    // The last statistics argument is 0 for the replace choice and 1 for the
                    // back-to-list choice.
                    AggStatistics.trackTimeoutDialogClick(mSpuId, getSpuName(), String.valueOf(0));
                    if (null != boxCouponDialog && boxCouponDialog.isShowing()) { // 排队超时，隐藏弹框
                        boxCouponDialog.dismiss();
                    }
                }

                @Override
                public void onCancel(ConfirmDialog dialog) {
                    dialogTimeout.dismiss();
                    mFragment.backToList();

                    AggStatistics.trackTimeoutDialogClick(mSpuId, getSpuName(), String.valueOf(1));
                }
            });
        }
    }

    /**
     * 绑定数据
     */
    public boolean bindSpuDetail(AggFragment fragment, SpuDetailBean spuDetailBean) {
        // Always returns true. The box id copy is null-guarded, but refreshAll dereferences the
        // detail, so a null detail cannot be bound.
        mFragment = fragment;

        mSpuDetailBean = spuDetailBean;
        if (null != mSpuDetailBean) {
            this.boxId = mSpuDetailBean.box_id;
        }

        // Views are filled before queue polling starts, so the first queue reply updates a grid
        // that already exists.
        refreshAll();
        refreshQueueTime(false);

        startDanMuPlay();
        return true;
    }

    /**
     * 展示弹幕
     */
    private void startDanMuPlay() {
        // Needs the controller, the fragment and an spu id. The spu id comes from bindBoxData, so
        // danmu loads only if that ran first.
        if (null == mDanmuController || null == mFragment || TextUtils.isEmpty(mSpuId)) return;

        // Reads the preference directly rather than mIsDanMuOpen; both hold the same value after
        // initUserDefault.
        boolean isDanMuPlay = SpUtils.getInstance().getBoolean("IS_DAN_MU_OPEN", true);
        if (isDanMuPlay) {
            mDanmuController.load(mFragment, 1, mSpuId);
        }
    }

    /**
     * Grid cell taps are wired in initSkuRecycler through the item factory, not here.
     */
    private void initListeners() {
        mRechargeLayout.setOnClickListener(this);
        mHeadImgView.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mCollectBtn.setOnClickListener(this);
        mMusicBtn.setOnClickListener(this);
        mPayBtn.setOnClickListener(this);
        mDanMuBtn.setOnClickListener(this);
        mOpenAllBtn.setOnClickListener(this);
        mReplaceBtn.setOnClickListener(this);
        couponContainer.setOnClickListener(this);
    }

    /**
     * 设置 grid sku
     */
    private void refreshSkuGrid() {
        // Grid size must be computed before the layout is set up and the list is built, since both
        // read the column count and total cell count it sets.
        if (null == mSpuDetailBean || null == mSkuList || null == mSkuAdapter) return;

        // 根据结果配置 空格数
        computeGridSize();

        // 设置
        setupSkuGrid();

        List<SkuBean> list = buildSkuList();

        mSkuAdapter.setDataList(list);
    }

    /**
     * 构建实际商品列表，包括空格
     */
    private List<SkuBean> buildSkuList() {
        // Builds the displayed cells from a shuffled copy of the detail's skus, so each refresh
        // shows a new order and the detail's own list keeps its order.
        int spu_box_type = mSpuDetailBean.mSpuBean.spu_box_type;
        mSkuList = new ArrayList<>(mSpuDetailBean.mSkuList);
        Collections.shuffle(mSkuList); // 将集合随机排序

        // 构建空盒子
        int mSkuListCount = mSkuList.size();
        // 商品数量不超过盒数时，用空盒补足总格数
        if (mSkuListCount <= spu_box_type) {
            // Example with mode 1 and spu_box_type 5: totalSkuCount is 6, so 3 real skus get 3
            // empty cells appended. Math.max keeps the count at zero if there are more real skus
            // than cells.
            int restAdd = Math.max(0, totalSkuCount - mSkuListCount);
            for (int i = 0; i < restAdd; i++) {
                mSkuList.add(new SkuBean()); // 加入空盒
            }
        } else {
            // Example with spu_box_type 5 and 8 real skus: only the first 5 shuffled skus are
            // kept, and 1 empty cell brings the total to 6.
            mSkuList = mSkuList.subList(0, spu_box_type);

            // 判断 subList 后的数量是否够总格数
            if (mSkuList.size() <= totalSkuCount) {
                int emptyBoxCount = totalSkuCount - mSkuList.size();
                for (int i = 0; i < emptyBoxCount; i++) {
                    mSkuList.add(new SkuBean()); // 加入空盒
                }
            }
        }

        // 重新设置，如果售卖结束
        if (isQueueFinished()) {
            changeSkuGridViewToSold();
        }

        return mSkuList;
    }

    /**
     * Does not null-check the queue bean, unlike isMiddleBoxSaleEnd, so it expects queue data to
     * be present in blind mode.
     */
    private boolean isQueueFinished() {
        return isBlindBox() && mSpuDetailBean.blindBoxQueueBean.isMiddleBoxSaleEnd;
    }

    /**
     * 更新排队队列
     */
    private void updateQueue(BlindBoxQueueBean blindBoxQueueBean, boolean refreshPriceUnderCondition) {
        // Applies only in blind mode. An empty user list or a showing timeout dialog leaves both
        // the list and the countdown as they are.
        if (mBoxMode != 1) return;

        if (null != blindBoxQueueBean && null != blindBoxQueueBean.queueUserList
                && blindBoxQueueBean.queueUserList.size() > 0 && null != mQueueUserAdapter
                && (null == dialogTimeout || !dialogTimeout.isShowing())) { // 失效弹框显示时不更新
            // The second argument becomes the countdown-restart flag in updateQueueState: true
            // after a full refresh, false for polling replies.
            mQueueUserAdapter.setDataList(blindBoxQueueBean.queueUserList);

            // 更新队列状态
            updateQueueState(blindBoxQueueBean, refreshPriceUnderCondition);
        }
    }

    /**
     * Requires mSpuDetailBean and its mSpuBean to be non-null; every step below reads them
     * directly.
     */
    private void refreshAll() {
        // 1.刷新购买权
        refreshBugRightGame();

        // 2.banner 封面
        ImageLoader.loadSimple(mContext, mSpuDetailBean.machineHeaderCover, R.mipmap.agg_ink_bg_blind, mHeadImgView);

        // 3.收藏
        mCollectBtn.setSelected(mSpuDetailBean.user_fav);

        // 4. 音乐播放
        startBgMusic();

        // 5.刷新限时
        refreshLimitAndArriveTime();

        // 6.标题
        if (!TextUtils.isEmpty(mSpuDetailBean.mSpuBean.spu_title)) {
            mGoodsTextview.setText(mSpuDetailBean.mSpuBean.spu_title);
        }

        // 7.刷新到货时间
        refreshArriveTime();

        // 8. 价格
        refreshPrice();

        // 9.优惠券
        refreshDiscount();

        // 10. sku view
        refreshSkuGrid();

        // 11. 开箱，重抽
        refreshOpenAllAndReplaceUI();

        // 12. 排队与编号
        refreshBoxNumberInfo();
    }

    /**
     * The message shows the remaining prebuy_num count. Callers run this again after payments and
     * pay-info replies change that count.
     */
    private void refreshBugRightGame() {
        if (mSpuDetailBean.mSpuBean.isNeedPurRight) {
            gamePurText.setVisibility(View.VISIBLE);
            gamePurText.setText("该商品需要购买权，您当前拥有" + mSpuDetailBean.prebuy_num + "次购买机会");
        } else {
            gamePurText.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新限时
     */
    private void refreshLimitAndArriveTime() {
        // limitLeftTime is read as a deadline on the SystemClock.elapsedRealtime clock. For
        // example, a deadline 60,000 ms ahead of now starts a 60 second countdown.
        SpuBean spuBean = mSpuDetailBean.mSpuBean;
        boolean isLimit = spuBean.isLimit;
        long endTime = spuBean.limitLeftTime;

        // INVISIBLE rather than GONE keeps the limit line's space, so the layout does not shift
        // when the countdown appears or ends.
        timelimitText.setVisibility(isLimit ? VISIBLE : View.INVISIBLE);
        if (isLimit) {
            timelimitText.setSplStr("限时抢 ");
            timelimitText.startCountdownOrDays(endTime - SystemClock.elapsedRealtime(), 4, true);

            // The listener is set again on each refresh. When the limit ends, prices are
            // recalculated and the pay info is fetched again.
            timelimitText.setTimeListener(new TimeRunTextView.TimeListener() {
                @Override
                public void onTimeStart() {

                }

                @Override
                public void onTimeEnd() {
                    if (null != mFragment) {
                        mFragment.getActivity().runOnUiThread(() -> {
                            refreshAfterRunTime();

                            // 在这里刷新支付页
                            loadPayInfo();
                        });
                    }
                }
            });
        }
    }

    /**
     * Fetches pay info for the current selection. Errors are ignored, and a null bean changes
     * nothing.
     */
    private void loadPayInfo() {
        if (null == mApi) mApi = new AggApi(mFragment);

        mApi.getPayInfo(new ParserSubscriber<PayInfoBean>() {
            @Override
            protected void onSuccess(PayInfoBean bean, CodeMsgBean result) {
                if (null != bean) {
                    // The spu bean is replaced before applyPayInfo so that the refreshes below
                    // read the server's updated prices and flags.
                    mSpuDetailBean.mSpuBean = bean.mSpuBean;
                    applyPayInfo(bean);
                }
            }

            @Override
            protected void onError(ApiException e) {

            }
        }, mSpuId, getSubIdsWhenRefresh(), getProductType());
    }

    /**
     * While the confirm dialog is open, its chosen ids are used so the refreshed prices match what
     * the user sees; otherwise all openable cells are used.
     */
    private String getSubIdsWhenRefresh() {
        // 如果正在显示下单弹框，那就用已选择的ID
        if (null != boxPayConfirmDialog && boxPayConfirmDialog.isShowing()) {
            return boxPayConfirmDialog.getSubIds();
        }
        // 否则使用全部可开的盒子
        return OrderRequest.buildSkuIds(getAllCanUseBox());
    }

    /**
     * Refreshes only the views that depend on pay info, and pushes the new bean into the confirm
     * dialog if it is open.
     */
    private void applyPayInfo(PayInfoBean payBean) {
        // 刷新余额
        refreshBalance();

        // 刷新购买权
        refreshBugRightGame();

        // 刷新价格
        refreshPrice();

        // 刷新限时
        refreshLimitAndArriveTime();

        // 刷新到货时间
        refreshArriveTime();


        //@ 刷新支付弹框里的相关参数
        if (null != boxPayConfirmDialog && boxPayConfirmDialog.isShowing()) {
            boxPayConfirmDialog.updatePayInfo(payBean);
        }
    }

    /**
     * 刷新开箱按钮
     */
    private void refreshOpenAllAndReplaceUI() {
        // Checked in order: not yet on sale disables both buttons; a sold-out blind box or an
        // empty sku list shows sold out; a blind box with nothing left to open disables only
        // open-all; otherwise both are enabled.
        if (!isOnSale()) {
            mOpenAllBtn.setText("即将开售");
            mOpenAllBtn.setEnabled(false);
            mReplaceBtn.setEnabled(false);
            return;
        }

        // isSkuListEmpty applies in every mode, so a detail with no skus always shows the sold-out
        // state.
        boolean isMiddleBoxSaleEnd = isBlindBoxSold() || isSkuListEmpty();
        if (isMiddleBoxSaleEnd) {
            mOpenAllBtn.setText("商品已售罄");
            mOpenAllBtn.setEnabled(false);
            mReplaceBtn.setEnabled(false);
        } else if (isBlindBox() && (isAllSkuOpened() || isMiddleBoxSaleEnd())) {
            mOpenAllBtn.setText("全开");
            mOpenAllBtn.setEnabled(false);
            mReplaceBtn.setEnabled(true);
        } else {
            mOpenAllBtn.setText("全开");
            mOpenAllBtn.setEnabled(true);
            mReplaceBtn.setEnabled(true);
        }

    }

    /**
     * 中盒是否售罄
     */
    private boolean isMiddleBoxSaleEnd() {
        // Null-safe form of the sold-out flag; it is false outside blind mode or without queue
        // data.
        if (null != mSpuDetailBean && null != mSpuDetailBean.blindBoxQueueBean) {
            if (isBlindBox()) {
                return mSpuDetailBean.blindBoxQueueBean.isMiddleBoxSaleEnd;
            }
        }
        return false;
    }

    /**
     * Without a detail or spu bean this counts as not on sale, which routes clicks to the
     * not-on-sale dialog.
     */
    private boolean isOnSale() {
        if (null != mSpuDetailBean && null != mSpuDetailBean.mSpuBean) {
            return mSpuDetailBean.mSpuBean.isScaled();
        }

        return false;
    }

    /**
     * Only blind-box mode treats isBlindBoxSpuSaleEnd as sold out.
     */
    private boolean isBlindBoxSold() {
        return mSpuDetailBean.isBlindBoxSpuSaleEnd && isBlindBox();
    }

    private boolean isSkuListEmpty() {
        return null == mSpuDetailBean || null == mSpuDetailBean.mSkuList
                || mSpuDetailBean.mSkuList.size() <= 0;
    }

    /**
     * 是否没有未开箱的商品
     */
    private boolean isAllSkuOpened() {
        // Checks the detail's own sku list, not the padded grid list. It returns true for a null
        // or empty list and false as soon as one item has state 0.
        if (null != mSpuDetailBean.mSkuList) {
            for (SkuBean item : mSpuDetailBean.mSkuList) {
                if (item.sku_state == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 刷新到货时间
     */
    private void refreshArriveTime() {
        // Before sale this shows the sale start as a countdown or as days left. On sale it shows
        // either a flash-sale preview or the expected arrival date, and then starts any pending
        // flash-sale countdown.
        SpuBean spuBean = mSpuDetailBean.mSpuBean;

        if (!spuBean.isScaled()) {
            arriveTipText.setVisibility(View.VISIBLE);
            arriveTipText.setText("开售时间：");

            // 判断开售时间是否少于一天
            if (spuBean.isSaleLeftOneDay) {
                mArriveTimeText.setVisibility(VISIBLE);
                setSaleRunTime(spuBean);
            } else {
                mArriveTimeText.setVisibility(VISIBLE);
                mArriveTimeText.setText("还剩" + spuBean.leftDay + "天");
            }
        } else {
            if (spuBean.isStock()) {
                // A stocked item that is not yet in its active window but has a future limit shows
                // the preview start time, plus the price unless the minimum active price formats
                // as ¥0.
                if (!spuBean.isActive() && spuBean.isFutureLimit) {
                    arriveTipText.setVisibility(View.VISIBLE);
                    mArriveTimeText.setVisibility(View.INVISIBLE);
                    if (!"¥0".equals(spuBean.getMinActivePrice())) {
                        arriveTipText.setText("秒杀预告：" + FormatUtils.formatDate(spuBean.limit_future_starttime,
                                "MM月dd日 HH:mm") + " 秒杀价：" + spuBean.getMinActivePrice());
                    } else {
                        arriveTipText.setText("秒杀预告：" + FormatUtils.formatDate(spuBean.limit_future_starttime, "MM月dd日 HH:mm"));
                    }
                } else {
                    mArriveTimeText.setVisibility(View.GONE);
                    arriveTipText.setVisibility(View.GONE);
                }
            } else if (spuBean.isDeposit()) {
                arriveTipText.setVisibility(View.VISIBLE);
                mArriveTimeText.setVisibility(View.INVISIBLE);
                String date = spuBean.setTime(spuBean.spu_arrived_time);
                arriveTipText.setText("预计到货时间：" + date);
            } else {
                mArriveTimeText.setVisibility(View.GONE);
                arriveTipText.setVisibility(View.GONE);
            }

            // 处理定时锁价的时间
            if (spuBean.isFutureLimit) {
                setFutureRunTime(spuBean);
            }
        }
    }

    /**
     * 设置开始的秒杀时间
     */
    private void setFutureRunTime(SpuBean spuBean) {
        // leftFutureTime is a deadline on the elapsedRealtime clock. For example, 90,000 ms ahead
        // gives a 90 second countdown; a deadline already passed starts no timer.
        long endTime = spuBean.leftFutureTime - SystemClock.elapsedRealtime();

        if (endTime > 0) {
            mArriveTimeText.startCountdown(endTime, 2);

            mArriveTimeText.setTimeListener(new TimeRunTextView.TimeListener() {
                @Override
                public void onTimeStart() {

                }

                @Override
                public void onTimeEnd() {
                    if (null != mFragment && null != mFragment.getActivity()) {
                        // When the countdown ends, prices are recalculated locally, and then pay
                        // info is fetched to match the server.
                        AppUtils.getActivity(mFragment.getActivity()).runOnUiThread(() -> {
                            onFutureRunEnded();

                            // 刷新支付页
                            loadPayInfo();
                        });
                    }
                }
            });
        }
    }

    /**
     * 设置未开售时的倒计时
     */
    private void setSaleRunTime(SpuBean spuBean) {
        // Uses the same arrive-time view as setFutureRunTime. When the countdown ends, the same
        // box is reloaded with type 1 so that the on-sale state comes from the server.
        long endTime = spuBean.leftSaleTime - SystemClock.elapsedRealtime();

        if (endTime > 0) {
            mArriveTimeText.startCountdown(endTime, 2);

            mArriveTimeText.setTimeListener(new TimeRunTextView.TimeListener() {
                @Override
                public void onTimeStart() {

                }

                @Override
                public void onTimeEnd() {
                    if (null != mFragment && null != mFragment.getActivity()) {
                        AppUtils.getActivity(mFragment.getActivity()).runOnUiThread(() -> loadSpuDetail(1, false));
                    }
                }
            });
        }
    }

    //@ 秒杀预告时间结束，刷新数据
    private void onFutureRunEnded() {
        // The result is ignored; the refreshes below read the detail after the call.
        mSpuDetailBean.getPriceAfterFutureRunTime();

        refreshPrice();
        refreshLimitAndArriveTime();
        refreshArriveTime();
    }

    /**
     * 刷新价格
     */
    private void refreshPrice() {
        // Fills the deposit, final-payment and original-price views. The block after the if/else
        // sets visibility and text for all three again, so that block decides what finally shows.
        boolean hasPrice = false; // 是否有定金提示
        SpuBean spuBean = mSpuDetailBean.mSpuBean;
        String priceStr = "";
        // Outside the active window: the deposit hint, the tail price and the spu price each go to
        // their own view.
        if (!spuBean.isActive()) {
            if (TextUtils.isEmpty(spuBean.showDepositHint)) {
                depositTextView.setVisibility(View.GONE);
            } else {
                depositTextView.setVisibility(VISIBLE);
                depositTextView.setText(spuBean.showDepositHint);
            }

            if (TextUtils.isEmpty(spuBean.showTailPrice)) {
                dialogOriginalPrice.setVisibility(View.GONE);
            } else {
                dialogOriginalPrice.setVisibility(VISIBLE);
                dialogOriginalPrice.setText(spuBean.showTailPrice);
            }

            finalPaymentTextView.setVisibility(VISIBLE);
            finalPaymentTextView.setText(spuBean.showSpuPrice);
        } else {
            // Inside the active window, the deposit hint and the spu price are concatenated into
            // one text.
            if (!TextUtils.isEmpty(spuBean.showDepositHint)) {
                hasPrice = true;
                priceStr += spuBean.showDepositHint;
            }
            priceStr += spuBean.showSpuPrice;

            //@ 设置定金价格
            depositTextView.setVisibility(VISIBLE);
            depositTextView.setText(priceStr);

            if (TextUtils.isEmpty(spuBean.showTailPrice)) {
                finalPaymentTextView.setVisibility(View.GONE);
            } else {
                finalPaymentTextView.setVisibility(VISIBLE);
                finalPaymentTextView.setText(spuBean.showTailPrice);
            }

            if (TextUtils.isEmpty(spuBean.showOriginalDelinePrice)) {
                dialogOriginalPrice.setVisibility(View.GONE);
            } else {
                dialogOriginalPrice.setVisibility(VISIBLE);
                dialogOriginalPrice.setText(spuBean.showOriginalDelinePrice);
            }
            // The formatted max sku price replaces the text set just above. With the ¥0.##
            // pattern, 12.5 becomes ¥12.5 and 12 becomes ¥12.
            dialogOriginalPrice.setText(FormatUtils.formatNumber(spuBean.sku_price_max, "¥0.##"));
            // setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is
            // switched back on right after the strike-through is applied.
            dialogOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            dialogOriginalPrice.getPaint().setAntiAlias(true);
        }

        //@ 设置定金价格
        if (!TextUtils.isEmpty(spuBean.showDepositHint)) {
            hasPrice = true;
        }
        boolean hasFinalPrice = !TextUtils.isEmpty(spuBean.showSpuPrice);
        boolean hasTailPrice = !TextUtils.isEmpty(spuBean.showTailPrice);
        boolean hasOriginalPrice = !TextUtils.isEmpty(spuBean.showOriginalDelinePrice);
        String tailPrice = spuBean.showTailPrice;
        String originalPrice = spuBean.showOriginalDelinePrice;
        // Example: hint A and price B give the text A:B; with no hint it is just B; with no spu
        // price the deposit view is hidden.
        if (hasFinalPrice) {
            if (hasPrice) {
                priceStr = spuBean.showDepositHint + ':' + spuBean.showSpuPrice;
            } else {
                priceStr = spuBean.showSpuPrice;
            }
        } else {
            priceStr = "";
        }
        // The tail and original-price views are shown only when their strings are non-empty, and
        // the original price always gets the strike-through.
        depositTextView.setVisibility(TextUtils.isEmpty(priceStr) ? View.GONE : VISIBLE);
        finalPaymentTextView.setVisibility(hasTailPrice ? VISIBLE : View.GONE);
        dialogOriginalPrice.setVisibility(hasOriginalPrice ? VISIBLE : View.GONE);
        depositTextView.setText(priceStr);
        finalPaymentTextView.setText(tailPrice);
        dialogOriginalPrice.setText(originalPrice);
        dialogOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        dialogOriginalPrice.getPaint().setAntiAlias(true);
    }

    /**
     * 优惠券
     */
    private void refreshDiscount() {
        // Coupon chips are shown only when the spu allows coupons and is not a part-deposit item.
        // The container is hidden when there are no tags.
        SpuBean mSpuBean = mSpuDetailBean.mSpuBean;
        if (mSpuBean.isCancoupon && !mSpuBean.isPartDeposit()) {
            List<String> couponTags = mSpuDetailBean.getCouponTags();
            couponContainer.setVisibility(couponTags.size() > 0 ? View.VISIBLE : View.GONE);
            // Old chips are removed first so repeated refreshes do not pile up duplicates.
            couponContainer.removeAllViews();
            for (String couponTag : couponTags) {
                TextView couponView = new TextView(getContext());
                // Each chip uses 10 sp text, 5 dp side padding and a 5 dp right margin, and fills
                // the row height.
                couponView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                couponView.setTextColor(ContextCompat.getColor(getContext(), R.color.agg_color_yellow1));
                couponView.setGravity(Gravity.CENTER);
                couponView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.agg_yellow_14dp));
                couponView.setPadding(ScreenUtils.dpToPx(5), 0, ScreenUtils.dpToPx(5), 0);
                couponView.setText(couponTag);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.rightMargin = ScreenUtils.dpToPx(5);
                couponContainer.addView(couponView, layoutParams);
            }
        } else {
            couponContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新排队信息与盒子编号
     */
    private void refreshBoxNumberInfo() {
        // Blind mode only: updates the queue with countdown restart, then shows the box number
        // when spu_sn is present.
        if (mBoxMode == 1) {

            // update queue ui
            updateQueue(mSpuDetailBean.blindBoxQueueBean, true);

            if (!TextUtils.isEmpty(mSpuDetailBean.mSpuBean.spu_sn)) {
                boughtNum.setText("No." + mSpuDetailBean.mSpuBean.spu_sn);
            }
        }
    }


    /**
     * 更新队列状态
     */
    private void updateQueueState(BlindBoxQueueBean blindBoxQueueBean, boolean animation) {
        // Requires blind mode, a queue bean and the timer view. On the user's turn the countdown
        // may start; otherwise the timer is cancelled and shows the busy text.
        if (mBoxMode != 1 || null == blindBoxQueueBean || null == mQueueTimerText) {
            return;
        }

        if (blindBoxQueueBean.isMyTurn) { // 轮到我了
            startQueueTimer(animation);
        } else {
            mQueueTimerText.cancelTimer();
            mQueueTimerText.setText("操作中");
        }
    }

    /**
     * 开始计时
     */
    private void startQueueTimer(boolean resetByNet) {
        // Always clears mTimeIsReady, even when resetByNet is false and no new countdown starts,
        // so a pending timeout no longer counts.
        if (mBoxMode != 1 || null == mQueueTimerText) {
            return;
        }

        mTimeIsReady = false;
        if (resetByNet) {
            // 5 × 60 × 1000 = 300,000 ms.
            mQueueTimerText.startCountdown(5 * 60 * 1000L, 3); // 5 分钟
        }
    }

    /**
     * 配置 grid 属性
     */
    private void computeGridSize() {
        // Derives the columns, rows and total cells from spu_box_type. Mode 1 rounds up to 3, 6 or
        // 9 cells in 3 columns; mode 2 is always 3 by 3.
        if (null != mSpuDetailBean && null != mSpuDetailBean.mSpuBean) {
            int spu_box_type = mSpuDetailBean.mSpuBean.spu_box_type;

            // 行列及个数显示控制
            if (mBoxMode == 1) {
                // A box type of 0 or less matches no branch in mode 1, so the previous values
                // stay.
                if (spu_box_type > 0 && spu_box_type <= 3) {
                    totalSkuCount = 3;
                    mSkuColumnCount = 3;
                    mSkuRowCount = 1;
                } else if (3 < spu_box_type && spu_box_type <= 6) {
                    totalSkuCount = 6;
                    mSkuColumnCount = 3;
                    mSkuRowCount = 2;
                } else if (6 < spu_box_type && spu_box_type <= 9) {
                    totalSkuCount = 9;
                    mSkuColumnCount = 3;
                    mSkuRowCount = 3;
                } else if (9 < spu_box_type) {
                    // Example with spu_box_type 10: 4 columns, ceil(10 / 4.0) = 3 rows, 12 cells
                    // in total.
                    mSkuColumnCount = 4;
                    mSkuRowCount = (int) Math.ceil(spu_box_type / 4.0);
                    totalSkuCount = mSkuColumnCount * mSkuRowCount;
                }
            } else if (mBoxMode == 2) {
                // 固定 3 * 3 为 9 格
                totalSkuCount = 9;
                mSkuColumnCount = 3;
                mSkuRowCount = 3;
            }
        }
    }

    /**
     * 设置 Sku Grid 的行列与分割线
     */
    private void setupSkuGrid() {
        // The item factory gets the same mode and column count so cell sizing matches the grid.
        if (null != mSkuAdapterFactory) {
            mSkuAdapterFactory.setBoxMode(mBoxMode).setColumnCount(mSkuColumnCount);
        }

        // A new layout manager is created each time so a changed column count takes effect.
        GridLayoutManager lm = new GridLayoutManager(mContext, mSkuColumnCount);
        mSkuGrid.setLayoutManager(lm);

        // Removing the previous decoration before adding a new one stops dividers from stacking
        // across refreshes.
        if (null != mGridDivider) { // 先移除一下，之后添加
            mSkuGrid.removeItemDecoration(mGridDivider);
        }
        // Every cell gets left and bottom lines. Only the last column adds a right line, and only
        // the first row adds a top line, so the grid forms a closed border without doubled edges.
        mGridDivider = new Y_DividerItemDecoration(mContext) {
            @Override
            public Y_Divider getDivider(int img) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                builder.setLeftSideLine(true, ContextCompat.getColor(mContext, R.color.normal_font_secondary), 1f, 0, 0);
                builder.setBottomSideLine(true, ContextCompat.getColor(mContext, R.color.normal_font_secondary), 1f, 0, 0);
                // Example with 3 columns: cells 2, 5 and 8 satisfy (img + 1) % 3 == 0 and get a
                // right line, while cells 0 to 2 get a top line.
                if ((img + 1) % mSkuColumnCount == 0) {
                    builder.setRightSideLine(true, ContextCompat.getColor(mContext, R.color.normal_font_secondary), 1f, 0, 0);
                }
                if (img + 1 <= mSkuColumnCount) {
                    builder.setTopSideLine(true, ContextCompat.getColor(mContext, R.color.normal_font_secondary), 1f, 0, 0);
                }
                return builder.create();
            }
        };
        mSkuGrid.addItemDecoration(mGridDivider);
    }

    /**
     * 扭蛋机动画
     */
    private void playTwistAnime() {
        // Slides the machine in from the screen's right edge, then swings to -100, 100, -50, 50 px
        // and settles at 0 over 1000 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(twistMachineLayout, "translationX", ScreenUtils.getScreenWidth(), -100, 100, -50, 50, 0);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                twistMachineLayout.setVisibility(View.VISIBLE);
                // Danmu is paused and hidden only if it is enabled and showing, and it is resumed
                // at the end whenever it is enabled.
                if (mIsDanMuOpen && null != mDanmuController && mDanmuController.isShowing()) {
                    mDanmuController.pause();
                    mDanmuController.hide();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != mDanmuController && mIsDanMuOpen) {
                    mDanmuController.resume();
                    mDanmuController.show();
                }
            }
        });
        animator.start();
    }


    /**
     * 是否盲盒模式
     */
    private boolean isBlindBox() {
        return mBoxMode == 1;
    }

    /**
     * 判断是否可以开箱，如果是盲盒页面，则需要轮到我的时候才可以开箱
     */
    private boolean canOpenBox() {
        // False when logged out or without a detail. In blind mode the box must also be open and
        // it must be the user's turn; other modes only need a login.
        boolean result = true;
        if (null != mSpuDetailBean && UserDataHelper.isLogin()) {
            if (isBlindBox()) {
                if (!mSpuDetailBean.blindBoxQueueBean.box_open_status ||
                        !mSpuDetailBean.blindBoxQueueBean.isMyTurn) {
                    result = false; // 不满足开箱条件
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 初始化 `Sku RecyclerView Adapter`
     */
    private void initSkuRecycler() {
        // The column count here is the default 3; setupSkuGrid replaces the layout manager once a
        // detail is bound.
        GridLayoutManager lm = new GridLayoutManager(mContext, mSkuColumnCount);
        mSkuGrid.setLayoutManager(lm);

        mSkuAdapter = new AssemblyRecyclerAdapter((List) null);
        mSkuAdapterFactory = new SkuItemAdapterFactory()
                .setListener(new SkuItemAdapterFactory.SkuItemAdapterFactoryListener() {
                    @Override
                    public void skuClickListener(SkuBean bean, int position) {
                        // Fast taps are dropped. Before the sale starts, a tap only shows the
                        // sale-time dialog.
                        if (!ClickUtils.isFastClick()) {
                            if (isOnSale()) {
                                onSkuClicked(bean, position);
                            } else {
                                showNotOnSaleDialog();
                            }
                        }
                    }
                });
        mSkuAdapter.addItemFactory(mSkuAdapterFactory);
        mSkuGrid.setAdapter(mSkuAdapter);
    }

    /**
     * Any case where canOpenBox is false, including being logged out, shows the queueing toast.
     */
    private void onSkuClicked(SkuBean skuBean, int index) {
        if (canOpenBox()) {
            // Cells that cannot be opened ignore taps, even on the user's turn.
            if (skuBean.canSkuOpen()) { // 仅未开箱可以操作
                ArrayList<SkuBean> skuBeans = new ArrayList<>();
                skuBeans.add(skuBean);

                List<Integer> posList = new ArrayList<>();
                posList.add(index);

                // A single cell is wrapped into one-element lists so it uses the same path as
                // open-all.
                tryOpenBoxes(skuBeans, posList, false);
            }
        } else {
            //@ 若不是自己的队列，点击屏蔽
            ToastUtils.show("排队中");
        }
    }

    /**
     * 一键开全部可开的盒子
     */
    private void openAllBoxes() {
        // Collects every openable cell and its grid index and sends them through the
        // purchase-right check as one order.
        if (canOpenBox()) {
            tryOpenBoxes(getAllCanUseBox(), getAllCanUseBoxPosition(), true);
        } else {
            //@ 若不是自己的队列，点击屏蔽
            ToastUtils.show("排队中");
        }
    }

    /**
     * Keeps cells that have a non-empty sku code and can be opened, in grid order.
     */
    private ArrayList<SkuBean> getAllCanUseBox() {
        ArrayList<SkuBean> skuBeanArrayList = new ArrayList<>();
        if (null != mSpuDetailBean && null != mSkuList && mSkuList.size() > 0) {
            SkuBean skuBean;
            for (int i = 0; i < mSkuList.size(); i++) {
                skuBean = mSkuList.get(i);
                if (null != skuBean && !TextUtils.isEmpty(skuBean.sku_code)
                        && skuBean.canSkuOpen()) {
                    skuBeanArrayList.add(skuBean);
                }
            }
        }
        return skuBeanArrayList;
    }

    /**
     * Uses the same filter and order as getAllCanUseBox, so the i-th index here is the grid
     * position of the i-th sku there.
     */
    private List<Integer> getAllCanUseBoxPosition() {
        List<Integer> skuBeanArrayList = new ArrayList<>();
        if (null != mSpuDetailBean && null != mSkuList && mSkuList.size() > 0) {
            SkuBean skuBean;
            for (int i = 0; i < mSkuList.size(); i++) {
                skuBean = mSkuList.get(i);
                if (null != skuBean && !TextUtils.isEmpty(skuBean.sku_code)
                        && skuBean.canSkuOpen()) {
                    skuBeanArrayList.add(i);
                }
            }
        }
        return skuBeanArrayList;
    }

    /**
     * The condition reduces to needing a purchase right while holding fewer than the number of
     * boxes. For example, 2 rights and 3 boxes show the dialog.
     */
    private void tryOpenBoxes(ArrayList<SkuBean> skuBeans, List<Integer> positions, boolean allAtOnce) {
        boolean requirePurchaseRight = mSpuDetailBean.mSpuBean.isNeedPurRight;
        boolean enoughPurchaseRight = mSpuDetailBean.prebuy_num >= skuBeans.size();

        //  是否需要购买权，是否购买权不足
        if (requirePurchaseRight && (!requirePurchaseRight || !enoughPurchaseRight)) {
            showPurchaseRightDialog();
            return;
        }

        openBoxes(skuBeans, positions, allAtOnce);
    }

    /**
     * An empty selection does nothing. Open-all always confirms; a single cell confirms only while
     * the pay hint toggle is on, otherwise it asks the server for pay info first.
     */
    private void openBoxes(ArrayList<SkuBean> skuBeans, List<Integer> positions, boolean allAtOnce) {
        if (null == skuBeans || skuBeans.size() <= 0) {
            return;
        }
        int boxCount = skuBeans.size();
        String skuSecIds = OrderRequest.buildSkuIds(skuBeans);

        if (allAtOnce) {
            showBoxPayConfirmDialog(boxCount, skuSecIds, skuBeans, positions, true);
        } else {
            if (mIsPayHintOpen) { // 展示支付弹窗
                showBoxPayConfirmDialog(boxCount, skuSecIds, skuBeans, positions, false);
            } else {
                // 直接下单
                requestOrderPayInfo(boxCount, skuSecIds, skuBeans, positions, false);
            }
        }
    }

    /**
     * Blind mode sends 2 and the other modes send 3 as the product type.
     */
    private int getProductType() {
        return mBoxMode == 1 ? 2 : 3;
    }

    /**
     * 请求订单的信息
     */
    private void requestOrderPayInfo(int boxCount, String skuSecIds, ArrayList<SkuBean> skuBeans,
                                     List<Integer> positions, boolean allAtOnce) {

        // The load layer is hidden on the failure paths, or later by whichever dialog or payment
        // step follows.
        showLoadLayer();

        // 确认支付前，先校验优惠券是否可用
        if (null == mApi) mApi = new AggApi(mFragment);

        mApi.getPayInfo(new ParserSubscriber<PayInfoBean>() {
            @Override
            protected void onSuccess(PayInfoBean bean, CodeMsgBean result) {
                // A reply without skus or an spu bean ends silently, leaving only the load layer
                // hidden.
                if (null == bean || null == bean.mSkuList || bean.mSkuList.size() <= 0 || null == bean.mSpuBean) {
                    hideLoadLayer();
                    return;
                }

                // Purchase-right data from the server is applied before deciding, so the check in
                // checkPurchaseRightThenPay uses fresh counts.
                updatePrebuyNum(bean);

                // 检查优惠券状态
                if (bean.checkCouponsCanUsedInTwist(calculateTotalPrice(bean), boxCount)) {
                    showBoxPayConfirmDialog(boxCount, skuSecIds, skuBeans, positions, allAtOnce);
                } else {
                    checkPurchaseRightThenPay(skuSecIds, allAtOnce, "", bean.mSkuList, positions);
                }
            }

            @Override
            protected void onError(ApiException e) {
                ToastUtils.show(e.getMessage());
                hideLoadLayer();
            }
        }, mSpuId, skuSecIds, getProductType());
    }

    /**
     * Sums each sku's selling price for the given spu. For example, two skus at 1500 and 2000 give
     * 3500.
     */
    private long calculateTotalPrice(PayInfoBean bean) {
        long totalPrice = 0;
        for (int i = 0; i < bean.mSkuList.size(); i++) {
            totalPrice += bean.mSkuList.get(i).getSkuSelPrice(bean.mSpuBean);
        }
        return totalPrice;
    }

    private void updatePrebuyNum(PayInfoBean bean) {
        mSpuDetailBean.prebuy_num = bean.prebuy_num;
        // can_prebuy equal to 1 makes a purchase right required; any other value clears the
        // requirement.
        mSpuDetailBean.mSpuBean.isNeedPurRight = bean.can_prebuy == 1;
        refreshBugRightGame();
        refreshBalance();
    }

    /**
     * 去购买确认弹框，用此弹框支付
     */
    private void showBoxPayConfirmDialog(int count, String ids, ArrayList<SkuBean> skuBeanList,
                                         List<Integer> positions, boolean allAtOnce) {
        // A copy of the list is passed so the dialog's list is separate from the caller's list.
        boxPayConfirmDialog = BoxPayConfirmDialog.newInstance(mSpuId, mSpuDetailBean,
                new ArrayList<SkuBean>(skuBeanList), ids, count,
                getProductType()
        );

        boxPayConfirmDialog.setListener(new BoxPayConfirmDialog.BoxPayConfirmDialogListener() {
            @Override
            public void onRightNowPayClick(PayInfoBean payInfoBean) {
                // Without pay info or an spu bean the pay button does nothing.
                if (null == payInfoBean || null == payInfoBean.mSpuBean) return;

                // The coupon chosen in the dialog is read at click time and travels with the
                // order.
                String couponId = boxPayConfirmDialog.getCouponId();
                checkPurchaseRightThenPay(ids, allAtOnce, couponId, payInfoBean.mSkuList, positions);
            }

            @Override
            public void onRechargeClick(long price) {
                // Recharge opens with the price the dialog passes in.
                mFragment.start((me.yokeyword.fragmentation.ISupportFragment) RechargeFragmentFactory.newInstance(price));
            }

            @Override
            public void onCouponClick(PayInfoBean payInfo) {
                if (null != payInfo) {
                    updatePrebuyNum(payInfo);
                }
            }
        });

        // Dismissing the dialog by any path clears the load layer started by the buy flow.
        boxPayConfirmDialog.setOnDismissListener(dialog -> hideLoadLayer());
        boxPayConfirmDialog.show(mFragment.getFragmentManager(), getFragmentTag());
    }

    /**
     * 检查是否需要购买权
     */
    private void checkPurchaseRightThenPay(String ids, boolean allAtOnce, String couponIds,
                                           ArrayList<SkuBean> skuBeanList, List<Integer> positions) {
        // Counts the skus returned by pay info, so the right check matches what will actually be
        // ordered.
        boolean requirePurchaseRight = mSpuDetailBean.mSpuBean.isNeedPurRight;
        boolean enoughPurchaseRight = mSpuDetailBean.prebuy_num >= skuBeanList.size();

        //  是否需要购买权，是否购买权不足
        if (requirePurchaseRight && (!requirePurchaseRight || !enoughPurchaseRight)) {
            dismissTwistDialog();
            showPurchaseRightDialog();
            return;
        }

        checkLoginAndPay(couponIds, ids, skuBeanList, positions, allAtOnce);
    }

    /**
     * Password-free users submit at once. Others see the password dialog, whose refresh callback
     * supplies the relId that is sent with the order.
     */
    private void checkLoginAndPay(String couponIds, String ids, ArrayList<SkuBean> skuBeanList, List<Integer> positions, boolean allAtOnce) {
        showLoadLayer();

        int timeLimitId = 0; //@ 本次支付的限时抢ID
        if (mSpuDetailBean.mSpuBean.isActive()) { //@ 当前时间是否在活动期
            timeLimitId = mSpuDetailBean.limit_id;
        }

        if (UserDataHelper.isPayPasswordFree()) {
            submitOrder(couponIds, ids, "", timeLimitId, skuBeanList, positions, allAtOnce);
        } else {
            dialogPayWait = new PayWaitDialog();
            // timeLimitId is reassigned above, so the anonymous listener needs this unchanged copy
            // to capture.
            int tempTimeLimitId = timeLimitId;
            dialogPayWait.setListener(new PayWaitDialog.PayWaitDialogListener() {
                @Override
                public void onLoginClick() {
                    mFragment.start((me.yokeyword.fragmentation.ISupportFragment) LoginFragmentFactory.newInstance(1));
                }

                @Override
                public void onRefreshClick(String relId) {
                    // Shows the fragment's loading dialog during the submit that the password
                    // dialog starts.
                    mFragment.showLoadingDialog(false);
                    submitOrder(couponIds, ids, relId, tempTimeLimitId, skuBeanList, positions, allAtOnce);
                }

                @Override
                public void onDismiss() {

                }
            });
            dialogPayWait.setOnDismissListener(dialog -> hideLoadLayer());
            // Uses the activity's fragment manager, which is why mContext must be a
            // FragmentActivity.
            dialogPayWait.show(((FragmentActivity) mContext).getSupportFragmentManager(), getFragmentTag());
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder(String couponIds, String ids, String relId, int timeLimitId,
                             List<SkuBean> skuBeanList, List<Integer> positions, boolean allAtOnce) {
        // Closes the confirm dialog, then shakes the chosen cells and plays the rock sound while
        // the order is in flight.
        dismissTwistDialog();

        showLoadLayer();

        // Start time used below to keep the shaking visible for a minimum time.
        long playStartTime = System.currentTimeMillis();

        setSkuAnimating(positions, true);
        playRockSound();

        if (null == mApi) mApi = new AggApi(mFragment);
        OrderRequest orderRequest = new OrderRequest(mApi);

        orderRequest.prepare(UserDataHelper.getUserId(), mSpuId, couponIds, ids, getProductType(), relId, timeLimitId)
                .submit(new PayCallback() {
                    @Override
                    public void onBuildPayInfo(PayBean bean, CodeMsgBean result) {
                        // Result code 1 is the success path. Other codes reach onPayError only
                        // when they are in the listed group; any other code is ignored here.
                        if (result.code == 1) {
                            dismissPayWait();
                            showLoadLayer();

                            //@ 支付成功
                            if (null != bean) {
                                long curPlayTime = System.currentTimeMillis() - playStartTime;
                                // Waits at least 1400 ms after the reply. A reply after 600 ms
                                // waits 1400 ms; a reply after 2000 ms waits 2000 ms.
                                long waitTime = Math.max(curPlayTime, 1400);
                                postDelayed(() -> onPaySuccess(bean, skuBeanList, positions, allAtOnce), waitTime);
                            } else {
                                // Success without a pay bean stops the shaking and sound without
                                // opening anything.
                                setSkuAnimating(positions, false);
                                stopSound();

                                hideLoadLayer();
                            }

                            mFragment.dismissLoadingDialog();

                            // A coupon order posts an event so coupon views elsewhere can refresh.
                            if (!StringUtils.isEmpty(couponIds)) {
                                RxBus.post(new OrderPaidEvent());
                            }

                            if (null != mSpuDetailBean && mSpuDetailBean.mSpuBean.isNeedPurRight) {
                                RxBus.post(new PurchaseRightChangedEvent());
                            }
                        } else {
                            // 没成功
                            if (result.code == 15106
                                    || result.code == 15107
                                    || result.code == 15109
                                    || result.code == 15110
                                    || result.code == 15111
                                    || result.code == 10225) {
                                // The listed codes are wrapped in an ApiException with the code,
                                // so onPayError handles them the same way as a failure.
                                onPayError(bean, skuBeanList, positions, new ApiException(new Throwable(),
                                        0, result.code, ""), allAtOnce);
                            }
                        }
                    }

                    @Override
                    public void onFinish(ApiException apiException) {
                        // Passes a null bean, so branches of onPayError that read the bean depend
                        // on the onBuildPayInfo path.
                        onPayError(null, skuBeanList, positions, apiException, allAtOnce);
                    }
                });
    }

    /**
     * Always restores the purchase-right count, sound and cell shaking, and finally hides loading,
     * whatever the code.
     */
    private void onPayError(PayBean bean, List<SkuBean> skuBeanList, List<Integer> positions, ApiException e,
                            boolean allAtOnce) {
        applyPayBean(bean);
        stopSound();
        setSkuAnimating(positions, false);

        // For single-cell orders the password dialog closes, except for code 10226, which keeps it
        // open so the user can retry.
        if (!allAtOnce && e.code != 10226) {
            dismissPayWait();
        }

        // 提示错误
        if (e.code == 10321
                || e.code == 10322
                || e.code == 10323
                || e.code == 10325
                || e.code == 10326
                || e.code == 10327
                || e.code == 15103
                || e.code == 15104
                || e.code == 16100
                || e.code == 16101
                || e.code == 16102
                || e.code == 16103
                || e.code == 16104) {
            // Codes in this group close the payment dialog and offer a reload of the same box.
            dismissPayWait();
            //@ 提示，优惠券不能使用，需要刷新
            showReloadDialog();
        } else if (e.code == 10225) {
            // Reads pay_price and user_balance from the bean, which is supplied when the code
            // arrives through onBuildPayInfo. For example, 5000 minus 3200 opens recharge with
            // 1800.
            dismissPayWait();
            //@ 支付失败，余额不够
            showInsufficientBalance(bean.pay_price - bean.user_balance);
        } else if (e.code == 10226) { // 支付密码
            // Keeps the password dialog and clears its input so the password can be entered again.
            ToastUtils.show(e.getMessage());
            if (null != dialogPayWait && dialogPayWait.isShowing()) {
                dialogPayWait.clearInput();
            }
        } else if (e.code == 10228) {
            dismissPayWait();
            // Blind mode, or an open-all order, only shows the message; a single-cell order in
            // other modes shows the sold-out dialog.
            if (isBlindBox()) {
                ToastUtils.show(e.getMessage());
            } else {
                if (allAtOnce) {
                    ToastUtils.show(e.getMessage());
                } else {
                    //@ 商品已售罄
                    showSoldOutDialog();
                }
            }
        } else if (e.code == 10324) {
            // Only blind mode acts on this code: it shows the message and, for a single cell,
            // greys the matching cells.
            dismissPayWait();
            if (isBlindBox()) {
                ToastUtils.show(e.getMessage());
                if (!allAtOnce) {
                    markSkuSold(skuBeanList);
                }
            }
        } else if (e.code == 15106
                || e.code == 15107
                || e.code == 15109
                || e.code == 15110
                || e.code == 15111
        ) {
            // 更新购买权数量
            mSpuDetailBean.prebuy_num = bean.prebuy_num;
            // Reads prebuy_num from the bean, so this branch also depends on the onBuildPayInfo
            // path.
            refreshBugRightGame();
            dismissPayWait();
            // 提示购买权不足
            showPurchaseRightDialog();
        } else {
            dismissPayWait();
            ToastUtils.show(e.getMessage());
        }
        // Both loading indicators are cleared last, after any dialog has been shown.
        mFragment.dismissLoadingDialog();
        hideLoadLayer();
    }

    /**
     * Only the first sku in the list is matched, and every grid cell that is the same sku is
     * marked state 4.
     */
    private void markSkuSold(List<SkuBean> skuBeanList) {
        if (null == skuBeanList || skuBeanList.isEmpty()) {
            return;
        }

        SkuBean tarSku = skuBeanList.get(0);
        SkuBean skuBean = null;
        for (int i = 0; i < mSkuList.size(); i++) {
            skuBean = mSkuList.get(i);
            if (skuBean.isSameSku(tarSku)) {
                skuBean.setSkuState(4);
            }
        }

        if (null != mSkuAdapter) {
            mSkuAdapter.setDataList(mSkuList);
        }
    }


    /**
     * Closes the confirm dialog only while it is showing.
     */
    private void dismissTwistDialog() {
        if (null != boxPayConfirmDialog && boxPayConfirmDialog.isShowing()) {
            boxPayConfirmDialog.dismiss();
        }
    }

    /**
     * Closes the password dialog only while it is showing.
     */
    private void dismissPayWait() {
        if (null != dialogPayWait && dialogPayWait.isShowing()) {
            dialogPayWait.dismiss();
        }
    }

    /**
     * Only blind mode reports the queue timeout.
     */
    private void trackBoxStart() {
        if (mBoxMode == 1) {
            //@ 上报统计，排队超时
            AggStatistics.trackQueueTimeout(mSpuId, getSpuName());
        }
    }

    /**
     * Stops the shaking before the open animation starts on the same cells, marks the opened cells
     * in the data, restarts the five-minute queue countdown and refreshes balance, rights and
     * buttons.
     */
    private void onPaySuccess(PayBean bean, List<SkuBean> skuBeanList, List<Integer> positions, boolean allAtOnce) {
        // 开始播放音效
        playOpenSound();

        setSkuAnimating(positions, false);

        // 播放动画
        playOpenAnimations(mFragment, skuBeanList, positions, bean, allAtOnce);

        // 修改当前数据状态，记录哪些开了
        markOpenedSkus(bean);

        //@ 成功支付，重设排队时间
        startQueueTimer(true);

        //@ 购买成功提示
        RxBus.post(new BoxBoughtEvent());
        // The success toast and the bought event are sent for every successful order.
        ToastUtils.show("购买成功，请稍后从购物车下单");

        //@ 刷新余额
        updateBalance(bean);

        // 刷新购买权
        applyPayBean(bean);

        // 刷新全开按钮状态
        updateOpenAllButton();

        // 上报支付方式
        trackLocation(allAtOnce);

        // The load layer stays up for another second while the animations run.
        postDelayed(() -> {
            hideLoadLayer();
        }, 1000);
    }

    /**
     * 更新购买权
     */
    private void applyPayBean(PayBean bean) {
        // A null bean keeps the current count but still redraws the right text.
        if (null != bean) {
            mSpuDetailBean.prebuy_num = bean.prebuy_num;
        }

        refreshBugRightGame();
    }

    /**
     * Replace always stays enabled. Open-all is enabled only while some cell with a sku code still
     * has state 0.
     */
    private void updateOpenAllButton() {
        boolean shouldChangeToUnopened = false;
        for (int i = 0; i < mSkuList.size(); i++) {
            SkuBean skuBean = mSkuList.get(i);
            if (null != skuBean && !TextUtils.isEmpty(skuBean.sku_code)
                    && skuBean.sku_state == 0) {
                shouldChangeToUnopened = true;
            }
        }

        if (shouldChangeToUnopened) {
            mOpenAllBtn.setText("全开");
            mOpenAllBtn.setEnabled(true);
            mReplaceBtn.setEnabled(true);
        } else {
            mOpenAllBtn.setText("全开");
            mOpenAllBtn.setEnabled(false);
            mReplaceBtn.setEnabled(true);
        }
    }

    /**
     * @param allAtOnce 是否一键，用作统计支付方式
     */
    private void trackLocation(boolean allAtOnce) {
        // Only open-all payments are reported.
        if (allAtOnce) {
            AggStatistics.trackOpenAllPaid(getLocation(), mSpuId, getSpuName());
        }
    }

    /**
     * Uses the 0.## pattern, so 12.5 shows as 12.5 and 12 shows as 12, unlike the 0.00 fallback in
     * refreshBalance.
     */
    private void updateBalance(PayBean payBean) {
        String balance = FormatUtils.formatNumber(payBean.user_balance, "0.##");
        mBalanceText.setText(balance);
    }

    /**
     * 播放开箱动画
     */
    private void playOpenAnimations(AggFragment fragment, List<SkuBean> skuBeanList, List<Integer> positions, PayBean payBean, boolean allAtOnce) {
        // Expects the i-th position and the i-th sku to refer to the same cell. Each is opened
        // with the cover and spec that the pay bean's boxMap holds for its sku code.
        if (null != mSkuGrid && null != skuBeanList && null != positions) {
            SkuBean skuBean, openedSkuBean;
            TwistAggView aggView;

            RecyclerView.LayoutManager lm = mSkuGrid.getLayoutManager();
            View rootView;

            for (int i = 0; i < positions.size(); i++) {
                // Cells scrolled out of view give null and are skipped, as are views that are not
                // TwistAggView.
                rootView = lm.findViewByPosition(positions.get(i));
                skuBean = skuBeanList.get(i);

                openedSkuBean = null;
                if (null != skuBean && !TextUtils.isEmpty(skuBean.sku_code)) {
                    openedSkuBean = payBean.boxMap.get(skuBean.sku_code);
                }

                if (null != rootView && rootView instanceof TwistAggView && null != openedSkuBean) {
                    aggView = (TwistAggView) rootView;
                    aggView.startOpen(fragment, 1, openedSkuBean.sku_cover, openedSkuBean.sku_spec, allAtOnce);
                }
            }
        }
    }

    /**
     * 标记已开箱状态
     */
    private void markOpenedSkus(PayBean payBean) {
        // Marks each grid cell whose code maps to a sku in boxMap as opened, state 1, and gives it
        // that sku's cover; the adapter is not notified here.
        SkuBean skuBean = null;
        SkuBean openedSkuBean = null;

        for (int i = 0; i < mSkuList.size(); i++) {
            skuBean = mSkuList.get(i);
            if (null != skuBean && !TextUtils.isEmpty(skuBean.sku_code)) {
                openedSkuBean = payBean.boxMap.get(skuBean.sku_code);

                // 验证原先 Sku 和新 Sku 是否相等（未开->已开）
                if (skuBean.isSameSku(openedSkuBean)) {
                    skuBean.setSkuState(1);
                    skuBean.setCover(openedSkuBean.sku_cover);
                    mSkuList.set(i, skuBean);
                }
            }
        }
    }

    /**
     * 设置开箱动画状态
     */
    private void setSkuAnimating(List<Integer> positions, boolean isAnimating) {

        // findViewByPosition returns null for cells not laid out, and instanceof is false for
        // null, so those cells are skipped.
        if (null != mSkuGrid && null != positions) {
            RecyclerView.LayoutManager lm = mSkuGrid.getLayoutManager();
            View rootView;

            for (int i = 0; i < positions.size(); i++) {
                rootView = lm.findViewByPosition(positions.get(i));
                if (rootView instanceof TwistAggView) {
                    if (isAnimating) {
                        ((TwistAggView) rootView).startShake();
                    } else {
                        ((TwistAggView) rootView).stopShake();
                    }
                }
            }
        }

    }

    /**
     * Finds every view used by the class and creates the danmu controller from the danmu view, so
     * mDanmuController exists once construction completes.
     */
    private void findViews(View rootView) {

        rootLayout = (ConstraintLayout) rootView.findViewById(R.id.aggDetailHeaderRootView);

        mQueueTimerText = (TimeRunTextView) rootView.findViewById(R.id.agg_box_queue_timer);
        mQueueRecycler = (RecyclerView) rootView.findViewById(R.id.agg_user_recycler);

        mRechargeLayout = (RelativeLayout) rootView.findViewById(R.id.agg_recharge_textview);
        mHintText = (TextView) rootView.findViewById(R.id.textSign);
        mBalanceText = (TextView) rootView.findViewById(R.id.textBalance);
        mGoodsTextview = (TextView) rootView.findViewById(R.id.agg_goods_textview);

        arriveTipText = (TextView) rootView.findViewById(R.id.agg_arrive_time_hint);
        mArriveTimeText = (TimeRunTextView) rootView.findViewById(R.id.agg_arrive_time);
        mArriveTipLabel = (TextView) rootView.findViewById(R.id.agg_arrive_tip);
        gamePurText = (TextView) rootView.findViewById(R.id.agg_buy_rights);
        twistMachineLayout = (ConstraintLayout) rootView.findViewById(R.id.twistMachine);
        timelimitText = (TimeRunTextView) rootView.findViewById(R.id.agg_rush_time);
        mHeadImgView = (ImageView) rootView.findViewById(R.id.agg_headpaper_imageview);

        priceContainer = (RelativeLayout) rootView.findViewById(R.id.agg_active_price_container);
        newTagText = (TextView) rootView.findViewById(R.id.agg_tag_new);

        dialogPriceView = (ConstraintLayout) rootView.findViewById(R.id.priceContainer);
        depositTextView = (TextView) rootView.findViewById(R.id.agg_price_new);
        finalPaymentTextView = (TextView) rootView.findViewById(R.id.agg_price_new2);
        dialogOriginalPrice = (TextView) rootView.findViewById(R.id.agg_price_new3);
        mDiscountLayout = (HorizontalScrollView) rootView.findViewById(R.id.agg_discount_container);
        couponContainer = (LinearLayout) rootView.findViewById(R.id.aggCouponContainer);

        mTipLayout = (LinearLayout) rootView.findViewById(R.id.agg_tip_container);
        mTipText1 = (TextView) rootView.findViewById(R.id.agg_tip1);
        mTipText2 = (TextView) rootView.findViewById(R.id.agg_tip2);
        mTipText3 = (TextView) rootView.findViewById(R.id.agg_tip3);

        mTotalPriceText = (TextView) rootView.findViewById(R.id.agg_tip4);

        mSkuGrid = (RecyclerView) rootView.findViewById(R.id.agg_blind_recycler);

        // 镜像按钮
        mMirrorBtn = (ImageView) rootView.findViewById(R.id.agg_imgbtn_mirror);

        // 盒子编号
        boughtNum = (TextView) rootView.findViewById(R.id.agg_number_textview);
        mOpenAllBtn = (TextView) rootView.findViewById(R.id.agg_openall_btn);
        mReplaceBtn = (TextView) rootView.findViewById(R.id.agg_replace_btn);

        mBoxLayout = (RelativeLayout) rootView.findViewById(R.id.agg_box_container1);

        mShareBtn = (ImageView) rootView.findViewById(R.id.agg_imgbtn_share);
        mCollectBtn = (ImageView) rootView.findViewById(R.id.agg_imgbtn_collect);

        mMusicBtn = (ImageView) rootView.findViewById(R.id.agg_imgbtn_music);
        mPayBtn = (ImageView) rootView.findViewById(R.id.agg_imgbtn_pay);
        mDanMuBtn = (ImageView) rootView.findViewById(R.id.agg_imgbtn_danmu);

        //@ 在此初始化弹幕
        mDanmuView = (DanmakuView) rootView.findViewById(R.id.danMuView);
        mDanmuController = DanmuController.create(mDanmuView);
    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks are dropped for every button, including clicks triggered through
        // performClick.
        if (ClickUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.agg_headpaper_imageview) {
            showHeaderPreview();
        } else if (id == R.id.aggCouponContainer) {
            showCouponDialog();
        } else if (id == R.id.agg_recharge_textview) { //@ 充值
            // Recharge opens only for a logged-in user, with an amount of 0.
            if (UserDataHelper.isLogin()) {
                mFragment.start((me.yokeyword.fragmentation.ISupportFragment) RechargeFragmentFactory.newInstance(0L));
            }
        } else if (id == R.id.agg_imgbtn_share) { //@ 分享
            ShareUtils.share(mFragment.getFragmentManager(), mSpuDetailBean.mSpuBean.spu_id);
        } else if (id == R.id.agg_imgbtn_collect) { //@收藏
            toggleStarFavorite();
        } else if (id == R.id.agg_imgbtn_music) { //@音乐
            // The button state flips first and then becomes the stored preference, so the button,
            // the field and the preference stay equal.
            mMusicBtn.setSelected(!mMusicBtn.isSelected());
            // Without background music on the detail, the toggle only changes the preference and
            // the button.
            if (null != mSpuDetailBean && !TextUtils.isEmpty(mSpuDetailBean.box_back)) {
                mBgMusicManager.toggle(mSpuDetailBean.box_back);
            }

            mIsMusicOpen = mMusicBtn.isSelected();
            SpUtils.getInstance().putBoolean("IS_MUSIC_OPEN", mIsMusicOpen);

            // 上报
            AggStatistics.trackMusicSwitch(getLocation(), mSpuId, getSpuName(), toFlagString(mIsMusicOpen));
        } else if (id == R.id.agg_imgbtn_pay) { //@确认是否购买
            mPayBtn.setSelected(!mPayBtn.isSelected());
            // The toast appears only when the confirmation hint is turned off.
            if (!mPayBtn.isSelected()) {
                ToastUtils.show("确认购买提示已关闭");
            }

            mIsPayHintOpen = mPayBtn.isSelected();
            SpUtils.getInstance().putBoolean("IS_PAY_HINT_OPEN", mIsPayHintOpen);
        } else if (id == R.id.agg_imgbtn_danmu) { // 弹幕开启或关闭

            mDanMuBtn.setSelected(mDanMuBtn.isSelected() ? false : true);

            if (null != mDanmuController) {
                // Danmu that has never loaded is loaded on this toggle, since startDanMuPlay skips
                // loading while the preference is off.
                mDanmuController.setShow(mDanMuBtn.isSelected());

                // 尚未加载过弹幕时再次加载
                if (!mDanmuController.isLoaded()) {
                    mDanmuController.load(mFragment, 1, mSpuId);
                }
            }

            mIsDanMuOpen = mDanMuBtn.isSelected();
            SpUtils.getInstance().putBoolean("IS_DAN_MU_OPEN", mIsDanMuOpen);

            AggStatistics.trackDanmuSwitch(getLocation(), mSpuId, getSpuName(), toFlagString(mIsDanMuOpen));
        } else if (id == R.id.agg_openall_btn) {
            AggStatistics.trackOpenAllClick(getLocation(), mSpuId, getSpuName());
            if (isOnSale()) {
                openAllBoxes();
            } else {
                showNotOnSaleDialog();
            }
        } else if (id == R.id.agg_replace_btn) {
            AggStatistics.trackReplaceClick(getLocation(), mSpuId, getSpuName());
            // 换一盒
            mQueueController.stop();

            // Replace stops polling, quits the current queue on the server and then loads a new
            // box with reload type 2.
            getBoxInfoFromServer();
            loadSpuDetail(2, false);
        }
    }

    /**
     * 1 for blind mode, 0 otherwise, used in statistics.
     */
    private String getLocation() {
        return String.valueOf(mBoxMode != 1 ? 0 : 1);
    }

    /**
     * Returns an empty string when no title is available, so statistics calls always get a
     * non-null name.
     */
    private String getSpuName() {
        if (null == mSpuDetailBean || null == mSpuDetailBean.mSpuBean || TextUtils.isEmpty(mSpuDetailBean.mSpuBean.spu_title)) {
            return "";
        }
        return mSpuDetailBean.mSpuBean.spu_title;
    }

    private String toFlagString(boolean flag) {
        return String.valueOf(flag ? 1 : 0);
    }

    private void showCouponDialog() {
        if (null == mFragment) {
            return;
        }

        // Opens the coupon details dialog for this spu. showTimeoutDialog closes it when the user
        // chooses to replace the box.
        boxCouponDialog = BoxDetailDialog.newInstance(0, mSpuId, null, false);
        boxCouponDialog.show(mFragment.getFragmentManager(), mFragment.getTag());
    }

    private void showHeaderPreview() {
        // 跳过前两张图片，只预览之后的大图
        ArrayList<ImageBean> list = null;
        // Needs at least 3 images and skips the first two. For example, 5 images preview indices 2
        // to 4, starting at the first of them.
        if (null != mSpuDetailBean && null != mSpuDetailBean.mAllSpuImgList && mSpuDetailBean.mAllSpuImgList.size() >= (2 + 1)) {
            list = new ArrayList<>(mSpuDetailBean.mAllSpuImgList.subList(2, mSpuDetailBean.mAllSpuImgList.size()));
        }

        if (null != mFragment && null != list && list.size() > 0) {
            ImagePreviewHelper.show(mFragment.getFragmentManager(), list, 0);
        }

    }

    /**
     * 收藏
     */
    private void toggleStarFavorite() {
        // Without a network, only a toast is shown and the favorite state is unchanged.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.error_net_unavailable);
            return;
        }

        if (null == mApi) {
            mApi = new AggApi(mFragment);
        }

        // The button shows the new state before the request completes. The error callbacks reset
        // both the button and the field.
        if (null != mCollectBtn) {
            // 先更新收藏按钮的 select 状态
            mCollectBtn.setSelected(!mSpuDetailBean.user_fav);
        }

        if (null != mSpuDetailBean && null != mSpuDetailBean.mSpuBean) {

            FavoriteController favoriteController = new FavoriteController(mApi);
            // Passes the current user_fav so the controller can choose between adding and removing
            // the favorite.
            favoriteController.toggleFavorite(mSpuDetailBean.mSpuBean.spu_id, mSpuDetailBean.user_fav, new FavoriteController.FavoriteCallback() {
                @Override
                public void onFavoriteSuccess(ObjectBean object, CodeMsgBean result) {
                    mSpuDetailBean.user_fav = true;
                }

                @Override
                public void onFavoriteError(ApiException e) {
                    ToastUtils.show(e.getMessage());
                    mSpuDetailBean.user_fav = false;
                    if (null != mCollectBtn) {
                        mCollectBtn.setSelected(false);
                    }
                }

                @Override
                public void onFavoriteCancelSuccess(ObjectBean object, CodeMsgBean result) {
                    mSpuDetailBean.user_fav = false;
                }

                @Override
                public void onFavoriteCancelError(ApiException e) {
                    ToastUtils.show(e.getMessage());
                    mSpuDetailBean.user_fav = true;
                    if (null != mCollectBtn) {
                        mCollectBtn.setSelected(true);
                    }
                }

                @Override
                public void onFavoriteFinish(ApiException e) {
                    // This callback sets the favorite flag and the selected button to true,
                    // whatever state was requested.
                    mSpuDetailBean.user_fav = true;
                    if (null != mCollectBtn) {
                        mCollectBtn.setSelected(true);
                    }
                }
            });
        }
    }

    /**
     * Applies a freshly loaded box: the music is released, the grid, queue and buttons are
     * redrawn, the machine animation plays, and queueing restarts if it had stopped.
     */
    private void onBlindBoxRefreshed(SpuDetailBean spuDetailBean) {
        // 释放音乐
        releaseBackgroundMusic();
        mFragment.dismissLoadingDialog();

        mSpuDetailBean = spuDetailBean;
        // The new box id is used for later reloads and for quitting the queue.
        this.boxId = spuDetailBean.box_id;

        // 1.刷新 sku 格子
        refreshSkuGrid();

        // 2.更新排队数据
        updateQueue(spuDetailBean.blindBoxQueueBean, true);

        // 3.刷新底部按钮状态
        refreshOpenAllAndReplaceUI();

        // 4. 动画
        twistMachineLayout.setVisibility(INVISIBLE);
        playTwistAnime();

        // 上报
        AggStatistics.trackBoxRefreshed(getLocation(), mSpuId, getSpuName());

        // 5.排队已停止时重新开始排队
        if (mBoxMode == 1 && mQueueController.isStopped()) {
            // Clearing the guard lets the next turn-reached reply reload this new box.
            isAnimator = false;

            if (mQueueController.isStopped()) {
                refreshQueueTime(false);
            }
        }
    }

    /**
     * 释放音乐资源文件
     */
    private void releaseBackgroundMusic() {
        // Releases the shared BackgroundMusicManager instance, which is a different object from
        // mBgMusicManager.
        BackgroundMusicManager.getInstance().release();
    }

    /**
     * Loads the queue for a newly fetched box and, only on success, stores it on that detail and
     * applies the box; errors show a toast and keep the old box.
     */
    private void loadBoxQueue(SpuDetailBean spuDetailBean) {
        if (null == mBlindBoxApi) mBlindBoxApi = new BlindBoxApi(mFragment);
        mBlindBoxApi.getBoxQueue(spuDetailBean.box_id, new ParserSubscriber<BlindBoxQueueBean>() {
            @Override
            protected void onSuccess(BlindBoxQueueBean bean, CodeMsgBean msg) {
                if (null != bean) {
                    spuDetailBean.setBlindBoxQueueBean(bean);
                    onBlindBoxRefreshed(spuDetailBean);
                }
            }

            @Override
            protected void onError(ApiException e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Null when no fragment is bound.
     */
    private String getFragmentTag() {
        return null != mFragment ? mFragment.getTag() : null;
    }

    /**
     * 添加弹幕
     */
    public void addBarrage(String barrage) {
        // Empty text is ignored; otherwise the text is sent to the danmu controller for this spu.
        if (null != mDanmuController && !TextUtils.isEmpty(barrage)) {
            mDanmuController.addDanmu(1, mSpuId, barrage);
        }
    }

    /**
     * Null-safe only for the detail; it expects queue data to be present.
     */
    private boolean isMyTurnNow() {
        return null != mSpuDetailBean ? mSpuDetailBean.blindBoxQueueBean.isMyTurn : false;
    }

    /**
     * 页面恢复
     */
    public void onPageResume() {
        // 排队已超时，弹出超时弹框
        if (isBlindBox() && null != mQueueTimerText && mTimeIsReady && isMyTurnNow()) {
            // Shows the timeout dialog again after a return only if the countdown ended while it
            // was the user's turn.
            showTimeoutDialog();
        }

        if (isBlindBox() && null != mSpuDetailBean && null != mSpuDetailBean.blindBoxQueueBean
                && mSpuDetailBean.blindBoxQueueBean.isMiddleBoxSaleEnd) {
            showSoldOutView();
        }

        // Background music resumes only while the music toggle is on and the detail has a track.
        if (mIsMusicOpen && null != mBgMusicManager && null != mSpuDetailBean && !TextUtils.isEmpty(mSpuDetailBean.box_back)) {
            mBgMusicManager.play(mSpuDetailBean.box_back);
        }

        // 恢复弹幕
        if (null != mDanmuController && !mDanmuController.isShowing() && mIsDanMuOpen) {
            // Danmu is shown again only when it is enabled and hidden.
            mDanmuController.setShow(true);
        }

        // 排队已停止时重新开始排队
        if (null != mSpuDetailBean && null != mSpuDetailBean.blindBoxQueueBean && !mTimeIsReady) {
            // Resumes queue polling with the countdown-restart flag set, unless the countdown
            // already ran out.
            if (mQueueController.isStopped()) {
                refreshQueueTime(true);
            }
        }
    }

    /**
     * 暂停播放音乐
     */
    public void onPagePause() {
        // Pause stops only the background music; timers and queue polling keep running.
        if (null != mBgMusicManager) {
            mBgMusicManager.stop();
        }
    }

    /**
     * 销毁
     */
    public void onPageDestroy() {
        // Cancels the three countdowns, releases the danmu, stops both players, then stops polling
        // and, in blind mode, quits the queue.
        if (null != mQueueTimerText) {
            mQueueTimerText.cancelTimer();
        }

        if (null != mArriveTimeText) {
            mArriveTimeText.cancelTimer();
        }

        if (null != timelimitText) {
            timelimitText.cancelTimer();
        }

        // 释放弹幕
        if (null != mDanmuController) {
            mDanmuController.release();
        }

        if (null != mSoundPlayer) {
            mSoundPlayer.stop();
        }

        if (null != mBgMusicManager) {
            mBgMusicManager.stop();
        }

        //@ 排队管理器关闭
        mQueueController.stop();
        getBoxInfoFromServer();
    }

    /**
     * Sends the quit-queue request for the current box in blind mode only; success and error
     * replies are both ignored.
     */
    private void getBoxInfoFromServer() {
        if (isBlindBox() && null != mSpuDetailBean) {
            if (null == mBlindBoxApi) mBlindBoxApi = new BlindBoxApi(mFragment);
            mBlindBoxApi.quitQueue(mSpuId, mSpuDetailBean.box_id, new ParserSubscriber<ObjectBean>() {
                @Override
                protected void onSuccess(ObjectBean bean, CodeMsgBean msg) {
                }

                @Override
                protected void onError(ApiException e) {
                }
            });
        }
    }

    private void playRockSound() {
        // The rock sound plays while the order is submitted, and stopSound ends it on failure.
        if (null != mSpuDetailBean && !TextUtils.isEmpty(mSpuDetailBean.box_rock) && null != mSoundPlayer) {
            mSoundPlayer.play(mSpuDetailBean.box_rock);
        }
    }

    private void stopSound() {
        if (null != mSoundPlayer) {
            mSoundPlayer.stop();
        }
    }

    private void playOpenSound() {
        if (null != mSpuDetailBean && !TextUtils.isEmpty(mSpuDetailBean.box_open) && null != mSoundPlayer) {
            // The open sound is played with playOnce, unlike the rock sound.
            mSoundPlayer.playOnce(mSpuDetailBean.box_open);
        }
    }

    /**
     * 启动背景音乐
     */
    private void startBgMusic() {
        // Dereferences mFragment, so the fragment must already be bound when refreshAll runs.
        boolean isMusicOpen = SpUtils.getInstance().getBoolean("IS_MUSIC_OPEN", true);
        if (null != mSpuDetailBean && !TextUtils.isEmpty(mSpuDetailBean.box_back) && null != mBgMusicManager
                && isMusicOpen && mFragment.isPageVisible()) {
            mBgMusicManager.play(mSpuDetailBean.box_back);
        }
    }

    /**
     * @param reloadType 0 轮到我时刷新本盒，1 重新加载本盒，2 换一盒
     */
    private void loadSpuDetail(int reloadType, final boolean fromWaitPayDialog) {
        // The queue id keeps this initial value for modes other than 1 with types 0 to 2; any
        // other type sends 0.
        int queueId = -2147483647;
        if (null == mBlindBoxApi) {
            mBlindBoxApi = new BlindBoxApi(mFragment);
        }

        // The box type string sent to the server follows the mode: blind for mode 1, egg
        // otherwise.
        String boxType = mBoxMode == 1 ? "blind" : "egg";

        // Type 0 reloads the user's own box when the turn arrives and shows loading only if the
        // page is visible.
        if (reloadType == 0) {
            if (mFragment.isPageVisible()) {
                mFragment.showLoadingDialog(false);
            }

            if (mBoxMode == 1) {
                queueId = boxId;
            }
        } else if (reloadType == 1) {
            if (fromWaitPayDialog) {
                dismissTwistDialog();
            }

            if (mBoxMode == 1) {
                queueId = boxId;
            }
        } else if (reloadType == 2) {
            // Type 2 asks for a new box, so blind mode sends queue id 0 instead of the current box
            // id.
            mFragment.showLoadingDialog(false);

            if (mBoxMode == 1) {
                queueId = 0;
            }
        } else {
            queueId = 0;
        }

        mBlindBoxApi.getSpuDetail(boxType, mSpuId, queueId, new ParserSubscriber<SpuDetailBean>() {
            @Override
            protected void onSuccess(SpuDetailBean spuDetailBean, CodeMsgBean msg) {

                if (reloadType == 0) {
                    mFragment.dismissLoadingDialog();

                    // The old queue bean is copied onto the new detail, so the turn state survives
                    // the refresh.
                    if (null != spuDetailBean && !spuDetailBean.isNull) {
                        // 排队数据需要保留
                        spuDetailBean.setBlindBoxQueueBean(mSpuDetailBean.blindBoxQueueBean);

                        mSpuDetailBean = spuDetailBean;
                        refreshAll();
                    }

                } else if (reloadType == 1) {
                    if (null != spuDetailBean && !spuDetailBean.isNull) {
                        if (isBlindBox()) {
                            // A blind detail flagged as an error closes the page and refreshes the
                            // list instead of showing it.
                            if (spuDetailBean.isBlindBoxSpuError) {
                                mFragment.closeAndRefreshList();
                            } else {
                                // 排队数据需要保留
                                spuDetailBean.setBlindBoxQueueBean(mSpuDetailBean.blindBoxQueueBean);

                                mSpuDetailBean = spuDetailBean;
                                refreshAll();

                                mFragment.showContent();
                            }
                        } else {
                            mSpuDetailBean = spuDetailBean;
                            refreshAll();

                            mFragment.showContent();
                        }
                    } else if (null != spuDetailBean && spuDetailBean.isNull) {
                        // An empty detail shows the empty state, and a null reply shows the error
                        // state; both stop the pull-to-refresh.
                        mFragment.showEmpty();
                        mFragment.stopRefresh();
                    } else {
                        mFragment.showError();
                        mFragment.stopRefresh();
                    }
                } else if (reloadType == 2) {
                    mFragment.dismissLoadingDialog();

                    if (null != spuDetailBean && !spuDetailBean.isNull) {
                        if (isBlindBox()) {
                            if (spuDetailBean.isBlindBoxSpuError) {
                                mFragment.closeAndRefreshList();
                            } else {
                                mFragment.showContent();

                                // Blind mode fetches the new box's queue first, and loadBoxQueue
                                // applies the box only after that succeeds.
                                loadBoxQueue(spuDetailBean);
                            }
                        } else {
                            mFragment.showContent();

                            // Other modes have no queue, so the new box is applied immediately.
                            onBlindBoxRefreshed(spuDetailBean);
                        }
                    } else if (null != spuDetailBean && spuDetailBean.isNull) {
                        mFragment.showEmpty();
                        mFragment.stopRefresh();
                    } else {
                        mFragment.showError();
                        mFragment.stopRefresh();
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                // Type 0 only hides loading on error; types 1 and 2 also stop the refresh and show
                // the message.
                if (reloadType == 0) {
                    mFragment.dismissLoadingDialog();
                } else if (reloadType == 1) {
                    mFragment.stopRefresh();
                    ToastUtils.show(e.getMessage());
                } else if (reloadType == 2) {
                    mFragment.dismissLoadingDialog();
                    mFragment.stopRefresh();
                    ToastUtils.show(e.getMessage());
                }
            }
        });
    }

    private void showNotOnSaleDialog() {
        // Shows the sale start time, only while the page is visible and the spu bean is present.
        if (null == mFragment || !mFragment.isPageVisible() || null == mSpuDetailBean || null == mSpuDetailBean.mSpuBean) {
            return;
        }

        final ConfirmDialog dialog = ConfirmDialog.newInstance("即将开售！", "开售时间：" + TimeUtils.formatDateTime(mSpuDetailBean.mSpuBean.spu_sale_time), "知道了");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog1) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(ConfirmDialog dialog1) {

            }
        });
        dialog.show(mFragment.getFragmentManager(), mFragment.getTag());

        // Statistics flag 1 marks the not-on-sale dialog, and 0 marks the sold-out dialog.
        AggStatistics.trackForbidDialog(mSpuId, getSpuName(), String.valueOf(1));
    }


    /**
     * The price argument is the shortfall, passed on to the recharge page.
     */
    private void showInsufficientBalance(final long price) {
        if (null == mFragment || !mFragment.isPageVisible()) {
            return;
        }

        final ConfirmDialog dialog = ConfirmDialog.newInstance("", "账户余额不足！", "关闭", "去充值");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog1) {
                dialog.dismiss();
                mFragment.start((me.yokeyword.fragmentation.ISupportFragment) RechargeFragmentFactory.newInstance(price));
            }

            @Override
            public void onCancel(ConfirmDialog dialog1) {
                dialog.dismiss();
            }
        });
        dialog.show(mFragment.getFragmentManager(), mFragment.getTag());
    }

    /**
     * Not stored in a field, so nothing stops several of these dialogs from showing at once.
     */
    private void showSoldOutDialog() {
        if (null == mFragment || !mFragment.isPageVisible()) {
            return;
        }

        ConfirmDialog.newInstance("", "该商品已售罄！", "关闭")
                .show(mFragment.getFragmentManager(), mFragment.getTag());

        AggStatistics.trackForbidDialog(mSpuId, getSpuName(), String.valueOf(0));
    }

    private void showReloadDialog() {
        if (null == mFragment || !mFragment.isPageVisible()) {
            return;
        }

        // Confirming reloads the same box with type 1 and closes the confirm dialog first.
        final ConfirmDialog dialog = ConfirmDialog.newInstance("商品信息调整,", "重新加载查看", "重新加载");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog1) {
                dialog.dismiss();
                // 重新加载本盒数据
                loadSpuDetail(1, true);
            }

            @Override
            public void onCancel(ConfirmDialog dialog1) {

            }
        });
        dialog.show(mFragment.getFragmentManager(), mFragment.getTag());
    }

    /**
     * A previous purchase-right dialog is dismissed before a new one shows the current prebuy_num.
     */
    private void showPurchaseRightDialog() {
        if (null == mFragment || !mFragment.isPageVisible()) {
            return;
        }

        if (null != needPurRight && needPurRight.isShowing()) {
            needPurRight.dismiss();
            needPurRight = null;
        }

        needPurRight = ConfirmDialog.newInstance("该商品需要购买权", "您当前拥有" + mSpuDetailBean.prebuy_num + "次购买机会", "知道了");
        // Dismissing the dialog clears the load layer left from the buy flow.
        needPurRight.setOnDismissListener(dialog -> hideLoadLayer());
        needPurRight.show(mFragment.getFragmentManager(), mFragment.getTag());
    }

    /**
     * Both load-layer helpers do nothing when no fragment is bound.
     */
    private void showLoadLayer() {
        if (null != mFragment) mFragment.setLoadLayerVisible(true);
    }

    private void hideLoadLayer() {
        if (null != mFragment) mFragment.setLoadLayerVisible(false);
    }

    /**
     * 弹出商品售罄
     */
    private void showSoldOutView() {
        // Skipped when the page is hidden or a sold-out dialog is already showing.
        if (null == mFragment || !mFragment.isPageVisible() || (null != soldOutDialog && soldOutDialog.isShowing())) {
            return;
        }

        soldOutDialog = ConfirmDialog.newInstance("商品盲盒已售罄！", "", "返回列表", "换一盒");
        soldOutDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                soldOutDialog.dismiss();
                mReplaceBtn.performClick();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
                soldOutDialog.dismiss();
                mFragment.backToList();
            }
        });
        // Neither outside touches nor the back button close the dialog, so the user must pick
        // back-to-list or another box.
        soldOutDialog.setCancelable(false);
        soldOutDialog.setCancelableOnBack(false);
        soldOutDialog.show(mFragment.getFragmentManager(), mFragment.getTag());
    }

}
