/*
 * A draggable overlay for composing a danmaku over the comic reader. Callers first register each
 * visible section through addVisibleRect(), which also grows the drag bounds mRect. show() then
 * reveals the parent container, shifts the later siblings off screen and centres the overlay in
 * mRect once its text is laid out. Touches that start on the text area drag the overlay within
 * mRect. send() picks the section whose location rect contains the overlay's position, posts the
 * text with percentage coordinates through the DanmakuApi stored by show(), and reports to the
 * hosting ReaderActivityListener.
 */
package com.sina.anime.danmaku;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.math.MathUtils;

import com.sina.anime.R;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.listener.ReaderActivityListener;
import com.sina.anime.utils.AppUtils;
import com.sina.app.comicreader.comic.messages.Section;
import com.sina.app.comicreader.danmaku.DanmakuSettings;
import com.sina.app.comicreader.danmaku.info.BubbleDanmaku;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.DanmakuApi;
import callback.ParserSubscriber;

import java.util.HashMap;
import java.util.Map;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class DanmakuSendView extends ConstraintLayout {
    /**
     * Drag and centring bounds. The first visible rect sets them, and later rects extend the
     * bottom.
     */
    public Rect mRect = new Rect();
    TextView mTextView;
    View mLineView;
    private float lastX, lastY;
    /**
     * Both maps share section keys. send() tests the overlay position against the location rects,
     * while the visible rects only supply the key set.
     */
    Map<Section, Rect> mVisibleRects = new HashMap<>();
    Map<Section, Rect> mLocationRects = new HashMap<>();
    DanmakuApi mDanmakuService;

    /**
     * Decided on ACTION_DOWN and kept until UP or CANCEL. While true, this view takes the gesture
     * instead of its children.
     */
    private boolean interceptTouchEvent;

    public DanmakuSendView(Context context) {
        this(context, null);
    }

    public DanmakuSendView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DanmakuSendView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void onCloseClick(View v) {
        hide();
    }

    private void onSendClick(View v) {
        send();
    }

    private void init() {
        ViewGroup.inflate(getContext(), R.layout.layout_danmaku_send, this);
        mTextView = findViewById(R.id.tv);
        mLineView = findViewById(R.id.line1);
        findViewById(R.id.btnClose).setOnClickListener(v -> onCloseClick(v));
        findViewById(R.id.btnSend).setOnClickListener(v -> onSendClick(v));
    }

    private void send() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
            return;
        }

        // The bubble style depends on the user's formal SVIP status and level.
        int style = DanmakuSettings.getDefaultStyle(LoginHelper.isFormalSvip(), LoginHelper.getSvipLevel());
        String imageId = "";
        String chapterId = "";
        String content = "";
        int x = 0;
        int y = 0;
        int locationX = 0;
        int locationY = 0;
        // The first section whose location rect contains the overlay's top-left corner supplies
        // the ids, text and offsets. If none matches, the initial empty and zero values are sent.
        if (mVisibleRects.size() > 0) {
            for (Section section : mVisibleRects.keySet()) {
                Rect sectionRect = mLocationRects.get(section);
                if (sectionRect.contains((int) getX(), (int) getY())) {
                    imageId = section.image_id;
                    chapterId = section.chapter_id;
                    content = mTextView.getText().toString();
                    // position inside the image as a percentage of its size
                    x = (int) ((getX() - sectionRect.left) / sectionRect.width() * 100);
                    // The y value is worked out like x, using top and height. Example for x: getX
                    // 150 with a rect left of 100 and width of 200 gives (150-100)/200*100 = 25.
                    y = (int) ((getY() - sectionRect.top) / sectionRect.height() * 100);
                    // Raw pixel offsets within the section, used only for the local bubble.
                    locationX = (int) (getX() - sectionRect.left);
                    locationY = (int) (getY() - sectionRect.top);
                    break;
                }
            }
        }

        // Built before the request so that the success callback can hand the same bubble to the
        // listener.
        BubbleDanmaku danmaku = new BubbleDanmaku(imageId, content, LoginHelper.getUserAvatar(), locationX, locationY, style);

        String finalChapterId = chapterId;
        mDanmakuService.sendDanmaku(imageId, content, style, x, y, new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                ToastUtils.showShort("发送成功");
                AppCompatActivity activity = AppUtils.getActivity(getContext());
                if (activity instanceof ReaderActivityListener) {
                    ReaderActivityListener readerActivityListener = (ReaderActivityListener) activity;
                    readerActivityListener.onDanmakuSend(danmaku, finalChapterId);
                }
            }
        });

        // The listener is told right away with nulls, whatever the outcome. On success it is
        // called a second time with the bubble and chapter id.
        AppCompatActivity activity = AppUtils.getActivity(getContext());
        if (activity instanceof ReaderActivityListener) {
            ReaderActivityListener readerActivityListener = (ReaderActivityListener) activity;
            readerActivityListener.onDanmakuSend(null, null);
        }
    }

    /**
     * Sections are treated as stacked vertically. Example: a first rect spanning 0 to 500 sets
     * mRect, and a second rect of height 300 moves the bottom to 800.
     */
    public void addVisibleRect(Section section, Rect visibleRect, Rect locationRect) {
        if (mRect.height() == 0) {
            mRect.set(visibleRect);
        } else {
            mRect.bottom = mRect.bottom + visibleRect.height();
        }
        mVisibleRects.put(section, visibleRect);
        mLocationRects.put(section, locationRect);
    }

    public void clearRect() {
        // Top and bottom both become -1, so the height is 0 and the next addVisibleRect starts
        // fresh. Left and right are kept.
        mRect.top = -1;
        mRect.bottom = -1;
        mVisibleRects.clear();
        mLocationRects.clear();
    }

    public int getTextHeight() {
        // Returns the declared layout height, not the measured one.
        return mTextView.getLayoutParams().height;
    }

    public void hide() {
        // Undoes show(): it hides the parent container and puts the later siblings back at
        // translation 0.
        clearRect();
        View v = (View) getParent();
        v.setVisibility(GONE);
        ViewGroup parent = (ViewGroup) (((View) getParent()).getParent());
        for (int i = parent.indexOfChild(v) + 1, len = parent.getChildCount(); i < len; i++) {
            parent.getChildAt(i).setTranslationX(0);
        }
    }

    public boolean isVisible() {
        View v = (View) getParent();
        // Visibility is read from the parent container, which show() and hide() toggle.
        return v.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Intercepts only when the press starts inside the text's horizontal span and between
            // the text's top and the bottom of the line view. This way the close and send buttons
            // still receive their clicks.
            interceptTouchEvent = event.getX() >= mTextView.getX() && event.getX() <= mTextView.getX() + mTextView.getWidth()
                    && event.getY() >= mTextView.getY() && event.getY() <= mLineView.getY() + mLineView.getHeight();
        }
        return interceptTouchEvent || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down coordinates are relative to this view. They are not updated on MOVE because
                // the view follows the finger.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                interceptTouchEvent = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: with getX at 100, down at 20 and now 30, moveX is 110. It is then
                // clamped so the whole width, and the text height, stay inside mRect.
                float moveX = getX() + (event.getX() - lastX);
                float moveY = getY() + (event.getY() - lastY);
                int transformX = MathUtils.clamp((int) moveX, mRect.left, mRect.right - getWidth());
                int transformY = MathUtils.clamp((int) moveY, mRect.top, mRect.bottom - mTextView.getHeight());
                setTranslationX(transformX);
                setTranslationY(transformY);
                break;
            case MotionEvent.ACTION_CANCEL:
                interceptTouchEvent = false;
                return true;
        }
        return interceptTouchEvent || super.onTouchEvent(event);
    }

    /**
     * Stores the API that send() later uses, so show() has to come before any send.
     */
    public void show(String text, DanmakuApi service) {
        mDanmakuService = service;
        View v = (View) getParent();
        v.setClickable(true);
        v.setVisibility(VISIBLE);
        ViewGroup parent = (ViewGroup) (((View) getParent()).getParent());
        // move the following sibling views off screen while the send view is shown
        for (int i = parent.indexOfChild(v) + 1, len = parent.getChildCount(); i < len; i++) {
            parent.getChildAt(i).setTranslationX(-1111111);
        }
        mTextView.setText(text);
        // A one-shot listener that waits for the new text to be measured before centring. Example:
        // with mRect left 0 and width 1000 and a text width of 400, translationX is 300. It
        // removes itself so later layouts don't undo a drag.
        mTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setTranslationX(mRect.left + (mRect.width() - mTextView.getWidth()) / 2);
                setTranslationY(mRect.top + (mRect.height() - mTextView.getHeight()) / 2);
                mTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
