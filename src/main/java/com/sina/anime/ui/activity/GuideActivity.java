/*
 * Shows a full-screen guide pager holding a single GuideFragment and swallows the back key, so the
 * screen closes only through finishActivity. There are two entry points. One stores the current
 * app version code through SpUtils and starts the guide for a result. The other stores a static
 * GuideFinishListener, which is told on every resume and dropped on destroy. Both open and close
 * without a transition animation.
 */
package com.sina.anime.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.ui.fragment.GuideFragment;
import com.sina.anime.ui.listener.GuideFinishListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.view.CircleFlowIndicator;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseAndroidActivity {


    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.viewIndicator)
    CircleFlowIndicator mIndicator;

    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * Static so that a listener passed to launch is still there once the activity exists; it is
     * cleared in onDestroy.
     */
    private static GuideFinishListener guideFinish;
    public static final int REQUEST_CODE=12345;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    public static void launch(Activity context){
        // Only this overload writes guideInitKey; the listener overload leaves it untouched.
        SpUtils.getInstance().put(CommonConstants.guideInitKey, AppUtils.getVersionCode());
        context.startActivityForResult(new Intent(context,GuideActivity.class),REQUEST_CODE);
        context.overridePendingTransition(0,0);
    }


    /**
     * Started without a request code, so no result comes back to the caller; the caller hears only
     * through resumeActivity.
     */
    public static void launch(Activity context, GuideFinishListener listener){
        Intent intent=new Intent(context,GuideActivity.class);
        guideFinish=listener;
        context.startActivity(intent);
        context.overridePendingTransition(0,0);
    }

    @Override
    protected void configViews() {
        // Set at the start so that a caller using the first launch overload receives RESULT_OK
        // whenever the guide finishes.
        setResult(RESULT_OK);
        List<Fragment> fmlist = new ArrayList<Fragment>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // The single title string gives one page; getItem builds GuideFragment 0 for position 0
        // and returns null for any other position.
        mPagerAdapter = new BaseFragmentPagerAdapter(mViewPager, getSupportFragmentManager(), new String[]{"1"}) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return GuideFragment.newInstance(0);
                    default:
                        break;
                }
                return null;
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    public void finishActivity() {
        this.finish();
        overridePendingTransition(0,0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this call
        // runs ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null!=guideFinish)
            guideFinish=null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and ignored; every other key falls through to the default handling.
        if (keyCode== KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(null!=guideFinish)
            guideFinish.resumeActivity();
    }

    @Override
    public String getPageName() {
        return "";
    }

}
