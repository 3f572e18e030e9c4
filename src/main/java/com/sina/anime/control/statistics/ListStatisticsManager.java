/*
 * Keeps two process-wide counters, reached through a lazily created singleton with synchronized
 * access.
 */
package com.sina.anime.control.statistics;

/**
 * Counts the pull-to-refresh and load-more actions of the RN list pages (StatisticalModule).
 */
public class ListStatisticsManager {

    private static ListStatisticsManager instance;

    /**
     * Both counters start at zero when the instance is created and only ever increase.
     */
    private int refreshNum;
    private int loadMoreNum;

    private ListStatisticsManager() {
    }

    public static synchronized ListStatisticsManager getInstance() {
        if (instance == null) {
            instance = new ListStatisticsManager();
        }
        return instance;
    }

    public synchronized void addRefreshNum() {
        refreshNum++;
    }

    public synchronized void addLoadMoreNum() {
        loadMoreNum++;
    }
}
