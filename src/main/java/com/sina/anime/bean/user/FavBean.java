/*
 * Holds the result of quickly subscribing to a comic or cancelling the subscription. parse reads
 * fav_id, passes the whole response to welfareCreditBean, and takes message from the credit_row
 * object. The static helpers interpret a status code: adding counts 1 or 3 as success, removing
 * counts only 1, and 2 means the shelf is full.
 */
package com.sina.anime.bean.user;

import com.tortetor.common.bean.credit.WelfareCreditBean;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 漫画 快速 订阅/取消订阅
 */
public class FavBean implements Parser<FavBean> {

    public static final int SUCCESS = 1; // 订阅成功
    public static final int SHELF_FULL = 2; //书架空间不足
    public static final int ADD_REPEAT = 3;   // 重复订阅，也视为订阅成功


    public String fav_id;

    public WelfareCreditBean welfareCreditBean = new WelfareCreditBean();

    public String message;

    /**
     * message stays null when credit_row is absent, since null input is ignored.
     */
    public void parseCreditMessage(JSONObject object) {
        if (object != null) {
            message = object.optString("message");
        }
    }

    @Override
    public FavBean parse(Object obj, Object... objects) throws Exception {

        if (obj != null && obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) obj;
            this.fav_id = jsonObject.optString("fav_id");

            JSONObject CreditObject = jsonObject.optJSONObject("credit_row");
            // welfareCreditBean receives the top-level object, not credit_row.
            welfareCreditBean.parse(jsonObject);
            parseCreditMessage(CreditObject);
        }

        return this;
    }


    public static boolean isAddSucess(int valid) {
        return SUCCESS == valid || ADD_REPEAT == valid;
    }

    public static boolean isDelSucess(int valid) {
        return SUCCESS == valid;
    }

    public static boolean isFull(int valid) {
        return SHELF_FULL == valid;
    }


}
