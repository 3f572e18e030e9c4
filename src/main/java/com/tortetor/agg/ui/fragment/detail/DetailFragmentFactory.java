/*
 * Fragment that carries a goods' spuId in its arguments under "spuId" and passes navigation
 * requests up to its activity when that activity is a FragmentHost. It also collects Rx
 * disposables, which are disposed together in onDestroy.
 */
package com.tortetor.agg.ui.fragment.detail;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tortetor.agg.ui.base.FragmentHost;
import com.tortetor.common.base.lifecycle.DisposableHost;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Detail page of a goods on plain sale (sale_type 1).
 */
public class DetailFragmentFactory extends Fragment implements ISupportFragment, FragmentHost, DisposableHost {
    /**
     * Filled through addDisposable and cleared once in onDestroy, which disposes every
     * subscription added up to then.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static DetailFragmentFactory newInstance(String spuId) {
        DetailFragmentFactory fragment = new DetailFragmentFactory();
        Bundle args = new Bundle();
        args.putString("spuId", spuId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void start(ISupportFragment fragment) {
        FragmentHost host = getParentHost();
        if (host != null) {
            host.start(fragment);
        }
    }

    @Override
    public FragmentHost getParentHost() {
        // Null when the fragment is not attached or the activity is not a FragmentHost, so start
        // then does nothing.
        return getActivity() instanceof FragmentHost ? (FragmentHost) getActivity() : null;
    }

    @Override
    public void addDisposable(Disposable d) {
        disposables.add(d);
    }

    @Override
    public Context getDisposableContext() {
        return getContext();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
