/*
 * Holds the settings and running state for one exposure-tracking target tied to a RecyclerView: a
 * key, a time threshold, a trigger-count threshold and a boolean switch. It also holds a map of
 * tracked items to WrapperItemData and a list of items whose exposure is complete, both starting
 * empty.
 */
package com.sina.anime.control.exposure;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述:曝光数据存储实体
 */

public class ExposureConfigData {
    public String exposureKey;
    //曝光时长阈值
    public long exposureTime = 3000;
    //曝光次数阈值
    public int exposureTriggerCount = 10;
    //使用曝光次数判断阈值
    public boolean isExposureTimeLessTrigger = false;
    //整体数据的缓存表数据
    public Map<Object, WrapperItemData> viewableItems = new HashMap<>();
    //曝光完成数据缓存列表
    public List<Object> triggerSendItems = new ArrayList<>();
    public RecyclerView recyclerView;
    public Object params;

    /**
     * Both constructors overwrite the field defaults of 3000 and 10, so those values never survive
     * construction. This constructor leaves params null.
     */
    public ExposureConfigData(String exposureKey, long exposureTime, int exposureTriggerCount
            , boolean isExposureTimeLessTrigger, RecyclerView recyclerView) {
        this.exposureKey = exposureKey;
        this.exposureTime = exposureTime;
        this.exposureTriggerCount = exposureTriggerCount;
        this.isExposureTimeLessTrigger = isExposureTimeLessTrigger;
        this.recyclerView = recyclerView;
    }

    public ExposureConfigData(String exposureKey, long exposureTime, int exposureTriggerCount
            , boolean isExposureTimeLessTrigger, RecyclerView recyclerView,Object params) {
        this.exposureKey = exposureKey;
        this.exposureTime = exposureTime;
        this.exposureTriggerCount = exposureTriggerCount;
        this.isExposureTimeLessTrigger = isExposureTimeLessTrigger;
        this.recyclerView = recyclerView;
        this.params = params;
    }
}
