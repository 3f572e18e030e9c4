/*
 * A search bar that shows recommended search titles and, when there are enough tags, cycles them
 * with a vertical slide between two stacked text views. The constructor loads the tags
 * synchronously. The view is filled in only after both the data load and the first layout pass are
 * done, because the slide distances come from the text views' measured heights. The shared
 * currentIndex chooses both the title group on screen and the tag group passed to the search
 * screen on a click. setTabLocation and setLocation should be called before the first tap, since
 * the click reads those fields.
 */
package com.sina.anime.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.control.main.NewRecommendListHelper;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.utils.JavaUtils;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：首页推荐标签修改后的搜索框
 */
@SuppressWarnings("all")
public class RecommendSearchBar extends FrameLayout {

    @BindView(R.id.textTop)
    TextView mTextTop;
    @BindView(R.id.textBottom)
    TextView mTextBottom;
    @BindView(R.id.imgSearch)
    ImageView mImgSearch;

    /**
     * isNeedLoop turns the slide cycle on. isLayoutOver and isLoadDataEnd are the two readiness
     * gates that mergeUIAndData checks.
     */
    private boolean isNeedLoop;
    private boolean isLayoutOver;
    private boolean isLoadDataEnd;

    /**
     * Only ever increases, once per slide cycle. Every lookup takes it modulo the list size, so
     * with 3 groups, index 4 reads group 1.
     */
    private int currentIndex;
    private String searchDefaultWord;
    private Context context;
    private View rootView;

    private ObjectAnimator topAnimator;
    private ObjectAnimator bottomAnimator;

    private BaseRecommendItemBean defaultRecommend;
    private ArrayList<BaseRecommendItemBean> recommendTagList;

    /**
     * Holds one display string per group of tag titles. It stays empty when no tags load, which
     * makes updateViews pick the fallback text.
     */
    private List<String> sliceAndMergeTitleList = new ArrayList<>();

    public RecommendSearchBar(@NonNull Context context) {
        this(context, null);
    }

    public RecommendSearchBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendSearchBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void launchSearch(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // With no tags, the search screen opens without a preset list.
        if (recommendTagList == null || recommendTagList.isEmpty()) {
            SearchActivity.launch(getContext(), pageSource, tabLocation, null);
        } else {
            // Regroups the tags with the same size of 4 that loadData used for their titles, so
            // the group sent to SearchActivity matches the title text that currentIndex currently
            // selects.
            List<List<BaseRecommendItemBean>> sliceArray = JavaUtils.sliceArray(recommendTagList, 4);
            if (sliceArray != null && (currentIndex % sliceArray.size() < sliceArray.size())) {
                SearchActivity.launch(getContext(), pageSource, tabLocation, new ArrayList<>(sliceArray.get
                        (currentIndex % sliceArray.size())));
            } else {
                SearchActivity.launch(getContext(), pageSource, tabLocation, null);
            }
        }
        //统计上报
        new PointLogBuilder("02001002")
                .setKeys("location")
                .setValues(location)
                .upload();
    }

    private String getTextContent(int index) {
        String title = "";
        if (sliceAndMergeTitleList != null && !sliceAndMergeTitleList.isEmpty()) {
            // Wraps the index around the list, and returns an empty string when there is nothing
            // to show.
            title = sliceAndMergeTitleList.get(index % sliceAndMergeTitleList.size());
        }
        return title;
    }

    /**
     * Posted 100ms after the top text starts sliding out. It moves to the next group, loads it
     * into the bottom text and slides that text in.
     */
    private Runnable startBottomRunnable = new Runnable() {
        @Override
        public void run() {
            currentIndex += 1;
            updateBottomText(currentIndex);
            startBottomAnimator();
        }
    };

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_recommend_search_bar, this);

        ButterKnife.bind(this);

        rootView.setOnClickListener(this::launchSearch);

        // Runs synchronously here, so isLoadDataEnd is already true when the first global layout
        // arrives, and that callback is the one that reaches updateViews.
        loadData();

        //检测UI完成
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                isLayoutOver = true;
                mergeUIAndData();
                // Removed after its first call, so later layout passes do not redraw the text or
                // start another animation cycle.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void loadData() {
        // Tags come from a shared cache looked up by key. A null or empty result leaves the title
        // list empty.
        recommendTagList = NewRecommendListHelper.getInstance().getRecommends("search_recommend_tag");

        if (recommendTagList != null && !recommendTagList.isEmpty()) {
            List<String> contentList = new ArrayList<>();
            for (BaseRecommendItemBean recommendItemBean : recommendTagList) {
                contentList.add(recommendItemBean.title);
            }
            if (!contentList.isEmpty()) {
                // Titles are split by JavaUtils.sliceArray with size 4, and mergeStr turns each
                // resulting group into one display line.
                List<List<String>> sliceArray = JavaUtils.sliceArray(contentList, 4);
                if (sliceArray != null && !sliceArray.isEmpty()) {
                    sliceAndMergeTitleList = mergeStr(sliceArray);
                }
            }
        }
        defaultRecommend = NewRecommendListHelper.getInstance().getRecommend("search_default_word");
        if (defaultRecommend != null && !TextUtils.isEmpty(defaultRecommend.title)) {
            searchDefaultWord = defaultRecommend.title;
        }
        // Cycling is enabled only with more than two tags; with two or fewer, a single static line
        // is shown.
        isNeedLoop = recommendTagList != null && recommendTagList.size() > 2;

        isLoadDataEnd = true;
        // This call draws nothing yet if the first layout pass has not finished.
        mergeUIAndData();
    }

    /**
     * Joins each group with " | " between items and nothing after the last. For example,
     * ["A","B","C"] gives "A | B | C", and a group of one item is left unchanged.
     */
    private List<String> mergeStr(List<List<String>> sliceArray) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < sliceArray.size(); i++) {
            List<String> strings = sliceArray.get(i);
            StringBuilder stringBuilder = new StringBuilder();
            for (int j = 0; j < strings.size(); j++) {
                if (j != strings.size() - 1) {
                    stringBuilder.append(strings.get(j) + " | ");
                } else {
                    stringBuilder.append(strings.get(j));
                }
            }
            result.add(stringBuilder.toString());
        }
        return result;
    }

    /**
     * UI和数据准备齐全后开始更新UI
     */
    private void mergeUIAndData() {
        // Both loadData and the first layout callback call this; whichever finds both flags set
        // draws the views.
        if (isLayoutOver && isLoadDataEnd) {
            updateViews();
        }
    }

    private void updateBottomText(int currentPosition) {
        mTextBottom.setText(getTextContent(currentPosition));
    }

    private void updateTopText(int currentPosition) {
        mTextTop.setText(getTextContent(currentPosition));
    }

    private void updateViews() {
        if (isNeedLoop) {
            // With no titles, shows the default search word, or the app name if that is empty too.
            // No cycle starts even when isNeedLoop is set.
            if (sliceAndMergeTitleList.isEmpty()) {
                if (!TextUtils.isEmpty(searchDefaultWord)) {
                    mTextTop.setText(searchDefaultWord);
                } else {
                    mTextTop.setText(getContext().getString(R.string.app_name));
                }
            } else {
                updateTopText(currentIndex);
                // Starts the cycle: the top text slides out, the bottom text slides in, and three
                // seconds after the bottom slide ends the top animator runs again.
                startTopAnimator();
            }
        } else {
            if (sliceAndMergeTitleList.isEmpty()) {
                if (!TextUtils.isEmpty(searchDefaultWord)) {
                    mTextTop.setText(searchDefaultWord);
                } else {
                    mTextTop.setText(getContext().getString(R.string.app_name));
                }
            } else {
                // Shows the group at currentIndex without animating.
                updateTopText(currentIndex);
            }
        }
    }

    /**
     * Swaps the background, the icon and the colour of both text views. The dark variant uses the
     * tertiary font colour and the light variant uses white.
     */
    public void setDarkMode(boolean isDarkMode) {
        if (isDarkMode) {
            rootView.setBackgroundResource(R.drawable.bg_recommend_search_bar_dark);
            mImgSearch.setImageResource(R.mipmap.icon_search_dark);
            mTextTop.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_font_tertiary));
            mTextBottom.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_font_tertiary));
        } else {
            rootView.setBackgroundResource(R.drawable.bg_recommend_search_bar_light);
            mImgSearch.setImageResource(R.mipmap.icon_search_light);
            mTextTop.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mTextBottom.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    /**
     * Value sent with the click statistic; it is null until setLocation is called.
     */
    private String location;

    public void setLocation(String location) {
        this.location = location;
    }

    private String tabLocation;
    private String pageSource;

    /**
     * Both values are passed straight to SearchActivity.launch on each click.
     */
    public void setTabLocation(String tabLocation, String pageSource) {
        this.tabLocation = tabLocation;
        this.pageSource = pageSource;
    }

    public void startBottomAnimator() {
        if (bottomAnimator == null) {
            // Built once, on first use, so mTextBottom's height at that moment fixes the slide
            // distance for every later run. The text moves from one text height below its place up
            // to its place over 800ms.
            bottomAnimator = ObjectAnimator.ofFloat(mTextBottom, "translationY", mTextBottom.getHeight(), 0f);
            bottomAnimator.setInterpolator(new DecelerateInterpolator());
            bottomAnimator.setDuration(800);
            bottomAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mTextBottom.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mTextTop.setVisibility(INVISIBLE);
                    mTextBottom.setVisibility(VISIBLE);
                    // Once the bottom text settles, the top text is hidden and the next cycle
                    // waits three seconds.
                    postDelayed(this::startTopAfterDelay, 3000);
                }

                private void startTopAfterDelay() {
                    startTopAnimator();
                }
            });
        }
        bottomAnimator.start();
    }

    public void startTopAnimator() {
        if (topAnimator == null) {
            // Also built once; slides the top text up from its place by its own height.
            topAnimator = ObjectAnimator.ofFloat(mTextTop, "translationY", 0f, -mTextTop.getHeight());
            topAnimator.setInterpolator(new DecelerateInterpolator());
            topAnimator.setDuration(800);
            topAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Shows the top text back at its start position and hides the bottom one. From
                    // the second run on, both hold the same title, so this swap does not show.
                    mTextTop.setVisibility(VISIBLE);
                    mTextBottom.setVisibility(INVISIBLE);
                    // The bottom slide-in starts 100ms into the 800ms slide-out, so the two
                    // overlap.
                    postDelayed(startBottomRunnable, 100);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Loads the group that is now current into the top text while it sits moved
                    // up, ready for the next run.
                    updateTopText(currentIndex);
                }
            });
        }
        topAnimator.start();
    }
}
