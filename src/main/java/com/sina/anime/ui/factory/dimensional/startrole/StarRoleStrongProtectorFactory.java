/*
 * Renders a role page header row with two parts: up to five protector avatars in fixed columns,
 * and a read-coupon entry shown either as a Lottie animation or as a static button. The factory
 * accepts any StarRoleHeaderBean and creates one Item per holder. onFindViews binds the views,
 * onConfigViews inflates and constrains the five slots, and onSetData fills the slots and picks
 * the coupon state on each bind. Coupon clicks open StarRoleReadCouponDialog through the hosting
 * StarRoleActivity. Avatar clicks open either another role page or a user home page.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.dimensional.StarRoleHeaderBean;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.dialog.StarRoleReadCouponDialog;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.SpUtils;
import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class StarRoleStrongProtectorFactory extends AssemblyRecyclerItemFactory<StarRoleStrongProtectorFactory.Item> {

    @Override
    public boolean isTarget(Object o) {
        return o instanceof StarRoleHeaderBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup viewGroup) {
        return new Item(R.layout.view_strong_protector_model, viewGroup);
    }

    class Item extends AssemblyRecyclerItem<StarRoleHeaderBean> {

        @BindView(R.id.ll_protector_group)
        ConstraintLayout protectorGroup;

        @BindView(R.id.readCouponAnimation)
        LottieAnimationView readCouponAnimation;
        @BindView(R.id.readCouponFirstButton)
        ImageView readCouponFirstButton;

        /**
         * Host activity, cast in onConfigViews and used by showReadCouponDialog and jumpHome. A
         * host of any other type fails at that cast.
         */
        private StarRoleActivity mContext;

        /**
         * Pixel width of one avatar slot. initItemWidth computes it before the slots are inflated,
         * because it also goes into each slot's view id.
         */
        private int itemWidth = 0;

        /**
         * The five slot views in column order 0 to 4, created once in onConfigViews and reused for
         * every bind.
         */
        List<View> itemViews = new ArrayList<>();
        /**
         * Set on the first end of the intro animation, so the switch to the looping animation
         * happens once per Item. It stays set for the life of the Item.
         */
        private boolean isInitAnimation = false;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        /**
         * Fast clicks are dropped by ClickUtils; otherwise the dialog opens, the same path as an
         * animation click.
         */
        private void onFirstButtonClick(StarRoleHeaderBean bean, View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }

            showReadCouponDialog(bean);
        }

        private void onAnimationClick(StarRoleHeaderBean bean, View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }

            showReadCouponDialog(bean);
        }

        /**
         * The fast-click guard for avatars lives in jumpHome.
         */
        private void onProtectorClick(StarRoleHeaderBean.ProtectorUserInfo info, View view) {
            jumpHome(info);
        }

        /**
         * GONE also removes the animation from layout, so the static button can take its place.
         */
        private void goneReadCouponAnimation() {
            readCouponAnimation.cancelAnimation();
            readCouponAnimation.clearAnimation();
            readCouponAnimation.setVisibility(View.GONE);
        }

        /**
         * No data hides both views. Data with hasShowAnimation shows only the animation, and data
         * without it shows only the button. Click listeners are set in every case, so they hold
         * the latest bean.
         */
        private void initAnimation(StarRoleHeaderBean data) {
            if (data.hasData) {
                if (data.hasShowAnimation) {
                    //记录首次按钮已显示过
                    SpUtils.getInstance().putBoolean("firist_btn_hasshowed" + data.roleRow.role_id, true);
                    //首次显示，播放抢票动画，否则显示默认按钮
                    readCouponFirstButton.setVisibility(View.GONE);
                    readCouponAnimation.setVisibility(View.VISIBLE);
                    readCouponAnimation.useHardwareAcceleration(true);
                    // Holders are rebound, so old listeners are removed first; otherwise each bind
                    // would add another end listener.
                    readCouponAnimation.removeAllAnimatorListeners();
                    readCouponAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Only the first end loads round.json and loops it forever. Without
                            // the flag, any later end event would reload and restart the loop.
                            if (!isInitAnimation) {
                                isInitAnimation = true;
                                readCouponAnimation.cancelAnimation();
                                readCouponAnimation.clearAnimation();
                                readCouponAnimation.setAnimation("lottie/readCoupon/round.json");
                                readCouponAnimation.setRepeatCount(LottieDrawable.INFINITE);
                                readCouponAnimation.useHardwareAcceleration(true);
                                readCouponAnimation.playAnimation();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                } else {
                    goneReadCouponAnimation();
                    //首次显示，播放抢票动画，否则显示默认按钮
                    readCouponFirstButton.setVisibility(View.VISIBLE);
                }
            } else {
                goneReadCouponAnimation();
                readCouponFirstButton.setVisibility(View.GONE);
            }
            readCouponFirstButton.setOnClickListener(view -> onFirstButtonClick(data, view));
            readCouponAnimation.setOnClickListener(view -> onAnimationClick(data, view));
        }

        /**
         * A user whose userSpecialStatus is 6 gets a StarRoleActivity, unless that user is the
         * role user the host already shows, in which case nothing happens. Any other status goes
         * to HomeActivity. Nothing happens without a userId or a host.
         */
        private void jumpHome(StarRoleHeaderBean.ProtectorUserInfo info) {
            if (ClickUtils.isFastClick()) {
                return;
            }

            if (info.userInfoBean.userId != null && mContext != null) {
                if (info.userInfoBean.userSpecialStatus == 6) {
                    if (mContext.getRoleUserId() == null || !mContext.getRoleUserId().equals(info.userInfoBean.userId)) {
                        StarRoleActivity.launch((Activity) getItemView().getContext(), info.userInfoBean.userId, true);
                    }
                } else {
                    HomeActivity.start(getItemView().getContext(), info.userInfoBean.userId);
                }
            }
        }

        /**
         * Logs the click point and collapses the entry to the static button. It also clears
         * hasShowAnimation on the bean, so a later rebind with the same bean shows the button
         * instead of replaying the animation. The dismiss listener logs a second point.
         */
        private void showReadCouponDialog(StarRoleHeaderBean data) {
            PointLog.upload(new String[]{"user_id"}, new String[]{data.roleRow.role_id}, "03",
                    "009", "001");

            goneReadCouponAnimation();
            readCouponFirstButton.setVisibility(View.VISIBLE);
            data.hasShowAnimation = false;

            BaseDialog dialog =
                    StarRoleReadCouponDialog.newInstance(data.roleRow.role_id, data.readCodeInfoBean);
            dialog.setOnDismissListener(dialog1 ->
                    PointLog.upload(new String[]{"user_id"}, new String[]{data.roleRow.role_id}, "03", "009", "003"));

            dialog.show(mContext.getSupportFragmentManager(), StarRoleReadCouponDialog.class.getSimpleName());
        }

        /**
         * Inflates with protectorGroup as root but unattached, so the layout params are
         * ConstraintLayout.LayoutParams and can be cast in onConfigViews. Example: index 3 with
         * itemWidth 178 gets id 3 + 1056 + 178 = 1237.
         */
        ConstraintLayout getItemStrongView(int index) {
            ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(getItemView().getContext())
                    .inflate(R.layout.view_strong_protector_item, protectorGroup, false);
            //id 由序号、1056 与条目宽度相加得到
            layout.setId(index + 1056 + itemWidth);
            return layout;
        }

        /**
         * Removes two 15dp outer paddings and four 8dp gaps, then splits the rest into five slots.
         * Example: screen 1080px, 15dp = 45px and 8dp = 24px give (1080 - 90 - 96) / 5 = 178 by
         * integer division.
         */
        void initItemWidth() {
            int groupPadding =
                    getItemView().getResources().getDimensionPixelOffset(R.dimen.dimen_15dp) * 2;
            int itemPadding =
                    getItemView().getResources().getDimensionPixelOffset(R.dimen.dimen_8dp) * 4;
            itemWidth =
                    (ScreenUtils.getScreenWidth() - groupPadding - itemPadding) / 5;
        }


        @Override
        protected void onConfigViews(Context context) {
            // Relies on protectorGroup bound in onFindViews, so that binding must run first.
            mContext = (StarRoleActivity) context;
            initItemWidth();
            itemViews.add(getItemStrongView(0));
            itemViews.add(getItemStrongView(1));
            itemViews.add(getItemStrongView(2));
            itemViews.add(getItemStrongView(3));
            itemViews.add(getItemStrongView(4));
            // Slots are added before their params change, so each params object below is the one
            // protectorGroup uses.
            for (View view : itemViews) {
                view.setVisibility(View.INVISIBLE);
                protectorGroup.addView(view);
            }

            // Slots 0, 2 and 4 are pinned to the parent's left edge, both edges (centred) and
            // right edge. In ConstraintLayout the value 0 is the parent id.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) itemViews.get(0).getLayoutParams();
            layoutParams.topToTop = 0;
            layoutParams.bottomToBottom = 0;
            layoutParams.leftToLeft = 0;
            layoutParams.width = itemWidth;
            itemViews.get(0).setLayoutParams(layoutParams);

            layoutParams = (ConstraintLayout.LayoutParams) itemViews.get(2).getLayoutParams();
            layoutParams.topToTop = 0;
            layoutParams.bottomToBottom = 0;
            layoutParams.leftToLeft = 0;
            layoutParams.rightToRight = 0;
            layoutParams.width = itemWidth;
            itemViews.get(2).setLayoutParams(layoutParams);

            layoutParams = (ConstraintLayout.LayoutParams) itemViews.get(4).getLayoutParams();
            layoutParams.topToTop = 0;
            layoutParams.bottomToBottom = 0;
            layoutParams.rightToRight = 0;
            layoutParams.width = itemWidth;
            itemViews.get(4).setLayoutParams(layoutParams);

            // Slots 1 and 3 are constrained between their neighbours, which centres each one in
            // its gap. This needs the distinct ids set in getItemStrongView.
            layoutParams = (ConstraintLayout.LayoutParams) itemViews.get(1).getLayoutParams();
            layoutParams.topToTop = 0;
            layoutParams.bottomToBottom = 0;
            layoutParams.leftToRight = itemViews.get(0).getId();
            layoutParams.rightToLeft = itemViews.get(2).getId();
            layoutParams.width = itemWidth;
            itemViews.get(1).setLayoutParams(layoutParams);

            layoutParams = (ConstraintLayout.LayoutParams) itemViews.get(3).getLayoutParams();
            layoutParams.topToTop = 0;
            layoutParams.bottomToBottom = 0;
            layoutParams.leftToRight = itemViews.get(2).getId();
            layoutParams.rightToLeft = itemViews.get(4).getId();
            layoutParams.width = itemWidth;
            itemViews.get(3).setLayoutParams(layoutParams);
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            ButterKnife.bind(this, itemView);
        }

        /**
         * Looks up the slot's children on each call and writes name, star total, avatar and tag
         * icon. It then shows the slot and wires its click to this protector.
         */
        void setProItemData(View view, StarRoleHeaderBean.ProtectorUserInfo info) {
            ImageView imgAvatar = view.findViewById(R.id.imgAvatar);
            TextView star_number = view.findViewById(R.id.star_number);
            ImageView ivBigV = view.findViewById(R.id.ivBigV);
            TextView tv_protector_name = view.findViewById(R.id.tv_protector_name);
            tv_protector_name.setText(info.userInfoBean.userNickName);
            star_number.setText(info.userInfoBean.userStarTotal);
            ImageLoader.loadCenterCrop(getItemView().getContext(), info.userInfoBean.userAvatar, 0, imgAvatar);
            CateIconUtils.setUserTagIcon(ivBigV, info.userInfoBean.userSpecialStatus);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(view1 -> onProtectorClick(info, view1));
        }

        @Override
        protected void onSetData(int i, StarRoleHeaderBean data) {
            if (data != null) {

                initAnimation(data);

                // Only the first five protectors are shown, and the rest are ignored. Slots past
                // the list size are hidden.
                for (View view : itemViews) {
                    // Holders are reused, so stale protectors must be hidden. INVISIBLE keeps each
                    // empty slot's space, so the columns do not shift.
                    view.setVisibility(View.INVISIBLE);
                }
                // With three protectors, slots 0 to 2 are filled and slots 3 and 4 stay hidden. An
                // empty list leaves all five slots hidden.
                for (int i1 = 0; i1 < data.protectorUserInfos.size(); i1++) {
                    if (i1 <= 4) {
                        setProItemData(itemViews.get(i1), data.protectorUserInfos.get(i1));
                    } else {
                        break;
                    }
                }
            }
        }

        public Item(View view) {
            super(view);
        }
    }
}
