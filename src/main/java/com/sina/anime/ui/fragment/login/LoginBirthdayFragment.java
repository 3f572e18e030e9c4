/*
 * Asks a newly registered user for a birthday, uploads it, and then claims a registration award if
 * one is configured, before moving on to the tag page. The optional award list from the arguments
 * supplies the award entry under key "2". When that entry is absent, default dialog texts are used
 * and the award request is skipped. A birthday already accepted by the server is not sent again,
 * so a retry after a failed claim goes straight to the award request.
 */
package com.sina.anime.ui.fragment.login;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.base.BaseFragment;
import com.sina.anime.bean.user.BirthBean;
import com.sina.anime.bean.user.RegisteredAwardListBean;
import com.sina.anime.bean.user.RegisteredAwardReceiveBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.dialog.NormalDialog;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.bean.user.RegisteredAwardBean;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;

import callback.ParserSubscriber;

import java.util.Date;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class LoginBirthdayFragment extends BaseLoginFragment {
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;

    /**
     * Null when no list was passed or the list has no "2" entry; that null switches the dialog
     * texts and button label to defaults and skips the award claim.
     */
    RegisteredAwardBean mRegisteredAwardBean;
    RegisteredAwardListBean mRegisteredAwardListBean;

    UserRequest mUserService = new UserRequest(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_birthday;
    }

    @Override
    protected void configViews() {
        super.configViews();
        // The list may be null; it is passed on unchanged to the tag fragment either way.
        mRegisteredAwardListBean = (RegisteredAwardListBean) getArguments().getSerializable("bean");
        if (mRegisteredAwardListBean != null) {
            mRegisteredAwardBean = mRegisteredAwardListBean.awards.get("2");
        }
        // Stays disabled until onDateSet runs, so a date is always present when login is tapped.
        mBtnLogin.setEnabled(false);
        mActivity.setToolbar(false, "跳过", this::showSkipDialog);

    }

    @OnClick({R.id.tv_birthday, R.id.btn_login})
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) return;

        switch (view.getId()) {
            case R.id.tv_birthday:
                showPickView();
                break;
            case R.id.btn_login:
                // Logs the compact date that onDateSet stored, before the upload starts.
                new PointLogBuilder("99076022")
                        .setKeys("years", "star").setValues(pointUploadedBirthDay, null)
                        .upload();
                requestUpload();
                break;
        }
    }

    private void showSkipDialog(View view) {
        if (ClickUtils.isFastClick()) return;

        // Logs times 1 when the skip dialog opens; actually skipping logs times 2 in
        // onCheckBoxClicked.
        new PointLogBuilder("99086002")
                .setKeys("times").setValues(1).upload();
        BaseDialog dialog = NormalDialog.newInstance(new NormalDialog.Setting()
                .setText1(mRegisteredAwardBean != null ? mRegisteredAwardBean.jump_prompt_txt : getString(R.string.login_default_jump_dialog_text))
                .setBtn1(mRegisteredAwardBean != null ? mRegisteredAwardBean.jump_left_btn : getString(R.string.login_default_jump_dialog_btn1))
                .setBtnStyle1(NormalDialog.Setting.getStorkCCBtn())
                .setBtn2(mRegisteredAwardBean != null ? mRegisteredAwardBean.jump_right_btn : getString(R.string.login_default_jump_dialog_btn2))
                .setBtnStyle2(NormalDialog.Setting.getStorkRedBtn()).setShowBottomClose(false),
                (View v) -> {
                    onCheckBoxClicked(v);
                }, null);
        // Tapping outside cannot close the dialog, so the user must choose a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(getFragmentManager(), null);
    }

    /**
     * The last birthday text the server accepted; requestUpload compares the field against it.
     */
    private String uploadedBirthDay;
    private String pointUploadedBirthDay;

    private void requestUpload() {
        String birthDay = mTvBirthday.getText().toString().trim();

        if (TextUtils.equals(birthDay, uploadedBirthDay)) {
            requestWelfare();
            return;
        }

        // The loading dialog stays up after a successful edit and is dismissed by requestWelfare
        // or its callbacks; only an edit error dismisses it here.
        mActivity.showLoadingDialog();
        mUserService.editBirth(birthDay, new ParserSubscriber<BirthBean>(getContext()) {
            @Override
            protected void onError(@NonNull ApiException apiException) {
                if (!checkActivity()) return;
                ToastUtils.showShort(apiException.getMessage());
                mActivity.dismissLoadingDialog();
            }

            @Override
            protected void onSuccess(@NonNull BirthBean birthBean, CodeMsgBean codeMsg) {
                if (!checkActivity()) return;

                LoginHelper.setUserBirthDay(birthBean.birth);
                uploadedBirthDay = birthDay;
                requestWelfare();
            }
        });
    }

    private void requestWelfare() {
        if (mRegisteredAwardBean == null) {
            mActivity.dismissLoadingDialog();
            mActivity.startToFragment(LoginTagFragmnet.newInstance(mRegisteredAwardListBean));
            return;
        }

        mActivity.showLoadingDialog();
        mUserService.subscribe(mUserService.api.receiveRegisteredAward(mRegisteredAwardBean.stage_type),
                new ParserSubscriber<RegisteredAwardReceiveBean>(getContext()) {
                    @Override
                    protected void onError(@NonNull ApiException apiException) {
                        if (!checkActivity()) return;
                        ToastUtils.showShort(apiException.getMessage());

                        // A server error with code 2 is handled like a successful claim and moves
                        // on to the tag page after the toast. Any other error keeps the user here
                        // with the dialog dismissed, so they can retry.
                        if (apiException.isServerError() && apiException.code == 2) {
                            onSuccess(null, null);
                        } else {
                            mActivity.dismissLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(@NonNull RegisteredAwardReceiveBean registeredAwardReceiveBean, CodeMsgBean codeMsg) {
                        if (!checkActivity()) return;
                        mActivity.dismissLoadingDialog();
                        mActivity.startToFragment(LoginTagFragmnet.newInstance(mRegisteredAwardListBean));
                    }
                });
    }

    private void showPickView() {
        int year = 2000;
        int moth = 1;
        int day = 1;
        // Starts the picker from the shown text when it splits into three numbers, else from year
        // 2000, month 1, day 1. A parse failure leaves later parts at their defaults, while parts
        // parsed before the failure keep their values.
        if (!TextUtils.isEmpty(mTvBirthday.getText().toString())) {
            try {
                String birth[] = mTvBirthday.getText().toString().split("-");
                if (birth != null && birth.length == 3) {
                    year = Integer.parseInt(birth[0]);
                    moth = Integer.parseInt(birth[1]);
                    day = Integer.parseInt(birth[2]);
                }
            } catch (Exception e) {

            }
        }

        // DatePicker months start at 0, hence moth - 1.
        DatePickerDialog pickerDialog = new DatePickerDialog(getContext(), AlertDialog.THEME_HOLO_LIGHT,
                (DatePicker view, int year1, int month, int dayOfMonth) -> {
                    onDateSet(view, year1, month, dayOfMonth);
                }, year, moth - 1, day);

        // Dates after now, or before the lower bound parsed from the compact string, cannot be
        // picked.
        pickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        long minDate = DateTimeUtils.parseCompactDate("19100101");
        pickerDialog.getDatePicker().setMinDate(minDate);
        pickerDialog.show();
    }

    private void onDateSet(DatePicker view, int year, int month, int day) {
        String yearStr = String.valueOf(year);
        // Shifts the zero-based month back and zero-pads month and day. For example, year 2001,
        // month 2, day 5 shows "2001-03-05" and logs "20010305".
        String monthStr = ((month + 1) < 10 ? "0" : "") + (month + 1);
        String dayStr = "";
        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = "" + day;
        }
        String birthday = yearStr + "-" + monthStr + "-" + dayStr;
        pointUploadedBirthDay = yearStr + monthStr + dayStr;
        mTvBirthday.setText(birthday);

        if (mBtnLogin != null) {
            mBtnLogin.setText(mRegisteredAwardBean != null ? getString(R.string.login_default_reward_btn) : "下一步");
            mBtnLogin.setEnabled(true);
        }
    }


    private void onCheckBoxClicked(View view) {
        new PointLogBuilder("99086002")
                .setKeys("times").setValues(2).upload();
        // Skipping closes the whole login activity without uploading a birthday.
        mActivity.finish();
    }

    public static BaseFragment newInstance(RegisteredAwardListBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        LoginBirthdayFragment fragment = new LoginBirthdayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
