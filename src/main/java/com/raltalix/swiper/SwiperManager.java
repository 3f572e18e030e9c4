/*
 * Bridges SwiperView to React Native. createViewInstance turns on the indicator points, makes the
 * view fill its parent and forwards item taps to JavaScript as events carrying the tapped
 * position. The props replace the image URLs, start or stop autoplay, set the autoplay time, and
 * reapply the stored URLs on request. Each image change enables autoplay and raises the pager's
 * offscreen limit to the image count.
 */
package com.raltalix.swiper;

import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.List;

public class SwiperManager extends SimpleViewManager<SwiperView> {

    private static final String REACT_CLASS = "RCTSwiperView"; // exported to javascript

    private static final String ON_ITEM_CLICK = "onClick";


    @Override
    protected SwiperView createViewInstance(final ThemedReactContext context) {
        SwiperView swiperView = new SwiperView(context);

        swiperView.setPointsIsVisible(true);
        swiperView.setPoinstPosition(17);

        initClick(swiperView,context);

        swiperView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        return swiperView;
    }

    private void initClick(final SwiperView swiperView, final ThemedReactContext context) {
        swiperView.setOnItemClickListener(new SwiperView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                WritableMap map = Arguments.createMap();
                map.putInt("position",position);
                // The tap reaches JavaScript as a "topChange" event for this view's React tag,
                // with a map like {position: 2}.
                context.getJSModule(RCTEventEmitter.class).receiveEvent(swiperView.getId(), "topChange", map);
            }
        });
    }

    @ReactProp(name = "images")
    public void setImage(final SwiperView swiperView, final ReadableArray urlArray) {

        try {
            final List<String> arrayList = new ArrayList<String>();
            for (int i = 0; i < urlArray.size(); i++) {
                arrayList.add(urlArray.getString(i));
            }

            swiperView.setAutoPlayAble(true);
            swiperView.setImagesUrl(arrayList);
            if (swiperView.getViewPager() != null) {
                // Keeps every page alive; 5 images give an offscreen limit of 5.
                swiperView.getViewPager().setOffscreenPageLimit(arrayList.size());
            }

            swiperView.requestLayout();
        } catch (Exception e) {

        }

    }

    @ReactProp(name = "play")
    public void setAutoPLay(final SwiperView swiperView,boolean flag){
        // True enables and starts autoplay; false only stops it and leaves the autoplay flag as it
        // was.
        if (flag) {
            swiperView.setAutoPlayAble(flag);
            swiperView.startAutoPlay();
        } else {
            swiperView.stopAutoPlay();
        }
    }

    @ReactProp(name = "autoplay")
    public void autoplay(final SwiperView swiperView,int time){
        // A negative time is clamped to 0, so -500 becomes 0.
        swiperView.setAutoPalyTime(Math.max(0,time));
    }

    @ReactProp(name = "relaod")
    public void reload(final SwiperView swiperView,boolean flag){

        if (flag) {

            if (swiperView.getmImageUrls() != null) {
                if (swiperView.getmImageUrls().size() > 0) {
                    swiperView.setAutoPlayAble(true);
                    swiperView.setImagesUrl(swiperView.getmImageUrls());
                    if (swiperView.getViewPager() != null) {
                        swiperView.getViewPager().setOffscreenPageLimit(swiperView.getmImageUrls().size());
                    }

                    swiperView.requestLayout();
                }
            }
        }

    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }


}
