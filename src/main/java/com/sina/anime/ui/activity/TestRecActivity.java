/*
 * Hosts a single RecommendFragment inside the frameLayout container and opts the page out of
 * statistics.
 */
package com.sina.anime.ui.activity;

import androidx.fragment.app.FragmentTransaction;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.ui.fragment.recommend.RecommendFragment;

public class TestRecActivity extends BaseAndroidActivity {
    @Override
    protected void configViews() {
        // A new fragment is added on every configViews call, with no check for an existing one.
        FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
        fr.add(R.id.frameLayout, RecommendFragment.newInstance());
        fr.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_rec;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }
}
