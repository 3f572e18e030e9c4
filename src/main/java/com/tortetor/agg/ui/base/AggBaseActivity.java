/*
 * Hosts the mall pages in one container and owns the RxJava disposables registered with it.
 * addFragment places the root page and records its container id. start then adds each later page
 * to that same container and onto the back stack, so addFragment must run before start. Every
 * fragment is tagged with its class name, which findFragment uses to look it up, and the
 * disposables are cleared in onDestroy.
 */
package com.tortetor.agg.ui.base;

import android.content.Context;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.ISupportFragment;

import com.tortetor.common.base.lifecycle.DisposableHost;

/**
 * Host of the mall's pages: the root page is added to a container, later pages are started on
 * top of it (back returns to the page below). Requests made for the host end with it.
 */
public class AggBaseActivity extends AppCompatActivity implements FragmentHost, DisposableHost {
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays 0 until addFragment runs; start called before that would add to container id 0.
     */
    private int containerId;

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    public void addFragment(@IdRes int containerId, Fragment fragment) {
        this.containerId = containerId;
        // commitAllowingStateLoss lets the transaction run even after the activity saved its
        // state, at the cost of the change being lost if that state is restored.
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void start(ISupportFragment fragment) {
        Fragment page = (Fragment) fragment;
        // The class name is both the tag and the back stack entry, so back pops this page and
        // findFragment can locate it by class.
        getSupportFragmentManager().beginTransaction()
                .add(containerId, page, page.getClass().getName())
                .addToBackStack(page.getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public FragmentHost getParentHost() {
        return this;
    }

    @Override
    public void addDisposable(Disposable d) {
        disposables.add(d);
    }

    @Override
    public Context getDisposableContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so the registered disposables are disposed while the
        // activity still exists.
        disposables.clear();
        super.onDestroy();
    }
}
