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
 * Detail page of a draw goods: mode 1 取拍, mode 2 盲盒. Opened from a list page, whose class is
 * kept to tell where the user came from.
 */
public class AggFragment extends Fragment implements ISupportFragment, FragmentHost, DisposableHost {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static AggFragment newInstance(int boxMode, String spuId, Class fromClass) {
        AggFragment fragment = new AggFragment();
        Bundle args = new Bundle();
        args.putInt("boxMode", boxMode);
        args.putString("spuId", spuId);
        args.putString("from", fromClass == null ? "" : fromClass.getName());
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
