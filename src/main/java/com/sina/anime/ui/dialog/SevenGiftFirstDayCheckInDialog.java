/*
 * Performs the newcomer check-in for the first day of a welfare list, then shows a non-cancelable
 * dialog with up to two award images. autoCheckInFirstDay acts only when the first item needs a
 * check-in today. When the request succeeds, it posts a completion event, uploads a statistics
 * log, and queues a dialog built from that item. The item reaches the dialog as a Serializable
 * argument, which configView reads back.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.sign.WelfareItemBean;
import com.sina.anime.bean.sign.WelfareListBean;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.rxbus.EventWelfareComplete;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.DateTimeUtils;

import app.image.ImageLoader;
import app.api.SignApi;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class SevenGiftFirstDayCheckInDialog extends BaseDialog {
    public static void autoCheckInFirstDay(SignApi signApi, WelfareListBean bean) {
        // Only the first list entry is checked. An empty list, or a first entry that does not need
        // a check-in, sends no request and shows nothing.
        if (!bean.welfareItemBeanList.isEmpty() && bean.welfareItemBeanList.get(0).todayNeedCheckIn()) {
            WelfareItemBean welfareItemBean = bean.welfareItemBeanList.get(0);
            signApi.fetchNewcomerCheckin(new ParserSubscriber<ObjectBean>() {
                @Override
                protected void onSuccess(@NonNull ObjectBean data, CodeMsgBean codeMsg) {
                    RxBus.post(new EventWelfareComplete());
                    // The logged day is one-based: a today_index of 0 is logged as "1".
                    new PointLogBuilder("02030003")
                            .setKeys("start_date", "user_day")
                            .setValues(DateTimeUtils.formatDate(DateTimeUtils.parseCompactDate(welfareItemBean.create_day)), String.valueOf(welfareItemBean.today_index + 1))
                            .upload();
                    // The dialog is handed to DialogQueue instead of being shown directly. A
                    // failed request takes the empty onError path and shows nothing.
                    DialogQueue.getInstance().add(SevenGiftFirstDayCheckInDialog.newInstance(welfareItemBean)).show();
                }

                @Override
                protected void onError(@NonNull ApiException ex) {

                }
            });
        }
    }

    public static SevenGiftFirstDayCheckInDialog newInstance(WelfareItemBean item) {
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        SevenGiftFirstDayCheckInDialog fragment = new SevenGiftFirstDayCheckInDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configWindow(Window window) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_seven_gift_first_day_check_in;
    }

    @Override
    protected void configView(View v) {
        setCancelable(false);
        WelfareItemBean item = (WelfareItemBean) getArguments().getSerializable("item");
        // With one award, the second image view is hidden. With no awards, neither image is loaded
        // and img2 keeps the visibility set in the layout.
        if (item.awardList.size() > 0) {
            ImageLoader.loadSimple(getContext(), item.awardList.get(0).award_img, 0, (ImageView) v.findViewById(R.id.img1));
            if (item.awardList.size() > 1) {
                ImageLoader.loadSimple(getContext(), item.awardList.get(1).award_img, 0, (ImageView) v.findViewById(R.id.img2));
            } else {
                v.findViewById(R.id.img2).setVisibility(View.GONE);
            }
        }
        findViewById(R.id.btn).setOnClickListener(this::onBtnClicked);
    }

    private void onBtnClicked(View view) {
        dismiss();
    }
}
