/*
 * Dialog offering two dislike options. Tapping either option reports 1 or 2 to the Consumer given
 * to the constructor and then dismisses the dialog.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.core.util.Consumer;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

public class FindDislikeDialog extends BaseDialog {
    /**
     * Receives 1 for the dislike1 view and 2 for the dislike2 view; when it is null, a tap only
     * dismisses.
     */
    Consumer<Integer> onClick;

    public FindDislikeDialog(Consumer<Integer> onClick) {
        super();
        this.onClick = onClick;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_find_dislike;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    @Override
    protected void configView(View rootView) {
        rootView.findViewById(R.id.dislike1).setOnClickListener(v -> {
            chooseFirstOption(v);
        });
        rootView.findViewById(R.id.dislike2).setOnClickListener(v -> {
            chooseSecondOption(v);
        });
    }

    private void chooseFirstOption(View viewLayout) {
        if (onClick != null) {
            onClick.accept(1);
        }
        dismiss();
    }

    private void chooseSecondOption(View viewLayout) {
        if (onClick != null) {
            onClick.accept(2);
        }
        dismiss();
    }

    @Override
    protected void configWindow(Window window) {

    }
}
