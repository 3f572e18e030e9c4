/*
 * Overlay view that inflates its own layout and switches between a loading text and an error area
 * that holds an icon, a message and a button. showLoading, showError and showState make it visible
 * and pick the icon, text and button for each state, and hide removes it. A button click shows
 * loading and then calls the retry listener, so the same button serves as both the refresh and the
 * login action. It blocks touches to the views beneath it unless it sits inside a
 * CoordinatorLayout.
 */
package com.tortetor.agg.ui.view;

import android.content.Context;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortetor.agg.R;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.view.statebutton.StateButton;

public class EmptyLayoutView extends RelativeLayout {

    private View contentView;
    private TextView loadingText;
    private ViewGroup errorContainer;
    private TextView errorText;
    private StateButton errorButton;

    private OnRetryListener retryListener;

    // 0、无内容 1、登录 4、其他空状态 -1、错误
    private int emptyType = 4;
    private boolean isRetryEnabled = false;

    public EmptyLayoutView(Context context) {
        this(context, null);
    }

    public EmptyLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayoutView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId is called during construction, so an override runs before a subclass's own
        // fields are set; its layout must contain the four ids cast below.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        loadingText = (TextView) contentView.findViewById(R.id.agg_empty_loading);
        errorContainer = (ViewGroup) contentView.findViewById(R.id.agg_empty_error_container);
        errorText = (TextView) contentView.findViewById(R.id.agg_empty_error_text);
        errorButton = (StateButton) contentView.findViewById(R.id.agg_empty_error_button);
        // A background from XML attributes is kept; white is applied only when none was given.
        if (getBackground() == null) {
            setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }

        // Being clickable makes the overlay consume touches, so they do not reach the views
        // underneath.
        setClickable(true);
        errorButton.setOnClickListener(view -> {
            // Clicks that ClickUtils reports as too fast are dropped. Loading is shown before the
            // listener runs, so a listener whose retry fails must call showError or showState
            // itself to leave the loading state.
            if (!ClickUtils.isFastClick()) {
                showLoading();
                if (null != retryListener) {
                    retryListener.onRetry();
                }
            }
        });

    }

    public int getLayoutId() {
        return R.layout.agg_empty_layout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Walks the whole ancestor chain, not just the direct parent, and turns clickability off
        // if any ancestor is a CoordinatorLayout.
        while (parent != null && !(parent instanceof CoordinatorLayout)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            setClickable(false);
        }
    }

    /**
     * show empty layout loading view
     */
    public void showLoading() {
        // emptyType keeps its value from the previous state.
        setVisibility(View.VISIBLE);
        loadingText.setVisibility(VISIBLE);
        errorContainer.setVisibility(GONE);
    }

    /**
     * show empty layout error view
     */
    public void showError(String errorMessage) {
        emptyType = -1;
        setVisibility(View.VISIBLE);
        loadingText.setVisibility(GONE);
        errorContainer.setVisibility(VISIBLE);
        errorButton.setVisibility(VISIBLE);
        errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_net_error, 0, 0);
        if (!TextUtils.isEmpty(errorMessage)) {
            errorText.setText(errorMessage);
        } else {
            // With no message, the default string is formatted with 103 as its argument.
            errorText.setText(formatString(R.string.error_http_fail_place_holder, 103));
        }

        errorButton.setText(R.string.empty_refresh);
    }

    private String formatString(int res, Object... params) {
        String formatedString = getContext().getResources().getString(res);
        if (params != null) {
            try {
                // A format failure is swallowed and the raw resource text is returned; params is
                // null only when a caller passes null explicitly.
                formatedString = String.format(formatedString, params);
            } catch (Throwable e) {
            }
        }
        return formatedString;
    }

    private String resolveString(int res) {
        return getContext().getResources().getString(res);
    }

    public void showEmptyText(String errorMessage) {
        showState(4, errorMessage);
    }

    public void showEmptyRes(int resId) {
        // A resource id of 0 falls back to the default empty text instead of failing the lookup.
        if (resId != 0) {
            showState(4, resolveString(resId));
        } else {
            showState(4, (String) null);
        }
    }

    /**
     * 不同的状态显示空页面
     *
     * @param emptyState 状态 （0、无内容 1、登录 4、其他空状态）
     * @param error      显示的文字，为空时使用默认文字
     */
    public void showState(int emptyState, String error) {
        setVisibility(View.VISIBLE);
        emptyType = emptyState;
        // Case 1 ignores the given text and always shows the login message, while cases 4 and 0
        // differ only in whether the refresh button shows. Any other value, such as -1, keeps the
        // icon, text and button from the previous state and only switches the containers.
        switch (emptyType) {
            case 1:
                errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_login, 0, 0);
                errorText.setText(resolveString(R.string.empty_login));

                errorButton.setText(R.string.login);
                errorButton.setVisibility(VISIBLE);
                break;
            case 4:
                errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_nothing, 0, 0);
                errorText.setText(TextUtils.isEmpty(error) ? resolveString(R.string.empty_normal_agg) : error);

                errorButton.setVisibility(GONE);
                break;
            case 0:
                errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_nothing, 0, 0);
                errorText.setText(TextUtils.isEmpty(error) ? resolveString(R.string.empty_normal_agg) : error);

                errorButton.setVisibility(VISIBLE);
                errorButton.setText(R.string.empty_refresh);
                break;
        }
        loadingText.setVisibility(GONE);
        errorContainer.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public interface OnRetryListener {
        /**
         * 重试回调
         */
        void onRetry();
    }

    /**
     * 重试监听
     */
    public void setOnReTryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
