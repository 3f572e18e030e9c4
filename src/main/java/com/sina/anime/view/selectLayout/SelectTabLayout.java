/*
 * A single-row sort tab strip. setDataList copies the items into its own list, and refresh builds
 * a new RecyclerView with a FilterTabAdapter over that list, replacing any earlier child. Tab
 * clicks are passed on as a position to the OnSortSelectListener. selectItem and getTongjiParams
 * both work on adapter.getDataList, so they do nothing until data has been set.
 */
package com.sina.anime.view.selectLayout;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sina.anime.bean.comic.FilterItemBean;
import com.sina.anime.ui.adapter.FilterTabAdapter;
import com.sina.anime.ui.listener.OnSortSelectListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectTabLayout extends FrameLayout {
    //数据源
    private List<FilterItemBean> items = new ArrayList<>();
    private FilterTabAdapter adapter;
    //点击事件
    private OnSortSelectListener sortListener;
    public void setOnSortSelectListener(OnSortSelectListener listener){
        sortListener = listener;
    }
    public SelectTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public SelectTabLayout(Context context) {
        this(context, null);
    }
    public SelectTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    //组件初始化,构建组件
    private void refresh(){
        if(null == items || items.size() <= 0){
            return;
        }
        createAdapter();
    }
    //创建适配器
    private void createAdapter(){
        RecyclerView recyclerView = new RecyclerView(getContext());
        adapter = new FilterTabAdapter(recyclerView, items);
        // The sort listener is read at click time, so it may be set after the data.
        adapter.setOnTabSelectListener(position -> {
            //点击事件
            if(null != sortListener) sortListener.onSortSelect(position);
        });
        //清空已有的Tab
        removeAllViews();
        addView(recyclerView);
    }
    //设置源
    public void setDataList(List<FilterItemBean> sortItems){
        // Null or empty input is ignored and keeps the current tabs.
        if(null == sortItems || sortItems.size() <= 0){
            return;
        }
        if(null != items){
            items.clear();
            // The caller's elements are copied into the field, so adding to or removing from the
            // caller's list later does not change the tabs.
            items.addAll(sortItems);
        }
        refresh();
    }
    //选中Tab
    public void selectItem(int position){
        if(null == adapter || null == adapter.getDataList() || adapter.getDataList().isEmpty()){
            return;
        }
        for(int n=0; n<adapter.getDataList().size(); n++){
            Object object = adapter.getDataList().get(n);
            if(object instanceof FilterItemBean){
                FilterItemBean itemBean = (FilterItemBean) object;
                // Only the item at position becomes selected, and all others are cleared. For
                // example, position 2 of four tabs sets just index 2, and an out-of-range position
                // leaves none selected.
                itemBean.isSelect = n == position;
            }
        }
        adapter.notifyDataSetChanged();
    }
    //获取排序的统计参数
    public Map<String, String> getTongjiParams(){
        Map<String, String> tongjiParams = new LinkedHashMap<>();
        if(null == adapter || null == adapter.getDataList() || adapter.getDataList().isEmpty()){
            return tongjiParams;
        }
        for(int n=0; n<adapter.getDataList().size(); n++){
            Object object = adapter.getDataList().get(n);
            if(object instanceof FilterItemBean){
                FilterItemBean itemBean = (FilterItemBean) object;
                // Every selected item is written under its own stats keys. If several items share
                // keys, the later item's values win.
                if(itemBean.isSelect){
                    tongjiParams.put(itemBean.tongjiIdKey, itemBean.id);
                    tongjiParams.put(itemBean.tongjiNameKey, itemBean.name);
                }
            }
        }
        return tongjiParams;
    }
}
