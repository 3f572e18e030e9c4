/*
 * Displays one text string passed in through newInstance: configViews puts the argument stored
 * under "desc" into the bound TextView, and the page is left out of page statistics.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;

public class MobiDescFragment extends BaseAndroidFragment {
    @BindView(R.id.desc)
    TextView desc;

    public static MobiDescFragment newInstance(String desc) {
        Bundle b = new Bundle();
        b.putString("desc", desc);
        MobiDescFragment fragment = new MobiDescFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mobi_desc;
    }

    @Override
    protected void configViews() {
        // getArguments() is non-null only when the fragment was built through newInstance.
        desc.setText(getArguments().getString("desc"));
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }
}
