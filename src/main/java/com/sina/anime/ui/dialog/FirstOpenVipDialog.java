/*
 * Queues a one-time VIP renewal prompt per user id, with title and description taken from the
 * recommendation bean, and shows it through the app's dialog queue. show first checks a persisted
 * string of user ids and records the current one. It then configures a NormalDialog with two
 * callbacks that upload point logs. The second callback also opens OpenVIPActivity.
 */
package com.sina.anime.ui.dialog;

import androidx.collection.ArrayMap;

import com.sina.anime.bean.recommend.TextRecommendBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.control.dialog.DialogQueueBundle;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.fragment.recommend.RecommendFragment;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.SpUtils;

public class FirstOpenVipDialog {
    /**
     * key:用userId 为Key
     */
    private static ArrayMap<String, Boolean> dialogShowed = new ArrayMap<>();

    /**
     * 当前用户未展示过时加入弹窗队列
     *
     * @param welfareBean
     */
    public static void show(TextRecommendBean welfareBean) {
        // Stored ids are wrapped as |id| so the contains check matches whole ids only. With
        // "|42|", user 4 does not match, user 42 returns early, and adding user 7 gives "|42||7|".
        // The id is saved before queuing, so a prompt the queue never shows is not retried.
        String sp = SpUtils.getInstance().getString("fist_open_vip_welfare", "");

        String userId = LoginHelper.getUserId();
        if (sp.contains("|" + userId + "|")) {
            return;
        } else {
            SpUtils.getInstance().putString("fist_open_vip_welfare", sp + "|" + userId + "|");
        }
        dialogShowed.put(userId, true);

        NormalDialog.Setting setting = new NormalDialog.Setting();
        setting.btn1 = "狠心拒绝";
        setting.btn2 = "立即续费";
        setting.text1 = welfareBean.getText("fist_open_vip_welfare_dialog_title", "");
        setting.text2 = welfareBean.getText("fist_open_vip_welfare_dialog_desc", "");
        setting.textColor1 = 0xFFFF6680;
        setting.textColor2 = 0xFF333333;
        setting.textSize1 = 18;
        setting.textSize2 = 16;
        setting.btnStyle1 = NormalDialog.Setting.getStorkCCBtn();
        setting.btnStyle2 = NormalDialog.Setting.getBgRedBtn();

        NormalDialog normalDialog = NormalDialog.newInstance(setting,
                view -> {
                    PointLogBuilder.build("02023106").upload();
                },
                view -> {
                    PointLogBuilder.build("02023105").upload();
                    OpenVIPActivity.launch(AppManager.getAppManager().currentActivity(), "", "5", false);
                });

        // The queue bundle carries the simple class names of NativeMainActivity and
        // RecommendFragment as its include settings.
        DialogQueueBundle bundle = DialogQueue.buildBundle(normalDialog)
                .setIncludeActivity(NativeMainActivity.class.getSimpleName())
                .setIncludeFragment(RecommendFragment.class.getSimpleName());
        DialogQueue.getInstance().add(bundle).show();
        // The display event is uploaded as soon as the dialog is added to the queue, not when it
        // actually appears.
        PointLogBuilder.build("02023104").upload();
    }
}
