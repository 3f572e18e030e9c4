/*
 * Builds the overlay menu for the list-style comic reader: a top toolbar and a bottom button
 * container that slide in and out by animating translationY. Button taps are debounced and passed
 * to a ReaderActivityListener given through setListener. Until that call, many actions are skipped
 * or fall back to empty ids. Shows and hides share state: a running show animation is cancelled by
 * a hide and the other way round, and either one drops a pending delayed hide. The settings and
 * progress dialogs hide the menu while they are open and bring it back on dismiss only when the
 * listener asks for the menu to stay visible.
 */
package com.sina.anime.widget.reader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.reader.ReaderSetting;
import com.sina.anime.rxbus.EventDetail;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.dialog.ReaderProgressDialog;
import com.sina.anime.ui.dialog.ReaderSettingsDialog;
import com.sina.anime.ui.listener.ReaderActivityListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.LikeNumberHelper;
import com.sina.anime.utils.tu.PointLogComicUtils;
import com.sina.anime.utils.tu.PointLogTouWeiUtils;
import com.sina.app.comicreader.danmaku.DanmakuSettings;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.NotchToolbar;

/**
 * list阅读菜单
 */
public class ListReaderMenuView extends RelativeLayout implements View.OnClickListener {
    /**
     * Default length in milliseconds of the show and hide animations, used by the no-argument
     * showMenu and hideMenu.
     */
    public static final int ANIMATION_DURATION = 300;
    /**
     * Delay in milliseconds before setLikeView changes the like button's visibility, so the menu
     * animation runs first.
     */
    public static final int ANIMATION_ZAN_DURATION = 300;
    public View mMenuContainer;
    public ReaderRewardView mReadAwardView;
    /**
     * At most one of these runs at a time, because starting one cancels the other if it is
     * running; isAnimating reports either one.
     */
    private AnimatorSet mShowAnimationSet, mHideAnimationSet;
    /**
     * Holds the delayed hide posted by hideMenuDelay; every showMenu or hideMenu call removes it,
     * so an old delayed hide cannot undo a later action.
     */
    private Runnable mMenuShowRunnable;

    public TextView mDanmakuSwitcher;

    public ImageView mLikeView, mFollowView;

    private ReaderMenuCommentView mReaderMenuCommentView;

    protected TextView mToolbarTitle, mToolbarPress;

    public NotchToolbar mToolbar;
    private View mReaderShareBtn, mReaderDetailBtn;
    private TextView tvNight;
    private TextView mReaderBtnFeed;
    private ReaderProgressDialog mProgressDialog;

    /**
     * Set by setListener and null until then; many click branches do nothing while it is null.
     */
    ReaderActivityListener mListener;

    public ListReaderMenuView(@NonNull Context context) {
        super(context);
        // If no BaseActivity can be resolved from the context, init returns at once and none of
        // the child views are bound.
        init((BaseActivity)AppUtils.getActivity(context));
    }

    private void onHideMenuDelayed() {
        hideMenu();
    }

    /**
     * The settings button hides the menu with ignoreShowAlways, so without this re-show the menu
     * would stay hidden in always-show mode after the dialog closes.
     */
    private void onSettingsDismissed(DialogInterface dialog) {
        if (mListener != null && mListener.shouldShowMenuAlways()) {
            showMenu();
        }
    }

    private void hideFollowView(){
        mFollowView.setVisibility(GONE);
    }

    /**
     * Posts an EventDetail on the Rx bus before finishing the hosting activity.
     */
    private void finishActivity(){
        new EventDetail().sendRxBus();
        getActivity().finish();
    }

    private void setLikeHidden(boolean hidden){
        mLikeView.setVisibility(hidden ? GONE : VISIBLE);
    }

    private BaseActivity getActivity(){
        return (BaseActivity) AppUtils.getActivity(getContext());
    }

    /**
     * Returns an empty id when no listener is set, so log calls still get a non-null value.
     */
    private String getChapterId(){
        if (mListener != null){
            return mListener.getCurChapterId();
        }else {
            return "";
        }
    }

    private String getComicId(){
        if (mListener != null){
            return mListener.getComicId();
        }else {
            return "";
        }
    }

    /**
     * Collapses the view to zero size instead of changing its visibility, so later setVisibility
     * calls such as those in setFollowed or setLikeHidden do not make it appear again.
     */
    private void hideView(View view){
        if (view == null || view.getLayoutParams() == null){
            return;
        }
        view.getLayoutParams().width = 0;
        view.getLayoutParams().height = 0;
        view.requestLayout();
    }

    private void init(BaseActivity activity) {
        if (activity == null){
            return;
        }
        mProgressDialog = new ReaderProgressDialog();
        View view = inflate(getContext(), R.layout.reader_include_menu_layout, this);
        final View finalView = view;
        // The menu starts hidden, but the hide offsets depend on measured heights, so the first
        // hide waits for the first layout pass. It uses zero duration and no dim, so the bottom
        // views snap to their end position, and the listener removes itself so this runs once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                hideMenu(0, false);
                finalView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mMenuContainer = view.findViewById(R.id.reader_menu_dark_group);

        // comic
        mLikeView = view.findViewById(R.id.likeView);
        mLikeView.setOnClickListener(this);
        mFollowView = view.findViewById(R.id.followView);
        mFollowView.setOnClickListener(this);

        view.findViewById(R.id.reader_btn_list).setOnClickListener(this);
        view.findViewById(R.id.reader_btn_process).setOnClickListener(this);
        mReaderBtnFeed = view.findViewById(R.id.reader_btn_feed);
        mReaderBtnFeed.setOnClickListener(this);
        view.findViewById(R.id.reader_btn_settings).setOnClickListener(this);
        tvNight = view.findViewById(R.id.reader_btn_night);
        tvNight.setOnClickListener(this);
        setNightText();

        mReaderMenuCommentView = view.findViewById(R.id.readerCommentView);

        // top
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbarTitle = view.findViewById(R.id.toolbarTitle);
        mToolbarPress = view.findViewById(R.id.toolbarPress);
        mReaderShareBtn = view.findViewById(R.id.readerShareBtn);
        mReaderDetailBtn = view.findViewById(R.id.readerDetailBtn);
        mReaderShareBtn.setOnClickListener(this);
        mReaderDetailBtn.setOnClickListener(this);
        mToolbar.setTitle("");
        // The toolbar becomes the activity's action bar with the up arrow enabled; title text goes
        // to the custom title and counter views instead.
        activity.setSupportActionBar(mToolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbarTitle.setText("");
        mToolbarPress.setText("");
        mToolbar.requestLayout();

        mDanmakuSwitcher = view.findViewById(R.id.danmakuSwitcher);
        mDanmakuSwitcher.setOnClickListener(this);

        mReadAwardView = view.findViewById(R.id.readAwardView);

        // A null switch type refreshes both the danmaku switcher and the reward view; sending
        // danmaku stays off until a caller enables it.
        updateSettingConfig(null);
        updateDanmakuCount(0);
        updateDanmakuSwitcher();
        setDanmakuSendEnable(false);
    }

    private boolean isEmptyLayoutShowing(){
        if (mListener != null){
            return mListener.isEmptyLayoutShowing();
        }
        return false;
    }

    /**
     * Sets the liked icon at once and plays the like animation; after one second setLikeView(true)
     * hides the menu and then the button. Only the likeView click calls this, and that branch has
     * already checked the listener.
     */
    private void onLike(){
        LikeNumberHelper.getInstance().shotReaderLike(mLikeView);
        setLikeStyle(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setLikeView(true);
            }
        }, 1000);
        mListener.onLike(mListener.getCurChapterId(), ListReaderMenuView.class.getSimpleName());
    }

    public void hideMenu() {
        hideMenu(ANIMATION_DURATION, true);
    }

    /**
     * Hides the menu after one second unless showMenu or hideMenu is called first, since both
     * remove this runnable.
     */
    public void hideMenuDelay() {
        mMenuShowRunnable = () -> onHideMenuDelayed();
        postDelayed(mMenuShowRunnable, 1000);
    }

    public void hideProgressDialog(){
        if (mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }

    public boolean isAnimating() {
        return (mHideAnimationSet != null && mHideAnimationSet.isRunning())
                || (mShowAnimationSet != null && mShowAnimationSet.isRunning());
    }

    public boolean isMenuHide() {
        // Hidden means a view is missing, or both bars sit fully off screen. For example, with a
        // toolbar 120 high at -120 and a container 200 high at 200, this returns true.
        boolean isHide = mMenuContainer == null
                || mToolbar == null
                || (mMenuContainer.getTranslationY() >= mMenuContainer.getMeasuredHeight())
                && (mToolbar.getTranslationY() <= -mToolbar.getMeasuredHeight());
        return isHide;
    }

    public boolean isMenuShow() {
        // Shown only when both bars are at or past their resting offset of zero, so during an
        // animation neither isMenuShow nor isMenuHide is true.
        return mMenuContainer != null
                && mToolbar != null
                && mMenuContainer.getTranslationY() <= 0
                && mToolbar.getTranslationY() >= 0;
    }

    public boolean isToolbarShow() {
        return mToolbar != null && mToolbar.getTranslationY() >= 0;
    }

    public void notifyProgressChapterChanged(){
        if (mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.updateCurrentChapter();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.reader_btn_feed:
                // Child mode blocks this feature with a toast, and neither the log nor the
                // listener call happens.
                if (ChildModeManager.getInstance().isChildModeOn()) {
                    ToastUtils.showShortRes(R.string.child_mode_nonsupport);
                } else {
                    PointLogTouWeiUtils.clickTwReader(getComicId(), getChapterId(), "down");
                    if (mListener != null) {
                        mListener.onFeed();
                    }
                }
                break;
            case R.id.readerDetailBtn:
                PointLog.upload(new String[]{"comic_id", "chapter_id"}, new String[]{getComicId(), getChapterId()}, "99", "060", "002");

                // If the previous activity is the detail page of the same comic, or another
                // reader, finishing returns to it; otherwise a detail page is launched first. The
                // slide transition is applied in both cases.
                AppCompatActivity appCompatActivity = AppManager.getAppManager().preActivity();
                if (appCompatActivity instanceof ComicDetailActivity && TextUtils.equals(getComicId(), ((ComicDetailActivity) appCompatActivity).comicId)){
                    finishActivity();
                }else if (appCompatActivity instanceof ReaderActivityListener){
                    finishActivity();
                }else {
                    ComicDetailActivity.launcher(getContext(), getComicId(), true);
                    getActivity().finish();
                }
                getActivity().overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
                break;
            case R.id.readerShareBtn:
                if (mListener != null) {
                    mListener.onShare("flayer");
                }
                break;
            case R.id.reader_btn_list:
                PointLog.upload("99", "047", "001");

                if (mListener != null) {
                    mListener.onListMenuClicked();
                }
                break;
            case R.id.reader_btn_settings:{
                PointLogComicUtils.settingClick(getComicId(), getChapterId());
                // Hides at once and ignores the always-show setting so the dialog is not covered;
                // onSettingsDismissed restores the menu.
                hideMenu(0, false, true);
                ReaderSettingsDialog.start(getActivity())
                        .setOnDismissListener(dialog -> onSettingsDismissed(dialog));
                break;
            }
            case R.id.reader_btn_night:
                if (mListener != null) {
                    mListener.onNight();
                }
                break;
            case R.id.reader_btn_process:
                if (mListener != null) {
                    // The dialog is shown before the hide. showMenu refuses to run while this
                    // dialog is showing, so only the dismiss listener brings the menu back. The
                    // log upload below runs even when no listener is set.
                    mProgressDialog.show(getActivity().getSupportFragmentManager(), ReaderProgressDialog.class.getSimpleName());
                    hideMenu(ANIMATION_DURATION, false, true);
                    mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialogInterface) {
                            if (mListener != null && mListener.shouldShowMenuAlways()) {
                                showMenu();
                            }
                        }
                    });
                }
                PointLog.upload("99", "076", "005");
                break;
            case R.id.danmakuSwitcher:{
                // When the BOTTOM reader setting hides the switcher, a tap that still arrives is
                // ignored.
                if (mDanmakuSwitcher.getVisibility() != VISIBLE){
                    break;
                }

                // Toggles the selected state, saves it as the danmaku enable setting, and tells
                // the listener so playback can follow.
                mDanmakuSwitcher.setSelected(!mDanmakuSwitcher.isSelected());
                DanmakuSettings.saveEnableSetting(mDanmakuSwitcher.isSelected());
                mListener.onDanmakuSwitchChanged();

                PointLogBuilder builder = new PointLogBuilder("99089004");
                builder.setKeys("comic_id", "action");
                builder.setValues(getComicId(), DanmakuSettings.sEnable ? "open" : "close");
                builder.upload();
                break;
            }
            case R.id.likeView:
                if (mListener != null) {
                    // Without a resolvable activity, neither the like nor the login screen can
                    // run. A signed-in user likes at once; otherwise the like runs only after a
                    // successful login.
                    if (AppUtils.getActivity(getContext()) == null){
                        break;
                    }
                    if (LoginHelper.isLogin()){
                        onLike();
                    }else {
                        LoginHelper.launch(AppUtils.getActivity(getContext()), null, new LoginListenerImpl(){
                            @Override
                            public void onLoginSuccess() {
                                onLike();
                            }
                        });
                    }
                }
                break;
            case R.id.followView:
                if (mListener != null) {
                    mListener.onFav(ListReaderMenuView.class.getSimpleName());
                }
                break;
        }
    }

    public void setCurrentChapter(ChapterBean chapterBean, final int pageIndex) {
        // The page counter is one-based. Page index 4 of a 20-image chapter shows " 5/20", and a
        // chapter with no image count shows no counter. A null chapter clears only the title.
        if (chapterBean != null) {
            String chapterCount = "";
            if (chapterBean.image_num > 0) {
                chapterCount = " " + (pageIndex + 1) + "/" + chapterBean.image_num;
            }
            String title = chapterBean.chapter_name;
            mToolbarTitle.setText(title);
            mToolbarPress.setText(chapterCount);

            // like
            mLikeView.setVisibility(chapterBean.isLike ? GONE : VISIBLE);
            setLikeStyle(chapterBean.isLike);

            updateDanmakuCount(chapterBean.danmu_total_num);

            // For a pulled-off chapter the share, detail, follow and like buttons collapse and the
            // feed button is disabled.
            if(chapterBean.isPullOff){
                setPullOff();
            }
        } else {
            mToolbarTitle.setText(null);
        }
        mToolbarTitle.requestLayout();
    }

    public void setDanmakuSendEnable(boolean enable){
        // Sending is allowed only when danmaku is enabled globally and the caller also allows it.
        mReaderMenuCommentView.setDanmakuEnable(DanmakuSettings.sEnable && enable);
    }

    public void setFollowed(boolean followe, String from) {
        // A follow made from this menu hides the menu and then removes the button after 300 ms,
        // matching the hide animation. A follow from anywhere else removes it at once, and an
        // unfollow shows it again. showMenu passes an empty source, so it never triggers the menu
        // hide.
        mFollowView.setImageResource(followe ? R.mipmap.ic_follow_fill : R.mipmap.ic_unfollow_fill);
        if (followe){
            if (TextUtils.equals(from, ListReaderMenuView.class.getSimpleName())){
                hideMenu();
                mFollowView.postDelayed(() -> hideFollowView(), 300);
            }else {
                mFollowView.setVisibility(View.GONE);
            }
        }else {
            mFollowView.setVisibility(View.VISIBLE);
        }
    }

    public void setLikeStyle(boolean like) {
        mLikeView.setImageResource(like ? R.mipmap.ic_liked_fill : R.mipmap.ic_unlike_fill);
    }

    /**
     * Hides the menu for a like and shows it otherwise, then changes the like button's visibility
     * once ANIMATION_ZAN_DURATION has passed.
     */
    public void setLikeView(boolean like) {
        if (like) {
            hideMenu();
        } else {
            showMenu();
        }

        mLikeView.postDelayed(() -> setLikeHidden(like), ANIMATION_ZAN_DURATION);
    }

    public void setListener(ReaderActivityListener l) {
        // The comment view gets the same listener, so both views report to one target.
        if (mReaderMenuCommentView != null) {
            mReaderMenuCommentView.setListener(l);
        }
        mListener = l;
    }

    public void setNightText(){
        // Reads the saved night flag; when night is on, the button shows the daytime label and is
        // not selected, and otherwise it shows the night label and is selected.
        boolean isNight = SpUtils.getInstance().getBoolean("isnight");
        if(tvNight != null){
            tvNight.setText(isNight ? "白天" : "夜间");
            tvNight.setSelected(!isNight);
        }
    }

    public void setPullOff() {
        hideView(mReaderShareBtn);
        hideView(mReaderDetailBtn);
        hideView(mFollowView);
        hideView(mLikeView);

        // The feed button stays on screen but is disabled and given a fixed dark text color.
        if (mReaderBtnFeed != null){
            mReaderBtnFeed.setEnabled(false);
            mReaderBtnFeed.setTextColor(0xFF333333);
        }
    }

    public void showMenu() {
        showMenu(ANIMATION_DURATION);
    }

    public void updateChildMode(boolean childMode){
        // Child mode removes the share button; this uses visibility, so it has no effect on a
        // button that setPullOff has already collapsed.
        mReaderShareBtn.setVisibility(childMode ? GONE : VISIBLE);
    }

    public void updateDanmakuCount(int count){
        // Counts of 10000 or more are capped in the label, so 12000 shows as "9999+条弹幕" and 9999
        // shows as "9999条弹幕".
        mDanmakuSwitcher.setText((count < 10000? count : "9999+") + "条弹幕");
    }

    public void updateDanmakuSwitcher(){
        mDanmakuSwitcher.setSelected(DanmakuSettings.sEnable);

        if (!DanmakuSettings.sEnable){
            mReaderMenuCommentView.setDanmakuEnable(false);
        }
    }

    public void updateSettingConfig(ReaderSetting.Switch switchType){
        // A null switch type refreshes both settings. Otherwise only the named one is refreshed:
        // BOTTOM for the danmaku switcher and VCOIN for the reward view.
        if (switchType == null || switchType == ReaderSetting.Switch.BOTTOM){
            // 弹幕开关
            mDanmakuSwitcher.setVisibility(ReaderSetting.getSwitch(ReaderSetting.Switch.BOTTOM) ? GONE : VISIBLE);
        }
        if (switchType == null || switchType == ReaderSetting.Switch.VCOIN){
            // 打赏
            mReadAwardView.updateVisible();
        }
    }

    public void hideMenu(final int duration, final boolean doDim) {
        hideMenu(duration, doDim, false);
    }

    public void showMenu(final int duration) {
        if (mMenuShowRunnable != null) {
            removeCallbacks(mMenuShowRunnable);
            mMenuShowRunnable = null;
        }
        // Skips the show when the menu is already shown, a show is running, or the progress dialog
        // is open. A running hide is cancelled so the two animation sets do not fight over
        // translationY.
        if (!isMenuShow() && (mShowAnimationSet == null || !mShowAnimationSet.isRunning()) && (mProgressDialog == null || !mProgressDialog.isShowing())) {
            mToolbar.setVisibility(VISIBLE);
            mMenuContainer.setVisibility(VISIBLE);

            if (mHideAnimationSet != null && mHideAnimationSet.isRunning()) {
                mHideAnimationSet.cancel();
                mHideAnimationSet = null;
            }
            // Each animation starts from the current offset, so reversing a half-finished hide
            // continues smoothly. The switcher and reward view start from the container's offset
            // so they move in step with it.
            ObjectAnimator animatorTop = ObjectAnimator.ofFloat(mToolbar, "translationY", mToolbar.getTranslationY(), 0);
            ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(mMenuContainer, "translationY",
                    mMenuContainer.getTranslationY(), 0);
            ObjectAnimator animatorLeft = ObjectAnimator.ofFloat(mDanmakuSwitcher, "translationY",
                    mMenuContainer.getTranslationY(), 0);
            ObjectAnimator animatorRight = ObjectAnimator.ofFloat(mReadAwardView, "translationY",
                    mMenuContainer.getTranslationY(), 0);
            mShowAnimationSet = new AnimatorSet();
            mShowAnimationSet.setDuration(duration);
            mShowAnimationSet.playTogether(animatorTop, animatorBottom, animatorLeft, animatorRight);
            mShowAnimationSet.start();
            if (mListener != null) {
                mListener.showSystemUI();
            }
            // Restores the taps and opacity that hideMenu removed, then refreshes the follow
            // button; if the comic is already followed, the button is hidden.
            mLikeView.setClickable(true);
            mFollowView.setClickable(true);
            mLikeView.animate().alpha(1f).setDuration(duration).start();
            mFollowView.animate().alpha(1f).setDuration(duration).start();
            setFollowed(mListener != null && mListener.isFollowed(), "");
        }
    }


    /**
     * ignoreShowAlways lets a caller hide the menu even when the listener wants it always visible,
     * as the settings and progress buttons do.
     */
    public void hideMenu(final int duration, final boolean doDim, final boolean ignoreShowAlways) {
        if (mMenuShowRunnable != null) {
            removeCallbacks(mMenuShowRunnable);
            mMenuShowRunnable = null;
        }
        // In always-show mode a plain hide still drops the pending delayed hide but leaves the
        // menu in place.
        if(!ignoreShowAlways && mListener != null && mListener.shouldShowMenuAlways()){
            return;
        }
        // Skips the hide when the menu is already hidden or a hide is running. A running show is
        // cancelled first.
        if (!isMenuHide() && (mHideAnimationSet == null || !mHideAnimationSet.isRunning())) {
            if (mShowAnimationSet != null && mShowAnimationSet.isRunning()) {
                mShowAnimationSet.cancel();
                mShowAnimationSet = null;
            }
            // The toolbar slides up by its own measured height, and the bottom views slide down by
            // the container's height.
            ObjectAnimator animatorTop = ObjectAnimator.ofFloat(mToolbar, "translationY",
                    mToolbar.getTranslationY(), -mToolbar.getMeasuredHeight());
            // With doDim false, the bottom animations start at their end value, so the bottom
            // views snap away while the toolbar still animates. For example, with a container 200
            // high at offset 0, doDim true animates 0 to 200, while doDim false jumps straight to
            // 200.
            ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(mMenuContainer, "translationY",
                    doDim ? mMenuContainer.getTranslationY() : mMenuContainer.getMeasuredHeight(), mMenuContainer.getMeasuredHeight());
            ObjectAnimator animatorLeft = ObjectAnimator.ofFloat(mDanmakuSwitcher, "translationY",
                    doDim ? mMenuContainer.getTranslationY() : mMenuContainer.getMeasuredHeight(), mMenuContainer.getMeasuredHeight());
            ObjectAnimator animatorRight = ObjectAnimator.ofFloat(mReadAwardView, "translationY",
                    doDim ? mMenuContainer.getTranslationY() : mMenuContainer.getMeasuredHeight(), mMenuContainer.getMeasuredHeight());
            mHideAnimationSet = new AnimatorSet();
            mHideAnimationSet.setDuration(duration);
            mHideAnimationSet.playTogether(animatorTop, animatorBottom, animatorLeft, animatorRight);
            mHideAnimationSet.start();
            if (mListener != null) {
                mListener.hideSystemUI();
            }
            // The like and follow buttons fade out and stop taking taps while the menu is hidden;
            // showMenu restores both.
            mLikeView.setClickable(false);
            mFollowView.setClickable(false);
            mLikeView.animate().alpha(0).setDuration(duration).start();
            mFollowView.animate().alpha(0).setDuration(duration).start();
        }
    }

}
