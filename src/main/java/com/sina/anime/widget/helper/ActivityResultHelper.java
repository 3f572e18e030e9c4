package com.sina.anime.widget.helper;

import android.content.Intent;

/**
 * 页面的 onActivityResult 转给正在等待结果的一方；没有等待方时 getInstance() 为 null
 * （本版本中没有代码登记等待方，所以总是 null）。
 */
public class ActivityResultHelper {

    private static ActivityResultHelper sInstance;

    public static ActivityResultHelper getInstance() {
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
