/*
 * Shows a loading, failed or empty status row for StarRoleHeaderBean data and lets the user retry.
 * Each bind reads the bean's StarRoleLoadingBean state and switches the EmptyLayoutView to the
 * matching layout, choosing the empty message from nowPostType. A retry tap goes to the listener
 * given to setOnRefreshListDataListener, which is read at tap time, so it can be set after the
 * items exist.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.dimensional.StarRoleHeaderBean;
import com.sina.anime.bean.dimensional.StarRoleLoadingBean;
import com.sina.anime.view.EmptyLayoutView;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class StarRoleLoadingFactory extends AssemblyRecyclerItemFactory<StarRoleLoadingFactory.LoadingItem> {
    /**
     * Compared with StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_TA on each empty-state bind
     * to pick the message; the default empty string selects the generic message.
     */
    public String nowPostType = "";
    private OnRefreshListDataListener onRefreshListDataListener = null;

    @Override
    public boolean isTarget(Object o) {
        return o instanceof StarRoleHeaderBean;
    }

    public void setOnRefreshListDataListener(OnRefreshListDataListener listener) {
        this.onRefreshListDataListener = listener;
    }

    @Override
    public LoadingItem createAssemblyItem(ViewGroup parent) {
        return new LoadingItem(R.layout.view_star_role_loading_model, parent);
    }


    class LoadingItem extends AssemblyRecyclerItem<StarRoleHeaderBean> {
        @BindView(R.id.empty_view)
        EmptyLayoutView emptyLayoutView;

        LoadingItem(int resId, ViewGroup parent) {
            super(resId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Starts in the loading layout so the row shows progress before any data is bound.
            emptyLayoutView.loadingLayout();
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onSetData(int position, StarRoleHeaderBean bean) {
            if (bean != null) {
                // The state comes from the bean's StarRoleLoadingBean; a state other than the
                // three checked below leaves the current layout unchanged.
                StarRoleLoadingBean loadingBean = bean.starRoleLoadingBean;
                // 0: loading, 1: failed, 2: empty
                if (loadingBean.loadingState == StarRoleLoadingBean.LOADING_TYPE_LOADING) {
                    emptyLayoutView.loadingLayout();
                } else if (loadingBean.loadingState == StarRoleLoadingBean.LOADING_TYPE_ERROR) {
                    // Passes the stored exception when there is one and an empty string otherwise.
                    if (loadingBean.e != null) {
                        emptyLayoutView.failedLayout(loadingBean.e);
                    } else {
                        emptyLayoutView.failedLayout("");
                    }
                } else if (loadingBean.loadingState == StarRoleLoadingBean.LOADING_TYPE_EMPTY) {
                    if (nowPostType.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_TA)) {
                        emptyLayoutView.emptyLayout("空空如也，TA还没有发布过动态~");
                    } else {
                        emptyLayoutView.emptyLayout("空空如也，还没有发布过动态~");
                    }
                }
                // A new retry listener is installed on every bind; it does nothing when no refresh
                // listener has been set.
                emptyLayoutView.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
                    @Override
                    public void onRetry() {
                       if (onRefreshListDataListener != null) {
                            onRefreshListDataListener.onRefresh();
                        }
                    }

                    @Override
                    public void onMultiFunction(int index) {

                    }
                });
            }
        }
    }

    public interface OnRefreshListDataListener {
        void onRefresh();
    }
}
