/*
 * Builds the display row for a blind-box purchase queue. parse reads the queue position and
 * status, then resolves each id in "user_queue" to a profile in the "user_list" map. It then trims
 * that list for display and places the current user, taken from UserDataHelper, at the end.
 * Without a JSON object the row is just the current user, and isMyTurn is true.
 */
package com.tortetor.agg.http.bean.spu;

import android.text.TextUtils;

import com.tortetor.agg.user.UserDataHelper;
import com.tortetor.common.db.UserBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class BlindBoxQueueBean implements Serializable, Parser<BlindBoxQueueBean> {
  /**
   * The true default is overwritten by optBoolean, which gives false when the key is missing.
   */
  public boolean        box_open_status = true;
  public String         site_image;
  public boolean        isMyTurn;
  public boolean        isMiddleBoxSaleEnd;
  public ArrayList<QueueUserBean> queueUserList = new ArrayList<>();
  private int           user_queue_total;
  private int           user_queue_index;

  @Override
  public BlindBoxQueueBean parse(Object obj, Object... objects) throws Exception {
    if(obj != null && obj instanceof JSONObject) {
      JSONObject dataJson = (JSONObject) obj;
      box_open_status = dataJson.optBoolean("box_open_status");

      user_queue_total = dataJson.optInt("user_queue_total");
      // A missing index reads as 0, which makes isMyTurn true below.
      user_queue_index = dataJson.optInt("user_queue_index");
      int box_status = dataJson.optInt("box_status"); // 中盘盲盒售卖情况：2 为已售罄
      isMiddleBoxSaleEnd = (box_status == 2);

      site_image = dataJson.optString("site_image");
      JSONArray userQueueJsonArray = dataJson.optJSONArray("user_queue");
      JSONObject userlist = dataJson.optJSONObject("user_list");

      if(userQueueJsonArray != null && userQueueJsonArray.length() > 0) {
        for(int i = 0; i < userQueueJsonArray.length(); i++) {
          // Non-string entries are skipped.
          if(userQueueJsonArray.opt(i) != null && userQueueJsonArray.opt(i) instanceof String) {
            String userId = (String) userQueueJsonArray.opt(i);
            // An id with no entry in user_list still adds a bean, whose fields stay null because
            // QueueUserBean.parse ignores a null object.
            if(userlist != null && !TextUtils.isEmpty(userId)) {
              JSONObject userJson = userlist.optJSONObject(userId);
              QueueUserBean bean = new QueueUserBean();
              bean.parse(userJson, site_image);
              queueUserList.add(bean);
            }
          }
        }
      }

      isMyTurn = (user_queue_index == 0);

      UserBean userBean = UserDataHelper.getUserBean();
      QueueUserBean userTempBean = new QueueUserBean(userBean.userId, userBean.userNickname,
          userBean.userAvatar);

      // For index 0 to 3, the first index+1 users are kept and the last is replaced by the current
      // user. For example, index 2 with five users queued gives [u0, u1, me]. If fewer users are
      // listed, nothing is trimmed and the current user is not added.
      if(user_queue_index >= 0 && user_queue_index <= 3) {
        if(queueUserList.size() >= user_queue_index + 1) {
          List<QueueUserBean> temp = queueUserList.subList(0, user_queue_index + 1);
          queueUserList = new ArrayList<>(temp);
          queueUserList.set(queueUserList.size() - 1, userTempBean);
        }
      } else if(user_queue_index >= 4) {
        if(queueUserList.size() >= 2) {
          List<QueueUserBean> temp = queueUserList.subList(0, 2);
          queueUserList = new ArrayList<>(temp);

          // '+'字样
          QueueUserBean queueUserBean = new QueueUserBean();
          queueUserBean.isNumMode = true;
          // For example, index 50 gives "+48" and index 101 gives "+99". Anything above 101 shows
          // "99+".
          if(user_queue_index <= 101) {
            // 隐藏的排队人数（前两位已显示）
            queueUserBean.hideNumText = "+" + (user_queue_index - 2);
          } else if(user_queue_index > 101) {
            queueUserBean.hideNumText = "99+";
          }
          queueUserList.add(queueUserBean);
          queueUserList.add(userTempBean);
        }
      }

      // 队列为空，只有自己
      if(queueUserList.size() == 0) {
        queueUserList.add(userTempBean);
        isMyTurn = true;
      }

    } else {
      UserBean userBean = UserDataHelper.getUserBean();
      QueueUserBean userTempBean = new QueueUserBean(userBean.userId, userBean.userNickname,
          userBean.userAvatar);

      queueUserList.add(userTempBean);

      isMyTurn = true;
    }

    return this;
  }
}
