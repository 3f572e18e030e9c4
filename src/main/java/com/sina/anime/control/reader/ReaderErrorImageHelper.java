/*
 * Logs every reader image download failure. For type 3 failures while the network is connected, it
 * reports the lost image through ImageLogApi once per image_id. The static set remembers the
 * reported ids, and onActivityFinish drops it so a later reader session can report the same image
 * again.
 */
package com.sina.anime.control.reader;

import androidx.annotation.NonNull;

import com.sina.app.comicreader.comic.messages.Section;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;

import app.api.ImageLogApi;
import callback.ParserSubscriber;

import java.util.HashSet;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ReaderErrorImageHelper {

    /**
     * Stays null until the first report, and goes back to null after onActivityFinish.
     */
    static HashSet<String> hashMap;
    public static void add(String comicId, Section section, int type, String message){
        LogUtils.logWithTag("图片下载失败", message);
        // Failures of any other type, or failures while offline, are only logged.
        if (type == 3 && NetworkUtils.isConnected()){
            if (hashMap == null || !hashMap.contains(section.image_id)){
                if (hashMap == null){
                    hashMap = new HashSet<String>();
                }
                // The id is recorded before the request is sent and whatever its outcome, so a
                // failed report is not retried in this session.
                hashMap.add(section.image_id);
                ImageLogApi.getInstance().reportLostImage(comicId, section.getChapterId(), section.image_id, section.url, message, new ParserSubscriber<ObjectBean>() {
                    @Override
                    protected void onError(@NonNull ApiException exception) {

                    }

                    @Override
                    protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean msg) {

                    }
                });
            }
        }
    }

    public static void onActivityFinish(){
        hashMap = null;
    }
}
