/*
 * Full-screen pager for reviewing local media before sending, with a per-page check mark and a
 * running count capped at 9 selected items. startPrevire() starts it for a result, passing a start
 * index, a flag and the caller's selected list. configViews() then uses either that list or every
 * item from MediaSelectionManager as the pages. Toggling the check mark updates the checked flag,
 * the sort order and the selected list together, then posts an EventPictureSelected; confirming
 * returns RESULT_OK and cancelling just finishes.
 */
package com.sina.anime.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.control.MediaHelper;
import com.sina.anime.rxbus.EventPictureSelected;
import com.sina.anime.ui.factory.LocalPicturePreviewFactory;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import selector.core.manager.MediaSelectionManager;
import app.media.gif.ImageStreamChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyPagerAdapter;

import sources.selector.bean.MediaBean;

public class LocalPicturePreviewActivity extends BaseAndroidActivity {
    private static final String INDEX = "index";
    private static final String IS_FORM_PERVIEW = "is_from_preview";
    private static final String SOURCES_SELECTED = "sources_selected";

    /**
     * The pages shown by the pager; index i here lines up with delArray[i] and with the pager
     * position.
     */
    private List<MediaBean> sourcesAll = new ArrayList<>();

    private List<MediaBean> sourcesSelected = new ArrayList<>();

    private LocalPicturePreviewFactory mFactory;

    @BindView(R.id.tvCancle)
    ImageView mTvCancle;

    @BindView(R.id.tvTitle)
    TextView mTvTitle;

    @BindView(R.id.tvComplete)
    TextView mTvComplete;

    @BindView(R.id.checkBox)
    ImageView mCheckBox;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * One flag per page, set when the factory reports that page's item as deleted; a flagged page
     * keeps the check mark hidden.
     */
    private boolean[] delArray;

    @Override
    public String getPageName() {
        return "相册图片预览页";
    }

    @Override
    protected void configViews() {
        int index = getIntent().getIntExtra(INDEX, 0);
        boolean isFromPreview = getIntent().getBooleanExtra(IS_FORM_PERVIEW, false);
        // When isFromPreview is true the pages are the selected items themselves, so the same
        // MediaBean objects sit in both lists.
        sourcesSelected = (ArrayList<MediaBean>) getIntent().getSerializableExtra(SOURCES_SELECTED);
        if (isFromPreview) {
            sourcesAll.addAll(sourcesSelected);
        } else {
            sourcesAll = MediaSelectionManager.getInstance().getAllMedia();
        }
        delArray = new boolean[sourcesAll.size()];
        for (int i = 0; i < delArray.length; i ++) {
            delArray[i] = false;
        }
        // Set by hand because the page listener is added after setCurrentItem; e.g. index 0 with
        // 12 pages shows "1/12", and 3 selected items make the confirm label read (3/9).
        mTvTitle.setText((index + 1) + "/" + sourcesAll.size());
        mTvComplete.setText("确定(" + sourcesSelected.size() + "/" + 9 + ")");
        mTvComplete.setBackgroundResource(sourcesSelected.size() > 0 ? R.drawable.selector_chose_image_send : R.drawable.bg_chose_image_send_gray);
        mTvComplete.setOnClickListener(this::onConfirmClicked);
        // With nothing selected, the confirm button gets a gray background and ignores taps.
        mTvComplete.setClickable(sourcesSelected.size() > 0);
        AssemblyPagerAdapter adapter = new AssemblyPagerAdapter(sourcesAll);
        mFactory = new LocalPicturePreviewFactory(this);

        mFactory.setListener(new MediaDelectedListener() {
            @Override
            public void mediaDeleted(int position) {
                delArray[position] = true;
                if (mViewPager.getCurrentItem() == position) {
                    mCheckBox.setVisibility(View.GONE);
                }
            }
        });
        adapter.addItemFactory(mFactory);

        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(index);
        mCheckBox.setSelected(sourcesAll.get(index).isChecked());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTvTitle.setText((position + 1) + "/" + sourcesAll.size());
                mCheckBox.setSelected(sourcesAll.get(position).isChecked());
                // Visibility is set both ways because pages are revisited; a page flagged in
                // delArray stays hidden.
                if (delArray[position]) {
                    mCheckBox.setVisibility(View.GONE);
                } else {
                    mCheckBox.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mCheckBox.setOnClickListener(this::onCheckBoxClicked);
        mTvCancle.setOnClickListener(this::onCancelClicked);
    }

    private void onConfirmClicked(View view) {
        // When ClickUtils.isFastDoubleClick() reports true, the tap is dropped before any result
        // is set.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        setResult(Activity.RESULT_OK);
        finish();
    }

    private void onCheckBoxClicked(View view) {
        if (sourcesAll == null || sourcesAll.size() <= 0) {
            return;
        }
        MediaBean media = sourcesAll.get(mViewPager.getCurrentItem());
        if (media == null) {
            return;
        }
        //单张图片大小限制
        if (ImageStreamChecker
                .isSizeLimited(MediaHelper.getMediaInputStream(this, media.getUri()))) {
            // The size is in bytes: 4,194,304 / 1024 / 1024 = 4.0, which is at least 3.5, so the
            // item is refused, while 3,145,728 gives 3.0 and passes. This check runs only when
            // isSizeLimited is true for the item's stream.
            long size = MediaHelper.getMediaFileSize(this, media.getUri());
            if (size / 1024f / 1024f >= 3.5) {
                ToastUtils.showLong("单张图片不可以超过3.5M哦~");
                return;
            }
        }
        // Unchecking clears the flag first, then removes the matching entry (found by equals) from
        // the selected list and renumbers the rest.
        if (media.isChecked()) {
            media.setChecked(false);
            //反选
            Iterator<MediaBean> iterator = sourcesSelected.iterator();
            while (iterator.hasNext()) {
                MediaBean cs = iterator.next();
                if (media.equals(cs)) {
                    media.setSort(-1);
                    media.setChecked(false);
                    iterator.remove();
                    subSelectPosition();
                    break;
                }
            }
        } else {
            if (sourcesSelected.size() >= 9) {
                ToastUtils.showShort(mContext.getString(R.string.select_limit, String.valueOf(9)));
                return;
            }

            // The new item's sort is its index after appending; e.g. with 2 already selected it
            // gets 2.
            media.setSort(sourcesSelected.size());
            //正选
            media.setChecked(true);

            sourcesSelected.add(media);
        }

        // After either branch, the check mark and confirm button are refreshed the same way as in
        // configViews().
        mCheckBox.setSelected(media.isChecked());
        mTvComplete.setText("确定(" + sourcesSelected.size() + "/" + 9 + ")");
        mTvComplete.setClickable(sourcesSelected.size() > 0);
        mTvComplete.setBackgroundResource(sourcesSelected.size() > 0 ? R.drawable.selector_chose_image_send : R.drawable.bg_chose_image_send_gray);
        // Posted after every successful toggle in either direction, carrying the toggled item.
        new EventPictureSelected(media).sendRxBus();
    }

    private void onCancelClicked(View view) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content view is set, so both window
        // changes come before super.onCreate().
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏状态栏
        super.onCreate(savedInstanceState);
    }

    public static void startPrevire(Activity activity, int index, boolean isFromPreview, ArrayList<MediaBean> selectedSouces) {
        Intent intent = new Intent(activity, LocalPicturePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(INDEX, index);
        bundle.putBoolean(IS_FORM_PERVIEW, isFromPreview);
        bundle.putSerializable(SOURCES_SELECTED, selectedSouces);
        intent.putExtras(bundle);
        // For this request code, RESULT_OK comes only from the confirm button; cancel or back
        // leaves RESULT_CANCELED.
        activity.startActivityForResult(intent, 10509);
    }

    /**
     * Renumbers sort to 0..n-1 after a removal; e.g. sorts 0,1,2 with the middle item removed
     * become 0,1.
     */
    private void subSelectPosition() {
        for (int i = 0; i < sourcesSelected.size(); i++) {
            MediaBean media = sourcesSelected.get(i);
            media.setSort(i);
        }
    }

    /**
     * Callback handed to the factory; position is a pager position, used as an index into
     * delArray.
     */
    public interface MediaDelectedListener {
        void mediaDeleted(int position);
    }
}
