/*
 * Base fragment that times page-view statistics by visibility and holds RxJava subscriptions until
 * onDestroy. A page log starts when the fragment turns visible while resumed, through onResume,
 * setUserVisibleHint or onHiddenChanged. It stops on pause or when the fragment turns invisible,
 * and pageStarted keeps starts and stops paired. Every start and stop goes to the registered
 * PageLogCallback listeners. PageTracker gets the page name and the upload unless
 * shouldPageStatistic returns false.
 */
package com.sina.anime.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.statistic.PageTracker;

import callback.ParserSubscriber;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有fragment的基类：持有rxjava订阅，在页面可见时开始、不可见时结束页面统计
 */
public abstract class BaseFragment extends Fragment implements DisposableHost {

    /**
     * Set during construction from the runtime class's simple name; for example, a subclass
     * HomeFragment gets "HomeFragment".
     */
    protected String TAG = getTAG();
    public View mRootView;
    public View titleViewLine;
    protected EmptyLayoutView mEmptyLayoutView;
    protected CompositeDisposable mCompositeDisposable;
    public List<ParserSubscriber> mSubscriberList = new ArrayList<>();
    public List<PageTracker.PageLogCallback> pageLogContextListeners;

    private boolean pageStarted;

    public String getTAG() {
        return this.getClass().getSimpleName();
    }

    protected String getLogTag() {
        return getTAG();
    }

    public abstract String getPageName();

    public boolean shouldPageStatistic() {
        return true;
    }

    /**
     * The fragment is visible when it is added, not hidden, the current page of its pager, and
     * its parent fragment is visible too.
     */
    public boolean isFragmentVisible() {
        return isAdded() && !isHidden() && getUserVisibleHint() && isParentVisible();
    }

    public boolean isParentVisible() {
        Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment) {
            return ((BaseFragment) parent).isFragmentVisible();
        }
        // A parent that isn't a BaseFragment is judged only by its own hidden flag and hint,
        // without looking further up.
        return parent == null || (!parent.isHidden() && parent.getUserVisibleHint());
    }

    public void addPageLogContextListeners(PageTracker.PageLogCallback listener) {
        if (pageLogContextListeners == null) {
            pageLogContextListeners = new ArrayList<>();
        }
        if (!pageLogContextListeners.contains(listener)) {
            pageLogContextListeners.add(listener);
        }
        // If the page is already started, the listener is started at once instead of waiting for
        // the next visibility change.
        if (isPageStarted()) {
            listener.startPageLog();
        }
    }

    public void removePageLogContextListeners(PageTracker.PageLogCallback listener) {
        if (pageLogContextListeners != null) {
            pageLogContextListeners.remove(listener);
        }
    }

    public boolean isPageStarted() {
        return pageStarted;
    }

    /**
     * Called by BaseFragmentPagerAdapter when this fragment becomes the current page.
     */
    public void onTabChanged() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming while visible starts the log; onVisible is not called on this path.
        if (isFragmentVisible()) {
            startPageLog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a started log is stopped, so pausing an invisible fragment uploads nothing.
        if (pageStarted) {
            stopPageLog();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibleChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibleChanged();
    }

    private void onVisibleChanged() {
        // Visibility changes are ignored before resume; onResume makes the first start.
        if (!isResumed()) {
            return;
        }
        if (isFragmentVisible()) {
            // The pageStarted checks keep a repeated hint or hidden change from starting or
            // stopping the log twice.
            if (!pageStarted) {
                startPageLog();
                onVisible();
            }
        } else if (pageStarted) {
            stopPageLog();
            onHidden();
        }
    }

    /**
     * 已显示的页面再次变为可见时（切回该页、不再隐藏）
     */
    public void onVisible() {
    }

    /**
     * 已显示的页面变为不可见时
     */
    public void onHidden() {
    }

    @CallSuper
    public void startPageLog() {
        // Set first, so a listener that checks isPageStarted during its callback sees true.
        pageStarted = true;
        if (shouldPageStatistic()) {
            PageTracker.getInstance().setPageName(getPageName());
        }
        // Listeners are started whether or not this page reports to PageTracker.
        if (pageLogContextListeners != null) {
            for (PageTracker.PageLogCallback callback : pageLogContextListeners) {
                callback.startPageLog();
            }
        }
    }

    @CallSuper
    public void stopPageLog() {
        pageStarted = false;
        if (shouldPageStatistic()) {
            PageTracker.getInstance().uploadPageLog(getPageName(), getAttachInfo());
        }
        if (pageLogContextListeners != null) {
            // Only the last listener gets true, as in BaseActivity.
            for (int i = 0; i < pageLogContextListeners.size(); i++) {
                // With three listeners, the flags passed are false, false, true; a single listener
                // gets true.
                pageLogContextListeners.get(i).stopPageLog(i == pageLogContextListeners.size() - 1);
            }
        }
    }

    public String getAttachInfo() {
        JSONObject attachInfo = new JSONObject();
        try {
            // Yields {"gender":"1"} when isBoys is true, otherwise {"gender":"2"}; if put fails,
            // the string is still returned, as {}.
            attachInfo.put("gender", SexSkinUtils.isBoys() ? "1" : "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attachInfo.toString();
    }

    public boolean isViewDestoried() {
        return mRootView == null || getActivity() == null;
    }

    @Override
    public void addDisposable(Disposable subscription) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    public CompositeDisposable getCompositeDisposable() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        return mCompositeDisposable;
    }

    public void dispose(Disposable disposable) {
        if (disposable != null && mCompositeDisposable != null) {
            // CompositeDisposable.remove also disposes the subscription it removes.
            mCompositeDisposable.remove(disposable);
        }
    }

    public void dispose() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
            // Nulled so that a later addDisposable builds a fresh container; a disposed container
            // would dispose each newly added item at once.
            mCompositeDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispose();
        if (mSubscriberList != null) {
            mSubscriberList.clear();
        }
        if (pageLogContextListeners != null) {
            for (PageTracker.PageLogCallback callback : pageLogContextListeners) {
                // Listeners get onDestroy whether or not a page log is running.
                callback.onDestroy();
            }
        }
    }

    @Override
    public Context getDisposableContext() {
        // Null once the fragment is detached.
        return getContext();
    }
}
