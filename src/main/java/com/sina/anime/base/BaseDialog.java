/*
 * Base for DialogFragment dialogs. beforeInflate runs before the layout is inflated and bound, and
 * configView runs once the view exists. Each onStart reapplies the outside-touch and back-key
 * settings, then hands the window to configWindow. Dismissal marks the instance dismissed and
 * calls the dismiss listener; a queued dialog then leaves DialogQueue. View bindings and
 * subscriptions from addDisposable are released in onDestroyView. The window helpers size the
 * window over a transparent background.
 */
package com.sina.anime.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.content.DialogInterface;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sina.anime.R;
import com.sina.anime.control.dialog.DialogQueue;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.utils.ClickUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 所有弹窗的基类：加载getLayoutId()布局并绑定控件，由子类配置窗口；关闭时让DialogQueue显示下一个排队的弹窗
 */
public abstract class BaseDialog extends DialogFragment implements DisposableHost {

    /**
     * Set by DialogQueueBundle when the dialog is queued.
     */
    public boolean addedDialogQueue;

    /**
     * When false, a queued dialog still leaves DialogQueue on dismiss but doesn't ask it to show
     * the next one.
     */
    private boolean showNextDialogOnDismiss = true;
    /**
     * Cleared by show and set in onDismiss, so isDismissed is false between a show and the
     * dismissal that follows it.
     */
    private boolean dismissed;
    /**
     * Read by the key listener at each key event, so changing it after the dialog is shown still
     * takes effect.
     */
    protected boolean isCancelableKeycodeBack = true;
    protected boolean isCancelableOnTouchOutside = true;
    protected View mRootView;
    private Unbinder mUnbinder;
    private CompositeDisposable mCompositeDisposable;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnCancelListener mOnCancelListener;
    /**
     * For a dialog's delayed self-close: what is still pending here is dropped when the dialog is
     * dismissed, sooner by the user or at teardown.
     */
    protected final Handler mCloseHandler = new Handler(Looper.getMainLooper());

    protected abstract int getLayoutId();

    protected void configView(View v) {
    }

    protected void configWindow(Window window) {
    }

    protected void onAttachToContext(Context context) {
    }

    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    /**
     * Runs in onCreateView before the layout is inflated.
     */
    protected void beforeInflate() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before the dialog exists, so getDialogTheme must already return its
        // theme at that point.
        setStyle(STYLE_NO_TITLE, getDialogTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        beforeInflate();
        // The container supplies layout params, but the view is not attached to it.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Reapplied on every start from the stored flag, which setCanceledOnTouchOutside may
            // have changed before the dialog existed.
            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside);
            // 返回键不可关闭时吞掉返回键
            dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !isCancelableKeycodeBack);
            if (dialog.getWindow() != null) {
                configWindow(dialog.getWindow());
            }
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Reset before showing, so a reused instance no longer reads as dismissed.
        dismissed = false;
        super.show(manager, tag);
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public <T extends View> T findViewById(int id) {
        // Returns null until onCreateView has inflated the layout.
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /**
     * Cancels the dialog, so the host gets onCancel before the dismiss.
     */
    public void cancel() {
        if (getDialog() != null) {
            getDialog().cancel();
        } else {
            // Without a dialog there is nothing to cancel, so it falls back to dismiss, and
            // onCancel does not run.
            dismiss();
        }
    }

    /**
     * Records this moment as a click, so a tap right after it counts as a fast click.
     */
    protected boolean isFastClick() {
        return ClickUtils.isFastClick();
    }

    public boolean isDismissed() {
        return dismissed;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
        mCloseHandler.removeCallbacksAndMessages(null);
        if (mOnDismissListener != null) {
            // The dismiss listener runs before this dialog leaves DialogQueue and before the next
            // dialog is requested.
            mOnDismissListener.onDismiss(dialog);
        }
        // Only dialogs marked as queued touch DialogQueue; others dismiss without affecting it.
        if (addedDialogQueue) {
            DialogQueue.getInstance().removeDialog(this);
            if (showNextDialogOnDismiss) {
                DialogQueue.getInstance().show(300, true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and disposing here, and nulling both, lets a recreated view bind afresh and
        // lets addDisposable start a new container.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    public BaseDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.mOnDismissListener = listener;
        return this;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    public BaseDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.mOnCancelListener = listener;
        return this;
    }

    public void setShowNextDialogOnDismiss(boolean showNextDialogOnDismiss) {
        this.showNextDialogOnDismiss = showNextDialogOnDismiss;
    }

    public void setCancelableKeycodeBack(boolean cancelable) {
        this.isCancelableKeycodeBack = cancelable;
    }

    /**
     * Stores the flag for the next onStart and applies it at once if the dialog already exists.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        this.isCancelableOnTouchOutside = cancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    protected boolean isFullscreen() {
        return false;
    }

    /**
     * 按isFullscreen()铺满全屏或包裹内容
     */
    protected void applyWindowStyle(Window window) {
        if (isFullscreen()) {
            setFullScreen(window);
        } else {
            setWrapContent(window);
        }
    }

    protected void setSize(Window window, int width, int height) {
        // A transparent window background means only the inflated layout is drawn at the given
        // size.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(width, height);
    }

    protected void setWrapContent(Window window) {
        setSize(window, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    protected void setFullWidth(Window window) {
        setSize(window, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    protected void setFullSize(Window window) {
        setSize(window, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    protected void setFullScreen(Window window) {
        setFullSize(window);
        // FLAG_FULLSCREEN also hides the status bar while the window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void setShowBottomLocation(Window window) {
        setFullWidth(window);
        // Full width, content height, pinned to the bottom edge.
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void addDisposable(Disposable d) {
        // Created lazily, and created again after onDestroyView has disposed and cleared the
        // previous container.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(d);
    }

    @Override
    public Context getDisposableContext() {
        // Null while the dialog isn't attached to a context.
        return getContext();
    }

    /**
     * Null arrays and null entries are skipped, so optional views can be passed directly.
     */
    protected void gone(View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same null handling as gone.
     */
    protected void visible(View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
