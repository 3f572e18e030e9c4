/*
 * Adapts a title array to ViewPager pages with one fragment per title, leaving fragment creation
 * to subclasses through getItem. instantiateItem and destroyItem keep a map from position to live
 * fragment, which getFragment reads. setPrimaryItem tracks the page now shown and tells a
 * BaseFragment each time it becomes current. clearFragment removes fragments the FragmentManager
 * still holds under this pager's tags, so that getItem is called for them again.
 */
package com.sina.anime.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager的fragment适配器：页数与标题由titles给出，记住每页的fragment和当前页
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    protected ViewPager mViewPager;
    protected String[] mTitles;
    /**
     * Holds only the pages the pager has instantiated and not yet destroyed, keyed by position.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<>();
    public Fragment mCurrentFragment;
    private final FragmentManager mFragmentManager;

    public BaseFragmentPagerAdapter(ViewPager viewPager, FragmentManager fm, String[] titles) {
        super(fm);
        this.mFragmentManager = fm;
        this.mViewPager = viewPager;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        // Null titles give zero pages, so the pager shows nothing rather than failing.
        return mTitles == null ? 0 : mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass reuses a fragment it finds under the pager's tag for this position, or
        // else calls getItem; either way the result is recorded here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        mFragments.remove(position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem is called again and again for the same page while laying out and
        // scrolling; the identity check makes onTabChanged fire once per change of page.
        if (mCurrentFragment != object) {
            mCurrentFragment = (Fragment) object;
            if (mCurrentFragment instanceof BaseFragment) {
                ((BaseFragment) mCurrentFragment).onTabChanged();
            }
        }
    }

    /**
     * The page's fragment once the pager has made it, else null.
     */
    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }

    /**
     * Removes the pages an earlier adapter left on the same pager, so this one builds its pages
     * anew through getItem.
     */
    public void clearFragment() {
        if (mViewPager == null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < getCount(); i++) {
            // Matches the tag FragmentPagerAdapter gives its fragments: the pager's view id, then
            // the item id, which by default is the position.
            Fragment old = mFragmentManager.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + i);
            if (old != null) {
                transaction.remove(old);
            }
        }
        // Commits at once so the fragments are gone before the pager next instantiates items.
        // State loss is allowed so that a call after onSaveInstanceState does not throw. Only
        // positions below the current getCount are searched.
        transaction.commitNowAllowingStateLoss();
        mFragments.clear();
    }
}
