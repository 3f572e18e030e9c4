package com.sina.anime.bean.vote;

import java.io.Serializable;

/**
 * One option of a vote and how many users chose it.
 */
public class VoteOptionBean implements Serializable {

    public String option_id;
    public String vote_id;
    public String option_title;
    public String option_image;
    public long option_user_num;

    /**
     * Share of all votes as 0..1; 0 when nobody voted.
     */
    public float getPercent(long allNumber) {
        if (allNumber <= 0) {
            return 0;
        }
        return (float) option_user_num / allNumber;
    }
}
