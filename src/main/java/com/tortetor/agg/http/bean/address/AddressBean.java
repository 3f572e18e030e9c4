/*
 * Holds one delivery address whose area levels are resolved against a shared map from area id to
 * AreaBean. parse reads the address JSON and looks up the country, province, city, town and street
 * ids in that map. getAllAddress joins the resolved province, city, town, street and free-text
 * address with spaces. parse does not set mStatus or mIsCheck.
 */
package com.tortetor.agg.http.bean.address;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class AddressBean implements Serializable {
    public String address_id;
    public String address_name;
    public String user_id;
    public String receiver_name;
    public String receiver_tel;
    public AreaBean contry;
    public AreaBean provice;
    public AreaBean city;
    public AreaBean town;
    public AreaBean street;
    public String receiver_address = "";

    /**
     * jo and areaMap must be non-null; an id absent from the map leaves the matching area field as
     * it was.
     */
    public void parse(JSONObject jo, HashMap<String, AreaBean> areaMap) {
        address_id = jo.optString("address_id");
        address_name = jo.optString("address_name");
        user_id = jo.optString("user_id");
        receiver_name = jo.optString("receiver_name");
        if (receiver_name == null) {
            receiver_name = "";
        }
        receiver_tel = jo.optString("receiver_tel");
        if (receiver_tel == null) {
            receiver_tel = "";
        }

        String aid = jo.optString("receiver_country_id");
        if (areaMap.get(aid) != null) {
            contry = areaMap.get(aid);
        }

        aid = jo.optString("receiver_provice_id");
        if (areaMap.get(aid) != null) {
            provice = areaMap.get(aid);
        }

        aid = jo.optString("receiver_city_id");
        if (areaMap.get(aid) != null) {
            city = areaMap.get(aid);
        }

        aid = jo.optString("receiver_town_id");
        if (areaMap.get(aid) != null) {
            town = areaMap.get(aid);
        }

        aid = jo.optString("receiver_street_id");
        if (areaMap.get(aid) != null) {
            street = areaMap.get(aid);
        }

        receiver_address = jo.optString("receiver_address");
    }

    public String getAllAddress() {
        StringBuilder sb = new StringBuilder();
        // Country is left out of the joined text. Each later part is prefixed with a space, and
        // trim drops the leading space when province is null, so only city "A" and address "B"
        // give "A B".
        if (provice != null) {
            sb.append(provice.area_name);
        }
        if (city != null) {
            sb.append(" ").append(city.area_name);
        }
        if (town != null) {
            sb.append(" ").append(town.area_name);
        }
        if (street != null) {
            sb.append(" ").append(street.area_name);
        }
        if (!TextUtils.isEmpty(receiver_address)) {
            sb.append(" ").append(receiver_address);
        }
        return sb.toString().trim();
    }


    public int mStatus;
    public boolean mIsCheck;
}
