/*
 * Shows a full-screen, swipeable gallery of ImageBean pictures that opens at a chosen index, with
 * a "current/total" text indicator. Callers go through one of the two start methods, which pack
 * the index and the list into the intent. configViews unpacks them, positions the indicator, and
 * builds a ViewPager whose adapter shares imgList and relativeLayouts with this activity. The
 * public background-alpha and indicator-visibility methods let other views drive the backdrop and
 * the indicator. Permission results and destruction are passed on to the adapter.
 */
package com.sina.anime.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.ui.adapter.PicturePreviewPageAdapter;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.PicturePreviewRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public class PicturePreviewActivity extends BaseAndroidActivity {
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.bgView)
    View mBgView;
    @BindView(R.id.textIndicator)
    TextView mTextIndicator;

    /**
     * Bundle keys written by start and read back by initView, so both sides must use the same
     * constants.
     */
    private static final String SOURCE = "SOURCE";
    private static final String INDEX = "INDEX";

    private ArrayList<ImageBean> imgList = new ArrayList<>();
    /**
     * Handed to the adapter by reference; this activity never reads it itself.
     */
    private List<PicturePreviewRelativeLayout> relativeLayouts = new ArrayList<>();

    /**
     * Zero-based index of the page on screen; it starts as the launch index and is updated by
     * onPageSelected.
     */
    private int currentPosition;
    private PicturePreviewPageAdapter picturePreviewPageAdapter;

    /**
     * The context must be a BaseActivity, because it is cast to one to post the launch on the UI
     * thread; any other context throws ClassCastException. overridePendingTransition runs straight
     * after startActivity so that big_image_in and big_image_out replace the default transition
     * for this launch.
     */
    public static void start(Context activity, int index, ArrayList<ImageBean> list) {
        Intent intent = new Intent(activity, PicturePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(INDEX, index);
        bundle.putSerializable(SOURCE, list);
        intent.putExtras(bundle);

        ((BaseActivity) activity).runOnUiThread(() -> {
            activity.startActivity(intent);
            ((BaseActivity) activity).overridePendingTransition(R.anim.big_image_in, R.anim.big_image_out);
        });
    }

    /**
     * 从 RN 打开：params 带 "index" 和 "images"（每项是接口的图片对象，按 ImageBean.parse 读取）
     */
    public static void start(Context activity, ReadableMap params) {
        // A missing "images" key gives an empty list and entries that are not maps are skipped; a
        // missing "index" opens page 0. For example, three image maps with index 2 open the third
        // picture with the indicator at "3/3".
        ArrayList<ImageBean> list = new ArrayList<>();
        ReadableArray images = params.hasKey("images") ? params.getArray("images") : null;
        if (images != null) {
            for (Object o : images.toArrayList()) {
                if (o instanceof Map) {
                    ImageBean bean = new ImageBean();
                    bean.parse(new JSONObject((Map) o));
                    list.add(bean);
                }
            }
        }
        start(activity, params.hasKey("index") ? params.getInt("index") : 0, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_preview;
    }

    @Override
    public String getPageName() {
        return "图片预览";
    }

    @Override
    protected void configViews() {
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        overridePendingTransition(R.anim.big_image_in, R.anim.big_image_out);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Without extras the activity keeps index 0 and the empty imgList. The indicator and the pager
     * are set up only after these fields are read, because both use them.
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            currentPosition = bundle.getInt(INDEX);
            imgList = (ArrayList<ImageBean>) bundle.getSerializable(SOURCE);
        }

        initIndicator();

        initViewPager();
    }

    private void initIndicator() {
        // The cast assumes the indicator sits in a RelativeLayout; the 25dp top margin is
        // converted to pixels for the current screen density.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTextIndicator.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dpToPxInt(25);
        mTextIndicator.setLayoutParams(layoutParams);
    }


    private void initViewPager() {
        picturePreviewPageAdapter = new PicturePreviewPageAdapter(this, relativeLayouts, imgList);

        mViewPager.setAdapter(picturePreviewPageAdapter);
        // Keeps one page on each side of the current one, so a neighbour is already built when the
        // user swipes to it.
        mViewPager.setOffscreenPageLimit(1);
        // Called after setAdapter so the index refers to a page that exists.
        mViewPager.setCurrentItem(currentPosition);

        // Positions are zero-based, so the text adds one: index 0 of 5 pictures reads "1/5".
        mTextIndicator.setText(((currentPosition + 1) + "/" + imgList.size()));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTextIndicator.setText((position + 1) + "/" + imgList.size());

                currentPosition = position;

                // Finds the page view tagged with the Integer position. If that page holds a
                // textFailed view, it is made clickable and its click handler is fired as soon as
                // the page becomes current.
                View view = mViewPager.findViewWithTag(position);
                if (null != view) {
                    TextView textRetry = view.findViewById(R.id.textFailed);
                    if (null != textRetry) {
                        textRetry.setClickable(true);
                        textRetry.performClick();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Skipped once the activity is finishing, so late calls never touch a closing screen.
     */
    public void onBackgroundAlphaChanged(float alpha) {
        if (null != mBgView&&!isFinishing()) {
            mBgView.setAlpha(alpha);
        }
    }

    /**
     * Fades the backdrop from its current alpha to fully transparent over 100 ms.
     */
    public void animateBackground() {
        if (null != mBgView&&!isFinishing()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBgView, "alpha", mBgView.getAlpha(), 0);
            animator.setDuration(100);
            animator.start();
        }
    }

    /**
     * INVISIBLE hides the text but keeps its space in the layout, so nothing shifts when
     * showIndicator brings it back.
     */
    public void hidIndicator() {
        if (null != mTextIndicator) {
            mTextIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public void showIndicator() {
        if (null != mTextIndicator) {
            mTextIndicator.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content view is set, so both window settings
        // are applied before super.onCreate runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != picturePreviewPageAdapter) {
            // The null check covers a destroy that happens before initViewPager has created the
            // adapter.
            picturePreviewPageAdapter.recylerTarget(-1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run. The
        // exit uses the same pair of animations as the launch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.big_image_in, R.anim.big_image_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The adapter is null only before initViewPager runs; until then, permission results are
        // dropped.
        if (null != picturePreviewPageAdapter) {
            picturePreviewPageAdapter.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (null != picturePreviewPageAdapter) {
            picturePreviewPageAdapter.onPermissionsDenied(requestCode, perms);
        }
    }
}
