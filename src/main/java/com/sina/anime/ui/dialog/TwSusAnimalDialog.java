/*
 * Shows a one-shot Lottie animation built around a cover image, then closes itself. configView
 * reads the bean from the arguments and has Glide decode the cover at 163x163 with both caches
 * skipped. Only once that bitmap arrives does it install an image delegate that feeds the bitmap
 * to the animation's image assets, pick an animation file from the bean's count, and play it. A
 * failed load dismisses the dialog without playing anything. The animation's end and every
 * dismissal both run setLottieNull, which detaches the delegate and cancels playback.
 */
package com.sina.anime.ui.dialog;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.touwei.TwFeedSusBean;

public class TwSusAnimalDialog extends BaseDialog {

    /**
     * Argument key shared by newInstance and configView; putSerializable requires the bean to be
     * Serializable to travel in the Bundle.
     */
    public static final String DATA = "data";
    /**
     * Assigned in configView and used by the Glide callback and by setLottieNull, which allows it
     * to still be null.
     */
    private LottieAnimationView lottieAnimationView;
    private TwFeedSusBean twSusBean;

    /**
     * Packs the bean into the fragment arguments so it is kept across fragment re-creation;
     * configView unpacks it under the same key.
     */
    public static TwSusAnimalDialog newInstance(TwFeedSusBean twSusBean) {
        Bundle args = new Bundle();
        TwSusAnimalDialog fragment = new TwSusAnimalDialog();
        args.putSerializable(DATA, twSusBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tw_sus_animal;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configWindow(Window window) {

    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void configView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            twSusBean = (TwFeedSusBean) bundle.getSerializable(DATA);
        }
        setCancelable(true);
        lottieAnimationView = view.findViewById(R.id.lottieAnimal);
        // Skipping both the disk and memory caches means each showing decodes the cover afresh;
        // override(163, 163) sizes the decoded bitmap to that box.
        RequestBuilder<Bitmap> todayBitmap = Glide.with(getActivity())
                .asBitmap()
                .load(twSusBean.feed_cover)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(163, 163);
        todayBitmap.into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // With no cover there is nothing to feed the animation, so the dialog closes
                // instead of playing.
                dismiss();
            }

            @Override
            public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The delegate is set before setAnimation, so the image assets of the chosen file
                // resolve to the cover; each asset gets its own mutable ARGB_8888 copy rather than
                // the bitmap Glide delivered.
                lottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        return resource.copy(Bitmap.Config.ARGB_8888, true);
                    }
                });
                // The count picks the file: 1 gives data.json, 2 through 5 give feedtwo to
                // feedfive, and anything above 5 (say 8) gives feedmore.json; a count below 1 sets
                // no file before playAnimation.
                if (twSusBean.count == 1) {
                    lottieAnimationView.setAnimation("lottie/touwei/data.json");
                } else if (twSusBean.count == 2) {
                    lottieAnimationView.setAnimation("lottie/touwei/feedtwo.json");
                } else if (twSusBean.count == 3) {
                    lottieAnimationView.setAnimation("lottie/touwei/feedthree.json");
                } else if (twSusBean.count == 4) {
                    lottieAnimationView.setAnimation("lottie/touwei/feedfour.json");
                } else if (twSusBean.count == 5) {
                    lottieAnimationView.setAnimation("lottie/touwei/feedfive.json");
                } else if (twSusBean.count > 5) {
                    lottieAnimationView.setAnimation("lottie/touwei/feedmore.json");
                }
                lottieAnimationView.playAnimation();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.e("dong1", "onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Detaches the delegate before closing; onDismiss then runs setLottieNull a second
                // time.
                setLottieNull();
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.e("dong1", "onAnimationCancel: ");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.e("dong1", "onAnimationRepeat: ");
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for back press and outside touch, since the dialog is cancelable, as well as for
        // the end-of-animation dismiss, so playback stops however the dialog closes.
        super.onDismiss(dialog);
        setLottieNull();
    }

    /**
     * The null check covers a dismiss that comes before configView has looked up the animation
     * view.
     */
    private void setLottieNull() {
        if (lottieAnimationView != null) {
            lottieAnimationView.setImageAssetDelegate(null);
            lottieAnimationView.clearAnimation();
            lottieAnimationView.cancelAnimation();
        }
    }

    @OnClick({})
    public void onViewClicked(View view) {
    }

}
