/*
 * Lets the user drag the float reader list down as a whole once it is scrolled to the top. Each
 * move translates the view by the change in the finger's raw Y, never below zero. On release, any
 * remaining offset closes the hosting FloatReaderActivity. A press that starts on the last adapter
 * item turns dragging off for that gesture, and RecyclerView still receives every event for normal
 * scrolling.
 */
package com.sina.anime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.ui.activity.FloatReaderActivity;
import com.sina.anime.utils.AppUtils;

public class FloatReaderRecyclerView extends RecyclerView {

    /**
     * Raw screen Y of the previous DOWN or MOVE event, used to compute each move's delta.
     */
    private float mLastY = -1;
    public static final float DRAG_RATE = 2.5f;

    // 是否处理了Down事件
    private boolean handleMove;

    public FloatReaderRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FloatReaderRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatReaderRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isOnTop() {
        // Only a LinearLayoutManager can report the top, meaning item 0 is fully visible; any
        // other layout manager returns false, so a drag can never start.
        boolean isReachTop = false;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            isReachTop = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0;
        }
        return isReachTop;
    }

    private boolean isTouchPointInView(View view, float touchX, float touchY) {
        if (view == null) {
            return false;
        }

        // Compares raw screen coordinates with the view's on-screen bounds, using its measured
        // size.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return touchY >= top && touchY <= bottom && touchX >= left && touchX <= right;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                handleMove = true;

                // 判断第一次即为尾部不处理
                try {
                    // findViewByPosition gives null when the last item is not laid out, so
                    // dragging stays on. An exception, e.g. no adapter or layout manager, is
                    // printed and dragging also stays on.
                    View view = getLayoutManager().findViewByPosition(getAdapter().getItemCount() - 1);
                    if (isTouchPointInView(view, ev.getRawX(), ev.getRawY())) {
                        handleMove = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case MotionEvent.ACTION_MOVE:

                if (handleMove) {
                    final float ey = ev.getRawY() - mLastY;
                    // A drag starts only at the top with a downward move. Once the view is offset,
                    // moves in either direction continue, clamped at zero: offset 30 plus a move
                    // of −50 gives 0.
                    if (getTranslationY() != 0 || (isOnTop() && ey > 0)) {
                        setTranslationY(Math.max(ey + getTranslationY(), 0));
                    }
                    mLastY = ev.getRawY();
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Releasing with any nonzero offset finishes the activity; the offset is never
                // animated back here.
                if(handleMove && getTranslationY() != 0){
                    AppCompatActivity activity = AppUtils.getActivity(getContext());
                    if(activity instanceof FloatReaderActivity){
                        ((FloatReaderActivity) activity).finish(true, true);
                    }
                }

                break;
        }

        // The parent still handles every event, so the list scrolls normally while it is not being
        // dragged.
        return super.onTouchEvent(ev);

    }
}
