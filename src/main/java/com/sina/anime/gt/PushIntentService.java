/*
 * Receives Getui push SDK callbacks and turns each pass-through payload into a local notification.
 * onReceiveMessageData decodes the payload bytes, and parsePayLoad parses them as JSON into a
 * PushBean. setNotification then builds a notification whose tap opens PushTransferActivity with
 * the bean under "pushextra". A new client id triggers alias binding through LoginHelper, and the
 * returned bind code is mapped to a string resource for logging. The notification manager is
 * cached in a field after first use, while the builder is rebuilt for each message.
 */
package com.sina.anime.gt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.PushTransferActivity;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.LogUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */

public class PushIntentService extends GTIntentService {
    private static final String TAG = "PUSH_LOG";
    /**
     * One channel id is shared by every notification this service posts.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "1";
    private static final String NOTIFICATION_CHANNEL_NAME = "wbdmapp";


    /**
     * Reassigned for each notification, so the field holds only the most recent builder.
     */
    private NotificationCompat.Builder nmBuilder;
    private NotificationManager nmManager;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtils.log(TAG, "onReceiveServicePid: " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.log(TAG, "onReceiveClientId cid: " + clientid);
        LoginHelper.bindPushAlias();
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        {
            String appid = msg.getAppid();
            String taskid = msg.getTaskId();
            String messageid = msg.getMessageId();
            byte[] payload = msg.getPayload();
            String pkg = msg.getPkgName();
            String cid = msg.getClientId();

            String payloadData = "null";
            if (payload != null) {
                // Decoded with the platform default charset.
                payloadData = new String(payload);
                // JSON errors are swallowed inside parsePayLoad, so the feedback call below still
                // runs for malformed payloads and for a null payload.
                parsePayLoad(payloadData);
            }
            LogUtils.log(TAG, "onReceiveMessageData appid: " + appid + " taskid: " + taskid + " messageid: " + messageid + " pkgname: " + pkg + " cip: " + cid + " payload: " + payloadData);
            PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90009);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtils.log(TAG, "onReceiveOnlineState cid 离线上线通知 " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        int action = cmdMessage.getAction();
        // The action code selects the concrete message type to cast to: 10010 is handled as a bind
        // result and 10011 as an unbind result. Other actions are only logged.
        if (action == 10010) {
            bindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            UnBindAliasCmdMessage unBindAliasCmdMessage = (UnBindAliasCmdMessage) cmdMessage;
            LogUtils.log(TAG, "onReceiveCommandResult UnBindAliasCmdMessage code: " + unBindAliasCmdMessage.getCode() + " sn: " + unBindAliasCmdMessage.getSn());
        } else {
            LogUtils.log(TAG, "onReceiveCommandResult action: " + action + " msg: " + cmdMessage);
        }
    }

    private void bindAliasResult(BindAliasCmdMessage cmdMessage) {
        String sn = cmdMessage.getSn();
        String code = cmdMessage.getCode();

        int text = R.string.bind_alias_unknown_exception;
        // The code string must be numeric. Numeric codes not listed, for example 30004, keep the
        // unknown-exception text.
        switch (Integer.parseInt(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;

            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;

            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;

            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;

            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;

            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;

            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;

            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;

            default:
                break;
        }

        LogUtils.log(TAG, "onReceiveCommandResult bindAlias sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * 获取打开推送的Intent
     *
     * @param context context
     * @param pushBean 推送参数
     * @return Intent
     */
    private Intent getIntent(Context context, PushBean pushBean) {
        // The explicit class sets the target component, and the custom action string goes along
        // with it.
        Intent push = new Intent("android.intent.action.PUSH");
        push.setClass(context, PushTransferActivity.class);
        // The intent is launched outside an activity, through a PendingIntent from a service, so
        // NEW_TASK is set.
        push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        push.putExtra("pushextra", pushBean);
        return push;
    }

    /**
     * 解析payload 并发送推送通知
     *
     * @param payloadData payloadData
     */
    private void parsePayLoad(String payloadData) {
        if (!StringUtils.isEmpty(payloadData)) {
            JSONObject payloadObj = null;
            try {
                // Surrounding whitespace is trimmed before parsing. Invalid JSON drops the message
                // without a notification.
                payloadObj = new JSONObject(payloadData.trim());
                PushBean pushBean = PushBean.parsePayLoad(payloadObj);
                setNotification(pushBean);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * 设置通知
     *
     * @param bean bean
     **/
    public void setNotification(PushBean bean) {
        if (nmManager == null) {
            nmManager = (NotificationManager) WeiBoAnimeApplication.gContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Intent intent = getIntent(this, bean);
        // A random request code per message gives each PendingIntent and notification a distinct
        // id. Without it, FLAG_UPDATE_CURRENT would replace an earlier notification's extras, and
        // notify would replace the earlier notification.
        int requestCode = UUID.randomUUID().hashCode();
        PendingIntent pIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bitmap = BitmapFactory.decodeResource(WeiBoAnimeApplication.gContext.getResources(), R.mipmap.ic_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change that channel's
            // importance, so repeating this call for each message is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            nmManager.createNotificationChannel(notificationChannel);
        }
        nmBuilder = new NotificationCompat.Builder(WeiBoAnimeApplication.gContext, NOTIFICATION_CHANNEL_ID)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setLargeIcon(bitmap)
            .setSmallIcon(R.drawable.push_small)
            .setColor(getResources().getColor(R.color.text_color_normal))
            .setTicker(bean.message)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(bean.message))
            .setContentTitle(bean.title)
            .setContentText(bean.message)
            .setContentIntent(pIntent)
            .setAutoCancel(true);

        // 发送通知
        if (nmBuilder != null && nmManager != null) {
            Notification nm = nmBuilder.build();
            nmManager.notify(requestCode, nm);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        LogUtils.log(TAG, "onNotificationMessageArrived");
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        LogUtils.log(TAG, "onNotificationMessageClicked");
    }
}
