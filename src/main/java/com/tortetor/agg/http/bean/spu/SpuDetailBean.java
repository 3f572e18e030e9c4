/*
 * Turns a product detail JSON response into one mutable object: activity, limit-buy and tag data
 * go into the nested SpuBean, images and SKUs go into lists, and coupon, blind-box and music
 * fields go into flat members. parse fills this instance in place and returns it, setting isNull
 * when the input is not a JSONObject. The site_image base and current_time read at the start are
 * passed to the image URL builder, the SKU parser and the coupon parser, so all parsed items share
 * one image base and one time base. Afterwards the two getPriceAfter methods move SpuBean to a
 * later price phase and reset limit_id to match.
 */
package com.tortetor.agg.http.bean.spu;

import android.text.TextUtils;

import com.tortetor.agg.http.bean.coupon.CouponBean;
import com.tortetor.agg.http.bean.image.ImageBean;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Description: 商品中心   商品编码详情
 */
public class SpuDetailBean implements Serializable,Parser<SpuDetailBean> {
    /**
     * Receives activity, base info and tags from parse; limit_id, each SKU's sale type and the
     * blind-box flags are all derived from it afterwards.
     */
    public SpuBean mSpuBean =new SpuBean();

    public String mSpuDesc;//内容描述
    /**
     * Holds only images whose key starts with spuimg, excluding spuimg1, while mAllSpuImgList
     * below holds every image with a non-empty key.
     */
    public ArrayList<ImageBean> mSpuImgList = new ArrayList<>();
    public ArrayList<ImageBean> mAllSpuImgList = new ArrayList<>();//所有商品详情图片
    public ArrayList<SkuBean> mSkuList = new ArrayList<>();//商品规格
    public String template_name;//模板
    public ArrayList<CouponBean> mCouponList = new ArrayList<>(); /*!优惠券列表*/

    public boolean user_fav;
    public int limit_id;
    public int prebuy_num;
    /**
     * Starts at 10, but parse overwrites it with optInt, which yields 0 when the key is absent.
     */
    public int wheel_training_time = 10;
    public long mCurrentTime;
    public String machineHeaderCover;//机头封面
    /**
     * True when parse got null or a non-JSONObject; all other fields then keep whatever values
     * they already had.
     */
    public boolean isNull;
    /** 3盲盒作用时专用*/
    public boolean isAllSkuNoStock = true;
     /** 3盲盒作用时专用 end*/
    public boolean isBlindBoxSpuSaleEnd;/*!盲盒时专用*/
    /**
     * Both blind-box flags can only become true when sale_type is 2: sale-end for box_id 0 or -2,
     * error for box_id -1.
     */
    public boolean isBlindBoxSpuError;/*!盲盒时专用*/
    public int box_id ; /*!盲盒ID*/

    public BlindBoxQueueBean blindBoxQueueBean = new BlindBoxQueueBean();/*!盲盒活动队列*/
    /**
     * Lists are appended to and never cleared, so parsing twice into the same instance adds to the
     * earlier entries; the varargs are not read.
     */
    @Override
    public SpuDetailBean parse(Object object,Object... objects) throws Exception {
        if (null != object && object instanceof JSONObject){
            isNull = false;
            JSONObject jsonObject = (JSONObject) object;

            String site_image = jsonObject.optString("site_image");
            mCurrentTime = jsonObject.optLong("current_time");
            JSONObject tagBean = jsonObject.optJSONObject("spu_info");
            JSONObject tag_list = jsonObject.optJSONObject("limit_buy_info");

            JSONObject current_act_info  =  jsonObject.optJSONObject("current_act_info");
            JSONObject future_act_info  =  jsonObject.optJSONObject("future_act_info");

            JSONArray array_tag = jsonObject.optJSONArray("tag_list");
            /*!当前活动信息*/
            mSpuBean.parseActInfo(current_act_info, future_act_info, mCurrentTime);
            // Activity info is handed to SpuBean before its base parse and tags, and limit_id is
            // copied from current_limit_id only after all three calls.
            mSpuBean.parse(tagBean,tag_list, site_image,mCurrentTime);
            mSpuBean.parseTag(array_tag);

            /*!所有活动统一ID*/
            limit_id = mSpuBean.current_limit_id;

            JSONObject spuExtObject = jsonObject.optJSONObject("spu_ext");
            if (spuExtObject != null ){
                mSpuDesc = spuExtObject.optString("spu_desc");
            }

            JSONArray imgs_array = jsonObject.optJSONArray("spu_imgs");
            if (null != imgs_array){
                for (int i=0;i<imgs_array.length();i++){
                    JSONObject imageObject = imgs_array.optJSONObject(i);
                    // Example: keys spuimg1, spuimg2 and detail1 put all three images in
                    // mAllSpuImgList but only spuimg2 in mSpuImgList; an empty key goes into
                    // neither.
                    String key = imageObject.optString("spu_img_key");
                    if(!TextUtils.isEmpty(key)) {
                        ImageBean allImageBean = new ImageBean();

                        String url = imageObject.optString("spu_img_url");
                        allImageBean.img_url = ImageUrlUtils.buildUrl(url, site_image);
                        mAllSpuImgList.add(allImageBean);
                    }
                    // key matches spuimg(number),such as spuimg2,spuimg3,spuimg4,spuimg5....
                    // don't include spuimg1
                    if (key !=null && key.startsWith("spuimg") && !key.equals("spuimg1")){
                        ImageBean imageBean = new ImageBean();

                        String url = imageObject.optString("spu_img_url");
                        imageBean.img_url = ImageUrlUtils.buildUrl(url, site_image);
                        mSpuImgList.add(imageBean);
                    }
                }

                // The header cover is the second kept image, index 1 of mAllSpuImgList; with fewer
                // than two kept images it is left unset.
                if (mAllSpuImgList.size() >= 2) {
                    if (mAllSpuImgList.get(1) != null) {
                        machineHeaderCover = mAllSpuImgList.get(1).img_url;
                    }
                }
            }



            JSONArray sku_list = jsonObject.optJSONArray("sku_list");
            if (null != sku_list && sku_list.length() > 0){
                for (int i=0;i<sku_list.length();i++){
                    JSONObject skuObject = sku_list.optJSONObject(i);
                    SkuBean skuBean = new SkuBean();

                    skuBean.parse(skuObject,site_image);

                    // Each SKU takes the SPU's sale_type, which is available because
                    // mSpuBean.parse ran earlier.
                    skuBean.setSaleType(mSpuBean.sale_type);

                    // isAllSkuNoStock starts true and turns false at the first SKU with non-zero
                    // stock; with no SKUs at all it stays true.
                    if ( skuBean.skuStockNum != 0){ /*!盲盒添加*/
                        isAllSkuNoStock = false;
                    }
                    mSkuList.add(skuBean);
                }
            }

            user_fav = jsonObject.optBoolean("user_fav");

            prebuy_num = jsonObject.optInt("prebuy_num");
            template_name = jsonObject.optString("template_name");

            JSONArray coupon_list = jsonObject.optJSONArray("coupon_list");
            if (null != coupon_list && coupon_list.length() > 0){
                // 最多显示两张优惠券
                int maxShowNum = Math.min(2, coupon_list.length());
                // Only the first coupons are parsed: with five in the response, maxShowNum is
                // min(2, 5) = 2; each gets mCurrentTime for its own parse.
                for (int i=0;i<maxShowNum;i++){
                    JSONObject couponObject = coupon_list.optJSONObject(i);
                    CouponBean couponBean = new CouponBean();
                    couponBean.parse(couponObject,mCurrentTime);

                    mCouponList.add(couponBean);
                }
            }


            //盲盒字段解析
            box_id = jsonObject.optInt("box_id");/*!盲盒ID*/
            // Example: sale_type 2 with box_id -2 gives sale-end true and error false; any other
            // sale_type leaves both false whatever box_id is.
            isBlindBoxSpuSaleEnd = mSpuBean.sale_type == 2 ? (box_id == 0 || box_id == -2 ) : false;
            isBlindBoxSpuError = mSpuBean.sale_type == 2 ? (box_id == -1) : false;

            wheel_training_time = jsonObject.optInt("wheel_training_time");/*!转圈时间*/
            JSONObject music = jsonObject.optJSONObject("music");
            // The three sound strings are only assigned when a music object is present.
            if (null != music){
                box_open = music.optString("box_open");
                box_rock = music.optString("box_rock");
                box_back = music.optString("box_back");
            }



        }else {
            isNull = true;
        }
        return this;
    }

    /**
     * Sound values from the music object; they stay null until a response carries them.
     */
    public String box_open;
    public String box_rock;
    public String box_back;


    public void setBlindBoxQueueBean(BlindBoxQueueBean blindBoxQueueBean) {
        this.blindBoxQueueBean = blindBoxQueueBean;
    }

    /**
     * Moves SpuBean to its future-activity price and makes limit_id follow future_limit_id.
     */
    public void getPriceAfterFutureRunTime() {
        mSpuBean.getPriceAfterFutureRunTime();
        limit_id = mSpuBean.future_limit_id;
    }
    /**
     * limit_id is set to 0 here rather than read from SpuBean.
     */
    public void getPriceAfterRunTime() {
        mSpuBean.getPriceAfterRunTime();
        limit_id = 0;
    }

    //得到coupon_tags对象
    public List<String> getCouponTags() {
        // Tags are collected in coupon order, skipping empty ones; when mCouponList was filled
        // only by parse, the result has at most two entries.
        List<String> mCouponTagList = new ArrayList<>();
        if (mCouponList.size() > 0){
            for (CouponBean coupon : mCouponList) {
                if (!TextUtils.isEmpty(coupon.coupon_tag)) {
                    mCouponTagList.add(coupon.coupon_tag);
                }
            }
        }
        return mCouponTagList;
    }

    //得到第一个可用选项
    public int getFirstEnableIndex(){
        // Returns the first SKU with non-zero stock, otherwise 0: stocks [0, 0, 3] give 2, and [0,
        // 0] also give 0, the same as when SKU 0 is in stock.
        if (null != mSkuList && mSkuList.size() > 0){
            for(int i = 0;i < mSkuList.size();i ++){
                SkuBean skuBean = mSkuList.get(i);
                if(skuBean.skuStockNum != 0){
                    //可用
                    return i;
                }
            }
        }

        return 0;
    }
}
