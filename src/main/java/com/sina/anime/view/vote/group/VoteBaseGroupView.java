/*
 * Abstract vote card that inflates a subclass-chosen layout into itself, binds the shared title,
 * participant count, remaining-days text and share button, and turns option taps into votes.
 * setupData stores the vote bean, takes isSelected from its isPoll flag and isEnd from its time
 * fields, and on post and post-detail screens subscribes to RxBus for VoteResultBean events. A
 * result for this vote is merged into the bean through VoteManager, then poll, updateNumber and
 * showShareBtn run on the view's message queue. Subclasses supply the layout id, extra widget
 * lookups in initWidget, getOptionId to map a tapped view to an option, and poll to render
 * results. The subscription is disposed on detach and recreated on reattach.
 */
package com.sina.anime.view.vote.group;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.vote.VoteItemBean;
import com.sina.anime.bean.vote.VoteResultBean;
import com.sina.anime.control.VoteManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.view.vote.VoteOptionClickCallback;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.view.statebutton.StateButton;

import io.reactivex.disposables.Disposable;

/**
 * 投票的基本容器
 */
public abstract class VoteBaseGroupView extends LinearLayout {
    /**
     * Shown only on the post-detail screen once the bound vote has been polled; hidden again after
     * a share tap.
     */
    public StateButton shareBtn;
    /**
     * 投票的title
     */
    private TextView voteTitle;
    /**
     * 多少人参与
     */
    private TextView tvNumber;
    /**
     * 多少天后结束
     */
    private TextView tvDay;

    /**
     * The bound vote; null until setupData, and the methods that read it return early or stop
     * listening while it is null.
     */
    public VoteItemBean data;
    /**
     * Live RxBus subscription, or null when this view is not listening.
     */
    private Disposable disposable;
    /**
     * Set by setupData for post and post-detail screens so that onAttachedToWindow can resubscribe
     * after a detach.
     */
    private boolean listenRx = false;
    public boolean isPostDetail = false;

    /**
     * 这封帖子是否被选中过了
     */
    public boolean isSelected = false;
    /**
     * Set by updateText when the current time has reached the end time; while true, option taps
     * open "more" instead of voting.
     */
    public boolean isEnd = false;
    public VoteOptionClickCallback callback;

    /**
     * 初始化跟布局, 因为布局的不同
     */
    public abstract int getRootLayoutId();

    /**
     * 把数据投票
     */
    public abstract void poll();

    /**
     * 初始化控件
     */
    public void initWidget(View view) {
        tvNumber = view.findViewById(R.id.tv_number);
        tvDay = view.findViewById(R.id.tv_day);
        voteTitle = view.findViewById(R.id.vote_title);
        shareBtn = view.findViewById(R.id.share_btn);
    }

    public void init(Context context) {
        // Inflated without attaching and then added by hand; the cast means every subclass layout
        // must have a ConstraintLayout root.
        ConstraintLayout root = (ConstraintLayout) LayoutInflater.from(context).inflate(getRootLayoutId(), this
                , false);
        addView(root);
        initWidget(root);
    }

    public VoteBaseGroupView(Context context) {
        this(context, null);
    }

    public VoteBaseGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteBaseGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs inside this constructor, so a subclass's initWidget runs before that
        // subclass's own field initializers; fields it assigns must have no initializer or they
        // would be overwritten.
        init(context);
    }

    /**
     * 更新界面, 根据事件更新界面
     */
    private void refreshViews() {
        // Results first, then the participant count, then the share button, which depends on the
        // bean's refreshed isPoll flag.
        poll();
        updateNumber();
        showShareBtn();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resubscribe only if setupData asked for listening and the subscription was dropped, for
        // example by an earlier detach.
        if (listenRx && data != null && disposable == null) {
            addRxBus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    private void addRxBus() {
        // Drops any previous subscription so repeated setupData calls on a reused view keep
        // exactly one listener.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        /*
            监听投票结果事件, 更新对应的投票
         */
        disposable = RxBus.getInstance().subscribe(
                o -> {
                    // The context is cast to BaseActivity, so this view must be hosted in one;
                    // once the bean is gone or the activity destroyed, the subscription is
                    // released.
                    if (data == null || ((BaseActivity) getContext()).isDestroyed()) {
                        disposable.dispose();
                        disposable = null;
                    }

                    if (o instanceof VoteResultBean) {
                        if (data != null && TextUtils.equals(data.vote_id,
                                ((VoteResultBean) o).vote_id)) {
                            // Merges the result counts into the bound bean before the redraw reads
                            // them.
                            VoteManager.updateDataSource(data, (VoteResultBean) o);
                        }

                        if (data != null) {
                            if (TextUtils.equals(((VoteResultBean) o).vote_id, data.vote_id)) {
                                // The redraw is posted so it runs on the view's UI message queue
                                // rather than inside the bus callback.
                                post(() -> refreshViews());
                            } else {
                                // A result for a different vote clears the local selection flag
                                // unless this bean is already marked as polled.
                                if (!data.isPoll) {
                                    isSelected = false;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 为选中的选项投票
     */
    private void addVote(boolean isRed, View view) {
        // Set before the request so a second tap goes to moreClick instead of voting twice.
        isSelected = true;
        String optionId = getOptionId(isRed, view);
        // Nothing here redraws the results; poll runs only from refreshViews when a matching
        // VoteResultBean event arrives.
        VoteManager.addVote(data.vote_id, optionId);
        if (isPostDetail) {
            // showShareBtn still requires data.isPoll, so the button appears only if the bean is
            // already marked as polled.
            showShareBtn();
        }
    }

    public void optionClick(boolean isRed, View view) {
        /*
          已投票或已结束时点击查看更多,
          否则登录后投票
         */
        if (isSelected || isEnd) {
            if (callback != null) {
                callback.moreClick();
            }
            return;
        }

        // A logged-out user is sent to login, and the vote is cast 500 ms after a successful
        // login; a cancel casts nothing.
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(getContext(), "vote", new LoginListener() {

                private void voteAfterLogin(boolean isRed, View view) {
                    addVote(isRed, view);
                }

                @Override
                public void onLoginSuccess() {
                    // new Handler() binds to the looper of the thread that delivers
                    // onLoginSuccess.
                    new Handler().postDelayed(() -> voteAfterLogin(isRed, view), 500);
                }

                @Override
                public void onLoginCancel() {

                }
            });
        } else {
            addVote(isRed, view);
        }
    }

    /**
     * 点击了哪个item传入进来, 然后在子类里面返回一个optionId
     *
     * @param isRed 两个选项时代表是否为左侧(红色)选项
     */
    public abstract String getOptionId(boolean isRed, View view);

    private void onShareClick(VoteOptionClickCallback callback, View view) {
        // Ignores rapid repeat taps; after a share the button is hidden until showShareBtn runs
        // again.
        if (ClickUtils.isFastClick()) return;
        if (callback != null) {
            callback.shareClick();
        }
        shareBtn.setVisibility(GONE);
    }

    /**
     * Subclasses call this first and then build their option views, reading isEnd, which
     * updateText has just computed.
     */
    public void setupData(VoteItemBean voteBean, boolean isPostDetail, boolean isPost, VoteOptionClickCallback callback) {
        this.data = voteBean;
        this.isPostDetail = isPostDetail;
        this.callback = callback;
        /*
          先拿数据更新界面, 如果获取到状态不对在进行更新
         */
        isSelected = voteBean.isPoll;
        updateText();

        listenRx = isPostDetail || isPost;
        if (listenRx) {
            addRxBus();
        }
        // The listener captures the callback passed here, not the field, so later changes to the
        // callback field do not affect sharing.
        shareBtn.setOnClickListener(v -> onShareClick(callback, v));
    }

    /**
     * 展示分享button
     */
    public void showShareBtn() {
        // All three must hold: bound data, a recorded poll and the post-detail screen.
        if (data != null && data.isPoll && isPostDetail) {
            shareBtn.setVisibility(VISIBLE);
        } else {
            shareBtn.setVisibility(GONE);
        }
    }


    public void updateNumber() {
        if (data == null) return;
        // Formats the participant total into the vote_number string resource.
        tvNumber.setText(getResources().getString(R.string.vote_number, data.allNumber));
    }

    public void updateText() {
        if (data == null) return;
        voteTitle.setText(data.vote_title);

        /*
           更新投票结束的中文
         */
        long currentTime = Long.parseLong(data.currentTime);
        long endTime = Long.parseLong(data.end_time);
        int days = DateTimeUtils.getDaysCeil(currentTime, endTime);

        if (currentTime >= endTime) {
            tvDay.setText(getResources().getString(R.string.vote_end));
            isEnd = true;
        } else {
            isEnd = false;
            // If getDaysCeil gives 0 or less while the end is still ahead, the text still reads 1
            // day rather than 0.
            if (days < 1) {
                days = 1;
            }
            tvDay.setText(getResources().getString(R.string.vote_day, days));
        }

        updateNumber();
    }
}
