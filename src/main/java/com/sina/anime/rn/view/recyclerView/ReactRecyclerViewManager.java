/*
 * Exposes ReactRecyclerView to React Native and sends child changes to the view's recycler adapter
 * instead of attaching them as normal child views. Children are added or removed by view only when
 * they are ReactRecyclerItemView instances, while removal by index always goes to the adapter.
 */
package com.sina.anime.rn.view.recyclerView;

import android.view.View;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class ReactRecyclerViewManager extends ViewGroupManager<ReactRecyclerView> {

    private static final String react_class = "ReactRecyclerView";

    @Override
    public String getName() {
        return react_class;
    }

    @Override
    protected ReactRecyclerView createViewInstance(ThemedReactContext reactContext) {
        return new ReactRecyclerView(reactContext);
    }

    @ReactMethod
    public void notfy() {
    }

    /**
     * The React child index goes straight to the adapter, so item order follows the JS child
     * order; children of any other type are ignored and never reach the list.
     */
    @Override
    public void addView(ReactRecyclerView parent, View child, int index) {
        if (child instanceof ReactRecyclerItemView){
            parent.getRecyclerAdapter().addItem(index,(ReactRecyclerItemView)child);
        }
    }

    @Override
    public void removeView(ReactRecyclerView parent, View view) {
        if (view instanceof ReactRecyclerItemView){
            parent.getRecyclerAdapter().removeItem((ReactRecyclerItemView)view);
        }
    }

    /**
     * Unlike the two methods above, this forwards the index with no type check, so it relies on
     * the adapter positions matching the React child indices.
     */
    @Override
    public void removeViewAt(ReactRecyclerView parent, int index) {
        parent.getRecyclerAdapter().removeItemAt(index);

    }
}
