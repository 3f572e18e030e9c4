/*
 * Shows a help text passed in as an argument. newInstance stores the text under the key "data".
 * configView reads it back, makes the dialog cancelable and displays the text, and the close icon
 * dismisses the dialog.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

public class StoryHelpDialog extends BaseDialog {


    @BindView(R.id.tvHelpDes)
    TextView tvHelpDes;
    private String helpText;

    public static StoryHelpDialog newInstance(String helpText) {
        Bundle bundle = new Bundle();
        StoryHelpDialog dialog = new StoryHelpDialog();
        bundle.putString("data", helpText);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing Bundle leaves helpText null; setText(null) then shows an empty text view.
            helpText = bundle.getString("data");
        }
        setCancelable(true);
        tvHelpDes.setText(helpText);
    }

    @Override
    protected void configWindow(Window window) {
        setShowBottomLocation(window);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected int getDialogTheme() {
        return R.style.TouWeiDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_story_help;
    }

    /**
     * Only the close icon is bound, so the switch has a single case.
     */
    @OnClick(R.id.imgClose)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
                dismiss();
                break;
        }
    }
}
