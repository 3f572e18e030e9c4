/*
 * Shows one React Native component in its own activity. start puts the component name, the page
 * name and an extra-info map into the Intent. onCreate reads them back and creates a
 * gesture-handler-enabled root view. It starts the component on the shared ReactInstanceManager
 * from ReactBundleLoader, with props that ReactPropsBuilder builds from the map, and sets that
 * view as the content. The page name is reported through getPageName, and slide-back is turned
 * off.
 */
package com.sina.anime.rn.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.sina.anime.base.BaseReactActivity;
import com.sina.anime.rn.manager.ReactBundleLoader;
import com.sina.anime.rn.props.ReactPropsBuilder;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.util.HashMap;

public class AutoReactActivity extends BaseReactActivity {
    private String componentName;
    private String pageName;
    ConstraintLayout mViewRoot;
    FloatingActionButton mReloadButton;

    public static void start(Context from, String componentName, String pageName, HashMap extraInfoMap) {
        Intent to = new Intent(from, AutoReactActivity.class);
        to.putExtra("COMPONENT_NAME", componentName);
        to.putExtra("PAGE_NAME", pageName);
        // The HashMap is stored as a Serializable extra and read back through
        // getSerializableExtra, so a null map reaches buildProps as null.
        to.putExtra("EXTRA_INFO_MAP", extraInfoMap);
        from.startActivity(to);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        componentName = getIntent().getStringExtra("COMPONENT_NAME");
        pageName = getIntent().getStringExtra("PAGE_NAME");
        HashMap extraInfoMap = (HashMap) getIntent().getSerializableExtra("EXTRA_INFO_MAP");
        reactRootView = new RNGestureHandlerEnabledRootView(this);
        // componentName must be read from the Intent before this line, because
        // getMainComponentName returns that field.
        reactRootView.startReactApplication(ReactBundleLoader.getInstance().getReactInstanceManager(), this.getMainComponentName(), ReactPropsBuilder.getInstance().buildProps(extraInfoMap));
        setContentView(reactRootView);
    }

    public String getMainComponentName() {
        return componentName;
    }

    @Override
    public boolean isSlideBackEnabled() {
        return false;
    }

    @Override
    public String getPageName() {
        return pageName;
    }
}
