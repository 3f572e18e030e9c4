/*
 * Turns a detail response into one object that the screen reads directly. parse first reads the
 * shared top-level values (type, ids, current_time, site_image), because the helper parsers below
 * pass site_image and current_time on to build image URLs and day counts. It then fills the info,
 * ext, sku, image and tag parts and finally branches on xdan_type. Type 1 fills the single spu and
 * sku beans from spu_info, spu_ext and sku_info. Any other type looks up each already parsed sku's
 * spu and sku in the spu_list and sku_list maps, so parseXDanSku must run before that branch.
 */
package com.tortetor.agg.http.bean.agg;

import com.tortetor.agg.http.bean.image.ImageBean;
import com.tortetor.agg.http.bean.spu.SkuBean;
import com.tortetor.agg.http.bean.spu.SpuBean;
import com.tortetor.agg.http.bean.spu.TagBean;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 爱逛详情bean
 *
 */
public class XDanDetailBean implements Serializable, Parser<XDanDetailBean> {
    //临时变量
    public String des;//主页底部自拍
    public String title;//主页底部自拍

    public boolean isFav;//是否已经收藏
    public boolean isNull;//是否有数据或正常

    public int xdan_type;//爱逛类型 1单品爱逛 2组合爱逛
    public XDanInfoBean xDanInfoBean = new XDanInfoBean();//爱逛基本信息

    public String xdan_desc;//爱逛描述
    public String xdan_sku_title;//爱逛sku标题
    public ArrayList<ImageBean> mXdanImgList = new ArrayList<>();//爱逛描述图片集合
    public ArrayList<TagBean> mXdanTagIdList = new ArrayList<>();//爱逛标签集合(题材)
    public ArrayList<XDanSkuBean> mXdanSkuBeanList = new ArrayList<>();//爱逛sku集合

    /**
     * 单品爱逛才有
     */
    public String spu_id;//spu的ID
    public String sku_id;//sku的ID
    public String spu_desc;//spu的描述
    public long current_time;//时间戳
    public SpuBean mSingleSpuInfo = new SpuBean();//接口spu_info信息
    public SkuBean mSingleSkuInfo = new SkuBean();//接口sku_info信息
    public String site_image;//域名
    /**
     * 组合爱逛才有
     */
    public int combLeftTime; //组合爱逛 取最早上线的一个时间

    @Override
    public XDanDetailBean parse(Object result, Object... arg1) throws Exception {
        // A null or non-object payload sets isNull and leaves every other field at its default,
        // including the empty lists.
        if (result == null || !(result instanceof JSONObject)) {
            isNull = true;
        } else {
            isNull = false;
            JSONObject data = (JSONObject) result;

            xdan_type = data.optInt("xdan_type");//爱逛类型

            spu_id = data.optString("spu_id");
            sku_id = data.optString("sku_id");
            current_time = data.optLong("current_time");
            site_image = data.optString("site_image");
            // fav is read as a 0/1 flag; any other number, or a missing key (optInt gives 0),
            // reads as not favourited.
            isFav = data.optInt("fav") == 1;

            //顺序
            JSONArray block_order = data.optJSONArray("block_order");

            //自拍信息
            JSONObject xdan_detail_freekeepintro = data.optJSONObject("xdan:detail:freekeepintro");

            //爱逛基本信息
            JSONObject xdan_info = data.optJSONObject("xdan_info");

            //爱逛扩展信息
            JSONObject xdan_ext = data.optJSONObject("xdan_ext");

            //sku
            JSONArray xdan_sku = data.optJSONArray("xdan_sku");

            //爱逛描述图片
            JSONArray xdan_imgs = data.optJSONArray("xdan_imgs");

            //tagids
            JSONArray tag_ids = data.optJSONArray("tag_ids");

            //spu信息(组合爱逛专用)
            JSONObject spu_list = data.optJSONObject("spu_list");

            //sku信息(组合爱逛专用)
            JSONObject sku_list = data.optJSONObject("sku_list");

            //spuinfo接口
            JSONObject spu_info = data.optJSONObject("spu_info");

            JSONObject spu_ext = data.optJSONObject("spu_ext");

            JSONObject sku_info = data.optJSONObject("sku_info");


            //自拍信息
            parseFreekeepintro(xdan_detail_freekeepintro);

            //爱逛基本信息
            parseXDanInfo(xdan_info);

            //扩展信息
            parseXDanExt(xdan_ext);

            //sku信息
            parseXDanSku(xdan_sku);

            //商详页描述图
            parseXDanImgs(xdan_imgs);

            //标签
            parseXDanTagIds(tag_ids);

            // Only xdan_type 1 counts as single; 2, and the 0 a missing key gives, both take the
            // combination branch.
            if (isXDanSingle()) {//单品爱逛
                //spu信息
                parseSingleSpuInfo(spu_info);

                parseSingleSpuExt(spu_ext);


                //sku信息
                parseSingleSkuInfo(sku_info);
            } else {//组合爱逛
                //组合信息处理
                parseCombinaSpuList(spu_list);

                //组合爱逛sku列表
                parseCombinaSkuList(sku_list);
            }
        }

        return this;
    }

    /**
     * 组合爱逛sku列表
     */
    private void parseCombinaSkuList(JSONObject sku_list) {
        // Works on the skus parseXDanSku already added; with no skus there is nothing to attach
        // to, and sku_list is ignored.
        if (sku_list == null || mXdanSkuBeanList == null || mXdanSkuBeanList.size() <= 0)
            return;

        for (int i = 0; i < mXdanSkuBeanList.size(); i++) {
            XDanSkuBean skuBean = mXdanSkuBeanList.get(i);
            if (skuBean != null) {
                // sku_list is keyed by sku_id; a sku with no entry gets null, which parseSkuInfo
                // ignores, so its mSkuBean keeps its defaults.
                skuBean.parseSkuInfo(sku_list.optJSONObject(skuBean.sku_id));
            }
        }
    }

    /**
     * 组合spu列表信息
     *
     * @param spu_list 组合爱逛spu列表
     */
    private void parseCombinaSpuList(JSONObject spu_list) {
        // Same walk as the sku pass, but spu_list is keyed by each sku's spu_id, so several skus
        // of one spu share the same JSON entry.
        if (spu_list == null || mXdanSkuBeanList == null || mXdanSkuBeanList.size() <= 0)
            return;

        for (int i = 0; i < mXdanSkuBeanList.size(); i++) {
            XDanSkuBean skuBean = mXdanSkuBeanList.get(i);
            if (skuBean != null) {
                skuBean.parseSpuInfo(spu_list.optJSONObject(skuBean.spu_id));
            }
        }
    }

    /**
     * sku信息
     */
    private void parseSingleSkuInfo(JSONObject sku_info) {
        if (sku_info == null)
            return;
        // Hands over the site_image read at the top of parse, which is why this runs after the
        // top-level values are set.
        mSingleSkuInfo.parse(sku_info, site_image);
    }

    /**
     * spuext信息
     *
     * @param spu_ext
     */
    private void parseSingleSpuExt(JSONObject spu_ext) {
        if (spu_ext == null)
            return;
        spu_desc = spu_ext.optString("spu_desc");
    }

    /**
     * spu信息
     */
    public void parseSingleSpuInfo(JSONObject spu_info) {
        if (spu_info == null) {
            return;
        }
        // Passes null as the second argument, plus the response's site_image and current_time,
        // both read before this call.
        mSingleSpuInfo.parse(spu_info, null, site_image, current_time);
    }


    /**
     * tagids
     */
    public void parseXDanTagIds(JSONArray tagIds) {
        if (tagIds == null || tagIds.length() <= 0)
            return;

        // Each array entry becomes a TagBean with only tag_id set; entries are read as strings, so
        // a numeric id becomes its text form.
        for (int i = 0; i < tagIds.length(); i++) {
            TagBean tagBean = new TagBean();
            tagBean.tag_id = tagIds.optString(i);

            mXdanTagIdList.add(tagBean);
        }
    }

    /**
     * 图片集
     */
    public void parseXDanImgs(JSONArray xdanImgs) {
        if (xdanImgs == null || xdanImgs.length() <= 0)
            return;

        for (int i = 0; i < xdanImgs.length(); i++) {
            ImageBean image = new ImageBean();
            // Each entry is resolved through ImageUrlUtils.getFullUrl with site_image, which must
            // be set before this runs.
            image.img_url = ImageUrlUtils.getFullUrl(xdanImgs.optString(i), site_image);

            mXdanImgList.add(image);
        }
    }

    /**
     * sku
     */
    public void parseXDanSku(JSONArray xdan_sku) throws Exception {
        if (xdan_sku == null || xdan_sku.length() <= 0)
            return;

        for (int i = 0; i < xdan_sku.length(); i++) {
            JSONObject skuBeanJson = xdan_sku.optJSONObject(i);
            // optJSONObject gives null for a non-object entry; XDanSkuBean.parse then keeps only
            // site_image and current_time, leaving ids null and leftDay 0, and the bean is still
            // added.
            XDanSkuBean skuBean = new XDanSkuBean().parse(skuBeanJson, site_image, current_time);

            // The first sku seeds the minimum, so later skus are compared against a real value
            // rather than the field's default of 0.
            if (i == 0) {
                //首条数据直接赋值
                combLeftTime = skuBean.leftDay;
            }

            // Keeps the smallest leftDay: for skus with 5, 2 and 7 days the value goes 5, then 2,
            // and stays 2.
            if (combLeftTime > skuBean.leftDay) {
                //获取时间相比较 取时间最小的那个
                combLeftTime = skuBean.leftDay;
            }

            mXdanSkuBeanList.add(skuBean);
        }
    }

    /**
     * 扩展信息
     */
    public void parseXDanExt(JSONObject xdan_ext) {
        if (xdan_ext == null)
            return;

        // Missing keys give empty strings here, while both fields stay null when xdan_ext itself
        // is absent.
        xdan_sku_title = xdan_ext.optString("xdan_sku_title");
        xdan_desc = xdan_ext.optString("xdan_desc");
    }

    /**
     * 基本信息
     */
    public void parseXDanInfo(JSONObject xdan_info) throws Exception {
        if (xdan_info == null)
            return;
        // current_time and site_image are passed so the info bean can compute its leftDay and full
        // cover URL.
        xDanInfoBean.parse(xdan_info, current_time, site_image);
    }

    public void parseFreekeepintro(JSONObject freekeepintro) {
        if (freekeepintro == null)
            return;
        JSONArray recommend_data = freekeepintro.optJSONArray("recommend_data");

        // Only the first recommend_data entry is used; title and des stay null when the array is
        // missing or empty.
        if (recommend_data != null && recommend_data.length() > 0) {
            JSONObject data = recommend_data.optJSONObject(0);
            if (data != null) {
                title = data.optString("recd_title");
                des = getDes(data);
            }
        }
    }

    /**
     * click_json holds a JSON document as a string; if it is missing, optString gives an empty
     * string, the JSONObject constructor throws, and an empty des is returned.
     */
    private String getDes(JSONObject data) {
        String des = "";
        try {
            String click_json = data.optString("click_json");
            JSONObject click_jsonObject = new JSONObject(click_json);
            des = click_jsonObject.optString("car_desc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return des;
    }

    /**
     * True only for type 1; parse uses it to choose between the single and combination branches.
     */
    public boolean isXDanSingle() {
        return xdan_type == 1;
    }
}
