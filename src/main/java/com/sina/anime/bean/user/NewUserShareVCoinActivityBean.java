/*
 * Turns a JSON response into a new-user share activity. The top-level object supplies an image
 * host and a lottery log of strings. Its nested data object supplies the activity id and name and
 * a product list. Gson maps both arrays into typed lists, and each product's two image URLs are
 * then joined with the host. The bean mutates and returns itself, so one instance is both the
 * parser and the result.
 */
package com.sina.anime.bean.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class NewUserShareVCoinActivityBean implements Parser<NewUserShareVCoinActivityBean>, Serializable {
    public String active_id;
    public String active_name;
    /**
     * Starts empty, so callers can iterate without a null check when the response has no log
     * array; parse replaces the whole list rather than appending.
     */
    public ArrayList<String> lottery_log_list = new ArrayList<>();

    public ArrayList<NewUserShareVCoinProduct> special_lottery_product = new ArrayList<>();

    @Override
    public NewUserShareVCoinActivityBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;

            JSONObject data = jsonObject.optJSONObject("data");
            //图片host
            String host = jsonObject.optString("site_image");
            // The log array and the image host are read from the top-level object, not from data,
            // so they are picked up even when data is absent.
            JSONArray arrays = jsonObject.optJSONArray("lottery_log_list");
            if (arrays != null) {
                // The array is turned back into text for Gson, and the anonymous TypeToken
                // subclass keeps the ArrayList<String> element type that erasure would otherwise
                // drop.
                lottery_log_list = new Gson().fromJson(arrays.toString(), new TypeToken<ArrayList<String>>() {
                }.getType());
            }

            // Without data, id, name and products keep whatever values they had; with data but no
            // special_active, id and name also stay as they were.
            if (data != null) {
                JSONObject special_active = data.optJSONObject("special_active");
                if (special_active != null) {
                    this.active_id = special_active.optString("id");
                    this.active_name = special_active.optString("name");
                }

                JSONArray special_lottery_productArray = data.optJSONArray("special_lottery_product");
                if (special_lottery_productArray != null) {
                    // Gson fills each product's private fields by matching JSON keys to field
                    // names, so renaming a field in the nested class stops it being filled.
                    special_lottery_product = new Gson().fromJson(special_lottery_productArray.toString(),
                            new TypeToken<ArrayList<NewUserShareVCoinProduct>>() {
                            }.getType());
                }

                // Host joining runs only inside the data branch and only for a non-empty host;
                // with an empty site_image the product URLs stay exactly as received.
                if (!TextUtils.isEmpty(host)) {
                    for (NewUserShareVCoinProduct product : special_lottery_product) {
                        // Both URLs are rewritten through the setters on the list's own elements,
                        // so each stored product keeps the host-joined form from then on.
                        product.setImage_url(ImageUrlUtils.prependHost(product.image_url, host));
                        product.setWeibo_image_url(ImageUrlUtils.prependHost(product.weibo_image_url, host));
                    }
                }
            }
        }
        // Returns the same instance for any input; a non-JSONObject argument leaves every field
        // untouched.
        return this;
    }

    /**
     * Serializable along with its outer bean, so the whole activity can travel as one object;
     * every value except the winning flag is kept as a string, even numeric-looking ones such as
     * rate and weight.
     */
    public static class NewUserShareVCoinProduct implements Serializable {

        private String id;
        private String active_id;
        private String rate;
        private String type;
        private String award_type;
        private String rule_type;
        private String weight;
        private String increase_value;
        private String num;

        private String name;
        private String description;
        private String weibo_image_url;
        private int is_winning;

        private String image_url;

        public String getActive_id() {
            return active_id;
        }

        public String getAward_type() {
            return award_type;
        }

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getIncrease_value() {
            return increase_value;
        }

        public int getIs_winning() {
            return is_winning;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getRate() {
            return rate;
        }

        public String getRule_type() {
            return rule_type;
        }

        public String getType() {
            return type;
        }

        public String getWeibo_image_url() {
            return weibo_image_url;
        }

        public String getWeight() {
            return weight;
        }

        /**
         * True only when type is exactly "11" and increase_value is exactly "100" as strings; a
         * product missing either key never matches.
         */
        public boolean isHundred() {
            return TextUtils.equals(getType(), "11") && TextUtils.equals(getIncrease_value(), "100");
        }

        /**
         * Only the value 1 counts; 0, which is also what an absent key leaves, and any other
         * number give false.
         */
        public boolean isWinning() {
            return getIs_winning() == 1;
        }

        public void setActive_id(String active_id) {
            this.active_id = active_id;
        }

        public void setAward_type(String award_type) {
            this.award_type = award_type;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setIncrease_value(String increase_value) {
            this.increase_value = increase_value;
        }

        public void setIs_winning(int is_winning) {
            this.is_winning = is_winning;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setRule_type(String rule_type) {
            this.rule_type = rule_type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWeibo_image_url(String weibo_image_url) {
            this.weibo_image_url = weibo_image_url;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
