/*
 * Manages UpdateIconBean rows, which pair a comic id with a last chapter id and an isShowUpdate
 * flag for the small update badge. copyBrowsingAndFocusData moves favourite and browsing-history
 * rows into this table on a background thread, then removes the old tables. The lookup and flag
 * methods scan all rows and act on the first row with the matching comic id.
 */
package com.sina.anime.ui.helper;

import data.orm.DbHelper;

import com.sina.anime.control.database.FavListHelper;
import com.sina.anime.db.ClickHistoryBean;
import com.sina.anime.db.FavListBean;
import com.sina.anime.db.UpdateIconBean;
import com.sina.anime.utils.AppUtils;
import com.tortetor.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UpdateIconHelper {

    /**
     * 清空UpdateIconBean数据
     */
    public static void clearData() {
        try {
            DbHelper.deleteAll(UpdateIconBean.class);
        } catch (Exception e) {
            LogUtils.e("UpdateIconBean---clearData---清空数据库失败了--" + e.getMessage());
        }
    }

    /**
     * 把浏览记录 和 已收藏的数据拷贝到小更新bean里面 把原来的数据删除
     */
    public static void copyBrowsingAndFocusData() {//把浏览记录和收藏的数据拷贝到小更新的bean 里面
        if (AppUtils.getVersionCode() < 43L) {
            return;
        }

        // The work runs on the io scheduler and this method returns at once. An exception thrown
        // inside, such as Long.valueOf failing on a non-numeric id, goes to the empty error
        // handler. It also skips the removal of old data that follows, and rows saved before the
        // failure remain.
        Observable.create(emitter -> {

            List<FavListBean> listFav = FavListHelper.getFavListData();
            List<ClickHistoryBean> listHis = HistoryUpdateIconHelper.getHistoryData();
            if (listFav != null) {
                for (FavListBean favListBean : listFav) {
                    UpdateIconBean mListBean = new UpdateIconBean(Long.valueOf(favListBean.comic_id), Long.valueOf(favListBean.last_chapter_id));
                    mListBean.save();
                }
            }

            if (listHis != null) {
                for (ClickHistoryBean clickHistoryBean : listHis) {
                    UpdateIconBean mListBean = new UpdateIconBean(Long.valueOf(clickHistoryBean.getComicId()), clickHistoryBean.getLast_chapter_id());
                    mListBean.save();
                }
            }
            // Reached only when every save above succeeded.
            FavListHelper.removeData();//删除原来的老数据
            HistoryUpdateIconHelper.delHistoryData();//删除原来的老数据
            emitter.onComplete();


        }).subscribeOn(Schedulers.io()).subscribe(result -> {
        }, throwable -> {
        });


    }


    /**
     * 获取全部的更新bean数据
     *
     * @return
     */
    public static List<UpdateIconBean> getData() {
        try {
            return DbHelper.listAll(UpdateIconBean.class);
        } catch (Exception e) {
            LogUtils.e(e.getMessage() + ("UpdateIconHelper---getData"));
        }
        return null;
    }

    /**
     * 判断该条漫画章节有没有更新
     *
     * @param comicid
     * @return
     */
    public static boolean isShowUpdateIcon(long comicid) {
        List<UpdateIconBean> beanList = getData();
        if (beanList != null && !beanList.isEmpty()) {
            for (UpdateIconBean bean : beanList) {
                // Returns the flag of the first row for this comic; a comic with no row, or an
                // empty or unreadable table, gives false.
                if (comicid == bean.comicId) {
                    return bean.isShowUpdate;
                }
            }
        }
        return false;
    }

    /**
     * 设置该条漫画章节已经看过该漫画 右下脚不在显示new
     *
     * @param comicid
     */
    public static void setShowUpdateIcon(long comicid) {
        List<UpdateIconBean> beanList = getData();
        if (beanList != null && !beanList.isEmpty()) {
            for (UpdateIconBean bean : beanList) {
                if (comicid == bean.comicId) {
                    // Only the first matching row is cleared and saved; if the comic has no row
                    // nothing is written.
                    bean.isShowUpdate = false;
                    bean.save();
                    return;
                }
            }
        }
    }


}
