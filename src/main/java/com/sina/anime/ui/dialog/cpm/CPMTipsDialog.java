/*
 * Shows a full-width tip dialog whose message, button label and code id arrive as fragment
 * arguments, with optional comic and chapter ids. configView reads the arguments and dismisses at
 * once when the code id is missing or empty. Otherwise it fills the text, wires the action button
 * and picks a close icon by screen orientation. The action button opens the welfare web page and
 * logs a close with type "0", while either close icon logs type "1"; every path dismisses before
 * logging.
 */
package com.sina.anime.ui.dialog.cpm;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.utils.tu.PointLogCPMUtils;
import com.tortetor.common.view.statebutton.StateButton;

public class CPMTipsDialog extends BaseDialog {

    public static final String TJ_CPM_FROM_TYPE_COMIC_DETAIL = "0";
    public static final String TJ_CPM_FROM_TYPE_COMIC_MAKE = "1";
    public static final String TJ_CPM_FROM_TYPE_COMIC_READER = "2";
    public static final String TJ_CPM_FROM_TYPE_RECHARGE = "3";
    public static final String TJ_CPM_FROM_TYPE_HOME = "4";

    /**
     * Builds the dialog without comic or chapter ids and shows it, using from as the fragment tag;
     * configView then falls back to empty strings for both ids.
     */
    public static void start(String popTips, String popButton, String codeId,
                             FragmentManager fragmentManager, String from) {
        CPMTipsDialog dialog = newInstance(popTips, popButton, codeId);
        dialog.show(fragmentManager, from);
    }

    /**
     * Same as the other start, but also carries the comic and chapter ids that go to the welfare
     * page and to each close log.
     */
    public static void start(String popTips, String popButton, String codeId,
                             FragmentManager fragmentManager, String from, String comicId, String chapterId) {
        CPMTipsDialog dialog = newInstance(popTips, popButton, codeId, comicId, chapterId);
        dialog.show(fragmentManager, from);
    }

    public static CPMTipsDialog newInstance(String popTips, String popButton, String codeId) {
        Bundle args = new Bundle();
        args.putString("codeId", codeId);
        args.putString("popTips", popTips);
        args.putString("popButton", popButton);
        CPMTipsDialog fragment = new CPMTipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static CPMTipsDialog newInstance(String popTips, String popButton, String codeId, String comicId, String chapterId) {
        Bundle args = new Bundle();
        args.putString("popTips", popTips);
        args.putString("popButton", popButton);
        args.putString("codeId", codeId);
        args.putString("comic_id", comicId);
        args.putString("chapter_id", chapterId);
        CPMTipsDialog fragment = new CPMTipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays empty until configView runs; an empty or null value there makes the dialog dismiss
     * itself before any view is filled.
     */
    String codeId = "";
    public String popTips = "";
    public String popButton = "";

    private String comic_id = "";
    private String chapter_id = "";

    @BindView(R.id.textContent)
    TextView textContent;
    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.btn2)
    StateButton button;

    @BindView(R.id.iv_close)
    ImageView close;
    @BindView(R.id.btnCloseRight)
    ImageView btnCloseRight;

    /**
     * Both icons behave the same way. Only one is visible at a time, chosen by orientation in
     * configView, so the shared branch keeps portrait and landscape equal.
     */
    @OnClick({R.id.iv_close, R.id.btnCloseRight})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
            PointLogCPMUtils.CPMDialogClose(codeId, "1", comic_id, chapter_id);
        } else if (view.getId() == R.id.btnCloseRight) {
            dismiss();
            PointLogCPMUtils.CPMDialogClose(codeId, "1", comic_id, chapter_id);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cpm_tips;
    }

    @Override
    protected void configView(View view) {
        // codeId is read without a default, so a missing key gives null, which TextUtils.isEmpty
        // treats the same as an empty string.
        if (getArguments() != null) {
            codeId = getArguments().getString("codeId");
            comic_id = getArguments().getString("comic_id", "");
            chapter_id = getArguments().getString("chapter_id", "");
            popTips = getArguments().getString("popTips", "");
            popButton = getArguments().getString("popButton", "");
        }
        if (TextUtils.isEmpty(codeId)) {
            dismiss();
            return;
        }

        setCanceledOnTouchOutside(false);
        textContent.setText(popTips);
        button.setText(popButton);
        button.setOnClickListener(v -> {
            openWelfare(view, v);
        });

        // Example: in landscape btnCloseRight becomes visible and iv_close is gone; in portrait it
        // is the reverse.
        boolean isPort = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!isPort) {
            btnCloseRight.setVisibility(View.VISIBLE);
            close.setVisibility(View.GONE);
        } else {
            btnCloseRight.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The page is launched from the dialog view's context before dismissing. The close log then
     * records type "0", which sets this path apart from the "1" written by the close icons.
     */
    private void openWelfare(View view, View v) {
        WebViewActivity.launchMyWelfare(view.getContext(), codeId, comic_id, chapter_id);
        dismiss();
        PointLogCPMUtils.CPMDialogClose(codeId, "0", comic_id, chapter_id);
    }

    @Override
    protected void configWindow(Window window) {
        setFullWidth(window);
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }
}
