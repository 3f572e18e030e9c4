/*
 * Plain paging arithmetic with no state. A page count from fetchTotalPageNum can be compared
 * against the current page by hasNoMore.
 */
package com.sina.anime.utils;

/**
 * 分页：是否已到最后一页，以及由总条数算总页数
 */
public class PageNumUtils {

    /**
     * 当前页不小于总页数时没有更多，如第 3 页 / 共 3 页
     */
    public static boolean hasNoMore(int pageNum, int pageTotal) {
        return pageNum >= pageTotal;
    }

    /**
     * 总条数按每页条数向上取整成总页数；每页条数不大于 0 时为 0 页
     */
    public static int fetchTotalPageNum(int totalNum, int rowsNum) {
        if (rowsNum <= 0) {
            return 0;
        }
        // Ceiling division: 21 items at 10 per page gives (21+9)/10 = 3 pages, and 0 items gives 0
        // pages.
        return (totalNum + rowsNum - 1) / rowsNum;
    }
}
