/*
 * Builds and drives the footer shown at the end of a chapter in the list-style reader, which
 * stacks comment, recommendation, ad and Tw sub-footers under a row of fav, like and Tw buttons.
 * The constructor inflates the layout and wires the buttons. setListener then links the footer to
 * the reader activity, which handles fav and like and supplies the comic detail. setChapterId
 * rebinds every sub-footer and the like label whenever a new chapter is attached. Each
 * setVisibility call re-checks which sub-footers sit inside the parent list's viewport to start or
 * stop exposure tracking and to show a one-time hint. Shared hint flags, the free count and the Tw
 * info come from ListReaderFooterData.
 */
package com.sina.anime.widget.reader.footer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.control.reader.ReaderSetting;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.dialog.TwReaderDialog;
import com.sina.anime.ui.listener.ReaderActivityListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.LikeNumberHelper;
import com.sina.anime.utils.NumberFormatUtils;
import com.sina.anime.utils.tu.PointLogTouWeiUtils;
import com.sina.anime.widget.download.bean.DaoManager;
import com.sina.app.comicreader.comic.listview.ReaderListView;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

public class ListReaderFooter extends LinearLayout {

    private View btnTw;
    /**
     * Exposed so other code can drive the Tw sub-footer; it gets the comic id here and the comic
     * detail in setListener.
     */
    public final ListTouWeiFootor mTwFooter;

    /**
     * Receives fav and like actions and supplies the comic detail; until it is set, like clicks
     * are ignored and getComicDetailBean returns null.
     */
    private ReaderActivityListener mListener;
    public String mChapterId;
    private String mComicId;
    private ChapterBean mChapterBean;
    private TextView mVipFreeCount;

    public ListReaderCommentFooter mCommentFooter;
    public ListReaderRecommendFooter mRecommendFooter;
    public ListReaderAdFooter mAdFooter;

    public ListReaderFooter(Context context, String comicId) {
        super(context);
        // Children and padding are not clipped, so sub-footer content may draw outside its own
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);

        mComicId = comicId;
        inflate(context, R.layout.include_list_reader_footer, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        mCommentFooter = findViewById(R.id.commentFooter);
        mCommentFooter.setComicId(comicId);
        mRecommendFooter = findViewById(R.id.readerRecommendFooter);
        mRecommendFooter.setComicId(mComicId);
        mAdFooter = findViewById(R.id.adFooter);
        mTwFooter = findViewById(R.id.twFooter);
        mTwFooter.setComicId(mComicId);

        btnFav = findViewById(R.id.btnFav);
        btnLike = findViewById(R.id.btnLike);
        btnTw = findViewById(R.id.btnTw);
        mVipFreeCount = findViewById(R.id.vipFreeCount);
        tipFav = findViewById(R.id.tipFav);
        tipLike = findViewById(R.id.tipLike);
        btnFav.setOnClickListener(this::onFavClick);
        btnLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLikeClick();
            }
        });
        // The Tw button needs the construction context to find the FragmentActivity that hosts the
        // dialog.
        btnTw.setOnClickListener(v -> showTwReaderDialog(context,v));
    }
    /**
     * Fast repeat taps are dropped, and the click is only reported when a listener exists, tagged
     * with this class's simple name as the source.
     */
    private void onFavClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (mListener != null) {
            mListener.onFav(ListReaderFooter.class.getSimpleName());
        }
    }

    /**
     * Runs several guards in turn and returns quietly on a fast click or an empty comic id; in
     * child mode it shows a toast instead of the dialog.
     */
    private void showTwReaderDialog(Context context,View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(mComicId)) {
            return;
        }

        if (ChildModeManager.getInstance().isChildModeOn()) {
            ToastUtils.showShortRes(R.string.child_mode_nonsupport);
            return;
        }

        // 点击量统计
        PointLogBuilder.upload("07090002");

        FragmentActivity activity = AppUtils.getActivity(context);
        if (null != activity){
            // The header info comes from the listener's comic detail when there is one, otherwise
            // from the local comic entry, which fills both image slots with the same cover; if
            // both are missing, the dialog gets a null header.
            ComicHeadBean headBean = null;
            if (getComicDetailBean() != null){
                headBean = getComicDetailBean().headBean;
            }
            if (headBean == null) {
                // 从本地数据库补全漫画信息
                ComicEntry entry = DaoManager.queryComicEntryById(mComicId);
                if (entry != null) {
                    headBean = new ComicHeadBean();
                    headBean.setComicInfo(entry.getComicName(), entry.getComicCover(), entry.getComicCover(), mComicId);
                }
            }
            PointLogTouWeiUtils.clickTwReader(mComicId,mChapterId,"up");
            TwReaderDialog dialog = TwReaderDialog.newInstance(mComicId,mChapterId, ListReaderFooterData.getTwInfoData(),headBean);
            dialog.show(activity.getSupportFragmentManager(), ReaderActivity.class.getSimpleName());
        }
    }


    /**
     * The Tw footer gets whatever detail the listener returns at this moment, and no later detail
     * is passed on from here.
     */
    public void setListener(ReaderActivityListener listener) {
        mListener = listener;
        if (mTwFooter != null) {
            mTwFooter.setComicBean(getComicDetailBean());
        }

    }


    private TextView btnFav;
    private TextView btnLike;
    private View tipFav;
    private View tipLike;

    /**
     * Returns early on a fast click, an already liked button, no bound chapter, no network, no
     * listener or no activity; a logged-out user is sent to login, and the like only goes through
     * from the success callback.
     */
    public void onLikeClick() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (btnLike.isSelected()) {
            return;
        }
        if (mChapterBean == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
            return;
        }
        if (mListener == null) {
            return;
        }
        FragmentActivity activity = AppUtils.getActivity(getContext());
        if (activity == null) {
            return;
        }
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(AppUtils.getActivity(getContext()), null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    onLike();
                }
            });
        } else {
            onLike();
        }
    }

    /**
     * Updates the UI at once with the bean's count plus one, without changing mChapterBean, so
     * resetZan can later redraw the stored state before the listener reports the like.
     */
    private void onLike() {
        setZanState(true, mChapterBean.zanNum + 1L, mChapterBean.isShowZanNumber);
        LikeNumberHelper.getInstance().showChapterLikeNumber(mChapterBean, btnLike, false);
        mListener.onLike(mChapterId, ListReaderFooter.class.getSimpleName());
    }

    /**
     * Builds the like label from the liked state, with the formatted count in parentheses when
     * showZan is true; for example, liked with 1234 gives the liked text followed by the formatted
     * 1234 in brackets.
     */
    private void setZanState(boolean liked, long zanCount, boolean showZan) {
        btnLike.setSelected(liked);
        StringBuilder sb = new StringBuilder();
        sb.append(liked ? "已赞" : "点赞");
        if (showZan) {
            sb.append("(" + NumberFormatUtils.formatCountNum2(zanCount) + ")");
        }
        btnLike.setText(sb.toString());
    }

    /**
     * Toggles the selected state and fav or faved text; if the button was not found in the layout,
     * nothing happens.
     */
    public void setFavView(boolean fav, long num, boolean isShow) {
        if (btnFav == null) {
            return;
        }
        btnFav.setSelected(fav);
        StringBuilder sb = new StringBuilder();
        if (fav) {
            sb.append(AppUtils.getString(R.string.fav_ryd));
        } else {
            sb.append(AppUtils.getString(R.string.fav));
        }
        btnFav.setText(sb.toString());
    }

    /**
     * The chapter id and bean are stored before the pulled-off check, so like actions and resetZan
     * use the new chapter even when the sub-footers, label and tips are left as they were.
     */
    public void setChapterId(@NonNull ChapterBean chapterBean, boolean isSegmentJumped, boolean hasRecommend, boolean canShowComment) {
        mChapterId = chapterBean.chapter_id;
        mChapterBean = chapterBean;
        if (chapterBean.isPullOff) {
            return;
        }
        if (mCommentFooter != null) {
            mCommentFooter.setChapterId(mChapterId);
        }

        if (mTwFooter != null){
            mTwFooter.show();
            mTwFooter.setCharterId(mChapterId);
        }

        if (mRecommendFooter != null) {
            // Recommendations stay hidden in child mode, even when the chapter has them.
            if (hasRecommend && !ChildModeManager.getInstance().isChildModeOn()) {
                mRecommendFooter.show();
            } else {
                mRecommendFooter.hide();
            }
        }

        setZanState(chapterBean.isLike, chapterBean.zanNum, chapterBean.isShowZanNumber);

        mAdFooter.update(chapterBean.comic_id, chapterBean.chapter_id);
        setVipFreeTwCount();

        // 隐藏提示
        tipFav.setVisibility(GONE);
        tipFav.removeCallbacks(showTipRunnable);
        tipLike.setVisibility(GONE);
        tipLike.removeCallbacks(showTipRunnable);

        // Marks the footer for a new layout pass, because sub-footers may have changed height.
        forceLayout();
    }

    /**
     * Visible only when the shared free count is above zero and the user is svip; the text is set
     * either way.
     */
    public void setVipFreeTwCount() {
        int twCount = ListReaderFooterData.getVipFreeLeftCount();
        mVipFreeCount.setVisibility(twCount > 0 && LoginHelper.isSvip() ? VISIBLE : GONE);
        mVipFreeCount.setText(String.valueOf(twCount));
    }

    /**
     * Redraws the like label from the stored bean, dropping any optimistic count from onLike; it
     * does nothing until a chapter has been bound.
     */
    public void resetZan() {
        if (mChapterId == null || mChapterBean == null) {
            return;
        }
        setZanState(mChapterBean.isLike, mChapterBean.zanNum, mChapterBean.isShowZanNumber);
    }


    /**
     * Only applies when the event is for the chapter shown now, and then always draws the liked
     * state.
     */
    public void notifyChapterZan(String chapterId, long zanNum, boolean isShowZan) {
        if (TextUtils.equals(chapterId, mChapterId)) {
            setZanState(true, zanNum, isShowZan);
        }
    }

    public void notifyCommentEvent(EventComment comment) {
        mCommentFooter.notifyCommentEvent(comment);
    }

    public void notifyLoginChanged() {
        mCommentFooter.notifyLoginChanged();
        forceLayout();
    }

    public void notifyChildModeChanged(boolean isChild) {
        if (isChild) {
            mAdFooter.destroyAd();
        }
    }

    public void notifyComicShowRequested(boolean isSuccess){
    }

    /**
     * When the AD switch reads true, the ad is destroyed; otherwise it reloads with the ad
     * footer's last comic and chapter ids. When the COMMENT switch reads true, the comment footer
     * is hidden.
     */
    public void notifySettingChanged(ReaderSetting.Switch switchType) {
        if (switchType == ReaderSetting.Switch.AD) {
            if (ReaderSetting.getSwitch(ReaderSetting.Switch.AD)) {
                mAdFooter.destroyAd();
            } else {
                mAdFooter.update(mAdFooter.comicId, mAdFooter.chapterId);
            }
            forceLayout();
        } else if (switchType == ReaderSetting.Switch.COMMENT) {
            mCommentFooter.setVisibility(ReaderSetting.getSwitch(ReaderSetting.Switch.COMMENT) ? GONE : VISIBLE);
            forceLayout();
        }
    }

    /**
     * Exposure and tip checks run on each call, even when the visibility has not changed, but only
     * once the footer has been laid out with a height above zero; when hidden, comment and ad
     * exposure stop.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (getVisibility() == VISIBLE && getHeight() > 0) {
            // The recommendation exposure check is skipped once the shared data marks it as
            // already exposed.
            if (!ListReaderFooterData.isRecommendExposed() && isRecommendViewOnScreen()) {
                mRecommendFooter.checkExpose();
            }
            // 评论区曝光
            if (mCommentFooter.canExpose()) {
                if (isCommentViewOnScreen()) {
                    mCommentFooter.startExpose();
                } else {
                    mCommentFooter.stopExpose(false);
                }
            }
            // 广告区曝光
            if (isRecommendAdViewOnScreen()) {
                mAdFooter.startExpose();
            } else {
                mAdFooter.stopExpose();
            }
            // 展示提示
            showTip();
        } else {
            // 评论区停止曝光
            mCommentFooter.stopExpose(false);
            // 停止广告曝光
            mAdFooter.stopExpose();
        }
    }

    /**
     * The comment area counts as on screen when the bottom of its title, in the parent list's
     * coordinates, lies above the list's height minus its bottom padding and the comment block's
     * bottom lies below zero. With a list height of 1920, padding 120, footer top 1500, comment
     * top 200 and title bottom 80, y is 1780, which is under 1800, so it is on screen.
     */
    public boolean isCommentViewOnScreen() {
        if (getParent() instanceof ReaderListView) {
            int h = ((ViewGroup) getParent()).getHeight();
            if (getVisibility() == VISIBLE) {
                int y = getTop() + mCommentFooter.getTop() + mCommentFooter.mReaderCommentTitle.getBottom();
                int bottom = getTop() + mCommentFooter.getBottom();
                if (y < h - ((ReaderListView) getParent()).getPaddingBottom() && bottom > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same viewport test as for comments, but it uses the ad footer's top edge instead of a title
     * bottom.
     */
    public boolean isRecommendAdViewOnScreen() {
        if (getParent() instanceof ReaderListView) {
            int h = ((ViewGroup) getParent()).getHeight();
            if (getVisibility() == VISIBLE) {
                int y = getTop() + mAdFooter.getTop();
                int bottom = getTop() + mAdFooter.getBottom();
                if (y < h - ((ReaderListView) getParent()).getPaddingBottom() && bottom > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same viewport test for the recommendation footer's full bounds.
     */
    public boolean isRecommendViewOnScreen() {
        if (getParent() instanceof ReaderListView) {
            int h = ((ViewGroup) getParent()).getHeight();
            if (getVisibility() == VISIBLE) {
                int y = getTop() + mRecommendFooter.getTop();
                int bottom = getTop() + mRecommendFooter.getBottom();
                if (y < h - ((ReaderListView) getParent()).getPaddingBottom() && bottom > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like isCommentViewOnScreen, but the lower edge is this whole footer's bottom, and it also
     * needs a laid-out height.
     */
    public boolean shouldShowMenuAlways() {
        if (getParent() instanceof ReaderListView && getHeight() > 0) {
            int h = ((ViewGroup) getParent()).getHeight();
            if (getVisibility() == VISIBLE) {
                int y = getTop() + mCommentFooter.getTop() + mCommentFooter.mReaderCommentTitle.getBottom();
                int bottom = getBottom();
                if (y < h - ((ReaderListView) getParent()).getPaddingBottom() && bottom > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the other checks, the button row must lie fully inside the list: its top, less a
     * 20-pixel margin, must be below zero of the list, and its bottom, less its bottom padding,
     * must be above the list height.
     */
    public boolean isTipOnScreen() {
        if (getParent() instanceof ReaderListView) {
            int h = ((ViewGroup) getParent()).getHeight();
            if (getVisibility() == VISIBLE) {
                View footerView = (View) btnFav.getParent();
                int y = getTop() + footerView.getTop() - 20;
                int bottom = getTop() + footerView.getBottom() - footerView.getPaddingBottom();
                if (y > 0 && bottom < h) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows at most one tip at a time and prefers the fav tip. Each tip's flag in the shared data
     * is set as it shows, so it appears only once while that data lives. After 3000 ms the
     * runnable hides both tips and calls this again, so an unliked like tip can follow the fav
     * tip. Any exception is swallowed.
     */
    public void showTip() {
        try {
            if (tipFav.getVisibility() == VISIBLE || tipLike.getVisibility() == VISIBLE) {
                return;
            }
            View tipView = null;
            if (!btnFav.isSelected()
                    && !ListReaderFooterData.get().showedFavTip) {
                tipView = tipFav;
            } else if (!btnLike.isSelected()
                    && !ListReaderFooterData.get().showedLikeTip) {
                tipView = tipLike;
            }
            if (tipView != null && isTipOnScreen()) {
                tipView.setVisibility(VISIBLE);
                if (tipView == tipFav) {
                    ListReaderFooterData.get().showedFavTip = true;
                } else {
                    ListReaderFooterData.get().showedLikeTip = true;
                }
                tipView.postDelayed(showTipRunnable, 3000L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks the listener each time rather than caching, so callers see the activity's current
     * detail or null.
     */
    public ComicDetailBean getComicDetailBean() {
        if (mListener != null) {
            return mListener.getComicDetail();
        }
        return null;
    }

    /**
     * Hides both tips before calling showTip, because showTip returns early while either tip is
     * visible.
     */
    private Runnable showTipRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                tipFav.setVisibility(GONE);
                tipLike.setVisibility(GONE);
                showTip();
            } catch (Exception e) {
            }
        }
    };
}
