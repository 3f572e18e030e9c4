/*
 * Receives JPush broadcasts, logs the extras of each one and branches on the action. Only an
 * opened notification does more than log: its EXTRA JSON becomes a PushBean that is posted on
 * RxBus as event 0. Any exception during handling, such as a null bundle or bad JSON, is caught
 * and logged.
 */
package com.sina.anime.jg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.anime.rxbus.RxBusEvent;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JgReceiver extends BroadcastReceiver {
    private static final String TAG = JgReceiver.class.getSimpleName();


    /**
     * Builds one "key:…, value:…" line per extra for logging and reads each known key with its own
     * getter: the notification id as int, the connection flag as boolean, EXTRA expanded into one
     * line per JSON field, and the rest as strings. bundle must be non-null.
     */
    private static String formatBundle(Bundle bundle){
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")){
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }else if (key.equals("cn.jpush.android.EXTRA")){
                // An empty or absent EXTRA adds no line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.info(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each field repeats the outer key: EXTRA {"ct":1} yields
                        // "key:cn.jpush.android.EXTRA, value: [ct - 1]".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Bad JSON drops only the EXTRA lines; the other keys still appear.
                    LogUtils.error(TAG, "Get message extra JSON error!");
                }

            } else {
                // Non-string values print as null, since Bundle.getString returns null on a type
                // mismatch.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // The extras string is built before logging, so a null bundle throws here and skips
            // every branch.
            LogUtils.debug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.debug(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的通知");

                // Reads 0 when the id is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.debug(TAG, "[MyReceiver] 用户点击打开了通知");
                String data = bundle.getString("cn.jpush.android.EXTRA");
                LogUtils.error(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", EXTRA: " + data);

                // A missing or malformed EXTRA throws here, so nothing is posted.
                JSONObject json = new JSONObject(data);
                // This parse is only for the log; the posted bean is a separate instance.
                LogUtils.error(TAG, new PushBean().parse(json).toString());
                //发送跳转事件
                RxBus.post(
                        new RxBusEvent().setEvent(0,
                        new PushBean().parse(json)));

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.debug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Read from the intent itself, and false when absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.warn(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                LogUtils.debug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            LogUtils.error(TAG, "获取bundle 失败--"+e.getMessage());
        }

    }

}
