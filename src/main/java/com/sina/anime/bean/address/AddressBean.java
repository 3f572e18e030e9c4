/*
 * Holds one shipping address: parse fills the receiver fields and resolves each region ID against
 * a caller-supplied map of AreaBean objects, getAllAddress joins the resolved names with the
 * street detail, and getWebViewAddressJSON wraps that text with the ID, name and phone in a JSON
 * string.
 */
package com.sina.anime.bean.address;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class AddressBean implements Serializable {

    /**
     * mStatus and isAddressDialogNeedUpdata are not touched by any method here.
     */
    public int mStatus;
    public boolean isAddressDialogNeedUpdata;

    public String user_id;
    public boolean isChecked;
    public String address_id;
    public String address_name;
    public String receiver_name;
    public String receiver_tel;
    public String receiver_address = "";
    /**
     * The country is resolved by parse but left out of getAllAddress.
     */
    public AreaBean contry;
    public AreaBean provice;
    public AreaBean city;
    public AreaBean town;
    public AreaBean street;

    /**
     * Joins the province, city, town and street names and receiver_address with single spaces,
     * skipping null levels and an empty address; trim drops the leading space when province is
     * missing, so city "A" with address "B" gives "A B".
     */
    public String getAllAddress(){
        StringBuilder stringBuilder = new StringBuilder();
        if(provice != null){
            stringBuilder.append(provice.area_name);
        }
        if(city != null){
            stringBuilder.append(" ").append(city.area_name);
        }
        if(town != null){
            stringBuilder.append(" ").append(town.area_name);
        }
        if(street != null){
            stringBuilder.append(" ").append(street.area_name);
        }
        if(!TextUtils.isEmpty(receiver_address)){
            stringBuilder.append(" ").append(receiver_address);
        }
        return stringBuilder.toString().trim();
    }

    /**
     * Any exception while building the object is swallowed and yields an empty string.
     */
    public String getWebViewAddressJSON(){
        try{
            JSONObject object = new JSONObject();
            object.put("id",address_id);
            object.put("address",getAllAddress());
            object.put("receiver_name",receiver_name);
            object.put("receiver_tel",receiver_tel);
            return object.toString();
        }catch (Exception e){

        }
        return "";
    }

    /**
     * Both arguments must be non-null: jsonObject is read at once, and allAreaBeans whenever a
     * region ID is present.
     */
    public void parse(JSONObject jsonObject, HashMap<String, AreaBean> allAreaBeans){
        address_id = jsonObject.optString("address_id");
        address_name = jsonObject.optString("address_name");
        user_id = jsonObject.optString("user_id");
        receiver_name = jsonObject.optString("receiver_name");
        // Any other value, including a missing key read as 0, clears isChecked.
        int default_status = jsonObject.optInt("default_status");//1默认
        if(default_status == 1){
            isChecked = true;
        }else {
            isChecked = false;
        }

        if(receiver_name == null){
            receiver_name = "";
        }
        receiver_tel = jsonObject.optString("receiver_tel");
        if(receiver_tel == null){
            receiver_tel = "";
        }

        String receiver_country_id = jsonObject.optString("receiver_country_id");
        // An empty ID or "0" means the level is unset; an ID missing from the map also leaves the
        // field at its previous value, so a reused instance can keep an old region. The same check
        // repeats for each level below.
        if(!TextUtils.isEmpty(receiver_country_id) && !receiver_country_id.equals("0")){
            if(allAreaBeans.get(receiver_country_id) != null){
                contry = allAreaBeans.get(receiver_country_id);
            }
        }

        String receiver_provice_id = jsonObject.optString("receiver_provice_id");
        if(!TextUtils.isEmpty(receiver_provice_id) && !receiver_provice_id.equals("0")){
            if(allAreaBeans.get(receiver_provice_id) != null){
                provice = allAreaBeans.get(receiver_provice_id);
            }
        }

        String receiver_city_id = jsonObject.optString("receiver_city_id");
        if(!TextUtils.isEmpty(receiver_city_id) && !receiver_city_id.equals("0")){
            if(allAreaBeans.get(receiver_city_id) != null){
                city = allAreaBeans.get(receiver_city_id);
            }
        }

        String receiver_town_id = jsonObject.optString("receiver_town_id");
        if(!TextUtils.isEmpty(receiver_town_id) && !receiver_town_id.equals("0")){
            if(allAreaBeans.get(receiver_town_id) != null){
                town = allAreaBeans.get(receiver_town_id);
            }
        }

        String receiver_street_id = jsonObject.optString("receiver_street_id");
        if(!TextUtils.isEmpty(receiver_street_id) && !receiver_street_id.equals("0")){
            if(allAreaBeans.get(receiver_street_id) != null){
                street = allAreaBeans.get(receiver_street_id);
            }
        }

        // A missing receiver_address becomes an empty string, which getAllAddress then skips.
        receiver_address = jsonObject.optString("receiver_address");
    }
}
