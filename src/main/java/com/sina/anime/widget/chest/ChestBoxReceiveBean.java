/*
 * Holds a chest claim result as public fields filled in place by parse, which returns the same
 * instance, so a caller can write new ChestBoxReceiveBean().parse(json).
 */
package com.sina.anime.widget.chest;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 领取签到宝箱的结果：获得的积分、解锁码张数及其漫画与有效天数，以及服务端时间和本次领取时间
 */
public class ChestBoxReceiveBean implements Parser<ChestBoxReceiveBean> {

    public int credit_num;
    public int code_num;
    public String comic_id;
    public String comic_name;
    public int expire_day;
    public long current_time;
    public String receive_time;

    /**
     * Only a JSONObject is read; any other input leaves every field at its previous value. Missing
     * keys leave 0 in the numeric fields and an empty string in the text fields.
     */
    @Override
    public ChestBoxReceiveBean parse(Object json, Object... extra) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            credit_num = obj.optInt("credit_num");
            code_num = obj.optInt("code_num");
            comic_id = obj.optString("comic_id");
            comic_name = obj.optString("comic_name");
            expire_day = obj.optInt("expire_day");
            current_time = obj.optLong("current_time");
            receive_time = obj.optString("receive_time");
        }
        return this;
    }
}
