/*
 * Supplies the recommend page's top banner row to a recycler adapter. isTarget picks item beans
 * marked as banners, createAssemblyItem builds a MyItem holder, and the holder wires its views and
 * click handlers once in onConfigViews, then fills the banner in onSetData. Every holder made by
 * one factory shares two pieces of factory state: the last exposed page index, used to attach and
 * detach banner exposures as pages change, and the saved banner position, restored when the same
 * image list is set again. Outside callers reach the latest holder through myItem to toggle
 * autoplay, save the position, update the gift badge and change the sign-in image.
 */
package com.sina.anime.ui.factory.recommend;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.recommend.home.HomeRecommendItemBean;
import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;
import com.sina.anime.control.TouchViewHelper;
import com.sina.anime.control.exposure.ExposureManager;
import com.sina.anime.db.MenuSettingBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.SignInActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.home.category.HomeCategoryActivity;
import com.sina.anime.ui.activity.home.rank.HomeRankActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.dialog.AppOutRewardDialog;
import com.sina.anime.view.banner.FlyBanner;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.statistic.AnalyticsHelper;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.view.statebutton.StateButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class RecommendTopBannerFactory extends AssemblyRecyclerItemFactory<RecommendTopBannerFactory.MyItem> {

    /**
     * Index of the banner page last attached to the exposure manager. -1 means no page yet, so the
     * first selection detaches nothing. It lives on the factory, so all holders from this factory
     * share it.
     */
    private int lastExpo = -1;

    /**
     * banner 历史位置
     */
    private int lastPos = 1;
    public OnBannerClickListener onBannerClickListener;
    /**
     * Holder from the most recent createAssemblyItem call. Each call replaces it, so earlier
     * holders can no longer be reached through this field.
     */
    public MyItem myItem;

    /**
     * Slides the sign-in image to the left and back, repeating forever.
     */
    private void playSignAnimator(ImageView imgSign) {
        // The six keyframes split each 5000 ms cycle into five equal steps of eased progress:
        // slide left to from, hold, slide back, then rest at 0 for two steps. The easing applies
        // to the whole cycle, so the steps differ in wall time. With 55 dp at density 3, from is
        // -165 px.
        int from = -ScreenUtils.dpToPx(55.0F);
        ObjectAnimator signAnimator = ObjectAnimator.ofFloat(imgSign, "translationX",
                0f, from, from, 0f, 0f, 0f);
        // Each call starts a new animator and keeps no reference to it, so it restarts from 0
        // every cycle without end.
        signAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        signAnimator.setRepeatMode(ObjectAnimator.RESTART);
        signAnimator.setDuration(5000L);
        signAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        signAnimator.start();
    }

    @Override
    public boolean isTarget(@Nullable Object itemObject) {
        // Only banner beans are handled. Any other object, including null, gives false because the
        // instanceof test fails first.
        return itemObject instanceof HomeRecommendItemBean
                && ((HomeRecommendItemBean) itemObject).locationBean.isBanner();
    }

    public interface OnBannerClickListener {
        void onBannerClick(HomeRecommendSubItemBean bean);
    }

    /**
     * Returns this so the setter can be chained onto the factory's construction.
     */
    public RecommendTopBannerFactory setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        // Inflates the banner row layout into viewGroup and records the holder in myItem before
        // handing it to the adapter.
        myItem = new MyItem(R.layout.item_recommed_top_banner, viewGroup);
        return myItem;
    }

    /**
     * Holder for one banner row. Its fields are filled by the generated binding in onFindViews,
     * then wired once in onConfigViews and refreshed on each onSetData.
     */
    public class MyItem extends AssemblyRecyclerItem<HomeRecommendItemBean> {


        @BindView(R.id.flyBanner)
        FlyBanner mFlyBanner;
        @BindView(R.id.textNavCategory)
        TextView mTextNavCategory;
        @BindView(R.id.textNavRank)
        TextView mTextNavRank;
        @BindView(R.id.textNavComicPartner)
        View textNavComicPartner;
        @BindView(R.id.imgNavComicPartner)
        ImageView imgNavComicPartner;
        @BindView(R.id.textNavMember)
        TextView mTextNavMember;
        @BindView(R.id.imgSign)
        ImageView mImgSign;
        @BindView(R.id.llMember)
        LinearLayout mLlMember;
        @BindView(R.id.lottieMember)
        LottieAnimationView mLottieMember;
        @BindView(R.id.rlGift)
        RelativeLayout mRlGift;
        @BindView(R.id.textGift)
        TextView mTextGift;
        @BindView(R.id.textRedPoint)
        StateButton mTextRedPoint;
        @BindView(R.id.guideline2)
        Guideline mGuideLine2;
        @BindView(R.id.llBottom)
        LinearLayout mLlBottom;
        /**
         * Context saved in onConfigViews and used by the click handlers. It is null until then.
         */
        Context mContext;

        public MyItem(View itemView) {
            super(itemView);
        }

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            // onConfigViews dereferences the annotated fields, so this binding must have run
            // before it.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            // Places the guideline 55 dp from the right edge, the same distance playSignAnimator
            // slides the sign image. Example: a width of 1080 px with 55 dp = 165 px gives (1080 -
            // 165) / 1080 ≈ 0.847.
            float percentage = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxFloat(55f)) / ScreenUtils.getScreenWidth();
            ((ConstraintLayout.LayoutParams) mGuideLine2.getLayoutParams()).guidePercent = percentage;

            playSignAnimator(mImgSign);
            mImgSign.setOnClickListener(v -> startSignIn(mContext, v));

            TouchViewHelper.makeHalfAlphaView(mTextNavCategory, textNavComicPartner, mTextNavRank, mLlMember, mTextGift);
            mFlyBanner.setAutoPlayAble(true);
            mFlyBanner.setOnItemClickListener((position) -> onBannerItemClick(mContext, position));
            mFlyBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Reads the bound bean at selection time, so a page change after a rebind uses
                    // the current list.
                    HomeRecommendItemBean itemBean = getData();

                    if (itemBean != null) {
                        // A selection past the list end is ignored and leaves lastExpo unchanged,
                        // so the next valid selection still detaches the earlier page.
                        if (itemBean.mRecommendSubItemList.size() <= i) {
                            return;
                        }

                        // Selecting the same index again does nothing, so one page is never
                        // attached twice in a row. Example: moving from page 2 to page 3 attaches
                        // item 3 and detaches item 2.
                        if (lastExpo != i) {
                            //attach
                            ExposureManager.getInstance().attachItem("home_exposure_banner", itemBean.mRecommendSubItemList.get(i));

                            //detach
                            int posDetach = lastExpo;
                            // The detached page is the one selected before this one. Nothing is
                            // detached before the first selection or when that index is past the list.
                            if (posDetach >= 0 && posDetach < itemBean.mRecommendSubItemList.size()) {
                                ExposureManager.getInstance().detachItem("home_exposure_banner", itemBean.mRecommendSubItemList.get(posDetach));
                            }
                        }
                        lastExpo = i;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            mTextNavCategory.setOnClickListener(v -> {
                // Quick repeated taps are dropped before any navigation or logging, as in every
                // handler here.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                HomeCategoryActivity.launch(mContext, false,"推荐");

                // Category and rank taps upload the same event; only the tab value differs, class
                // here and list for rank.
                new PointLogBuilder("02021001")
                        .setKeys("tab", "location")
                        .setValues("class", "推荐")
                        .upload();

            });

            mTextNavRank.setOnClickListener(v -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                HomeRankActivity.launch(mContext,"推荐");

                new PointLogBuilder("02021001")
                        .setKeys("tab", "location")
                        .setValues("list", "推荐")
                        .upload();
            });


            textNavComicPartner.setOnClickListener((view) -> openComicPartner(mContext, view));

            mLlMember.setOnClickListener((view) -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                OpenVIPActivity.launch(mContext);

                // is_vip is sent as 0 when LoginHelper reports an svip user and as 1 otherwise.
                new PointLogBuilder("02021001")
                        .setKeys("tab", "location", "is_vip")
                        .setValues("vip", "推荐", LoginHelper.isSvip()?"0":"1")
                        .upload();
            });

            mTextGift.setOnClickListener((view) -> openWelfare(mContext, view));
        }

        /**
         * Saves the banner's current position into the shared lastPos, so the next onSetData with
         * unchanged images resumes there. It does nothing before the views are bound.
         */
        public void resetLastPos() {
            if (mFlyBanner != null) {
                lastPos = mFlyBanner.getLastPos();
            }
        }

        /**
         * The null check lets callers toggle autoplay before the views are bound without failing.
         */
        public void toggleBannerAutoPLay(boolean start) {
            if (mFlyBanner != null) {
                if (start) {
                    mFlyBanner.startAutoPlay();
                } else {
                    mFlyBanner.stopAutoPlay();
                }
            }
        }

        public void setSignGirlVisible(boolean signGirlVisible) {
            if (mImgSign != null) {
                mImgSign.setVisibility(signGirlVisible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Shows the count on the badge, capped at 99: 5 shows 5 and 150 shows 99. Zero or a
         * negative count hides the badge.
         */
        public void updateRedPoint(long num) {
            if (mTextRedPoint != null) {
                if (num > 0) {
                    mTextRedPoint.setVisibility(View.VISIBLE);
                    mTextRedPoint.setText(String.valueOf(Math.min(num, 99L)));
                } else {
                    mTextRedPoint.setVisibility(View.GONE);
                }
            }
            // The raw count is stored even when the badge view is absent. A value above int range
            // wraps when cast.
            AppOutRewardDialog.reward_number = (int) num;
        }

        @Override
        protected void onSetData(int i, HomeRecommendItemBean s) {
            // The comic partner entry follows the menu setting on every bind. Only a switch from
            // hidden to visible logs the show event and loads the icon, so rebinding an already
            // visible row repeats neither.
            MenuSettingBean bean = MenuSettingBean.getMenuSetting("comic_partner_setting");
            if (bean != null && bean.getMineConfigValue().show()) {
                if (textNavComicPartner.getVisibility() != View.VISIBLE) {
                    HashMap<String, String> params = new HashMap<>(1);
                    params.put("scene", "1");
                    AnalyticsHelper.trackEventWithParams("event_show", params);
                    textNavComicPartner.setVisibility(View.VISIBLE);
                    Glide.with(textNavComicPartner)
                            .load(R.mipmap.icon_recommend_comic_partner)
                            .into(imgNavComicPartner);
                }
            } else {
                if (textNavComicPartner.getVisibility() != View.GONE) {
                    textNavComicPartner.setVisibility(View.GONE);
                }
            }
            // With no sub items, the banner keeps its previous images and position.
            if (s.mRecommendSubItemList.isEmpty()) {
                return;
            }
            List<String> imgUrls = new ArrayList<>();
            for (HomeRecommendSubItemBean itemBean : s.mRecommendSubItemList) {
                imgUrls.add(itemBean.image_ext_url);
            }
            // The same URLs in the same order keep lastPos; any change restarts at position 1.
            if (!imgUrls.equals(mFlyBanner.getImageUrls())) {
                lastPos = 1;
            }
            mFlyBanner.setImagesUrl(imgUrls, lastPos);
        }

        private void startSignIn(Context context, View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Logged-in users go straight to sign-in. Others get a login first, and sign-in opens
            // only on success; a cancel does nothing.
            if (LoginHelper.isLogin()) {
                SignInActivity.start(context);
            } else {
                LoginHelper.launch(context, null, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        SignInActivity.start(context);
                    }

                    @Override
                    public void onLoginCancel() {

                    }
                });
            }
            // The click is logged whether or not a login follows or succeeds.
            new PointLogBuilder("02001012").upload();
        }

        private void onBannerItemClick(Context context, int position) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            HomeRecommendItemBean itemBean = getData();
            if (itemBean != null) {
                // Positions past the list are ignored, so a stale click after the list shrinks
                // opens nothing and logs nothing.
                if (itemBean.mRecommendSubItemList.size() <= position) {
                    return;
                }

                HomeRecommendSubItemBean subItemBean = itemBean.mRecommendSubItemList.get(position);
                // Navigation runs first; then the click is logged with the page position and the
                // row's update time.
                subItemBean.jumpToPush(context);


                new PointLogBuilder("02001001")
                        .setKeys("click_type",
                                "comic_id",
                                "url",
                                "title",
                                "index",
                                "update_time",
                                "location")
                        .setValues(
                                subItemBean.click_type,
                                subItemBean.comicBean.comic_id,
                                subItemBean.link_url,
                                subItemBean.title,
                                position,
                                itemBean.updateTime,
                                "推荐"
                        ).upload();
            }
        }


        private void openComicPartner(Context context, View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            HashMap<String, String> params = new HashMap<>(1);
            params.put("scene", "1");
            // The click event is tracked before login, so it is counted even if login is
            // cancelled. The page is opened only from the login success callback.
            AnalyticsHelper.trackEventWithParams("event_click", params);
            LoginHelper.launch(context, null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    WebViewActivity.launch(context, "https://comic.example/special/comic_partner/index");
                }
            });
        }

        private void openWelfare(Context context, View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Same flow as sign-in: open directly when logged in, otherwise open only after a
            // successful login.
            if (LoginHelper.isLogin()) {
                WebViewActivity.launchMyWelfare(
                        context,
                        "4",
                        "",
                        ""
                );
            } else {
                LoginHelper.launch(context, null, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        WebViewActivity.launchMyWelfare(
                                context,
                                "4",
                                "",
                                ""
                        );
                    }

                    @Override
                    public void onLoginCancel() {

                    }
                });
            }

            // Logged on every tap that passes the throttle, before any login completes.
            new PointLogBuilder("02021001")
                    .setKeys("tab", "location")
                    .setValues("welfare", "推荐")
                    .upload();
        }

        /**
         * Loads the check-in image through the application context, so the request is not tied to
         * this row's view. An empty or null url, or a failed load, shows the bundled default
         * image; a cleared load leaves the current image in place.
         */
        public void disPLayCheckInImg(String url) {
            if (mImgSign != null) {
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(WeiBoAnimeApplication.gContext).load(url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    mImgSign.setImageDrawable(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    mImgSign.setImageResource(R.mipmap.icon_home_sign_girl);
                                }
                            });
                } else {
                    mImgSign.setImageResource(R.mipmap.icon_home_sign_girl);
                }
            }
        }
    }
}
