/*
 * Builds each page of a ViewPager that steps through SVIP growth levels. createView inflates a
 * card and styles it from six parallel resource arrays chosen by page position. It then sizes a
 * progress bar from the shared SvipGrowBean and this page's level bean, and picks texts and a
 * button label from the logged-in user's VIP state. The button either opens the VIP purchase
 * screen or asks SvipGrowActivity to scroll, and then logs its own label. handleLight ties a
 * sweeping shine to the card's attach state and the pager's scroll state, so a page runs it when
 * it is the current item; between animeLight and stopAnimator the running animator is kept in the
 * light view's tag.
 */
package com.sina.anime.ui.factory.vip.grow;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.math.MathUtils;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.svip.SvipInfo;
import com.sina.anime.bean.svip.grow.SvipGrowBean;
import com.sina.anime.bean.svip.grow.SvipGrowthLevelBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.SvipGrowActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.DrawableUtils;
import com.tortetor.common.view.statebutton.StateButton;

import me.xiaopan.assemblyadapter.AssemblyPagerItemFactory;

public class FactorySvipGrowLevelCard extends AssemblyPagerItemFactory<SvipGrowthLevelBean> {

    /**
     * Ten icon resources. This array and the next five are parallel, each with ten entries, and
     * all are read with the same index; a new style must be added to every one of them.
     */
    int[] icons = {R.mipmap.ic_svip_grow_level_card_icon1,
            R.mipmap.ic_svip_grow_level_card_icon2,
            R.mipmap.ic_svip_grow_level_card_icon3,
            R.mipmap.ic_svip_grow_level_card_icon4,
            R.mipmap.ic_svip_grow_level_card_icon5,
            R.mipmap.ic_svip_grow_level_card_icon6,
            R.mipmap.ic_svip_grow_level_card_icon7,
            R.mipmap.ic_svip_grow_level_card_icon8,
            R.mipmap.ic_svip_grow_level_card_icon9,
            R.mipmap.ic_svip_grow_level_card_icon10};

    int[] iconBackgrounds = {R.mipmap.ic_svip_grow_level_card_icon_background1,
            R.mipmap.ic_svip_grow_level_card_icon_background2,
            R.mipmap.ic_svip_grow_level_card_icon_background3,
            R.mipmap.ic_svip_grow_level_card_icon_background4,
            R.mipmap.ic_svip_grow_level_card_icon_background5,
            R.mipmap.ic_svip_grow_level_card_icon_background6,
            R.mipmap.ic_svip_grow_level_card_icon_background7,
            R.mipmap.ic_svip_grow_level_card_icon_background8,
            R.mipmap.ic_svip_grow_level_card_icon_background9,
            R.mipmap.ic_svip_grow_level_card_icon_background10};

    int[] background = {R.drawable.bg_svip_grow_level_card1,
            R.drawable.bg_svip_grow_level_card2,
            R.drawable.bg_svip_grow_level_card3,
            R.drawable.bg_svip_grow_level_card4,
            R.drawable.bg_svip_grow_level_card5,
            R.drawable.bg_svip_grow_level_card6,
            R.drawable.bg_svip_grow_level_card7,
            R.drawable.bg_svip_grow_level_card8,
            R.drawable.bg_svip_grow_level_card9,
            R.drawable.bg_svip_grow_level_card10};

    int[] progressColors = {R.color.svip_grow_level_card_progress1,
            R.color.svip_grow_level_card_progress2,
            R.color.svip_grow_level_card_progress3,
            R.color.svip_grow_level_card_progress4,
            R.color.svip_grow_level_card_progress5,
            R.color.svip_grow_level_card_progress6,
            R.color.svip_grow_level_card_progress7,
            R.color.svip_grow_level_card_progress8,
            R.color.svip_grow_level_card_progress9,
            R.color.svip_grow_level_card_progress10};

    int[] titileColors = {R.color.svip_grow_level_card_text1,
            R.color.svip_grow_level_card_text2,
            R.color.svip_grow_level_card_text3,
            R.color.svip_grow_level_card_text4,
            R.color.svip_grow_level_card_text5,
            R.color.svip_grow_level_card_text6,
            R.color.svip_grow_level_card_text7,
            R.color.svip_grow_level_card_text8,
            R.color.svip_grow_level_card_text9,
            R.color.svip_grow_level_card_text10};

    int[] progressbars = {R.drawable.progress_drawable_svip_grow_level_card1,
            R.drawable.progress_drawable_svip_grow_level_card2,
            R.drawable.progress_drawable_svip_grow_level_card3,
            R.drawable.progress_drawable_svip_grow_level_card4,
            R.drawable.progress_drawable_svip_grow_level_card5,
            R.drawable.progress_drawable_svip_grow_level_card6,
            R.drawable.progress_drawable_svip_grow_level_card7,
            R.drawable.progress_drawable_svip_grow_level_card8,
            R.drawable.progress_drawable_svip_grow_level_card9,
            R.drawable.progress_drawable_svip_grow_level_card10};

    /**
     * Read by the scroll and layout callbacks to decide whether this card's page is the current
     * item.
     */
    ViewPager mViewPager;

    /**
     * Shared by every page. It supplies the user's SvipInfo, the level list and the growth lookups
     * by position.
     */
    SvipGrowBean data;

    public FactorySvipGrowLevelCard(ViewPager mViewPager, SvipGrowBean data) {
        this.mViewPager = mViewPager;
        this.data = data;
    }

    @Override
    public boolean isTarget(Object o) {
        // Only SvipGrowthLevelBean items are built by this factory.
        return o instanceof SvipGrowthLevelBean;
    }

    @Override
    public View createView(Context context, ViewGroup container, int position, SvipGrowthLevelBean svipGrowthLevelBean) {
        // Inflated without attaching, because the pager adds the view itself; the 12dp left
        // padding is applied to every card.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_svip_grow_level_card, container, false);
        itemView.setPadding(ScreenUtils.dpToPxInt(12.0F), 0, 0, 0);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // Styles repeat every ten pages; for example, position 12 gives index 2, the third entry
        // in each array.
        int index = position % background.length;
        viewHolder.mBackground.setBackgroundResource(background[index]);
        viewHolder.mIcon.setImageResource(icons[index]);
        viewHolder.mIconBackground.setImageResource(iconBackgrounds[index]);
        viewHolder.mTitle.setTextColor(context.getResources().getColor(titileColors[index]));
        viewHolder.mSubTitle.setTextColor(context.getResources().getColor(titileColors[index]));

        // data.mSvipInfo is dereferenced without a check. Its level and growth number belong to
        // the user, while the level bean's numbers belong to this page.
        SvipInfo mSvipInfo = data.mSvipInfo;
        int curUserLevelNum = mSvipInfo.vip_level;
        int curUserGrowthNum = mSvipInfo.vip_growth_num;
        int userVipLevelGrowthNum = data.vip_level_growth_num;
        int levelNo = svipGrowthLevelBean.level_no;
        int levelGrowthNum = svipGrowthLevelBean.level_growth_num;
        // The next level and its growth threshold are both looked up on data at position + 1.
        int nextLevelNum = data.getVipLevel(position + 1);
        int nextLevelGrowNum = data.getGrowthNum(position + 1);

        // These are provisional labels; every branch below either overwrites them or hides them.
        viewHolder.mTvLevel1.setText("V" + curUserLevelNum);
        viewHolder.mTvLevel2.setText("V" + svipGrowthLevelBean.level_no);

        int maxProgress = 0;
        int progress = 0;

        // Levels below the user's are shown full; others show growth relative to the user's level
        if (levelNo < curUserLevelNum) {
            // Setting max and progress both to 1 fills the bar for levels the user has passed,
            // without using any growth numbers.
            progress = maxProgress = 1;
        } else if (levelNo == curUserLevelNum) {
            // Example: threshold 100, next threshold 300, user growth 180 gives max 200 and
            // progress 80. The clamps turn a negative difference into 0 and keep progress from
            // exceeding max.
            maxProgress = nextLevelGrowNum - levelGrowthNum;
            maxProgress = MathUtils.clamp(maxProgress, 0, nextLevelGrowNum);
            progress = curUserGrowthNum - levelGrowthNum;
            progress = MathUtils.clamp(progress, 0, maxProgress);
        } else if (levelNo > curUserLevelNum) {
            // Example: the user's level threshold is 100, this level's is 500 and the next is 800.
            // That gives max 400 (capped at 800), and user growth 180 gives progress 80.
            maxProgress = levelGrowthNum - userVipLevelGrowthNum;
            maxProgress = MathUtils.clamp(maxProgress, 0, nextLevelGrowNum);
            progress = curUserGrowthNum - userVipLevelGrowthNum;
            progress = MathUtils.clamp(progress, 0, maxProgress);
        }
        // setMax goes before setProgress so that the bar bounds the new progress against the new
        // max, not the old one.
        viewHolder.mProgressBar.setMax(maxProgress);
        viewHolder.mProgressBar.setProgress(progress);

        // vipType 1 or 2 counts as VIP. A null user or any other type leaves isVip false, and the
        // non-VIP branch below then redraws the bar.
        UserBean userBean = LoginHelper.getUserData();
        boolean isVip = false;
        if (userBean != null && (userBean.vipType == 1 || userBean.vipType == 2)) {
            isVip = true;
            // An overdue VIP gets the fixed overdue color for the dot and bar instead of this
            // level's palette entry.
            if (userBean.isOverdueVip()) {
                // A non-empty bar gets an 8dp margin and a round-cornered dot (radius 5) in the
                // bar color. An empty bar gets a 10dp margin and the left-end point image instead.
                if (progress > 0) {
                    ((ViewGroup.MarginLayoutParams) viewHolder.mProgressBar.getLayoutParams()).leftMargin = ScreenUtils.dpToPxInt(8.0F);
                    viewHolder.mPoint1.setBackground(DrawableUtils.getRoundRectDrawable(context.getResources().getColor(R.color.svip_grow_level_card_progress_overdue), 5.0F, 5.0F, 5.0F, 5.0F));
                } else {
                    ((ViewGroup.MarginLayoutParams) viewHolder.mProgressBar.getLayoutParams()).leftMargin = ScreenUtils.dpToPxInt(10.0F);
                    viewHolder.mPoint1.setBackgroundResource(R.mipmap.ic_svip_grow_level_card_progress_point_left);
                }
                viewHolder.mProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_drawable_svip_grow_level_card_overdue));
                // This label is also the value the click handler below uploads in its log.
                viewHolder.mBtn.setText("立即续费");
            } else {
                // Same margin and dot rule as the overdue branch, but colored from this level's
                // progressColors and progressbars entries.
                if (progress > 0) {
                    ((ViewGroup.MarginLayoutParams) viewHolder.mProgressBar.getLayoutParams()).leftMargin = ScreenUtils.dpToPxInt(8.0F);
                    viewHolder.mPoint1.setBackground(DrawableUtils.getRoundRectDrawable(context.getResources().getColor(progressColors[index]), 5.0F, 5.0F, 5.0F, 5.0F));
                } else {
                    ((ViewGroup.MarginLayoutParams) viewHolder.mProgressBar.getLayoutParams()).leftMargin = ScreenUtils.dpToPxInt(10.0F);
                    viewHolder.mPoint1.setBackgroundResource(R.mipmap.ic_svip_grow_level_card_progress_point_left);
                }
                viewHolder.mProgressBar.setProgressDrawable(context.getResources().getDrawable(progressbars[index]));
                viewHolder.mBtn.setText("加速升级");
            }
        }

        // Non-VIP users see V0 against this page's level and an empty bar in the overdue style.
        // The subtitle quotes the level's full threshold, not a difference.
        if (!isVip) {
            viewHolder.mTvLevel1.setText("V0");
            viewHolder.mTvLevel2.setText("V" + svipGrowthLevelBean.level_no);
            visible(viewHolder.mProgressBar, viewHolder.mTvLevel1, viewHolder.mTvLevel2, viewHolder.mPoint1, viewHolder.mPoint2);
            ((ViewGroup.MarginLayoutParams) viewHolder.mProgressBar.getLayoutParams()).leftMargin = ScreenUtils.dpToPxInt(10.0F);
            viewHolder.mPoint1.setBackgroundResource(R.mipmap.ic_svip_grow_level_card_progress_point_left);
            viewHolder.mProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_drawable_svip_grow_level_card_overdue));
            viewHolder.mProgressBar.setProgress(0);
            viewHolder.mTitle.setText("未达成");
            viewHolder.mSubTitle.setText("到达V" + levelNo + "还需" + levelGrowthNum + "成长值升级");
            viewHolder.mBtn.setText("开通会员");
        } else {
            // The progress row shows for the current level and for higher ones. It is hidden for
            // lower levels, and for the current level when this page is the last entry of
            // mLevlList.
            if (levelNo >= curUserLevelNum && !(levelNo == curUserLevelNum && position == data.mLevlList.size() - 1)) {
                if (levelNo == curUserLevelNum) {
                    viewHolder.mTvLevel1.setText("V" + curUserLevelNum);
                    // On the current level the bar runs to the level found at position + 1. The
                    // remaining growth is the next threshold minus the user's growth, e.g. 300 -
                    // 180 = 120.
                    viewHolder.mTvLevel2.setText("V" + nextLevelNum);
                    visible(viewHolder.mProgressBar, viewHolder.mTvLevel1, viewHolder.mTvLevel2, viewHolder.mPoint1, viewHolder.mPoint2);
                    viewHolder.mTitle.setText("当前等级");
                    viewHolder.mSubTitle.setText("到达V" + nextLevelNum + "还需" + (nextLevelGrowNum - curUserGrowthNum) + "成长值");
                } else if (levelNo > curUserLevelNum) {
                    viewHolder.mTvLevel1.setText("V" + curUserLevelNum);
                    // On a higher level the bar runs from the user's level to this one. The
                    // remaining growth is this level's threshold minus the user's growth.
                    viewHolder.mTvLevel2.setText("V" + levelNo);
                    visible(viewHolder.mProgressBar, viewHolder.mTvLevel1, viewHolder.mTvLevel2, viewHolder.mPoint1, viewHolder.mPoint2);
                    viewHolder.mTitle.setText("未达成");
                    viewHolder.mSubTitle.setText("到达V" + levelNo + "还需" + ((levelGrowthNum - curUserGrowthNum)) + "成长值");
                }
            } else {
                // Lower levels, or the current level on the last page, show only the reached title
                // and this level's threshold.
                gone(viewHolder.mProgressBar, viewHolder.mTvLevel1, viewHolder.mTvLevel2, viewHolder.mPoint1, viewHolder.mPoint2);
                viewHolder.mTitle.setText("已达成该等级");
                viewHolder.mSubTitle.setText("需要" + levelGrowthNum + "成长值");
            }
        }

        // The click decides with LoginHelper.isSvip() at click time, not with the isVip value
        // computed while binding.
        viewHolder.mBtn.setOnClickListener(view -> {
            if (!LoginHelper.isSvip()) {
                OpenVIPActivity.launch(view.getContext());
            } else {
                AppCompatActivity activity = AppManager.getAppManager().currentActivity();
                // It scrolls only when the foreground activity is SvipGrowActivity; otherwise the
                // click just logs.
                if (activity instanceof SvipGrowActivity) {
                    ((SvipGrowActivity) activity).scrollToSpeedUp();
                }
            }
            // Uploads the button's current text under the key type, so each label set above is
            // logged as its own value.
            new PointLogBuilder("04047001")
                    .setKeys("type")
                    .setValues(((TextView) view).getText().toString())
                    .upload();
        });
        // Wires up the shine animation before the view goes back to the pager.
        handleLight(itemView, viewHolder, position);
        return itemView;
    }

    /**
     * The progress bar, both level labels and both points are always shown or hidden together
     * through this helper and gone().
     */
    private void visible(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void gone(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Each page has its own page-change listener. It is added only while the card is attached, so
     * a detached page no longer reacts to scrolling.
     */
    private void handleLight(View containerView, ViewHolder viewHolder, int position) {
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // State 0 is the pager's idle state. Once scrolling stops, an attached page that
                // is the current item starts its shine, and every other attached page cancels and
                // resets its own.
                if (i == 0) {
                    if (mViewPager.getCurrentItem() == position) {
                        animeLight(viewHolder);
                    } else {
                        stopAnimator(viewHolder);
                    }
                }
            }
        };
        containerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Runs once, after the first layout: it starts the shine if this page is current, then
            // unregisters itself.
            ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mViewPager.getCurrentItem() == position) {
                        animeLight(viewHolder);
                    }
                    containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            };

            @Override
            public void onViewAttachedToWindow(View view) {
                // Registered on every attach and removed on every detach, so it is never added
                // twice.
                mViewPager.addOnPageChangeListener(onPageChangeListener);
                // animeLight needs a measured width. Before the first layout, wait for the layout
                // listener instead. An already measured view starts the shine on attach only if it
                // is the current item.
                if (viewHolder.mLight.getWidth() > 0) {
                    if (mViewPager.getCurrentItem() == position) {
                        animeLight(viewHolder);
                    }
                } else {
                    containerView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Undoes the attach: it removes both listeners and stops the animation, so a
                // detached card leaves nothing registered on the pager.
                mViewPager.removeOnPageChangeListener(onPageChangeListener);
                containerView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                stopAnimator(viewHolder);
            }
        });

    }

    private void animeLight(ViewHolder viewHolder) {
        // A zero width means the light has not been laid out yet and the distance would be wrong;
        // the layout listener retries once layout happens.
        if (viewHolder.mLight == null || viewHolder.mLight.getWidth() == 0) {
            return;
        }
        ObjectAnimator objectAnimator;
        // Built once and cached in the tag, then reused until stopAnimator clears it. The light
        // moves linearly from 0 by the background width plus its own width over 800 ms.
        if (viewHolder.mLight.getTag() == null) {
            objectAnimator = ObjectAnimator.ofFloat(viewHolder.mLight, "translationX", 0, viewHolder.mBackground.getWidth() + viewHolder.mLight.getWidth());
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setDuration(800);
            viewHolder.mLight.setTag(objectAnimator);
        } else {
            objectAnimator = (ObjectAnimator) viewHolder.mLight.getTag();
        }
        // A running sweep is not restarted, so repeated idle callbacks don't reset it halfway.
        if (!objectAnimator.isRunning()) {
            objectAnimator.start();
        }
    }

    private void stopAnimator(ViewHolder viewHolder) {
        if (viewHolder.mLight == null) {
            return;
        }
        // Cancels, returns the light to translation 0 and drops the tag, so the next animeLight
        // builds a new animator from the current widths.
        if (viewHolder.mLight.getTag() != null) {
            ((ObjectAnimator) viewHolder.mLight.getTag()).cancel();
            viewHolder.mLight.setTranslationX(0);
            viewHolder.mLight.setTag(null);
        }
    }

    public static class ViewHolder {
        @BindView(R.id.background)
        View mBackground;
        @BindView(R.id.light)
        View mLight;
        @BindView(R.id.icon)
        ImageView mIcon;
        @BindView(R.id.iconBackground)
        ImageView mIconBackground;
        @BindView(R.id.btn)
        StateButton mBtn;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.subTitle)
        TextView mSubTitle;
        @BindView(R.id.point1)
        ImageView mPoint1;
        @BindView(R.id.point2)
        ImageView mPoint2;
        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;
        @BindView(R.id.tvLevel1)
        TextView mTvLevel1;
        @BindView(R.id.tvLevel2)
        TextView mTvLevel2;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
