/*
 * Shows at most one pop-up ad per helper instance. From a chapter's section list it takes the
 * second windowAdv entry, uses Glide to download that image to a file, and then queues an
 * AdsImageDialog with DialogQueue, tagged with the reader activity's simple name.
 */
package com.sina.anime.control.reader;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.control.dialog.DialogQueueBundle;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.dialog.AdsImageDialog;

import app.image.EmptyTarget;

import java.io.File;

public class ReaderAdsHelper {

    /**
     * The flag is set before the download starts, so calls made while the download runs do
     * nothing. The flag stays set even if the image never loads.
     */
    private boolean hasShowed = false;

    public void show(SectionListBean sectionListBean){
        if (hasShowed){
            return;
        }
        // The size must be above 1 because index 1 is read. A list with a single entry shows
        // nothing and leaves the flag unset.
        if (sectionListBean.windowAdv != null && sectionListBean.windowAdv.size() > 1){
            BaseRecommendItemBean item = sectionListBean.windowAdv.get(1);
            if (!TextUtils.isEmpty(item.image_url)){
                hasShowed = true;
                // downloadOnly yields the cached file, and its absolute path is what the dialog
                // receives. Using the application context keeps the load off any single activity's
                // lifecycle.
                Glide.with(WeiBoAnimeApplication.gContext).downloadOnly().load(item.image_url).into(new EmptyTarget<File>(){
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        showAds(resource.getAbsolutePath(), item);
                    }
                });

            }
        }
    }

    private void showAds(String imagePath, BaseRecommendItemBean item) {
        AdsImageDialog dialog = AdsImageDialog.newInstance(imagePath, item.getPushBean(16), 2, item.user_type);
        DialogQueueBundle dialogQueueBundle = new DialogQueueBundle(dialog).setIncludeActivity(ReaderActivity.class.getSimpleName());
        DialogQueue.getInstance().add(dialogQueueBundle).show();
    }
}
