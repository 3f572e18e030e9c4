package com.sina.anime.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.ui.activity.NativeMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab of the main screen, opened with the intent NativeMainActivity.splashStart sends:
 * taps one of its entries and returns the intent that entry starts.
 */
final class MineTab {

    static Intent tap(String title) {
        Application app = RuntimeEnvironment.getApplication();
        NativeMainActivity main = Robolectric.buildActivity(NativeMainActivity.class,
                new Intent(app, NativeMainActivity.class)).setup().get();
        idle();
        main.findViewById(R.id.tab4).performClick();
        idle();
        TextView label = findText(main.getWindow().getDecorView(), title);
        assertNotNull(title, label);
        View item = label;
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        item.performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    static TextView findText(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        } else if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
