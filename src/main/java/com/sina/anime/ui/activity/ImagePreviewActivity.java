/*
 * Full-screen image viewer. launch() packs a start position and a list of image URL strings into
 * the Intent extras. getData() reads them back in configViews(), and initRecyclerView() feeds the
 * list to a pager adapter. A counter shows the current one-based position, and tapping an image
 * closes the screen through the factory's click callback.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.ui.factory.ImagePreviewFactory;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyPagerAdapter;

public class ImagePreviewActivity extends BaseAndroidActivity {

    private static final String IMAGE_LIST = "IMAGE_LIST";
    private static final String CURRENT_INDEX = "CURRENT_INDEX";

    private int currentIndex;
    private ArrayList<String> imgList;

    @BindView(R.id.textNum)
    TextView mTextNum;

    private AssemblyPagerAdapter mAdapter;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Passed to the factory as the image click callback, so a tap on any page ends the activity.
     */
    private void finishActivity(){
        finish();
    }

    private void getData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // These keys match the ones written in launch(); a missing index reads as 0.
            currentIndex = bundle.getInt(CURRENT_INDEX);
            imgList = bundle.getStringArrayList(IMAGE_LIST);
        }
    }

    private void initRecyclerView() {
        mAdapter = new AssemblyPagerAdapter(imgList);
        mAdapter.addItemFactory(new ImagePreviewFactory().setOnImageClicked(this::finishActivity));

        mViewPager.setAdapter(mAdapter);
        // The page listener is added only after this jump, so the counter for the first page is
        // set by hand; e.g. currentIndex 2 with 5 images shows "3/5".
        mViewPager.setCurrentItem(currentIndex);
        mTextNum.setText((currentIndex + 1) + "/" + imgList.size());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTextNum.setText((position + 1) + "/" + imgList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * @param imgUrl    图片列表
     */
    public static void launch(Context context, int pos, ArrayList<String> imgUrl) {
        Intent intent = new Intent();
        intent.setClass(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(CURRENT_INDEX, pos);
        bundle.putStringArrayList(IMAGE_LIST, imgUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "图片预览";
    }

    @Override
    protected void configViews() {
        // This must run before initRecyclerView(), which reads currentIndex and imgList.
        getData();
        gone(mToolbar);
        initRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }
}
