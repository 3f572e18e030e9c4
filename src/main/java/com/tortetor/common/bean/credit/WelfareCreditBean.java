/*
 * Parses a reward response into credit, coin, experience, level and popup fields, plus a joined
 * action label, all held as public fields. parse reads three optional sections, experience_row,
 * action_row and credit_row, and each fills its own separate fields, so their order does not
 * matter. A missing section leaves its fields at their defaults, and hasWelfare then judges the
 * result from the coin and experience numbers.
 */
package com.tortetor.common.bean.credit;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class WelfareCreditBean implements Parser, Serializable {

    public String action = "";
    public String userAction="";
    public int creditNum;
    public int vcoinNum;
    public int giveVcoinNum;
    public int user_total_experience;
    public int incr_experience_num;
    public boolean is_level_up;
    public int post_level;
    public int credit_reward;
    public int popup_status;
    public String popup_words;
    public String popup_button_words;
    public int popup_button_operate;
    public String popup_button_url;


    /**
     * Joins the array's strings with the 、 separator and adds none after the last one, e.g.
     * ["x","y","z"] gives "x、y、z"; a null or empty array keeps the previous action, which starts
     * as an empty string.
     */
    private void parseActionRow(JSONArray jsonObject) {

        StringBuilder builder = new StringBuilder();
        if (jsonObject != null && jsonObject.length() > 0) {
            for (int i = 0; i < jsonObject.length(); i++) {
                if (i == jsonObject.length() - 1) {
                    builder.append(jsonObject.optString(i));
                } else {
                    builder.append(jsonObject.optString(i)).append("、");
                }
            }
            action = builder.toString();
        }
    }

    /**
     * Missing keys read as 0 through optInt.
     */
    private void parseCreditRow(JSONObject jsonObject) {
        if (jsonObject != null) {
            creditNum = jsonObject.optInt("incr_credit_num");
            vcoinNum = jsonObject.optInt("vcoin_reward");
            giveVcoinNum = jsonObject.optInt("give_vcoin");
        }
    }

    /**
     * Missing keys read as 0, false or an empty string through the opt accessors.
     */
    private void parseExperRow(JSONObject jsonObject) {
        if (jsonObject != null) {
            user_total_experience = jsonObject.optInt("user_total_experience");
            incr_experience_num = jsonObject.optInt("incr_experience_num");
            is_level_up = jsonObject.optBoolean("is_level_up");
            post_level = jsonObject.optInt("post_level");
            credit_reward = jsonObject.optInt("credit_reward");

            popup_status = jsonObject.optInt("popup_status");
            popup_words = jsonObject.optString("popup_words");
            popup_button_words= jsonObject.optString("popup_button_words");
            popup_button_operate= jsonObject.optInt("popup_button_operate");
            popup_button_url= jsonObject.optString("popup_button_url");
        }

    }


    /**
     * Counts only coin and experience gains; e.g. creditNum 5 with every other term 0 gives false.
     */
    public boolean hasWelfare() {
        return vcoinNum != 0 || giveVcoinNum != 0 || incr_experience_num != 0;
    }

    /**
     * Anything other than a JSONObject, including null, leaves every field as it was and still
     * returns this.
     */
    @Override
    public Object parse(Object data, Object... objs) throws Exception {
        if (data != null && data instanceof JSONObject) {
            JSONObject object = (JSONObject) data;
            JSONObject creditRow = object.optJSONObject("credit_row");
            JSONObject experienceRow = object.optJSONObject("experience_row");
            JSONArray actionRow = object.optJSONArray("action_row");
            parseExperRow(experienceRow);
            parseActionRow(actionRow);
            parseCreditRow(creditRow);
        }
        return this;
    }

    /**
     * parse never touches this field; it stays an empty string until set here.
     */
    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }


}
