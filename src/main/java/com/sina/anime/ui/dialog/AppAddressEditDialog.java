/*
 * A bottom-sheet dialog that lets the user pick an address level by level: province (area level
 * 2), city (3), town (4) and street (5), each shown as a tab above one shared list. With no prior
 * address it loads provinces and, on each tap, loads the children of the tapped area. It finishes
 * when a street is tapped or when a level comes back empty. With a prior address from setData, it
 * fetches every level of that address in parallel, marks the saved entries and opens on the
 * deepest tab. The tab list, the per-level cached lists and mTabIndex are shared state that the
 * click handler, the network callbacks and the tab strip all read and rewrite.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.address.AddressBean;
import com.sina.anime.bean.address.AreaBean;
import com.sina.anime.bean.address.AreaListBean;
import com.sina.anime.ui.factory.address.AppAreaItemFactory;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.magicindicator.BoldTransitionPagerTitleView;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;

import callback.ParserSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * description : 地址选择弹窗
 */
public class AppAddressEditDialog extends BaseDialog {
    private UserRequest mService;
    /**
     * Taken from the inflated view in configView, so it is null until the view is built; the
     * request callbacks and the tab adapter depend on it.
     */
    private Context mContext;

    private AssemblyRecyclerAdapter mAdapter;
    /**
     * Cached list for each level, so switching back to an earlier tab reuses the loaded data
     * instead of fetching it again; a deeper cache is nulled when its level turns out empty.
     */
    private List<AreaBean> mProviceList;
    private List<AreaBean> mCityList;
    private List<AreaBean> mTownList;
    private List<AreaBean> mStreetList;

    private List<AreaBean> mContryList;

    /**
     * The list the adapter currently shows; it is reassigned to one of the level caches and passed
     * to setDataList, never copied.
     */
    private List<AreaBean> mCurrentList;

    /**
     * The address passed to setData in edit mode, and later replaced by the address built in
     * setSelectedArea.
     */
    private AddressBean mAddressBean;
    private ImageView mImgClose;
    private MagicIndicator mTabStrip;
    private CommonNavigatorAdapter mTabAdapter;

    private EmptyLayoutView mEmptyLayoutView;
    private RecyclerView mRecyclerView;
    /**
     * Only requestAddressList stores its subscriber here, so cancelRequest can drop a pending
     * next-level load before a new tap starts another one.
     */
    private DisposableSubscriber mRequestSubscriber;

    //地址栏信息
    private List<AreaTab> mOldTabList = new ArrayList<>();
    /**
     * One AreaTab per loaded level in order, so tab index i holds level i + 2; the tab strip's
     * count and titles are read straight from this list.
     */
    private List<AreaTab> mTabList = new ArrayList<>();
    /**
     * Index of the visible tab; stays -1 until the first list arrives or setData sets it.
     */
    private int mTabIndex = -1;
    /**
     * Deepest level loaded or saved; in edit mode requestMerge uses it to decide how many levels
     * to fetch.
     */
    private int mAreaLevel = 1;   //.当前区域等级
    /**
     * Set only by setData; it picks between the province-first flow and the parallel reload in
     * configView and on retry.
     */
    private boolean mIsEditAddress;

    private AddressSelectedListener mListener;

    public AppAddressEditDialog(){
        mCurrentList = new ArrayList<>();
        mService = new UserRequest(this);
    }


    /**
     * Must be called before the view is built, since configView reads the flags it sets; an
     * address without both province and city leaves the dialog in new-address mode.
     */
    public void setData(AddressBean bean){
        if (bean == null || bean.provice == null || bean.city == null){
            mIsEditAddress = false;
            return;
        }
        mAddressBean = bean;
        mIsEditAddress = true;
        mTabList.clear();
        if (null != bean.town){
            // mTabIndex always equals mAreaLevel - 2; for example, a saved address with a town but
            // no street gives level 4 and opens on tab 2, the town list.
            if (null != bean.street){
                mAreaLevel = 5;
                mTabIndex = 3;
            }else {
                mAreaLevel = 4;
                mTabIndex = 2;
            }
        }else {
            mAreaLevel = 3;
            mTabIndex = 1;
        }
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected int getDialogTheme() {
        return R.style.TouWeiDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.address_edit_dialog_layout;
    }

    @Override
    protected void configView(View inflate) {
        // The three init calls run before any request, because every request callback touches the
        // empty layout, the tab adapter and the list adapter.
        mContext = inflate.getContext();

        mImgClose = inflate.findViewById(R.id.agg_address_close);
        mImgClose.setOnClickListener(v -> onCloseClick(v));

        initEmptyLayout(inflate);
        initTabLayout(inflate);
        initRecyclerView(inflate);

        mEmptyLayoutView.loadingLayout();
        if (!mIsEditAddress){
            // Parent id "1" with level 2 asks for the province list.
            requestAddressList("1", 2);
        }else {
            requestMerge();
        }
    }

    private void onCloseClick(View v){
        // Taps that come too fast are ignored, so a double tap does not close the dialog twice.
        if (ClickUtils.isFastDoubleClick()){
            return;
        }
        dismiss();
    }

    private void cancelRequest(){
        // Disposing a subscriber that has already finished is skipped; the field is cleared so the
        // next check sees no pending request.
        if (mRequestSubscriber != null && !mRequestSubscriber.isDisposed()){
            mRequestSubscriber.dispose();
            mRequestSubscriber = null;
        }
    }

    /**
     * 处理弹窗选中事件
     * @param bean
     * @param position
     */
    private void onAreaItemClick(AreaBean bean, int position){
        // A tap on tab k records the choice in that tab, drops all deeper tabs and loads level k +
        // 3 for the tapped area. A tap on tab 3, the street, ends the selection instead.
        if (ClickUtils.isFastDoubleClick()){
            return;
        }
        // Cancelling first keeps a late reply from an earlier tap from appending a tab after this
        // tap has rebuilt the tab list.
        cancelRequest();
        if (mTabIndex == 0){
            //更新当前Tab数据
            resetTabList(bean, position, mTabIndex);
            // Only this branch resets mAreaLevel; the other branches leave it for
            // requestAddressList to set when the next list arrives.
            mAreaLevel = 3;
            mTabAdapter.notifyDataSetChanged();
            // Redraws the list so the old highlight goes away and the tapped row, now flagged
            // isSelected, shows as chosen.
            mAdapter.notifyDataSetChanged();

            // The tapped province's id is the parent id for the city request; if the reply is
            // empty, requestAddressList ends the selection at this level.
            requestAddressList(bean.area_id, 3);
        }
        else if (mTabIndex == 1){
            //更新当前Tab数据
            resetTabList(bean, position, mTabIndex);
            mTabAdapter.notifyDataSetChanged();
            mAdapter.notifyDataSetChanged();

            requestAddressList(bean.area_id, 4);
        }
        else if (mTabIndex == 2){
            //更新当前Tab数据
            resetTabList(bean, position, mTabIndex);
            mTabAdapter.notifyDataSetChanged();
            mAdapter.notifyDataSetChanged();

            requestAddressList(bean.area_id, 5);
        }
        else if (mTabIndex == 3){
            //更新当前Tab数据
            resetTabList(bean, position, mTabIndex);
            mTabAdapter.notifyDataSetChanged();
            // No deeper level is loaded for a street, so the strip is told to reselect the same
            // tab to refresh its updated title.
            mTabStrip.onPageSelected(mTabIndex);
            mAdapter.notifyDataSetChanged();
            // The half-second delay keeps the highlighted street visible before the listener is
            // called and the dialog closes.
            new Handler().postDelayed(() -> delayedSetSelectedArea(), 500);
        }
    }

    /**
     * 通过用户选择的区域重新设置地址栏列表数据
     * @param bean
     * @param position 选中项
     * @param index 当前tab索引项
     */
    private void resetTabList(AreaBean bean, int position, int index){
        // An index outside the current tabs changes nothing.
        if (index < 0 || index >= mTabList.size()) return;
        // The tabs after the current one; for example, with tabs [province, city, town] and a tap
        // on tab 0, this is [city, town].
        List<AreaTab> list = mTabList.subList(mTabIndex + 1, mTabList.size());

        Runnable run = () -> {
            for (AreaTab tab : list) {
                if (null != tab.mArea){
                    tab.mArea.isSelected = false;
                }
            }
        };
        // The deeper areas are unflagged before their tabs are removed, so the cached lists show
        // no stale highlight if those levels are loaded again.
        run.run();
        mTabList.removeAll(list);
        // Clears the flag on the tab's previous area before storing the new one, so only one row
        // per level stays highlighted.
        AreaTab tab = mTabList.get(index);
        if (null != tab.mArea){
            tab.mArea.isSelected = false;
        }
        // The stored position is what tab switching later scrolls back to.
        tab.mPositon = position;
        tab.mArea = bean;
        bean.isSelected = true;
        tab.mAreaName = bean.area_name;
    }



    /**
     * 延时回调，返回用户选择的区域数据给调用者
     */
    private void delayedSetSelectedArea(){
        // Runs from the delayed post in onAreaItemClick; it adds nothing beyond setSelectedArea.
        setSelectedArea();
    }

    private void setSelectedArea(){
        // Builds a fresh address from the tabs, mapping tab 0 to 3 onto province, city, town and
        // street; levels with no tab stay null, so a province without cities yields an address
        // with only provice set.
        mAddressBean = new AddressBean();
        for (int i = 0; i < mTabList.size(); i++){
            AreaTab tab = mTabList.get(i);
            if (0 == i){
                mAddressBean.provice = tab.mArea;
            }
            else if (1 == i){
                mAddressBean.city = tab.mArea;
            }
            else if (2 == i){
                mAddressBean.town = tab.mArea;
            }
            else if (3 == i){
                mAddressBean.street = tab.mArea;
            }
        }

        if (null != mListener){
            mListener.onSelected(mAddressBean);
        }
        // dismissAllowingStateLoss is used because this can run from a delayed post or a network
        // callback after the dialog's state may already be saved.
        dismissAllowingStateLoss();
    }



    @Override
    protected void configWindow(Window window) {
        // Two thirds of the screen height; on a 1920-pixel-tall screen that is 1280 pixels,
        // anchored to the bottom at full width.
        int height = (int) (ScreenUtils.getScreenHeight() * 2.0f / 3);
        setShowBottomLocation(window);
        setSize(window, ViewGroup.LayoutParams.MATCH_PARENT, height);
    }


    /**
     * Holds the area text view of one row layout.
     */
    public class ViewHolder{
        public TextView mAreaTextView;

        public ViewHolder(View inflate) {
            mAreaTextView = inflate.findViewById(R.id.agg_addr_area_text);
        }
    }



    private void initEmptyLayout(View view){
        mEmptyLayoutView = view.findViewById(R.id.agg_empty_layout);
        mEmptyLayoutView.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
            @Override
            public void onRetry() {
                // In new-address mode a retry starts over from provinces with an empty tab strip.
                if (!mIsEditAddress){
                    mTabList.clear();
                    mTabAdapter.notifyDataSetChanged();
                    requestAddressList("1", 2);  //拉取省份列表
                }else {
                    //重新拉取所有列表
                    mOldTabList.clear();
                    // In edit mode every cache and partial tab is dropped, so the parallel reload
                    // rebuilds the tabs from scratch.
                    mTabList.clear();
                    mProviceList = null;
                    mCityList = null;
                    mTownList = null;
                    mStreetList = null;
                    requestMerge();
                }
            }

            @Override
            public void onMultiFunction(int type) {

            }
        });
    }

    private void initRecyclerView(View view){
        mRecyclerView = view.findViewById(R.id.agg_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        //适配器
        mAdapter = new AssemblyRecyclerAdapter(mCurrentList);
        // The item factory passes each row tap, with the tapped bean and its position, on to
        // onAreaItemClick.
        mAdapter.addItemFactory(new AppAreaItemFactory((bean, position) -> onAreaItemClick(bean, position)));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void fetchAreaList(String id, final int areaLevel, ObservableEmitter emitter) throws Exception{
        // Used only by the edit-mode reload. For the given level it stores the list, finds the
        // entry whose area_id matches the saved address at that level, flags it and records its
        // position in a new tab, then emits the saved bean and completes. If nothing matches, the
        // tab keeps position -1 and no area, so its title shows the default name.
        mService.loadAreaList(id, areaLevel, new ParserSubscriber<AreaListBean>(mContext) {
            @Override
            protected void onSuccess(@NonNull AreaListBean areaListBean, CodeMsgBean codeMsgBean) {
                if (areaLevel == 2){
                    mProviceList = areaListBean.mProviceList;
                    // The tab's areaLevel comes from the saved bean, and onComplete in
                    // requestMerge sorts by it, because the parallel replies can arrive in any
                    // order.
                    AreaBean item = mAddressBean.provice;
                    AreaTab tab = new AreaTab();
                    tab.areaLevel = item.area_level;
                    for (int i = 0; i < mProviceList.size(); i++){
                        AreaBean bean = mProviceList.get(i);
                        if (bean.area_id.equals(item.area_id)){
                            bean.isSelected = true;
                            tab.mPositon = i;
                            tab.mArea = bean;
                            tab.mAreaName = bean.area_name;
                            break;
                        }
                    }
                    mOldTabList.add(tab);
                    emitter.onNext(item);
                    emitter.onComplete();
                }
                else if (areaLevel == 3){
                    mCityList = areaListBean.mCityList;
                    AreaBean item = mAddressBean.city;
                    AreaTab tab = new AreaTab();
                    tab.areaLevel = item.area_level;
                    for (int i = 0; i < mCityList.size(); i++){
                        AreaBean bean = mCityList.get(i);
                        if (bean.area_id.equals(item.area_id)){
                            bean.isSelected = true;
                            tab.mPositon = i;
                            tab.mArea = bean;
                            tab.mAreaName = bean.area_name;
                            break;
                        }
                    }
                    mOldTabList.add(tab);
                    emitter.onNext(item);
                    emitter.onComplete();
                }
                else if (areaLevel == 4){
                    // An empty town or street list in edit mode is reported as an error, which
                    // makes requestMerge show the failure layout with retry.
                    if (areaListBean.mTownList.size() != 0){
                        mTownList = areaListBean.mTownList;
                        AreaBean item = mAddressBean.town;
                        AreaTab tab = new AreaTab();
                        tab.areaLevel = item.area_level;
                        for (int i = 0; i < mTownList.size(); i++){
                            AreaBean bean = mTownList.get(i);
                            if (bean.area_id.equals(item.area_id)){
                                bean.isSelected = true;
                                tab.mPositon = i;
                                tab.mArea = bean;
                                tab.mAreaName = bean.area_name;
                                break;
                            }
                        }
                        mOldTabList.add(tab);
                        emitter.onNext(item);
                        emitter.onComplete();
                    }else {
                        emitter.tryOnError(new ApiException(null, ApiException.TYPE_UNKNOWN_ERROR, -103, R.string.error_http_fail_place_holder));
                    }
                }
                else if (areaLevel == 5){
                    if (areaListBean.mStreetList.size() != 0){
                        mStreetList = areaListBean.mStreetList;
                        AreaBean item = mAddressBean.street;
                        AreaTab tab = new AreaTab();
                        tab.areaLevel = item.area_level;
                        for (int i = 0; i < mStreetList.size(); i++){
                            AreaBean bean = mStreetList.get(i);
                            if (bean.area_id.equals(item.area_id)){
                                bean.isSelected = true;
                                tab.mPositon = i;
                                tab.mArea = bean;
                                tab.mAreaName = bean.area_name;
                                break;
                            }
                        }
                        mOldTabList.add(tab);
                        emitter.onNext(item);
                        emitter.onComplete();
                    }else {
                        emitter.tryOnError(new ApiException(null, ApiException.TYPE_UNKNOWN_ERROR, -103, R.string.error_http_fail_place_holder));
                    }
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                // tryOnError is used because the merged stream may already have ended after
                // another level's error.
                emitter.tryOnError(e);
            }
        });
    }

    private void requestAddressList(String id, final int areaLevel){
        // Loads one level for the new-address flow and for taps. A non-empty reply appends a tab
        // for that level, selects it and shows the list. An empty reply for levels 3 to 5 means
        // the chosen area has no children, so the selection is delivered with the tabs built so
        // far.
        mRequestSubscriber = mService.loadAreaList(id, areaLevel, new ParserSubscriber<AreaListBean>(mContext) {
            @Override
            protected void onSuccess(@NonNull AreaListBean areaListBean, CodeMsgBean codeMsgBean) {
                if (areaLevel == 2){
                    mEmptyLayoutView.dismissEmpty();
                    // Only an empty province list shows the no-data layout; empty deeper levels
                    // end the selection instead.
                    if (areaListBean == null || areaListBean.mProviceList.size() == 0){
                        mEmptyLayoutView.emptyLayout("暂无数据");
                        return;
                    }
                    // This tab has no area yet, so the strip shows the default placeholder title
                    // until a province is tapped.
                    mAreaLevel = 2;
                    mProviceList = areaListBean.mProviceList;

                    //设置tab及地址栏信息
                    AreaTab tab = new AreaTab();
                    tab.areaLevel = areaLevel;
                    mTabList.add(tab);
                    mTabIndex = 0;
                    mTabAdapter.notifyDataSetChanged();
                    mTabStrip.onPageSelected(mTabIndex);

                    mCurrentList = mProviceList;
                    mAdapter.setDataList(mCurrentList);
                    mAdapter.notifyDataSetChanged();
                }
                else if (areaLevel == 3){
                    if (areaListBean == null || areaListBean.mCityList.isEmpty()){
                        mCityList = null;
                        mTownList = null;
                        mStreetList = null;
                        // The deeper caches are nulled so tab switching cannot show children that
                        // belong to an earlier choice.
                        setSelectedArea();
                        return;
                    }
                    mAreaLevel = 3;
                    mCityList = areaListBean.mCityList;
                    mTabIndex = 1;
                    AreaTab tab = new AreaTab();
                    tab.areaLevel = areaLevel;
                    mTabList.add(tab);
                    mTabAdapter.notifyDataSetChanged();
                    mTabStrip.onPageSelected(mTabIndex);

                    mCurrentList = mCityList;
                    mAdapter.setDataList(mCurrentList);
                    mAdapter.notifyDataSetChanged();
                }
                else if (areaLevel == 4){
                    // Same handling as for cities, one level deeper.
                    if (areaListBean == null || areaListBean.mTownList.size() == 0){
                        mTownList = null;
                        mStreetList = null;
                        setSelectedArea();
                        return;
                    }
                    mAreaLevel = 4;
                    mTownList = areaListBean.mTownList;
                    mTabIndex = 2;
                    AreaTab tab = new AreaTab();
                    tab.areaLevel = areaLevel;
                    mTabList.add(tab);
                    mTabAdapter.notifyDataSetChanged();
                    mTabStrip.onPageSelected(mTabIndex);

                    mCurrentList = mTownList;
                    mAdapter.setDataList(mCurrentList);
                    mAdapter.notifyDataSetChanged();
                }
                else if (areaLevel == 5){
                    // An empty street list completes the selection at town level.
                    if (areaListBean == null || areaListBean.mStreetList.size() == 0){
                        mStreetList = null;
                        setSelectedArea();
                        return;
                    }
                    mAreaLevel = 5;
                    mStreetList = areaListBean.mStreetList;
                    mTabIndex = 3;
                    AreaTab tab = new AreaTab();
                    tab.areaLevel = areaLevel;
                    mTabList.add(tab);
                    mTabAdapter.notifyDataSetChanged();
                    mTabStrip.onPageSelected(mTabIndex);

                    mCurrentList = mStreetList;
                    mAdapter.setDataList(mCurrentList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                // Failures at the province or city level replace the list with a retryable failure
                // layout; deeper failures only show a toast, so the user can still tap another
                // entry.
                if (areaLevel <= 3){
                    mEmptyLayoutView.failedLayout(e.getMessage());
                }
                else {
                    ToastUtils.showShort(e.getMessage());
                }
            }
        });
    }

    private Observable<AreaBean> requestAreaList(String id, final int areaLevel){
        // The request starts only when the returned Observable is subscribed, which requestMerge
        // does through merge.
        return Observable.create((emitter -> fetchAreaList(id, areaLevel, emitter)));
    }

    private void requestMerge(){
        // The province list is fetched in every edit-mode reload, along with one request per
        // deeper saved level.
        Observable<AreaBean> provinceRequest = requestAreaList("1", 2);

        Observable<AreaBean> request = null;

        // mIsEditAddress is set only by setData, which leaves mAreaLevel at 3, 4 or 5, and
        // onAreaItemClick sets it only to 3 or higher, so one of these branches applies whenever
        // requestMerge runs.
        if (mAreaLevel == 3)
            request = Observable.merge(provinceRequest, requestAreaList(mAddressBean.provice.area_id, 3));
        else if (mAreaLevel == 4)
            request = Observable.merge(provinceRequest, requestAreaList(mAddressBean.provice.area_id, 3),
                    requestAreaList(mAddressBean.city.area_id, 4));
        else if (mAreaLevel == 5)
            request = Observable.merge(provinceRequest, requestAreaList(mAddressBean.provice.area_id, 3),
                    requestAreaList(mAddressBean.city.area_id, 4), requestAreaList(mAddressBean.town.area_id, 5));
        // merge subscribes to all level requests at once, so their replies and tabs arrive in no
        // fixed order; onComplete fires only after every level has completed.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AreaBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(AreaBean bean) {

            }

            @Override
            public void onError(Throwable e) {
                // merge stops at the first error; the partial tabs and caches are cleared so the
                // retry rebuilds them from scratch.
                mEmptyLayoutView.failedLayout(e.getMessage());
                mOldTabList.clear();
                mProviceList = null;
                mCityList = null;
                mTownList = null;
                mStreetList = null;
            }

            @Override
            public void onComplete() {
                // Puts the tabs back in level order, so index i again holds level i + 2; for a
                // saved town address the result is [province, city, town].
                Collections.sort(mOldTabList, (tab, t1) -> tab.areaLevel < t1.areaLevel ? -1 : 1);
                mTabList.clear();
                mTabList.addAll(mOldTabList);
                // mTabIndex was set by setData to the deepest saved level, so the list shown is
                // that level's cache.
                if (mTabIndex == 1){
                    mCurrentList = mCityList;
                }else if (mTabIndex == 2){
                    mCurrentList = mTownList;
                }else if (mTabIndex == 3){
                    mCurrentList = mStreetList;
                }
                mEmptyLayoutView.dismissEmpty();
                mTabAdapter.notifyDataSetChanged();
                mTabStrip.onPageSelected(mTabIndex);
                mAdapter.setDataList(mCurrentList);
                mAdapter.notifyDataSetChanged();
                // The tab count is mAreaLevel - 1, which is one more than mTabIndex, so this index
                // is in range; a position of -1, from a saved entry missing in the fetched list,
                // skips the scroll.
                int position = mTabList.get(mTabIndex).mPositon;
                if (position >= 0){
                    mRecyclerView.scrollToPosition(position);
                }
            }
        });
    }

    private void initTabLayout(View view){
        mTabStrip = view.findViewById(R.id.agg_magic_indicator);
        // The strip has one title per entry in mTabList; it redraws whenever the callers call
        // notifyDataSetChanged after changing the tabs.
        mTabAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_22dp));
                indicator.setLineHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_3dp));
                indicator.setColors(mContext.getResources().getColor(R.color.agg_color_pink1));
                indicator.setRoundRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_2dp));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setYOffset(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_7dp));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                BoldTransitionPagerTitleView pagerTitleView = new BoldTransitionPagerTitleView(context);
                pagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.agg_tab_color));
                pagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.agg_tab_color));
                AreaTab item = mTabList.get(index);
                // A tab with no chosen area yet shows its default name.
                if (null != item.mArea){
                    pagerTitleView.setText(item.mArea.area_name);
                }else {
                    pagerTitleView.setText(item.mDefaultName);
                }
                pagerTitleView.setTextSize(14);
                // The index captured here is the tab's position when the strip last rebuilt its
                // titles, which happens on every notifyDataSetChanged.
                pagerTitleView.setOnClickListener(v -> onTabSelected(index, v));
                return pagerTitleView;
            }

            private void onTabSelected(int index, View v){
                // Switching tabs keeps the deeper tabs; only a new tap in the earlier list removes
                // them, through resetTabList.
                mTabIndex = index;
                mTabStrip.onPageSelected(index);
                // Tab index i shows the cached list for level i + 2.
                if (index == 0){
                    mCurrentList = mProviceList;
                }else if (index == 1){
                    mCurrentList = mCityList;
                }else if (index == 2){
                    mCurrentList = mTownList;
                }else if (index == 3){
                    mCurrentList = mStreetList;
                }
                // Scrolls to the remembered choice; -1 means nothing was picked on that tab.
                int holdPosition = mTabList.get(index).mPositon;
                mAdapter.setDataList(mCurrentList);
                mAdapter.notifyDataSetChanged();
                if (holdPosition >= 0){
                    mRecyclerView.scrollToPosition(holdPosition);
                }
            }
        };
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode is off, so titles take their own widths instead of being stretched to fill
        // the strip.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(mTabAdapter);
        mTabStrip.setNavigator(commonNavigator);
    }

    /*-------------------------public---------------------*/
    public void setOnAddressSelectedListener(AddressSelectedListener listener){
        // Called with the address built in setSelectedArea just before the dialog closes.
        mListener = listener;
    }

    /*--------------------------成员内部类-----------------*/
    public class AreaTab{
        /**
         * The chosen area for this level; it is null until a row is tapped or a saved entry is
         * matched.
         */
        public AreaBean mArea;
        /**
         * Used only to sort the tabs built by the parallel edit-mode reload.
         */
        public int areaLevel;
        public String mAreaName;
        /**
         * Row index of the chosen area in that level's list; -1 means none was chosen, so no
         * scroll happens.
         */
        public int mPositon = -1;
        /**
         * Placeholder title ("please select") shown while mArea is null.
         */
        public String mDefaultName = "请选择";
    }

    public interface AddressSelectedListener{
        /**
         * Receives the address whose unset levels are null.
         */
        void onSelected(AddressBean bean);
    }
}
