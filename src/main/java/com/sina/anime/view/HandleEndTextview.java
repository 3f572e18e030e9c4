package com.sina.anime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.utils.ScreenUtils;

public class HandleEndTextview extends LinearLayout {
    private TextView contentView;
    private TextView toggleView;
    private int collapsedLines;

    private boolean isEllipsized = false;
    private boolean isExpanded = false;

    private int expandedTextColor;
    private int collapsedTextColor;

    private float textSize;
    private String expandText = "展开";
    private String collapseText = "收起";
    private CharSequence content = "";

    private Context context;

    public HandleEndTextview(Context context) {
        this(context, null);
    }

    public HandleEndTextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandleEndTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
        initViews();
        bindClickListener();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HandleEndTextview);
        // Indexes must follow the attribute order of the HandleEndTextview styleable. Defaults are
        // 2 collapsed lines and 16dp text.
        collapsedLines = typedArray.getInt(1, 2);
        expandedTextColor = typedArray.getColor(3, context.getResources().getColor(com.weibo.comic.R.color.bi));
        collapsedTextColor = typedArray.getColor(0, context.getResources().getColor(com.weibo.comic.R.color.bi));
        // Kept in pixels; converted to sp whenever it is applied to a TextView.
        textSize = typedArray.getDimensionPixelSize(4, ScreenUtils.dp2px(16.0F));
        typedArray.recycle();
    }

    private void initViews() {
        View view = View.inflate(context, com.weibo.comic.R.layout.fb, this);
        contentView = (TextView) view.findViewById(com.weibo.comic.R.id.dz);
        toggleView = (TextView) view.findViewById(com.weibo.comic.R.id.sp);
        contentView.setTextColor(collapsedTextColor);
        contentView.setTextSize(ScreenUtils.px2sp(textSize));
        // Zero or a negative count leaves the line limit unset.
        if (collapsedLines > 0) {
            contentView.setMaxLines(collapsedLines);
        }
        toggleView.setTextColor(expandedTextColor);
        toggleView.setTextSize(ScreenUtils.px2sp(textSize));
    }

    private void bindClickListener() {
        // Toggling does nothing unless the last layout found the text cut off.
        toggleView.setOnClickListener(v -> {
            if (isEllipsized) {
                isExpanded = !isExpanded;
                updateExpandState();
            }
        });
    }

    public void setContent(CharSequence content, boolean isShowExpand) {
        this.content = content;
        contentView.setText(this.content);

        // Posted because getLayout() stays null until the text has been measured. If it is still
        // null, the previous ellipsis flags are kept.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = contentView.getLayout();
                if (layout != null) {
                    // Only the last displayed line is checked. Any ellipsized characters there
                    // mean the text was cut at the line limit.
                    if (layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
                        isEllipsized = true;
                        // In this class a true isExpanded makes updateExpandState show expandText
                        // and clamp the lines, i.e. the collapsed presentation.
                        isExpanded = true;
                    } else {
                        isEllipsized = false;
                        isExpanded = false;
                    }
                }

                if (isEllipsized && isShowExpand) {
                    toggleView.setVisibility(View.VISIBLE);
                    updateExpandState();
                } else {
                    toggleView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateExpandState() {
        if (isExpanded) {
            toggleView.setText(expandText);
            toggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.weibo.comic.R.mipmap.aq, 0);
            contentView.setMaxLines(collapsedLines);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            toggleView.setText(collapseText);
            toggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.weibo.comic.R.mipmap.ar, 0);
            // Ellipsize is left at END, which has no visible effect without a line limit.
            contentView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * Applies immediately but does not re-check ellipsis; call setContent again to refresh the
     * toggle.
     */
    public void setHandleLine(int handleLine) {
        this.collapsedLines = handleLine;
        contentView.setMaxLines(handleLine);
    }
}
