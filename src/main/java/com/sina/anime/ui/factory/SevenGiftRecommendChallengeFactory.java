/*
 * Shows one task of the seven-day gift challenge per row and lets the user claim its reward. The
 * factory claims WelfareTaskItemBean entries. Its public welfareItemBean must be set by the owner,
 * since every click reads its create_day and today_index for logging and is dropped while it is
 * null. onSetData draws the icon, the award text and the status, and setBtnState turns the task's
 * status into text, colours, a faded look and whether the row can be clicked. A click runs
 * claimTaskReward, which logs, locks the row and calls SignApi.completeTask; on success it updates
 * the bean and redraws the row from it.
 */
package com.sina.anime.ui.factory;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sina.anime.R;
import com.sina.anime.bean.sign.WelfareItemBean;
import com.sina.anime.bean.sign.WelfareTaskItemBean;
import com.sina.anime.control.sign.SignUiHelper;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.SignApi;
import callback.ParserSubscriber;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class SevenGiftRecommendChallengeFactory extends AssemblyRecyclerItemFactory {
    public WelfareItemBean welfareItemBean;

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_seven_gift_recommend_challenge, parent);
    }

    @Override
    public boolean isTarget(Object itemObject) {
        return itemObject instanceof WelfareTaskItemBean;
    }

    class Item extends AssemblyRecyclerItem<WelfareTaskItemBean> {
        ImageView img;
        TextView progress;
        TextView tv1, tv2;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            img = (ImageView) findViewById(R.id.img);
            progress = (TextView) findViewById(R.id.progress);
            tv1 = (TextView) findViewById(R.id.tv1);
            tv2 = (TextView) findViewById(R.id.tv2);
            // The context captured here is later used to show the loading dialog.
            getItemView().setOnClickListener(v -> claimTaskReward(context, v));
        }

        private void claimTaskReward(Context context, View view) {
            // Rapid repeated taps are dropped before anything is logged or sent.
            if (ClickUtils.isFastClick()) return;
            if (welfareItemBean == null) return;
            WelfareTaskItemBean taskItemBean = getData();
            new PointLogBuilder("02030004")
                    .setKeys("start_date", "user_day", "task_name", "welfare_name")
                    .setValues(DateTimeUtils.formatDate(DateTimeUtils.parseCompactDate(welfareItemBean.create_day)), String.valueOf(welfareItemBean.today_index + 1), taskItemBean.task_name, SignUiHelper.getAwardDesc(taskItemBean))
                    .upload();
            // Disabling the row before the request stops a second claim while this one is in
            // flight. The error path re-enables it, and the success path leaves the enabled state
            // to setBtnState.
            getItemView().setEnabled(false);


            Dialog loadingDialog = DiaLogHelper.showCirleLoadingDialog(context);
            // The user cannot dismiss the loading dialog, so it stays until the request calls
            // back.
            loadingDialog.setCancelable(false);
            SignApi signApi = new SignApi(null);
            signApi.completeTask(new ParserSubscriber<ObjectBean>() {
                @Override
                protected void onError(@NonNull ApiException e) {
                    loadingDialog.dismiss();
                    ToastUtils.showShort(e.getMessage());
                    getItemView().setEnabled(true);
                }

                @Override
                protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                    loadingDialog.dismiss();
                    // The bean is changed in place, so the new status is still there when this row
                    // is bound again, without reloading the list.
                    taskItemBean.finish();
                    setBtnState(taskItemBean);

                    // A second event with the same keys and values is logged only after the claim
                    // succeeds.
                    new PointLogBuilder("02030005")
                            .setKeys("start_date", "user_day", "task_name", "welfare_name")
                            .setValues(DateTimeUtils.formatDate(DateTimeUtils.parseCompactDate(welfareItemBean.create_day)), String.valueOf(welfareItemBean.today_index + 1), taskItemBean.task_name, SignUiHelper.getAwardDesc(taskItemBean))
                            .upload();
                }
            }, taskItemBean.task_type);
        }

        @Override
        protected void onSetData(int i, WelfareTaskItemBean taskItemBean) {
            img.setImageResource(SignUiHelper.getSevenIcon(taskItemBean.award_type, true));
            tv1.setText(SignUiHelper.getAwardDesc(taskItemBean));

            setBtnState(taskItemBean);
        }

        private void setBtnState(WelfareTaskItemBean taskItemBean) {
            // All four views are reset to full opacity first, because a recycled holder may still
            // carry the 0.5 fade from a claimed task.
            tv1.setAlpha(1f);
            tv2.setAlpha(1f);
            img.setAlpha(1f);
            progress.setAlpha(1f);
            // Of these three statuses, only complete-but-unclaimed enables the row, so a click can
            // start a claim only in that state.
            switch (taskItemBean.getTaskStatus()) {
                case WelfareTaskItemBean.TASK_STATE_COMPLETE_AND_GET:
                    tv2.setBackgroundResource(R.drawable.bg_seven_gift_recommend_challenge_todo);
                    tv2.setText("领取成功");
                    tv2.setTextColor(0xFFFF6680);
                    getItemView().setEnabled(false);
                    tv2.setAlpha(0.5f);
                    tv1.setAlpha(0.5f);
                    img.setAlpha(0.5f);
                    progress.setAlpha(0.5f);
                    progress.setVisibility(View.VISIBLE);
                    // A claimed task shows task_num over itself, for example 3/3.
                    progress.setText(taskItemBean.task_num + "" + "/" + taskItemBean.task_num);
                    break;
                case WelfareTaskItemBean.TASK_STATE_NOT_COMPLETE:
                    tv2.setBackgroundResource(R.drawable.bg_seven_gift_recommend_challenge_ing);
                    tv2.setText(taskItemBean.task_name);
                    tv2.setTextColor(0xFFED7200);
                    getItemView().setEnabled(false);
                    progress.setVisibility(View.VISIBLE);
                    // An unfinished task shows progress as complete_times over task_num; for
                    // example, 1 of 3 done gives 1/3.
                    progress.setText(taskItemBean.complete_times + "" + "/" + taskItemBean.task_num);
                    break;
                case WelfareTaskItemBean.TASK_STATE_COMPLETE_NOT_GET:
                    tv2.setBackgroundResource(R.drawable.bg_seven_gift_recommend_challenge_todo);
                    tv2.setText("领取奖励");
                    tv2.setTextColor(0xFFFF6680);
                    getItemView().setEnabled(true);
                    progress.setVisibility(View.VISIBLE);
                    progress.setText(taskItemBean.task_num + "" + "/" + taskItemBean.task_num);
                    break;
            }
        }
    }
}
