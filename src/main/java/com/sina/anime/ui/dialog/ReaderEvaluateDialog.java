/*
 * Shows a three-choice rating prompt for a comic and sends the chosen rating. The static show
 * method checks a local log keyed by comic id. It opens the dialog at most once per three-day
 * window, saves a new log row and uploads a statistics event. When the view is configured, the
 * bean is read back from the fragment arguments, and setEvaluate marks the current choice and
 * binds the three buttons. A click goes through onClick, which requires login and sends the
 * rating; on success it updates the bean, reselects the buttons, posts the bean on RxBus and
 * closes the dialog one second later.
 */
package com.sina.anime.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.comic.ComicEvaluateBean;
import com.sina.anime.db.ReaderEvaluateLogBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.FakeBoldTextView;

import app.api.ComicRequest;

import data.orm.DbHelper;

import callback.ParserSubscriber;

import java.util.List;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ReaderEvaluateDialog extends BaseDialog {
    private FakeBoldTextView evaluateVeryGood;
    private FakeBoldTextView evaluateGood;
    private FakeBoldTextView evaluateBad;
    /**
     * Read from the arguments in configView, and used by onCancel for the comic id of the cancel
     * event.
     */
    private ComicEvaluateBean evaluate;

    /**
     * Each of the three click handlers maps its button to a fixed rating code: 1, 2 or 3. These
     * are the same codes setEvaluate compares against admire_no. The view argument is not used.
     */
    private void onVeryGoodClick(ComicEvaluateBean evaluate, View view) {
        onClick(evaluate, 1);


    }

    private void onGoodClick(ComicEvaluateBean evaluate, View view) {
        onClick(evaluate, 2);


    }

    private void onBadClick(ComicEvaluateBean evaluate, View view) {
        onClick(evaluate, 3);


    }

    /**
     * Must run before setEvaluate, which uses all three views, and configView keeps that order.
     */
    private void initView() {
        evaluateVeryGood = findViewById(R.id.evaluateVeryGood);
        evaluateGood = findViewById(R.id.evaluateGood);
        evaluateBad = findViewById(R.id.evaluateBad);
    }


    /**
     * Carries the bean in the arguments bundle under the key "evaluate", which configView reads
     * back, so the bean survives the fragment being recreated from its arguments.
     */
    private static ReaderEvaluateDialog newInstance(ComicEvaluateBean evaluate) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("evaluate",evaluate);
        ReaderEvaluateDialog dialog = new ReaderEvaluateDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private void onClick(ComicEvaluateBean evaluate, int result) {
        // Quick repeated taps are dropped by the ClickUtils check. Tapping the choice already
        // stored in admire_no does nothing, so with admire_no 2 only the buttons for codes 1 and 3
        // go further. The statistics event is uploaded before login is launched, so it is sent
        // whatever the login outcome.
        if(!ClickUtils.isFastClick()){
            if(evaluate.admire_no == result){
                return;
            }
            PointLogBuilder.build("07100005")
                    .setKeys("comic_id","stutas")
                    .setValues(evaluate.comicId,result)
                    .upload();
            // sendAdmire is called only inside onLoginSuccess, so no rating is sent unless that
            // callback fires.
            LoginHelper.launch(getContext(), null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    // The loading dialog covers the request and is dismissed on both the error
                    // path and the success path.
                    Dialog dialog= DiaLogHelper.showCirleLoadingDialog(getContext());
                    new ComicRequest(ReaderEvaluateDialog.this).sendAdmire(evaluate.comicId, result, new ParserSubscriber<ObjectBean>() {
                        @Override
                        protected void onError(@NonNull ApiException ex) {
                            dialog.dismiss();
                            ToastUtils.showShort(ex.getMessage());
                        }

                        @Override
                        protected void onSuccess(@NonNull ObjectBean ob, CodeMsgBean codeMsgBean) {
                            dialog.dismiss();
                            // The bean is changed in place and passed to setEvaluate, which moves
                            // the selection to the new choice and rebinds the listeners to the
                            // same object. That object is then posted on RxBus for other
                            // subscribers.
                            evaluate.setAdmireNo(result);
                            setEvaluate(evaluate);
                            RxBus.post(evaluate);
                            // All three buttons stop taking clicks, so no second rating can be
                            // sent during the one-second wait before the dialog closes.
                            evaluateVeryGood.setClickable(false);
                            evaluateGood.setClickable(false);
                            evaluateBad.setClickable(false);

                            if(mRootView != null){
                                // The delayed close goes through dismissIfShowing, so nothing
                                // happens if the dialog was already closed within that second.
                                mRootView.postDelayed(() -> dismissIfShowing(),1000);
                            }
                        }
                    });
                }
            });
        }
    }

    private void dismissIfShowing() {
        if(isShowing()){
            dismiss();
        }
    }

    /**
     * The listener lambdas capture the bean passed here. After a rating succeeds, later clicks
     * therefore compare against the updated admire_no.
     */
    private void setEvaluate(ComicEvaluateBean evaluate) {
        evaluateVeryGood.setSelected(evaluate.admire_no == 1);
        evaluateGood.setSelected(evaluate.admire_no == 2);
        evaluateBad.setSelected(evaluate.admire_no == 3);
        evaluateVeryGood.setOnClickListener(view -> onVeryGoodClick(evaluate,view));
        evaluateGood.setOnClickListener(view -> onGoodClick(evaluate,view));
        evaluateBad.setOnClickListener(view -> onBadClick(evaluate,view));
    }


    public static boolean show(ComicEvaluateBean evaluate,FragmentManager manager) {
        // Only the time of the first returned row is used. With no rows, lastShowTime stays 0, the
        // elapsed time is the whole current epoch time, and the dialog is shown.
        List<ReaderEvaluateLogBean> logs = DbHelper.find(ReaderEvaluateLogBean.class,"COMIC_ID=?",evaluate.comicId);
        long lastShowTime = 0;
        if(logs!=null && !logs.isEmpty()){
            // The threshold 259200000 is 3 × 24 × 3600 × 1000 ms. A row written two days earlier
            // gives about 172800000, so show returns false and logs nothing.
            lastShowTime = logs.get(0).time;
        }
        // show again only after three days have passed
        if(System.currentTimeMillis() - lastShowTime > 259200000L){
            newInstance(evaluate).show(manager,"ReaderEvaluateDialog");
            // The show time is recorded right after showing, and the next call to show compares
            // against it.
            new ReaderEvaluateLogBean(evaluate.comicId,System.currentTimeMillis()).save();
            PointLogBuilder.build("07100003")
                    .setKeys("comic_id")
                    .setValues(evaluate.comicId)
                    .upload();
            return true;
        }
        return false;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reader_evaluate;
    }

    @Override
    protected void configWindow(Window window) {
    }

    @Override
    protected void configView(View parent) {
        initView();

        // Reads back the bean stored by newInstance. This runs after initView, so setEvaluate
        // finds its views.
        evaluate = (ComicEvaluateBean) getArguments().getSerializable("evaluate");

        setEvaluate(evaluate);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling, such as by back press or an outside touch, uploads this event before the
        // default handling runs. The timed dismiss after a rating does not pass through onCancel.
        PointLogBuilder.build("07100004")
                .setKeys("comic_id")
                .setValues(evaluate.comicId)
                .upload();
        super.onCancel(dialog);
    }

    @Override
    protected void onAttachToContext(Context context) {

    }
}
