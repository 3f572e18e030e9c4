/*
 * Holds one delivery template read from JSON. Missing string keys become empty strings and missing
 * numbers become 0.
 */
package com.tortetor.agg.http.bean.spu;

import org.json.JSONObject;

public class DeryBean {
  public String template_id;
  public String template_name;
  public String valua_type;
  public String template_desc;
  public int is_free;
  public int template_status;
  public long create_time;
  public long update_time;

  /**
   * Fills this instance and returns nothing, so callers construct the bean first and keep their
   * own reference. A null json throws NullPointerException.
   */
  public void parse(JSONObject json) {
    template_id = json.optString("template_id");
    template_name = json.optString("template_name");
    valua_type = json.optString("valua_type");
    template_desc = json.optString("template_desc");
    is_free = json.optInt("is_free");
    template_status = json.optInt("template_status");
    create_time = json.optLong("create_time");
    update_time = json.optLong("update_time");
  }
}
