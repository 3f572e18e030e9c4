/*
 * Drives a ViewPager of full-screen image previews over a list of ImageBean, reusing four
 * PicturePreviewRelativeLayout pages chosen by position modulo four. Each page first shows a
 * thumbnail or a gray placeholder. It then downloads the large image file through Glide with a
 * ring progress bar and shows it in the LargeImageView, or in a PhotoView when the file is a GIF.
 * Glide targets are kept per position in mTargets so destroyItem and recylerTarget can clear them.
 * Each downloaded file path is kept in fileMap by URL, so a long-press download can copy it into
 * the gallery. A single tap closes the activity, and saving asks for storage permission through
 * EasyPermissions unless AppUtils.isAboveAndroidQ holds.
 */
package com.sina.anime.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import app.image.ImageLoader;
import app.media.gif.GifDecoder;
import app.media.gif.ImageStreamChecker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.control.MediaHelper;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.MD5Utils;
import com.sina.anime.view.PicturePreviewRelativeLayout;
import com.sina.anime.view.RingProgressBar;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.widget.largeView.LargeImageView;
import com.tortetor.common.widget.largeView.source.ImageSource;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

import sources.glide.progress.ProgressTarget;

public class PicturePreviewPageAdapter extends PagerAdapter
        implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code for the storage permission request; both permission callbacks ignore any other
     * code.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x01;
    private List<PicturePreviewRelativeLayout> views;//每个页面
    private Activity mActivity;
    /**
     * The GIF flag and file path of the image picked for download are held in fields, so
     * onPermissionsGranted can finish the save after the asynchronous permission prompt.
     */
    private boolean currentLargeImgIsGif = false;
    private String currentLargeImgFilePath;
    /**
     * Glide target per page position. A position holds its thumbnail target until
     * displayLargeImage replaces it with the large-image target.
     */
    public HashMap<Integer, Target> mTargets = new HashMap<>();
    /**
     * Maps the large-image URL, original or large as chosen in displayLargeImage, to the absolute
     * path of the file Glide downloaded for it.
     */
    private Map<String, String> fileMap = new HashMap<>();

    private ArrayList<ImageBean> imgList;

    public PicturePreviewPageAdapter(Activity activity, @NonNull List<PicturePreviewRelativeLayout> views, @NonNull ArrayList<ImageBean> dataLists) {
        this.views = views;
        this.imgList = dataLists;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The page pool is filled lazily on the first call when the caller passed an empty list.
        // Otherwise the caller's views are the pool, and because lookups use position % 4, such a
        // list needs at least four entries.
        if (views.isEmpty()) {
            PicturePreviewRelativeLayout mCurrentView = (PicturePreviewRelativeLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.factory_pic_view, container, false);
            PicturePreviewRelativeLayout mPreviousView = (PicturePreviewRelativeLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.factory_pic_view, container, false);

            PicturePreviewRelativeLayout mPreviousPreviousView = (PicturePreviewRelativeLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.factory_pic_view, container, false);
            PicturePreviewRelativeLayout mNextView = (PicturePreviewRelativeLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.factory_pic_view, container, false);
            views.add(mCurrentView);
            views.add(mPreviousView);
            views.add(mPreviousPreviousView);
            views.add(mNextView);
        }
        // 取模，做复用
        PicturePreviewRelativeLayout view = views.get(position % 4);
        // Pages 1 and 5 share pool slot 1, so every listener and image on the view is set again on
        // each instantiate.
        final ImageBean data = imgList.get(position);
        view.setTag(position);// 设置唯一标识
        final LargeImageView largeImageView = view.findViewById(R.id.imageView);
        final PhotoView gifView = view.findViewById(R.id.gif_image);
        final ImageView imgFailed = view.findViewById(R.id.imgFailed);
        final TextView mTextFailed = view.findViewById(R.id.textFailed);
        final RingProgressBar mProgressBar = view.findViewById(R.id.progressBar);
        // Uploads a statistics log carrying this page's index when the layout reports it has
        // finished.
        view.setOnFinishListenser(() -> PointLog.upload(new String[]{"index"}, new String[]{position + ""}, "99", "067", "001"));

        // Zoom is held between 1x and 3x for every image, whatever critical scale value the view
        // computes.
        largeImageView.setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
            @Override
            public float getMaxScale(LargeImageView view, int imageRawWidth, int imageRawHeight,
                                     float criticalScaleValue) {
                return 3;
            }

            @Override
            public float getMinScale(LargeImageView view, int imageRawWidth, int imageRawHeight,
                                     float criticalScaleValue) {
                return 1;
            }
        });

        // With a loaded thumbnail, the page first shows img_url, or thumb_img_url when img_url is
        // empty, and starts the large download only once that drawable arrives, without the gray
        // placeholder. Otherwise the gray placeholder is shown and the large download starts at
        // once.
        if (data.isThumbLoaded) {
            Target target = ImageLoader.loadTarget(container.getContext(),
                    !TextUtils.isEmpty(data.img_url) ? data.img_url : data.thumb_img_url,
                    0, new CustomTarget<Drawable>() {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            largeImageView.setImage(resource);
                            largeImageView.setGestureEnabled(true);
                            displayLargeImage(container.getContext(), position, data, largeImageView, mProgressBar, imgFailed, mTextFailed, false, view, gifView);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            // Stored so destroyItem can clear the request if the page leaves before the drawable
            // arrives; displayLargeImage later overwrites this entry.
            mTargets.put(position, target);
        } else {
            imgFailed.setImageResource(R.mipmap.bg_middle_pic_failed);
            imgFailed.setVisibility(View.VISIBLE);
            mTextFailed.setVisibility(View.GONE);
            // Set before the download so a tap on the retry text is ignored while this first load
            // runs; onLoadFailed clears it again to allow a retry.
            data.isFirstLoadingLargeImg = true;
            displayLargeImage(container.getContext(), position, data, largeImageView, mProgressBar, imgFailed, mTextFailed, true, view, gifView);
        }

        //点击加载大图
        mTextFailed.setOnClickListener((v) -> loadLargeImageOnTap(data, container, position, largeImageView, mProgressBar, imgFailed, mTextFailed, view, gifView, v));
        //大图点击退出
        setOneTapClick(largeImageView);
        //长按下载
        largeImageView.setOnLongClickListener(view1 -> onImageLongPress(data, view1));
        //gifView长按下载
        gifView.setOnLongClickListener(view12 -> onGifLongPress(data, view12));
        // 父容器必须做removeView操作，不然当直接add时会报错
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        int newPosition = position % 4;// 位置求模
        PicturePreviewRelativeLayout view = views.get(newPosition);
        if (view != null) {
            LargeImageView largeImageView = view.findViewById(R.id.imageView);
            PhotoView gifView = view.findViewById(R.id.gif_image);
            // Clearing both drawables before the view is removed lets the pooled view let go of
            // its images before it is bound to another position.
            releaseImageViewResource(largeImageView, gifView);
        }
        // 释放
        recylerTarget(position);
        System.gc();
        container.removeView(view);
    }

    /**
     * A negative position clears every stored target through Glide on the application context and
     * empties the map. A non-negative position clears and removes only that position's target, and
     * does nothing when none is stored.
     */
    public void recylerTarget(int position) {
        if (position < 0) {
            //全部
            for (Map.Entry<Integer, Target> entry : mTargets.entrySet()) {
                Glide.with(WeiBoAnimeApplication.gContext).clear(entry.getValue());
            }
            mTargets.clear();
        } else {
            Target target = mTargets.get(position);
            if (target != null) {
                ImageLoader.clearTarget(target);
                mTargets.remove(position);
            }
        }
    }

    private void releaseImageViewResource(LargeImageView largeImageView, PhotoView gifImageView) {

        if (largeImageView != null) {
            largeImageView.setImageDrawable(null);
        }

        if (gifImageView != null) {
            gifImageView.setImageDrawable(null);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return (view == object);
    }

    /**
     * Both long-press handlers open the same download dialog and return false, so the long click
     * is not reported as consumed.
     */
    private boolean onGifLongPress(ImageBean imageBean, View view) {
        imageLongClick(imageBean);
        return false;
    }

    private boolean onImageLongPress(ImageBean imageBean, View view) {
        imageLongClick(imageBean);
        return false;
    }

    private void imageLongClick(ImageBean imageBean) {
        DiaLogHelper.showDownLoadDialog(mActivity, (adapterView, view, position, id) -> onDownloadItemClick(imageBean, adapterView, view, position, id));
    }

    /**
     * Only the first dialog row, position 0, starts a download. The URL chosen matches the fileMap
     * key written in displayLargeImage, so the path is found only after that page's large image
     * has finished loading; before that the lookup gives null.
     */
    private void onDownloadItemClick(ImageBean data, AdapterView parent, View view, int position, long id) {
        switch (position) {
            //下载
            case 0:
                if (data.isTopicImage) {
                    currentLargeImgFilePath = fileMap.get(data.original_img_url);
                    currentLargeImgIsGif = data.isGif;
                    downLoadImg(currentLargeImgFilePath, data.original_img_url, currentLargeImgIsGif);
                } else {
                    currentLargeImgFilePath = fileMap.get(data.large_img_url);
                    currentLargeImgIsGif = data.isGif;
                    downLoadImg(currentLargeImgFilePath, data.large_img_url, currentLargeImgIsGif);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> grantedPermissions) {
        // Resumes the save recorded in the fields. The URL is recovered by searching fileMap for
        // the entry whose path equals currentLargeImgFilePath, and stays empty when no entry
        // matches.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            String oldKey = "";
            for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                if (TextUtils.equals(currentLargeImgFilePath, entry.getValue())) {
                    oldKey = entry.getKey();
                    break;
                }
            }
            doDownload(currentLargeImgFilePath, oldKey, currentLargeImgIsGif);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> deniedPermissions) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            ToastUtils.showShortRes(R.string.download_need_permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * Saves at once when both storage permissions are already held. Otherwise, unless the Q check
     * passes, the outcome arrives later through onPermissionsGranted or onPermissionsDenied with
     * REQUEST_PERMISSION_CODE.
     */
    private void downLoadImg(String savePath, String md5, boolean isGif) {
        String pers[] = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        if (!EasyPermissions.hasPermissions(mActivity, pers)) {
            if (AppUtils.isAboveAndroidQ()) {//安卓Q以上不需要权限
                doDownload(savePath, md5, isGif);
            } else {
                EasyPermissions.requestPermissions(mActivity, mActivity.getResources().getString(R.string.download_need_permission),
                        REQUEST_PERMISSION_CODE,
                        pers);
            }
        } else {
            doDownload(savePath, md5, isGif);
        }
    }

    private void doDownload(String savePath, String md5, boolean isGif) {
        // The gallery insert runs on the io scheduler and the toast on the main thread. The single
        // onNext shows success; any error, including an exception thrown while saving, shows
        // failure.
        Observable.create((ObservableEmitter<String> e) -> {
            saveImageToGallery(savePath, md5, isGif, e);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        ToastUtils.showShort(mActivity.getResources().getString(R.string.text_save_success));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(mActivity.getResources().getString(R.string.text_save_failed));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The md5 parameter carries the source URL, which is hashed with MD5Utils before
     * MediaHelper.insertImageFile receives it. The MIME type follows the bean's isGif flag, not
     * the file's content. A null URI from the insert becomes an error; success is emitted and
     * completed before the media-scan broadcast is sent.
     */
    private void saveImageToGallery(String savePath, String md5, boolean isGif, ObservableEmitter e) throws Exception {
        File file = new File(savePath);
        Uri fileUri = MediaHelper.insertImageFile(mActivity, file, MD5Utils.md5Encrypt(md5), isGif ? "image/gif" : "image/jpeg", "");
        if (fileUri != null) {
            e.onNext(fileUri.toString());
            e.onComplete();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
            WeiBoAnimeApplication.gContext.sendBroadcast(intent);
        } else {
            e.onError(new Exception());
        }
    }


    private void loadLargeImageOnTap(ImageBean data,
                                     ViewGroup container, int position,
                                     LargeImageView largeImageView,
                                     final RingProgressBar mProgressBar,
                                     final ImageView imgFailed,
                                     final TextView mTextFailed,
                                     PicturePreviewRelativeLayout view,
                                     final PhotoView gifView,
                                     View v) {
        // Rapid repeat taps are dropped. The load restarts only when neither flag is set, which
        // onLoadFailed does.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!data.isLargeLoaded && !data.isFirstLoadingLargeImg) {
            displayLargeImage(container.getContext(), position, data, largeImageView, mProgressBar, imgFailed, mTextFailed, true, view, gifView);
        }
    }

    /***
     * 加载大图
     */
    private void displayLargeImage(Context context, int position, ImageBean imageBean, LargeImageView largeImageView,
                                   final RingProgressBar mProgressBar,
                                   final ImageView imgFailed,
                                   final TextView mTextFailed,
                                   boolean isShowGrayHolder,
                                   PicturePreviewRelativeLayout rootView,
                                   PhotoView gifView) {
        // Topic images load original_img_url and others large_img_url. This same URL is the
        // fileMap key that the download lookup uses.
        final String glideLargeImageUrl = imageBean.isTopicImage ? imageBean.original_img_url : imageBean.large_img_url;
        //Glide加载大图
        ProgressTarget target = new ProgressTarget<File>(glideLargeImageUrl) {

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (largeImageView == null) {
                    return;
                }
                largeImageView.setGestureEnabled(true);
                mProgressBar.setVisibility(View.VISIBLE);
                mTextFailed.setVisibility(View.GONE);
                if (isShowGrayHolder) {
                    imgFailed.setImageResource(R.mipmap.bg_middle_pic_failed);
                    imgFailed.setVisibility(View.VISIBLE);
                } else {
                    imgFailed.setVisibility(View.GONE);
                }
                // The bar starts at 5 so it shows at once; onProgress skips values of 5 or less,
                // so the bar never drops below this start.
                mProgressBar.setProgress(5);
            }

            @Override
            public void onProgress(int percentage) {
                if (mProgressBar == null) {
                    return;
                }
                if (percentage > 5)//需大于loadStart中设置的progress
                {
                    mProgressBar.setProgress(percentage);
                }
            }

            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                super.onResourceReady(resource, transition);
                if (largeImageView == null) {
                    return;
                }

                boolean isGifImg;
                // The downloaded file's header decides the display path. A read error counts as
                // not GIF and sends the file to the LargeImageView.
                try (FileInputStream gifCheckStream = new FileInputStream(resource)) {
                    isGifImg = ImageStreamChecker.isGif(gifCheckStream);
                } catch (IOException fe) {
                    fe.printStackTrace();
                    isGifImg = false;
                }
                if (isGifImg) {
                    // Animated GIFs are loaded again from the URL as a GIF into the PhotoView. A
                    // single-frame GIF is loaded as a bitmap at original size, since Glide's
                    // Target.SIZE_ORIGINAL equals Integer.MIN_VALUE.
                    boolean isAnimated = ImageStreamChecker.isAnimated(context, Uri.fromFile(resource));
                    if (isAnimated) {
                        Glide.with(mActivity)
                                .asGif()//设置gif为动态图的关键
                                .load(glideLargeImageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(gifView);
                    } else {
                        Glide.with(mActivity)
                                .asBitmap()// 加载为静态图
                                .load(glideLargeImageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .into(gifView);
                    }
                    largeImageView.setVisibility(View.GONE);
                    gifView.setVisibility(View.VISIBLE);
                    rootView.isGif = true;
                    // The PhotoView gets the tap-to-exit handler here, because it only shows
                    // content on this GIF path.
                    setOneTapClick(gifView);
                } else {
                    try {
                        largeImageView.setImageSource(new ImageSource(new FileInputStream(resource)), true);
                    } catch (FileNotFoundException fe) {

                    }
                    rootView.isGif = false;
                    largeImageView.setVisibility(View.VISIBLE);
                    gifView.setVisibility(View.GONE);
                }
                mProgressBar.setVisibility(View.GONE);
                imgFailed.setVisibility(View.GONE);
                mTextFailed.setVisibility(View.GONE);
                // Recording the file path here is what lets a later long-press download find the
                // file to save.
                fileMap.put(glideLargeImageUrl, resource.getAbsolutePath());
                imageBean.isLargeLoaded = true;
                // With both flags true, loadLargeImageOnTap will not start this page's load again.
                imageBean.isFirstLoadingLargeImg = true;
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (largeImageView == null) {
                    return;
                }
                // Gestures are turned off and the view reset, so the failed page shows only the
                // failure image and the clickable retry text.
                largeImageView.setGestureEnabled(false);
                mProgressBar.setVisibility(View.GONE);
                largeImageView.reset();
                imgFailed.setImageResource(R.mipmap.bg_large_pic_failed);
                imgFailed.setVisibility(View.VISIBLE);
                mTextFailed.setVisibility(View.VISIBLE);
                mTextFailed.setClickable(true);

                imageBean.isLargeLoaded = false;
                imageBean.isFirstLoadingLargeImg = false;
            }

        };
        // downloadOnly yields the cached File rather than a decoded image. The file is then either
        // streamed into LargeImageView or checked for GIF content. The Integer.MIN_VALUE override
        // asks for the original size.
        Glide.with(context).downloadOnly()
                .load(glideLargeImageUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .into(target);
        // Replaces any thumbnail target stored for this position, so a later clear cancels the
        // large download instead.
        mTargets.put(position, target);
    }

    //点击退出
    private void onTapToExit(View v) {
        // Fast repeated taps are ignored; otherwise the activity finishes with the big-image exit
        // animation.
        if (ClickUtils.isFastClick()) {
            return;
        }
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.big_image_in, R.anim.big_image_out);
    }

    private void setOneTapClick(View view) {
        view.setOnClickListener((v) -> onTapToExit(v));
    }

    /**
     * Decodes the first frame with GifDecoder. Returns null when read gives a status other than 0
     * or when any exception is thrown.
     */
    private Bitmap decoderGif(File resource) {
        try {
            GifDecoder gifDecoder = new GifDecoder();
            gifDecoder.setConfig(GifDecoder.DEFAULT_CONFIG);
            int status = gifDecoder.read(new FileInputStream(resource));
            if (status == 0) {
                return gifDecoder.getFrame(0);
            }
        } catch (Exception e) {

            return null;
        }
        return null;
    }
}
