/*
 * Shares a mall product. It fetches the product's share info and, on success, opens the app's H5
 * share with the title, text, image and H5 address from the current activity. On failure it shows
 * the error message as a toast.
 */
package com.tortetor.agg.share;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.share.ShareManager;
import com.tortetor.agg.http.api.AggApi;
import com.tortetor.agg.http.bean.share.AggSpuShareInfoBean;
import com.tortetor.common.utils.toast.ToastUtils;

import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 商品分享：取商品的分享信息，用 App 的分享面板分享它的 H5 页。
 */
public class ShareUtils {

    public static void share(FragmentManager fragmentManager, String spuId) {
        // Built with a null host, so the success path checks the activity and the fragment manager
        // itself before showing anything.
        new AggApi(null).getSpuShareInfo(new ParserSubscriber<AggSpuShareInfoBean>() {
            @Override
            protected void onSuccess(AggSpuShareInfoBean bean, CodeMsgBean codeMsgBean) {
                AppCompatActivity activity = AppManager.getAppManager().currentActivity();
                // A null current activity or a destroyed fragment manager means the share is
                // dropped without any message.
                if (activity != null && !fragmentManager.isDestroyed()) {
                    ShareManager.shareH5(activity, bean.spu_title, bean.share_text, bean.spu_img_url, bean.h5_address,
                            "agg_spu", null, null, null, null);
                }
            }

            @Override
            protected void onError(ApiException e) {
                ToastUtils.show(e.getMessage());
            }
        }, spuId);
    }
}
