/*
 * Builds the cells of the seven-day gift strip, one fixed-size cell per WelfareItemBean. The cell
 * at the adapter's last position is treated as a welfare-center entry instead of a day.
 * onFindViews binds the views through ButterKnife, and onConfigViews sizes the cell from the
 * screen width and sets the click handler. onSetData chooses images, opacity and a stacked status
 * label from the award status and from the position relative to today_index. A click opens that
 * day's gift detail and logs it, or opens a web page from the last cell.
 */
package com.sina.anime.ui.factory.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.sign.WelfareItemBean;
import com.sina.anime.control.recommend.RecommendUiHelper;
import com.sina.anime.ui.activity.SevenDayGiftDetailActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.view.statebutton.StateButton;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class RecommendSevenDayGiftSubFactory extends AssemblyRecyclerItemFactory<RecommendSevenDayGiftSubFactory.MyItem> {

    public RecommendSevenDayGiftSubFactory() {
    }

    @Override
    public boolean isTarget(Object data) {
        // Any WelfareItemBean matches, whatever its fields hold.
        return (data instanceof WelfareItemBean);
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_recommed_seven_gift_sub, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<WelfareItemBean> {
        @BindView(R.id.img1)
        ImageView mImage1;
        @BindView(R.id.img2)
        ImageView mImage2;
        @BindView(R.id.img3)
        ImageView mImage3;
        @BindView(R.id.textDay)
        TextView mTextDay;
        @BindView(R.id.textState)
        StateButton mTextState;
        /**
         * Saved in onConfigViews so that onSetData can use it for image loading.
         */
        private Context mContext;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        public MyItem(View itemView) {
            super(itemView);
        }

        private void handleItemClick(Context context, View view) {
            // Rapid repeated taps are ignored, so one gesture can't open two screens.
            if (!ClickUtils.isFastDoubleClick()) {
                // The same last-position test as in onSetData, so the welfare-center cell opens
                // the web page instead of a day's detail.
                if (getAdapterPosition() == RecommendSevenDayGiftSubFactory.this.getAdapter().getItemCount() - 1) {
                    WebViewActivity.launchTortetor(context, "http://comic.example/special/day_welfare/index", "福利中心");
                } else {
                    // The adapter position is passed on as the day index.
                    SevenDayGiftDetailActivity.start(context, getAdapterPosition());
                    // create_day is parsed from its compact form and reformatted for the log.
                    String creat_date = DateTimeUtils.formatDate(DateTimeUtils.parseCompactDate(getData().create_day));
                    // Both day values are logged 1-based. For example, position 2 with today_index
                    // 4 logs click_day 3 and user_day 5.
                    new PointLogBuilder("02030001")
                            .setKeys("start_date"
                                    , "click_day"
                                    , "user_day")
                            .setValues(creat_date
                                    , String.valueOf(getAdapterPosition() + 1)
                                    , String.valueOf(getData().today_index + 1))
                            .upload();
                }
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;

            getItemView().setOnClickListener(v -> handleItemClick(context, v));
            // Cell width is half of the screen width left after both margins and 44dp. Example at
            // 3x density with a 1080 px screen and a 30 px margin: w = (1080 - 60 - 132) / 2 =
            // 444, iw = (444 - 138) / 2 = 153, ih = max(153 + 84, 240) = 240.
            int w = (ScreenUtils.getScreenWidth() - RecommendUiHelper.size.locationMarginH * 2 - ScreenUtils.dp2px(44)) / 2;
            //  图片宽度
            int iw = (w - ScreenUtils.dp2px(46)) / 2;
            //  条目高度
            int ih = Math.max(iw + ScreenUtils.dp2px(28), ScreenUtils.dp2px(80));
            mImage1.getLayoutParams().height = iw;
            mImage2.getLayoutParams().height = iw;
            mImage3.getLayoutParams().height = iw;

            // Only mImage1 and mImage2 get a width here. mImage3 gets only the height, so its
            // width comes from the layout.
            mImage1.getLayoutParams().width = iw;
            mImage2.getLayoutParams().width = iw;

            // The cell size is fixed once per created view, and every bind reuses it.
            getItemView().getLayoutParams().width = w;
            getItemView().getLayoutParams().height = ih;
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            // onConfigViews reads these fields, so they must be bound here first.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, WelfareItemBean bean) {
            // Alpha and selection are reset on each bind because a recycled cell may still be
            // faded or selected from another day.
            mTextDay.setAlpha(1f);
            mImage1.setAlpha(1f);
            mImage2.setAlpha(1f);
            getItemView().setSelected(false);
            // The last cell hides both award images and shows only mImage3 with fixed text.
            if (getAdapterPosition() == RecommendSevenDayGiftSubFactory.this.getAdapter().getItemCount() - 1) {
                mImage1.setVisibility(View.INVISIBLE);
                mImage2.setVisibility(View.INVISIBLE);
                mImage3.setVisibility(View.VISIBLE);
                mTextDay.setText("福利中心");
                // The newlines stack the label one character per line.
                mTextState.setText("点\n击\n查\n看");
                mTextState.setNormalBackgroundColor(0xFFFF6680);
                mTextState.setPressedBackgroundColor(0xFFFF6680);
            } else {
                mImage1.setVisibility(View.VISIBLE);
                mImage2.setVisibility(View.INVISIBLE);
                mImage3.setVisibility(View.INVISIBLE);
                mTextDay.setText("Day" + (i + 1));
                // Images are cleared first so that a recycled cell shows no earlier award while
                // loading or when the list is empty.
                mImage1.setImageResource(0);
                mImage2.setImageResource(0);

                // At most the first two awards are shown, and mImage2 becomes visible only when a
                // second award exists.
                if (bean.awardList.size() > 0) {
                    ImageLoader.loadSimple(mContext, bean.awardList.get(0).award_img, 0, mImage1);
                    if (bean.awardList.size() > 1) {
                        mImage2.setVisibility(View.VISIBLE);
                        ImageLoader.loadSimple(mContext, bean.awardList.get(1).award_img, 0, mImage2);
                    }
                }

                // Any status other than 2 counts as unclaimed.
                boolean received = (bean.award_status == 2) ? true : false;//2 已领取

                // Positions before today_index are past days and are faded. For example,
                // today_index 3 makes positions 0 to 2 past.
                if (getAdapterPosition() < bean.today_index) {
                    mTextDay.setAlpha(0.6f);
                    mImage1.setAlpha(0.6f);
                    mImage2.setAlpha(0.6f);
                    //已过去
                    if (received) {
                        mTextState.setText("已\n领\n取");
                        mTextState.setNormalBackgroundColor(0xFFFFB8C4);
                        mTextState.setPressedBackgroundColor(0xFFFFB8C4);
                    } else {
                        mTextState.setText("已\n过\n期");
                        mTextState.setNormalBackgroundColor(0xFFE2E2E2);
                        mTextState.setPressedBackgroundColor(0xFFE2E2E2);
                    }
                } else {
                    // Today is decided by the bean's is_today flag, not by comparing the position
                    // with today_index. A today cell is marked selected and is faded once its
                    // award is claimed.
                    if (bean.is_today) {
                        getItemView().setSelected(true);
                        //当天
                        if (received) {
                            mTextState.setText("已\n领\n取");
                            mTextState.setNormalBackgroundColor(0xFFFFB8C4);
                            mTextState.setPressedBackgroundColor(0xFFFFB8C4);

                            mTextDay.setAlpha(0.6f);
                            mImage1.setAlpha(0.6f);
                            mImage2.setAlpha(0.6f);
                        } else {
                            mTextState.setText("点\n击\n领\n取");
                            mTextState.setNormalBackgroundColor(0xFFFF6680);
                            mTextState.setPressedBackgroundColor(0xFFFF6680);
                        }
                    } else {
                        //不是当天
                        mTextState.setNormalBackgroundColor(0xFFFFCF25);
                        mTextState.setPressedBackgroundColor(0xFFFFCF25);
                        // The day right after today_index gets the tomorrow label. Later days show
                        // their 1-based number, so i = 5 shows day 6.
                        if (getAdapterPosition() - bean.today_index == 1) {
                            mTextState.setText("明\n日\n可\n领");
                        } else {
                            mTextState.setText("第\n" + (i + 1) + "\n日\n可\n领");
                        }

                    }
                }
            }
        }
    }
}
