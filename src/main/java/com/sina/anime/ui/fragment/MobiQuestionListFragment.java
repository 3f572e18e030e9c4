/*
 * Shows a vertical list of question rows built in code from a serializable list that newInstance
 * puts into the fragment arguments. configViews reads that list and, for each item, appends a
 * single-line title row and a thin divider to the questionGroup layout. Tapping a row opens that
 * item's link_url in WebViewActivity, and quick repeated taps are dropped. The page reports no
 * page name and opts out of page statistics.
 */
package com.sina.anime.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.ui.activity.WebViewActivity;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 问题列表
 */

public class MobiQuestionListFragment extends BaseAndroidFragment {
    @BindView(R.id.questionGroup)
    LinearLayout questionGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mobi_question_list;
    }

    @Override
    protected void configViews() {
        // The list comes from the "list" entry written by newInstance. A missing or empty entry
        // adds no rows, and the group keeps only what the layout declares.
        ArrayList<BaseRecommendItemBean> list = (ArrayList<BaseRecommendItemBean>) getArguments().getSerializable("list");
        if (!(list == null || list.isEmpty())) {
            Iterator<BaseRecommendItemBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                BaseRecommendItemBean item = iterator.next();
                questionGroup.addView(getQAItem(item));
                // A divider follows every row, the last one included, so n items add 2n children.
                // For example, 3 questions give 6 views.
                questionGroup.addView(getQALine());
            }
        }
    }

    private void onQuestionClick(BaseRecommendItemBean item, View v) {
        // Taps that ClickUtils.isFastClick reports as too quick are ignored, so one burst of taps
        // opens only one page.
        if (ClickUtils.isFastClick())
            return;

        WebViewActivity.launch(getContext(), item.link_url);
    }

    private TextView getQAItem(BaseRecommendItemBean item) {
        TextView qaItem = new TextView(getContext());
        qaItem.setText(item.title);
        qaItem.setTextSize(14.0f);
        qaItem.setTextColor(Color.parseColor("#333333"));
        int leftPadding = ScreenUtils.dpToPx(getContext(), 15.0f);
        // 6dp top and bottom padding, 15dp left and none right.
        int verticalPadding = ScreenUtils.dpToPx(getContext(), 6.0f);
        qaItem.setPadding(leftPadding, verticalPadding, 0, verticalPadding);
        qaItem.setSingleLine(true);
        qaItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        qaItem.setBackgroundResource(R.drawable.touch_transparent_bg);
        qaItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Single line with END ellipsis cuts long titles with a trailing ellipsis, so the
        // right-arrow drawable stays visible at the row's end.
        qaItem.setEllipsize(TextUtils.TruncateAt.END);
        qaItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_open_vip_right_arrow, 0);
        // The lambda captures this row's own item, so each row opens its own link rather than the
        // last one in the loop.
        qaItem.setOnClickListener((v) -> onQuestionClick(item, v));
        return qaItem;
    }

    private View getQALine() {
        View qaSplitLine = new View(getContext());
        // The divider is full width and one dp high, converted to pixels by dpToPxBySystem.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxBySystem(1.0f));
        qaSplitLine.setBackgroundColor(Color.parseColor("#EFEFEF"));
        qaSplitLine.setLayoutParams(layoutParams);
        return qaSplitLine;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    /**
     * The list is stored under the same "list" key that configViews reads back, so the two keys
     * must stay equal.
     */
    public static MobiQuestionListFragment newInstance(ArrayList<BaseRecommendItemBean> bean) {

        Bundle args = new Bundle();
        args.putSerializable("list", bean);

        MobiQuestionListFragment fragment = new MobiQuestionListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
