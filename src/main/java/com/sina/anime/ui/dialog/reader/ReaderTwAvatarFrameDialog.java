/*
 * Shows a small dialog with the app dialog theme and the avatar-frame layout. Its only wired
 * control is the close view, which dismisses it; the attach and window hooks are left empty.
 */
package com.sina.anime.ui.dialog.reader;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

public class ReaderTwAvatarFrameDialog extends BaseDialog {
    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reader_tw_avatar_frame;
    }

    @Override
    protected void configView(View view) {
        // findViewById returns null if the layout lacks the close id, and setting the listener
        // would then throw.
        view.findViewById(R.id.close).setOnClickListener(v -> onCloseClicked(v));
    }

    private void onCloseClicked(View view){
        dismiss();
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configWindow(Window window) {

    }


}
