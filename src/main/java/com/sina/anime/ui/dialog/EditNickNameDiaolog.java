/*
 * Cancelable full-screen dialog for editing a nickname. The current name arrives through fragment
 * arguments and is pre-filled with the cursor at its end, and the soft keyboard is requested 100
 * ms later. A text watcher colors the confirm button as disabled whenever the trimmed input is
 * empty. Both buttons reach onViewClicked. Cancel dismisses the dialog and notifies the listener.
 * Confirm passes the trimmed text and whether it equals the original name.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.ui.listener.OnEditNickNameSuccessListener;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.ClearEditText;
import com.tortetor.common.utils.KeyboardUtils;

public class EditNickNameDiaolog extends BaseDialog {
    @BindView(R.id.viewRoot)
    RelativeLayout relRoot;
    @BindView(R.id.editText)
    ClearEditText editText;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.btnSuccess)
    TextView btnSuccess;

    /**
     * Each instance reports to the listener passed in its own newInstance call.
     */
    private OnEditNickNameSuccessListener mListener;

    /**
     * Original name from the arguments, compared with the final input on confirm.
     */
    private String nickName;

    public static EditNickNameDiaolog newInstance(String nickName, OnEditNickNameSuccessListener listener) {
        Bundle args = new Bundle();
        args.putString("nickName", nickName);
        EditNickNameDiaolog fragment = new EditNickNameDiaolog();
        fragment.mListener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_edit_text;
    }

    @Override
    protected void configView(View rootView) {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key gives an empty string, which leaves the field blank and the confirm
            // button in the disabled color.
            nickName = args.getString("nickName", "");
        }
        setCancelable(true);
        editText.setText(nickName);
        // Posted to the calling thread's looper with a 100 ms delay rather than called during view
        // setup.
        new Handler().postDelayed(()->showKeyboard(),100);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the color changes; the button stays clickable, so onViewClicked repeats the
                // empty check.
                if (StringUtils.isEmpty(editText.getText().toString().trim()))
                    btnSuccess.setTextColor(getActivity().getResources().getColor(R.color.button_disabled));
                else
                    btnSuccess.setTextColor(getActivity().getResources().getColor(R.color.normal_font_secondary));
            }
        });
        // Sets the starting color, because setText ran before the watcher was added and the
        // watcher only reacts to later edits.
        if (!StringUtils.isEmpty(nickName)) {
            btnSuccess.setTextColor(getActivity().getResources().getColor(R.color.normal_font_secondary));
            editText.setSelection(nickName.length());
        }else {
            btnSuccess.setTextColor(getActivity().getResources().getColor(R.color.button_disabled));
        }
    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    private void showKeyboard()
    {
        KeyboardUtils.showSoftInput(editText);
    }

    @OnClick({R.id.btnCancel, R.id.btnSuccess})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                view.setTag("cancel");
                dismiss();
                KeyboardUtils.hideSoftInput(editText);
                if (mListener != null) {
                    mListener.onEditNickNameCancel();
                }
                break;
            case R.id.btnSuccess:
                view.setTag("ok");
                KeyboardUtils.hideSoftInput(editText);
                // Empty or whitespace-only input returns without dismissing or notifying, which
                // leaves the dialog open with the keyboard hidden.
                if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                    return;
                }
                // The first argument is true when the trimmed input equals the original name. For
                // example, original "Tom" and input " Tom " give true and "Tom". This branch does
                // not call dismiss.
                if (mListener != null) {
                    mListener.onEditNickNameSuccess(nickName.equals(editText.getText().toString().trim()),editText.getText().toString().trim());
                }
                break;
        }
    }
}
