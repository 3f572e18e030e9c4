/*
 * Shows the reader's super-VIP offer and runs the purchase flow that follows from it. show() packs
 * the pay info, comic and chapter ids and a source tag into arguments. configView reads them back,
 * sets up the retry layout, the horizontal product list and the free-chapter tip, then loads
 * products once. The confirm button passes the selected product to a SelectedBuyDialog on the
 * current activity and dismisses this dialog. A cancel there leads to a confirm dialog that can
 * reopen this instance or the selection; a success dialog posts EventOpenVipSuccess when it is
 * dismissed.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.bean.supervip.OpenSuperVipBean;
import com.sina.anime.bean.user.UserPayInfoBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.pay.ComicBuyVipControl;
import com.sina.anime.control.pay.ReaderOpenVipInterface;
import com.sina.anime.rxbus.EventOpenVipSuccess;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.dialog.pay.PaySuperVipSuccessDialog;
import com.sina.anime.ui.dialog.pay.SelectedBuyDialog;
import com.sina.anime.ui.factory.vip.reader.ReaderOpenVipProductFactory;
import com.sina.anime.utils.html.htmlspanner.HtmlSpanner;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.span.customspan.CustomAbsoluteSizeSpan;
import com.sina.anime.widget.pay.VoucherHelper;
import com.tortetor.common.bean.pay.CheckOrderBean;
import com.tortetor.common.bean.pay.PayOrderBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.view.statebutton.StateButton;
import com.tortetor.common.widget.divider.Y_DividerItemDecoration;
import com.tortetor.common.widget.divider.DividerConfig;
import com.tortetor.common.widget.divider.DividerConfigBuilder;

import app.api.PayApi;
import callback.ParserSubscriber;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ReaderOpenVipDialog extends BaseDialog {

    @BindView(R.id.bottom)
    View mBottom;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvTipsCount)
    TextView mTvTipsCount;
    @BindView(R.id.tvTipsPay)
    TextView mTvTipsPay;
    @BindView(R.id.bg_top)
    ImageView mBgTop;
    @BindView(R.id.iv_top_logo)
    ImageView mIvTopLogo;
    @BindView(R.id.btnCloseRight)
    ImageView mBtnCloseRight;
    @BindView(R.id.product_desc)
    TextView mProductDesc;
    @BindView(R.id.pay_info)
    ConstraintLayout mPayInfo;
    @BindView(R.id.btnOk)
    StateButton mBtnOk;
    @BindView(R.id.des1)
    TextView mDes1;
    @BindView(R.id.des2)
    TextView mDes2;
    @BindView(R.id.btnCloseBottom)
    ImageView mBtnCloseBottom;
    @BindView(R.id.emptyLayout)
    EmptyLayoutView mEmptyLayoutView;

    private AssemblyRecyclerAdapter mAdapter;
    private ReaderOpenVipProductFactory mReaderOpenVipProductFactory;
    private UserPayInfoBean mPayInfoBean;
    private OpenSuperVipBean mBean;
    /**
     * True in portrait; set in configWindow and read by setClose to choose which close button is
     * visible.
     */
    private boolean mIsPor;
    /**
     * Product read from the list when the confirm button is tapped; reused when the cancel
     * dialog's recharge option reopens the selection dialog.
     */
    private OpenSuperVipBean.ProductBean mBuyNowProductBean;
    /**
     * Short name of the product an order was last created for; inserted into the non-reward
     * success message.
     */
    private String buyNowProductName;
    private String mChapterId;
    private String mComicId;
    /**
     * Passed through to EventOpenVipSuccess together with the request to play the next chapter.
     */
    private String mFromTag;

    /**
     * The argument keys must match the ones configView reads back.
     */
    public static void show(FragmentActivity activity, UserPayInfoBean infoBean, String comicID, String chapterId, String fromTag, DialogInterface.OnCancelListener listener) {
        Bundle args = new Bundle();

        BaseDialog baseDialog = new ReaderOpenVipDialog();
        args.putSerializable("payInfoBean", infoBean);
        args.putString("comic_id", comicID);
        args.putString("chapter_id", chapterId);
        args.putString("fromTag", fromTag);
        baseDialog.setArguments(args);
        baseDialog.show(activity.getSupportFragmentManager(), ReaderOpenVipDialog.class.getSimpleName());
        baseDialog.setOnCancelListener(listener);
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reader_open_vip;
    }

    @Override
    protected void configView(View view) {
        // Outside taps do not close the dialog.
        setCanceledOnTouchOutside(false);
        mPayInfoBean = (UserPayInfoBean) getArguments().getSerializable("payInfoBean");
        mComicId = getArguments().getString("comic_id");
        mChapterId = getArguments().getString("chapter_id");
        mFromTag = getArguments().getString("fromTag");
        initEmptyLayout();
        initRecyclerView();
        setFreeCount();
        setClose();
        loadData();

    }


    @Override
    protected void configWindow(Window window) {
        // Orientation is captured here into mIsPor; portrait gets a full-width window, landscape a
        // full-screen, full-size one.
        mIsPor = this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (mIsPor) {
            setFullWidth(window);
        } else {
            setFullScreen(window);
            setFullSize(window);
        }
    }

    @Override
    protected void onAttachToContext(Context context) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Voucher data is refreshed each time the dialog resumes.
        VoucherHelper.getInstance().getVoucherData((BaseActivity) getActivity(), "1", false);
    }

    /**
     * Passed to the product factory as its selection callback. Line breaks and paragraph tags are
     * stripped so the description renders as one compact block; API 24 and later use the framework
     * parser, older versions use HtmlSpanner. It also refreshes voucher data and logs the shown
     * product, with status "1" when the product has no activity.
     */
    private void showProductDesc(OpenSuperVipBean.ProductBean bean) {
        VoucherHelper.getInstance().getVoucherData((BaseActivity) getActivity(), "1", false);
        String model = bean.getDes();
        // Tags are removed without adding spaces, e.g. "<p>A<br/>B</p>" becomes "AB".
        model = model.replaceAll("<br[^>]*>", "").replaceAll("\r", "").replaceAll("\n", "").replaceAll("<p>", "").replaceAll("</p>", "");

        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(model, Html.FROM_HTML_MODE_COMPACT);
        } else {
            HtmlSpanner htmlSpanner = new HtmlSpanner();
            spanned = htmlSpanner.fromHtml(model);
        }
        mProductDesc.setText(spanned);
        mProductDesc.requestLayout();


        PointLog.upload(new String[]{"type", "statu", "user_type", "is_vip"}, new String[]{bean.product_type, !bean.hasActivity() ? "1" : "0", LoginHelper.isLogin() ? "0" : "1", LoginHelper.isSvip() ? "0" : "1"}, "04", "044", "008");
    }

    /**
     * Runs when the success dialog is dismissed and tells subscribers the order number and that
     * the next chapter should play.
     */
    private void sendOpenVipSuccessEvent(String str, DialogInterface dialog) {
        RxBus.post(new EventOpenVipSuccess()
                .setOrder_no(str)
                .setPlayNextChapter(true, mFromTag));
    }

    /**
     * Runs when the selection dialog closes. If the user confirmed, a contract product gets a
     * contract order and any other product an order with the chosen pay type. If the user
     * cancelled, the cancel-confirm dialog follows unless the selection dialog ended on a
     * mobile-pay error.
     */
    private void onSelectedBuyDismissed(SelectedBuyDialog selectedBuyDialog, ComicBuyVipControl control, DialogInterface dialog) {

        if (!selectedBuyDialog.isCancel) {
            if (selectedBuyDialog.productBean.isContractType()) {
                control.createContractVipOrder(selectedBuyDialog.productBean, false);
            } else {
                control.createVipOrder(selectedBuyDialog.productBean, selectedBuyDialog.selectedPayType);
            }

            // Remembered for the success message built in showPayVipSuccessDialog.
            buyNowProductName = selectedBuyDialog.productBean.product_short_name;
        } else {
            if (!selectedBuyDialog.isMobiError) {
                showCancelConfirmDialog();
            }
        }
    }

    private void initEmptyLayout() {
        // Clickable so taps on the loading or failure state are consumed and do not reach the
        // views beneath.
        mEmptyLayoutView.setClickable(true);
        mEmptyLayoutView.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
            @Override
            public void onRetry() {
                // Retry re-runs loadData, which only makes a request while mBean is still null.
                loadData();
            }

            @Override
            public void onMultiFunction(int type) {

            }
        });

    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mAdapter = new AssemblyRecyclerAdapter(new ArrayList());
        // The factory reports the tapped product, which fills the description area.
        mReaderOpenVipProductFactory = new ReaderOpenVipProductFactory(bean -> {
            showProductDesc(bean);
        });
        mAdapter.addItemFactory(mReaderOpenVipProductFactory);
        mRecyclerView.setAdapter(mAdapter);

        // Per-item spacing: the first item gets 12 on the left and 8 on the right, the last 12 on
        // the right, the others 8 on the right, so the row has 12 at both outer edges and 8
        // between items. With a single item, position 0 takes the first branch and ends with 8 on
        // the right.
        final Y_DividerItemDecoration divider = new Y_DividerItemDecoration(getActivity()) {
            @Override
            public DividerConfig getDivider(int itemPosition) {
                DividerConfig line = null;
                DividerConfigBuilder builder = new DividerConfigBuilder();
                if (itemPosition == 0) {
                    builder.setLeft(true, 0, 12, 0, 0);
                    builder.setRight(true, 0, 8, 0, 0);
                } else if (itemPosition == (mAdapter.getItemCount() - 1)) {
                    builder.setRight(true, 0, 12, 0, 0);
                } else {
                    builder.setRight(true, 0, 8, 0, 0);
                }
                line = builder.build();
                return line;
            }
        };
        mRecyclerView.addItemDecoration(divider);
    }

    /**
     * Fetches the product list once and caches it in mBean; later calls fill the adapter from the
     * cache. While loading, the empty layout shows its loading state; on failure it shows the
     * error message and offers retry.
     */
    private void loadData() {
        if (mBean == null) {
            mEmptyLayoutView.loadingLayout();
            new PayApi(this).getSuperVipRechargeShow(new ParserSubscriber<OpenSuperVipBean>(getActivity()) {
                @Override
                protected void onError(ApiException ex) {
                    mEmptyLayoutView.failedLayout(ex.getMessage());
                }

                @Override
                protected void onSuccess(OpenSuperVipBean model, CodeMsgBean codeMsgBean) {
                    mBean = model;
                    mEmptyLayoutView.dismissEmpty();
                    mAdapter.setDataList(model.productBeans);

                }
            });
        } else {
            mEmptyLayoutView.dismissEmpty();
            mAdapter.setDataList(mBean.productBeans);
        }
    }

    private void setClose() {
        // Portrait shows the bottom close button, landscape the right one.
        if (mIsPor) {
            mBtnCloseBottom.setVisibility(View.VISIBLE);
            mBtnCloseRight.setVisibility(View.GONE);
        } else {
            mBtnCloseBottom.setVisibility(View.GONE);
            mBtnCloseRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the tip with the free-chapter count coloured and enlarged; skipped when no pay info
     * was passed. For a count of 12 the text is 18 characters long and both spans cover indices 15
     * and 16.
     */
    private void setFreeCount() {
        if (mPayInfoBean != null && mTvTipsCount != null) {

            String strCount = mPayInfoBean.actual_free_chapter_num + "";
            String str = "现在开通超级会员，本作品免费看" + strCount + "话";

            SpannableString spanString = new SpannableString(str);
            // the count follows the 15-character prefix
            int startIndex = 15;
            int endIndex = strCount.length() + 15;
            ForegroundColorSpan span = new ForegroundColorSpan(0xfff75d79);
            spanString.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            CustomAbsoluteSizeSpan sizeSpan = new CustomAbsoluteSizeSpan(strCount, strCount, 22, mTvTipsCount);
            spanString.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            mTvTipsCount.setText(spanString);
        }

    }


    @OnClick({R.id.btnCloseBottom, R.id.btnCloseRight, R.id.btnOk, R.id.des1, R.id.des2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCloseBottom:
            case R.id.btnCloseRight:
                cancel();
                break;
            case R.id.btnOk:
                // Returns early when ClickUtils.isFastClick() flags the tap, so a double tap does
                // not start two purchase flows.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                try {
                    // Reads the product at the factory's selected index.
                    mBuyNowProductBean = (OpenSuperVipBean.ProductBean) mAdapter.getItem(mReaderOpenVipProductFactory.selectedPosition);
                    // Status is "0" when the product has an activity id other than empty or "0",
                    // otherwise "1".
                    PointLog.upload(new String[]{"type", "statu", "user_type", "is_vip"}, new String[]{mBuyNowProductBean.product_type, !TextUtils.isEmpty(mBuyNowProductBean.activity_id) && !TextUtils.equals(mBuyNowProductBean.activity_id, "0") ? "0" : "1", LoginHelper.isLogin() ? "0" : "1", LoginHelper.isSvip() ? "0" : "1"}, "04", "044", "009");
                    showSelectedPayDialog();
                    // Dismissal comes only after the selection dialog is shown; if anything above
                    // throws, the catch ends the click and this dialog stays open.
                    dismiss();
                } catch (Exception e) {
                }
                break;
            // Each policy entry opens in the in-app web view.
            case R.id.des1:
                WebViewActivity.launchTortetor(getActivity(), "http://comic.example/app/vip/faq_list?_request_from=pc#/policy/2", "");
                break;
            case R.id.des2:
                WebViewActivity.launchTortetor(getActivity(), "http://comic.example/app/vip/faq_list?_request_from=pc#/policy/1", "");
                break;
        }
    }

    /**
     * Works on whichever activity is current, and does nothing unless that activity implements
     * ReaderOpenVipInterface, is not finishing and a product has been chosen. The activity
     * supplies the ComicBuyVipControl; its callback sends success to the success dialog and cancel
     * to the confirm dialog. The selection dialog's dismiss listener then decides whether an order
     * is created.
     */
    private void showSelectedPayDialog() {
        AppCompatActivity currentActivity = AppManager.getAppManager().currentActivity();
        if (mBuyNowProductBean != null && currentActivity instanceof ReaderOpenVipInterface && !currentActivity.isFinishing()) {
            ComicBuyVipControl control = ((ReaderOpenVipInterface) currentActivity).getComicBuyVipControl(mComicId, mChapterId, mComicId, "0");
            control.setVipPayCallback(new ComicBuyVipControl.VipPayCallback() {
                @Override
                public void paySuccess(OpenSuperVipBean.ProductBean productBean, CheckOrderBean checkOrder, CodeMsgBean returnBean) {
                    // A non-empty log id selects the message with the reward amount; otherwise the
                    // message shows the product name and VIP end date.
                    String no_name = TextUtils.isEmpty(checkOrder.getLog_id()) ? "0" : "1";
                    if (no_name.equals("1")) {
                        showPayVipSuccessDialog(true, checkOrder.vip_end_time, checkOrder.getReward_vcoin_num(), checkOrder != null ? checkOrder.order_no : null);
                    } else {
                        showPayVipSuccessDialog(false, checkOrder.vip_end_time, "", checkOrder != null ? checkOrder.order_no : null);
                    }

                }

                @Override
                public void payError(CodeMsgBean returnBean) {
                }

                @Override
                public void payCancel() {
                    showCancelConfirmDialog();
                }

                @Override
                public void mobiPaySuccess(OpenSuperVipBean.ProductBean productBean, PayOrderBean orderBean) {
                    // Mobile pay has no order number here, so the later success event carries
                    // null.
                    showPayVipSuccessDialog(false, orderBean.vip_end_time, "", null);
                }
            });
            SelectedBuyDialog selectedBuyDialog = SelectedBuyDialog.newInstance(mBuyNowProductBean, 0, false);
            selectedBuyDialog.show(currentActivity.getSupportFragmentManager(), SelectedBuyDialog.class.getSimpleName());
            selectedBuyDialog.setOnDismissListener((dialog) -> onSelectedBuyDismissed(selectedBuyDialog, control, dialog));
        }
    }

    /**
     * Offers three ways out after a cancelled purchase: do nothing, reselect, which shows this
     * same instance again with mBean still cached, or recharge, which reopens the selection dialog
     * for mBuyNowProductBean.
     */
    private void showCancelConfirmDialog() {
        AppCompatActivity currentActivity = AppManager.getAppManager().currentActivity();
        if (currentActivity instanceof ReaderOpenVipInterface && !currentActivity.isFinishing()) {
            RechargeCancelConfirmDialog rechargeCancelConfirmDialog = RechargeCancelConfirmDialog.newInstance(new RechargeItem());
            rechargeCancelConfirmDialog.show(currentActivity.getSupportFragmentManager(), RechargeCancelConfirmDialog.class.getSimpleName());
            rechargeCancelConfirmDialog.setListener(new RechargeCancelConfirmDialog.RechargeCancelListener() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onBtnReselect() {
                    AppCompatActivity activity = AppManager.getAppManager().currentActivity();
                    if (activity instanceof ReaderOpenVipInterface && !activity.isFinishing()) {
                        ReaderOpenVipDialog.this.show(activity.getSupportFragmentManager(), ReaderOpenVipDialog.class.getSimpleName());
                    }
                }

                @Override
                public void onBtnRecharge() {
                    showSelectedPayDialog();
                }
            });
        }
    }

    /**
     * Stores the new VIP end time first, even if no dialog can be shown, then builds the
     * highlighted message. The success event is posted from the dialog's dismiss listener, so it
     * depends on the dialog actually being shown on a qualifying activity.
     */
    private void showPayVipSuccessDialog(boolean isNo_name, long vipTime, String reward_vcoin_num, String orderNo) {
        LoginHelper.setUserVip(vipTime);

        SpannableString spannableString;
        Resources resources = WeiBoAnimeApplication.gContext.getResources();
        if (isNo_name) {
            String content = String.format(resources.getString(R.string.open_super_vip_success_dialog_info2), reward_vcoin_num);
            spannableString = new SpannableString(content);
            // Colours reward_vcoin_num.length() characters from index 10; a reward of "50" colours
            // indices 10 and 11.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F75D79")), 10, 10 + reward_vcoin_num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String time = DateTimeUtils.formatDotDate(vipTime);
            String content = String.format(resources.getString(R.string.open_super_vip_success_dialog_info), buyNowProductName, time);
            spannableString = new SpannableString(content);
            // Colours the last time.length() characters, e.g. a 10-character date in a
            // 40-character message colours indices 30 to 39.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F75D79")), content.length() - time.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        BaseDialog dialog = PaySuperVipSuccessDialog.newInstance(spannableString);
        dialog.setOnDismissListener((dia) -> sendOpenVipSuccessEvent(orderNo, dia));
        AppCompatActivity activity = AppManager.getAppManager().currentActivity();
        if (activity instanceof ReaderOpenVipInterface && !activity.isFinishing()) {
            dialog.show(activity.getSupportFragmentManager(), PaySuperVipSuccessDialog.class.getSimpleName());
        }
    }
}
