// Stand-in for AssemblyAdapter 2.x (me.xiaopan.assemblyadapter.AssemblyPagerAdapter), which is not on
// Maven Central. Written from the app's callers: a ViewPager adapter over a data list; each page is
// made by the first item factory whose isTarget accepts its data.
package me.xiaopan.assemblyadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AssemblyPagerAdapter extends PagerAdapter {
    private final List dataList;
    private final List<AssemblyPagerItemFactory> itemFactoryList = new ArrayList<>();

    public AssemblyPagerAdapter(List dataList) {
        this.dataList = dataList;
    }

    public void addItemFactory(AssemblyPagerItemFactory itemFactory) {
        itemFactoryList.add(itemFactory);
    }

    public List getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object data = dataList.get(position);
        for (AssemblyPagerItemFactory itemFactory : itemFactoryList) {
            if (itemFactory.isTarget(data)) {
                View view = itemFactory.createView(container.getContext(), container, position, data);
                container.addView(view);
                return view;
            }
        }
        throw new IllegalStateException("No item factory matches the data at position " + position + ": " + data);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
