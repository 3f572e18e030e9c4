/*
 * Header showing an author's name, avatar, tag icon, background image and certification label,
 * inflating its layout and binding views with ButterKnife on the first bindAuthor call.
 * applyAuthorInfo then chooses label visibility and background from userSpecialStatus and fills
 * the text and avatar.
 */
package com.sina.anime.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.user.AuthorBean;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.CateIconUtils;
import com.weibo.comic.R;
import app.image.ImageLoader;

public class UserHeadHeader extends RelativeLayout {

    @BindView(R.id.textName)
    TextView mTextName;
    
    @BindView(R.id.imgTag)
    ImageView mImgTag;

    @BindView(R.id.imgUserHomeAvatar)
    ImageView mImgUserHomeAvatar;
    
    @BindView(R.id.llLabel)
    TextView mLLabel;

    @BindView(R.id.imgHeadBg)
    ImageView mImgHeadBg;

    public UserHeadHeader(Context context) {
        this(context, null);
    }

    public UserHeadHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHeadHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /***************************************UI绑定********************************************/

    public void bindAuthor(AuthorBean authorBean) {
        // The bound fields stay null until the first bind, so view_home_head is inflated into this
        // view once; later calls reuse the bound views.
        if (mTextName == null) {
            View.inflate(getContext(), R.layout.view_home_head, this);
            ButterKnife.bind(this);
        }
        applyAuthorInfo(authorBean);
    }
    
    @SuppressLint("SetTextI18n")
    private void applyAuthorInfo(AuthorBean authorInfo) {
        // Statuses 3, 4 and 5 show the label, and 4 and 5 also swap the background; any other
        // status hides the label and keeps the default background. authorInfo and its userInfoBean
        // are dereferenced without null checks.
        mImgTag.setVisibility(VISIBLE);
        int headBgRes = R.mipmap.ic_home_head_official_bg;
        switch (authorInfo.userInfoBean.userSpecialStatus) {
            case 3:
                mLLabel.setVisibility(VISIBLE);
                break;
            case 4:
                mLLabel.setVisibility(VISIBLE);
                headBgRes = R.mipmap.ic_home_head_works_bg;
                break;
            case 5:
                mLLabel.setVisibility(VISIBLE);
                headBgRes = R.mipmap.ic_home_head_pic_bg;
                break;
            default:
                mLLabel.setVisibility(GONE);
                break;
        }
        
        mImgHeadBg.setImageResource(headBgRes);

        CateIconUtils.setUserTagIcon(mImgTag, authorInfo.userInfoBean.userSpecialStatus);
        
        // An empty description still fills the label, with a placeholder after the prefix.
        if (StringUtils.isEmpty(authorInfo.userInfoBean.userSpecialDesc)) {
            mLLabel.setText("官方认证:  " + "暂无");
        } else {
            mLLabel.setText("官方认证:  " + authorInfo.userInfoBean.userSpecialDesc);
        }
        
        mTextName.setText(authorInfo.userInfoBean.userNickName);
        ImageLoader.loadSimple(getContext(), authorInfo.userInfoBean.userAvatar, R.mipmap.icon_follow_avatar_default, mImgUserHomeAvatar);
    }
}
