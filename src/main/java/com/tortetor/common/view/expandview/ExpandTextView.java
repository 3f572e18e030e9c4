/*
 * Shows long text either cut to maxLines lines with ellipsisText at the end, or in full followed
 * by actionText, marking the trailing action with linkColor and expandSpan. Each onMeasure calls
 * resetText, which lays out the stored originalText with a layout matched to the view's current
 * one; only when that needs more than maxLines lines does it replace the shown text. The collapsed
 * form comes from a binary search (tailorText with finPos) for a prefix whose ellipsis ends
 * exactly on the last allowed line, with tailorTextBackUp as a fallback. updateText raises
 * updatingText so the setText override keeps originalText and skips requestLayout, which stops
 * measuring from looping.
 */
package com.tortetor.common.view.expandview;

import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandTextView extends AppCompatTextView {
    protected ExpandTextView() {
        super(null);
    }

    private int maxLines;
    private String ellipsisText;

    /**
     * 原文
     */
    private String originalText;

    private String actionText;
    ClickableSpan expandSpan;

    /**
     * Only stores the flag; the shown form changes when the next onMeasure runs resetText.
     */
    public void setExpand(boolean expanded) {
        this.expanded = expanded;
    }

    private boolean expanded;
    private int linkColor;
    /**
     * True only between updateText and the setText call it triggers, which clears it.
     */
    private boolean updatingText;
    private ExpandLinkMovement touchHandler;

    /**
     * The spans cover only the appended actionText: with 40 chars of originalText and a 4-char
     * actionText, that is chars 40 to 44.
     */
    private SpannableString buildExpandedText() {
        String fullText = originalText + actionText;
        int start = fullText.length() - actionText.length();
        int end = fullText.length();
        SpannableString spannableString = new SpannableString(fullText);
        spannableString.setSpan(new ForegroundColorSpan(linkColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(expandSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private SpannableString buildCollapsedText() {
        String text = tailorText(originalText);
        // When ellipsisText contains "...", three characters are skipped from its start, so with
        // "...more" only "more" gets the color and click span.
        int start = text.length() - ellipsisText.length();
        if (ellipsisText.contains("...")) {
            start = start + 3;
        }
        int end = text.length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(linkColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(expandSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Rates a prefix of length index plus ellipsisText: 0 when it fills exactly maxLines lines and
     * one more character would add a line, 1 when it already needs more lines, and -1 when there
     * is still room.
     */
    private int finPos(String text, int index) {
        text = text.substring(0, index) + ellipsisText;
        Layout layout = makeTextLayout(text);
        //加1个字拿到下一个文字，
        Layout layoutAdd = makeTextLayout(text + "A");
        //行数
        int count = layout.getLineCount();
        //下一个文字的行数
        int addCount = layoutAdd.getLineCount();
        if (count == maxLines && addCount == maxLines + 1) {
            return 0;
        } else if (count > maxLines) {
            return 1;
        }
        return -1;
    }

    private Layout makeTextLayout(CharSequence text) {
        return makeTextLayout(getLayout(), text);
    }

    private void resetText() {
        Layout layout = makeTextLayout(originalText);
        // Text that fits in maxLines is left as set; layout is null before the view has been laid
        // out once.
        if (layout != null && layout.getLineCount() > maxLines) {
            CharSequence text = expanded ? buildExpandedText() : buildCollapsedText();
            updateText(text);
        }
    }

    /**
     * Binary search on prefix length: for 101 characters it tries 50 first, then moves to shorter
     * prefixes on 1 and longer ones on -1 until a prefix scores 0 or the range closes.
     */
    private String tailorText(String text) {
        int start = 0;
        int end = text.length() - 1;
        int mid = (start + end) / 2;
        int status = finPos(text, mid);
        //尝试二分法最快拿出符合条件的文案
        while (status != 0 && end > start) {
            if (status > 0) {//大了，往小处找
                end = mid - 1;
            } else if (status < 0) {//小了，往大处找
                start = mid + 1;
            }
            mid = (start + end) / 2;
            status = finPos(text, mid);
        }
        if (status == 0) {
            return text.substring(0, mid) + ellipsisText;
        } else {
            //二分法没找合适的，就手动补救，保证符合要求
            return tailorTextBackUp(text);
        }
    }

    /**
     * If the text plus ellipsis fits, returns it whole. Otherwise it cuts at the end of the last
     * allowed line, drops one more character and searches again, each pass on strictly shorter
     * text; with 1 or fewer characters left, only the ellipsis remains.
     */
    private String tailorTextBackUp(String text) {
        String fullText = text + ellipsisText;
        Layout layout = makeTextLayout(fullText);
        int count = layout.getLineCount();
        if (count > maxLines) {
            int end = layout.getLineEnd(maxLines - 1);
            if (text.length() < end) {
                end = text.length();
            }
            if (end <= 1) {
                return ellipsisText;
            } else {
                return tailorText(text.substring(0, end - 1));
            }
        } else {
            return fullText;
        }
    }

    /**
     * TextView.setText(CharSequence) passes on to the overridden setText with a buffer type, so
     * the flag is seen there.
     */
    private void updateText(CharSequence text) {
        updatingText = true;
        super.setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so getLayout matches the current width before resetText
        // reuses it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        resetText();
        // When collapsed and the old text overran, the height is measured again from a layout of
        // the new text at the old width, and the measured width is kept.
        if (!expanded && layout != null) {
            if (layout.getLineCount() > maxLines) {
                layout = makeTextLayout(layout, getText());
                setMeasuredDimension(getMeasuredWidth(), layout.getHeight() + getPaddingTop() + getPaddingBottom());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs first; a set touchHandler's onTouchLink result replaces its return
        // value.
        boolean result = super.onTouchEvent(event);
        // 自己处理点击的连接
        return touchHandler != null ? touchHandler.onTouchLink() : result;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Outside updateText every new text becomes originalText; inside it, originalText changes
        // only when it was empty.
        if (TextUtils.isEmpty(this.originalText) || !updatingText) {
            this.originalText = String.valueOf(text);
        }
        super.setText(text, type);
        if (!updatingText) {
            requestLayout();
        }
        updatingText = false;
    }

    /**
     * Returns null when no reference layout exists yet. Otherwise it copies width, alignment,
     * spacing, padding and ellipsizing from that layout and from the view, so line counts follow
     * the view's own settings. API 23 and up use StaticLayout.Builder, adding justification from
     * 26 and fallback line spacing from 28.
     */
    private Layout makeTextLayout(Layout referenceLayout, CharSequence text) {
        if (text == null) {
            text = "";
        }
        Layout layout = null;
        if (referenceLayout != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder builder = StaticLayout.Builder
                        .obtain(text, 0, text == null ? 0 : text.length(), getPaint(), referenceLayout.getWidth())
                        .setAlignment(referenceLayout.getAlignment())
                        .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                        .setIncludePad(getIncludeFontPadding())
                        .setBreakStrategy(getBreakStrategy())
                        .setEllipsize(getEllipsize())
                        .setEllipsizedWidth(referenceLayout.getEllipsizedWidth())
                        .setHyphenationFrequency(getHyphenationFrequency());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setJustificationMode(getJustificationMode());
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    builder.setUseLineSpacingFromFallbacks(isFallbackLineSpacing());
                }
                layout = builder.build();
            } else {
                layout = new DynamicLayout(text,
                        text,
                        getPaint(),
                        referenceLayout.getWidth(),
                        referenceLayout.getAlignment(),
                        referenceLayout.getSpacingMultiplier(),
                        referenceLayout.getSpacingAdd(),
                        getIncludeFontPadding(),
                        getEllipsize(),
                        referenceLayout.getEllipsizedWidth());
            }
        }
        return layout;
    }

    public void setOnExpandClick(ExpandClickListener listener) {

    }

    public interface ExpandClickListener {

    }
}
