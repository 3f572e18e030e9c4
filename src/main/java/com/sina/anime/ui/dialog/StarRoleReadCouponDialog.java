/*
 * Describes, from coupon info passed as an argument, the read coupons a character's ranking earns
 * for a comic, and lets the user claim them. newInstance stores the info and the role id.
 * configView fills the description from the info's count, coupon number and comic name. It shows a
 * two-column grid of firstSeeUsers only when that list is non-empty, and it wires the claim and
 * close buttons. If the user is logged in, or logs in successfully, claiming records a statistic
 * and opens the coupon screen, then closes the dialog; cancelling login also closes it.
 */
package com.sina.anime.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.dimensional.StarRoleHeaderBean;
import com.sina.anime.bean.user.UserInfoBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.user.MyReadCouponActivity;
import com.sina.anime.ui.factory.StarRoleReadCouponDialogFactory;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

public class StarRoleReadCouponDialog extends BaseDialog {


    /**
     * These are the argument keys: the coupon info is stored as a Serializable and the role id as
     * a String.
     */
    private static final String PUSH_DATA="push_data";
    private static final String ROLE_ID="role_id";

    @BindView(R.id.closeReadCouponDialog)
    ImageView mCloseReadCouponDialog;
    @BindView(R.id.readCouponDialogContent)
    TextView mReadCouponDialogContent;
    @BindView(R.id.readCouponDialogTitle)
    TextView mReadCouponDialogTitle;
    @BindView(R.id.readCouponDialogList)
    RecyclerView mReadCouponDialogList;
    @BindView(R.id.readCouponDialogButton)
    TextView mReadCouponDialogButton;



    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    /**
     * The info bean must be Serializable to go into the Bundle; a null bean is accepted here and
     * makes configView close the dialog.
     */
    public static StarRoleReadCouponDialog newInstance(String rolId, StarRoleHeaderBean.ReadCodeInfoBean codeInfoBean ) {
        Bundle bundle = new Bundle();
        StarRoleReadCouponDialog dialog = new StarRoleReadCouponDialog();
        bundle.putSerializable(PUSH_DATA, codeInfoBean);
        bundle.putString(ROLE_ID,rolId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_star_role_read_coupon;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void configView(View view) {
        // The dialog is not cancelable, so the back key and outside touches leave it open; the
        // close icon and the claim flow dismiss it instead.
        setCancelable(false);
        // With no arguments at all, nothing is filled in and no listeners are attached, so both
        // buttons stay inert.
        if (getArguments() != null) {
            StarRoleHeaderBean.ReadCodeInfoBean codeInfoBean = (StarRoleHeaderBean.ReadCodeInfoBean) getArguments().getSerializable(PUSH_DATA);
            String rolId=getArguments().getString(ROLE_ID);
            // A missing info bean closes the dialog before any view is touched.
            if (codeInfoBean == null) {
                dismiss();
                return;
            }
            // The counts and the comic name are joined into a fixed sentence; a null field would
            // appear as the text null.
            mReadCouponDialogContent.setText("每周上最强守护者榜"+codeInfoBean.config_value+"次，可在下周获得"+codeInfoBean.code_num+"张《"+codeInfoBean.comic_name+"》漫画的抢先看阅读券，免费看抢先看章节。");
            List<UserInfoBean> users = codeInfoBean.firstSeeUsers;
            // The title and the list are hidden together when there are no users, so an empty
            // header never shows.
            if (users == null || users.isEmpty()) {
                mReadCouponDialogList.setVisibility(View.GONE);
                mReadCouponDialogTitle.setVisibility(View.GONE);
            } else {
                mReadCouponDialogList.setVisibility(View.VISIBLE);
                mReadCouponDialogTitle.setVisibility(View.VISIBLE);
                // Two columns, with each cell built by StarRoleReadCouponDialogFactory from one
                // UserInfoBean.
                GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);
                mReadCouponDialogList.setItemAnimator(new DefaultItemAnimator());
                mReadCouponDialogList.setLayoutManager(layout);
                AssemblyRecyclerAdapter assemblyRecyclerAdapter = new AssemblyRecyclerAdapter(codeInfoBean.firstSeeUsers);
                assemblyRecyclerAdapter.addItemFactory(new StarRoleReadCouponDialogFactory());
                mReadCouponDialogList.addItemDecoration(new Y_DividerItemDecoration(mReadCouponDialogList.getContext()) {
                    @Override
                    public Y_Divider getDivider(int itemPosition) {
                        Y_DividerBuilder builder = new Y_DividerBuilder();
                        // Every item gets a transparent bottom line of 8, which only adds spacing
                        // between rows.
                        builder.setBottomSideLine(true, Color.TRANSPARENT, 8, 0, 0);
                        return builder.create();
                    }
                });
                mReadCouponDialogList.setAdapter(assemblyRecyclerAdapter);
            }
            // rolId is captured here and passed on to the statistic upload in claimReadCoupon.
            mReadCouponDialogButton.setOnClickListener((v)->{claimReadCoupon(rolId,v);});
            mCloseReadCouponDialog.setOnClickListener((v)->closeDialog(v));
        }

    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }


    private void closeDialog(View view) {
        dismiss();
    }

    private void claimReadCoupon(String roleId,View view) {
        // Taps that ClickUtils reports as too fast are ignored, so a double tap cannot open the
        // coupon screen twice.
        if (ClickUtils.isFastClick()){return;}
        if(LoginHelper.isLogin()){
            PointLog.upload(new String[]{"user_id"}, new String[]{roleId},"03", "009", "002");
            MyReadCouponActivity.start(getActivity());
            dismiss();
        }else {
            // For a user who is not logged in, login starts with this class's simple name as a
            // tag. The callbacks reach the dialog through StarRoleReadCouponDialog.this because
            // they run inside the anonymous listener.
            LoginHelper.launch(getActivity(), getClass().getSimpleName(), new LoginListenerImpl() {
                @Override
                public void onLoginCancel() {
                    StarRoleReadCouponDialog.this.dismiss();
                }

                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    PointLog.upload(new String[]{"user_id"}, new String[]{roleId},"03", "009", "002");
                    MyReadCouponActivity.start(StarRoleReadCouponDialog.this.getActivity());
                    StarRoleReadCouponDialog.this.dismiss();
                }
            });

        }
    }
}
