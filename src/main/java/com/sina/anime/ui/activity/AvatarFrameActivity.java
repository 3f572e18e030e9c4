/*
 * Avatar frame screen: shows the user's avatar with its worn frame, above a tabbed pager holding
 * one AvatarFrameFragment per entry in the tab_avatar_frame array. The frame list is fetched on
 * every resume. Each result or error is passed to every AvatarFrameFragment the adapter returns,
 * and the last successful list is kept in data. setAvatarFrame updates the frame preview and its
 * two caption lines.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.bean.avatar.AvatarFrameBean;
import com.sina.anime.bean.avatar.AvatarFrameListBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.fragment.AvatarFrameFragment;
import com.sina.anime.view.AvatarFrameView;

import app.api.AvatarExchangeService;
import app.image.ImageLoader;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class AvatarFrameActivity extends BaseAndroidActivity {
    @BindView(R.id.tabLayout)
    SmartTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.avatar)
    ImageView mAvatarView;
    @BindView(R.id.avatar_frame)
    AvatarFrameView mAvatarFrame;
    @BindView(R.id.tv1)
    TextView mTv1;
    @BindView(R.id.tv2)
    TextView mTv2;

    public static void start(Context context) {
        Intent intent = new Intent(context, AvatarFrameActivity.class);

        context.startActivity(intent);
    }

    /**
     * Turns off page statistics for this screen.
     */
    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    BaseFragmentPagerAdapter adapter;

    @Override
    protected void configViews() {
        // Blank title on a transparent toolbar, with a black back icon.
        setBaseToolBar("");
        mToolbar.setBackgroundColor(Color.TRANSPARENT);

        mToolbar.setNavigationIcon(R.mipmap.icon_back_black);

        String[] titles = getResources().getStringArray(R.array.tab_avatar_frame);

        adapter = new BaseFragmentPagerAdapter(mViewPager, getSupportFragmentManager(), titles) {

            @Override
            public @NonNull
            Fragment getItem(int position) {
                // Each page gets a new fragment built from its tab index.
                return AvatarFrameFragment.newInstance(position);
            }
        };

        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);

        ImageLoader.loadCenterCrop(this, LoginHelper.getUserAvatar(), R.mipmap.ic_avatar_holder, mAvatarView);
    }

    /**
     * Last successful frame list; stays null until the first success.
     */
    public AvatarFrameListBean data;

    /**
     * Stops overlapping requests; both callbacks reset it, so a request that never returns would
     * block later ones.
     */
    private boolean isRequesting = false;

    /**
     * Refetches on every resume, so the tabs reflect changes made elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestList();
    }

    public void requestList() {
        if (isRequesting)
            return;

        isRequesting = true;

        AvatarExchangeService service = new AvatarExchangeService(this);
        service.getAvatarFrameList(new ParserSubscriber<AvatarFrameListBean>() {
            @Override
            protected void onError(@NonNull ApiException e) {
                isRequesting = false;

                if (adapter != null) {
                    // Only AvatarFrameFragment instances are notified; the instanceof check also
                    // skips null entries.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        Fragment fragment = adapter.getFragment(i);
                        if (fragment instanceof AvatarFrameFragment) {
                            ((AvatarFrameFragment) fragment).onError(e);
                        }
                    }
                }
            }

            @Override
            protected void onSuccess(@NonNull AvatarFrameListBean o, CodeMsgBean msgBean) {
                isRequesting = false;

                data = o;

                if (adapter != null) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        Fragment fragment = adapter.getFragment(i);
                        if (fragment instanceof AvatarFrameFragment) {
                            ((AvatarFrameFragment) fragment).onSuccess(o, msgBean);
                        }
                    }
                }
            }
        });
    }

    /**
     * The frame view is updated even for null. Null shows the no-frame captions in grey; a frame
     * shows its name and description in pink.
     */
    public void setAvatarFrame(AvatarFrameBean baseAvatarFrameBean) {
        mAvatarFrame.update(mAvatarView, baseAvatarFrameBean);
        if (baseAvatarFrameBean != null) {
            mTv1.setText(baseAvatarFrameBean.frame_name);
            mTv2.setText(baseAvatarFrameBean.frame_desc);
            mTv2.setTextColor(0xffff6680);
        } else {
            mTv1.setText("暂无挂件");
            mTv2.setText("还没有佩戴头像框哦~");
            mTv2.setTextColor(0xff666666);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avatar_frame;
    }
}
