/*
 * Parses a JSON object whose keys name layers into LayerBean objects, saving each one and
 * collecting it in layerBeans. AbTestDataHelper.delAbTestData runs first on every parse call,
 * before the input type is checked.
 */
package com.sina.anime.bean.ab_test;

import com.sina.anime.db.LayerBean;
import com.sina.anime.ui.helper.AbTestDataHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class AbTestLayerBean implements Parser<AbTestLayerBean> {

    /**
     * parse appends to this list and never clears it, so reusing one instance collects layers
     * across calls.
     */
    public List<LayerBean> layerBeans = new ArrayList<>();

    @Override
    public AbTestLayerBean parse(Object o, Object... objects) throws Exception {
        AbTestDataHelper.delAbTestData();
           if (o instanceof JSONObject) {
            JSONObject jsonLayers = (JSONObject) o;
            LayerBean layerBean;
            JSONObject jsonLayer;
            String layerKey;
            Iterator<String> layerKeys = jsonLayers.keys();
            while (layerKeys.hasNext()) {
                layerKey = layerKeys.next();
                jsonLayer = jsonLayers.optJSONObject(layerKey);
                // Keys whose value is not a JSON object are skipped.
                if (jsonLayer != null) {
                    layerBean = new LayerBean().parse(jsonLayer);
                    layerBean.layerKey = layerKey;
                    layerBean.save();
                    layerBeans.add(layerBean);
                }
            }
        }
        return this;
    }
}
