/*
 * Lets the user pick a birth year from a scrolling list and saves it to the server. configView
 * caps the panel height and makes taps outside the panel dismiss the dialog. It then calls
 * initPickView and wires the close and save buttons. initPickView fills mYearUnits with one
 * "年"-suffixed entry per year from mBeginYear to mEndYear, preselecting the stored birthday year,
 * or a placeholder entry when none is stored. Each picker selection updates indexYear, isSave and
 * the save button colour, and a save click sends indexYear through postBirthday, which dismisses
 * the dialog on success and on failure.
 */
package com.sina.anime.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.user.EditUserBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.pickview.PickerView;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;

import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class BirthDayDialog extends BaseDialog {

    @BindView(R.id.rootView)
    ConstraintLayout rootView;
    @BindView(R.id.birthdayHint)
    TextView mBirthdayHint;
    @BindView(R.id.birthdaySave)
    TextView mBirthdaySave;
    @BindView(R.id.birthdayVerticalPickView)
    PickerView birthdayVerticalPickView;
    @BindView(R.id.constellationLayoutList)
    ConstraintLayout mConstellationLayoutList;
    @BindView(R.id.imgClose)
    ImageView mImgClose;

    // 筛选时间
    private Calendar mEndTime;
    /**
     * Set in initPickView from the same instant as the range start, so the initial index derived
     * from it is 0.
     */
    private Calendar mSelectedTime;
    private List<String> mYearUnits = new ArrayList<>();

    // 数值记录
    private int mBeginYear, mEndYear;
    /**
     * Label of the last real selection, "年" suffix included; postBirthday converts it to seconds
     * before sending.
     */
    private String indexYear;
    /**
     * Stored birthday year as formatted by DateTimeUtils.formatYear; stays null when no birthday
     * is stored, and is compared against bare year numbers.
     */
    private String useTime;

    private UserRequest userService;

    /**
     * Set once the picker reports a real year; until then save clicks do nothing.
     */
    private boolean isSave;

    private void onCloseClicked(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        dismiss();
    }

    private void onSaveClicked(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (isSave) {
            postBirthday();
        }

    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    private void initPickView() {
        // Zero or less means no birthday is stored, which later adds the placeholder entry.
        long userBirthday = LoginHelper.getUserBirthday();
        if (userBirthday > 0) {
            useTime = DateTimeUtils.formatYear(userBirthday);
        }
        long start = DateTimeUtils.parseDateWithFlag("1970", false);
        // 初始化开始及结束时间
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(start);
        mSelectedTime = Calendar.getInstance();
        mSelectedTime.setTimeInMillis(cal.getTimeInMillis());
        mBeginYear = cal.get(Calendar.YEAR);

        // 结束时间
        long end = DateTimeUtils.parseDateWithFlag(DateTimeUtils.formatMillisWithFlag(System.currentTimeMillis(), true), true);
        mEndTime = Calendar.getInstance();
        mEndTime.setTimeInMillis(end);
        mEndYear = mEndTime.get(Calendar.YEAR);


        // 初始化年份显示单位
        mYearUnits.clear();
        // Always 0 here because mSelectedTime was copied from cal, so the first year is the
        // fallback when no stored year matches.
        int initIndex = mSelectedTime.get(Calendar.YEAR) - mBeginYear;
        for (int i = mBeginYear; i <= mEndYear; i++) {
            // Compares the bare year before the suffix is appended; for example, if useTime is
            // "1995" and the list starts at 1970, the match happens when the size is 25, so
            // initIndex becomes 25.
            if (!TextUtils.isEmpty(useTime) && String.valueOf(i).equals(useTime)) {
                initIndex = mYearUnits.size();
            }
            mYearUnits.add(i + "年");
        }

        // 未设置生日时插入占位项并默认选中
        if (userBirthday <= 0) {
            // Inserting at index 38 shifts every later year down by one; with a 1970 start, index
            // 38 held 2008年, which moves to 39.
            mYearUnits.add(38, "8888");
            initIndex = 38;
        }

        birthdayVerticalPickView.setDataList(mYearUnits);
        birthdayVerticalPickView.setCanScrollLoop(false);
        birthdayVerticalPickView.setSelected(initIndex); // 初始选中项
        birthdayVerticalPickView.setOnSelectListener(new PickerView.OnSelectListener() {

            @Override
            public void onSelect(View view, String selected) {
                // Picking the placeholder leaves isSave and indexYear unchanged, so it can never
                // be saved.
                if (selected.equals("8888")) {
                    return;
                }
                isSave = true;
                indexYear = selected;
                // Gray marks a selection equal to the stored year and purple a changed one; isSave
                // is true in both cases, so saving the same year still posts.
                if (indexYear.equals(useTime + "年")) {
                    mBirthdaySave.setTextColor(getActivity().getResources().getColor(R.color.gray));
                } else {
                    mBirthdaySave.setTextColor(getActivity().getResources().getColor(R.color.text_purple_color));
                }
            }
        });
    }

    public static BirthDayDialog newInstance() {
        Bundle args = new Bundle();
        BirthDayDialog fragment = new BirthDayDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the request helper on first use; the cast requires the host activity to be a
     * BaseActivity or it throws ClassCastException.
     */
    private void postBirthday() {
        if (userService == null) {
            userService = new UserRequest((BaseActivity) getActivity());
        }
        userService.editBirthday(DateTimeUtils.parseChineseYearToSeconds(indexYear), new ParserSubscriber<EditUserBean>(getActivity()) {
            @Override
            protected void onError(@NonNull ApiException throwable) {
                ToastUtils.showShort(throwable.getMessage());
                BirthDayDialog.this.dismiss();
            }

            @Override
            protected void onSuccess(@NonNull EditUserBean editUserBean, CodeMsgBean codeMsg) {
                // The server message is shown only when a user id came back and the code is 1 or
                // 3; the dialog closes either way.
                if (!StringUtils.isEmpty(editUserBean.userId) && (codeMsg.code == 3 || codeMsg.code == 1)) {
                    ToastUtils.showShort(codeMsg.message);
                }
                BirthDayDialog.this.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_birthday;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void configView(View v) {
        // Screen height minus action bar, status bar and 104 dp, so the panel cannot grow past the
        // visible area.
        int maxHeight = ScreenUtils.getScreenHeight() - ScreenUtils.getActionBarSize(getActivity()) - ScreenUtils.getStatusBarHeight(getActivity()) - ScreenUtils.dip2px(getActivity(), 104);
        mConstellationLayoutList.setMaxHeight(maxHeight);
        // Taps on the full-size root dismiss the dialog.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // An empty listener makes the panel clickable, so taps inside it are consumed and never
        // reach the root's dismiss listener.
        mConstellationLayoutList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        initPickView();

        mImgClose.setOnClickListener(v1 -> onCloseClicked(v1));
        mBirthdaySave.setOnClickListener(v12 -> onSaveClicked(v12));

    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

}
