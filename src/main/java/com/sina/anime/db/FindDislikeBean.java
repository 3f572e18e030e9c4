/*
 * Keeps a local record of recommendation items marked as disliked, one row per info id with the
 * time it was marked. setDislike writes a row, getDislikeIds reads the recent ones,
 * removeDislikeData filters lists with them, and clear deletes every row.
 */
package com.sina.anime.db;

import data.orm.DbHelper;

import com.orm.dsl.Column;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class FindDislikeBean extends DbHelper implements Serializable {
    @Column(name = "INFO_ID", unique = true)
    String infoId;
    @Column(name = "UPDATE_TIME")
    long updateTime;
    int dislikeType;

    public static void clear() {
        DbHelper.deleteAll(FindDislikeBean.class);
    }

    public static List<String> getDislikeIds() {
        // Only rows whose UPDATE_TIME in milliseconds is later than now minus 25920000 count;
        // older rows stay stored but are skipped.
        List<FindDislikeBean> findDislikeBeanList = DbHelper.find(FindDislikeBean.class, "UPDATE_TIME > ?", String.valueOf(System.currentTimeMillis() - 25920000L));

        return findDislikeBeanList.stream().map(findDislikeBean -> findDislikeBean.infoId).collect(Collectors.toList());
    }

    public static void removeDislikeData(List<BaseRecommendItemBean> list) {
        Iterator<BaseRecommendItemBean> iterator = list.iterator();
        // Ids are loaded once before the loop, and removal goes through the iterator so the list
        // can shrink while it is walked; the list must allow removal.
        List<String> dislikeIds = getDislikeIds();
        while (iterator.hasNext()) {
            BaseRecommendItemBean next = iterator.next();
            if (dislikeIds.contains(next.info_id)) {
                iterator.remove();
            }
        }
    }

    public static void setDislike(BaseRecommendItemBean itemBean, int dislikeType) {
        DbHelper.save(new FindDislikeBean(itemBean.info_id, System.currentTimeMillis(), dislikeType));
    }

    public FindDislikeBean() {
    }

    public FindDislikeBean(String infoId, long updateTime, int dislikeType) {
        try {
            // A numeric infoId also becomes the row id; a non-numeric or null one leaves the id
            // unset.
            setId(Long.valueOf(infoId));
        } catch (NumberFormatException e) {
        }
        this.infoId = infoId;
        this.updateTime = updateTime;
        this.dislikeType = dislikeType;
    }
}
