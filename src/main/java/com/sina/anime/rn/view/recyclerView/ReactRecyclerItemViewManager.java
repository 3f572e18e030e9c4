/*
 * Registers the React Native component name "RecyclerItemView" and builds a ReactRecyclerItemView
 * for each one JS mounts; ReactRecyclerViewManager then places these views into its list adapter.
 */
package com.sina.anime.rn.view.recyclerView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class ReactRecyclerItemViewManager extends ViewGroupManager<ReactRecyclerItemView> {

    private static final String react_class = "RecyclerItemView";


    @Override
    public String getName() {
        return react_class;
    }

    @Override
    protected ReactRecyclerItemView createViewInstance(ThemedReactContext reactContext) {
        return new ReactRecyclerItemView(reactContext);
    }
    
}
