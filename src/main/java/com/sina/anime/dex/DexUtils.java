/*
 * Keeps the dex-optimization flag as the presence of an empty file, so it survives restarts and is
 * shared across processes.
 */
package com.sina.anime.dex;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 分包优化是否已完成。标记是应用私有目录里的一个文件，另一个进程（PreDexActivity 所在进程）写下后本进程也能看到。
 */
public class DexUtils {

    private static final String DEX_OPT_DONE_FILE = "dex_opt_done";

    public static boolean isdexOptDone(Context context) {
        return new File(context.getFilesDir(), DEX_OPT_DONE_FILE).exists();
    }

    public static void setdexOptDone(Context context) {
        File file = new File(context.getFilesDir(), DEX_OPT_DONE_FILE);
        try {
            // If the file already exists, nothing changes. An IOException is ignored, leaving the
            // flag unset.
            file.createNewFile();
        } catch (IOException ignore) {
        }
    }
}
