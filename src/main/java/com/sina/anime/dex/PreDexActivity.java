/*
 * Shows a transient activity that installs MultiDex on a background thread, records completion
 * through DexUtils, and then kills its own process. Back key presses are swallowed so the user
 * cannot leave during installation. The process ends 5 seconds after installation finishes, or
 * earlier if the window loses focus. launch passes a PushBean under the "pushextra" extra, which
 * this class does not read.
 */
package com.sina.anime.dex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;

import androidx.multidex.MultiDex;

import com.sina.anime.gt.PushBean;
import com.tortetor.common.utils.LogUtils;

public class PreDexActivity extends Activity {

    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animation ids make the activity appear and finish without a transition.
        overridePendingTransition(0, 0);

        // Created on the main thread in onCreate, so the worker thread's postDelayed runs the kill
        // on the main looper.
        mHandler = new Handler();

        Thread thread = new Thread(new ThreadRunnable());
        thread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Any focus loss, such as another window coming on top, ends the process, even while
        // installation is still running.
        if (!hasFocus) {
            killCurrentProcess();
        }
    }

    private void killCurrentProcess(){
        int pid = Process.myPid();
        Process.killProcess(pid);
    }

    class ThreadRunnable implements Runnable {
        @Override
        public void run() {
            LogUtils.markStart();
            MultiDex.install(getApplication());
            DexUtils.setdexOptDone(getApplication());
            LogUtils.markEnd("第一次分包");
            // The 5000 ms delay runs from the end of installation, not from onCreate.
            mHandler.postDelayed(() -> killProcessDelayed(), 5000);

        }

        private void killProcessDelayed() {
            killCurrentProcess();
        }
    }

    public static void launch(Activity activity, PushBean extra) {
        Intent intent = new Intent(activity, PreDexActivity.class);
        intent.putExtra("pushextra", extra);
        activity.startActivity(intent);
    }
}
