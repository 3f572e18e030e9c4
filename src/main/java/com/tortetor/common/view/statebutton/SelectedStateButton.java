/*
 * Android text view that builds its own state-dependent background and text colours from XML
 * attributes and can paint a dot beside the top-right of its text. setup reads the StateButton
 * styleable once from the constructor. It fills four GradientDrawables (pressed, selected,
 * enabled, disabled) and a matching ColorStateList, then installs them through a StateListDrawable
 * keyed by the shared stateSets table. The public setters each change one field and push it into
 * the matching drawable or rebuild the colour list, so fields and drawables stay in step.
 * onMeasure reapplies the pill shape on each measure while rounding is on, and onDraw adds the dot
 * after the normal text drawing.
 */
package com.tortetor.common.view.statebutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortetor.common.R;

/**
 * @Description 可绘制多种状态的button，支持按下、选中及不可点击状态下不同的背景颜色、文字颜色、描边宽度和描边颜色，
 * 可设置背景切换动画时间，可设置按钮的圆角，可设置虚线边框，可在文字右上方绘制圆点
 */
public class SelectedStateButton extends AppCompatTextView {
    /**
     * Dot settings are read once in setup and have no setters here, so they come only from XML
     * attributes.
     */
    private boolean hasDot;
    private int dotColor;
    private float dotRadius;
    /**
     * One background drawable per state. Each is created in setup and registered in
     * stateBackground, so the setters below change the shown background in place instead of
     * rebuilding it.
     */
    private GradientDrawable normalDrawable;
    private GradientDrawable pressedDrawable;
    private GradientDrawable selectedDrawable;
    private GradientDrawable unableDrawable;
    private int normalTextColor = 0;
    private int pressedTextColor = 0;
    private int selectedTextColor = 0;
    private int unableTextColor = 0;
    /**
     * Milliseconds the new state's background takes to fade in; the default 0 switches instantly.
     */
    private int animationDuration = 0;
    /**
     * Uniform corner radius in pixels. While roundEnabled is true, every measure overwrites it
     * with half the measured height.
     */
    private float radius = 0;
    private boolean roundEnabled;

    /**
     * Dash length and gap in pixels, shared by all four strokes; a dash width of 0 gives a solid
     * line.
     */
    private float dashWidth = 0;
    private float dashGap = 0;

    private int normalStrokeWidth = 0;
    private int pressedStrokeWidth = 0;
    private int selectedStrokeWidth = 0;
    private int unableStrokeWidth = 0;

    private int normalStrokeColor = 0;
    private int pressedStrokeColor = 0;
    private int selectedStrokeColor = 0;
    private int unableStrokeColor = 0;

    private int normalBackgroundColor = 0;
    private int pressedBackgroundColor = 0;
    private int selectedBackgroundColor = 0;
    private int unableBackgroundColor = 0;
    /**
     * Row 0 is pressed, 1 selected, 2 enabled and 3 disabled. Both the background and the text
     * colour list use the first row whose states the view has, so pressed wins over selected and
     * the plain enabled row is the fallback for any other enabled view.
     */
    private int[][] stateSets;
    /**
     * Either the StateListDrawable supplied in XML or a new one; the setup code installs it as the
     * view's background.
     */
    StateListDrawable stateBackground;
    ColorStateList textColors;

    public SelectedStateButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void applyStrokes() {
        applyStroke(normalDrawable, normalStrokeColor, normalStrokeWidth);
        applyStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth);
        applyStroke(selectedDrawable, selectedStrokeColor, selectedStrokeWidth);
        applyStroke(unableDrawable, unableStrokeColor, unableStrokeWidth);
    }

    /**
     * Colour and width are per state, but dash length and gap always come from the shared fields.
     */
    private void applyStroke(GradientDrawable drawable, int strokeColor, int strokeWidth) {
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

    private void updateTextColors() {
        // Colours must line up index by index with the stateSets rows (pressed, selected, normal,
        // unable). Because each setter changes only one field, the whole list is rebuilt from all
        // four.
        int[] colors = new int[]{pressedTextColor, selectedTextColor, normalTextColor, unableTextColor};
        textColors = new ColorStateList(stateSets, colors);
        setTextColor(textColors);
    }

    private void setup(AttributeSet attrs) {
        stateSets = new int[4][];
        Drawable background = getBackground();
        // An XML background that is already a StateListDrawable is kept, and the four states below
        // are appended after its own states. Any other background, such as a plain colour, is
        // replaced.
        if (background == null || !(background instanceof StateListDrawable)) {
            stateBackground = new StateListDrawable();
        } else {
            stateBackground = (StateListDrawable) background;
        }
        normalDrawable = new GradientDrawable();
        pressedDrawable = new GradientDrawable();
        selectedDrawable = new GradientDrawable();
        unableDrawable = new GradientDrawable();
        stateSets[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        stateSets[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};
        stateSets[2] = new int[]{android.R.attr.state_enabled};
        stateSets[3] = new int[]{-android.R.attr.state_enabled};
        // Every attribute is read before the recycle call at the end of this method.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StateButton);
        // Defaults come from the view's existing text colours (for example android:textColor),
        // looked up per state row. A single plain colour yields the same value for all four
        // states.
        textColors = getTextColors();
        int defaultPressedText = textColors.getColorForState(stateSets[0], getCurrentTextColor());
        int defaultSelectedText = textColors.getColorForState(stateSets[1], getCurrentTextColor());
        int defaultNormalText = textColors.getColorForState(stateSets[2], getCurrentTextColor());
        int defaultUnableText = textColors.getColorForState(stateSets[3], getCurrentTextColor());
        normalTextColor = a.getColor(R.styleable.StateButton_normalTextColor, defaultNormalText);
        pressedTextColor = a.getColor(R.styleable.StateButton_pressedTextColor, defaultPressedText);
        selectedTextColor = a.getColor(R.styleable.StateButton_selectedTextColor, defaultSelectedText);
        unableTextColor = a.getColor(R.styleable.StateButton_unableTextColor, defaultUnableText);
        updateTextColors();
        animationDuration = a.getInteger(R.styleable.StateButton_animationDuration, animationDuration);
        stateBackground.setEnterFadeDuration(animationDuration);
        normalBackgroundColor = a.getColor(R.styleable.StateButton_normalBackgroundColor, 0);
        // Pressed falls back to the normal colour, so a button given only a normal colour does not
        // change when pressed. Selected and unable fall back to 0, which is transparent.
        pressedBackgroundColor = a.getColor(R.styleable.StateButton_pressedBackgroundColor, normalBackgroundColor);
        selectedBackgroundColor = a.getColor(R.styleable.StateButton_selectedBackgroundColor, 0);
        unableBackgroundColor = a.getColor(R.styleable.StateButton_unableBackgroundColor, 0);
        normalDrawable.setColor(normalBackgroundColor);
        pressedDrawable.setColor(pressedBackgroundColor);
        selectedDrawable.setColor(selectedBackgroundColor);
        unableDrawable.setColor(unableBackgroundColor);
        radius = a.getDimensionPixelSize(R.styleable.StateButton_radius, 0);
        // Rounding is not applied here because the view has no measured height yet; onMeasure
        // applies it.
        roundEnabled = a.getBoolean(R.styleable.StateButton_sb_round, false);
        normalDrawable.setCornerRadius(radius);
        pressedDrawable.setCornerRadius(radius);
        selectedDrawable.setCornerRadius(radius);
        unableDrawable.setCornerRadius(radius);
        dashWidth = a.getDimensionPixelSize(R.styleable.StateButton_strokeDashWidth, 0);
        dashGap = a.getDimensionPixelSize(R.styleable.StateButton_strokeDashGap, 0);
        normalStrokeWidth = a.getDimensionPixelSize(R.styleable.StateButton_normalStrokeWidth, 0);
        pressedStrokeWidth = a.getDimensionPixelSize(R.styleable.StateButton_pressedStrokeWidth, 0);
        selectedStrokeWidth = a.getDimensionPixelSize(R.styleable.StateButton_selectedStrokeWidth, 0);
        unableStrokeWidth = a.getDimensionPixelSize(R.styleable.StateButton_unableStrokeWidth, 0);
        normalStrokeColor = a.getColor(R.styleable.StateButton_normalStrokeColor, 0);
        pressedStrokeColor = a.getColor(R.styleable.StateButton_pressedStrokeColor, 0);
        selectedStrokeColor = a.getColor(R.styleable.StateButton_selectedStrokeColor, 0);
        unableStrokeColor = a.getColor(R.styleable.StateButton_unableStrokeColor, 0);
        // Strokes need the dash settings, so they are applied only after all stroke fields are
        // read.
        applyStrokes();
        // Registration order sets matching priority (see stateSets).
        stateBackground.addState(stateSets[0], pressedDrawable);
        stateBackground.addState(stateSets[1], selectedDrawable);
        stateBackground.addState(stateSets[2], normalDrawable);
        stateBackground.addState(stateSets[3], unableDrawable);
        setBackgroundDrawable(stateBackground);
        hasDot = a.getBoolean(R.styleable.StateButton_dot, false);
        dotColor = a.getColor(R.styleable.StateButton_dotColor, 0);
        dotRadius = a.getDimensionPixelSize(R.styleable.StateButton_dotRadius, 0);
        // Fake bold thickens the paint's glyph strokes instead of switching to a bold typeface.
        final boolean isFakeBold = a.getBoolean(R.styleable.StateButton_sb_text_fake_bold, false);
        if (isFakeBold) {
            TextPaint paint = getPaint();
            paint.setFakeBoldText(true);
        }
        a.recycle();
    }

    public SelectedStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setup runs after super so that getBackground and getTextColors already reflect the XML
        // attributes it builds on.
        setup(attrs);
    }

    public int getNormalBackgroundColor() {
        return normalBackgroundColor;
    }

    public int getNormalStrokeColor() {
        return normalStrokeColor;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public int getPressedBackgroundColor() {
        return pressedBackgroundColor;
    }

    public int getPressedStrokeColor() {
        return pressedStrokeColor;
    }

    public int getPressedTextColor() {
        return pressedTextColor;
    }

    public int getSelectedBackgroundColor() {
        return selectedBackgroundColor;
    }

    public int getSelectedStrokeColor() {
        return selectedStrokeColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public int getUnableBackgroundColor() {
        return unableBackgroundColor;
    }

    public int getUnableStrokeColor() {
        return unableStrokeColor;
    }

    public int getUnableTextColor() {
        return unableTextColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasDot) {
            TextPaint paint = this.getPaint();
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            getLayout();
            float strWidth = Layout.getDesiredWidth(this.getText().toString(), paint) ;
            // This equals (width + strWidth) / 2, the right edge of horizontally centred text,
            // with padding not taken into account. For a 200 px view and 80 px text, cx = 200 - 60
            // = 140.
            float cx = (float) getWidth() - ((getWidth() - strWidth) / 2);
            // 计算文字高度
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            float textHeight = fontMetrics.descent - fontMetrics.ascent;
            // Top of the vertically centred ascent-to-descent box, plus the extra room of
            // top/bottom over ascent/descent. For height 100, textHeight 40 and fontHeight 46, cy
            // = 30 + 6 = 36.
            float cy = (getHeight() - textHeight) / 2+(fontHeight - textHeight);
            // When the text is as wide as the view, cx lands on or past the right edge. Shifting
            // left by one radius puts a dot centred on the edge fully inside, and the shift down
            // keeps it beside the text.
            if (cx >= getWidth()) {// 圆点超出右边界时向内下方移动
                cx -= dotRadius;
                cy += dotRadius;
            }
            Paint p = new Paint();
            p.setColor(dotColor);
            p.setAntiAlias(true);// 画圆
            p.setDither(true);
            p.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(cx, cy, dotRadius, p);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This runs after super so setRound can read the measured height. Because it runs on every
        // measure, the pill shape follows height changes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setRound(roundEnabled);
    }

    /**
     * This sets only the fade-in of the newly entered state drawable; the exit fade is left as it
     * was.
     */
    public void setAnimationDuration(@IntRange(from = 0) int animationDuration) {
        this.animationDuration = animationDuration;
        stateBackground.setEnterFadeDuration(animationDuration);
    }

    public void setNormalBackgroundColor(@ColorInt int color) {
        this.normalBackgroundColor = color;
        normalDrawable.setColor(color);
    }

    public void setNormalStrokeColor(@ColorInt int color) {
        this.normalStrokeColor = color;
        // The stored width is passed again because setStroke sets colour, width and dashes
        // together.
        applyStroke(normalDrawable, color, normalStrokeWidth);
    }

    public void setNormalStrokeWidth(int width) {
        this.normalStrokeWidth = width;
        applyStroke(normalDrawable, normalStrokeColor, normalStrokeWidth);
    }

    public void setNormalTextColor(@ColorInt int color) {
        this.normalTextColor = color;
        // Rebuilds and reinstalls the whole colour list from all four fields.
        updateTextColors();
    }

    public void setPressedBackgroundColor(@ColorInt int color) {
        this.pressedBackgroundColor = color;
        pressedDrawable.setColor(color);
    }

    public void setPressedStrokeColor(@ColorInt int color) {
        this.pressedStrokeColor = color;
        applyStroke(pressedDrawable, color, pressedStrokeWidth);
    }

    public void setPressedStrokeWidth(int width) {
        this.pressedStrokeWidth = width;
        applyStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth);
    }

    public void setPressedTextColor(@ColorInt int color) {
        this.pressedTextColor = color;
        updateTextColors();
    }

    public void setRadius(@FloatRange(from = 0) float radius) {
        this.radius = radius;
        normalDrawable.setCornerRadius(this.radius);
        pressedDrawable.setCornerRadius(this.radius);
        selectedDrawable.setCornerRadius(this.radius);
        unableDrawable.setCornerRadius(this.radius);
    }

    /**
     * Takes GradientDrawable's per-corner array of two values per corner, starting top-left and
     * going clockwise. The radius field is not updated, and if roundEnabled is true the next
     * measure replaces these corners with a uniform radius.
     */
    public void setRadius(float[] radii) {
        normalDrawable.setCornerRadii(radii);
        pressedDrawable.setCornerRadii(radii);
        selectedDrawable.setCornerRadii(radii);
        unableDrawable.setCornerRadii(radii);
    }

    /**
     * Only true has an effect: it sets the radius to half the measured height, so a 48 px tall
     * view gets 24 px corners. Before the first measure the height is 0, but onMeasure calls this
     * again. Passing false leaves the last radius in place.
     */
    public void setRound(boolean isRound) {
        this.roundEnabled = isRound;
        int height = getMeasuredHeight();
        if (roundEnabled) {
            setRadius(height / 2f);
        }
    }

    public void setSelectedBackgroundColor(@ColorInt int color) {
        this.selectedBackgroundColor = color;
        selectedDrawable.setColor(color);
    }

    public void setSelectedStrokeColor(@ColorInt int color) {
        this.selectedStrokeColor = color;
        applyStroke(selectedDrawable, color, selectedStrokeWidth);
    }

    public void setSelectedStrokeWidth(int width) {
        this.selectedStrokeWidth = width;
        applyStroke(selectedDrawable, selectedStrokeColor, selectedStrokeWidth);
    }

    public void setSelectedTextColor(@ColorInt int color) {
        this.selectedTextColor = color;
        updateTextColors();
    }

    public void setUnableBackgroundColor(@ColorInt int color) {
        this.unableBackgroundColor = color;
        unableDrawable.setColor(color);
    }

    public void setUnableStrokeColor(@ColorInt int color) {
        this.unableStrokeColor = color;
        applyStroke(unableDrawable, color, unableStrokeWidth);
    }

    public void setUnableStrokeWidth(int width) {
        this.unableStrokeWidth = width;
        applyStroke(unableDrawable, unableStrokeColor, unableStrokeWidth);
    }

    public void setUnableTextColor(@ColorInt int color) {
        this.unableTextColor = color;
        updateTextColors();
    }

}
