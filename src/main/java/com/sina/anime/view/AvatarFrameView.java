/*
 * Overlays an avatar view with either a frame image loaded from a URL or the built-in SVIP badge,
 * sizing and offsetting itself from the avatar's layout width. The public update overloads choose
 * the source, and the private ones do the geometry and hide the view when there is nothing to
 * show. Both the avatar and this view must already have layout params when update is called.
 */
package com.sina.anime.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.sina.anime.R;
import com.sina.anime.bean.avatar.AvatarFrameBean;
import com.sina.anime.bean.user.UserInfoBean;
import com.tortetor.common.db.UserBean;

import app.image.ImageLoader;

public class AvatarFrameView extends AppCompatImageView {
    public AvatarFrameView(@NonNull Context context) {
        super(context);
    }

    public AvatarFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void update(View imageViewAvatar, AvatarFrameBean bean) {
        String url = bean != null ? bean.frame_img : null;
        update(imageViewAvatar, url);
    }

    /**
     * The server frame on bean wins, then the frame stored on userBean. Only when neither has one
     * does the SVIP badge show, driven by bean's SVIP info or, if bean is null, by userBean.
     */
    public void update(View imageViewAvatar, UserInfoBean bean, UserBean userBean) {
        if (bean != null && !TextUtils.isEmpty(bean.avatarFrameImg)) {
            update(imageViewAvatar, bean.avatarFrameImg);
        } else if (userBean != null && !TextUtils.isEmpty(userBean.getUserAvatarFrameImg())) {
            update(imageViewAvatar, userBean.getUserAvatarFrameImg());
        } else {
            boolean isSvip = false;
            if (bean != null) {
                isSvip = bean.mSvipInfo.isVip();
            } else if (userBean != null) {
                isSvip = userBean.isVip();
            }
            update(imageViewAvatar, isSvip);
        }
    }

    private void update(View imageViewAvatar, String frameImg) {
        if (!TextUtils.isEmpty(frameImg)) {
            int size = imageViewAvatar.getLayoutParams().width;
            // The frame is 94/70 of the avatar and shifted up-left by 12/70 of it, so it overhangs
            // evenly: a 70px avatar gets a 94px frame at offset -12, leaving 12px on each side.
            int avatarSize = (int) (94 * size / 70f);
            float translationValue = -size * 12 / 70f;

            setTranslationX(translationValue);
            setTranslationY(translationValue);
            getLayoutParams().width = avatarSize;
            getLayoutParams().height = avatarSize;
            // Passing the mutated params back requests a new layout so the size change takes
            // effect.
            setLayoutParams(getLayoutParams());

            ImageLoader.loadSimple(getContext(), frameImg, 0, this);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void update(View imageViewAvatar, boolean isSvip) {
        if (isSvip) {
            // The badge scale is based on a 64px avatar: width 64 gives a 45x37 badge shifted 8
            // left and 12 up, and the +0.5f rounds to the nearest pixel.
            int size = imageViewAvatar.getLayoutParams().width;
            float translationXValue = -size * 8 / 64f;
            float translationYValue = -size * 12 / 64f;

            setTranslationX(translationXValue);
            setTranslationY(translationYValue);
            getLayoutParams().width = (int) (45 * size / 64f + 0.5f);
            getLayoutParams().height = (int)(37 * size / 64f + 0.5f);
            setLayoutParams(getLayoutParams());

            setImageResource(R.mipmap.ic_vip_head);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
