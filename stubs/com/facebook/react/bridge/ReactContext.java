package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's ReactContext. There is no JavaScript engine here: calls on a
 * JavaScript module are kept in order (module, method name, arguments), and nothing runs them. The current activity is the one last resumed as host; the native
 * modules are the ones the ReactInstanceManager stand-in made from the packages.
 */
public class ReactContext extends ContextWrapper {
    private WeakReference<Activity> currentActivity;
    private List<NativeModule> nativeModules = new ArrayList<>();
    private final List<Object[]> jsCalls = new java.util.concurrent.CopyOnWriteArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    jsCalls.add(new Object[]{jsInterface, method.getName(), args});
                    return null;
                });
    }

    /** The calls made on JavaScript modules, oldest first: {module interface, method name, arguments}. */
    public List<Object[]> getJSCalls() {
        return jsCalls;
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onHostPause() {
    }

    public void onHostDestroy() {
        currentActivity = null;
    }

    public void setNativeModules(List<NativeModule> modules) {
        nativeModules = modules;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : nativeModules) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }
}
