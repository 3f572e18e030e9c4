/*
 * Builds the user header row for an AuthorBean. The row shows the nickname, tag icon,
 * certification label, level, avatar with its frame, super-VIP logo and up to three medal icons.
 * The factory remembers the last row it created in myItem, which lets updateUserInfo refresh that
 * row's nickname or avatar from LoginHelper and lets getMyItem expose it. The isMeFav flag, fixed
 * by the constructor, decides in onFindViews whether the avatar and the my_user_info text get
 * click handlers and in onSetData whether my_user_info is shown. Medal icons load through Glide
 * and are added to llMedal only after every shown icon has reported back.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sina.anime.R;
import com.sina.anime.bean.user.AuthorBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.MyUserInfoActivity;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.IntentUtils;
import com.sina.anime.utils.MD5Utils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.AvatarFrameView;
import com.sina.anime.widget.svipVp.SuperVipLogoView;
import com.tortetor.common.bean.statistic.PointLog;

import app.image.EmptyTarget;
import app.image.ImageLoader;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class HomeUserInfoFactory extends AssemblyRecyclerItemFactory<HomeUserInfoFactory.MyItem> {
    /**
     * Read by the inner rows when they find views and set data; nothing changes it after
     * construction.
     */
    private boolean isMeFav;
    /**
     * Holds only the most recently created row, so earlier rows can no longer be reached through
     * it.
     */
    private MyItem myItem = null;

    @Override
    public boolean isTarget(Object o) {
        return o instanceof AuthorBean;
    }

    public class MyItem extends AssemblyRecyclerItem<AuthorBean> {
        @BindView(R.id.textName)
        TextView mTextName;
        @BindView(R.id.imgTag)
        ImageView mImgTag;
        @BindView(R.id.imgUserHomeAvatar)
        ImageView mImgUserHomeAvatar;
        @BindView(R.id.avatarVipHead)
        AvatarFrameView mAvatarVipHead;
        @BindView(R.id.llLabel)
        TextView mLLabel;
        @BindView(R.id.userLevelLong)
        TextView userLevelLongView;
        @BindView(R.id.llMedal)
        LinearLayout llMedal;
        @BindView(R.id.my_user_info)
        public TextView my_user_info;
        @BindView(R.id.ivSuperVip)
        SuperVipLogoView ivSuperVip;

        /**
         * Number of medals shown for the current bind, capped at three. Both the Glide callbacks
         * and updateMedals compare against it to tell when every load has finished.
         */
        private int showMedalIconSize;
        /**
         * Identifies the newest medal load. A callback whose map is not this one belongs to an
         * earlier bind and is ignored.
         */
        private Map<String, ImageView> currentMedalMap;
        private Context mContext;

        /**
         * Opens MyUserInfoActivity through IntentUtils without logging; the avatar click uses this
         * path.
         */
        private void jumpToUserInfo(View view) {
            IntentUtils.jump2(mContext, MyUserInfoActivity.class);
        }

        private void openMyUserInfo(View v) {
            // Uploads a statistics event with fixed codes before opening the screen; the
            // my_user_info click uses this path.
            PointLog.upload("99", "077", "005");
            MyUserInfoActivity.start(mContext);
        }

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        /**
         * info.userInfoBean is dereferenced without a check, so it must be non-null whenever info
         * is.
         */
        private void initMedal(AuthorBean info) {
            if (info != null) {

                List<String> icons = info.userInfoBean.medalIcons;
                // With no medals, the container is hidden and currentMedalMap is cleared, so
                // callbacks still pending from an earlier bind are dropped.
                if (icons == null || icons.isEmpty()) {
                    currentMedalMap = null;
                    llMedal.setVisibility(View.GONE);
                    return;
                }

                llMedal.setVisibility(View.VISIBLE);
                // Removes the previous bind's icons before new loads start, so rebinding does not
                // stack medals.
                llMedal.removeAllViews();

                Map<String, ImageView> medalMap = new HashMap<>();
                // Each bind gets a fresh map; the callbacks capture it and compare it with
                // currentMedalMap.
                currentMedalMap = medalMap;

                // Deduplicates the bean's own list in place and keeps first-seen order; for
                // example, [a, b, a, c] becomes [a, b, c].
                removeDuplicate(info.userInfoBean.medalIcons);
                // For example, five icons give 3 and two icons give 2.
                showMedalIconSize = info.userInfoBean.medalIcons.size() <= 3 ? info.userInfoBean.medalIcons.size() : 3;
                for (int i = 0; i < showMedalIconSize; i++) {
                    ImageView imageView = new ImageView(mContext);
                    // Each medal is a 22dp square with a 4dp left margin.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(22), ScreenUtils.dpToPxInt(22));
                    params1.setMargins(ScreenUtils.dpToPxInt(4), 0, 0, 0);
                    imageView.setLayoutParams(params1);
                    String imgUri = info.userInfoBean.medalIcons.get(i);
                    com.bumptech.glide.Glide.with(mContext)
                            .asBitmap()
                            .load(imgUri)
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(new EmptyTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    if (imageView != null && medalMap == currentMedalMap) {
                                        imageView.setImageBitmap(resource);
                                        // Views are keyed by the MD5 of their URL. After
                                        // deduplication each shown URL has its own key, so the
                                        // map's size counts finished loads.
                                        medalMap.put(MD5Utils.md5Encrypt(imgUri), imageView);
                                        // add the medals only once every icon has finished loading, so they keep the list order
                                        if (medalMap.size() == showMedalIconSize) {
                                            updateMedals(info, medalMap);
                                        }
                                    }

                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // Stale failures from an earlier bind are ignored in the same
                                    // way as successes.
                                    if (medalMap == currentMedalMap) {
                                        // a failed icon counts as finished but adds no view
                                        medalMap.put(MD5Utils.md5Encrypt(imgUri), null);
                                        if (medalMap.size() == showMedalIconSize) {
                                            updateMedals(info, medalMap);
                                        }
                                    }
                                }
                            });
                }
            }
        }

        private void removeDuplicate(List<String> list) {
            // A LinkedHashSet drops repeats and keeps insertion order.
            LinkedHashSet set = new LinkedHashSet<String>(list.size());
            set.addAll(list);
            // Clears and refills the caller's list, so the list passed in must be mutable.
            list.clear();
            list.addAll(set);
        }

        /**
         * Called once every shown icon has finished loading. It returns early if the list has shrunk below
         * the count being shown.
         */
        private void updateMedals(AuthorBean info, Map<String, ImageView> medalMap) {
            if (medalMap == null || info == null) return;
            List<String> icons = info.userInfoBean.medalIcons;
            if (icons == null || icons.isEmpty() || info.userInfoBean.medalIcons.size() < showMedalIconSize) return;

            if (llMedal != null) {
                for (int i = 0; i < showMedalIconSize; i++) {
                    // Walks the list in order rather than in callback order, finding each view by
                    // the same MD5 key. Failed loads were stored as null and are skipped.
                    ImageView imageView = medalMap.get(MD5Utils.md5Encrypt(info.userInfoBean.medalIcons.get(i)));
                    // Stops adding once llMedal already holds showMedalIconSize views. For
                    // example, if one of three loads fails, only two views are added.
                    if (imageView != null && llMedal.getChildCount() != showMedalIconSize) llMedal.addView(imageView);
                }
            }
        }


        @Override
        protected void onConfigViews(Context context) {
            // The row's own context, used for Glide loads, new ImageViews and navigation.
            mContext = context;
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());

            // Click handlers are attached only when isMeFav is set; otherwise these views get no
            // listener here.
            if (isMeFav) {
                mImgUserHomeAvatar.setOnClickListener((view -> jumpToUserInfo(view)));
                my_user_info.setOnClickListener(v -> openMyUserInfo(v));
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, AuthorBean bean) {
            if (bean == null) return;
            ivSuperVip.setNormalState(bean.userInfoBean.mSvipInfo);
            mImgTag.setVisibility(View.VISIBLE);
            // Only statuses 3 to 6 show the label: status 4 makes it visible and status 2 hides
            // it.
            if (bean.userInfoBean.userSpecialStatus == 3 ||
                    bean.userInfoBean.userSpecialStatus == 4 ||
                    bean.userInfoBean.userSpecialStatus == 5 ||
                    bean.userInfoBean.userSpecialStatus == 6) {
                mLLabel.setVisibility(View.VISIBLE);
            } else {
                mLLabel.setVisibility(View.GONE);
            }
            CateIconUtils.setUserTagIcon(mImgTag, bean.userInfoBean.userSpecialStatus);
            // An empty description falls back to a fixed placeholder after the same prefix.
            if (StringUtils.isEmpty(bean.userInfoBean.userSpecialDesc)) {
                mLLabel.setText("认证信息:  " + "暂无");
            } else {
                mLLabel.setText("认证信息:  " + bean.userInfoBean.userSpecialDesc);
            }
            mTextName.setText(bean.userInfoBean.userNickName);
            // Caps the name's width at the screen width minus 152dp. On a 1080px screen at density
            // 3, that is 1080 − 456 = 624px.
            mTextName.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(152f));

            ImageLoader.loadCenterCrop(mContext, bean.userInfoBean.userAvatar, R.mipmap.bg_avatar_normal, mImgUserHomeAvatar);

            // A level of 12 displays as "Lv.12".
            userLevelLongView.setText("Lv." + bean.userInfoBean.userLevel);
            userLevelLongView.setVisibility(View.VISIBLE);

            // Medals go last among the text fields because their icons arrive asynchronously and
            // are appended later.
            initMedal(bean);
            if (isMeFav) {
                my_user_info.setVisibility(View.VISIBLE);
            } else {
                my_user_info.setVisibility(View.GONE);
            }
            // The frame is given the avatar view together with the user data after the avatar load
            // has been started.
            mAvatarVipHead.update(mImgUserHomeAvatar, bean.userInfoBean, null);
        }


        public MyItem(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns null until createAssemblyItem has run at least once.
     */
    public MyItem getMyItem() {
        return myItem;
    }

    /**
     * The factory's own context, used by updateUserInfo; it is separate from each row's mContext.
     */
    private Context mContext;

    public HomeUserInfoFactory(Context context, boolean isMeFav) {
        mContext = context;
        this.isMeFav = isMeFav;
    }

    /**
     * True refreshes only the nickname and false only the avatar, both read from LoginHelper.
     * Nothing happens before a row exists.
     */
    public void updateUserInfo(boolean isOnlyNick) {
        if (myItem != null) {
            if (isOnlyNick) {
                String nickName = LoginHelper.getNickName();
                myItem.mTextName.setText(nickName);
            } else {
                String mSinaUserHeadUrl = LoginHelper.getUserAvatar();
                ImageLoader.loadCenterCrop(mContext, mSinaUserHeadUrl, R.mipmap.bg_avatar_normal, myItem.mImgUserHomeAvatar);
            }
        }
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        // Replaces any earlier reference, so updateUserInfo always targets the newest row.
        myItem = new MyItem(R.layout.view_home_head, viewGroup);
        return myItem;
    }
}
