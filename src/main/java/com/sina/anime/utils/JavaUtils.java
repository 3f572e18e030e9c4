/*
 * Small generic helpers that pick the first non-empty string and split a list into fixed-size
 * chunks.
 */
package com.sina.anime.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：java 语言特性相关使用
 */
public class JavaUtils {

    /**
     * 返回参数中第一个不为空的值
     * @param vals 候选字符串
     * @return
     */
    public static String getNotNullString(String ... vals) {
        if (vals == null){
            return "";
        }

        String result ="";
        for (int i=0;i<vals.length;i++){
            // TextUtils.isEmpty skips both null and empty entries: ("", null, "a", "b") gives "a",
            // and no match gives "".
            if (!TextUtils.isEmpty(vals[i])){
                result = vals[i];
                break;
            }
        }
        return result;
    }

    /**
     * 分割list
     *
     * @param datas
     * @param maxNum 每个list最大的数量
     * @return
     */
    public static <T> List<List<T>> sliceArray(List<T> datas, int maxNum) {
        List<List<T>> result = new ArrayList<>();
        // E.g. size 7 and maxNum 3 give ceil(7/3.0)=3 chunks covering [0,3), [3,6) and [6,7); an
        // empty list gives no chunks.
        for (int i = 0; i < Math.ceil(datas.size() / (double) maxNum); i++) {
            int fromIndex = i * maxNum;
            int toIndex = Math.min(fromIndex + maxNum, datas.size());
            // subList returns views backed by datas, so structurally changing datas afterwards
            // invalidates the chunks.
            List<T> temp = datas.subList(fromIndex, toIndex);
            result.add(temp);
        }
        return result;
    }
}
