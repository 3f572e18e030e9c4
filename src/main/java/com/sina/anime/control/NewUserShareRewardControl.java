/*
 * Fetches the new-user V-coin share activity for a logged-in user. It shows a flop dialog when the
 * main activity is in front. request needs at least six special lottery products, and when another
 * activity is current it sets isLoginRequest instead of showing anything. refuseLottery reports a
 * declined product to the server with type "3" and ignores the reply.
 */
package com.sina.anime.control;

import androidx.annotation.NonNull;

import com.sina.anime.bean.user.NewUserShareLotteryBean;
import com.sina.anime.bean.user.NewUserShareVCoinActivityBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.dialog.NewUserFlopDialog;
import com.tortetor.common.utils.LogUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import java.util.ArrayList;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class NewUserShareRewardControl {
    /**
     * Set when a qualifying response arrives while NativeMainActivity is not current; nothing in
     * this class resets it.
     */
    public static boolean isLoginRequest = false;

    public static void request() {
        if(!LoginHelper.isLogin()){
            return;
        }
        UserRequest request = new UserRequest(null);
        request.loadVCoinShareActivity(new ParserSubscriber<NewUserShareVCoinActivityBean>() {
            @Override
            protected void onError(@NonNull ApiException t) {
                LogUtils.log("error:" + t.getMessage());
            }

            @Override
            protected void onSuccess(@NonNull NewUserShareVCoinActivityBean newUserShareVCoinActivityBean, CodeMsgBean extraMsg) {
                ArrayList<NewUserShareVCoinActivityBean.NewUserShareVCoinProduct> lotteryProductList = newUserShareVCoinActivityBean.special_lottery_product;
                // Fewer than six products, including a null or empty list, shows nothing; five
                // products, for example, return here.
                if (lotteryProductList == null || lotteryProductList.isEmpty() || newUserShareVCoinActivityBean.special_lottery_product.size() < 6) {
                    return;
                }
                showDialog(newUserShareVCoinActivityBean);
            }
        });
    }

    public static void refuseLottery(NewUserShareVCoinActivityBean.NewUserShareVCoinProduct goodsBean){
        UserRequest request = new UserRequest(null);
        // Sends the product's activity id and id with type "3". Both callbacks are empty, so
        // neither success nor failure has any effect here.
        request.shareLottery(goodsBean.getActive_id(), goodsBean.getId(), "3", new ParserSubscriber<NewUserShareLotteryBean>() {
            @Override
            protected void onError(@NonNull ApiException t) {

            }

            @Override
            protected void onSuccess(@NonNull NewUserShareLotteryBean newUserShareLotteryBean, CodeMsgBean extraMsg) {

            }
        });
    }

    private static void showDialog(NewUserShareVCoinActivityBean newUserShareVCoinActivityBean) {
        if (AppManager.getAppManager().currentActivity() instanceof NativeMainActivity) {
            // Goes through DialogQueue so it is shown in turn with other queued dialogs.
            DialogQueue.getInstance().add(NewUserFlopDialog.newInstance(newUserShareVCoinActivityBean)).show();
        } else {
            isLoginRequest = true;
        }
    }
}
