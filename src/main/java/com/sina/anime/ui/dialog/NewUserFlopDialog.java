/*
 * Runs a flip-card lottery dialog for new users, with a news ticker above the cards. The six cards
 * start face up, flip face down one after another, and move between two ConstraintSet layouts as a
 * shuffle; only then does a tap count. A tap sends the lottery request. When it succeeds, the
 * products are rearranged so the winning one sits under the tapped card, that card flips, and the
 * rest flip open 500 ms later. Timed steps are posted on card_group or mTvNews, and onDismiss
 * cancels them along with the animations and view references.
 */
package com.sina.anime.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.user.NewUserShareLotteryBean;
import com.sina.anime.bean.user.NewUserShareVCoinActivityBean;
import com.sina.anime.control.NewUserShareRewardControl;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.rxbus.EventUpdateUserInfo;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.event.RxBus;

import app.api.UserRequest;
import app.image.ImageLoader;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Extends BaseDialog, which supplies mRootView, the layout and theme hooks, and the cancel and
 * isHidden helpers used here; setupCards must run before any card or ConstraintSet field is read.
 */
public class NewUserFlopDialog extends BaseDialog {

    @BindView(R.id.card_group)
    ConstraintLayout card_group;

    /**
     * Shows one lottery_log_list entry at a time; textRunnable advances it every 2000 ms.
     */
    @BindView(R.id.tv_news)
    TextSwitcher mTvNews;
    /**
     * openSet is cloned from card_group as inflated and closeSet from a separate close layout;
     * shuffle applies closeSet, then applyOpenSet restores openSet.
     */
    private ConstraintSet openSet;
    private ConstraintSet closeSet;
    /**
     * Index of the ticker entry on screen; textRunnable wraps it back to 0.
     */
    private int switchTextIndex = 0;
    private List<CardItemBean> cardViews = new ArrayList<>();
    /**
     * Set as soon as a card is tapped, reset only by a failed request; it blocks further taps and
     * lets close() dismiss without asking for confirmation.
     */
    private boolean isUserOpen = false;
    /**
     * Stays false until the shuffle transition has returned to openSet, so taps during the intro
     * are ignored.
     */
    private boolean isInitOver = false;
    private AutoTransition autoTransition = new AutoTransition();
    /**
     * True from the tap until startAnimOpen has passed the last card, or until the request fails;
     * close() does nothing meanwhile.
     */
    private boolean isOpening = false;
    /**
     * Index in special_lottery_product of the product whose isWinning() is true, found after the
     * first shuffle; it stays 0 if none wins.
     */
    private int mRewardIndex = 0;
    private NewUserShareVCoinActivityBean dataSources;
    /**
     * Camera z-distance pushed away during each half flip; dur is the length in ms of each half
     * flip and also sets the 800 ms wait (dur * 4) before the shuffle.
     */
    private int depthZ = 400;
    private int dur = 200;
    /**
     * Pivot of the latest flip; each second half reads these shared fields when the first half
     * ends.
     */
    private int centerX;
    private int centerY;
    private NewUserLotteryConfirmDialog cancelDialog;
    private Dialog loadingDialog;

    /**
     * Shows the next ticker entry and reposts itself. With three entries the index goes 1, 2, then
     * 3 wraps to 0. Once onDismiss nulls mTvNews the chain stops, because the repost sits inside
     * the null check.
     */
    private Runnable textRunnable = new Runnable() {
        @Override
        public void run() {
            switchTextIndex += 1;
            if (mTvNews != null) {
                if (dataSources != null && !dataSources.lottery_log_list.isEmpty()) {
                    if (switchTextIndex >= dataSources.lottery_log_list.size()) {
                        switchTextIndex = 0;
                    }
                    mTvNews.setText(dataSources.lottery_log_list.get(switchTextIndex));
                }
                startSwitchNews();
            }
        }
    };

    /**
     * One shared listener for all six cards; each card's tag holds its index.
     */
    private View.OnClickListener cardItemClick = (View view) -> onCardClick(view);

    @OnClick(R.id.img_close)
    public void close() {
        // Ignored during a draw so the dialog cannot close mid-request or mid-reveal.
        if (isOpening) return;
        if (isUserOpen) {
            dismiss();
        } else {
            // Before any pick, the confirmation dialog is created once and reused, and it is shown
            // on the current activity; the actual close happens in onCancelConfirmDismissed.
            if (cancelDialog == null) {
                cancelDialog = NewUserLotteryConfirmDialog.newInstance();
                cancelDialog.setOnDismissListener(dialog -> onCancelConfirmDismissed(dialog));
            }
            FragmentActivity activity = AppManager.getAppManager().currentActivity();
            if (activity != null) {
                cancelDialog.show(activity.getSupportFragmentManager(), "");
            }
        }
    }

    /**
     * Acts only when the confirm dialog reports isCancel. It refuses the winning product through
     * NewUserShareRewardControl, logs a skip (result "3") and closes; any other dismissal leaves
     * the lottery open.
     */
    private void onCancelConfirmDismissed(DialogInterface dialog) {
        if (cancelDialog.isCancel) {
            // Guards against a card list that was never filled.
            if (!cardViews.isEmpty() && mRewardIndex < cardViews.size()) {
                NewUserShareRewardControl.refuseLottery(cardViews.get(mRewardIndex).product);
            }
            pointLog(true);
            dismiss();
        }
    }

    /**
     * The tag is the card index set in initCards. The request is sent with the winning card's
     * bean, while the tapped index only chooses where the winner is shown later.
     */
    private void onCardClick(View view) {
        if (!isInitOver || isUserOpen) return;
        int i = (int) view.getTag();
        isOpening = true;
        isUserOpen = true;
        requestLottery(cardViews.get(mRewardIndex), i);
    }

    /**
     * The bean travels as a Serializable argument under "data", and configView reads it back.
     */
    public static NewUserFlopDialog newInstance(NewUserShareVCoinActivityBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", bean);
        NewUserFlopDialog dialog = new NewUserFlopDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_user_flop;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void configView(View view) {
        // Dismisses when the "data" argument holds no bean, so init never runs without
        // dataSources.
        if (getArguments() != null) {
            dataSources = (NewUserShareVCoinActivityBean) getArguments().getSerializable("data");
            if (dataSources == null) {
                dismiss();
                return;
            }
        }
        init(view);
    }

    @Override
    protected void configWindow(Window window) {
        setFullWidth(window);
    }

    /**
     * Views must be bound before the ticker and cards are set up. Back and outside touches are
     * disabled, so close() and its confirmation are the only way out.
     */
    private void init(View view) {
        ButterKnife.bind(this, view);
        setCanceledOnTouchOutside(false);
        setCancelableKeycodeBack(false);
        setupNewsText();
        startSwitchNews();
        setupCards();
    }

    /**
     * The factory supplies the TextSwitcher's TextViews. The slide animations need the switcher's
     * height, so they are built in a one-time global layout listener that removes itself after
     * running.
     */
    private void setupNewsText() {
        mTvNews.setFactory(() -> getTextView());
        if (!dataSources.lottery_log_list.isEmpty()) {
            mTvNews.setText(dataSources.lottery_log_list.get(switchTextIndex));
        }
        mTvNews.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                createAnimation();
                mTvNews.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * If layout still reports height 0, an unspecified measure gives a fallback. Example: for a 40
     * px height, new text slides up from y=40 to 0 while old text leaves from 0 to -40, each over
     * 800 ms.
     */
    private void createAnimation() {
        int height = mTvNews.getHeight();
        if (height <= 0) {
            mTvNews.measure(0, 0);
            height = mTvNews.getMeasuredHeight();
        }
        long duration = 800;
        TranslateAnimation inAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0F,
                Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, height, Animation.ABSOLUTE, 0.0F);
        inAnim.setInterpolator(new DecelerateInterpolator());
        inAnim.setDuration(duration);
        TranslateAnimation outAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0F,
                Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, -height);
        outAnim.setInterpolator(new DecelerateInterpolator());
        outAnim.setDuration(duration);
        mTvNews.setInAnimation(inAnim);
        mTvNews.setOutAnimation(outAnim);
    }

    /**
     * Each ticker line is 12sp white text on a single line, cut in the middle when too long and
     * filling the switcher.
     */
    private TextView getTextView() {
        TextView testText = new TextView(getContext());
        testText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        testText.setTextColor(Color.parseColor("#FFFFFF"));
        testText.setSingleLine();
        testText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        testText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        testText.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return testText;
    }

    private void startSwitchNews() {
        mTvNews.postDelayed(textRunnable, 2000);
    }

    /**
     * Intro timeline: cards stay face up for 2000 ms, then flip down 100 ms apart, then 800 ms
     * later the shuffle starts.
     */
    private void setupCards() {
        initCards();
        initCardGroup();
        postDelayed(() -> startClosingCards(),2000);
    }

    /**
     * All six cards begin with isOpen true. After the products are shuffled, card i gets product
     * i; cards past the product count become invisible and keep a null product, so the flip
     * methods skip them. Example: four products hide card5 and card6.
     */
    private void initCards() {
        cardViews.add(new CardItemBean(true, mRootView.findViewById(R.id.card1)));
        cardViews.add(new CardItemBean(true,mRootView.findViewById(R.id.card2)));
        cardViews.add(new CardItemBean(true,mRootView.findViewById(R.id.card3)));
        cardViews.add(new CardItemBean(true,mRootView.findViewById(R.id.card4)));
        cardViews.add(new CardItemBean(true,mRootView.findViewById(R.id.card5)));
        cardViews.add(new CardItemBean(true,mRootView.findViewById(R.id.card6)));
        if (dataSources != null) {
            // The list is shuffled in place, so mRewardIndex and openCardViewsImage use this new
            // order.
            if (!dataSources.special_lottery_product.isEmpty()) {
                shuffleList(dataSources.special_lottery_product);
                for (int i = 0; i < cardViews.size(); i++) {
                    CardItemBean cardView = cardViews.get(i);
                    if (i >= dataSources.special_lottery_product.size()) {
                        cardView.itemView.setVisibility(View.INVISIBLE);
                    } else {
                        NewUserShareVCoinActivityBean.NewUserShareVCoinProduct product = dataSources.special_lottery_product.get(i);
                        if (product != null) {
                            if (product.isWinning()) mRewardIndex = i;
                            cardView.product = product;
                            // Loads both faces only here; the revealed face is reloaded after the
                            // draw.
                            setCardImage(cardView, false);
                        }
                    }
                    cardView.itemView.setTag(i);
                    cardView.itemView.setOnClickListener(cardItemClick);
                }
            }
        }
    }

    /**
     * Animates the cards into closeSet over 200 ms. When that transition ends, the listener
     * removes itself so it cannot fire on the next transition, then waits 300 ms before moving
     * back to openSet.
     */
    private void shuffle() {
        if (isHidden()) return;
        if (autoTransition != null) {
            autoTransition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(@NonNull Transition transition) {

                }

                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                    if (autoTransition != null) {
                        autoTransition.removeListener(this);
                    }
                    postDelayed(() -> applyOpenSet(), 300);
                }

                @Override
                public void onTransitionCancel(@NonNull Transition transition) {

                }

                @Override
                public void onTransitionPause(@NonNull Transition transition) {

                }

                @Override
                public void onTransitionResume(@NonNull Transition transition) {

                }
            });
            // beginDelayedTransition must come before applyTo so the constraint change is animated
            // rather than instant.
            TransitionManager.beginDelayedTransition(card_group, autoTransition);
            closeSet.applyTo(card_group);
        }
    }

    /**
     * Returns after dismissal (card_group or autoTransition null). Taps are enabled only once this
     * return transition has been started.
     */
    private void applyOpenSet() {
        if (card_group == null || autoTransition == null) return;
        TransitionManager.beginDelayedTransition(card_group, autoTransition);
        openSet.applyTo(card_group);
        isInitOver = true;
    }

    /**
     * The close layout is inflated only to clone its constraints; it is never attached
     * (attachToRoot false).
     */
    private void initCardGroup() {
        openSet = new ConstraintSet();
        closeSet = new ConstraintSet();
        ConstraintLayout closeCG = (ConstraintLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.view_new_user_flop_card_group_close, (ViewGroup) mRootView, false);
        openSet.clone(card_group);
        closeSet.clone(closeCG);
        autoTransition.setDuration(200);
        autoTransition.setInterpolator(new LinearInterpolator());
    }

    private void startClosingCards() {
        startAnimClose(0);
    }

    /**
     * Flips the cards face down one by one, 100 ms apart. Past the last index, or with no cards,
     * it schedules the shuffle. A null card or view stops the chain, and then no shuffle is
     * scheduled.
     */
    private void startAnimClose(int index) {
        if (index >= cardViews.size() || cardViews.size() <= 0) {
            postDelayed(() -> shuffle(), dur * 4);
            return;
        }
        CardItemBean cardItemBean = cardViews.get(index);
        if (cardItemBean != null && cardItemBean.itemView != null) {
            startCloseAnim(cardItemBean);
            cardItemBean.isOpen = false;
            postDelayed(() -> continueClosing(index), 100L);
        }
    }

    private void continueClosing(int index) {
        startAnimClose(index + 1);
    }

    /**
     * Flips from 360 to 270 degrees while moving away. At the end the faces swap and the flip
     * continues from 90 to 0 while coming back. It does nothing if the card is mid-animation, has
     * no product, or the dialog is hidden.
     */
    private void startCloseAnim(CardItemBean cardItemBean) {
        if (cardItemBean.itemView.getAnimation() != null && !cardItemBean.itemView.getAnimation().hasEnded()) return;
        if (cardItemBean.product == null) return;
        if (isHidden()) return;
        centerX = cardItemBean.itemView.getWidth() / 2;
        centerY = cardItemBean.itemView.getHeight() / 2;
        // Example: halfway (interpolatedTime 0.5) the angle is 315 degrees and the camera offset
        // is 200.
        Rotate3dAnimation animation = new Rotate3dAnimation(360, 270, centerX, centerY, depthZ, true);
        animation.setDuration(dur);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cardItemBean.itemView.findViewById(R.id.card_close).setVisibility(View.VISIBLE);
                cardItemBean.itemView.findViewById(R.id.card_open).setVisibility(View.GONE);
                Animation anim = new Rotate3dAnimation(90, 0, centerX, centerY, depthZ, false);
                anim.setDuration(dur);
                anim.setFillAfter(true);
                anim.setInterpolator(new DecelerateInterpolator());
                cardItemBean.itemView.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (cardItemBean.itemView != null) {
            cardItemBean.itemView.startAnimation(animation);
        }
    }

    /**
     * Mirror of startCloseAnim: 0 to 90 degrees, swap to the revealed face, then 270 to 360, each
     * half taking dur ms.
     */
    private void startOpenAnim(CardItemBean cardItemBean) {
        if (cardItemBean.itemView.getAnimation() != null && !cardItemBean.itemView.getAnimation().hasEnded()) return;
        if (cardItemBean.product == null) return;
        if (isHidden()) return;
        centerX = cardItemBean.itemView.getWidth() / 2;
        centerY = cardItemBean.itemView.getHeight() / 2;
        Rotate3dAnimation animation = new Rotate3dAnimation(0, 90, centerX, centerY, depthZ, true);
        animation.setDuration(dur);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cardItemBean.itemView.findViewById(R.id.card_close).setVisibility(View.GONE);
                cardItemBean.itemView.findViewById(R.id.card_open).setVisibility(View.VISIBLE);
                Animation anim = new Rotate3dAnimation(270, 360, centerX, centerY, depthZ, false);
                anim.setDuration(dur);
                anim.setFillAfter(true);
                anim.setInterpolator(new DecelerateInterpolator());
                cardItemBean.itemView.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (cardItemBean.itemView != null) {
            cardItemBean.itemView.startAnimation(animation);
        }
    }

    private void startOpeningCards() {
        startAnimOpen(0);
    }

    /**
     * Skips cards already open, such as the tapped one, and opens the rest 100 ms apart. Reaching
     * the end clears isOpening, which lets close() work again.
     */
    private void startAnimOpen(int index) {
        if (index >= cardViews.size() || cardViews.size() <= 0) {
            isOpening = false;
            return;
        }
        CardItemBean cardItemBean = cardViews.get(index);
        // Open cards are skipped by direct recursion with no delay, so only closed cards take up
        // time in the sequence.
        if (cardItemBean.isOpen) {
            startAnimOpen(index + 1);
        } else {
            startOpenAnim(cardItemBean);
            cardItemBean.isOpen = true;
            postDelayed(() -> continueOpening(index), 100L);
        }
    }

    private void continueOpening(int index) {
        startAnimOpen(index + 1);
    }

    /**
     * The 500 ms wait lets the tapped card's flip play on its own before the others start.
     */
    private void openAllCard() {
        postDelayed(() -> startOpeningCards(), 500);
    }


    // Puts the winning product on the clicked card and the "hundred" product just before it; the rest is shuffled.
    private void openCardViewsImage(ArrayList<NewUserShareVCoinActivityBean.NewUserShareVCoinProduct> newUserShareVCoinProducts, int clickIndex) {
        // Rearranges dataSources.special_lottery_product in place. The winner is taken out at
        // mRewardIndex, and the first isHundred product is also taken out before the rest are
        // shuffled. Example: tapping card 3 puts hundred at 2 and the winner at 3; tapping card 0
        // inserts hundred at 0 and then the winner at 0, which pushes hundred to 1.
        if (newUserShareVCoinProducts.isEmpty()) return;
        NewUserShareVCoinActivityBean.NewUserShareVCoinProduct winner = newUserShareVCoinProducts.remove(mRewardIndex);
        NewUserShareVCoinActivityBean.NewUserShareVCoinProduct hundred = null;
        for (int i = 0; i < newUserShareVCoinProducts.size(); i++) {
            if (newUserShareVCoinProducts.get(i).isHundred()) {
                hundred = newUserShareVCoinProducts.remove(i);
                break;
            }
        }
        shuffleList(newUserShareVCoinProducts);
        if (hundred != null) {
            newUserShareVCoinProducts.add(clickIndex == 0 ? 0 : clickIndex - 1, hundred);
        }
        // Inserted after hundred so the two insertions don't shift each other's position, except
        // when clickIndex is 0.
        newUserShareVCoinProducts.add(clickIndex, winner);
        for (int i = 0; i < cardViews.size(); i++) {
            CardItemBean cardView = cardViews.get(i);
            if (i < newUserShareVCoinProducts.size()) {
                cardView.product = newUserShareVCoinProducts.get(i);
                setCardImage(cardView, true);
            }
        }
    }

    /**
     * Uses a 20 px corner radius and default placeholders. During the reveal (requestOpen true)
     * only the revealed face is reloaded, so the back faces already shown stay as they are.
     */
    private void setCardImage(CardItemBean cardItemBean, boolean requestOpen) {
        ImageLoader.loadRounded(getContext(), cardItemBean.product.getImage_url(), 20, R.mipmap.bg_new_user_flop_card_open_default, cardItemBean.itemView.findViewById(R.id.card_open));
        if (!requestOpen) {
            ImageLoader.loadRounded(getContext(), cardItemBean.product.getWeibo_image_url(), 20, R.mipmap.bg_new_user_flop_card_close_default, cardItemBean.itemView.findViewById(R.id.card_close));
        }
    }

    private void pointLog(boolean isSkip) {
        // result is "3" for a refused lottery and "2" after a draw; active_name falls back to
        // active_id when it is empty.
        PointLog.upload(new String[]{"active_name", "activeId", "result"}, new String[]{TextUtils.isEmpty(dataSources.active_name) ? dataSources.active_id : dataSources.active_name, dataSources.active_id, isSkip ? "3" : "2"}, "02", "030", "013");
    }

    /**
     * Every timed step of the intro and reveal goes through here, so nothing is scheduled after
     * onDismiss nulls card_group or while the dialog is hidden.
     */
    private void postDelayed(Runnable callback, long delay) {
        if (card_group == null) return;
        if (!isHidden()) {
            card_group.postDelayed(callback, delay);
        }
    }

    /**
     * Shows a non-cancelable loading dialog, created once, while the request runs. The winning
     * product's active_id and id are sent with "2".
     */
    private void requestLottery(CardItemBean mCardBean, int position) {
        if (mCardBean == null) return;
        if (loadingDialog == null) {
            loadingDialog = DiaLogHelper.showLoadingDialog(getContext());
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        new UserRequest(this).shareLottery(mCardBean.product.getActive_id(), mCardBean.product.getId(), "2", new ParserSubscriber<NewUserShareLotteryBean>() {
            @Override
            protected void onError(@NonNull ApiException ex) {
                // On failure the loading dialog closes, the server message is shown and both flags
                // reset, so the user can tap a card again.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                String msg = ex.getMessage();
                if (msg != null) {
                    ToastUtils.showLong(msg);
                }
                isUserOpen = false;
                isOpening = false;
            }

            @Override
            protected void onSuccess(@NonNull NewUserShareLotteryBean data, CodeMsgBean codeMsg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Order matters: products are rearranged and reloaded first, then the tapped card
                // is marked open before its flip, so startAnimOpen skips it later.
                openCardViewsImage(dataSources.special_lottery_product, position);
                cardViews.get(position).isOpen = true;
                startOpenAnim(cardViews.get(position));
                openAllCard();
                pointLog(false);
                ToastUtils.showLong(codeMsg.message);
                // Tells subscribers that the user's info has changed after a win.
                RxBus.post(new EventUpdateUserInfo());
            }
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (autoTransition != null) {
            autoTransition = null;
        }
        if (card_group != null) {
            TransitionManager.endTransitions(card_group);
            if (card_group.getHandler() != null) {
                card_group.getHandler().removeCallbacksAndMessages(null);
            }
            card_group = null;
        }
        if (mTvNews != null) {
            if (mTvNews.getInAnimation() != null) {
                mTvNews.getInAnimation().cancel();
            }
            if (mTvNews.getOutAnimation() != null) {
                mTvNews.getOutAnimation().cancel();
            }
            if (mTvNews.getHandler() != null) {
                mTvNews.getHandler().removeCallbacksAndMessages(null);
            }
            mTvNews = null;
        }
        // Clears the flip animations and drops each card's view reference; the CardItemBean
        // objects remain in cardViews.
        for (CardItemBean cardView : cardViews) {
            if (cardView.itemView != null) {
                cardView.itemView.clearAnimation();
            }
            cardView.itemView = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Swaps each position i with a random position from 0 to len-1, in place; lists of size 0 or 1
     * are left as they are.
     */
    public <T> void shuffleList(List<T> list) {
        int len = list.size();
        Random random = new Random();
        for (int i = 0; i < len; i++) {
            int rand = random.nextInt(len);
            T temp = list.get(i);
            list.set(i, list.get(rand));
            list.set(rand, temp);
        }
    }

    /**
     * Pairs a card view with its product; isOpen tracks which face the flip sequences treat as
     * showing.
     */
    static class CardItemBean {
        boolean isOpen;
        View itemView;
        NewUserShareVCoinActivityBean.NewUserShareVCoinProduct product;

        /**
         * Every call site passes true, so cards begin marked open.
         */
        CardItemBean(boolean isClose, View itemView) {
            this.isOpen = isClose;
            this.itemView = itemView;
        }
    }

    /**
     * Rotates a view about the Y axis through a perspective Camera around (centerX, centerY).
     * reverse true moves it from z 0 to depthZ over the run; reverse false moves it back from
     * depthZ to 0.
     */
    public static class Rotate3dAnimation extends Animation {
        private final float mFromDegrees;
        private final float mToDegrees;
        private final float mCenterX;
        private final float mCenterY;
        private final float mDepthZ;
        private final boolean mReverse;
        private Camera mCamera;

        Rotate3dAnimation(float fromDegrees, float toDegrees,
                          float centerX, float centerY, float depthZ, boolean reverse) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mCenterX = centerX;
            mCenterY = centerY;
            mDepthZ = depthZ;
            mReverse = reverse;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The Camera is created here, so applyTransformation works only after the framework
            // has called initialize.
            mCamera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees = mFromDegrees;
            float degrees = fromDegrees
                    + ((mToDegrees - fromDegrees) * interpolatedTime);
            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;
            final Matrix matrix = t.getMatrix();
            LogUtils.log("interpolatedTime", interpolatedTime + "");
            camera.save();
            if (mReverse) {
                camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
            } else {
                camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
            }
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // Moving the pivot to the origin before the camera matrix and back after it makes the
            // turn happen about the card's centre instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
