package com.sina.anime.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.mine.MineItemBean;
import com.sina.anime.ui.activity.NativeMainActivity;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;

import java.time.Duration;

import static com.sina.anime.ui.TestServer.idle;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab of the main screen, reached from the launcher as a returning user: taps one of its
 * entries and returns the intent that entry starts.
 */
final class MineTab {

    static Intent tap(String title) {
        // a returning user from the launcher
        NativeMainActivity main = TestServer.openMain();
        TestServer.tap(main.findViewById(R.id.tab4));
        MineItemBean entry = findEntry(main.getWindow().getDecorView(), title);
        assertNotNull(title, entry);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.draw(main.findViewById(R.id.itemRecyclerView), "mine_tab");
        // the header sits above the entries
        TestServer.assertAbove(main.findViewById(R.id.loginAvatar), main.findViewById(R.id.itemRecyclerView));
        // a finger on the entry's row, scrolled into view (FactoryMineItem sets the entry's listener on the row)
        View row = rowOf(main.findViewById(R.id.itemRecyclerView), title);
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        idle();
        // found again: the entries are rebuilt (new rows) when the user's data comes back
        TestServer.tap(rowOf(main.findViewById(R.id.itemRecyclerView), title));
        return shadowOf(main).getNextStartedActivity();
    }

    private static View rowOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof AssemblyRecyclerItem && ((AssemblyRecyclerItem) holder).getData() instanceof MineItemBean
                    && title.equals(((MineItemBean) ((AssemblyRecyclerItem) holder).getData()).title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + title);
    }

    private static MineItemBean findEntry(View view, String title) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof AssemblyRecyclerAdapter
                && ((AssemblyRecyclerAdapter) ((RecyclerView) view).getAdapter()).getDataList() != null) {
            for (Object data : ((AssemblyRecyclerAdapter) ((RecyclerView) view).getAdapter()).getDataList()) {
                if (data instanceof MineItemBean && title.equals(((MineItemBean) data).title)) {
                    return (MineItemBean) data;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MineItemBean found = findEntry(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
