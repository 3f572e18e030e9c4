/*
 * A status panel for search results with a loading state and a failed state, each of which sets
 * the image, the message and the retry button. dismissEmpty and emptyLayout both only hide it.
 * Pressing the button switches to loading and then calls the registered refresh listener. The
 * panel stays in loading until the caller next calls failedLayout, dismissEmpty or emptyLayout.
 */
package com.sina.anime.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

/**
 * 功能：搜索页的加载/失败状态布局
 */
@SuppressWarnings("all")
public class SearchEmptyLayoutView extends FrameLayout {
    @BindView(R.id.imgState)
    ImageView mImgState;
    @BindView(R.id.textSearchEmpty)
    TextView mTextSearchEmpty;
    @BindView(R.id.btnMultiFunction)
    StateButton mBtnMultiFunction;
    @BindView(R.id.emptyContainer)
    LinearLayout mEmptyContainer;

    private OnRefreshListener onRefreshListener;

    public SearchEmptyLayoutView(Context context) {
        this(context, null);
    }

    public SearchEmptyLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEmptyLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Does nothing when no listener is set. With a listener, loading is shown first so the
     * listener's outcome can replace it.
     */
    private void onRetryClick(View v) {
        if (onRefreshListener != null) {
            loadingLayout();
            onRefreshListener.onRefresh();
        }
    }

    private void initView() {
        // With attachToRoot true, inflate returns this view, so ButterKnife fills this view's
        // @BindView fields through SearchEmptyLayoutView_ViewBinding.
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.layout_search_empty, this,
                true));

        mBtnMultiFunction.setOnClickListener(this::onRetryClick);
    }

    public void dismissEmpty() {
        setVisibility(GONE);
    }

    public void emptyLayout() {
        setVisibility(GONE);
    }

    public void failedLayout(String errorMsg) {
        setVisibility(VISIBLE);
        mImgState.setVisibility(View.VISIBLE);
        mTextSearchEmpty.setVisibility(View.VISIBLE);
        // Retry is hidden only when errorMsg equals the search_error string; an empty message or
        // any other text keeps the button visible.
        mBtnMultiFunction.setVisibility(!TextUtils.isEmpty(errorMsg) && errorMsg.equals(getContext().getString(R
                .string.search_error)) ?
                GONE : VISIBLE);

        mImgState.setImageResource(R.mipmap.search_load_fail);
        // An empty message falls back to the network-unavailable text.
        mTextSearchEmpty.setText(TextUtils.isEmpty(errorMsg) ? getContext().getString(R.string.error_net_unavailable)
                : errorMsg);
    }

    public void loadingLayout() {
        setVisibility(VISIBLE);
        mImgState.setVisibility(View.VISIBLE);
        mTextSearchEmpty.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between the loading and failed states.
        mBtnMultiFunction.setVisibility(INVISIBLE);

        mImgState.setImageResource(R.mipmap.search_empty_loading);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
