package com.sina.anime.utils.statistic;

import com.sina.anime.bean.follow.FollowGuideLabelBean;
import com.sina.anime.bean.follow.LabelComicBean;
import com.tortetor.common.bean.statistic.PointLog;

import java.util.List;

/**
 * 关注引导弹窗的统计：提交标签、提交漫画、未提交就关闭
 */
public class GuideStatisticUtils {

    public static void onLabelsSubmitted(List<FollowGuideLabelBean> pickedLabels, List<FollowGuideLabelBean> selectedLabels) {
        StringBuilder picked = new StringBuilder();
        for (FollowGuideLabelBean bean : pickedLabels) {
            picked.append(picked.length() > 0 ? "|" : "").append(bean.tag_id);
        }
        StringBuilder selected = new StringBuilder();
        for (FollowGuideLabelBean bean : selectedLabels) {
            selected.append(selected.length() > 0 ? "|" : "").append(bean.tag_id);
        }
        PointLog.upload(new String[]{"picked", "selected"},
                new String[]{picked.toString(), selected.toString()},
                "06", "002", "003");
    }

    public static void onComicsSubmitted(List<LabelComicBean> pickedComics, List<LabelComicBean> selectedComics) {
        StringBuilder picked = new StringBuilder();
        for (LabelComicBean bean : pickedComics) {
            picked.append(picked.length() > 0 ? "|" : "").append(bean.comic_id);
        }
        StringBuilder selected = new StringBuilder();
        for (LabelComicBean bean : selectedComics) {
            selected.append(selected.length() > 0 ? "|" : "").append(bean.comic_id);
        }
        PointLog.upload(new String[]{"picked", "selected"},
                new String[]{picked.toString(), selected.toString()},
                "06", "002", "004");
    }

    /**
     * @param labelStep true：在标签步骤关闭，false：在漫画步骤关闭
     */
    public static void onGuideDismissed(boolean labelStep) {
        PointLog.upload(new String[]{"step"}, new String[]{labelStep ? "label" : "comic"}, "06", "002", "005");
    }
}
