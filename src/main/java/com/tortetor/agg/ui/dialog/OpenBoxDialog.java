/*
 * Shows the image and text of an opened box, passed in through the fragment arguments, and reports
 * the opening through OnOpenListener. The report happens in the first onResume that finds a
 * listener set. The opened flag then stops later resumes, such as coming back from another screen,
 * from calling onOpen again. If no listener is set at the first resume, the report waits for a
 * later resume that has one.
 */
package com.tortetor.agg.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tortetor.agg.R;

import app.image.ImageLoader;

/**
 * 开盒弹框：展示开出的商品图和文案；弹框展示出来即为开盒完成，回调 onOpen。
 */
public class OpenBoxDialog extends DialogFragment {
    private OnOpenListener onOpenListener;
    /**
     * Becomes true once onOpen has been called, and stays true for this instance.
     */
    private boolean opened;

    public static OpenBoxDialog newInstance(String img, String text) {
        OpenBoxDialog dialog = new OpenBoxDialog();
        Bundle args = new Bundle();
        args.putString("img", img);
        args.putString("text", text);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnOpenListener(OnOpenListener onOpenListener) {
        this.onOpenListener = onOpenListener;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agg_dialog_open_box, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Missing arguments give a null image url and null text.
        ImageLoader.loadSimple(getContext(), args.getString("img"), 0, (ImageView) view.findViewById(R.id.agg_open_box_image));
        ((TextView) view.findViewById(R.id.agg_open_box_text)).setText(args.getString("text"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // opened is set before the listener runs, so a resume caused by the listener itself cannot
        // call onOpen a second time.
        if (!opened && onOpenListener != null) {
            opened = true;
            onOpenListener.onOpen();
        }
    }

    public interface OnOpenListener {
        void onOpen();
    }
}
