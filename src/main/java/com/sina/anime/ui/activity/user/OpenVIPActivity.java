/*
 * Shows the super VIP purchase page: a horizontal product list, the selected product's
 * description, rights tiles, Q&A links, agreement links and the current user's VIP state, all
 * filled from one page-info request that is re-run after login, retry or payment. Buying goes from
 * payVip through SelectedBuyDialog to ComicBuyVipControl, whose callbacks show a success dialog, a
 * red-package check or a cancel confirmation. A separately fetched QR popup bean decides whether a
 * QR dialog appears after payment or when leaving, and isPaySusShow stops it from appearing twice.
 * Static launch overloads gate entry on child mode and optionally on login, and pass the source
 * comic id or URL as extra_para.
 */
package com.sina.anime.ui.activity.user;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.bean.supervip.OpenSuperVipBean;
import com.sina.anime.bean.svip.SvipInfo;
import com.sina.anime.bean.svip.VipSusWxQrBean;
import com.sina.anime.bean.svip.VipWxQrInfoBean;
import com.sina.anime.bean.svip.mine.SvipNormalRecommnedInfo;
import com.sina.anime.control.DataHelper;
import com.sina.anime.control.DocumentListHelper;
import com.sina.anime.control.MediaHelper;
import com.sina.anime.control.pay.ComicBuyVipControl;
import com.sina.anime.rxbus.EventOpenVipSuccess;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.activity.ChapterListActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.SignInActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.dialog.NormalDialog;
import com.sina.anime.ui.dialog.RechargeCancelConfirmDialog;
import com.sina.anime.ui.dialog.VipSusWxDialog;
import com.sina.anime.ui.dialog.pay.PaySuperVipSuccessDialog;
import com.sina.anime.ui.dialog.pay.SelectedBuyDialog;
import com.sina.anime.ui.factory.user.superVIP.SuperVIPProductListFactory;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.MD5Utils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.ToolbarUtils;
import com.sina.anime.utils.html.htmlspanner.HtmlSpanner;
import com.sina.anime.utils.pay.ShareRedPkgUtils;
import com.sina.anime.utils.tu.SvipLogUtils;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.pay.VoucherHelper;
import com.sina.anime.widget.svipVp.SuperVipLogoView;
import com.tortetor.common.bean.pay.CheckOrderBean;
import com.tortetor.common.bean.pay.PayOrderBean;
import com.tortetor.common.bean.pay.RedPackageBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.PayApi;
import callback.ParserSubscriber;
import app.image.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class OpenVIPActivity extends BaseAndroidActivity {

    @BindView(R.id.group_user)
    View mGroupUser;
    @BindView(R.id.tv_name)
    TextView mNickName;
    @BindView(R.id.loginSvipLogo)
    SuperVipLogoView mVipLogo;
    @BindView(R.id.tv_vip)
    TextView mVipText;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;
    @BindView(R.id.img_avatar)
    ImageView mImageAvatar;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.rights_group)
    FlexboxLayout rights_group;
    @BindView(R.id.qa_list)
    LinearLayout qa_list;
    @BindView(R.id.product_desc)
    TextView product_desc;
    @BindView(R.id.buy_btn)
    TextView buy_btn;
    @BindView(R.id.tv_agreement)
    TextView mTVAgreement;
    @BindView(R.id.rv_product_list)
    RecyclerView rvProductList;
    /**
     * Adapter and factory are created in initPaymentList; the factory's selectedPosition is the
     * index into productDataSources that payVip buys.
     */
    AssemblyRecyclerAdapter productAdapter;
    SuperVIPProductListFactory superVIPProductListFactory;
    /**
     * The adapter is built on this same list instance, so requestOpenVipPageInfo refreshes it with
     * clear, addAll and notifyDataSetChanged rather than by replacing it.
     */
    List<OpenSuperVipBean.ProductBean> productDataSources = new ArrayList<>();

    /**
     * Set only from the intent; when non-empty, onCreate records logType and preSvipEndTime and
     * onDestroy logs the outcome.
     */
    private String logIds;
    private String extra_para;
    private String tag;
    /**
     * "1" if the user was a VIP on entry, otherwise "0"; assigned only when logIds is non-empty.
     */
    private String logType;
    /**
     * VIP end time on entry, 0 for a guest; stays null when logIds is empty, and onDestroy reads
     * it only in the non-empty case.
     */
    private Long preSvipEndTime;
    /**
     * Read from the intent, "1" when absent, and cleared after the first successful page load so
     * later reloads select the first product.
     */
    private String mDefaultProductType;//Product type selected by default
    /**
     * Set once the post-payment flow has shown the QR dialog; leaving the page then finishes
     * directly instead of showing it again.
     */
    private boolean isPaySusShow = false; //Whether the QR dialog was already shown after a successful payment


    /**
     * Product picked by payVip; showSelectedPayDialog does nothing while this is null.
     */
    private OpenSuperVipBean.ProductBean buyNowProductBean;
    /**
     * Stored when an order is created and inserted into the non-reward success message.
     */
    private String buyNowProductName;//Newly bought product name

    /**
     * Copied from each successful page-info response.
     */
    public int user_type;


    /**
     * Recreated on every showSelectedPayDialog; its dismiss handler reads isCancel, isMobiError,
     * productBean and selectedPayType from it.
     */
    SelectedBuyDialog selectedBuyDialog;

    PayApi payService = new PayApi(this);

    //Creates VIP orders and reports payment results
    private ComicBuyVipControl comicBuyVipControl;

    int position = 0;

    /**
     * QR popup data for one VIP type, picked from vipSusWxQrBean; a null value means no QR dialog
     * is shown.
     */
    private VipWxQrInfoBean vipWxQrInfoBean;
    /**
     * Full popup response from the non-notice request, kept so a payment can re-pick the entry for
     * the bought product type.
     */
    private VipSusWxQrBean vipSusWxQrBean;
    /**
     * Kept so a successful image save or the copy button can dismiss it.
     */
    private VipSusWxDialog mVipSusWxDialog;

    /**
     * Request code shared by the permission request and the AfterPermissionGranted annotation, so
     * EasyPermissions re-invokes doDownLoadImg once the user grants access.
     */
    public static final int REQUEST_PERMISSION_CODE = 1;

    /**
     * Below Android Q, asks for external storage read and write access first and returns; the
     * annotation calls this method again after the grant. From Q on, the check is skipped and the
     * download starts at once.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    private void doDownLoadImg() {

        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        if (!EasyPermissions.hasPermissions(this, permissions) && !AppUtils.isAboveAndroidQ()) {
            //Request permissions
            EasyPermissions.requestPermissions(this, this.getResources().getString(R.string.download_need_permission), REQUEST_PERMISSION_CODE, permissions);
            return;
        }

        doDownload();
    }

    /**
     * Downloads the QR popup image on the io scheduler and reports on the main thread: success
     * shows a toast and dismisses the QR dialog, failure shows a failure toast. The URL is empty
     * when no popup bean is loaded.
     */
    private void doDownload() {
        String pop_image = "";
        if (vipWxQrInfoBean != null) {
            pop_image = vipWxQrInfoBean.pop_image;
        }
        LogUtils.d(TAG, "doDownload " + pop_image);
        final String imageUrl = pop_image;
        // The emitter-based Observable lets saveWxQrImage block on Glide's get() off the main
        // thread.
        Observable.create((ObservableEmitter<String> emitter) -> saveWxQrImage(imageUrl, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        LogUtils.d(TAG, "onNext " + s);
                        ToastUtils.showShort(getResources().getString(R.string.text_save_success));
                        if (mVipSusWxDialog != null) {
                            mVipSusWxDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "onError " + e.getMessage());
                        ToastUtils.showShort(getResources().getString(R.string.text_save_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Toolbar navigation handler; same rule as onBackPressed.
     */
    private void handleNavigationBack(View view) {
        //Show the WeChat QR dialog before leaving, unless it was already shown after a payment
        if (!isPaySusShow
                && isShowWxQrDialog()) {
            showWxQrDialog(true);
        } else {
            finish();
        }
    }

    //Q&A entry view
    private TextView getQAItem(OpenSuperVipBean.QABean qaBean) {
        TextView qaText = new TextView(this);
        qaText.setText(qaBean.title);
        qaText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        qaText.setTextColor(0xff666666);
        int spaceStart = ScreenUtils.dip2px(this, 16);
        int height = (int) getResources().getDimensionPixelOffset(R.dimen.dimen_44dp);

        qaText.setPadding(spaceStart, 0, 0, 0);
        qaText.setSingleLine(true);
        qaText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        qaText.setBackgroundResource(R.drawable.touch_transparent_bg);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        qaText.setLayoutParams(linearLayoutParams);
        qaText.setEllipsize(TextUtils.TruncateAt.END);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_open_vip_right_arrow);
        // Compound drawables set with setCompoundDrawables need explicit bounds or they are not
        // drawn; the intrinsic minimum size is used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        qaText.setCompoundDrawables(null, null, drawable, null);

        qaText.setOnClickListener(view -> openQaLink(qaBean, view));
        return qaText;
    }

    /**
     * Builds a 0.5dp separator inset 12dp on both sides, placed between Q&A rows.
     */
    private View getQALine() {
        View qaLine = new View(this);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dip2px(this, 0.5f));
        lineParams.setMargins(ScreenUtils.dip2px(this, 12),
                0,
                ScreenUtils.dip2px(this, 12),
                0);
        qaLine.setBackgroundColor(Color.parseColor("#E7E7EB"));
        qaLine.setLayoutParams(lineParams);
        return qaLine;
    }

    //Rights item view
    private View getRightsItemView(ArrayList<SvipNormalRecommnedInfo> recommendItemBeans, SvipNormalRecommnedInfo recommendItemBean, int position) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_super_vip_rights, rights_group, false);
        itemView.getLayoutParams().width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(24)) / 4;
        TextView rights = itemView.findViewById(R.id.tv_rights);
        rights.setText(recommendItemBean.title);
        TextView rights_info = itemView.findViewById(R.id.tv_rights_info);
        rights_info.setText(StringUtils.getEllipsizeText(recommendItemBean.remark, 8));
        ImageView rights_icon = itemView.findViewById(R.id.iv_rights);
        ImageLoader.loadSimple(this, recommendItemBean.image_ext_url, R.mipmap.bg_avatar_normal, rights_icon);
        return itemView;
    }


    /**
     * Requests QR popup data; does nothing for a guest. With isNotice false ("0") the result is
     * stored and the entry for the response's user_vip_type is selected; with isNotice true ("1")
     * the response is ignored, so the call only notifies the server. Errors are ignored.
     */
    private void getVipWxQrData(boolean isNotice) {
        if (!LoginHelper.isLogin()) {
            return;
        }

        String pop_type = isNotice ? "1" : "0";//Popup type

        payService.getVipPopup(new ParserSubscriber<VipSusWxQrBean>() {
            @Override
            protected void onSuccess(@NonNull VipSusWxQrBean vipSusWxQrBean, CodeMsgBean codeMsgBean) {
                if (vipSusWxQrBean == null) return;
                if (!isNotice) {
                    OpenVIPActivity.this.vipSusWxQrBean = vipSusWxQrBean;
                    OpenVIPActivity.this.vipWxQrInfoBean = vipSusWxQrBean.getVipQrInfoBean(vipSusWxQrBean.user_vip_type);
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {

            }
        }, pop_type);


    }

    /**
     * Blocks until Glide has the original-size image file (Integer.MIN_VALUE is Glide's
     * original-size value), then inserts it into the media store as a JPEG named by the MD5 of its
     * URL. Must run off the main thread because of get().
     */
    private void saveWxQrImage(String url, ObservableEmitter emitter) throws Exception {
        File imageFile = Glide.with(this)
                .downloadOnly()
                .load(url)
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .get();


        if (imageFile != null && imageFile.exists() && imageFile.canRead()) {
            MediaHelper.insertImageFile(WeiBoAnimeApplication.gContext, imageFile, MD5Utils.md5Encrypt(url), "image/jpeg", "");
        } else {
            emitter.onError(new Throwable());
        }

        emitter.onNext("");
        emitter.onComplete();

    }

    //Initialize the payment list
    private void initPaymentList() {
        // Horizontal product strip with an 8-unit right-side divider after each item.
        rvProductList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        superVIPProductListFactory = new SuperVIPProductListFactory();
        rvProductList.addItemDecoration(new Y_DividerItemDecoration(this) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                builder.setRightSideLine(true, 0, 8f, 0f, 0f);
                return builder.create();
            }
        });
        productAdapter = new AssemblyRecyclerAdapter(productDataSources);
        productAdapter.addItemFactory(superVIPProductListFactory);
        rvProductList.setAdapter(productAdapter);
        // No item animator, so selection changes and full refreshes redraw without change
        // animations.
        rvProductList.setItemAnimator(null);

        // Each selection in the list refreshes the description below it and uploads a tracking
        // point.
        superVIPProductListFactory.setSelectedListener((product_type, desc, activity_id) -> refreshProductDesc(product_type, desc, activity_id));

        // Called last, because the success callback writes
        // superVIPProductListFactory.selectedPosition and the adapter, which must already exist.
        requestOpenVipPageInfo();
    }

    //Initialize the Q&A list and the agreement links
    private void initQAGroup(List<OpenSuperVipBean.QABean> qaBeans) {
        qa_list.removeAllViews();
        OpenSuperVipBean.QABean vip = null;
        OpenSuperVipBean.QABean autoRenew = null;
        for (int i = 0; i < qaBeans.size(); i++) {
            OpenSuperVipBean.QABean item = qaBeans.get(i);
            if (vip == null && item.title.contains("会员服务协议")) {
                vip = item;
            } else if (autoRenew == null && item.title.contains("自动续费服务协议")) {
                autoRenew = item;
            }
            qa_list.addView(getQAItem(item));
            if (i + 1 < qaBeans.size())
                qa_list.addView(getQALine());
        }
        final SpannableString sp = new SpannableString("购买前请先阅读《会员服务协议》及《自动续费服务协议》");

        if (vip != null) {
            OpenSuperVipBean.QABean finalVip = vip;
            ClickableSpan memberClickSpan = new ClickableSpan() {
                // Left empty so the span keeps the TextView's own color and gets no underline
                // instead of the default link style.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {

                }

                @Override
                public void onClick(@NonNull View widget) {
                    // Guards against double taps opening the page twice.
                    if (ClickUtils.isFastClick())
                        return;

                    //会员协议跳转
                    String url = finalVip.link_url;
                    WebViewActivity.launch(OpenVIPActivity.this, url);

                }
            };
            // Covers characters 7 to 13, the opening bracket and the first agreement name; the end
            // index is exclusive.
            sp.setSpan(memberClickSpan, 7, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (autoRenew != null) {
            OpenSuperVipBean.QABean finalAutoRenew = autoRenew;
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {

                }

                @Override
                public void onClick(@NonNull View widget) {
                    if (ClickUtils.isFastClick())
                        return;

                    //Auto-renewal agreement
                    String url = finalAutoRenew.link_url;
                    WebViewActivity.launch(OpenVIPActivity.this, url);

                }
            };
            // Covers characters 16 to 24, the second bracket and agreement name, stopping before
            // the closing bracket at 25.
            sp.setSpan(clickSpan, 16, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        mTVAgreement.setText(sp);
        //ClickableSpan only receives clicks when LinkMovementMethod is set
        mTVAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //Initialize the rights group
    private void initRights(ArrayList<SvipNormalRecommnedInfo> recommendItemBeans) {
        // Cleared first because the page info is reloaded after login and payment.
        rights_group.removeAllViews();
        for (int position = 0; position < recommendItemBeans.size(); position++) {
            SvipNormalRecommnedInfo recommendItemBean = recommendItemBeans.get(position);
            rights_group.addView(getRightsItemView(recommendItemBeans, recommendItemBean, position));
        }
    }

    /**
     * Pads the user header by the status bar height and sets the title and the recharge-log action
     * text.
     */
    private void initToolbar() {
        mGroupUser.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        setBaseToolBar(getString(R.string.open_super_vip_title), getString(R.string.super_vip_recharge_log_action_title));
        //Toolbar fades in while scrolling
        onScrollChangeListener = ToolbarUtils.alphaToolbar(this.mToolbar, this.mScrollView,
                0, ScreenUtils.dpToPxInt(44), ratio -> {
                    // updateToolbarStyle switches icon and text colors once the ratio passes 0.7.
                    updateToolbarStyle(ratio);
                });
    }

    /**
     * Kept so refreshToolbarAlpha can replay the current scroll position.
     */
    private NestedScrollView.OnScrollChangeListener onScrollChangeListener;

    /**
     * Wires payment results back into the page. extra_para and tag come from the intent, so this
     * must run after onCreate has read them.
     */
    private void initVipControl() {
        comicBuyVipControl = new ComicBuyVipControl(this, payService, extra_para, tag);
        comicBuyVipControl.setVipPayCallback(new ComicBuyVipControl.VipPayCallback() {

            @Override
            public void paySuccess(OpenSuperVipBean.ProductBean bean, CheckOrderBean checkOrderBean, CodeMsgBean codeMsgBean) {
                // Reloads the page so the VIP state, button text and products reflect the new
                // purchase.
                requestOpenVipPageInfo();
                // Re-picks the QR popup entry for the product type actually bought, when one is
                // returned.
                if (!TextUtils.isEmpty(checkOrderBean.product_type)) {
                    if (vipSusWxQrBean != null) {
                        vipWxQrInfoBean = vipSusWxQrBean.getVipQrInfoBean(checkOrderBean.product_type);
                    }
                }

                // Passes the product price, or an empty string without a bean, with mode 2 and the
                // order's red package.
                ShareRedPkgUtils.checkShowRedDialog(bean != null ? bean.product_show_price : ""
                        , 2, checkOrderBean.redPackageBean, null);

                // Without a log id the plain success message with the product name and end date is
                // shown; with one, the reward message with the returned vcoin count.
                if (TextUtils.isEmpty(checkOrderBean.getLog_id())) {
                    showPayVipSuccessDialog(false,
                            checkOrderBean.vip_end_time,
                            "",
                            checkOrderBean != null ? checkOrderBean.order_no : null,
                            checkOrderBean.redPackageBean);
                } else {
                    showPayVipSuccessDialog(true,
                            checkOrderBean.vip_end_time,
                            checkOrderBean.getReward_vcoin_num(),
                            checkOrderBean != null ? checkOrderBean.order_no : null,
                            checkOrderBean.redPackageBean);
                }
            }

            @Override
            public void payError(CodeMsgBean msgBean) {

            }

            @Override
            public void payCancel() {
                openVipPayCancel();
            }

            @Override
            public void mobiPaySuccess(OpenSuperVipBean.ProductBean bean, PayOrderBean payOrderBean) {
                OpenVIPActivity.this.mobiPaySuccess(payOrderBean);
                ShareRedPkgUtils.checkShowRedDialog(bean != null ? bean.product_show_price : ""
                        , 2, payOrderBean.redPackageBean, null);

            }
        });
    }

    //Whether the WeChat QR dialog should be shown
    private boolean isShowWxQrDialog() {
        //Show-only-once popups are shown only while their show count is 0
        boolean isShowWxQr = false;
        if (LoginHelper.isLogin() && vipWxQrInfoBean != null) {
            if (!vipWxQrInfoBean.isShowOnly()) {
                isShowWxQr = true;
            } else if (vipWxQrInfoBean.isShowOnly() && DataHelper.getInstance().getWxQrshowCount(vipWxQrInfoBean.user_vip_type) == 0) {
                isShowWxQr = true;
            }
        }
        return isShowWxQr;
    }

    /**
     * Opens the Q&A entry's link in WebViewActivity unless the tap follows too quickly after
     * another.
     */
    private void openQaLink(OpenSuperVipBean.QABean qaBean, View view) {
        if (ClickUtils.isFastClick())
            return;
        String url = qaBean.link_url;
        WebViewActivity.launch(OpenVIPActivity.this, url);
    }

    /**
     * Past 70% of the fade, or whenever the empty layout is visible, uses the dark back icon, dark
     * text and a light status bar; otherwise white icon and light text over the header.
     */
    private void updateToolbarStyle(float ratio) {
        if (ratio > 0.7 || mEmptyLayoutView.isVisible()) {
            mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
            mToolbarTitle.setTextColor(0xff333333);
            mToolbarMenuTxt.setTextColor(0xff666666);
            setStatusBar(true);
        } else {
            mToolbarTitle.setTextColor(0xffffffff);
            mToolbarMenuTxt.setTextColor(0xffcccccc);
            mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
            setStatusBar(false);
        }
    }



    /**
     * Opens the page with no log ids, no tag, the default product type and no login requirement.
     */
    public static void launch(Context context) {
        OpenVIPActivity.launch(context, "");
    }

    /**
     * Selects the QR popup entry for type "99", reloads the page, then shows the plain success
     * dialog with the order's end time, order number and red package.
     */
    private void mobiPaySuccess(PayOrderBean payOrderBean) {
        PayOrderBean orderBean = payOrderBean;
        if (vipSusWxQrBean != null) {
            vipWxQrInfoBean = vipSusWxQrBean.getVipQrInfoBean("99");
        }
        requestOpenVipPageInfo();
        showPayVipSuccessDialog(false, orderBean.vip_end_time, "", orderBean.order_no, orderBean.redPackageBean);
    }

    //After the payment success dialog closes
    private void onPaySuccessDialogDismissed(String orderNo, RedPackageBean redPackageBean, DialogInterface dialog) {
        if (isShowWxQrDialog()) {
            showWxQrDialog(false);
            isPaySusShow = true;
        }
        RxBus.post(new EventOpenVipSuccess().setOrder_no(orderNo).setRedPackageBean(redPackageBean));
    }

    private void openVipPayCancel() {
        showCancelConfirmDialog();
    }

    //After the purchase dialog closes
    private void onSelectedBuyDialogDismissed(DialogInterface dialogInterface) {
        if (!selectedBuyDialog.isCancel) {
            //Not cancelled: create the order

            if (selectedBuyDialog.productBean.isContractType()) {
                comicBuyVipControl.createContractVipOrder(selectedBuyDialog.productBean, true);
            } else {
                comicBuyVipControl.createVipOrder(selectedBuyDialog.productBean, selectedBuyDialog.selectedPayType);
            }

            buyNowProductName = selectedBuyDialog.productBean.product_name;

        } else if (!selectedBuyDialog.isMobiError) {
            //Payment cancelled
            openVipPayCancel();
        }
    }

    private void refreshBtnStatus() {
        // Guards against calls before the view is bound.
        if (buy_btn == null) return;
        // Current super VIPs see the continue text, others the open text.
        if (LoginHelper.isSvip()) {
            buy_btn.setText(getString(R.string.open_continue_super_vip));
        } else {
            buy_btn.setText(getString(R.string.open_super_vip));
        }
    }

    //Refresh the selected product's description
    private void refreshProductDesc(String productType, String descHtml, String activityId) {
        //Request coupons
        VoucherHelper.getInstance().getVoucherData(this,
                "1", false);
        Spanned spanned = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(descHtml, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spanned = new HtmlSpanner().fromHtml(descHtml);
        }

        product_desc.setText(spanned);
        //Tracking log
        PointLog.upload(new String[]{"type", "statu", "user_type", "is_vip"}, new String[]{
                productType, TextUtils.isEmpty(activityId) || TextUtils.equals(activityId, "0") ? "1" : "0", LoginHelper.isLogin() ? "0" : "1",
                LoginHelper.isSvip() ? "0" : "1"
        }, "04", "044", "008");
    }

    /**
     * Replays the scroll listener with the current offsets so updateToolbarStyle runs again, which
     * matters when the loading or empty state changes without a scroll.
     */
    private void refreshToolbarAlpha() {
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(mScrollView,
                    mScrollView.getScrollX(),
                    mScrollView.getScrollY(),
                    mScrollView.getScrollX(),
                    mScrollView.getScrollY());
        }
    }

    //Request open VIP page
    private void requestOpenVipPageInfo() {
        loadinglayout();
        refreshToolbarAlpha();

        payService.getSuperVipRechargeShow(new ParserSubscriber<OpenSuperVipBean>(OpenVIPActivity.this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                failedLayout(e.getMessage());
            }

            @Override
            protected void onSuccess(@NonNull OpenSuperVipBean openSuperVipBean, CodeMsgBean codeMsgBean) {
                if (openSuperVipBean.productBeans.isEmpty()) {
                    emptyLayout();
                } else {
                    dismissEmpty();
                    // Refills the shared list and resets the selection to the first product before
                    // looking for the default type.
                    productDataSources.clear();
                    productDataSources.addAll(openSuperVipBean.productBeans);
                    superVIPProductListFactory.selectedPosition = 0;
                    productAdapter.notifyDataSetChanged();
                    OpenVIPActivity.this.user_type = openSuperVipBean.user_type;
                    OpenSuperVipBean.ProductBean defaultBean = null;
                    if (!openSuperVipBean.productBeans.isEmpty()) {
                        defaultBean = openSuperVipBean.productBeans.get(0);
                        // Picks the first product whose type equals mDefaultProductType and
                        // scrolls to it; for types [2, 1, 3] and default "1", index 1 is selected.
                        // With no match, index 0 stays selected.
                        if (!TextUtils.isEmpty(mDefaultProductType))
                            for (int index = 0; index < openSuperVipBean.productBeans.size(); index++) {
                                if (TextUtils.equals(openSuperVipBean.productBeans.get(index).product_type, mDefaultProductType)) {
                                    defaultBean = openSuperVipBean.productBeans.get(index);
                                    superVIPProductListFactory.selectedPosition = index;
                                    rvProductList.smoothScrollToPosition(index);
                                    break;
                                }
                            }
                        refreshProductDesc(defaultBean.product_type, defaultBean.getDes(), defaultBean.activity_id);

                    }
                    // The default applies to the first successful load only; reloads after payment
                    // or login start from the first product.
                    mDefaultProductType = null;

                    initRights(openSuperVipBean.rightsBeans);
                    initQAGroup(openSuperVipBean.qaBeans);
                    setUser();
                    refreshBtnStatus();
                    // Reapplied after the content replaces the loading layout, since the toolbar
                    // colors depend on whether the empty layout is visible.
                    refreshToolbarAlpha();
                }
            }
        });
    }

    /**
     * A user counts as logged in only with a non-empty userId. Guests get the guest text, the
     * placeholder avatar, a null logo state and a visible login button.
     */
    private void setUser() {
        UserBean userBean = LoginHelper.getUserData();
        boolean isLogin = userBean != null && !StringUtils.isEmpty(userBean.userId);
        if (isLogin) {
            mNickName.setText(userBean.userNickname);
            ImageLoader.loadCenterCrop(this, userBean.userAvatar, R.mipmap.ic_holder_mine_avatar, mImageAvatar);
        } else {
            mNickName.setText("您当前是游客");
            mImageAvatar.setImageResource(R.mipmap.ic_holder_mine_avatar);
        }
        mVipText.setText(DocumentListHelper.getVipDocument(userBean));

        mVipLogo.setMineVipState(isLogin ? new SvipInfo(userBean.vipType, userBean.vipEndTime, userBean.vipLevel,
                userBean.current_time,
                userBean.vipGrowthNum) : null);

        mBtnLogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);
    }



    //Payment cancel confirmation dialog
    private void showCancelConfirmDialog() {
        RechargeItem data = new RechargeItem();

        RechargeCancelConfirmDialog mConfirmDialog = RechargeCancelConfirmDialog.newInstance(data);
        mConfirmDialog.show(getSupportFragmentManager(), RechargeCancelConfirmDialog.class.getSimpleName());
        mConfirmDialog.setListener(new RechargeCancelConfirmDialog.RechargeCancelListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onBtnReselect() {

            }

            @Override
            public void onBtnRecharge() {
                payVip();
            }
        });
    }

    //Payment success dialog
    private void showPayVipSuccessDialog(boolean success, long vip_end_time, String vcoin_num, String orderNo, RedPackageBean redPackageBean) {
        LoginHelper.setUserVip(vip_end_time);
        SpannableString msg;
        if (success) {
            String vcoin_num_text = String.format(getResources().getString(R.string.open_super_vip_success_dialog_info2), vcoin_num);
            msg = new SpannableString(vcoin_num_text);
            msg.setSpan(new ForegroundColorSpan(Color.parseColor("#F75D79")), 10, 10 + vcoin_num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String vip_date = DateTimeUtils.formatDotDate(vip_end_time);
            String msgStr = String.format(getResources().getString(R.string.open_super_vip_success_dialog_info),
                    buyNowProductName,
                    vip_date);
            msg = new SpannableString(msgStr);
            msg.setSpan(new ForegroundColorSpan(Color.parseColor("#F75D79")), msgStr.length() - vip_date.length(), msgStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        BaseDialog successDialog = PaySuperVipSuccessDialog.newInstance(msg);
        // Dismissing the dialog triggers the QR check and the success event.
        successDialog.setOnDismissListener(dialog -> onPaySuccessDialogDismissed(orderNo, redPackageBean, dialog));
        successDialog.show(getSupportFragmentManager(), this.getTAG());
    }

    //Show selected payment dialog
    private void showSelectedPayDialog() {
        // Opens the purchase dialog for buyNowProductBean; dismissal is handled by
        // onSelectedBuyDialogDismissed, which reads the result from this dialog instance.
        if (buyNowProductBean == null) return;
        selectedBuyDialog = SelectedBuyDialog.newInstance(buyNowProductBean, position);
        selectedBuyDialog.show(getSupportFragmentManager(), getTAG());
        selectedBuyDialog.setOnDismissListener(dialog -> onSelectedBuyDialogDismissed(dialog));
    }


    /**
     * Re-checks eligibility, sends the notice request, records the show for the entry's
     * user_vip_type so show-only-once entries stop qualifying, then shows the dialog. Its buttons
     * save the QR image or copy pop_desc and close; with finishActivity true, any dismissal also
     * finishes the page.
     */
    private void showWxQrDialog(boolean finishActivity) {
        if (!isShowWxQrDialog()) return;
        //Request the popup data with the notice flag
        getVipWxQrData(true);
        //Record that the dialog was shown
        DataHelper.getInstance().setWxQrShowData(vipWxQrInfoBean.user_vip_type);
        mVipSusWxDialog = VipSusWxDialog.newInstance(vipWxQrInfoBean);
        mVipSusWxDialog.show(getSupportFragmentManager(), OpenVIPActivity.class.getSimpleName());
        mVipSusWxDialog.setOnBtnClickListenser(new VipSusWxDialog.OnBtnClickListenser() {
            @Override
            public void dowmLoadImg() {
                OpenVIPActivity.this.doDownLoadImg();
            }

            @Override
            public void copy() {
                if (vipWxQrInfoBean != null) {
                    StringUtils.copy(OpenVIPActivity.this, vipWxQrInfoBean.pop_desc);
                    ToastUtils.showShort(getString(R.string.dialog_copy_over));
                }
                mVipSusWxDialog.dismiss();
            }
        });
        mVipSusWxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (finishActivity) {
                    finish();
                }
            }
        });

    }


    /**
     * Requires no login and passes empty tag and product type.
     */
    public static void launch(Context context, String logIds) {
        OpenVIPActivity.launch(context, logIds, "", false);
    }

    /**
     * Passes an empty product type, which onCreate turns into "1".
     */
    public static void launch(Context context, String logIds, String tag, boolean needLogin) {
        OpenVIPActivity.launch(context, logIds, tag, "", needLogin);
    }

    /**
     * Refused with a toast in child mode. When login is required and the user is a guest, a
     * context that resolves to an activity gets a login prompt whose login callbacks only log the
     * outcome ("0" on success, "1" on cancel) and do not open this page; a context without an
     * activity starts the page directly.
     */
    public static void launch(Context context, String logIds, String tag, String product_type, boolean needLogin) {
        if (ChildModeManager.getInstance().isChildModeOn()) {
            ToastUtils.showShortRes(R.string.child_mode_nonsupport);
            return;
        }
        if (!LoginHelper.isLogin() && needLogin) {
            AppCompatActivity activity = AppUtils.getActivity(context);
            if (activity == null) {
                start(context, logIds, tag, product_type);
            } else {
                String text = "主人，您还未登录呢！\n登录后开通会员有优惠哦！";
                NormalDialog.start(activity, text, "再看看", "登录", null, view -> {
                    LoginHelper.launch(context, null, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            SvipLogUtils.logOpenVipBtn(logIds, "2", "0");
                        }

                        @Override
                        public void onLoginCancel() {
                            SvipLogUtils.logOpenVipBtn(logIds, "2", "1");
                        }
                    });
                }, false, false, false);
            }
        } else {
            start(context, logIds, tag, product_type);
        }
    }

    /**
     * Derives extra_para from the calling activity: the comic id from detail, reader or chapter
     * list pages, the URL from a web page, otherwise empty. An empty tag becomes "1" from the
     * sign-in page or "3" from a web page.
     */
    private static void start(Context context, String logIds, String tag, String product_type) {
        AppCompatActivity activity = AppUtils.getActivity(context);
        String extra_para = "";
        if (activity instanceof ComicDetailActivity) {
            extra_para = ((ComicDetailActivity) activity).getComicId();
        } else if (activity instanceof ReaderActivity) {
            extra_para = ((ReaderActivity) activity).getComicId();
        } else if (activity instanceof ChapterListActivity) {
            extra_para = ((ChapterListActivity) activity).getComicId();
        } else if (activity instanceof WebViewActivity) {
            extra_para = ((WebViewActivity) activity).getUrl();
        }
        if (TextUtils.isEmpty(tag)) {
            if (activity instanceof SignInActivity) {
                tag = "1";
            } else if (activity instanceof WebViewActivity) {
                //H5
                tag = "3";
            }
        }
        Intent intent = new Intent(context, OpenVIPActivity.class);
        intent.putExtra("logIds", logIds);
        intent.putExtra("extra_para", extra_para);
        intent.putExtra("tag", tag);
        intent.putExtra("product_type", product_type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logIds = getIntent().getStringExtra("logIds");
        extra_para = getIntent().getStringExtra("extra_para");
        tag = getIntent().getStringExtra("tag");
        mDefaultProductType = getIntent().getStringExtra("product_type");
        if (TextUtils.isEmpty(mDefaultProductType)) {
            mDefaultProductType = "1";
        }
        if (!TextUtils.isEmpty(logIds)) {
            UserBean userBean = LoginHelper.getUserData();
            logType = userBean != null && userBean.isVip() ? "1" : "0";
            preSvipEndTime = userBean != null ? userBean.vipEndTime : 0L;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void configViews() {
        initToolbar();
        initVipControl();
        initPaymentList();
        refreshBtnStatus();
        //Request vouchers
        VoucherHelper.getInstance().getVoucherData(this, "1", true);
        // Routes the toolbar back arrow through the same QR check as the system back button.
        mToolbar.setNavigationOnClickListener(view -> handleNavigationBack(view));
        //Fetch the WeChat QR popup data
        getVipWxQrData(false);
        setUser();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        requestOpenVipPageInfo();
    }

    @OnClick(R.id.buy_btn)
    public void payVip() {
        if (ClickUtils.isFastClick())
            return;

        if (productDataSources.isEmpty()) {
            return;
        }

        buyNowProductBean = productDataSources.get(superVIPProductListFactory.selectedPosition);

        // Same tracking fields as refreshProductDesc, with "009" in place of "008".
        PointLog.upload(new String[]{"type", "statu", "user_type", "is_vip"},
                new String[]{buyNowProductBean.product_type,
                        TextUtils.isEmpty(buyNowProductBean.activity_id) || TextUtils.equals(buyNowProductBean.activity_id, "0") ? "1" : "0",
                        LoginHelper.isLogin() ? "0" : "1",
                        LoginHelper.isSvip() ? "0" : "1"
                }, "04", "044", "009");


        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(this, this.getTAG(), new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    if (LoginHelper.isLogin()) {
                        requestOpenVipPageInfo();
                        getVipWxQrData(false);
                    }

                }

                @Override
                public void onLoginCancel() {

                }
            });
            return;
        }

        if (vipWxQrInfoBean == null) {
            //Fetch the WeChat QR popup data
            getVipWxQrData(false);
        }

        showSelectedPayDialog();
    }


    @OnClick(R.id.btn_login)
    public void loginBtnClick() {
        if (ClickUtils.isFastClick())
            return;

        LoginHelper.launch(OpenVIPActivity.this, getTAG(), new LoginListenerImpl() {
            @Override
            public void onLoginSuccess() {
                requestOpenVipPageInfo();
            }
        });
    }

    @Override
    public String getAttachInfo() {
        try {
            JSONObject object = new JSONObject(super.getAttachInfo());
            object.put("user_type", LoginHelper.isSvip() ? "0" : "1");
            return object.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_vip;
    }

    @OnClick(R.id.inlude_footer_action_text)
    public void payInfoActionBtnClick() {
        if (ClickUtils.isFastClick())
            return;

        //If you are not logged in, you will jump to the login page
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(this, this.getTAG(), new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    if (LoginHelper.isLogin()) {
                        requestOpenVipPageInfo();//Reload page data
                    }

                }

                @Override
                public void onLoginCancel() {

                }
            });
            return;
        }

        SuperVipRechargeLogActivity.launch(this);
    }


    @Override
    public void startPageLog() {
        super.startPageLog();
        //Request vouchers
        VoucherHelper.getInstance().getVoucherData(this,
                "1", false);
    }

    @Override
    public String getPageName() {
        return "开通超级会员页";
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
        if (!TextUtils.isEmpty(logIds)) {
            UserBean userBean = LoginHelper.getUserData();
            long newEndTime = (userBean != null ? userBean.vipEndTime : 0);
            String changge = "1";
            if (newEndTime > preSvipEndTime) {
                //VIP end time was extended
                changge = "0";
            }
            SvipLogUtils.logOpenVipBtn(logIds, logType, changge);
        }
    }

    @Override
    public void onBackPressed() {
        //Show the WeChat QR dialog before leaving, unless it was already shown after a payment
        if (!isPaySusShow
                && isShowWxQrDialog()) {
            showWxQrDialog(true);
        } else {
            finish();
        }
    }
}
