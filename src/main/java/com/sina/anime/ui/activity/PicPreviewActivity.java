/*
 * Full-screen image browser. start packs a start index and a serializable list into the intent,
 * and readIntentData unpacks them and builds a ViewPager whose pages come from one
 * PicPreviewFactory. A text indicator tracks the position as n/total, and selecting a page clicks
 * that page's failure label so a failed image loads again. The current index is passed to the
 * factory on configuration changes, and the factory is released on destroy.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.ui.factory.PicPreviewFactory;
import com.sina.anime.utils.ScreenUtils;
import com.weibo.comic.R;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyPagerAdapter;

public class PicPreviewActivity extends BaseAndroidActivity {
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.textIndicator)
    TextView mTextIndicator;
    /**
     * Zero-based index of the page shown; it is updated on every page selection.
     */
    private int currentIndex;
    private ArrayList<String> imageUrls;
    private PicPreviewFactory previewAdapter;

    /**
     * Runs from configViews after the views are bound. Without extras, the index stays 0 and
     * imageUrls stays null.
     */
    private void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentIndex = bundle.getInt("INDEX");
            imageUrls = (ArrayList<String>) bundle.getSerializable("SOURCE");
        }
        adjustIndicatorMargin();
        setupViewPager();
    }

    private void adjustIndicatorMargin() {
        // The cast requires the indicator's parent to be a RelativeLayout; the 25 dp margin is
        // converted to pixels for the current screen density.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTextIndicator.getLayoutParams();
        lp.topMargin = ScreenUtils.dp2px(25.0F);
        mTextIndicator.setLayoutParams(lp);
    }

    private void setupViewPager() {
        AssemblyPagerAdapter adapter = new AssemblyPagerAdapter(imageUrls);
        previewAdapter = new PicPreviewFactory(this);
        adapter.addItemFactory(previewAdapter);
        mViewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one built.
        mViewPager.setOffscreenPageLimit(1);//预加载1
        mViewPager.setCurrentItem(currentIndex);
        // The index is shown one-based: index 0 of 5 images reads 1/5.
        mTextIndicator.setText((currentIndex + 1) + "/" + imageUrls.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTextIndicator.setText((position + 1) + "/" + imageUrls.size());
                currentIndex = position;//修改当前选中的图片index
                //根据pos取出当前的子view
                View view = mViewPager.findViewWithTag(position);
                // Nothing happens unless a page view carries the selected position as its tag.
                if (view != null) {
                    final TextView textFailed = (TextView) view.findViewById(R.id.textFailed);
                    if (textFailed != null) {
                        // Re-enables the failure label and fires its click handler, so landing on
                        // a failed page reloads it without a tap.
                        textFailed.setClickable(true);
                        //点击重新加载
                        textFailed.performClick();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static void start(Context context, int index, ArrayList<ImageBean> imageUrls) {
        Intent intent = new Intent(context, PicPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("INDEX", index);
        bundle.putSerializable("SOURCE", imageUrls);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.pic_dialog_in, R.anim.pic_dialog_out);
    }

    @Override
    public String getPageName() {
        return "图片预览";
    }

    @Override
    protected void configViews() {
        readIntentData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_preview;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Uses the same animation pair as the opening transition.
        overridePendingTransition(R.anim.pic_dialog_in, R.anim.pic_dialog_out);
        super.onConfigurationChanged(newConfig);
        // The factory is null until configViews has run.
        if (previewAdapter != null) {
            previewAdapter.setCurrentIndex(currentIndex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is installed, so both calls
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (previewAdapter != null) {
            previewAdapter.release();
        }
    }

    @Override
    protected void onPause() {
        // Applies the same animations on pause so leaving matches the dialog-style entry.
        overridePendingTransition(R.anim.pic_dialog_in, R.anim.pic_dialog_out);
        super.onPause();
    }
}
