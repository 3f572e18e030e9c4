/*
 * Hosts a single DownLoadFragment and drives a toolbar that switches between a normal mode with an
 * icon and a select mode with cancel text. configViews sets the toolbar first, then creates the
 * fragment with the toolbar's current title, and then subscribes to the RxBus. Each mode change
 * made here is announced on the RxBus as an EventBookShelf. Bus events of type 3 or 4, from any
 * poster, reset the toolbar, so this screen's mode follows the shared bus.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.rxbus.EventBookShelf;
import com.sina.anime.ui.adapter.DownLoadControlAdapter;
import com.sina.anime.ui.fragment.DownLoadFragment;
import com.tortetor.common.event.RxBus;

/**
 * 下载页面的管理类
 */

public class DownLoadControlActivity extends BaseAndroidActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_control;
    }

    @Override
    protected void configViews() {
        // Order matters: initFragment reads mToolbarTitle's text, which initToolBar sets just
        // before.
        initToolBar();
        initFragment();
        initRxBus();
    }

    /**
     * Receives every object posted on the bus, so it filters for EventBookShelf; other event types
     * are ignored by the switch.
     */
    private void onBookShelfEvent(Object object) throws Exception {
        if (object instanceof EventBookShelf) {
            EventBookShelf bookShelf = (EventBookShelf) object;
            switch (bookShelf.getEventType()) {
                case 3:
                    // Type 3 resets the toolbar to its title alone, with no menu icon or text.
                    hideDelete();
                    break;

                case 4:
                    // Type 4 restores normal mode, which also posts a normal-mode event back on
                    // the bus.
                    setNormalMode();
                    break;
            }

        }
    }

    private void hideDelete() {
        setBaseToolBar("下载管理");
    }



    private void initFragment() {

        // Falls back to FROM_MINE when the intent is missing or has no "from" extra.
        int from = DownLoadControlAdapter.FROM_MINE;
        if (getIntent() != null) {
            from = getIntent().getIntExtra("from", DownLoadControlAdapter.FROM_MINE);
        }

        DownLoadFragment downLoadFragment = DownLoadFragment.newInstance(from, mToolbarTitle.getText().toString());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.container, downLoadFragment, DownLoadFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, but the transaction is then lost if that state is restored.
        transaction.commitAllowingStateLoss();

    }

    private void initRxBus() {
        // The method reference fits RxJava's Consumer, whose accept may throw Exception, which is
        // why onBookShelfEvent declares throws Exception.
        addDisposable(RxBus.observe().subscribe(this::onBookShelfEvent));
    }

    @Override
    public String getPageName() {
        return null;
    }

    private void initToolBar() {
        setBaseToolBar("下载管理",R.mipmap.download_del);
    }

    /**
     * 点击状态
     */
    @OnClick({R.id.toolbarMenuImg,R.id.toolbarMenuTxt})
    public void onClick(View view) {
        // Reached through the debounced listeners set up in the ViewBinding: the image menu enters
        // select mode and the text menu leaves it.
        switch (view.getId()) {
            case R.id.toolbarMenuImg:
                setSelectMode();
                break;
            case R.id.toolbarMenuTxt:
                setNormalMode();
                break;
        }
    }

    /**
     * 设置选择模式
     */
    private void setSelectMode() {
        setBaseToolBar("下载管理", getString(R.string.cancel));
        // Other screens learn about the switch to select mode only through this post of
        // sendBookData(1, 2).
        RxBus.post(new EventBookShelf().sendBookData(1, 2));
    }

    /**
     * 设置普通模式
     */
    private void setNormalMode() {
        setBaseToolBar("下载管理", R.mipmap.download_del);
        // The same post, with first argument 2, announces normal mode.
        RxBus.post(new EventBookShelf().sendBookData(2, 2));
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    public static void launch(Context context, int from) {

        // The "from" value is carried as an extra and read back in initFragment, with FROM_MINE as
        // the fallback.
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.setClass(context, DownLoadControlActivity.class);
        context.startActivity(intent);
    }
}
