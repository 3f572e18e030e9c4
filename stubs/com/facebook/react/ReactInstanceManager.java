package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's ReactInstanceManager. There is no JavaScript engine here, so it
 * reads no bundle file and runs no script; root views started with it stay empty. It does make
 * the React context at once, with the native modules and view managers of the packages added,
 * and tells that context which activity is the host (as the bridge would hand it to the modules).
 */
public class ReactInstanceManager {
    private final ReactApplicationContext reactContext;
    private final List<ViewManager> viewManagers = new ArrayList<>();

    private ReactInstanceManager(Application application, List<ReactPackage> packages) {
        reactContext = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
            viewManagers.addAll(reactPackage.createViewManagers(reactContext));
        }
        reactContext.setNativeModules(modules);
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactContext getCurrentReactContext() {
        return reactContext;
    }

    public List<ViewManager> getOrCreateViewManagers(ReactApplicationContext catalystApplicationContext) {
        return viewManagers;
    }

    public void onHostResume(Activity activity) {
        reactContext.onHostResume(activity);
    }

    public void onHostPause(Activity activity) {
        reactContext.onHostPause();
    }

    public void onHostDestroy(Activity activity) {
        if (reactContext.getCurrentActivity() == activity) {
            reactContext.onHostDestroy();
        }
    }

    /** Stand-in for ReactInstanceManagerBuilder. */
    public static class ReactInstanceManagerBuilder {
        private Application application;
        private final List<ReactPackage> packages = new ArrayList<>();

        public ReactInstanceManagerBuilder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
            packages.add(reactPackage);
            return this;
        }

        public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
            return this;
        }

        public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
            return this;
        }

        public ReactInstanceManager build() {
            return new ReactInstanceManager(application, packages);
        }
    }
}
