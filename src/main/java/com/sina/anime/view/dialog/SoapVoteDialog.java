package com.sina.anime.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

/**
 * 投节操弹窗: opened for one comic from SoapRankActivity's toolbar button. The code has no request
 * that casts a credit-ticket vote, so it only shows the comic's voting panel and closes.
 */
public class SoapVoteDialog extends BaseDialog {
    private String comicId;

    /**
     * The second argument (false from the rank screen) has no use the code shows, so it is not kept.
     */
    public static SoapVoteDialog newInstance(String comicId, boolean unused) {
        Bundle bundle = new Bundle();
        bundle.putString("comic_id", comicId);
        SoapVoteDialog dialog = new SoapVoteDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onAttachToContext(Context context) {
        if (getArguments() != null) {
            comicId = getArguments().getString("comic_id");
        }
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_soap_vote;
    }

    @Override
    protected void configWindow(Window window) {
        setFullWidth(window);
        setShowBottomLocation(window);
    }

    @Override
    protected void configView(View v) {
        findViewById(R.id.soap_vote_close).setOnClickListener(view -> dismiss());
    }
}
