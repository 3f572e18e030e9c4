/*
 * Tests XRecyclerView's load-more and pull-refresh rules on a list laid out by hand at 720 by 600
 * pixels. Each test gets a fresh list of 30 rows, each 100 pixels high, so about six rows fit and
 * the top is far from the end. A scroll is simulated by jumping to the last position, laying out
 * again, and then reporting the idle scroll state by hand. At that point the list decides whether
 * to call its LoadingListener for the next page.
 */
package com.sina.anime.widget.xrv;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * XRecyclerView's load-more: it asks for the next page once the last row shows, not again while
 * that page loads, and never after setNoMore(true), when the footer shows the no-more text.
 */
@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewTest {

    private XRecyclerView list;
    private RowsAdapter rows;
    /**
     * Listener call counts; JUnit builds a new instance for each test method, so they start at
     * zero every time.
     */
    private int loadMoreCalls;
    private int refreshCalls;

    @Before
    public void setUp() {
        list = new XRecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        rows = new RowsAdapter(30);
        list.setAdapter(rows);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshCalls++;
            }

            @Override
            public void onLoadMore() {
                loadMoreCalls++;
            }
        });
        // A first layout gives the list its children before any scroll check runs.
        layout();
    }

    /**
     * The list is never attached to a window, so nothing lays it out unless this runs, and a
     * position set by scrollToPosition only takes effect on the next layout.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 600);
    }

    private void scrollToEndAndStop() {
        list.scrollToPosition(list.getLayoutManager().getItemCount() - 1);
        layout();
        // The callback is called directly, standing for the end of a drag or fling, since no touch
        // scrolling happens here.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void loadsMoreOnceAtTheEndAndStopsWhenNoMore() {
        // The caller's adapter is given back, not the wrapper that adds the header and footer.
        assertSame(rows, list.getAdapter());

        // At the top, with rows 0 to 5 on screen, the idle state alone must not ask for a page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("not at the end yet", 0, loadMoreCalls);

        scrollToEndAndStop();
        assertEquals(1, loadMoreCalls);
        assertTrue(list.isLoadingMore());
        scrollToEndAndStop();
        assertEquals("no second request while the page loads", 1, loadMoreCalls);

        // loadMoreComplete clears the loading flag, which lets the third scroll ask again.
        list.loadMoreComplete();
        assertFalse(list.isLoadingMore());
        scrollToEndAndStop();
        assertEquals(2, loadMoreCalls);

        list.setNoMore(true);
        scrollToEndAndStop();
        assertEquals("nothing after the last page", 2, loadMoreCalls);
        assertTrue(list.isNoMore());
        // The footer's first TextView child holds the status text.
        TextView footerText = findText((ViewGroup) list.getFootView());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nomore_loading), footerText.getText().toString());
    }

    @Test
    public void refreshAsksForPageOneAndClearsNoMore() {
        list.setNoMore(true);
        // refresh is expected to call onRefresh even with noMore set, and refreshComplete then
        // clears noMore so paging starts over.
        list.refresh();
        assertEquals(1, refreshCalls);
        assertTrue(list.isPullRefresh());
        list.refreshComplete();
        assertFalse(list.isNoMore());
        // The header folds back and resets before the list loads more again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scrollToEndAndStop();
        assertEquals(1, loadMoreCalls);

        list.setPullRefreshEnabled(false);
        // With pull refresh off, refresh() does not reach the listener, so the count stays at 1.
        list.refresh();
        assertEquals("refresh is off", 1, refreshCalls);
    }

    @Test
    public void loadMoreOffNeverAsks() {
        list.setLoadingMoreEnabled(false);
        scrollToEndAndStop();
        assertEquals(0, loadMoreCalls);
        // With load-more off, the footer is hidden as well as the request being skipped.
        assertSame(View.GONE, list.getFootView().getVisibility());
    }

    /**
     * Looks only at direct children and returns the first TextView. It throws AssertionError so a
     * footer without text fails the test instead of returning null.
     */
    private static TextView findText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                return (TextView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no text in footer");
    }

    /**
     * Minimal adapter of fixed-height text rows, with the count fixed at construction.
     */
    public static class RowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        public RowsAdapter(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
