/*
 * Shows a full-height empty or error placeholder as a single list row whenever the adapter holds
 * an Integer. The factory keeps the state to show in emptyType along with the retry callback. The
 * row sizes its EmptyLayoutView once when it is created, and on each bind it picks failed, empty,
 * or empty-without-button content from emptyType. Retry taps go through the factory's current
 * callback, so setCallback can be called after rows exist.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.ui.listener.RetryCallback;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SortEmptyFactory extends AssemblyRecyclerItemFactory {
    private int heightOffset;
    /**
     * Read on every bind, so set it before the adapter refreshes the row.
     */
    private int emptyType;

    private RetryCallback callback;

    public void setEmptyType(int emptyType) {
        this.emptyType = emptyType;
    }

    public void setCallback(RetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup viewGroup) {
        return createSortItem(viewGroup);
    }

    @Override
    public boolean isTarget(Object data) {
        // Any Integer is matched whatever its value; onSetData never reads the value.
        return data instanceof Integer;
    }

    public SortItem createSortItem(ViewGroup parent) {
        return new SortItem(R.layout.f7, parent);
    }

    class SortItem extends AssemblyRecyclerItem<Integer> {
        @BindView(R.id.ho)
        EmptyLayoutView mEmptyLayout;

        Context context;

        public SortItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            // The height is computed once per row, not per bind. For example, with a 1920 screen,
            // a 60 status bar and heightOffset 0, API 19 or newer gives 1920 - 60 - 0 = 1860;
            // below API 19 a 96 navigation bar is also subtracted, giving 1764.
            int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            int navigationBarHeight = ScreenUtils.getNavigationBarHeight(context);
            int screenHeight = ScreenUtils.getScreenHeight();
            int emptyHeight;
            if (Build.VERSION.SDK_INT >= 19) {
                emptyHeight = screenHeight - statusBarHeight - heightOffset;
            } else {
                emptyHeight = screenHeight - (statusBarHeight + navigationBarHeight) - heightOffset;
            }
            // The cast requires the EmptyLayoutView's parent in the layout to be a FrameLayout;
            // any other parent throws ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mEmptyLayout.getLayoutParams();
            layoutParams.height = emptyHeight;
            mEmptyLayout.setLayoutParams(layoutParams);
            mEmptyLayout.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
                @Override
                public void onRetry() {
                    // Until setCallback is called, retry taps do nothing.
                    if (callback != null) {
                        callback.onRetry();
                    }
                }

                public void onStateChanged(int state) {

                }
            });
        }

        @Override
        protected void onSetData(int position, Integer data) {
            // 2 shows the failed layout with the network-unavailable text, 3 shows an empty
            // layout, and 1 shows an empty layout with no button; any other value leaves the row
            // as it was.
            if (emptyType == 2) {
                mEmptyLayout.failedLayout(context.getString(R.string.error_net_unavailable));
            } else if (emptyType == 3) {
                mEmptyLayout.emptyLayout(context.getString(R.string.ev));
            } else if (emptyType == 1) {
                mEmptyLayout.emptyLayout(EmptyLayoutView.EMPTY_NOTHING_AND_NO_BTN, context.getString(R.string.ej));
            }
        }
    }
}
