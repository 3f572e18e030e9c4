/*
 * Wraps one detail response by handing its spu_info, sku_info and spu_ext objects to a SpuBean, a
 * SkuBean and a description field. The shared site_image and current_time are read first, so both
 * nested parsers use the same image base and server time.
 */
package com.tortetor.agg.http.bean.spu;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SkuDetailBean implements Parser<SkuDetailBean> {
    public SpuBean mSpuBean = new SpuBean();
    public SkuBean mSkuBean = new SkuBean();
    public String spu_desc;
    private String site_image;
    private long current_time;
    public boolean isNull = false;

    @Override
    public SkuDetailBean parse(Object data, Object... paras) throws Exception {
        // A null or non-JSONObject payload sets isNull and returns early. The nested beans then
        // keep their default, unparsed values.
        if (data == null || !(data instanceof JSONObject)) {
            isNull = true;
            return this;
        }
        isNull = false;

        JSONObject obj = (JSONObject) data;
        site_image = obj.optString("site_image");
        current_time = obj.optLong("current_time");
        JSONObject spuInfo = obj.optJSONObject("spu_info");
        JSONObject skuInfo = obj.optJSONObject("sku_info");
        JSONObject specExt = obj.optJSONObject("spu_ext");
        parseSpu(spuInfo);
        parseSkuInfo(skuInfo);
        parseSpuExt(specExt);
        return this;
    }

    private void parseSpu(JSONObject spuJson) {
        if (spuJson != null) {
            // A null flash-sale object is passed, so SpuBean.parseLimitInfo does nothing and
            // isLimit stays false after this parse.
            mSpuBean.parse(spuJson, null, site_image, current_time);
        }
    }

    /**
     * A missing sku_info leaves mSkuBean in its default state, with sku_state STATE_EMPTY.
     */
    public void parseSkuInfo(JSONObject skuJson) {
        if (skuJson != null) {
            mSkuBean.parse(skuJson, site_image);
        }
    }

    public void parseSpuExt(JSONObject ext) {
        if (ext != null) {
            spu_desc = ext.optString("spu_desc");
        }
    }
}
