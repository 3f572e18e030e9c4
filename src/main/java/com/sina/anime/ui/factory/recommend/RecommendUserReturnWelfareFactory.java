/*
 * Builds the recycler card for a returning user: a daily membership check-in row, a link to a
 * welfare page, a link to a coin page, and a countdown to the end of the return period. The
 * factory claims each UserReturnBean and inflates an Item. The Item binds check-in counts and
 * button states, then runs the countdown by reposting a runnable on the count_down view. The
 * countdown starts on bind, on window focus gain and on the fragment's page-log start, and stops
 * on focus loss or page-log stop; the focus and page-log triggers act only while the header set
 * through setHeaderUserReturn holds data and is enabled.
 */
package com.sina.anime.ui.factory.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.user.UserReturnBean;
import com.sina.anime.control.user.UserReturnHelper;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.fragment.recommend.RecommendFragment;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.statistic.PageTracker;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.TimeUtils;
import com.tortetor.common.view.statebutton.StateButton;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

public class RecommendUserReturnWelfareFactory extends AssemblyRecyclerItemFactory<RecommendUserReturnWelfareFactory.Item> {

    /**
     * The item reads this shared header without a null check, so setHeaderUserReturn must be
     * called before the item binds or receives focus or page events; startCountDown disables the
     * header once the end time has passed.
     */
    FixedRecyclerItemInfo mHeaderUserReturn;

    RecommendFragment fragment;

    public RecommendUserReturnWelfareFactory(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isTarget(Object o) {
        return (o instanceof UserReturnBean);
    }

    public void setHeaderUserReturn(FixedRecyclerItemInfo headerUserReturn) {
        mHeaderUserReturn = headerUserReturn;
    }

    @Override
    public Item createAssemblyItem(ViewGroup viewGroup) {
        return new Item(R.layout.item_recommend_user_return_welfare, viewGroup);
    }

    class Item extends AssemblyRecyclerItem<UserReturnBean> {

        private View mBgHeader;
        private ImageView mImg1;
        private TextView mTitle1;
        private TextView mCheckDay;
        private TextView mSubTitle1;
        private StateButton mBtn1;
        private ImageView mImg2;
        private TextView mTitle2;
        private StateButton mBtn2;
        private ImageView mImg3;
        private TextView mTitle3;
        private TextView mCountDown;
        private StateButton mBtn3;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        /**
         * Each run recomputes the remaining time from the current clock, so a late tick still
         * shows the right value.
         */
        private Runnable countDownRunnable = () -> tickCountDown();

        private void tickCountDown() {
            startCountDown();
        }

        /**
         * Losing focus removes the pending tick, so the text is not updated while the window is
         * unfocused.
         */
        private void onWindowFocusChange(boolean hasFocus) {
            if (getData() != null && mHeaderUserReturn.getData() != null && mHeaderUserReturn.isEnabled()) {
                if (hasFocus) {
                    startCountDown();
                } else {
                    stopCountDown();
                }
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            // Registered once per item view, so a recycled view keeps the same focus and page-log
            // listeners and reads whatever bean is bound at the time.
            getItemView().getViewTreeObserver().addOnWindowFocusChangeListener(hasFocus -> {
                onWindowFocusChange(hasFocus);
            });
            fragment.addPageLogContextListeners(new PageTracker.PageLogCallback() {
                @Override
                public void startPageLog() {
                    if (getData() != null && mHeaderUserReturn.getData() != null && mHeaderUserReturn.isEnabled()) {
                        startCountDown();
                    }
                }

                @Override
                public void stopPageLog(boolean isViewVisible) {
                    if (getData() != null && mHeaderUserReturn.getData() != null && mHeaderUserReturn.isEnabled()) {
                        stopCountDown();
                    }
                }

                @Override
                public void onDestroy() {

                }
            });
            // The fast-click guard drops a repeated tap, so the request and its log point fire
            // once.
            mBtn1.setOnClickListener(view -> {
                if (!ClickUtils.isFastClick()) {
                    UserReturnHelper.request(null, null);
                    PointLogBuilder.upload("02030102");
                }
            });
            mBtn2.setOnClickListener(view -> {
                if (!ClickUtils.isFastClick()) {
                    WebViewActivity.launchTortetor(context, "http://comic.example/special/day_welfare/index", "福利中心");
                    PointLogBuilder.upload("02030103");
                }
            });
            mBtn3.setOnClickListener(view -> {
                if (!ClickUtils.isFastClick()) {
                    WebViewActivity.launchTortetor(context, "https://comic.example/special/vip_recall/come_back_vcoin", "");
                    PointLogBuilder.upload("02030104");
                }
            });
        }

        @Override
        protected void onFindViews() {
            mBgHeader = findViewById(R.id.bg_header);
            mImg1 = (ImageView) findViewById(R.id.img1);
            mTitle1 = (TextView) findViewById(R.id.title1);
            mCheckDay = (TextView) findViewById(R.id.check_day);
            mSubTitle1 = (TextView) findViewById(R.id.subTitle1);
            mBtn1 = (StateButton) findViewById(R.id.btn1);
            mImg2 = (ImageView) findViewById(R.id.img2);
            mTitle2 = (TextView) findViewById(R.id.title2);
            mBtn2 = (StateButton) findViewById(R.id.btn2);
            mImg3 = (ImageView) findViewById(R.id.img3);
            mTitle3 = (TextView) findViewById(R.id.title3);
            mCountDown = (TextView) findViewById(R.id.count_down);
            mBtn3 = (StateButton) findViewById(R.id.btn3);
        }

        public void startCountDown() {
            // Clearing the pending tick first keeps at most one runnable queued, even when bind,
            // focus and page-log triggers overlap.
            stopCountDown();
            if (getData().come_back_end_time > 0 && mCountDown != null) {
                // remaining time in seconds
                long time = getData().come_back_end_time - TimeUtils.getCurrentSeconds();
                // Once the end time has passed, mHeaderUserReturn.setEnabled(false) is called and no
                // further tick is posted.
                if (time <= 0L) {
                    mHeaderUserReturn.setEnabled(false);
                    return;
                }
                // At one day or more, whole days are shown, rounded up. At 90000 seconds this is 1
                // + 1 = 2 days, and since 90000 is not below 87000 no tick is posted; the text
                // stays until the next trigger. At 86700 it also shows 2 days, and a tick is
                // posted in 300 seconds, when exactly 86400 remains and 1 day shows. That tick
                // posts again with zero delay, and the time then falls into the hours, minutes and
                // seconds branch.
                if (time >= 86400L) {
                    mCountDown.setText("(倒计时：" + (time / 86400L + ((time % 86400L > 0) ? 1 : 0)) + "天)");
                    if (time < 87000L) {
                        mCountDown.postDelayed(countDownRunnable, (time - 86400L) * 1000L);
                    }
                } else {
                    // Below one day the text is refreshed every second.
                    setCountdownTime(time);
                    mCountDown.postDelayed(countDownRunnable, 1000L);
                }
            }
        }

        public void stopCountDown() {
            if (mCountDown != null) {
                mCountDown.removeCallbacks(countDownRunnable);
            }
        }

        @Override
        protected void onSetData(int i, UserReturnBean bean) {
            mSubTitle1.setText(String.format("每日可领1天会员，共计可领%d天", bean.checkin_limit_day));
            // Clamping with min keeps the shown count within the limit, so current 9 with limit 7
            // shows "(7/7)".
            mCheckDay.setText(String.format("(%d/%d)", Math.min(bean.current_checkin_day, bean.checkin_limit_day), bean.checkin_limit_day));
            setBtn1(bean);
            // Restarting here replaces any tick left from an earlier bean on a recycled view.
            startCountDown();
            PointLogBuilder.upload("02030101");
        }

        /**
         * More than the limit means all days are claimed. Otherwise a day not yet checked in can
         * be claimed now. A check-in that reaches the limit means finished, and anything else
         * waits for tomorrow. For example, current 3, limit 7 and already checked in gives "明日可领",
         * disabled.
         */
        private void setBtn1(UserReturnBean data) {
            int current = data.current_checkin_day;
            int totl = data.checkin_limit_day;
            if (current > totl) {
                mBtn1.setText("已领取");
                mBtn1.setEnabled(false);
            } else {
                if (!data.hasCheckin) {
                    mBtn1.setText("立即领取");
                    mBtn1.setEnabled(true);
                } else if (current == totl) {
                    mBtn1.setText("已领取");
                    mBtn1.setEnabled(false);
                } else {
                    mBtn1.setText("明日可领");
                    mBtn1.setEnabled(false);
                }
            }
        }

        /**
         * The time is split into zero-padded hours, minutes and seconds. For 3725 seconds, hour is
         * 1, minute is 125 / 60 = 2 and second is 5, giving "(倒计时：01:02:05)".
         */
        private void setCountdownTime(long time) {
            int hour = (int) (time / 3600L);
            int minute = (int) time % 3600 / 60;
            int second = (int) (time % 60L);
            StringBuilder builder = new StringBuilder();
            builder.append("(倒计时：").append(hour < 10 ? "0" : "").append(hour).append(":").append(minute < 10 ? "0" : "").append(minute).append(":").append(second < 10 ? "0" : "").append(second).append(")");
            mCountDown.setText(builder.toString());
        }
    }
}
