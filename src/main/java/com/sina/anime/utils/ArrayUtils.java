/*
 * Example: seven items with subLength 3 give chunks of 3, 3 and 1, starting at indexes 0, 3 and 6.
 */
package com.sina.anime.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表工具
 */
public class ArrayUtils {

    /**
     * 把 list 按 subLength 个一组切成若干子列表（最后一组可不足）；list 为空时返回空列表
     */
    public static <T> List<List<T>> sliceArrayToSubArrays(List<T> list, int subLength) {
        List<List<T>> result = new ArrayList<>();
        // A null list or a subLength of zero or less also returns an empty list; zero would
        // otherwise never advance the loop.
        if (list == null || list.isEmpty() || subLength <= 0) {
            return result;
        }
        for (int i = 0; i < list.size(); i += subLength) {
            // subList is only a view of the source, so each chunk is copied and later changes to
            // the source don't reach the result.
            result.add(new ArrayList<>(list.subList(i, Math.min(i + subLength, list.size()))));
        }
        return result;
    }
}
