/*
 * Tells React Native which native modules and native view components the app's JavaScript can use.
 * React calls both factory methods while it builds a context. Each call creates fresh instances,
 * so module state does not carry over from one context to the next. The list here is the full set
 * this package exposes: 11 modules and 15 view managers.
 */
package com.sina.anime.rn.manager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.quamezo.parallax.common.FrameLayoutManager;
import com.quamezo.parallax.common.LinearLayoutViewManager;
import com.quamezo.parallax.common.TollBarManager;
import com.quamezo.parallax.core.DisInterceptNestedScrollViewManager;
import com.quamezo.parallax.scale.ScaleLayoutManager;
import com.raltalix.haederLayout.coor.CoordinatorLayoutManager;
import com.scwang.smartrefresh.layout.rct.AnyHeaderManager;
import com.scwang.smartrefresh.layout.rct.CatHeaderManager;
import com.raltalix.storage.StorageModule;
import com.raltalix.swiper.SwiperManager;
import com.sina.anime.rn.modules.AESModule;
import com.sina.anime.rn.modules.AnimatedModule;
import com.sina.anime.rn.modules.AudioModule;
import com.sina.anime.rn.modules.DeviceControlModule;
import com.sina.anime.rn.modules.DeviceInfoModule;
import com.sina.anime.rn.modules.EventModule;
import com.sina.anime.rn.modules.GenderModule;
import com.sina.anime.rn.modules.LocalIntentModule;
import com.sina.anime.rn.modules.LoginModule;
import com.sina.anime.rn.modules.StatisticalModule;
import com.sina.anime.rn.view.likeView.LikeViewGroupManager;
import com.sina.anime.rn.view.likeView.LikeViewManager;
import com.sina.anime.rn.view.likeView.RCTViewGroupManager;
import com.sina.anime.rn.view.recyclerView.ReactRecyclerItemViewManager;
import com.sina.anime.rn.view.recyclerView.ReactRecyclerViewManager;
import com.sina.anime.rn.view.text.FolderTextViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册 App 自己的 RN 模块和原生控件
 */
public class AppReactPackage implements ReactPackage {

    /**
     * Each module is constructed with the same React application context it will run in.
     * JavaScript finds a module through the name the module itself reports, so a module left out
     * of this list cannot be called from JavaScript at all.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new AESModule(reactContext));
        modules.add(new AnimatedModule(reactContext));
        modules.add(new AudioModule(reactContext));
        modules.add(new DeviceControlModule(reactContext));
        modules.add(new DeviceInfoModule(reactContext));
        modules.add(new EventModule(reactContext));
        modules.add(new GenderModule(reactContext));
        modules.add(new LocalIntentModule(reactContext));
        modules.add(new LoginModule(reactContext));
        modules.add(new StatisticalModule(reactContext));
        modules.add(new StorageModule(reactContext));
        return modules;
    }

    /**
     * Managers are stateless to construct here, taking no context. A JavaScript component can only
     * render if the manager for its native name is in this list, so removing an entry breaks any
     * screen that uses that component.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new FolderTextViewManager());
        managers.add(new FrameLayoutManager());
        managers.add(new ScaleLayoutManager());
        managers.add(new LinearLayoutViewManager());
        managers.add(new TollBarManager());
        managers.add(new DisInterceptNestedScrollViewManager());
        managers.add(new CoordinatorLayoutManager());
        managers.add(new SwiperManager());
        managers.add(new ReactRecyclerViewManager());
        managers.add(new ReactRecyclerItemViewManager());
        managers.add(new LikeViewManager());
        managers.add(new LikeViewGroupManager());
        managers.add(new RCTViewGroupManager());
        managers.add(new AnyHeaderManager());
        managers.add(new CatHeaderManager());
        return managers;
    }
}
