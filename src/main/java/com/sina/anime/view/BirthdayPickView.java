/*
 * Horizontal year picker. A RecyclerView of ItemAdapter items snaps to items, and the item after
 * the first fully visible one is treated as the centre: it is scaled up and coloured while its
 * neighbours shrink and fade. Until the first interaction a centre overlay covers the list. The
 * first tap on either arrow or the overlay calls removeHintIcon, which changes the adapter's data
 * and seeds the selected year, and later arrow taps scroll by one item width. selectDate is set as
 * a side effect of highlighting the centre item, and getBirthDay turns it into seconds.
 */
package com.sina.anime.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.ui.adapter.ItemAdapter;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.LogUtils;

public class BirthdayPickView extends FrameLayout {
    private static final float MAX_SCALE = 1.2f;
    private static final float MIN_SCALE = 0.9f;
    private Context mContext;
    /**
     * The adapter position currently highlighted; it is recomputed only in updateViewShow and
     * skipped by the scroll-time reset loop.
     */
    private int mCenterPosition;
    public static final int INDEX_LEFT = 2007;
    public static final int INDEX_CENTER = 38;
    public static final int INDEX_RIGHT = 2008;

    TextView mCenterView;
    ImageView mPickLeft;
    ImageView mPickRight;
    RecyclerView mPickList;
    private ItemAdapter mAdapter;

    private String selectDate = "";
    /**
     * isInit flips on the first interaction so that tap only dismisses the hint instead of
     * scrolling. isInitCenterIcon stops empty item text from clearing selectDate afterwards.
     */
    private boolean isInit;
    private boolean isInitCenterIcon;

    public BirthdayPickView(Context context) {
        this(context, null);
    }

    public BirthdayPickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BirthdayPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * The first left tap also sets the adapter's fixIndex to -1, so the seeded year is one lower
     * than the one a right or overlay tap produces.
     */
    void onPickLeftClick(View view) {
        if (!isInit){
            isInit = true;
            if (mAdapter != null) {
                mAdapter.fixIndex = -1;
            }
            removeHintIcon();
        } else {
            // Moves by exactly one item width, then re-highlights the new centre.
            mPickList.scrollBy(- getItemWidth(), 0);
            updateViewShow();
        }
    }

    void onPickRightClick(View view) {
        if (!isInit){
            isInit = true;
            removeHintIcon();
        } else {
            mPickList.scrollBy(getItemWidth(), 0);
            updateViewShow();
        }
    }

    /**
     * Screen width minus 142dp of fixed margins, split across three visible items: a 1080px screen
     * at density 3 gives (1080 - 90 - 228 - 108) / 3 = 218px.
     */
    private int getItemWidth(){
        return (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(mContext, 30) - ScreenUtils.dip2px(mContext,76) - ScreenUtils.dip2px(mContext,36)) / 3;
    }
    private void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_birthday_pick, this, true);
        mPickLeft = (ImageView) rootView.findViewById(R.id.pickLeft);
        mPickList = (RecyclerView) rootView.findViewById(R.id.birthdayList);
        mPickRight = (ImageView) rootView.findViewById(R.id.pickRight);
        mCenterView = (TextView) rootView.findViewById(R.id.centerView);
        // A tap on the overlay dismisses the hint on first use and hides the overlay; nothing in
        // this view shows it again.
        mCenterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("SHE","mCenterView === onClick");
                if (!isInit){
                    removeHintIcon();
                    isInit = true;
                }
                mCenterView.setVisibility(GONE);
            }
        });
        mPickList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ItemAdapter(mContext);
        mPickList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The list opens at position INDEX_CENTER, and the snap helper attached next keeps later
        // scrolls aligned to items.
        mPickList.scrollToPosition(INDEX_CENTER);
        new PagerSnapHelper().attachToRecyclerView(mPickList);
        mPickList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.d("SHE","onScrollStateChanged");
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 滚动停止时更新居中项
                    updateViewShow();
                }
            }

            // While scrolling, only non-centre items are reset; the old centre keeps its highlight
            // until the idle state recomputes it.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.d("SHE","onScrolled");
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager != null) {
                    int startPosition = manager.findFirstVisibleItemPosition();
                    int endPosition = manager.findLastVisibleItemPosition();
                    View view;
                    for (int i = startPosition; i <= endPosition; ++i) {
                        view = manager.findViewByPosition(i);
                        if (i != mCenterPosition && view != null) {
                            view.setScaleX(MIN_SCALE);
                            view.setScaleY(MIN_SCALE);
                            updateTextColor(view,false);
                        }
                    }
                }
            }
        });
        mPickLeft.setOnClickListener(this::onPickLeftClick);
        mPickRight.setOnClickListener(this::onPickRightClick);
    }

    /**
     * Order matters. The adapter's dateSize and init flag change first. selectDate is then seeded
     * as getEpochYear + 38 + fixIndex plus a suffix character, so fixIndex -1 gives epoch year +
     * 37. The redraw and re-highlight that follow may overwrite it with the new centre's text.
     * getBirthDay's return value is not used here.
     */
    private void removeHintIcon() {
        mAdapter.dateSize--;
        mAdapter.init = true;
        isInitCenterIcon = true;
        selectDate =  (DateTimeUtils.getEpochYear() + INDEX_CENTER + (mAdapter != null ? mAdapter.fixIndex : 0)) + "\u5e74";
        mAdapter.notifyDataSetChanged();
        updateViewShow();
        getBirthDay();
    }

    private void updateTextColor(View view,boolean isFocus) {
        if (view != null && view instanceof RelativeLayout){
            RelativeLayout relativeLayout = (RelativeLayout) view;
            if (relativeLayout != null && relativeLayout.getChildCount() > 0){
                for (int i = 0; i < relativeLayout.getChildCount(); i++) {
                    View child = relativeLayout.getChildAt(i);
                    if (child != null && child instanceof TextView){
                        TextView textView = (TextView) child;
                        if (isFocus) {
                            textView.setTextColor(getResources().getColor(R.color.color_FF4D6A));
                            // Before the hint is removed, any centre text, even empty, replaces
                            // selectDate; afterwards only non-empty text does.
                            if (!TextUtils.isEmpty(textView.getText().toString()) || !isInitCenterIcon){
                                selectDate = textView.getText().toString();
                            }
                        } else {
                            textView.setTextColor(getResources().getColor(R.color.color_FF4D6A_40));//FF4D6A  40%
                        }
                    }
                }
            }
        }
    }

    private void updateViewShow(){
        LinearLayoutManager manager = (LinearLayoutManager) mPickList.getLayoutManager();
        if (manager != null) {
            // Assumes three items per page, so the middle one sits one past the first fully
            // visible position: if 40 is the first fully visible, 41 becomes the centre.
            mCenterPosition = manager.findFirstCompletelyVisibleItemPosition() + 1;
            View focusView = manager.findViewByPosition(mCenterPosition);
            if (focusView != null) {
                focusView.setScaleX(MAX_SCALE);
                focusView.setScaleY(MAX_SCALE);
                updateTextColor(focusView,true);
            }
            int startPosition = manager.findFirstVisibleItemPosition();
            int endPosition = manager.findLastVisibleItemPosition();
            LogUtils.d("SHE","onScrollStateChanged: mCenterPosition " + mCenterPosition + " : " + startPosition + " : " + endPosition);
            View view;
            for (int i = startPosition; i <= endPosition; ++i) {
                view = manager.findViewByPosition(i);
                if (i != mCenterPosition && view != null) {
                    view.setScaleX(MIN_SCALE);
                    view.setScaleY(MIN_SCALE);
                    updateTextColor(view,false);
                }
            }
        }
    }

    /**
     * Returns 0 when no year has been selected; otherwise DateTimeUtils parses the year text with
     * its suffix.
     */
    public int getBirthDay(){
        if (!TextUtils.isEmpty(selectDate)){
            LogUtils.d("SHE","selectDate===" + selectDate);
            return DateTimeUtils.parseChineseYearToSeconds(selectDate);
        }
        return 0;
    }
}
