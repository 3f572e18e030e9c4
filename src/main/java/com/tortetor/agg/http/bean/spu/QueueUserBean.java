/*
 * Holds one slot in the blind-box queue row. The slot is either a user with id, nickname and
 * avatar, or, when isNumMode is set, a count marker whose text is in hideNumText.
 */
package com.tortetor.agg.http.bean.spu;

import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class QueueUserBean implements Serializable {
  public String user_id, user_nickname, user_avatar;

  public boolean isNumMode;
  public String hideNumText;

  public QueueUserBean() {
  }

  /**
   * Used for the current user, whose avatar is stored as given, without URL expansion.
   */
  public QueueUserBean(String user_id, String user_nickname, String user_avatar) {
    this.user_id = user_id;
    this.user_nickname = user_nickname;
    this.user_avatar = user_avatar;
  }

  /**
   * A null json leaves every field null. Otherwise the avatar path is made a full URL against
   * site_image.
   */
  public void parse(JSONObject json, String site_image) {
    if (json != null) {
      user_id = json.optString("user_id");
      user_nickname = json.optString("user_nickname");
      user_avatar = json.optString("user_avatar");
      user_avatar = ImageUrlUtils.fullUrl(user_avatar, site_image);
    }
  }
}
