/*
 * Shows one box cell whose look is driven by an integer show state: init inflates the layout and
 * binds its views, configure picks the style and image margins, and updateState redraws the cell
 * for a state. Style 2 uses the niu dan images and any other style uses the blind-box images.
 * State 1 loads a prize image through Glide, and the view keeps that request in imageTarget and
 * its URL in imageUrl so a later updateState can keep it or cancel it. startShake and stopShake
 * rock the image with a repeating rotation. startOpen either plays a Lottie overlay that swaps in
 * the new state partway through, or shows an OpenBoxDialog that applies the state when the user
 * opens it. configure should run before updateState, because it sets the style branch and the 46dp
 * load size.
 */
package com.tortetor.agg.ui.view.box;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortetor.agg.R;
import com.tortetor.agg.ui.dialog.OpenBoxDialog;
import com.tortetor.agg.ui.fragment.detail.AggFragment;
import com.tortetor.common.utils.ScreenUtils;

public class TwistAggView extends FrameLayout {
    private RelativeLayout container;
    private ImageView image;
    private TextView openText;
    private TextView timeText;
    private TextView failedText;
    private LottieAnimationView animView;
    private ObjectAnimator shakeAnimator;
    /**
     * Target of the last state-1 Glide load; updateState checks whether its request is still
     * running and clears it before showing another state.
     */
    private CustomTarget<Drawable> imageTarget;
    /**
     * URL from the last updateState call, compared with the next img so a repeated state-1 call
     * can keep a load that is already running.
     */
    private String imageUrl;

    /**
     * Value 2 selects the niu dan visuals in updateState and applyLayout; any other value takes
     * the blind-box branch in updateState.
     */
    private int style;
    /**
     * Read only when style is 1: 3 gives 20dp side margins and 4 gives 9dp; other values leave the
     * margins as inflated.
     */
    private int marginMode = 3;

    /**
     * Both are set to 46dp by applyLayout and passed to Glide's override; they stay 0 until
     * configure has run.
     */
    private int imageWidth;
    private int imageHeight;
    private Context context;

    public TwistAggView(Context context) {
        super(context);
        init(context);
    }

    public TwistAggView(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwistAggView(Context context,
                        AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Stores both values and reapplies margins, placeholder image and load size at once, so it can
     * be called again to restyle the cell.
     */
    public void configure(int style, int marginMode) {
        this.style = style;
        this.marginMode = marginMode;
        applyLayout();
    }

    /**
     * Example: a state-1 call with url "a" starts a load; a second state-1 call with "a" while it
     * runs returns here untouched, while a state-0 call clears the load first so its late callback
     * cannot replace the placeholder.
     */
    public void updateState(int showState, String img, final String text) {
        if (imageTarget != null && imageTarget.getRequest() != null && !imageTarget.getRequest().isComplete()) {
            // State 1 again with the image still loading, as on each frame of the open animation,
            // keeps that load.
            if (showState == 1 && TextUtils.equals(img, imageUrl)) {
                return;
            }
            Glide.with(context).clear(imageTarget);
        }
        // Recorded for every state, not just state 1, so the next comparison is always against the
        // latest call.
        imageUrl = img;
        if (style == 2) {
            applyNiuDanState(showState, img, text);
        } else {
            applyBlindBoxState(showState, img, text);
        }
    }

    /**
     * Handles states 0 to 4; any other value hits default and leaves every view as it was. States
     * 0 and 3 show the pink "开" button, 3 also shows timeText, 4 shows the gray image and "售" on a
     * gray button, and 2 shows the holder image with no text.
     */
    private void applyBlindBoxState(int showState, String img, final String text) {
        switch (showState) {
            case 0:
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.mipmap.agg_blindbox_default);
                container.setBackground(null);
                openText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.agg_pink_13dp_lt));
                openText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                openText.setText("开");
                openText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                failedText.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // The image view keeps its previous content until onResourceReady replaces it; the
                // returned target is stored so updateState can cancel this load.
                imageTarget = Glide.with(context).load(img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(imageWidth, imageHeight)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable Drawable, Transition<? super Drawable> glideAnimation) {
                                image.setImageDrawable(Drawable);
                                image.setVisibility(View.VISIBLE);
                                failedText.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onLoadCleared(Drawable Drawable) {
                                //ignore
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);

                                image.setVisibility(View.GONE);
                                failedText.setVisibility(View.VISIBLE);
                                failedText.setText(text);
                            }
                        });
                // Both labels are hidden right away, whether or not the load later succeeds.
                openText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                break;
            // Same as state 0 except that timeText is visible and the container background is not
            // reset.
            case 3:
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.mipmap.agg_blindbox_default);
                openText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.agg_pink_13dp_lt));
                openText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                openText.setText("开");
                openText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                failedText.setVisibility(View.INVISIBLE);
                break;
            case 4:
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.mipmap.agg_blindbox_default_gray);
                container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.D9D9D9));
                openText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.agg_gray_13dp_lt));
                openText.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_font_secondary));
                openText.setText("售");
                openText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                failedText.setVisibility(View.INVISIBLE);
                break;
            // State 2 shows the holder image on a gray container with both labels hidden.
            case 2:
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.mipmap.agg_icon_twist_holder);
                container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.D9D9D9));
                openText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                failedText.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors applyBlindBoxState state for state; the difference is the image, with states 0, 3
     * and 4 all using agg_niu_dan_src, including the sold state.
     */
    private void applyNiuDanState(int showState, String img, final String text) {
        switch (showState) {
            case 0:
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.mipmap.agg_niu_dan_src);
                container.setBackground(null);
                openText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.agg_pink_13dp_lt));
                openText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                openText.setText("开");
                openText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                failedText.setVisibility(View.INVISIBLE);
                break;
            case 1:
                imageTarget = Glide.with(context).load(img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(imageWidth, imageHeight)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable Drawable, Transition<? super Drawable> glideAnimation) {
                                image.setImageDrawable(Drawable);
                                image.setVisibility(View.VISIBLE);
                                failedText.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onLoadCleared(Drawable Drawable) {
                                //ignore
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);

                                image.setVisibility(View.GONE);
                                failedText.setVisibility(View.VISIBLE);
                                failedText.setText(text);
                            }
                        });
                openText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                break;
            case 3:
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.mipmap.agg_niu_dan_src);
                openText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.agg_pink_13dp_lt));
                openText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                openText.setText("开");
                openText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                failedText.setVisibility(View.INVISIBLE);
                break;
            case 4:
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.mipmap.agg_niu_dan_src);
                container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.D9D9D9));
                openText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.agg_gray_13dp_lt));
                openText.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_font_secondary));
                openText.setText("售");
                openText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                failedText.setVisibility(View.INVISIBLE);
                break;
            case 2:
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.mipmap.agg_icon_twist_holder);
                container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.D9D9D9));
                openText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                failedText.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the cell layout into this view and binds its child views by id; the Lottie asset is
     * loaded once here and set to play a single time (repeat count 0).
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.agg_detail_item_nine, this);
        container = findViewById(R.id.agg_nine_container);
        image = findViewById(R.id.imgAgg);
        animView = findViewById(R.id.imgAggAnim);
        openText = findViewById(R.id.textOpen);
        timeText = findViewById(R.id.textTime);
        failedText = findViewById(R.id.textFailed);

        animView.setAnimation("lottie/box/data.json");
        animView.setRepeatCount(0);
        animView.useHardwareAcceleration(true);
    }

    /**
     * Style 2 always gets 4dp vertical and 20dp side margins; style 1 takes its side margin from
     * marginMode. Each style also sets its placeholder image, and other styles change neither
     * margins nor image.
     */
    private void applyLayout() {
        if (style == 2) {
            RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            topParams.topMargin = ScreenUtils.dpToPx(4.0F);
            topParams.bottomMargin = ScreenUtils.dpToPx(4.0F);
            topParams.leftMargin = ScreenUtils.dpToPx(20.0F);
            topParams.rightMargin = ScreenUtils.dpToPx(20.0F);
            image.setLayoutParams(topParams);
            image.setImageResource(R.mipmap.agg_niu_dan_src);
        } else if (style == 1) {
            if (marginMode == 3) {
                RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                topParams.topMargin = ScreenUtils.dpToPx(4.0F);
                topParams.bottomMargin = ScreenUtils.dpToPx(4.0F);
                topParams.leftMargin = ScreenUtils.dpToPx(20.0F);
                topParams.rightMargin = ScreenUtils.dpToPx(20.0F);
                image.setLayoutParams(topParams);
            } else if (marginMode == 4) {
                RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                topParams.topMargin = ScreenUtils.dpToPx(4.0F);
                topParams.bottomMargin = ScreenUtils.dpToPx(4.0F);
                topParams.leftMargin = ScreenUtils.dpToPx(9.0F);
                topParams.rightMargin = ScreenUtils.dpToPx(9.0F);
                image.setLayoutParams(topParams);
            }
            image.setImageResource(R.mipmap.agg_blindbox_default);
        }

        // The load size is 46dp square for every style, including styles with no margin branch.
        imageWidth = ScreenUtils.dpToPx(46.0F);
        imageHeight = ScreenUtils.dpToPx(46.0F);
    }

    /**
     * A new animator is built only when none is running, so repeated calls do not stack rotations;
     * each cycle swings 30 degrees over 1000 ms.
     */
    public void startShake() {
        if (shakeAnimator == null || !shakeAnimator.isRunning()) {
            shakeView(image, 30, 1000);
        }
    }

    /**
     * Cancelling leaves the image at whatever angle it had reached, so the rotation is reset to
     * upright.
     */
    public void stopShake() {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        image.setRotation(0);
    }

    /**
     * First open plays the Lottie overlay over the cell; otherwise the reveal happens in a dialog.
     */
    public void startOpen(AggFragment fragment,
                          int showState, final String img, final String text, final boolean isFirstOpen) {
        if (isFirstOpen) {
            animView.setVisibility(View.VISIBLE);

            // hide the image during the first part of the animation, then show the new state
            animView.addAnimatorUpdateListener(animator -> {
                // Trace: at fraction 0.1 the image is visible and gets hidden; at 0.4 it is
                // invisible, so updateState runs. For state 1 the image stays invisible until the
                // load finishes, so each later frame calls updateState again until onResourceReady
                // makes it visible.
                if (animator.getAnimatedFraction() >= 0.4f) {
                    if (image.getVisibility() == View.INVISIBLE) {
                        updateState(showState, img, text);
                    }
                } else {
                    if (image.getVisibility() == View.VISIBLE) {
                        image.setVisibility(View.INVISIBLE);
                    }
                }
            });

            animView.addAnimatorListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hides the overlay once the single play ends so the cell underneath shows
                    // again.
                    animView.setVisibility(View.INVISIBLE);
                }
            });
            animView.playAnimation();
        } else {
            OpenBoxDialog openBoxDialog = OpenBoxDialog.newInstance(img, text);
            // Runs when the dialog reports the open action: the cell switches to the new state,
            // and the dialog closes itself 3000 ms later if it is still up.
            openBoxDialog.setOnOpenListener(() -> {
                updateState(showState, img, text);
                postDelayed(() -> {
                    if (openBoxDialog != null && openBoxDialog.isShowing()) {
                        openBoxDialog.dismiss();
                    }
                }, 3000);
            });
            // Shown through the fragment's manager under the fragment's own tag.
            openBoxDialog.show(fragment.getFragmentManager(), fragment.getTag());
        }
    }

    /**
     * Eleven keyframes 0.1 apart alternate between -angle and +angle and start and end at 0. With
     * angle 30 and duration 1000 the view swings to -30 at 100 ms and +30 at 200 ms, and so on,
     * then returns to 0 at 1000 ms. The animator is stored in shakeAnimator, which stopShake
     * cancels, whatever view was passed.
     */
    public void shakeView(View view, float angle, long duration) {
        Keyframe frame0 = Keyframe.ofFloat(0f, 0);
        Keyframe frame1 = Keyframe.ofFloat(0.1f, -angle);
        Keyframe frame2 = Keyframe.ofFloat(0.2f, angle);
        Keyframe frame3 = Keyframe.ofFloat(0.3f, -angle);
        Keyframe frame4 = Keyframe.ofFloat(0.4f, angle);
        Keyframe frame5 = Keyframe.ofFloat(0.5f, -angle);
        Keyframe frame6 = Keyframe.ofFloat(0.6f, angle);
        Keyframe frame7 = Keyframe.ofFloat(0.7f, -angle);
        Keyframe frame8 = Keyframe.ofFloat(0.8f, angle);
        Keyframe frame9 = Keyframe.ofFloat(0.9f, -angle);
        Keyframe frame10 = Keyframe.ofFloat(1.0f, 0);
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                frame0, frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8, frame9, frame10);
        shakeAnimator = ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesHolder);
        shakeAnimator.setDuration(duration);
        // The shake runs until stopShake cancels it.
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Each cycle restarts from the first keyframe; since both ends are 0 degrees, the restart
        // causes no jump.
        shakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        shakeAnimator.start();
    }
}
