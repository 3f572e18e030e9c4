/*
 * Holds one free-shipping rule linked to a delivery template through delivery_tplid. area_ids is
 * kept as the raw string.
 */
package com.tortetor.agg.http.bean.spu;

import org.json.JSONObject;

public class DeryFreeBean {
  public String free_id;
  public String area_ids;
  public String delivery_tplid;
  public int free_type;
  public int free_amount;
  public int free_status;
  public long create_time;
  public long update_time;

  /**
   * Fields default to "" or 0 when keys are missing, and a null json throws NullPointerException.
   */
  public void parse(JSONObject json) {
    free_id = json.optString("free_id");
    delivery_tplid = json.optString("delivery_tplid");
    area_ids = json.optString("area_ids");
    free_type = json.optInt("free_type");
    free_amount = json.optInt("free_amount");
    free_status = json.optInt("free_status");
    create_time = json.optLong("create_time");
    update_time = json.optLong("update_time");
  }
}
