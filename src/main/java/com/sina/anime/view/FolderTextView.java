/*
 * Shows text folded to a set number of lines, ending in a colored unfold label, and turns topic
 * ranges into clickable spans. setText keeps the caller's text in mFullText. On each measure pass
 * onMeasure calls resetText, which lays the full text out at the current width. If it runs past
 * mFoldLine lines, tailorText and finPos binary-search for the longest prefix that still fits with
 * the label. The result is set through updateText, whose mIsInner flag tells setText to keep
 * mFullText and skip another layout request.
 */
package com.sina.anime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sina.anime.R;
import com.sina.anime.bean.topic.TopicBean;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FolderTextView extends AppCompatTextView {
    /**
     * Label appended after folded text; also used when the unFoldText attribute is absent.
     */
    private static final String DEFAULT_UNFOLD_TEXT = "[查看全部]";
    /**
     * 默认的折叠标签文字颜色
     */
    private static final int DEFAULT_TAIL_TEXT_COLOR = 0xFF888888;

    /**
     * 默认显示的行数
     */
    private static final int DEFAULT_FOLD_LINE = 3;
    private static final String TAG = "FolderTextView";
    /**
     * 实际显示的行数
     */
    private int mFoldLine;

    /**
     * 折叠标签的文字颜色
     */
    private int mTailColor;

    /**
     * Untruncated text as last set from outside; each rebuild in resetText starts from it, not
     * from the possibly folded text on screen.
     */
    private String mFullText;

    /**
     * 是否已更新内部text
     */
    private boolean mIsInner = false;
    /**
     * A new instance replaces this each time handleWeiboTopic runs; while it is still null,
     * onTouchEvent returns TextView's own result.
     */
    private LinkTouchMovementMethod mLinkTouchMovementMethod;


    /**
     * 折叠时追加在末尾的标签，默认：[查看全部]
     */
    private String mUnFoldText;

    /**
     * Topic ranges as start and end char offsets into the text; each becomes a clickable, colored
     * span when the text is rebuilt.
     */
    private List<TopicBean> topicList = new ArrayList<>();


    /**
     * The label changes where the text must be cut, so layout is requested and onMeasure refolds
     * mFullText.
     */
    public void setUnFoldText(String unFoldText) {
        mUnFoldText = unFoldText;
        requestLayout();
        invalidate();
    }

    public FolderTextView(Context context) {
        this(context, null);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        obtainStyle(context, attrs);
    }

    /**
     * Reads the label, line limit and label color; a missing label falls back to the default, and
     * a foldLine below 1 throws during construction.
     */
    private void obtainStyle(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FolderTextView);

        mUnFoldText = ta.getString(R.styleable.FolderTextView_unFoldText);
        if (mUnFoldText == null) {
            mUnFoldText = DEFAULT_UNFOLD_TEXT;
        }

        mFoldLine = ta.getInt(R.styleable.FolderTextView_foldLine, DEFAULT_FOLD_LINE);
        if (mFoldLine < 1) {
            throw new RuntimeException("foldLine must not less than 1");
        }
        mTailColor = ta.getColor(R.styleable.FolderTextView_tailColor, DEFAULT_TAIL_TEXT_COLOR);

        ta.recycle();
    }

    /**
     * Requests layout so the next measure pass refolds mFullText against the new limit.
     */
    public void setFoldLine(int foldLine) {
        mFoldLine = foldLine;
        requestLayout();
        invalidate();
    }

    /**
     * The label color is applied when resetText builds the span, so a layout pass is needed for it
     * to show.
     */
    public void setTailColor(int tailInnerColor) {
        mTailColor = tailInnerColor;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Taken after super.onMeasure but before resetText, so this is the layout of the text
        // shown before this pass and decides whether the height is overridden.
        Layout layout = getLayout();
        resetText();
        // Lays out the replaced text at the same width without rerunning super.onMeasure, so its
        // height can stand in for the measured one.
        Layout foldLayout = makeTextLayout(layout, getText());
        // Example: with mFoldLine 3 and a 5-line layout, height becomes the folded layout's height
        // plus vertical padding; otherwise the height from super.onMeasure stays.
        if (layout.getLineCount() > mFoldLine) {
            setMeasuredDimension(getMeasuredWidth(), foldLayout.getHeight() + getPaddingTop() + getPaddingBottom());
        }


        if (onMeasureLayout != null) {
            // Reports the measured width and the folded layout's height without padding, both
            // converted with ScreenUtils.pxToDpInt.
            onMeasureLayout.onMeasure(ScreenUtils.pxToDpInt(getMeasuredWidth()), ScreenUtils.pxToDpInt(foldLayout.getHeight()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isConsumed = super.onTouchEvent(event);

        // 设置了 LinkTouchMovementMethod 时，只有按下 ClickableSpan 才消费事件，
        // 其余情况交给父 View 处理。
        if (mLinkTouchMovementMethod != null) {
            return mLinkTouchMovementMethod.isPressedSpan();
        }
        return isConsumed;
    }

    /**
     * make original text layout
     */
    private Layout makeTextLayout(CharSequence source) {
        return makeTextLayout(getLayout(), source);
    }

    /**
     * 循环确定显示的文本的规则。内部调用 finPos() 方法获取最终的 position
     */
    private String tailorText(String text) {
        int low = 0;
        int high = text.length() - 1;

        // Example: for 100 chars pos starts at 49; too many lines sets high to 48 and pos to 24,
        // too few sets low to 50 and pos to 74.
        int pos = (low + high) / 2;
        int result = finPos(text, pos);

        while (result != 0 && high > low) {
            // 这里使用dichotomy寻找最佳position
            if (result > 0) {
                high = pos - 1;
            } else if (result < 0) {
                low = pos + 1;
            }

            pos = (low + high) / 2;
            result = finPos(text, pos);
        }

        // pos is exclusive, so chars [0, pos) are kept; without an exact fit tailorTextBackUp cuts
        // by line offsets instead. Every path returns text ending with mUnFoldText.
        return result == 0 ? text.substring(0, pos) + mUnFoldText : tailorTextBackUp(text);
    }

    /**
     * 根据文本替换规则为每一条状态重设文本。
     */
    private void resetText() {
        CharSequence text;

        // The full text is measured, not the shown text, so a folded text that fits cannot hide
        // that folding is needed; with no layout yet the text is shown unfolded.
        Layout layout = makeTextLayout(mFullText);
        if (layout != null && layout.getLineCount() > mFoldLine) {
            text = createFoldSpan(mFullText);
        } else {
            text = handleWeiboTopic(null, mFullText);
        }

        // Goes through updateText so this internal setText leaves mFullText untouched.
        updateText(text);
    }

    /**
     * 生成折叠后带颜色标签的 SpannableString
     */
    private SpannableString createFoldSpan(String content) {
        String fs = tailorText(content);
        // Because tailorText always ends in the label, the label is exactly the last
        // mUnFoldText.length() chars.
        int start = fs.length() - mUnFoldText.length();
        int end = fs.length();
        SpannableString span = new SpannableString(fs);
        span.setSpan(new ForegroundColorSpan(mTailColor),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        handleWeiboTopic(span, fs);
        return span;
    }

    /**
     * 为正文中的话题添加可点击的高亮样式，返回处理后的内容
     */
    private SpannableString handleWeiboTopic(SpannableString span, String sourceString) {
        // With no span given, the source is wrapped; from createFoldSpan the folded span is
        // decorated in place.
        if (span == null) {
            span = new SpannableString(sourceString);
        }
        if (sourceString == null) {
            sourceString = getText().toString();
        }

        // 为了让 ClickableSpan 生效，需要设置 MovementMethod
        mLinkTouchMovementMethod = new LinkTouchMovementMethod();
        setMovementMethod(mLinkTouchMovementMethod);

        if (topicList != null && topicList.size() > 0) {
            int color = getContext().getResources().getColor(R.color.text_legal_topic);
            int size = topicList.size();
            for (int index = 0; index < size; index++) {
                TopicBean _topic = topicList.get(index);
                int start = _topic.start;
                int end = _topic.end;
                if (start >= 0 && end > start) {
                    // Both ends are clamped to the text length, less the label when the text ends
                    // with it. Example: 44 chars ending in a 6-char label give a limit of 38;
                    // topic 30–40 becomes 30–38, and topic 39–42 collapses to 38–38 and is
                    // dropped.
                    start = Math.min(start, sourceString.length() - (sourceString.endsWith(mUnFoldText) ? mUnFoldText.length() : 0));
                    end = Math.min(end, sourceString.length() - (sourceString.endsWith(mUnFoldText) ? mUnFoldText.length() : 0));

                    if (start != end) {
                        span.setSpan(new MyClickableSpan(_topic), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return span;
    }

    /**
     * A click logs the topic and forwards its TopicBean to the listener from initFolderText, if
     * one is set.
     */
    class MyClickableSpan extends ClickableSpan {
        private TopicBean mTopicBean;

        public MyClickableSpan(TopicBean _topic) {
            super();
            mTopicBean = _topic;
        }

        @Override
        public void onClick(View widget) {
            LogUtils.d(TAG, "onClick " + mTopicBean.topicId + "  topicName:" + mTopicBean.topicName);
            if(mTopicClickListener != null) {
                mTopicClickListener.onTopicClick(mTopicBean);
            }
        }


        /**
         * 改变文本样式，去掉下划线
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * super.setText(CharSequence) reaches the overridden setText(CharSequence, BufferType), which
     * reads and then clears this flag.
     */
    private void updateText(CharSequence text) {
        mIsInner = true;
        super.setText(text);
    }

    // 通过 getPressedSpan() 识别出点击的 ClickableSpan。
    // onTouchEvent() 只在按住 ClickableSpan 时返回 true，此时点击事件不会被父布局拦截。
    public class LinkTouchMovementMethod extends LinkMovementMethod {

        /**
         * ClickableSpan under the last ACTION_DOWN; cleared when the finger leaves it and when the
         * gesture ends.
         */
        private ClickableSpan mPressedSpan;

        /**
         * Maps the touch point into layout coordinates (minus total padding, plus scroll), then to
         * a line and char offset, and returns the first ClickableSpan covering that offset, or
         * null.
         */
        private ClickableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] spans = spannable.getSpans(off, off, ClickableSpan.class);
            ClickableSpan touchedSpan = null;
            if (spans.length > 0) {
                touchedSpan = spans[0];
            }
            return touchedSpan;
        }

        public boolean isPressedSpan() {
            return mPressedSpan != null;
        }

        @Override
        public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPressedSpan = getPressedSpan(textView, spannable, event);
                if (mPressedSpan != null) {
                    Selection.setSelection(spannable,
                            spannable.getSpanStart(mPressedSpan),
                            spannable.getSpanEnd(mPressedSpan));
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                ClickableSpan touchedSpan = getPressedSpan(textView, spannable, event);
                // Moving off the pressed span cancels the press for the rest of the gesture, so
                // lifting there fires no click.
                if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                    mPressedSpan = null;
                    Selection.removeSelection(spannable);
                }
            } else {
                // Up, cancel and other actions end the gesture; only a span still pressed is
                // passed to LinkMovementMethod, which clicks it on ACTION_UP.
                if (mPressedSpan != null) {
                    super.onTouchEvent(textView, spannable, event);
                }
                mPressedSpan = null;
                Selection.removeSelection(spannable);
            }
            return mPressedSpan != null;
        }
    }

    /**
     * 判断截取到 pos 并追加折叠标签后的行数：0 正好占满 mFoldLine 行，1 超出，-1 不足
     */
    private int finPos(String content, int pos) {
        String text = content.substring(0, pos) + mUnFoldText;
        Layout layout = makeTextLayout(text);
        // The extra char checks whether one more char would spill onto a new line: an exact fit
        // has count equal to mFoldLine and newCount one higher.
        Layout newLayout = makeTextLayout(text + "A");
        int count = layout.getLineCount();
        int newCount = newLayout.getLineCount();

        if (count == mFoldLine && newCount == mFoldLine + 1) {
            return 0;
        }

        if (count > mFoldLine) {
            return 1;
        }

        if (count < mFoldLine) {
            return -1;
        }

        // Reached when count equals mFoldLine but one more char still fits, so the search grows
        // the prefix.
        return -1;
    }

    /**
     * tailorText的备份
     */
    private String tailorTextBackUp(String src) {
        String text = src + mUnFoldText;
        Layout layout = makeTextLayout(text);
        int count = layout.getLineCount();
        // If src plus the label already fits, it is returned whole.
        if (count > mFoldLine) {
            // End of the last allowed line, capped at src length; one more char is dropped and
            // tailorText runs on that prefix. Each round is strictly shorter until end <= 1, where
            // only the label is returned.
            int end = layout.getLineEnd(mFoldLine - 1);
            if (src.length() < end) {
                end = src.length();
            }

            // 剩余部分连一个标点符号或一个字符都放不下
            if (end <= 1) {
                return mUnFoldText;
            }

            return tailorText(src.substring(0, end - 1));
        }

        return text;
    }

    /**
     * Builds a StaticLayout with the view's paint and text settings plus old's width, alignment
     * and ellipsized width. From API 23 the builder is used, with justification from 26 and
     * fallback line spacing from 28; older versions take old's spacing values.
     */
    private Layout makeTextLayout(Layout old, CharSequence source) {
        if (old == null) return null;

        source = source != null ? source : "";

        Layout newLayout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(source, 0, source == null ? 0 : source.length(),
                    getPaint(), old.getWidth())
                    .setAlignment(old.getAlignment())
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .setBreakStrategy(getBreakStrategy())
                    .setEllipsize(getEllipsize())
                    .setEllipsizedWidth(old.getEllipsizedWidth())
                    .setHyphenationFrequency(getHyphenationFrequency());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setJustificationMode(getJustificationMode());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                builder.setUseLineSpacingFromFallbacks(isFallbackLineSpacing());
            }
            newLayout = builder.build();
        } else {
            newLayout = new StaticLayout(source, 0, source.length(),
                    getPaint(), old.getWidth(), old.getAlignment(),
                    old.getSpacingMultiplier(), old.getSpacingAdd(),
                    getIncludeFontPadding(), getEllipsize(),
                    old.getEllipsizedWidth());
        }

        return newLayout;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // External calls always replace mFullText; an internal call from updateText replaces it
        // only while it is empty.
        if(TextUtils.isEmpty(mFullText) || !mIsInner) {
            mFullText = String.valueOf(text);
        }
        super.setText(text, type);

        // Only external text requests layout; internal updates come from onMeasure itself.
        if(!mIsInner) {
            this.requestLayout();
        }
        mIsInner = false;
    }

    /**
     * Topics and listener apply at the next rebuild in resetText; no layout is requested here.
     * Returns this for chaining.
     */
    public FolderTextView initFolderText(List<TopicBean> topicList, TopicClickListener listener) {
        this.topicList = topicList;
        this.mTopicClickListener = listener;
        return this;
    }

    private TopicClickListener mTopicClickListener = null;
    public interface TopicClickListener {
        void onTopicClick(TopicBean topic);
    }

    private OnMeasureLayout onMeasureLayout;
    public void setOnMeasureLayout(OnMeasureLayout _onMeasureLayout) {
        onMeasureLayout = _onMeasureLayout;
    }

    public interface OnMeasureLayout {
        void onMeasure(int width, int height);
    }
}
