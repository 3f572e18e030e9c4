/*
 * Shows a multi-day newcomer gift screen: it fetches a welfare list through SignApi, draws a row
 * of day cards, and for the selected day fills a reward block with a claim button and a grid of
 * tasks. It also shows up to two recharge offers. The fields currentIndex, currentItemBean and
 * welfareListBean are shared by every render method. A successful load sets them and calls
 * disPlayViews. Tapping a day card updates them and redraws the cards, updateSignBlock and
 * updateTask. Claim and task requests change the in-memory beans, so a later redraw shows the new
 * state without a reload.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.bean.sign.WelfareAwardItemBean;
import com.sina.anime.bean.sign.WelfareItemBean;
import com.sina.anime.bean.sign.WelfareListBean;
import com.sina.anime.bean.sign.WelfareTaskItemBean;
import com.sina.anime.control.sign.SignUiHelper;
import com.sina.anime.rxbus.EventWelfareComplete;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.dialog.pay.RechargeActionDialog;
import com.sina.anime.ui.listener.OnPayMoBiListener;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.UserInfoRequestUtil;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.flexBox.FlexAdapter;
import com.sina.anime.view.flexBox.FlexLayoutView;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.pay.CheckOrderBean;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.statebutton.StateButton;

import app.api.SignApi;
import callback.ParserSubscriber;
import app.image.ImageLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class SevenDayGiftDetailActivity extends BaseAndroidActivity {

    @BindView(R.id.emptyLayout)
    EmptyLayoutView mEmptyLayout;
    @BindView(R.id.topContainer)
    FlexLayoutView mTopContainer;
    @BindView(R.id.groupSpringSale)
    View groupSpringSale;
    @BindView(R.id.itemSpringSale1)
    View itemSpringSale1;
    @BindView(R.id.itemSpringSale2)
    View itemSpringSale2;
    @BindView(R.id.imgSpringSalePrice1)
    View imgSpringSalePrice1;
    @BindView(R.id.imgSpringSalePrice2)
    View imgSpringSalePrice2;
    @BindView(R.id.btnSpringSale1)
    View btnSpringSale1;
    @BindView(R.id.btnSpringSale2)
    View btnSpringSale2;

    @BindView(R.id.content)
    ScrollView mContent;
    @BindView(R.id.imgGiftTitle)
    ImageView mImgGiftTitle;
    @BindView(R.id.innerGiftContainer)
    LinearLayout mInnerGiftContainer;
    @BindView(R.id.textGiftContent)
    TextView mTextGiftContent;

    @BindView(R.id.btnGetGift)
    StateButton mBtnGetGift;
    @BindView(R.id.giftContainer)
    ConstraintLayout mGiftContainer;

    @BindView(R.id.challengeContainer)
    ConstraintLayout mChallengeContainer;
    @BindView(R.id.imgChallengeTitle)
    ImageView mImgChallengeTitle;
    @BindView(R.id.innerChallengeContainer)
    FlexLayoutView mInnerChallengeContainer;

    @BindView(R.id.overDueContainer)
    LinearLayout mOverDueContainer;
    @BindView(R.id.imgOverDue)
    ImageView mImgOverDueBottom;

    /**
     * Zero-based position of the selected day card. It starts from the "index" extra and changes
     * when a card is tapped. It is compared with welfareListBean.today_index to choose the past,
     * today or future rendering.
     */
    private int currentIndex;
    /**
     * Item at currentIndex, copied only when that index is inside the list. An out-of-range index
     * leaves the previous item in place, or null on first load, which hides both blocks.
     */
    private WelfareItemBean currentItemBean;
    /**
     * Assigned only on a successful, non-empty load and null before that. The rule click checks
     * for null, but disPlayViews, updateSignBlock and updateTask dereference it without a check.
     */
    private WelfareListBean welfareListBean;
    /**
     * Created in configViews before loadData, and used for the list, check-in and task requests.
     */
    private SignApi signService;

    /**
     * The index is zero-based and read back in configViews with a default of 0. For example,
     * passing 2 preselects the third day card.
     */
    public static void start(Context context, int shouldSelectIndex) {
        Intent intent = new Intent(context, SevenDayGiftDetailActivity.class);
        intent.putExtra("index", shouldSelectIndex);
        context.startActivity(intent);
    }

    @Override
    protected void configViews() {
        setBaseToolBar(getString(R.string.seven_day_title),getString(R.string.seven_day_title_rule));
        // The rule entry stays hidden until disPlayViews makes it visible after a successful load.
        mToolbarMenuTxt.setVisibility(View.GONE);
        currentIndex = getIntent().getIntExtra("index", 0);
        // signService must exist before loadData runs, since loadData calls it straight away.
        signService = new SignApi(this);
        loadinglayout();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seven_day_gift_detail;
    }

    @Override
    public String getPageName() {
        return "新人七日礼";
    }

    @Override
    public boolean shouldPageStatistic() {
        return true;
    }

    @OnClick({R.id.toolbarMenuTxt, R.id.btnGetGift})
    public void onClick(View view) {
        // One guard covers both the rule entry and the claim button, so a quick second tap on
        // either is dropped.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.toolbarMenuTxt:
                // Falls back to an empty rule text if the list has not loaded yet.
                RuleDesActivity.newInstance(this, "活动说明", welfareListBean != null ? welfareListBean.activity_rule : "");
                break;
            case R.id.btnGetGift:
                // Only status 1 sends the request. updateSignBlock also disables the button for
                // other states, so this is a second check. The log event is uploaded as soon as
                // the request is sent, not after it succeeds. user_day is one-based: today_index 0
                // is sent as "1".
                if (currentItemBean != null && currentItemBean.award_status == 1) {
                    requestGetSignGift(currentItemBean);
                    new PointLogBuilder("02030002")
                            .setKeys("start_date", "user_day")
                            .setValues(DateTimeUtils.formatDate(DateTimeUtils.parseCompactDate(currentItemBean.create_day)), String.valueOf(currentItemBean.today_index + 1))
                            .upload();
                }
                break;
        }
    }

    @Override
    public String getAttachInfo() {
        try {
            // Adds to the base attach info. Invalid JSON from the base returns null instead of
            // throwing. Both values are one-based: currentIndex 0 with item today_index 2 gives
            // click_day 1 and user_day 3.
            JSONObject jsonObject = new JSONObject(super.getAttachInfo());
            if (currentItemBean != null) {
                jsonObject.put("click_day", currentIndex + 1);
                jsonObject.put("user_day", currentItemBean.today_index + 1);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void onRetry() {
        // A retry after a failed or empty load simply repeats the whole fetch.
        loadData();
    }


    /**
     * Needs welfareListBean to be non-null. Each call builds a new adapter for the day row, then
     * renders the reward and task blocks for the current index.
     */
    private void disPlayViews() {
        mToolbarMenuTxt.setVisibility(View.VISIBLE);
        FlexAdapter<WelfareItemBean> bossAdapter = new FlexAdapter<WelfareItemBean>() {
            @Override
            public View getItemView(int position, WelfareItemBean itemBean) {
                View viewWelfare = LayoutInflater.from(SevenDayGiftDetailActivity.this).inflate(R.layout.item_seven_top_day, null);
                TextView textGift = viewWelfare.findViewById(R.id.textGift);
                ImageView imgCard = viewWelfare.findViewById(R.id.imgCard);
                // Seven cards share the screen width minus 30dp and 48dp. On a 1080px screen at
                // density 3 this is (1080 - 90 - 144) / 7 = 120px after integer division. The
                // height is width / 4 * 5, which gives 150px.
                int itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(30) - ScreenUtils.dpToPxInt(48)) / 7;
                viewWelfare.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, (int) (itemWidth / 4f * 5)));
                // Today's card shows a fixed label, and other cards show their one-based day
                // number from itemBean.index, not from the adapter position. Index 0 shows "1".
                textGift.setText(itemBean.is_today ? "今" : String.valueOf(itemBean.index + 1));
                // Selection is compared by adapter position, so the highlight colour and white
                // background follow currentIndex each time the row is redrawn.
                textGift.setTextColor(ContextCompat.getColor(SevenDayGiftDetailActivity.this, currentIndex == position ? R.color.FF6680 : R.color.white));
                imgCard.setImageResource(currentIndex == position ? R.mipmap.icon_seven_day_bg_white : R.mipmap.icon_seven_day_bg_yellow);
                viewWelfare.setOnClickListener(v -> selectDay(position,v));
                return viewWelfare;
            }

            // Updates the shared index first, because the redraw and both block updates read it.
            // notifySetDateChanged redraws every card so the highlight moves to the tapped card.
            private void selectDay(int position, View v) {
                currentIndex = position;
                // A position past the list end keeps the old currentItemBean, so the blocks keep
                // showing the previous day's data.
                if (welfareListBean.welfareItemBeanList.size() > currentIndex) {
                    currentItemBean = welfareListBean.welfareItemBeanList.get(currentIndex);
                }
                mTopContainer.notifySetDateChanged();
                updateSignBlock(currentIndex);
                updateTask(currentIndex);
            }
        };
        bossAdapter.setDataList(welfareListBean.welfareItemBeanList);
        mTopContainer.setAdapter(bossAdapter);

        // The blocks are filled right after the adapter is set, so the preselected day from the
        // intent shows without a tap.
        updateSignBlock(currentIndex);
        updateTask(currentIndex);
    }

    private void startSpringSale(RechargeItem rechargeItem, View imgPrice, View btnBuy, View clickedView) {
        // Forwards to the purchase dialog. The tapped view itself is not used.
        buySpringSale(rechargeItem, imgPrice, btnBuy);
    }

    private void loadData() {
        // Errors show the failed layout with the server message, and onRetry calls this method
        // again.
        signService.fetchWelfareList(new ParserSubscriber<WelfareListBean>() {
            @Override
            protected void onError(@NonNull ApiException ex) {
                failedLayout(ex.getMessage());
            }

            @Override
            protected void onSuccess(@NonNull WelfareListBean welfareListBean, CodeMsgBean codeMsgBean) {
                // An empty list shows the empty layout and leaves the welfareListBean field
                // unchanged.
                if (welfareListBean == null || welfareListBean.welfareItemBeanList.isEmpty()) {
                    emptyLayout();
                } else {
                    dismissEmpty();
                    SevenDayGiftDetailActivity.this.welfareListBean = welfareListBean;
                    // An intent index past the list end leaves currentItemBean unset, so both
                    // blocks stay hidden until a card is tapped.
                    if (SevenDayGiftDetailActivity.this.welfareListBean.welfareItemBeanList.size() > currentIndex) {
                        currentItemBean = SevenDayGiftDetailActivity.this.welfareListBean.welfareItemBeanList.get(currentIndex);
                    }
                    disPlayViews();
                }
                // Runs after both branches, so the recharge offers are evaluated even when the day
                // list is empty.
                showSpringSale(welfareListBean);
            }
        });
    }


    private void requestGetSignGift(WelfareItemBean itemBean) {
        // Disabled while the request is in flight, so a second claim cannot be sent. Only the
        // error path turns it back on. A successful claim leaves it disabled.
        mBtnGetGift.setEnabled(false);
        signService.fetchNewcomerCheckin(new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.showShort(e.getMessage());
                mBtnGetGift.setEnabled(true);
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                ToastUtils.showShort("奖励领取成功");
                // The same colour is passed for every button state, so the received look does not
                // change on press.
                mBtnGetGift.setStateBackgroundColor(ContextCompat.getColor(SevenDayGiftDetailActivity.this, R.color.FAB4C0), ContextCompat.getColor(SevenDayGiftDetailActivity.this, R.color.FAB4C0), ContextCompat.getColor(SevenDayGiftDetailActivity.this, R.color.FAB4C0));
                mBtnGetGift.setText("已领取");
                // Marks the item as received in memory. Selecting this day again then renders the
                // received state through updateSignBlock without reloading.
                itemBean.award_status = 2;
                new PointLogBuilder("02030003")
                        .setKeys("start_date", "user_day")
                        .setValues(DateTimeUtils.formatDate(DateTimeUtils.parseCompactDate(itemBean.create_day)), String.valueOf(itemBean.today_index + 1))
                        .upload();

                // Notifies RxBus subscribers outside this screen that a welfare reward was
                // claimed.
                RxBus.post(new EventWelfareComplete());
            }
        });
    }


    // Replaces the {user_nickname} and {date_type} placeholders and highlights the substituted text
    private void setContentHighLight(TextView textView, WelfareItemBean weekGiftBean) {
        // A null or empty intro hides the text view completely.
        if (!TextUtils.isEmpty(weekGiftBean.plan_intro)) {
            textView.setVisibility(View.VISIBLE);
            try {
                String sourceStr = weekGiftBean.plan_intro;
                String nickname = LoginHelper.getNickName();
                String dateTypeText = String.valueOf(weekGiftBean.date_type);
                // Maps the start of each substituted nickname to its exclusive end, measured in
                // the string after replacement.
                Map spans = new HashMap<Integer, Integer>();
                Pattern nicknamePattern = Pattern.compile("\\{user_nickname\\}");
                Matcher nicknameMatcher = nicknamePattern.matcher(sourceStr);
                // The matcher scans the original text, so it finds each placeholder exactly once.
                // indexOf always finds the first placeholder still left, because earlier ones are
                // already replaced. The value 15 is the length of "{user_nickname}". For example,
                // "Hi {user_nickname}!" with nickname "Ann" becomes "Hi Ann!" with span 3→6.
                while (nicknameMatcher.find()) {
                    int index = sourceStr.indexOf("{user_nickname}");
                    sourceStr = new StringBuilder(sourceStr).replace(index, index + 15, nickname).toString();
                    spans.put(index, index + nickname.length());
                }

                Map dateTypeSpans = new HashMap<Integer, Integer>();
                Pattern dateTypePattern = Pattern.compile("\\{date_type\\}");
                // This matcher runs on the string after nickname substitution, and again each find
                // stands for one placeholder, replaced left to right.
                Matcher dateTypeMatcher = dateTypePattern.matcher(sourceStr);

                // 11 is the length of "{date_type}". The replacement below removes that many
                // characters.
                int MAX = 11;
                int start;
                int end;
                while (dateTypeMatcher.find()) {
                    int index = sourceStr.indexOf("{date_type}");
                    sourceStr = new StringBuilder(sourceStr).replace(index, index + MAX, dateTypeText).toString();
                    start = index;
                    end = start + dateTypeText.length();
                    dateTypeSpans.put(start, end);

                    // The text shrinks by fixLength at index, so nickname spans starting after the
                    // placeholder move left by that amount. For example, "{date_type} days Ann"
                    // has the nickname at 17→20. With date_type 7 it becomes "7 days Ann",
                    // fixLength is 10, and the span moves to 7→10. If the date text is longer than
                    // 11 characters, fixLength is negative and the spans move right.
                    int fixLength = MAX - dateTypeText.length();
                    Map tempMap = new HashMap<Integer, Integer>();
                    Iterator it = spans.keySet().iterator();
                    while (it.hasNext()) {
                        Integer key = (Integer) it.next();
                        Integer value = (Integer) spans.get(key);
                        // Shifted entries are removed through the iterator and collected in
                        // tempMap, then added after the loop. Putting changed keys into spans while
                        // iterating its key set would break the iteration.
                        if (index < key) {
                            it.remove();
                            tempMap.put(key - fixLength, value - fixLength);
                        }
                    }
                    spans.putAll(tempMap);
                }

                SpannableString highLightStr = new SpannableString(sourceStr);
                // Date spans are added only after all shifting is done, so their own positions are
                // never adjusted.
                spans.putAll(dateTypeSpans);
                for (Object o : spans.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    start = (int) entry.getKey();
                    end = (int) entry.getValue();
                    // EXCLUSIVE_EXCLUSIVE means text later inserted at either edge of a span is
                    // not coloured.
                    highLightStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_E06000)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                textView.setText(highLightStr);
            } catch (Exception e) {
                // Any exception during substitution or span setup falls back to showing the raw
                // intro with its placeholders and no colour.
                textView.setText(weekGiftBean.plan_intro);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    private void showSpringSale(WelfareListBean welfareListBean) {
        // Everything is hidden first, so a reload with no offers clears offers shown earlier. The
        // group becomes visible only when showSpringSaleItem finds at least one item.
        groupSpringSale.setVisibility(View.GONE);
        itemSpringSale1.setVisibility(View.GONE);
        itemSpringSale2.setVisibility(View.GONE);
        // Each offer is looked up with fixed arguments. A null result means that offer is not
        // shown.
        RechargeItem rechargeItem1 = welfareListBean.getRechargeItem(1, 100, "1.00");
        showSpringSaleItem(rechargeItem1, itemSpringSale1, imgSpringSalePrice1, btnSpringSale1);
        RechargeItem rechargeItem2 = welfareListBean.getRechargeItem(30, 300, "12.00");
        showSpringSaleItem(rechargeItem2, itemSpringSale2, imgSpringSalePrice2, btnSpringSale2);
    }

    private void showSpringSaleItem(RechargeItem rechargeItem, View item, View imgPrice, View btnBuy) {
        // Returning early keeps this item, and the group if no other offer exists, hidden.
        if (rechargeItem == null) return;
        groupSpringSale.setVisibility(View.VISIBLE);
        item.setVisibility(View.VISIBLE);
        // An unpurchased offer opens the purchase dialog on click. A purchased one is dimmed to
        // 0.6 alpha, relabelled and made unclickable. btnBuy must be a TextView for the cast below
        // to work.
        if (!rechargeItem.purchased) {
            btnBuy.setOnClickListener(v -> startSpringSale(rechargeItem, imgPrice, btnBuy, v));
        } else {
            imgPrice.setAlpha(0.6F);
            btnBuy.setAlpha(0.6F);
            ((TextView) btnBuy).setText("已购买");
            btnBuy.setOnClickListener(null);
        }
    }

    private void buySpringSale(RechargeItem rechargeItem, View imgPrice, View btnBuy) {
        // The listener is attached after show(). Only a successful payment changes the offer.
        // Failure and cancel leave it clickable for another try.
        RechargeActionDialog dialog = RechargeActionDialog.newInstance(rechargeItem, null, null);
        dialog.show(getSupportFragmentManager(), RechargeActionDialog.class.getSimpleName());
        dialog.setPayMoBiListener(new OnPayMoBiListener() {
            @Override
            public void onPaySuccess(CheckOrderBean checkOrderBean) {
                // Applies the same purchased look that showSpringSaleItem uses, so the offer
                // matches a later reload. The user info refresh picks up the new balance.
                imgPrice.setAlpha(0.6F);
                btnBuy.setAlpha(0.6F);
                ((TextView) btnBuy).setText("已购买");
                btnBuy.setOnClickListener(null);
                UserInfoRequestUtil.requestRefreshUserInfo(null, null);
            }

            @Override
            public void onPayFailed(ApiException e) {

            }

            @Override
            public void onPayCancel(boolean isGub, String statusStr) {

            }

        });
    }


    private void updateSignBlock(int currentIndex) {
        // Hides the reward block when there is no selected item or it has no awards. The parameter
        // shadows the field of the same name, and callers pass that field.
        if (currentItemBean == null || currentItemBean.awardList.isEmpty()) {
            mGiftContainer.setVisibility(View.GONE);
            return;
        }

        List<WelfareAwardItemBean> welfareAwardItemBeans = currentItemBean.awardList;
        // Four awards fit across the screen minus 56dp and 12dp. On 1080px at density 3 this is
        // (1080 - 168 - 36) / 4 = 219px. The container is sized to n items plus (n-1) 4dp gaps, so
        // three awards give 657 + 24 = 681px.
        int itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(56) - ScreenUtils.dpToPxInt(12)) / 4;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mInnerGiftContainer.getLayoutParams();
        layoutParams.width = (welfareAwardItemBeans.size()) * itemWidth + (welfareAwardItemBeans.size() - 1) * ScreenUtils.dpToPxInt(4);
        mInnerGiftContainer.setLayoutParams(layoutParams);
        // Clears the previous day's awards, because this runs again on every day selection.
        mInnerGiftContainer.removeAllViews();

        for (int i = 0; i < welfareAwardItemBeans.size(); i++) {
            WelfareAwardItemBean awardItemBean = welfareAwardItemBeans.get(i);
            View viewGift = LayoutInflater.from(this).inflate(R.layout.item_seven_gift, null);
            ImageView imgGift = viewGift.findViewById(R.id.imgGift);
            TextView textGift = viewGift.findViewById(R.id.textGift);
            textGift.setText(awardItemBean.award_name);
            imgGift.setLayoutParams(new ConstraintLayout.LayoutParams(itemWidth, itemWidth));
            ImageLoader.loadSimple(this, awardItemBean.award_img, 0, imgGift);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The right margin is added between items only, which matches the (n-1) gaps in the
            // container width above.
            layoutParams1.rightMargin = i < welfareAwardItemBeans.size() - 1 ? ScreenUtils.dpToPxInt(4) : 0;
            mInnerGiftContainer.addView(viewGift, layoutParams1);
        }
        setContentHighLight(mTextGiftContent, currentItemBean);

        // award_status: 1 = not yet received, 2 = received
        if (currentIndex == welfareListBean.today_index) {
            if (currentItemBean.award_status == 1) {
                mBtnGetGift.setStateBackgroundColor(ContextCompat.getColor(this, R.color.FF6680), ContextCompat.getColor(this, R.color.FF6680), ContextCompat.getColor(this, R.color.FF6680));
                mBtnGetGift.setText("一键全部收下");
                mBtnGetGift.setEnabled(true);
            } else if (currentItemBean.award_status == 2) {
                mBtnGetGift.setStateBackgroundColor(ContextCompat.getColor(this, R.color.FAB4C0), ContextCompat.getColor(this, R.color.FAB4C0), ContextCompat.getColor(this, R.color.FAB4C0));
                mBtnGetGift.setText("已领取");
                mBtnGetGift.setEnabled(false);
            }
        } else if (currentIndex < welfareListBean.today_index) {
            if (currentItemBean.award_status == 1) {
                mBtnGetGift.setStateBackgroundColor(ContextCompat.getColor(this, R.color.DADADA), ContextCompat.getColor(this, R.color.DADADA), ContextCompat.getColor(this, R.color.DADADA));
                mBtnGetGift.setText("已过期");
                mBtnGetGift.setEnabled(false);
            } else if (currentItemBean.award_status == 2) {
                mBtnGetGift.setStateBackgroundColor(ContextCompat.getColor(this, R.color.FAB4C0), ContextCompat.getColor(this, R.color.FAB4C0), ContextCompat.getColor(this, R.color.FAB4C0));
                mBtnGetGift.setText("已领取");
                mBtnGetGift.setEnabled(false);
            }
        } else if (currentIndex > welfareListBean.today_index) {
            mBtnGetGift.setStateBackgroundColor(ContextCompat.getColor(this, R.color.FAB4C0), ContextCompat.getColor(this, R.color.FAB4C0), ContextCompat.getColor(this, R.color.FAB4C0));
            mBtnGetGift.setText(currentIndex - welfareListBean.today_index + "天后即可领取");
            mBtnGetGift.setEnabled(false);
        }
        mGiftContainer.setVisibility(View.VISIBLE);
    }

    private void updateTask(int currentIndex) {
        // Without a selected item, the task block is hidden.
        if (currentItemBean == null) {
            mChallengeContainer.setVisibility(View.GONE);
            return;
        }
        // Future days show only the placeholder container with the next-day image. This branch
        // runs before the task list check, so it applies even when the day has no tasks.
        if (this.currentIndex > welfareListBean.today_index) {
            mChallengeContainer.setVisibility(View.VISIBLE);
            mInnerChallengeContainer.setVisibility(View.GONE);
            mOverDueContainer.setVisibility(View.VISIBLE);
            mImgOverDueBottom.setImageResource(R.mipmap.icon_seven_next_day);
            return;
        }

        if (currentItemBean.taskList.isEmpty()) {
            mChallengeContainer.setVisibility(View.GONE);
            return;
        }

        List<WelfareTaskItemBean> taskItemBeans = currentItemBean.taskList;
        FlexAdapter<WelfareTaskItemBean> bossAdapter = new FlexAdapter<WelfareTaskItemBean>() {
            @Override
            public View getItemView(int position, WelfareTaskItemBean item) {
                View viewTask = LayoutInflater.from(SevenDayGiftDetailActivity.this).inflate(R.layout.item_seven_challenge, null);
                ImageView imgGift = viewTask.findViewById(R.id.imgGift);
                TextView textGift = viewTask.findViewById(R.id.textGift);
                TextView textBottom = viewTask.findViewById(R.id.textBottom);
                ImageView imgComplete = viewTask.findViewById(R.id.imgComplete);
                ImageView imgOverDue = viewTask.findViewById(R.id.imgOverDue);

                // Two tasks fit per row in the screen width minus 62dp and 13dp. On 1080px at
                // density 3 this is (1080 - 186 - 39) / 2 = 427px.
                int itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(62) - ScreenUtils.dpToPxInt(13)) / 2;

                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 13dp right margin on each item is also the 13dp taken off the width above.
                layoutParams.topMargin = ScreenUtils.dpToPxInt(13);
                layoutParams.rightMargin = ScreenUtils.dpToPxInt(13);
                viewTask.setLayoutParams(layoutParams);

                imgGift.setImageResource(SignUiHelper.getSevenIcon(item.award_type, false));
                textGift.setText(SignUiHelper.getAwardDesc(item));

                // task status: 0 = reward can be received, 1 = received, 2 = in progress
                switch (item.getTaskStatus()) {
                    case WelfareTaskItemBean.TASK_STATE_COMPLETE_NOT_GET:
                        textBottom.setBackground(ContextCompat.getDrawable(SevenDayGiftDetailActivity.this, R.drawable.bg_seven_challenge_enable));
                        textBottom.setText("领取奖励");
                        textBottom.setTextColor(ContextCompat.getColor(SevenDayGiftDetailActivity.this, R.color.white));
                        textBottom.setEnabled(true);
                        imgComplete.setVisibility(View.GONE);
                        break;
                    case WelfareTaskItemBean.TASK_STATE_COMPLETE_AND_GET:
                        textBottom.setBackground(ContextCompat.getDrawable(SevenDayGiftDetailActivity.this, R.drawable.bg_seven_challenge_unable));
                        textBottom.setText("领取成功");
                        textBottom.setTextColor(ContextCompat.getColor(SevenDayGiftDetailActivity.this, R.color.white));
                        textBottom.setEnabled(false);
                        imgComplete.setImageResource(R.mipmap.icon_seven_task_complete);
                        imgComplete.setVisibility(View.VISIBLE);
                        break;
                    case WelfareTaskItemBean.TASK_STATE_NOT_COMPLETE:
                        textBottom.setBackground(ContextCompat.getDrawable(SevenDayGiftDetailActivity.this, R.drawable.bg_seven_challenge_ing));
                        textBottom.setText(item.task_name + "(" + item.complete_times + "/" + item.task_num + ")");
                        textBottom.setTextColor(ContextCompat.getColor(SevenDayGiftDetailActivity.this, R.color.color_1A1A1A));
                        textBottom.setEnabled(false);
                        imgComplete.setVisibility(View.GONE);
                        break;
                }

                // On past days, any task not yet received is disabled and shows the overdue badge
                // in imgComplete. This replaces whatever the switch set.
                if (SevenDayGiftDetailActivity.this.currentIndex < welfareListBean.today_index && item.getTaskStatus() != WelfareTaskItemBean.TASK_STATE_COMPLETE_AND_GET) {
                    textBottom.setEnabled(false);
                    imgComplete.setImageResource(R.mipmap.icon_seven_task_over_due);
                    imgComplete.setVisibility(View.VISIBLE);
                }

                // imgOverDue stays hidden only for today or future tasks that are not received.
                // Past days and received tasks show it.
                if (SevenDayGiftDetailActivity.this.currentIndex >= welfareListBean.today_index && item.getTaskStatus() != WelfareTaskItemBean.TASK_STATE_COMPLETE_AND_GET) {
                    imgOverDue.setVisibility(View.GONE);
                } else {
                    imgOverDue.setVisibility(View.VISIBLE);
                }

                // The listener is attached in every state. A disabled view does not respond to
                // taps, so only an enabled claim button leads to receiveTaskAward.
                textBottom.setOnClickListener(v -> receiveTaskAward(item,textBottom,imgComplete,imgOverDue,v));
                return viewTask;
            }

            private void receiveTaskAward(WelfareTaskItemBean item,TextView textBottom,ImageView imgComplete,ImageView imgOverDue, View view) {
                if(ClickUtils.isFastClick())return;
                // This click event is logged before the request is sent. A separate event is
                // logged only on success.
                new PointLogBuilder("02030004")
                        .setKeys("start_date", "user_day", "task_name", "welfare_name")
                        .setValues(DateTimeUtils.formatDate(DateTimeUtils.parseCompactDate(currentItemBean.create_day)), String.valueOf(currentItemBean.today_index + 1), item.task_name, SignUiHelper.getAwardDesc(item))
                        .upload();

                // Disabled for the duration of the request. Only an error re-enables it, so a
                // success cannot be claimed twice.
                textBottom.setEnabled(false);
                signService.completeTask(new ParserSubscriber<ObjectBean>() {
                    @Override
                    protected void onError(@NonNull ApiException e) {
                        ToastUtils.showShort(e.getMessage());
                        textBottom.setEnabled(true);
                    }

                    @Override
                    protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                        textBottom.setBackground(ContextCompat.getDrawable(SevenDayGiftDetailActivity.this, R.drawable.bg_seven_challenge_unable));
                        textBottom.setText("领取成功");
                        textBottom.setTextColor(ContextCompat.getColor(SevenDayGiftDetailActivity.this, R.color.white));
                        textBottom.setEnabled(false);
                        imgComplete.setImageResource(R.mipmap.icon_seven_task_complete);
                        imgComplete.setVisibility(View.VISIBLE);
                        imgOverDue.setVisibility(View.VISIBLE);
                        // Marks the task as received in memory, so a later rebuild of this grid
                        // renders it as complete.
                        item.finish();
                        new PointLogBuilder("02030005")
                                .setKeys("start_date", "user_day", "task_name", "welfare_name")
                                .setValues(DateTimeUtils.formatDate(DateTimeUtils.parseCompactDate(currentItemBean.create_day)), String.valueOf(currentItemBean.today_index + 1), item.task_name, SignUiHelper.getAwardDesc(item))
                                .upload();
                    }
                }, item.task_type);
            }
        };
        // A new adapter replaces the previous day's task grid each time this method runs.
        bossAdapter.setDataList(taskItemBeans);
        mInnerChallengeContainer.setAdapter(bossAdapter);
        mChallengeContainer.setVisibility(View.VISIBLE);
        mInnerChallengeContainer.setVisibility(View.VISIBLE);
        // Hides the future-day placeholder that an earlier selection may have shown.
        mOverDueContainer.setVisibility(View.GONE);
    }
}
