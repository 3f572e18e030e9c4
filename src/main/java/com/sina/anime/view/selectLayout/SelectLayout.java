/*
 * A vertical filter panel. setDataList takes groups of filter items, and buildRows makes one
 * RecyclerView row per group, each wrapped in a FilterRowHolder whose item clicks all go to the
 * one listener set by setOnSelectClickedListener. The parameter, hint and stats getters walk the
 * row holders in row order and read each row's selected item. show and hide animate the panel's
 * height between collapsedHeight and expandedHeight together with its alpha over 350 ms, each
 * cancelling the other's running height animation. Height changes only apply when the panel's
 * layout params are RelativeLayout.LayoutParams.
 */
package com.sina.anime.view.selectLayout;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sina.anime.base.ItemClickListener;
import com.sina.anime.bean.comic.FilterItemBean;
import com.sina.anime.ui.adapter.FilterRowHolder;
import com.sina.anime.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectLayout extends LinearLayout{
    
    /**
     * Height the panel shrinks to when hidden, 32dp.
     */
    private int collapsedHeight;
    /**
     * Rows times itemHeight, computed in buildRows. For example, three groups give 3 × 36dp =
     * 108dp. It stays 0 until data is set, so show before setDataList animates from 32dp to 0.
     */
    private int expandedHeight;
    private int itemHeight;
    /**
     * Both animators are kept so that show and hide can detect and cancel each other's running
     * height animation.
     */
    private ValueAnimator showAnimator,hideAnimator;
    /**
     * The whole hide set, height plus fade, is kept so that show can cancel the fade as well.
     */
    private AnimatorSet hideSet;
    /**
     * One holder per group, in the same order as filterGroups. resetStatus relies on this index
     * order.
     */
    private List<FilterRowHolder> rowHolders;
    //数据源
    private List<List<FilterItemBean>> filterGroups;
    //点击事件
    private ItemClickListener selectClickListener;
    /**
     * The listener is read at click time, so it may be set before or after the data.
     */
    public void setOnSelectClickedListener(ItemClickListener listener){
        selectClickListener = listener;
    }
    
    public SelectLayout(Context context) {
        this(context, null);
    }

    public SelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
        rowHolders = new ArrayList<>();
    }
    //初始化尺寸
    private void initDimensions(){
        collapsedHeight = ScreenUtils.dpToPx(32);
        itemHeight = ScreenUtils.dpToPx(36);
        setOrientation(LinearLayout.VERTICAL);
    }
    //创建组
    private void buildRows(){
        //数据源为空
        if(null == filterGroups || filterGroups.size() <= 0) return;
        //清空已有的行
        if(!rowHolders.isEmpty()) rowHolders.clear();
        // Clearing the child views keeps a repeated setDataList from stacking new rows under the
        // old ones.
        removeAllViews();
        //获取展开高度
        expandedHeight = itemHeight * filterGroups.size();
        for(int n=0; n< filterGroups.size(); n++){
            addRow(filterGroups.get(n));
        }
        //绑定点击事件
        bindRowClicks();
    }
    //创建横行
    private void addRow(List<FilterItemBean> adapter){
        // Each row gets a fresh RecyclerView, and the holder is given that group's item list.
        RecyclerView recyclerView = new RecyclerView(getContext());
        FilterRowHolder rowHolder = new FilterRowHolder(recyclerView,adapter);
        addView(recyclerView);
        rowHolders.add(rowHolder);
    }
    //设置数据源
    public void setDataList(List<List<FilterItemBean>> filterList){
        // Null or empty input is ignored and keeps the current rows, so this cannot clear the
        // panel.
        if(null == filterList || filterList.size() <= 0) return;
        filterGroups = filterList;
        buildRows();
    }
    //绑定事件
    private void bindRowClicks(){
        if(null == rowHolders || rowHolders.isEmpty()) return;
        for (int n=0; n<rowHolders.size(); n++){
            FilterRowHolder rowHolder = rowHolders.get(n);
            // The lambda reports every click as handled by returning true, even when no listener
            // is set.
            rowHolder.setOnItemClickListener((view, position, data, tag) -> {
                if(null != selectClickListener){
                    selectClickListener.onItemClick(view, position, data, tag);
                }
                return true;
            });
        }
    }
    //获取筛选参数
    public Map<String, Object> getSelectParameters(){
        // This is a HashMap keyed by each selected item's tag and tagName, so entry order is not
        // kept. Rows sharing a tag overwrite earlier rows' values.
        Map<String, Object> parameters = new HashMap<>();
        if(null == rowHolders || rowHolders.isEmpty()) return parameters;
        for (int i=0; i< rowHolders.size(); i++){
            FilterRowHolder decorator = rowHolders.get(i);
            FilterItemBean selectDecorator = decorator.getSelectedItem();
            if(null != selectDecorator){
                parameters.put(selectDecorator.tag, selectDecorator.id);
                parameters.put(selectDecorator.tagName, selectDecorator.name);
            }
        }
        return parameters;
    }
    //获取总提示值
    public String getTotalDataHint(){
        // Example: row selections of 全部, 连载 and 免费 give "连载·免费", while all 全部 gives "全部". Every
        // row is expected to have a selected item here, since its name is read directly.
        String allData = "";
        if(null == rowHolders || rowHolders.isEmpty()) return allData;
        boolean isAll = true;
        List<String> totalDataList = new ArrayList<>();
        for(int i=0; i< rowHolders.size(); i++){
            FilterRowHolder decorator = rowHolders.get(i);
            //有一个不是"全部"则为false
            isAll = (decorator.getSelectedItem().name.equals("全部") ? true : false) && isAll;
            if(!decorator.getSelectedItem().name.equals("全部")) totalDataList.add(decorator.getSelectedItem().name);
        }
        //都为"全部"显示"全部"
        if(isAll){
            allData = "全部";
        }else {
            allData = joinNames(totalDataList);
        }
        return allData;
    }
    //组装行参数
    private String joinNames(List<String> names){
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<names.size(); i++){
            // A "·" follows every name except the last, so ["a","b","c"] gives "a·b·c". An empty
            // list gives "".
            String text = (i == names.size()-1 ? names.get(i) : names.get(i) + "·");
            sb.append(text);
        }
        return sb.toString();
    }
    //隐藏
    public void hide(){
        // A hide call during a running hide is ignored. A running show's height animation is
        // cancelled first so that two animators do not set the height at once.
        if(null == hideAnimator || !hideAnimator.isRunning()){
            if(null != showAnimator && showAnimator.isRunning()) showAnimator.cancel();
            // The animation always starts from the full expandedHeight, not the current height, so
            // hiding mid-show jumps to full height first.
            hideAnimator = ValueAnimator.ofInt(expandedHeight,collapsedHeight);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int)animation.getAnimatedValue();
                    setContainerLayout(value);
                }
            });
            // The fade runs 1 to 0.5 to 0 over the same 350 ms as the height change.
            ObjectAnimator backAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha",1,0.5f,0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is only removed from layout once the fade-out finishes, or is cancelled by
                    // show().
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animatorSet.play(hideAnimator).with(backAlphaAnimator);
            animatorSet.setDuration(350);
            animatorSet.start();
            // Stored so that a later show can cancel this whole set, including its fade.
            hideSet = animatorSet;
        }
    }
    //显示
    public void show(){
        // A show call during a running show is ignored.
        if(null == showAnimator || !showAnimator.isRunning()){
            // The whole hide is cancelled, its fade too, so it can't hide the view after this show.
            // Its end listener still runs at the cancel; this show's start makes the view visible.
            if(null != hideSet && hideSet.isRunning()) hideSet.cancel();
            // The mirror of hide: 32dp up to rows × 36dp, for example 32dp to 108dp for three
            // rows.
            showAnimator = ValueAnimator.ofInt(collapsedHeight,expandedHeight);
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int)animation.getAnimatedValue();
                    setContainerLayout(value);
                }
            });
            ObjectAnimator backAlphaAnimator = ObjectAnimator.ofFloat(this, "alpha",0,0.5f,1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animatorSet.play(showAnimator).with(backAlphaAnimator);
            animatorSet.setDuration(350);
            animatorSet.start();
        }
    }

    /**
     * 容器大小
     * @param height
     */
    private void setContainerLayout(int height){
        // The cast requires the parent to give RelativeLayout params. When no params exist yet,
        // for example before the panel is attached, the height is left unchanged.
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams)getLayoutParams();
        if(null != containerParams){
            containerParams.height = height;
            setLayoutParams(containerParams);
        }
    }
    //获取各组选中项的统计参数
    public Map<String, String> getTongjiParams(){
        // A LinkedHashMap keeps entries in row order for the stats call. The keys come from each
        // selected item's tongjiIdKey and tongjiNameKey.
        Map<String, String> selectParameters = new LinkedHashMap<>();
        if(null == rowHolders || rowHolders.isEmpty()) return selectParameters;
        for (int i=0; i< rowHolders.size(); i++){
            FilterRowHolder decorator = rowHolders.get(i);
            FilterItemBean selectDecorator = decorator.getSelectedItem();
            if(null != selectDecorator){
                selectParameters.put(selectDecorator.tongjiIdKey, selectDecorator.id);
                selectParameters.put(selectDecorator.tongjiNameKey, selectDecorator.name);
            }
        }
        return selectParameters;
    }
    /***
     * 根据Key重置对应行的选中状态
     */
    public void resetStatus(String key) {
        // Only two keys act: "end_status" resets row 0 and "comic_pay_status" resets row 1, each
        // to position 0. Any other key resets nothing, but the listener below still fires.
        if(null == rowHolders || rowHolders.isEmpty()) return;
        for (int n=0; n< rowHolders.size(); n++){
            if("end_status".equals(key) && n == 0){
                FilterRowHolder decorator = rowHolders.get(n);
                if(null != decorator){
                    decorator.selectState.selectedPosition = 0;
                    decorator.notifyDataSetChanged();
                }
            } else if ("comic_pay_status".equals(key) && n == 1){
                FilterRowHolder decorator = rowHolders.get(n);
                if(null != decorator){
                    decorator.selectState.selectedPosition = 0;
                    decorator.notifyDataSetChanged();
                }
            }
        }
        //初始化之后调用点击回调
        if(null != selectClickListener) selectClickListener.onItemClick(null, 0, null);
    }
}
