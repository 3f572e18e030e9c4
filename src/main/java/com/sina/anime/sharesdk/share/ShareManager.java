/*
 * Static entry points that open the share dialog for one kind of content. Each builds a fresh
 * ShareModel, calls the matching fill method on it, then shows a ShareDialog with a page type
 * string and returns the dialog so listeners can be attached to it. The context is cast to
 * AppCompatActivity to reach its fragment manager, so callers must pass such an activity. H5
 * shares also copy extra fields onto the model before filling it, and they pass a platform list to
 * the dialog.
 */
package com.sina.anime.sharesdk.share;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import cn.sharesdk.framework.PlatformActionListener;

import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.bean.dimensional.DimensionalDetailBean;
import com.sina.anime.bean.topic.TopicBean;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.ui.dialog.ShareDialog;

import java.util.ArrayList;

public class ShareManager {
    //分享页面来源，依次是：漫画详情，阅读器正常阅读点分享、阅读器阅读特殊章节、阅读器阅读封面、阅读器阅读可大图章节、阅读器阅读结束封面、阅读器其他
    public final static String LOCATION_COMIC_DETAIL = "common";
    public final static String LOCATION_COMIC_READER_FLAYER = "flayer";
    public final static String LOCATION_COMIC_READER_CHAPTER_FLAYER = "chapter_flayer";
    public final static String LOCATION_COMIC_READER_SPECIAL = "special";
    public final static String LOCATION_COMIC_ELSE = "else";
    /**
     * Same value as LOCATION_COMIC_DETAIL, so the dialog receives the same page type for comic
     * detail and generic shares.
     */
    public final static String LOCATION_OTHERS = "common";

    /**
     * @param context
     * @param bean      话题bean
     */
    public static void shareTopic(Context context, TopicBean bean) {
        ShareModel shareModel = new ShareModel();
        shareModel.shareTopic(bean);
        showDialog(context, shareModel, LOCATION_OTHERS);
    }

    /**
     * @param context
     * @param bean
     */
    public static void shareComic(Context context, ComicEntry bean, String objectId, String locationName) {
        // The caller supplies objectId and locationName; the model takes the title, cover and
        // comic id from the entry.
        ShareModel shareModel = new ShareModel();
        shareModel.shareComic(bean, objectId);
        showDialog(context, shareModel, locationName);
    }

    /**
     * The reportName argument is handed to ShareModel as its chapter id and becomes object_id,
     * while comicName becomes the model's reportName.
     */
    public static void shareComicChapter(Context context, ComicEntry bean, String reportName, String locationName, String comicName) {
        ShareModel shareModel = new ShareModel();
        shareModel.shareComicChapter(bean, reportName, comicName);
        showDialog(context, shareModel, locationName);
    }
    /**
     * ComicBean overload; the model prefers the bean's hcover over cover when hcover starts with
     * http.
     */
    public static void shareComic(Context context, ComicBean bean, String objectId, String locationName) {
        ShareModel shareModel = new ShareModel();
        shareModel.shareComic(bean, objectId);
        showDialog(context, shareModel, locationName);
    }

    public static void shareComicChapter(Context context, ComicBean bean, String reportName, String locationName, String comicName) {
        ShareModel shareModel = new ShareModel();
        shareModel.shareComicChapter(bean, reportName, comicName);
        showDialog(context, shareModel, locationName);
    }
    /**
     * @param context
     * @param postBean 帖子Bean
     */
    public static void sharePost(Context context, Object postBean, PostDeleteListener postListener) {
        ShareModel shareModel = new ShareModel();
        shareModel.sharePost(postBean);
        // The delete listener goes onto the returned dialog; only the two post methods attach one.
        showDialog(context, shareModel, LOCATION_OTHERS).setPostListener(postListener);
    }

    /**
     * @param context
     * @param postBean 帖子Bean
     */
    public static void shareReactNativePost(Context context, Object postBean, PostDeleteListener postListener) {
        ShareModel shareModel = new ShareModel();
        shareModel.shareReactNativePost(postBean);
        showDialog(context, shareModel, LOCATION_OTHERS).setPostListener(postListener);
    }

    /**
     * 点击分享图片
     */
    public static void sharePicture(Context context, String object_id, String title, String content, PlatformActionListener l) {
        ShareModel shareModel = new ShareModel();
        shareModel.sharePicture(object_id, title, content);
        // Attaches the caller's PlatformActionListener to the dialog; the topic, comic,
        // dimensional and star shares attach none.
        showDialog(context, shareModel, LOCATION_OTHERS).setPlatformActionListener(l);
    }

    /**
     * 分享人气排行榜
     */
    public static void shareDimensional(Context context, DimensionalDetailBean bean) {
        ShareModel shareModel = new ShareModel();
        shareModel.shareDimensional(bean);
        showDialog(context, shareModel, LOCATION_OTHERS);
    }

    /**
     * 点击分享影视明星
     */
    public static void shareStarRole(Context context, String objectId, String imageUrl, String imageTitle) {
        ShareModel shareModel = new ShareModel();
        shareModel.shareStarRole(objectId, imageUrl, imageTitle);
        showDialog(context, shareModel, LOCATION_OTHERS);
    }

    /**
     * 点击红包分享
     */
    public static void shareRedPackage(Context context, String title, String description, String cover, String target, String shareTo, PlatformActionListener l) {
        ShareModel shareModel = new ShareModel();
        shareModel.shareRedPackage(title, description, cover, target, shareTo);
        showDialog(context, shareModel, LOCATION_OTHERS).setPlatformActionListener(l);
    }

    /**
     * 点击H5分享
     */
    public static void shareH5(Context context, String title, String description, String cover, String target, String locationName, PlatformActionListener listener, ArrayList<String> platformList, String miniPath, String ext_params) {
        // Delegates with a null tongjiShareType.
        shareH5(context, title, description, cover, target, locationName, listener, platformList, miniPath, ext_params, null);
    }

    public static void shareH5(Context context, String title, String description, String cover, String target, String locationName, PlatformActionListener listener, ArrayList<String> platformList, String miniPath, String ext_params, String tongjiShareType) {
        ShareModel shareModel = new ShareModel();
        // These three fields are set directly on the model because shareH5 does not touch them; a
        // non-empty miniPath later makes ShareParams send WeChat shares as a mini program.
        shareModel.tongjiShareType = tongjiShareType;
        shareModel.miniPath = miniPath;
        shareModel.ext_params = ext_params;
        shareModel.shareH5(title, description, cover, target, locationName);
        // The page type is fixed to "common" here; locationName goes into the model instead, where
        // shareH5 stores it as sourceUrl.
        ShareDialog dialog = showDialog(context, shareModel, "common", platformList);
        dialog.setPlatformActionListener(listener);
    }

    /**
     * Builds the dialog from the model and page type and shows it with the class's simple name as
     * the fragment tag; a context that is not an AppCompatActivity makes the cast throw
     * ClassCastException.
     */
    private static ShareDialog showDialog(Context context, ShareModel shareModel, String pageType) {
        ShareDialog shareDialog = ShareDialog.newInstance(shareModel, pageType);
        shareDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), ShareDialog.class.getSimpleName());
        return shareDialog;
    }

    private static ShareDialog showDialog(Context context, ShareModel shareModel, String pageType, ArrayList<String> platformList) {
        // Same as above, but also passes platformList to the dialog.
        ShareDialog shareDialog = ShareDialog.newInstance(shareModel, pageType, platformList);
        shareDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), ShareDialog.class.getSimpleName());
        return shareDialog;
    }

    /**
     * Callback handed to the dialog by the post share methods, receiving the id of the deleted
     * post.
     */
    public interface PostDeleteListener {
        /**
         * @param postId 被删除的ID
         */
        void postDelete(String postId);
    }
}
