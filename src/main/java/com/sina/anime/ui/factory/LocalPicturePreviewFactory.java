/*
 * Builds one pager page per MediaBean to preview a local picture, using a PhotoView for GIFs and a
 * zoomable LargeImageView for other images. createView first checks whether the media behind the
 * bean's Uri still exists. If it does, GIFs are loaded through Glide into the PhotoView and other
 * images are streamed into the LargeImageView; if not, a failure icon and text are shown instead.
 * Each page build also sets the bean's deleted flag, and the listener given to setListener is told
 * the position of any missing picture.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.sina.anime.R;
import com.sina.anime.control.MediaHelper;
import com.sina.anime.ui.activity.LocalPicturePreviewActivity;
import com.tortetor.common.widget.largeView.LargeImageView;
import com.tortetor.common.widget.largeView.source.StreamImageSource;

import app.media.gif.ImageStreamChecker;

import me.xiaopan.assemblyadapter.AssemblyPagerItemFactory;

import sources.selector.bean.MediaBean;

public class LocalPicturePreviewFactory extends AssemblyPagerItemFactory<MediaBean> {
    private Context mContext;
    /**
     * Optional; when it is null, a missing picture is still marked deleted on the bean but nothing
     * is notified.
     */
    private LocalPicturePreviewActivity.MediaDelectedListener mListener;

    public LocalPicturePreviewFactory(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isTarget(Object o) {
        // The adapter calls this to choose a factory, so any MediaBean item is rendered here.
        return o instanceof MediaBean;
    }

    public void setListener(LocalPicturePreviewActivity.MediaDelectedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup, int position, MediaBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.factory_local_picture_preview, viewGroup, false);

        LargeImageView largeImageView = (LargeImageView) view.findViewById(R.id.imageView);
        PhotoView gif_img = (PhotoView) view.findViewById(R.id.gif_image);
        ImageView imgFailed = (ImageView) view.findViewById(R.id.imgFailed);
        TextView textFailed = (TextView) view.findViewById(R.id.textFailed);

        // Zoom for streamed images is held between 1x and 4x, whatever image size and current
        // scale are passed in.
        largeImageView.setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
            @Override
            public float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float scale) {
                return 4.0f;
            }

            @Override
            public float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float scale) {
                return 1.0f;
            }
        });

        // Every view is reset to the loaded state first, because the branches below change only
        // the views they need.
        largeImageView.setVisibility(View.VISIBLE);
        imgFailed.setVisibility(View.GONE);
        textFailed.setVisibility(View.GONE);

        Uri uri = bean.getUri();
        // Existence is checked each time a page is built, so a picture removed after the list was
        // made is caught when its page is created.
        boolean isExit = MediaHelper.isMediaExist(context, uri);
        if (isExit) {
            boolean isGif = ImageStreamChecker.isGif(context, uri);
            if (isGif) {
                //gif格式
                if (ImageStreamChecker.shouldLoadAsBitmap(context, uri)) {
                    //以静态图片加载
                    Glide.with(view.getContext()).asBitmap().load(uri)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(gif_img);
                } else {
                    // Integer.MIN_VALUE on both sides is Glide's Target.SIZE_ORIGINAL, so the
                    // animation decodes at its own size instead of the view's size.
                    Glide.with(view.getContext()).asGif().load(uri).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .into(gif_img);
                }
                gif_img.setVisibility(View.VISIBLE);
                largeImageView.setVisibility(View.GONE);
            } else {
                // Non-GIF images are passed as an input stream, and LargeImageView decodes them
                // itself.
                largeImageView.setImage(new StreamImageSource(MediaHelper.getMediaInputStream(context, uri)));
                gif_img.setVisibility(View.GONE);
                largeImageView.setVisibility(View.VISIBLE);
            }
            largeImageView.setVisibility(isGif ? View.GONE : View.VISIBLE);
            imgFailed.setVisibility(View.GONE);
            textFailed.setVisibility(View.GONE);
            // The flag is also cleared here, so a picture that exists again is no longer treated
            // as deleted.
            bean.setDel(false);
        } else {

            imgFailed.setVisibility(View.VISIBLE);
            textFailed.setVisibility(View.VISIBLE);
            textFailed.setText("图片已删除");
            largeImageView.setVisibility(View.GONE);
            // The flag is set before the listener call, so code reading the bean inside
            // mediaDeleted already sees it as deleted.
            bean.setDel(true);
            if (mListener != null) {
                // The value passed is the pager position that createView received.
                mListener.mediaDeleted(position);
            }
        }
        return view;
    }
}
