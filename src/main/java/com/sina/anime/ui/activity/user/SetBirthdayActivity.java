/*
 * Lets the user pick a birthday and save it to their profile. configViews sets up the toolbar's
 * Save text with Save disabled, then fills the birthday label from the logged-in user or with a
 * fallback date plus the hint suffix. Tapping the label opens a date picker seeded from the
 * label's text. Picking a date writes "yyyy-MM-dd" into the label and enables Save. Save sends the
 * label text to the server; on success it stores the returned birth and closes the page.
 */
package com.sina.anime.ui.activity.user;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.user.BirthBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import java.util.Date;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class SetBirthdayActivity extends BaseAndroidActivity {

    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    /**
     * Appended to the fallback date so that showPickView can tell the placeholder apart from a
     * real date and seed the picker with its defaults.
     */
    private String textHint = "（轻触选择生日）";

    /**
     * States are matched in order and the first match wins; the empty state set matches anything,
     * so an enabled Save gets the first color and a disabled one gets the same hue at lower alpha.
     */
    private ColorStateList createColorStateList() {
        int[] colors = new int[]{Color.parseColor("#FFFF6680"), Color.parseColor("#7FFF6680")};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_enabled};
        states[1] = new int[]{};
        return new android.content.res.ColorStateList(states, colors);
    }

    private void onBirthdayClick(View view) {
        showPickView();
    }

    private void onSaveClick(View view) {
        save();
    }

    /**
     * DatePicker months are 0-based, so month is incremented before zero-padding; for example
     * 1995, month 2, day 7 becomes "1995-03-07".
     */
    private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String yearStr = String.valueOf(year);
        month++;
        String monthStr = month < 10 ? ("0" + month) : ("" + month);
        String dayOfMonthStr = dayOfMonth < 10 ? ("0" + dayOfMonth) : ("" + dayOfMonth);
        String showDateStr = yearStr + "-" + monthStr + "-" + dayOfMonthStr;
        mTvBirthday.setText(showDateStr);

        // A real date now fills the label, so Save can be used.
        if (mToolbarMenuTxt != null) {
            mToolbarMenuTxt.setEnabled(true);
        }
    }

    private void initToolbar() {
        setBaseToolBar("生日信息");
        if (mToolbarMenuTxt != null) {
            mToolbarMenuTxt.setTextColor(createColorStateList());
            mToolbarMenuTxt.setText("保存");
            mToolbarMenuTxt.setVisibility(View.VISIBLE);
            mToolbarMenuTxt.setOnClickListener(this::onSaveClick);
            // Save starts disabled and is only enabled by onDateSet, so the placeholder text is
            // never sent.
            mToolbarMenuTxt.setEnabled(false);
        }
        mToolbar.setShadow(true);
    }

    private void save() {
        String text = mTvBirthday.getText().toString().trim();
        // An empty label sends nothing and gives no feedback.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        new UserRequest(this).editBirth(text, new ParserSubscriber<BirthBean>() {
            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            protected void onSuccess(@NonNull BirthBean data, CodeMsgBean result) {
                // Only a non-null body updates the locally stored birthday and closes the page;
                // otherwise the page stays open with no toast.
                if (data != null) {
                    ToastUtils.showShort(result.message);
                    LoginHelper.setUserBirthDay(data.birth);
                    finish();
                }
            }
        });
    }

    private void setDefaultDate() {
        UserBean userBean = LoginHelper.getUserData();
        // A birth of 0 counts as unset and falls back to the 2000-01-01 placeholder.
        if (userBean != null && userBean.birth != 0) {
            mTvBirthday.setText(DateTimeUtils.formatDateSeconds(userBean.birth));
        } else {
            mTvBirthday.setText("2000-01-01" + textHint);
        }
    }

    private void showPickView() {
        int year = 2000;
        int monthOfYear = 1;
        int dayOfMonth = 1;

        String birthday = mTvBirthday.getText().toString();
        if (!TextUtils.isEmpty(birthday)) {
            try {
                // do/while(false) acts as a breakable block: each break leaves the defaults
                // 2000-01-01 in place.
                do {
                    if (birthday.contains(textHint)) {
                        break;
                    }
                    String[] tempList = mTvBirthday.getText().toString().split("-");
                    // Only text with exactly three dash-separated parts is parsed as year, month
                    // and day.
                    if (tempList == null || tempList.length != 3) {
                        break;
                    }
                    // A NumberFormatException partway through keeps the fields already assigned;
                    // for example "1990-xx-05" keeps year 1990 and the default month 1 and day 1.
                    year = Integer.parseInt(tempList[0]);
                    monthOfYear = Integer.parseInt(tempList[1]);
                    dayOfMonth = Integer.parseInt(tempList[2]);
                } while (false);
            } catch (Exception e) {
                // parts that failed to parse keep their defaults
            }
        }
        // The picker expects a 0-based month, hence monthOfYear - 1.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                DatePickerDialog.THEME_HOLO_LIGHT,
                (view, year1, month, dayOfMonth1) -> onDateSet(view, year1, month, dayOfMonth1),
                year,
                monthOfYear - 1,
                dayOfMonth);
        // Dates are limited to between the parsed compact date 19100101 and the current time.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        long minTime = DateTimeUtils.parseCompactDate("19100101");
        datePickerDialog.getDatePicker().setMinDate(minTime);
        datePickerDialog.show();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SetBirthdayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void configViews() {
        initToolbar();
        setDefaultDate();
        mTvBirthday.setOnClickListener(this::onBirthdayClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_birthday;
    }

    @Override
    public String getPageName() {
        return "生日信息";
    }
}
