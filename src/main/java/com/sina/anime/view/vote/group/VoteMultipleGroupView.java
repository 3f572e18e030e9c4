/*
 * Vote card for a list of options: setupData builds one VoteMultipleItemView per option into a
 * vertical group, capped at three outside the post-detail screen, with a "more" link when options
 * are hidden. Each row tap goes through optionClick, and getOptionId maps the tapped row back to
 * its option by its index, since itemViews and dataSources share order. After a posted pass the
 * rows are stretched to one common height. Once the vote is polled or ended, every shown row
 * animates its percentage and count, and the chosen option is marked selected.
 */
package com.sina.anime.view.vote.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sina.anime.R;
import com.sina.anime.bean.vote.VoteItemBean;
import com.sina.anime.bean.vote.VoteOptionBean;
import com.sina.anime.view.vote.VoteOptionClickCallback;
import com.sina.anime.view.vote.item.VoteMultipleItemView;
import com.tortetor.common.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个投票
 */
public class VoteMultipleGroupView extends VoteBaseGroupView {
    private LinearLayout centerGroup;
    /**
     * 更多选项
     */
    private TextView moreOption;

    public VoteMultipleGroupView(Context context) {
        this(context, null);
    }

    public VoteMultipleGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteMultipleGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Index i here always matches index i in dataSources; only the first limit options get a row.
     */
    List<VoteMultipleItemView> itemViews = new ArrayList<>();
    private List<VoteOptionBean> dataSources = new ArrayList<>();

    @Override
    public int getRootLayoutId() {
        return R.layout.view_vote_multiple_group;
    }

    @Override
    public void initWidget(View view) {
        super.initWidget(view);
        centerGroup = view.findViewById(R.id.center_group);
        moreOption = view.findViewById(R.id.more_option);
    }

    private void onItemClick(View v) {
        if (ClickUtils.isFastClick()) return;
        // isRed has no meaning for a list, so false is passed and getOptionId ignores it.
        optionClick(false, v);
    }


    /**
     * Example: measured heights 80, 120 and 100 make maxHeight 120, and the first and third rows
     * are set to 120.
     */
    private void equalizeItemHeights() {
        int maxHeight = 0;
        for (VoteMultipleItemView itemView : itemViews) {
            if (itemView.rootView.getMeasuredHeight() > maxHeight) {
                maxHeight = itemView.rootView.getMeasuredHeight();
            }
        }

        for (VoteMultipleItemView itemView : itemViews) {
            if (itemView.rootView.getMeasuredHeight() < maxHeight) {
                itemView.rootView.getLayoutParams().height = maxHeight;
                itemView.requestLayout();
            }
        }
    }

    @Override
    public void setupData(VoteItemBean voteBean, boolean isPostDetail, boolean isPost, VoteOptionClickCallback
            callback) {
        super.setupData(voteBean, isPostDetail, isPost, callback);

        // Clears rows from an earlier binding so a reused view does not stack duplicates.
        centerGroup.removeAllViews();
        centerGroup.requestLayout();

        dataSources.clear();
        itemViews.clear();
        // optionBeans must be non-null here, or addAll throws.
        dataSources.addAll(voteBean.optionBeans);
        /*
         非详情页只展示三条
         */
        int limit = dataSources.size();
        if (!isPostDetail) {
            // Example: 5 options outside post detail give limit 3, and moreOption below becomes
            // visible.
            limit = Math.min(dataSources.size(), 3);
        }

        for (int i = 0; i < limit; i++) {
            VoteMultipleItemView voteMultipleItemView = new VoteMultipleItemView(getContext(), dataSources.get(i));
            itemViews.add(voteMultipleItemView);
        }
        for (VoteMultipleItemView itemView : itemViews) {
            centerGroup.addView(itemView);
            itemView.setOnClickListener(this::onItemClick);
        }
        // Posted so it runs on a later UI pass, after the new rows have had a chance to be
        // measured.
        post(this::equalizeItemHeights);

        moreOption.setVisibility(dataSources.size() > 3 && !isPostDetail ? VISIBLE : GONE);
        moreOption.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) return;
            if (callback != null) {
                callback.moreClick();
            }
        });
        // isEnd was just computed by super.setupData, so an ended vote shows results even without
        // a poll.
        if (voteBean.isPoll || isEnd) {
            isSelected = true;
            post(this::startMultipleGroupViewAnim);
        }
    }

    private void startMultipleGroupViewAnim() {
        // Loops over the shown rows only, so options beyond the limit are never animated.
        for (int i = 0; i < itemViews.size(); i++) {
            // The row matching selected_option_id animates as chosen; when there is no match,
            // every row animates as not chosen.
            if (TextUtils.equals(dataSources.get(i).option_id, data.selected_option_id)) {
                itemViews.get(i).startAnim(true, dataSources.get(i).getPercent(data.allNumber),
                        dataSources.get(i).option_user_num);
                itemViews.get(i).rootView.setSelected(true);
            } else {
                itemViews.get(i).startAnim(false, dataSources.get(i).getPercent(data.allNumber),
                        dataSources.get(i).option_user_num);
                itemViews.get(i).rootView.setSelected(false);
            }
        }
    }

    @Override
    public void poll() {
        // Posted so the animation starts after any pending layout of the rows.
        post(this::startMultipleGroupViewAnim);
    }

    @Override
    public String getOptionId(boolean isRed, View view) {
        for (int i = 0; i < itemViews.size(); i++) {
            VoteMultipleItemView itemView = itemViews.get(i);
            // Compares by identity; returns null when the view is not one of the current rows.
            if (itemView == view) {
                return dataSources.get(i).option_id;
            }
        }
        return null;
    }
}
