package com.tortetor.common.view.statebutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortetor.common.R;

/**
 * A button drawn for three states: pressed, normal (enabled) and unable (disabled), each with its
 * own background color, text color, stroke width and stroke color. The three-value setters take
 * them in the order normal, pressed, unable. Corners may be set by radius, or made round (half the
 * height).
 */
public class StateButton extends AppCompatTextView {
    private GradientDrawable normalDrawable;
    private GradientDrawable pressedDrawable;
    private GradientDrawable unableDrawable;
    private int normalTextColor = 0;
    private int pressedTextColor = 0;
    private int unableTextColor = 0;
    private int animationDuration = 0;
    private float radius = 0;
    private boolean roundEnabled;

    private float dashWidth = 0;
    private float dashGap = 0;

    private int normalStrokeWidth = 0;
    private int pressedStrokeWidth = 0;
    private int unableStrokeWidth = 0;

    private int normalStrokeColor = 0;
    private int pressedStrokeColor = 0;
    private int unableStrokeColor = 0;

    private int normalBackgroundColor = 0;
    private int pressedBackgroundColor = 0;
    private int unableBackgroundColor = 0;
    /**
     * The first entry that matches wins: pressed, then enabled, then disabled.
     */
    private int[][] stateSets;
    StateListDrawable stateBackground;
    ColorStateList textColors;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    private void applyStroke(GradientDrawable drawable, int strokeColor, int strokeWidth) {
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

    private void updateTextColors() {
        // Indexes line up with stateSets: pressed, enabled, disabled.
        int[] colors = new int[]{pressedTextColor, normalTextColor, unableTextColor};
        textColors = new ColorStateList(stateSets, colors);
        setTextColor(textColors);
    }

    private void setup(AttributeSet attrs) {
        stateSets = new int[3][];
        Drawable background = getBackground();
        if (background instanceof StateListDrawable) {
            stateBackground = (StateListDrawable) background;
        } else {
            stateBackground = new StateListDrawable();
        }
        normalDrawable = new GradientDrawable();
        pressedDrawable = new GradientDrawable();
        unableDrawable = new GradientDrawable();
        stateSets[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        stateSets[1] = new int[]{android.R.attr.state_enabled};
        stateSets[2] = new int[]{-android.R.attr.state_enabled};
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StateButton);
        // Each state defaults to what the XML text colors give for it.
        textColors = getTextColors();
        normalTextColor = a.getColor(R.styleable.StateButton_normalTextColor, textColors.getColorForState(stateSets[1], getCurrentTextColor()));
        pressedTextColor = a.getColor(R.styleable.StateButton_pressedTextColor, textColors.getColorForState(stateSets[0], getCurrentTextColor()));
        unableTextColor = a.getColor(R.styleable.StateButton_unableTextColor, textColors.getColorForState(stateSets[2], getCurrentTextColor()));
        updateTextColors();
        animationDuration = a.getInteger(R.styleable.StateButton_animationDuration, animationDuration);
        stateBackground.setEnterFadeDuration(animationDuration);
        normalBackgroundColor = a.getColor(R.styleable.StateButton_normalBackgroundColor, 0);
        pressedBackgroundColor = a.getColor(R.styleable.StateButton_pressedBackgroundColor, normalBackgroundColor);
        unableBackgroundColor = a.getColor(R.styleable.StateButton_unableBackgroundColor, 0);
        normalDrawable.setColor(normalBackgroundColor);
        pressedDrawable.setColor(pressedBackgroundColor);
        unableDrawable.setColor(unableBackgroundColor);
        radius = a.getDimensionPixelSize(R.styleable.StateButton_radius, 0);
        roundEnabled = a.getBoolean(R.styleable.StateButton_sb_round, false);
        normalDrawable.setCornerRadius(radius);
        pressedDrawable.setCornerRadius(radius);
        unableDrawable.setCornerRadius(radius);
        dashWidth = a.getDimensionPixelSize(R.styleable.StateButton_strokeDashWidth, 0);
        dashGap = a.getDimensionPixelSize(R.styleable.StateButton_strokeDashGap, 0);
        normalStrokeWidth = a.getDimensionPixelSize(R.styleable.StateButton_normalStrokeWidth, 0);
        pressedStrokeWidth = a.getDimensionPixelSize(R.styleable.StateButton_pressedStrokeWidth, 0);
        unableStrokeWidth = a.getDimensionPixelSize(R.styleable.StateButton_unableStrokeWidth, 0);
        normalStrokeColor = a.getColor(R.styleable.StateButton_normalStrokeColor, 0);
        pressedStrokeColor = a.getColor(R.styleable.StateButton_pressedStrokeColor, 0);
        unableStrokeColor = a.getColor(R.styleable.StateButton_unableStrokeColor, 0);
        applyStroke(normalDrawable, normalStrokeColor, normalStrokeWidth);
        applyStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth);
        applyStroke(unableDrawable, unableStrokeColor, unableStrokeWidth);
        stateBackground.addState(stateSets[0], pressedDrawable);
        stateBackground.addState(stateSets[1], normalDrawable);
        stateBackground.addState(stateSets[2], unableDrawable);
        setBackground(stateBackground);
        if (a.getBoolean(R.styleable.StateButton_sb_text_fake_bold, false)) {
            TextPaint paint = getPaint();
            paint.setFakeBoldText(true);
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setRound(roundEnabled);
    }

    public void setAnimationDuration(@IntRange(from = 0) int animationDuration) {
        this.animationDuration = animationDuration;
        stateBackground.setEnterFadeDuration(animationDuration);
    }

    /********************   text color   ********************/

    public void setNormalTextColor(@ColorInt int color) {
        this.normalTextColor = color;
        updateTextColors();
    }

    public void setPressedTextColor(@ColorInt int color) {
        this.pressedTextColor = color;
        updateTextColors();
    }

    public void setUnableTextColor(@ColorInt int color) {
        this.unableTextColor = color;
        updateTextColors();
    }

    public void setStateTextColor(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        this.normalTextColor = normal;
        this.pressedTextColor = pressed;
        this.unableTextColor = unable;
        updateTextColors();
    }

    public void setTextColor(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        setStateTextColor(normal, pressed, unable);
    }

    /********************   background color   ********************/

    public void setNormalBackgroundColor(@ColorInt int color) {
        this.normalBackgroundColor = color;
        normalDrawable.setColor(color);
    }

    public void setPressedBackgroundColor(@ColorInt int color) {
        this.pressedBackgroundColor = color;
        pressedDrawable.setColor(color);
    }

    public void setUnableBackgroundColor(@ColorInt int color) {
        this.unableBackgroundColor = color;
        unableDrawable.setColor(color);
    }

    public void setStateBackgroundColor(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        setNormalBackgroundColor(normal);
        setPressedBackgroundColor(pressed);
        setUnableBackgroundColor(unable);
    }

    public void setSolidColor(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        setStateBackgroundColor(normal, pressed, unable);
    }

    /********************   stroke   ********************/

    /**
     * Width is in pixels.
     */
    public void setNormalStrokeWidth(int width) {
        this.normalStrokeWidth = width;
        applyStroke(normalDrawable, normalStrokeColor, normalStrokeWidth);
    }

    public void setPressedStrokeWidth(int width) {
        this.pressedStrokeWidth = width;
        applyStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth);
    }

    public void setUnableStrokeWidth(int width) {
        this.unableStrokeWidth = width;
        applyStroke(unableDrawable, unableStrokeColor, unableStrokeWidth);
    }

    public void setStateStrokeWidth(int normal, int pressed, int unable) {
        setNormalStrokeWidth(normal);
        setPressedStrokeWidth(pressed);
        setUnableStrokeWidth(unable);
    }

    public void setStrokeWidth(int normal, int pressed, int unable) {
        setStateStrokeWidth(normal, pressed, unable);
    }

    public void setNormalStrokeColor(@ColorInt int color) {
        this.normalStrokeColor = color;
        applyStroke(normalDrawable, normalStrokeColor, normalStrokeWidth);
    }

    public void setPressedStrokeColor(@ColorInt int color) {
        this.pressedStrokeColor = color;
        applyStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth);
    }

    public void setUnableStrokeColor(@ColorInt int color) {
        this.unableStrokeColor = color;
        applyStroke(unableDrawable, unableStrokeColor, unableStrokeWidth);
    }

    public void setStateStrokeColor(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        setNormalStrokeColor(normal);
        setPressedStrokeColor(pressed);
        setUnableStrokeColor(unable);
    }

    public void setStrokeColor(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        setStateStrokeColor(normal, pressed, unable);
    }

    /********************   radius   ********************/

    /**
     * With round enabled, the next measure overwrites this with half the height.
     */
    public void setRadius(@FloatRange(from = 0) float radius) {
        this.radius = radius;
        normalDrawable.setCornerRadius(radius);
        pressedDrawable.setCornerRadius(radius);
        unableDrawable.setCornerRadius(radius);
    }

    public void setRadius(float[] radii) {
        normalDrawable.setCornerRadii(radii);
        pressedDrawable.setCornerRadii(radii);
        unableDrawable.setCornerRadii(radii);
    }

    public void setRound(boolean isRound) {
        this.roundEnabled = isRound;
        if (roundEnabled) {
            setRadius(getMeasuredHeight() / 2f);
        }
    }
}
