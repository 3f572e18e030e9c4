package analytics.core;

/**
 * Stand-in for the analytics agent the Application flushes on terminate. Nothing is queued here,
 * so flushing has nothing to send.
 */
public class AnalyticsAgent {

    public static void flush() {
    }
}
