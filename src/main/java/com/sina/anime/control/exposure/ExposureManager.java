/*
 * Collects item exposures per page key and turns them into batched statistics uploads. A page
 * first gets an ExposureConfigData through init or onPageResume. attachItem then records when an
 * item became visible, and detachItem queues the item once it stayed visible long enough, flushing
 * through checkSendExposure when the queue is big enough. onPageStop flushes the queue, optionally
 * adding items still on screen, then re-stamps the visible rows of the page's bound RecyclerView
 * so they are timed again. sendExposure builds one JSON list per page key, uploads it with
 * PointLogBuilder and clears the queue; all state lives in the singleton's page map.
 */
package com.sina.anime.control.exposure;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.follow.FollowItemBean;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.bean.recommend.home.HomeRecommendItemBean;
import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;
import com.sina.anime.utils.abtest.ABTestUtils;
import com.tortetor.common.bean.statistic.PointLogBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc:曝光管理类
 */
public class ExposureManager {
    //首页广告
    public static final String HOME_AD = "home_exposure_ad";

    //首页banner
    public static final String HOME_BANNER = "home_exposure_banner";
    //首页横滑列表
    public static final String HOME_H_SCROLL = "home_exposure_h_scroll";

    //首页推荐
    public static final String HOME_RECOMMEND = "home_exposure_recommend";
    //首页的历史
    public static final String HOME_HISTORY = "home_exposure_history";

    //浮窗
    public static final String HOME_POP = "home_exposure_small_pop";

    //更新列表
    public static final String UPDATE_LIST = "update_list";
    //更新列表各tab
    public static final String UPDATE_LIST_1 = "update_list_1";
    /**
     * The seven tab keys share one branch in init and in sendExposure; the object passed to init
     * for them becomes the tab index used in the upload when it is an Integer.
     */
    public static final String UPDATE_LIST_2 = "update_list_2";
    public static final String UPDATE_LIST_3 = "update_list_3";
    public static final String UPDATE_LIST_4 = "update_list_4";
    public static final String UPDATE_LIST_5 = "update_list_5";
    public static final String UPDATE_LIST_6 = "update_list_6";
    public static final String UPDATE_LIST_7 = "update_list_7";

    //cpm广告
    public static final String FAN_CPM = "fan_cpm";

    /**
     * Eagerly created single instance, so every screen reads and writes the same page map.
     */
    private static final ExposureManager ourInstance = new ExposureManager();

    /**
     * Keyed by the page constants above; a key mapped to null (after release) behaves like an
     * absent key, so every public method silently does nothing for that page until it is
     * initialised again.
     */
    private Map<String, ExposureConfigData> mExposureMap = new HashMap<>();

    /**
     * Private so that getInstance is the only way to reach the shared map.
     */
    private ExposureManager() {
    }

    public static ExposureManager getInstance() {
        return ourInstance;
    }


    /**
     * 检查是否需要发送曝光
     */
    private void checkSendExposure(String page) {
        // An empty page key has no entry, so there is nothing to check.
        if (TextUtils.isEmpty(page)) return;
        ExposureConfigData configData = mExposureMap.get(page);
        if (configData != null) {
            List<Object> allItems = configData.triggerSendItems;
            if (allItems != null) {
                // Sends only once the queue reaches the page's trigger count; for example, with a
                // count of 10 the tenth queued item sends all ten at once, and the first nine
                // wait.
                if (allItems.size() >= configData.exposureTriggerCount) {
                    sendExposure(page, allItems);
                }
            }
        }
    }

    private void clearExposure(String page) {
        ExposureConfigData configData = mExposureMap.get(page);
        if (configData != null) {
            // Empties the queue in place, so the list handed to sendExposure is the same one being
            // cleared.
            configData.triggerSendItems.clear();
        }

    }

    /**
     * Restarts the visibility timers of the rows currently on screen, so that after a stop they
     * are measured from now rather than from their first attach.
     */
    private void resumeViewableItems(String page) {
        if (TextUtils.isEmpty(page)) return;
        ExposureConfigData configData = mExposureMap.get(page);
        if (configData != null) {
            RecyclerView recyclerView = configData.recyclerView;
            if (recyclerView != null) {
                // Works only with a LinearLayoutManager and an AssemblyRecyclerAdapter, because it
                // needs both the visible position range and the adapter's data list; any other
                // setup leaves viewableItems untouched.
                if (recyclerView.getLayoutManager() != null &&
                        recyclerView.getLayoutManager() instanceof LinearLayoutManager && recyclerView.getAdapter() != null &&
                        recyclerView.getAdapter() instanceof AssemblyRecyclerAdapter) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    AssemblyRecyclerAdapter adapter = (AssemblyRecyclerAdapter) recyclerView.getAdapter();
                    List dataList = adapter.getDataList();
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Guards against a layout that has no visible rows, which yields negative
                    // positions, and against positions past the end of the data list.
                    if (dataList != null && (firstItemPosition >= 0 && firstItemPosition <= lastItemPosition &&
                            lastItemPosition < dataList.size())) {
                        // Walks the whole list but acts only inside the visible range; for
                        // example, with first 3 and last 5, only indices 3, 4 and 5 are
                        // considered.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (i >= firstItemPosition && i <= lastItemPosition) {
                                // Only ad, recommend, history and horizontal-scroll beans, plus
                                // follow items, are re-stamped; any other row type in range is
                                // skipped and keeps no timer.
                                if (dataList.get(i) != null && dataList.get(i) instanceof HomeRecommendSubItemBean &&
                                        ((HomeRecommendSubItemBean) dataList.get(i)).locationBean.isAd()) {
                                    // put replaces any existing entry for the same item, so an
                                    // item already being timed starts again from now.
                                    configData.viewableItems.put(dataList.get(i), new WrapperItemData().setAttachTimeNow());
                                } else if (dataList.get(i) != null && dataList.get(i) instanceof HomeRecommendItemBean &&
                                        ((HomeRecommendItemBean) dataList.get(i)).locationBean.isRecommend()) {
                                    configData.viewableItems.put(dataList.get(i), new WrapperItemData().setAttachTimeNow());
                                } else if (dataList.get(i) != null && (dataList.get(i) instanceof HomeRecommendSubItemBean) &&
                                        ((HomeRecommendSubItemBean) dataList.get(i)).locationBean.isRecommendHistory()) {
                                    configData.viewableItems.put(dataList.get(i), new WrapperItemData().setAttachTimeNow());
                                } else if (dataList.get(i) != null && (dataList.get(i) instanceof HomeRecommendSubItemBean) &&
                                        ((HomeRecommendSubItemBean) dataList.get(i)).locationBean.isHScroll()) {
                                    configData.viewableItems.put(dataList.get(i), new WrapperItemData().setAttachTimeNow());
                                } else if (dataList.get(i) != null && dataList.get(i) instanceof FollowItemBean) {
                                    configData.viewableItems.put(dataList.get(i), new WrapperItemData().setAttachTimeNow());
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 最终方法 - 发送曝光
     */
    private void sendExposure(String page, List<Object> exposureItems) {
        try {
            // An empty queue returns before clearExposure, which is harmless because there is
            // nothing to clear.
            if (TextUtils.isEmpty(page) || exposureItems == null || (exposureItems != null && exposureItems.isEmpty()))
                return;
            switch (page) {
                case HOME_BANNER:
                    JSONArray array_banner = new JSONArray();
                    // Ends up holding the updateTime of the last banner item in the batch, which
                    // is sent as the batch's update time; it stays 0 if no item matched.
                    long updateTime_banner = 0;
                    for (int i = 0; i < exposureItems.size(); i++) {
                        if (exposureItems.get(i) == null) continue;
                        if (exposureItems.get(i) instanceof HomeRecommendSubItemBean) {
                            HomeRecommendSubItemBean subItemBean_banner = (HomeRecommendSubItemBean) exposureItems.get(i);
                            updateTime_banner = subItemBean_banner.updateTime;
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("click_type", subItemBean_banner.click_type);
                            jsonObject.put("id", subItemBean_banner.object_id);
                            jsonObject.put("extraId", subItemBean_banner.comicBean.comic_id);
                            jsonObject.put("url", subItemBean_banner.link_url);
                            jsonObject.put("index", subItemBean_banner.index);
                            array_banner.put(jsonObject);
                        }
                    }
                    // Uploaded even when no item matched, in which case the list is an empty JSON
                    // array.
                    new PointLogBuilder("02023006")
                            .setKeys("list", "update_time", "location")
                            .setValues(array_banner.toString(), String.valueOf(updateTime_banner), "推荐")
                            .upload();
                    break;
                case UPDATE_LIST_1:
                case UPDATE_LIST_2:
                case UPDATE_LIST_3:
                case UPDATE_LIST_4:
                case UPDATE_LIST_5:
                case UPDATE_LIST_6:
                case UPDATE_LIST_7:
                    int typeIndex = 0;
                    ExposureConfigData exposureConfigData_update = mExposureMap.get(page);
                    if (exposureConfigData_update != null && exposureConfigData_update.params != null &&
                            (exposureConfigData_update.params instanceof Integer)) {
                        // The tab value is "0" followed by this index; for example, an index of 3
                        // gives "03", and a missing or non-Integer params gives "00".
                        typeIndex = (int) exposureConfigData_update.params;
                    }
                    JSONArray array_update = new JSONArray();
                    JSONArray array_update_rec = new JSONArray();
                    FollowItemBean recommendItem = null;
                    int userType = 0;
                    for (int i = 0; i < exposureItems.size(); i++) {
                        if (exposureItems.get(i) == null) continue;
                        if (exposureItems.get(i) instanceof FollowItemBean) {
                            FollowItemBean followItemBean = (FollowItemBean) exposureItems.get(i);
                            if (!followItemBean.isRecommend) {
                                // Plain entries are expected to carry a ComicItemBean in mTarget,
                                // and recommended ones a HomeRecommendSubItemBean; another type
                                // here throws ClassCastException, which the JSONException handler
                                // does not catch.
                                ComicItemBean comicItemBean = (ComicItemBean) followItemBean.mTarget;
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("comic_id", comicItemBean.comic_id);
                                jsonObject.put("index", followItemBean.index);
                                jsonObject.put("tab", "0" + typeIndex);
                                array_update.put(jsonObject);
                            } else {
                                HomeRecommendSubItemBean recommendSubItemBean = (HomeRecommendSubItemBean) followItemBean.mTarget;
                                // Both userType and recommendItem keep the values of the last
                                // recommended entry in the batch, and only those feed the A/B test
                                // exposure name.
                                userType = recommendSubItemBean.user_type;
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("click_type", recommendSubItemBean.click_type);
                                jsonObject.put("id", recommendSubItemBean.object_id);
                                jsonObject.put("extraId", recommendSubItemBean.comicBean.last_chapter_id);
                                jsonObject.put("url", recommendSubItemBean.link_url);
                                array_update_rec.put(jsonObject);
                                recommendItem = followItemBean;
                            }
                        }
                    }
                    // Recommended entries are sent under the recommendation event and plain comic
                    // entries under the update-list event.
                    if (recommendItem != null) {
                        new PointLogBuilder("06003002")
                                .setKeys("list")
                                .setValues(array_update_rec.toString())
                                .upload();
                        ABTestUtils.abTestPointLogExposure(ABTestUtils.getUpdateRecADName(recommendItem.pageIndex, recommendItem.adIndex, userType));
                    }
                    // The update-list event is skipped only when the batch had recommended entries
                    // and no plain ones, so a batch of null or non-follow items still sends an
                    // empty list.
                    if (recommendItem == null || array_update.length() > 0) {
                        new PointLogBuilder("01021001")
                                .setKeys("list")
                                .setValues(array_update.toString())
                                .upload();

                    }
                    break;
                case HOME_H_SCROLL:
                    JSONArray array_scroll = new JSONArray();
                    long updateTime_scroll = 0;
                    for (int i = 0; i < exposureItems.size(); i++) {
                        if (exposureItems.get(i) == null) continue;
                        if (exposureItems.get(i) instanceof HomeRecommendSubItemBean) {
                            HomeRecommendSubItemBean subItemBean_scroll = (HomeRecommendSubItemBean) exposureItems.get(i);
                            // As with the banner, the last item's updateTime becomes the
                            // batch-level update time, while each entry also carries its own.
                            updateTime_scroll = subItemBean_scroll.updateTime;
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("location_cn", subItemBean_scroll.locationBean.location_cn);
                            jsonObject.put("id", subItemBean_scroll.object_id);
                            // Uses parentIndex, not index, as the position reported for
                            // horizontal-scroll items.
                            jsonObject.put("index", subItemBean_scroll.parentIndex);
                            jsonObject.put("update_time", subItemBean_scroll.updateTime);
                            array_scroll.put(jsonObject);
                        }
                    }
                    new PointLogBuilder("02023008")
                            .setKeys("list", "update_time", "location")
                            .setValues(array_scroll.toString(), String.valueOf(updateTime_scroll), "推荐")
                            .upload();
                    break;
                case HOME_HISTORY:
                    JSONArray array_history = new JSONArray();
                    // Starts as an empty string and is sent that way if no history item matched.
                    String updateTime = "";
                    for (int i = 0; i < exposureItems.size(); i++) {
                        if (exposureItems.get(i) == null) continue;
                        if (exposureItems.get(i) instanceof HomeRecommendSubItemBean) {
                            HomeRecommendSubItemBean subItemBean_history = (HomeRecommendSubItemBean) exposureItems.get(i);
                            updateTime = String.valueOf(subItemBean_history.updateTime);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", subItemBean_history.object_id);
                            jsonObject.put("index", subItemBean_history.index);
                            array_history.put(jsonObject);
                        }
                    }
                    new PointLogBuilder("06003003")
                            .setKeys("list", "update_time", "location")
                            .setValues(array_history.toString(), updateTime, "推荐")
                            .upload();
                    break;
                case HOME_RECOMMEND:
                    JSONArray array_recommend = new JSONArray();
                    // Stays empty when no HomeRecommendItemBean is in the batch; other types are
                    // ignored here.
                    String update_recommend_time = "";
                    for (int i = 0; i < exposureItems.size(); i++) {
                        if (exposureItems.get(i) == null) continue;
                        if (exposureItems.get(i) instanceof HomeRecommendItemBean) {
                            HomeRecommendItemBean subItemBean_recommend = (HomeRecommendItemBean) exposureItems.get(i);
                            update_recommend_time = String.valueOf(subItemBean_recommend.updateTime);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("location_cn", subItemBean_recommend.locationBean.location_cn);
                            jsonObject.put("index", subItemBean_recommend.index);
                            jsonObject.put("update_time", subItemBean_recommend.updateTime);
                            array_recommend.put(jsonObject);
                        }
                    }
                    new PointLogBuilder("02023007")
                            .setKeys("list", "update_time", "location")
                            .setValues(array_recommend.toString(), update_recommend_time, "推荐")
                            .upload();
                    break;
                case HOME_AD:
                    // Only the first queued item is reported; any further items in the queue are
                    // cleared with it.
                    if (exposureItems.get(0) != null && exposureItems.get(0) instanceof HomeRecommendSubItemBean) {
                        HomeRecommendSubItemBean subItemBean_ad = (HomeRecommendSubItemBean) exposureItems.get(0);
                        new PointLogBuilder("02024001")
                                .setKeys("id", "url", "index", "update_time", "location")
                                .setValues(subItemBean_ad.object_id, subItemBean_ad.link_url, subItemBean_ad.parentIndex, subItemBean_ad.updateTime, "推荐")
                                .upload();
                        ABTestUtils.abTestPointLogExposure(ABTestUtils.getRecommendAdName(subItemBean_ad.adIndex, subItemBean_ad.user_type));
                    }
                    break;
                case UPDATE_LIST:
                    // Nothing is uploaded for this key, and it has no init case, so it never gets
                    // a config entry.
                    break;
                case HOME_POP:
                    // Reports only the first item and reads its comic id through mExtraBean, so
                    // that bean must be set on the floating-window item.
                    if (exposureItems.size() > 0 && exposureItems.get(0) != null && exposureItems.get(0) instanceof BaseRecommendItemBean) {
                        BaseRecommendItemBean baseRecommendItemBean = (BaseRecommendItemBean) exposureItems.get(0);
                        new PointLogBuilder("02023003")
                                .setKeys("location", "click_type", "id", "extraId", "url", "update_time")
                                .setValues("homep", baseRecommendItemBean.click_type, baseRecommendItemBean.object_id, baseRecommendItemBean.mExtraBean.comic_id,
                                        baseRecommendItemBean.link_url, String.valueOf(baseRecommendItemBean.updateTime))
                                .upload();
                        ABTestUtils.abTestPointLogExposure(ABTestUtils.getRecommendFloatAdName(baseRecommendItemBean.user_type));
                    }
                    break;
                case FAN_CPM:
                    JSONArray array_cpm = new JSONArray();
                    int user_type = 0;
                    for (int i = 0; i < exposureItems.size(); i++) {
                        if (exposureItems.get(i) == null) continue;
                        HomeRecommendSubItemBean exposureCpmData = null;
                        // A ComicItemBean contributes its cpmObj, and a HomeRecommendSubItemBean
                        // is used directly; a comic without cpmObj adds nothing.
                        if (exposureItems.get(i) instanceof ComicItemBean) {
                            ComicItemBean comicItemBean = (ComicItemBean) exposureItems.get(i);
                            exposureCpmData = comicItemBean.cpmObj;
                        } else if (exposureItems.get(i) instanceof HomeRecommendSubItemBean) {
                            exposureCpmData = (HomeRecommendSubItemBean) exposureItems.get(i);
                        }
                        if (exposureCpmData != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("location", 1);
                            jsonObject.put("click_type", exposureCpmData.click_type);
                            jsonObject.put("id", exposureCpmData.object_id);
                            jsonObject.put("extraId", "");
                            jsonObject.put("url", exposureCpmData.link_url);
                            array_cpm.put(jsonObject);
                            // The last CPM entry's user type is used for the A/B test name; if
                            // none matched it stays 0 and both uploads still happen, the first
                            // with an empty list.
                            user_type = exposureCpmData.user_type;
                        }
                    }
                    new PointLogBuilder("06004001")
                            .setKeys("list")
                            .setValues(array_cpm.toString())
                            .upload();
                    ABTestUtils.abTestPointLogExposure(ABTestUtils.getFanCpmAdv(user_type));
                    break;
                default:
                    break;
            }
            // Runs after a successful switch for every key, including keys with no case; if a
            // JSONException escapes the switch, the queue is kept and goes out with the next send.
            clearExposure(page);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * 为曝光记录项添加曝光记录
     */
    public void attachItem(String page, Object mExposureItem) {
        // Ignored for pages with no config, so items attached before init or after release are
        // never timed.
        if (TextUtils.isEmpty(page) || mExposureItem == null) return;
        ExposureConfigData configData = mExposureMap.get(page);
        if (configData != null) {
            WrapperItemData wrapperItemData = new WrapperItemData();
            wrapperItemData.attachTime = System.currentTimeMillis();
            // Re-attaching the same item replaces its entry and restarts its timer.
            configData.viewableItems.put(mExposureItem, wrapperItemData);
        }
    }

    /**
     * 点击时直接加入待发送的曝光记录
     */
    public void attachItemWhenClick(String page, Object mExposureItem) {
        if (TextUtils.isEmpty(page) || mExposureItem == null) return;
        ExposureConfigData configData = mExposureMap.get(page);
        if (configData != null) {
            // Skips the visibility-time check and does not call checkSendExposure, so the item
            // goes out with the next detach that reaches the trigger count, or at onPageStop.
            configData.triggerSendItems.add(mExposureItem);
        }
    }


    /**
     * 移除已经曝光的记录项
     */
    public void detachItem(String page, Object item) {
        if (TextUtils.isEmpty(page) || item == null) return;
        ExposureConfigData configData = mExposureMap.get(page);
        // Only items that were attached, or re-stamped on resume, can be queued; a detach without
        // a prior attach is ignored.
        if (configData != null && !configData.viewableItems.isEmpty()) {
            WrapperItemData wrapperItemData = configData.viewableItems.get(item);
            if (wrapperItemData != null) {
                wrapperItemData.detachTime = System.currentTimeMillis();
                // For example, attached at 1000 ms and detached at 3500 ms with a 2000 ms exposure
                // time, 2500 >= 2000, so the item is queued; detached at 2500 ms it is not.
                if (wrapperItemData.detachTime - wrapperItemData.attachTime >= configData.exposureTime) {
                    configData.triggerSendItems.add(item);
                    checkSendExposure(page);
                }
                // Removed whether or not it qualified, so a later attach starts a fresh
                // measurement.
                configData.viewableItems.remove(item);
            }
        }
    }


    /**
     * 开启一个页面的曝光逻辑
     */
    public void init(String page, RecyclerView recyclerView, Object mData) {
        // The numeric and boolean arguments set each page's exposure time, batch size and
        // stop-time behaviour inside ExposureConfigData. Calling init again replaces the page's
        // config and drops its pending items. A page key with no case here gets no entry.
        switch (page) {
            case HOME_BANNER:
                // Banner and floating window start without a RecyclerView, so resumeViewableItems
                // does nothing for them until resetRecyclerView binds one.
                mExposureMap.put(HOME_BANNER, new ExposureConfigData(HOME_BANNER, 0, 10, true, null));
                break;
            case HOME_H_SCROLL:
                mExposureMap.put(HOME_H_SCROLL, new ExposureConfigData(HOME_H_SCROLL, 2000L, 10, true, recyclerView));
                break;
            case HOME_AD:
                mExposureMap.put(HOME_AD, new ExposureConfigData(HOME_AD, 2000, 1, false, recyclerView));
                break;
            case HOME_RECOMMEND:
                mExposureMap.put(HOME_RECOMMEND, new ExposureConfigData(HOME_RECOMMEND, 3000, 10, true, recyclerView));
                break;
            case HOME_HISTORY:
                mExposureMap.put(HOME_HISTORY, new ExposureConfigData(HOME_HISTORY, 3000, 10, true, recyclerView));
                break;
            case HOME_POP:
                mExposureMap.put(HOME_POP, new ExposureConfigData(HOME_POP, 2000, 0, true, null));
                break;
            case FAN_CPM:
                mExposureMap.put(FAN_CPM, new ExposureConfigData(FAN_CPM, 0, 10, true, recyclerView, null));
                break;
            case UPDATE_LIST_1:
            case UPDATE_LIST_2:
            case UPDATE_LIST_3:
            case UPDATE_LIST_4:
            case UPDATE_LIST_5:
            case UPDATE_LIST_6:
            case UPDATE_LIST_7:
                // Unlike the other keys, the extra object is stored as params, which sendExposure
                // reads as the tab index.
                mExposureMap.put(page, new ExposureConfigData(page, 2000, 10, true, recyclerView, mData));
                break;
        }
    }

    /**
     * 首页整页刷新时释放曝光数据（浮窗除外）
     */
    public void onHomePageRefreshRelease() {
        // Leaves HOME_POP configured so a floating window that survives a refresh keeps its
        // exposure state.
        release(HOME_BANNER);
        release(HOME_H_SCROLL);
        release(HOME_AD);
        release(HOME_RECOMMEND);
        release(HOME_HISTORY);
    }

    /**
     * Drops every home key, including HOME_POP; anything still queued is discarded without upload.
     */
    public void onHomePageRelease() {
        release(HOME_BANNER);
        release(HOME_H_SCROLL);
        release(HOME_AD);
        release(HOME_RECOMMEND);
        release(HOME_HISTORY);
        release(HOME_POP);
    }

    /**
     * Flushes each home key in turn; keys that are not configured are skipped inside onPageStop.
     */
    public void onHomePageStop() {
        onPageStop(HOME_BANNER);
        onPageStop(HOME_H_SCROLL);
        onPageStop(HOME_AD);
        onPageStop(HOME_RECOMMEND);
        onPageStop(HOME_HISTORY);
        onPageStop(HOME_POP);
    }


    public void onPageResume(String page) {
        // Initialises without a RecyclerView, so rows are not re-stamped on stop unless one is
        // bound later.
        onPageResume(page, null);
    }

    public void onPageResume(String page, RecyclerView recyclerView) {
        if (!TextUtils.isEmpty(page)) {
            // Initialises only when no config exists, so resuming an already active page keeps its
            // timers and queue.
            if (mExposureMap.get(page) == null) {
                init(page, recyclerView, null);
            }
        }
    }

    public void onPageResume(String page, RecyclerView recyclerView, Object mData) {
        if (!TextUtils.isEmpty(page)) {
            if (mExposureMap.get(page) == null) {
                init(page, recyclerView, mData);
            }
        }
    }

    public void onPageStop(String page) {
        ExposureConfigData exposureConfigData = mExposureMap.get(page);
        if (exposureConfigData != null) {
            // For pages configured this way, every item still on screen is sent at stop whether or
            // not it reached the exposure time.
            if (exposureConfigData.isExposureTimeLessTrigger) {//如果没有达到曝光时间的item也需要发送曝光
                Set<Object> dataSet = exposureConfigData.viewableItems.keySet();
                Iterator iterator = dataSet.iterator();
                while (iterator.hasNext()) {
                    Object mExposureView = iterator.next();
                    exposureConfigData.triggerSendItems.add(mExposureView);
                }
            }
            // Sends regardless of the trigger count, so a partial batch is flushed when the page
            // stops.
            sendExposure(page, exposureConfigData.triggerSendItems);
            // Runs after the send, so the freshly stamped rows are timed for the next visible
            // period rather than counted twice now.
            resumeViewableItems(page);
        }
    }

    /**
     * 页面释放时调用此方法
     */
    public void release(String page) {
        if (!TextUtils.isEmpty(page)) {
            // Stores null instead of removing the key; get then returns null, which lets
            // onPageResume initialise the page again.
            mExposureMap.put(page, null);
        }
    }

    public void onPageRelease(String page) {
        if (!TextUtils.isEmpty(page)) {
            // Same effect as release.
            mExposureMap.put(page, null);
        }
    }

    /**
     * 给某些控件绑定recyclerView
     */
    public void resetRecyclerView(String page, RecyclerView recyclerView) {
        if (!TextUtils.isEmpty(page) && recyclerView != null) {
            ExposureConfigData exposureConfigData = mExposureMap.get(page);
            // Binds only when none is bound, so an existing list is kept; call the one-argument
            // form first to replace it.
            if (exposureConfigData != null && exposureConfigData.recyclerView == null) {
                exposureConfigData.recyclerView = recyclerView;
            }
        }
    }

    /**
     * 释放某些控件的recyclerView
     */
    public void resetRecyclerView(String page) {
        if (!TextUtils.isEmpty(page)) {
            ExposureConfigData exposureConfigData = mExposureMap.get(page);
            if (exposureConfigData != null) {
                // After unbinding, onPageStop still sends but no longer re-stamps visible rows.
                exposureConfigData.recyclerView = null;
            }
        }
    }

}
