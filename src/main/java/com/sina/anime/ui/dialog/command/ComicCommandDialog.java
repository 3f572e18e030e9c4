/*
 * Displays the details carried by a CommandShareDetailBean from the fragment arguments and, from
 * its confirm button, opens the bean's share link in WebViewActivity. configView reads the bean
 * and fills the views. onShareClick and the close button both end in dismiss, and onDismiss then
 * uploads a PointLog event whose click type comes from the isShared flag that onShareClick sets
 * first.
 */
package com.sina.anime.ui.dialog.command;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.svip.CommandShareDetailBean;
import com.sina.anime.ui.activity.WebViewActivity;
import com.tortetor.common.bean.statistic.PointLog;

import app.image.ImageLoader;

/**
 * Shows a shared command's details and lets the user open its share link. It logs on every
 * dismissal of a dialog with data whether that happened through the share button.
 */
public class ComicCommandDialog extends BaseDialog {
    @BindView(R.id.userAvatar)
    ImageView userAvatar;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.command_detail)
    TextView command_detail;
    @BindView(R.id.textOk)
    TextView textOk;
    @BindView(R.id.tips1)
    TextView tips1;
    @BindView(R.id.comic_image)
    ImageView comic_image;
    private CommandShareDetailBean data;
    /**
     * Set only by onShareClick, just before it dismisses; onDismiss reports true as click_type "0"
     * and false as "1".
     */
    private boolean isShared = false;

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_open_comic_command;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @OnClick(R.id.iv_close)
    public void close() {
        dismiss();
    }

    private void onShareClick(View view) {
        // data is non-null here, because configView registers this listener only after loading a
        // non-null bean.
        WebViewActivity.launch(getDialog().getContext(), data.shareLink);
        // Must be set before dismiss(), since dismissing runs onDismiss, which reads this flag for
        // the log.
        isShared = true;
        dismiss();
    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    @Override
    protected void configView(View view) {
        // When the arguments or the "data" entry are missing, data stays null: the views keep
        // their layout contents and textOk gets no listener.
        if (getArguments() != null) {
            data = (CommandShareDetailBean) getArguments().getSerializable("data");
        }
        if (data != null) {
            tips1.setText(data.share_action_name);
            ImageLoader.loadRounded(getDialog().getContext(), data.share_image, 6, 0, comic_image);
            ImageLoader.loadCenterCrop(getDialog().getContext(), data.shareUserAvatar, R.mipmap.agg_bg_avatar, userAvatar);
            user_name.setText(data.shareUserName);
            command_detail.setText(data.shareContent);
            textOk.setOnClickListener(this::onShareClick);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Nothing is logged without a bean, because the event id comes from its share_code.
        if (data != null) {
            PointLog.upload(new String[]{"id", "click_type"}, new String[]{data.share_code, isShared? "0" : "1"}, "99", "082", "004");
        }
    }

    public static ComicCommandDialog newInstance(CommandShareDetailBean data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        ComicCommandDialog comicCommandDialog = new ComicCommandDialog();
        comicCommandDialog.setArguments(bundle);
        return comicCommandDialog;
    }
}
