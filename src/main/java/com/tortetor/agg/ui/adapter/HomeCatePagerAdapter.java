/*
 * Supplies the mall home pager with one HomeCateFragment per category, created from that
 * category's CateBean. On the pager's update it moves once to the requested starting category.
 */
package com.tortetor.agg.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortetor.agg.http.bean.sort.CateBean;
import com.tortetor.agg.ui.fragment.HomeCateFragment;

import java.util.List;

/**
 * Pages of the mall home, one goods list per category. The pager opens on the default category.
 */
public class HomeCatePagerAdapter extends FragmentStatePagerAdapter {
    private final List<CateBean> cateList;
    /**
     * Reset to 0 once used, so the jump to the default category happens only once.
     */
    private int defaultSelectedIndex;

    public HomeCatePagerAdapter(FragmentManager fm, List<CateBean> cateList, int defaultSelectedIndex) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.cateList = cateList;
        this.defaultSelectedIndex = defaultSelectedIndex;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return HomeCateFragment.newInstance(cateList.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives 0 pages.
        return cateList == null ? 0 : cateList.size();
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        // 首次展示时切到默认分类
        if (defaultSelectedIndex > 0 && defaultSelectedIndex < getCount() && container instanceof ViewPager) {
            int index = defaultSelectedIndex;
            // Clearing before posting stops the next startUpdate from posting a second jump. The
            // post runs after the current update, and false switches without animation: index 2
            // with 5 categories posts setCurrentItem(2, false) once.
            defaultSelectedIndex = 0;
            container.post(() -> ((ViewPager) container).setCurrentItem(index, false));
        }
    }
}
