/*
 * Parses a sign-in result: the mere presence of crit_row or double_checkin_row sets the matching
 * flag, and a double sign-in's extra reward is read into awardBean.
 */
package com.sina.anime.bean.newSign;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SignResultBean implements Parser<SignResultBean>, Serializable {

    public boolean hasCrit;//是否有暴击
    public int crit_multiple;//连签暴击倍数

    public boolean hasDoubleCheckIn;//是否有双签补发
    public AwardBean awardBean = new AwardBean();

    @Override
    public SignResultBean parse(Object src, Object... params) throws Exception {
        if (src != null && src instanceof JSONObject) {
            JSONObject si = (JSONObject) src;
            JSONObject critJson = si.optJSONObject("crit_row");
            JSONObject doubleCheckInJson = si.optJSONObject("double_checkin_row");
            if (critJson != null) {
                hasCrit = true;
                // crit_multiple reads 0 when its key is missing, while hasCrit is still true.
                crit_multiple = critJson.optInt("crit_multiple");
            }

            if (doubleCheckInJson != null){
                hasDoubleCheckIn = true;
                // parseAward's null return for an unlisted type is ignored; awardBean keeps that
                // type, so its isShow() then returns false.
                awardBean.parseAward(doubleCheckInJson);
            }
        }
        return this;
    }
}
