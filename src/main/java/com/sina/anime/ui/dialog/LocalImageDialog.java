/*
 * Dialog that shows one drawable, whose resource id newInstance stores under "imageRes", and
 * closes when the image is tapped.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

public class LocalImageDialog extends BaseDialog {
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_local_image;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.CommonDialogTheme;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configView(View view) {
        ImageView image = view.findViewById(R.id.image);
        // The id comes from the arguments; if the dialog was not built through newInstance,
        // getArguments() returns null and this line throws.
        image.setImageResource(getArguments().getInt("imageRes"));
        image.setOnClickListener(v -> onCancelClick(v));
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    @Override
    protected void configWindow(Window window) {

    }

    /**
     * Only shown way to supply the image id that configView reads.
     */
    public static LocalImageDialog newInstance(int imageRes) {
        Bundle args = new Bundle();
        args.putInt("imageRes", imageRes);
        LocalImageDialog fragment = new LocalImageDialog();
        fragment.setArguments(args);
        return fragment;
    }
}
