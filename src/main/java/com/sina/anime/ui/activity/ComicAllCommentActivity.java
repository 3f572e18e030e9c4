/*
 * Shows every reply for one work and one chapter in two swipeable tabs. Each tab is an
 * AutoAllCommentFragment built with the same ids and the sort "hot" or "new", and posting goes
 * through one shared CommentSendDialog. launch packs the source, both ids and the entry point into
 * the intent; configViews unpacks them, builds both fragments, wires the pager to the tab strip
 * and logs the selected tab, once on start and again on each page change. The comment box only
 * opens the dialog, and showCommentDialog reuses the same dialog for replies to a given comment.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.fragment.AutoAllCommentFragment;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 全部回复页面
 */
public class ComicAllCommentActivity extends BaseAndroidActivity {

    private static final String SOURCE = "SOURCE";     // 来源
    private static final String OBJECT_ID1 = "OBJECT_ID1";
    private static final String OBJECT_ID2 = "OBJECT_ID2";
    /**
     * Compared with the from extra, so posts made from the box carry the reader click type.
     */
    public static final int FROM_READER = 1;  //从漫画页

    private int from;    //在哪里点击进入
    @BindView(R.id.commentRootView)
    View mCommentView;
    @BindView(R.id.tabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.ViewPager)
    ViewPager mViewPager;
    @BindView(R.id.editText)
    TextView mEditText;

    private int mCurrentSource;
    private String objectId1;   //作品ID
    private String objectId2;    //话ID
    public static final String COMMENT_HIGHLIGHT = "comment_highlight";
    //每页传递的数据
    private List<AutoAllCommentFragment> fragments = new ArrayList<>();

    //增加评论
    private CommentSendDialog mCommentSendDialog;

    private BaseCommentItemBean commentBeanForHighlight = null;


    private void onCommentBoxClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (mCommentSendDialog == null) {
            mCommentSendDialog = CommentSendDialog.newInstance(
                    mCurrentSource, objectId1, objectId2, null);
        }
        // Entries from the reader tag the dialog "reader_down"; in any other case the click type
        // is left as it was last set.
        if (from == FROM_READER) {
            mCommentSendDialog.setClickType("reader_down");
        }
        mCommentSendDialog.show(getSupportFragmentManager(), CommentSendDialog.class.getSimpleName());
    }

    private void initCommentSend() {

        // With focus disabled the box never raises the keyboard, and a tap only opens the dialog.
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(v -> {
            onCommentBoxClick(v);
        });
    }

    /**
     * @param source    来源
     * @param objectId1 作品id
     * @param objectId2 章节id
     */
    public static void launch(Context context, int source, String objectId1, String objectId2, int from) {
        Intent intent = new Intent(context, ComicAllCommentActivity.class);
        intent.putExtra(SOURCE, source);
        intent.putExtra(OBJECT_ID1, objectId1);
        intent.putExtra(OBJECT_ID2, objectId2);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comic_all_comment;
    }

    /**
     * Sends the sort as "1" for item 0 (hot) and "2" for any other item, along with the chapter
     * id; e.g. swiping to the second page uploads "2" and objectId2.
     */
    private void pointLogChangeTab() {
        PointLog.upload(new String[]{
                        "sorts",
                        "chapter_id"
                }
                , new String[]{
                        mViewPager.getCurrentItem() == 0 ? "1" : "2",
                        objectId2
                },
                "99", "072", "004"
        );

    }

    @Override
    protected void configViews() {
        setBaseToolBar("");
        //获取参数
        mCurrentSource = getIntent().getIntExtra(SOURCE, 0);
        objectId1 = getIntent().getStringExtra(OBJECT_ID1);
        objectId2 = getIntent().getStringExtra(OBJECT_ID2);
        commentBeanForHighlight = (BaseCommentItemBean) getIntent().getSerializableExtra(COMMENT_HIGHLIGHT);
        from = getIntent().getIntExtra("from", 0);

        //设置数据
        fragments.add(AutoAllCommentFragment.newInstance(mCurrentSource, objectId1, objectId2, from, "hot"));
        fragments.add(AutoAllCommentFragment.newInstance(mCurrentSource, objectId1, objectId2, from, "new"));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires on each selection, so every swipe or tab tap logs once; the starting tab
                // is logged separately below.
                pointLogChangeTab();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ComicAllCommentFragmentAdapter fragmentAdapter = new ComicAllCommentFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);

        smartTabLayout.setViewPager(mViewPager);
        // Logs the starting tab, item 0, since no page selection has happened yet.
        pointLogChangeTab();

        initCommentSend();
    }

    /**
     * Reply hook: it clears the click type, attaches the comment and shows the dialog only when it
     * is not already resumed, which avoids showing the same fragment twice.
     */
    public void showCommentDialog(BaseCommentItemBean commentItemBean) {
        if (mCommentSendDialog == null) {
            mCommentSendDialog = CommentSendDialog.newInstance(
                    mCurrentSource, objectId1, objectId2, null);
        }
        mCommentSendDialog.setClickType(null);
        mCommentSendDialog.setReplyComment(commentItemBean);
        if (!mCommentSendDialog.isResumed()) {
            mCommentSendDialog.show(getSupportFragmentManager(), mCommentSendDialog.getTag());
        }
    }

    /**
     * Serves the prebuilt fragments from the list instead of creating new ones, so position 0 is
     * always the hot list and position 1 the new list.
     */
    private class ComicAllCommentFragmentAdapter extends FragmentStatePagerAdapter {

        private ComicAllCommentFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order: position 0 gets 最热 and any other position 最新.
            return position == 0 ? "最热" : "最新";
        }
    }


    @Override
    public String getPageName() {
        return "章节全部回复页";
    }
}
