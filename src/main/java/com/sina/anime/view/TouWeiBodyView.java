/*
 * A RelativeLayout that inflates its own layout and shows a paged grid of TWItemBean gifts taken
 * from a TwFeedDetailBean. It also shows the user's balances, an optional update banner and a
 * multiplier counter with add and reduce buttons. Selecting an item resets the counter bounds,
 * then recomputes a button mode from login, VIP and balance state; confirmClick dispatches on that
 * mode to login, recharge, exchange, VIP purchase or a feed request through TouWeiHelper. Callers
 * chain setConstrator, setComicHeadBean and the listener setters, then call onConfigViews before
 * setData, because updateViews needs the adapter that onConfigViews creates.
 */
package com.sina.anime.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.bean.touwei.TWItemBean;
import com.sina.anime.bean.touwei.TwFeedDetailBean;
import com.sina.anime.bean.touwei.TwFeedSusBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.MobiExchangeActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.dialog.TwHelpDialog;
import com.sina.anime.ui.dialog.TwReaderDialog;
import com.sina.anime.ui.factory.TouWeiItemFactory;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.ui.helper.TouWeiHelper;
import com.sina.anime.ui.listener.DetailJumpListener;
import com.sina.anime.ui.listener.TouWeiFeedListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.tu.PointLogTouWeiUtils;
import com.sina.anime.view.pagerRecyclerview.PageIndicatorView;
import com.sina.anime.view.pagerRecyclerview.PagerGridLayoutManager;
import com.sina.anime.view.pagerRecyclerview.PagerGridSnapHelper;
import com.sina.anime.widget.download.bean.DaoManager;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.FeedApi;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.exception.ApiException;

/**
 * Selection, counter bounds and button mode live in mutable fields, and they are recomputed
 * whenever the selected item or the counter changes.
 */
public class TouWeiBodyView extends RelativeLayout {
    private Context mContext;
    private View mView;
    @BindView(R.id.imgtwClose)
    ImageView imgtwClose;
    @BindView(R.id.tvTwWaht)
    ImageView mTvTwWaht;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvTwHint)
    TextView mTvTwHint;
    @BindView(R.id.tvTwNum)
    TextView mTvTwNum;
    @BindView(R.id.tvVcoinNum)
    TextView tvVcoinNum;
    @BindView(R.id.tvCatNum)
    TextView tvCatNum;
    @BindView(R.id.indicatorView)
    PageIndicatorView indicatorView;
    @BindView(R.id.tvMultiple)
    TextView mTvMultiple;//选择的乘以数量
    @BindView(R.id.imgAdd)
    ImageView imgAdd;
    @BindView(R.id.imgReduce)
    ImageView imgReduce;
    @BindView(R.id.textConfirm)
    TextView textConfirm;
    @BindView(R.id.rlBottom)
    RelativeLayout rlBottom;//选择布局

    @BindView(R.id.tvTwDetail)
    TextView tvTwDetail;//头布局详情
    @BindView(R.id.rlUpdataText)
    RelativeLayout rlUpdataText;//头布局更新布局,升级
    @BindView(R.id.rlTouWeiUpdata)
    RelativeLayout mRlTouWeiUpdata;//头布局更新布局.status Gone,没有的时候不显示
    @BindView(R.id.tvUpdataPromit)
    TextView tvUpdataPromit;
    @BindView(R.id.imgUpdataClose)
    ImageView imgUpdataClose;

    private String mComicId;
    private String mChapterId = "";
    private ComicHeadBean comicHeadBean;
    private FeedApi touWeiService;
    /**
     * Backing list handed straight to the adapter; updateViews clears and refills it in place so
     * the adapter sees the new items after notifyDataSetChanged.
     */
    private List<TWItemBean> mList = new ArrayList<>();
    private TouWeiItemFactory touWeiItemFactory;
    private AssemblyRecyclerAdapter adapter;
    /**
     * Item at selectPosition, or null when the list is empty; most handlers read its prices and
     * type.
     */
    private TWItemBean selectData;
    /**
     * Kept across setData calls so a refreshed list reselects the same index, clamped to the last
     * item.
     */
    private int selectPosition = 0;
    private TouWeiFeedListener mTouweiListener;
    private DetailJumpListener mJumpListener;
    private Dialog mLoadingDialog;
    /**
     * Latest bean passed to setData; the click handlers and logging read comic_id and balances
     * from it, so they assume setData has already run.
     */
    private TwFeedDetailBean getData;
    /**
     * Button modes chosen by setTwBtnMode and dispatched by confirmClick.
     */
    public static final int MODE_NOLOGIN = 1;
    public static final int MODE_LOGIN_NOVOCIN = 2;
    public static final int MODE_LOGIN_NOCAT = 3;
    public static final int MODE_LOGIN_HAS_VCOIN = 4;
    public static final int MODE_LOGIN_HAS_CAT = 5;
    public static final int MODE_LOGIN_CAT_HAS_NO_CHANGE = 7;
    public static final int MODE_LOGIN_WELFARE = 8;
    public static final int MODE_OPEN_VIP = 9;
    public static final int MODE_VIP_FREE = 10;

    /**
     * Assigned only in setTwBtnMode and read only by confirmClick.
     */
    private int curMode;//模式,区别登录,零钱态
    /**
     * Set in onConfigViews; it decides the grid shape, the grid height and which close button is
     * visible.
     */
    private boolean isPor;//是否是竖屏
    /**
     * Runtime class of the object given to setConstrator; isReaderDialog compares it, and the
     * recharge screen receives its simple name.
     */
    private Class<? extends Object> parentClazz;//调用父层

    public TouWeiBodyView(Context context) {
        this(context, null);
    }

    public TouWeiBodyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouWeiBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // With attachToRoot true, inflate returns this view itself, so binding mView fills this
        // object's @BindView fields from the inflated children.
        mView = LayoutInflater.from(context).inflate(R.layout.factory_touwei_body, this, true);
        ButterKnife.bind(mView);
    }

    /**
     * Logged-in users claim the update reward through feedUpadate; others are sent to login, with
     * the host activity cast to BaseActivity to supply its tag.
     */
    private void onUpdataClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (LoginHelper.isLogin()) {
            feedUpadate();
        } else {
            AppCompatActivity activity = AppUtils.getActivity(mContext);
            LoginHelper.launch(activity, ((BaseActivity) activity).getTAG());
        }
    }

    private void onConfirmClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        confirmClick();
    }

    /**
     * Acts on whatever curMode setTwBtnMode last computed; while curMode is still 0, no case
     * matches and a click does nothing.
     */
    private void confirmClick() {
        switch (curMode) {
            case MODE_NOLOGIN: {
                // Logs the vcoin price when feed_type is 1 and the credit price otherwise,
                // together with the current multiplier.
                String feed_num = (selectData.feed_type == 1 ? selectData.feed_vcoin_num : selectData.feed_credit_num) + "";
                PointLogTouWeiUtils.clickFeed(isReaderDialog(), getData.comic_id, mChapterId, selectData.feed_name, feed_num, getTextValue() + "", selectData.feed_type + "");
                AppCompatActivity activity = AppUtils.getActivity(mContext);
                LoginHelper.launch(activity, activity.getClass().getSimpleName());
                break;
            }
            // Logged in without enough vcoin for price times count: log the balance click and open
            // the recharge screen.
            case MODE_LOGIN_NOVOCIN:
                PointLogTouWeiUtils.clickBalance(isReaderDialog(), getData.comic_id, mChapterId);
                MobiRechargeActivity.start(mContext, parentClazz.getSimpleName());
                break;
            case MODE_LOGIN_HAS_VCOIN:
            case MODE_LOGIN_HAS_CAT:
                feed();
                break;
            // Credit item whose counter sits at 0: log the click and only show a toast.
            case MODE_LOGIN_CAT_HAS_NO_CHANGE:
                String feed_num = (selectData.feed_type == 1 ? selectData.feed_vcoin_num : selectData.feed_credit_num) + "";
                PointLogTouWeiUtils.clickFeed(isReaderDialog(), getData.comic_id, mChapterId, selectData.feed_name, feed_num, getTextValue() + "", selectData.feed_type + "");
                ToastUtils.showShortRes(R.string.touwei_cat_has_no_change);
                break;
            // Logged in without enough credit: log the balance click and open the exchange screen.
            case MODE_LOGIN_NOCAT:
                PointLogTouWeiUtils.clickBalance(isReaderDialog(), getData.comic_id, mChapterId);
                MobiExchangeActivity.start(mContext);
                break;
            case MODE_LOGIN_WELFARE:
                feed();
                break;
            // A non-VIP user picked a VIP-only item, so the button leads to the VIP purchase
            // screen instead of sending a request.
            case MODE_OPEN_VIP:
                //非VIP用户领取VIP特权礼物时
                PointLogBuilder.upload("07090003");
                OpenVIPActivity.launch(mContext, "", "7", false);
                break;
            case MODE_VIP_FREE:
                feed();
                break;
        }
    }

    private void onHelpClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Nothing happens when the bean has no help text or when AppManager has no current
        // activity to host the dialog.
        if (!TextUtils.isEmpty(getData.helpDocument)) {
            BaseDialog dialog = TwHelpDialog.newInstance(getData.helpDocument);
            FragmentActivity activity = AppManager.getAppManager().currentActivity();
            if (activity != null) {
                dialog.show(activity.getSupportFragmentManager(), TouWeiBodyView.class.getSimpleName());
            }
        }
    }

    //投喂
    private void feed() {
        // Logs the click first, then stops without a request when there is no selection or no
        // network.
        String feed_num = (selectData.feed_type == 1 ? selectData.feed_vcoin_num : selectData.feed_credit_num) + "";
        PointLogTouWeiUtils.clickFeed(isReaderDialog(), getData.comic_id, mChapterId, selectData.feed_name, feed_num, getTextValue() + "", selectData.feed_type + "");
        if (selectData == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
            return;
        }

        // The first call creates the loading dialog through DiaLogHelper; later calls re-show the
        // same instance, kept non-cancelable until the callback dismisses it.
        if (mLoadingDialog == null) {
            mLoadingDialog = DiaLogHelper.showCirleLoadingDialog(AppUtils.getActivity(mContext));
            mLoadingDialog.setCancelable(false);
        } else {
            mLoadingDialog.show();
        }
        // Sends the item's type and id with the multiplier parsed from the counter text, so the
        // request uses exactly the count on screen.
        TouWeiHelper.feed(mContext, selectData.feed_type, mComicId, selectData.feed_id, getTextValue() + "", touWeiService, new TouWeiFeedListener() {
            @Override
            public void onFeedFailed(ApiException ex) {
                mLoadingDialog.dismiss();
                if (mTouweiListener != null) {
                    mTouweiListener.onFeedFailed(ex);
                }
            }

            @Override
            public void onFeedSuccess(TwFeedSusBean usDataBean) {
                mLoadingDialog.dismiss();
                if (mTouweiListener != null) {
                    // The result is filled with the sent count and item type only when a listener
                    // is set to receive it.
                    usDataBean.count = getTextValue();
                    usDataBean.feed_type = selectData.feed_type;
                    mTouweiListener.onFeedSuccess(usDataBean);
                }
            }
        });
    }

    //点击领取,按钮模式与福利投喂一致，乘以数改为1
    private void feedUpadate() {
        // Claims the reward announced in the update banner; it sends no item or count and needs a
        // loaded bean.
        if (getData == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
            return;
        }

        if (mLoadingDialog == null) {
            mLoadingDialog = DiaLogHelper.showCirleLoadingDialog(AppUtils.getActivity(mContext));
            mLoadingDialog.setCancelable(false);
        } else {
            mLoadingDialog.show();
        }

        TouWeiHelper.feedTypeUpdata(mContext, mComicId, touWeiService,
                new TouWeiFeedListener() {
                    @Override
                    public void onFeedFailed(ApiException ex) {
                        mLoadingDialog.dismiss();
                        if (mTouweiListener != null) {
                            mTouweiListener.onFeedFailed(ex);
                        }
                    }

                    @Override
                    public void onFeedSuccess(TwFeedSusBean usDataBean) {
                        mLoadingDialog.dismiss();
                        PointLogTouWeiUtils.clickUpdataFeed(isReaderDialog(), getData.comic_id, mChapterId, "0");
                        if (mTouweiListener != null) {
                            // Whatever the counter shows, success is reported with count 1 and
                            // feed_type 4.
                            usDataBean.count = 1;
                            usDataBean.feed_type = 4;
                            mTouweiListener.onFeedSuccess(usDataBean);
                        }
                    }
                });
    }

    private void onDetailClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Without a header bean, one is built from the locally stored comic entry, using its cover
        // for both image arguments; with no stored entry the listener receives null.
        if (comicHeadBean == null) {
            ComicEntry entry = DaoManager.queryComicEntryById(mComicId);
            if (entry != null) {
                comicHeadBean = new ComicHeadBean();
                comicHeadBean.setComicInfo(entry.getComicName(), entry.getComicCover(), entry.getComicCover(), mComicId);
            }

        }
        if (mJumpListener != null) {
            mJumpListener.onJumplistener(comicHeadBean, mComicId);
        }
    }

    /**
     * Parses the counter text; text that is not a number, such as an empty string, yields 0, while
     * "12" yields 12.
     */
    private int getTextValue() {
        String str = mTvMultiple.getText().toString();
        int value = 0;
        try {
            value = Integer.valueOf(str);
        } catch (NumberFormatException e) {
            value = 0;
            e.printStackTrace();
        }
        return value;
    }

    private void onCloseClick(View view) {
        if (mJumpListener != null) {
            mJumpListener.onDimsislistener();
        }
    }

    /**
     * Counter bounds, replaced by setMaxAndMin for each selected item and checked by setNum.
     */
    private int max = 999;
    private int min = 1;

    private void initListenser() {
        rlUpdataText.setOnClickListener(view -> onUpdataClick(view));
        textConfirm.setOnClickListener(view -> onConfirmClick(view));
        mTvTwWaht.setOnClickListener(view -> onHelpClick(view));
        // The detail link appears only when the host is the reader dialog.
        if (isReaderDialog()) {
            tvTwDetail.setVisibility(View.VISIBLE);
        } else {
            tvTwDetail.setVisibility(View.GONE);
        }
        tvTwDetail.setOnClickListener(view -> onDetailClick(view));
        imgtwClose.setOnClickListener(view -> onCloseClick(view));
        imgUpdataClose.setOnClickListener(view -> onUpdataCloseClick(view));
    }

    /**
     * Portrait uses 2 rows of 4 columns at 280dp height and landscape 1 row of 8 columns at 130dp,
     * so each page holds 8 items in both orientations.
     */
    private void initRecyclerView() {
        int columCount = 8;
        int resizeH = (int) mContext.getResources().getDimension(R.dimen.dimen_280dp);
        if (!isPor) {
            columCount = 8;
            resizeH = (int) mContext.getResources().getDimension(R.dimen.dimen_130dp);
        } else {
            columCount = 4;
        }

        ViewGroup.LayoutParams lpRv = recyclerView.getLayoutParams();
        lpRv.height = resizeH;
        recyclerView.setLayoutParams(lpRv);
        recyclerView.setItemAnimator(null);
        // 1 = horizontal paging
        PagerGridLayoutManager gridLayoutManager
                = new PagerGridLayoutManager(isPor ? 2 : 1, columCount, 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Keeps the page indicator in step with the grid and hides it when the layout manager
        // reports a size of 1 or less.
        gridLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSelect(int pageIndex) {
                indicatorView.setSelectedPage(pageIndex);
            }

            @Override
            public void onPageSizeChanged(int pageSize) {
                indicatorView.initIndicator(pageSize);
                if (pageSize > 1) {
                    indicatorView.setVisibility(View.VISIBLE);
                } else {
                    indicatorView.setVisibility(View.GONE);
                }
            }
        });

        PagerGridSnapHelper pagerGridSnapHelper = new PagerGridSnapHelper();
        pagerGridSnapHelper.attachToRecyclerView(recyclerView);

        // Item clicks from the factory go to onItemClick with the adapter position.
        adapter = new AssemblyRecyclerAdapter(mList);
        touWeiItemFactory = new TouWeiItemFactory();
        adapter.addItemFactory(touWeiItemFactory.setOnItemClickListener((position) -> {
            onItemClick(position);
        }));
        recyclerView.setAdapter(adapter);
    }

    private void onUpdataCloseClick(View view) {
        if (mJumpListener != null) {
            mJumpListener.onDimsislistener();
        }
    }

    private void onItemClick(int position) {
        setSelectItem(position);
    }

    private void onAddClick(View view) {
        PointLogTouWeiUtils.clickPlusOrReduce(isReaderDialog(), getData.comic_id, mChapterId, "1");
        setNum(true);
    }

    private void onReduceClick(View view) {
        PointLogTouWeiUtils.clickPlusOrReduce(isReaderDialog(), getData.comic_id, mChapterId, "0");
        setNum(false);
    }

    /**
     * Sets both flags so a disabled counter button neither looks active nor receives clicks.
     */
    private void setBtnEnable(View view, boolean isEnable) {
        view.setEnabled(isEnable);
        view.setClickable(isEnable);
    }

    /**
     * Sets the counter range by item type and resets the counter to min, so reduce always starts
     * disabled. A VIP item allows 1 up to its remaining count (3 left enables add, 1 left does
     * not); a credit item with credit_feed_num 0 pins the counter at 0; 5 allows 1 to 5; a welfare
     * item is fixed at 1; any other item allows 1 to 999.
     */
    private void setMaxAndMin() {
        if (selectData != null) {
            if (selectData.isVipFree()) {
                //是VIP特权礼物
                min = 1;
                max = selectData.getVipFreeLeftCount();
                setBtnEnable(imgReduce, false);
                setBtnEnable(imgAdd, max > min);
            } else if (selectData.isCatType()) {
                if (selectData.credit_feed_num == 0) {
                    min = 0;
                    max = 0;

                    setBtnEnable(imgReduce, false);
                    setBtnEnable(imgAdd, false);
                } else if (selectData.credit_feed_num == 1) {
                    min = 1;
                    max = 1;
                    setBtnEnable(imgReduce, false);
                    setBtnEnable(imgAdd, false);
                } else {
                    min = 1;
                    max = selectData.credit_feed_num;
                    setBtnEnable(imgReduce, false);
                    setBtnEnable(imgAdd, true);
                }
            } else if (selectData.isWelType()) {
                min = 1;
                max = 1;
                setBtnEnable(imgReduce, false);
                setBtnEnable(imgAdd, false);
                imgReduce.setEnabled(false);
                imgReduce.setClickable(false);
            } else {
                min = 1;
                max = 999;
                setBtnEnable(imgReduce, false);
                setBtnEnable(imgAdd, true);
            }
            // Rewriting the counter also resets any count chosen for the previous item.
            mTvMultiple.setText(min + "");
        }
    }

    /**
     * Steps the counter by one, recomputes the button mode because affordability depends on the
     * count, then updates the buttons. With max 5, adding at 4 gives 5, which disables add and
     * enables reduce; with min 1, reducing at 2 gives 1, which disables reduce.
     */
    private void setNum(boolean isAdd) {
        int oldValue = getTextValue();
        //乘以数量
        int newValue = isAdd ? oldValue + 1 : oldValue - 1;
        mTvMultiple.setText(newValue + "");
        // Must follow the text update, because setTwBtnMode reads the count back from the counter.
        setTwBtnMode();

        if (newValue >= max) {
            //大于最大数量,不可增加
            setBtnEnable(imgAdd, false);
            setBtnEnable(imgReduce, true);
        } else if (newValue <= min) {
            //最小数量不可减少
            setBtnEnable(imgReduce, false);
            setBtnEnable(imgAdd, true);
        } else {
            setBtnEnable(imgReduce, true);
            setBtnEnable(imgAdd, true);
        }
    }

    /**
     * The counter starts at its minimum, so reduce is disabled until add is used.
     */
    private void setNumSelector() {
        imgReduce.setEnabled(false);
        imgReduce.setClickable(false);
        imgAdd.setOnClickListener(view -> onAddClick(view));
        imgReduce.setOnClickListener(view -> onReduceClick(view));
    }

    /**
     * The order matters: selectData is updated first, then the bounds reset the counter, then the
     * button mode is computed from the new item and its reset count.
     */
    private void setSelectItem(int position) {
        setSelectedItem(position);
        setMaxAndMin();
        setTwBtnMode();
        if (selectData == null) {
            return;
        }

        String feed_num = (selectData.feed_type == 1 ? selectData.feed_vcoin_num : selectData.feed_credit_num) + "";
        PointLogTouWeiUtils.feedGifSeclect(isReaderDialog(), getData.comic_id, mChapterId, selectData.feed_name, feed_num, selectData.feed_type + "");
    }

    private void setSelectedItem(int position) {
        if (!mList.isEmpty()) {
            // Clamps to the last item, so index 9 on a refreshed list of 4 items selects index 3.
            selectPosition = Math.min(mList.size() - 1, position);
            selectData = mList.get(selectPosition);
            // Exactly one item carries isSelected, which the item views use to draw the selection.
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).isSelected = i == selectPosition;
            }
            // The refresh and scroll run only once onConfigViews has installed the layout manager.
            if (recyclerView.getLayoutManager() != null) {
                adapter.notifyDataSetChanged();
                recyclerView.getLayoutManager().scrollToPosition(selectPosition);
            }
        } else {
            selectData = null;
        }
    }

    /**
     * 设置投喂按钮显示的类型判断
     */
    private void setTwBtnMode() {
        // Chooses curMode and the confirm button text from login state, VIP state, item type, the
        // counter and the balances in getData. VIP counts only for a logged-in user, and the title
        // stays the default text unless a case replaces it.
        if (selectData == null) {
            return;
        }
        String title = mContext.getResources().getString(R.string.touwei_title);
        String recharge = mContext.getResources().getString(R.string.touwei_blance_recharge);
        String touwei = mContext.getResources().getString(R.string.touwei_get_feed);
        UserBean userBean = LoginHelper.getUserData();
        boolean isLogin = false;
        boolean isVip = false;
        if (userBean != null) {
            isLogin = userBean.isLogin();
            if (isLogin && userBean.isVip()) {
                isVip = true;
            }
        }

        if (isLogin) {
            int selNum = getTextValue();
            // VIP items are free for VIP users; for other users the button leads to the VIP
            // purchase screen.
            if (selectData.isVipFree()) {
                if (isVip) {
                    curMode = MODE_VIP_FREE;
                } else {
                    curMode = MODE_OPEN_VIP;
                    title = "会员专属礼物，去开通";
                }
            } else if (selectData.isCatType()) {
                //选择猫饼
                if (selNum == 0) {
                    curMode = MODE_LOGIN_CAT_HAS_NO_CHANGE;
                } else {
                    //登录
                    long catValue = selectData.feed_credit_num * selNum;
                    if (getData.user_total_credit < catValue) {
                        curMode = MODE_LOGIN_NOCAT;
                        title = recharge;
                    } else {
                        curMode = MODE_LOGIN_HAS_CAT;
                    }
                }
            } else if (selectData.isVcoinType()) {
                //选择零钱
                //登录
                long vcoinValue = selectData.feed_vcoin_num * selNum;
                if (getData.user_total_vcoin < vcoinValue) {
                    curMode = MODE_LOGIN_NOVOCIN;
                    title = recharge;
                } else {
                    curMode = MODE_LOGIN_HAS_VCOIN;
                }
            } else if (selectData.isWelType()) {
                //乘以数量为1的福利投喂,跟更新按钮一致
                curMode = MODE_LOGIN_WELFARE;
                title = touwei;
            }

        } else {
            //未登录
            curMode = MODE_NOLOGIN;
            if (selectData.isWelType()) {
                title = touwei;
            }
        }
        textConfirm.setText(title);
    }

    /**
     * Shows the selection views only when the bean has items, replaces the grid contents, and
     * shows balances or "--" when logged out.
     */
    private void updateViews(TwFeedDetailBean twBean) {

        List<TWItemBean> data = twBean.getList();
        if (data != null && data.size() > 0) {
            mTvTwHint.setVisibility(View.VISIBLE);
            mTvTwWaht.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.VISIBLE);
            textConfirm.setVisibility(View.VISIBLE);
        } else {
            mTvTwHint.setVisibility(View.GONE);
            mTvTwWaht.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            rlBottom.setVisibility(View.GONE);
            textConfirm.setVisibility(View.GONE);
        }

        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        adapter.notifyDataSetChanged();

        String vcoinCurText = mContext.getResources().getString(R.string.user_vcoin_num);
        String catCurText = mContext.getResources().getString(R.string.user_catcookie_num);

        boolean hasLogin = LoginHelper.isLogin();
        tvVcoinNum.setText(vcoinCurText + (hasLogin ? twBean.user_total_vcoin : "--"));
        tvCatNum.setText(catCurText + (hasLogin ? twBean.user_total_credit : "--"));

        // The banner appears only with non-empty text and a non-zero welfare count. In portrait
        // both close buttons stay hidden; in landscape the banner's own close button replaces the
        // main one.
        if (TextUtils.isEmpty(twBean.updataDocument) || twBean.feed_wel_num == 0) {
            // 无更新信息
            imgtwClose.setVisibility(isPor ? View.GONE : View.VISIBLE);
            mRlTouWeiUpdata.setVisibility(View.GONE);
        } else {
            //有更新信息
            imgtwClose.setVisibility(View.GONE);
            imgUpdataClose.setVisibility(isPor ? View.GONE : View.VISIBLE);
            mRlTouWeiUpdata.setVisibility(View.VISIBLE);
            tvUpdataPromit.setText(twBean.updataDocument);
            //数量为0，或者为1时不显示
            if (twBean.feed_wel_num > 1) {
                mTvTwNum.setVisibility(View.VISIBLE);
                mTvTwNum.setText("" + twBean.feed_wel_num);
            } else {
                mTvTwNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是不是阅读页面
     */
    public boolean isReaderDialog() {
        // Compares the class stored by setConstrator with the reader dialog class; it stays false
        // until setConstrator has run.
        return parentClazz == TwReaderDialog.class;
    }


    /**
     * Must run before setData, because initRecyclerView creates the adapter that updateViews
     * notifies, and the orientation it reads shapes the grid.
     */
    public void onConfigViews() {
        isPor = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        initRecyclerView();
        initListenser();
        setNumSelector();
    }

    public TouWeiBodyView setComicHeadBean(String comicId, String chapterId, ComicHeadBean bean) {
        mComicId = comicId;
        mChapterId = chapterId;
        comicHeadBean = bean;
        return this;
    }

    /**
     * Binds a FeedApi to the given DisposableHost and stores the runtime class of the second
     * argument, not the argument itself.
     */
    public TouWeiBodyView setConstrator(DisposableHost activity, Object parentClazz) {
        touWeiService = new FeedApi(activity);
        this.parentClazz = parentClazz.getClass();
        return this;
    }

    /**
     * A null bean keeps the current contents. Otherwise the views are refreshed and the previous
     * index is reselected, which also resets the counter and the button mode.
     */
    public void setData(TwFeedDetailBean twBean) {
        if (twBean == null) {
            return;
        }
        getData = twBean;
        updateViews(getData);
        setSelectItem(selectPosition);
    }

    public TouWeiBodyView setDetailJumpListener(DetailJumpListener listener) {
        mJumpListener = listener;
        return this;
    }

    public TouWeiBodyView setOnFeedListener(TouWeiFeedListener listener) {
        mTouweiListener = listener;
        return this;
    }

}
