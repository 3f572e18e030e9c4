/*
 * Process-wide cache of CpmBean keyed by cpm_id for the reader, plus helpers that log the user in
 * and then reload the current chapter's section list to refresh the ad views. requestUpdateCpm
 * does nothing unless the singleton exists and holds at least one bean. So after release(), which
 * clears and drops the instance, refreshes stop until new beans are stored.
 */
package com.sina.anime.control.reader;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.bean.cpm.CpmBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.widget.reader.footer.ListReaderFooter;
import com.sina.anime.widget.reader.footer.ListReaderFooterData;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.ComicRequest;
import callback.ParserSubscriber;

import java.util.HashMap;
import java.util.Map;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ReaderRewardCpmManager {
    private Map<String, CpmBean> cpmBeanMap = new HashMap<>();


    private static ReaderRewardCpmManager sInstance;

    /**
     * Lazily created. After release(), the next call builds a fresh instance with an empty map.
     */
    public static ReaderRewardCpmManager getInstance() {
        if (sInstance == null) {
            sInstance = new ReaderRewardCpmManager();
        }
        return sInstance;
    }


    public static void release() {
        if (sInstance != null) {
            sInstance.cpmBeanMap.clear();
            sInstance.cpmBeanMap = null;
            sInstance = null;
        }
    }

    public CpmBean getCpm(String cpmId) {
        return cpmBeanMap.get(cpmId);
    }

    public void setCpm(CpmBean cpmBean) {
        // The map is keyed by cpm_id, so a bean with an existing id replaces the earlier one.
        cpmBeanMap.put(cpmBean.cpm_id, cpmBean);
    }


    /**
     * 阅读器登录
     */
    public static void login(Context context, Runnable runnable) {
        LoginHelper.launch(context, ReaderRewardCpmManager.class.getSimpleName(), new LoginListener() {
            @Override
            public void onLoginCancel() {

            }

            @Override
            public void onLoginSuccess() {
                // After login, the open ReaderActivity is looked up through AppManager instead of
                // using the context. If no reader is open, nothing is refreshed and the runnable
                // never runs.
                ReaderActivity readerActivity = AppManager.getAppManager().getReaderActivity();
                if (readerActivity != null) {
                    requestUpdateCpm(readerActivity, readerActivity.mComicId, readerActivity.getCurChapterId(), runnable);
                }
            }
        });
    }

    /**
     * 主动请求更新激励广告
     */
    public static void requestUpdateCpm(ReaderActivity activity, String comicId, String chapterId, Runnable runnable) {
        // An empty cache means no reward ads have been stored for this reader session, so there is
        // nothing to refresh.
        if (sInstance == null || sInstance.cpmBeanMap.isEmpty()) {
            //说明阅读器已退出，没有缓存
            return;
        }
        final Dialog dialog = DiaLogHelper.showCirleLoadingDialog(activity);
        // The user can dismiss the loading dialog with back but not by touching outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ComicRequest comicRequest = new ComicRequest(activity);
        comicRequest.getSectionList(comicId, chapterId, false, new ParserSubscriber<SectionListBean>(activity) {
            @Override
            protected void onError(ApiException e) {
                // The toast appears only while the dialog is still showing, so an error after the
                // user cancelled it is silent. The runnable is not run on error.
                if (dialog != null && dialog.isShowing()) {
                    ToastUtils.showShort(e.getMessage());
                    dialog.dismiss();
                }
            }

            @Override
            protected void onSuccess(SectionListBean sectionListBean, CodeMsgBean msg) {
                // The reader may have exited and called release() while the request was in flight.
                if (sInstance == null) {
                    //说明阅读器已退出，没有缓存
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return;
                }
                //更新广告数据
                ListReaderFooterData.setAdData(activity, sectionListBean);
                ReaderActivity readerActivity = activity;
                if (readerActivity != null) {
                    readerActivity.mAdView.update(sectionListBean);
                }
                AdapterView adapterView = activity.mListView;
                if (adapterView != null && adapterView.getChildCount() > 0) {
                    // Only the list's currently attached children are visited. Each
                    // ListReaderFooter refreshes with its own mChapterId, and forceLayout plus
                    // requestLayout make it measure again with the new content.
                    for (int i = 0; i < activity.mListView.getChildCount(); i++) {
                        View view = activity.mListView.getChildAt(i);
                        if (view instanceof ListReaderFooter) {
                            ListReaderFooter footer = (ListReaderFooter) view;
                            footer.forceLayout();
                            footer.mAdFooter.update(activity.getComicId(), footer.mChapterId);
                            footer.requestLayout();
                        }
                    }
                }
                // The dialog is dismissed before the runnable runs, so the caller continues with
                // the loading view gone.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }


}
