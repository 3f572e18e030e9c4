/*
 * Base for simpler dialog fragments. onCreate applies the subclass theme with no title and sets
 * cancelability once. onCreateView inflates and binds the layout, then calls initView. Each
 * onStart passes the window to setupWindow, and bindings are released in onDestroyView.
 */
package com.sina.anime.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 弹窗基类：加载getLayoutId()布局、绑定控件，由子类配置窗口和是否可取消
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected abstract int getThemeResId();

    protected abstract void initView(View view);

    protected boolean isDialogCancelable() {
        return true;
    }

    protected void attachContext(Context context) {
    }

    protected void setupWindow(Window window) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getThemeResId());
        // Read only once here, so a later change in isDialogCancelable's result has no effect on
        // this instance.
        setCancelable(isDialogCancelable());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // initView runs before the view is returned and attached, so it cannot rely on the dialog
        // window or a parent yet.
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the window settings are reapplied each time the dialog starts
        // again.
        if (getDialog() != null && getDialog().getWindow() != null) {
            setupWindow(getDialog().getWindow());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
