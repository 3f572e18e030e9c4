/*
 * Shows a full-screen reader tutorial overlay that the back key, outside touches and cancel cannot
 * close. Each tap on the visible page hides it and shows the next one. SharedPreferences flags
 * read and written through SpUtils decide whether the flow continues to page 3 or page 7 or ends
 * early. configView starts at page 1 and positions two hint texts from the screen width, with a
 * landscape variant. When dismissed, the dialog asks ReaderActivity's menu to hide after a delay.
 */
package com.sina.anime.ui.dialog.reader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.utils.PhoneSystemInfoUtils;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.view.NotchToolbar;

public class ReaderHelpDialog extends BaseDialog {

    @BindView(R.id.toolbar)
    NotchToolbar mToolbar;
    @BindView(R.id.readerPage1)
    RelativeLayout mPage1;
    @BindView(R.id.readerPage2)
    RelativeLayout mPage2;
    @BindView(R.id.readerPage3)
    RelativeLayout mPage3;
    @BindView(R.id.readerPage4)
    LinearLayout mPage4;
    @BindView(R.id.readerPage5)
    RelativeLayout mPage5;
    @BindView(R.id.readerPage6)
    RelativeLayout mPage6;
    @BindView(R.id.readerPage7)
    ImageView mPage7;
    @BindView(R.id.page5txt)
    View mPage5txt;
    @BindView(R.id.reader_page6_txt)
    View mPage6txt;
    @BindView(R.id.page3Like)
    View page3like;
    @BindView(R.id.readerPage5land)
    View page5land;
    @BindView(R.id.reader_page_6_land)
    View page6land;

    private boolean isFirst;

    public static ReaderHelpDialog newInstance() {
        return new ReaderHelpDialog();
    }

    /**
     * Shows a new instance using the class's simple name as the fragment tag.
     */
    public static void start(BaseActivity activity) {
        ReaderHelpDialog dialog = new ReaderHelpDialog();
        dialog.show(activity.getSupportFragmentManager(), ReaderHelpDialog.class.getSimpleName());
    }

    @Override
    protected void configView(View view) {
        mPage1.setVisibility(View.VISIBLE);
        int width = ScreenUtils.getScreenWidth();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the screen width is divided by 2.3 before the hint margins are
            // computed, the landscape-only views are shown, and the like hint is raised by 40dp.
            width = (int) (width/2.3f);
            page5land.setVisibility(View.VISIBLE);
            page6land.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams)page3like.getLayoutParams()).bottomMargin-=ScreenUtils.dpToPxInt(40);
        }
        // Example in portrait at 1080px: 1080/5 = 216, so page 5's margin is (int)324 minus 16dp
        // and page 6's is (int)183.6 = 183. In landscape at 2340px: (int)(2340/2.3) = 1017, then
        // 203, giving 304 minus 16dp and 172.
        width = width / 5;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPage5txt.getLayoutParams();
        lp.rightMargin = (int) (width * 1.5f) - ScreenUtils.dpToPxInt(16);
        RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) mPage6txt.getLayoutParams();
        lp6.rightMargin = (int) (width * 0.85f);

        // All three flags are cleared so the overlay can only be left by tapping through to a page
        // that calls dismiss().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setCancelableKeycodeBack(false);
    }

    @Override
    protected void configWindow(Window window) {
        setFullScreen(window);
        setFullSize(window);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The cast fails if the host is not ReaderActivity, and mMenuView may be absent; any such
        // Throwable is ignored, so dismissing never crashes.
        try {
            ((ReaderActivity) getActivity()).mMenuView.hideMenuDelay();
        } catch (Throwable t) {

        }
    }

    @Override
    protected int getDialogTheme() {
        return R.style.ReaderHelpDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reader_helper;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @OnClick({R.id.readerPage1, R.id.readerPage2, R.id.readerPage3, R.id.readerPage4, R.id.readerPage5, R.id.readerPage6, R.id.readerPage7})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.readerPage1:
                mPage1.setVisibility(View.GONE);
                mPage2.setVisibility(View.VISIBLE);
                break;
            case R.id.readerPage2:
                mPage2.setVisibility(View.GONE);
                // Page 2 always records "KEY_FIRST_OPEN_READER_ACTIVITY_870" as false. Pages 3 to
                // 6 follow only while "KEY_FIRSRT_OPEN_READER_ACTIVITY_795" is still true (unset
                // counts as true), and that flag is cleared here, so later openings stop at page
                // 2.
                SpUtils.getInstance().putBoolean("KEY_FIRST_OPEN_READER_ACTIVITY_870", false);
                if (SpUtils.getInstance().getBoolean("KEY_FIRSRT_OPEN_READER_ACTIVITY_795", true)) {
                    mPage3.setVisibility(View.VISIBLE);
                    SpUtils.getInstance().putBoolean("KEY_FIRSRT_OPEN_READER_ACTIVITY_795", false);
                } else {
                    dismiss();
                }
                break;
            case R.id.readerPage3:
                mPage3.setVisibility(View.GONE);
                mPage4.setVisibility(View.VISIBLE);
                // Applies only on Android 8.x (SDK from O up to but not including P), on vivo
                // devices with a notch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {//android 8.x
                    if (PhoneSystemInfoUtils.isVivo() && StatusBarUtils.hasNotch(view.getContext())) {
                        // Waits for the next layout pass so the toolbar's on-screen position is
                        // real, then removes itself so the check runs once.
                        mToolbar.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        final int[] position = new int[2];
                                        mToolbar.getLocationOnScreen(position);
                                        if (position[1] > 5) {// toolbar is already laid out below the top edge, drop its extra top padding
                                            mToolbar.setPaddingTop(0);
                                        }
                                        mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                });
                    }
                }
                break;
            case R.id.readerPage4:
                mPage4.setVisibility(View.GONE);
                mPage5.setVisibility(View.VISIBLE);
                break;
            case R.id.readerPage5:
                mPage5.setVisibility(View.GONE);
                mPage6.setVisibility(View.VISIBLE);
                SpUtils.getInstance().putBoolean("KEY_FIRSRT_OPEN_READER_ACTIVITY_795", false);
                break;
            case R.id.readerPage6:
                mPage6.setVisibility(View.GONE);
                // Page 7 is shown only while "KEY_FIRSRT_OPEN_READER_ACTIVITY" is true (unset
                // counts as true), and the flag is then cleared, so page 7 appears at most once
                // per stored preferences.
                if (SpUtils.getInstance().getBoolean("KEY_FIRSRT_OPEN_READER_ACTIVITY", true)) {
                    mPage7.setVisibility(View.VISIBLE);
                    SpUtils.getInstance().putBoolean("KEY_FIRSRT_OPEN_READER_ACTIVITY", false);
                } else {
                    dismiss();
                }
                break;
            case R.id.readerPage7:
                dismiss();
                break;
        }
    }
}
