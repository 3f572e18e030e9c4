/*
 * Holds a comic's overall rating level and its image, the user's own reaction (1 to 3, 0 for none)
 * and the count for each reaction, and keeps the counts consistent when the user changes or
 * withdraws a reaction.
 */
package com.sina.anime.bean.comic;

import com.sina.anime.R;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 漫画评价数据
 * admire_img：整体评价等级对应的图片
 * admire_no：用户的表情评价 1-3
 * admire_value_level：整体评价等级
 * comic_admire_num：各表情评价数
 */

public class ComicEvaluateBean implements Serializable{
    public String comicId;
    public int admire_img ;
    public int admire_value_level ;
    public int admire_no;

    /**
     * Counts for reactions 1, 2 and 3, stored at indexes 0 to 2.
     */
    public int[] comic_admire_num = new int[]{0,0,0};

    private void setComicAdmireNumAdd(int admire_no,int add){
        try {
            // An out-of-range admire_no, such as 0 for no reaction, throws; the exception is
            // swallowed and the counts are left unchanged.
            comic_admire_num[admire_no - 1] +=add;
        } catch (Exception e) {
        }
    }

    public int getComicAdmireNum(int admire_no) {
        try {
            return comic_admire_num[admire_no - 1];
        } catch (Exception e) {
            return 0;
        }
    }

    public void parse(String comicId,JSONObject comic_extra,JSONObject user_admire_log,JSONObject comic_admire_num) {
        this.comicId = comicId;
        admire_value_level = comic_extra.optInt("admire_value_level");

        // Levels 1 to 5 map to their image; any other level gives 0, meaning no image.
        switch (admire_value_level) {
            case 1:
                admire_img = R.mipmap.ic_evaluate_img1;
                break;
            case 2:
                admire_img = R.mipmap.ic_evaluate_img2;
                break;
            case 3:
                admire_img = R.mipmap.ic_evaluate_img3;
                break;
            case 4:
                admire_img = R.mipmap.ic_evaluate_img4;
                break;
            case 5:
                admire_img = R.mipmap.ic_evaluate_img5;
                break;
            default:
                admire_img = 0;
                break;
        }
        if (user_admire_log != null) {
            admire_no = user_admire_log.optInt("admire_no");
        }
        if (comic_admire_num != null) {
            this.comic_admire_num[0] = comic_admire_num.optInt("1");
            this.comic_admire_num[1] = comic_admire_num.optInt("2");
            this.comic_admire_num[2] = comic_admire_num.optInt("3");
        }
    }

    public void setAdmireNo(int admire_no) {
        // Removes the old reaction's count first. Choosing the same reaction again withdraws it,
        // while a different one is added. Example: current 2, choose 3: count 2 drops by one,
        // count 3 rises by one, and admire_no becomes 3.
        setComicAdmireNumAdd(this.admire_no,-1);

        if (this.admire_no != admire_no) {
            setComicAdmireNumAdd(admire_no,1);
            this.admire_no = admire_no;
        } else {
            this.admire_no = 0;
        }
    }

}
