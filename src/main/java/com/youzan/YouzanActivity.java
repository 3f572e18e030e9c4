/*
 * Hosts a YouzanFragment for a URL passed in through start(). The intent extras, including "url",
 * become the fragment's arguments, and the fragment is placed into R.id.placeholder. Back presses
 * and the toolbar home item first ask the fragment to go back within the page, and close the
 * activity only when it cannot. The close button finishes the activity at once. Page titles
 * reported by the fragment become the toolbar title.
 */
package com.youzan;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;

public class YouzanActivity extends BaseAndroidActivity {

    private YouzanFragment fragment;

    private void onCloseClick(View view) {
        finish();
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, YouzanActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    @Override
    protected void configViews() {
        setBaseToolBar("");
        this.mToolbarMenuClose.setVisibility(View.VISIBLE);
        this.mToolbarMenuClose.setOnClickListener(this::onCloseClick);
        fragment = new YouzanFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the replace go ahead even after the activity's state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.placeholder,fragment).commitAllowingStateLoss();
    }

    public void setToolbarTitle(String title) {
        setBaseToolBar(title);
    }

    @Override
    public void onBackPressed() {
        // Uses the default back behavior when there is no fragment or when the page reports it
        // could not go back.
        if (fragment == null || !fragment.goBackInPage()) {
            super.onBackPressed();
        }
    }

    @Override
    public String getPageName() {
        return "有赞商城";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home item goes through onBackPressed so that in-page history is used first.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youzan;
    }
}
