/*
 * Opens the app's image preview activity over the current activity with the goods' image URLs,
 * starting at the given index.
 */
package com.tortetor.agg.ui.fragment.detail;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.ImagePreviewActivity;
import com.tortetor.agg.http.bean.image.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品大图预览：用 App 的图片预览页从第 index 张打开。
 */
public class ImagePreviewHelper {

    public static void show(FragmentManager fragmentManager, List<ImageBean> images, int index) {
        AppCompatActivity activity = AppManager.getAppManager().currentActivity();
        // Does nothing when no activity is current, the fragment manager is destroyed or there are
        // no images.
        if (activity == null || fragmentManager.isDestroyed() || images == null || images.isEmpty()) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        // URLs keep the list's order, so index points at the same image.
        for (ImageBean image : images) {
            urls.add(image.img_url);
        }
        ImagePreviewActivity.launch(activity, index, urls);
    }
}
