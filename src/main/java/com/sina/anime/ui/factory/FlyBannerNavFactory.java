/*
 * Supplies one row type to an assembly RecyclerView adapter: isTarget accepts a ComicSectionBean
 * whose type is 1, and createAssemblyItem builds a MyItem from factory_banner_nav and stores it in
 * item. onConfigViews sets up MyItem's four-entry navigation bar, its auto-playing image banner
 * and its animated sign-in image. onSetData gives the banner its URLs and shows or hides the image
 * according to showQgirl. The factory's public banner and image methods work only through the
 * stored item, so they do nothing before a row exists and reach only the most recently created
 * row. setShowQgirl only sets a flag, which takes effect at the next onSetData.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.comic.ComicSectionBean;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.stats.ClickStatistics;
import com.sina.anime.gt.PushBean;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.ComicRankActivity;
import com.sina.anime.ui.activity.EndComicChapterActivity;
import com.sina.anime.ui.activity.ReleaseTableActivity;
import com.sina.anime.ui.activity.SignActivity;
import com.sina.anime.ui.activity.SortActivity;
import com.sina.anime.utils.ActivityUtils;
import com.sina.anime.view.ComicNavigationView;
import com.sina.anime.view.banner.FlyBanner;
import com.tendcloud.tenddata.TCAgent;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FlyBannerNavFactory extends AssemblyRecyclerItemFactory {

    /**
     * Read by every onSetData. At its default of false, binding hides the sign-in image.
     */
    private boolean showQgirl;
    /**
     * Overwritten by each createItem, so only the last row created is reachable; null until the
     * first one.
     */
    private MyItem item;

    public MyItem createItem(ViewGroup parent){
        item = new MyItem(R.layout.factory_banner_nav,parent);
        return item;
    }

    /**
     * Non-static inner class, so its bind code reads the outer factory's showQgirl directly.
     */
    public class MyItem extends AssemblyRecyclerItem<ComicSectionBean>{
        @BindView(R.id.navigation)
        ComicNavigationView navigationView;
        @BindView(R.id.container)
        LinearLayout container;
        //轮播
        @BindView(R.id.flyBanner)
        FlyBanner mFlyBanner;
        @BindView(R.id.imgQgirl)
        ImageView mImgQgirl;

        /**
         * Captured in onConfigViews for the click handlers, which cast it to Activity, so the row
         * must be inflated in an Activity context.
         */
        private Context context;


        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }


        @Override
        protected void onFindViews() {
            // The @BindView fields below stay null until this bind has run against the row's root
            // view.
            ButterKnife.bind(this,this.getItemView());
        }

        @Override
        protected void onSetData(int position, ComicSectionBean data) {
            // The banner's images are replaced on every bind, so a recycled row never keeps the
            // previous section's pictures.
            mFlyBanner.setImagesUrl(data.getImageUrls());
            if (showQgirl) { //展示动画
                mImgQgirl.setVisibility(View.VISIBLE);
                Drawable drawable = mImgQgirl.getDrawable();
                // The animation resource is loaded only when the image is empty, for example after
                // setQgirlVisible(false) has cleared it; otherwise the existing drawable is
                // reused.
                if (drawable == null) {
                    mImgQgirl.setImageResource(R.drawable.animation_sign_qgirl);
                    drawable = mImgQgirl.getDrawable();
                }
                // The cast requires the image's drawable to be an AnimationDrawable; any other
                // drawable type would throw ClassCastException.
                AnimationDrawable animDrawable = (AnimationDrawable) drawable;
                // Started only when not already running, so rebinding the same row does not
                // restart the animation from its first frame.
                if (null != animDrawable && !animDrawable.isRunning()) {
                    animDrawable.start();
                }
            } else {
                // Hidden with GONE, but the drawable is left in place, unlike
                // setQgirlVisible(false), which also clears it.
                mImgQgirl.setVisibility(View.GONE);
            }
        }


        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            // Titles, icons and the listener's indices line up by position: index 0 is the first
            // title and the first icon, and so on through index 3.
            String[] titles = context.getResources().getStringArray(R.array.comic_nav_texts);
            int[] resMipmap = new int[]{
                    R.drawable.selector_comic_update,
                    R.drawable.selector_comic_sort,
                    R.drawable.selector_comic_bill,
                    R.drawable.selector_comic_end,
            };
            navigationView.setTextsAndIcons(titles, resMipmap);
            navigationView.setBackgroundColor(context.getResources().getColor(R.color.white));
            // Each of the indices 0 to 3 sends two analytics events, opens its own screen and then
            // logs a click code array. For example, index 1 opens SortActivity.
            navigationView.setListener(index -> {
                String[] logs;
                if (index == 0) {
                    TCAgent.onEvent(WeiBoAnimeApplication.gContext, context.getString(R.string.comicJumpUpdate));
                    Answers.getInstance().logCustom(new CustomEvent(context.getString(R.string.comicJumpUpdate)));
                    ReleaseTableActivity.start(context);
                    logs = new String[]{"02", "001", "009"};
                } else if (index == 1) {
                    TCAgent.onEvent(WeiBoAnimeApplication.gContext, context.getString(R.string.comicJumpSort));
                    Answers.getInstance().logCustom(new CustomEvent(context.getString(R.string.comicJumpSort)));
                    SortActivity.start(context);
                    logs = new String[]{"02", "001", "005"};
                } else if (index == 2) {
                    TCAgent.onEvent(WeiBoAnimeApplication.gContext, context.getString(R.string.comicJumpList));
                    Answers.getInstance().logCustom(new CustomEvent(context.getString(R.string.comicJumpList)));
                    ComicRankActivity.start(context);
                    logs = new String[]{"02", "001", "006"};
                } else if (index == 3) {
                    TCAgent.onEvent(WeiBoAnimeApplication.gContext, context.getString(R.string.comicJumpEnd));
                    Answers.getInstance().logCustom(new CustomEvent(context.getString(R.string.comicJumpEnd)));
                    ActivityUtils.startActivity(context, EndComicChapterActivity.class);
                    logs = new String[]{"02", "001", "010"};
                }else {
                    // Any other index leaves here before ClickStatistics runs, because logs is
                    // assigned only in the four branches above.
                    return;
                }
                ClickStatistics.logClick(logs);
            });

            // Auto-play is enabled here, and setBannerPlaying later pauses or resumes it through
            // the stored item.
            mFlyBanner.setAutoPlayAble(true);
            navigationView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {

            });


            //组件点击
            mFlyBanner.setOnItemClickListener(position -> {
                // position is used directly as an index into items of the section from getData(), so
                // items must be in the same order as the image URLs given to setImagesUrl.
                ComicItemBean comicItemBean = getData().items.get(position);
                // Items that are null in the list are skipped, so tapping that banner page does
                // nothing.
                if (comicItemBean != null) {
                    TCAgent.onEvent(WeiBoAnimeApplication.gContext, this.context.getString(R.string.comicJumpBanner));
                    Answers.getInstance().logCustom(new CustomEvent(this.context.getString(R.string.comicJumpBanner)));
                    // jumpId is passed in two argument positions. The jump type, id and URL all
                    // come from the tapped item.
                    PushBean pushBean = PushBean
                            .setValue(comicItemBean.jumpType, "", comicItemBean.jumpId, comicItemBean.jumpUrl, comicItemBean.jumpId, 1);
                    // The cast requires this.context to be an Activity.
                    PushTransferHelper.jumpActivity((Activity) this.context, pushBean);
                }
            });

            // The click is logged before the login check. When the user is logged in, the sign-in
            // screen opens directly.
            mImgQgirl.setOnClickListener(v -> {
                ClickStatistics.logClick(new String[]{"02", "001", "012"});
                if (LoginHelper.isLogin()) {
                    SignActivity.start(this.context, "");
                } else {
                    LoginHelper.launch((Activity) this.context, "", new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            // After a successful login, performClick runs this listener again.
                            // That second run finds the user logged in, opens SignActivity and
                            // logs the click a second time.
                            mImgQgirl.performClick();
                        }
                    });
                }
            });

            //初始化Qgirl
            Drawable drawable = mImgQgirl.getDrawable();
            // The animation is prepared and started at configuration time, whatever showQgirl
            // says. onSetData later decides whether the image is visible.
            if (drawable == null) {
                mImgQgirl.setImageResource(R.drawable.animation_sign_qgirl);
                drawable = mImgQgirl.getDrawable();
            }
            AnimationDrawable animDrawable = (AnimationDrawable) drawable;
            if (null != animDrawable && !animDrawable.isRunning()) {
                animDrawable.start();
            }

        }
    }


    public FlyBannerNavFactory() {

    }

    @Override
    public boolean isTarget(Object data) {
        // Only sections with type 1 go to this factory; for example, a section with type 2 is left
        // for another factory.
        return data instanceof ComicSectionBean && ((ComicSectionBean)data).type == 1;
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return createItem(parent);
    }


    //=======================================
    // FlyBanner
    //=======================================
    public void setBannerPlaying(boolean playing) {
        // Nothing happens until a row has been created. The isStopped checks mean repeated calls
        // with the same argument do not restart or re-stop auto-play.
        if (item != null && item.mFlyBanner != null) {
            if (playing) {
                if (item.mFlyBanner.isStopped()) {
                    item.mFlyBanner.startAutoPlay();
                }
            } else {
                if (!item.mFlyBanner.isStopped()) {
                    item.mFlyBanner.stopAutoPlay();
                }
            }
        }
    }


    //=======================================
    // QgirlAnimation
    //=======================================
    public void setShowQgirl(boolean show) {
        // Existing rows are not updated here; the flag applies when a row is next bound.
        this.showQgirl = show;
    }

    public void setQgirlVisible(boolean visible) {
        if (item != null && item.mImgQgirl != null) {
            // A change happens only when switching between GONE and VISIBLE. A repeated call with
            // the same value, or an image that is INVISIBLE, takes neither branch.
            if (visible && item.mImgQgirl.getVisibility() == View.GONE) {
                item.mImgQgirl.setVisibility(View.VISIBLE);
                Drawable drawable = item.mImgQgirl.getDrawable();
                if (drawable == null) {
                    item.mImgQgirl.setImageResource(R.drawable.animation_sign_qgirl);
                    drawable = item.mImgQgirl.getDrawable();
                }
                AnimationDrawable animDrawable = (AnimationDrawable) drawable;
                if (null != animDrawable && !animDrawable.isRunning()) {
                    animDrawable.start();
                }
            } else if (!visible && item.mImgQgirl.getVisibility() == View.VISIBLE) {
                item.mImgQgirl.setVisibility(View.GONE);
                // Clearing the drawable makes the next show reload animation_sign_qgirl and start
                // it from its first frame.
                item.mImgQgirl.setImageDrawable(
                                null);
            }
        }
    }

    public void startQgirlAnimation() {
        // Acts only on a visible image. The instanceof test means an image whose drawable was
        // cleared or replaced is ignored rather than cast.
        if (item != null && item.mImgQgirl != null && item.mImgQgirl.getVisibility() == View.VISIBLE) {
            Drawable drawable = item.mImgQgirl.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (!animationDrawable.isRunning()) animationDrawable.start();
            }
        }
    }

    public void stopQgirlAnimation() {
        // Mirrors startQgirlAnimation: it stops only a running animation on a visible image and
        // leaves the image's visibility unchanged.
        if (item != null && item.mImgQgirl != null && item.mImgQgirl.getVisibility() == View.VISIBLE) {
            Drawable drawable = item.mImgQgirl.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (animationDrawable.isRunning()) animationDrawable.stop();
            }
        }
    }
}
