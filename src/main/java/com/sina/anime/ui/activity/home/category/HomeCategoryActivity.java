/*
 * Hosts the comic category screen, which can also act as the finished-comics screen: launch stores
 * a mode flag and a location name as Intent extras, and configViews reads them back. The flag
 * picks the toolbar title and page name, and both values go to the HomeCategoryFragment placed in
 * fragment_root. Tapping the toolbar menu image opens SearchActivity with a source tag that
 * depends on the mode, and logs a PointLog event.
 */
package com.sina.anime.ui.activity.home.category;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.ui.fragment.home.category.HomeCategoryFragment;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

public class HomeCategoryActivity extends BaseAndroidActivity {
    /**
     * Mode flag: true shows the finished-comics title and sends "end_page" to search, false shows
     * the category title and sends "cate_page".
     */
    private boolean isEndActivity = false;
    private String locationName;

    /**
     * The extra keys written here must match the ones configViews reads, or the screen falls back
     * to category mode and a null location.
     */
    public static void launch(Context context, boolean isEndActivity, String locationName) {
        Intent intent = new Intent(context, HomeCategoryActivity.class);
        intent.putExtra("isEndActivity", isEndActivity);
        intent.putExtra("locationName", locationName);
        context.startActivity(intent);
    }

    @Override
    protected void configViews() {
        // Both extras are optional: a missing flag defaults to false, and a missing locationName
        // stays null and is passed on unchanged to the fragment, search and log.
        isEndActivity = getIntent().getBooleanExtra("isEndActivity", false);
        locationName = getIntent().getStringExtra("locationName");
        setBaseToolBar(isEndActivity ?
                        getResources().getString(R.string.comic_end) :
                        getResources().getString(R.string.comic_category),
                R.mipmap.icon_toolbar_serch);
        if (mToolbar != null) mToolbar.setShadow(false);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace swaps whatever is in fragment_root for a new fragment built from the same two
        // extras that chose the title.
        transaction.replace(R.id.fragment_root, HomeCategoryFragment.newInstance(isEndActivity, locationName));
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_category;
    }

    @Override
    public String getPageName() {
        // Recomputes the same string used as the toolbar title, so the reported page name always
        // matches the mode.
        return isEndActivity ?
                getResources().getString(R.string.comic_end) :
                getResources().getString(R.string.comic_category);
    }

    @OnClick(R.id.toolbarMenuImg)
    public void toolbarMenuImageClick() {
        // Returns early when ClickUtils reports a fast repeat tap, so one burst of taps opens
        // search and logs only once.
        if (ClickUtils.isFastDoubleClick()) return;
        SearchActivity.launch(this, isEndActivity ? "end_page" : "cate_page", locationName, null);
        // Logs index "1" and the location name under three fixed event code strings.
        PointLog.upload(new String[]{"index", "location"}
                , new String[]{"1", locationName}, "02", "027", "005");
    }
}
