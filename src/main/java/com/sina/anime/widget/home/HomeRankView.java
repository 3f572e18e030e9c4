/*
 * A header of ten title TextViews that behave as single-choice tabs. The constructor inflates
 * item_home_rank_header, binds the fields, adds them to titles in a fixed order and gives them all
 * one click listener. A click selects and fake-bolds that title, clears the others, and passes the
 * title's index in titles to HomeRankHeaderTitleClick. setTitleState applies the same look by
 * position without calling the listener, so the header can be synced from outside.
 */
package com.sina.anime.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;

import java.util.ArrayList;
import java.util.List;

public class HomeRankView extends LinearLayout {

    @BindView(R.id.tv_xz)
    TextView tv_xz;
    @BindView(R.id.tv_cg)
    TextView tv_cg;
    @BindView(R.id.tv_tw)
    TextView tv_tw;
    @BindView(R.id.tv_bs)
    TextView tv_bs;
    @BindView(R.id.tv_zh)
    TextView tv_zh;
    @BindView(R.id.tv_cx)
    TextView tv_cx;
    @BindView(R.id.tv_sc)
    TextView tv_sc;
    @BindView(R.id.tv_hd)
    TextView tv_hd;
    @BindView(R.id.tv_la)
    TextView tv_la;
    @BindView(R.id.tv_rd)
    TextView tv_rd;

    /**
     * The order in which titles are added sets the positions: tv_xz is 0, tv_tw is 2, tv_bs is 3
     * and tv_rd is 9. The order in which listeners are set does not affect this.
     */
    private List<TextView> titles;

    private void onTitleClick(View view) {
        if (view instanceof TextView) {
            setTitlesState((TextView) view);
            if (homeRankHeaderTitleClick != null) {
                // The reported position is the title's index in titles; for example, clicking
                // tv_tw reports 2.
                homeRankHeaderTitleClick.click(titles.indexOf(view));
            }
        }
    }

    private void setTitlesState(TextView textView) {
        for (TextView title : titles) {
            if (title == textView) {
                title.setSelected(true);
                title.getPaint().setFakeBoldText(true);
            } else {
                title.setSelected(false);
                title.getPaint().setFakeBoldText(false);
            }
        }
    }

    private HomeRankHeaderTitleClick homeRankHeaderTitleClick;

    public void setHomeRankHeaderTitleClick(HomeRankHeaderTitleClick homeRankHeaderTitleClick) {
        this.homeRankHeaderTitleClick = homeRankHeaderTitleClick;
    }

    public interface HomeRankHeaderTitleClick {
        void click(int position);
    }

    /**
     * A position outside 0 to 9, such as -1, leaves every title unselected.
     */
    public void setTitleState(int position) {
        for (int i = 0; i < titles.size(); i++) {
            if (i == position) {
                titles.get(i).setSelected(true);
                titles.get(i).getPaint().setFakeBoldText(true);
            } else {
                titles.get(i).setSelected(false);
                titles.get(i).getPaint().setFakeBoldText(false);
            }
        }
    }

    public HomeRankView(Context context) {
        this(context, null);
    }

    public HomeRankView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titles = new ArrayList<>();
        // Inflated without attaching and then added, so the ConstraintLayout becomes the one child
        // of this view.
        ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.item_home_rank_header, this, false);
        addView(view);

        // Fills the @BindView fields through HomeRankView_ViewBinding. This must run before titles
        // is filled, or the list would hold nulls.
        ButterKnife.bind(this, this);
        titles.add(tv_xz);
        titles.add(tv_cg);
        titles.add(tv_tw);
        titles.add(tv_bs);
        titles.add(tv_zh);
        titles.add(tv_cx);
        titles.add(tv_sc);
        titles.add(tv_hd);
        titles.add(tv_la);
        titles.add(tv_rd);
        View.OnClickListener onClickListener = (View view1) -> onTitleClick(view1);
        tv_xz.setOnClickListener(onClickListener);
        tv_cg.setOnClickListener(onClickListener);
        tv_bs.setOnClickListener(onClickListener);
        tv_tw.setOnClickListener(onClickListener);
        tv_zh.setOnClickListener(onClickListener);
        tv_cx.setOnClickListener(onClickListener);
        tv_sc.setOnClickListener(onClickListener);
        tv_hd.setOnClickListener(onClickListener);
        tv_la.setOnClickListener(onClickListener);
        tv_rd.setOnClickListener(onClickListener);
    }
}
